/*
 * Builds a GET request that reports one study session from a StudyRecordInfo, carrying every field
 * in the query string; UploadStudyRecordResponse parses the reply. The constructor picks one of
 * two URLs depending on whether a user answer was recorded, and signs the request with the current
 * date. fillBody adds nothing, since all data travels in the URL.
 */
package com.zaldenix.toelflistening.protocol;

import android.util.Log;

import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.protocol.BaseJSONRequest;
import com.zaldenix.toelflistening.entity.StudyRecordInfo;
import com.zaldenix.toelflistening.util.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadStudyRecordRequestNew extends BaseJSONRequest{
	
	private String sign;
	private SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");

	public UploadStudyRecordRequestNew(StudyRecordInfo sri) {
		String SysDate = dataFormat.format(System.currentTimeMillis());
		sign = sri.uid + sri.BeginTime + SysDate;
		// The first whitespace-separated token of LessonId becomes the sent LessonId, e.g. "12
		// Part A" gives "12"; a null LessonId throws here.
		String listenId = sri.LessonId.split("\\s+")[0];
		try {
			// With no UserAnswer the parameter is sent empty, otherwise it is URL-encoded like the
			// other text fields; a null BeginTime, EndTime, Lesson, Device or Score makes
			// URLEncoder throw NullPointerException, which the catch below does not handle.
			if (sri.UserAnswer == null) {
				// Lesson is encoded twice, so a space becomes "+" and then "%2B"; the sign is the
				// MD5 of uid + BeginTime + the current date as yyyy-MM-dd, taken from getCurTime
				// at build time.
				setAbsoluteURI("http://daxue.zaldenix.com/ecollege/updateStudyRecordNew.jsp?format=json"
								+ "&uid=" + sri.uid
								+ "&BeginTime=" + URLEncoder.encode(sri.BeginTime, "UTF-8")
								+ "&EndTime=" + URLEncoder.encode(sri.EndTime, "UTF-8")
								+ "&Lesson=" + URLEncoder.encode(URLEncoder.encode(sri.Lesson, "UTF-8"), "UTF-8")
								+ "&TestMode=1&TestWords=0&LessonId=" + listenId
								+ "&EndFlg=" + sri.EndFlg 
								+ "&platform=" + URLEncoder.encode(sri.Device,"UTF-8") 
								+ "&appName=ToelfListening"
								+ "&appId=" + sri.appId
								+ "&DeviceId=" + sri.DeviceId 
								+ "&TestNumber=" + sri.TestNumber
								+ "&UserAnswer="
								+ "&Score=" + URLEncoder.encode(sri.Score, "UTF-8") 
								+ "&sign=" + MD5.getMD5ofStr(sri.uid + sri.BeginTime + getCurTime()));
			} else {
				setAbsoluteURI("http://daxue.zaldenix.com/ecollege/updateStudyRecordNew.jsp?format=json"
								+ "&uid=" + sri.uid
								+ "&BeginTime=" + URLEncoder.encode(sri.BeginTime, "UTF-8")
								+ "&EndTime=" + URLEncoder.encode(sri.EndTime, "UTF-8")
								+ "&Lesson=" + URLEncoder.encode(URLEncoder.encode(sri.Lesson, "UTF-8"), "UTF-8")
								+ "&TestMode=1&TestWords=0&LessonId=" + listenId
								+ "&EndFlg=" + sri.EndFlg 
								+ "&platform=" + URLEncoder.encode(sri.Device,"UTF-8") 
								+ "&appName=ToelfListening"
								+ "&appId=" + sri.appId
								+ "&DeviceId=" + sri.DeviceId 
								+ "&TestNumber=" + sri.TestNumber
								+ "&UserAnswer=" + URLEncoder.encode(sri.UserAnswer, "UTF-8")
								+ "&Score=" + URLEncoder.encode(sri.Score, "UTF-8") 
								+ "&sign=" + MD5.getMD5ofStr(sri.uid + sri.BeginTime + getCurTime()));
			}
		} catch (UnsupportedEncodingException e) {
			// Only an unsupported encoding is caught; in that case the URI is never set and the
			// stack trace is printed.
			e.printStackTrace();
		}
	}

	/**
	 * Formats the current time as yyyy-MM-dd in the device's default time zone, logs it and
	 * returns a freshly formatted copy.
	 */
	private String getCurTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Log.e("UploadStudyRecordRequest", df.format(System.currentTimeMillis()));
		return df.format(System.currentTimeMillis());
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new UploadStudyRecordResponse();
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
		
	}
}
