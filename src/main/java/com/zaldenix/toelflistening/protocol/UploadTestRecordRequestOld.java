/*
 * Builds an unsigned GET request that uploads test records as a JSON string, with format json and
 * appId 220; UploadTestRecordResponse parses the reply.
 */
package com.zaldenix.toelflistening.protocol;

import android.util.Log;

import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.protocol.BaseJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTestRecordRequestOld extends BaseJSONRequest{
	
	String format = "json";
	public UploadTestRecordRequestOld(String jsonStr, String DeviceId, String appName) {
		// Values are concatenated without URL encoding, so jsonStr must already be safe in a query
		// string; the URL is logged at debug level before being set.
		Log.d("RequestUpdateTestRecords", "http://daxue.zaldenix.com/ecollege/updateTestRecord.jsp?jsonStr="+jsonStr+"&format="+format+"&appName="+appName+"&appId=220&DeviceId="+DeviceId);
		setAbsoluteURI("http://daxue.zaldenix.com/ecollege/updateTestRecord.jsp?jsonStr="+jsonStr+"&format="+format+"&appName="+appName+"&appId=220&DeviceId="+DeviceId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new UploadTestRecordResponse();
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
		
	}

}
