/*
 * Callbacks for an update: begin with a URL, failure, and saved file name and path.
 */
package com.zaldenix.toelflistening.listener;

public interface AppUpdateCallBack {
	void appUpdateBegin(String url);

	void appUpdateFaild();

	void appUpdateSave(String saveName, String savePath);
}
