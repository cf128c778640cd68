/*
 * Download listener keyed by a save name: isPausedListener lets a caller ask whether to stop, and
 * the other four methods each receive the save name for start, finish, pause or error.
 */
package com.zaldenix.toelflistening.listener;

/**
 * 下载状态改变监听
 * 
 */
public interface DownLoadStatueChangeListener {
	public boolean isPausedListener(); // boolean变量，为ture时停止下载

	public void onStartListener(String saveName);

	public void onFinishedListener(String saveName);

	public void onPausedListener(String saveName);

	public void onErrorListener(String saveName);
}
