/*
 * Screen that shows the name and balance passed in its intent. Each tap of the open button sends a
 * CheckAmountRequest for AccountManager's userId through ClientSession. The answer arrives on a
 * worker thread and is posted to the UI thread, where result "1" shows the paid message and
 * anything else the unpaid one.
 */
package com.zaldenix.core.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldenix.core.common.manager.AccountManager;
import com.zaldenix.core.common.network.ClientSession;
import com.zaldenix.core.common.network.IResponseReceiver;
import com.zaldenix.core.common.protocol.BaseHttpRequest;
import com.zaldenix.core.common.protocol.BaseHttpResponse;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.protocol.CheckAmountRequest;
import com.zaldenix.toelflistening.protocol.CheckAmountResponse;
import com.zaldenix.toelflistening.widget.dialog.CustomToast;

/**
 * Shows the user's name and balance; "open VIP" asks the billing server whether the user has paid
 * and says what it answered. Nothing here grants VIP.
 */
public class NewVipCenterActivity extends Activity {
	private TextView tvUserName, tvBalance;
	private Button btnOpenVip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_center);
		tvUserName = (TextView) findViewById(R.id.vip_username);
		tvBalance = (TextView) findViewById(R.id.vip_balance);
		btnOpenVip = (Button) findViewById(R.id.vip_btn_open);
		tvUserName.setText(getIntent().getStringExtra("username"));
		tvBalance.setText(getString(R.string.me_balance, getIntent().getStringExtra("iyubi")));
		btnOpenVip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two-argument form passes no start or error callback, so a failed call ends
				// without any message on screen.
				ClientSession.Instace().asynGetResponse(
						new CheckAmountRequest(AccountManager.Instace(NewVipCenterActivity.this).userId),
						new IResponseReceiver() {
							@Override
							public void onResponse(BaseHttpResponse response, BaseHttpRequest request, int rspCookie) {
								final CheckAmountResponse res = (CheckAmountResponse) response;
								// onResponse runs on ClientSession's worker thread, and the toast
								// has to be shown from the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										CustomToast.showToast(NewVipCenterActivity.this,
												"1".equals(res.result) ? R.string.vip_paid : R.string.vip_unpaid, 1000);
									}
								});
							}
						});
			}
		});
	}
}
