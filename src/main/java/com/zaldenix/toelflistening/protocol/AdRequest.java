/*
 * A JSON request to a fixed ad endpoint with the app id in its query, answered by AdResponse.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.protocol.BaseJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** The welcome ad's configuration. */
public class AdRequest extends BaseJSONRequest {
	public AdRequest() {
		setAbsoluteURI("http://app.zaldenix.com/dev/getAdEntry.jsp?appId=220");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new AdResponse();
	}

	/**
	 * Adds nothing, since everything the server needs is in the URI.
	 */
	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}
}
