// Outside helper (unnamed.DeviceInfo), replaced here through Android's own APIs.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;

public class DeviceInfo {
	/** The active network's ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE, ...), or -1 offline. */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The Wi-Fi interface's hardware address, or Android's placeholder where it is hidden. */
	public static String getMacAddress() {
		try {
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
			if (mac != null) {
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
				return sb.toString();
			}
		} catch (Exception ignore) {
		}
		return "02:00:00:00:00:00";
	}

	public static ScreenSize getScreenSize(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return new ScreenSize(dm.widthPixels, dm.heightPixels);
	}
}
