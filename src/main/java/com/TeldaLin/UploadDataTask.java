package com.TeldaLin;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one stored game (type 1, a levels row) or survey (type 2, a survey row) to the data server
 * as one POST of form fields, and marks the row uploaded on a 2xx answer. Anything else leaves the
 * row as it was, so it is sent again later.
 */
public class UploadDataTask extends AsyncTask<Void, Void, Boolean> {
	/** The data server's address, read from the system property of this name. */
	public static final String UPLOAD_URL_SETTING = "tapdat.upload.url";
	public static final String DEFAULT_UPLOAD_URL = "http://localhost:8080/tapdat/upload";

	private final Context mContext;
	private final long mRowId;
	private final int mType;

	public UploadDataTask(Context context, long rowId, int type) {
		mContext = context;
		mRowId = rowId;
		mType = type;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			String form = readRow();
			if (form == null) {
				return false;
			}
			URL url = new URL(System.getProperty(UPLOAD_URL_SETTING, DEFAULT_UPLOAD_URL));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			connection.disconnect();
			return code >= 200 && code < 300;
		} catch (Exception e) {
			return false;
		}
	}

	/** The row's columns as form fields, or null when the row does not exist */
	private String readRow() throws UnsupportedEncodingException {
		DbAdapter db = new DbAdapter(mContext);
		db.open();
		Cursor c = (mType == 1) ? db.fetchLevel(mRowId) : db.getSurvey(mRowId);
		String form = null;
		if (c != null && c.getCount() > 0) {
			StringBuilder fields = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				String value = c.getString(i);
				fields.append(i == 0 ? "" : "&").append(URLEncoder.encode(c.getColumnName(i), "UTF-8"))
						.append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
			}
			form = fields.toString();
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return form;
	}

	@Override
	protected void onPostExecute(Boolean uploaded) {
		if (uploaded) {
			DbAdapter db = new DbAdapter(mContext);
			db.open();
			if (mType == 1) {
				db.setLevelUploaded(mRowId, true);
			} else {
				db.setSurveyUploaded(mRowId, true);
			}
			db.close();
		}
	}
}
