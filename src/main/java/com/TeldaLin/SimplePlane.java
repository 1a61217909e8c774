package com.TeldaLin;

/** Primitive Mesh that does not respond to clicks */
public class SimplePlane extends Mesh {

	/** Default constructor */
	public SimplePlane() {
		// Unit-sized plane at the origin.
		this(0.0f, 0.0f, 1.0f, 1.0f);
	}

	/** Convenience constructor */
	public SimplePlane(float width, float height) {
		this(0.0f, 0.0f, width, height);
	}

	/** Constructs a SimplePlane at the origin (x, y) with dimensions (width * height) */
	public SimplePlane(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	/** Arbitrarily, SimplePlanes do not respond to clicks */
	@Override
	public boolean containsPoint(float x, float y) {
		// Never reports a touch, so hit tests always pass over it.
		return false;
	}
}
