/*
 * Logs the user in with a phone number and password, then routes onward. login() checks both
 * fields and calls DataParsing.login on a new thread. It posts either the token (what 1) or the
 * error text (what 0) to the handler, which runs on the main thread. On success the handler stores
 * the token in AppFlag and broadcasts "myaction". It then opens a screen chosen from the launching
 * intent's extras and finishes.
 */
package com.rp.repai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.rp.repai.application.BasicActivity;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.ssg.gouwushenqi.R;

/**
 * 登录：成功后保存 access_token，发送 "myaction" 广播，再去调用者要去的界面
 */
public class LoginActivity extends BasicActivity {
	private DataParsing dataParsing = new DataParsing();
	private EditText phone, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		phone = (EditText) findViewById(R.id.phone);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		final String phoneText = phone.getText().toString().trim();
		// The phone number is trimmed but the password is not, so leading or trailing spaces in
		// the password are sent as typed.
		final String passwordText = password.getText().toString();
		if (phoneText.length() == 0 || passwordText.length() == 0) {
			showToast("请输入手机号和密码");
			return;
		}
		// The request runs on a separate thread because Android forbids network access on the main
		// thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					String token = dataParsing.login(phoneText, passwordText);
					handler.sendMessage(handler.obtainMessage(1, token));
				} catch (Exception e) {
					// Any failure reaches the user as a toast, including a timeout, a non-200
					// reply or a body whose status is not 1.
					handler.sendMessage(handler.obtainMessage(0, e.getMessage()));
				}
			}
		}).start();
	}

	/**
	 * The handler is created while the activity is constructed, so it is bound to the main looper
	 * and handleMessage may touch views and start activities.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showToast("登录失败：" + msg.obj);
				return;
			}
			String token = (String) msg.obj;
			AppFlag.setAccess_token(token);
			// The token is stored before the broadcast, so receivers that read AppFlag already see
			// the logged-in state.
			sendBroadcast(new Intent("myaction"));
			String url = getIntent().getStringExtra("url");
			int flag = getIntent().getIntExtra("flag", 0);
			// A "url" extra takes priority over "flag". The token is joined with '&', so "…?id=1"
			// becomes "…?id=1&access_token=<token>" and the url must already carry a query string.
			if (url != null) {
				Intent intent = new Intent(LoginActivity.this, WebActivity.class);
				intent.putExtra("url", url + "&access_token=" + token);
				startActivity(intent);
			} else if (flag == 4001) {
				startActivity(new Intent(LoginActivity.this, CollectActivity.class));
			} else if (flag == 4006) {
				startActivity(new Intent(LoginActivity.this, PersionCenterActivity.class));
			}
			finish();
		}
	};
}
