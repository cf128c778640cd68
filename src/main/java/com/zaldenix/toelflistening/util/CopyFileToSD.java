/*
 * Mirrors an assets folder tree onto storage inside the constructor. On success it then calls
 * onFinishedListener; on failure it calls onErrorListener and rethrows the IOException. The
 * private copy walks the tree recursively, and the static stream copy is also used by
 * FilesDownProcessBar for its downloads.
 */
package com.zaldenix.toelflistening.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.zaldenix.toelflistening.listener.OnFinishedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an assets folder, with its subfolders, to a storage folder on the calling thread,
 * then tells the listener.
 */
public class CopyFileToSD {
	private final AssetManager assets;

	public CopyFileToSD(Context context, String assetsFolder, String targetFolder, OnFinishedListener listener)
			throws IOException {
		assets = context.getAssets();
		try {
			copy(assetsFolder, new File(targetFolder));
		} catch (IOException e) {
			listener.onErrorListener();
			throw e;
		}
		listener.onFinishedListener();
	}

	/** An asset path that lists nothing is a file. (Robolectric lists a folder's files with their subfolder.) */
	private void copy(String assetPath, File target) throws IOException {
		// An asset path that lists entries is treated as a folder. Example: copying data holding
		// a.db and img creates the target folder, copies a.db, then recurses into target/img.
		String[] names = assets.list(assetPath);
		if (names.length > 0) {
			target.mkdirs();
			for (String name : names) {
				copy(assetPath + "/" + name, new File(target, name));
			}
			return;
		}
		// Parent folders are created here as well, so a file reached directly still has a folder
		// to land in.
		target.getParentFile().mkdirs();
		copy(assets.open(assetPath), new FileOutputStream(target));
	}

	/** Copies the whole stream, then closes both. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			// Loops until read signals the end of the stream, writing only the bytes actually read
			// each time.
			for (int count; (count = in.read(buffer)) > 0;) {
				out.write(buffer, 0, count);
			}
		} finally {
			// Both streams are closed even when a read or write throws, the output first.
			out.close();
			in.close();
		}
	}
}
