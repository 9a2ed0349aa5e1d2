/*
 * Checks a server at a typed address for a newer build of this app. Tapping fram2 with an address
 * filled in starts UpdateTask, which shows a loading dialog, reads the installed versionCode and
 * fetches a version line from the server on a background thread. If the server's number is higher,
 * the task builds a download URL for the named file and shows a toast.
 */
package com.pellatra.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.Utils;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.SharedData;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Updata extends Activity implements View.OnClickListener{

	private EditText edittextIP;
	private long count;
	private int barsize = 0;
	private Context context;
	private String Path = "http://192.168.0.65:80/flh.zip";
	private Dialog pdlog;
	private LinearLayout fram1,fram2;
	private TextView jindu;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.updata_layout);
		context=this;
		initview();
	}
	void initview(){
		fram1=(LinearLayout) findViewById(R.id.fram1);
		fram2=(LinearLayout) findViewById(R.id.fram2);
		edittextIP=(EditText)findViewById(R.id.Ip_adress);
		jindu=(TextView)findViewById(R.id.jindu);
		
		fram1.setOnClickListener(this);
		fram2.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// fram1 has a listener, but its case does nothing.
		case R.id.fram1:
			break;
		case R.id.fram2:
			// The request goes to the typed address, on SharedData.port.
			if (!Utils.isEmpty(edittextIP.getText().toString())) {
				// Only an empty address is rejected, with a toast; any other text goes straight
				// into the URL.
				new UpdateTask().execute();
			} else {
				CommonTool.showtoast(context,
						"请先配置内网服务器地址");
			}
			break;
		default:
			break;
			}
	}
	class UpdateTask extends AsyncTask<Void, Void, Void> {
		String packageFileName = null;
		boolean hasUpdate = false;
		String filepp;
		String filePath;
		/**
		 * Read when the task object is created on the UI thread, before doInBackground runs, so
		 * the background code never touches the EditText.
		 */
		String ip = edittextIP.getText().toString();
		@Override
		protected void onPreExecute() {
			pdlog = CreatDialog.createLoadingDialog(Updata.this,
					"检测更新中······");
			pdlog.show();
		}
		@Override
		protected Void doInBackground(Void... arg0) {

			String name = Updata.this.getPackageName();
			PackageManager manager = Updata.this.getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(name, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			int versionCode = info.versionCode;
			System.out.println("versionCode:" + versionCode);
		
			String uri = "http://" + ip + ":"
					+ SharedData.port
					+ "/WebServer/Files/fileupdate.ashx";
			System.out.println(uri);
			// 请求
			HttpGet request = new HttpGet(uri);
			try {
				// 获得响应
				HttpResponse response = new DefaultHttpClient()
						.execute(request);
				// A status other than 200 skips parsing and leaves hasUpdate false.
				int serverVersion = 0;
				// 如果响应成功。
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					String ret = EntityUtils.toString(entity).trim();
					System.out.println(ret);
					// The trimmed body is split on ';': part 0 must parse as the server
					// versionCode and part 1 names the package file. Example: "42;new.apk" with 40
					// installed sets hasUpdate and packageFileName "new.apk", while "40;new.apk"
					// leaves hasUpdate false.
					String[] arr = ret.split(";");
					serverVersion = Integer
							.parseInt(arr[0]);
					System.out.println("serverVersion:"
							+ serverVersion);
					if (serverVersion > versionCode) {
						hasUpdate = true;
						packageFileName = arr[1];
					}
				}
			} catch (Exception e) {
				// Any failure ends with hasUpdate false, including a non-numeric version or a
				// newer version with no ';' part after it.
				hasUpdate = false;
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void v) {
			// The dialog is dismissed on the UI thread before hasUpdate is read, whatever the
			// outcome.
			pdlog.dismiss();
			// 如果有更新
			if (hasUpdate) {
				// The download URL reuses the typed host and SharedData.port and appends the file
				// name from the reply under /WebServer/Files/; it is kept in filepp.
				filepp = "http://" + ip + ":"+ SharedData.port+ "/WebServer/Files/" + packageFileName;
				CommonTool.showtoast(context,
						"有更新");
			
			}
		}
	
	}
}
