/*
 * GET request for sign-in whose whole input is in the query: the user name URL-encoded as UTF-8
 * and the password as its MD5 digest. The reply is read by a LoginResponse.
 */
package com.zaldenix.core.common.manager;

import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.protocol.BaseJSONRequest;
import com.zaldenix.toelflistening.util.MD5;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Sign-in; the password goes as its MD5. */
public class LoginRequest extends BaseJSONRequest {
	public LoginRequest(String userName, String userPwd) {
		try {
			setAbsoluteURI("http://api.zaldenix.com/user/login.jsp?username=" + URLEncoder.encode(userName, "UTF-8")
					+ "&password=" + MD5.getMD5ofStr(userPwd));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not reached in practice.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void fillBody(JSONObject jsonObject) {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new LoginResponse();
	}
}
