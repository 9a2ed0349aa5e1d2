package com.pellatra.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.Desk;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.newentity.BaseZhuoTai;
import org.json.JSONObject;

public class YiDianCai extends BaseActivity implements View.OnClickListener,RequestFlagListener {
	AlertDialog customDialog;
	TextView title;
	public String deskId = "", OrderztInfo = "0";

	int deskStatus;
	String  TmId;
	String deskName;
	String deskpeople;
	Dialog dialog;
	Dialog pDialog;
	Use we = new Use();

	SimpleDialog sdlg;

	class Info {
		private String body;

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		@Override
		public String toString() {
			return "Info{" +
					"body='" + body + '\'' +
					'}';
		}
	}

	class GetZtInfoHt extends AsyncTask<String, String, Info> {

		String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
				+ SharedData.port + "/webserver/WebService/BaseService.asmx";
		String ZtId = null, Tmlcid = null;
		Desk deskinfo = null;
		boolean ifkaitai = false;

		public GetZtInfoHt(String ztid, String tmlcid, boolean isKaitai) {
			ZtId = ztid;
			Tmlcid = tmlcid;
			ifkaitai = isKaitai;
		}

		@Override
		protected Info doInBackground(String... params) {
			Info fail = new Info();
			try {

				String res = RemoteTool.callRemote(context, "GetZhuoTaiInfo",
						new String[] { ZtId });
				if (res != null)
					deskinfo = (Desk) RemoteTool.toObject(res, BaseZhuoTai.class, true);
				// An empty body means the lookup did not throw, even when res was null and
				// deskinfo stayed null.
				fail.setBody("");
			} catch (Exception e) {
				fail.setBody("异常");
				e.printStackTrace();
			}

			return fail;
		}

		@Override
		protected void onPostExecute(Info result) {

			super.onPostExecute(result);
			// The dialog field is cleared whether or not it was showing, so a later task never
			// sees a stale reference.
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				} else {
					dialog = null;// 把dialog为空
				}
			}
			// The body is "异常" only when the lookup threw; a null reply also leaves the body
			// empty, with deskinfo still null.
			if (result.getBody().equals("异常")) {
				pDialog.dismiss();
				CommonTool.showtoast(context, "网络访问异常,请重试");

			} else {
				try {
					// ifkaitai selects the open-or-swap flow, which switches through HuanTai; the
					// later branches only adopt the target's TMLC_ID and copy its dishes.
					if (deskinfo != null && ifkaitai) {
						//点击了开台换台
						pDialog.dismiss();

						if (deskinfo.ZT_OrderInfo==0) {
							// A reserved free desk ends the flow here, before customDialog is
							// dismissed, so the picker stays open.
							if (!deskinfo.Memo_3.equals("")) {
								showInfoDialog("此桌台已经被预定，请选择其他桌台");
								return;
							}else{
								sdlg.showConfirmDialog("确定换到" + deskinfo.ZT_Name
										+ "吗？", new String[]{}, new SimpleDialog.DialogCallback() {
									@Override
									public void onPositive(Object data) {
										new com.pellatra.order.YiDianCai.HuanTai(deskId,SharedData.getguid(), deskinfo)
												.execute();
									}



								});
							}


						} else {
							// An empty Memo_1 on an occupied desk is taken as settled but not
							// cleared, so clearing is offered instead of a swap.
							if (Utils.isEmpty(deskinfo.Memo_1)) {
								sdlg.showConfirmDialog("该桌台已结算但是未清台,确定清台吗"
										, new String[]{}, new SimpleDialog.DialogCallback() {
											@Override
											public void onPositive(Object data) {

												QingTaiTool question=null;
												question=QingTaiTool.getInstance(context,new Callback<Boolean>() {
													@Override
													public void invoke() {

													}
													@Override
													public void invoke(Object... o) {

													}
													@Override
													public void invoke(Boolean b) {
														if (b==true)AndroidUtils.MyLogo((Activity) context,"清台成功");
														else AndroidUtils.MyLogo((Activity) context,"清台失败，请重试或者去前台清台");
													}

												});
												question.qingTai(deskinfo.ZT_ID);
											}



										});
								return;

							} else {
								sdlg.showConfirmDialog("此桌台已经开台，仍然确定换到"
										+ deskinfo.ZT_Name + "吗？", new String[]{}, new SimpleDialog.DialogCallback() {
									@Override
									public void onPositive(Object data) {
										new com.pellatra.order.YiDianCai.HuanTai(deskId,
												SharedData.getguid(), deskinfo).execute();
									}



								});

							}
						}
						// This runs right after the confirm dialog is shown, not after the user
						// answers it.
						if (customDialog != null && customDialog.isShowing()) {
							customDialog.dismiss();
						}

					} else if (deskinfo != null
							&& deskinfo.ZT_OrderInfo == 2) {

						pDialog.dismiss();
						if (Utils.isEmpty(deskinfo.Memo_1)) {
							sdlg.showConfirmDialog( "该桌台已结算但是未清台,确定清台吗"
									, new String[]{}, new SimpleDialog.DialogCallback() {
										@Override
										public void onPositive(Object data) {
											QingTaiTool question=null;
											question=QingTaiTool.getInstance(context,new Callback<Boolean>() {
												@Override
												public void invoke() {

												}
												@Override
												public void invoke(Object... o) {

												}
												@Override
												public void invoke(Boolean b) {
													if (b==true)AndroidUtils.MyLogo((Activity) context,"清台成功");
													else AndroidUtils.MyLogo((Activity) context,"清台失败，请重试或者去前台清台");
												}

											});
											question.qingTai(deskinfo.ZT_ID);
										}



									});
						} else {
							sdlg.showConfirmDialog(
									"此桌台已开台仍然确定换到"
											+ deskinfo.ZT_Name + "吗？"
									, new String[]{}, new SimpleDialog.DialogCallback() {
										@Override
										public void onPositive(Object data) {
											// Status 2 means the target is already open, so no
											// HuanTai call is made; this session takes over its
											// TMLC_ID and deskStatus becomes 3.
											deskStatus = 3;
											we.setTmlcId(deskinfo.TMLC_ID);
											TmId = deskinfo.TMLC_ID;
											MenuTabActivity.tmlcId = deskinfo.TMLC_ID;
											OrderztInfo = deskinfo.ZT_OrderInfo + "";
											title.setText(deskinfo.ZT_Name
													+ "("
													+ deskpeople + ")");
											MenuTabActivity.HtDeskName = deskinfo.ZT_Name;
											CopyhtDish(deskinfo.ZT_ID);
											if (customDialog != null && customDialog.isShowing()) {
												customDialog.dismiss();
											}
										}

									});
						}

					} else if (deskinfo != null &&
							!deskinfo.Memo_3.equals("")
							&& deskinfo.ZT_OrderInfo == 0
					) {
						pDialog.dismiss();
						sdlg.showConfirmDialog("该桌台已预定仍然确定换到"
								+ deskinfo.ZT_Name + "吗？"
								, new String[]{}, new SimpleDialog.DialogCallback() {
									@Override
									public void onPositive(Object data) {
										// A reserved target that is still free gives deskStatus 2,
										// unlike the open-desk case above.
										deskStatus = 2;
										we.setTmlcId(deskinfo.TMLC_ID);
										TmId = deskinfo.TMLC_ID;
										MenuTabActivity.tmlcId = deskinfo.TMLC_ID;
										OrderztInfo = deskinfo.ZT_OrderInfo + "";
										title.setText(deskinfo.ZT_Name
												+ "("
												+ deskpeople + ")");
										MenuTabActivity.HtDeskName = deskinfo.ZT_Name;
										CopyhtDish(deskinfo.ZT_ID);
										if (customDialog != null && customDialog.isShowing()) {
											customDialog.dismiss();
										}
									}

								});
					} else if (deskinfo != null) {

						pDialog.dismiss();
						sdlg.showConfirmDialog("确定换到" + deskinfo.ZT_Name
								+ "吗？"
								, new String[]{}, new SimpleDialog.DialogCallback() {
									@Override
									public void onPositive(Object data) {
										we.setTmlcId(deskinfo.TMLC_ID);
										TmId = deskinfo.TMLC_ID;
										MenuTabActivity.tmlcId = deskinfo.TMLC_ID;
										OrderztInfo = deskinfo.ZT_OrderInfo + "";
										title.setText(deskinfo.ZT_Name
												+ "("
												+ deskpeople + ")");
										MenuTabActivity.HtDeskName = deskinfo.ZT_Name;
										CopyhtDish(deskinfo.ZT_ID);
										if (customDialog != null && customDialog.isShowing()) {
											customDialog.dismiss();
										}
									}

								});
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonTool.showtoast(context, "获取桌台状态失败");

					pDialog.dismiss();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// pDialog is a shared field, so each task's onPreExecute replaces it and onPostExecute
			// closes whichever dialog is current.
			pDialog = CreatDialog.createLoadingDialog(context, "加载数据\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
			pDialog.show();
		}
	}

	// 桌台换台服务
	class HuanTai extends AsyncTask<String, String, String> {

		String op1;
		String slh;
		String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
				+ SharedData.port + "/webserver/WebService/OrderService.asmx";
		Desk deskinfo;
		String qian_id, lsh;

		/**
		 * qian_id is the desk being left, and lsh is a new guid sent with the swap request.
		 */
		public HuanTai(String qian_id, String lsh, Desk deskInfo) {
			this.qian_id = qian_id;
			this.lsh = lsh;
			this.deskinfo = deskInfo;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				op1 = RemoteTool.callRemote(context, "HuanTai", new String[] {
						qian_id, deskinfo.ZT_ID, Share.operatorId, lsh });
			} catch (Exception e) {
				e.printStackTrace();

			}
			// The reply is kept in op1, not returned; op1 stays null when the call throws, which
			// sends onPostExecute to the else branch.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			pDialog.dismiss();
			if ("success".equals(op1)) {
				CopyhtDish(deskinfo.ZT_ID);
				try {

					// The two desks trade status in the cached list. For example, if the source
					// was 2 and the target 0, the source becomes 0 and the target becomes 2 with
					// deskpeople as its head count.
					for (int i = 0; i < SharedData.Allzt.length(); i++) {
						JSONObject ztobj = (JSONObject) SharedData.Allzt
								.get(i);

						if (ztobj.getString("ZT_ID").equals(qian_id)) {
							ztobj.put("ZT_OrderInfo",deskinfo.ZT_OrderInfo);
							SharedData.Allzt.put(i, ztobj);
						}
						if (ztobj.getString("ZT_ID").equals(deskinfo.ZT_ID)) {
							ztobj.put("ZT_OrderInfo", 2);
							ztobj.put("PeopleNum", deskpeople);
							SharedData.Allzt.put(i, ztobj);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				deskStatus = 3;

				title.setText(deskinfo.ZT_Name + "(" + deskpeople + ")");
				MenuTabActivity.HtDeskName = deskinfo.ZT_Name;
				deskName = deskinfo.ZT_Name;
				// String.replace swaps every occurrence of the old desk id in MereID, not just the
				// first.
				if (!Utils.isEmpty(MenuTabActivity.MereID)&&MenuTabActivity.MereID.contains(qian_id)){
					MenuTabActivity.MereID=MenuTabActivity.MereID.replace(qian_id,deskinfo.ZT_ID);
				}
				CommonTool.showtoast(YiDianCai.this.context, "换台成功");

			} else {
				CommonTool.showtoast(YiDianCai.this.context, op1);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(YiDianCai.this.context,
					"加载数据\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
			pDialog.show();
		}

	}

}
