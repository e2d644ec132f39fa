// Outside helper (unnamed.PrefStore), replaced here: boolean values in Android's shared preferences.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
	private final SharedPreferences prefs;
	private final SharedPreferences.Editor editor;

	public PrefStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public boolean get(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public void put(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public void apply() {
		editor.apply();
	}
}
