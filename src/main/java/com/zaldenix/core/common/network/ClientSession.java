/*
 * Singleton that turns a BaseHttpRequest into a parsed BaseHttpResponse. syncGetResponse rewrites
 * the URI through toServer and percent-encodes it. It then does a GET with fixed timeouts and lets
 * the request's own response object parse the UTF-8 body. asynGetResponse runs the same steps on a
 * pool of daemon threads and reports to either the receiver or the error consumer, never both.
 */
package com.zaldenix.core.common.network;

import android.util.Log;

import com.zaldenix.core.common.protocol.BaseHttpRequest;
import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.toelflistening.util.CopyFileToSD;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Runs the app's server calls on worker threads.
 */
public class ClientSession {
	private static ClientSession instance;
	/**
	 * Daemon threads do not keep the process's JVM alive. The pool adds a thread per concurrent
	 * call and reuses idle ones.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "ClientSession");
		thread.setDaemon(true);
		return thread;
	});

	public static synchronized ClientSession Instace() {
		if (instance == null) {
			instance = new ClientSession();
		}
		return instance;
	}

	/**
	 * The one server setting: with the system property zaldenix.server set (e.g. http://127.0.0.1:8765),
	 * every call and download keeps its path and query and goes to that server.
	 */
	public static String toServer(String url) {
		String server = System.getProperty("zaldenix.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int hostStart = url.indexOf("://") + 3;
		int pathStart = url.indexOf('/', hostStart);
		return server + (pathStart < 0 ? "/" : url.substring(pathStart));
	}

	public void asynGetResponse(BaseHttpRequest request, IResponseReceiver receiver) {
		asynGetResponse(request, receiver, null, null);
	}

	/** startReceiver runs before the call, errorReceiver gets what made it fail. */
	public void asynGetResponse(final BaseHttpRequest request, final IResponseReceiver receiver,
			final Runnable startReceiver, final Consumer<Exception> errorReceiver) {
		executor.execute(() -> {
			if (startReceiver != null) {
				startReceiver.run();
			}
			BaseHttpResponse response;
			try {
				response = syncGetResponse(request);
			} catch (IOException e) {
				// Only IOException is caught here; a RuntimeException thrown by the request or the
				// parser ends the task without calling either receiver.
				Log.e("ClientSession", request.getAbsoluteURI(), e);
				if (errorReceiver != null) {
					errorReceiver.accept(e);
				}
				return;
			}
			receiver.onResponse(response, request, request.requestId);
		});
	}

	/** Non-ASCII characters percent-encoded as UTF-8, as Android's HTTP client sends them. */
	private static String ascii(String url) {
		StringBuilder sb = new StringBuilder();
		// ASCII bytes are non-negative and pass through unchanged. Every byte of a multi-byte
		// UTF-8 sequence is negative as a Java byte and becomes %XX, e.g. é (C3 A9) becomes
		// %C3%A9.
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			sb.append(b < 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
		}
		return sb.toString();
	}

	/** Makes the call on this thread. */
	public BaseHttpResponse syncGetResponse(BaseHttpRequest request) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(ascii(toServer(request.getAbsoluteURI()))).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			CopyFileToSD.copy(connection.getInputStream(), body);
			BaseHttpResponse response = request.createResponse();
			// A body the response cannot read is reported as an IOException, so it reaches
			// errorReceiver the same way a network failure does.
			if (!response.parse(body.toString("UTF-8"))) {
				throw new IOException("unreadable response from " + request.getAbsoluteURI());
			}
			return response;
		} finally {
			connection.disconnect();
		}
	}
}
