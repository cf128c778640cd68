/*
 * Decodes a bitmap from a raw resource or from any stream, asking for RGB_565 pixels; the resource
 * overload opens the stream and passes it to the stream overload.
 */
package com.zaldenix.toelflistening.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes pictures as RGB_565, which takes half the memory of the default.
 */
public class ReadBitmap {
	public static Bitmap readBitmap(Context context, int resId) {
		return readBitmap(context, context.getResources().openRawResource(resId));
	}

	public static Bitmap readBitmap(Context context, InputStream is) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// decodeStream returns null when the data cannot be decoded.
		return BitmapFactory.decodeStream(is, null, options);
	}
}
