/*
 * Hosts one game level: it reads the level number from the starting Intent, loads the sound
 * effects, measures the screen, and starts an Updater on its own thread to drive the GL view. Its
 * static fields (screen size, level number, score, saved row id, game-over flag, sound manager)
 * form state shared across the game. Leaving the screen always finishes the activity, and it
 * uploads the last game if that game ended. gameOver returns the level number and score to the
 * caller as the activity result.
 */
package com.TeldaLin;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

public class TapDatActivity extends Activity 
{
	/**Screen dimensions*/
	public static int screenWidth;
	public static int screenHeight;
	
	/**Game update stuff*/
	private Updater updater;
	private GLSurfaceView mGLView;
	public static long savedRowId;
	
	/** Currently loaded level number */
	public static int levelNum;
	
	public static final float CLICK_TOLERANCE = 20.0f;
	
	/** Version Number */
	public static final int GAME_VERSION_NUMBER = 1;
	
	/** Score reported back when the game ends */
	public static int finalScore = 0;
	
	public static ImageView gameOverImage;
	
	public static boolean gameIsOver = false;

	public static SoundManager mSoundManager;
		
    @Override
    protected void onCreate(Bundle savedInstanceState)    
    {    		
        super.onCreate(savedInstanceState);
        
        Intent startingIntent = getIntent();
		Bundle extras = startingIntent.getExtras();
        
		// Get level number
		levelNum = extras.getInt("currentLevelNumber"); 
		// The flag is static and keeps its value between activity instances, so each new level
		// resets it.
		gameIsOver = false;
		
        setContentView(R.layout.play_game);
               
        mGLView = (GLSurfaceView) findViewById(R.id.gameView);
        gameOverImage = (ImageView)findViewById(R.id.gameOverImage);
        
        mSoundManager = new SoundManager();
		  
		  mSoundManager.initSounds(getBaseContext());
		  // Keys 0, 1 and 3 to 7 are used; key 2 is never registered, so playing it would fail.
		  mSoundManager.addSound(0, R.raw.click_up);
		  mSoundManager.addSound(1, R.raw.click_down);
		  mSoundManager.addSound(3, R.raw.stone);
		  mSoundManager.addSound(4, R.raw.cha_ching);
		  mSoundManager.addSound(5, R.raw.castle_hit);
		  mSoundManager.addSound(6, R.raw.monster_killed);
		  mSoundManager.addSound(7, R.raw.castle_destroyed);
		  
		  Display display = getWindowManager().getDefaultDisplay();
		  screenWidth = display.getWidth();
		  screenHeight = display.getHeight();
		  
        // The Updater runs on its own thread, apart from the UI thread.
        this.updater = new Updater(mGLView, this);
        (new Thread(updater)).start();
    }
        
    @Override
    protected void onPause()
    {
    	super.onPause(); 
    	
        // A finishing activity stops the updater for good; otherwise it is only interrupted. The
        // finish call below ends the level in both cases.
        if(this.isFinishing()) {
            this.updater.stop();
        } else {
            this.updater.interrupt();
        }
    	
    	mGLView.onPause();
    	
    	// Only a game that ended is uploaded, using the row id the game stored in savedRowId.
    	if(gameIsOver) {
    		uploadLastGame();
    	}
    	    	
    	this.finish();    	
    }
        
    @Override
    protected void onResume()
    {   
    	mGLView.onResume();
    	
    	super.onResume();
    }    
    
    /** Shows the game over image */
    public void showGameOver() 
    {    	
    	// Posting to the image's handler runs the visibility change on the UI thread, so this
    	// method can be called from the game thread.
    	gameOverImage.getHandler().post(new Runnable() 
    	{
			@Override
			public void run() 
			{
				gameOverImage.setVisibility(View.VISIBLE);
			}
    	});
    }

    public void toLevelView(View view) 
    {    	 
        gameOver();
    }
    
    /** Android hardware button listeners */
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
    	// Back ends the finished game
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		// Back during play falls through to the default handling; after the game ends, the
    		// result is set first.
    		if(gameIsOver){
        		gameOver();
    		}
    	}    
	
    	return super.onKeyDown(keyCode, event); 
	}
    
    /** Returns the level number and score to the calling activity */
    public void gameOver() 
    {
    	Intent returnIntent = new Intent();
    	returnIntent.putExtra("currentLevelNumber", levelNum);
    	returnIntent.putExtra("currentlevelScore", finalScore);
    	
    	// If this activity is embedded in a parent, the result goes to the parent, since the
    	// parent is the one that reports back to the caller.
    	if (getParent() == null) {
    	    setResult(RESULT_OK, returnIntent); 
    	}
    	else {
    		getParent().setResult(RESULT_OK, returnIntent);
    	}
    	
    	finish();
    }
    
    /** Called by onPause() */
    private void uploadLastGame() 
    {
    	// Called from onPause once the game has ended.
    	UploadDataTask udt = new UploadDataTask(this, savedRowId, 1);
    	udt.execute();
    }
    
    @Override
    public void onDestroy(){
    	
    	// Releases the sound pool; the check guards against an activity whose creation stopped
    	// before the manager was built.
    	if (mSoundManager != null){
		   mSoundManager.close();
		}
		 
		super.onDestroy();
    }
}
