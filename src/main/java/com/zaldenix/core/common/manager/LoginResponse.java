/*
 * Reads the sign-in answer from the JSON object. A missing field becomes an empty string, except
 * iyubi, which falls back to "0", and vip, which falls back to 0. A body that is not an object
 * fails the parse.
 */
package com.zaldenix.core.common.manager;

import com.zaldenix.core.common.protocol.BaseJSONResponse;

import org.json.JSONObject;

/** {"result":"1","uid","username","iyubi","vip"} when signed in, {"result":"0"} when refused. */
public class LoginResponse extends BaseJSONResponse {
	public String result;
	public String uid;
	public String username;
	public String iyubi;
	public int vip;

	@Override
	protected boolean extractBody(JSONObject json, String text) {
		if (json == null) {
			return false;
		}
		result = json.optString("result");
		uid = json.optString("uid");
		username = json.optString("username");
		iyubi = json.optString("iyubi", "0");
		vip = json.optInt("vip");
		return true;
	}
}
