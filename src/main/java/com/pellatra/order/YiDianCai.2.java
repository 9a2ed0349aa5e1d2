package com.pellatra.order;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.pellatra.R;
import com.pellatra.adapters.ItemBtnAdapter;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.dialog.OrderRemarkDialog;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Order;
import com.pellatra.entity.PreThridCouponInfo;
import com.pellatra.entity.PreThridCouponInfo_Table;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.DianCaiGongNengModel;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.ClickProxy;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.raizlabs.android.dbflow.sql.language.Delete;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing the dishes ordered for one desk, with function buttons for sending, printing,
 * combos, remarks and whole-table requests.
 */
public class YiDianCai extends BaseActivity implements
		View.OnClickListener, RequestFlagListener {

	public static double SondanMoney;
	public static int SongdanNum;
	public static double WsongdanMoney;

	String Order_ZtId;
	String TmId;
	String deskName;
	int deskStatus;
	String deskpeople;
	String yd_id;
	private String ydc;
	public String deskId = "";
	private String orderId = "";
	LocalOrder localOrder;

	UseDatabase usedatabase;
	TextView txtJiesuan;
	private ItemBtnAdapter itemBtnAdapter;

	Button btn_line;
	SlidingMenu slideMenu;

	ImageView clear;
	Button btnFinish;
	Dialog dialog;
	ListView lvOrdered;
	TextView title, txtSongdandayin;
	SimpleDialog sdlg;
	
	Button editdelete;
	ImageView beizhuBtn;
	private Button sdnoprint;

	private List<String> DaYin = new ArrayList<>();
	TextView btnExpandMore;
	ImageView btn_back, btn_more;
	ImageView menubtn;

	private ImageView imagebing;
	LinearLayout llFunctionButtons;

	Button btnChucai;
	Button lstaocan;
	private MyBroadcastReceiver myBroadcastReceiver;

	ArrayList<ChuCaiFangShi> clist = new ArrayList<>();
	ArrayList<String> ccfsname = new ArrayList<>();
	ArrayList<String> ccfsid = new ArrayList<>();
	private boolean isusebluetooth = false;
	private boolean isAddDish = false;
	private List<DianCaiGongNengModel> btnNameList = new ArrayList<>();
	private String orderDesc = "";


	/**
	 * Reloads the ordered list without the extra flag whenever an update_yidian_cai broadcast
	 * arrives. It is registered near the end of onCreate.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("update_yidian_cai")) {
				updateOrderListView(false);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caidan);
		WebServiceTool.init();
		context = YiDianCai.this;

		localOrder = new LocalOrder(YiDianCai.this);
		EventBus.getDefault().register(this);
		usedatabase = new UseDatabase(context);

		// The static send totals are shared by every instance and are reset on each create, so
		// they describe only the desk opened last.
		Order_ZtId = null;
		YiDianCai.SongdanNum = 0;
		YiDianCai.SondanMoney = 0;
		YiDianCai.WsongdanMoney = 0;
		orderDesc="";
		title = (TextView) findViewById(R.id.title);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		clear = (ImageView) findViewById(R.id.dishnumclear);
		btn_leibietongji = (TextView) findViewById(R.id.tongjileixing_btn);
		btn_more = (ImageView) findViewById(R.id.more_btn);

		sdlg = new SimpleDialog(context);


		// Clearing the sent-dish cache makes Bluetooth printing ask for a refresh until the list
		// is loaded again for this desk.
		SharedData.sddish = null;

		gridLayout = (GridLayout) findViewById(R.id.gl_caidan);
		recyclerView = (RecyclerView) findViewById(R.id.rl_caidan);

		txtSongdandayin = (TextView) findViewById(R.id.txtSongdandayin);
		txtJiesuan = (TextView) findViewById(R.id.txtJiesuan);
		txtJiesuan = (TextView) findViewById(R.id.txtJiesuan);
		btnNameList = new ArrayList<>();
		List<DianCaiGongNengModel> spList = SharedPreferencesUtil.getListData("DianCaiGongNeng", DianCaiGongNengModel.class);
		Boolean isSendJieSuan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false));
		if (spList.isEmpty()) {
			Log.v("zzzzzz", "spList.isEmpty");
			String[] btnArray = context.getResources()
					.getStringArray(R.array.dcgnset_array);
			for (int i = 0; i < btnArray.length; i++) {
				Log.w("addList:", btnArray[i]);
				// 送单打印 and 结算 never become grid buttons. They only reveal their fixed text views.
				if (btnArray[i].equals("送单打印")) {
					txtSongdandayin.setVisibility(View.VISIBLE);
				} else if (btnArray[i].equals("结算")) {
					txtJiesuan.setVisibility(View.VISIBLE);
				} else {

					DianCaiGongNengModel model = new DianCaiGongNengModel();
					model.setCheck(true);
					model.setName(btnArray[i]);
					// In send-and-settle mode the 联台送单 button is left out, matching the hidden llA
					// area set later.
					if (!isSendJieSuan || !btnArray[i].equals("联台送单")) {
						btnNameList.add(model);
					}
				}
			}
		} else {
			for (int i = 0; i < spList.size(); i++) {
				if (spList.get(i).name.equals("送单打印")) {
					txtSongdandayin.setVisibility(View.VISIBLE);
				} else if (spList.get(i).name.equals("结算")) {
					txtJiesuan.setVisibility(View.VISIBLE);
				} else {
					DianCaiGongNengModel model = new DianCaiGongNengModel();
					model.setCheck(spList.get(i).isCheck);
					String displayName = spList.get(i).name;
					// Only the saved-list path renames 整桌要求 to 出菜方式 and drops 会员. The default
					// array path below keeps every name as it is.
					if ("整桌要求".equals(displayName)) {
						displayName = "出菜方式";
					}
					if ("会员".equals(displayName)) {
						continue;
					}
					model.setName(displayName);
					if (!isSendJieSuan || !spList.get(i).name.equals("联台送单")) {
						// Saved entries are added only when checked. Defaults from the resource
						// array are always added as checked.
						if (model.isCheck) {
							btnNameList.add(model);
						}
					}


				}
			}
		}


		// Up to 5 function buttons use 2 columns and 6 or more use 3. With 6 buttons that gives 2
		// rows of 3.
		if (btnNameList.size() <= 5) {
			layoutManager = new GridLayoutManager(this, 2);
		} else {
			layoutManager = new GridLayoutManager(this, 3);
		}

		recyclerView.setLayoutManager(layoutManager);
		itemBtnAdapter = new ItemBtnAdapter(btnNameList);
		recyclerView.setAdapter(itemBtnAdapter);

		menubtn = (ImageView) findViewById(R.id.menubtn);
		this.beizhuBtn = (ImageView) findViewById(R.id.remarkbtn);
		beizhuBtn.setVisibility(View.GONE);
		kwyaoqiu = (Button) findViewById(R.id.btn_kouwei);
		hyinfo = (TextView) findViewById(R.id.Hy_name);
		btn_print = (Button) findViewById(R.id.btn_print);
		btn_huantai = (Button) findViewById(R.id.btn_huantai);
		btn_jiesuan = (Button) findViewById(R.id.btn_jiesuan);
		btn_huiyuan = (ImageView) findViewById(R.id.btn_huiyuan);
		btn_line = (Button) findViewById(R.id.btn_line);
		lstaocan = (Button) findViewById(R.id.btn_linshitaocan);
		lstaocan.setVisibility(View.VISIBLE);
		txtSearchKey = (EditText) findViewById(R.id.txtSearchKey1);
		invisable = (TextView) findViewById(R.id.invisable);
		sdnoprint = (Button) findViewById(R.id.btn_noprint);
		imagebing = (ImageView) findViewById(R.id.bing);
		layoutHeader = (RelativeLayout) findViewById(R.id.layoutHeader);


		btnFinish = (Button) findViewById(R.id.btn_send);
		txtSongdandayin = (TextView) findViewById(R.id.txtSongdandayin);
		btnChucai = (Button) findViewById(R.id.btn_chucai);
		lvOrdered = (ListView) findViewById(R.id.listViewOrdered);
		editdelete = (Button) findViewById(R.id.delete);
		btn_blue_print = (Button) findViewById(R.id.btn_blueprint);
		linerEdittext = (LinearLayout) findViewById(R.id.lineredittext);
		llA = (LinearLayout) findViewById(R.id.ll_a);
		llFunctionButtons = (LinearLayout) findViewById(R.id.ll_function_buttons);

		// 展开更多按钮
		btnExpandMore = (TextView) findViewById(R.id.btn_expand_more);

		// Bluetooth mode is off unless the global bluetooth setting reads "yes".
		isusebluetooth = false;

		btn_jiesuan.setOnClickListener(this);
		btn_huantai.setOnClickListener(this);
		btn_huiyuan.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		// 设置"更多"按钮点击事件
		btnExpandMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleExpandMore();
			}
		});
		updateMemberButtonState();

		isAddDish = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isAddDish", false));
		boolean sendJieSuan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false));
		// In send-and-settle mode the linked-send area is hidden.
		llA.setVisibility(sendJieSuan ? View.GONE : View.VISIBLE); //设置联台送单的地方
		// Bluetooth scanner mode shows the search box and focuses it so scanned codes go straight
		// in.
		if (AndroidUtils.getGlobalSetting(context, "bluetooth", "").equals(
				"yes")) {
			linerEdittext.setVisibility(View.VISIBLE);
			txtSearchKey.requestFocus();
			isusebluetooth = true;
		}
		// The extras must contain deskid, deskName, deskpeople and deskStatus, and deskStatus must
		// be an Integer or the cast fails.
		deskId = (String) getIntent().getExtras().get("deskid");
		yd_id = (String) getIntent().getExtras().get("yd_id");
		deskStatus = (Integer) getIntent().getExtras()
				.get("deskStatus");
		deskName = (String) getIntent().getExtras().get("deskName");
		deskpeople = (String) getIntent().getExtras()
				.get("deskpeople");
		TmId = (String) getIntent().getExtras().get("tmlc");
		ydc = (String) getIntent().getExtras().getString("erweima");
		// The bing icon is shown only when MereID is set. A non-empty yd_id switches it to the ybg
		// image.
		if (!Utils.isEmpty(MenuTabActivity.MereID)) {
			if (Utils.isEmpty(yd_id)) {
				imagebing.setVisibility(View.VISIBLE);
			} else {
				imagebing.setVisibility(View.VISIBLE);
				imagebing.setImageResource(R.drawable.ybg);

			}
		}
		title.setText(deskName + "(" + deskpeople + ")");
		inittitleWindow();

		initListener();


		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The header popup opens only when MereID is set or desks are multi-selected.
					if (!Utils.isEmpty(MenuTabActivity.MereID)
							|| (MulSelectZtID.size() != 0)) {
						int[] location = new int[2];
						layoutHeader.getLocationOnScreen(location);
						int x = location[0]; // 取得layout的x坐标
						int y = location[1]; // 取得layout的y坐标

						showPop(layoutHeader,
								x, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ErrorLog.writeLog("title", e);
				}

			}
		});
		btn_blue_print.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// 有未送单的菜品时需先完成送单
					JSONArray itemArray = localOrder.getJsonOrderItems(deskId);
					// Bluetooth printing covers sent dishes only. Any local unsent dish blocks it.
					if (itemArray.length() > 0) {
						AndroidUtils.MyLogo(YiDianCai.this, "请先完成送单");
						return;
					} else {
						if (SharedData.sddish != null
								&& SharedData.sddish.length() > 0) {
							BlueToothPrint.getInstance(YiDianCai.this)
									.initData(SharedData.sddish);

						} else {
							AndroidUtils.MyLogo(YiDianCai.this, "请先刷新已送单菜品");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ErrorLog.writeLog("btn_blue_print", e);
				}
			}
		});
		menubtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					RefershWifi();
					updateOrderListView(false);
				} catch (Exception e) {
					e.printStackTrace();
					ErrorLog.writeLog("menubtn", e);
				}

			}
		});
		beizhuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final OrderRemarkDialog dialog = new OrderRemarkDialog(YiDianCai.this);
				Boolean isUseOrderDesc = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(YiDianCai.this, "isUseOrderDesc", false));
				if(isUseOrderDesc){
					dialog.setTvTitle("账单备注");
				}else {
					dialog.setTvTitle("整单备注");
				}
				dialog.setSureListener(new OrderRemarkDialog.SureListener() {
					@Override
					public void onsure(String msg) {
						JSONArray sddish = SharedData.sddish;
						JSONArray start_Zt = SharedData.start_Zt;
						List<Order> orderkaitai = SharedData.orderkaitai;
						MyHttpUtil myHttpUtil = new MyHttpUtil(context);
						myHttpUtil.getJsZhuoTaiInfo(deskId, new RequestFlagListener() {
							@Override
							public void backResult(String result, int tag) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {

											JSONObject sRoot = new JSONObject(result);
											JSONObject jsonObject = sRoot.getJSONObject("orderZhuoTai");
											String UID = jsonObject.getString("UID");
											String OrderID = jsonObject.getString("OrderID");
											// Remarks need an opened table, because they are
											// stored against its UID or its OrderID.
											if (TextUtils.isEmpty(UID)) {
												Toast.makeText(context, "当前桌台并未开台，请先开台，建议开启先开台模式使用此功能！", Toast.LENGTH_SHORT).show();
												return;
											}
											Boolean isUseOrderDesc = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(YiDianCai.this, "isUseOrderDesc", false));
											// The isUseOrderDesc setting chooses an order-level
											// remark (OrderID) over a table-level remark (UID).
											// The title set on the dialog follows the same
											// setting.
											if(isUseOrderDesc){
												new MyHttpUtil(YiDianCai.this).SetOrderDesc(OrderID, msg, new MyHttpUtil.NotifySetOrderDescListener() {
													@Override
													public void notify(String error) {
														YiDianCai.this.orderDesc=msg;
														Toast.makeText(context, "账单备注成功", Toast.LENGTH_SHORT).show();
														Log.v("zzzzzz", "账单备注成功！" + error);
													}
												});
											}else{
												new MyHttpUtil(YiDianCai.this).SetZhuoTaiDesc(UID, msg, new MyHttpUtil.NotifySetOrderDescListener() {
													@Override
													public void notify(String error) {
														YiDianCai.this.orderDesc=msg;
														Toast.makeText(context, "整桌备注成功", Toast.LENGTH_SHORT).show();
														Log.v("zzzzzz", "整桌备注成功！" + error);
													}
												});
											}

										} catch (Exception e) {
											Log.v("zzzzzz", "获取桌台信息失败" + e.toString());
										}
										Log.v("zzzzzz", "桌台数据=" + result);
									}
								});

							}
						});
					}
				});
				dialog.setCanceledOnTouchOutside(false);
				dialog.showDialog();
			}
		});
		btn_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (slideMenu != null) {
					slideMenu.showSecondaryMenu();
				}
			}
		});
		btn_leibietongji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (slideMenu != null) {
					slideMenu.showMenu();
				}
			}
		});
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					sdlg.showConfirmDialog("确定清空所有未送单的菜吗？", new String[0],
							new SimpleDialog.DialogCallback() {

								@Override
								public void onPositive(Object selectedItem) {

									// 清空时保留使用了前置券的菜品
									try {
										JSONArray localOrderItems = localOrder.getJsonOrderItems(deskId);
										JSONArray itemsArray = new JSONArray();
										// 遍历并筛选符合条件的元素
										for (int i = 0; i < localOrderItems.length(); i++) {
											JSONObject item = localOrderItems.getJSONObject(i);

											// 过滤符合条件的对象
											if (item.has("IsPrecoupon") &&
												"yes".equals(item.optString("IsPrecoupon")) &&
												item.has("Memo7") &&
												!TextUtils.isEmpty(item.optString("Memo7"))) {

												// 将符合条件的元素添加到结果数组中
												itemsArray.put(item);
											}
										}

										JSONObject resultJson = new JSONObject();
										resultJson.put("items", itemsArray);
										// The filtered list replaces this desk's whole saved
										// order, so only dishes tied to a pre-verified coupon
										// (IsPrecoupon "yes" with a non-empty Memo7) survive the
										// clear. If anything fails while filtering, the desk's
										// entry is removed entirely instead.
										localOrder.prefs.edit().putString(deskId, resultJson.toString()).commit();

										if (itemsArray.length() != 0) {
											ToastUtils.show("前置验券关联菜品无法清空");
										}
									} catch (Exception exception) {
										localOrder.prefs.edit().remove(deskId).commit();
									}

									// 删除套餐信息
									localOrder.prefs.edit()
											.remove("taocandish").commit();
									lstaocan.setText("生成套餐");
									OdViewAdapter.MulSelectID.clear();
									init();

									if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "preCouponIsShowSongDan", false))) {
										MyHttpUtil myHttpUtil = new MyHttpUtil(context);
										myHttpUtil.getZhuoTaiInfoByDeskId(deskId, new RequestListener() {
											@Override
											public void backResult(String result) {
												// The value returned for this desk is used as the
												// order ID. Every cached pre-coupon row for that
												// order is deleted, but only when
												// preCouponIsShowSongDan is on.
												new Delete().from(PreThridCouponInfo.class)
														.where(PreThridCouponInfo_Table.orderId.eq(result))
														.execute();
											}
										});
									}
								}
							});

				} catch (Exception e) {
					e.printStackTrace();
					ErrorLog.writeLog("clear", e);
				}
			}

		});

		lstaocan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The button label doubles as state: 生成套餐 means no combo has been made yet.
					// Clearing the order resets it to that label.
					if (lstaocan.getText().toString().equals("生成套餐")) {
						JSONArray jsonArray = new JSONArray();
						try {
							jsonArray = new JSONArray(localOrder
									.getJsonOrderItems(deskId).toString());
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject childJSONObject = (JSONObject) jsonArray
										.get(i);
								// A combo cannot be built from items that are already combos or
								// that carry side dishes (ifadddish 1). The first such item stops
								// the check.
								if (childJSONObject.has("isTaoCan") && childJSONObject.getBoolean("isTaoCan")) {
									showInfoDialog("菜品中有套餐存在，不允许合并套餐");
									return;
								} else if (childJSONObject.has("ifadddish") && childJSONObject.getInt("ifadddish") == 1) {
									showInfoDialog("菜品中有配菜存在，暂时不允许合并套餐");
									return;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (localOrder.getJsonOrderItems(deskId).length() == 0) {
							showInfoDialog("没有已点菜品不能生成套餐 ");
						} else {
							ToastCreatTaoCan("确定合成套餐吗（毛利率会变化）？");
						}
					} else {
						ToastCreatTaoCan("确定取消套餐吗？");
					}

				} catch (Exception e) {
					e.printStackTrace();
					ErrorLog.writeLog("lstaocan", e);
				}
			}

		});
		btnChucai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 出菜
				try {
					// The lists are rebuilt on every click so entries never accumulate. ccfsid and
					// ccfsname stay parallel by index.
					clist = new ArrayList<ChuCaiFangShi>();
					ccfsname = new ArrayList<String>();
					ccfsid = new ArrayList<String>();
					for (int i = 0; i < SharedData.cafs.size(); i++) {

						ChuCaiFangShi childJSONObject = (ChuCaiFangShi) SharedData.cafs
								.get(i);
						// Only serving modes whose name contains 整 (whole table) are offered.
						if (childJSONObject.ChuCaiFangShi_Name.contains("整")) {
							ccfsid.add(childJSONObject.ChuCaiFangShi_ID);
							ccfsname.add(childJSONObject.ChuCaiFangShi_Name);
						}

					}
					// Two cancel entries with empty IDs are always appended last, so the list has
					// at least two entries even when no modes match.
					ccfsid.add("");
					ccfsname.add("取消整桌出菜方式");

					ccfsid.add("");
					ccfsname.add("取消整桌口味要求");

					// 弹出整桌要求选择框
					showWholeTableRequestDialog();

				} catch (Exception e) {
					e.printStackTrace();
					ErrorLog.writeLog("btnChucai", e);
				}
			}

		});
		kwyaoqiu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					ToastKwYaoqiu();
				} catch (Exception e) {
					e.printStackTrace();
					ErrorLog.writeLog("kwyaoqiu", e);
				}
			}
		});
		btn_line.setOnClickListener(new ClickProxy(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Linked-table info is loaded before sending with the linked flag.
				getLocalLineInfo();
				songDan(true);

			}
		}));

		btnFinish.setOnClickListener(new ClickProxy(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				songDan(false);
			}
		}));
		// 送单打印
		txtSongdandayin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				songDan(false);
			}
		});
		txtJiesuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 结算
				try {
					// Settlement needs the operator's settlement permission.
					if (Share.isSettlement == true){
						addTipsDialog();
					} else {
						CommonTool.showtoast(context, "没有结算权限");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ErrorLog.writeLog("btn_jiesuan", e);
				}
			}
		});
		btn_print.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打印
				try {
					// First-order and multi-select placeholder desks have no bill to print.
					if (deskId.equals(Constants.FirstDcID) || deskId.equals(Constants.MulSelDeskID)) {
						CommonTool.showtoast(context, "先点菜桌台无法打印账单");
						return;
					}
					// Only status 3 counts as an opened desk for bill printing.
					if (deskStatus == 3) {
						PrintTool.getInstance(context).selectPrint(deskId);
					} else {
						CommonTool.showtoast(context, "未开台桌台不能打印账单");
					}

				} catch (Exception e) {
					e.printStackTrace();
					ErrorLog.writeLog("btnFinish:", e);
				}
			}
		});
		// The existing order is loaded on entry only for status 2 or when opened with erweima
		// "ydc". Other desks start from the local list.
		if (deskStatus == 2) {
			updateOrderListView(false);
		} else if (ydc.equals("ydc")) {
			updateOrderListView(false);
		}
		// Bill print choices: customer copy and reconciliation statement.
		DaYin = new ArrayList<String>();
		DaYin.add("客用单");
		DaYin.add("对账单");

		initSlidingMenu();

		MyLogger.DEBUG = false;
		editdelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtSearchKey.setText("");
				setEditfoucs();
			}
		});
		// 条码
		txtSearchKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// 搜索码 搜索品名
					if (txtSearchKey.getText().toString().equals("")) {
						return;
					}
					String toSeachString = "";
					toSeachString = txtSearchKey.getText().toString();
					if (!toSeachString.equals("")) {
						// A scanned value is matched as a dish code first and only then as a dish
						// name. One scan adds one unit at the dish's sale price.
						Dish curDish = SharedData.getDishByCode(toSeachString);
						if (curDish == null) {
							curDish = SharedData.getDish(toSeachString);
						}
						if (curDish != null) {
							JSONObject dish = MenuViewAdapter.createLocalOrderItem1(
									SharedData.operatorId, curDish,
									curDish.Dish_SalePrice,
									curDish.Dish_Name, "", "", 1.0,
									0.0F, 0.0, "", "",
									"", false, 0.0,
									"", "",
									true,
									curDish.JD_NAME,
									CommonTool.NewGuid(), "",
									0, "", 0.0, "", ""
							);
							boolean sucessfull = localOrder.addJsonOrderItem(
									deskId, dish);
							// The box is cleared only when the add succeeds, so a failed scan
							// stays visible.
							if (sucessfull) {
								txtSearchKey.setText("");
								init();
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					ErrorLog.writeLog("btnFinish:", e);
				}

			}
		});

		// 注册广播
		myBroadcastReceiver = new MyBroadcastReceiver();
		registerReceiver(myBroadcastReceiver,
				new IntentFilter("update_yidian_cai"));

		// With isYdDish on, the refresh button is clicked at once, which syncs and reloads the
		// list on entry.
		if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isYdDish", false))) {
			menubtn.performClick();
		}

		MyHttpUtil myHttpUtil = new MyHttpUtil(this);
		myHttpUtil.banCiIfJieBan();


		// 桌台已开台时才显示备注按钮
		MyHttpUtil myHttpUtil1 = new MyHttpUtil(context);
		// The remark button stays hidden, as set above, unless this desk already has an opened
		// table record (non-empty UID). A failed or unparsable reply also leaves it hidden.
		myHttpUtil1.getJsZhuoTaiInfo(deskId, new RequestFlagListener() {
			@Override
			public void backResult(String result, int tag) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject sRoot = new JSONObject(result);
							JSONObject jsonObject = sRoot.getJSONObject("orderZhuoTai");
							String UID = jsonObject.getString("UID");
							if (TextUtils.isEmpty(UID)) {
								beizhuBtn.setVisibility(View.GONE);
							} else {
								beizhuBtn.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							Log.v("zzzzzz", "获取桌台信息失败" + e.toString());
						}
						Log.v("zzzzzz", "桌台数据=" + result);
					}
				});

			}
		});
	}

	private List<String> MulSelectZtID = new ArrayList<String>();
	LinearLayout llA;
	// 换台
	Button btn_huantai;
	// 结算
	Button btn_jiesuan;
	// 蓝牙打印
	Button btn_blue_print;
	// 会员
	ImageView btn_huiyuan;
	// 打印账单
	Button btn_print;
	// 口味要求
	Button kwyaoqiu;
	// 会员信息
	TextView hyinfo;
	private LinearLayout linerEdittext;
	TextView btn_leibietongji;
	EditText txtSearchKey;
	private TextView invisable;
	private GridLayout gridLayout;
	private RecyclerView recyclerView;
	private GridLayoutManager layoutManager;
	private RelativeLayout layoutHeader;


}
