/*
 * Builds a ShareSDK listener that, when a share completes, asks the server through ClientSession
 * to add credits for the current user and title, then shows a Toast with the outcome. Every step
 * goes through one Handler using message codes: 3 for a finished share, which sends the request; 1
 * for credits added; and 2 for an already-shared title. Context and title are stored by the
 * ShowShareCallBack method and read later by the handler, so that method must run before any share
 * completes.
 */
package com.zaldenix.toelflistening.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zaldenix.core.common.manager.AccountManager;
import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.core.common.network.IResponseReceiver;
import com.zaldenix.core.common.protocol.BaseHttpRequest;
import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.toelflistening.entity.TitleInfo;
import com.zaldenix.core.microclass.protocol.AddCreditsRequest;
import com.zaldenix.core.microclass.protocol.AddCreditsResponse;

import java.util.HashMap;

public class ShowShareCallBack {
	private Context mContext;
	private TitleInfo curTitleInfo;

	/**
	 * This is an ordinary method, not a constructor, because it declares a return type; it must be
	 * called explicitly to store the context and title and to get the listener.
	 */
	public PlatformActionListener ShowShareCallBack(Context mContext,
			TitleInfo curTitleInfo) {
		this.curTitleInfo = curTitleInfo;
		this.mContext = mContext;
		return shareCallBack();
	}

	private PlatformActionListener shareCallBack() {
		return new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {

			}

			// Only completion does anything; onError and onCancel are empty, so a failed or
			// cancelled share sends no message and no request.
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// The platform name goes to the handler as message 3 instead of being handled
				// here, so the credit request starts from the handler's thread.
				Message msg = new Message();
				msg.what = 3;
				msg.obj = arg0.getName();
				shareHandler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		};
	}

	/**
	 * Set from the platform name when message 3 arrives, then sent as the third argument of the
	 * credits request.
	 */
	private int srid;

	Handler shareHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			AddCreditsResponse addCoinResponse = null;
			// Only message 1 carries a response object; messages 2 and 3 leave addCoinResponse
			// null, and only case 1 reads it.
			if (msg.what == 1) {
				addCoinResponse = (AddCreditsResponse) msg.obj;
			} else if (msg.what == 3) {
				String platform = (String) msg.obj;
				Log.e("devuser", "本次的分享平台:" + platform);
				// Exactly these three platform names give srid 19, and any other name gives 49.
				if (platform.equals("QZone")
						|| platform.equals("WechatMoments")
						|| platform.equals("SinaWeibo")) {
					srid = 19;

				} else {
					srid = 49;
				}
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(
						mContext,
						"分享成功加" + addCoinResponse.addcredit + "分!您当前总积分:"
								+ addCoinResponse.totalcredit,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(mContext, "您已分享过啦，请换套试题！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				// The request sends the user id, the title number and srid, each as a string;
				// result 200 posts message 1 with the response, 201 posts message 2, and any other
				// result posts nothing, so no Toast appears.
				ClientSession.Instace().asynGetResponse(
						new AddCreditsRequest(AccountManager.Instace(mContext).userId,
								curTitleInfo.TitleNum + "", srid + ""),
						new IResponseReceiver() {
							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								AddCreditsResponse addCoinResponse = (AddCreditsResponse) response;

								if (addCoinResponse.result == 200) {
									// The response is passed back through the handler so that the
									// Toast in case 1 is shown from the handler's thread.
									Message msg = Message.obtain();
									msg.obj = addCoinResponse;
									msg.what = 1;
									shareHandler.sendMessage(msg);
								} else if (addCoinResponse.result == 201) {
									shareHandler.sendEmptyMessage(2);
								}
							}
						});
				break;
			}

		}
	};
	
}
