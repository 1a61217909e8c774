/*
 * A 95-by-95 touch button at (0,385) that starts inactive. It switches between a grey active tint
 * and white, and records the state in active for isActive.
 */
package com.TeldaLin;

public class ModifierButton extends Mesh{
	public static final float M_X = 0;
	public static final float M_Y = 385;
	public static final float M_HEIGHT = 95;
	public static final float M_WIDTH = 95;
	
	private boolean active = false;

	public ModifierButton() {
		super(M_X, M_Y, M_WIDTH, M_HEIGHT);
		setInactive();
	}

	@Override
	public boolean containsPoint(float x, float y) {
		// Strict comparisons put the edges outside, so a touch at y = 385 or x = 95 misses.
		boolean goodX = M_X < x;
		goodX = goodX && x < M_X + M_WIDTH;
		boolean goodY = M_Y < y;
		goodY = goodY && y < M_Y + M_HEIGHT;
		
		return goodX && goodY;
	}
	
	
	public String toString() {
		return "Modifier Button";
	}

	public void setActive() {
		active = true;
		setColor(0.643f, 0.643f, 0.6863f, 1.0f);
	}
	
	public void setInactive() {
		setColor(1.0f,1.0f,1.0f,1.0f);
		active = false;
	}
	
	public boolean isActive() {
		return active;
	}
}
