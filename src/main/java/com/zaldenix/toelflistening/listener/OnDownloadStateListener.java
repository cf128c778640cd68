package com.zaldenix.toelflistening.listener;

import com.zaldenix.toelflistening.entity.DownTest;

import java.util.ArrayList;

public interface OnDownloadStateListener {
	public boolean isPausedListener(); // boolean变量，为ture时停止下载

	public void onStartListener(int id);

	public void onFinishedListener(int id);

	public void onPausedListener(int id);

	public void onErrorListener(String savePath, int id);

	public ArrayList<DownTest> onPreparedListener();
}
