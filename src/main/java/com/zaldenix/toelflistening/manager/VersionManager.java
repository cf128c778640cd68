/*
 * Reads the app's own versionCode once through a lazily made singleton and asks the update service
 * whether a newer build exists. The request carries the current code as a query parameter;
 * VersionResponse parses the plain-text reply, and checkNewVersion turns it into one of the two
 * AppUpdateCallBack calls.
 */
package com.zaldenix.toelflistening.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.core.common.protocol.BaseHttpRequest;
import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.toelflistening.listener.AppUpdateCallBack;

public class VersionManager {
	private static VersionManager instance;

	public int VERSION_CODE;

	private VersionManager(Context context) {
		try {
			// If the package is not found, VERSION_CODE stays 0.
			VERSION_CODE = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("VersionManager", "no package info", e);
		}
	}

	/**
	 * The context is used only on the first call; later calls return the instance built from it.
	 */
	public static synchronized VersionManager Instace(Context context) {
		if (instance == null) {
			instance = new VersionManager(context);
		}
		return instance;
	}

	/** Answers on a worker thread: appUpdateSave(version, url) when the server has a newer one, else appUpdateFaild. */
	public void checkNewVersion(int versionCode, final AppUpdateCallBack callBack) {
		// Both a failed request and a reply that reports no newer build end in appUpdateFaild.
		ClientSession.Instace().asynGetResponse(new VersionRequest(versionCode), (response, request, cookie) -> {
			VersionResponse answer = (VersionResponse) response;
			if (answer.newer) {
				callBack.appUpdateSave(answer.version, answer.url);
			} else {
				callBack.appUpdateFaild();
			}
		}, null, e -> callBack.appUpdateFaild());
	}

	static class VersionRequest extends BaseHttpRequest {
		VersionRequest(int versionCode) {
			setAbsoluteURI("http://api.zaldenix.com/mobile/android/toefl/islatest.plain?currver=" + versionCode);
		}

		@Override
		public BaseHttpResponse createResponse() {
			return new VersionResponse();
		}
	}

	/** Plain text: "NO", or "YES||versionCode||apk url". */
	static class VersionResponse extends BaseHttpResponse {
		boolean newer;
		String version;
		String url;

		@Override
		public boolean parse(String body) {
			// The bars are escaped because split takes a regex, in which a bare | means
			// alternation; "YES||42||x" gives three parts.
			String[] parts = body.trim().split("\\|\\|");
			if (parts.length == 3 && parts[0].equals("YES")) {
				newer = true;
				version = parts[1];
				url = parts[2];
				return true;
			}
			// Any reply other than a well-formed YES or an exact NO returns false.
			return parts[0].equals("NO");
		}
	}
}
