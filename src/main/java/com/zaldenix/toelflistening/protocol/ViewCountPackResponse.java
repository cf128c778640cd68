/*
 * Parses the raw reply body as JSON and keeps it, together with its ResultCode string, for the
 * caller.
 */
package com.zaldenix.toelflistening.protocol;

import android.util.Log;

import com.zaldenix.core.common.protocol.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewCountPackResponse extends BaseJSONResponse {
	
	public JSONObject jsonBody;
	public String ResultCode;
	public String responseString;
	
	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyString) {
		// A body that isn't valid JSON leaves jsonBody null, and a missing ResultCode leaves that
		// null too, yet true is always returned, so callers check both fields.
		try
		{
			jsonBody=new JSONObject(bodyString);
			Log.e("ViewCountPackResponse jsonBody",""+jsonBody);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// the body may not have been parsed
		if (jsonBody != null)
		{
			try
			{
				ResultCode=jsonBody.getString("ResultCode");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return true;
	}

}
