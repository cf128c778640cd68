package com.zaldenix.toelflistening.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Opens a file with the app that takes its type (an apk: the installer).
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
		String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		String type = extension.equals("apk") ? "application/vnd.android.package-archive"
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		mContext.startActivity(intent);
	}
}
