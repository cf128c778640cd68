/*
 * Builds a signed GET request that uploads one user's test records as a JSON string, with fixed
 * appId 220 and TestMode 1; UploadTestRecordResponse parses the reply.
 */
package com.zaldenix.toelflistening.protocol;

import android.util.Log;

import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.protocol.BaseJSONRequest;
import com.zaldenix.toelflistening.util.MD5;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTestRecordRequest extends BaseJSONRequest {
	public UploadTestRecordRequest(String jsonStr, String DeviceId, String appName, String uid) {
		// Any exception while building or logging the URL is swallowed; if it happens before
		// setAbsoluteURI, the URI stays unset.
		try {
			// The sign is the MD5 of uid + a fixed text + today's date as yyyy-MM-dd; uid,
			// DeviceId, appName and jsonStr are appended unencoded, so callers supply them ready
			// for a URL.
			setAbsoluteURI("http://daxue.zaldenix.com/ecollege/updateTestRecordNew.jsp?format=json"
					+ "&uid=" + uid 
					+ "&appId=220"
					+ "&TestMode=1"
					+ "&DeviceId=" + DeviceId 
					+ "&appName=" + appName
					+ "&sign=" + MD5.getMD5ofStr(uid + "zaldenixTest" + getCurTime())
					+ "&jsonStr=" + jsonStr);
			Log.e("uploadTestRecordToNet", "uploadTestRecordToNet:http://daxue.zaldenix.com/ecollege/updateTestRecordNew.jsp?format=json"
					+ "&uid=" + uid 
					+ "&appId=220"
					+ "&TestMod=1"
					+ "&DeviceId=" + DeviceId 
					+ "&appName=" 
					+ "&sign=" + MD5.getMD5ofStr(uid + "zaldenixTest" + getCurTime())
					+ "&jsonStr=" + jsonStr);
		} catch (Exception e) {
		}
	}
	/**
	 * Formats now as yyyy-MM-dd in the device's default time zone, so the sign changes once per
	 * local day.
	 */
	private String getCurTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(System.currentTimeMillis());
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new UploadTestRecordResponse();
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
		
	}

}
