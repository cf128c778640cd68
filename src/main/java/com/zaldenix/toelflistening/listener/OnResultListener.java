/*
 * Result callback: success and failure each receive a single String.
 */
package com.zaldenix.toelflistening.listener;

public interface OnResultListener {
	public void OnSuccessListener(String result);

	public void OnFailureListener(String val);
}
