/*
 * Screen with two states, chosen on every resume by the stored login flag. Logged out, it shows a
 * login button that opens Login; logged in, it shows the account panel with the name and balance
 * from AccountManager's userInfo. The VIP button passes that name and balance to
 * NewVipCenterActivity as the "username" and "iyubi" extras, which that screen reads back by the
 * same keys.
 */
package com.zaldenix.core.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldenix.core.common.activity.Login;
import com.zaldenix.core.common.manager.AccountManager;
import com.zaldenix.core.common.sqlite.mode.UserInfo;
import com.zaldenix.toelflistening.R;

/**
 * The me tab: the account's name and balance with the VIP centre, or a way to Login.
 */
public class MeForAt extends Activity {
	private Button btnLogin, btnVip;
	private View layoutAccount;
	private TextView tvUserName, tvBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me);
		btnLogin = (Button) findViewById(R.id.me_btn_login);
		btnVip = (Button) findViewById(R.id.me_btn_vip);
		layoutAccount = findViewById(R.id.me_account);
		tvUserName = (TextView) findViewById(R.id.me_username);
		tvBalance = (TextView) findViewById(R.id.me_balance);

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MeForAt.this, Login.class));
			}
		});
		btnVip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at click time, so the values sent are those of the latest login.
				UserInfo userInfo = AccountManager.Instace(MeForAt.this).userInfo;
				Intent intent = new Intent(MeForAt.this, NewVipCenterActivity.class);
				intent.putExtra("username", userInfo.username);
				intent.putExtra("iyubi", userInfo.iyubi);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on resume, so returning from Login, which only finishes itself, shows the new
		// account.
		setView();
	}

	private void setView() {
		if (AccountManager.Instace(this).checkUserLogin()) {
			UserInfo userInfo = AccountManager.Instace(this).userInfo;
			tvUserName.setText(userInfo.username);
			// The balance is passed as the format argument of the me_balance string resource.
			tvBalance.setText(getString(R.string.me_balance, userInfo.iyubi));
			btnLogin.setVisibility(View.GONE);
			layoutAccount.setVisibility(View.VISIBLE);
		} else {
			btnLogin.setVisibility(View.VISIBLE);
			layoutAccount.setVisibility(View.GONE);
		}
	}
}
