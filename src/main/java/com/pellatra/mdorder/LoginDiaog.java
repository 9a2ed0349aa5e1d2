/*
 * A staff login screen that must be passed before an order is sent or before the app is left, with
 * the title text chosen by the "sign" extra. Login first checks that both fields are filled and
 * then runs LoginTask. That task shows a loading dialog, calls the GetOperatorByPwd web service
 * with the operator code and an MD5 hash of the password, and turns the reply into an Operator. On
 * success the screen returns RESULT_OK with "ok" true; on failure it shows a toast and stays open.
 */
package com.pellatra.mdorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.Utils;
import com.pellatra.entity.Operator;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;

/* ***********登陆窗口*********** */


public class LoginDiaog extends Activity implements View.OnClickListener {

	private Button MyLogion, MyCancle;
	private EditText user, password;
	private TextView logintitle;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so it is shared between the activity
	 * and its running LoginTask.
	 */
	private Dialog pdlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		MyLogion = (Button) findViewById(R.id.mylogin);
		MyCancle = (Button) findViewById(R.id.mycancle);
		user = (EditText) findViewById(R.id.login_name);
		logintitle = (TextView) findViewById(R.id.logintitle);
		password = (EditText) findViewById(R.id.login_password);
		user.requestFocus();
		user.setFocusable(true);
		user.setFocusableInTouchMode(true);
		InputTools.KeyBoard(user, "open");
		Intent it = this.getIntent();
		// The "sign" extra must be present: the equals call would throw on null, and any value
		// other than "submit" selects the exit message.
		String str = it.getExtras().getString("sign");
		if (str.equals("submit")) {
			logintitle.setText("请您找服务员完成送单，谢谢");
		} else {
			logintitle.setText("请您找服务员输入密码后退出，谢谢");
		}
		MyLogion.setOnClickListener(this);
		MyCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mycancle:
				// Cancel finishes without setResult, so the caller gets the default cancelled
				// result.
				finish();
				break;
			case R.id.mylogin:
				if (Utils.isEmpty(user.getText().toString())
						|| Utils.isEmpty(password.getText().toString())) {
					CommonTool.showtoast(LoginDiaog.this, "用户名或密码不能为空");
				} else {
					new LoginTask().execute();
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		else
			return super.onKeyDown(keyCode, event);

	}

	class LoginTask extends AsyncTask<String, String, String> {

		public String WEB_SERVICE_BASE;
		Object GetOperatorByPwd;
		Operator op;

		public LoginTask() {
			// The address is built from SharedData.ip and port when the task is constructed, so a
			// later change does not affect a task that is already running.
			WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
					+ "/webserver/WebService/BaseService.asmx";
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				GetOperatorByPwd = WebServiceTool.callWebservice(
						WEB_SERVICE_BASE,
						"GetOperatorByPwd",
						new String[]{"operator_code",
								"operator_password"}, user.getText().toString(),
						CommonTool.MD5(password.getText().toString()));
				// Any exception, including a failed conversion, is only printed and leaves op
				// null, which onPostExecute treats as a wrong login.
				if (GetOperatorByPwd != null) {
					op = WebServiceTool.toObject(GetOperatorByPwd, Operator.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The return value is not used; the outcome is carried in the fields GetOperatorByPwd
			// and op.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			LoginDiaog.this.pdlg.dismiss();
			Bundle b = new Bundle();
			// Success needs both a service reply and a converted Operator; any other case keeps
			// the dialog open so the user can try again.
			if (GetOperatorByPwd != null && op != null) {
				b.putBoolean("ok", true);
				Intent intent = new Intent();
				intent.putExtras(b);
				LoginDiaog.this.setResult(RESULT_OK, intent);
				LoginDiaog.this.finish();
			} else {
				CommonTool.showtoast(LoginDiaog.this, "用户名或者密码错误\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoginDiaog.this.pdlg = CreatDialog.createLoadingDialog(
					LoginDiaog.this, "验证登陆信息中\u00b7\u00b7\u00b7\u00b7");
			LoginDiaog.this.pdlg.show();
		}

	}

}
