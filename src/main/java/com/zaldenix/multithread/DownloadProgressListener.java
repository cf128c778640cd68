/*
 * Callbacks a FileDownloader posts: the start with the downloader and total size, progress as
 * bytes so far, completion with the save path, an error message, or a stop.
 */
package com.zaldenix.multithread;

/**
 * What a download reports; every call comes on the main looper.
 */
public interface DownloadProgressListener {
	void onDownloadStart(FileDownloader fileDownloader, int id, int fileTotalSize);

	void onProgressUpdate(int id, String url, int fileDownloadSize);

	void onDownloadComplete(int id, String savePath);

	void onDownloadError(String errorMessage);

	void onDownloadStoped(int id);
}
