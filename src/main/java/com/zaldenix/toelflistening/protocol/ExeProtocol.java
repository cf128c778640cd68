/*
 * Runs one request synchronously on a new thread and reports through ProtocolResponse: error on an
 * IOException, otherwise finish with the parsed response.
 */
package com.zaldenix.toelflistening.protocol;

import android.util.Log;

import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.core.common.protocol.BaseHttpRequest;
import com.zaldenix.core.common.protocol.BaseHttpResponse;

import java.io.IOException;

public class ExeProtocol {
	/** Runs the call on a new thread without a Looper; the callbacks run on that thread. */
	public static void exe(final BaseHttpRequest request, final ProtocolResponse protocolResponse) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BaseHttpResponse response;
				try {
					// Only IOException is caught; any other exception ends the thread without
					// calling either callback.
					response = ClientSession.Instace().syncGetResponse(request);
				} catch (IOException e) {
					Log.e("ExeProtocol", request.getAbsoluteURI(), e);
					protocolResponse.error();
					// Returns so that finish never follows error.
					return;
				}
				protocolResponse.finish(response);
			}
		}).start();
	}
}
