// Stand-in for Google Play services' AdvertisingIdClient (not served by the registries here): it
// answers as a device without Play services does, by throwing.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
	public static Info getAdvertisingIdInfo(Context context) throws IOException {
		// Always throws, where the Play services client returns Info.
		throw new IOException("Google Play services not available");
	}

	public static class Info {
		private final String id;

		public Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
