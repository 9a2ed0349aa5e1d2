/*
 * Shows the desk grid used to start or continue orders. It loads every desk from the server into
 * the shared SharedData.Allzt array, narrows that array by floor (ChangeId), by a status filter
 * and by a search term, and renders the result through DeskGridViewAdapter. A tap re-reads one
 * desk from the server and then opens MenuTabActivity for an existing order, or asks for a head
 * count and opens the desk through YdKaiTai, MulYdKaiTai or SanKeKaiTai, which patch Allzt before
 * starting the order screen. A long press on an open desk leads through DailogLouceng and
 * DailogDanzi to printing (Keyong, DuiZang) or clearing the desk. The chosen status filter is kept
 * in localOrder.prefs under "nowlocal" so that nowlocal() can restore it after each refresh or
 * resume.
 */
package com.pellatra.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.act.BanCiDetailsAct;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.dialog.YdDetailsDialog;
import com.pellatra.entity.Desk;
import com.pellatra.entity.Order;
import com.pellatra.entity.OrderDeskDish;
import com.pellatra.entity.OrderDeskRelation;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.PullToRefreshView;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.KtOrderInfo;
import com.pellatra.newentity.BaseZhuoTai;
import com.pellatra.newentity.BaseZhuoTaiView;
import com.pellatra.print.PrinterFactory;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.sql.SqlManager;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ThreadPool;
import com.pellatra.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Implements the pull-to-refresh header callback, which runs a full Refersh, and
 * RequestFlagListener, whose backResult receives the booking details requested for a booked desk.
 */
public class DesksActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, RequestFlagListener {

	/**
	 * Message codes for myhandler; DeskRun posts MessageSuccess or MessageFaile after its remote
	 * call.
	 */
	private static final int MessageSuccess = 0;
	private static final int MessageFaile = 1;
	private TextView title; // 标题
	private TextView refersh;

	/**
	 * Posted by search() after filtArray has been rebuilt, so the grid is swapped on the handler's
	 * thread rather than on the search worker.
	 */
	private static final int NOTOFITY_ADAPTER = 101;

	private Use we = new Use();

	private Thread mythread;
	private Desk desk;
	private SimpleDialog sdlg;
	/**
	 * Holds the "nowlocal" preference and the per-desk local order items read by the grid adapter
	 * to show the ordered flag.
	 */
	private LocalOrder localOrder;

	private GridView gvDesks;
	private TextView btnBanCi;
	private Button btnAlldesk;
	private Button btnAllStatusDesk;
	private Button btnEmptyDesk;
	private Button btnBillDesk;
	private Button btnCloseDesk;
	private Button btnBookedDesk;
	private Button serchinvisable;
	private Dialog pDialog;
	private AlertDialog customDialog;
	private LinearLayout layout1;
	private LinearLayout llTmlcTabs;
	private EditText inputSearch;
	private Button clear;

	private View mytablayout;
	private PullToRefreshView mPullToRefreshView;


	/**
	 * The position of each entry is the index DailogDanzi switches on: 0 prints the customer slip,
	 * 1 the statement, 2 clears the desk, so the order set in onCreate must match those cases.
	 */
	private ArrayList<String> DaYin = new ArrayList<String>();

	private ListView listitem;

	Dialog dialog;

	/**
	 * Built once when the activity is constructed from SharedData.ip and SharedData.port, so a
	 * later change to either is not reflected in this string.
	 */
	public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
			+ SharedData.port + "/webserver/WebService/BaseService.asmx";
	public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":"
			+ SharedData.port + "/webserver/WebService/YuDingService.asmx";

	/**
	 * Floor filter for the main grid; an empty string means every floor, and
	 * updateFilterButtonState highlights the floor tab whose key equals it.
	 */
	private String ChangeId = "";
	/**
	 * Floor currently shown in the booking-desk editor; Refersh and GetAlLkT keep only free desks
	 * whose TMLC_ID equals it.
	 */
	private String TmlcChangeID = "";
	TextView tmlcname;
	private PopupWindow mypopupWindow;
	GridView grildviewkong;
	GridView tmlcgrildview;
	/**
	 * Candidate desks for the booking editor: free desks from the server plus the desks already in
	 * the booking, merged in Refersh or GetAlLkT and filtered by UpdateTmlcDesk.
	 */
	private JSONArray KongArray;// 空桌台数据

	/**
	 * Entry 0 is always a synthetic "全部" item with an empty TMLC_ID, added by rebuildTmlcList; the
	 * floor tabs start from entry 1, while the popup grid shows entry 0 as well.
	 */
	private List<TingMianLouCen> Atmlc = new ArrayList<TingMianLouCen>();
	/**
	 * Maps each floor ID to its tab button so updateFilterButtonState can restyle every tab when
	 * ChangeId changes; cleared and refilled by buildFloorFilterTabs.
	 */
	private HashMap<String, Button> tmlcTabButtons = new HashMap<String, Button>();

	private Button btnKaidesk;
	/**
	 * Desk ID to notice text, replaced wholesale each time fetchLatestNotices returns; a non-empty
	 * entry overrides the local-order flag on a grid cell.
	 */
	private Map<String, String> zhuoTaiNoticeMap = new HashMap<String, String>();
	/**
	 * Set in onPause so that the next onResume triggers one delayed server refresh, then reset
	 * inside that delayed task.
	 */
	private boolean isRefresh = false;

	/**
	 * Member history filled by LoadData: orders, the order-to-desk relations and the desk-to-dish
	 * relations, joined by Order_ID and OrderZT_ID when an order row is picked.
	 */
	private List<Order> ListOrder = new ArrayList<Order>();
	private List<OrderDeskDish> ListDish = new ArrayList<OrderDeskDish>();
	private List<OrderDeskRelation> ListDesk = new ArrayList<OrderDeskRelation>();
	private List<OrderDeskDish> MyListDish = new ArrayList<OrderDeskDish>();
	private Adapter hyadapter;

	/**
	 * Lets the "add desk" area of the booking editor start GetAlLkT only once per opening of the
	 * editor; GetAlLkT sets it back to true on failure so the user can retry.
	 */
	private boolean firstload = true;
	MulZtSelectAdapter1 addztadapter;
	MulZtSelectAdapter hasztadapter;
	DeskGridViewAdapter deskgrildadapter;
	/**
	 * Result of the last search, written by the search worker thread and read by myhandler when it
	 * builds the grid adapter.
	 */
	private JSONArray filtArray = new JSONArray();
	/**
	 * Replaced by applyDeskFilters on every filter change, before any search runs over it.
	 */
	private JSONArray ztArray = new JSONArray();// 保存一份筛选后的桌台数据，搜索的时候使用
	/**
	 * One-shot switch read by the search TextWatcher: clearEdit(false) sets it false so the text
	 * change caused by clearing skips one search, after which the watcher sets it back to true.
	 */
	private boolean isSearch = true;
	private ThreadPool threadPool;

	/**
	 * Amounts of open orders, refreshed in Refersh.onPreExecute; the grid adapter matches entries
	 * by getZhuoTaiID to show the price on open desks.
	 */
	private List<KtOrderInfo> ktOrderInfos =new ArrayList<>();

	private String deskAmountShowModeForDinnerType;
	private YdDetailsDialog ydDetailsDialog;
	private static final String STATUS_FILTER_ALL = "all";
	private static final String STATUS_FILTER_EMPTY = "empty";
	private static final String STATUS_FILTER_OPEN = "open";
	private static final String STATUS_FILTER_BILL = "bill";
	private static final String STATUS_FILTER_CLOSE = "close";
	private static final String STATUS_FILTER_BOOKED = "booked";
	/**
	 * One of the STATUS_FILTER_* values; matchDeskStatusFilter applies it and getNowLocalValue
	 * turns it into the "nowlocal" preference value.
	 */
	private String currentDeskStatusFilter = STATUS_FILTER_ALL;

	/**
	 * Created by the field initialiser, so it is bound to the looper of the thread that builds the
	 * activity; background work posts here to touch views.
	 */
	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
				// After DeskRun replaced Allzt, floor tabs are rebuilt and the saved status filter
				// is reapplied, which redraws the grid.
				case MessageSuccess:
					Toast.makeText(getApplicationContext(), "刷新成功", Toast.LENGTH_SHORT).show();
					buildFloorFilterTabs();
					nowlocal();
					break;
				case MessageFaile:
					break;
				// Builds the grid straight from filtArray without going through applyDeskFilters,
				// so notices are not refetched on this path.
				case NOTOFITY_ADAPTER:
					deskgrildadapter = new DeskGridViewAdapter(context, filtArray);
					gvDesks.setAdapter(deskgrildadapter);
					break;
			}
		}
	};

	/**
	 * Creates the Thread around DeskRun on first call and returns that same object afterwards; a
	 * Java Thread can only be started once, so a second start on the returned object throws
	 * IllegalThreadStateException.
	 */
	public Thread getInstance()
	{
		if (mythread == null) {
			mythread = new Thread(DeskRun);
		}

		return mythread;
	}

	/**
	 * Background load of the full desk list: the remote "ListAllZhuoTai" result is turned into
	 * BaseZhuoTaiView objects, converted to JSON and sorted by DisplayID before replacing
	 * SharedData.Allzt.
	 */
	Runnable DeskRun = new Runnable() {
		public void run() {
			try {
				String op = RemoteTool.callRemote(context, "ListAllZhuoTai", null);
				@SuppressWarnings({"unchecked", "rawtypes"})
				List<BaseZhuoTaiView> zhuotais = RemoteTool.toObjectList(op, BaseZhuoTaiView.class, true);
				JSONArray ztlist = RemoteTool.convertListToJson(zhuotais);

				SharedData.Allzt = null;
				SharedData.Allzt = RemoteTool.sortJsonArrayByDate(ztlist, "DisplayID");
				myhandler.obtainMessage(MessageSuccess).sendToTarget();
			}
			catch (Exception e) {
				e.printStackTrace();
				// Any failure, including parsing, is reported only as MessageFaile, which the
				// handler ignores, leaving the previous Allzt in place.
				myhandler.obtainMessage(MessageFaile).sendToTarget();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desks);
		// WebServiceTool is initialised here, before any of the AsyncTasks that call web services
		// can be started from this screen.
		WebServiceTool.init();
		localOrder = new LocalOrder(context);
		sdlg = new SimpleDialog(context);
		title = (TextView) findViewById(R.id.title);
		refersh = (TextView) findViewById(R.id.diancai);
		btnAlldesk = (Button) findViewById(R.id.btn_all_desks);
		clearButtonShadow(btnAlldesk);
		btnBanCi = (TextView) findViewById(R.id.btn_banCi);
		btnAllStatusDesk = (Button) findViewById(R.id.btn_status_all);
		btnEmptyDesk = (Button) findViewById(R.id.btn_empty);
		btnKaidesk = (Button) findViewById(R.id.btn_area);
		btnBillDesk = (Button) findViewById(R.id.btn_bill);
		btnCloseDesk = (Button) findViewById(R.id.btn_close);
		btnBookedDesk = (Button) findViewById(R.id.btn_booked);
		// Must run after all six status buttons are looked up, since it writes to each of them.
		initStatusFilterLabels();
		serchinvisable = (Button) findViewById(R.id.btn_ss);
		serchinvisable.setVisibility(View.INVISIBLE);
		layout1 = (LinearLayout) findViewById(R.id.liner1);
		layout1.setVisibility(View.VISIBLE);
		llTmlcTabs = (LinearLayout) findViewById(R.id.ll_tmlc_tabs);
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		clear = (Button) findViewById(R.id.clearbtn);
		mytablayout = findViewById(R.id.mytablayout);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

		mPullToRefreshView.setOnHeaderRefreshListener(this);


		title.setText("选桌台");
		DaYin = new ArrayList<String>();
		DaYin.add("客用单");
		DaYin.add("对账单");
		DaYin.add("清台");
		String isSendJieSuan = AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false);
		// With "isSendJieSuan" true the temporary-desk button is hidden; the stored setting is
		// parsed with Boolean.parseBoolean, so any value other than "true" (case-insensitive)
		// shows it.
		refersh.setVisibility(Boolean.parseBoolean(isSendJieSuan) ? View.GONE : View.VISIBLE);
		btnBanCi.setVisibility(View.VISIBLE);
		desk = new Desk();
		new SimpleDialog(context);
		deskAmountShowModeForDinnerType = AndroidUtils.getGlobalSetting(context, "DeskAmountShowModeForDinnerType", "0");//桌台显示，0：订单实际金额，1：未付金额，2：已收/实际金额
		// Visibility of the shift button is decided by "isSeeBill", overriding the VISIBLE set a
		// few lines above.
		if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSeeBill", true)))
		{
			btnBanCi.setVisibility(View.VISIBLE);
		}
		else
		{
			btnBanCi.setVisibility(View.GONE);
		}


		//搜索
		inputSearch.addTextChangedListener(new TextWatcher() {
			// Every edit of the search box re-filters ztArray unless isSearch was cleared by
			// clearEdit(false), in which case only the flag is restored.
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				String filterStr = arg0.toString();
				Logger.w("桌台搜索测试：" + arg0);
				if (isSearch)
				{
					search(filterStr);
				} else
				{
					isSearch = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		//班次明细
		btnBanCi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(BanCiDetailsAct.class);
			}
		});

		//临时桌点菜
		refersh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the order screen for the temporary desk with status 1 and empty floor,
				// booking and order IDs.
				startOrderActivity(Constants.FirstDcID, "临时桌", "0", 1, "", "", "", "");
			}
		});

		serchinvisable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(context, SearchDesk.class);
				startActivity(i);
			}
		});

		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing true keeps isSearch set, so the text change from clearing runs
				// search(""), which puts the unsearched ztArray back on the grid.
				clearEdit(true);
			}
		});

		// Choosing all floors also resets the status filter to all, because selectTmlcFilter is
		// called with selectAllStatus true and an empty ID.
		onViewClicked(R.id.btn_all_desks, new com.pellatra.andex.Callback.CallbackAdapter() {
			@Override
			public void invoke() {
				clearEdit(false);
				selectTmlcFilter("", true);
			}
		});

		// Each status button first clears the search box without triggering a search, then
		// switches the status filter; applyDeskFilters then redraws the grid.
		onViewClicked(R.id.btn_status_all, new com.pellatra.andex.Callback.CallbackAdapter() {
			@Override
			public void invoke() {
				clearEdit(false);
				selectDeskStatusFilter(STATUS_FILTER_ALL);
			}
		});

		onViewClicked(R.id.btn_empty, new com.pellatra.andex.Callback.CallbackAdapter() {
			@Override
			public void invoke() {
				clearEdit(false);
				selectDeskStatusFilter(STATUS_FILTER_EMPTY);
			}
		});

		onViewClicked(R.id.btn_area, new com.pellatra.andex.Callback.CallbackAdapter() {
			@Override
			public void invoke() {
				clearEdit(false);
				selectDeskStatusFilter(STATUS_FILTER_OPEN);
			}
		});

		onViewClicked(R.id.btn_bill, new com.pellatra.andex.Callback.CallbackAdapter() {
			@Override
			public void invoke() {
				clearEdit(false);
				selectDeskStatusFilter(STATUS_FILTER_BILL);
			}
		});

		onViewClicked(R.id.btn_close, new com.pellatra.andex.Callback.CallbackAdapter() {
			@Override
			public void invoke() {
				clearEdit(false);
				selectDeskStatusFilter(STATUS_FILTER_CLOSE);
			}
		});

		onViewClicked(R.id.btn_booked, new com.pellatra.andex.Callback.CallbackAdapter() {
			@Override
			public void invoke() {
				clearEdit(false);
				selectDeskStatusFilter(STATUS_FILTER_BOOKED);
			}
		});

		gvDesks = (GridView) findViewById(R.id.gv_desks);

		// Long press works only on desks whose rendered cell stored deskStatus 3 (ZT_OrderInfo 2
		// or 5); the value comes from DeskGridViewAdapter.getView, not from the server.
		gvDesks.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				try {

					JSONObject zt = (JSONObject) deskgrildadapter.DeskjdeskItems.get(position);
					final String ZtId = zt.getString("ZT_ID");
					int status = zt.getInt("deskStatus");
					if (status == 3) {
						// One entry per printer, labelled from 1; for SharedData.printnumber "3"
						// the picker offers "1", "2", "3". A non-numeric value makes
						// Integer.valueOf throw, which the catch below swallows, so nothing is
						// shown.
						String[] dayinji = new String[Integer.valueOf(SharedData.printnumber)];
						for (int i = 0; i < dayinji.length; i++) {
							dayinji[i] = String.valueOf(i + 1);
						}
						// With zero or one printer no picker is shown: we.setAa receives "" or "1"
						// and the print sheet opens directly; Keyong and DuiZang send we.getAa()
						// as the second argument of their print calls.
						if (SharedData.printnumber.equals("0")) {
							we.setAa("");
							showPrintDialog(ZtId);
						} else if (SharedData.printnumber.equals("1")) {
							we.setAa("1");
							showPrintDialog(ZtId);

						} else {
							AlertDialog.Builder builderdialog = new AlertDialog.Builder(DesksActivity.this.context);
							// 指定下拉列表的显示数据
							// 设置一个下拉的列表选择项
							builderdialog.setTitle("选择打印机编号");
							// For two or more printers DailogLouceng maps the chosen row to a
							// printer number and then opens the document list.
							builderdialog.setItems(dayinji, new DailogLouceng(ZtId));
							builderdialog.setNegativeButton("取消", null);
							builderdialog.create().show();
						}
					} else {
						CommonTool.showtoast(context, "该桌台不能打印账单");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}

		});
		gvDesks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				try {
					// Taps are ignored with a toast when Wi-Fi is not usable, because every
					// following step needs the server.
					if (!CommonTool.isWifiOK(context)) {
						CommonTool.showtoast(context, "wifi连接异常");
						return;
					}

					JSONObject zt = (JSONObject) deskgrildadapter.DeskjdeskItems.get(position);
					String ZtId = zt.getString("ZT_ID");
					String ZtNam = zt.getString("ZT_Name");
					String tmlcId = zt.getString("TMLC_ID");
					// These two reads throw a JSONException when the key is missing or not
					// convertible, and the catch below then drops the tap silently.
					zt.getInt("ZT_OrderInfo");
					zt.getString("YD_Guid");
					int YuDingStatus = zt.optInt("YuDingStatus");
					Logger.w("desk__" + zt.toString());
					String people = zt.getString("PeopleNum");
					// A stored PeopleNum of "-1" is shown as an empty head count.
					if (people.equals("-1"))
					{
						people = "";
					}
					String[] TRS = null;
					// Head-count choices run from 1 to max(2 × MaxPeopleNum, MaxPeopleNum + 5);
					// for MaxPeopleNum 4 that is max(8, 9) = 9 choices, for 10 it is max(20, 15) =
					// 20.
					TRS = new String[Math.max((int) (zt.getInt("MaxPeopleNum") * 2.0f), zt.getInt("MaxPeopleNum") + 5)];
					for (int i = 0; i < TRS.length; i++) {
						TRS[i] = (i + 1) + "";
					}
					// The desk is re-read from the server in GetZtInfo before deciding between
					// continuing an order, opening the desk or loading its booking.
					new GetZtInfo(ZtId, people, TRS, ZtNam, tmlcId, YuDingStatus).execute();

				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Order matters: floor tabs come from cached SharedData.tmlc, then button styles, then the
		// grid is filled from whatever Allzt already holds, so something is visible before the
		// network refresh below finishes.
		buildFloorFilterTabs();
		updateFilterButtonState();
		applyDeskFilters();
		if (CommonTool.isWifiOK(context)) {
			new Refersh(false).execute();
		} else {
			CommonTool.showtoast(context, "wifi连接异常");
		}
		// Each new screen starts with the all-desks filter, overwriting any value left from an
		// earlier visit.
		localOrder.prefs.edit().putString("nowlocal", "alldesk").commit();
		initPopWindow();

	}

	/**
	 * Restyles every filter button so that exactly the current floor (or the all-desks button when
	 * ChangeId is empty) and the current status filter appear selected.
	 */
	private void updateFilterButtonState() {
		updateFilterButtonStyle(btnAlldesk, TextUtils.isEmpty(ChangeId));
		updateFilterButtonStyle(btnAllStatusDesk, STATUS_FILTER_ALL.equals(currentDeskStatusFilter));
		updateFilterButtonStyle(btnEmptyDesk, STATUS_FILTER_EMPTY.equals(currentDeskStatusFilter));
		updateFilterButtonStyle(btnKaidesk, STATUS_FILTER_OPEN.equals(currentDeskStatusFilter));
		updateFilterButtonStyle(btnBillDesk, STATUS_FILTER_BILL.equals(currentDeskStatusFilter));
		updateFilterButtonStyle(btnCloseDesk, STATUS_FILTER_CLOSE.equals(currentDeskStatusFilter));
		updateFilterButtonStyle(btnBookedDesk, STATUS_FILTER_BOOKED.equals(currentDeskStatusFilter));
		for (String tmlcId : tmlcTabButtons.keySet()) {
			updateFilterButtonStyle(tmlcTabButtons.get(tmlcId), tmlcId.equals(ChangeId));
		}
	}

	/**
	 * Null buttons are skipped, which lets this run before every status button has been looked up.
	 */
	private void updateFilterButtonStyle(Button button, boolean selected) {
		if (button == null) return;
		button.setSelected(selected);
		// Colour change alone marks selection in text; setSelected also lets state-list
		// backgrounds react.
		button.setTextColor(getResources().getColor(selected ? R.color.orangenew : R.color.black));
	}

	private void initStatusFilterLabels() {
		btnAllStatusDesk.setText(buildStatusFilterText("全部", 0xff9c9c9c));
		btnEmptyDesk.setText(buildStatusFilterText("空台", 0xffbdbdbd));
		btnKaidesk.setText(buildStatusFilterText("开台中", 0xffff6a00));
		btnBillDesk.setText(buildStatusFilterText("对账单", 0xffff6a00));
		btnCloseDesk.setText(buildStatusFilterText("封账", 0xfff2a000));
		btnBookedDesk.setText(buildStatusFilterText("预定", 0xff20c97a));
	}

	/**
	 * Prefixes the label with a dot and colours only that first character, leaving the label in
	 * the button's own text colour.
	 */
	private CharSequence buildStatusFilterText(String label, int dotColor) {
		SpannableString spannableString = new SpannableString("●" + label);
		spannableString.setSpan(new ForegroundColorSpan(dotColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Bottom sheet listing the DaYin entries for one desk; each row closes the sheet and calls
	 * DailogDanzi.onClick with the row index, which is why the row order must match DaYin.
	 */
	private void showPrintDialog(final String deskId) {
		final Dialog dialog = new Dialog(context, R.style.BottomDialogStyle);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_print, null);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.BOTTOM;
			params.windowAnimations = R.style.BottomDialogStyle;
			window.setAttributes(params);
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}
		LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        // One DailogDanzi is shared by all rows; it receives null for the dialog argument because
        // the sheet has already been dismissed.
        final DailogDanzi dailogDanzi = new DailogDanzi(deskId);
		for (int i = 0; i < DaYin.size(); i++) {
			TextView textView = new TextView(context);
			textView.setText(DaYin.get(i));
			textView.setTextSize(18f);
			textView.setPadding(40, 40, 40, 40);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.parseColor("#333333"));
			// A 1-pixel divider is added before every row except the first, so dividers sit only
			// between rows.
			if (i > 0) {
				View line = new View(context);
				line.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				line.setBackgroundColor(Color.parseColor("#EEEEEE"));
				llContainer.addView(line);
			}
			// Copied into a final local so each listener keeps its own row index.
			final int index = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					dailogDanzi.onClick(null, index);
				}
			});
			llContainer.addView(textView);
		}

		dialog.show();
	}

	/**
	 * Rebuilds Atmlc from SharedData.tmlc, skipping floors listed in the "TmlcNotShowStr"
	 * preference.
	 */
	private void rebuildTmlcList() {
		Atmlc = new ArrayList<TingMianLouCen>();
		TingMianLouCen all = new TingMianLouCen();
		all.TMLC_Name = "全部";
		all.TMLC_ID = "";
		Atmlc.add(all);
		String notShowTmlc = (String) SharedPreferencesUtil.getData("TmlcNotShowStr", "");
		for (int i = 0; i < SharedData.tmlc.size(); i++) {
			TingMianLouCen tmlc = SharedData.tmlc.get(i);
			// Membership is a substring test on the stored string, so any floor ID that appears
			// anywhere inside it is hidden.
			if (!TextUtils.isEmpty(notShowTmlc) && notShowTmlc.contains(tmlc.TMLC_ID))
				continue;
			Atmlc.add(tmlc);
		}
	}

	/**
	 * Recreates the floor tab strip; entry 0 of Atmlc is skipped because the separate all-desks
	 * button plays that role.
	 */
	private void buildFloorFilterTabs() {
		if (llTmlcTabs == null) return;
		rebuildTmlcList();
		llTmlcTabs.removeAllViews();
		tmlcTabButtons.clear();
		for (int i = 1; i < Atmlc.size(); i++) {
			final TingMianLouCen tmlc = Atmlc.get(i);
			Button button = new Button(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(36));
			params.rightMargin = dpToPx(10);
			button.setLayoutParams(params);
			button.setMinWidth(dpToPx(72));
			button.setMinimumWidth(dpToPx(72));
			button.setMinHeight(0);
			button.setMinimumHeight(0);
			button.setPadding(dpToPx(14), 0, dpToPx(14), 0);
			button.setSingleLine(true);
			button.setText(tmlc.TMLC_Name);
			button.setTextSize(15f);
			button.setBackgroundResource(R.drawable.bg_desk_floor_chip);
			clearButtonShadow(button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearEdit(false);
					selectTmlcFilter(tmlc.TMLC_ID, false);
				}
			});
			llTmlcTabs.addView(button);
			// Registered by floor ID so updateFilterButtonState can find the tab to highlight.
			tmlcTabButtons.put(tmlc.TMLC_ID, button);
		}
		updateFilterButtonState();
	}

	/**
	 * Converts density-independent pixels with rounding; on a density of 2.0, 36dp becomes 72px
	 * and 14dp becomes 28px.
	 */
	private int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return Math.round(dp * density);
	}

	private void clearButtonShadow(Button button) {
		if (button == null) return;
		// State-list animator, elevation and translationZ exist only from API 21, so older devices
		// keep their default look.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			button.setStateListAnimator(null);
			button.setElevation(0);
			button.setTranslationZ(0);
		}
	}

	/**
	 * A null ID is treated as all floors; the status filter is reset only when asked to and the
	 * floor is empty, otherwise the current status filter is kept.
	 */
	private void selectTmlcFilter(String tmlcId, boolean selectAllStatus) {
		ChangeId = tmlcId == null ? "" : tmlcId;
		if (selectAllStatus && TextUtils.isEmpty(ChangeId)) {
			currentDeskStatusFilter = STATUS_FILTER_ALL;
		}
		// The status filter is persisted before redrawing so that nowlocal() restores it after the
		// next refresh or resume.
		localOrder.prefs.edit().putString("nowlocal", getNowLocalValue()).commit();
		applyDeskFilters();
	}

	private void selectDeskStatusFilter(String filter) {
		currentDeskStatusFilter = filter;
		localOrder.prefs.edit().putString("nowlocal", getNowLocalValue()).commit();
		applyDeskFilters();
	}

	/**
	 * Maps each status filter to its stored "nowlocal" value; nowlocal() performs the reverse
	 * mapping, so both must change together.
	 */
	private String getNowLocalValue() {
		if (STATUS_FILTER_EMPTY.equals(currentDeskStatusFilter)) {
			return "kongdesk";
		}
		if (STATUS_FILTER_OPEN.equals(currentDeskStatusFilter)) {
			return "kaidesk";
		}
		if (STATUS_FILTER_BILL.equals(currentDeskStatusFilter)) {
			return "billdesk";
		}
		if (STATUS_FILTER_CLOSE.equals(currentDeskStatusFilter)) {
			return "closedesk";
		}
		if (STATUS_FILTER_BOOKED.equals(currentDeskStatusFilter)) {
			return "bookeddesk";
		}
		return "alldesk";
	}

	/**
	 * Builds the visible desk list from Allzt by three successive tests: floor hidden by
	 * preference, floor different from ChangeId, and status filter mismatch. A null Allzt yields
	 * an empty grid.
	 */
	private void applyDeskFilters() {
		JSONArray sourceArray = SharedData.Allzt == null ? new JSONArray() : SharedData.Allzt;
		JSONArray filteredArray = new JSONArray();
		String notShowTmlc = (String) SharedPreferencesUtil.getData("TmlcNotShowStr", "");
		try {
			for (int i = 0; i < sourceArray.length(); i++) {
				if (sourceArray.isNull(i)) continue;
				JSONObject desk = (JSONObject) sourceArray.get(i);
				if (!TextUtils.isEmpty(notShowTmlc)
						&& notShowTmlc.contains(desk.optString("TMLC_ID")))
					continue;
				if (!TextUtils.isEmpty(ChangeId)
						&& !ChangeId.equals(desk.optString("TMLC_ID")))
					continue;
				if (!matchDeskStatusFilter(desk, currentDeskStatusFilter))
					continue;
				filteredArray.put(desk);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonTool.showtoast(context, "桌台视图发生异常");
			RefershWifi();
		}
		// Stored before searching because search() reads ztArray as its source.
		ztArray = filteredArray;
		we.setTmlcId(ChangeId);
		updateFilterButtonState();
		// If the search box still holds text, the new filter result goes through search() instead
		// of straight to the grid, so both filters stay applied together.
		String keyword = inputSearch == null ? "" : inputSearch.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			updateDeskAdapter(filteredArray);
		} else {
			search(keyword);
		}
	}

	/**
	 * Each redraw replaces the adapter and then refetches notices, whose callback only refreshes
	 * this adapter in place.
	 */
	private void updateDeskAdapter(JSONArray array) {
		deskgrildadapter = new DeskGridViewAdapter(context, array);
		gvDesks.setAdapter(deskgrildadapter);
		fetchLatestNotices();
	}

	/**
	 * The result map replaces zhuoTaiNoticeMap; the null check covers a callback arriving before
	 * any adapter exists.
	 */
	private void fetchLatestNotices() {
		SqlManager.fetchLatestNotices(this, new SqlManager.NoticeMapListener() {
			@Override
			public void onResult(Map<String, String> map) {
				zhuoTaiNoticeMap = map;
				if (deskgrildadapter != null) {
					deskgrildadapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Status rules, with missing keys read as 0: empty is ZT_OrderInfo 0 and not booked; open is
	 * any non-zero ZT_OrderInfo; bill is ZT_OrderInfo 5 with IsEnterPayQueue not 1; close is
	 * IsEnterPayQueue 1; booked is YuDingStatus 1 with ZT_OrderInfo 0. A desk with ZT_OrderInfo 5
	 * and IsEnterPayQueue 1 appears under open and close but not bill.
	 */
	private boolean matchDeskStatusFilter(JSONObject desk, String filter) {
		if (STATUS_FILTER_ALL.equals(filter)) {
			return true;
		}
		int orderInfo = desk.optInt("ZT_OrderInfo");
		int yuDingStatus = desk.optInt("YuDingStatus");
		boolean isCloseBill = desk.optInt("IsEnterPayQueue") == 1;
		if (STATUS_FILTER_EMPTY.equals(filter)) {
			return yuDingStatus != 1 && orderInfo == 0;
		}
		if (STATUS_FILTER_OPEN.equals(filter)) {
			return orderInfo != 0;
		}
		if (STATUS_FILTER_BILL.equals(filter)) {
			return orderInfo == 5 && !isCloseBill;
		}
		if (STATUS_FILTER_CLOSE.equals(filter)) {
			return isCloseBill;
		}
		if (STATUS_FILTER_BOOKED.equals(filter)) {
			return yuDingStatus == 1 && orderInfo == 0;
		}
		// An unknown filter value shows every desk.
		return true;
	}

	/**
	 * The popup is created once and reused; showPop fills its grid each time it is opened.
	 */
	private void initPopWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.tmlc_layout, null);
		mypopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mypopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		tmlcgrildview = (GridView) view.findViewById(R.id.grildview_tmlc);
	}

	/**
	 * 输入人数对话框
	 */
	void InputRsDialog(final Desk deskinfo, final String kt_style) {
		InputZtNum num = new InputZtNum(context, deskinfo.ZT_Name, new Callback<String>() {
			@Override public void invoke() { }
			@Override public void invoke(Object... args) { }
			@Override public void invoke(final String peoplenum) {
				if ("0".equals(peoplenum)) {
					if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(DesksActivity.this, "isInputZero", false))) {
						if (kt_style.equals("last")) {
							startOrderActivity(deskinfo.ZT_ID, deskinfo.ZT_Name, peoplenum, 1, "", deskinfo.TMLC_ID, "", "");
						} else if (kt_style.equals("first")) {//首次开台
							// With "isBindZTF" on, the user decides whether the seat charge is
							// added: cancelling uses "KaiTaiByMobileNoAutoConsume", confirming
							// uses "KaiTaiByMobile".
							if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isBindZTF", false))) { //是否绑定默认餐位费
								TipsDialog dialog = new TipsDialog(context);
								dialog.setTips("是否添加餐位费");
								dialog.showDialog();
								dialog.setCancelListener(new TipsDialog.CancelListener() {
									@Override
									public void onCancel() {
										new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, deskinfo.ZT_Name, "", "KaiTaiByMobileNoAutoConsume").execute();
									}
								});
								dialog.setSureListener(new TipsDialog.SureListener() {
									@Override
									public void onsure() {
										new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, deskinfo.ZT_Name, "", "KaiTaiByMobile").execute();
									}
								});
							} else {
								new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, deskinfo.ZT_Name, "", "KaiTaiByMobile").execute();
							}
						} else {
							new MyHttpUtil(DesksActivity.this).KaiTaiForPreordain(new RequestFlagListener() {
								@Override public void backResult(String result, int callType) {
									// This callback reads the activity field desk, which GetZtInfo
									// sets to the re-read desk before requesting booking details.
									startOrderActivity(desk.ZT_ID, desk.ZT_Name, peoplenum, 1, kt_style, desk.TMLC_ID, "", "");
								}
							}, deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, SharedData.operatorId, kt_style);
						}
					}else{
						CommonTool.showtoast(DesksActivity.this,"人数不能小于1");
					}
				} else if (peoplenum.startsWith("0")) {
					CommonTool.showtoast(DesksActivity.this,"不要以0开头");
				} else {
					if (kt_style.equals("last")){
						startOrderActivity(deskinfo.ZT_ID, deskinfo.ZT_Name, peoplenum, 1, "", deskinfo.TMLC_ID, "", "");
					} else if (kt_style.equals("first")) {
						String ktmethod = "KaiTaiByMobile";
						if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isBindZTF", false))) { //是否绑定默认餐位费
							TipsDialog dialog = new TipsDialog(context);
							dialog.setTips("是否添加餐位费");
							dialog.showDialog();
							dialog.setCancelListener(new TipsDialog.CancelListener() {
								@Override
								public void onCancel() {
									new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, deskinfo.ZT_Name, "", "KaiTaiByMobileNoAutoConsume").execute();
								}
							});
							dialog.setSureListener(new TipsDialog.SureListener() {
								@Override
								public void onsure() {
									new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, deskinfo.ZT_Name, "", "KaiTaiByMobile").execute();
								}
							});
						} else {
							new SanKeKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, deskinfo.ZT_Name, "", "KaiTaiByMobile").execute();
						}
					} else {
						new MyHttpUtil(DesksActivity.this).KaiTaiForPreordain(new RequestFlagListener() {
							@Override public void backResult(String result, int callType) {
								startOrderActivity(desk.ZT_ID, desk.ZT_Name, peoplenum, 1, kt_style, desk.TMLC_ID, "", "");
							}
						}, deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, SharedData.operatorId, kt_style);
					}
				}
			}
		});
		// The dialog is told which desk it serves before being shown.
		num.setLinekaitaiVisiable(true);
		num.setDeskId(deskinfo.ZT_ID);
		num.show();
	}

	/**
	 * Shows the floor picker; with isydtmlc true it filters the booking editor's candidate desks,
	 * otherwise it sets the main grid's floor filter.
	 */
	public void showPop(View parent, int x, int y, final boolean isydtmlc) {
		mypopupWindow.showAsDropDown(parent, x, y);
		mypopupWindow.setFocusable(true);
		mypopupWindow.setOutsideTouchable(false);
		mypopupWindow.update();// 更新
		// Atmlc is rebuilt each time so floors hidden by preference are applied at display time.
		rebuildTmlcList();
		TmlcAdapter tmlcadapter = new TmlcAdapter(context, Atmlc);
		tmlcgrildview.setAdapter(tmlcadapter);
		tmlcgrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				TingMianLouCen tmlc = Atmlc.get(arg2);
				if (isydtmlc) {
					UpdateTmlcDesk(tmlc.TMLC_ID);
					tmlcname.setText(tmlc.TMLC_Name);
					TmlcChangeID = tmlc.TMLC_ID;
				} else {
					// Picking the "全部" entry has an empty ID, so the status filter is reset to all
					// as well.
					selectTmlcFilter(tmlc.TMLC_ID, TextUtils.isEmpty(tmlc.TMLC_ID));
				}
				mypopupWindow.dismiss();
			}
		});
	}

	/**
	 * Sets floor and status filter together. Priority: "kai" selects open, then isClearDishes
	 * selects empty, then the bill/close/booked names, and an empty floor with none of these
	 * resets to all; otherwise the current status filter is kept.
	 */
	private void updateDeskinfo(boolean isClearDishes, String TmlcId, String what) {
		ChangeId = TmlcId == null ? "" : TmlcId;
		if ("kai".equals(what)) {
			currentDeskStatusFilter = STATUS_FILTER_OPEN;
		} else if (isClearDishes) {
			currentDeskStatusFilter = STATUS_FILTER_EMPTY;
		} else if (STATUS_FILTER_BILL.equals(what)) {
			currentDeskStatusFilter = STATUS_FILTER_BILL;
		} else if (STATUS_FILTER_CLOSE.equals(what)) {
			currentDeskStatusFilter = STATUS_FILTER_CLOSE;
		} else if (STATUS_FILTER_BOOKED.equals(what)) {
			currentDeskStatusFilter = STATUS_FILTER_BOOKED;
		} else if (TextUtils.isEmpty(TmlcId)) {
			currentDeskStatusFilter = STATUS_FILTER_ALL;
		}
		applyDeskFilters();
	}

	/**
	 * Shows the booking editor's candidate desks for one floor; an empty ID shows all of
	 * KongArray. The adapter caches cells by position, so mView is cleared before new data is set.
	 */
	void UpdateTmlcDesk(String T) {
		try {
			JSONArray filtarray = new JSONArray();

			if (T.equals("")) {
				filtarray = KongArray;
			}
			else {
				for (int i = 0; i < KongArray.length(); i++) {

					JSONObject zt = KongArray.getJSONObject(i);
					if (zt.getString("TMLC_ID").equals(T)) {
						filtarray.put(zt);
					}
				}
			}
			addztadapter.mView.clear();
			addztadapter.FilterArray = filtarray;
			addztadapter.notifyDataSetChanged();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the booking-details response is handled; it arrives off the UI thread, hence
	 * runOnUiThread before showing the dialog.
	 */
	@Override public void backResult(final String result, int type) {
		if (type == MyHttpUtil.YUDING_ZHUOTAI_INFO) {
			runOnUiThread(new Runnable() {
				@Override public void run() {
					Logger.w("YUDING_ZHUOTAI_INFO:" + result);
					addYdDailog(result);
				}
			});
		}
	}

	/**
	 * Re-reads one desk in the background, then on the UI thread chooses: blocked message,
	 * continue existing order, no-permission message, booking flow, or head-count dialog.
	 */
	class GetZtInfo extends AsyncTask<String, String, String> {
		String ZtId = null;
		String ZtName = null;
		String TmlcId = null;
		String people = null;
		String[] nums = null;
		String zt;
		String printzd;
		Desk deskinfo = null;
		String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
		int YuDingStatus;

		public GetZtInfo(String ztId, String Peoplenum, String[] nums, String ztName, String tmlcID, int YuDingStatus) {
			this.ZtId = ztId;
			this.people = Peoplenum;
			this.nums = nums;
			this.ZtName = ztName;
			this.TmlcId = tmlcID;
			this.YuDingStatus = YuDingStatus;
		}

		@Override
		protected String doInBackground(String... params) {
			
			try {
				// Read in the background together with the desk so onPostExecute has both.
				printzd = AndroidUtils.getGlobalSetting(DesksActivity.this.context, "printzd");
				zt = RemoteTool.callRemote(context, "GetZhuoTaiInfo", new String[] { this.ZtId });

				if (zt != null) {
					// Stays null when the call returns null or throws, which onPostExecute reports
					// as a failure.
					deskinfo = (Desk) RemoteTool.toObject(zt, BaseZhuoTai.class, true);
				}
				
			}
			catch (Exception e) {
				
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			
			if (deskinfo == null) {
				CommonTool.showtoast(context, "获取当前桌台信息失败,请重试");
				Logger.w("这边异常");
				return;
			}
			try {
				Logger.w("deskinfo__" + deskinfo.toString());
				// A non-empty ZT_Size is parsed as a JSON array into SharedData.gqdish before any
				// other decision.
				if (!Utils.isEmpty(deskinfo.ZT_Size)) {
					SharedData.gqdish = new JSONArray(deskinfo.ZT_Size);
				}

				// When "printzd" is "no" and Memo_2 is "1", ordering on this desk is refused with
				// an information dialog.
				if ((printzd.equals("no")) && (deskinfo.Memo_2.equals("1"))) {
					pDialog.dismiss();
					showInfoDialog("该桌台已经打印对账单，不允许再点菜，请等待前台结算完毕");
					return;
				}

				// ZT_OrderInfo 2 means an order already exists: after the Memo_2 and Memo_1 checks
				// the order screen opens with status 3, Memo_3 passed as MereID, and the head
				// count taken from MaxPeopleNum.
				if (deskinfo.ZT_OrderInfo == 2) {
					if (!("" + deskinfo.MaxPeopleNum).equals("")) {
						people = "" + deskinfo.MaxPeopleNum;
					}
					if (deskinfo.Memo_2.equals("1")) {
						CommonTool.ShowAlert(context, "提示", "该桌台已被锁定");
						return;
					}
					if (deskinfo.Memo_1.equals("1")) {
						CommonTool.ShowAlert(context, "提示", "该桌台订单已封账");
						return;
					}
					String MereID = "";
					if (!deskinfo.Memo_3.equals("")) {
						MereID = deskinfo.Memo_3;
					}
					Log.e("并台ID", MereID);
					startOrderActivity(ZtId, deskinfo.ZT_Name, people, 3, "", deskinfo.TMLC_ID, MereID, "");
					pDialog.dismiss();
				}
				else {
					// Desks without an order need the Share.isCanKaiTai permission before any
					// opening path.
					if (!Share.isCanKaiTai)
					{
						showInfoDialog("您没有开台权限");
						return;
					}
					// For booked desks the desk is stored in the field desk, and the booking
					// request's reply comes back through backResult, which calls addYdDailog,
					// whose choice calls kaiTai(desk, style).
					if (YuDingStatus == 1) {//是否是预订桌台状态
						pDialog.dismiss();
						desk = deskinfo;
						//获取该桌台预定信息
						new MyHttpUtil(DesksActivity.this).getZhuoTaiPreordainInfo(DesksActivity.this, ZtId);
					} else {
						//现场开台
						kaiTai(deskinfo, "");
						pDialog.dismiss();
					}
				}


				// Patches the cached Allzt entry so filters reflect the server's state without a
				// full reload; Memo_2 "1" is recorded as ZT_OrderInfo 5. The early returns above
				// skip this patch.
				for (int i = 0; i < SharedData.Allzt.length(); i++) {
					JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
					if (obj.getString("ZT_ID").equals(deskinfo.ZT_ID)) {
						if (deskinfo.Memo_2.equals("1")) {
							obj.put("ZT_OrderInfo", 5);
						}else{
							obj.put("ZT_OrderInfo", deskinfo.ZT_OrderInfo);
						}
						SharedData.Allzt.put(i, obj);
					}
				}
			}
			catch (Exception e) {
				pDialog.dismiss();
				e.printStackTrace();
				CommonTool.showtoast(context, "获取当前桌台信息失败,请重试");
				// Any exception here also asks RefershWifi to reload, since the cached data may be
				// out of date.
				RefershWifi();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(DesksActivity.this.context, "加载数据········");
			pDialog.show();
			// Makes the dismiss button of the loading dialog visible so the user can close it
			// while the request runs.
			pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requests the desk through GetDeskStatus; the callback given here takes no action on the
	 * result.
	 */
	void getZtInfo(String ztid) {

		Callback<Desk> callback = new Callback<Desk>() {
			@Override public void invoke() { }
			@Override public void invoke(Object... args) { }
			@Override public void invoke(Desk obj) {
			}
		};

		GetDeskStatus.getInstance(context).asynZt(callback, ztid);

	}

	/**
	 * Same patch rule as in GetZtInfo: Memo_2 "1" is stored as ZT_OrderInfo 5, otherwise the
	 * desk's own ZT_OrderInfo is copied into the matching Allzt entry.
	 */
	private void changDeskStatus(Desk desk) {
		try {
			for (int i = 0; i < SharedData.Allzt.length(); i++) {
				JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
				if (obj.getString("ZT_ID").equals(desk.ZT_ID)) {
					if (desk.Memo_2.equals("1")) {
						obj.put("ZT_OrderInfo", 5);
					}else{
						obj.put("ZT_OrderInfo", desk.ZT_OrderInfo);
					}
					SharedData.Allzt.put(i, obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes a dialog to the screen minus the status bar, measured as the top of the visible frame;
	 * a 1920px-high screen with a 48px bar gives 1872px.
	 */
	private void setParams(ViewGroup.LayoutParams params) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		View view = getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top; // status height
		params.height = dm.heightPixels - statusBarHeight;
		params.width = dm.widthPixels;
	}

	// 显示预定信息对话框
	void YdInfoDialg(final Desk deskinfo) {
		View view = LayoutInflater.from(context).inflate(R.layout.yd_infolayout, null);
		TextView ydInfoText = (TextView) view.findViewById(R.id.ydinfotext);
		final TextView huiyuaninfo = (TextView) view.findViewById(R.id.hyinfotext);
		final TextView huiyuanhisdish = (TextView) view.findViewById(R.id.hisdish);
		final TextView ydzfinfo = (TextView) view.findViewById(R.id.ydztinfo);
		Button yd_kt = (Button) view.findViewById(R.id.yuding_kaitai);
		Button sk_kt = (Button) view.findViewById(R.id.sanke_kaitai);
		Button btnqry = (Button) view.findViewById(R.id.btn_query);
		Button btnyddialog =(Button) view.findViewById(R.id.ydinfoback);
		listitem = (ListView) view.findViewById(R.id.listitem);
		Button seleyd_desk = (Button) view.findViewById(R.id.editydzt);
		seleyd_desk.setVisibility(View.VISIBLE);
		ismulyuding = false;
		btnqry.setText("点击查询客户历史消费及喜好");
		sk_kt.setVisibility(View.GONE);
		// Any earlier multi-desk selection is discarded each time the dialog is built.
		MulSelectZtID.clear();
		MulSelectZtName.clear();
		String ydfoodinfo;
		try {
			Log.e("预定xinxi", deskinfo.Memo_3);
			String mylist[] = deskinfo.Memo_3.split("\\$");
			yd_id = mylist[0].toString();
			String yuding_name = mylist[1].toString();
			YdPhone = mylist[2].toString();
			YdPeopleNum = mylist[3].toString();
			String yuding_time = mylist[4].toString();
			String CUsizhanglang = mylist[5].toString();
			String XiaoshouName = mylist[6].toString();
			String KT = mylist[7].toString();
			String[] myztallocate = KT.split("\\|");

			MulDeskID = "";
			YdZtName = "";
			TmlcChangeID = deskinfo.TMLC_ID;
			// Desk names become IDs through SharedData.getDeskIDByName; for "A1|A2" MulDeskID
			// becomes "idA1,idA2" and YdZtName "A1,A2", and more than one name marks the booking
			// as multi-desk.
			for (int i = 0; i < myztallocate.length; i++) {
				if (i == 0) {
					String AllZts = myztallocate[i];
					MulDeskID = SharedData.getDeskIDByName(AllZts);
					YdZtName += AllZts;
				}
				else {
					String AllZts = myztallocate[i];
					MulDeskID += "," + SharedData.getDeskIDByName(AllZts);
					YdZtName += "," + AllZts;
				}
			}
			if (myztallocate.length > 1) {
				ismulyuding = true;
			}
			Log.e("具体预定信息", myztallocate.length + "个" + MulDeskID + YdZtName);

			// The phone number is masked with CommonTool.addstar before display.
			ydfoodinfo = "客户 :" + yuding_name + "\n联系电话: " + CommonTool.addstar(YdPhone) + "\n预定人数:" + YdPeopleNum + "\n预定抵达时间:" + yuding_time + "\n客户经理 :" + CUsizhanglang;
			ydInfoText.setText(ydfoodinfo);
		}
		catch (Exception e) {
			ydfoodinfo = "获取预定信息异常";
			ydInfoText.setText(ydfoodinfo);
			e.printStackTrace();
		}

		ydzfinfo.setText("预定桌台:" + YdZtName);
		// If a booking dialog is already showing, it is kept and the view built here is discarded
		// without listeners.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		else {
			dialog = new Dialog(this, R.style.dialog);
			dialog.getWindow().setContentView(view);
			setParams(dialog.getWindow().getAttributes());
			dialog.show();
		}
		seleyd_desk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(SharedData.canOperaYdzt("修改预定")){
					EditYdDesk(ydzfinfo, YdZtName, yd_id);
				}else{
					CommonTool.showtoast(DesksActivity.this.context,"您没有修改预定权限");
				}
			}
		});

		btnqry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// YdPhone is the search key for the member lookup, which then loads order history
				// through LoadData.
				new AsynHuiYuan(huiyuaninfo, huiyuanhisdish).execute(YdPhone);

			}
		});
		btnyddialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				MulSelectZtID.clear();
				MulSelectZtName.clear();
			}
		});

		sk_kt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				InputRsDialog(deskinfo, "");
			}
		});

		yd_kt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ismulyuding decides whether all booked desks are opened together (MulYdKaiTai)
				// or only this desk (YdKaiTai).
				InputYdRsDialog(deskinfo, YdPeopleNum, ismulyuding);

			}
		});

		// Picking an order finds its first desk relation by Order_ID, then lists every dish on
		// that relation's OrderZT_ID; mView is cleared so the highlight moves to the new row.
		listitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				hyadapter.setSelectItem(arg2);
				hyadapter.mView.clear();

				hyadapter.notifyDataSetChanged();
				if (ListOrder.size() != 0) {

					Order order = ListOrder.get(arg2);
					String OrderZtID = "";
					String dishinfo = "";
					for (int i = 0; i < ListDesk.size(); i++) {
						OrderDeskRelation zt = ListDesk.get(i);
						if (order.Order_ID.equals(zt.Order_ID)) {
							OrderZtID = zt.OrderZT_ID;
							break;
						}
					}
					MyListDish = new ArrayList<OrderDeskDish>();
					for (int i = 0; i < ListDish.size(); i++) {
						OrderDeskDish dish = ListDish.get(i);
						if (OrderZtID.equals(dish.OrderZT_ID)) {
							MyListDish.add(dish);
							dishinfo += SharedData.getDish(dish.Dish_ID).Dish_Name + ",";
						}
					}
					huiyuanhisdish.setText(dishinfo);

				}
			}
		});

	}

	/**
	 * Editor for the desks of a booking. The left grid shows the current selection, the right grid
	 * shows candidate free desks per floor; tapping either toggles a desk in MulSelectZtID and
	 * MulSelectZtName, and saving sends the old and new ID lists to UpdataYdZT.
	 */
	void EditYdDesk(final TextView yddesk, String mytxt, final String ydguid) {

		View view = LayoutInflater.from(context).inflate(R.layout.edit_yddesk, null);
		Button ydztback = (Button) view.findViewById(R.id.ydztback);
		Button ydztsave = (Button) view.findViewById(R.id.ydztsave);
		GridView mulgrildview = (GridView) view.findViewById(R.id.gv_yddesks);
		grildviewkong = (GridView) view.findViewById(R.id.gv_seldesks);
		tmlcname = (TextView) view.findViewById(R.id.ydzttmlc);
		final RelativeLayout addydzt = (RelativeLayout) view.findViewById(R.id.addydzt);
		firstload = true;
		tmlcname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int[] location = new int[2];
				addydzt.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				showPop(addydzt, x, 0, true);
			}
		});

		// Listeners above are attached to the new view, but an already open editor is reused and
		// the new view is dropped.
		if (ztdialog != null && ztdialog.isShowing()) {
			return;
		}
		else {
			ztdialog = new Dialog(this, R.style.dialog);
			ztdialog.getWindow().setContentView(view);
			setParams(ztdialog.getWindow().getAttributes());

			ztdialog.show();
		}

		try {
			JSONArray arry = new JSONArray();
			String[] myztallocate1 = null;
			JSONObject Dishobject = null;
			int size = MulSelectZtID.size();
			// With no selection yet, the selection is seeded from the comma-separated desk names
			// of the booking; otherwise the existing selection is shown with each desk's floor.
			if (size == 0) {
				myztallocate1 = mytxt.split(",");
				for (int i = 0; i < myztallocate1.length; i++) {
					String zt_name = myztallocate1[i];
					String id = SharedData.getDeskIDByName(zt_name);
					String mytxtstring = zt_name;
					Dishobject = new JSONObject();
					Dishobject.put("ZT_ID", id);
					Dishobject.put("ZT_Name", mytxtstring);
					arry.put(Dishobject);
					if (size == 0) {
						MulSelectZtID.add(id);
						MulSelectZtName.add(zt_name);
					}
				}
			}
			else {
				for (int i = 0; i < size; i++) {
					Dishobject = new JSONObject();
					Dishobject.put("ZT_ID", MulSelectZtID.get(i));
					Dishobject.put("ZT_Name", MulSelectZtName.get(i));
					Dishobject.put("TMLC_ID", SharedData.GetTMLCIDbyDeskID(MulSelectZtID.get(i)));
					arry.put(Dishobject);
				}
			}

			Log.e("Items", arry.toString() + MulSelectZtName.toString());
			hasztadapter = new MulZtSelectAdapter(context, arry);
			mulgrildview.setAdapter(hasztadapter);
			mulgrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
										long arg3) {
					try {

						JSONObject dish = hasztadapter.FilterArray.getJSONObject(arg2);
						String DishID = dish.getString("ZT_ID");
						String DishNum = dish.getString("ZT_Name");
						// Toggle: a desk already selected is removed by ID and by name, otherwise
						// both are appended, keeping the two lists aligned by index.
						if (MulSelectZtID.contains(DishID)) {
							MulSelectZtID.remove(DishID);
							MulSelectZtName.remove(DishNum);
							UpdateTmlcDesk(TmlcChangeID);
							myrefersh();

						}
						else {
							MulSelectZtID.add(DishID);
							MulSelectZtName.add(DishNum);
							UpdateTmlcDesk(TmlcChangeID);
							myrefersh();
						}

					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			grildviewkong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					try {

						JSONObject dish = addztadapter.FilterArray.getJSONObject(arg2);
						String DishID = dish.getString("ZT_ID");
						String DishNum = dish.getString("ZT_Name");
						if (MulSelectZtID.contains(DishID)) {
							MulSelectZtID.remove(DishID);
							MulSelectZtName.remove(DishNum);
							myrefersh();
							UpdateTmlcDesk(TmlcChangeID);

						}
						else {
							MulSelectZtID.add(DishID);
							MulSelectZtName.add(DishNum);
							myrefersh();
							UpdateTmlcDesk(TmlcChangeID);
						}

					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		ydztback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				ztdialog.dismiss();
				MulSelectZtID.clear();
				MulSelectZtName.clear();
			}
		});

		addydzt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// firstload makes the first tap load candidates through GetAlLkT; later taps do
				// nothing until GetAlLkT fails and resets the flag.
				if (firstload) {
					firstload = false;
					new GetAlLkT().execute();

				}

			}
		});

		ydztsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {

					String zts = "";
					// Joins the selected IDs with commas in selection order, so "b,a" against a
					// stored "a,b" counts as a change.
					for (int i = 0; i < MulSelectZtID.size(); i++) {
						if (i == 0) {
							zts = MulSelectZtID.get(i);
						}
						else {
							zts += "," + MulSelectZtID.get(i);
						}
					}

					// An empty selection is refused before the comparison, and an unchanged list
					// sends nothing.
					if (MulSelectZtID.size() == 0) {
						CommonTool.showtoast(context, "请务必选择一个桌台");
						return;
					}
					if (zts.equals(MulDeskID)) {
						CommonTool.showtoast(context, "没有改变桌台");
						return;
					}
					new UpdataYdZT(ydguid, yddesk, MulDeskID, zts).execute();

				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 预定输入人数对话框
	 */
	void InputYdRsDialog(final Desk deskinfo, String RS, final boolean ismulyuding) {
		String title = "预定人数";
		if (ismulyuding) {
			title = "联台预定的总人数";
		}
		InputZtNum num = new InputZtNum(context, title, new Callback<String>() {
			@Override public void invoke() { }
			@Override public void invoke(Object... args) { }
			@Override public void invoke(final String peoplenum) {
				Logger.w("invoke_peoplenum:" + peoplenum);
				if (ismulyuding) {
					if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(DesksActivity.this.context, "isBindZTF", false))){
						TipsDialog dialog = new TipsDialog(context);
						dialog.setTips("是否添加餐位费");
						dialog.showDialog();
						dialog.setCancelListener(new TipsDialog.CancelListener() {
							@Override
							public void onCancel() {
								new MulYdKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, MulDeskID, peoplenum, deskinfo.ZT_Name, yd_id, "KaiTaiByMobileNoAutoConsume").execute();
							}
						});
						dialog.setSureListener(new TipsDialog.SureListener() {
							@Override
							public void onsure() {
								new MulYdKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, MulDeskID, peoplenum, deskinfo.ZT_Name, yd_id, "KaiTaiByMobile").execute();
							}
						});
					} else {
						new MulYdKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, MulDeskID, peoplenum, deskinfo.ZT_Name, yd_id, "KaiTaiByMobile").execute();
					}
				}
				else {
					if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(DesksActivity.this.context, "isBindZTF", false))) {
						TipsDialog dialog = new TipsDialog(context);
						dialog.setTips("是否添加餐位费");
						dialog.showDialog();
						dialog.setCancelListener(new TipsDialog.CancelListener() {
							@Override
							public void onCancel() {
								new YdKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, deskinfo.ZT_Name, yd_id, "KaiTaiByMobileNoAutoConsume").execute();
							}
						});
						dialog.setSureListener(new TipsDialog.SureListener() {
							@Override
							public void onsure() {
								new YdKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, deskinfo.ZT_Name, yd_id, "KaiTaiByMobile").execute();
							}
						});
					} else {
						new YdKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, peoplenum, deskinfo.ZT_Name, yd_id, "KaiTaiByMobile").execute();
					}
				}
			}
		});
		num.show();
	}

	/**
	 * Removes only "\r\n" pairs; a lone "\n" or "\r" remains.
	 */
	String filtstr(String infostr) {

		String filtstr = infostr.replace("\r\n", "");
		return filtstr;
	}

	/**
	 * Rebuilds the selected-desks grid from the two parallel lists; they must have equal length or
	 * the JSON object loop fails and the grid is left unchanged.
	 */
	void myrefersh() {
		try {
			JSONArray arry = new JSONArray();
			for (int i = 0; i < MulSelectZtID.size(); i++) {
				JSONObject Dishobject = new JSONObject();
				Dishobject.put("ZT_ID", MulSelectZtID.get(i));
				Dishobject.put("ZT_Name", MulSelectZtName.get(i));
				arry.put(Dishobject);
			}

			hasztadapter.mView.clear();
			hasztadapter.FilterArray = arry;
			hasztadapter.notifyDataSetChanged();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the desk list. With updateZt false it reapplies the saved status filter; with
	 * updateZt true it also rebuilds the booking editor's candidate desks.
	 */
	class Refersh extends AsyncTask<String, String, String> {
		private String Ztinfo;
		private boolean updateZt = false;
		private JSONArray TmlcArray;// 当前厅面的空桌台
		public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":"
				+ SharedData.port + "/webserver/WebService/BaseService.asmx";
		public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":"
				+ SharedData.port + "/webserver/WebService/YuDingService.asmx";

		public Refersh(boolean updateZt) {
			this.updateZt = updateZt;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(DesksActivity.this.context, "拼命加载中········");
			pDialog.show();
			pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);
			// 获取当前开桌桌台
			new MyHttpUtil(context).ListAllOrderZhuoTai(new RequestListener() {
				@Override public void backResult(String result) {
					Log.v("zzzmoeny", "已开桌台=" + result);
					ktOrderInfos = CommonTool.ConverList(result, KtOrderInfo.class);
					for (int i = 0; i < ktOrderInfos.size(); i++) {
						Log.v("zzzzzz", "当前已开台桌台数据："+ktOrderInfos.get(i).toString());
					}
				}
			});
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// Ztinfo remains null when the call throws, which onPostExecute reports as a
				// failed refresh.
				Ztinfo = RemoteTool.callRemote(context, "ListAllZhuoTai", null);
				List<BaseZhuoTaiView> zhuotais = RemoteTool.toObjectList(Ztinfo, BaseZhuoTaiView.class, true);
				JSONArray ztlist = RemoteTool.convertListToJson(zhuotais);

				SharedData.Allzt = null;
				SharedData.Allzt = RemoteTool.sortJsonArrayByDate(ztlist, "DisplayID");
				// Candidates are desks with no booking GUID and ZT_OrderInfo "0", plus the desks
				// of the current booking, so desks already booked stay selectable; then only those
				// on TmlcChangeID are kept.
				if (updateZt) {
					KongArray = new JSONArray();
					for (int i = 0; i < ztlist.length(); i++) {

						JSONObject zt = ztlist.getJSONObject(i);
						if (Utils.isEmpty(zt.getString("YD_Guid")) && zt.getString("ZT_OrderInfo").equals("0")) {
							KongArray.put(zt);
						}
					}

					// YdZtName and MulDeskID are split in parallel, so the i-th name must belong
					// to the i-th ID; a shorter ID list throws and the catch ends the work.
					String[] myztallocate1 = YdZtName.split(",");
					String[] myztallocate2 = MulDeskID.split(",");
					for (int i = 0; i < myztallocate1.length; i++) {

						String zt_name = myztallocate1[i];
						String id = myztallocate2[i];
						JSONObject Dishobject = new JSONObject();
						Dishobject.put("ZT_ID", id);
						Dishobject.put("ZT_Name", zt_name);
						Dishobject.put("TMLC_ID", SharedData.GetTMLCIDbyDeskID(id));
						// The check searches the whole array text for the ID, so an ID contained
						// in any other value also counts as present.
						if (!KongArray.toString().contains(id)) {
							KongArray.put(Dishobject);
						}

					}

					TmlcArray = new JSONArray();
					for (int i = 0; i < KongArray.length(); i++) {

						JSONObject zt = KongArray.getJSONObject(i);
						if (zt.getString("TMLC_ID").equals(TmlcChangeID)) {
							TmlcArray.put(zt);
						}
					}
				}

			}
			catch (Exception e) {

				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (pDialog != null) {
				pDialog.dismiss();
			}
			// Ends the pull-to-refresh animation whether or not the refresh worked.
			mPullToRefreshView.onHeaderRefreshComplete();

			if (Ztinfo == null) {
				CommonTool.showtoast(context, "刷新桌台数据失败，请重新刷新");
			} else {
				Toast.makeText(getApplicationContext(), "刷新成功", Toast.LENGTH_SHORT).show();
				if (!updateZt) {//刷新桌台 使用nowlocal做为筛选条件更新ui
					nowlocal();
				}else{
					//更新添加桌台列表
					addztadapter = new MulZtSelectAdapter1(context, TmlcArray);
					grildviewkong.setAdapter(addztadapter);
					tmlcname.setVisibility(View.VISIBLE);
					tmlcname.setText(SharedData.GetTmlcByID(TmlcChangeID).TMLC_Name);
				}
			}
		}
	}

	/**
	 * 预定开台
	 */
	public class YdKaiTai extends AsyncTask<String, String, Info> {
		String Desk_id;
		String Tmlc_id;
		String peoplenum;
		String Desk_Name;
		String orderId;
		String yd_id;
		String method;
		String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";

		public YdKaiTai(String TmlcID, String deskid, String peoplenum, String deskname, String yd_id, String method) {
			Desk_id = deskid;
			Tmlc_id = TmlcID;
			this.peoplenum = peoplenum;
			this.Desk_Name = deskname;
			this.yd_id = yd_id;
			this.method = method;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "正在开台········");
			pDialog.show();
		}

		@Override
		public Info doInBackground(String... params) {
			String[] DynamicMethodName = new String[] { "MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum", "operatorid", "zhandian" };
			Info info = new Info();
			try {

				// A null result makes toString() throw, so a missing reply is reported the same
				// way as a network error.
				orderId = RemoteTool.callRemote(context, method, new String[] { Tmlc_id, Desk_id, peoplenum, SharedData.operatorId }).toString();
				info.setBody("");
			}
			catch (Exception e) {
				info.setBody("异常");
			}
			return info;
		}

		@Override
		public void onPostExecute(Info result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Info carries "异常" for failure; any other body continues.
			if (result.getBody().equals("异常")) {
				CommonTool.showtoast(context, "开台异常，请重新开台");
				return;
			}
			if (orderId != null) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				CommonTool.showtoast(context, "开台成功");

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Calendar c = Calendar.getInstance();
				String dateString = sdf.format(c.getTime());
				// Marks the desk opened in the cached list: status "2", the head count, the
				// current time and an empty booking GUID. The time uses the "yyyy/MM/dd HH:mm:ss"
				// pattern that formatDeskTime recognises by its '/'.
				for (int i = 0; i < SharedData.Allzt.length(); i++) {
					try {
						JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
						if (obj.getString("ZT_ID").equals(Desk_id)) {
							obj.put("ZT_OrderInfo", "2");
							obj.put("PeopleNum", peoplenum);
							obj.put("Order_Time", dateString);
							obj.put("YD_Guid", "");
							SharedData.Allzt.put(i, obj);
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Order screen status 2 carries the booking ID and the new order ID.
				startOrderActivity(Desk_id, Desk_Name, peoplenum, 2, yd_id, Tmlc_id, "", orderId);
			}

		}
	}

	/**
	 * 联台预定开台
	 */
	class MulYdKaiTai extends AsyncTask<String, String, String> {
		String[] IDS;
		String orderId;
		String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
		String Desk_id;
		String Tmlc_id;
		String peoplenum;
		String Desk_Name;
		String yd_id;
		String MulDeskID;
		String method;

		public MulYdKaiTai(String TmlcID, String deskid, String mulDeskID, String peoplenum, String deskname, String yd_id, String method) {
			Desk_id = deskid;
			Tmlc_id = TmlcID;
			this.peoplenum = peoplenum;
			this.Desk_Name = deskname;
			this.yd_id = yd_id;
			this.MulDeskID = mulDeskID;
			this.method = method;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				orderId = RemoteTool.callRemote(context, method, new String[] { Tmlc_id, Desk_id, peoplenum, SharedData.operatorId }).toString();
				Log.e("多选桌台ID", MulDeskID);
				IDS = MulDeskID.split(",");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// An empty or null order ID counts as failure, which also covers an exception in
			// doInBackground.
			if (Utils.isEmpty(orderId)) {
				CommonTool.showtoast(context, "开台失败，请重试");
				return;
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			CommonTool.showtoast(context, "开台成功");

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			String dateString = sdf.format(c.getTime());
			try {
				// Each ID updates only the first matching Allzt entry, then moves to the next ID.
				for (int j = 0; j < IDS.length; j++) {
					String id = IDS[j];
					for (int i = 0; i < SharedData.Allzt.length(); i++) {
						JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
						if (obj.getString("ZT_ID").equals(id)) {
							obj.put("ZT_OrderInfo", "2");
							obj.put("PeopleNum", peoplenum);
							obj.put("Order_Time", dateString);
							obj.put("YD_Guid", "");
							SharedData.Allzt.put(i, obj);
							break;
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			startOrderActivity(Desk_id, Desk_Name, peoplenum, 2, yd_id, Tmlc_id, MulDeskID, orderId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "预定开台中");
			pDialog.show();
		}
	}

	/**
	 * 散客开台
	 */
	public class SanKeKaiTai extends AsyncTask<String, String, Info> {
		String Desk_id;
		String Tmlc_id;
		String peoplenum;
		String Desk_Name;
		String orderId;
		String yd_id;
		String ktmethod;
		String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";

		public SanKeKaiTai(String TmlcID, String deskid, String peoplenum, String deskname, String yd_id, String ktmethod) {
			Desk_id = deskid;
			Tmlc_id = TmlcID;
			this.peoplenum = peoplenum;
			this.Desk_Name = deskname;
			this.yd_id = yd_id;
			this.ktmethod = ktmethod;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "正在开台········");
			pDialog.show();
		}

		@Override
		public Info doInBackground(String... params) {

			String[] DynamicMethodName = new String[] { "MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum" , "operatorid", "zhandian" };
			Info info = new Info();

			try {
				orderId = RemoteTool.callRemote(context, ktmethod, new String[] { Tmlc_id, Desk_id, peoplenum, SharedData.operatorId }).toString();
				info.setBody("");
			}
			catch (Exception e) {
				info.setBody("异常");
			}
			return info;
		}

		@Override
		public void onPostExecute(Info result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if (result.getBody().equals("异常")) {
				CommonTool.showtoast(context, "开台异常，请重新开台");
				return;
			}
			if (orderId != null) {
				CommonTool.showtoast(context, "开台成功");

				// Runs only after a successful remote call, so a pending remark is applied just
				// once the desk is open.
				CommonUtils.applyPendingKaiTaiRemark(context, Desk_id);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Calendar c = Calendar.getInstance();
				String dateString = sdf.format(c.getTime());
				try {
					for (int i = 0; i < SharedData.Allzt.length(); i++) {
						JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
						if (obj.getString("ZT_ID").equals(Desk_id)) {
							obj.put("ZT_OrderInfo", "2");
							obj.put("PeopleNum", peoplenum);
							obj.put("Order_Time", dateString);
							SharedData.Allzt.put(i, obj);
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				startOrderActivity(Desk_id, Desk_Name, peoplenum, 3, yd_id, Tmlc_id, "", orderId);
			}

		}
	}

	/**
	 * Sends the booking's old and new desk ID lists to "YDZTOperationByMobile"; only the reply
	 * "成功" counts as success.
	 */
	class UpdataYdZT extends AsyncTask<String, String, String> {
		private Object op;
		private String ydguid;
		private TextView ydzttext;
		private String selectName = "";
		private String NewDeskID = "";
		private String OldDeskID = "";

		private UpdataYdZT(String ydguid, TextView Editview, String oldztid,
						   String newztid) {
			this.ydguid = ydguid;
			this.ydzttext = Editview;
			this.OldDeskID = oldztid;
			this.NewDeskID = newztid;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Log.e("传递的参数", NewDeskID + "老的" + OldDeskID);
				op = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "YDZTOperationByMobile", new String[] { "md_id", "cb_id", "yd_guid", "NewZTID", "OldZTID" }, Constants.MD_ID, SharedData.testcb, ydguid, NewDeskID, OldDeskID);
				if (op != null) {
					Log.e("op", op.toString());

				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if (op == null) {
				CommonTool.showtoast(context, "更新失败，请重试");
				return;
			}
			if (op.toString().equals("成功")) {
				// On success the new ID list becomes the booking's desk list and the editor
				// closes; the booking dialog is closed and the grid reloaded only if it was still
				// showing.
				MulDeskID = NewDeskID;
				YdZtName = selectName;
				ztdialog.dismiss();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					new Refersh(false).execute();
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "修改预定信息中······");
			pDialog.show();
		}
	}


	/**
	 * Loads a member's order history, sorting the SOAP reply into orders, desk relations and dish
	 * relations by the SoapObject name, then collects the dish names of the first order for
	 * display.
	 */
	class LoadData extends AsyncTask<String, String, String> {
		public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
				+ SharedData.port
				+ "/webserver/WebService/OrderService.asmx";
		String DishName = "";
		private String HyGuid;
		private TextView huiyuanhisdish;

		public LoadData(String hyguid, TextView huiyuanhisdish) {
			this.HyGuid = hyguid;
			this.huiyuanhisdish = huiyuanhisdish;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Object rs = WebServiceTool
						.callWebservice(WEB_SERVICE_ORDER,
								"GetMemberOrderList",
								new String[]{"hy_id"},
								HyGuid);

				if (rs != null) {
					for (Object obj : WebServiceTool.toObjectList(rs)) {
						if (obj == null)
							continue;
						SoapObject s = (SoapObject) obj;
						if (s.getName().equals("ArrayOfOrderInfo")) {
							ListOrder = WebServiceTool.toObjectList(obj,
									Order.class);
						} else if (s.getName().equals("ArrayOfOrderZTRelation")) {

							ListDesk = WebServiceTool.toObjectList(obj,
									OrderDeskRelation.class);

						} else if (s.getName().equals(
								"ArrayOfOrderZTDishRelation")) {

							ListDish = WebServiceTool.toObjectList(obj,
									OrderDeskDish.class);
						}
					}
					if (ListOrder.size() != 0) {

						Order order = ListOrder.get(0);
						String OrderZtID = "";
						// The first relation with a matching Order_ID decides which desk's dishes
						// are listed; other desks of the same order are not shown.
						for (int i = 0; i < ListDesk.size(); i++) {
							OrderDeskRelation zt = ListDesk.get(i);
							if (order.Order_ID.equals(zt.Order_ID)) {
								OrderZtID = zt.OrderZT_ID;
								break;
							}
						}
						MyListDish = new ArrayList<OrderDeskDish>();
						for (int i = 0; i < ListDish.size(); i++) {
							OrderDeskDish dish = ListDish.get(i);
							if (OrderZtID.equals(dish.OrderZT_ID)) {
								MyListDish.add(dish);
								DishName += SharedData.getDish(dish.Dish_ID).Dish_Name
										+ " ,  ";
							}
						}

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "加载会员数据中····");
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();

			huiyuanhisdish.setText("历史点菜" + "\n" + DishName);

			// A fresh Adapter over ListOrder is attached and the first order is highlighted when
			// any exist.
			hyadapter = new Adapter(context);
			listitem.setAdapter(hyadapter);
			if (ListOrder.size() != 0) {
				hyadapter.setSelectItem(0);
			}
		}

	}

	/**
	 * Loads every free desk of the branch with an empty floor argument, reads the "table" array
	 * from the JSON reply, then adds the booking's own desks and keeps those on TmlcChangeID.
	 */
	class GetAlLkT extends AsyncTask<String, String, String> {

		private JSONArray TmlcArray;
		private Object op;

		@Override
		protected String doInBackground(String... params) {
			try {
				op = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "GetAllKZT", new String[] { "cb_id", "md_id", "tmlc_id" },
						SharedData.testcb, Constants.MD_ID, "");
				if (op != null) {
					Log.e("op", op.toString());
					JSONObject jsonObject = new JSONObject(op.toString());
					JSONArray array = jsonObject.getJSONArray("table");

					KongArray = new JSONArray();
					KongArray = array;
					String[] myztallocate1 = YdZtName.split(",");
					String[] myztallocate2 = MulDeskID.split(",");
					for (int i = 0; i < myztallocate1.length; i++) {

						String zt_name = myztallocate1[i];
						String id = myztallocate2[i];
						JSONObject Dishobject = new JSONObject();
						Dishobject.put("ZT_ID", id);
						Dishobject.put("ZT_Name", zt_name);
						Dishobject.put("TMLC_ID", SharedData.GetTMLCIDbyDeskID(id));
						if (!KongArray.toString().contains(id)) {
							KongArray.put(Dishobject);
						}

					}

					TmlcArray = new JSONArray();
					for (int i = 0; i < KongArray.length(); i++) {

						JSONObject zt = KongArray.getJSONObject(i);
						if (zt.getString("TMLC_ID").equals(TmlcChangeID)) {
							TmlcArray.put(zt);
						}
					}

				}

			}
			catch (Exception e) {
				e.printStackTrace();
				// Any parsing failure is turned into the same null result as a missing reply, so
				// onPostExecute shows one failure message.
				op = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			// Failure re-enables the one-shot load so the user can tap again.
			if (op == null) {
				CommonTool.showtoast(context, "刷新失败，请重试");
				firstload = true;
				return;
			}
			addztadapter = new MulZtSelectAdapter1(context, TmlcArray);
			grildviewkong.setAdapter(addztadapter);
			tmlcname.setVisibility(View.VISIBLE);
			tmlcname.setText(SharedData.GetTmlcByID(TmlcChangeID).TMLC_Name);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "加载空桌台信息中····");
			pDialog.show();
		}

	}

	class DeskViewHolder {
		TextView tvName;
		TextView tvPeople;
		TextView tvStatus;
		TextView tvTime;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvOrderedFlag;
		TextView tvPeople;
		TextView tvtime;
		LinearLayout layoutDeskTime;
		TextView tvbingtai;
		TextView tvZtPrice;//桌台金额
		View layoutDeskContent;
		View viewLockMask;
		ImageView ivLockStatus;

		/**
		 * The holder attaches itself as the view tag, which is how getView recovers it for a
		 * recycled cell.
		 */
		public ViewHolder(View view) {
			this.tvName = (TextView) view.findViewById(R.id.tv_desk_name);
			this.tvOrderedFlag = (TextView) view.findViewById(R.id.tv_ordered_flag);
			this.tvPeople = (TextView) view.findViewById(R.id.tv_people);
			this.tvtime = (TextView) view.findViewById(R.id.tv_time);
			this.layoutDeskTime = (LinearLayout) view.findViewById(R.id.layout_desk_time);
			this.tvbingtai = (TextView) view.findViewById(R.id.tv_bingtai);
			this.tvZtPrice = (TextView) view.findViewById(R.id.tv_zt_price);
			this.layoutDeskContent = view.findViewById(R.id.layout_desk_content);
			this.viewLockMask = view.findViewById(R.id.view_lock_mask);
			this.ivLockStatus = (ImageView) view.findViewById(R.id.iv_lock_status);
			view.setTag(this);
		}
	}

	/**
	 * Renders desk cards from a JSONArray and writes a deskStatus field into each item, which the
	 * long-click handler reads later.
	 */
	class DeskGridViewAdapter extends BaseViewAdapter {

		public JSONArray DeskjdeskItems;

		public DeskGridViewAdapter(Context context, JSONArray DeskjdeskItems) {
			super(context);
			this.DeskjdeskItems = DeskjdeskItems;
		}

		@Override
		public int getCount() {

			return this.DeskjdeskItems.length();
		}

		@Override
		public Object getItem(int i) {
			return DeskjdeskItems.opt(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder viewholder;
			// New cells are inflated with their own holder; recycled cells reuse the tagged one,
			// which is why every field is reset below.
			if (view == null) {
				view = mLayoutInflater.inflate(R.layout.desks_item, parent, false);
				view.setClickable(false);
				view.setFocusable(false);
				viewholder = new ViewHolder(view);
			}
			else {
				viewholder = (ViewHolder) view.getTag();
			}

			JSONObject item = (JSONObject) DeskjdeskItems.opt(position);
			try {
				String zhuotai_id = item.getString("ZT_ID");
				String maxPeople = item.optString("MaxPeopleNum");

				// Any locally stored order items for the desk switch on the ordered flag.
				JSONArray jrary = localOrder.getJsonOrderItems(zhuotai_id);
				boolean isOrder = false;// 本地是否有点菜记录
				if (jrary.length() != 0) {
					isOrder = true;
				}

				// A notice for the desk takes precedence over the local-order flag.
				String ztMark = zhuoTaiNoticeMap.get(zhuotai_id);
				if (!TextUtils.isEmpty(ztMark)) {
					viewholder.tvOrderedFlag.setText(ztMark);
					viewholder.tvOrderedFlag.setVisibility(View.VISIBLE);
				} else {
					viewholder.tvOrderedFlag.setVisibility(isOrder ? View.VISIBLE : View.GONE);
				}

				// Recycled cells may carry another desk's state, so texts, colours, visibility and
				// background are reset to the empty-desk look first.
				viewholder.tvPeople.setText("");
				viewholder.tvPeople.setVisibility(View.INVISIBLE);
				viewholder.layoutDeskTime.setVisibility(View.INVISIBLE);
				viewholder.tvtime.setText("");
				viewholder.tvZtPrice.setText("");
				viewholder.tvZtPrice.setVisibility(View.GONE);
				viewholder.tvbingtai.setVisibility(View.VISIBLE);
				viewholder.tvbingtai.setText("");
				viewholder.tvZtPrice.setTextColor(getResources().getColor(R.color.orangenew));
				viewholder.tvbingtai.setTextColor(getResources().getColor(R.color.shenhui));
				viewholder.tvName.setTextColor(getResources().getColor(R.color.black));
				viewholder.tvPeople.setTextColor(getResources().getColor(R.color.text_color));
				viewholder.tvtime.setTextColor(getResources().getColor(R.color.order_time_color));
				viewholder.tvOrderedFlag.setTextColor(getResources().getColor(R.color.orangenew));
				viewholder.layoutDeskContent.setAlpha(1f);
				viewholder.viewLockMask.setVisibility(View.GONE);
				viewholder.ivLockStatus.setVisibility(View.GONE);
				view.setBackgroundResource(R.drawable.bg_desk_card_empty);

				String deskname = item.getString("ZT_Name");
				int YuDingStatus = item.optInt("YuDingStatus");//1表示已预约
				viewholder.tvName.setText(getDeskNameText(deskname, item.optString("ZT_ButtonCode")));
				// Resulting codes: 3 for an open desk (ZT_OrderInfo 2 or 5), 2 for booked or any
				// other non-zero status, 1 for an empty desk.
				int deskStatus = 2;
				//该桌台是否已开台
				if (item.getInt("ZT_OrderInfo") == 2 || item.getInt("ZT_OrderInfo") == 5) {
					for (int i = 0; i < ktOrderInfos.size(); i++) {
						if (zhuotai_id.equals(ktOrderInfos.get(i).getZhuoTaiID())) {
							// Mode "0" shows the order total rounded to two places with trailing
							// zeros removed: 88.5 becomes "88.5" and 100.0 becomes 100.00, then
							// 1E+2, then "100". Mode "1" shows total minus paid without rounding,
							// so 120.5 minus 20.0 shows "100.5". Mode "2" shows paid and total as
							// raw numbers once something is paid, otherwise the rounded total.
							if (deskAmountShowModeForDinnerType.equals("0")) {//注释点，订单实际金额
								BigDecimal bigDecimal = BigDecimal.valueOf(ktOrderInfos.get(i).getOrderShiJiMoney()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
								viewholder.tvZtPrice.setText("¥" + bigDecimal.toPlainString());
							} else if (deskAmountShowModeForDinnerType.equals("1")) {//注释点，未付款金额
								BigDecimal bigDecimal = BigDecimal.valueOf(ktOrderInfos.get(i).getOrderShiJiMoney()).subtract(BigDecimal.valueOf(ktOrderInfos.get(i).getHasPaid()));
								viewholder.tvZtPrice.setText("¥" + bigDecimal.toString());
							} else if (deskAmountShowModeForDinnerType.equals("2")) {//注释点，已收/订单实际金额
								if (ktOrderInfos.get(i).getHasPaid() != 0) {//如果已付过款，显示 已付/实付，否则显示应付
									viewholder.tvZtPrice.setText("¥" + ktOrderInfos.get(i).getHasPaid() + "/" + "¥" + ktOrderInfos.get(i).getOrderShiJiMoney());
								} else {
									BigDecimal bigDecimal = BigDecimal.valueOf(ktOrderInfos.get(i).getOrderShiJiMoney()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
									viewholder.tvZtPrice.setText("¥" + bigDecimal.toPlainString());
								}
							}
							break;
						}
					}
					// The price is shown only when a matching entry in ktOrderInfos produced text.
					if (!TextUtils.isEmpty(viewholder.tvZtPrice.getText().toString())) viewholder.tvZtPrice.setVisibility(View.VISIBLE);
					viewholder.tvPeople.setText(getDeskPeopleText(item.optString("PeopleNum"), maxPeople));
					viewholder.tvPeople.setVisibility(View.VISIBLE);
					viewholder.layoutDeskTime.setVisibility(View.VISIBLE);
					viewholder.tvtime.setText(formatDeskTime(item.getString("Order_Time")));
					viewholder.tvbingtai.setVisibility(View.GONE);

					if (item.getInt("ZT_OrderInfo") == 5) {
						view.setBackgroundResource(R.drawable.bg_desk_card_open);
						viewholder.tvZtPrice.setTextColor(getResources().getColor(R.color.orangenew));
					} else {
						view.setBackgroundResource(R.drawable.bg_desk_card_open);
						viewholder.tvZtPrice.setTextColor(getResources().getColor(R.color.orangenew));
					}
					viewholder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					deskStatus = 3;
				} else {
					// Non-open desks that are booked, or have a status other than 0, get the
					// booking icon and background; only status 0 without a booking looks empty.
					if (YuDingStatus == 1 || item.getInt("ZT_OrderInfo") != 0) {
						viewholder.tvName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.yudinglogo, 0, 0, 0);
						viewholder.tvName.setCompoundDrawablePadding((int) getResources().getDisplayMetrics().density);
						view.setBackgroundResource(R.drawable.bg_desk_card_booked);
						viewholder.tvbingtai.setText("上限" + maxPeople + "人");
						deskStatus = 2;
					} else {
						view.setBackgroundResource(R.drawable.bg_desk_card_empty);
						viewholder.tvbingtai.setText("上限" + maxPeople + "人");
						viewholder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						deskStatus = 1;
					}
				}

				// The pay-queue state overrides the background chosen above; getInt throws when
				// the key is missing, and then deskStatus below is never written for this item.
				boolean isEnterPayQueue = item.getInt("IsEnterPayQueue") == 1;//是否进入账单(封账)
				if (isEnterPayQueue) {
					view.setBackgroundResource(R.drawable.bg_desk_card_close);
					viewholder.tvZtPrice.setTextColor(getResources().getColor(R.color.yuding));
				}

				// The lock state is applied last, so its background and dimmed colours override
				// every earlier styling.
				boolean isLocked = item.getInt("IsLocked") == 1;//桌台是否锁定
				if (isLocked) {
					view.setBackgroundResource(R.drawable.bg_desk_card_locked);
					viewholder.layoutDeskContent.setAlpha(0.78f);
					viewholder.viewLockMask.setVisibility(View.VISIBLE);
					viewholder.ivLockStatus.setVisibility(View.VISIBLE);
					viewholder.tvName.setTextColor(0xFF757575);
					viewholder.tvPeople.setTextColor(0xFF8C8C8C);
					viewholder.tvtime.setTextColor(0xFF9A9A9A);
					viewholder.tvbingtai.setTextColor(0xFF909090);
					viewholder.tvZtPrice.setTextColor(0xFFC9983D);
					viewholder.tvOrderedFlag.setTextColor(0xFFC9983D);
				}
				item.put("deskStatus", deskStatus);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
	}

	/**
	 * Selected-desks grid of the booking editor. Cells are cached by position in mView and
	 * convertView is ignored, so callers must clear mView whenever FilterArray changes or old
	 * cells are shown.
	 */
	class MulZtSelectAdapter extends BaseViewAdapter {
		/**
		 * 桌台选择列表视图
		 */

		/** 查询到的桌台清单 */
		public JSONArray FilterArray = new JSONArray();
		/** 所有桌台视图清单，避免重复构建 */
		public HashMap<Integer, View> mView;

		public MulZtSelectAdapter(Context context, JSONArray ZtItems) {
			super(context);
			this.FilterArray = ZtItems;
			mView = new HashMap<Integer, View>();
		}

		@Override
		public int getCount() {
			return FilterArray.length();
		}

		@Override
		public Object getItem(int position) {
			try {
				return FilterArray.get(position);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View cell = mView.get(position);
			if (cell == null) {
				cell = mLayoutInflater.inflate(R.layout.mul_desk_select, null);
				TextView tvname = (TextView) cell.findViewById(R.id.mul_deskname);
				CheckBox cb = (CheckBox) cell.findViewById(R.id.mul_desk_check);
				try {

					JSONObject dish = FilterArray.getJSONObject(position);
					String dishname = dish.getString("ZT_Name");
					String dishId = dish.getString("ZT_ID");
					tvname.setText(dishname);

					cb.setChecked(false);
					cell.setBackgroundResource(R.color.kongdeskbg);
					// A desk is ticked when its ID is in MulSelectZtID at the moment the cell is
					// first built; later selection changes need mView cleared to show.
					if (MulSelectZtID.size() != 0) {
						for (int i = 0; i < MulSelectZtID.size(); i++) {
							if (dishId.equals(MulSelectZtID.get(i))) {
								cb.setChecked(true);
							}
						}

					}

				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				mView.put(position, cell);
			}

			return cell;
		}

	}

	/**
	 * Candidate-desks grid of the booking editor, with the same position cache and the same need
	 * to clear mView before showing new data.
	 */
	class MulZtSelectAdapter1 extends BaseViewAdapter {
		/**
		 * 桌台选择列表视图
		 */

		/** 查询到的桌台清单 */
		public JSONArray FilterArray = new JSONArray();
		/** 所有桌台视图清单，避免重复构建 */
		public HashMap<Integer, View> mView;

		public MulZtSelectAdapter1(Context context, JSONArray ZtItems) {
			super(context);
			this.FilterArray = ZtItems;
			mView = new HashMap<Integer, View>();
		}

		@Override
		public int getCount() {
			return FilterArray.length();
		}

		@Override
		public Object getItem(int position) {
			try {
				return FilterArray.get(position);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View cell = mView.get(position);
			if (cell == null) {
				cell = mLayoutInflater.inflate(R.layout.mul_desk_select, null);
				TextView tvname = (TextView) cell.findViewById(R.id.mul_deskname);
				CheckBox cb = (CheckBox) cell.findViewById(R.id.mul_desk_check);
				try {

					JSONObject dish = FilterArray.getJSONObject(position);
					String dishname = dish.getString("ZT_Name");
					String dishId = dish.getString("ZT_ID");
					tvname.setText(dishname);

					cb.setChecked(false);
					cell.setBackgroundResource(R.color.kongdeskbg);
					if (MulSelectZtID.size() != 0) {
						for (int i = 0; i < MulSelectZtID.size(); i++) {
							if (dishId.equals(MulSelectZtID.get(i))) {
								cb.setChecked(true);
							}
						}

					}

				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				mView.put(position, cell);
			}

			return cell;
		}

	}

	/**
	 * Dialog of the booking-desk editor; checked in EditYdDesk to avoid opening a second one and
	 * in onKeyDown to clear the selection.
	 */
	Dialog ztdialog;

	// 绑定订单的列表项。
	class Adapter extends BaseAdapter {

		private LayoutInflater inflater;
		private View cell;
		public HashMap<Integer, View> mView;
		private int selectItem = -1;
		private Context context;

		public Adapter(Context context) {
			this.context = context;
			mView = new HashMap<Integer, View>();

			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return ListOrder.size();
		}

		@Override
		public Object getItem(int position) {

			return ListOrder.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectItem(int position) {
			selectItem = position;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			cell = mView.get(position);

			if (cell == null) {
				cell = inflater.inflate(R.layout.xftime_item, null);
				TextView tvorderidName = (TextView) cell.findViewById(R.id.xftime);
				TextView tvorderName = (TextView) cell.findViewById(R.id.xfmoney);
				Order order = ListOrder.get(position);
				// The order's AddTime is shown with Date.toLocaleString, in the device locale's
				// format.
				tvorderidName.setText(order.AddTime.toLocaleString());
				tvorderName.setText("¥" + order.OrderShiJiMoney);
				if (position == selectItem) {
					cell.setBackgroundResource(R.color.whitesmoke);
				}
				else {
					cell.setBackgroundResource(R.color.lightgray);
				}
			}

			return cell;
		}

	}

	/**
	 * Acts on the chosen index into DaYin: 0 prints the customer slip, 1 prints the statement,
	 * both subject to permissions in Share, and 2 clears the desk after confirmation.
	 */
	public class DailogDanzi implements DialogInterface.OnClickListener {
		String Desk_Id;

		public DailogDanzi(String ztid) {
			this.Desk_Id = ztid;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String price = DaYin.toArray(new String[DaYin.size()])[which];
			switch (which) {
				case 0:
					if (Share.isPrintKeYong) {
						new Keyong().execute(Desk_Id);
					} else {
						ToastUtils.show("您没有此权限");
					}
					break;
				case 1:

					if (Share.isPrintDuiZhang) {
						new DuiZang().execute(Desk_Id);
					} else {
						ToastUtils.show("您没有此权限");
					}
					break;
				case 2:
					sdlg.showConfirmDialog("确定清台吗？", new String[0], new SimpleDialog.DialogCallback() {
						@Override public void onPositive(Object payload) {
							// Result code 0 reloads the grid; any other code shows the server
							// message, and a reply that is not JSON also reloads.
							new MyHttpUtil(DesksActivity.this).clearTable(Desk_Id, SharedData.operatorId, new RequestListener() {
								@Override public void backResult(String result) {
									try {
										JSONObject jsonObject = new JSONObject(result);
										int resultCode = jsonObject.optInt("ResultCode");
										if (resultCode == 0) {
											new Refersh(false).execute();
										} else {
											String messageInfo = jsonObject.optString("Message", "清台失败");
											ToastUtils.show(messageInfo);
										}
									} catch (Exception e) {
										new Refersh(false).execute();
									}
								}
							});
						}
						@Override public void onNegative() { }
					});
					break;
			}
		}

	}

	// 打印客用单
	class Keyong extends AsyncTask<String, String, Info> {

		private String errorInfo = "";
		String WEB_SERVICE_Print = "http://" + SharedData.ip + ":"
				+ SharedData.port
				+ "/webserver/WebService/PrintService.asmx";
		private String needPrintDanJu = "";

		@Override
		protected Info doInBackground(String... params) {

			Info info = new Info();
			try {

				if (Tools.getPreferencesValue("pellatra", "localprint", "0").equals("0")) {
					errorInfo = RemoteTool.callRemote(context, "PrintKeYongDan", new String[] { params[0], we.getAa() }).toLowerCase().equals("true") ? "" : "异常";
				}
				else {
					needPrintDanJu = RemoteTool.callRemote(context, "getKeYongDanJu", new String[] { params[0] });
				}

				info.setBody("");
			}
			catch (Exception e) {
				info.setBody("异常");
				// Keeps the exception message, falling back to toString, so a non-empty errorInfo
				// marks failure in onPostExecute.
				errorInfo = e.getMessage() != null ? e.getMessage() : e.toString();
			}
			return info;
		}

		@Override
		public void onPostExecute(Info result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if (!errorInfo.isEmpty()) {
				CommonTool.showtoast(context, "打印异常");
				return;
			}
			if (!needPrintDanJu.isEmpty()) {
				PrinterFactory.getPrinter(context).printForThread(needPrintDanJu);
			}

			CommonTool.showtoast(context, "打印成功");
		}

		@Override
		protected void onPreExecute() {
			pDialog = CreatDialog.createLoadingDialog(context, "正在打印········");
			pDialog.show();
		}
	}

	/**
	 * Prints the statement the same way as Keyong; after a local print it reports completion to
	 * the server and reloads the grid, and a server-side print reloads directly.
	 */
	class DuiZang extends AsyncTask<String, String, Info> {

		private String needPrintDanJu = "";
		String WEB_SERVICE_Print = "http://" + SharedData.ip + ":"
				+ SharedData.port
				+ "/webserver/WebService/PrintService.asmx";
		private String errorInfo = "";
		private String deskID = "";

		@Override
		protected Info doInBackground(String... params) {

			Info info = new Info();
			try {
				// Stored so the completion report after a local print can name the desk.
				deskID = params[0];// 桌台id
				if (Tools.getPreferencesValue("pellatra", "localprint", "0").equals("0")) {
					errorInfo = RemoteTool.callRemote(context, "PrintDuiZhangDan", new String[] { params[0], we.getAa() }).toLowerCase().equals("true") ? "" : "异常";
				}
				else {
					needPrintDanJu = RemoteTool.callRemote(context, "getDuiZhangDanJu", new String[] { deskID });
				}
				info.setBody("");
			}
			catch (Exception e) {
				info.setBody("异常");
			}
			return info;
		}

		@Override
		public void onPostExecute(Info result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if (!errorInfo.isEmpty()) {
				CommonTool.showtoast(context, "打印异常");
				return;
			}

			if (!needPrintDanJu.isEmpty()) {
				PrinterFactory.getPrinter(context).printForThread(needPrintDanJu);
				new HttpUtils(context).FinishPrintDuiZhangDan(deskID, new NetRequestResult_Listener() {
					@Override
					public void result(String o, int i) {
						new Refersh(false).execute();
					}

					@Override
					public void error(Throwable throwable) {

					}
				}, 1003);

			}
			else {
				new Refersh(false).execute();
			}

		}

		@Override
		protected void onPreExecute() {
			pDialog = CreatDialog.createLoadingDialog(context, "正在打印········");
			pDialog.show();
		}
	}

	// 选择打印机编号后显示单据选项
	class DailogLouceng implements DialogInterface.OnClickListener {

		String Desk_Id;

		public DailogLouceng(String ztid) {
			Desk_Id = ztid;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			android.app.AlertDialog.Builder builderdialog = new android.app.AlertDialog.Builder(DesksActivity.this.context);

			switch (which) {

				case 0:
					we.setAa("1");
					builderdialog.setTitle("一号打印机打印");
					builderdialog.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
					builderdialog.setNegativeButton("取消", null);
					builderdialog.create().show();
					break;
				case 1:
					we.setAa("2");
					builderdialog.setTitle("二号打印机打印");
					builderdialog.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
					builderdialog.setNegativeButton("取消", null);
					builderdialog.create().show();
					break;
				case 2:
					we.setAa("3");
					builderdialog.setTitle("三号打印机打印");
					builderdialog.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
					builderdialog.setNegativeButton("取消", null);
					builderdialog.create().show();
					break;
				case 3:
					we.setAa("4");
					builderdialog.setTitle("四号打印机打印");
					builderdialog.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
					builderdialog.setNegativeButton("取消", null);
					builderdialog.create().show();
					break;
				case 4:
					we.setAa("5");
					builderdialog.setTitle("五号打印机打印");
					builderdialog.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
					builderdialog.setNegativeButton("取消", null);
					builderdialog.create().show();
					break;
				case 5:
					we.setAa("6");
					builderdialog.setTitle("六号打印机打印");
					builderdialog.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
					builderdialog.setNegativeButton("取消", null);
					builderdialog.create().show();
					break;
				case 6:
					we.setAa("7");
					builderdialog.setTitle("七号打印机打印");
					builderdialog.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
					builderdialog.setNegativeButton("取消", null);
					builderdialog.create().show();
					break;
				case 7:
					we.setAa("8");
					builderdialog.setTitle("八号打印机打印");
					builderdialog.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
					builderdialog.setNegativeButton("取消", null);
					builderdialog.create().show();
					break;
				case 8:
					we.setAa("9");
					builderdialog.setTitle("九号打印机打印");
					builderdialog.setItems(DaYin.toArray(new String[DaYin.size()]), new DailogDanzi(Desk_Id));
					builderdialog.setNegativeButton("取消", null);
					builderdialog.create().show();
					break;

				default:
					break;
			}
		}

	}

	/**
	 * State of the booking being shown, filled by YdInfoDialg: booking ID, phone, head count and
	 * comma-separated desk names.
	 */
	String yd_id = "", YdPhone = "", YdPeopleNum = "", YdZtName = "";
	boolean ismulyuding = false;
	String MulDeskID = "";
	/**
	 * Parallel lists of selected desk IDs and names; every add and remove touches both so index i
	 * in one matches index i in the other.
	 */
	List<String> MulSelectZtID = new ArrayList<String>();
	List<String> MulSelectZtName = new ArrayList<String>();

	/**
	 * With "isUseSuoTai" on, the server is asked first and only the exact reply "True" blocks;
	 * otherwise, or when that setting is off, MenuTabActivity starts with the desk, booking, merge
	 * and order IDs as extras.
	 */
	public void startOrderActivity(String deskid, String deskname,
								   String deskpeople, int desktatus, String yd_id, String Tmlc_ID, String MereID, String OrderID) {

		if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(DesksActivity.this, "isUseSuoTai", false))) {

			new MyHttpUtil(DesksActivity.this).isLockedZhuoTai(deskid, new RequestListener() {
				@Override
				public void backResult(String result) {
					Log.v("islock", "islock=" + result);
					if (result.equals("True")) {
						ToastUtils.show("当前桌台已锁定");
					} else {
						Intent i = new Intent(DesksActivity.this, MenuTabActivity.class);
						i.putExtra("deskid", deskid);
						i.putExtra("deskname", deskname);
						i.putExtra("deskpeople", deskpeople);
						i.putExtra("deskStatus", desktatus);
						i.putExtra("yd_id", yd_id);
						i.putExtra("tmlc", Tmlc_ID);
						i.putExtra("erweima", "");
						i.putExtra("MereID", MereID);
						i.putExtra("OrderID", OrderID);
						startActivityForResult(i, 12345);
					}
				}
			});
		} else {
			Intent i = new Intent(this, MenuTabActivity.class);
			i.putExtra("deskid", deskid);
			i.putExtra("deskname", deskname);
			i.putExtra("deskpeople", deskpeople);
			i.putExtra("deskStatus", desktatus);
			i.putExtra("yd_id", yd_id);
			i.putExtra("tmlc", Tmlc_ID);
			i.putExtra("erweima", "");
			i.putExtra("MereID", MereID);
			i.putExtra("OrderID", OrderID);
			startActivityForResult(i, 12345);
		}
	}

	/**
	 * Whatever the order screen returns, the grid is redrawn from the cached Allzt, which the
	 * opening tasks have already patched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		applyDeskFilters();
	}

	/**
	 * Reverse of getNowLocalValue: unknown or missing values select all desks; only the status
	 * filter is restored, the floor stays as ChangeId is.
	 */
	protected void nowlocal() {
		String nowlocal = localOrder.prefs.getString("nowlocal", "");

		if ("kongdesk".equals(nowlocal)) {
			currentDeskStatusFilter = STATUS_FILTER_EMPTY;
		} else if ("kaidesk".equals(nowlocal)) {
			currentDeskStatusFilter = STATUS_FILTER_OPEN;
		} else if ("billdesk".equals(nowlocal)) {
			currentDeskStatusFilter = STATUS_FILTER_BILL;
		} else if ("closedesk".equals(nowlocal)) {
			currentDeskStatusFilter = STATUS_FILTER_CLOSE;
		} else if ("bookeddesk".equals(nowlocal)) {
			currentDeskStatusFilter = STATUS_FILTER_BOOKED;
		} else {
			currentDeskStatusFilter = STATUS_FILTER_ALL;
		}
		applyDeskFilters();
	}

	/**
	 * Empty or "-1" current counts show as 0 and an empty maximum as 0: ("-1", "8") gives "0/8人",
	 * ("3", "") gives "3/0人".
	 */
	private String getDeskPeopleText(String currentPeople, String maxPeople) {
		String max = TextUtils.isEmpty(maxPeople) ? "0" : maxPeople;
		String current = TextUtils.isEmpty(currentPeople) || "-1".equals(currentPeople) ? "0" : currentPeople;
		return current + "/" + max + "人";
	}

	/**
	 * Appends the button code to the name and colours only the code: "A1" with "K" gives "A1K"
	 * with "K" in red.
	 */
	private CharSequence getDeskNameText(String deskName, String deskCode) {
		if (TextUtils.isEmpty(deskName)) {
			return "";
		}
		if (TextUtils.isEmpty(deskCode)) {
			return deskName;
		}
		String text = deskName + deskCode;
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new ForegroundColorSpan(0xffe53935),
				deskName.length(), text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Picks the parse pattern by the separator in the text: 'T' for ISO style, '/' for the pattern
	 * used when desks are opened here, dashes otherwise. With "isShowKaiTaiDuration" on it returns
	 * whole minutes since opening (90.5 minutes shows "90分钟", future times show 0), otherwise the
	 * clock time; unparsable input gives "".
	 */
	private String formatDeskTime(String orderTime) {
		if (TextUtils.isEmpty(orderTime)) {
			return "";
		}
		try {
			SimpleDateFormat sdf;
			if (orderTime.indexOf("T") != -1) {
				sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			} else if (orderTime.indexOf("/") != -1) {
				sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			} else {
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			}
			Date orderDate = sdf.parse(orderTime);
			if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isShowKaiTaiDuration", false))) {
				long duration = System.currentTimeMillis() - orderDate.getTime();
				if (duration < 0) duration = 0;
				long mins = duration / (1000 * 60);
				return mins + "分钟";
			}
			return new SimpleDateFormat("HH:mm").format(orderDate);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void onPause() {
		System.out.println("----------------onRause:" + getIntent().getAction());
		// Marks that the screen was left, so onResume schedules a server refresh.
		isRefresh = true;
		super.onPause();
	}

	/**
	 * Clears any search, reapplies the saved status filter from cached data at once, and, when
	 * returning from a pause, reloads from the server after 500 ms. On first start isRefresh is
	 * false, so only onCreate's refresh runs.
	 */
	@Override
	protected void onResume() {
		System.out.println("----------------onResume:" + getIntent().getAction());
		super.onResume();
		if (!inputSearch.getText().toString().equals("")){
			inputSearch.setText("");
		}
		nowlocal();

		if (isRefresh) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if (CommonTool.isWifiOK(context)) {
							new Refersh(false).execute();
						} else {
							CommonTool.showtoast(context, "wifi连接异常");
						}
						isRefresh = false;  // 刷新后重置标记
					} catch (Exception e) {
						Logger.w("刷新桌台出错了！！" + e.toString());
					}
				}
			}, 500);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Leaving the screen with the booking editor open discards its selection; the saved
			// filter is removed so the next visit starts from onCreate's default.
			if (ztdialog != null && ztdialog.isShowing()) {
				MulSelectZtID.clear();
				MulSelectZtName.clear();
			}
			localOrder.prefs.edit().remove("nowlocal").commit();
			finish();
		}
		// Returns false for every key, after finishing the activity on back.
		return false;
	}

	/**
	 * Looks up the member by phone across name, title, quick code and phone columns, asking for
	 * one record; the reply text is stripped of its SOAP wrapper and split on ';', with the first
	 * part expected to be a JSON array.
	 */
	class AsynHuiYuan extends AsyncTask<String, String, String[]> {
		public String WEB_SERVICE_HuiYuan = "http://" + SharedData.ip + ":"
				+ SharedData.port
				+ "/webserver/WebService/MemberCloudservice.asmx";
		private TextView huiyuaninfo, huiyuanhisdish;

		public AsynHuiYuan(TextView huiyuaninfo, TextView huiyuanhisdish) {
			this.huiyuanhisdish = huiyuanhisdish;
			this.huiyuaninfo = huiyuaninfo;
		}

		@Override
		protected String[] doInBackground(String... params) {
			String[] result = new String[2];
			try {

				String where = "1=1 " + MyText.ReturnWhere(2, "HY_Name,HY_ChengHu,HY_QuickCode,HY_Tel,HY_Tel1,HY_Tel2", params[0]);
				Object op = WebServiceTool.callWebservice(WEB_SERVICE_HuiYuan, "FindPageEntityJsonByCondition",
						new String[] { "typeName", "condition", "columns", "sort",
								"pagesize", "pageno" }, "CRM_HuiYuan", where,
						"HY_Guid", "AddTime desc", 1, 1);

				String s = op.toString().replace("anyType{", "");
				String s2 = s.replace("; }", "");
				String s3 = s2.replace("string=", "");
				String[] parts = s3.split(";");
				// op is compared with an empty string as an object; when it is not equal, the
				// stripped parts replace the default result array.
				if (!op.equals("")) {
					result = parts;
				}

			}
			catch (Exception e) {
				e.printStackTrace();
				result[0] = "error_net";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String[] re) {
			super.onPostExecute(re);
			pDialog.dismiss();
			// A null, empty or shorter-than-3 first part counts as no member found; an empty array
			// "[]" has length 2 and lands here.
			if (re[0] == null || re[0].equals("") || re[0].length() < 3) {
				huiyuaninfo.setText("未找到客户资料");
				return;
			}
			if (re[0].equals("error_net")) {
				huiyuaninfo.setText("查询失败，请重试");
				return;
			}
			Log.e("shuju", re[0] + "");
			try {
				JSONArray array = new JSONArray(re[0].toString());
				Log.e("Items", array.toString());
				if (array.length() != 0) {
					JSONObject jobject = array.getJSONObject(0);
					String KKWeiYue = jobject.getString("HY_Flavor");// 会员口味
					String HY_LikeDishType = jobject.getString("HY_LikeDishType");// 喜欢菜系：
					String HY_NotLikeGoods = jobject.getString("HY_NotLikeGoods");// 不喜欢的食物：
					String HY_MustGoods = jobject.getString("HY_MustGoods");// 必备菜品
					String info = "客户口味： " + filtstr(KKWeiYue) + "\n喜欢菜系： "
							+ filtstr(HY_LikeDishType) + "\n必备菜品： "
							+ filtstr(HY_MustGoods) + "\n不喜欢的食物： "
							+ filtstr(HY_NotLikeGoods);
					huiyuaninfo.setText(info);
					String hyguid = jobject.getString("HY_Guid");
					// Chains the history load with the member's GUID, so history appears only
					// after a member is found.
					new LoadData(hyguid, huiyuanhisdish).execute();

				}

			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(DesksActivity.this.context, "查询会员数据····");
			pDialog.show();
			pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);

		}
	}

	// 下拉加载数据
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		new Refersh(false).execute();
	}

	/**
	 * The style chosen in the booking details dialog is passed to kaiTai together with the desk
	 * stored by GetZtInfo.
	 */
	private void addYdDailog(String yudinginfo) {
		ydDetailsDialog = new YdDetailsDialog(this, yudinginfo);
		ydDetailsDialog.showDialog();
		ydDetailsDialog.setSureListener(new YdDetailsDialog.SureListener() {
			@Override
			public void onsure(String kaitaiStyle) {
				kaiTai(desk, kaitaiStyle);
			}
		});
	}

	/**
	 * An explicit style from the booking dialog is used as is; without one, the "KaiTai_Style"
	 * setting selects "last", and anything else means "first". The head-count dialog opens only
	 * when simpleDialog reports no dialog on top.
	 */
	private void kaiTai(Desk desk, String kaitaiStyle) {
		if (!CommonTool.isNull(kaitaiStyle)) {//是否指定了开台方式
			if (!simpleDialog.isDialogOnTop()){
				InputRsDialog(desk, kaitaiStyle);
			}
		} else {
			if (AndroidUtils.getGlobalSetting(context, "KaiTai_Style").equals("last")) {//开台风格是先点菜 自动选择
				if (!simpleDialog.isDialogOnTop()){
					InputRsDialog(desk, "last");
				}
			} else{
				if (!simpleDialog.isDialogOnTop()){
					InputRsDialog(desk, "first");
				}
			}
		}
	}

	/**
	 * isSearch is set before clearing so the TextWatcher sees it during the text change that
	 * setText("") raises.
	 */
	private void clearEdit(boolean issearch){
		isSearch = issearch;
		inputSearch.setText("");
		inputSearch.clearFocus();
	}

	/**
	 * An empty filter restores ztArray at once; otherwise a serial ThreadPool task matches the
	 * filter literally and case-insensitively against ZT_Name, ZT_Code, Memo_1 and ZT_ShortName
	 * joined together, so name "A" with code "1" also matches "a1".
	 */
	private void search(final String filter){
		if (TextUtils.isEmpty(filter)) {
			filtArray = ztArray;
			myhandler.sendEmptyMessage(NOTOFITY_ADAPTER);
		}else {
			threadPool = ThreadPool.getInstantiation();
			threadPool.addSerialTask(new Runnable() {
				@Override
				public void run() {
					// A new array is assigned before matching, so the handler never builds the
					// grid from a list the previous search is still filling.
					filtArray = new JSONArray();
					try {
						for (int i = 0; i < ztArray.length(); i++) {
							JSONObject run = (JSONObject) ztArray.get(i);
							// Pattern.quote makes characters such as '.' or '+' in the typed text
							// match literally.
							Pattern p = Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE);
							Matcher m = p.matcher(run.optString("ZT_Name") + run.optString("ZT_Code") +run.optString("Memo_1")+run.optString("ZT_ShortName"));
							if (m.find()){
								filtArray.put(run);
							}
						}
						myhandler.sendEmptyMessage(NOTOFITY_ADAPTER); //发消息通知更新
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Result holder for the opening and print tasks: an empty body means success, "异常" means the
	 * remote call failed.
	 */
	class Info {
		private String body;

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}
	}

	/**
	 * Open dialogs are dismissed on destroy so they are not left attached to a finished activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pDialog != null) {
			pDialog.dismiss();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		if (ztdialog != null) {
			ztdialog.dismiss();
		}
	}

}
