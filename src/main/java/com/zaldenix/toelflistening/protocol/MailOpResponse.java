/*
 * Reads the result and total tags from the XML body of a mail operation reply.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.network.xml.Utility;
import com.zaldenix.core.common.network.xml.kXMLElement;
import com.zaldenix.core.common.protocol.BaseXMLResponse;

public class MailOpResponse extends BaseXMLResponse
{
	public String result;
	public String total;

	@Override
	protected boolean extractBody(kXMLElement headerEleemnt, kXMLElement bodyElement)
	{
		this.result = Utility.getSubTagContent(bodyElement, "result");
		// Any exception while reading total is swallowed, leaving total null, and extractBody
		// still returns true.
		try{
			this.total = Utility.getSubTagContent(bodyElement, "total");
		}catch(Exception e){
			
		}
		return true;
	}
}
