/*
 * Fetches one URL, passed through ClientSession.toServer, into fileDir/fileName on a new thread
 * that startDownLoadFile starts. Every report is posted to the main looper: onStartListener first,
 * then onPausedListener, or onFinishedListener with downLoadSuccess, or onErrorListener with
 * downLoadFaild. The listener's isPausedListener is asked on the download thread.
 */
package com.zaldenix.toelflistening.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.toelflistening.listener.DownLoadStatueChangeListener;
import com.zaldenix.toelflistening.listener.DownLoadStatusCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into fileDir/fileName on a thread of its own; the listener and the
 * callback (may be null) are called on the main looper.
 */
public class DownFile {
	private static final String TAG = "DownFile";
	/**
	 * Bound to the main looper whatever thread builds this, so every post lands on the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String url;
	private final String fileDir;
	private final String fileName;
	private final DownLoadStatueChangeListener listener;
	private final DownLoadStatusCallBack callBack;

	public DownFile(Context context, String url, String fileDir, String fileName,
			DownLoadStatueChangeListener listener, DownLoadStatusCallBack callBack) {
		this.url = url;
		this.fileDir = fileDir;
		this.fileName = fileName;
		this.listener = listener;
		this.callBack = callBack;
	}

	public void startDownLoadFile() {
		new Thread(this::download, TAG).start();
	}

	private void download() {
		mainHandler.post(() -> listener.onStartListener(fileName));
		File file = new File(fileDir, fileName);
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(ClientSession.toServer(url)).openConnection();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int count; (count = in.read(buffer)) > 0;) {
					// Pause is checked once per buffer. On pause the partly written file is left
					// in place, and the finally block still closes the streams.
					if (listener.isPausedListener()) {
						mainHandler.post(() -> listener.onPausedListener(fileName));
						return;
					}
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
				in.close();
				connection.disconnect();
			}
			// Posted only after the streams are closed, so the file is complete when the listener
			// and callback see it.
			mainHandler.post(() -> {
				listener.onFinishedListener(fileName);
				if (callBack != null) {
					callBack.downLoadSuccess(file.getPath());
				}
			});
		} catch (IOException e) {
			Log.e(TAG, url, e);
			mainHandler.post(() -> {
				listener.onErrorListener(fileName);
				if (callBack != null) {
					callBack.downLoadFaild(fileName);
				}
			});
		}
	}
}
