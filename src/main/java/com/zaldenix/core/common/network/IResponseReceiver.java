/*
 * Callback for asynGetResponse, called only with responses that parsed; failures go to the
 * separate error consumer.
 */
package com.zaldenix.core.common.network;

import com.zaldenix.core.common.protocol.BaseHttpRequest;
import com.zaldenix.core.common.protocol.BaseHttpResponse;

public interface IResponseReceiver {
	/** Called on the worker thread with the parsed response. */
	void onResponse(BaseHttpResponse response, BaseHttpRequest request, int rspCookie);
}
