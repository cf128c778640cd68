/*
 * Reads result and the two credit counts from the JSON object; absent fields read as 0, and a body
 * that is not an object fails the parse.
 */
package com.zaldenix.core.microclass.protocol;

import com.zaldenix.core.common.protocol.BaseJSONResponse;

import org.json.JSONObject;

/** result 200: credits added; 201: this title already earned them. */
public class AddCreditsResponse extends BaseJSONResponse {
	public int result;
	public int addcredit;
	public int totalcredit;

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement) {
		if (headerElement == null) {
			return false;
		}
		result = headerElement.optInt("result");
		addcredit = headerElement.optInt("addcredit");
		totalcredit = headerElement.optInt("totalcredit");
		return true;
	}
}
