/*
 * Wraps one MediaPlayer and acts as its prepared, completion, error and seek-complete listener.
 * playUrl resets the player and prepares it asynchronously. onPrepared then sets the prepared
 * flag, starts playback and starts the tick that moves the seek bar every 500 ms. Most controls do
 * nothing until prepared. stop releases the MediaPlayer, so a new Player is needed afterwards.
 */
package com.zaldenix.toelflistening.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.widget.SeekBar;

import com.zaldenix.toelflistening.listener.OnPlayStateChangedListener;

/**
 * Plays one audio file at a time and reports its state. While playing, the seek bar shows the
 * position in ms, its max being the duration.
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
	private static final int TICK = 500;
	private MediaPlayer mediaPlayer;
	private OnPlayStateChangedListener listener;
	private SeekBar seekBar;
	/**
	 * Guards every MediaPlayer query, since duration and position are only asked for after
	 * preparation; until then callers get 0.
	 */
	private boolean prepared = false;
	/** where a seek not yet done goes, else -1 */
	private int seekingTo = -1;
	/**
	 * Built on the constructing thread's Looper, so Player must be created on a thread that has
	 * one, and callbacks and ticks run there.
	 */
	private Handler handler = new Handler();
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			// The tick reschedules itself only while playing, so it also stops by itself after a
			// pause or completion.
			if (prepared && mediaPlayer.isPlaying()) {
				seekBar.setProgress(getCurrentPosition());
				handler.postDelayed(this, TICK);
			}
		}
	};

	public Player(Context context, OnPlayStateChangedListener listener, SeekBar seekBar) {
		this.listener = listener;
		this.seekBar = seekBar;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
	}

	/** Loads the file and starts it once prepared; playSuccess or playFaild follows. */
	public void playUrl(String url) {
		// Cleared before reset so that the controls and the tick ignore the old file until
		// onPrepared fires for the new one.
		prepared = false;
		seekingTo = -1;
		handler.removeCallbacks(tick);
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e("Player", "cannot play " + url, e);
			// reported later, as MediaPlayer reports its errors
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.playFaild();
				}
			});
		}
	}

	public void playAnother(String url) {
		playUrl(url);
	}

	public void play() {
		// Resumes only a prepared, paused player. Before onPrepared the call is ignored, because
		// onPrepared starts playback itself.
		if (prepared && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			handler.post(tick);
			listener.playResume();
		}
	}

	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
			handler.removeCallbacks(tick);
			listener.playPause();
		}
	}

	public void stop() {
		handler.removeCallbacks(tick);
		// MediaPlayer.stop is called only when prepared; release always follows.
		if (prepared) {
			mediaPlayer.stop();
		}
		prepared = false;
		mediaPlayer.release();
		listener.playStop();
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	public void seekTo(int msec) {
		if (prepared) {
			// Clamped to 0 through the duration; e.g. asking for 95000 on a 90000 ms file seeks to
			// 90000.
			seekingTo = Math.max(0, Math.min(msec, getDur()));
			mediaPlayer.seekTo(seekingTo);
		}
	}

	public int getDur() {
		return prepared ? mediaPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		if (!prepared) {
			return 0;
		}
		// While a seek is pending, its target is reported instead of the old position, so the bar
		// and repeated skips do not jump back.
		return seekingTo >= 0 ? seekingTo : mediaPlayer.getCurrentPosition();
	}

	/** Back by Constant.SEEK_PRE ms. */
	public void preSpeed() {
		// The constant is added to the position and seekTo clamps the result to the file.
		seekTo(getCurrentPosition() + Constant.SEEK_PRE);
		// Reads the pending seek target, so the bar moves before the seek completes.
		seekBar.setProgress(getCurrentPosition());
	}

	/** On by Constant.SEEK_NEXT ms. */
	public void nextSpeed() {
		seekTo(getCurrentPosition() + Constant.SEEK_NEXT);
		seekBar.setProgress(getCurrentPosition());
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		// The bar's max is the duration in ms, in the same units as the positions the tick writes.
		seekBar.setMax(mp.getDuration());
		seekBar.setProgress(0);
		mp.start();
		handler.post(tick);
		listener.playSuccess();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		seekingTo = -1;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(tick);
		// Fills the bar, since the last tick may have fired up to 500 ms before the end.
		seekBar.setProgress(seekBar.getMax());
		listener.playCompletion();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("Player", "error " + what + "/" + extra);
		prepared = false;
		handler.removeCallbacks(tick);
		listener.playFaild();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}
}
