/*
 * Drives the listening screens (the Test list, the TitleBase player and FavTitle) under
 * Robolectric. setUp copies TPO1's audio into storage and registers every file with
 * ShadowMediaPlayer as 8000 ms long, so idleFor moves playback forward by virtual time. TPO2 has
 * no audio, so its playback fails. Before starting TitleBase, the tests fill the DataManager lists
 * the way the Test screen does, and they drain the main looper after each action because the
 * screens post their updates. Server-side checks compare against the list sizes taken before the
 * action.
 */
package com.zaldenix.toelflistening;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldenix.core.common.activity.Login;
import com.zaldenix.core.common.manager.AccountManager;
import com.zaldenix.core.me.activity.MeForAt;
import com.zaldenix.core.me.manager.ConfigManager;
import com.zaldenix.stub.StubServer;
import com.zaldenix.toelflistening.activity.FavTitle;
import com.zaldenix.toelflistening.activity.Test;
import com.zaldenix.toelflistening.activity.TitleBase;
import com.zaldenix.toelflistening.entity.TestRecord;
import com.zaldenix.toelflistening.manager.DataManager;
import com.zaldenix.toelflistening.setting.SettingConfig;
import com.zaldenix.toelflistening.sqlite.TpoDBHelper;
import com.zaldenix.toelflistening.sqlite.ZDBHelper;
import com.zaldenix.toelflistening.util.Constant;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class TitleScreenTest extends HostTest {
	private StubServer server;
	private ZDBHelper zdb;

	@Before
	public void setUp() throws Exception {
		server = StubServer.startOnce();
		// A test's own database helper, used to read titles, pending records and favourites next
		// to the screens.
		zdb = new ZDBHelper(app);
		// TPO1's audio, copied to storage as IniActivity does at start; TPO2 is not downloaded
		File dir = new File(Constant.APP_DATA_PATH + "audio/TPO1");
		dir.mkdirs();
		// The relative assets path needs the project root as the working directory; elsewhere
		// listFiles returns null and the loop throws.
		for (File f : new File("src/main/assets/audio/TPO1").listFiles()) {
			File to = new File(dir, f.getName());
			Files.copy(f.toPath(), to.toPath());
			// MediaInfo gives each file a duration of 8000 ms and no preparation delay, which is
			// why the seek bar's maximum is 8000.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(to.getPath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
		}
	}

	/** TitleBase started as Test starts it. */
	private ActivityController<TitleBase> open(String pack, int position) {
		// TitleBase reads these three DataManager lists, so they must be filled for the title at
		// this position before it starts.
		DataManager.Instance().titleInfoList = zdb.getTitleInfos(pack);
		// The title number picked at this position selects which answers and texts TpoDBHelper
		// loads.
		int titleNum = DataManager.Instance().titleInfoList.get(position).TitleNum;
		DataManager.Instance().anwserList = new TpoDBHelper(app).getAnswers(titleNum);
		DataManager.Instance().textList = new TpoDBHelper(app).getTexts(titleNum);
		// The pack name carries the same suffix that the Test screen shows in its title, for
		// example "TPO1试题".
		Intent intent = new Intent(app, TitleBase.class).putExtra("position", position).putExtra("packName", pack + "试题");
		// setup takes the activity through create, start and resume; the idle that follows runs
		// the work it posted.
		ActivityController<TitleBase> controller = Robolectric.buildActivity(TitleBase.class, intent).setup();
		idle();
		return controller;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int image(Activity a, int id) {
		// Compares the drawable by the resource id it was created from, which is how the play,
		// pause and favourite icons are told apart.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Line i of a text page. */
	private static TextView line(Activity a, int page, int i) {
		// A text page's first child is the group that holds one TextView per line.
		return (TextView) ((ViewGroup) ((ViewGroup) a.findViewById(page)).getChildAt(0)).getChildAt(i);
	}

	private static void tapWord(TextView view, String word) {
		Spanned text = (Spanned) view.getText();
		int at = text.toString().indexOf(word);
		// Clicks the first clickable span that covers the first letter of the word's first
		// occurrence, as a tap would.
		text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
		idle();
	}

	private static View question(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.title_tq_list);
		// Each call builds a new row from the adapter, so later checks see the current state of
		// the answers and explanations.
		return list.getAdapter().getView(i, null, list);
	}

	private static void choose(Activity a, int question, int option) {
		((ViewGroup) question(a, question).findViewById(R.id.question_options)).getChildAt(option).performClick();
	}

	@org.junit.Test
	public void packTitlesListedAndOneOpened() {
		DataManager.Instance().titleInfoList = zdb.getTitleInfos("TPO1");
		Test test = Robolectric.buildActivity(Test.class, new Intent().putExtra("packName", "TPO1")).setup().get();
		ListView list = (ListView) test.findViewById(R.id.test_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("TPO1试题", text(test, R.id.test_title));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Lecture: How Glaciers Move", text(row, R.id.test_item_name));
		// The row shows the title's question count and right-answer count from the database.
		assertEquals("共2题 答对0题", text(row, R.id.test_item_count));

		// The click must fill textList for title 102 before the Intent is used, which the next
		// lines check.
		list.performItemClick(row, 1, 1);
		Intent intent = shadowOf(test).getNextStartedActivity();
		assertEquals(102, DataManager.Instance().textList.get(0).TitleNum);
		TitleBase title = Robolectric.buildActivity(TitleBase.class, intent).setup().get();
		idle();
		assertEquals("Lecture: How Glaciers Move", text(title, R.id.title_base_title_text));
		assertEquals(R.drawable.button_pause, image(title, R.id.title_base_pause_start));
		assertEquals(8000, ((SeekBar) title.findViewById(R.id.title_base_seekbar)).getMax());
	}

	@org.junit.Test
	public void playPauseSeekWithTheTextFollowingAndTitlesChanging() {
		// Turns on swipes between titles, which the swipe checks at the end of this test rely on.
		ConfigManager.Instance().putBoolean("slideChangeQuestion", true);
		TitleBase a = open("TPO1", 0).get();
		SeekBar bar = (SeekBar) a.findViewById(R.id.title_base_seekbar);
		idleFor(3000);
		// After 3000 ms of virtual time, progress must have reached at least 2500, leaving room
		// for startup steps.
		assertTrue(bar.getProgress() >= 2500);
		assertTrue(line(a, R.id.title_tq_textpage, 0).getText().toString().startsWith("Librarian: They're on"));

		click(a, R.id.title_base_pause_start);
		assertEquals(R.drawable.button_play, image(a, R.id.title_base_pause_start));
		// While paused, two more seconds must leave the progress unchanged.
		int paused = bar.getProgress();
		idleFor(2000);
		assertEquals(paused, bar.getProgress());
		// Calls the listener directly, as a user drag to 6500 would, so the text jumps to the
		// sentence at that time.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 6500, true);
		idle();
		assertTrue(line(a, R.id.title_tq_textpage, 0).getText().toString().startsWith("Librarian: No, journals"));
		// From 6500, the previous-sentence button moves to the start of the sentence before, at
		// 1500.
		click(a, R.id.title_base_prev_sen);
		assertEquals(1500, bar.getProgress());
		assertTrue(line(a, R.id.title_tq_textpage, 0).getText().toString().startsWith("Student: Excuse me"));

		// full text: the current sentence is marked
		click(a, R.id.title_base_switch_mode);
		// The next-sentence button moves from 1500 back to 6500.
		click(a, R.id.title_base_next_sen);
		assertEquals(6500, bar.getProgress());
		// The current sentence's line is black and the others are not.
		assertEquals(Color.BLACK, line(a, R.id.title_t_textpage, 0).getCurrentTextColor());
		assertNotEquals(Color.BLACK, line(a, R.id.title_t_textpage, 3).getCurrentTextColor());
		click(a, R.id.title_base_switch_mode);
		// Three switches in all bring the flipper back to its first child.
		click(a, R.id.title_base_switch_mode);
		assertEquals(0, ((android.widget.ViewFlipper) a.findViewById(R.id.title_base_container)).getDisplayedChild());

		// The next button loads the second title and starts it playing.
		click(a, R.id.title_base_next);
		assertEquals("Lecture: How Glaciers Move", text(a, R.id.title_base_title_text));
		assertEquals(R.drawable.button_pause, image(a, R.id.title_base_pause_start));
		click(a, R.id.title_base_prev);
		// Two presses from the second title stop at the first; there is no wrap-around.
		click(a, R.id.title_base_prev);
		assertEquals("Conversation: A Library Question", text(a, R.id.title_base_title_text));

		// swipes change the title too, but not past the first or the last
		swipe(a, -150);
		// A leftward swipe on the first title leaves it unchanged.
		assertEquals("Conversation: A Library Question", text(a, R.id.title_base_title_text));
		swipe(a, 150);
		// Two rightward swipes stop at the last of the two titles.
		swipe(a, 150);
		assertEquals("Lecture: How Glaciers Move", text(a, R.id.title_base_title_text));
	}

	private static void swipe(Activity a, float dx) {
		View flipper = a.findViewById(R.id.title_base_container);
		View.OnTouchListener listener = shadowOf(flipper).getOnTouchListener();
		// Press at x 200 and release 10 ms later at 200 plus dx; a positive dx moves to the next
		// title.
		listener.onTouch(flipper, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
		listener.onTouch(flipper, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200 + dx, 300, 0));
		idle();
	}

	@org.junit.Test
	public void completionWithAutoNextMovesOn() {
		// Auto-next makes playback move to the next title after completion.
		SettingConfig.Instance().setAutoNextTitle(true);
		TitleBase a = open("TPO1", 0).get();
		// 8500 ms runs past the 8000 ms audio, so completion shows the play icon.
		idleFor(8500);
		assertEquals(R.drawable.button_play, image(a, R.id.title_base_pause_start));
		// After another 5000 ms the second title is loaded and playing.
		idleFor(5000);
		assertEquals("Lecture: How Glaciers Move", text(a, R.id.title_base_title_text));
		assertEquals(R.drawable.button_pause, image(a, R.id.title_base_pause_start));
	}

	@org.junit.Test
	public void answersScoredSavedAndSubmitted() throws Exception {
		ActivityController<TitleBase> c = open("TPO1", 0);
		TitleBase a = c.get();
		choose(a, 0, 1); // B, right
		choose(a, 1, 0); // A, wrong (C)
		// Each choice is stored at once as a pending record, before any submit.
		ArrayList<TestRecord> pending = zdb.getWillUploadTestRecord();
		assertEquals(2, pending.size());
		assertEquals("B", pending.get(0).UserAnswer);
		assertEquals(1, pending.get(0).AnswerResult);
		assertEquals(0, pending.get(1).AnswerResult);
		// Answers stay hidden until the commit button is pressed.
		assertEquals(View.GONE, question(a, 0).findViewById(R.id.question_answer).getVisibility());

		int before = server.testRecords.size();
		// Commit changes the button text, shows the answers and starts the upload of the pending
		// records.
		click(a, R.id.test_commit_button);
		assertEquals("不显示答案", text(a, R.id.test_commit_button));
		assertEquals(View.VISIBLE, question(a, 0).findViewById(R.id.question_answer).getVisibility());
		// Pending records empty only after the server has taken them; both reach it.
		await(() -> zdb.getWillUploadTestRecord().isEmpty());
		assertEquals(before + 2, server.testRecords.size());
		// TestNumber is the title number, 101, of the first pack title.
		assertEquals(101, server.testRecords.get(before).getInt("TestNumber"));
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("交卷成功"));

		// Destroying the activity writes the one right answer back into the title's RightNum.
		c.pause().stop().destroy();
		assertEquals(1, zdb.getTitleInfos("TPO1").get(0).RightNum);
	}

	@org.junit.Test
	public void analysisOnlyForVip() {
		TitleBase a = open("TPO1", 0).get();
		// Without VIP, a dialog appears; its positive button opens MeForAt and the explanation
		// stays hidden.
		click(a, R.id.btn_show_analysis);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MeForAt.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, question(a, 0).findViewById(R.id.question_explain).getVisibility());

		// SettingConfig reads the same stored isvip value, so this makes the user a VIP for the
		// second press.
		ConfigManager.Instance().putInt("isvip", 1);
		click(a, R.id.btn_show_analysis);
		assertTrue(text(question(a, 0), R.id.question_explain).startsWith("At the start the student"));
	}

	@org.junit.Test
	public void favouriteStarredListedAndRemoved() {
		ActivityController<TitleBase> c = open("TPO1", 1);
		// Stars the title at position 1, number 102, and the icon switches to the starred
		// drawable.
		click(c.get(), R.id.title_base_fav_title);
		assertEquals(R.drawable.fav_yes, image(c.get(), R.id.title_base_fav_title));
		c.pause().stop().destroy();
		// Destroying the activity must stop its phone state listening.
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(c.get().getSystemService(TelephonyManager.class)).getEventFlags());
		assertEquals(102, DataManager.Instance().favTitleInfoList.get(0).TitleNum);
		zdb.setFavoriteTitle(101, true);
		zdb.setFavoriteTitle(201, true);
		// Two more titles are starred directly in the database, one from each pack, and the list
		// is reloaded, so FavTitle shows three.
		DataManager.Instance().favTitleInfoList = zdb.getFavTitleInfos();

		FavTitle fav = Robolectric.buildActivity(FavTitle.class).setup().get();
		ListView list = (ListView) fav.findViewById(R.id.fav_question_list);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		Intent open = shadowOf(fav).getNextStartedActivity();
		assertEquals("TPO2", open.getStringExtra("packName"));
		// The Intent carries pack TPO2 and position 2, the tapped index in the favourites list.
		assertEquals(2, open.getIntExtra("position", -1));
		// back from the third favourite: its right answers go to 201 in the reloaded pack
		c = Robolectric.buildActivity(TitleBase.class, open).setup();
		idle();
		choose(c.get(), 0, 1);
		c.pause().stop().destroy();
		assertEquals(201, DataManager.Instance().titleInfoList.get(0).TitleNum);
		// Leaving the reopened title records the right answer on 201, the first title of the
		// reloaded TPO2 list.
		assertEquals(1, DataManager.Instance().titleInfoList.get(0).RightNum);

		click(fav, R.id.fav_question_edit);
		// Edit mode changes the button text; a tap in that mode removes the favourite from both
		// the list and the database.
		assertEquals("完成", text(fav, R.id.fav_question_edit));
		list.performItemClick(null, 0, 0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, zdb.getFavTitleInfos().size());
	}

	@org.junit.Test
	public void studyRecordsUploadedAfterNextAndFailure() throws Exception {
		int before = server.studyRecords.size();
		TitleBase a = open("TPO1", 0).get();
		click(a, R.id.title_base_next); // 101's record goes up, although 102 now plays
		// Moving on leaves exactly one pending study record, that of 101.
		assertEquals(1, zdb.getWillUploadStudyRecord().size());
		idleFor(1500);
		await(() -> zdb.getWillUploadStudyRecord().isEmpty());
		Map<String, String> sent = server.studyRecords.get(before);
		assertEquals("101", sent.get("TestNumber"));
		// The record is sent with TestNumber 101 and EndFlg "0".
		assertEquals("0", sent.get("EndFlg"));

		// TPO2 is not downloaded: playback fails, and that too ends a record
		open("TPO2", 0);
		// The failed TPO2 playback also leaves one pending record, later sent as 201.
		assertEquals(1, zdb.getWillUploadStudyRecord().size());
		idleFor(1500);
		await(() -> zdb.getWillUploadStudyRecord().isEmpty());
		assertEquals("201", server.studyRecords.get(before + 1).get("TestNumber"));
	}

	@org.junit.Test
	public void shareNeedsLoginThenCredits() throws Exception {
		TitleBase a = open("TPO1", 1).get();
		click(a, R.id.share);
		// Without a login, sharing opens Login instead.
		assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		AccountManager.Instace(app).login("demo", "demo123", null);
		// Logging in goes through the stub server, so the test waits until the account reports a
		// logged-in user.
		await(() -> AccountManager.Instace(app).checkUserLogin());
		click(a, R.id.share);
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享成功加5分"));
		click(a, R.id.share);
		// A second share of the same title gives a different, exact toast instead of the credit
		// toast.
		await(() -> "您已分享过啦，请换套试题！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@org.junit.Test
	public void tappedWordLookedUpAndKept() throws Exception {
		TitleBase a = open("TPO1", 0).get();
		View card = a.findViewById(R.id.title_base_wordcard);
		TextView sentence = line(a, R.id.title_tq_textpage, 0);
		// A tap shows the word card at once; the definition arrives later, so the test waits for
		// it.
		tapWord(sentence, "the");
		assertEquals(View.VISIBLE, card.getVisibility());
		await(() -> text(card, R.id.wordcard_def).startsWith("art. used before a noun"));
		// Saved words are stored per user name, so a name is set before adding and is used again
		// to read them back.
		ConfigManager.Instance().putString("userName", "demo");
		click(a, R.id.wordcard_add);
		assertEquals("the", zdb.getFavoriteWords("demo").get(0).Word);

		// A word with no entry gets the not-found text on the card.
		tapWord(sentence, "journals");
		await(() -> text(card, R.id.wordcard_def).equals("没有找到这个单词"));
		tapWord(sentence, "I'm");
		assertEquals(View.GONE, card.getVisibility());
		assertEquals("请选择一个英文单词", ShadowToast.getTextOfLatestToast());

		// Question text picks words through selection and the centre key, not through clickable
		// spans.
		pressWord((TextView) question(a, 0).findViewById(R.id.question_text), "student");
		assertEquals(View.VISIBLE, card.getVisibility());
		assertEquals("student", text(card, R.id.wordcard_word));
	}

	/** The word picked and pressed with the centre key, through the view's own key handling. */
	private static void pressWord(TextView view, String word) {
		// Measuring at width 480 with unspecified height, then laying out, gives the TextView a
		// text layout to work with before the key event.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, 480, view.getMeasuredHeight());
		int at = view.getText().toString().indexOf(word);
		// The selection spans exactly the word, and the centre key then acts on it.
		Selection.setSelection((Spannable) view.getText(), at, at + word.length());
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		idle();
	}
}
