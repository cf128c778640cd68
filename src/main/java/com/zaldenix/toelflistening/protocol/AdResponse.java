/*
 * Takes the two picture times and their URLs from the top-level JSON object of the reply.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.protocol.BaseJSONResponse;

import org.json.JSONObject;

/** Times are yyyy-MM-dd; a field the answer lacks is "". */
public class AdResponse extends BaseJSONResponse {
	public String adPicTime;
	public String adPicUrl;
	public String basePicTime;
	public String basePicUrl;

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement) {
		// Without a JSON object there is nothing to read, so the parse fails.
		if (headerElement == null) {
			return false;
		}
		adPicTime = headerElement.optString("adPicTime");
		adPicUrl = headerElement.optString("adPicUrl");
		basePicTime = headerElement.optString("basePicTime");
		basePicUrl = headerElement.optString("basePicUrl");
		return true;
	}
}
