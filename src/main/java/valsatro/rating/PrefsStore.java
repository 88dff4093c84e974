/*
 * Process-wide wrapper around the private prefs SharedPreferences file. Each write is committed
 * synchronously before the method returns.
 */
package valsatro.rating;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
	private static PrefsStore instance = null;
	private SharedPreferences prefs;
	private static Object lock = new Object();

	/**
	 * The lock makes concurrent first calls share one instance. Only the first call's context is
	 * used; later contexts are ignored.
	 */
	public static PrefsStore getInstance(Context context) {
		synchronized (lock) {
			if (instance == null)
				instance = new PrefsStore(context);
			return instance;
		}
	}

	private PrefsStore(Context context) {
		prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
	}

	public void setBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, Boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * Reads the current value, or defValue when absent, stores it plus one, and returns the stored
	 * value. With no entry and defValue 0, the result is 1.
	 */
	public int incrementCounter(String sharedPreferencesKey, int defValue) {
		prefs.edit()
				.putInt(sharedPreferencesKey,
						prefs.getInt(sharedPreferencesKey, defValue) + 1)
				.commit();

		return prefs.getInt(sharedPreferencesKey, defValue);
	}
}
