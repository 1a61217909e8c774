package com.TeldaLin;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.Queue;

class TapDatView extends GLSurfaceView
{
	public static final int CONTROL_WIDTH = 100;
	
	/** Queue of touch events waiting to be handled */
	public Queue<MotionEvent> events; 

	public TapDatView(Context context) {
		super(context);
		
		events = new LinkedList<MotionEvent>();
	}
	
	public TapDatView(Context context, AttributeSet a) {
		super(context, a);
		
		events = new LinkedList<MotionEvent>();
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {	    	
    	int action = event.getAction();
    	
    	// Only down, up and second-pointer-down are queued; moves and other actions are dropped. A
    	// copy is queued, since the framework recycles the event after dispatch.
    	if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_2_DOWN)
    		synchronized (events) { events.add(MotionEvent.obtain(event)); }
    	
    	// Returns true even for dropped actions so the rest of the gesture keeps arriving.
    	return true;
    }

	public Queue<MotionEvent> getEvents() {
		return this.events;
	}

	/**
	 * Interrupts whichever thread calls it, not the GL thread.
	 */
	public void finish() {

		/** Interrupts the calling thread */
		Thread.currentThread().interrupt();

	}

}
