/*
 * Checks the multi-thread download manager and the version check against the shared stub server.
 * Every listener callback appends a short entry to one list, the test drains the main looper
 * through await until the awaited entry shows up, and then it compares the whole list, so any
 * extra callback also fails the test.
 */
package com.zaldenix.toelflistening;

import static org.junit.Assert.*;

import android.os.Looper;

import com.zaldenix.multithread.DownloadProgressListener;
import com.zaldenix.multithread.FileDownloader;
import com.zaldenix.multithread.MultiThreadDownloadManager;
import com.zaldenix.stub.StubServer;
import com.zaldenix.toelflistening.listener.AppUpdateCallBack;
import com.zaldenix.toelflistening.manager.VersionManager;
import com.zaldenix.toelflistening.util.Constant;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;

public class DownloadsTest extends HostTest {
	private static final String PACK_URL = "http://static.listening-audio.example/sounds/toefl/";
	/**
	 * A copy-on-write list lets listener calls add entries from any thread while the test thread
	 * reads the list with contains and toString.
	 */
	private final List<String> calls = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() {
		StubServer.startOnce();
	}

	private void enQueue(int id, String url, File file) {
		// Every call registers a new listener that writes into the same calls list, so a test sees
		// the entries from all of its downloads together.
		MultiThreadDownloadManager.enQueue(app, id, url, file, 2, new DownloadProgressListener() {
			public void onDownloadStart(FileDownloader downloader, int id, int total) {
				// The total goes into the entry, so a start shows up in the list as "start "
				// followed by that number.
				calls.add("start " + total);
			}

			public void onProgressUpdate(int id, String url, int size) {
				// The assertion runs inside the callback, so progress reported from a thread other
				// than the main one fails there.
				assertSame(Looper.getMainLooper(), Looper.myLooper());
			}

			public void onDownloadComplete(int id, String path) {
				calls.add("complete");
			}

			public void onDownloadError(String message) {
				calls.add("error");
			}

			public void onDownloadStoped(int id) {
			}
		});
	}

	@Test
	public void missingFileIsReportedAsError() throws Exception {
		enQueue(3, PACK_URL + "none.zip", new File(Constant.APP_DATA_PATH + "audio/none.zip"));
		await(() -> calls.contains("error"));
		// Comparing the whole list requires that the error was the only callback: no "start" or
		// "complete" entry came before it.
		assertEquals("[error]", calls.toString());
		// After the error, the manager must count no running download task.
		assertEquals(0, MultiThreadDownloadManager.DowningTaskNum());
	}

	@Test
	public void theNewestVersionGetsNoOffer() throws Exception {
		// A very high current version is passed, so the check is expected to call appUpdateFaild
		// and not offer an update url.
		VersionManager.Instace(app).checkNewVersion(9999, new AppUpdateCallBack() {
			public void appUpdateBegin(String url) {
			}

			public void appUpdateSave(String version, String url) {
				calls.add(url);
			}

			public void appUpdateFaild() {
				calls.add("none");
			}
		});
		// The test waits for exactly one callback, and the assertion then requires it to be the
		// failure and not a saved url.
		await(() -> calls.size() == 1);
		assertEquals("[none]", calls.toString());
	}
}
