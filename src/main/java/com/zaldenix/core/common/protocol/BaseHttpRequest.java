/*
 * Subclasses set the URI in their constructor. requestId is handed back to the receiver as its
 * cookie, and createResponse supplies the object that parses the reply.
 */
package com.zaldenix.core.common.protocol;

/**
 * One call to a server: an HTTP GET of its absolute URI, answered by the response it creates.
 */
public abstract class BaseHttpRequest {
	public int requestId;
	private String absoluteURI;

	protected void setAbsoluteURI(String uri) {
		absoluteURI = uri;
	}

	public String getAbsoluteURI() {
		return absoluteURI;
	}

	public abstract BaseHttpResponse createResponse();
}
