/*
 * Robolectric tests of the blog list against the shared StubServer. They check the list, the
 * SQLite cache through BlogHelper, the query strings the server logged and the pull header's
 * height. visit() takes BlogList to resumed, and await() then pumps the main looper until the
 * waiting dialog has closed and the client's worker pool is idle. drag() sends the gestures, and
 * headerHeight() lays the list out so the header can be measured.
 */
package com.zaldenix.toelflistening.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.stub.StubServer;
import com.zaldenix.toelflistening.HostTest;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.entity.BlogContent;
import com.zaldenix.toelflistening.manager.DataManager;
import com.zaldenix.toelflistening.sqlite.BlogHelper;
import com.zaldenix.toelflistening.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

public class BlogListTest extends HostTest {
	private StubServer server;

	@Before
	public void setUp() {
		// Starts the server only on the first test of the JVM and points the app at it through a
		// system property; later tests share the server and its request log.
		server = StubServer.startOnce();
		// Universal Image Loader ignores init() on an instance that is already set up, so it is
		// destroyed first to bind the loader to this test's application.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
	}

	@Test
	public void firstVisitLoadsAndCachesThenScrollAndPullAskAgain() throws Exception {
		ListView list = list(visit());
		// stubs/data/blogs.json holds 4 posts, newest 3004
		assertEquals(5, list.getCount());
		// Position 0 is the pull header, so the four posts make a count of 5 and the newest sits
		// at position 1.
		assertEquals("3004", ((BlogContent) list.getItemAtPosition(1)).blogid);
		assertEquals("3001", new BlogHelper(app).getBlogs(0, 0, 1).get(3).blogid);
		assertTrue(lastBlogRequest().endsWith("pageCounts=15"));
		assertEquals(0, headerHeight(list)); // idle: the pull header takes no room

		// Four posts are shown, so the request asks for 4 + 20 = 24; the server still has only
		// four, so the count stays 5.
		drag(list, 300, 100); // to the end: load more asks for 20 posts more than shown
		await();
		assertTrue(lastBlogRequest().endsWith("pageCounts=24"));
		assertEquals(5, list.getCount());

		// Only calls made after this point count, so the first visit's pageCounts=15 call cannot
		// pass the check.
		int before = server.requests.size();
		drag(list, 10, 400); // pulled down past the header: the first page again
		assertTrue(headerHeight(list) > 0);
		await();
		assertEquals(0, headerHeight(list));
		assertTrue(server.requests.subList(before, server.requests.size()).stream()
				.anyMatch(r -> r.endsWith("pageCounts=15")));

		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		failingServer(); // and no call gets through
		drag(list, 10, 400); // no refresh is asked and the header closes
		ShadowLooper.idleMainLooper();
		assertEquals(0, headerHeight(list));
	}

	@Test
	public void secondVisitShowsTheCacheAndReplacesItOnlyWhenTheNewestChanged() throws Exception {
		new BlogHelper(app).insertBlogs(posts("3004", "cached"));
		BlogList activity = visit(); // same newest post: the cache stays
		assertEquals(2, list(activity).getCount());
		assertEquals("cached", subject(list(activity), 1).getText().toString());

		// Clears the DataManager singleton so the next visit does not start from the instance the
		// first visit left.
		ReflectionHelpers.setStaticField(DataManager.class, "instance", null);
		new BlogHelper(app).insertBlogs(posts("2999", "older"));
		activity = visit(); // a newer post on the server: list and cache replaced
		assertEquals(5, list(activity).getCount());
		assertEquals("3004", new BlogHelper(app).getBlogs(0, 0, 1).get(0).blogid);
	}

	@Test
	public void tapMarksThePostReadAndOpensIt() throws Exception {
		BlogList activity = visit();
		ListView list = list(activity);
		// Position 2 is the second-newest post, 3003, since position 1 is 3004.
		list.performItemClick(list.getChildAt(2), 2, 2);
		// Read ids are kept in preferences as one string, each id followed by a comma.
		assertEquals("3003,", PreferenceUtils.getString(app, "readIds", ""));
		assertEquals(Color.GRAY, subject(list, 2).getCurrentTextColor());

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(BlogActivity.class.getName(), intent.getComponent().getClassName());
		BlogActivity blog = Robolectric.buildActivity(BlogActivity.class, intent).setup().get();
		assertEquals("Note-taking for campus conversations", text(blog, R.id.blog_subject));
		assertEquals("zaldenix", text(blog, R.id.blog_author));
		assertTrue(text(blog, R.id.blog_replynum).contains("2"));
		assertTrue(text(blog, R.id.blog_message).startsWith("Mark who has the problem"));

		list = list(visit()); // drawn again: only the read post is grey
		assertEquals(Color.GRAY, subject(list, 2).getCurrentTextColor());
		assertNotEquals(Color.GRAY, subject(list, 1).getCurrentTextColor());
	}

	private BlogList visit() throws InterruptedException {
		// setup() runs create, start and resume, which starts the first load; await() lets its
		// answer arrive.
		BlogList activity = Robolectric.buildActivity(BlogList.class).setup().get();
		await();
		return activity;
	}

	/** Waits (bounded) until the worker threads have handled every answer and the waiting dialog is gone. */
	private void await() throws InterruptedException {
		// Read by reflection to tell when no request is still running.
		ThreadPoolExecutor workers = ReflectionHelpers.getField(ClientSession.Instace(), "executor");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// At most 200 rounds of 50 ms, about 10 s; i == 0 forces one round even before anything
		// looks busy.
		for (int i = 0; i < 200 && (i == 0 || dialog.isShowing() || workers.getActiveCount() > 0); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(dialog.isShowing());
	}

	private String lastBlogRequest() {
		// Keeps only calls carrying protocol=200064 and reduces them to the last; get() throws
		// when there was none.
		return server.requests.stream().filter(r -> r.contains("protocol=200064")).reduce((a, b) -> b).get();
	}

	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// From 10 to 400 the four moves reach 107.5, 205, 302.5 and 400, 20 ms apart; the up comes
		// 1 s after the down.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	private static int headerHeight(ListView list) {
		// A fixed 480 by 800 layout makes the child heights current; child 0 is the pull header
		// while the list is at its top.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(0).getHeight();
	}

	private static ArrayList<BlogContent> posts(String newestId, String subject) {
		ArrayList<BlogContent> posts = new ArrayList<BlogContent>();
		BlogContent post = new BlogContent();
		post.blogid = newestId;
		post.subject = subject;
		posts.add(post);
		return posts;
	}

	private static ListView list(BlogList activity) {
		return (ListView) activity.findViewById(R.id.blogslist);
	}

	private static TextView subject(ListView list, int position) {
		return (TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.blogSubject);
	}

	private static String text(BlogActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
