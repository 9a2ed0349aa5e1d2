/*
 * Main menu shown after sign-in: a grid of ten tiles, each starting an ordering, transfer, guide,
 * dish or checkout screen, or asking to log out or exit. onResume reloads base data from stored
 * settings in a background task when the shared operator name is empty, filling static fields in
 * SharedData, Share and Constants and reporting failure with a dialog that exits the process.
 * Logout clears operator settings and copy preferences and returns to login; exit clears them,
 * closes the database and reader, and ends the process. onClick routes fields that are never
 * assigned here.
 */
package com.pellatra.newpackage;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.base.BaseApplication;
import com.pellatra.base.BaseLaunchActivity;
import com.pellatra.base.BasedataSetting;
import com.pellatra.base.LcMessageActivity;
import com.pellatra.base.MyGridLayout;
import com.pellatra.entity.Mlv;
import com.pellatra.jiesuan.JieSuanActivity;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.mdorder.SelectDesk;
import com.pellatra.mdorder.WelcomeActivity;
import com.pellatra.merge.Merge_MainActivity;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MainActivity;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.tuicai.Tc_MainActivity;
import com.pellatra.utils.ToastUtils;
import com.pellatra.yudiancai.Save_DishActivity;
import com.pellatra.zike.Zk_MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class R_DandanLauncherActivity extends BaseLaunchActivity implements
		View.OnClickListener {
	private View btn_checkout;
	private View btn_deliver;
	private View btn_guide;
	private View btn_logout;
	private View btn_mdOrder;
	private View btn_merge;
	private View btn_order;
	private View btn_serving;
	private View btn_yudiancai;
	private MyGridLayout grid;
	private UseDatabase usedatabase;
	private SimpleDialog sdlg;
	private LocalOrder localOrder;
	private Dialog pDialog;
	/**
	 * Tile icons by grid position; the adapter counts from titles, so this array must have at
	 * least as many entries as titles, and each index must match the same case in the click
	 * switch.
	 */
	int[] srcs = { R.drawable.btn_diancan, R.drawable.btn_jiezhang,
			R.drawable.btn_shangcai, R.drawable.btn_zhuantai,
			R.drawable.btn_zike, R.drawable.btn_cuicai, R.drawable.btn_yuding, R.drawable.jiesuan, R.drawable.btn_zhuxiao,
			R.drawable.actions_account };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grilc_main_layout);
		usedatabase = new UseDatabase(context);
		localOrder = new LocalOrder(context);
		sdlg = new SimpleDialog(context);
		
		// Turns off the keyguard while this activity runs, through the deprecated KeyguardLock
		// API.
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("Dandan114");
		kl.disableKeyguard();// 解锁

		final String[] titles = {"点菜", "明档点菜", "沽清通知", "转台", "咨客引导",
				"催/退/移/菜", "预点菜", "刷卡收银", "注销(" + AndroidUtils.getGlobalSetting(context, "Operator_Name", "") + ")", "退出" };


		grid = (MyGridLayout) findViewById(R.id.mygrildlist);
		isSignin = true;
		// Paired with closeReader in the logout and exit confirmations.
		BaseApplication.getInstance().openReader();
		grid.setGridAdapter(new MyGridLayout.GridAdatper() {
			public View getView(int paramInt) {
				View view = getLayoutInflater().inflate(R.layout.actions_item,
						null);
				ImageView imageView = (ImageView) view.findViewById(R.id.iv);
				TextView textView = (TextView) view.findViewById(R.id.tv);
				imageView.setImageResource(srcs[paramInt]);
				// The logout title embeds the operator name read once in onCreate, so it shows the
				// name stored when the menu was built.
				textView.setText(titles[paramInt]);
				return view;
			}

			public int getCount() {
				return titles.length;
			}
		});
		
		grid.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {

			public void onItemClick(View paramView, int paramInt) {
				Intent localIntent = new Intent();
				// Cases follow the titles array order: for example, position 8 is the logout tile
				// and position 9 the exit tile.
				switch (paramInt) {
				case 0: // 点菜
					localIntent.setClass(context, R_MainActivity.class);
					startActivity(localIntent);
					break;

				case 1:// 明档点菜
					// Setting mdorder to "no" disables walk-in ordering; otherwise a KaiTai_Style
					// of "last" opens the welcome screen and any other value opens table
					// selection.
					if (AndroidUtils.getGlobalSetting(context,"mdorder","").equals("no")) {
						CommonTool.showtoast(context, "此功能已禁用");
						break;
					} else {
						if (AndroidUtils.getGlobalSetting(context, "KaiTai_Style").toString().equals("last")) {
							localIntent.setClass(context, WelcomeActivity.class);
						} else {
							localIntent.setClass(context, SelectDesk.class);
						}
						startActivity(localIntent);
					}					
					break;
				case 2:// 沽清通知
					localIntent.setClass(context, LcMessageActivity.class);
					startActivity(localIntent);
					break;
				case 3: // 转台
					localIntent.setClass(context, Merge_MainActivity.class);
					startActivity(localIntent);
					break;
					
				case 4: // 咨客指引
					localIntent.setClass(context, Zk_MainActivity.class);
					startActivity(localIntent);
					break;
				
				case 5: // 催/退/移菜
					localIntent.setClass(context, Tc_MainActivity.class);
					startActivity(localIntent);
					break;
									
				case 6:// 预点菜
					localIntent.setClass(context, Save_DishActivity.class);
					startActivity(localIntent);
					break;

				case 7:// 刷卡收银
					// Checkout requires the matching right in the loaded operator rights,
					// otherwise only a toast is shown.
					if(SharedData.canOperate("结算收银")){
						startActivity(JieSuanActivity.class);
					}else{
						ToastUtils.show("您没有此权限");
					}
					break;
				case 8: // 注销
					loginOut();
					break;

				case 9: // 退出
					exitMethod();
					break;
					
				default:				
					break;	
				}	
			}
		});
		debug("onCreate完成");
	}
	
	@Override
	public void onClick(View paramView) {
		// Refreshes the inherited server address and port each click, with the port falling back
		// to "80".
		this.addr = AndroidUtils.getGlobalSetting(context, "server.address");
		this.port = AndroidUtils.getGlobalSetting(context, "server.port","80");
		Intent localIntent = new Intent();
		if (paramView == this.btn_order) {
			localIntent.setClass(context, MainActivity.class);
			startActivity(localIntent);
		}
		if (paramView == this.btn_mdOrder) {
			if (AndroidUtils.getGlobalSetting(context,"mdorder","").equals("no")) {
				CommonTool.showtoast(context, "此功能已禁用");
				return;
			} else {
				if (AndroidUtils.getGlobalSetting(context, "KaiTai_Style").toString().equals("last")) {
					localIntent.setClass(context, WelcomeActivity.class);
				} else {
					localIntent.setClass(context, SelectDesk.class);
				}
				startActivity(localIntent);
			}
		}
		// This if starts a new chain, so a click on btn_order or btn_mdOrder is also tested
		// against the following branches.
		if (paramView == this.btn_deliver) {
			String str = "com.dandan114.kitchenmanager.MainActivity";
			// The kitchen app is started by explicit component only when its package is installed;
			// otherwise an info dialog is shown.
			if (checkApkExist("com.dandan114.kitchenmanager")) {
				localIntent.setComponent(new ComponentName(
						"com.dandan114.kitchenmanager", str));
				startActivity(localIntent);
			} else {
				showInfoDialog("该功能未安装");
			}
		} else if (paramView == btn_merge) {
			localIntent.setClass(context, Merge_MainActivity.class);
			startActivity(localIntent);
		} else if (paramView == this.btn_checkout) {
			String str = "com.dandan114.checkout.MainActivity";
		} else if (paramView == this.btn_guide) {
			localIntent.setClass(context, Zk_MainActivity.class);
			startActivity(localIntent);
		} else if (paramView == this.btn_serving) {
			localIntent.setClass(context, Tc_MainActivity.class);
			startActivity(localIntent);
		} else if (paramView == this.btn_yudiancai) {
			localIntent.setClass(context, Save_DishActivity.class);
			startActivity(localIntent);
		} else if (paramView == this.btn_logout) {
			loginOut();
		}

	}

	/**
	 * Returns false for a null or empty name and when the package manager cannot find the package.
	 */
	boolean checkApkExist(String paramString) {
		if ((paramString == null) || ("".equals(paramString)))
			return false;
		try {
			getPackageManager().getApplicationInfo(paramString, 0);
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			return false;
		}
		return true;
	}

	 private void exitMethod () {
	 // Only the positive answer acts; dismissing the dialog leaves the session untouched.
	 showConfirmDialog("确定要退出吗？", new SimpleDialog.DialogCallback<Object>()
	 {
	 @Override
	 public void onPositive(Object t) {
	 AndroidUtils.removeGlobalSetting(context, "Operator_ID");
	 AndroidUtils.removeGlobalSetting(context, "Operator_Name");
	 AndroidUtils.removeGlobalSetting(context, "oRights");
			 // Each removal is committed separately, synchronously writing the copy preferences.
			 localOrder.prefs.edit().remove("allcopy").commit();
			 localOrder.prefs.edit().remove("copydesk").commit();
			 localOrder.prefs.edit().remove("copydeskname").commit();
			 usedatabase.closedb(context);
			 BaseApplication.getInstance().closeReader();
			 // Ends the whole process after the database and reader are closed, so nothing runs
			 // after this line.
			 System.exit(0);
	 }
	 });
	 }

	
	 //注销
	 private void loginOut () {
	 // Unlike exit, logout also clears KtDcRights and the open-table state and keeps the database
	 // open, then replaces this screen with the login screen.
	 showConfirmDialog("确定要注销吗？", new SimpleDialog.DialogCallback<Object>() {
	 @Override
	 public void onPositive(Object t) {
			AndroidUtils.removeGlobalSetting(context,"Operator_ID");
			AndroidUtils.removeGlobalSetting(context,"Operator_Name");
			AndroidUtils.removeGlobalSetting(context,"oRights");
			AndroidUtils.removeGlobalSetting(context,"KtDcRights");
			localOrder.prefs.edit().remove("allcopy").commit();
			localOrder.prefs.edit().remove("copydesk").commit();
			localOrder.prefs.edit().remove("copydeskname").commit();
			 // The null check only skips a redundant assignment; the field ends up null either
			 // way.
			 if (SharedData.orderkaitai != null) {
				 SharedData.orderkaitai = null;
			 }
			 BaseApplication.getInstance().closeReader();
		     finish();
			 startActivity(R_LoginActivity.class);
	 }
	 });
	 }
	
	@Override
	public void onBackPressed() {
		exitMethod();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RefershWifi();
		// The reload runs only while Share.operatorName is empty, so after a successful load a
		// normal resume skips it.
		if (Utils.isEmpty(Share.operatorName))
			new LoadBaseData().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.basedata_setting, menu);
		menu.findItem(R.id.seting).setTitle("软件设置");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.seting) {
			startActivity(BasedataSetting.class);
		}
		return true;
	}
	
	
	/**
	 * AsyncTask基础数据加载类
	 */
	class LoadBaseData extends AsyncTask<String, String, Info> {
		public String WEB_SERVICE_BASE = "http://"
				+ AndroidUtils.getGlobalSetting(context, "server.address")
				+ ":"
				+ AndroidUtils.getGlobalSetting(context, "server.port", "80")
				+ "/webserver/WebService/BaseService.asmx";

		@Override
		protected Info doInBackground(String... params) {

			// The body is the result marker: empty on success, the error text on any exception,
			// which onPostExecute compares against.
			Info taskresult = new Info();
			try {

				SharedData.setAppDir(context.getFilesDir()+"/");
				Share.operatorName = AndroidUtils.getGlobalSetting(context, "Operator_Name");
				SharedData.operatorId = AndroidUtils.getGlobalSetting(context, "Operator_ID");
				Share.operatorId = AndroidUtils.getGlobalSetting(context, "Operator_ID");
				SharedData.ip = AndroidUtils.getGlobalSetting(context, "server.address");
				SharedData.port = AndroidUtils.getGlobalSetting(context,"server.port", "80");
				// The stored Wi-Fi list is separated by "<>", so "A<>B" yields two entries.
				SharedData.wifilist = AndroidUtils.getGlobalSetting(context,"wifilist").split("<>");
				SharedData.printnumber = AndroidUtils.getGlobalSetting(context,"printnumber");
				Constants.MD_ID = AndroidUtils.getGlobalSetting(context,"Md_ID");
				Constants.BIZ_CAIPU_ID = AndroidUtils.getGlobalSetting(context,"Cp_ID");
				SharedData.IfOpenTmprice = AndroidUtils.getGlobalSetting(context,"ifopenTmprice");
				SharedData.InputStyle = AndroidUtils.getGlobalSetting(context,"Edit_Style");

				// The base data readers run after the settings above are copied, since they run
				// with the app directory and IDs already set.
				SharedData.readBaseData();
				SharedData.readTaoCanBaseData();
				SharedData.readTjBaseData();
				SharedData.readZtBaseData();

				// An empty stored rights string is not valid JSON, so new JSONArray throws and the
				// load is reported as failed.
				SharedData.opRights = new JSONArray(AndroidUtils.getGlobalSetting(context, "oRights",""));
				List<Mlv> lists = new ArrayList<Mlv>();
				lists = usedatabase.getmlv();
				if (lists.size() != 0) {
					// Rows are matched by four fixed names; a name seen twice lets the later row
					// win, and missing names leave their previous limits.
					for (int i = 0; i < lists.size(); i++) {
						Mlv mmlv = lists.get(i);
						if (mmlv.Ml_Name.equals("1个点")) {
							// Stored limits are divided by 100, so Ml_Max 250 becomes 2.5.
							SharedData.onedianmax = mmlv.Ml_Max / 100.0;
							SharedData.onedianmin = mmlv.Ml_Min / 100.0;
						}
						if (mmlv.Ml_Name.equals("2个点")) {
							SharedData.twodianmax = mmlv.Ml_Max / 100.0;
							SharedData.twodianmin = mmlv.Ml_Min / 100.0;
						}
						if (mmlv.Ml_Name.equals("3个点")) {
							SharedData.threedianmax = mmlv.Ml_Max / 100.0;
							SharedData.threedianmin = mmlv.Ml_Min / 100.0;
						}
						if (mmlv.Ml_Name.equals("4个点")) {
							SharedData.fourdianmax = mmlv.Ml_Max / 100.0;
							SharedData.fourdianmin = mmlv.Ml_Min / 100.0;
						}
					}
				}
				taskresult.setBody("");
			} catch (Exception e) {
				taskresult.setBody("异常");

			}
			return taskresult;
		}

		@Override
		protected void onPostExecute(Info result) {
			super.onPostExecute(result);
			// pDialog is created in onPreExecute, which always runs first, so it is set here.
			pDialog.dismiss();
			if (result.getBody().equals("异常")) {
				// The only way out of a failed load is the positive button, which closes the
				// database and ends the process.
				sdlg.showConfirmDialog(
						"基础数据恢复失败，未送单菜品已保存桌台，请退出重新登录",
						new String[] {}, new SimpleDialog.DialogCallback() {

							@Override
							public void onPositive(Object t) {
								usedatabase.closedb(context);
								System.exit(0);
							}
						});

			} else {
				CommonTool.showtoast(context, "加载成功");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog is shown on the UI thread before doInBackground starts.
			pDialog = CreatDialog.createLoadingDialog(context, "基础数据发生异常，恢复数据中·····马上回来！");
			pDialog.show();
		}

	}

	/**
	 * Holds the task's result text; body stays null until doInBackground sets it.
	 */
	public class Info {
		private String body;

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}
	}
}
