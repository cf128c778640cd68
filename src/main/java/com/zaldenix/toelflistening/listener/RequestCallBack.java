/*
 * Single callback that reports whether a request succeeded as a boolean.
 */
package com.zaldenix.toelflistening.listener;

public interface RequestCallBack {
	void requestResult(boolean success);
}
