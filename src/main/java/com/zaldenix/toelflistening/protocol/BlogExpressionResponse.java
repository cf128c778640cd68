/*
 * Response that accepts any reply: extractBody ignores the header and body and always reports
 * success.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.protocol.BaseJSONResponse;

import org.json.JSONObject;

public class BlogExpressionResponse extends BaseJSONResponse{

	public BlogExpressionResponse() {
	}
	@Override
	protected boolean extractBody(JSONObject headerEleemnt,
			String bodyElement) {
		return true;
	}

}
