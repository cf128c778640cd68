/*
 * GET request that reports a share for credits. uid, title number and srid go into the query as
 * given, along with a fixed appid, so callers must pass values that need no escaping. The reply is
 * read by AddCreditsResponse.
 */
package com.zaldenix.core.microclass.protocol;

import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.protocol.BaseJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Credits for sharing a title; srid says where it was shared. */
public class AddCreditsRequest extends BaseJSONRequest {
	public AddCreditsRequest(String uid, String titleNum, String srid) {
		setAbsoluteURI("http://app.zaldenix.com/credits/updateScore.jsp?srid=" + srid + "&uid=" + uid
				+ "&idindex=" + titleNum + "&appid=220");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new AddCreditsResponse();
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}
}
