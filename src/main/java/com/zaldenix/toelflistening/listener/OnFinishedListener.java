/*
 * Completion callback with one success and one error method, neither taking arguments.
 */
package com.zaldenix.toelflistening.listener;

/**
 * 完成回调接口
 * 
 */
public interface OnFinishedListener {

	public void onFinishedListener();

	public void onErrorListener();
}
