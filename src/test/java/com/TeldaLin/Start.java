package com.TeldaLin;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The README's start command (not part of the test run): launches the title screen under
 * Robolectric as Android launches it, opens the level grid with Start, and prints what they show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void titleScreen() {
		// The host's part: Robolectric's MediaPlayer needs to be told how long the music is.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		TitleScreenActivity title = Robolectric.setupActivity(TitleScreenActivity.class);
		int[] buttons = { R.id.start, R.id.help, R.id.survey_button, R.id.exit };
		for (int id : buttons) {
			System.out.println("home view button: " + ((Button) title.findViewById(id)).getText());
		}
		title.findViewById(R.id.start).performClick();
		ShadowLooper.idleMainLooper();
		GridView grid = title.findViewById(R.id.levelGrid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			ViewGroup tile = (ViewGroup) grid.getChildAt(i);
			System.out.println("level tile " + ((TextView) tile.findViewById(R.id.tileLevelNum)).getText() + ": "
					+ ((ViewGroup) tile.findViewById(R.id.tileStarContainer)).getChildCount() + " stars");
		}
	}
}
