// Outside helper (unnamed.NetworkUtils), replaced here through Android's own APIs.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {
	public static boolean isOnline(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Sends a GET off the main thread; a failure is ignored. */
	public static void requestUrl(Activity activity, final String url) {
		new Thread(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setConnectTimeout(5000);
				c.setReadTimeout(5000);
				c.getResponseCode();
				c.disconnect();
			} catch (Exception ignore) {
			}
		}).start();
	}
}
