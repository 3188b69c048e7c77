/*
 * Fetches a JSON feed from Glob.feed_url on a background task at launch, then opens MainActivity
 * and finishes. The "data" and "exit" arrays become lists of string maps in static fields that
 * other screens read later. The next screen opens whether the feed loaded or not.
 */
package garbevik.fingerprintscreenlock;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

public class Splash extends Activity {

	public static final String TAG_NAME = "name";
	public static final String TAG_LINK = "link";
	public static final String TAG_IMAGES = "images";
	public static final String TAG_STAR = "star";
	public static final String TAG_INSTALL = "install";
	public static final String TAG_ACCOUNT_LINK = "account_link";

	public static ArrayList<HashMap<String, String>> List_Data = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> List_Exit = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new LoadFeed().execute();
	}

	class LoadFeed extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Both lists are reset before the fetch, so a failed load leaves them empty rather
			// than holding an earlier feed.
			List_Data = new ArrayList<HashMap<String, String>>();
			List_Exit = new ArrayList<HashMap<String, String>>();
			try {
				// The "\A" delimiter matches only the start of input, so next() returns the whole
				// response as one UTF-8 string.
				JSONObject feed = new JSONObject(new Scanner(new URL(Glob.feed_url).openStream(), "UTF-8").useDelimiter("\\A").next());
				ArrayList<HashMap<String, String>> data = read(feed.getJSONArray("data"));
				ArrayList<HashMap<String, String>> exit = read(feed.getJSONArray("exit"));
				// Assigned only after both arrays parse, so an error in either one leaves both
				// lists empty.
				List_Data = data;
				List_Exit = exit;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread after doInBackground, including when an
			// exception was caught there.
			startActivity(new Intent(Splash.this, MainActivity.class));
			finish();
		}
	}

	private static ArrayList<HashMap<String, String>> read(JSONArray array) throws Exception {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject c = array.getJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			// Only these six keys are copied, and a missing key is left out of the map. For
			// example, an entry with five of the six has a map of size 5.
			for (String tag : new String[] { TAG_NAME, TAG_LINK, TAG_IMAGES, TAG_STAR, TAG_INSTALL, TAG_ACCOUNT_LINK }) {
				if (c.has(tag)) {
					map.put(tag, c.getString(tag));
				}
			}
			list.add(map);
		}
		return list;
	}
}
