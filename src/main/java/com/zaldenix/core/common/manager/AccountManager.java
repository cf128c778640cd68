/*
 * Process-wide account state. When the singleton is first built it loads the stored user id, name
 * and balance from ConfigManager. login sends a LoginRequest through ClientSession. On result "1"
 * it stores the name, password and uid, passes VIP and balance to SettingConfig, swaps in a new
 * UserInfo and sets isLogin to 1. checkUserLogin only reads that flag, so it stays true until
 * setLoginState changes it.
 */
package com.zaldenix.core.common.manager;

import android.content.Context;

import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.core.common.sqlite.mode.UserInfo;
import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.toelflistening.listener.RequestCallBack;
import com.zaldenix.toelflistening.setting.SettingConfig;

/**
 * The signed-in account; name, password, user id and the login state ("isLogin") are kept in
 * ConfigManager, so a stored account is known after a restart.
 */
public class AccountManager {
	private static AccountManager instance;

	public String userId;
	public UserInfo userInfo = new UserInfo();

	private AccountManager() {
		userId = ConfigManager.Instance().loadString("userId");
		userInfo.username = ConfigManager.Instance().loadString("userName");
		userInfo.iyubi = ConfigManager.Instance().loadString("zaldenixAmount");
	}

	/**
	 * The context is not used; the first call builds the instance from whatever ConfigManager
	 * holds at that moment.
	 */
	public static synchronized AccountManager Instace(Context context) {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	/** The stored name and password; null where none is stored. */
	public String[] getUserNameAndPwd() {
		return new String[] { ConfigManager.Instance().loadString("userName"),
				ConfigManager.Instance().loadString("userPwd") };
	}

	/** Signs in; callBack (may be null) is told the outcome on a worker thread. */
	public void login(final String userName, final String userPwd, final RequestCallBack callBack) {
		ClientSession.Instace().asynGetResponse(new LoginRequest(userName, userPwd), (response, request, cookie) -> {
			LoginResponse answer = (LoginResponse) response;
			// Any other result, including the empty string a missing field gives, counts as a
			// refusal and leaves stored state untouched.
			boolean success = "1".equals(answer.result);
			if (success) {
				ConfigManager.Instance().putString("userName", userName);
				ConfigManager.Instance().putString("userPwd", userPwd);
				ConfigManager.Instance().putString("userId", answer.uid);
				SettingConfig.Instance().setVip(answer.vip);
				SettingConfig.Instance().setZaldenixAmount(answer.iyubi);
				// A new object replaces the old one, so a screen still holding the previous
				// userInfo sees its old name and balance together.
				UserInfo info = new UserInfo();
				info.username = answer.username;
				info.iyubi = answer.iyubi;
				userInfo = info;
				userId = answer.uid;
				setLoginState(1);
			}
			if (callBack != null) {
				callBack.requestResult(success);
			}
		}, null, e -> {
			if (callBack != null) {
				callBack.requestResult(false);
			}
		});
	}

	public void setLoginState(int state) {
		ConfigManager.Instance().putInt("isLogin", state);
	}

	public boolean checkUserLogin() {
		return ConfigManager.Instance().loadInt("isLogin") == 1;
	}
}
