/*
 * Base endpoint URLs that the JSON requests extend with their own query strings.
 */
package com.zaldenix.toelflistening.protocol;

public class ProtocolDef {
	public final static String REQUEST_URL = "http://api.zaldenix.com.cn/v2/api.zaldenix";
	public final static String REQUEST_URL_WORD = "http://voa.zaldenix.com/voa/UnicomApi";
}
