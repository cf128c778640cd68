/*
 * Base of reply parsers; ClientSession treats false from parse as an IOException.
 */
package com.zaldenix.core.common.protocol;

public abstract class BaseHttpResponse {
	/** Reads the body the server sent; false when it could not be read. */
	public abstract boolean parse(String body);
}
