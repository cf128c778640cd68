/*
 * Holds two long counters and two int fields as public mutable values, with no behaviour.
 */
package com.zaldenix.toelflistening.downloadprovider.downloads;

public class DownloadInfoSimp
{	
	public long currentBytes;
	public long totalBytes;
	public int state;
	public int percent;
}
