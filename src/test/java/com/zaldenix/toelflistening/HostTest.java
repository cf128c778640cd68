package com.zaldenix.toelflistening;

import android.app.Application;
import android.os.Environment;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.zaldenix.configation.RuntimeManager;
import com.zaldenix.toelflistening.manager.DataManager;
import com.zaldenix.toelflistening.util.Constant;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part (../shared/android-host.md) that every Robolectric test of the project stands on:
 * the app's data folder made empty, storage mounted and empty, the app's singletons new.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	public static final String DATA_DIR = "/data/data/com.zaldenix.toelflistening";

	protected Application app;

	@Before
	public void setUpHost() {
		app = RuntimeEnvironment.getApplication();
		RuntimeManager.setApplication(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		empty(new File(DATA_DIR));
		empty(new File(Constant.APP_DATA_PATH));
		ReflectionHelpers.setStaticField(DataManager.class, "instance", null);
		// lets ActivityGroup start its child activities on SDK 35 under Robolectric
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", Proxy.newProxyInstance(
				FeatureFlags.class.getClassLoader(), new Class<?>[] { FeatureFlags.class }, (p, m, a) -> false));
	}

	protected static void empty(File dir) {
		delete(dir);
		dir.mkdirs();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
