/*
 * Static holder for device facts that DeviceReport sets once and sendEvent reads on every call.
 * The fields are public and are written from DeviceReport's thread. sendEvent formats whatever
 * values are present at that moment.
 */
package com.google.ana;

import android.util.Log;

import java.util.Map;

/**
 * Keeps the device facts that DeviceReport gathers and reports events with them. There is no
 * analytics server here: the report goes to the log.
 */
public final class Analysis {
	public static final String TAG = "ana";
	public static String packageName, version, advertisingId, model, osVersion, macAddress, extra;
	public static int networkType, screenHeight, screenWidth;

	public static void setPackageName(String s) { packageName = s; }
	public static String getPackageName() { return packageName; }
	public static void setVersion(String s) { version = s; }
	public static String getVersion() { return version; }
	public static void setAdvertisingId(String s) { advertisingId = s; }
	public static void setNetworkType(int n) { networkType = n; }
	public static void setModel(String s) { model = s; }
	public static void setOsVersion(String s) { osVersion = s; }
	public static void setMacAddress(String s) { macAddress = s; }
	public static void setExtra(String s) { extra = s; }
	public static void setScreenHeight(int n) { screenHeight = n; }
	public static void setScreenWidth(int n) { screenWidth = n; }

	public static void sendEvent(String name, Map<String, String> params) {
		// A fact that has not been set yet prints as null. A null params map adds nothing;
		// otherwise the map's toString is appended.
		Log.i(TAG, name + " package=" + packageName + " version=" + version + " adid=" + advertisingId
				+ " network=" + networkType + " model=" + model + " os=" + osVersion + " mac=" + macAddress
				+ " extra=" + extra + " screen=" + screenWidth + "x" + screenHeight
				+ (params == null ? "" : " " + params));
	}
}
