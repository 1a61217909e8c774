package com.TeldaLin;

import java.util.Date;
import java.util.Random;

public class Monster extends Mesh {

	/** The dimensions of one cell of the sprite sheet */
	public static final int M_CELL_WIDTH = 128;
	public static final int M_CELL_HEIGHT = 128;

	public static final float M_DIAMETER = 65.0f;
	public static final long FIRING_RATE = 3;

	private float frame = 0.0f;
	private static final float maxFrame = 5.0f;
	public long firedTime;

	private static final Random r = new Random();
	
	/** A monster's health can be depleted by damage */
	/** If health reaches zero, the monster dies */
	private int health;

	public Monster(float x, float y) {
		super(x, y, M_DIAMETER, M_DIAMETER);
		// nextLong() % 1000 lies in -999..999, so each monster's first fire time is shifted by up
		// to about a second either way. Monsters spawned together then do not share a fire time.
		firedTime = (new Date()).getTime() + (r.nextLong() % 1000);
	}

	public void animate() {

		// Step through the cells of the sprite sheet, wrapping after the last one
		if (frame == maxFrame)
			frame = 0.0f;
		float texWidth = this.mBitmap.getWidth(); 
		float texHeight = this.mBitmap.getHeight();
		// maxFrame is 5, so frames run 0..4 and wrap. Each frame moves one 128-pixel cell right;
		// on a 640-wide sheet, frame 2 gives u = 0.4.
		float u = (frame*M_CELL_WIDTH)/texWidth;
		float v = 0;

		float w = M_CELL_WIDTH/texWidth;
		float h = M_CELL_HEIGHT/texHeight;

		float textures[] = {
				u,   v,
				u+w, v,
				u,   v+h,
				u+w, v+h
		};

		setTextureCoordinates(textures);

		frame += 1.0f;
	}

	@Override
	public boolean containsPoint(float x, float y) {
		final float xTolerance = 20.0f;
		final float yTolerance = 20.0f;
		// The hit box grows 20 past every edge. A monster at x = 100 accepts touches with x
		// between 80 and 185.
		boolean goodA = (this.x - xTolerance) < x;
		boolean goodB = x < ((this.x)+M_DIAMETER+xTolerance);
		boolean goodC = (this.y - yTolerance) < y;
		boolean goodD = y < ((this.y)+M_DIAMETER+yTolerance);

		return ((goodA && goodB && goodC && goodD));
	}

	public float getAccuracy(float locX, float locY) {
		float centerX = x + (M_DIAMETER / 2);
		float centerY = y + (M_DIAMETER / 2);
		// This is the distance from the touch to the monster's center, so a lower value is a
		// better shot.
		return (float)Math.hypot(locX - centerX, locY - centerY);
	}

	@Override
	public String toString() {
		return "Monster->origin:(" + x + "," + y + ") dimensions:(w-"+ M_DIAMETER +",h-"+ M_DIAMETER+")";
	}
	
	public int getHealth() {
		return health;
	}
	
	/** Reduces the health of this Monster by the value d */
	/** If health reaches zero (or lower), this method should return true */
	public boolean damageHealth(int d) {
		// Health may go below zero; any result at or under zero reports a kill.
		health -= d;
		return (health <= 0);
	}
	
	/** Returns a number of points based on an accuracy value */
	public float awardPoints(float acc) {
		float result = 1.0f;
		// A distance under 15 scores 3, under 22 scores 2, and anything farther scores 1.
		if(acc < 15.0f)
			result = 3.0f;
		else if(acc < 22.0f)
			result = 2.0f;
		return result;
	}
}
