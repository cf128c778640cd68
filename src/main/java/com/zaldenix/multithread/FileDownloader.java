/*
 * Fetches one URL, mapped through ClientSession, into a file sized to the full length up front,
 * with each part thread writing its own byte range at its own offset. run first probes the size,
 * creates the file and posts onDownloadStart, then starts the parts and joins them all before it
 * decides the outcome. The parts share the stopped flag, partError and the synchronized byte
 * counter; a part that fails sets stopped, so the others leave their read loops early. Whatever
 * the outcome, finally takes the task out of MultiThreadDownloadManager.
 */
package com.zaldenix.multithread;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.toelflistening.entity.DownloadFile;
import com.zaldenix.toelflistening.manager.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file in threadNum ranged parts (HTTP Range) written into one file.
 */
public class FileDownloader implements Runnable {
	private static final String TAG = "FileDownloader";
	/**
	 * Every listener call and every DownloadFile change goes through this handler, so they happen
	 * on the main thread in posting order.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final int id;
	private final String url;
	private final File saveFile;
	private final int threadNum;
	private final DownloadProgressListener listener;
	private int fileSize;
	private int downloadSize;
	/**
	 * Starts at -1 so the first progress call always reports, even when it still rounds to 0
	 * percent.
	 */
	private int reportedPercent = -1;
	/**
	 * Volatile because stop() and failing parts write it from other threads while the part loops
	 * read it.
	 */
	private volatile boolean stopped;
	private volatile IOException partError;

	FileDownloader(int id, String url, File saveFile, int threadNum, DownloadProgressListener listener) {
		this.id = id;
		this.url = url;
		this.saveFile = saveFile;
		// Clamped so that a zero or negative count still means one part; with 0 the block division
		// would throw.
		this.threadNum = Math.max(1, threadNum);
		this.listener = listener;
	}

	void stop() {
		stopped = true;
	}

	@Override
	public void run() {
		try {
			String target = ClientSession.toServer(url);
			fileSize = totalSize(target);
			saveFile.getParentFile().mkdirs();
			RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
			// Sizing the file first lets each part seek and write anywhere without waiting for
			// another.
			file.setLength(fileSize);
			file.close();
			mainHandler.post(() -> listener.onDownloadStart(this, id, fileSize));
			// Ceiling division: 10 bytes over 3 threads gives block 4 and the ranges 0-3, 4-7 and
			// 8-9.
			int block = (fileSize + threadNum - 1) / threadNum;
			Thread[] parts = new Thread[threadNum];
			for (int i = 0; i < threadNum; i++) {
				final int start = i * block;
				final int end = Math.min(fileSize, start + block) - 1;
				parts[i] = new Thread(() -> {
					try {
						// With more threads than bytes, the trailing ranges start past the end and
						// are skipped: 3 bytes over 5 threads gives block 1, and parts 3 and 4 get
						// start 3 > end 2.
						if (start <= end) {
							downloadPart(target, start, end);
						}
					} catch (IOException e) {
						partError = e;
						stopped = true;
					}
				}, TAG + "-" + id + "-" + i);
				parts[i].start();
			}
			// Joining every part before checking partError or stopped means the outcome is read
			// only after all writers have closed the file.
			for (Thread part : parts) {
				part.join();
			}
			// An error is checked before a stop, because a failing part also sets stopped.
			if (partError != null) {
				throw partError;
			}
			// A stop through removeTask leaves the partial file as it is and reports only
			// onDownloadStoped.
			if (stopped) {
				mainHandler.post(() -> listener.onDownloadStoped(id));
				return;
			}
			mainHandler.post(() -> {
				DownloadFile record = record();
				if (record != null) {
					record.downloadSize = fileSize;
					record.downloadState = "finish";
				}
				listener.onDownloadComplete(id, saveFile.getPath());
			});
		} catch (IOException | InterruptedException e) {
			Log.e(TAG, url, e);
			// Captured now because the lambda runs later; String.valueOf turns a null message into
			// the text null rather than passing null.
			final String message = String.valueOf(e.getMessage());
			mainHandler.post(() -> {
				DownloadFile record = record();
				if (record != null) {
					record.downloadState = "error";
					// A failed entry is also dropped from DownloadManager's list, which a stopped
					// one is not.
					DownloadManager.Instance().fileList.remove(record);
				}
				listener.onDownloadError(message);
			});
		} finally {
			// Runs on every path, a stop included, so the manager's task count drops once this
			// thread ends.
			MultiThreadDownloadManager.taskEnded(id, this);
		}
	}

	/** The size from a one-byte ranged request (Content-Range) or, without range support, Content-Length. */
	private int totalSize(String target) throws IOException {
		HttpURLConnection connection = open(target, "bytes=0-0");
		try {
			String range = connection.getHeaderField("Content-Range");
			// For a header such as bytes 0-0/5000, the text after the slash gives 5000.
			int size = range != null ? Integer.parseInt(range.substring(range.indexOf('/') + 1).trim())
					: connection.getContentLength();
			if (size <= 0) {
				throw new IOException("no size for " + target);
			}
			return size;
		} finally {
			connection.disconnect();
		}
	}

	private void downloadPart(String target, int start, int end) throws IOException {
		HttpURLConnection connection = open(target, "bytes=" + start + "-" + end);
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		try {
			// A 200 would carry the whole file rather than the range, and writing that at start
			// would run past the part, so only 206 is accepted.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("no ranged answer from " + target);
			}
			file.seek(start);
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			int left = end - start + 1;
			// Each read is capped at left so a part never writes past end; the loop ends on a
			// stop, end of stream or a filled range.
			for (int count; left > 0 && !stopped && (count = in.read(buffer, 0, Math.min(buffer.length, left))) > 0;) {
				file.write(buffer, 0, count);
				left -= count;
				progress(count);
			}
			in.close();
		} finally {
			file.close();
			connection.disconnect();
		}
	}

	private HttpURLConnection open(String target, String range) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		connection.setRequestProperty("Range", range);
		// getResponseCode sends the request, so HTTP errors surface here and callers receive a
		// connection that has already been answered.
		int code = connection.getResponseCode();
		if (code >= 400) {
			connection.disconnect();
			throw new IOException("HTTP " + code + " for " + target);
		}
		return connection;
	}

	/** Reports at each whole percent, so the main looper gets at most about a hundred updates. */
	private synchronized void progress(int count) {
		// Synchronized because every part thread adds to this one count.
		downloadSize += count;
		// Long arithmetic keeps downloadSize * 100 from overflowing int; 2,500 of 10,000 bytes
		// gives 25.
		int percent = (int) (downloadSize * 100L / fileSize);
		if (percent == reportedPercent) {
			return;
		}
		reportedPercent = percent;
		// Copied so the posted update carries the size at this moment, not a later one.
		final int size = downloadSize;
		mainHandler.post(() -> {
			DownloadFile record = record();
			if (record != null) {
				record.fileSize = fileSize;
				record.downloadSize = size;
			}
			listener.onProgressUpdate(id, url, size);
		});
	}

	/** The DownloadManager entry of this download (the adapters poll it). */
	private DownloadFile record() {
		// Called only inside posted lambdas, so fileList is always read on the main thread.
		for (DownloadFile file : DownloadManager.Instance().fileList) {
			if (file.id == id) {
				return file;
			}
		}
		return null;
	}
}
