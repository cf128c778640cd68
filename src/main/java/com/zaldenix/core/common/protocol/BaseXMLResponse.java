/*
 * Parses the body into a kXMLElement tree; text that is not XML fails the parse before the
 * subclass is called.
 */
package com.zaldenix.core.common.protocol;

import com.zaldenix.core.common.network.xml.kXMLElement;

public abstract class BaseXMLResponse extends BaseHttpResponse {
	@Override
	public boolean parse(String body) {
		kXMLElement root = kXMLElement.parse(body);
		return root != null && extractBody(root, root);
	}

	/** The responses here have no separate header: both are the root element. */
	protected abstract boolean extractBody(kXMLElement headerElement, kXMLElement bodyElement);
}
