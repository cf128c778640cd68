/*
 * Keeps only the result string from the top-level JSON object; without that object the parse
 * fails.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.protocol.BaseJSONResponse;

import org.json.JSONObject;

public class UploadStudyRecordResponse extends BaseJSONResponse {
	public String result;

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement) {
		if (headerElement == null) {
			return false;
		}
		result = headerElement.optString("result");
		return true;
	}
}
