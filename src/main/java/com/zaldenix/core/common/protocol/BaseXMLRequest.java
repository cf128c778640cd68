/*
 * Base of XML calls; as with JSON requests, ClientSession sends only the URI, never a body.
 */
package com.zaldenix.core.common.protocol;

import com.zaldenix.core.common.network.xml.XmlSerializer;

import java.io.IOException;

public abstract class BaseXMLRequest extends BaseHttpRequest {
	/** An XML body; the requests here are GETs and send none. */
	protected abstract void fillBody(XmlSerializer serializer) throws IOException;
}
