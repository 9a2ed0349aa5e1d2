package com.pellatra.order;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.base.BaseApplication;
import com.pellatra.couponverify.AutoChooseCouponVerifyDialog;
import com.pellatra.entity.ZheKou;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyObserver;
import com.pellatra.utils.ToastUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for one desk's ordered dishes. Its sliding right-menu actions go through
 * RightMenuClick, and each server call runs in an AsyncTask that shows its loading dialog through
 * the shared pDialog field.
 */
public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener {
	SlidingMenu slideMenu;
	ImageView clear;
	LocalOrder localOrder;
	TextView title;

	View view;
	public String deskId = "";
	private String orderId = "";
	/**
	 * Compared against 1, 2, 3 and 5 in the menu handlers; only status 3 may view member prices.
	 */
	int deskStatus;
	String TmId;
	public String OrderztInfo = "0";
	SimpleDialog sdlg;
	private boolean isSongDan = true;
	String deskpeople;
	Dialog pDialog;
	Dialog dialog;
	String deskName;

	/**
	 * The three multi-desk lists are filled and cleared together, so their entries stay
	 * index-aligned.
	 */
	private List<String> MulSelectZtID = new ArrayList<>();
	private List<String> MulSelectZtName = new ArrayList<>();
	private List<String> MulSelelctTmlcID = new ArrayList<>();
	private boolean isjiazuo = false;

	private List<String> MySelectID = new ArrayList<String>();

	String SelectLb = "";

	class ZheKouQuanXian extends AsyncTask<String, String, String> {
		private Object op;
		/**
		 * The URL is built when the task object is created, from the ip and port set at that
		 * moment.
		 */
		public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
				+ SharedData.port + "/webserver/WebService/BaseService.asmx";

		@Override
		protected String doInBackground(String... params) {
			try {
				op = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
						"GetOperatorRoleZheKouForAndroid",
						new String[] { "op_id" }, SharedData.operatorId);
				if (op != null) {
					MyLogger.showLogWithLineNum(3, op.toString());
					// The list is replaced only on a non-null reply. On an exception the old list
					// stays, and onPostExecute still shows it.
					SharedData.ZheKouList = null;
					SharedData.ZheKouList = JSON.parseArray(op.toString(), ZheKou.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			ToastZheKou(SharedData.ZheKouList);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "加载折扣模板数据中······");
			pDialog.show();
		}
	}

	class LeiBieQiCai extends AsyncTask<String, String, String> {
		private Object op;
		public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
				+ SharedData.port + "/webserver/WebService/OrderService.asmx";
		private String orderztid;
		private String dishtypes;
		private int tongzhitype;
		private String selectType;

		public LeiBieQiCai(String orderztid, String dishtypes, int tongzhitype, String selectType) {
			this.orderztid = orderztid;
			this.dishtypes = dishtypes;
			this.tongzhitype = tongzhitype;
			this.selectType = selectType;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// "财务类别" sends the ids as caiwuleixingids; any other type sends them as
				// dishtypeids. orderztdishids is always empty here.
				if (selectType.equals("财务类别")) {
					op = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "TongZhiDanByCWLX",
							new String[] { "orderztid", "orderztdishids", "caiwuleixingids", "tongzhitype" },
							orderztid, "", dishtypes, tongzhitype);
				} else {
					op = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "TongZhiDan",
							new String[] { "orderztid", "orderztdishids", "dishtypeids", "tongzhitype" },
							orderztid, "", dishtypes, tongzhitype);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if (op == null) {
				CommonTool.showtoast(context, "操作失败，请重试");
				return;
			}
			// Success only when the reply text reads as "true" (any letter case). Every other
			// value shows the failure toast.
			if (Boolean.parseBoolean(op.toString())) {
				CommonTool.showtoast(context, "操作成功");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				// Clears the category selection, then reloads the list so it shows the server's
				// state.
				SelectLb = "";
				MySelectID = null;
				updateOrderListView(false);
			} else {
				CommonTool.showtoast(context, "操作失败，请重试");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// tongzhitype 1 起菜，其余为催菜
			String text = tongzhitype == 1 ? "起菜" : "催菜";
			pDialog = CreatDialog.createLoadingDialog(context, text + "······");
			pDialog.show();
		}
	}

	class RightMenuClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			String s = "";
			switch (id) {
			case R.id.QueryZhangdan: {
				slideMenu.toggle();
				Intent intent = new Intent();
				intent.setClass(context, QueryZhangDan.class);
				startActivity(intent);
				break;
			}
			case R.id.RefershZtStatus:
				slideMenu.toggle();
				// The temporary desks FirstDcID and MulSelDeskID have no server status, so they
				// are reported as empty.
				if (!deskId.equals(Constants.FirstDcID)
						&& !deskId.equals(Constants.MulSelDeskID)) {
					new GetZtStatus().execute(new String[0]);
					break;
				}
				CommonTool.showtoast(context, "临时桌台状态为空台");
				return;
			case R.id.adddesk:
				slideMenu.toggle();
				// A desk can only be added once at least one dish is ordered.
				if (localOrder.getJsonOrderItems(deskId).length() == 0) {
					showInfoDialog("请您先点好菜品，再加桌");
					return;
				}
				if (deskId.equals(Constants.MulSelDeskID)) {
					CommonTool.showtoast(context, "此桌台可选多个桌台送单，不用加桌");
					return;
				}
				MulToastZtDialog(true);
				break;
			case R.id.huantai:
				slideMenu.toggle();
				addHTDialog();
				break;
			case R.id.huiyuanprice: {
				slideMenu.toggle();
				if (deskStatus != 3) {
					CommonTool.showtoast(context, "只有开台桌台才能查看会员价");
					break;
				}
				new GetHuiYuanPrice().execute(new String[0]);
				break;
			}
			case R.id.leibieqicai: {
				slideMenu.toggle();
				ToastLeiBie(getAllDishType(), "菜品类别");
				break;
			}
			case R.id.printwdsdish: {
				slideMenu.toggle();
				if (localOrder.getJsonOrderItems(deskId).length() == 0) {
					CommonTool.showtoast(context, "没有菜品，不能打印");
					return;
				}
				// printnumber is a count. For example, "3" offers printers "1", "2" and "3".
				// Exactly "1" skips the picker and prints to "1". A non-numeric value throws
				// NumberFormatException.
				String[] printers = new String[Integer.parseInt(SharedData.printnumber)];
				for (int i = 0; i < printers.length; i++) {
					printers[i] = "" + (i + 1);
				}
				if (!SharedData.printnumber.equals("1")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("选择打印机编号");
					builder.setItems(printers, new DailogLoucengNew());
					builder.setNegativeButton("取消", null);
					builder.create().show();
					break;
				}
				new DuiZangNew("1").execute(new String[0]);
				break;
			}
			case R.id.qianzhiyanquan:
				slideMenu.toggle();
				new AutoChooseCouponVerifyDialog(context, orderId, deskId, "qian").show();
				break;
			case R.id.songdannoprint:
				slideMenu.toggle();
				if (localOrder.getJsonOrderItems(deskId).length() == 0) {
					CommonTool.showtoast(context, "尚未点菜，不能送单");
					return;
				}
				// s lists the chosen desks with a trailing comma, e.g. "A1,A2,". Cancelling drops
				// the whole multi-desk selection and restores the title.
				if (isjiazuo) {
					for (String ztName : MulSelectZtName) {
						s = s + ztName + ",";
					}
					sdlg.showConfirmDialog("送单不打印确定送单到" + s + "吗", new String[0],
							new SimpleDialog.DialogCallback() {
								@Override
								public void onPositive(Object o) {
									YiDianCai.this.dialog.dismiss();
									// A real desk goes to NoKtDialog with its people count. The
									// temporary desks go to KtDialog.
									if (!YiDianCai.this.deskId.equals(Constants.MulSelDeskID)
											&& !YiDianCai.this.deskId.equals(Constants.FirstDcID)) {
										YiDianCai.this.NoKtDialog(YiDianCai.this.deskpeople, false);
									} else {
										YiDianCai.this.KtDialog(false);
									}
								}

								@Override
								public void onNegative(Object o) {
									super.onNegative(o);
									YiDianCai.this.MulSelectZtID.clear();
									YiDianCai.this.MulSelectZtName.clear();
									YiDianCai.this.MulSelelctTmlcID.clear();
									YiDianCai.this.isjiazuo = false;
									YiDianCai.this.title.setText(YiDianCai.this.deskName + "("
											+ YiDianCai.this.deskpeople + ")");
								}
							});
					return;
				}
				if (deskId.equals(Constants.FirstDcID)) {
					ToastZtDialog(false);
					return;
				}
				if (deskId.equals(Constants.MulSelDeskID)) {
					MulToastZtDialog(false);
					return;
				}
				// An empty desk with no order and no MereID must be opened before sending. When
				// the global isSendJieSuan setting is true, it opens at once without asking and
				// clears isSongDan. Otherwise it asks first, and only that path checks for empty
				// set meals.
				if (deskStatus == 1 && OrderztInfo.equals("0")
						&& Utils.isEmpty(MenuTabActivity.MereID)) {
					if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(YiDianCai.this,
							"isSendJieSuan", false))) {
						if (!CommonTool.isWifiOK(context)) {
							CommonTool.showtoast(context, "网络连接不正常，请重试");
							return;
						}
						new KaiTaiByKongzuo(deskpeople, deskId, TmId, false).execute(new String[0]);
						isSongDan = false;
						break;
					}
					sdlg.showConfirmDialog("(送单不打印),确定开台并送单吗？", new String[0],
							new SimpleDialog.DialogCallback() {
								@Override
								public void onPositive(Object o) {
									if (!CommonTool.isWifiOK(YiDianCai.this.context)) {
										CommonTool.showtoast(YiDianCai.this.context,
												"网络连接不正常，请重试");
										return;
									}
									if (!YiDianCai.this.checkIsNullTaoCan()) {
										return;
									}
									new KaiTaiByKongzuo(YiDianCai.this.deskpeople, YiDianCai.this.deskId,
											YiDianCai.this.TmId, false).execute(new String[0]);
								}
							});
					break;
				}
				// Status 5 loads the desk info from the server before sending.
				if (deskStatus == 5) {
					if (!CommonTool.isWifiOK(context)) {
						CommonTool.showtoast(context, "网络连接不正常，请重试");
						return;
					}
					new NewGetZtInfoWz(deskId, TmId).execute(new String[0]);
					break;
				}
				if (!Utils.isEmpty(MenuTabActivity.MereID)) {
					MulToastZtDialog(false);
					break;
				}
				songdanSelect(false, false);
				break;
			case R.id.supplementcoupon:
				if (Share.isSettlement) {
					// The callback form switches to the UI thread before touching views. The
					// Observable form hands its callbacks to MyObserver and calls startJieSuan
					// directly.
					if (BaseApplication.isNet) {
						new MyHttpUtil((Context) context, 1).SupplementCoupon(orderId,
								new NetRequestResult_Listener() {
									@Override
									public void result(String response, int flag) {
										Log.v("coupon", "补券成功！");
										YiDianCai.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												YiDianCai.this.startJieSuan();
											}
										});
									}

									@Override
									public void error(Throwable e) {
										YiDianCai.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ToastUtils.show("补单失败！" + e.toString());
												Log.v("coupon", "补单失败！" + e.toString());
											}
										});
									}
								});
						break;
					}
					new MyHttpUtil((Context) context, 1).SupplementCoupon(orderId)
							.subscribe(new MyObserver(context, new NetRequestResult_Listener() {
								@Override
								public void result(String response, int flag) {
									Log.v("coupon", "补券成功！");
									YiDianCai.this.startJieSuan();
								}

								@Override
								public void error(Throwable e) {
									ToastUtils.show("补单失败！" + e.toString());
									Log.v("coupon", "补单失败！" + e.toString());
								}
							}));
					break;
				}
				CommonTool.showtoast(context, "没有结算权限");
				break;
			case R.id.xiugairenshu:
				slideMenu.toggle();
				// Status 1 uses mode 1 and statuses 2 or 3 use mode 3. Any other status changes
				// nothing.
				if (deskStatus == 1) {
					UpdatePeopleNum(1);
					break;
				}
				if (deskStatus != 3 && deskStatus != 2) {
					break;
				}
				UpdatePeopleNum(3);
				break;
			case R.id.zhekoumuban:
				slideMenu.toggle();
				if (SharedData.ZheKouList != null) {
					SharedData.ZheKouList.size();
				}
				break;
			case R.id.zhengzhuofuzhi:
				slideMenu.toggle();
				NewZhengzhuoCopy();
				break;
			case R.id.zhengzhuojiabei:
				slideMenu.toggle();
				ToastFanBei();
				break;
			case R.id.zhengzhuokouwei:
				slideMenu.toggle();
				NewToastYaoQiu();
				break;
			case R.id.zhengzhuoniantie:
				slideMenu.toggle();
				ZhengzhuoNianTie();
				break;
			case R.id.zhengzhuoshangqi:
				try {
					List<String> allDishType = getAllDishType();
					// orderztid comes from the first entry of sddish. The type ids are joined with
					// a trailing comma, e.g. "12,15,". With no sddish entries, no request is sent,
					// but the menu still closes and the toast still shows.
					if (SharedData.sddish != null && SharedData.sddish.length() > 0) {
						String orderztid = SharedData.sddish.getJSONObject(0).getString("orderztid");
						if (allDishType.size() > 0) {
							for (String dishType : allDishType) {
								s = s + SharedData.getDishTypeID(dishType) + ",";
							}
						}
						requestQiCui(orderztid, s, "上齐");
					}
				} catch (Exception e) {
					// Failures are only logged, and the toast below still appears.
					Log.v("zzzzzz", "整桌上齐操作失败！" + e.toString());
				}
				slideMenu.toggle();
				CommonTool.showtoast(YiDianCai.this, "整桌上齐");
				break;
			default:
				break;
			}
		}
	}
}
