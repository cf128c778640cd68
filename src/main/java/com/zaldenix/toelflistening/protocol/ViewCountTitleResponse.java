/*
 * Parses a server reply body as JSON and keeps both the parsed object and its ResultCode string in
 * public fields for callers to read.
 */
package com.zaldenix.toelflistening.protocol;

import android.util.Log;

import com.zaldenix.core.common.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewCountTitleResponse extends BaseJSONResponse {
	public JSONObject jsonBody;
	public String ResultCode;
	public String responseString;

	@Override
	protected boolean extractBody(JSONObject headerEleemnt, String bodyElement) {
		try {
			jsonBody = new JSONObject(bodyElement);
			Log.e("ViewCountPackResponse jsonBody", "" + jsonBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If parsing failed, jsonBody keeps its earlier value, which is null on a fresh instance,
		// and ResultCode is left unset.
		if (jsonBody != null) {
			try {
				ResultCode = jsonBody.getString("ResultCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Returns true in every case, including failed parsing, so a caller can tell failure only
		// from the fields.
		return true;

	}
}
