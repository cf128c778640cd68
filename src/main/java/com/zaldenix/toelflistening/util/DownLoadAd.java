/*
 * Background task that fetches an image from the URL in params[0], decodes it with ReadBitmap and
 * saves it as params[1] plus ".jpg" in the ad folder under APP_DATA_PATH. It then stores today's
 * date under the "updateAD" key.
 */
package com.zaldenix.toelflistening.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zaldenix.configation.RuntimeManager;
import com.zaldenix.core.me.manager.ConfigManager;

import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownLoadAd extends AsyncTask<String, String, Void> {

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(String... params) {
		// Two parameters are required; fewer throws before the try block is reached.
		String url = params[0];
		String type = params[1];
		Context mContext = RuntimeManager.getContext();
		int netState = NetWorkState.getAPNType();
		// Nothing is fetched unless getAPNType returns 2; otherwise the task just returns null.
		if (netState == 2) {
			try {
				InputStream is = new URL(url).openStream();
				Bitmap bitmap = ReadBitmap.readBitmap(mContext, is);
				is.close();
				SaveImage.saveImage(Constant.APP_DATA_PATH + "/ad", bitmap,
						type + ".jpg");
				// The date is recorded only after the save returns without throwing, in yyyy-MM-dd
				// form.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				ConfigManager.Instance().putString("updateAD",
						df.format(new Date()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
	}
}
