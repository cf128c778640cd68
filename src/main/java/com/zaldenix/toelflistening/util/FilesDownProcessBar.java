/*
 * Work begins as soon as the constructor runs; there is no separate start call. The loop stops at
 * the first pause or failure. Because files already present are skipped, a later instance picks up
 * where the last one ended. The percentage counts files completed out of files listed, not bytes.
 */
package com.zaldenix.toelflistening.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;

import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.toelflistening.entity.DownTest;
import com.zaldenix.toelflistening.listener.OnDownloadStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads a pack's sounds (the list onPreparedListener gives) one by one into audio/<pack>/,
 * skipping those already there, and shows the share done in percent on the bar.
 * onPreparedListener and isPausedListener are asked on the download thread; the other
 * listener calls and the bar run on the main looper.
 */
public class FilesDownProcessBar {
	private static final String TAG = "FilesDownProcessBar";
	private static final String SOUND_URL = "http://static.listening-audio.example/sounds/toefl/";
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ProgressBar progressBar;
	private final OnDownloadStateListener listener;

	public FilesDownProcessBar(Context context, ProgressBar progressBar, OnDownloadStateListener listener) {
		this.progressBar = progressBar;
		this.listener = listener;
		new Thread(this::downloadAll, TAG).start();
	}

	private void downloadAll() {
		ArrayList<DownTest> downTests = listener.onPreparedListener();
		int total = downTests.size();
		report(0, total);
		mainHandler.post(() -> listener.onStartListener(0));
		for (int done = 0; done < total; done++) {
			// This is the progress before the current file, and it is what a pause or an error
			// reports. Example: with 8 files, pausing before the fourth (done 3) reports 3*100/8 =
			// 37.
			final int progress = percent(done, total);
			if (listener.isPausedListener()) {
				mainHandler.post(() -> listener.onPausedListener(progress));
				return;
			}
			DownTest downTest = downTests.get(done);
			// The path and the URL both come from packName and sound. The URL uses the pack name
			// in lower case, while the folder keeps its original case.
			File file = new File(Constant.APP_DATA_PATH + "audio/" + downTest.packName + "/" + downTest.sound + ".mp3");
			try {
				// An existing file counts as done; its size is not checked.
				if (!file.exists()) {
					fetch(SOUND_URL + downTest.packName.toLowerCase() + "/" + downTest.sound + ".mp3", file);
				}
			} catch (IOException e) {
				Log.e(TAG, file.getPath(), e);
				file.delete(); // no half file that would count as downloaded
				mainHandler.post(() -> listener.onErrorListener(file.getPath(), progress));
				return;
			}
			report(done + 1, total);
		}
		// Always reports 100 at the end, including for an empty list.
		mainHandler.post(() -> listener.onFinishedListener(100));
	}

	private void report(int done, int total) {
		final int progress = percent(done, total);
		mainHandler.post(() -> {
			progressBar.setMax(100);
			progressBar.setProgress(progress);
		});
	}

	private static int percent(int done, int total) {
		// Integer division rounds down, so 100 is reached only when done equals total. An empty
		// list counts as complete.
		return total == 0 ? 100 : done * 100 / total;
	}

	private static void fetch(String url, File file) throws IOException {
		file.getParentFile().mkdirs();
		// CopyFileToSD.copy closes both streams, even when the transfer fails.
		CopyFileToSD.copy(new URL(ClientSession.toServer(url)).openStream(), new FileOutputStream(file));
	}
}
