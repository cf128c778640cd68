/*
 * Base class that every Robolectric test here extends. Before each test it gives RuntimeManager
 * the Robolectric application, marks external storage as mounted, empties the data folder and
 * Constant.APP_DATA_PATH, and clears each listed singleton's static instance so that no state
 * carries over from an earlier test. JUnit runs superclass @Before methods before subclass ones,
 * so subclasses set up on top of this clean state. Helpers set the active network, wait for work
 * done on other threads while draining the main looper, and point the app at a server that only
 * answers size probes.
 */
package com.zaldenix.toelflistening;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.android.sdksandbox.flags.FeatureFlags;
import com.sun.net.httpserver.HttpServer;
import com.android.sdksandbox.flags.Flags;
import com.zaldenix.configation.RuntimeManager;
import com.zaldenix.core.common.manager.AccountManager;
import com.zaldenix.toelflistening.manager.DataManager;
import com.zaldenix.toelflistening.manager.DownloadManager;
import com.zaldenix.toelflistening.manager.VersionManager;
import com.zaldenix.toelflistening.util.FailOpera;
import com.zaldenix.toelflistening.util.Constant;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part that every Robolectric test of the project stands on:
 * the app's data folder made empty, storage mounted and empty, the app's singletons new.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	public static final String DATA_DIR = "/data/data/com.zaldenix.toelflistening";

	/**
	 * Created once per JVM and never stopped, so all tests share it; later calls only set the
	 * system property again.
	 */
	private static HttpServer failing;

	protected Application app;

	@Before
	public void setUpHost() {
		app = RuntimeEnvironment.getApplication();
		RuntimeManager.setApplication(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		empty(new File(DATA_DIR));
		empty(new File(Constant.APP_DATA_PATH));
		for (Class<?> singleton : new Class<?>[] { DataManager.class, AccountManager.class, DownloadManager.class,
				VersionManager.class, FailOpera.class }) {
			// Each listed class must have a static field named instance, or ReflectionHelpers
			// throws. A null field makes the next accessor call build a new object.
			ReflectionHelpers.setStaticField(singleton, "instance", null);
		}
		// lets ActivityGroup start its child activities on SDK 35 under Robolectric
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", Proxy.newProxyInstance(
				FeatureFlags.class.getClassLoader(), new Class<?>[] { FeatureFlags.class }, (p, m, a) -> false));
	}

	/** The active network: a ConnectivityManager type with a TelephonyManager subtype. */
	protected void network(int type, int subtype) {
		// Replaces the active network that the app's ConnectivityManager reports, reported as
		// connected and available.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper until done holds (at most 10 s), for work done on other threads. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms sleep, about 10 s plus idle time. Each round runs the tasks
		// queued on the main looper, so callbacks posted from background threads get delivered.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// If the condition still fails after the last round, this assertion fails the test instead
		// of letting it pass without notice.
		assertTrue(done.getAsBoolean());
	}

	/** Waits until no thread runs code of classes whose names start so: callback threads must end. */
	protected static void awaitNoThreadIn(String classPrefix) throws InterruptedException {
		// Checks every frame of every live thread's stack, so a single thread still inside such a
		// class keeps the wait going.
		await(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(frame -> frame.getClassName().startsWith(classPrefix)));
	}

	/** Points the app at a server that gives a download's size (bytes=0-0) and fails every other call. */
	protected static synchronized void failingServer() throws IOException {
		if (failing == null) {
			// Port 0 lets the system choose a free port, which is read back from getAddress when
			// the property is set.
			failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			failing.createContext("/", ex -> {
				ex.getResponseHeaders().set("Content-Range", "bytes 0-0/1000");
				// Only a Range header exactly equal to "bytes=0-0" gets 206 with a Content-Range
				// total of 1000; every other request gets 500. A length of -1 sends no body.
				ex.sendResponseHeaders("bytes=0-0".equals(ex.getRequestHeaders().getFirst("Range")) ? 206 : 500, -1);
				ex.close();
			});
			failing.start();
		}
		// Set on every call, even when the server already runs, so each test that calls this
		// points the app at it again.
		System.setProperty("zaldenix.server", "http://127.0.0.1:" + failing.getAddress().getPort());
	}

	protected static void empty(File dir) {
		delete(dir);
		// Deleting first and then calling mkdirs leaves the folder present and empty, including a
		// folder that did not exist before.
		dir.mkdirs();
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children are deleted before their parent because File.delete fails on a folder that is
		// not empty.
		file.delete();
	}
}
