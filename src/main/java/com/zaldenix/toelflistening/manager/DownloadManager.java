/*
 * Holds one lazily created list of DownloadFile entries that FileDownloader finds by id and
 * updates; Instance is synchronized, while fileList is a plain ArrayList that FileDownloader
 * touches only on the main thread.
 */
package com.zaldenix.toelflistening.manager;

import com.zaldenix.toelflistening.entity.DownloadFile;

import java.util.ArrayList;

/**
 * The downloads under way; the downloader marks an entry "finish" when its file is complete.
 */
public class DownloadManager {
	private static DownloadManager instance;

	public ArrayList<DownloadFile> fileList = new ArrayList<DownloadFile>();

	public static synchronized DownloadManager Instance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}
}
