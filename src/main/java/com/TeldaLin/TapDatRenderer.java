package com.TeldaLin;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Draws the root Group on every frame */
public class TapDatRenderer implements GLSurfaceView.Renderer {

	/** Group holding all game objects to draw */
	private Group root;
	
	/** Width of the viewport.*/
	public int width;
	
	/** Height of the viewport. */
	public int height;
	
	public TapDatRenderer(Group root) {
		this.root = root;
		// Defaults until onSurfaceChanged reports the real size.
		this.width = 800;
		this.height = 480;
	}
	

	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		// Clear color: Purple
		gl.glClearColor(0.5f, 0.0f, 1.0f, 1.0f);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		gl.glEnable (GL10.GL_BLEND);
		// GL_ONE for the source factor expects textures with premultiplied alpha.
		gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();        
		// onDrawFrame reloads identity and sets its own projection, so this one is replaced every
		// frame.
		gl.glOrthof(0.0f, 800.0f, 0.0f, 480.0f, -50.0f, 50.0f);		
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		gl.glViewport(0, 0, width, height);        
		gl.glMatrixMode(GL10.GL_PROJECTION);        // set matrix to projection mode
		gl.glLoadIdentity();                        // reset the matrix to its default state
	    gl.glMatrixMode(GL10.GL_MODELVIEW);
	    gl.glLoadIdentity();                        // reset the matrix to its default state

		// Also replaced by the fixed 800x480 projection in onDrawFrame.
		gl.glOrthof(0.0f, width, 0.0f, height, -50.0f, 50.0f);		
		
		this.width = width;
		this.height = height;
	}
	
	public void onDrawFrame(GL10 gl) 
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);        // set matrix to modelview mode
		// glOrthof multiplies onto the current matrix, so without this reset the projection would
		// compound every frame.
		gl.glLoadIdentity();        
		
		// Fixed 800x480 coordinate space with the origin at the top left
		gl.glOrthof(0.0f, 800.0f, 480.0f, 0.0f, -50.0f, 50.0f);		
		root.draw(gl);		
	}
	
	/** Adds a Mesh to the root Group */	
	public void addMesh(Mesh m) {
		root.add(m);
	}
}
