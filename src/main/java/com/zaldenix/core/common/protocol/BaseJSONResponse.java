/*
 * Tries to parse the body once as a JSON object and hands both the object and the raw text to the
 * subclass. A reply that is not an object can still be read from the text.
 */
package com.zaldenix.core.common.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJSONResponse extends BaseHttpResponse {
	@Override
	public boolean parse(String body) {
		JSONObject json = null;
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
			// not an object: the subclass gets the text alone
		}
		return extractBody(json, body);
	}

	/** The body parsed as an object (null when it is none) and as the text it came in. */
	protected abstract boolean extractBody(JSONObject headerElement, String bodyElement);
}
