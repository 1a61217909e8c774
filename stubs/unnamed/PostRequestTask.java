/* Stand-in for the ad SDK's request task: posts the pairs as a form and hands the answer's body,
 * or null on failure, to the callback. */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class PostRequestTask extends AsyncTask<Void, Void, String> {
	private final Context context;
	private final List<BasicNameValuePair> pairs;
	private final String url;
	private final ResultCallback callback;

	PostRequestTask(Context context, List<BasicNameValuePair> pairs, String url,
			ResultCallback callback) {
		this.context = context;
		this.pairs = pairs;
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			String body = EntityUtils.toString(response.getEntity());
			return response.getStatusLine().getStatusCode() / 100 == 2 ? body : null;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String body) {
		if (body != null) {
			TrackingStore.setLastRequestTime(context, System.currentTimeMillis());
		}
		callback.onResult(body);
	}
}
