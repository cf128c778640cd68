/*
 * Singleton over the SharedPreferences file "config", fetched through RuntimeManager's context on
 * each call, so it works only after RuntimeManager.setApplication. Missing keys read as 0, false
 * or null. Writes use commit, which writes to disk synchronously before returning.
 */
package com.zaldenix.core.me.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldenix.configation.RuntimeManager;

/**
 * The app's one settings store; every setting, SettingConfig's included, is kept here.
 */
public class ConfigManager {
	private static ConfigManager instance;

	public static synchronized ConfigManager Instance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * getSharedPreferences returns the same cached object for a given name, so fetching it on each
	 * call does not reload the file.
	 */
	private SharedPreferences preferences() {
		return RuntimeManager.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public int loadInt(String key) {
		return preferences().getInt(key, 0);
	}

	public void putInt(String key, int value) {
		preferences().edit().putInt(key, value).commit();
	}

	public boolean loadBoolean(String key) {
		return preferences().getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		preferences().edit().putBoolean(key, value).commit();
	}

	public String loadString(String key) {
		return preferences().getString(key, null);
	}

	public void putString(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}
}
