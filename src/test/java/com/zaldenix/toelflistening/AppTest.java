/*
 * Each test starts with the stub server and a Wi-Fi network, drives screens with clicks and key
 * events, waits for background work with await and idles the main looper. It then checks views,
 * files, preferences and database rows. splashToMain and tab are package-level helpers that other
 * tests can reuse. failingServer is used to show that a failed download or upload leaves things
 * ready to try again.
 */
package com.zaldenix.toelflistening;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.core.discover.activity.DiscoverForAt;
import com.zaldenix.core.me.activity.MeForAt;
import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.core.microclass.activity.MicroClassListActivity;
import com.zaldenix.multithread.MultiThreadDownloadManager;
import com.zaldenix.stub.StubServer;
import com.zaldenix.toelflistening.activity.BlogList;
import com.zaldenix.toelflistening.activity.IniActivity;
import com.zaldenix.toelflistening.activity.Main;
import com.zaldenix.toelflistening.activity.TestLib;
import com.zaldenix.toelflistening.entity.PackInfo;
import com.zaldenix.toelflistening.entity.StudyRecordInfo;
import com.zaldenix.toelflistening.entity.TestRecord;
import com.zaldenix.toelflistening.sqlite.ZDBHelper;
import com.zaldenix.toelflistening.util.Constant;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app as one whole: the splash, Main's tabs, the test library, start-up sync, update and ad. */
public class AppTest extends HostTest {
	/**
	 * Kept so a test can read the records the stub received.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.startOnce();
		// Every test starts on Wi-Fi; a test that needs another network sets it itself.
		network(ConnectivityManager.TYPE_WIFI, 0);
	}

	/** Runs the splash as a user sees it; returns the Main it opens. */
	static Main splashToMain(HostTest test) throws Exception {
		IniActivity splash = Robolectric.buildActivity(IniActivity.class).setup().get();
		// Moves the main looper's clock forward 3 seconds, so work the splash scheduled within
		// that time runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> splash.isFinishing());
		// Robolectric records started activities without running them, so Main is built from the
		// recorded intent.
		Intent intent = shadowOf(test.app).getNextStartedActivity();
		assertEquals(Main.class.getName(), intent.getComponent().getClassName());
		Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
		// Runs what Main posted during setup.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static Activity tab(Main main) {
		// The id "0" gives whichever tab activity is current; the tab test reads a different
		// screen through it after each click.
		return main.getLocalActivityManager().getActivity("0");
	}

	@Test
	public void splashWritesDefaultsCopiesAudioAndOpensMainWithTheTestLibrary() throws Exception {
		Main main = splashToMain(this);
		// firstLoad 1 and slideChangeQuestion true are written by the splash.
		assertEquals(1, ConfigManager.Instance().loadInt("firstLoad"));
		assertTrue(ConfigManager.Instance().loadBoolean("slideChangeQuestion"));
		// TPO1's audio is copied under APP_DATA_PATH and tpo.sqlite into DATA_DIR.
		assertTrue(new File(Constant.APP_DATA_PATH + "audio/TPO1/TPO1-1.mp3").exists());
		assertTrue(new File(DATA_DIR, "tpo.sqlite").exists());
		ListView packs = tab(main).findViewById(R.id.testlib_list);
		// Two packs, TPO1 and TPO2.
		assertEquals(2, packs.getAdapter().getCount());
		View tpo1 = packs.getAdapter().getView(0, null, packs);
		View tpo2 = packs.getAdapter().getView(1, null, packs);
		// The isuse block is hidden on TPO1 and shown on TPO2, which is not downloaded yet;
		// downloadingAPackUnlocksIt sees it disappear after the download.
		assertEquals(View.GONE, tpo1.findViewById(R.id.testlib_in_linearlayout_isuse).getVisibility());
		assertEquals(View.VISIBLE, tpo2.findViewById(R.id.testlib_in_linearlayout_isuse).getVisibility());
	}

	@Test
	public void theSplashOpensMainWithoutStorageAndWhenTheAudioCopyFails() throws Exception {
		// Without mounted storage the splash must still reach Main.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		splashToMain(this);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(new File(Constant.APP_DATA_PATH + "audio").createNewFile()); // a file where the folder goes
		// Copying into audio fails because audio is a file, and Main still opens.
		splashToMain(this);
	}

	@Test
	public void eachTabOpensItsScreenAndBackOnceOnlyWarns() throws Exception {
		// Built directly, with no splash; the first tab is the test library.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(tab(main) instanceof TestLib);
		// tabs, screens and labels line up by index: the tab button, the screen it must show, and
		// the label that must turn blue1.
		int[] tabs = { R.id.main_navigate_mobile_class, R.id.main_navigate_blog, R.id.main_navigate_fav_word,
				R.id.main_navigate_set, R.id.main_navigate_testlib };
		Class<?>[] screens = { MicroClassListActivity.class, BlogList.class, DiscoverForAt.class, MeForAt.class,
				TestLib.class };
		int[] labels = { R.id.tv_micclass, R.id.tv_blog, R.id.tv_discover, R.id.tv_me, R.id.tv_lib };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertTrue(screens[i].getSimpleName(), screens[i].isInstance(tab(main)));
			assertEquals(app.getColor(R.color.blue1), ((TextView) main.findViewById(labels[i])).getCurrentTextColor());
		}
		// The last click chose the test library, so the me label is back to gray1 and only the
		// chosen label is blue.
		assertEquals(app.getColor(R.color.gray1), ((TextView) main.findViewById(R.id.tv_me)).getCurrentTextColor());
		// The first back press only warns with a toast and leaves Main open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void downloadingAPackUnlocksIt() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView packs = tab(main).findViewById(R.id.testlib_list);
		// Row 1 is TPO2, the pack that is not downloaded yet.
		View row = packs.getAdapter().getView(1, null, packs);
		// With no active network the press only shows a toast.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		row.findViewById(R.id.testlib_in_download_button).performClick();
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
		network(ConnectivityManager.TYPE_WIFI, 0);
		failingServer(); // the download breaks off after it started: the pack can be downloaded again
		row.findViewById(R.id.testlib_in_download_button).performClick();
		// Waits for the broken download to end, then runs the posted UI work.
		await(() -> MultiThreadDownloadManager.DowningTaskNum() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		StubServer.startOnce();
		// The same row is pressed again; the failure left it ready for another try.
		row.findViewById(R.id.testlib_in_download_button).performClick();
		// DownloadState 1 on the second PackInfo marks the pack as downloaded.
		await(() -> new ZDBHelper(app).getPackInfos().get(1).DownloadState == 1);
		PackInfo tpo2 = new ZDBHelper(app).getPackInfos().get(1);
		assertEquals("TPO2", tpo2.PackName);
		assertTrue(new File(Constant.APP_DATA_PATH + "audio/TPO2/TPO2-2.mp3").exists());
		// Binding the old row again through getView shows the new state.
		row = packs.getAdapter().getView(1, row, packs);
		assertEquals(View.GONE, row.findViewById(R.id.testlib_in_linearlayout_isuse).getVisibility());
	}

	@Test
	public void aPackStillDownloadingIsDrawnWithoutAskingForAnotherDraw() throws Exception {
		// Puts pack "2" in state 2, which its row draws with a progress bar.
		new ZDBHelper(app).setDownloadState("2", 2);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView packs = tab(main).findViewById(R.id.testlib_list);
		// An array, so the anonymous observer can change the count.
		int[] changes = { 0 };
		packs.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		View tpo2 = packs.getAdapter().getView(1, null, packs);
		assertEquals(View.VISIBLE, tpo2.findViewById(R.id.testlib_in_download_progress).getVisibility());
		// Drawing the row must not report a data change, since that would cause another draw.
		assertEquals(0, changes[0]);
	}

	@Test
	public void pendingRecordsAreUploadedWhenMainStarts() throws Exception {
		ZDBHelper helper = new ZDBHelper(app);
		// A study record and a test record with uid app-sync, both saved as waiting to upload.
		StudyRecordInfo study = new StudyRecordInfo();
		study.uid = "app-sync";
		study.appId = "220";
		study.BeginTime = "2026-12-01 10:00:00";
		study.EndTime = "2026-12-01 10:05:00";
		study.Lesson = "托福听力";
		study.LessonId = "1";
		study.Device = "host";
		study.DeviceId = "mac";
		study.TestNumber = "101";
		study.EndFlg = "0";
		helper.saveStudyRecord(study);
		TestRecord test = new TestRecord();
		test.uid = "app-sync";
		test.TestNumber = 101;
		test.testindex = 1;
		test.TestTime = "2026-12-01 10:06:00";
		helper.saveTestRecord(test);
		failingServer(); // the uploads fail: the records stay pending
		Robolectric.buildActivity(Main.class).setup();
		// Runs 2 seconds of looper time so Main's start-up upload runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The failed uploads leave one pending record of each kind.
		assertEquals(1, helper.getWillUploadStudyRecord().size());
		assertEquals(1, helper.getWillUploadTestRecord().size());
		StubServer.startOnce();
		// A second Main with the normal server uploads both records.
		Robolectric.buildActivity(Main.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(() -> helper.getWillUploadStudyRecord().isEmpty() && helper.getWillUploadTestRecord().isEmpty());
		// The stub received the app-sync uid among both its study records and its test records.
		assertTrue(server.studyRecords.stream().anyMatch(r -> "app-sync".equals(r.get("uid"))));
		assertTrue(server.testRecords.stream().anyMatch(r -> "app-sync".equals(r.optString("uid"))));
	}

	@Test
	public void aNewerVersionIsOfferedAndItsApkFetchedAndOpened() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		// The stub offers a newer version, so Main shows an update dialog.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting starts the apk download.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			// When the download is done, an activity is started for the apk's package-archive
			// type.
			return next != null && "application/vnd.android.package-archive".equals(next.getType());
		});
		// The apk is saved as apk/toelfListening.apk under APP_DATA_PATH.
		assertTrue(new File(Constant.APP_DATA_PATH + "apk/toelfListening.apk").length() > 0);
	}

	@Test
	public void theWelcomeAdIsSavedAndShownByTheNextSplash() throws Exception {
		// A UMTS mobile connection; the ad is fetched on it as well.
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		splashToMain(this);
		// File collapses the doubled separator this path has after APP_DATA_PATH.
		File ad = new File(Constant.APP_DATA_PATH + "/ad/ad.jpg");
		// Both ad.jpg and base.jpg have to be written.
		await(() -> ad.exists() && new File(Constant.APP_DATA_PATH + "/ad/base.jpg").exists());
		awaitNoThreadIn(Main.class.getName() + "$"); // the ad answer's thread ends
		// A new splash loads the saved ad into R.id.ad as a bitmap.
		IniActivity splash = Robolectric.buildActivity(IniActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ImageView shown = splash.findViewById(R.id.ad);
		assertTrue(shown.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void theQqButtonSaysSoWhenNoAppTakesTheLink() throws Exception {
		// With checkActivities on, starting an activity that no app handles throws, as it does on
		// a device, and nothing here handles the QQ link.
		shadowOf(app).checkActivities(true);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		tab(main).findViewById(R.id.btn_qq).performClick();
		// The button reports this with a toast instead of failing.
		assertEquals("您的设备尚未安装QQ客户端", ShadowToast.getTextOfLatestToast());
	}
}
