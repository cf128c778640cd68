/*
 * Keeps a static map from download id to its running FileDownloader; every method is synchronized
 * on the class, so the map is read and changed by one thread at a time.
 */
package com.zaldenix.multithread;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

/**
 * Runs each download on its own thread; a task counts as downloading until it ends.
 */
public class MultiThreadDownloadManager {
	private static final HashMap<Integer, FileDownloader> tasks = new HashMap<Integer, FileDownloader>();

	public static synchronized void enQueue(Context context, int id, String url, File file, int threadNum,
			DownloadProgressListener listener) {
		FileDownloader downloader = new FileDownloader(id, url, file, threadNum, listener);
		// A second enQueue with the same id replaces the entry; the older downloader keeps running
		// but no longer counts.
		tasks.put(id, downloader);
		new Thread(downloader, "FileDownloader-" + id).start();
	}

	public static synchronized int DowningTaskNum() {
		return tasks.size();
	}

	/** Stops the task's download, if it still runs. */
	public static synchronized void removeTask(int id) {
		FileDownloader downloader = tasks.remove(id);
		if (downloader != null) {
			downloader.stop();
		}
	}

	static synchronized void taskEnded(int id, FileDownloader downloader) {
		// The identity check keeps an older task that ends late from removing a newer one queued
		// under the same id.
		if (tasks.get(id) == downloader) {
			tasks.remove(id);
		}
	}
}
