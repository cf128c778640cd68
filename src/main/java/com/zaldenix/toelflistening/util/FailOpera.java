/*
 * Starts the system installer for the apk at a file path. A single shared instance is kept, and
 * each Instace call replaces its context with the application context. Starting an activity from
 * such a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which openFile sets.
 */
package com.zaldenix.toelflistening.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens a downloaded apk with the installer.
 */
public class FailOpera {
	private static FailOpera instance;
	private Context mContext;

	public static synchronized FailOpera Instace(Context context) {
		if (instance == null) {
			instance = new FailOpera();
		}
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	public void openFile(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
