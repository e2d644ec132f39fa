// Stand-in for the ad SDK's "more games" page (unnamed.MenuExtra): shows nothing and logs the call.
package unnamed;

import android.util.Log;

public class MenuExtra {
	public static void show() {
		Log.i("MenuExtra", "show");
	}
}
