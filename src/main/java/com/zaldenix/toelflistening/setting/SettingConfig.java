/*
 * A lazily created singleton that stores nothing itself; each getter and setter reads or writes
 * one key in ConfigManager, so values last as long as that store keeps them.
 */
package com.zaldenix.toelflistening.setting;

import com.zaldenix.core.me.manager.ConfigManager;

/**
 * Named settings, kept in the shared ConfigManager store.
 */
public class SettingConfig {
	private static SettingConfig instance;

	public static synchronized SettingConfig Instance() {
		if (instance == null) {
			instance = new SettingConfig();
		}
		return instance;
	}

	public boolean isAutoLogin() {
		return ConfigManager.Instance().loadBoolean("autoLogin");
	}

	public boolean isAutoNextTitle() {
		return ConfigManager.Instance().loadBoolean("autoNextTitle");
	}

	public void setAutoNextTitle(boolean autoNext) {
		ConfigManager.Instance().putBoolean("autoNextTitle", autoNext);
	}

	public void setVip(int vip) {
		// Stored under isvip, a key that differs from the method name.
		ConfigManager.Instance().putInt("isvip", vip);
	}

	/**
	 * Kept as the string it was given, with no number parsing.
	 */
	public void setZaldenixAmount(String amount) {
		ConfigManager.Instance().putString("zaldenixAmount", amount);
	}
}
