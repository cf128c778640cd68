/*
 * Maps milliseconds onto Android's two toast lengths: 2000 gives LENGTH_SHORT and 2001 gives
 * LENGTH_LONG. The resource overload looks up the string first.
 */
package com.zaldenix.toelflistening.widget.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast shown for the given milliseconds: up to 2000 short, longer ones long.
 */
public class CustomToast {
	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId, int duration) {
		showToast(context, context.getString(resId), duration);
	}
}
