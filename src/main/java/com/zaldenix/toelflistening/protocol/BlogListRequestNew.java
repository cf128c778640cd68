/*
 * Builds a blog page request like BlogListRequest, but with protocol 200064 and the sign placed
 * before the other parameters; BlogListResponseNew parses the reply and fillBody adds nothing.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.protocol.BaseJSONRequest;
import com.zaldenix.toelflistening.util.MD5;
import com.umeng.common.message.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogListRequestNew  extends BaseJSONRequest{
	private String id;
	private String pageNumber;
	private String pageCounts;
	public BlogListRequestNew(String id,String pageNumber, String pageCounts) {
		this.requestId = 0;
		this.id=id;
		this.pageNumber = pageNumber;
		this.pageCounts=pageCounts;
		
		StringBuffer sb = new StringBuffer();
		sb.append(ProtocolDef.REQUEST_URL);
		sb.append("?protocol=200064");
		// The sign still hashes "20006" + id + the fixed suffix, so it equals the sign
		// BlogListRequest sends for the same id.
		sb.append("&sign="+MD5.getMD5ofStr("20006"+this.id+"zaldenixV2"));
		// Parameters are concatenated without URL encoding, and a null argument appears as the
		// text "null".
		sb.append("&id="+id+"&pageNumber="+pageNumber+"&pageCounts="+pageCounts);
		setAbsoluteURI(sb.toString());
		Log.e("bloginterface", sb.toString());
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BlogListResponseNew();
	}

	@Override
	protected void fillBody(JSONObject jsonObject) throws JSONException {
		
	}

}
