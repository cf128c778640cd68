/*
 * Reads result and the earned points from the top-level JSON object; the parse fails when there is
 * none.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.protocol.BaseJSONResponse;

import org.json.JSONObject;

public class UploadTestRecordResponse extends BaseJSONResponse {
	public String result;
	// the points the upload earned, "0" when none
	public String jiFen;

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement) {
		if (headerElement == null) {
			return false;
		}
		result = headerElement.optString("result");
		// The explicit default makes a missing jiFen read as 0 rather than empty text.
		jiFen = headerElement.optString("jiFen", "0");
		return true;
	}
}
