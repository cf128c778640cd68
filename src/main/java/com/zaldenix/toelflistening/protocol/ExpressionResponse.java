/*
 * Response whose extractBody ignores its input and always returns true, keeping no parsed data.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.protocol.BaseJSONResponse;

import org.json.JSONObject;

public class ExpressionResponse extends BaseJSONResponse{

	public ExpressionResponse() {
	}
	@Override
	protected boolean extractBody(JSONObject headerEleemnt,
			String bodyElement) {
		return true;
	}

}
