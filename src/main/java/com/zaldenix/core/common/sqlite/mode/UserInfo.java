/*
 * Plain holder for the signed-in user's name and balance, filled by AccountManager.
 */
package com.zaldenix.core.common.sqlite.mode;

public class UserInfo {
	public String username;
	/** The account balance. */
	public String iyubi;
}
