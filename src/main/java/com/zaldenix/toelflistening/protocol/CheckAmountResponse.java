/*
 * Reads result and amount as text from the XML body; the header is not used.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.network.xml.Utility;
import com.zaldenix.core.common.network.xml.kXMLElement;
import com.zaldenix.core.common.protocol.BaseXMLResponse;

public class CheckAmountResponse extends BaseXMLResponse {
	public String result;
	public String amount;

	@Override
	protected boolean extractBody(kXMLElement headerElement, kXMLElement bodyElement) {
		result = Utility.getSubTagContent(bodyElement, "result");
		amount = Utility.getSubTagContent(bodyElement, "amount");
		// Returns true whatever the tags held; only the field values show what came back.
		return true;
	}
}
