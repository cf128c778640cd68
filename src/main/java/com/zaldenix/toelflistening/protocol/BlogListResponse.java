/*
 * Reads result and the data array of posts from the top-level JSON object, building one
 * BlogContent per entry with every field taken as a string.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.protocol.BaseJSONResponse;
import com.zaldenix.toelflistening.entity.BlogContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** result 251 means the list came. */
public class BlogListResponse extends BaseJSONResponse {
	public int result;
	/**
	 * Created with the response, so it is never null, even when data is absent.
	 */
	public ArrayList<BlogContent> blogList = new ArrayList<BlogContent>();

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement) {
		if (headerElement == null) {
			return false;
		}
		// optInt gives 0 when result is absent.
		result = headerElement.optInt("result");
		JSONArray data = headerElement.optJSONArray("data");
		// A missing data array leaves blogList empty and still returns true, so callers must check
		// result to know whether a list came.
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			BlogContent blog = new BlogContent();
			blog.blogid = item.optString("blogid");
			blog.subject = item.optString("subject");
			blog.message = item.optString("message");
			blog.username = item.optString("username");
			blog.uid = item.optString("uid");
			blog.dateline = item.optString("dateline");
			blog.viewnum = item.optString("viewnum");
			blog.replynum = item.optString("replynum");
			blog.pic = item.optString("pic");
			blogList.add(blog);
		}
		return true;
	}
}
