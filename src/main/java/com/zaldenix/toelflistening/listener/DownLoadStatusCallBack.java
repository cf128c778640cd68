/*
 * Reports a download's outcome: success with a save path, failure with a name.
 */
package com.zaldenix.toelflistening.listener;

public interface DownLoadStatusCallBack {
	void downLoadSuccess(String savePath);

	void downLoadFaild(String saveName);
}
