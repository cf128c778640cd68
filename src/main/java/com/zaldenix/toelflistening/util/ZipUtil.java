/*
 * Unpacks a zip archive into a folder, writing each file entry's bytes through CopyFileToSD.copy
 * and creating the folders the entries need.
 */
package com.zaldenix.toelflistening.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtil {
	/** Unpacks every entry of the zip under folderPath, keeping the entries' folders. */
	public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		File folder = new File(folderPath);
		folder.mkdirs();
		ZipFile zf = new ZipFile(zipFile);
		try {
			for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File target = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					// A directory entry only makes its folder; nothing is written for it.
					target.mkdirs();
					continue;
				}
				// A file entry can sit in a folder that has no directory entry of its own, so its
				// parent is made before the file is opened.
				target.getParentFile().mkdirs();
				CopyFileToSD.copy(zf.getInputStream(entry), new FileOutputStream(target));
			}
		} finally {
			// Runs even when an entry fails; files written before the failure are left in place.
			zf.close();
		}
	}
}
