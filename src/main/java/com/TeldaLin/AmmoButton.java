/*
 * A fixed 100-by-100 touch button at (0,100), labelled as the repair button, that tests touches
 * against its constant bounds and tints itself grey when active and white when inactive.
 */
package com.TeldaLin;

public class AmmoButton extends Mesh{
	public static final float M_X = 0;
	public static final float M_Y = 100;
	public static final float M_HEIGHT = 100;
	public static final float M_WIDTH = 100;
	

	public static final int COIN_TO_HEALTH_RATIO = 5;
	public static final int COST_TO_REPAIR = 20;


	public AmmoButton() {
		super(M_X, M_Y, M_WIDTH, M_HEIGHT);
		
	}

	@Override
	public boolean containsPoint(float x, float y) {
		// Comparisons are strict, so a touch exactly on an edge, such as x = 0 or y = 200, counts
		// as outside.
		boolean goodX = M_X < x;
		goodX = goodX && x < M_X + M_WIDTH;
		boolean goodY = M_Y < y;
		goodY = goodY && y < M_Y + M_HEIGHT;
		
		return goodX && goodY;
	}
	
	public void setActive() {
		setColor(0.643f, 0.643f, 0.6863f, 1.0f);
	}
	
	public void setInactive() {
		setColor(1.0f,1.0f,1.0f,1.0f);
	}

	@Override
	public String toString() {
		return "Repair Button";
	}

}
