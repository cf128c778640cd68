/*
 * Reshapes a bitmap to a height-to-width ratio and writes bitmaps as JPEG files at quality 90,
 * making the target folder first.
 */
package com.zaldenix.toelflistening.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImage {
	/** Scales the picture to its own width and a height of ratio times that width. */
	public static Bitmap resizeImage(Bitmap bitmap, double ratio) {
		int width = bitmap.getWidth();
		// The width is kept and the height is at least 1: width 200 with ratio 0.75 gives 200×150,
		// and ratio 0.001 gives 200×1.
		return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, (int) (width * ratio)), true);
	}

	public static void saveImage(String dir, Bitmap bitmap, String name) throws IOException {
		File folder = new File(dir);
		folder.mkdirs();
		FileOutputStream fos = new FileOutputStream(new File(folder, name));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		fos.close();
	}
}
