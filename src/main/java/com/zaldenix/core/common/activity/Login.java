/*
 * Screen that reads a user name and password, refuses empty fields with a short toast, and
 * otherwise passes both to AccountManager.login. The result comes back off the UI thread, so it is
 * posted to the UI thread, where success closes the screen and failure shows a toast.
 */
package com.zaldenix.core.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaldenix.core.common.manager.AccountManager;
import com.zaldenix.toelflistening.R;
import com.zaldenix.toelflistening.listener.RequestCallBack;
import com.zaldenix.toelflistening.widget.dialog.CustomToast;

/**
 * Logs in with a user name and password through AccountManager; closes on success.
 */
public class Login extends Activity {
	private EditText etUserName, etPassword;
	private Button btnLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		etUserName = (EditText) findViewById(R.id.login_username);
		etPassword = (EditText) findViewById(R.id.login_password);
		btnLogin = (Button) findViewById(R.id.login_btn_submit);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = etUserName.getText().toString();
				String password = etPassword.getText().toString();
				// Only empty fields are refused here; input made only of spaces still goes to the
				// server.
				if (userName.length() == 0 || password.length() == 0) {
					CustomToast.showToast(Login.this, R.string.login_empty, 1000);
					return;
				}
				AccountManager.Instace(Login.this).login(userName, password, new RequestCallBack() {
					@Override
					public void requestResult(final boolean success) {
						// requestResult is called from ClientSession's worker thread on both the
						// success and the error path, and finish and toasts have to run on the UI
						// thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (success) {
									finish();
								} else {
									CustomToast.showToast(Login.this, R.string.login_fail, 1000);
								}
							}
						});
					}
				});
			}
		});
	}
}
