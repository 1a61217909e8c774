/*
 * Collects one survey from the form (gender, three free-text answers, three ratings and further
 * comments) when the submit button is pressed. It saves the answers as a local database row,
 * passes the new row id to an UploadDataTask, and then closes the screen.
 */
package com.TeldaLin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;

public class SurveyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey);
		
		// Keeps the keyboard hidden when the form opens, so it appears only after a text field is
		// tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		final Button submitButton = (Button) findViewById(R.id.submit_survey);
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				submit();
			}
		});
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	private void submit() {
		// Get the selected gender
		String gender = "";
		RadioGroup genderGroup = (RadioGroup) findViewById(R.id.gender);
		// If no radio button is checked, neither id matches and gender stays the empty string.
		int pick = genderGroup.getCheckedRadioButtonId();
		if(pick == R.id.male_button)	gender = "male";
		else if(pick == R.id.female_button)	gender = "female";
		
		// Get all of the entered text
		String longpressResponse = ((EditText) findViewById(R.id.longpress_response)).getText().toString();
		String doubletapResponse = ((EditText) findViewById(R.id.doubletap_response)).getText().toString();
		String twotouchResponse = ((EditText) findViewById(R.id.twotouch_response)).getText().toString();
		
		// Get the selected rating values
		int longpressRating = ((RatingBar) findViewById(R.id.longpress_score)).getProgress();
		// getProgress returns the bar's raw progress value, not the float star rating.
		int doubletapRating = ((RatingBar) findViewById(R.id.doubletap_score)).getProgress();
		int twotouchRating = ((RatingBar) findViewById(R.id.twotouch_score)).getProgress();
		
		// Get the additional entered text
		String furtherComments = ((EditText) findViewById(R.id.further_comments)).getText().toString();
		
		// Save the data locally
		DbAdapter db = new DbAdapter(this);
		db.open();
		// The database must be opened before logSurvey and closed afterwards; the returned row id
		// identifies the saved survey.
		long rowId = db.logSurvey(gender, longpressResponse, doubletapResponse, twotouchResponse, furtherComments, 
				longpressRating, doubletapRating, twotouchRating);
		db.close();
		
		// Attempt to upload the saved survey
		UploadDataTask udt = new UploadDataTask(this, rowId, 2);
		// The upload runs as an asynchronous task, so finish below does not wait for it.
		udt.execute();
		
		// Return to the main menu
		finish();
	}
}
