/*
 * Single callback that receives a time value as a String.
 */
package com.zaldenix.toelflistening.listener;

public interface OnTextChangeListener {
	void onChange(String time);
}
