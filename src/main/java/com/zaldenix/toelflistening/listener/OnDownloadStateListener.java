/*
 * Download callbacks that report an int progress instead of a name: besides the pause query and
 * the start, finish, pause and error events (error also gets a save path), onPreparedListener
 * hands back a list of DownTest entries.
 */
package com.zaldenix.toelflistening.listener;

import com.zaldenix.toelflistening.entity.DownTest;

import java.util.ArrayList;

public interface OnDownloadStateListener {
	public boolean isPausedListener(); // boolean变量，为ture时停止下载

	public void onStartListener(int progress);

	public void onFinishedListener(int progress);

	public void onPausedListener(int progress);

	public void onErrorListener(String savePath, int progress);

	public ArrayList<DownTest> onPreparedListener();
}
