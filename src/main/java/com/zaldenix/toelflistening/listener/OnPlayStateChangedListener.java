/*
 * Playback callbacks: one passes current and total time as strings, and the others signal stop,
 * success, failure, completion, pause and resume.
 */
package com.zaldenix.toelflistening.listener;

/**
 * 播放状态改变回调接口
 * 
 */
public interface OnPlayStateChangedListener {
	void setPlayTime(String playTime, String totolTime);

	void playStop();

	void playSuccess();

	void playFaild();

	void playCompletion();

	void playPause();

	void playResume();
}
