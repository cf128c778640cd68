/*
 * Parses result and a data array from the top-level JSON object into MbText rows, one per entry,
 * reading numbers with optInt and imageName as text.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.protocol.BaseJSONResponse;
import com.zaldenix.toelflistening.entity.MbText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MbTextResponse extends BaseJSONResponse {
	public String result;
	public ArrayList<MbText> mbTextList = new ArrayList<MbText>();

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement) {
		if (headerElement == null) {
			return false;
		}
		// result is kept as a string here, unlike the int in BlogListResponse.
		result = headerElement.optString("result");
		JSONArray data = headerElement.optJSONArray("data");
		// The null check sits in the loop condition, so a missing array gives an empty list while
		// the parse still succeeds.
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			MbText mbText = new MbText();
			// optInt gives 0 for a missing or non-numeric field.
			mbText.id = item.optInt("id");
			mbText.PackId = item.optInt("PackId");
			mbText.TitleId = item.optInt("TitleId");
			mbText.seconds = item.optInt("seconds");
			mbText.imageName = item.optString("imageName");
			mbText.type = item.optInt("type");
			mbText.number = item.optInt("number");
			mbText.answer = item.optInt("answer");
			mbTextList.add(mbText);
		}
		return true;
	}
}
