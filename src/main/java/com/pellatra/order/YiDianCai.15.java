package com.pellatra.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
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
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import org.json.JSONObject;

/**
 * Screen for an already-placed order. Both inner tasks fetch one desk's live state from the server
 * and choose what the waiter may do next from it.
 */
public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener
{
	private ImageView imagebing;
	TextView title;
	Dialog pDialog;
	String[] nums;
	AlertDialog customDialog;
	String yd_id;
	String deskpeople;
	int deskStatus;

	int TiHuan = 0;
	SimpleDialog sdlg;


	/**
	 * Refreshes a desk's state without sending an order. On an open desk it only updates the title
	 * and status; on a free or reserved desk it offers to open it.
	 */
	class NewGetZtInfoWz extends AsyncTask<String, String, String>
	{

		/**
		 * The address is built when the task is created, so later changes to SharedData.ip or port
		 * do not reach a task already built.
		 */
		String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
			+ SharedData.port + "/webserver/WebService/BaseService.asmx";
		Object zt;
		String ZtId = null;
		String Tmlcid = null;
		Desk deskinfo = null;
		String printzd;




		public NewGetZtInfoWz(String s, String s1)
		{
			ZtId = s;
			Tmlcid = s1;
		}




		@Override
		protected String doInBackground(String... arg0)
		{
			// Read off the UI thread together with the network call. When it is "no", a printed
			// statement (Memo_2 "1") blocks further ordering.
			printzd = AndroidUtils.getGlobalSetting(context, "printzd");
			zt = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
					"GetZhuoTaiInfo", new String[] { "id" }, ZtId);
			// A failed call leaves deskinfo null, and onPostExecute treats that as a load failure.
			if (zt != null)
			{
				deskinfo = (Desk) WebServiceTool.toObject(zt, Desk.class);

			}

			return null;
		}




		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// The loading dialog from onPreExecute must be dismissed on every path, including this
			// failure, or it stays on screen.
			if (deskinfo == null)
			{
				pDialog.dismiss();
				RefershWifi();
                MyLogger.showLogWithLineNum(5,"desk" + deskinfo);
				CommonTool.showtoast(context, "加载当前桌台状态失败，请重新送单");
			} else
			{
				try
				{
					if (printzd.equals("no"))
					{
						if (deskinfo.Memo_2.equals("1"))
						{
							pDialog.dismiss();
							showInfoDialog("该桌台已经打印对账单，不允许再点菜，请等待前台结算完毕");
							return;
						}
					}
					// An order state of 2 with an empty Memo_1 means settled but not cleared. Only
					// clearing is offered, and the return skips the Allzt sync below.
					if (deskinfo.ZT_OrderInfo == 2)
					{
						pDialog.dismiss();
						if (Utils.isEmpty(deskinfo.Memo_1))
						{
							sdlg.showConfirmDialog("该桌台已结算但是未清台,确定清台吗", new String[0],new SimpleDialog.DialogCallback(){
	
								@Override
								public void onPositive(Object response){
									QingTaiTool.getInstance(context,new Callback<Boolean>(){

										@Override
										public void invoke(Object... args){
											
										}

										@Override
										public void invoke(){
											
										}

										@Override
										public void invoke(Boolean ret){
											if(ret){
												AndroidUtils.MyLogo((Activity)context, "清台成功");
											}else{
												AndroidUtils.MyLogo((Activity)context, "清台失败，请重试或者去前台清台");
											}
										}})
									.qingTai(deskinfo.ZT_ID);
								}
								
							});
							return;
						}
						CommonTool.showtoast(context, "刷新桌台状态成功");
						deskStatus = 3;
						deskpeople = deskinfo.MaxPeopleNum + "";
						// Memo_3 is taken as the MereID here. The title only changes when it is
						// non-empty.
						MenuTabActivity.MereID = deskinfo.Memo_3;
						if (!Utils.isEmpty(MenuTabActivity.MereID))
						{
							imagebing.setVisibility(View.VISIBLE);
							title.setText(getZtNameByID() + "(" + deskpeople
									+ ")");
						}
					} else
					{

						// A non-empty Memo_3 holds a reservation record split on "$" into at least
						// 8 fields: id, name, phone, head count, time, manager, note, and desks
						// joined by "|". Fewer fields throw, and the catch below reports it.
						if (!deskinfo.Memo_3.equals(""))
						{
							pDialog.dismiss();

							String[] ids = deskinfo.Memo_3.split("\\$");
							final String ydId = ids[0].toString();
							final String ydqname = ids[1].toString();
							String ydphone = ids[2].toString();
							final String ydnum = ids[3].toString();
							String ydTime = ids[4].toString();
							String ydManager = ids[5].toString();
							String ydbeizhu = ids[6].toString();
							String[] zts = ids[7].toString().split("\\|");
							String Mtname = "";
							for (int i = 0; i < zts.length; i++)
							{
								// Each desk name gets a trailing comma, e.g. "A1|A2" becomes
								// "A1,A2,".
								Mtname += zts[i] + ",";
							}
							// A reservation over more than one desk cannot be opened from here.
							if (zts.length > 1)
							{
								pDialog.dismiss();
								showInfoDialog("此桌台为连台预定请去前台开台/n连台桌台"
										+ Mtname);
								return;
							}
							String msg = "客户" + ydqname + " , 联系电话"
									+ CommonTool.addstar(ydphone) + " , 预定人数"
									+ ydnum + " , 预定抵达时间" + ydTime + " , 客户经理"
									+ ydManager + " , 预定桌台" + Mtname
									+ "\n" + "确定选择这个桌台吗";
							AlertDialog.Builder customizeDialog = new AlertDialog.Builder(
									context);

							customizeDialog.setTitle("桌台信息");
							customizeDialog.setMessage(msg);

							customizeDialog.setPositiveButton(
									"预定抵达",
									new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											customDialog.dismiss();
											new YdKaiTai(deskinfo.TMLC_ID,
													deskinfo.ZT_ID, ydnum,
													deskinfo.ZT_Name, ydId)
													.execute();
										}
									});
							customizeDialog.setNeutralButton(
									"散客开台",
									new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											// The guard keeps a second head-count dialog from
											// stacking on one already shown.
											if(!simpleDialog.isDialogOnTop())
												InputRsDialog(deskinfo, true, false);
										}
									});
							customizeDialog.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{

										}
									});
							AlertDialog b = customizeDialog.create();
							b.show();
						} else
						{
							pDialog.dismiss();
							deskStatus = 1;
							if (!simpleDialog.isDialogOnTop()){
								
								InputRsDialog(deskinfo, true, false);
							}
						}
					}
					// Writes the fresh order state into the cached desk list for every entry with
					// this ZT_ID, so other screens see it without reloading.
					for (int i = 0; i < SharedData.Allzt.length(); i++)
					{
						JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
						if (obj.getString("ZT_ID").equals(deskinfo.ZT_ID))
						{
							obj.put("ZT_OrderInfo", deskinfo.ZT_OrderInfo);
							SharedData.Allzt.put(i, obj);
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					pDialog.dismiss();
                    MyLogger.showLogWithLineNum(5,e.toString());
					CommonTool.showtoast(context, "获取桌台状态异常，请重新获取");
				}
			}
		}




		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context,
					"加载当前桌台状态\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
			pDialog.show();
		}
	}




	/**
	 * Same desk check as NewGetZtInfoWz, but on an open desk it asks to confirm and then sends the
	 * order. isprint is passed on to the send and open tasks.
	 */
	class GetZtInfoWz extends AsyncTask<String, String, String>
	{

		String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
			+ SharedData.port + "/webserver/WebService/BaseService.asmx";
		Object zt;
		String ZtId = null;
		String Tmlcid = null;
		Desk deskinfo = null;

		boolean isprint;
		String printzd;




		public GetZtInfoWz(String s, String s1, boolean isprint)
		{
			ZtId = s;
			Tmlcid = s1;
			this.isprint = isprint;
		}




		@Override
		protected String doInBackground(String... arg0)
		{
			printzd = AndroidUtils.getGlobalSetting(context, "printzd");
			zt = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
					"GetZhuoTaiInfo", new String[] { "id" }, ZtId);
			if (zt != null)
			{
				deskinfo = (Desk) WebServiceTool.toObject(zt, Desk.class);

			}

			return null;
		}




		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (deskinfo == null)
			{
				pDialog.dismiss();
				RefershWifi();
                MyLogger.showLogWithLineNum(5,"desk" + deskinfo);
				CommonTool.showtoast(context, "加载当前桌台状态失败，请重新送单");
			} else
			{
				try
				{
					if (printzd.equals("no"))
					{
						if (deskinfo.Memo_2.equals("1"))
						{
							pDialog.dismiss();
							showInfoDialog("该桌台已经打印对账单，不允许再点菜，请等待前台结算完毕");
							return;
						}
					}
					if (deskinfo.ZT_OrderInfo == 2)
					{
						pDialog.dismiss();
						if (Utils.isEmpty(deskinfo.Memo_1))
						{
							sdlg.showConfirmDialog("该桌台已结算但是未清台,确定清台吗", new String[0],new SimpleDialog.DialogCallback(){
	
								@Override
								public void onPositive(Object response){
									QingTaiTool.getInstance(context,new Callback<Boolean>(){

										@Override
										public void invoke(Object... args){
											
										}

										@Override
										public void invoke(){
											
										}

										@Override
										public void invoke(Boolean ret){
											if(ret){
												AndroidUtils.MyLogo((Activity)context, "清台成功");
											}else{
												AndroidUtils.MyLogo((Activity)context, "清台失败，请重试或者去前台清台");
											}
										}})
									.qingTai(deskinfo.ZT_ID);
								}
								
							});
							return;
						}
						sdlg.showConfirmDialog(deskinfo.ZT_Name
								+ "已经开台确定送到单到此桌台吗",new String[0],new SimpleDialog.DialogCallback(){

							@Override
							public void onPositive(Object response){
								// The new GUID is made per confirmation, so each confirmed send is
								// its own submit.
								new Submit(SharedData.getguid(), isprint).execute(TiHuan);
								if (customDialog != null
										&& customDialog.isShowing())
										customDialog.dismiss();
							}
							
						});
						deskStatus = 3;
					} else
					{

						if (!deskinfo.Memo_3.equals(""))
						{
							pDialog.dismiss();

							String[] ids = deskinfo.Memo_3.split("\\$");
							final String ydId = ids[0].toString();
							final String ydqname = ids[1].toString();
							String ydphone = ids[2].toString();
							final String ydnum = ids[3].toString();
							String ydTime = ids[4].toString();
							String ydManager = ids[5].toString();
							String ydbeizhu = ids[6].toString();
							String[] zts = ids[7].toString().split("\\|");
							String Mtname = "";
							for (int i = 0; i < zts.length; i++)
							{
								Mtname += zts[i] + ",";
							}
							if (zts.length > 1)
							{
								pDialog.dismiss();
								showInfoDialog("此桌台为连台预定请去前台开台/n连台桌台"
										+ Mtname);
								return;
							}
							String msg = "客户" + ydqname + " , 联系电话"
									+ CommonTool.addstar(ydphone) + " , 预定人数"
									+ ydnum + " , 预定抵达时间" + ydTime + " , 客户经理"
									+ ydManager + " , 预定桌台" + Mtname
									+ "\n" + "确定选择这个桌台吗";
							AlertDialog.Builder customizeDialog = new AlertDialog.Builder(
									context);

							customizeDialog.setTitle("桌台信息");
							customizeDialog.setMessage(msg);

							customizeDialog.setPositiveButton(
									"预定抵达",
									new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											if (customDialog != null
													&& customDialog.isShowing())
												customDialog.dismiss();
											new YdKaiTai(deskinfo.TMLC_ID,
													deskinfo.ZT_ID, ydnum,
													deskinfo.ZT_Name, ydId)
													.execute();
										}
									});
							customizeDialog.setNeutralButton(
									"散客开台",
									new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											// The head-count list has max(2 × capacity, capacity +
											// 5) entries. A capacity of 4 gives max(8, 9) = 9
											// choices, 10 gives 20, and 0 still gives 5.
											int numx = deskinfo.MaxPeopleNum * 2;
											int numy = deskinfo.MaxPeopleNum + 5;
											int num = Math.max(numx, numy);
											nums = new String[num];
											for (int i = 0; i < nums.length; i++)
											{
												// Entries are 1-based labels, so the chosen index i
												// means i + 1 people.
												nums[i] = i + 1 + "";
											}
											if(!simpleDialog.isDialogOnTop())
												showListSelectDialog("选择人数", nums, new SimpleDialog.DialogCallback<Integer>(){

													@Override
													public void onPositive(Integer resI){
														simpleDialog.dismissDialogOnTop();
														String resNum=resI+1+"";
														if (customDialog != null
																&& customDialog.isShowing())
																customDialog.dismiss();
														// The reserved desk is opened with the chosen count
														// and without the reservation id, unlike the
														// positive button.
														new KaiTaiByLinshi(true,
																Tmlcid, ZtId,
																resNum, isprint,
																deskinfo,
																"KaiTaiByMobile").execute();
													}
												});
										}
									});
							customizeDialog.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{

										}
									});
							AlertDialog b = customizeDialog.create();
							b.show();
						} else
						{
							pDialog.dismiss();
							deskStatus = 1;
							int numx = deskinfo.MaxPeopleNum * 2;
							int numy = deskinfo.MaxPeopleNum + 5;
							int num = Math.max(numx, numy);
							nums = new String[num];
							for (int i = 0; i < nums.length; i++)
							{
								nums[i] = i + 1 + "";
							}
							if(!simpleDialog.isDialogOnTop())
								showListSelectDialog("选择人数", nums, new SimpleDialog.DialogCallback<Integer>(){

									@Override
									public void onPositive(Integer resNum){
										simpleDialog.dismissDialogOnTop();
										// The 0-based list index becomes the head count, e.g.
										// index 2 means 3 people.
										resNum+=1;
										new KaiTaiByKongzuo(resNum+"", ZtId,
												Tmlcid, isprint).execute();
									}
								});
						}
					}
					for (int i = 0; i < SharedData.Allzt.length(); i++)
					{
						JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
						if (obj.getString("ZT_ID").equals(deskinfo.ZT_ID))
						{
							obj.put("ZT_OrderInfo", deskinfo.ZT_OrderInfo);
							SharedData.Allzt.put(i, obj);
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					pDialog.dismiss();
                    MyLogger.showLogWithLineNum(5,e.toString());
					CommonTool.showtoast(context, "获取桌台状态异常，请重新获取");
				}
			}
		}




		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context,
					"加载当前桌台状态\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
			pDialog.show();
		}

	}

}
