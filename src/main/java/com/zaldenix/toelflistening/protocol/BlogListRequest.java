/*
 * Builds a GET request for a page of blog entries, putting every parameter in the query string so
 * fillBody adds nothing to the JSON body; BlogListResponse parses the reply.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.protocol.BaseJSONRequest;
import com.zaldenix.toelflistening.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogListRequest  extends BaseJSONRequest{
	private String id;
	private String pageNumber;
	private String pageCounts;
	/**
	 * id, pageNumber and pageCounts are appended as given, without URL encoding, and a null
	 * argument is sent as the text "null".
	 */
	public BlogListRequest(String id,String pageNumber, String pageCounts) {
		this.requestId = 0;
		this.id=id;
		this.pageNumber = pageNumber;
		this.pageCounts=pageCounts;
		
		StringBuffer sb = new StringBuffer();
		sb.append(ProtocolDef.REQUEST_URL).append("?platform=android").append("&format=json&protocol=20006");
		sb.append("&id=");
		sb.append(id);
		sb.append("&pageNumber=");
		sb.append(pageNumber);
		sb.append("&sign=");
		// The sign is the MD5 of "20006" + id + a fixed suffix; pageNumber and pageCounts are not
		// part of it, so requests for different pages of one id carry the same sign.
		sb.append(MD5.getMD5ofStr("20006"+this.id+"zaldenixV2"));
		sb.append("&pageCounts=");
		sb.append(pageCounts);
		setAbsoluteURI(sb.toString());
		System.out.println(sb.toString());
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BlogListResponse();
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
		
	}

}
