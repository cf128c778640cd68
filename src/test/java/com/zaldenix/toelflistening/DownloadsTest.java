package com.zaldenix.toelflistening;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaldenix.core.common.manager.AccountManager;
import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.multithread.DownloadProgressListener;
import com.zaldenix.multithread.FileDownloader;
import com.zaldenix.multithread.MultiThreadDownloadManager;
import com.zaldenix.stub.StubServer;
import com.zaldenix.toelflistening.entity.DownloadFile;
import com.zaldenix.toelflistening.listener.AppUpdateCallBack;
import com.zaldenix.toelflistening.listener.DownLoadStatueChangeListener;
import com.zaldenix.toelflistening.listener.OnFinishedListener;
import com.zaldenix.toelflistening.manager.DownloadManager;
import com.zaldenix.toelflistening.manager.VersionManager;
import com.zaldenix.toelflistening.util.Constant;
import com.zaldenix.toelflistening.util.CopyFileToSD;
import com.zaldenix.toelflistening.util.DownFile;
import com.zaldenix.toelflistening.util.FailOpera;
import com.zaldenix.toelflistening.util.ZipUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;

public class DownloadsTest extends HostTest {
	private static final String PACK_URL = "http://static.listening-audio.example/sounds/toefl/";
	private final List<String> calls = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() {
		StubServer.startOnce();
	}

	private void enQueue(int id, String url, File file) {
		MultiThreadDownloadManager.enQueue(app, id, url, file, 2, new DownloadProgressListener() {
			public void onDownloadStart(FileDownloader downloader, int id, int total) {
				calls.add("start " + total);
			}

			public void onProgressUpdate(int id, String url, int size) {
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
	public void packZipComesInTwoPartsAndUnzips() throws Exception {
		DownloadFile record = new DownloadFile();
		record.id = 2;
		record.downloadState = "start";
		DownloadManager.Instance().fileList.add(record);
		File zip = new File(Constant.APP_DATA_PATH + "audio/tpo2.zip");
		enQueue(2, PACK_URL + "tpo2.zip", zip);
		assertEquals(1, MultiThreadDownloadManager.DowningTaskNum());
		await(() -> calls.contains("complete") || calls.contains("error"));
		byte[] served = Files.readAllBytes(new File("stubs/data/files/sounds/toefl/tpo2.zip").toPath());
		assertEquals("[start " + served.length + ", complete]", calls.toString());
		assertArrayEquals(served, Files.readAllBytes(zip.toPath()));
		assertEquals("finish", record.downloadState);
		assertEquals(served.length, record.downloadSize);
		assertEquals(0, MultiThreadDownloadManager.DowningTaskNum());
		ZipUtil.upZipFile(zip, Constant.APP_DATA_PATH + "audio/TPO2/");
		assertTrue(new File(Constant.APP_DATA_PATH + "audio/TPO2/TPO2-1.mp3").isFile());
	}

	@Test
	public void missingFileIsReportedAsError() throws Exception {
		enQueue(3, PACK_URL + "none.zip", new File(Constant.APP_DATA_PATH + "audio/none.zip"));
		await(() -> calls.contains("error"));
		assertEquals("[error]", calls.toString());
		assertEquals(0, MultiThreadDownloadManager.DowningTaskNum());
	}

	@Test
	public void bundledAudioIsCopiedThenListenerCalled() throws Exception {
		new CopyFileToSD(app, "audio", Constant.APP_DATA_PATH + "audio", new OnFinishedListener() {
			public void onFinishedListener() {
				calls.add("finished " + new File(Constant.APP_DATA_PATH + "audio/TPO1/TPO1-1.mp3").length());
			}

			public void onErrorListener() {
				calls.add("error");
			}
		});
		long size = new File("src/main/assets/audio/TPO1/TPO1-1.mp3").length();
		assertEquals("[finished " + size + "]", calls.toString());
	}

	@Test
	public void loginKeepsTheAccountAndRefusesAWrongPassword() throws Exception {
		AccountManager account = AccountManager.Instace(app);
		account.login("demo", "wrong", ok -> calls.add("wrong " + ok));
		await(() -> calls.size() == 1);
		assertFalse(account.checkUserLogin());
		account.login("demo", "demo123", ok -> calls.add("right " + ok));
		await(() -> calls.size() == 2);
		assertEquals("[wrong false, right true]", calls.toString());
		assertTrue(account.checkUserLogin());
		assertEquals("demo", ConfigManager.Instance().loadString("userName"));
		assertEquals("demo", account.userInfo.username);
		assertNotNull(account.userId);
		assertArrayEquals(new String[] { "demo", "demo123" }, account.getUserNameAndPwd());
	}

	@Test
	public void newerVersionIsFetchedAndOpenedCurrentOneIsNot() throws Exception {
		VersionManager versions = VersionManager.Instace(app);
		assertEquals(20, versions.VERSION_CODE);
		AppUpdateCallBack callBack = new AppUpdateCallBack() {
			public void appUpdateBegin(String url) {
			}

			public void appUpdateSave(String version, String url) {
				calls.add(url);
			}

			public void appUpdateFaild() {
				calls.add("none");
			}
		};
		versions.checkNewVersion(versions.VERSION_CODE, callBack);
		await(() -> calls.size() == 1);
		versions.checkNewVersion(9999, callBack);
		await(() -> calls.size() == 2);
		assertEquals("none", calls.get(1));
		String dir = Constant.APP_DATA_PATH + "apk/";
		new DownFile(app, calls.get(0), dir, "toelfListening.apk", new DownLoadStatueChangeListener() {
			public boolean isPausedListener() {
				return false;
			}

			public void onStartListener(String name) {
			}

			public void onFinishedListener(String name) {
				FailOpera.Instace(app).openFile(dir + name);
			}

			public void onPausedListener(String name) {
			}

			public void onErrorListener(String name) {
				calls.add("error");
			}
		}, null).startDownLoadFile();
		await(() -> shadowOf(app).peekNextStartedActivity() != null || calls.contains("error"));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertTrue(new File(intent.getData().getPath()).length() > 0);
	}
}
