package com.google.ana;

import android.util.Log;

import java.util.Map;

/**
 * Keeps the device facts that g gathers and reports events with them. There is no analytics
 * server here: the report goes to the log.
 */
public final class f {
	public static final String TAG = "ana";
	public static String packageName, version, advertisingId, model, osVersion, macAddress, extra;
	public static int networkType, screenHeight, screenWidth;

	public static void a(String s) { packageName = s; }
	public static String a() { return packageName; }
	public static void b(String s) { version = s; }
	public static String b() { return version; }
	public static void c(String s) { advertisingId = s; }
	public static void a(int n) { networkType = n; }
	public static void d(String s) { model = s; }
	public static void e(String s) { osVersion = s; }
	public static void f(String s) { macAddress = s; }
	public static void g(String s) { extra = s; }
	public static void b(int n) { screenHeight = n; }
	public static void c(int n) { screenWidth = n; }

	public static void sendEvent(String name, Map<String, String> params) {
		Log.i(TAG, name + " package=" + packageName + " version=" + version + " adid=" + advertisingId
				+ " network=" + networkType + " model=" + model + " os=" + osVersion + " mac=" + macAddress
				+ " extra=" + extra + " screen=" + screenWidth + "x" + screenHeight
				+ (params == null ? "" : " " + params));
	}
}
