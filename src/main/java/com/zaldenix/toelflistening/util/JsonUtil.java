/*
 * Turns test records into a single JSON string, keeping the list order; an empty list gives an
 * empty datalist array.
 */
package com.zaldenix.toelflistening.util;

import com.zaldenix.toelflistening.entity.TestRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/** {"datalist":[one object per record]}, the form the test record upload takes. */
	public static String buildJsonForTestRecord(ArrayList<TestRecord> records) throws JSONException {
		JSONArray list = new JSONArray();
		for (TestRecord record : records) {
			JSONObject item = new JSONObject();
			// Some keys differ from the field names: testindex goes out as TestIndex and appName
			// as AppName. appId and IsUpload are not sent. A null field leaves its key out,
			// because JSONObject.put removes a key whose value is null.
			item.put("uid", record.uid);
			item.put("LessonId", record.LessonId);
			item.put("TestNumber", record.TestNumber);
			item.put("TestIndex", record.testindex);
			item.put("UserAnswer", record.UserAnswer);
			item.put("RightAnswer", record.RightAnswer);
			item.put("AnswerResult", record.AnswerResult);
			item.put("BeginTime", record.BeginTime);
			item.put("TestTime", record.TestTime);
			item.put("AppName", record.appName);
			list.put(item);
		}
		return new JSONObject().put("datalist", list).toString();
	}
}
