/*
 * Public mutable fields for one file download, sizes as int and the state kept as a String.
 */
package com.zaldenix.toelflistening.entity;

public class DownloadFile {
	public int id;
	public String fileName;
	public String fileAppend;
	public String downLoadAddress;
	public String filePath;
	public int fileSize;
	public int downloadSize;
	public String downloadState;
}
