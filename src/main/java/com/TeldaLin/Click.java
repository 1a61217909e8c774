/*
 * Holds one recorded touch: its click type, its accuracy value, whether it hit, and the timestamp
 * passed to the constructor.
 */
package com.TeldaLin;

public class Click {

	public float accuracy;
	public DbAdapter.ClickType clickType;
	public boolean hit;
	public long timestamp;
	
	public Click(DbAdapter.ClickType cType, float acc, boolean hit, long startTime) {
		accuracy = acc;
		clickType = cType;
		this.hit = hit;
		timestamp = startTime;
	}
	
	public String toString(){
		return "Type:" + clickType + " Accuracy: " + accuracy + " hit: " + hit + " Timestamp: " + timestamp;
	}
}
