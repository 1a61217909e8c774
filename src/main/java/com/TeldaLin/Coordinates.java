/*
 * A mutable pair of float screen coordinates with public fields.
 */
package com.TeldaLin;

public class Coordinates {
    public float x;
    public float y;
    
    public Coordinates(float inX, float inY) {
    	x = inX;
    	y = inY;
    }
}
