package com.TeldaLin;

/**
 * Animated coin that expires once its life counter runs out.
 */
public class Coin extends Mesh {
	public static final float M_DIAMETER = 65;
	private int lifeLeft;
	public static final int VALUE = 2;
	public static final int M_CELL_WIDTH = 128;
	public static final int M_CELL_HEIGHT = 128;
	private float frame = 0;
	private static final float maxFrame = 8F;
	public static final int MAX_LIFESPAN = 200000000;

	public Coin (float startX, float startY) {
		super(startX, startY, M_DIAMETER, M_DIAMETER);
		lifeLeft = MAX_LIFESPAN;

	}
	
	/**
	 * Resetting before use keeps frame in 0..7, and the == test is exact because frame only steps
	 * by 1. With a 1024-wide sheet, frame 3 gives u = 384/1024 = 0.375 and w = 128/1024 = 0.125.
	 */
	public void animate() {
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

	@Override
	public boolean containsPoint(float touchX, float touchY) {
		
		// Strict bounds over the coin's square box, so a touch exactly on an edge misses.
		boolean goodX = x < touchX;
		goodX = goodX && touchX < x + M_DIAMETER;
		boolean goodY = y < touchY;
		goodY = goodY && touchY < y + M_DIAMETER;
		
		return goodX && goodY;
	}

	
    public String toString() {
    	return "Coin:(" + x + "," + y +")";
    }
    
	/**
	 * Calculates how far from the center of the coin that 
	 * the action was in pixels.  0 is the center of the coin.
	 * 
	 * @param touchX -- x coordinate of the touch action.
	 * @param touchY -- y coordinate of the touch action.
	 * @return distance from the action to the center of the coin
	 */
	public float getAccuracy(float touchX, float touchY) {
		// Distance is from the box centre, x + 32.5. A touch 30 right and 40 below it returns 50.
		float centerX = x + (M_DIAMETER / 2);
		float centerY = y + (M_DIAMETER / 2);
		float distance = (float) Math.hypot(touchX - centerX, touchY - centerY);
		return distance;
	}

	/**
	 * lifeLeft is an int, so the long is narrowed by the compound assignment. The coin counts as
	 * dead once the counter reaches 0 or below.
	 */
	public boolean stillAlive(long timeSinceLastCall) {
		lifeLeft -= timeSinceLastCall;
		return lifeLeft > 0;
	}
	
	
}
