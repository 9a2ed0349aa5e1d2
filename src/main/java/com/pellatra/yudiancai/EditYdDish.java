/*
 * Edits a pre-order whose dish lines LocalOrder keeps under the desk id, then prints it, saves it
 * back to the local database or sends it to a real table. onResume calls init, which loads the
 * items into OdViewAdapter and recomputes totals through setSubPrice. The whole-table tools
 * rewrite every item through updateJsonOrderItem and then call init again: serving mode, taste
 * requirements, set-meal merging and whole-table copy. Sending starts with Refersh, which reloads
 * SharedData.Allzt and YdList and then opens ToastZtDialog to pick tables. A single table goes
 * through GetZtInfo and an opening task to SubmitSignDesk; several tables go through KtDialog and
 * MulDeskKaiTai to Submit1. All async tasks share the pDialog field, so only one loading dialog is
 * tracked at a time.
 */
package com.pellatra.yudiancai;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.Desk;
import com.pellatra.entity.Dish;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.Order;
import com.pellatra.entity.OrderDeskDish;
import com.pellatra.entity.OrderDeskRelation;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.MyinputDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.order.DrawerView;
import com.pellatra.order.KouweiAdapter;
import com.pellatra.order.KwViewHolder;
import com.pellatra.order.LeibieAdapter;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MenuTabActivity;
import com.pellatra.order.MenuViewAdapter;
import com.pellatra.order.MyText;
import com.pellatra.order.OdViewAdapter;
import com.pellatra.order.SelectDishAdapter;
import com.pellatra.order.TmlcAdapter;
import com.pellatra.order.Use;
import com.pellatra.sqlite.UseDatabase;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class EditYdDish extends BaseActivity {

	UseDatabase usedatabase;
	private Button btn_print;
	private String Save_ID;
	public String deskId = null;
	String deskName;
	int deskStatus;
	String deskpeople;
	String TmId;
	String orderJson;
	OdViewAdapter adapter;
	Button btnFinish;
	Button btnChucai;
	ImageView ydcback;
	private Button ydcsave;
	LocalOrder localOrder;
	/**
	 * Running total of the lines that are neither set meals nor side dishes, written by
	 * setSubPrice; ToastTaoCanUpdate shows it as the default set-meal price.
	 */
	public double WsongdanMoney = 0.0;// 未送单菜品金额
	Button jiacai;
	Use we = new Use();
	/**
	 * Set to 1 after a whole-table serving mode is applied in Dilog and back to 0 after a
	 * successful send; the submit tasks receive it as their execute argument.
	 */
	int TiHuan = 0;
	ArrayList<ChuCaiFangShi> clist = new ArrayList<ChuCaiFangShi>();
	/**
	 * ccfsname and ccfsid are parallel lists rebuilt on every click of the serving-mode button;
	 * Dilog reads the same index from both, so they must stay the same length and order.
	 */
	ArrayList<String> ccfsname = new ArrayList<String>();
	ArrayList<String> ccfsid = new ArrayList<String>();
	/**
	 * Parallel name and ID lists for the tastes ticked in either taste dialog; each dialog clears
	 * both when it opens so an earlier selection does not carry over.
	 */
	ArrayList<String> KouweiName = new ArrayList<String>();
	ArrayList<String> KouweiId = new ArrayList<String>();
	MyinputDialog inputdialog;
	AlertDialog customDialog;
	Button kwyaoqiu;
	private DrawerView draw1;
	SlidingMenu slideMenu;
	EditText serchdesk;
	JSONArray jdeskWithReserv = new JSONArray();
	JSONArray kongtaiArray = new JSONArray();
	Dialog dialog;
	Dialog mydialog;
	Dialog pDialog;
	SimpleDialog sdlg;
	GridView listdesk;
	/**
	 * Items parsed back from the order JSON after Dilog rewrites every ccfsID value; each entry is
	 * then written back one by one.
	 */
	JSONArray ddarray = new JSONArray();
	ListView lvOrdered;
	String[] nums;
	int people;
	/**
	 * People count passed to MenuTabActivity as "deskpeople". It comes from the desk's
	 * MaxPeopleNum, from the people-count input, or from the reservation's people count.
	 */
	private String SdPeople = "";// 人数
	/**
	 * MulSelectZtID, MulSelectZtName and MulSelelctTmlcID hold the IDs, names and area IDs of the
	 * tables picked in ToastZtDialog, added and removed together on grid clicks.
	 */
	private List<String> MulSelectZtID = new ArrayList<String>();
	private List<String> MulSelectZtName = new ArrayList<String>();
	private List<String> MulSelelctTmlcID = new ArrayList<String>();
	/**
	 * Read from the merge checkbox when the table choice is confirmed; Submit1 sends ismerge 1
	 * when it is true and 0 otherwise.
	 */
	private boolean isbingtai = false;// 用来判断多选台是否并台(只适用于并台的)
	private MulZtSelectAdapter muladapter;

	private List<TingMianLouCen> Atmlc = new ArrayList<TingMianLouCen>();
	private String ChangeId = "";

	private Adapter hyadapter;
	private ListView listitem;

	public List<Order> ListOrder = new ArrayList<Order>();
	public List<OrderDeskDish> ListDish = new ArrayList<OrderDeskDish>();
	public List<OrderDeskRelation> ListDesk = new ArrayList<OrderDeskRelation>();
	public List<OrderDeskDish> MyListDish = new ArrayList<OrderDeskDish>();// 选择订单后，单个订单菜品集合
	private Button ydc_lstc;
	EditText txtSearchKey;
	private TextView invisable;
	/*
	 * 用来存储已预定的台号
	 */
	private List<String> YdList = new ArrayList<String>();

	/**
	 * The service endpoint strings are built from SharedData host and port when the activity
	 * object is created, so later changes to those settings do not reach this instance.
	 */
	public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";

	public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/YuDingService.asmx";

	SelectDishAdapter dishadapter = null;
	KouweiAdapter mykwadapter = null;
	/**
	 * yd_id, YdPhone, YdPeopleNum, ismulyuding and MulDeskID are filled by YdInfoDialg from the
	 * reservation text and then read by its buttons.
	 */
	String yd_id = "";
	String YdPhone = "";
	String YdPeopleNum = "";
	boolean ismulyuding = false;
	String MulDeskID = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_ydc_layout);
		// The inherited context field is used by every dialog, adapter and task in this activity,
		// so it must be set before any of them is created.
		context = this;
		// LocalOrder holds the working order as JSON in its prefs under the desk id; almost every
		// action here reads or rewrites that entry.
		localOrder = new LocalOrder(EditYdDish.this);
		usedatabase = new UseDatabase(context);
		sdlg = new SimpleDialog(context);
		kwyaoqiu = (Button) findViewById(R.id.ydc_btn_kouwei);
		jiacai = (Button) findViewById(R.id.btn_linshitaocan);
		txtSearchKey = (EditText) findViewById(R.id.txtSearchKey1);
		invisable = (TextView) findViewById(R.id.invisable);
		btn_print = (Button) findViewById(R.id.btn_print);
		ydcback = (ImageView) findViewById(R.id.ydcbcck);
		ydcsave = (Button) findViewById(R.id.ydcsave);
		ydc_lstc = (Button) findViewById(R.id.btn_lstc);
		ydcback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ydcsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save copies the current items as JSON plus a timestamp into the FirstOrder row
				// for this desk id, then closes; on an exception only a toast is shown and the
				// screen stays open.
				try {
					JSONArray Adata = localOrder.getJsonOrderItems(deskId);
					ContentValues c1 = new ContentValues();
					c1.put("Save_Dish", Adata.toString());
					c1.put("Save_Time", CommonTool.getStringNowDate());
					usedatabase.updateYdctable("FirstOrder", c1, deskId);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					CommonTool.showtoast(context, "保存异常");
				}
			}
		});

		jiacai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding dishes reopens YuDianCai in "edit" mode on the same saved id;
				// onActivityResult reloads the list on RESULT_OK whatever the request code.
				Intent intent = new Intent();
				intent.putExtra("action", "edit");
				intent.putExtra("Save_ID", deskId);
				intent.setClass(context, YuDianCai.class);
				EditYdDish.this.startActivityForResult(intent, 5);

			}
		});

		btn_print.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An order with no items is not printed.
				if (localOrder.getJsonOrderItems(deskId).length() == 0) {
					CommonTool.showtoast(context, "没有菜品，不能打印");
					return;
				}

				// One label is made per configured printer: a printnumber of "3" gives
				// {"1","2","3"}. With exactly "1" the check goes straight to printer 1 and no
				// chooser is shown.
				String[] Louceng = new String[Integer.parseInt(SharedData.printnumber)];
				for (int i = 0; i < Louceng.length; i++) {
					Louceng[i] = (i + 1) + "";
				}
				if (SharedData.printnumber.equals("1")) {
					new DuiZang("1").execute();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(EditYdDish.this.context);
					builder.setTitle("选择打印机编号");
					builder.setItems(Louceng, new DailogLouceng());
					builder.setNegativeButton("取消", null);
					builder.create().show();
				}

			}
		});

		// Reading the extras throws if they are absent or if "deskStatus" is missing (unboxing
		// null). The catch below then shows a toast, and the serving-mode, taste, send and
		// set-meal buttons stay without listeners.
		try {
			deskId = (String) getIntent().getExtras().get("deskid");
			deskStatus = (Integer) getIntent().getExtras().get("deskStatus");
			deskName = (String) getIntent().getExtras().get("deskName");
			deskpeople = (String) getIntent().getExtras().get("deskpeople");
			TmId = (String) getIntent().getExtras().get("tmlc");

			btnFinish = (Button) findViewById(R.id.ydc_btn_send);
			btnChucai = (Button) findViewById(R.id.btn_chucai);
			lvOrdered = (ListView) findViewById(R.id.listViewOrdered);
			Save_ID = deskId;
			// MenuTabActivity reads this desk id through a static field, so it is set as soon as
			// the id is known.
			MenuTabActivity.deskId = deskId;
			btnChucai.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					clist = new ArrayList<ChuCaiFangShi>();
					ccfsname = new ArrayList<String>();
					ccfsid = new ArrayList<String>();
					// Only the whole-table serving modes are offered, those whose name contains
					// "整".
					for (int i = 0; i < SharedData.cafs.size(); i++) {
						ChuCaiFangShi cf = SharedData.cafs.get(i);
						if (cf.ChuCaiFangShi_Name.contains("整")) {
							ccfsid.add(cf.ChuCaiFangShi_ID);
							ccfsname.add(cf.ChuCaiFangShi_Name);
						}
					}
					// Two entries with empty IDs are appended for cancelling; Dilog tells them
					// apart by name, not by ID.
					ccfsid.add("");
					ccfsname.add("取消整桌出菜方式");
					ccfsid.add("");
					ccfsname.add("取消整桌口味要求");

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("整桌出菜方式(只作用于未送单)");
					// Dilog receives the clicked index, which matches the positions in ccfsname
					// and ccfsid.
					builder.setItems(ccfsname.toArray(new String[ccfsname.size()]), new Dilog());
					builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							btnChucai.setText("出菜方式");
						}
					});
					builder.create().show();
				}
			});

			kwyaoqiu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ToastKwYaoqiu();
				}
			});

			/*
			 * 正式送单
			 */
			btnFinish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A send needs at least one item, and no line whose quantity plus free
					// quantity is zero; only then does Refersh load table states and open the
					// table chooser.
					if (localOrder.getJsonOrderItems(deskId).length() == 0) {
						CommonTool.showtoast(context, "尚未点菜，不能送单");
						return;
					}
					if (!Utils.isEmpty(getNumZeroDish())) {
						showInfoDialog(getNumZeroDish() + "\n菜品数量不能为0");
						return;
					}

					new Refersh().execute();
				}
			});

			/*
			 * 合并生成套餐功能
			 */
			ydc_lstc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button label doubles as state: "生成套餐" means no merged set exists yet,
					// and any other label means the click undoes the merge.
					if (ydc_lstc.getText().toString().equals("生成套餐")) {
						// 判断：是否存在套餐？提示不允许合并
						JSONArray Adish = new JSONArray();
						// Merging is refused when any line is already a set meal or a side dish
						// (ifadddish 1). A JSON error here is only printed, and the emptiness
						// check still runs.
						try {
							Adish = new JSONArray(localOrder.getJsonOrderItems(deskId).toString());

							for (int i = 0; i < Adish.length(); i++) {
								JSONObject dishObj = (JSONObject) Adish.get(i);
								if (dishObj.has("isTaoCan") && dishObj.getBoolean("isTaoCan")) {
									showInfoDialog("菜品中有套餐存在，不允许合并套餐");
									return;
								}
								// 判断配菜
								if (dishObj.has("ifadddish") && dishObj.getInt("ifadddish") == 1) {
									EditYdDish.this.showInfoDialog("菜品中有配菜存在，暂时不允许合并套餐");
									return;
								}
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (localOrder.getJsonOrderItems(deskId).length() == 0) {
							showInfoDialog("没有已点菜品不能生成套餐 ");
						} else {
							ToastCreatTaoCan("确定合成套餐吗（毛利率会变化）？");
						}
					} else {
						ToastCreatTaoCan("确定取消套餐吗？");
					}
				}
			});

		} catch (Exception e) {
			CommonTool.showtoast(context, e.toString() + "错误信息");
		}
		initSlidingMenu();
	}

	/**
	 * 初始化滑动菜单
	 */
	protected void initSlidingMenu() {
		// The drawer gets the desk id, and RightMenuClick handles its whole-table copy and
		// whole-table taste entries.
		draw1 = new DrawerView(EditYdDish.this, deskId, true);
		slideMenu = draw1.initSlidingMenu();
		draw1.isClick(new RightMenuClick());
	}

	/**
	 * Each menu action first toggles the sliding menu shut, then runs the matching dialog.
	 */
	class RightMenuClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zhengzhuofuzhi:
				slideMenu.toggle();
				ZhengzhuoCopy();
				break;
			case R.id.zhengzhuokouwei:
				slideMenu.toggle();
				NewToastYaoQiu();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 两个double相加 处理doube相加不准确
	 */
	private double sum(double b, double a) {
		// Both doubles go through Double.toString into BigDecimal, so 0.1 + 0.2 returns 0.3 and
		// not 0.30000000000000004.
		BigDecimal first = new BigDecimal(Double.toString(b));
		BigDecimal second = new BigDecimal(Double.toString(a));
		BigDecimal result = first.add(second);
		return result.doubleValue();
	}

	/**
	 * Returns the names of lines whose num plus zengsongNum is exactly 0, each followed by a
	 * space, or "" when there are none. For example num 0 with zengsongNum 1 sums to 1 and is not
	 * listed. An exception stops the scan and returns the names found so far.
	 */
	String getNumZeroDish() {// 菜品数量为0
		String str = "";
		try {
			JSONArray listdish = localOrder.getJsonOrderItems(deskId);
			for (int j = 0; j < listdish.length(); j++) {
				JSONObject jdishobj = listdish.getJSONObject(j);
				double numdou = jdishobj.getDouble("num");
				if (jdishobj.has("zengsongNum")) {
					numdou = sum(numdou, jdishobj.getDouble("zengsongNum"));
				}
				if (numdou == 0.0) {
					str += jdishobj.getString("name") + " ";
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return str;
	}

	/**
	 * Shows a non-cancelable confirmation titled with msg. The confirm path is chosen by the
	 * button label read at click time: "生成套餐" opens the set-meal form, "解除套餐" splits the merged
	 * set back into lines.
	 */
	void ToastCreatTaoCan(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(msg);
		builder.setIcon(android.R.drawable.ic_menu_info_details);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The label is read again here rather than passed in, so it decides whether this
				// is a merge or an undo.
				if (ydc_lstc.getText().toString().equals("生成套餐")) {
					ToastTaoCanUpdate();
				} else if (ydc_lstc.getText().equals("解除套餐")) {
					ydc_lstc.setText("生成套餐");
					try {
						// Atao ends up holding the sub-items of the phone-made set, and customtao
						// holds every other line to be restored unchanged.
						JSONArray Atao = new JSONArray();
						JSONObject Otao = new JSONObject();
						JSONArray Adata = new JSONArray();// 合并后的单据
						JSONArray customtao = new JSONArray();// 点的手工套餐
						Adata = localOrder.getJsonOrderItems(deskId);
						for (int i = 0; i < Adata.length(); i++) {
							JSONObject dishobj = (JSONObject) Adata.get(i);
							// Any line marked isydscomb stops the undo with a message, and the
							// stored order is not touched.
							if (dishobj.has("isydscomb")) {
								sdlg.showInfoDialog("非本手机生成的临时套餐不可解除");
								return;
							}
							// A phone-made set is a line with isTaoCan true and an empty ID; its
							// "items" array is kept. If several lines qualify, the last one's
							// items replace the earlier ones.
							if (dishobj.has("isTaoCan")) {
								// 如果是套餐
								if (dishobj.getBoolean("isTaoCan") && dishobj.getString("ID").equals("")) {
									Otao = new JSONObject(dishobj.toString());
									Atao = Otao.getJSONArray("items");
								} else {
									customtao.put(dishobj);
								}
							} else {
								customtao.put(dishobj);
							}
						}
						// 删除刚才手机端合并的
						localOrder.prefs.edit().remove(deskId).commit();
						// 把手机套餐菜品全部重新添加到手机点菜中
						for (int j = 0; j < Atao.length(); j++) {
							// The whole stored order was removed just before this loop, so adding
							// the set's sub-items first and then the other lines rebuilds the
							// order without the merged line.
							JSONObject dishobj = (JSONObject) Atao.get(j);
							if (!localOrder.addJsonOrderItem(deskId, dishobj)) {
								CommonTool.showtoast(context, "添加数据失败");
							}
						}

						// 把手工原有的套餐加上
						for (int i = 0; i < customtao.length(); i++) {
							// Other lines go back after the set's sub-items, so their order in the
							// list changes.
							JSONObject mydish = (JSONObject) customtao.get(i);
							if (!localOrder.addJsonOrderItem(deskId, mydish)) {
								CommonTool.showtoast(context, "添加数据失败");
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// The rebuilt order is logged through saveJsonOrderInfo1 and the list is
					// redrawn by init.
					localOrder.saveJsonOrderInfo1(deskId);
					init();
				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		customDialog = builder.create();
		customDialog.show();
	}

	/**
	 * Opens the form for a temporary set meal, pre-filled with quantity 1 and a price of
	 * WsongdanMoney formatted "0.00" (for example 123.456 shows as 123.46). Confirming replaces
	 * all current lines with one set line that contains them.
	 */
	void ToastTaoCanUpdate() {
		LayoutInflater linlater = LayoutInflater.from(context);
		View dlgView = linlater.inflate(R.layout.lstc_setting, null);
		final EditText num = (EditText) dlgView.findViewById(R.id.ls_tc_et_zhongliang);
		final EditText name = (EditText) dlgView.findViewById(R.id.ls_tc_et_name);
		final EditText price = (EditText) dlgView.findViewById(R.id.ls_tc_et_price);
		DecimalFormat df = new DecimalFormat("0.00");
		price.setText(df.format(WsongdanMoney));
		num.setText("1");

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("修改套餐信息");
		builder.setIcon(android.R.drawable.ic_menu_info_details);
		builder.setView(dlgView);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				try {
					String mytaocanName = name.getText().toString();
					// ".00" is appended to the quantity text, so "2" parses as 2.00. Text that
					// already has a decimal point, such as "2.5", becomes "2.5.00" and fails to
					// parse; the catch below then leaves the order unchanged.
					String taocannum = num.getText().toString().trim() + ".00";
					double price1 = Double.parseDouble(price.getText().toString().trim());
					Double kw = Double.parseDouble(taocannum);
					JSONArray Adata = new JSONArray();// 合并后的单据
					if (ydc_lstc.getText().toString().equals("生成套餐")) {
						// The items are copied by reparsing their text, so removing the stored
						// order below does not affect the array passed into the set.
						Adata = new JSONArray(localOrder.getJsonOrderItems(deskId).toString());// 使用深度拷贝
						// The full order before merging is kept under the "linsi" key.
						localOrder.prefs.edit().putString("linsi", localOrder.getJsonOrder(deskId).toString()).commit();
						// 删除原有单据
						localOrder.prefs.edit().remove(deskId).commit();
						// 套餐实体
						JSONObject taocanObj = MenuViewAdapter.creatLinshiTaoCanItem(SharedData.operatorId, mytaocanName, "", price1, true, kw, Adata, "");
						// 将套餐添加到单据
						if (localOrder.addJsonOrderItem(deskId, taocanObj)) {
							// The label switches to "解除套餐" only when the set line was stored;
							// otherwise a toast reports the failure and the label stays the same.
							init();
							ydc_lstc.setText("解除套餐");
						} else {
							CommonTool.showtoast(context, "保存失败");
						}
						// Logs the order through saveJsonOrderInfo1; this runs whether or not the
						// add succeeded.
						localOrder.saveJsonOrderInfo1(deskId);// 记录一下日志
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		customDialog = builder.create();
		customDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 点菜返回
		// Any successful return, including from YuDianCai, reloads the list from LocalOrder.
		if (resultCode == RESULT_OK) {
			init();
		}
	}

	/**
	 * Builds the extra print row for a line's cooking-method surcharge. The name gets a "*"
	 * prefix, the quantity is "1", and both price and amount are zuofajiajia, so a surcharge of 5
	 * prints as 1 × 5 = 5. Side-dish lines (ifadddish "1") return an empty object.
	 */
	JSONObject CreateZFDaYiStr(JSONObject mydish) {
		JSONObject obj = new JSONObject();
		try {
			if (!mydish.getString("ifadddish").equals("1")) {
				Dish shead = SharedData.getDish(mydish.getString("ID"));
				double dishpirce = mydish.getDouble("zuofajiajia");
				String Typeid = shead.DishType_ID;
				String dishunit = mydish.getString("dishunit");
				String cwlxid = shead.Dish_CWLX_ID;
				String ccfdid = mydish.getString("ccfsID");
				String zuofaname = "*" + mydish.getString("zuofaname");
				double danwei = mydish.getDouble("zuofajiajia");
				String chucai;
				// An empty serving-mode ID prints as "即"; otherwise the name is looked up in
				// SharedData.
				if (ccfdid.equals("")) {
					chucai = "即";
				} else {
					ChuCaiFangShi cf = SharedData.getChuCaiFangShi(ccfdid);
					chucai = cf.ChuCaiFangShi_Name;
				}
				obj.put("dishname", zuofaname).put("dishunit", dishunit).put("dishpirce", dishpirce).put("dishnum", "1").put("dishmoney", danwei).put("dishtypeid", Typeid)
						.put("cwlxid", cwlxid).put("dishdesc", chucai);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return obj;
	}

	/**
	 * Builds one print row for a line whose ifadddish is not "1". The amount is price × num +
	 * pcmoney. Side-dish, taste and cooking names are appended to the dish name with commas. The
	 * serving mode prints as "即" when its ID is empty. Returns an empty object for side dishes or
	 * on any error.
	 */
	JSONObject CreateDaYiStr(JSONObject mydish) {
		JSONObject obj = new JSONObject();
		try {
			if (!mydish.getString("ifadddish").equals("1")) {
				Dish shead = SharedData.getDish(mydish.getString("ID"));
				double dishpirce = mydish.getDouble("price");
				double dishnum = mydish.getDouble("num");
				// Example: price 20, num 2 and pcmoney 6 give an amount of 46.
				double danwei = dishpirce * dishnum + mydish.getDouble("pcmoney");
				String Typeid = shead.DishType_ID;
				String dishunit = mydish.getString("dishunit");
				String cwlxid = shead.Dish_CWLX_ID;
				String ccfdid = mydish.getString("ccfsID");
				// 菜品名
				String dishname = mydish.getString("name");

				// A line that carries side dishes (ifadddish "0") also folds pcmoney into its unit
				// price, so the example line prints a unit price of 26 next to the amount of 46.
				if (mydish.getString("ifadddish").equals("0")) {// 附加配菜名称与金额
					String peicai = mydish.getString("pcname");
					if (!Utils.isEmpty(peicai)) {
						dishname += "," + peicai;
					}
					dishpirce = mydish.getDouble("price") + mydish.getDouble("pcmoney");
				}

				String kw = mydish.getString("kouweiname");
				if (!Utils.isEmpty(kw)) {
					dishname += "," + kw;
				}
				String zuofa = mydish.getString("zuofaname");
				if (!Utils.isEmpty(zuofa)) {
					dishname += "," + zuofa;
				}
				// 该菜品出菜方式
				String chucai = "";
				if (ccfdid.equals("")) {
					chucai = "即";
				} else {
					ChuCaiFangShi cf = SharedData.getChuCaiFangShi(ccfdid);
					chucai = cf.ChuCaiFangShi_Name;
				}
				// Price goes through getFormat, while quantity and amount go through getFormatTwo.
				obj.put("dishname", dishname).put("dishunit", dishunit).put("dishpirce", CommonTool.getFormat(dishpirce)).put("dishnum", CommonTool.getFormatTwo(dishnum)).put("dishmoney", CommonTool.getFormatTwo(danwei)).put("dishtypeid", Typeid).put("cwlxid", cwlxid).put("dishdesc", chucai);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return obj;
	}

	/*
	 * 整桌口味要求（可选择不参与的菜品）
	 */
	void NewToastYaoQiu() {
		// Opens a full-screen whole-table taste dialog. Tapping a dish excludes it: its dishguid
		// is toggled in MulDishSelect. Confirming adds the ticked tastes and the free text to
		// every line that is not excluded.
		final List<String> MulDishSelect = new ArrayList<String>();
		LayoutInflater linlater = LayoutInflater.from(context);
		View dlgView = linlater.inflate(R.layout.new_kwyq, null);
		final GridView dish = (GridView) dlgView.findViewById(R.id.kw_dish);
		final GridView grildview = (GridView) dlgView.findViewById(R.id.kw_grilditem);
		ImageView back = (ImageView) dlgView.findViewById(R.id.kwback);
		Button btnback = (Button) dlgView.findViewById(R.id.btkwback);
		Button btsure = (Button) dlgView.findViewById(R.id.kwsure);
		final EditText input = (EditText) dlgView.findViewById(R.id.inputyaoqiu);
		final EditText inputsucha = (EditText) dlgView.findViewById(R.id.kwsc);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
		/*
		 * 为菜品添加点击事件
		 */
		dish.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					JSONObject Obj = dishadapter.DishItems.getJSONObject(arg2);
					String guid = Obj.getString("dishguid");
					// A second tap on the same dish puts it back in the set of dishes that receive
					// the tastes.
					if (MulDishSelect.contains(guid)) {
						MulDishSelect.remove(guid);
					} else {
						MulDishSelect.add(guid);
					}
					// The adapter keeps built row views in mView, so that cache is cleared before
					// notifyDataSetChanged or the rows would keep their old selection look.
					dishadapter.mView.clear();
					dishadapter.MulSelectID = MulDishSelect;
					dishadapter.notifyDataSetChanged();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// Only one full-screen dialog is shown at a time; the view built above is discarded if one
		// is already open.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new Dialog(EditYdDish.this, R.style.dialog);
		dialog.getWindow().setContentView(dlgView);
		// Sizes the dialog window to the whole screen below the status area; see setParams.
		this.setParams(dialog.getWindow().getAttributes());
		dialog.show();

		// Side-dish lines (ifadddish "1") are left out of the dish grid, so they cannot be
		// excluded.
		JSONArray Dishdata = localOrder.getJsonOrderItems(deskId);
		JSONArray FinalDish = new JSONArray();
		try {
			for (int i = 0; i < Dishdata.length(); i++) {
				JSONObject allobj = Dishdata.getJSONObject(i);
				if (!allobj.getString("ifadddish").equals("1")) {
					FinalDish.put(allobj);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		dishadapter = new SelectDishAdapter(context, FinalDish, MulDishSelect);
		dish.setAdapter(dishadapter);

		// The shared selection lists are reset so ticks from an earlier taste dialog are not
		// applied again.
		KouweiId.clear();
		KouweiName.clear();

		JSONArray arr = new JSONArray();
		// Each taste becomes a JSON row with name, id and quick code; the adapter and the search
		// filter both use these rows.
		if (SharedData.kouwei != null) {
			try {
				for (int i = 0; i < SharedData.kouwei.size(); i++) {
					KouWei bb = SharedData.kouwei.get(i);
					JSONObject obj = new JSONObject();
					obj.put("kw_name", bb.KW_Name);
					obj.put("kw_id", bb.KW_ID);
					obj.put("kw_code", bb.KW_QuickCode);
					arr.put(obj);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// The filter replaces mykwadapter on every keystroke, and the click handler below reads
		// mykwadapter.FiltArray, so a grid position always maps to the row currently shown.
		inputsucha.addTextChangedListener(new WatcherKouwei(grildview, arr));
		mykwadapter = new KouweiAdapter(context, arr);
		grildview.setAdapter(mykwadapter);
		/*
		 * 选择或取消口味
		 */
		grildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					// The row's tag holds its view holder, so the checkbox state can be toggled in
					// place without rebuilding the grid.
					KwViewHolder vh = (KwViewHolder) arg1.getTag();
					JSONObject obj = (JSONObject) mykwadapter.FiltArray.get(arg2);
					// "state" becomes "0" when the taste ends up ticked and "1" when it ends up
					// unticked.
					obj.put("state", "1");
					vh.checkkouwei.toggle();
					// The shared selection map in KouweiAdapter is keyed by grid position and
					// records the checkbox state after the toggle.
					KouweiAdapter.getIsSelected().put(arg2, vh.checkkouwei.isChecked());
					if (vh.checkkouwei.isChecked()) {
						obj.put("state", "0");
						String name = obj.getString("kw_name");
						String kwid = obj.getString("kw_id");
						KouweiId.add(kwid);
						KouweiName.add(name);
					} else if (vh.checkkouwei.isChecked() == false) {
						String name = obj.getString("kw_name");
						String kwid = obj.getString("kw_id");
						// Unticking removes the name and ID by value from the parallel lists.
						for (int i = 0; i < KouweiName.size(); i++) {
							if (KouweiName.get(i).equals(name)) {
								KouweiName.remove(i);
							}
						}
						for (int i = 0; i < KouweiId.size(); i++) {
							if (KouweiId.get(i).equals(kwid)) {
								KouweiId.remove(i);
							}
						}
						obj.put("state", "1");
					}
				} catch (Exception esg) {
					esg.printStackTrace();
					MyLogger.showLogWithLineNum(5, esg.toString());
				}
			}
		});

		/*
		 * 保存口味要求
		 */
		btsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no taste ticked and no free text, confirming only closes the dialog.
				if (KouweiName.size() == 0 && input.getText().toString().equals("")) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
					return;
				}
				// The IDs are joined with a trailing comma: IDs 3 and 7 give "3,7,". The stored
				// kouweiid strings use the same form.
				String name = "";
				for (String now : KouweiName) {
					name += now + ",";
				}
				String kouweiid = "";
				for (String now : KouweiId) {
					kouweiid += now + ",";
				}

				// Items are read fresh from LocalOrder and written back one by one through
				// updateJsonOrderItem.
				JSONArray Dishdata = new JSONArray();
				Dishdata = localOrder.getJsonOrderItems(deskId);// 获取本订单的所有数据
				try {
					String mykwid;
					for (int i = 0; i < Dishdata.length(); i++) {
						JSONObject obj = (JSONObject) Dishdata.get(i);
						// Excluded dishes, those whose guid is in MulDishSelect, are skipped.
						if (!MulDishSelect.contains(obj.getString("dishguid"))) {
							// MulDishSelect包含选中的菜品id
						} else {
							continue;
						}
						// Reading these keys throws for a line that lacks them, which ends the
						// loop for the remaining lines.
						mykwid = obj.getString("kouweiid");
						String oldkw = obj.getString("kouweiname");
						String mykwzz = obj.getString("zzkouweiid");
						String oldyaoqiu = obj.getString("qitayaoqiu");
						String dishname = obj.getString("name");

						obj.put("zzkouweiid", kouweiid);
						String myid = "";
						String myname = "";
						// Only IDs not already found inside the line's kouweiid string are
						// appended. For example kouweiid "3," with 3 and 7 ticked becomes "3,7,",
						// and only the name for 7 is added.
						for (String kwid : KouweiId) {
							if (mykwid.contains(kwid)) {
								continue;
							}
							myid += kwid + ",";
							myname += SharedData.getKwNameByID(kwid);
						}
						mykwid += myid;
						oldkw += myname;

						obj.put("kouweiname", oldkw);
						obj.put("kouweiid", mykwid);
						// zzkouweiid records which tastes came from whole-table actions. When the
						// ticked set differs from what was stored, the IDs just appended are put
						// in front of the stored value, so CancalZzKouwei can remove them later.
						if (kouweiid.equals("") || kouweiid.equals(mykwzz)) { // 什么都没选，或者跟以前选择的相同
						} else {// 否则，保存新提交的整桌口味
							mykwzz = myid + mykwzz;
						}
						obj.put("zzkouweiid", mykwzz);// 保存要求
						// Free text is added to the name and to qitayaoqiu after a space and kept
						// alone in zqitayaoqiu; CancalZzKouwei removes exactly that text again.
						if (input.getText().toString().equals("")) {
						} else {
							obj.put("zqitayaoqiu", input.getText().toString());
							obj.put("name", dishname + " " + input.getText().toString());
							obj.put("qitayaoqiu", oldyaoqiu + " " + input.getText().toString());
						}
						localOrder.updateJsonOrderItem(deskId, obj);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				// Redraws the list and the totals after the lines have changed.
				init();
			}
		});
	}

	/*
	 * 整桌口味要求
	 */
	void ToastKwYaoqiu() {
		// Older whole-table taste dialog with no per-dish exclusion. It applies the ticked tastes
		// to every line, including side dishes.
		LayoutInflater linlater = LayoutInflater.from(context);
		View dlgView = linlater.inflate(R.layout.gridview, null);
		final GridView grildview = (GridView) dlgView.findViewById(R.id.gridview);
		final EditText input = (EditText) dlgView.findViewById(R.id.inputyaoqiu);
		final EditText inputsucha = (EditText) dlgView.findViewById(R.id.inputsucha);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("整桌口味要求");
		builder.setView(dlgView);
		builder.setCancelable(true);
		/*
		 * 属性定义
		 */
		KouweiId.clear();
		// Clears the shared selection lists so this dialog starts with nothing ticked.
		KouweiName.clear();

		final JSONArray kouweiarray = new JSONArray();
		if (SharedData.kouwei != null) {
			try {
				for (int i = 0; i < SharedData.kouwei.size(); i++) {
					KouWei bb = SharedData.kouwei.get(i);
					JSONObject obj = new JSONObject();
					obj.put("kw_name", bb.KW_Name);
					obj.put("kw_id", bb.KW_ID);
					obj.put("kw_code", bb.KW_QuickCode);
					kouweiarray.put(obj);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		inputsucha.addTextChangedListener(new WatcherKouwei(grildview, kouweiarray));
		// Uses its own adapter instance; the click handler reads the adapter from the grid, so
		// filtered positions still map correctly.
		grildview.setAdapter(new KouweiAdapter(context, kouweiarray));
		/*
		 * 选择或取消口味
		 */
		grildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {

					KwViewHolder vh = (KwViewHolder) arg1.getTag();
					// The row is taken from the adapter currently set on the grid, which the
					// search filter may have replaced.
					JSONObject obj = (JSONObject) ((KouweiAdapter) arg0.getAdapter()).FiltArray.get(arg2);
					obj.put("state", "1");
					vh.checkkouwei.toggle();
					KouweiAdapter.getIsSelected().put(arg2, vh.checkkouwei.isChecked());
					if (vh.checkkouwei.isChecked()) {
						obj.put("state", "0");
						String name = obj.getString("kw_name");
						String kwid = obj.getString("kw_id");
						KouweiId.add(kwid);
						KouweiName.add(name);
					} else if (vh.checkkouwei.isChecked() == false) {
						String name = obj.getString("kw_name");
						String kwid = obj.getString("kw_id");
						for (int i = 0; i < KouweiName.size(); i++) {
							if (KouweiName.get(i).equals(name)) {
								KouweiName.remove(i);
							}
						}
						for (int i = 0; i < KouweiId.size(); i++) {
							if (KouweiId.get(i).equals(kwid)) {
								KouweiId.remove(i);
							}
						}
						obj.put("state", "1");
					}
				} catch (Exception esg) {
					esg.printStackTrace();
					MyLogger.showLogWithLineNum(5, esg.toString());
				}
			}
		});

		/*
		 * 保存整桌口味要求
		 */
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Names and IDs are joined with trailing commas in tick order.
				String name = "";
				for (String now : KouweiName) {
					name += now + ",";
				}
				String kouweiid = "";
				for (String now : KouweiId) {
					kouweiid += now + ",";
				}
				// With nothing ticked and no free text the positive button just closes the dialog.
				if (kouweiid.equals("") && input.getText().toString().equals("")) {
					return;
				}

				JSONArray Dishdata = new JSONArray();
				Dishdata = localOrder.getJsonOrderItems(deskId);// 获取本订单的所有数据
				for (int i = 0; i < Dishdata.length(); i++) {
					try {
						JSONObject obj = (JSONObject) Dishdata.get(i);
						String mykwid = obj.getString("kouweiid");
						String oldkw = obj.getString("kouweiname");
						String mykwzz = obj.getString("zzkouweiid");
						String dishname = obj.getString("name");

						obj.put("zzkouweiid", kouweiid);
						// The joined ID string is tested as a whole. Line kouweiid "3,7," with
						// "7," ticked already contains it, so nothing is appended; with "5,"
						// ticked it becomes "3,7,5,".
						if (kouweiid.equals("") || mykwid.contains(kouweiid)) { // 不进行保存

						} else {
							mykwid += kouweiid;
							oldkw += name;
						}
						obj.put("kouweiname", oldkw);
						obj.put("kouweiid", mykwid);
						// With no taste ticked the old zzkouweiid is kept. A new, different
						// selection is put in front of it. A selection equal to the stored one
						// clears it to "".
						if (kouweiid.equals("")) {
							obj.put("zzkouweiid", mykwzz);// 保存要求
						} else if (!kouweiid.equals(mykwzz)) {
							mykwzz = kouweiid + mykwzz;
						} else {
							mykwzz = "";
						}
						obj.put("zzkouweiid", mykwzz);// 保存要求
						// Here the free text is joined to the name with no space and qitayaoqiu is
						// left unchanged, unlike in NewToastYaoQiu.
						if (input.getText().toString().equals("")) {
						} else {
							obj.put("zqitayaoqiu", input.getText().toString());
							obj.put("name", dishname + input.getText().toString());
						}
						localOrder.updateJsonOrderItem(deskId, obj);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				// Redraws the list after all lines are written back.
				init();
			}
		});

		/*
		 * 取消设置
		 */
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		customDialog = builder.create();
		customDialog.show();
	}

	/*
	 * 取消整桌口味要求
	 */
	void CancalZzKouwei() {
		// Removes whole-table tastes and free text from every line. Taste IDs listed in zzkouweiid
		// are taken out of kouweiid, and the zqitayaoqiu text is cut from the name and from
		// qitayaoqiu. An exception on one line stops processing of the lines after it, and init
		// still runs.
		try {
			List<String> idlist;// 保存最新的菜品口味id
			JSONArray Dishdata = new JSONArray();
			Dishdata = localOrder.getJsonOrderItems(deskId);// 获取本订单的所有数据
			for (int i = 0; i < Dishdata.length(); i++) {
				idlist = new ArrayList<String>();
				JSONObject obj = Dishdata.getJSONObject(i);
				// Splitting "3,7," on commas gives ["3","7"], because split drops the trailing
				// empty string.
				String[] mykwid = obj.getString("kouweiid").split(",");
				String[] mykwzz = obj.getString("zzkouweiid").split(",");
				String oldkw = obj.getString("name");
				String oldyaoqiu = obj.getString("zqitayaoqiu");
				String disholdyq = obj.getString("qitayaoqiu");
				List<String> mysz = new ArrayList<String>();
				// Whole-table IDs go into a list so each own ID can be checked with contains.
				for (String dd : mykwzz) {
					mysz.add(dd);
				}
				for (String me : mykwid) {
					if (!mysz.contains(me)) {
						idlist.add(me);
					}
				}
				// When every taste came from whole-table actions, all taste fields are cleared at
				// once.
				if (obj.getString("zzkouweiid").equals(obj.getString("kouweiid"))) {// 数据全部来源一致
					obj.put("kouweiid", "");
					obj.put("kouweiname", "");
					obj.put("zzkouweiid", "");
					obj.put("name", oldkw.replace(oldyaoqiu, ""));
				} else {
					String muid = "";
					String mmname = "";
					// Otherwise kouweiid is rebuilt from the remaining IDs: kouweiid "3,7," with
					// zzkouweiid "7," becomes "3,", and its name is looked up again.
					for (int n = 0; n < idlist.size(); n++) {
						String me = idlist.get(n);
						if (me.equals("")) {
							continue;
						}
						muid = muid + me + ",";
						mmname += SharedData.getKwNameByID(me);
					}
					obj.put("kouweiid", muid);
					obj.put("kouweiname", mmname);
					obj.put("zzkouweiid", "");
					obj.put("name", oldkw.replace(oldyaoqiu, ""));
				}
				// Free text is cleared in both places so a second cancel has nothing left to
				// remove.
				obj.put("zqitayaoqiu", "");// 保存要求
				obj.put("qitayaoqiu", disholdyq.replace(oldyaoqiu, ""));// 保存要求
				localOrder.updateJsonOrderItem(deskId, obj);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		init();
	}

	/**
	 * Sizes a dialog window to the full screen width and to the screen height minus the top of the
	 * visible frame: a 1920-pixel screen with the frame starting at 60 gives 1860.
	 */
	private void setParams(WindowManager.LayoutParams lp) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect();
		EditYdDish.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The frame top is taken from this activity's decor view, so the dialog does not cover the
		// status area.
		lp.height = dm.heightPixels - frame.top;
		lp.width = dm.widthPixels;
	}

	/*
	 * 选择台号
	 */
	GridView tmlcgrildview;

	/**
	 * Shows the table chooser over SharedData.Allzt, which Refersh or LoadYdZtList filled just
	 * before. Confirming with several tables leads to multi-table opening; confirming with one
	 * table queries its state through GetZtInfo.
	 */
	void ToastZtDialog() {
		isbingtai = false;

		LayoutInflater linlater = LayoutInflater.from(context);
		View dlgView = linlater.inflate(R.layout.list_mulselect_desk, null);
		listdesk = (GridView) dlgView.findViewById(R.id.list_zuotai);
		serchdesk = (EditText) dlgView.findViewById(R.id.serch_zuotai);
		RelativeLayout ifrelative = (RelativeLayout) dlgView.findViewById(R.id.ifbingtai);
		final CheckBox mycheck = (CheckBox) dlgView.findViewById(R.id.bt_desk_check);
		Button btnsure = (Button) dlgView.findViewById(R.id.btn_save);
		Button btnBack = (Button) dlgView.findViewById(R.id.btn_back);
		final RelativeLayout title = (RelativeLayout) dlgView.findViewById(R.id.title_id);
		Button selecttmlc = (Button) dlgView.findViewById(R.id.mul_selecttmlc);
		final Button lasttmlc = (Button) dlgView.findViewById(R.id.has_selecttmlc);

		ifrelative.setVisibility(View.VISIBLE);
		muladapter = new MulZtSelectAdapter(context, SharedData.Allzt);
		listdesk.setAdapter(muladapter);

		// The search box filters by a regular expression over name, code, short name and memo; see
		// watcher.
		serchdesk.addTextChangedListener(new watcher());
		// Each opening starts with no tables selected.
		MulSelectZtID.clear();
		MulSelectZtName.clear();
		listdesk.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					JSONObject obj = (JSONObject) muladapter.FilterArray.get(arg2);
					String id = obj.getString("ZT_ID");
					String name = obj.getString("ZT_NAME");
					String tmlcid = obj.getString("TMLC_ID");
					// A second tap on a table removes its ID, name and area ID from the parallel
					// lists.
					if (MulSelectZtID.contains(id)) {
						MulSelectZtID.remove(id);
						MulSelectZtName.remove(name);
						MulSelelctTmlcID.remove(tmlcid);
					} else {
						MulSelectZtID.add(id);
						MulSelectZtName.add(name);
						MulSelelctTmlcID.add(tmlcid);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		/*
		 * 加载数据
		 */
		if (dialog != null && dialog.isShowing()) {
			// If a full-screen dialog is already open, this call returns and the newly built view
			// is dropped.
			return;
		}
		dialog = new Dialog(EditYdDish.this, R.style.dialog);
		dialog.getWindow().setContentView(dlgView);
		this.setParams(dialog.getWindow().getAttributes());
		dialog.show();// 调用显示自定义的dialog

		// A fresh area popup is built each time the chooser opens.
		initPopWindow();
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		btnsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The merge checkbox is read only at confirm time, and isbingtai is set before the
				// selection is checked.
				if (mycheck.isChecked()) {
					isbingtai = true;
				} else {
					isbingtai = false;
				}
				if (MulSelectZtID.size() == 0) {
					CommonTool.showtoast(context, "没有选择任何桌台");
					return;
				}
				dialog.dismiss();
				// Several tables are opened together only when none of them is reserved, as
				// checked against YdList.
				if (MulSelectZtID.size() > 1) {
					if (!isHasYuDing(MulSelectZtID)) {
						KtDialog();
					} else {
						showInfoDialog("所选桌台包含有预定桌台，请先开台后，再送到预定桌台");
					}

				} else if (MulSelectZtID.size() == 1) {
					// With exactly one table, these loops simply take the single ID and the last
					// recorded area ID.
					String Ztid = "";
					for (int i = 0; i < MulSelectZtID.size(); i++) {
						Ztid = MulSelectZtID.get(i);
					}
					String MyTmlcid = "";
					for (int i = 0; i < MulSelelctTmlcID.size(); i++) {
						MyTmlcid = MulSelelctTmlcID.get(i);
					}
					new GetZtInfo(Ztid, MyTmlcid).execute();
				}
			}
		});

		selecttmlc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The popup is shown below the title bar with the title's screen x as the
				// horizontal offset and a vertical offset of 0.
				int[] location = new int[2];
				title.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				showPop(title, x, 0, lasttmlc);
			}
		});
	}

	/**
	 * Creates a full-size popup over the area layout. The transparent background drawable is set
	 * so the popup responds to touches outside it and to the back key on older Android versions.
	 */
	private void initPopWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(
				R.layout.tmlc_layout, null);
		mypopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(0);
		mypopupWindow.setBackgroundDrawable(dw);
		tmlcgrildview = (GridView) view.findViewById(R.id.grildview_tmlc);

	}

	private PopupWindow mypopupWindow;

	/**
	 * Shows the area popup below v and fills it with SharedData.tmlc plus a final "全部" entry with
	 * an empty ID. Picking an entry filters the table grid through ChangeTmlc and writes the area
	 * name on lasttmlc.
	 */
	public void showPop(View v, int x, int y, final Button lasttmlc) {
		// 以下拉式的方式显示，并且可以设置显示的位置
		mypopupWindow.showAsDropDown(v, x, y);
		mypopupWindow.setFocusable(true);
		mypopupWindow.setOutsideTouchable(false);
		mypopupWindow.update();

		// 设置PopupWindow视图
		Atmlc = new ArrayList<TingMianLouCen>();
		// The list is copied so the synthetic "全部" entry is not added to SharedData.tmlc itself.
		for (int i = 0; i < SharedData.tmlc.size(); i++) {
			TingMianLouCen obj = SharedData.tmlc.get(i);
			Atmlc.add(obj);
		}
		// The empty ID of the "全部" entry makes ChangeTmlc show every table.
		TingMianLouCen allm = new TingMianLouCen();
		allm.TMLC_Name = "全部";
		allm.TMLC_ID = "";
		Atmlc.add(allm);
		TmlcAdapter addtmlc = new TmlcAdapter(context, Atmlc);
		tmlcgrildview.setAdapter(addtmlc);
		tmlcgrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				TingMianLouCen tt = Atmlc.get(arg2);
				// The chosen area ID is kept in ChangeId before the popup closes.
				ChangeId = tt.TMLC_ID;
				mypopupWindow.dismiss();
				ChangeTmlc(ChangeId);
				lasttmlc.setText(tt.TMLC_Name);
			}
		});
	}

	/**
	 * Replaces the grid adapter with the tables whose TMLC_ID equals id, or with all tables when
	 * id is empty. The selection lists are not touched, so ticks survive switching areas.
	 */
	void ChangeTmlc(String id) {
		try {
			if (Utils.isEmpty(id)) {
				muladapter = new MulZtSelectAdapter(context, SharedData.Allzt);
				listdesk.setAdapter(muladapter);
				return;
			}
			// A new array is built so SharedData.Allzt itself is never filtered.
			JSONArray farray = new JSONArray();
			for (int i = 0; i < SharedData.Allzt.length(); i++) {
				JSONObject zt = SharedData.Allzt.getJSONObject(i);
				if (zt.getString("TMLC_ID").equals(id)) {
					farray.put(zt);
				}
			}
			muladapter = new MulZtSelectAdapter(context, farray);
			listdesk.setAdapter(muladapter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * 多桌开台人数输入
	 */
	void KtDialog() {
		// Asks for one people count that is used for every selected table, then opens them all
		// with one MulDeskKaiTai call.
		LayoutInflater linlater = LayoutInflater.from(context);
		View dlgView = linlater.inflate(R.layout.mykt_layout, null);
		final TextView text = (TextView) dlgView.findViewById(R.id.my_text_desc);
		final EditText myedit = (EditText) dlgView.findViewById(R.id.my_kt_num);
		// Defaults to 5, and an emptied field also falls back to 5.
		myedit.setText("5");
		String selecttext = "";
		for (int i = 0; i < MulSelectZtName.size(); i++) {
			String name = MulSelectZtName.get(i);
			selecttext += name + ",";
		}
		text.setText("选择的桌台：" + selecttext + "\n说明：为了避免多次的网络操作，桌台状态没有实时刷新，请您输入一个开台人数，其他桌台也将默认使用该人数，如果已开台系统将不做更改，如果未开台，系统将自动开台");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("输入单桌开台人数");
		builder.setIcon(android.R.drawable.ic_menu_info_details);
		builder.setView(dlgView);
		builder.setCancelable(false);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The button labelled "确定" is registered as the negative button; it starts the
				// opening.
				String num = myedit.getText().toString().equals("") ? "5" : myedit.getText().toString();
				String ztid = "";
				for (int i = 0; i < MulSelectZtID.size(); i++) {
					String id = MulSelectZtID.get(i);
					ztid += id + ",";
				}
				// Table IDs are joined with a trailing comma, for example "12,15,", and the area
				// ID is left empty.
				new MulDeskKaiTai(ztid, "", num).execute();
			}
		});
		builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		customDialog = builder.create();
		customDialog.show();
	}

	/*
	 * 多选桌台适配器
	 */
	class MulZtSelectAdapter extends BaseViewAdapter {
		/**
		 * Rows currently shown, either all tables or a filtered array; positions in the grid index
		 * into this array.
		 */
		public JSONArray FilterArray = new JSONArray();

		public MulZtSelectAdapter(Context context, JSONArray data) {
			super(context);
			this.FilterArray = data;
		}

		@Override
		public int getCount() {
			// The count follows the array passed in, so every filter creates a new adapter.
			return FilterArray.length();
		}

		@Override
		public Object getItem(int position) {
			Object data = null;
			try {
				data = this.FilterArray.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused, so every field below is reset for the new position.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.mul_desk_select, null);
			}
			final TextView myname = (TextView) convertView.findViewById(R.id.mul_deskname);
			final CheckBox ZtCheck = (CheckBox) convertView.findViewById(R.id.mul_desk_check);
			try {
				JSONObject AllData = FilterArray.getJSONObject(position);
				// The row reads "ZT_Name", while the grid click handler in ToastZtDialog reads
				// "ZT_NAME".
				final String Name = AllData.getString("ZT_Name");
				final String ID = AllData.getString("ZT_ID");
				myname.setText(Name);
				ZtCheck.setChecked(false);
				convertView.setBackgroundResource(R.color.kongdeskbg);// 默认空桌面

				// A row is ticked when its ID is in MulSelectZtID, so ticks stay visible after
				// filtering.
				if (MulSelectZtID.size() != 0) {
					for (int i = 0; i < MulSelectZtID.size(); i++) {
						if (ID.equals(MulSelectZtID.get(i))) {
							ZtCheck.setChecked(true);
						}
					}
				}
				// 数据被选中
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Clicking the row toggles only the ID and name lists, together with the
						// visible checkbox.
						if (MulSelectZtID.contains(ID)) {
							MulSelectZtID.remove(ID);
							MulSelectZtName.remove(Name);
							ZtCheck.setChecked(false);
						} else {
							MulSelectZtID.add(ID);
							MulSelectZtName.add(Name);
							ZtCheck.setChecked(true);
						}
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return convertView;
		}

	}

	/**
	 * Filters SharedData.Allzt as the user types and installs a new MulZtSelectAdapter on the
	 * table grid.
	 */
	class watcher implements TextWatcher {
		public void afterTextChanged1(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The typed text is compiled as a case-insensitive regular expression, so "a1" matches
			// any table whose name, code, short name or memo contains "A1".
			String Guid = s.toString();

			JSONArray arr = new JSONArray();
			try {
				for (int i = 0; i < SharedData.Allzt.length(); i++) {
					JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
					Pattern p = Pattern.compile(Guid, Pattern.CASE_INSENSITIVE);
					String name = obj.has("ZT_Name") ? obj.getString("ZT_Name") : "";
					String code = obj.has("ZT_Code") ? obj.getString("ZT_Code") : "";
					String shortname = obj.has("ZT_ShortName") ? obj.getString("ZT_ShortName") : "";
					String memo = obj.has("Memo_1") ? obj.getString("Memo_1") : "";
					// Fields are joined without separators, so a match can span the end of one
					// field and the start of the next.
					Matcher m = p.matcher(name + code + shortname + memo);
					if (m.find()) {
						arr.put(obj);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The adapter is replaced, not updated, because MulZtSelectAdapter holds the array it
			// shows.
			muladapter = new MulZtSelectAdapter(context, arr);
			listdesk.setAdapter(muladapter);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	/*
	 * 送单桌台具体信息的查询
	 */
	class GetZtInfo extends AsyncTask<String, String, String> {
		/**
		 * Fetches one table's current state from the server, then chooses between sending to an
		 * opened table, opening an empty table first, or refusing.
		 */
		String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
		String ZtId = null;
		String Tmlcid = null;
		Desk deskinfo = null;
		Object zt;
		private String printzd;

		public GetZtInfo(String ztid, String tmlcid) {
			this.ZtId = ztid;
			this.Tmlcid = tmlcid;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The "printzd" global setting decides whether a table whose check is already
				// printed may still receive dishes.
				printzd = AndroidUtils.getGlobalSetting(context, "printzd");
				// Only the table ID is sent; the result is mapped into a Desk.
				zt = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetZhuoTaiInfo", new String[] { "id" }, ZtId);
				if (zt != null) {
					deskinfo = WebServiceTool.toObject(zt, Desk.class);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A failed call leaves deskinfo null, which is reported as a server error.
			if (deskinfo == null) {
				pDialog.dismiss();
				CommonTool.showtoast(context, "服务器访问异常");
				return;
			}
			/*
			 * 送单思路（服务器返回的桌台状态：前台桌台、预定桌台、未开台桌台）
			 */
			try {
				// With printzd "no", a table whose Memo_2 is "1" is refused.
				if (printzd.equals("no") && deskinfo.Memo_2.equals("1")) {
					pDialog.dismiss();
					showInfoDialog("该桌台已经打印对账单，不允许再点菜，请等待前台结算完毕");
					return;
				}
				// 前台桌台
				if (deskinfo.ZT_OrderInfo == 2) {
					// For a table already opened at the front desk (ZT_OrderInfo 2), an empty
					// Memo_1 makes it a table to clear first; otherwise the user confirms sending
					// to it.
					pDialog.dismiss();
					if (Utils.isEmpty(deskinfo.Memo_1)) {
						showInfoDialog("该桌台未清台，请去前台清台");
						return;
					}
					sdlg.showConfirmDialog(deskinfo.ZT_Name + "已经开台确定送到单到此桌台吗", new String[] {}, new SimpleDialog.DialogCallback() {

						@Override
						public void onPositive(Object result) {
							SdPeople = deskinfo.MaxPeopleNum + "";
							String key, slh = "";
							// The serial number saved under "<tableId>save" is reused when
							// present, so a retried send keeps the same number; otherwise a new
							// one is made.
							key = deskinfo.ZT_ID + "save";// 当前流水号保存的健
							if (localOrder.prefs.getString(key, "").equals("")) {// 当前流水号是不是已经保存
								slh = SharedData.getguid();// 没有保存 直接从本地生成
								new SubmitSignDesk(slh, deskinfo, "", "").execute(TiHuan);
							} else {// 如果保存了，获得保存的流水号进行重新提交
								slh = localOrder.prefs.getString(key, "");// 流水号直接从文件获得
								new SubmitSignDesk(slh, deskinfo, "", "").execute(TiHuan);
							}
						}
					});
					// The status is set to 3 as soon as the confirmation is shown, before the user
					// answers.
					deskStatus = 3;
				} else {
					// Memo_3 holds reservation text; an empty value means the table is not
					// reserved and may be opened here.
					if (deskinfo.Memo_3.equals("")) {// 非预定桌台
						pDialog.dismiss();
						deskStatus = 1;// 未开台
						sdlg.showConfirmDialog(deskinfo.ZT_Name + ":确定开台并送单吗？", new String[] {}, new SimpleDialog.DialogCallback() {

							@Override
							public void onPositive(Object result) {
								// The people-count dialog opens only when no other simple dialog
								// is on top.
								if (simpleDialog.isDialogOnTop() == false) {
									InputRsDialog(deskinfo);
								}
							}
						});
					} else {
						pDialog.dismiss();
						showInfoDialog("该桌台为预定桌台，请先去桌台界面开台再送单");
					}
				}

				// 更新本地缓存桌台数据
				for (int i = 0; i < SharedData.Allzt.length(); i++) {
					// Only ZT_OrderInfo of the matching cached table is refreshed from the
					// server's answer.
					JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
					if (obj.getString("ZT_ID").equals(deskinfo.ZT_ID)) {
						obj.put("ZT_OrderInfo", deskinfo.ZT_OrderInfo);
						SharedData.Allzt.put(i, obj);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				pDialog.dismiss();
				CommonTool.showtoast(context, "获取桌台状态失败");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					context, "获取桌台状态········");
			pDialog.show();
		}
	}

	/**
	 * Asks for a people count, shown as 4, with an empty answer falling back to 5. It then opens
	 * the table through KaiTaiByLinshi with a method chosen by the "isBindZTF" setting.
	 */
	void InputRsDialog(final Desk deskinfo) {
		LayoutInflater inflator = LayoutInflater.from(context);
		final View layout = inflator.inflate(R.layout.tdorder_setting, null);
		final EditText edit_pcnum = (EditText) layout.findViewById(R.id.order_et_zhongliang);
		TextView text = (TextView) layout.findViewById(R.id.textView2);
		text.setVisibility(View.GONE);
		// The field starts at 4, but only an emptied field falls back to 5.
		edit_pcnum.setText("4");
		AlertDialog.Builder builder = new AlertDialog.Builder(EditYdDish.this.context);
		builder.setTitle("输入人数");
		builder.setIcon(android.R.drawable.ic_menu_info_details);
		builder.setView(layout);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputTools.KeyBoard(edit_pcnum, "");
				String editstr = edit_pcnum.getText().toString();
				if (Utils.isEmpty(editstr)) {
					editstr = "5";
				}
				InputTools.HideKeyboard(layout);
				SdPeople = editstr;
				// 获取全局变量值(是否绑定全局服务费)
				boolean isZtF = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isBindZTF", false));
				// The count is copied into a final local so the tip-dialog listeners can use it.
				final String peoplenum = editstr;
				// When the seat-fee setting is on, the user chooses: cancel opens without the
				// automatic charge, confirm opens with it. With the setting off the charging
				// method is always used.
				if (isZtF) {
					TipsDialog myDlg = new TipsDialog(context);
					myDlg.setTips("是否添加餐位费");
					myDlg.showDialog();
					myDlg.setCancelListener(new TipsDialog.CancelListener() {

						@Override
						public void onCancel() {
							new KaiTaiByLinshi(deskinfo, peoplenum, "KaiTaiByMobileNoAutoConsume").execute();
						}
					});
					myDlg.setSureListener(new TipsDialog.SureListener() {

						@Override
						public void onsure() {
							new KaiTaiByLinshi(deskinfo, peoplenum, "KaiTaiByMobile").execute();
						}
					});
				} else {
					new KaiTaiByLinshi(deskinfo, peoplenum, "KaiTaiByMobile").execute();
				}

			}
		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				InputTools.KeyBoard(edit_pcnum, "");
			}
		});
		customDialog = builder.create();
		customDialog.show();
		InputTools.KeyBoard(edit_pcnum, "open");
		edit_pcnum.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/*
	 * 非预定新开台
	 */
	public class KaiTaiByLinshi extends AsyncTask<String, String, Info> {
		/**
		 * Opens one free table with the given web-service method name, then sends the order to it.
		 */
		String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
		String OrderID;
		private Desk deskinfo;
		private String kt_people = null;
		private String MulZtid;
		private String ktmethod;

		public KaiTaiByLinshi(Desk deskinfo, String ps, String ktmethod) {
			this.kt_people = ps;
			this.deskinfo = deskinfo;
			this.ktmethod = ktmethod;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					context, "正在开台······");
			pDialog.show();
		}

		@Override
		public Info doInBackground(String... params) {
			// Parameter names in the order sent: store, area, table IDs, people, operator and
			// station.
			String[] mykeys = new String[] { "MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum", "operatorid", "zhandian" };
			Info info = new Info();
			try {
				// 开单
				OrderID = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, ktmethod, mykeys, Constants.MD_ID, deskinfo.TMLC_ID, deskinfo.ZT_ID, kt_people, SharedData.operatorId, "Android").toString();
				info.setBody("");
			} catch (Exception ex) {
				info.setBody("异常");
			}
			return info;
		}

		@Override
		public void onPostExecute(Info result) {
			super.onPostExecute(result);
			// 完成进度框
			pDialog.dismiss();
			// OrderID stays null when the call throws, and that is reported as an opening error.
			if (OrderID != null) {
				String opentime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
				// 更新桌台时间、人数、状态
				for (int i = 0; i < SharedData.Allzt.length(); i++) {
					try {
						JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
						if (obj.getString("ZT_ID").equals(deskinfo.ZT_ID)) {
							obj.put("ZT_OrderInfo", 2);
							obj.put("PeopleNum", kt_people);
							obj.put("Order_Time", opentime);
							obj.put("Operator_Id", SharedData.operatorId);
							SharedData.Allzt.put(i, obj);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String slh = SharedData.getguid();// 流水号
				new SubmitSignDesk(slh, deskinfo, "", "").execute(TiHuan);
			} else {
				CommonTool.showtoast(context, "开台异常");
			}
		}
	}// 非预定开台结束

	/**
	 * After confirmation, copies this order's items into prefs under "allcopy", with "copydesk"
	 * empty and "copydeskname" set to the pre-order label. The success message appears only when
	 * the first write commits.
	 */
	void ZhengzhuoCopy() {
		sdlg.showConfirmDialog("您确定要整桌复制吗？", new String[] {}, new SimpleDialog.DialogCallback() {

			@Override
			public void onPositive(Object result) {
				try {
					JSONArray Adata = localOrder.getJsonOrderItems(deskId);
					if (localOrder.prefs.edit().putString("allcopy", Adata.toString()).commit()) {
						localOrder.prefs.edit().putString("copydesk", "").commit();
						localOrder.prefs.edit().putString("copydeskname", "预点菜桌台").commit();
						showInfoDialog("复制成功");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showInfoDialog("整桌复制失败");
				}
			}
		});
	}

	void songdan() {
	}

	/**
	 * Applies the serving mode picked from the whole-table list, or clears serving modes or
	 * whole-table tastes when a cancel entry is picked.
	 */
	class Dilog implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The clicked position selects the matching entry in both parallel lists.
			String id = ccfsid.toArray(new String[ccfsid.size()])[which];
			String name = ccfsname.toArray(new String[ccfsname.size()])[which];
			// The taste-cancel entry only resets the button label and runs CancalZzKouwei.
			if (name.equals("取消整桌口味要求")) {
				btnChucai.setText("出菜方式");
				CancalZzKouwei();
				return;
			}
			// 获取最新的订单数据
			JSONObject Adata = new JSONObject();
			// The whole order is fetched again so the replacement covers every line.
			Adata = localOrder.getJsonOrder(deskId);
			orderJson = Adata.toString();
			// Every "ccfsID":"<digits>" in the JSON text is rewritten to the chosen ID: "12"
			// becomes "5", and the cancel entry's empty ID makes it "". Values that are not made
			// only of digits are left unchanged.
			orderJson = orderJson.replaceAll("\"ccfsID\":\"[0-9]*\"", "\"ccfsID\":\"" + id + "\"");// 将出菜方式ID替换为所选的ID
			// Set to 1 after the serving mode is rewritten; SubmitSignDesk and Submit1 reset it to
			// 0 after a successful send.
			TiHuan = 1;
			/*
			 * 将新菜品方式更新到数据库
			 */
			if (name.equals("取消整桌出菜方式")) {
				btnChucai.setText("出菜方式");
			} else {
				btnChucai.setText(name);
			}
			try {
				// The rewritten text is parsed again and each line is stored through
				// updateJsonOrderItem; the first failed update stops the loop with a toast.
				JSONObject temp = new JSONObject(orderJson);
				ddarray = temp.getJSONArray("items");
				for (int i = 0; i < ddarray.length(); i++) {
					JSONObject docc = (JSONObject) ddarray.get(i);
					if (!localOrder.updateJsonOrderItem(deskId, docc)) {
						CommonTool.showtoast(context, "filed");
						return;
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			init();
		}

	}

	/**
	 * Filters a taste array as the user types and installs a new KouweiAdapter on the given grid.
	 * It also stores that adapter in mykwadapter, which NewToastYaoQiu's click handler reads.
	 */
	class WatcherKouwei implements TextWatcher {
		GridView grildview;
		JSONArray Data = new JSONArray();

		public WatcherKouwei(GridView granger, JSONArray arraykouwei) {
			this.grildview = granger;
			this.Data = arraykouwei;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The typed text is used as a case-insensitive regular expression over quick code plus
			// name.
			String Guid = s.toString();
			JSONArray arr = new JSONArray();
			Pattern p = Pattern.compile(Guid, Pattern.CASE_INSENSITIVE);
			for (int i = 0; i < Data.length(); i++) {
				try {
					JSONObject obj = (JSONObject) Data.get(i);
					String code = obj.has("kw_code") ? obj.getString("kw_code") : "";
					String name = obj.has("kw_name") ? obj.getString("kw_name") : "";
					Matcher m = p.matcher(code + name);
					if (m.find()) {
						arr.put(obj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Replacing the shared field keeps click positions aligned with the filtered rows.
			mykwadapter = new KouweiAdapter(context, arr);
			grildview.setAdapter(mykwadapter);
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

	}

	/**
	 * Opens a reserved table through "YuDingKaiTaiByMobile", then sends the order with the
	 * reservation id so MenuTabActivity opens with status 2.
	 */
	public class YdKaiTai extends AsyncTask<String, String, Info> {

		String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
		String Desk_id;
		String Desk_Name;
		String Tmlc_id;
		String orderId;
		String peoplenum;
		String yd_id;
		Desk deskinfo = null;

		public YdKaiTai(Desk deskinfo, String peoplenum, String yd_id) {
			this.peoplenum = peoplenum;
			this.yd_id = yd_id;
			this.deskinfo = deskinfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					context, "正在开台········");
			pDialog.show();
		}

		@Override
		public Info doInBackground(String... params) {
			// Parameter names in the order sent: store, area, table IDs, people, operator and
			// station.
			String[] mykeys = new String[] { "MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum", "operatorid", "zhandian" };
			Info info = new Info();
			try {
				// 开单
				orderId = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "YuDingKaiTaiByMobile", mykeys, Constants.MD_ID, deskinfo.TMLC_ID, Desk_id, peoplenum, SharedData.operatorId, "Android").toString();
				info.setBody("");
			} catch (Exception ex) {
				ex.printStackTrace();
				MyLogger.showLogWithLineNum(5, ex.toString());
				info.setBody("异常");
			}
			return info;
		}

		@Override
		public void onPostExecute(Info result) {
			// The result body is "异常" when the call threw, which is reported as an opening
			// failure.
			super.onPostExecute(result);
			// 完成进度框
			pDialog.dismiss();
			// 完成提交
			if (result.getBody().equals("异常")) {
				CommonTool.showtoast(context, "开台异常，请重新开台");
			} else if (orderId != null) {
				// On success the cached table entry becomes opened (ZT_OrderInfo "2") with its
				// reservation GUID cleared before the send starts.
				CommonTool.showtoast(context, "开台成功");
				deskStatus = 3;
				String opentime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
				// 更新桌台时间、人数、状态
				for (int i = 0; i < SharedData.Allzt.length(); i++) {
					try {
						JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
						if (obj.getString("ZT_ID").equals(Desk_id)) {
							obj.put("ZT_OrderInfo", "2");
							obj.put("PeopleNum", peoplenum);
							obj.put("Order_Time", opentime);
							obj.put("YD_Guid", "");
							SharedData.Allzt.put(i, obj);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A new serial number is made for this send.
				String slh = SharedData.getguid();// 流水号
				new SubmitSignDesk(slh, deskinfo, yd_id, "").execute();
			}
		}
	}// 点击开台后事件结束

	/**
	 * Like YdKaiTai but with the area and table ID passed in; YdInfoDialg uses it for a single
	 * reserved table.
	 */
	public class NewYdKaiTai extends AsyncTask<String, String, Info> {

		String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
		String Desk_id;
		String Desk_Name;
		String Tmlc_id;
		String orderId;
		String peoplenum;
		String yd_id;
		Desk deskinfo = null;

		public NewYdKaiTai(Desk deskinfo, String Tmlc_id, String Desk_id, String peoplenum, String Desk_Name, String yd_id) {
			this.Desk_id = Desk_id;
			this.Tmlc_id = Tmlc_id;
			this.peoplenum = peoplenum;
			this.Desk_Name = Desk_Name;
			this.yd_id = yd_id;
			this.deskinfo = deskinfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					context, "正在开台········");
			pDialog.show();
		}

		@Override
		public Info doInBackground(String... params) {
			String[] mykeys = new String[] { "MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum", "operatorid", "zhandian" };
			Info info = new Info();
			try {
				// 开单
				orderId = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "YuDingKaiTaiByMobile", mykeys, Constants.MD_ID, Tmlc_id, Desk_id, peoplenum, SharedData.operatorId, "Android").toString();
				// SdPeople is set on the background thread once the call returns.
				SdPeople = peoplenum;
				info.setBody("");
			} catch (Exception ex) {
				info.setBody("异常");
			}
			return info;
		}

		@Override
		public void onPostExecute(Info result) {
			super.onPostExecute(result);
			// 完成进度框
			pDialog.dismiss();
			// 完成提交
			if (result.getBody().equals("异常")) {
				CommonTool.showtoast(context, "开台异常，请重新开台");
			} else if (orderId != null) {
				CommonTool.showtoast(context, "开台成功");
				String opentime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
				// 更新桌台时间、人数、状态
				try {
					for (int i = 0; i < SharedData.Allzt.length(); i++) {
						JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
						if (obj.getString("ZT_ID").equals(Desk_id)) {
							obj.put("ZT_OrderInfo", "2");
							obj.put("PeopleNum", peoplenum);
							obj.put("Order_Time", opentime);
							obj.put("YD_Guid", "");
							SharedData.Allzt.put(i, obj);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				String slh = SharedData.getguid();// 流水号
				// The send uses the reservation id, so startOrderActivity passes status 2.
				new SubmitSignDesk(slh, deskinfo, yd_id, "").execute();
			}
		}
	}// 点击开台后事件结束

	/**
	 * Opens a reservation that spans several tables with one call, then sends a single order whose
	 * deskId is the comma list of table IDs.
	 */
	class MulYdKaiTai extends AsyncTask<String, String, String> {

		String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
		String Desk_id;
		String Desk_Name;
		String Tmlc_id;
		String orderId;
		String peoplenum;
		String yd_id;
		String MulDeskID;
		Desk deskinfo = null;
		String[] IDS;

		public MulYdKaiTai(Desk deskinfo, String Tmlc_id, String Desk_id, String deskid, String peoplenum, String Desk_Name, String yd_id) {
			this.Desk_id = Desk_id;
			this.Tmlc_id = Tmlc_id;
			this.peoplenum = peoplenum;
			this.Desk_Name = Desk_Name;
			this.yd_id = yd_id;
			this.MulDeskID = deskid;
			this.deskinfo = deskinfo;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String[] mykeys = new String[] { "MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum", "operatorid", "zhandian" };
				// MulDeskID is the comma list built by YdInfoDialg, for example "12,15,".
				orderId = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "YuDingKaiTaiByMobile", mykeys, Constants.MD_ID, Tmlc_id, MulDeskID, peoplenum, SharedData.operatorId, "Android").toString();

				MyLogger.showLogWithLineNum(2, "多选桌台ID" + MulDeskID);
				SdPeople = peoplenum;
				// The split drops the trailing empty part, so "12,15," gives two IDs.
				IDS = MulDeskID.split(",");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty orderId, including one left by a failed call, stops here before IDS is
			// read.
			pDialog.dismiss();
			// 完成提交
			if (Utils.isEmpty(orderId)) {
				CommonTool.showtoast(context, "开台失败，请重试");
				return;
			}
			CommonTool.showtoast(context, "开台成功");
			String opentime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
			// 更新桌台时间、人数、状态
			try {
				// Each listed table's cached entry is marked opened; the inner loop stops at the
				// first match.
				for (int z = 0; z < IDS.length; z++) {
					String post = IDS[z];
					for (int i = 0; i < SharedData.Allzt.length(); i++) {
						JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
						if (obj.getString("ZT_ID").equals(post)) {
							obj.put("ZT_OrderInfo", "2");
							obj.put("PeopleNum", peoplenum);
							obj.put("Order_Time", opentime);
							obj.put("YD_Guid", "");
							SharedData.Allzt.put(i, obj);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Passing MulDeskID makes SubmitSignDesk send the whole list as deskId and
			// startOrderActivity pass it as MereID.
			new SubmitSignDesk(SharedData.getguid(), deskinfo, yd_id, MulDeskID).execute();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					context, "预定开台中");
			pDialog.show();
		}
	}// 点击开台后事件结束

	/**
	 * Opens several free tables with one "KaiTaiMore " call from KtDialog, then sends the order
	 * through Submit1.
	 */
	public class MulDeskKaiTai extends AsyncTask<String, String, Info> {
		String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
		String OrderID;
		private String DeskName;
		private String DeskID;
		private String TmlcID;
		private boolean ismuldesk;
		private String kt_people = null;
		private String MulZtid;

		public MulDeskKaiTai(String deskid, String TmlcID, String ps) {
			this.kt_people = ps;
			this.DeskID = deskid;
			this.TmlcID = TmlcID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					context, "正在开台······");
			pDialog.show();
		}

		@Override
		public Info doInBackground(String... params) {
			// The area ID is sent empty and zhuotai_ids carries the comma-joined table IDs.
			String[] mykeys = new String[] { "MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum", "operatorid", "zhandian" };
			Info info = new Info();
			try {
				// 多桌台开台
				OrderID = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "KaiTaiMore ", mykeys, Constants.MD_ID, "", DeskID, kt_people, SharedData.operatorId, "Android").toString();
				info.setBody("");
			} catch (Exception ex) {
				info.setBody("异常");
			}
			return info;
		}

		@Override
		public void onPostExecute(Info result) {
			super.onPostExecute(result);

			// 完成进度框
			pDialog.dismiss();
			// The cache is updated for entries whose ZT_ID equals DeskID as a whole string.
			if (OrderID != null) {
				String opentime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
				// 更新桌台时间、人数、状态
				for (int i = 0; i < SharedData.Allzt.length(); i++) {
					try {
						JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
						if (obj.getString("ZT_ID").equals(DeskID)) {
							obj.put("ZT_OrderInfo", 2);
							obj.put("PeopleNum", kt_people);
							obj.put("Order_Time", opentime);
							obj.put("Operator_Id", SharedData.operatorId);
							SharedData.Allzt.put(i, obj);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// ismuldesk is true whenever tables are still held in the selection list.
				if (MulSelectZtID.size() > 0) {
					ismuldesk = true;
				} else {
					ismuldesk = false;
					DeskName = DeskName.substring(0, DeskName.length() - 1);
				}
				String slh = SharedData.getguid();// 流水号
				// TiHuan is handed to Submit1 as its execute argument.
				new Submit1(slh, DeskID, DeskName, ismuldesk).execute(TiHuan);
			} else {
				CommonTool.showtoast(context, "开台异常");
			}
		}
	}// 多选开台

	/**
	 * Sends the order to one table or to a reserved table group and, on success, moves to
	 * MenuTabActivity for that table.
	 */
	class SubmitSignDesk extends AsyncTask<Integer, String, Info> {
		String slh;
		Desk deskinfo = null;
		public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
		String sjson;
		JSONObject result1;
		String yd_guid;

		public SubmitSignDesk(String slh, Desk deskinfo, String yd_guid, String mulDeskID) {
			this.slh = slh;
			this.deskinfo = deskinfo;
			this.yd_guid = yd_guid;
			this.mulDeskID = mulDeskID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					context, "正在送单·········");
			pDialog.show();
			// The dismiss button is hidden so the loading dialog stays up while the send runs.
			pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.INVISIBLE);
		}

		String mulDeskID;

		@Override
		protected Info doInBackground(Integer... params) {
			Info info = new Info();
			try {
				// 获取当前流水号的key
				String key, guid = slh;
				// The serial number is stored under "<tableId>save" before sending, so GetZtInfo
				// and the retry button reuse it if this attempt fails.
				key = deskinfo.ZT_ID + "save";
				// 保存当前订单信息
				localOrder.prefs.edit().putString(key, slh).commit();

				// 按厅面楼层价格替换菜品价格
				if (SharedData.IfOpenTmprice.equals("yes")) {
					// When area pricing is on, each line whose area price lookup succeeds gets
					// price and dishprice set to the price for the table's area and is written
					// back to LocalOrder before the order is read below.
					JSONArray Additem = new JSONArray();
					JSONObject dishobj = localOrder.getJsonOrder(deskId);
					Additem = new JSONObject(dishobj.toString()).getJSONArray("items");
					for (int i = 0; i < Additem.length(); i++) {
						dishobj = (JSONObject) Additem.get(i);
						if (usedatabase.gettmlcprice(we.getTmlcId(), dishobj.getString("ID")) != null) {
							dishobj.put("price", usedatabase.gettmlcprice(deskinfo.TMLC_ID, dishobj.getString("ID")).TMLCDish_DishPrice);
							dishobj.put("dishprice", usedatabase.gettmlcprice(deskinfo.TMLC_ID, dishobj.getString("ID")).TMLCDish_DishPrice);
							if (!localOrder.updateJsonOrderItem(deskId, dishobj)) {
								MyLogger.showLogWithLineNum(5, "替换失败替换厅面楼层菜品价格失败");
							}
						}
					}
				}

				// 取出菜品数据
				JSONObject Adata_songdan = new JSONObject();
				// The order is read again after any price changes, and its deskId is set to the
				// table ID or to the multi-table list.
				Adata_songdan = localOrder.getJsonOrder(deskId);
				if (Utils.isEmpty(mulDeskID)) {
					Adata_songdan.put("deskId", deskinfo.ZT_ID);
				} else {
					Adata_songdan.put("deskId", mulDeskID);
				}
				sjson = Adata_songdan.toString();
				try {
					/*
					 * 送单
					 */
					Object op = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "songDanForPadMP", new String[] { "CP_ID", "MD_ID", "sjson", "operatorID", "lsh", "ifprint", "ismerge" }, Constants.BIZ_CAIPU_ID, Constants.MD_ID, sjson, SharedData.operatorId, guid, 1, 0);
					result1 = new JSONObject(op.toString());
					info.setBody("");
				} catch (Exception ex) {
					info.setBody("异常");
				}
			} catch (Exception ex) {
				info.setBody("异常");
			}
			return info;
		}

		@Override
		protected void onPostExecute(Info result) {
			super.onPostExecute(result);
			// Any exception leaves the body "异常" or result1 null, which both lead to the failure
			// branch.
			pDialog.dismiss();
			// 返回的数据
			if (result1 == null || result.getBody().equals("异常")) {
				// On failure Wi-Fi is refreshed first. A bad connection only shows a toast.
				// Otherwise a non-cancelable dialog offers a retry that reuses the same serial
				// number.
				RefershWifi();
				// 判断是不是wifi异常？
				if (!CommonTool.isWifiOK(context)) {
					CommonTool.showtoast(context, "wifi连接异常");
					if (customDialog != null && customDialog.isShowing()) {
						customDialog.dismiss();
					}
					return;
				}
				String content = "送单失败，请去网络环境较好的地方重新送单流水号" + slh;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("送单信息");
				builder.setMessage(content);
				builder.setPositiveButton("重新送单", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The retry builds a new task with the same serial, table, reservation and
						// list.
						SubmitSignDesk ss = new SubmitSignDesk(slh, deskinfo, yd_guid, mulDeskID);
						ss.execute(TiHuan);
					}
				});
				builder.setNegativeButton("返回，等会再送", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				builder.setCancelable(false);
				customDialog = builder.create();
				customDialog.show();
			} else {
				try {
					String str = "";
					String key = deskinfo.ZT_ID + "save";
					JSONObject obj = result1;
					// On success the working order, "taocandish" and the saved serial are removed,
					// the saved row is deleted from the database, and the table screen opens.
					if (obj.getBoolean("success")) {
						TiHuan = 0;
						CommonTool.showtoast(context, "点菜送单成功");
						localOrder.prefs.edit().remove(deskId).commit();
						localOrder.prefs.edit().remove("taocandish").commit();
						localOrder.prefs.edit().remove(key).commit();

						btnFinish.setEnabled(true);
						usedatabase.deleteSaveDish(Save_ID);

						startOrderActivity(deskinfo, yd_guid, mulDeskID);
					} else {
						if (!obj.isNull("error")) {
							str += ":" + obj.getString("error");
						}
						// When the server reports failure, the saved serial is removed so the next
						// attempt gets a new one, and the error text is shown if present.
						localOrder.prefs.edit().remove(key).commit();
						sdlg.showInfoDialog("点菜送单失败" + str);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Opens MenuTabActivity for the table just sent to and closes this screen, so going back does
	 * not return to the sent pre-order.
	 */
	public void startOrderActivity(Desk info, String yd, String mulID) {
		Intent intent = new Intent(context, MenuTabActivity.class);
		intent.putExtra("deskid", info.ZT_ID);
		intent.putExtra("deskname", info.ZT_Name);
		intent.putExtra("deskpeople", SdPeople);
		// Status 3 is passed without a reservation id and 2 with one.
		if (Utils.isEmpty(yd)) {
			intent.putExtra("deskStatus", 3);

		} else {
			intent.putExtra("deskStatus", 2);
		}
		intent.putExtra("yd_id", yd);
		intent.putExtra("tmlc", info.TMLC_ID);
		intent.putExtra("erweima", "ydc");
		// An already opened table passes its Memo_3 as MereID; otherwise the multi-table list is
		// passed, or "" when there is none.
		if (info.ZT_OrderInfo == 2) {
			intent.putExtra("MereID", info.Memo_3);
		} else {
			if (Utils.isEmpty(mulID)) {
				intent.putExtra("MereID", "");
			} else {
				intent.putExtra("MereID", mulID);
			}
		}
		startActivity(intent);
		finish();
	}

	public void init() {
		lvOrdered.setAdapter(null);
		// Without a desk id nothing is loaded and the list stays empty.
		if (Utils.isEmpty(deskId)) {
			CommonTool.showtoast(context, "没有桌台信息");
			return;
		}
		JSONArray Adata = new JSONArray();
		// LeibieAdapter is constructed only for its effect on the invisable view; the object
		// itself is not kept.
		Adata = localOrder.getJsonOrderItems(deskId);
		// 分类adapter 隐藏东西
		new LeibieAdapter(context, Adata, invisable);

		// The first callback reloads the items into this adapter and recomputes totals; the second
		// rebuilds everything through init.
		adapter = new OdViewAdapter(context, deskId, deskName, Adata, we, deskStatus, txtSearchKey, new Callback.CallbackAdapter() {
			@Override
			public void invoke() {
				JSONArray Adata = localOrder.getJsonOrderItems(deskId);
				// The same adapter instance is refilled, so the list keeps its position.
				adapter.data = Adata;
				adapter.initdata();
				adapter.notifyDataSetChanged();
				setSubPrice(Adata, false);
			}
		}, new Callback.CallbackAdapter() {

			@Override
			public void invoke() {
				init();
			}
		}, TmId);
		lvOrdered.setAdapter(adapter);
		setSubPrice(Adata, false);
	}

	/**
	 * Computes the footer totals over the items and switches the set-meal button to "解除套餐" when a
	 * phone-made set (isTaoCan true with an empty ID) is present. Lines without isTaoCan throw and
	 * are skipped by the outer catch.
	 */
	private void setSubPrice(JSONArray items, boolean isTaocan) {
		double price = 0;// 未送单菜品金额
		double fakechengben = 0, free = 0;
		for (int j = 0; j < items.length(); j++) {
			try {
				Object itemObj = items.get(j);
				// Null entries and JSON nulls are skipped.
				if (itemObj == null || itemObj == JSONObject.NULL)
					continue;
				JSONObject item = (JSONObject) items.get(j);
				// Once isTaocan is true it stays true for the rest of the loop.
				if (!isTaocan && item.has("isTaoCan")) {
					if (item.getBoolean("isTaoCan") && item.has("ID") && item.getString("ID").equals("")) {
						isTaocan = item.getBoolean("isTaoCan");// 是否有套餐
					}
				}
				float zuofa = 0, danjia = 0, num = 0;
				double CbPrice = 0.0;
				double pcpirce = 0.0;
				if (item.getBoolean("isTaoCan")) {
					// 是套餐显示名称就是套餐的
					num = (item.get("num") == null) ? 0 : Float.parseFloat(item.get("num").toString());
					// For a set line the cost is the sum over its sub-items of cost price ×
					// quantity plus surcharge; if any sub-item fails, the cost for the whole set
					// becomes 0.
					danjia = (item.get("price") == null) ? 0 : Float.parseFloat(item.get("price").toString());
					zuofa = 0;
					JSONArray dishsarr = item.getJSONArray("items");
					for (int i = 0; i < dishsarr.length(); i++) {
						try {
							JSONObject jItem = dishsarr.getJSONObject(i);
							CbPrice += SharedData.getdishCbprice(jItem.getString("ID")) * jItem.getDouble("num") + ((jItem.get("zuofajiajia") == null) ? 0 : Float.parseFloat(jItem.get("zuofajiajia").toString()));
						} catch (Exception e) {
							e.printStackTrace();
							CbPrice = 0;
							break;
						}
					}
				} else {
					// Side dishes (ifadddish 1) contribute nothing, because their price, quantity
					// and surcharge stay 0.
					if (item.has("ifadddish") && item.getInt("ifadddish") != 1) {
						CbPrice = (item.get("chengbenprice") == null) ? 0 : Float.parseFloat(item.get("chengbenprice").toString());
						danjia = (item.get("price") == null) ? 0 : Float.parseFloat(item.get("price").toString());
						zuofa = (item.get("zuofajiajia") == null) ? 0 : Float.parseFloat(item.get("zuofajiajia").toString());
						num = (item.get("num") == null) ? 0 : Float.parseFloat(item.get("num").toString());
						pcpirce = item.getDouble("pcmoney");
						// Example: price 20, num 2, surcharge 5 and pcmoney 6 give 51, which is
						// added to the unsent total.
						double heji = danjia * num + zuofa + item.getDouble("pcmoney");
						price += heji;
						// WsongdanMoney changes only when a normal line exists, so with none it
						// keeps its earlier value.
						WsongdanMoney = price;
					}
				}
				try {
					// A line with DishPaidMoney counts that amount toward the total instead of the
					// computed one.
					if (item.has("DishPaidMoney")) {
						// 菜品付款原价
						free += item.optDouble("DishPaidMoney");
					} else {
						free += danjia * num + zuofa + pcpirce;
					}
					// Cost adds cost price × quantity plus surcharge: a cost of 8 for the example
					// line gives 8 × 2 + 5 = 21.
					fakechengben += CbPrice * num + zuofa;// 菜品成本
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The label is only set here, never cleared; it is reset elsewhere.
		if (isTaocan) {
			ydc_lstc.setText("解除套餐");
		}
		// SharedData.getString builds an extra line from the total and the cost; when it returns
		// "" only the count and the total are shown.
		String title = SharedData.getString(free, fakechengben);
		if (title.equals("")) {
			((TextView) (findViewById(R.id.txtTotalPrice))).setText("共" + adapter.getCount() + "条" + " 总计：￥" + new DecimalFormat("0.00").format(free));
		} else {
			((TextView) (findViewById(R.id.txtTotalPrice))).setText("共" + adapter.getCount() + "条" + " 总计：￥" + new DecimalFormat("0.00").format(free) + "\n" + title);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// onCreate does not call init, so the first load of the list happens here, and it runs
			// again on every return to this screen.
			init();
			// The serving-mode button label is reset on each resume.
			btnChucai.setText("出菜方式");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The static print flag is cleared, the working order for this desk is removed from prefs,
		// and the database is closed.
		super.onDestroy();
		MenuTabActivity.isprint = false;
		// Only the saved copy in the database survives closing this screen; it is written by the
		// save button.
		localOrder.prefs.edit().remove(deskId).commit();
		usedatabase.closedb(context);
	}

	/**
	 * Removes every "\r\n" pair; a lone "\r" or "\n" stays.
	 */
	String filtstr(String str) {
		String ss = str.replace("\r\n", "");
		return ss;
	}

	/*
	 * 预定桌台信息
	 */
	void YdInfoDialg(final Desk deskinfo) {
		// Shows reservation details from the desk's Memo_3 with buttons to look up the customer,
		// open as walk-in guests, or open the reservation. Tapping an entry in the history list
		// lists that order's dishes.
		LayoutInflater linlater = LayoutInflater.from(context);
		View dlgView = linlater.inflate(R.layout.yd_infolayout, null);
		TextView ydinfotext = (TextView) dlgView.findViewById(R.id.ydinfotext);
		final TextView huiyuaninfo = (TextView) dlgView.findViewById(R.id.hyinfotext);
		final TextView huiyuanhisdish = (TextView) dlgView.findViewById(R.id.hisdish);
		Button ydkaitai = (Button) dlgView.findViewById(R.id.yuding_kaitai);
		Button sankekaitai = (Button) dlgView.findViewById(R.id.sanke_kaitai);
		Button btnquery = (Button) dlgView.findViewById(R.id.btn_query);
		Button ydinfoback = (Button) dlgView.findViewById(R.id.ydinfoback);
		listitem = (ListView) dlgView.findViewById(R.id.listitem);
		// Reset before parsing so an earlier reservation does not leave the multi-table flag set.
		ismulyuding = false;
		btnquery.setText("点击查询客户历史消费及喜好");
		String ydinfostr;
		try {
			// 预定信息以$分隔，预定桌台以|分隔
			String[] ydinfo = deskinfo.Memo_3.split("\\$");
			// Fields by position: 0 id, 1 customer, 2 phone, 3 people, 4 arrival time, 5 manager,
			// 7 tables joined by "|". Fewer than eight fields throw, and the dialog then shows the
			// error text.
			yd_id = ydinfo[0].toString();
			String customer = ydinfo[1].toString();
			YdPhone = ydinfo[2].toString();
			YdPeopleNum = ydinfo[3].toString();
			String arrivetime = ydinfo[4].toString();
			String manager = ydinfo[5].toString();
			ydinfo[6].toString();
			// Table names "A1|A2" become a list of two IDs with a trailing comma and set
			// ismulyuding, because there is more than one table.
			String[] yddesks = ydinfo[7].toString().split("\\|");
			MulDeskID = "";
			String ydzt = "";
			for (int i = 0; i < yddesks.length; i++) {
				// Table names are mapped to IDs through SharedData, so MulDeskID follows the
				// cached table list.
				MulDeskID = MulDeskID + SharedData.getDeskIDByName(yddesks[i]) + ",";
				ydzt = ydzt + yddesks[i] + ",";
			}
			if (yddesks.length > 1) {
				ismulyuding = true;
			}
			// The phone number is passed through CommonTool.addstar before it is shown.
			ydinfostr = "客户 :" + customer + "\n联系电话: " + CommonTool.addstar(YdPhone) + "\n预定人数:" + YdPeopleNum + "\n预定抵达时间:" + arrivetime + "\n预定桌台:" + ydzt + "\n客户经理 :" + manager;
		} catch (Exception ex) {
			ex.printStackTrace();
			ydinfostr = "获取预定信息异常";
		}
		ydinfotext.setText(ydinfostr);
		// The text is set even when the dialog is already showing, but in that case no new dialog
		// is opened.
		if (mydialog != null && mydialog.isShowing()) {
			return;
		}
		mydialog = new Dialog(EditYdDish.this, R.style.dialog);
		mydialog.getWindow().setContentView(dlgView);
		this.setParams(mydialog.getWindow().getAttributes());
		mydialog.show();
		btnquery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AsynHuiYuan(huiyuaninfo, huiyuanhisdish).execute(YdPhone);
			}
		});
		ydinfoback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mydialog.dismiss();
			}
		});
		sankekaitai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Walk-in opening ignores the reservation and goes through the people-count
				// dialog.
				mydialog.dismiss();
				InputRsDialog(deskinfo);
			}
		});
		ydkaitai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mydialog.dismiss();
				// A reservation over several tables opens them together through MulYdKaiTai; a
				// single table uses NewYdKaiTai.
				if (ismulyuding) {
					new MulYdKaiTai(deskinfo, deskinfo.TMLC_ID, deskinfo.ZT_ID, MulDeskID, YdPeopleNum, deskinfo.ZT_Name, yd_id).execute();
				} else {
					new NewYdKaiTai(deskinfo, deskinfo.TMLC_ID, deskinfo.ZT_ID, YdPeopleNum, deskinfo.ZT_Name, yd_id).execute();
				}
			}
		});
		// 选择历史订单，显示该订单菜品
		listitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The adapter caches row views, so the cache is cleared here for the selection
				// colour to move.
				hyadapter.setSelectItem(arg2);
				hyadapter.mView.clear();
				hyadapter.notifyDataSetChanged();
				if (ListOrder.size() != 0) {
					Order thisorder = ListOrder.get(arg2);
					String OrderztID = "";
					// The first relation whose Order_ID matches gives the table-order id used to
					// select dishes.
					for (int i = 0; i < ListDesk.size(); i++) {
						OrderDeskRelation ztor = ListDesk.get(i);
						if (thisorder.Order_ID.equals(ztor.Order_ID)) {
							OrderztID = ztor.OrderZT_ID;
							break;
						}
					}
					String dishnames = "";
					MyListDish = new ArrayList<OrderDeskDish>();
					// Dish names are joined with trailing commas and MyListDish holds the matching
					// lines.
					for (int i = 0; i < ListDish.size(); i++) {
						OrderDeskDish obj = ListDish.get(i);
						if (OrderztID.equals(obj.OrderZT_ID)) {
							MyListDish.add(obj);
							dishnames += SharedData.getDish(obj.Dish_ID).Dish_Name + ",";
						}
					}
					huiyuanhisdish.setText(dishnames);
				}
			}
		});
	}

	/**
	 * Loads a member's past orders and fills the history list, showing the dishes of the first
	 * returned order.
	 */
	class LoadData extends AsyncTask<String, String, String> {
		private String HyGuid;
		private TextView huiyuanhisdish;
		public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
		String DishName = "";

		public LoadData(String hyguid, TextView huiyuanhisdish) {
			this.HyGuid = hyguid;
			this.huiyuanhisdish = huiyuanhisdish;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The result is a set of SOAP lists told apart by element name; each known name
				// fills one of the shared lists.
				Object op = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "GetMemberOrderList", new String[] { "hy_id" }, HyGuid);
				if (op != null) {
					for (Object obj : WebServiceTool.toObjectList(op)) {
						if (obj == null) {
							continue;
						}
						SoapObject sopx = (SoapObject) obj;
						if (sopx.getName().equals("ArrayOfOrderInfo")) {
							ListOrder = WebServiceTool.toObjectList(obj, Order.class);
						} else if (sopx.getName().equals("ArrayOfOrderZTRelation")) {
							ListDesk = WebServiceTool.toObjectList(obj, OrderDeskRelation.class);
						} else if (sopx.getName().equals("ArrayOfOrderZTDishRelation")) {
							ListDish = WebServiceTool.toObjectList(obj, OrderDeskDish.class);
						}
					}
					// 为所有历史订单菜品赋值
					if (ListOrder.size() == 0) {
						// With no orders, DishName stays empty and the history text shows only its
						// heading.
						return null;
					}
					// The first order in the list is the one shown by default, and its row is
					// marked selected afterwards.
					Order thisorder = ListOrder.get(0);
					String OrderztID = "";
					for (int i = 0; i < ListDesk.size(); i++) {
						OrderDeskRelation ztor = ListDesk.get(i);
						if (thisorder.Order_ID.equals(ztor.Order_ID)) {
							OrderztID = ztor.OrderZT_ID;
							break;
						}
					}
					MyListDish = new ArrayList<OrderDeskDish>();
					for (int i = 0; i < ListDish.size(); i++) {
						OrderDeskDish obj = ListDish.get(i);
						if (OrderztID.equals(obj.OrderZT_ID)) {
							MyListDish.add(obj);
							String dishname = SharedData.getDish(obj.Dish_ID).Dish_Name;
							// Names are joined with " ,  ".
							DishName += dishname + " ,  ";
						}
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					context, "加载会员数据中····");
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			huiyuanhisdish.setText("历史点菜\n" + DishName);
			hyadapter = new Adapter(context);
			listitem.setAdapter(hyadapter);
			// Row 0 is marked only when orders exist.
			if (ListOrder.size() != 0) {
				hyadapter.setSelectItem(0);
			}
		}
	}

	/**
	 * Looks up a member by the reservation phone number and shows taste and food preferences, then
	 * loads that member's order history.
	 */
	class AsynHuiYuan extends AsyncTask<String, String, String[]> {
		public String WEB_SERVICE_HuiYuan = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/MemberCloudservice.asmx";
		private TextView huiyuaninfo;
		private TextView huiyuanhisdish;

		public AsynHuiYuan(TextView huiyuaninfo, TextView huiyuanhisdish) {
			this.huiyuanhisdish = huiyuanhisdish;
			this.huiyuaninfo = huiyuaninfo;
		}

		@Override
		protected String[] doInBackground(String... params) {
			String[] s = new String[2];
			try {
				// MyText.ReturnWhere builds the search condition over the name, title, quick-code
				// and phone columns for the phone number.
				String where = "1=1 " + MyText.ReturnWhere(2, "HY_Name,HY_ChengHu,HY_QuickCode,HY_Tel,HY_Tel1,HY_Tel2", params[0]);
				// One record is requested, sorted by AddTime descending.
				Object obj = WebServiceTool.callWebservice(WEB_SERVICE_HuiYuan, "FindPageEntityJsonByCondition", new String[] { "typeName", "condition", "columns", "sort", "pagesize", "pageno" },

						new Object[] { "CRM_HuiYuan", where, "HY_Guid", "AddTime desc", 1, 1 });
				// The SOAP text is stripped of its "anyType{", "; }" and "string=" wrappers and
				// split on ";", so the first part is the JSON array.
				String[] str = obj.toString().replace("anyType{", "").replace("; }", "").replace("string=", "").split(";");
				if (!obj.equals("")) {
					s = str;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// A network failure is marked by "error_net" in the first slot.
				s[0] = "error_net";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// An empty result, or one shorter than three characters, counts as no customer found.
			if (result[0] == null || result[0].equals("") || result[0].length() < 3) {
				// 会员信息为空
				huiyuaninfo.setText("未找到客户资料");
				return;
			}
			if (result[0].equals("error_net")) {
				huiyuaninfo.setText("查询失败，请重试");
				return;
			}

			try {
				// Only the first record is used, and its free-text fields are cleaned by filtstr.
				JSONArray arr = new JSONArray(result[0].toString());
				if (arr.length() != 0) {
					JSONObject hyobj = arr.getJSONObject(0);
					String HY_Flavor = hyobj.getString("HY_Flavor");
					String HY_LikeDishType = hyobj.getString("HY_LikeDishType");
					String HY_NotLikeGoods = hyobj.getString("HY_NotLikeGoods");
					String HY_MustGoods = hyobj.getString("HY_MustGoods");
					String baseinfo = "客户口味： " + filtstr(HY_Flavor) + "\n" + "喜欢菜系： " + filtstr(HY_LikeDishType) + "\n" + "必备菜品： " + filtstr(HY_MustGoods) + "\n" + "不喜欢的食物： " + filtstr(HY_NotLikeGoods);
					huiyuaninfo.setText(baseinfo);

					String HyGuid = hyobj.getString("HY_Guid");
					// The history load starts only after a record is found.
					new LoadData(HyGuid, huiyuanhisdish).execute();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					context, "查询会员数据····");
			pDialog.show();
			// Unlike the send tasks, this loading dialog keeps its dismiss button visible.
			pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Carries the background result to onPostExecute: "" on success, "异常" after an exception.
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
	 * Adapter for a member's past orders with the selected row drawn in a lighter colour.
	 */
	class Adapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;// 视图容器
		/**
		 * Built rows are cached by position and never rebuilt, so a selection change needs this
		 * map cleared first.
		 */
		public HashMap<Integer, View> mView = null;
		private int selectItem = -1;

		public Adapter(Context context) {
			this.context = context;
			this.mView = new HashMap<Integer, View>();
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A cached row is returned unchanged, including its old background.
			View itemView = mView.get(position);
			if (itemView == null) {
				itemView = inflater.inflate(
						R.layout.xftime_item, null);
				TextView time = (TextView) itemView.findViewById(R.id.xftime);
				TextView money = (TextView) itemView.findViewById(R.id.xfmoney);
				Order allxf = ListOrder.get(position);
				time.setText(allxf.AddTime.toLocaleString());
				money.setText("¥" + allxf.OrderShiJiMoney);
				// The selected row gets whitesmoke and all others lightgray.
				if (position == selectItem) {
					itemView.setBackgroundResource(R.color.whitesmoke);
				} else {
					itemView.setBackgroundResource(R.color.lightgray);
				}
			}
			return itemView;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

	}

	/**
	 * Maps the chosen position in the printer list to printer numbers "1" to "9"; later positions
	 * print nothing.
	 */
	class DailogLouceng implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			new AlertDialog.Builder(context);
			// Position 0 is printer "1", so the number is always the position plus one.
			switch (which) {
			case 0:
				new DuiZang("1").execute();
				break;
			case 1:
				new DuiZang("2").execute();
				break;
			case 2:
				new DuiZang("3").execute();
				break;
			case 3:
				new DuiZang("4").execute();
				break;
			case 4:
				new DuiZang("5").execute();
				break;
			case 5:
				new DuiZang("6").execute();
				break;
			case 6:
				new DuiZang("7").execute();
				break;
			case 7:
				new DuiZang("8").execute();
				break;
			case 8:
				new DuiZang("9").execute();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Sends the current order to a printer as a check through the print service.
	 */
	class DuiZang extends AsyncTask<String, String, String> {
		String WEB_SERVICE_Print = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/PrintService.asmx";
		Object op;
		/**
		 * Printer number sent with the request, "1" to "9".
		 */
		public String PrinterNum = "";

		public DuiZang(String num) {
			this.PrinterNum = num;
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				JSONArray fdata = localOrder.getJsonOrderItems(deskId);
				JSONArray jdDish = new JSONArray();
				for (int i = 0; i < fdata.length(); i++) {
					JSONObject mydish = fdata.getJSONObject(i);
					// Every line gets a main row, and lines with a cooking method get a second
					// surcharge row right after it.
					jdDish.put(CreateDaYiStr(mydish));
					if (!mydish.getString("zuofaname").equals("")) {// 如果有做法按照规则生成
						jdDish.put(CreateZFDaYiStr(mydish));
					}
				}
				// The JSON text is wrapped as "{items:[...]}" with an unquoted key.
				String sjson = "{" + "items:" + jdDish.toString() + "}";

				// The check's JSON and the printer number are the only parameters.
				op = WebServiceTool.callWebservice(WEB_SERVICE_Print, "PrintDuiZhangDanNew", new String[] { "sjson", "printer" }, sjson, PrinterNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			pDialog = CreatDialog.createLoadingDialog(
					context, "正在打印········");
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			CommonTool.showtoast(context, "打印完成");
		}
	}

	/**
	 * Sends the order to one table or a comma list of tables opened by MulDeskKaiTai. It stays on
	 * this screen after a successful send and reloads the list.
	 */
	class Submit1 extends AsyncTask<Integer, String, Info> {
		String slh;
		String DeskName, DeskID;
		public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
		String sjson;
		JSONObject result1;
		boolean ismuldesk;
		Object op;

		/**
		 * The last argument is not stored, so ismuldesk keeps its default false.
		 */
		public Submit1(String slh, String deskid, String name, boolean duodesk) {
			this.slh = slh;
			this.DeskID = deskid;
			this.DeskName = name;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					context, "正在送单·········");
			pDialog.show();
			pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.INVISIBLE);
		}

		@Override
		protected Info doInBackground(Integer... params) {
			Info info = new Info();
			try {
				// 获取当前流水号的key
				String key, guid = slh;
				// The serial number is stored under "<DeskID>save", where DeskID may be a comma
				// list, before sending.
				key = DeskID + "save";// 当前流水号保存的健
				// 保存当前订单信息
				localOrder.prefs.edit().putString(key, slh).commit();
				// 取出菜品数据
				JSONObject Adata_songdan = new JSONObject();
				Adata_songdan = localOrder.getJsonOrder(deskId);
				// DeskID is sent as given, so several tables travel in one order.
				Adata_songdan.put("deskId", this.DeskID);
				sjson = Adata_songdan.toString();
				// Logs the merge flag and the table IDs before sending.
				MyLogger.showLogWithLineNum(2, "是否并台" + isbingtai + "并台ID" + DeskID);
				try {
					/*
					 * 送单
					 */
					if (isbingtai) {
						// isbingtai decides the ismerge flag: 1 when the merge box was ticked at
						// confirm time, 0 otherwise.
						op = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "songDanForPadMP", new String[] { "CP_ID", "MD_ID", "sjson", "operatorID", "lsh", "ifprint", "ismerge" },

						Constants.BIZ_CAIPU_ID, Constants.MD_ID, sjson, SharedData.operatorId, guid, 1, 1);
					} else {
						op = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "songDanForPadMP", new String[] { "CP_ID", "MD_ID", "sjson", "operatorID", "lsh", "ifprint", "ismerge" },

						Constants.BIZ_CAIPU_ID, Constants.MD_ID, sjson, SharedData.operatorId, guid, 1, 0);
					}
					result1 = new JSONObject(op.toString());
					info.setBody("");
				} catch (Exception ex) {
					info.setBody("异常");
				}
			} catch (Exception ex) {
				info.setBody("异常");
			}
			return info;
		}

		@Override
		protected void onPostExecute(Info result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// 返回的数据
			if (result1 == null || result.getBody().equals("异常")) {
				RefershWifi();
				// 判断是不是wifi异常？
				if (!CommonTool.isWifiOK(context)) {
					CommonTool.showtoast(context, "wifi连接异常");
					if (customDialog != null && customDialog.isShowing()) {
						customDialog.dismiss();
					}
					return;
				}
				String content = "送单失败，请去网络环境较好的地方重新送单流水号" + slh;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("送单信息");
				builder.setMessage(content);
				builder.setPositiveButton("重新送单", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The retry reuses the same serial number and tables.
						new Submit1(slh, DeskID, DeskName, ismuldesk).execute(TiHuan);
					}
				});
				builder.setNegativeButton("取消，等会再送", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				builder.setCancelable(false);
				customDialog = builder.create();
				customDialog.show();
			} else {
				try {
					String str = "";
					String key = DeskID + "save";
					JSONObject obj = result1;
					// On success the working order, "taocandish" and the saved serial are cleared
					// and the saved row is deleted.
					if (obj.getBoolean("success")) {
						TiHuan = 0;
						CommonTool.showtoast(context, "点菜送单成功");
						localOrder.prefs.edit().remove(deskId).commit();
						localOrder.prefs.edit().remove("taocandish").commit();
						localOrder.prefs.edit().remove(key).commit();

						btnFinish.setEnabled(true);
						usedatabase.deleteSaveDish(Save_ID);
						// The list is reloaded instead of opening another screen, so it now shows
						// the emptied order.
						init();
					} else {
						if (!obj.isNull("error")) {
							str += ":" + obj.getString("error");
						}
						localOrder.prefs.edit().remove(key).commit();
						sdlg.showInfoDialog("点菜送单失败" + str);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true when any selected ID is in YdList. An empty selection also returns true,
	 * because containsAll of an empty list is true.
	 */
	boolean isHasYuDing(List<String> mulselect) {// true是包含预定桌台
		boolean isHasYudding = false;
		try {
			// When every selected table is reserved, the scan below is not needed.
			if (YdList.containsAll(mulselect)) {
				isHasYudding = true;
			} else {
				// Returns at the first reserved table.
				for (int i = 0; i < mulselect.size(); i++) {
					String ids = mulselect.get(i);
					if (YdList.contains(ids)) {
						isHasYudding = true;
						return isHasYudding;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isHasYudding;
	}

	/*
	 * 获取已经预定的桌台
	 */
	class LoadYdZtList extends AsyncTask<String, String, String> {

		/**
		 * Fills YdList from the reservation state service and then opens the table chooser.
		 */
		private Object op;

		@Override
		protected String doInBackground(String... params) {
			try {
				// Sends the store id and SharedData.testcb.
				op = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "GetYDStateByZTID",
						new String[] { "md_id", "cb_id" },
						Constants.MD_ID, SharedData.testcb);
				if (op != null) {
					// YdList is replaced only when the service answered; otherwise the old list
					// stays.
					YdList.clear();
					String jsonString = op.toString();
					JSONObject obj = new JSONObject(jsonString);
					JSONArray subobj = obj.getJSONArray("table");
					for (int i = 0; i < subobj.length(); i++) {
						JSONObject dd = subobj.getJSONObject(i);
						YdList.add(dd.getString("YDZT_ID"));
					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// The chooser opens even when the call failed.
			ToastZtDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					context, "获取桌台预定信息····");
			pDialog.show();
		}
	}

	/**
	 * Reloads every table's state before the table chooser opens, and refreshes YdList from it.
	 */
	class Refersh extends AsyncTask<String, String, String> {
		Object Ztinfo;

		@Override
		protected String doInBackground(String... params) {
			try {
				// The server's current time is sent with the table query, so the reservation
				// states are read for that moment.
				String time = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetServerTime", new String[] {}, "").toString();

				// Tables are read with the filter values in the listed order and sorted by their
				// ZT_No as numbers on the server.
				Ztinfo = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "ListZTInfoJsonAll", new String[] {
						"canbie_id", "eat_time", "md_id", "tm_id", "phone", "username", "zt_name", "yd_status", "renshu", "zt_status", "order" },
						SharedData.testcb, time, Constants.MD_ID, "", "", "", "", 1, -1, 1, " order by  Convert(int,view_ztinfo.ZT_No) ");
				if (Ztinfo != null) {
					JSONArray zt = new JSONArray(Ztinfo.toString());
					SharedData.Allzt = null;
					// The cache is replaced by the new array sorted on "DisplayID".
					SharedData.Allzt = RemoteTool.sortJsonArrayByDate(zt, "DisplayID");
					YdList.clear();
					// A table counts as reserved when its YD_Guid is not empty.
					for (int i = 0; i < SharedData.Allzt.length(); i++) {
						JSONObject obj = SharedData.Allzt.getJSONObject(i);
						String zt_id = obj.getString("ZT_ID");
						if (!Utils.isEmpty(obj.getString("YD_Guid"))) {
							YdList.add(zt_id);// 保存已预定的桌台号
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Without table data the chooser is not opened.
			if (Ztinfo == null) {
				CommonTool.showtoast(context, "获取桌台信息失败");
				return;
			}
			ToastZtDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					context, "加载桌台数据中······");
			pDialog.show();
		}
	}

}
