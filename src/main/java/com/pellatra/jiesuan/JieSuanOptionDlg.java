/*
 * Shows a centred dialog that lists the store's payment methods in a grid and starts the chosen
 * payment flow. The constructor reads the saved "SettlementWay" JSON list into parallel name and
 * icon arrays. It then calls init, which builds and shows the dialog, turns those arrays into
 * adapter rows through getData, and wires the grid and the cancel button. A tapped cell is mapped
 * to an E_PAY_MANNER value by its type code, or by its name when there is no code. That value
 * picks one of four flows: the scan-pay page or a SignalR session, the member-card page, UnionPay,
 * or the cash dialog.
 */
package com.pellatra.jiesuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.base.ScanPayActivity;
import com.pellatra.customview.Dialog_CashPayment;
import com.pellatra.entity.SettlementWay;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.Tools;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.signalr.SignalR_Service;
import com.pellatra.unionpay.UnionPayInterface;
import com.pellatra.unionpay.UnionPayManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JieSuanOptionDlg {
	/**
	 * Copies the order's store, code and UID, plus the amount due and ZtID, into the intent's
	 * extras. The scan-pay and member-card launches both call it, so those pages get the same
	 * keys.
	 */
	private void setData(Intent intent) {
		Bundle bundle = new Bundle();
		bundle.putString("StoreID", "" + myOrderInfo.StoreID);
		bundle.putDouble("needPayMoney", needPayMoney);
		bundle.putString("OrderCode", myOrderInfo.OrderCode);
		bundle.putString("ZtID", ZtID);
		bundle.putString("uid", myOrderInfo.UID);
		intent.putExtras(bundle);
	}

	private AlertDialog alertDlg;
	public Activity context;
	private Activity curActivity;
	MyOrderInfo myOrderInfo;
	private MyCallBack callback;
	/**
	 * Held across taps so that picking Alipay or WeChat again with scanning off stops the previous
	 * SignalR session before a new one starts.
	 */
	private SignalR_Service signalR_service;

	/**
	 * Fills settlementWayList, iconName and icon from shared preferences, then shows the dialog at
	 * once through init(). Callers do not need to call show() after constructing it.
	 */
	public JieSuanOptionDlg(Activity curActivity2, double needPayMoney2,
			MyOrderInfo myOrderInfo2, String ztId, MyCallBack callback2) {
		this.curActivity = curActivity2;
		this.context = this.curActivity;
		this.callback = callback2;
		this.needPayMoney = needPayMoney2;
		this.myOrderInfo = myOrderInfo2;
		this.ZtID = ztId;

		SharedPreferences preferences = context.getSharedPreferences(
				"SettlementWay", Context.MODE_PRIVATE);
		String SettlementWay_json = preferences
				.getString("SettlementWay", "");
		Log.d("JieSuanOptionDlg", "SettlementWay:" + SettlementWay_json);

		// An empty string means nothing was saved. The toast then appears, settlementWayList stays
		// null, and the five built-in names and icons are used.
		if (!SettlementWay_json.isEmpty()) {
			settlementWayList = CommonTool.ConverList(SettlementWay_json,
					SettlementWay.class);

			iconName = null;
			icon = null;
			// The array defaults are replaced with arrays of the list's length, so grid position i
			// matches settlementWayList.get(i) when the click handler looks it up.
			int sum = settlementWayList.size();
			iconName = new String[sum];
			icon = new int[sum];

			for (int i = 0; i < sum; i++) {
				SettlementWay settlementWay = settlementWayList.get(i);
				String cwkmName = settlementWay.getCWKMName();
				String cwkmTypeID = settlementWay.getCWKMTypeID();
				// 页面展示的名称
				iconName[i] = cwkmName;

				// 页面展示的图片
				if (cwkmTypeID != null && !cwkmTypeID.isEmpty()) {
					// The type code wins over the name, e.g. code "1007" gives the WeChat icon
					// whatever the name says. A code matching none of these keeps the int default
					// of 0.
					if ("1001".equals(cwkmTypeID)) {
						icon[i] = R.drawable.cash;
					} else if ("1007".equals(cwkmTypeID)) {
						icon[i] = R.drawable.weixin;
					} else if ("1006".equals(cwkmTypeID)) {
						icon[i] = R.drawable.zhifubao;
					} else if ("1009".equals(cwkmTypeID)) {
						icon[i] = R.drawable.member_card;
					} else if ("1018".equals(cwkmTypeID)) {
						icon[i] = R.drawable.member_card;
					}
				} else {
					// Used only when the entry has no type code. The icon is then matched on the
					// display name itself.
					if ("现金".equals(cwkmName)) {
						icon[i] = R.drawable.cash;
					} else if ("微支付".equals(cwkmName)) {
						icon[i] = R.drawable.weixin;
					} else if ("支付宝".equals(cwkmName)) {
						icon[i] = R.drawable.zhifubao;
					} else if ("会员卡".equals(cwkmName)) {
						icon[i] = R.drawable.member_card;
					} else if ("银联商务".equals(cwkmName)) {
						icon[i] = R.drawable.member_card;
					}
				}
			}
		} else {
			CommonTool.showtoast(context, "获取支付方式失败");
		}
		// Runs after the arrays are ready because init builds the grid from them.
		init();
	}

	/**
	 * Shows the dialog, then replaces its content with dialog_jiesuan_option and looks up the grid
	 * and the cancel button in that window.
	 */
	void init() {
		alertDlg = new AlertDialog.Builder(context, R.style.Theme_Transparent)
				.create();
		LayoutInflater inflater = context.getLayoutInflater();
		alertDlg.setView(inflater.inflate(R.layout.dialog_jiesuan_option, null));
		alertDlg.setCanceledOnTouchOutside(false);

		// show() comes before the window calls below, so setContentView replaces the content the
		// AlertDialog installs when it is shown.
		alertDlg.show();

		WindowManager.LayoutParams params = alertDlg.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.dimAmount = 0.6f;

		Window window = alertDlg.getWindow();
		window.setAttributes(params);
		window.setContentView(R.layout.dialog_jiesuan_option);
		window.setGravity(Gravity.CENTER);
		gvJieSuan = (GridView) window.findViewById(R.id.gvJieSuan);
		// Builds data_list from icon and iconName before the adapter is created, because
		// SimpleAdapter takes that list.
		getData();
		// 新建一个适配器
		String[] from = { "image", "text" };
		int[] to = { R.id.imgGrid, R.id.txtGrid };
		SimpleAdapter adapter = new SimpleAdapter(context, data_list,
				R.layout.grid_item, from, to);
		gvJieSuan.setAdapter(adapter);

		// 为GridView添加点击事件
		gvJieSuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap that Tools.isFastDoubleClick reports as a fast repeat is ignored, so one
				// click cannot start two payments.
				if (Tools.isFastDoubleClick()) {
					return;
				} else {
					SettlementWay settlementWay = null;
					if (settlementWayList != null) {
						settlementWay = settlementWayList.get(position);
					}
					// Cash is the fallback. A code or name matching no case below is paid through
					// the cash branch.
					E_PAY_MANNER payType = E_PAY_MANNER.现金;
					String settlementWayUID = settlementWay != null ? settlementWay.getUID() : null;
					String cwkmName = settlementWay != null ? settlementWay.getCWKMName() : iconName[position];
					String cwkmTypeID = settlementWay != null ? settlementWay.getCWKMTypeID() : null;
					// 提交时的枚举
					if (cwkmTypeID != null && !cwkmTypeID.isEmpty()) {
						// E.g. code "1018" gives 银联商务, which routes to the UnionPay branch, even
						// though its icon is the member-card one.
						if ("1001".equals(cwkmTypeID)) {
							payType = E_PAY_MANNER.现金;
						} else if ("1007".equals(cwkmTypeID)) {
							payType = E_PAY_MANNER.微支付;
						} else if ("1006".equals(cwkmTypeID)) {
							payType = E_PAY_MANNER.支付宝;
						} else if ("1009".equals(cwkmTypeID)) {
							payType = E_PAY_MANNER.会员卡;
						} else if ("1018".equals(cwkmTypeID)) {
							payType = E_PAY_MANNER.银联商务;
						}
					} else {
						// Used when there is no saved list or no type code. The default name "微信"
						// at position 1 maps to 微支付 here.
						if ("现金".equals(cwkmName)) {
							payType = E_PAY_MANNER.现金;
						} else if ("微支付".equals(cwkmName) || "微信".equals(cwkmName)) {
							payType = E_PAY_MANNER.微支付;
						} else if ("支付宝".equals(cwkmName)) {
							payType = E_PAY_MANNER.支付宝;
						} else if ("会员卡".equals(cwkmName)) {
							payType = E_PAY_MANNER.会员卡;
						} else if ("银联商务".equals(cwkmName)) {
							payType = E_PAY_MANNER.银联商务;
						}
					}

					if (payType.equals(E_PAY_MANNER.支付宝)
							|| payType.equals(E_PAY_MANNER.微支付)) {
						// The order and PayURL checks run first. An early return leaves the option
						// dialog open; otherwise it is closed and the loading dialog is shown.
						if (myOrderInfo == null) {
							return;
						}

						if ("".equals(BaseApplication.PayURL)) {
							CommonTool.showtoast(context,
									"获取支付接口失败，请先去配置支付");
							return;
						}
						alertDlg.dismiss();
						PayLoadingDialog.PayLoadingDialog_Show(context);

						// 如果扫码付款开关开启
						if (Boolean
								.parseBoolean(AndroidUtils.getGlobalSetting(
										context, "isEnableScans", true))) {
							// The "isEnableScans" setting defaults to true, so the scan page opens
							// unless that setting is explicitly false.
							Intent intent = new Intent(context,
									ScanPayActivity.class);
							// The enum ordinal is sent, so the receiving page depends on the
							// constant order in E_PAY_MANNER.
							intent.putExtra("payType", payType.ordinal());
							intent.putExtra("settlementWayUID",
									settlementWayUID);
							intent.putExtra("paySource", 0);
							setData(intent);
							context.startActivityForResult(intent,
									SCANPAY);
						} else {
							if (signalR_service != null) {
								signalR_service.stop();
							}

							// A new service is created, reconnected and then given the order's
							// store, UID, code, amount, ZtID and settlement-way UID.
							signalR_service = new SignalR_Service();
							signalR_service.reconnect();
							signalR_service.initParam(context, 0, payType,
									"" + myOrderInfo.StoreID, myOrderInfo.UID,
									myOrderInfo.OrderCode, needPayMoney,
									myOrderInfo.OrderCode, ZtID,
									settlementWayUID);
						}

					} else if (payType.equals(E_PAY_MANNER.会员卡)) {
						// 调起会员卡支付页面
						Intent intent = new Intent(context,
								Membership_Card_PayActivity.class);
						// The card ID is passed empty, with the settlement-way UID and the setData
						// extras.
						intent.putExtra("cardID", "");
						intent.putExtra("settlementWayUID", settlementWayUID);
						setData(intent);
						context.startActivityForResult(intent, JieSuanOrderActivity.REQUESTCODE);
						alertDlg.dismiss();
					} else if (payType.equals(E_PAY_MANNER.银联商务)) {

						// The option dialog stays open in this branch. The UnionPay result string
						// is passed unchanged to addJieSuan with the amount and settlement-way
						// UID.
						new UnionPayManger(context, needPayMoney,
								new UnionPayInterface() {

									@Override
									public void result(String result) {
										Log.d("UnionPayManger", "数据返回成功，请求结果中");
										new MyHttpUtil(context)
												.addJieSuan(
														myOrderInfo.UID,
														4,
														result,
														needPayMoney,
														null,
														null,
														null,
														settlementWayUID,
														MyHttpUtil.FLAG_PAY_JIESUAN_FROM,
														ZtID,
														null);

									}
								}).init();
					} else {
						// 现金支付
						if (Share.isCashrights) {
							// 关闭Dialog
							alertDlg.dismiss();
							// Opens only when Share.isCashrights is set. Otherwise a toast appears
							// and the option dialog stays open.
							new Dialog_CashPayment(curActivity, needPayMoney,
									myOrderInfo.UID, settlementWayUID, ZtID)
									.show();
						} else {
							CommonTool.showtoast(context, "抱歉，你无现金支付的权限");
						}
					}

				}

			}
		});
		Button btnCancelJieSuan = (Button) window
				.findViewById(R.id.btnCancelJieSuan);
		btnCancelJieSuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Cancel only dismisses the dialog and makes no callback.
				alertDlg.dismiss();

			}
		});

	}

	/**
	 * Request code for the scan-pay launch. The activity's onActivityResult gets this value back
	 * for that page.
	 */
	public static int SCANPAY = 0x8316;// 微信和支付宝扫码0x8316

	/**
	 * 支付方式
	 */
	public enum E_PAY_MANNER {

		/**
		 * Constant order matters: the scan-pay launch sends ordinal(), so 支付宝 is 0, 微支付 is 1 and
		 * 银联商务 is 4.
		 */
		支付宝, 微支付, 现金, 会员卡, 银联商务
	}

	private GridView gvJieSuan;
	private List<Map<String, Object>> data_list;
	/**
	 * Built-in icons paired by index with iconName. They are used only when no SettlementWay JSON
	 * was saved.
	 */
	private int[] icon = { R.drawable.zhifubao, R.drawable.weixin,
			R.drawable.member_card, R.drawable.cash, R.drawable.member_card };
	private String[] iconName = { "支付宝", "微信", "会员卡", "现金", "银联商务" };
	private String ZtID;
	private double needPayMoney;
	private String ZtName;
	private List<SettlementWay> settlementWayList;

	/**
	 * Makes one map per icon index, with "image" as the drawable ID and "text" as the name at the
	 * same index. Both arrays always have the same length.
	 */
	public List<Map<String, Object>> getData() {
		// icon和iconName的长度是相同的，这里任选其一都可以
		data_list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < icon.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", icon[i]);
			map.put("text", iconName[i]);
			data_list.add(map);
		}
		return data_list;
	}

	/**
	 * Re-shows the dialog already built by init.
	 */
	public void show() {
		alertDlg.show();

	}
}
