package com.TeldaLin;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured, coloured quad at (x, y) in the renderer's 800x480 space with the origin at the top
 * left. Its corners run top-left, top-right, bottom-left, bottom-right, for the vertices, the
 * colours and the texture coordinates alike.
 */
public abstract class Mesh {
	public float x, y;
	public Bitmap mBitmap;

	private final FloatBuffer mVertices;
	private volatile FloatBuffer mColors;
	private volatile FloatBuffer mTextureCoordinates;
	private int mTextureId = -1;
	/** Set by loadBitmap on the game thread; the upload happens on the GL thread in draw. */
	private volatile boolean mShouldLoadTexture = false;

	public Mesh(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		mVertices = toBuffer(new float[] { 0, 0, width, 0, 0, height, width, height });
		setColor(1.0f, 1.0f, 1.0f, 1.0f);
		setTextureCoordinates(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 });
	}

	public abstract boolean containsPoint(float x, float y);

	public void loadBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mShouldLoadTexture = true;
	}

	/** One colour for all four corners */
	public void setColor(float red, float green, float blue, float alpha) {
		setColors(new float[] { red, green, blue, alpha, red, green, blue, alpha,
				red, green, blue, alpha, red, green, blue, alpha });
	}

	/** Four RGBA colours, one per corner */
	public void setColors(float[] colors) {
		mColors = toBuffer(colors);
	}

	public void setTextureCoordinates(float[] textureCoords) {
		mTextureCoordinates = toBuffer(textureCoords);
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertices);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, mColors);
		if (mBitmap != null) {
			if (mShouldLoadTexture) {
				loadGLTexture(gl);
			}
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureCoordinates);
		} else {
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glPopMatrix();
	}

	private void loadGLTexture(GL10 gl) {
		mShouldLoadTexture = false;
		if (mTextureId == -1) {
			int[] textures = new int[1];
			gl.glGenTextures(1, textures, 0);
			mTextureId = textures[0];
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
	}

	private static FloatBuffer toBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}
}
