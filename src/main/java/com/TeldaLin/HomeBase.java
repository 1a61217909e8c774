/*
 * The base mesh fixed at (380,160), 100 wide and 200 tall, holding a health value that starts at
 * MAX_HEALTH; containsPoint always returns false.
 */
package com.TeldaLin;

public class HomeBase extends Mesh{
	public static final float M_X = 380;
	public static final float M_Y = 160;
	public static final float M_HEIGHT = 200;
	public static final float M_WIDTH = 100;

	/**
	 * The centre of the base box is 380 + 100/2 = 430 and 160 + 200/2 = 260, and Missile aims at
	 * this point.
	 */
	public static final float MIDDLE_X = 430;
	public static final float MIDDLE_Y = 260;
	public static final float TEXTURE_RATIO = 0.78125F;

	public static final float HIT_TOLERANCE = 20;
	
	public static int MAX_HEALTH = 80;
	
	public int health;

	public HomeBase() {
		super(M_X, M_Y, M_WIDTH, M_HEIGHT);
		
		health = MAX_HEALTH;
        float[] uvs = new float[] {
        		0,0,
        		1,0,
        		0, TEXTURE_RATIO,
        		1, TEXTURE_RATIO,        		
            };
        setTextureCoordinates(uvs);
		
	}

	@Override
	public boolean containsPoint(float x, float y) {
		return false;
	}
	
	public String toString() {
		return "HomeBase!";
	}	
}
