/*
 * A missile mesh that moves in a straight line toward the base centre. The constructor fixes a
 * per-tick step, updatePosition adds that step, missleHit checks an inset base box, and offScreen
 * checks an 800 by 480 area.
 */
package com.TeldaLin;

public class Missile extends Mesh {
	public static final float M_DIAMETER = 20;
	public static final int M_CELL_WIDTH = 64;
	public static final int M_CELL_HEIGHT = 64;
	private float frame = 0;
	private static final float maxFrame = 4; 
	public float moveX, moveY;
	public static final float PIXELS_PER_TICK = .05F;
	public static final int MISSILE_DAMAGE = 2;	
	
	public Missile (float startX, float startY) {
		super(startX, startY, M_DIAMETER, M_DIAMETER);
	
		float deltaX = HomeBase.MIDDLE_X - startX;
		float deltaY = HomeBase.MIDDLE_Y - startY;
		double hypotenuse = Math.hypot(deltaX, deltaY);

		// Dividing the offset by its length gives a unit direction, scaled to 0.05 pixels per
		// update. For example, a start at (130,260) gives moveX 0.05 and moveY 0.
		double cosTheta = deltaX/hypotenuse;
		double sinTheta = deltaY/hypotenuse;
		
		moveX = (float) (cosTheta * PIXELS_PER_TICK);
		moveY = (float) (sinTheta * PIXELS_PER_TICK);
	}
	
	public void animate() {
        // frame runs from 0 to 3 and wraps after the fourth 64-pixel cell.
        if (frame == maxFrame)
            frame = 0;

        float imageWidth = mBitmap.getWidth();
        float imageHeight = mBitmap.getHeight();

        float x = frame * M_CELL_WIDTH;
        float y = 0;
        float u = x / imageWidth;
        float v = y / imageHeight;
        float w = M_CELL_WIDTH / imageWidth;
        float h = M_CELL_HEIGHT / imageHeight;
        float[] uvs = new float[] {
            u, v, 
                u + w, v, 
                u, v + h, 
                u + w, v + h 
        };
       
        setTextureCoordinates(uvs);

        frame += 1;
	}

	public boolean containsPoint(float touchX, float touchY) {
		return false;
	}
	
	public void updatePosition() {
		x += moveX;
		y += moveY;
	}
	
	public boolean missleHit() {
		// The hit box is the base inset by 20 on each side: x between 400 and 460, and y between
		// 180 and 340.
		return (x > HomeBase.M_X + HomeBase.HIT_TOLERANCE
					&& x < HomeBase.M_X + HomeBase.M_WIDTH - HomeBase.HIT_TOLERANCE)
				&& (y > HomeBase.M_Y + HomeBase.HIT_TOLERANCE
					&& y < HomeBase.M_Y + HomeBase.M_HEIGHT - HomeBase.HIT_TOLERANCE);
	}
	
	public boolean offScreen() {
		return (x < 0 || x > 800) || (y < 0 || y > 480);
	}
}
