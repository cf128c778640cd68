/*
 * XML request to the payment check endpoint that carries only the user id in its URL;
 * CheckAmountResponse parses the reply.
 */
package com.zaldenix.toelflistening.protocol;

import android.util.Log;

import com.zaldenix.core.common.network.xml.XmlSerializer;
import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.protocol.BaseXMLRequest;

import java.io.IOException;

public class CheckAmountRequest extends BaseXMLRequest {
/**
 * 检查支付
 * @param uid
 */
	public CheckAmountRequest( String uid) {
		// uid is appended without encoding, so a null uid is sent as the literal text "null".
		StringBuffer sb = new StringBuffer();
		sb.append("http://app.zaldenix.com/pay/checkApi.jsp?userId=").append(uid);
		setAbsoluteURI(sb.toString());
		Log.e("check", sb.toString());
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new CheckAmountResponse();
	}

	@Override
	protected void fillBody(XmlSerializer serializer) throws IOException {
		
	}
}
