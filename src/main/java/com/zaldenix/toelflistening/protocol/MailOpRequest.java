/*
 * Builds GET requests against the mail update endpoint: one constructor deletes a message by id,
 * the other inserts a comment addressed to another user. Every caller-supplied value passes
 * through encodeParam, while the group names and mod value are fixed in the query. MailOpResponse
 * parses the reply and the XML body is left empty.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.network.xml.XmlSerializer;
import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.core.common.protocol.BaseXMLRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MailOpRequest extends BaseXMLRequest
{
	/**
	 * Delete form: sends mod=delete with the encoded user id and message id.
	 */
	public MailOpRequest(String userid, String id)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://apps.zaldenix.com/voa/updateMail.jsp?");
		sb.append("userId=").append(encodeParam(userid));
		sb.append("&groupName=Zaldenix");
		sb.append("&mod=delete");
		sb.append("&id=").append(encodeParam(id));
		setAbsoluteURI(sb.toString());
	}

	/**
	 * Insert form: peopleID is sent as toUserId, alongside the sender's name, image source and
	 * comment text, with mod=insert.
	 */
	public MailOpRequest(String userid, String username, String comment, String imgsrc, String peopleID)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://apps.zaldenix.com/voa/updateMail.jsp?");
		sb.append("userId=").append(encodeParam(userid));
		sb.append("&groupName=Zaldenix");
		sb.append("&userName=").append(encodeParam(username));
		sb.append("&imgSrc=").append(encodeParam(imgsrc));
		sb.append("&toGroupName=Zaldenix");
		sb.append("&toUserId=").append(encodeParam(peopleID));
		sb.append("&comment=").append(encodeParam(comment));
		sb.append("&mod=insert");
		setAbsoluteURI(sb.toString());
	}

	/**
	 * String.valueOf turns null into the text "null", which is then URL-encoded as UTF-8, e.g. "a
	 * b&c" becomes "a+b%26c"; if the encoding is reported unsupported, the raw text is returned.
	 */
	private static String encodeParam(String value)
	{
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new MailOpResponse();
	}

	@Override
	protected void fillBody(XmlSerializer serializer)
			throws IOException
	{

	}
}
