/*
 * Callback for a request: error on failure, finish with the parsed response.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.protocol.BaseHttpResponse;

public interface ProtocolResponse {
	public void error();
	public void finish(BaseHttpResponse bhr);
}
