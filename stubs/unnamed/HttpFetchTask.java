/* Stand-in for the ad SDK's image fetch: hands the decoded Bitmap, or null, to the callback. */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class HttpFetchTask extends AsyncTask<Void, Void, Object> {
	private final String url;
	private final ResultCallback callback;

	HttpFetchTask(String url, ResultCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			byte[] data = EntityUtils.toByteArray(
					new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object bitmap) {
		callback.onResult(bitmap);
	}
}
