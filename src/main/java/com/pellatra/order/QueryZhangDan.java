/*
 * Shows the restaurant's desks in a grid so a bill can be looked up. The grid's data is
 * SharedData.Allzt. It can be narrowed to one hall through the popup, which keeps the result in
 * TempArray, or by free-text search. Tapping a desk checks wifi and then runs GetZtInfo in the
 * background. GetZtInfo fetches that desk's current record, then either opens ResultZhangDan or
 * shows a message, and writes the fresh status back into SharedData.Allzt. DeskRun reloads the
 * whole desk list from the web services and reports to myhandler. The shared pDialog field belongs
 * to whichever GetZtInfo task is running.
 */
package com.pellatra.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.entity.Desk;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.newentity.BaseZhuoTai;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryZhangDan extends BaseActivity {

	private TextView title;
	private EditText inputSearch;
	private Button queryback, clear, querytmlc;
	private GridView gvDesks;
	private DeskGridViewAdapter grildadapter;
	private Dialog pDialog;
	private LocalOrder localOrder;
	private PopupWindow mypopupWindow;
	private RelativeLayout layoutHeader;
	/**
	 * Halls offered in the popup. onCreate fills it from SharedData.tmlc and appends a last entry
	 * with an empty TMLC_ID, which ChangeTmlc treats as "show every desk".
	 */
	private List<TingMianLouCen> Atmlc = new ArrayList<TingMianLouCen>();
	GridView tmlcgrildview;
	/**
	 * Desks of the last chosen hall. An empty array means no hall filter, and onResume and the
	 * cleared-search path then fall back to SharedData.Allzt.
	 */
	private JSONArray TempArray = new JSONArray();
	private final static int MessageSuccess = 0;
	private final static int MessageFaile = 1;
	private Thread mythread;

	/**
	 * Lazily creates a single Thread around DeskRun and returns the same instance afterwards; a
	 * Java Thread can be started only once, so a second start() on it throws
	 * IllegalThreadStateException.
	 */
	public Thread getInstance() {
		if (mythread == null) {
			mythread = new Thread(DeskRun);
		}
		return mythread;
	}

	/**
	 * Created as a field, so it is bound to the main thread's looper and its toast runs on the UI
	 * thread; MessageFaile matches no case and has no visible effect.
	 */
	private Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MessageSuccess:
				Toast.makeText(getApplicationContext(), "刷新成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Both URLs are built from SharedData.ip and SharedData.port when the activity object is
	 * created, so later changes to those values are not seen here.
	 */
	public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
			+ "/webserver/WebService/BaseService.asmx";
	public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port
			+ "/webserver/WebService/YuDingService.asmx";
	/**
	 * 获取台号出来
	 */
	Runnable DeskRun = new Runnable() {

		@Override
		public void run() {
			try {
				Object obj = null;
				String serverTime = "";
				String[] callParametersName = { "canbie_id", "eat_time", "md_id", "tm_id", "phone", "username",
						"zt_name", "yd_status", "renshu", "zt_status", "order" };

				// The server time is fetched first because it is passed as the eat_time argument
				// of the next call.
				String WEBSERVICE_METHOD = "GetServerTime";
				String[] paras = {};
				obj = WebServiceTool.callWebservice(WEB_SERVICE_BASE, WEBSERVICE_METHOD, paras, "");
				// A null result from GetServerTime throws here; the catch below turns that into a
				// MessageFaile post.
				serverTime = obj.toString();
				WEBSERVICE_METHOD = "ListZTInfoJsonAll";
				// Arguments pair up with callParametersName by position: canbie_id gets
				// SharedData.testcb, eat_time gets serverTime, md_id gets Constants.MD_ID, the
				// next four get empty strings, then yd_status 1, renshu -1, zt_status 1, and the
				// order clause.
				obj = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, WEBSERVICE_METHOD, callParametersName,
						SharedData.testcb, serverTime, Constants.MD_ID, "", "", "", "", 1, -1, 1,
						" order by  Convert(int,view_ztinfo.ZT_No) ");

				if (obj != null) {
					JSONArray Allzt = new JSONArray(obj.toString());
					SharedData.Allzt = null;
					// The desk list is replaced wholesale, sorted on DisplayID by RemoteTool;
					// grids already showing the old array keep their old objects until an adapter
					// is rebuilt.
					SharedData.Allzt = RemoteTool.sortJsonArrayByDate(Allzt, "DisplayID");
					myhandler.obtainMessage(MessageSuccess).sendToTarget();
				}

			} catch (Exception e) {
				e.printStackTrace();
				myhandler.obtainMessage(MessageFaile).sendToTarget();

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_desk);

		// The adapter uses this to mark desks that have locally stored order items, and onKeyDown
		// uses its prefs.
		localOrder = new LocalOrder(context);
		title = (TextView) findViewById(R.id.title);
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		clear = (Button) findViewById(R.id.clearbtn);
		queryback = (Button) findViewById(R.id.queryback);
		querytmlc = (Button) findViewById(R.id.query_tmlc);
		layoutHeader = (RelativeLayout) findViewById(R.id.layoutHeader);
		gvDesks = (GridView) findViewById(R.id.gv_desks);

		title.setText("查单");
		querytmlc.setVisibility(View.VISIBLE);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputSearch.setText("");
			}
		});

		queryback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		querytmlc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				layoutHeader.getLocationOnScreen(location);
				int dalat = location[0];
				int top = location[1];
				// The popup drops below the header, shifted sideways by the header's on-screen x;
				// the vertical offset is 0.
				showPop(layoutHeader, dalat, 0, querytmlc);
			}
		});
		initPopWindow();

		gvDesks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				try {
					// Without wifi nothing is fetched and no dialog is shown.
					if (!CommonTool.isWifiOK(context)) {
						CommonTool.showtoast(context, "wifi连接异常");
						return;
					}

					JSONObject item = (JSONObject) grildadapter.jdeskItems.get(position);

					String deskId = item.getString("ZT_ID");
					String deskName = item.getString("ZT_Name");
					String tmlcid = item.getString("TMLC_ID");
					String xianzhushu = item.getString("PeopleNum");
					// PeopleNum "-1" means no head count, so an empty string is passed on instead.
					if (xianzhushu.equals("-1"))
						xianzhushu = "";
					String[] sPeoplesNum;
					// Size is the larger of twice MaxPeopleNum and MaxPeopleNum+5: for 4 that is
					// max(8,9)=9 entries "1".."9", for 10 it is max(20,15)=20 entries.
					sPeoplesNum = new String[Math.max((int) (item.getInt("MaxPeopleNum") * 2f),
							item.getInt("MaxPeopleNum") + 5)];
					for (int i = 0; i < sPeoplesNum.length; i++) {
						sPeoplesNum[i] = (i + 1) + "";
					}
					new GetZtInfo(deskId, xianzhushu, sPeoplesNum, deskName, tmlcid).execute();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		inputSearch.addTextChangedListener(new watcher1());

		Atmlc = new ArrayList<TingMianLouCen>();

		for (int i = 0; i < SharedData.tmlc.size(); i++) {
			TingMianLouCen tmlc = SharedData.tmlc.get(i);
			Atmlc.add(tmlc);
		}
		TingMianLouCen all = new TingMianLouCen();
		all.TMLC_Name = "全部厅面";
		all.TMLC_ID = "";
		Atmlc.add(all);
		InputTools.KeyBoard(inputSearch, "");
	}

	/**
	 * Only onTextChanged does anything; the grid is rebuilt on every keystroke.
	 */
	class watcher1 implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		public void afterTextChanged1(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (s == null) {
				return;
			}

			String sta = s.toString();
			// Empty text falls back to TempArray, the desks of the last chosen hall. Before any
			// hall is chosen, that array is empty and all desks are shown.
			if (sta.equals("")) {
				grildadapter = new DeskGridViewAdapter(context, TempArray.length() != 0 ? TempArray : SharedData.Allzt);
				gvDesks.setAdapter(grildadapter);
				return;
			}
			JSONArray zt = new JSONArray();
			try {
				// Search always scans every desk, not only the chosen hall's desks.
				for (int i = 0; i < SharedData.Allzt.length(); i++) {
					JSONObject otp = (JSONObject) SharedData.Allzt.get(i);
					// The four fields are joined with no separator, so a match can span a field
					// boundary; a name "A" followed by a code starting "1" matches the query "a1".
					String mark = otp.getString("ZT_Name") + otp.getString("ZT_Code") + otp.getString("Memo_1")
							+ otp.getString("ZT_ShortName");

					// Pattern.quote makes the query literal, so characters such as "." or "*"
					// match themselves; matching ignores case.
					Pattern pattern = Pattern.compile(Pattern.quote(sta), Pattern.CASE_INSENSITIVE);
					Matcher isExclu = pattern.matcher(mark);
					if (isExclu.find()) {
						zt.put(otp);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			grildadapter = new DeskGridViewAdapter(context, zt);
			gvDesks.setAdapter(grildadapter);
		}

	}

	/**
	 * 获取当前台的信息，根据台的状态来跳转
	 */
	class GetZtInfo extends AsyncTask<String, String, String> {
		String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
				+ "/webserver/WebService/BaseService.asmx";

		/**
		 * Filled in doInBackground and read in onPostExecute; these fields carry the result, since
		 * doInBackground always returns null.
		 */
		String printzd;
		String zt;
		String ZtId = null;
		String ZtName = null;
		String TmlcId = null;
		String people = null;
		String[] nums = null;
		Desk deskinfo = null;

		public GetZtInfo(String ZtId, String people, String[] nums, String ZtName, String TmlcId) {
			this.ZtId = ZtId;
			this.people = people;
			this.nums = nums;
			this.ZtName = ZtName;
			this.TmlcId = TmlcId;
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				printzd = AndroidUtils.getGlobalSetting(context, "printzd");
				// The desk's JSON from GetZhuoTaiInfo is mapped onto BaseZhuoTai and used as a
				// Desk; any failure leaves deskinfo null.
				zt = RemoteTool.callRemote(context, "GetZhuoTaiInfo", new String[] { ZtId });
				if (zt != null) {
					deskinfo = (Desk) RemoteTool.toObject(zt, BaseZhuoTai.class, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null deskinfo covers both a failed call and an empty reply, and the user is asked
			// to retry.
			if (deskinfo == null) {
				pDialog.dismiss();
				CommonTool.showtoast(context, "获取当前桌台信息失败,请重试");
				return;
			}

			try {
				// A desk whose statement is already printed (Memo_2 "1") is blocked only when the
				// printzd setting is "no". A null printzd throws here and ends in the catch below.
				if (printzd.equals("no") && deskinfo.Memo_2.equals("1")) {
					pDialog.dismiss();
					showInfoDialog("该桌台已经打印对账单，不允许再点菜，请等待前台结算完毕");
					return;
				}

				// Status 2 is an opened desk, the only case that opens ResultZhangDan, with
				// deskStatus 3.
				if (deskinfo.ZT_OrderInfo == 2) {
					String s = "" + deskinfo.MaxPeopleNum;

					// s is never empty, because concatenating a value onto "" always yields text,
					// so people is always replaced by MaxPeopleNum.
					if (!s.equals(""))
						people = "" + deskinfo.MaxPeopleNum;

					startOrderActivity(ZtId, deskinfo.ZT_Name, people, 3, "", deskinfo.TMLC_ID);
					pDialog.dismiss();
				} else {
					// For a desk that is not opened, a non-empty Memo_3 is taken as a booking;
					// otherwise the desk has no bill.
					if (!deskinfo.Memo_3.equals("")) {
						showInfoDialog("该桌台已预订");
						pDialog.dismiss();
					} else {
						showInfoDialog("该桌台未开台没有账单");
						pDialog.dismiss();
					}

				}

				// 同步更新 SharedData.Allzt 中该台的状态
				for (int i = 0; i < SharedData.Allzt.length(); i++) {
					JSONObject orderitem = (JSONObject) SharedData.Allzt.get(i);

					if (orderitem.getString("ZT_ID").equals(deskinfo.ZT_ID)) {
						if (deskinfo.Memo_2.equals("1"))
							orderitem.put("ZT_OrderInfo", 5);// Memo_2==1代表状态待结账
						else
							orderitem.put("ZT_OrderInfo", deskinfo.ZT_OrderInfo);
						SharedData.Allzt.put(i, orderitem);
					}
				}
			} catch (Exception e) {
				// Any exception above, including a JSON error in the write-back loop, dismisses
				// the dialog and calls RefershWifi.
				pDialog.dismiss();
				RefershWifi();
			}

		}

		/**
		 * Each run replaces pDialog, so every onPostExecute path must dismiss it, or the loading
		 * dialog stays on screen.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "加载数据········");
			pDialog.show();
		}

	}

	public void startOrderActivity(String ztid, String DeskName, String DeskPeople, int deskStatus, String yd_guid,
			String tmlc) {
		// ResultZhangDan reads these extras. erweima is always empty from this screen, and yd_id
		// is empty from GetZtInfo.
		Intent intent = new Intent(this, ResultZhangDan.class);
		intent.putExtra("deskid", ztid);
		intent.putExtra("deskname", DeskName);
		intent.putExtra("deskpeople", DeskPeople);
		intent.putExtra("deskStatus", deskStatus);// 桌台状态
		intent.putExtra("yd_id", yd_guid);
		intent.putExtra("tmlc", tmlc);
		intent.putExtra("erweima", "");
		startActivity(intent);
	}

	class DeskViewHolder {
		TextView tvName;
		TextView tvPeople;
		TextView tvStatus;
		TextView tvTime;
	}

	/**
	 * gridView适配器
	 * 
	 */
	class DeskGridViewAdapter extends BaseViewAdapter {
		/**
		 * Holds references to the same JSONObjects as SharedData.Allzt, TempArray or the search
		 * result, so the deskStatus written in getView lands in the shared desk data.
		 */
		public JSONArray jdeskItems;

		@SuppressWarnings("deprecation")
		public DeskGridViewAdapter(Context context, JSONArray _jdeskItems) {
			super(context);
			jdeskItems = _jdeskItems;
		}

		public int getCount() {
			return jdeskItems.length();
		}

		@Override
		public Object getItem(int position) {
			// opt returns null for a position outside the array instead of throwing.
			return jdeskItems.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every label, the marker image and the background are reset
			// below before each use.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.desks_item, null);
				convertView.setClickable(false);
				convertView.setFocusable(false);
			}

			TextView tvName = (TextView) convertView.findViewById(R.id.tv_desk_name);
			TextView tvPeople = (TextView) convertView.findViewById(R.id.tv_people);
			TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tvBingtai = (TextView) convertView.findViewById(R.id.tv_bingtai);
			ImageView product_img = (ImageView) convertView.findViewById(R.id.desk_pc);

			JSONObject desk = null;

			try {

				desk = (JSONObject) jdeskItems.opt(position);
				tvPeople.setText("");
				tvPeople.setVisibility(View.VISIBLE);
				tvStatus.setText("");
				tvTime.setText("");
				product_img.setVisibility(View.INVISIBLE);

				convertView.setBackgroundResource(R.color.white);

				// 本地有该台的点菜记录时显示标记图
				JSONArray orderitems = localOrder.getJsonOrderItems(desk.getString("ZT_ID"));
				// A desk with stored local order items gets the marker image.
				if (orderitems.length() != 0) {
					product_img.setVisibility(View.VISIBLE);
				}

				String deskCode = desk.getString("ZT_ButtonCode");
				String deskName = desk.getString("ZT_Name");
				tvBingtai.setText(deskCode);
				tvName.setText(deskName);

				// ZT_OrderInfo 2 (opened) and 5 (awaiting payment) both become deskStatus 3. A
				// desk with status 0 and an empty YD_Guid is empty, deskStatus 1. Anything else is
				// drawn as booked, deskStatus 2.
				int status = desk.getInt("ZT_OrderInfo");

				if (status == 2) {
					convertView.setBackgroundResource(R.color.kdeskbg);// 开台
					// 显示开台时间
					String timea = desk.getString("Order_Time");

					if (timea.equals("")) {
						tvStatus.setText("开台");
					} else {
						String time = timea;
						Date date = null;
						try {// 2016-02-19T15:14:00
							// An Order_Time containing "T" is parsed with the first pattern, any
							// other with the slash pattern, and a failure retries with dash and
							// space. If every pattern fails, the exception reaches the outer catch
							// and deskStatus is not stored.
							if (time.indexOf("T") != -1)
								date = new SimpleDateFormat("yyyy-mm-dd'T'HH:mm:ss").parse(time);
							else
								date = new SimpleDateFormat("yyyy/mm/dd HH:mm:ss").parse(time);
						} catch (Exception ex) {
							try {
								date = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss").parse(time);
							} catch (Exception e) {
								throw e;
							}
						}
						// Only hour and minute are shown: a time of 15:14 displays as "15点14分 开台".
						tvTime.setText(date.getHours() + "点" + date.getMinutes() + "分" + " 开台");
						tvStatus.setText(" 开台");
					}

					// PeopleNum "-1" hides the people label instead of showing "(共-1人)".
					if (desk.getString("PeopleNum").equals("-1"))
						tvPeople.setVisibility(View.INVISIBLE);
					else
						tvPeople.setText("(共" + desk.getString("PeopleNum") + "人" + ")");
					status = 3;
				} else if (status == 5) {
					convertView.setBackgroundResource(R.color.jiezhang);// 待结账

					// 显示开台时间
					String timea = desk.getString("Order_Time");

					if (timea.equals("")) {
						tvStatus.setText("待结账");
					} else {
						String time = timea;
						Date date = null;
						try {// 2016-02-19T15:14:00

							if (time.indexOf("T") != -1)
								date = new SimpleDateFormat("yyyy-mm-dd'T'HH:mm:ss").parse(time);
							else
								date = new SimpleDateFormat("yyyy/mm/dd HH:mm:ss").parse(time);

						} catch (Exception ex) {
							try {
								date = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss").parse(time);
							} catch (Exception e) {
								throw e;
							}
						}
						tvTime.setText(date.getHours() + "点" + date.getMinutes() + "分" + "开台");
						tvStatus.setText(" 待结账");
					}

					if (desk.getString("PeopleNum").equals("-1"))
						tvPeople.setVisibility(View.INVISIBLE);
					else
						tvPeople.setText("(共" + desk.getString("PeopleNum") + "人" + ")");

					status = 3;
				} else {
					// 没有预订且状态为空时显示空台，否则显示预定状态的颜色
					if (Utils.isEmpty(desk.getString("YD_Guid")) && status == 0) {
						convertView.setBackgroundResource(R.color.kongdeskbg);// 空台

						tvStatus.setText("空台");
						tvPeople.setText("(上限" + desk.getString("MaxPeopleNum") + "人)");

						status = 1;
					} else {
						convertView.setBackgroundResource(R.color.yuding);// 预定

						// Booked desks show the reserved head count RenShu, and "0" hides the
						// label.
						if (desk.getString("RenShu").equals("0"))
							tvPeople.setVisibility(View.INVISIBLE);
						else
							tvPeople.setText("(共" + desk.getString("RenShu") + "人" + ")");

						// 显示就餐时间
						String time = desk.getString("YD_EatTime");
						// YD_EatTime tries the dash pattern first and the slash pattern second; an
						// empty value leaves the time and status labels blank.
						if (!time.equals("")) {
							Date date = null;
							try {
								date = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss").parse(time);
							} catch (Exception ex) {
								try {

									date = new SimpleDateFormat("yyyy/mm/dd HH:mm:ss").parse(time);

								} catch (Exception e) {
									throw e;
								}
							}
							tvTime.setText(date.getHours() + "点" + date.getMinutes() + "分");
							tvStatus.setText("预定");
						}
						status = 2;
					}
				}
				// The derived status is written into the desk object itself, so later readers of
				// the shared list see it.
				desk.put("deskStatus", status);

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			return convertView;
		}

	}

	@Override
	protected void onResume() {
		System.out.println("----------------onResume:" + getIntent().getAction());
		super.onResume();
		// Clearing the text fires watcher1, which sets an adapter. The code below then sets the
		// adapter again from the same rule.
		if (!inputSearch.getText().toString().equals("")) {
			inputSearch.setText("");
		}
		if (TempArray != null && TempArray.length() != 0) {
			grildadapter = new DeskGridViewAdapter(context, TempArray);
		} else {
			// With no hall chosen, the hall button label is reset to match the full list.
			querytmlc.setText("全部厅面");
			grildadapter = new DeskGridViewAdapter(context, SharedData.Allzt);
		}
		gvDesks.setAdapter(grildadapter);

	}

	@Override
	protected void onPause() {
		System.out.println("----------------onRause:" + getIntent().getAction());
		super.onPause();
	}

	private void initPopWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.tmlc_layout, null);
		int width = WindowManager.LayoutParams.MATCH_PARENT;
		int height = WindowManager.LayoutParams.MATCH_PARENT;

		mypopupWindow = new PopupWindow(layout, width, height);
		// A transparent ColorDrawable gives the full-screen popup a background without painting
		// over the activity.
		mypopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		tmlcgrildview = (GridView) layout.findViewById(R.id.grildview_tmlc);
	}

	/**
	 * Runs on every hall-button click, so the grid's adapter and click listener are rebuilt each
	 * time from Atmlc.
	 */
	public void showPop(View parent, int x, int y, Button hastmlc) {
		// 设置popwindow显示位置
		mypopupWindow.showAsDropDown(parent, x, y);
		// 获取popwindow焦点
		mypopupWindow.setFocusable(true);
		// Focus and touch flags set after showAsDropDown take effect through the update() call
		// that follows.
		mypopupWindow.setOutsideTouchable(false);
		// 更新popwindow状态
		mypopupWindow.update();
		TmlcAdapter adapter = new TmlcAdapter(context, Atmlc);
		tmlcgrildview.setAdapter(adapter);
		tmlcgrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
				TingMianLouCen selectedTmlc = Atmlc.get(position);
				mypopupWindow.dismiss(); // 选择后，隐藏POPWindow
				// The grid is refiltered first and then the button shows the chosen hall name, for
				// example "全部厅面" for the show-all entry.
				ChangeTmlc(selectedTmlc.TMLC_ID);
				hastmlc.setText(selectedTmlc.TMLC_Name);
			}
		});
	}

	/**
	 * Rebuilds TempArray from SharedData.Allzt, so a later reload of Allzt is not reflected until
	 * another hall is chosen.
	 */
	void ChangeTmlc(String tmlcid) {
		try {

			// An empty id comes from the 全部厅面 entry. TempArray is cleared in that case.
			if (Utils.isEmpty(tmlcid)) {
				TempArray = new JSONArray();
				grildadapter = new DeskGridViewAdapter(context, SharedData.Allzt);
				gvDesks.setAdapter(grildadapter);
				return;
			}

			// TempArray 存该厅面的台号列表
			TempArray = new JSONArray();
			for (int i = 0; i < SharedData.Allzt.length(); i++) {
				JSONObject oj = (JSONObject) SharedData.Allzt.get(i);
				// Desks are kept only when TMLC_ID equals the chosen id exactly. A desk without
				// TMLC_ID throws, and the catch below leaves the grid unchanged.
				if (oj.getString("TMLC_ID").equals(tmlcid)) {
					TempArray.put(oj);
				}
			}
			grildadapter = new DeskGridViewAdapter(context, TempArray);
			gvDesks.setAdapter(grildadapter);
			// onResume 中 TempArray 非空时用它创建适配器

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class Info {
		private String body;

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Removes the stored "nowlocal" entry before leaving. Every key returns false without
			// calling super, so keys other than back get no default Activity handling here.
			localOrder.prefs.edit().remove("nowlocal").commit();// 清除当前点餐台号
			finish();
		}
		return false;
	}
}
