package com.TeldaLin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.InitalSystem.InitalSystem;
import com.synerel.VIPNotice.init.StartVIPNotice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class TitleScreenActivity extends Activity {
	public static final String KEY_LEVEL_SCORE = "currentlevelScore";
	public static final int GAME_REQUEST_CODE = 1012;
	public static final String KEY_LEVEL_NUM = "currentLevelNumber";
	public static final int NUMBER_OF_LEVELS = 5;
	public static final int SURVEY_PROMPT_THRESHOLD = 10;
	
	public static SoundManager mSoundManager;
	public static MediaPlayer mEndGameSong;
	public static MediaPlayer mMediaPlayer;
	public static RelativeLayout homeView;
	public static ImageView howToImage;
	public static RelativeLayout levelsView;
	public static RelativeLayout takeSurveyView;

	
	private LevelAdapter adapter;
	
	//we'll store the levels as an Arraylist of "Levels"
	public static ArrayList<Level> levels;
	
	private static DbAdapter mDb;
	private static int totalLevelsPlayed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		InitalSystem.inital(this);		
		new StartVIPNotice(this).random();
		super.onCreate(savedInstanceState);
		
		//open the database to get some information about games played
		mDb = new DbAdapter(this);
		// mDb is static and createLevelList uses it, so it must be assigned here before the level
		// list is built.
		mDb.open();
		totalLevelsPlayed = mDb.getNumLevels();
		mDb.close();
		
		tryToUploadLevels();
		
		//set the layout, and get references to the views
		setContentView(R.layout.mainmenu);
		
		//first, we'll get all of our level info and populate a grid view to show everything.
		levels = createLevelList();
		adapter = new LevelAdapter();
		GridView grid = (GridView)findViewById(R.id.levelGrid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				levelTileClicked(position);
			}
		});
		
		TextView levelGridTitle = (TextView) findViewById(R.id.level_view_title);
		levelGridTitle.setTypeface(Typeface.createFromAsset(getAssets(), "LevelButtons.ttf"));
		
		//get references to the different buttons
		homeView = (RelativeLayout) findViewById(R.id.home_view);
		levelsView = (RelativeLayout) findViewById(R.id.levels_view);
		takeSurveyView = (RelativeLayout) findViewById(R.id.take_survey);
		howToImage = (ImageView) findViewById(R.id.howTo);
		
		Button startSurveyButton = (Button) findViewById(R.id.start_survey);
		startSurveyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAbout();
			}
		});
		
		Button noThanksButton = (Button) findViewById(R.id.no_thanks);
		noThanksButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takeSurveyView.setVisibility(View.GONE);
			}
		});
		
		//load our sounds and get the end of game sound
		mEndGameSong = MediaPlayer.create(getBaseContext(),
				R.raw.end_screen_music);	
		mMediaPlayer = MediaPlayer.create(getBaseContext(),
				R.raw.title_screen_music);
		if(!mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
		}
		
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		mSoundManager.addSound(1, R.raw.click_down);
	}
	
	public void setAbout() {
		new StartVIPNotice(this).show();
		
		Dialog aboutDialog = 
			new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle("How to Support?")
				.setMessage(
						"Give me 5 Stars;\n"
								+ "Share with friends;\n"
								+ "Tell me problems;" )
				.setPositiveButton("Rate",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent it = new Intent(
										Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
						
						
								startActivity(it);						
							}

						})
				.setNeutralButton("More App", 
				new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent it = new Intent(
										Intent.ACTION_VIEW, Uri.parse("http://moreapps.example"));
						
						
								startActivity(it);								
							}

						})
				.setNegativeButton("Later", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
							
							}
						})
				.create();
		aboutDialog.show();
		
	} 
	
	@Override
	protected void onResume() {
		if(!mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
		}
		// This redraws the tiles so star counts changed by a finished game are shown.
		adapter.notifyDataSetChanged();
		checkShouldPromtSurvey();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Playback is moved to its end instead of paused, so isPlaying is false when onResume
		// checks it.
		mMediaPlayer.seekTo(mMediaPlayer.getDuration());
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		mMediaPlayer.stop();
		mMediaPlayer.release();
		mEndGameSong.release();
		if (mSoundManager != null) {
			mSoundManager.close();
		}
		super.onDestroy();
	}
	
	public void playTapDat(View v) {
		mSoundManager.playSound(1);
		levelsView.setVisibility(View.VISIBLE);
		homeView.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Back from the level grid returns to the home view and restarts the title music; from
		// anywhere else it closes the activity.
		if(levelsView.getVisibility() == View.VISIBLE) {
			homeView.setVisibility(View.VISIBLE);
			levelsView.setVisibility(View.GONE);
			if (!mMediaPlayer.isPlaying()) {
				try {
					// prepare() throws IllegalStateException unless the player is stopped; both
					// exceptions are ignored and playback is restarted from the beginning either
					// way.
					mMediaPlayer.prepare();
				} catch (IllegalStateException e) {				
				} catch (IOException e) {
				}
				mMediaPlayer.seekTo(0);
				mMediaPlayer.start();
			}
		}		
		else {
			finish();
		}
	}
	
	public void helpClicked(View v) {
		mSoundManager.playSound(1);
		howToImage.setVisibility(View.VISIBLE);
	}
	
	public void howToClicked(View v) {
		mSoundManager.playSound(1);
		howToImage.setVisibility(View.GONE);
	}
	
	public void exitClicked(View v) {
		mSoundManager.playSound(1);
		finish();
	}
	
	//show the survey popup on the 10th and 15th games, and on the 20th
	//if the user hasn't already taken the survey
	private void checkShouldPromtSurvey() {
		// This runs on every onResume, including the first one after onCreate, so the count loaded
		// from the database grows by one per return to this screen, not strictly per game.
		totalLevelsPlayed += 1;
		// Since && binds tighter than ||, the survey-taken check only gates the 20th prompt; the
		// 10th and 15th always show the popup.
		mDb.open();
		if(totalLevelsPlayed == 10 || totalLevelsPlayed == 15 || totalLevelsPlayed == 20 && !mDb.userHasTakenSurvey()) {
			showSurveyPopup(null);
		}
		mDb.close();
	}
	
	public void showSurveyPopup(View v) {
		takeSurveyView.setVisibility(View.VISIBLE);
	}
	
	private void goToSurvey() {
		startActivity(new Intent(this, SurveyActivity.class));
	}

	private void levelTileClicked(int position) {
		mMediaPlayer.seekTo(mMediaPlayer.getDuration());
		mSoundManager.playSound(1);
		// Taps on positions beyond the level list only play the click sound.
		if(position < levels.size()) {
			//start a new activity, and pass that activity some data telling it what level was tapped
			Intent intent = new Intent();
			intent.setClass(this, TapDatActivity.class);
			intent.putExtra(KEY_LEVEL_NUM, position);
			
			//start the activity
			startActivityForResult(intent, GAME_REQUEST_CODE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == GAME_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			Updater.mMediaPlayer.stop();
			//grab the data passed along in the intents from the game, and start scoring stuff
			Bundle info = data.getExtras();
			int finishedLevel = info.getInt(KEY_LEVEL_NUM);
			int levelScore = info.getInt(KEY_LEVEL_SCORE);
			
			// finishedLevel is the grid position sent to the game, so it indexes the list directly
			// (id minus one), not levelId.
			Level thisLevel = levels.get(finishedLevel);
			//if this is higher than their best score, update the results for the level and refresh the view
			if(thisLevel.bestScore < levelScore) {
				thisLevel.bestScore = levelScore;
				thisLevel.updateStarCount();
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	
	private static ArrayList<Level> createLevelList() {
		// 5 levels with 3 subsets each give 15 entries, in id order.
		ArrayList<Level> newLevels = new ArrayList<Level>();
		
		//first, generate all the levels
		
		//grab all of our best score and highest levels from the database
		mDb.open();
		Cursor c = mDb.getBestScores();
		Map<Integer, Integer> bestScores = new TreeMap<Integer,Integer>();
		// The loop reads from the cursor's current position, so it relies on getBestScores
		// returning a cursor already on its first row; an empty result leaves every best score at
		// 0.
		while(!c.isAfterLast()) {
			int level = c.getInt(0);
			int score = c.getInt(1);
			bestScores.put(level, score);
			c.moveToNext();
		}
		c.close();
		
		mDb.close();
		
		for(int levelNum = 0; levelNum < NUMBER_OF_LEVELS; levelNum++) {
			for(int subset = 0; subset < 3; subset++) {
				//first, autogen a level, then use the best scores data to update this level's information
				Level newLevel = new Level();
				// Ids run from 1 to 15 and must match the level keys stored with best scores; for
				// example, levelNum 1 and subset 2 give id 6, labelled "2-3".
				int id = (levelNum * 3) + subset + 1;
				newLevel.levelId = id;
				newLevel.levelNum = (levelNum + 1) + "-" + (subset + 1);
				
				// Subset 0 is long press, 1 is double tap and 2 is two-finger touch, for every
				// level.
				if(subset == 0) {
					newLevel.clickType = DbAdapter.ClickType.LONGPRESS;
				}
				else if(subset == 1) {
					newLevel.clickType = DbAdapter.ClickType.DOUBLETAP;
				}
				else {
					newLevel.clickType = DbAdapter.ClickType.TWOTOUCH;
				}
				
				//each level has a total kill count, plus the max onscreen continuously
				int maxMonsters = 10;
				// The kill total grows by 5 per level, from 5 on level 1 to 25 on level 5; the
				// on-screen cap stays at 10.
				int totalMonsters = (levelNum + 1) * 5;
				newLevel.totalMonsters = totalMonsters;
				newLevel.monstersOnScreen = maxMonsters;
				
				//check if we've ever played this level before
				if(bestScores.containsKey(id)) {
					//we've played this level before, so update our info
					newLevel.bestScore = bestScores.get(id);
				}
				else {
					newLevel.bestScore = 0;
				}
				newLevel.updateStarCount(); //update the total star count
				
				//add this level to our list
				newLevels.add(newLevel);
			}
		}
		return newLevels;
	}

	
	class LevelAdapter extends BaseAdapter {
		
		private final Typeface 			levelButtons = 
			Typeface.createFromAsset(getAssets(), "LevelButtons.ttf");
		private LayoutInflater inflater;
		public LevelAdapter() {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return levels.size();
		}

		@Override
		public Object getItem(int pos) {
			// Out-of-range positions give null rather than throwing.
			return (pos >= 0 && pos < levels.size()) ? levels.get(pos) : null; 
		}

		@Override
		public long getItemId(int pos) {
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//grab the current level we're trying to build a view for
			Level thisLevel = levels.get(position);
			
			// A new tile is inflated on every call, ignoring convertView, so the star container
			// always starts empty; reusing convertView would need the old stars removed first.
			RelativeLayout tile = (RelativeLayout) inflater.inflate(R.layout.level_tile, null);

			//force explicit sizing of this cell
			tile.setLayoutParams(new AbsListView.LayoutParams( 
					85,
					85));

			//force some padding between cells to make it easier to differentiate them.
			tile.setPadding( 0, 0, 0, 8);

			TextView tileLevelNum = (TextView) tile.findViewById(R.id.tileLevelNum);

			tileLevelNum.setTypeface(levelButtons);
			// Tiles show the numeric id (1 to 15), not the "n-m" label.
			tileLevelNum.setText("" + thisLevel.levelId);

			LinearLayout starCont = (LinearLayout) tile.findViewById(R.id.tileStarContainer);

			for(int i = 0; i < thisLevel.starCount; i++) {
				ImageView star = (ImageView) inflater.inflate(R.layout.level_star, null);
				starCont.addView(star);
			}
			return tile;
		}
	}
	
	//check whether there is an active network connection
	private boolean networkIsAvailable() {
		ConnectivityManager connectivityManager 
			= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// This only checks that an active network exists, not that it can reach the server.
		return activeNetworkInfo != null;
	}
	
	//if a network is available and unsynced levels are present, grab them,
	//and create an UploadDataTask for each of them.
	private void tryToUploadLevels() {		
		if(networkIsAvailable()) {
			mDb.open();
			Cursor c = mDb.getUnsyncedLevels();	
			if(c != null && c.getCount() > 0) {
				long rowId;
				// Like the best scores loop, this starts from the cursor's current row; a null or
				// empty cursor skips uploading, and the database is still closed.
				while(!c.isAfterLast()) {
					//for each unsynced level, hand it off to the uploadDataTask
					rowId = c.getLong(0);
					UploadDataTask uploadAttempt = new UploadDataTask(this, rowId, 1);
					uploadAttempt.execute();
					c.moveToNext();
				}
			}
			if (c != null) c.close();
			mDb.close();
		}
	}
	
	
}
