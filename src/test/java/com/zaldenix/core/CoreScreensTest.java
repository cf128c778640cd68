/*
 * Robolectric tests for the account, VIP, saved-word and course screens, run against StubServer.
 * Each test drives activities the way a user would, with clicks and typed text. It then waits with
 * await for background work and idles the main looper, so posted UI changes are in place before it
 * asserts. The helpers fill and submit the login form, count MbText rows straight from
 * course.sqlite, and press a course's download button until no download runs.
 */
package com.zaldenix.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.core.common.activity.Login;
import com.zaldenix.core.common.manager.AccountManager;
import com.zaldenix.core.discover.activity.DiscoverForAt;
import com.zaldenix.core.me.activity.MeForAt;
import com.zaldenix.core.me.activity.NewVipCenterActivity;
import com.zaldenix.core.microclass.activity.MicroClassListActivity;
import com.zaldenix.multithread.MultiThreadDownloadManager;
import com.zaldenix.stub.StubServer;
import com.zaldenix.toelflistening.HostTest;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.adapter.MobClassContentAdapter;
import com.zaldenix.toelflistening.entity.CourseContent;
import com.zaldenix.toelflistening.entity.FavoriteWord;
import com.zaldenix.toelflistening.sqlite.CourseInfoHelper;
import com.zaldenix.toelflistening.sqlite.ZDBHelper;
import com.zaldenix.toelflistening.util.Constant;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class CoreScreensTest extends HostTest {

	@Before
	public void setUp() {
		// Runs before every test; a test that switches to failingServer calls startOnce again to
		// get the normal answers back.
		StubServer.startOnce();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Fills Login's fields and presses its button. */
	private static Login login(String name, String pwd) {
		// Each call builds a new Login, so a second login in the same test starts with empty
		// fields.
		Login login = Robolectric.setupActivity(Login.class);
		((EditText) login.findViewById(R.id.login_username)).setText(name);
		((EditText) login.findViewById(R.id.login_password)).setText(pwd);
		// The click only starts the login; callers wait for isFinishing or for a toast to see the
		// outcome.
		login.findViewById(R.id.login_btn_submit).performClick();
		return login;
	}

	private static long mbTextRows(int titleId) {
		// Opened read-only from the database file itself, so the count does not pass through the
		// app's helpers.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DATA_DIR + "/course.sqlite", null, SQLiteDatabase.OPEN_READONLY);
		long rows = DatabaseUtils.queryNumEntries(db, "MbText", "TitleId = ?", new String[] { String.valueOf(titleId) });
		db.close();
		return rows;
	}

	@Test
	public void meShowsTheAccountAfterLogin() throws Exception {
		ActivityController<MeForAt> controller = Robolectric.buildActivity(MeForAt.class).setup();
		MeForAt me = controller.get();
		// While logged out, the account block is hidden.
		assertEquals(View.GONE, me.findViewById(R.id.me_account).getVisibility());
		me.findViewById(R.id.me_btn_login).performClick();
		// Robolectric records a started activity without running it, so the test runs Login itself
		// next.
		assertEquals(Login.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

		Login login = login("demo", "demo123");
		// Login finishing is taken as a successful login.
		await(login::isFinishing);
		// Pausing and resuming makes MeForAt show the new login state.
		controller.pause().resume();
		assertEquals(View.GONE, me.findViewById(R.id.me_btn_login).getVisibility());
		assertEquals("demo", ((TextView) me.findViewById(R.id.me_username)).getText().toString());
		// The balance is read from AccountManager rather than hard-coded, so the test follows
		// whatever StubServer returns.
		String balance = AccountManager.Instace(me).userInfo.iyubi;
		// endsWith leaves room for a label before the number.
		assertTrue(((TextView) me.findViewById(R.id.me_balance)).getText().toString().endsWith(balance));

		me.findViewById(R.id.me_btn_vip).performClick();
		Intent vip = shadowOf(me).getNextStartedActivity();
		assertEquals(NewVipCenterActivity.class.getName(), vip.getComponent().getClassName());
		// The VIP button passes the user name and balance as the extras username and iyubi.
		assertEquals("demo", vip.getStringExtra("username"));
		assertEquals(balance, vip.getStringExtra("iyubi"));
	}

	@Test
	public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
		// An empty password is refused at once without a server call, so the toast is checked with
		// no wait.
		Login login = login("demo", "");
		assertEquals(login.getString(R.string.login_empty), toast());
		Login wrong = login("demo", "wrong");
		// A wrong password needs the server's answer, hence the wait for the login_fail toast.
		await(() -> wrong.getString(R.string.login_fail).equals(toast()));
		// A refused login leaves Login open and nobody logged in.
		assertFalse(wrong.isFinishing());
		assertFalse(AccountManager.Instace(wrong).checkUserLogin());
	}

	@Test
	public void vipCentreSaysTheUserHasNotPaid() throws Exception {
		// The intent is built by hand with the extras MeForAt sends.
		Intent intent = new Intent(app, NewVipCenterActivity.class).putExtra("username", "demo").putExtra("iyubi", "12");
		Activity vip = Robolectric.buildActivity(NewVipCenterActivity.class, intent).setup().get();
		assertEquals("demo", ((TextView) vip.findViewById(R.id.vip_username)).getText().toString());
		vip.findViewById(R.id.vip_btn_open).performClick();
		// The stub's answer for demo is the unpaid message.
		await(() -> vip.getString(R.string.vip_unpaid).equals(toast()));
	}

	@Test
	public void discoverListsTheUsersSavedWords() throws Exception {
		ActivityController<DiscoverForAt> controller = Robolectric.buildActivity(DiscoverForAt.class).setup();
		DiscoverForAt discover = controller.get();
		// While logged out, the login hint shows.
		assertEquals(View.VISIBLE, discover.findViewById(R.id.discover_login_hint).getVisibility());

		FavoriteWord word = new FavoriteWord();
		word.userName = "demo";
		word.Word = "lecture";
		word.pron = "ˈlektʃə";
		word.def = "a talk";
		// The word is saved for demo before the login, so the list can only have it from the
		// database.
		new ZDBHelper(app).saveFavoriteWord(word);
		// The method reference is bound to the Login that login() returns, so await polls that
		// activity.
		await(login("demo", "demo123")::isFinishing);
		controller.pause().resume();
		ListView list = discover.findViewById(R.id.discover_list);
		// Lets posted adapter work run before the rows are counted.
		ShadowLooper.idleMainLooper();
		// Exactly one row: the one word saved for demo.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("lecture", ((TextView) row.findViewById(R.id.discover_word)).getText().toString());
		assertEquals("a talk", ((TextView) row.findViewById(R.id.discover_def)).getText().toString());
	}

	/** Presses the first course's download button; once the download ends, the button shows again. */
	private static void download(ListView list) throws InterruptedException {
		View button = list.getChildAt(0).findViewById(R.id.RL_courseContent_download_state_pic);
		// A visible button before the press means no download is running.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// DowningTaskNum reaching 0 marks the end of the download, whether it succeeded or failed.
		await(() -> MultiThreadDownloadManager.DowningTaskNum() == 0);
		ShadowLooper.idleMainLooper();
		// The row is read again from the list after the looper has run, so the check sees its
		// current state.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.RL_courseContent_download_state_pic).getVisibility());
	}

	@Test
	public void aCourseIsDownloadedUnpackedAndItsTextStored() throws Exception {
		// The connection is set to Wi-Fi before the list loads.
		network(ConnectivityManager.TYPE_WIFI, 0);
		MicroClassListActivity activity = Robolectric.setupActivity(MicroClassListActivity.class);
		ListView list = activity.findViewById(R.id.microclass_list);
		ShadowLooper.idleMainLooper();
		// The first course's id names its zip, its unpack folder and the mp3 path used to block
		// unpacking.
		CourseContent course = (CourseContent) list.getAdapter().getItem(0);
		failingServer(); // a download that fails, then one that does not unpack: both can be tried again
		// First try: the failing server breaks the download off, and the button comes back.
		download(list);
		StubServer.startOnce();
		File blocked = new File(Constant.APP_DATA_PATH + "res/" + course.id + "/" + course.id + ".mp3");
		assertTrue(blocked.mkdirs()); // a folder where the zip's file goes
		// Second try: the zip downloads, but unpacking stops at the folder that stands where the
		// mp3 goes.
		download(list);
		// The zip is removed even though unpacking failed.
		assertFalse(new File(Constant.APP_DATA_PATH + "res/" + course.id + ".zip").exists());
		// Deleting the empty folder clears the way for the third try to unpack.
		blocked.delete();
		// Not pressed through download(), because after a success the row shows the play button
		// instead of the download button.
		list.getChildAt(0).findViewById(R.id.RL_courseContent_download_state_pic).performClick();

		CourseInfoHelper helper = new CourseInfoHelper(app);
		// IsDownload 1 on the first course content is taken as a completed download.
		await(() -> helper.getCourseContents().get(0).IsDownload == 1);
		String[] unpacked = new File(Constant.APP_DATA_PATH + "res/" + course.id + "/").list();
		// The unpack folder now has files, and the zip was removed after unpacking.
		assertTrue(unpacked.length > 0);
		assertFalse(new File(Constant.APP_DATA_PATH + "res/" + course.id + ".zip").exists());
		// The course text is stored separately, as MbText rows for the course's id.
		await(() -> mbTextRows(course.id) > 0);
		awaitNoThreadIn(MobClassContentAdapter.class.getName() + "$"); // the MbText answer's thread ends
		ShadowLooper.idleMainLooper();
		// Once that thread has ended and the looper has run, the row shows its play button.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.RL_courseContent_play_state_pic).getVisibility());
	}
}
