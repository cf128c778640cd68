/*
 * A JSON request that puts titleid and packid into the query string and expects an MbTextResponse.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.protocol.BaseJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** The timed pictures and questions (MbText rows) of one course title. */
public class MbTextRequest extends BaseJSONRequest {
	public MbTextRequest(String titleid, String packid) {
		// The ids are appended as given, without URL encoding, so they must already be plain query
		// text.
		setAbsoluteURI("http://app.zaldenix.com/microclass/textApi.jsp?titleid=" + titleid + "&packid=" + packid);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new MbTextResponse();
	}

	/**
	 * No body: the ids travel in the URI.
	 */
	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}
}
