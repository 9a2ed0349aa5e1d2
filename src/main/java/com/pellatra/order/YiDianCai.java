package com.pellatra.order;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.pellatra.R;
import com.pellatra.act.HuanTaiActivity;
import com.pellatra.adapters.ItemBtnAdapter;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Callback.CallbackAdapter;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.base.BaseApplication;
import com.pellatra.couponverify.AutoChooseCouponVerifyDialog;
import com.pellatra.dialog.ChoosePayDialog;
import com.pellatra.dialog.MemberDialog;
import com.pellatra.dialog.OrderRemarkDialog;
import com.pellatra.dialog.QiCuiDialog;
import com.pellatra.dialog.RelateListMemberDialog;
import com.pellatra.dialog.RelateMemberDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.CaiWuType;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.Desk;
import com.pellatra.entity.Dish;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.Order;
import com.pellatra.entity.PreThridCouponInfo;
import com.pellatra.entity.PreThridCouponInfo_Table;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.entity.YuDingDish;
import com.pellatra.entity.YuDingPackageDetail;
import com.pellatra.entity.ZheKou;
import com.pellatra.events.CommentEvent;
import com.pellatra.events.HuaDanEvent;
import com.pellatra.events.JieSuanEvent;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.jiesuan.JieSuanOrderActivity;
import com.pellatra.jiesuan.PayLoadingDialog;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.Chain;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.ErrorLog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.DianCaiGongNengModel;
import com.pellatra.model.JieSuanModel;
import com.pellatra.model.LocalLineModel;
import com.pellatra.model.LocalLineModel_Table;
import com.pellatra.model.MemberInfo;
import com.pellatra.model.MemberModel;
import com.pellatra.newentity.BaseZhuoTai;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.print.PrinterFactory;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyObserver;
import com.pellatra.sqlite.UseDatabase;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pellatra.utils.ClickProxy;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Descibe:主类,点菜
 * Screen listing the dishes ordered for one desk, with function buttons for sending, printing,
 * combos, remarks and whole-table requests. It handles linking a member card, settling the bill,
 * switching tables, and starting or hurrying dishes by category; applies or undoes a whole-table
 * flavour request, builds or splits a temporary set meal, and opens the desk picker. The text of
 * lstaocan also serves as the set-meal state. Its sliding right-menu actions go through
 * RightMenuClick, and each server call runs in an AsyncTask that shows its loading dialog through
 * the shared pDialog field.
 */
public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener {

    /**
     * Public so other screens can match on them. Keep the two values distinct, or a caller cannot
     * tell a print result from a plain one.
     */
    public static final int RESULTCODE = 666;
    public static final int RESULTCODE_PRINT = 667;
    boolean isExpanded = false;
    //广播
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Static, so the totals outlive this activity and are shared with any other screen that reads
     * them until back resets them.
     */
    //赠送金额
    /**
     * These three fields are static, so every instance of this screen shares one value, and the
     * value outlives any single instance. A write from one instance is seen by all.
     */
    public static double SondanMoney = 0;
    public static double WsongdanMoney = 0;
    //赠品份数
    public static int SongdanNum = 0;
    // 餐桌名称显示
    /**
     * 初始化布局控件  开始
     */
    TextView title;
    //预定id
    String yd_id;
    ImageView btn_back;
    ImageView menubtn;
    //侧滑栏
    //侧滑菜单栏
    SlidingMenu slideMenu;
    ListView lvOrdered;
    Button btnFinish;
    TextView txtJiesuan;
    TextView txtSongdandayin;
    TextView btnExpandMore;
    TextView cplx;
    LinearLayout llA;
    View view;
    TextView cuicai;
    TextView qicai;

	// 口味要求
    Button kwyaoqiu;
    Button editdelete;
    Button btnChucai;
	// 换台
    Button btn_huantai;
    TextView btn_leibietongji;
    Button btn_line;
	// 会员
    ImageView btn_huiyuan;
    ImageView clear;
    ImageView btn_more;
    EditText txtSearchKey;
    LinearLayout llFunctionButtons;
    // btn_print:
	// 打印账单
    Button lstaocan, btn_print, btn_jiesuan;
	// 蓝牙打印
    Button btn_blue_print;//蓝牙打印
    //备注菜品
    ImageView beizhuBtn;
	// 会员信息
    TextView hyinfo;

    TextView cwlx;
    // 桌台标识
    /**
     * 初始化布局控件  结束
     */

    /**
     * 变量初始化  开始
     */
    public String deskId = "";//桌台id
    //订单Id
    /**
     * Like deskId, this starts as an empty string, not null.
     */
    private String orderId = "";//订单id
    /**
     * Held as the text "0", not as a number.
     */
    public String OrderztInfo = "0";
    Use we = new Use();
    UseDatabase usedatabase;

    /**
     * Passed to Submit when a table is opened. It stays 0 unless it is set elsewhere.
     */
    /**
     * This is passed as the argument to every Submit1 execution.
     */
    /**
     * Starts at 0 and becomes 1 once a whole-table serving method has been applied. It is passed
     * to MulDeskSongdan.execute.
     */
    int TiHuan = 0;
    // 可选的就餐人数
    String nums[];
    public boolean isPreCouponAndNoAtonceSongDan = false;//券商品是否已经优惠并发送
    String deskName;
    String deskpeople;
    // 选择的人数
    int people;
    /**
     * This is set to 1 while a free desk is about to be opened and to 3 once an order goes to an
     * open desk.
     */
    //台桌状态
	/**
	 * Compared against 1, 2, 3 and 5 in the menu handlers; only status 3 may view member prices.
	 */
    int deskStatus = 0;// 桌台状态
    /**
     * 变量初始化  结束
     */

    /**
     * 列表、适配器、对象等初始化 开始
     */
    //用于搜索框
    EditText serchdesk;
    /**
     * 多选座台
     */
    private TextView selbingtaidesk;
    GridView tmlcgrildview;
    private PopupWindow mypopupWindow;
    private RecyclerView recyclerView;
    private LinearLayout linerEdittext;
    private Button sdnoprint;
    AlertDialog customDialog;
    LocalOrder localOrder;
    JSONArray jorderItems;
    SimpleDialog sdlg;
    Dialog dialog;
    /**
     * All tasks share this field. Each onPreExecute overwrites it, so a dismiss closes the most
     * recently created dialog.
     */
    /**
     * Shared by every task: each onPreExecute replaces it with a new loading dialog, and each
     * onPostExecute dismisses whichever one is current.
     */
    //等待对话框
    Dialog pDialog;
    OdViewAdapter adapter;

    GridView listdesk;
    ZuoTaiAdapter ztadapter;

    /**
     * These lists are created with the field, so they are empty, not null, before anything fills
     * them.
     */
    ArrayList<ChuCaiFangShi> clist = new ArrayList<ChuCaiFangShi>();
    ArrayList<String> ccfsname = new ArrayList<String>();
    ArrayList<String> ccfsid = new ArrayList<String>();
    ArrayList<String> KouweiName = new ArrayList<String>();
    ArrayList<String> KouweiId = new ArrayList<String>();
    PopupWindow qcpopupWindow;
    PopupWindow qctitleWindow;
    JSONArray ddarray = new JSONArray();
    /**
     * 列表、适配器、对象等初始化 结束
     */

    private List<String> DaYin = new ArrayList<>();

    private boolean isSongDan = true;//送单是否打印单据

    private boolean isusebluetooth = false;
    private double jiesuan_price = 0;//用于对外传递的结算金额
    private boolean isPaySucess;//是否支付成功
    /**
     * Set to true only after the user confirms "send first, then settle", right before btnFinish
     * is tapped in code. The finish handler can then tell a settle-driven send from a normal one.
     */
    private boolean isJieSuan;//是否结算
    private boolean isAddDish, isMember, isLine;

    //会员
    private MemberModel memberModel;

    private RelateMemberDialog relateMemberDialog;
    private RelateListMemberDialog relateListMemberDialog;
    //会员对话框
    private MemberDialog memberDialog;
    /*付款选择模式 Dialog*/
    private ChoosePayDialog choosePayDialog;
    private TipsDialog tipsDialog;
    private QiCuiDialog qiCuiDialog;
    private DrawerView draw1;
    /*非大班的类型（团购，挂账等）*/
    private JieSuanModel jieSuanModel;

    private RelativeLayout layoutHeader;

    private List<DianCaiGongNengModel> btnNameList = new ArrayList<>();
    private GridLayout gridLayout;
    //头部选择状态栏的座台名称
    private TextView nowselect;
    private String orderDesc = "";
    private MulZtSelectAdapter muladapter;
    private PopupWindow bingpopuWindow;
    String SelectLb = "";
    private String ydc;
    private ImageView imagebing;
    /**
     * This field is shared by both pickers and is replaced each time one opens.
     */
    private GridView zkgrild;
    private TextView bingtaidesk;
    private TextView invisable;
    private TextView titleselect;
    private GridLayoutManager layoutManager;
    private ItemBtnAdapter itemBtnAdapter;
    ZheKou zkmb;
    private List<TingMianLouCen> Atmlc = new ArrayList<>();
    String TmId;
    //订单的主台Id
    String Order_ZtId;
    private String allZhuoTaiid = "";
    private String ChangeId = "";
    private boolean isjiazuo = false;
    //已开台的zt_name集合
    //多选的本地主台名称
    private List<String> MulSelectZtName = new ArrayList<>();

    //已开台的ztid集合
    //多选的本地主台ID
    //存放台桌Id
	/**
	 * The three multi-desk lists are filled and cleared together, so their entries stay
	 * index-aligned.
	 */
    private List<String> MulSelectZtID = new ArrayList<String>();
    //已开台的tmlc_id集合
    //多选的本地单个台ID
    //存放台类别号
    private List<String> MulSelelctTmlcID = new ArrayList<>();
    /**
     * The same list object is handed to the category adapters, so toggling it changes what the
     * grid shows. Both back buttons set it to null, and each picker creates a new one when it
     * opens.
     */
    private List<String> MySelectID = new ArrayList<>();
    SelectDishAdapter dishadapter = null;
    KouweiAdapter mykwadapter = null;

	/**
	 * Reloads the ordered list without the extra flag whenever an update_yidian_cai broadcast
	 * arrives. It is registered near the end of onCreate.
	 */
    /**
     * Refreshes the order list without a full reload whenever an "update_yidian_cai" broadcast
     * arrives.
     */
    /**
     * Non-static inner class, so each receiver keeps a reference to the enclosing activity for as
     * long as it is registered.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "update_yidian_cai" action refreshes the order list; any other action is
            // ignored. The sender must use exactly this string, case included.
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
		ydc = getIntent().getExtras().getString("erweima");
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

						ChuCaiFangShi childJSONObject = SharedData.cafs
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

    /**
     * Toolbar items are matched by their display name, so renaming an item in its model breaks the
     * match silently; unknown names do nothing.
     */
    private void initListener() {
        itemBtnAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DianCaiGongNengModel model = (DianCaiGongNengModel) adapter.getItem(position);
                switch (model.getName()) {
                    case "整桌口味": {
                        NewToastYaoQiu();
                        break;
                    }
                    case "出菜方式": {
                        btnChucai.performClick();
                        break;
                    }
                    case "联台送单": {
                        btn_line.performClick();
                        break;
                    }
                    case "生成套餐": {
                        lstaocan.performClick();
                        break;
                    }
                    case "送单打印": {
                        btnFinish.performClick();
                        break;
                    }
                    // Changing desks is refused while the global "isSendJieSuan" (settle before
                    // sending) setting is on.
                    case "换台": {
                        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false))) {
                            Toast.makeText(context, "先结算后送单模式下不支持换台！", Toast.LENGTH_SHORT).show();
                        } else {
                            btn_huantai.performClick();
                        }
                        break;
                    }
                    case "结算": {
                        btn_jiesuan.performClick();
                        break;
                    }
                    case "打印账单": {
                        btn_print.performClick();
                        break;
                    }
                    case "会员": {
                        btn_huiyuan.performClick();
                        break;
                    }
                }
            }
        });
    }


    /**
     * isPrint false only prefixes the confirmation text and is kept in isSongDan; isdangci, or
     * settle-first mode, opens the desk and sends at once with no confirmation.
     */
    void songdanSelect(final boolean isPrint, final boolean isdangci) {
        String Print = "";
        if (!isPrint) {
            Print = "（送单不打印）";
        }
        if (!Boolean.parseBoolean(AndroidUtils.getGlobalSetting(YiDianCai.this, "isSendJieSuan", false))) {

            if (isdangci) {
                new KaiTaiByKongzuo(deskpeople, deskId, TmId, true).execute();
                // isSongDan is set right after the open-desk task is started, so any later step
                // that reads it sees this print choice.
                isSongDan = isPrint;
            } else {
                sdlg.showConfirmDialog(Print + (isLine ? "确定联台送单吗？" : "确定送单吗？"), new String[0], new SimpleDialog.DialogCallback() {
                    @Override
                    public void onPositive(Object tag) {
                        // The network and empty-package checks run only after the user confirms,
                        // so a failed check needs a new confirmation.
                        if (!CommonTool.isWifiOK(context)) {
                            CommonTool.showtoast(context, "网络连接不正常，请重试");
                            return;
                        }
                        if (!checkIsNullTaoCan()) {
                            return;
                        }
                        // A serial number saved under deskId + "save" is reused, so sending the
                        // same desk again keeps its earlier serial number; a new guid is made only
                        // when none is stored.
                        String guid = deskId + "save";
                        if (!localOrder.prefs.getString(guid, "").equals("")) {
                            CommonTool.showtoast(context, "历史流水号送单");
                            String xiaoguid = localOrder.prefs.getString(guid, "").toString();
                            new Submit(xiaoguid, isPrint).execute(TiHuan);
                        } else {
                            String getguid = SharedData.getguid();
                            new Submit(getguid, isPrint).execute(TiHuan);
                        }
                    }
                });
            }
        } else {
            new KaiTaiByKongzuo(deskpeople, deskId, TmId, true).execute();
            isSongDan = isPrint;
        }
    }

    /**
     * Returns false only when an item marked isTaoCan has an empty "items" array, and names that
     * package in a toast. Any exception while reading the order returns true, so sending goes on.
     */
    private boolean checkIsNullTaoCan() {
        try {
            JSONObject json = localOrder.getJsonOrder(deskId);
            Log.w("送单数据", "doInBackground: " + json.toString());
            JSONArray items1 = json.getJSONArray("items");
            Log.v("zzzzzz", "items1.length=" + items1.length());
            for (int i = 0; i < items1.length(); i++) {
                JSONObject item1 = items1.getJSONObject(i);
                if (item1.getBoolean("isTaoCan")) {
                    JSONArray items2 = item1.getJSONArray("items");
                    if (items2.length() <= 0) {
                        String taocanName = item1.getString("name");
                        Toast.makeText(context, taocanName + "未设置套餐内菜品", Toast.LENGTH_SHORT).show();
                        Log.v("zzzzzz", "套餐里没有菜品，无法送单！");
                        return false;
                    }
                    Log.v("zzzzzz", "套餐里有菜品！");
                }
            }
        } catch (Exception e) {
            Log.v("zzzzzz", "出错了！" + e.toString());
            return true;
        }
        return true;
    }

    /**
     * Each desk ID in MereID maps to its name with a comma after it, e.g. "A,B" gives
     * "nameA,nameB,". On an exception the names built so far are returned, and "" if none.
     */
    String getZtNameByID() {
        String reZt = "";
        try {
            String[] TmList = MenuTabActivity.MereID.split(",");
            for (int i = 0; i < TmList.length; i++) {
                reZt += SharedData.getZtName(TmList[i]) + ",";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reZt;
    }

    /**
     * 送单
     *
     * @param isLianSuo true：开台送单时不弹确认框直接送单
     */
    private void notConfirmSongDan(boolean isLianSuo) {
        try {
            JSONArray items = null;
            items = localOrder.getJsonOrderItems(deskId);
            if (items.length() == 0) {
                CommonTool.showtoast(context, "尚未点菜，不能送单");
                return;
            }
            //菜品的数量为0，不能送单
            String Message = getNumZeroDish();
            if (!Utils.isEmpty(Message)) {
                showInfoDialog(getNumZeroDish() + "\n菜品数量不能为0");
            } else {
                // With isjiazuo set, the user confirms the list of chosen desks before the open or
                // no-open dialog is shown.
                if (isjiazuo) {
                    String message = "";
                    for (String ztname : MulSelectZtName) {
                        message += ztname + ",";
                    }
                    sdlg.showConfirmDialog("确定送单到" + message + "吗", new String[0], new SimpleDialog.DialogCallback() {
                        @Override
                        public void onPositive(Object tag) {
                            dialog.dismiss();
                            if (deskId.equals(Constants.MulSelDeskID) || deskId.equals(Constants.FirstDcID)) {
                                KtDialog(true);
                            } else {
                                NoKtDialog(deskpeople, true);
                            }
                        }

                        // Cancelling drops the whole multi-desk choice. The three lists are
                        // cleared together so they stay the same length, and the title returns to
                        // the desk name and head count.
                        @Override
                        public void onNegative(Object tag) {
                            super.onNegative(tag);
                            MulSelectZtID.clear();
                            MulSelectZtName.clear();
                            MulSelelctTmlcID.clear();
                            isjiazuo = false;
                            title.setText(deskName + "(" + deskpeople + ")");
                        }
                    });
                    return;
                }
                if (deskId.equals(Constants.FirstDcID)) {
                    ToastZtDialog(true);
                } else if (deskId.equals(Constants.MulSelDeskID)) {
                    MulToastZtDialog(true);
                } else {
                    // Status 1 with OrderztInfo "0" and no MereID is the open-desk-and-send case;
                    // the desk is opened by KaiTaiByKongzuo in the same step.
                    if (deskStatus == 1 && OrderztInfo.equals("0") && Utils.isEmpty(MenuTabActivity.MereID)) {
                        //开台送单
                        if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSendJieSuan", false))) {
                            new KaiTaiByKongzuo(deskpeople, deskId, TmId, true).execute();
                            isSongDan = true;
                        } else {
                            // isLianSuo true skips the confirmation but still checks the network
                            // and empty packages.
                            if (isLianSuo) {
                                if (!CommonTool.isWifiOK(context)) {
                                    CommonTool.showtoast(context, "网络连接不正常，请重试");
                                    return;
                                }
                                if (!checkIsNullTaoCan()) {
                                    return;
                                }
                                new KaiTaiByKongzuo(deskpeople, deskId, TmId, true).execute();
                            } else {
                                sdlg.showConfirmDialog((isLine ? "确定开台并联台送单吗？" : "确定开台并送单吗？"), new String[0], new SimpleDialog.DialogCallback() {
                                    @Override
                                    public void onPositive(Object tag) {
                                        if (!CommonTool.isWifiOK(context)) {
                                            CommonTool.showtoast(context, "网络连接不正常，请重试");
                                            return;
                                        }
                                        if (!checkIsNullTaoCan()) {
                                            return;
                                        }
                                        new KaiTaiByKongzuo(deskpeople, deskId, TmId, true).execute();
                                    }
                                });
                            }
                        }
                    } else if (deskStatus == 5) {
                        if (!CommonTool.isWifiOK(context)) {
                            CommonTool.showtoast(context, "网络连接不正常，请重试");
                        } else {
                            new NewGetZtInfoWz(deskId, TmId).execute();
                        }
                    } else if (!Utils.isEmpty(MenuTabActivity.MereID)) {
                        MulToastZtDialog(true);
                    } else {
                        songdanSelect(true, isLianSuo);
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            ErrorLog.writeLog("btnFinish:", e);
        }
    }

    /**
     * isLianSuo only picks the joined-desk wording through isLine; notConfirmSongDan always gets
     * false, so the confirmation dialog is never skipped from here.
     */
    private void songDan(boolean isLianSuo) {
        isLine = isLianSuo;
        notConfirmSongDan(false);
    }

    /**
     * 并台/联台桌台信息弹窗
     */
    private void inittitleWindow() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bing_layout, null);
        // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT: full width, height
        // fits content.
        bingpopuWindow = new PopupWindow(view,
                -1, -2);
        // A transparent background is set so the popup has a background drawable, which
        // outside-touch dismissal relies on in PopupWindow.
        bingpopuWindow.setBackgroundDrawable(new ColorDrawable(0));
        bingtaidesk = (TextView) view.findViewById(R.id.bingtaidesk);
        selbingtaidesk = (TextView) view.findViewById(R.id.selbingtaidesk);
    }

    public void showPop(View v, int x, int y) {
        bingpopuWindow.showAsDropDown(v, x, y);
        bingpopuWindow.setFocusable(true);
        bingpopuWindow.setOutsideTouchable(true);
        bingpopuWindow.update();
        bingpopuWindow.isShowing();
        String selectsendtable = "";
        // An empty yd_id labels the desks as joined tables; otherwise they are shown as the
        // joined-reservation desks.
        if (Utils.isEmpty(yd_id)) {
            // The second line appears only while desks are picked for sending. Its names come from
            // MulSelectZtName, so that list must match MulSelectZtID.
            if (MulSelectZtID.size() != 0) {
                for (String ztname : MulSelectZtName) {
                    selectsendtable += ztname + ",";
                }
                selbingtaidesk.setVisibility(View.VISIBLE);
                bingtaidesk.setText("并台的桌台:" + getZtNameByID());
                selbingtaidesk.setText("选择送单的桌台:" + selectsendtable);
            } else {
                selbingtaidesk.setVisibility(View.GONE);
                bingtaidesk.setText("并台的桌台:" + getZtNameByID());
            }
        } else {
            if (MulSelectZtID.size() != 0) {
                for (String ztname : MulSelectZtName) {
                    selectsendtable += ztname + ",";
                }
                selbingtaidesk.setVisibility(View.VISIBLE);
                bingtaidesk.setText("联台预定的桌台:" + getZtNameByID());
                selbingtaidesk.setText("选择送单的桌台:" + selectsendtable);
            } else {
                selbingtaidesk.setVisibility(View.GONE);
                bingtaidesk.setText("联台预定的桌台:" + getZtNameByID());
            }
        }

    }

    private void initqcWindow() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mlist_select, null);
        qcpopupWindow = new PopupWindow(view, -2,
                -2);
        qcpopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        qicai = (TextView) view.findViewById(R.id.qicai);
        cuicai = (TextView) view.findViewById(R.id.cuicai);
    }

    private void initqctitle() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.qc_title, null);
        qctitleWindow = new PopupWindow(view, -2,
                -2);
        qctitleWindow.setBackgroundDrawable(new ColorDrawable(0));
        cwlx = (TextView) view.findViewById(R.id.cwlb);
        cplx = (TextView) view.findViewById(R.id.cplb);
    }

    public void showqcPop(View v, int x, int y) {
        qcpopupWindow.showAsDropDown(v, x, y);
        qcpopupWindow.setFocusable(true);
        qcpopupWindow.setOutsideTouchable(true);
        qcpopupWindow.update();
        qcpopupWindow.isShowing();
        // The listeners are attached again on every show. They only dismiss the popup and set the
        // current selection text.
        qicai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clicked) {
                qcpopupWindow.dismiss();
                nowselect.setText("起菜");
            }
        });
        cuicai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clicked) {
                qcpopupWindow.dismiss();
                nowselect.setText("催菜");

            }
        });
    }

    public void showqctitlePop(View v, int x, int y) {
        qctitleWindow.showAsDropDown(v, x, y);
        qctitleWindow.setFocusable(true);
        qctitleWindow.setOutsideTouchable(true);
        qctitleWindow.update();
        qctitleWindow.isShowing();
        cwlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qctitleWindow.dismiss();
                // Picking the category type already shown does nothing. Otherwise the choice is
                // saved to "leixing" before the current dialog closes and the list is rebuilt by
                // that type.
                if (!titleselect.getText().toString().equals("财务类别")) {
                    AndroidUtils.saveGlobalSetting(context, "leixing",
                            "cw");
                    dialog.dismiss();
                    ToastCaiWuLeiBie(getAllCaiwuType(), "财务类别");
                }
            }
        });
        cplx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qctitleWindow.dismiss();
                if (!titleselect.getText().toString().equals("菜品类别")) {
                    AndroidUtils.saveGlobalSetting(context, "leixing",
                            "cp");
                    dialog.dismiss();
                    ToastLeiBie(getAllDishType(), "菜品类别");
                }
            }
        });
    }

    /**
     * 初始化侧滑栏
     */
    protected void initSlidingMenu() {

        draw1 = new DrawerView(this, deskId, false);
        slideMenu = draw1.initSlidingMenu();
        draw1.isClick(new RightMenuClick());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {    //返回
                finish();
                break;
            }

            case R.id.btn_huantai: { //换台
                try {
                    addHTDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLog.writeLog("btn_huantai", e);
                }
                break;
            }
            case R.id.btn_huiyuan: {
                // Linking a member needs a system order ID first.
                if (CommonTool.isNull(orderId)) {
                    CommonTool.showtoast(context, "请先获取系统订单");
                    return;
                }
                if (!isMember) { //不是会员
                    addMember();
                } else { //已关联会员
                    // The member flag can be set while no member details are loaded; the user is
                    // asked to refresh the order instead of seeing an empty info dialog.
                    if (memberModel == null) {
                        CommonTool.showtoast(context, "请刷新下订单");
                        return;
                    }
                    List<MemberModel> memberModels = new ArrayList<>();
                    memberModels.add(memberModel);
                    addMemberInfo(memberModels);
                }
                break;
            }

            case R.id.btn_jiesuan: {
                try {
                    // Settlement opens only when Share.isSettlement allows it; otherwise a
                    // no-permission toast is shown.
                    if (Share.isSettlement) { //可以结算
                        addTipsDialog();
                    } else {
                        CommonTool.showtoast(context, "没有结算权限");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLog.writeLog("btn_jiesuan", e);
                }
                break;
            }
        }
    }

    /**
     * 增加会员
     */
    private void addMember() {
        memberDialog = new MemberDialog(context);
        memberDialog.setTvTitle("请输入会员");
        memberDialog.showDialog();
        // The confirm listener is set after showDialog, so the dialog must not confirm before this
        // call returns.
        memberDialog.setSureListener(new MemberDialog.SureListener() {
            @Override
            public void onsure(String number) {
                Logger.w("系统订单——" + number);
                relateMember(number);
            }
        });
    }

    /**
     * Looks up the member for this order. A response starting with "[" means several matches and
     * is parsed as a list. Any other non-empty response is one member object. A null or empty
     * response shows nothing.
     */
    private void relateMember(String member) {
        HttpUtils httputils = new HttpUtils(context);
        httputils.MemberRelateOrder(member, orderId, new NetRequestResult_Listener() {
            @Override
            public void result(final String response, int errorcode) {
                // The dialogs and toasts below need the UI thread.
                YiDianCai.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.w("relateMember_" + response);
                        List<MemberModel> data = new ArrayList<>();
                        if (!CommonTool.isNull(response)) {
                            if (response.startsWith("["))
                                data = CommonTool.ConverList(response, MemberModel.class);
                            else {
                                MemberModel memberModel = new Gson().fromJson(response, MemberModel.class);
                                // An expired card stops here, before any dialog opens, so no
                                // member gets attached.
                                if (memberModel.isOverdue()) {
                                    ToastUtils.show("会员卡已过期！");
                                    return;
                                }
                                data.add(memberModel);
                            }
                            addMemberInfo(data);
                        }
                    }
                });
            }

            @Override
            public void error(Throwable e) {
                ToastUtils.show("" + e.getMessage());
            }

        });
    }

    /**
     * A list with more than one member goes to the picker. A list with exactly one goes straight
     * to the confirm dialog.
     */
    private void addMemberInfo(List<MemberModel> list) {
        if (CommonTool.isNull(list)) {
            CommonTool.showtoast(context, "会员数据显示异常");
            return;
        }
        if (list.size() > 1)
            addRelateListMember(list);
        else
            addRelateMember(list);
    }

    /**
     * 添加会员信息
     */
    private void addRelateMember(List<MemberModel> data) {
        relateMemberDialog = new RelateMemberDialog(context, data);
        relateMemberDialog.showDialog();
        // The listeners are set after showDialog(). They only fire on a later tap, so the order is
        // harmless.
        relateMemberDialog.setSureListener(new RelateMemberDialog.SureListener() {
            @Override
            public void onsure(MemberModel model) {
                if (model != null) {
                    memberModel = model;
                    memberModel.setOrderId(orderId);
                    Logger.w("会员信息：" + memberModel.toString());
                    isMember = true;
                    updateMemberButtonState();
                    // This taps menubtn in code, so its own click handling runs once the member is
                    // attached.
                    menubtn.performClick();
                }
            }
        });
        relateMemberDialog.setCancelListener(new RelateMemberDialog.CancelListener() {
            @Override
            public void cancel() {
                addMember();
            }
        });
    }

    /**
     * 更新会员按钮状态
     */
    private void updateMemberButtonState() {
        // The button may not be bound yet when this runs.
        if (btn_huiyuan == null) return;
        
        if (isMember) {
            // 已关联会员：激活背景 + 白色皇冠
            btn_huiyuan.setBackgroundResource(R.drawable.bg_member_header_active);
            btn_huiyuan.setImageResource(R.drawable.ic_member_crown_white);
        } else {
            // 未关联会员：普通样式
            btn_huiyuan.setBackgroundResource(R.drawable.bg_member_header_inactive);
            btn_huiyuan.setImageResource(R.drawable.ic_member_crown_orange);
        }
    }

    /**
     * 添加会员列表
     */
    private void addRelateListMember(List<MemberModel> data) {
        relateListMemberDialog = new RelateListMemberDialog(context, data);
        relateListMemberDialog.showDialog();
        relateListMemberDialog.setSureListener(new RelateListMemberDialog.SureListener() {
            @Override
            public void onsure(MemberModel model) {
                if (model != null) {
                    memberModel = model;
                    relateMember(model.getMcardno());
                }
            }
        });
    }

    /**
     * Before settling, this asks whether to send unsent dishes first. When the desk has no unsent
     * items, settling starts right away.
     */
    private void addTipsDialog() {
        // The flag is cleared on every entry, so a cancelled prompt leaves it false.
        isJieSuan = false;
        JSONArray itemsJsonStr = localOrder.getJsonOrderItems(deskId);
        if (itemsJsonStr.length() == 0) {
            startJieSuan();
            return;
        }
        tipsDialog = new TipsDialog(this);
        tipsDialog.setTips("已点菜品是否先送单后结算");
        tipsDialog.setBtnCancelTxt("取消");
        tipsDialog.setBtnSureTxt("确认");
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure() {
                // The flag must be set before the click so the finish handler sees it.
                isJieSuan = true;
                btnFinish.performClick();
            }
        });
        tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
            @Override
            public void onCancel() {
                tipsDialog.dismiss();
            }
        });
    }

    private void addHTDialog() {
        Logger.w("addHTDialog" + deskId);
        // 3：已开台
        if (deskStatus != 3) {
            CommonTool.showtoast(YiDianCai.this, "该桌台尚未开台，无需换台操作");
            return;
        }

        JSONArray itemsJsonStr = localOrder.getJsonOrderItems(deskId);
        if (itemsJsonStr.length() > 0) {
            tipsDialog = new TipsDialog(this);
            tipsDialog.setTips("该桌台有已点菜品，是否先送单后换台");
            // Here "sure" sends the order, and "cancel" switches tables without sending.
            tipsDialog.setBtnSureTxt("送单");
            tipsDialog.setBtnCancelTxt("换台");
            tipsDialog.showDialog();
            tipsDialog.setSureListener(new TipsDialog.SureListener() {
                @Override
                public void onsure() {
                    btnFinish.performClick();
                }
            });
            tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
                @Override
                public void onCancel() {
                    startHuanTai();
                }
            });
        } else
            startHuanTai();

    }

    private void startJieSuan() {
        new GetOrderRelatedInfo(deskId, deskName, true).execute();
    }

    private void startHuanTai() {
        // An empty preference means no takeaway table is bound. Only the bound table is blocked
        // from switching.
        String bindedWMDeskId = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
        if (!TextUtils.isEmpty(bindedWMDeskId)) {
            if (deskId.equals(bindedWMDeskId)) {
                Toast.makeText(context, "当前桌台为外卖绑定桌台不可以换台", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(this, HuanTaiActivity.class);
        intent.putExtra("zt_id", deskId);
        startActivity(intent);
    }


    private void showQiCuiDialog(final String orderztid, final String dishtypeid) {
        qiCuiDialog = new QiCuiDialog(thisActivity);
        qiCuiDialog.showDialog();
        // The cancel button sends "起菜" (start) and the sure button sends "催菜" (hurry). The button
        // labels come from QiCuiDialog.
        qiCuiDialog.setCancelListener(new QiCuiDialog.CancelListener() {
            @Override
            public void onCancel() {
                requestQiCui(orderztid, dishtypeid, "起菜");
                qiCuiDialog.dismiss();

            }
        });
        qiCuiDialog.setSureListener(new QiCuiDialog.SureListener() {
            @Override
            public void onsure() {
                requestQiCui(orderztid, dishtypeid, "催菜");
                qiCuiDialog.dismiss();
            }
        });
    }

    /**
     * 类别催菜起菜请求
     */
    private void requestQiCui(String orderztid, String dishTypeIdes, String quality) {
        MyHttpUtil httpUtil = new MyHttpUtil(this);
        // The category picker (dialog) stays open until the server answers, and it is dismissed
        // whatever the response is.
        httpUtil.SetNoticeBaseDishType(new RequestFlagListener() {
            @Override
            public void backResult(String response, int errorcode) {
                Logger.w("类别起菜返回：" + response);
                if (dialog != null)
                    dialog.dismiss();
            }
        }, orderztid, dishTypeIdes, quality, SharedData.operatorId);
    }

    /**
     * 多选弹窗
     */
    void ToastLeiBie(final List<String> LeiBieList, String caimingname) {
        // This picker works by dish-type name. LeiBieList holds names that are mapped to ids only
        // on confirm.
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.zhekou_layout, null);
        titleselect = (TextView) contentView.findViewById(R.id.zktitle);
        zkgrild = (GridView) contentView.findViewById(R.id.zhekougrild);
        Button zkback = (Button) contentView.findViewById(R.id.zkback);
        Button zksure = (Button) contentView.findViewById(R.id.zksure);
        Button zktitleback = (Button) contentView.findViewById(R.id.zktitleback);
        LinearLayout linerselect = (LinearLayout) contentView.findViewById(R.id.linerselect);
        final RelativeLayout title_id = (RelativeLayout) contentView.findViewById(R.id.title_id);
        nowselect = (TextView) contentView.findViewById(R.id.nowselect);
        new QiCuiDialog(thisActivity);
        linerselect.setVisibility(View.GONE);

        // While a picker is already showing, a second call returns and the open one stays.
        if (dialog != null && dialog.isShowing())
            return;

        initqcWindow();
        initqctitle();

        SelectLb = "";
        titleselect.setText(caimingname);
        titleselect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (qctitleWindow.isShowing()) {
                    qctitleWindow.dismiss();
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    int p_x = location[0];
                    showqctitlePop(title_id, p_x, 0);
                }
            }
        });
        linerselect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (qcpopupWindow.isShowing()) {
                    qcpopupWindow.dismiss();
                } else {


                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    int p_x = location[0];

                    showqcPop(title_id, p_x, 0);
                }

            }

        });

        dialog = new Dialog(this, R.style.dialog);
        dialog.getWindow().setContentView(contentView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        setParams(lp);
        dialog.show();
        // A new selection list for each dialog, so earlier picks never carry over.
        MySelectID = new ArrayList<String>();
        final LeiBieQiCaiAdapter lbadapter = new LeiBieQiCaiAdapter(context, LeiBieList, MySelectID);
        zkgrild.setAdapter(lbadapter);
        zkgrild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the item. Tapping it twice removes it again.
                SelectLb = LeiBieList.get(position);
                if (MySelectID.contains(SelectLb)) {
                    MySelectID.remove(SelectLb);
                } else {
                    MySelectID.add(SelectLb);
                }
                lbadapter.mView.clear();
                lbadapter.MulSelectID = MySelectID;
                lbadapter.notifyDataSetChanged();
            }
        });
        zksure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Names map to ids, each followed by a comma. For example, picks "A" and "B" give
                // "idA,idB,", and the trailing comma is sent as is.
                if (MySelectID.size() > 0) {
                    Iterator<String> it = MySelectID.iterator();
                    String LbID = "";
                    while (it.hasNext()) {
                        LbID += SharedData.getDishTypeID(it.next()) + ",";
                    }
                    try {
                        String orderztid = "";
                        // The order-table id is read from the first entry of SharedData.sddish.
                        // When that is null or empty, an empty id is sent.
                        if (SharedData.sddish != null && SharedData.sddish.length() > 0) {
                            JSONObject first = (SharedData.sddish.getJSONObject(0));
                            orderztid = first.getString("orderztid");
                        }
                        // With this picker, start versus hurry is chosen in a second dialog, not
                        // through nowselect.
                        showQiCuiDialog(orderztid, LbID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else
                    CommonTool.showtoast(context, "请选择一个类别");

            }
        });

        zkback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Clearing both fields marks that no picker is active. The next open builds a new
                // list.
                SelectLb = null;
                MySelectID = null;
            }
        });
        zktitleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                SelectLb = null;
                MySelectID = null;
            }
        });

    }


    /**
     * Finance-category picker. Unlike ToastLeiBie, the grid items already carry ids, and
     * start/hurry is picked in place through linerselect and nowselect.
     */
    void ToastCaiWuLeiBie(final List<CaiWuType> data, String caimingname) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.zhekou_layout, null);
        titleselect = (TextView) contentView.findViewById(R.id.zktitle);
        zkgrild = (GridView) contentView.findViewById(R.id.zhekougrild);
        Button zkback = (Button) contentView.findViewById(R.id.zkback);
        Button zksure = (Button) contentView.findViewById(R.id.zksure);
        Button zktitleback = (Button) contentView.findViewById(R.id.zktitleback);
        LinearLayout linerselect = (LinearLayout) contentView.findViewById(R.id.linerselect);
        final RelativeLayout title_id = (RelativeLayout) contentView.findViewById(R.id.title_id);
        nowselect = (TextView) contentView.findViewById(R.id.nowselect);
        // Shows the start/hurry selector that ToastLeiBie hides.
        linerselect.setVisibility(View.VISIBLE);
        if (dialog != null && dialog.isShowing())
            return;

        titleselect.setText(caimingname);
        titleselect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (qctitleWindow.isShowing()) {
                    qctitleWindow.dismiss();
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    int p_x = location[0];
                    showqctitlePop(title_id, p_x, 0);
                }
            }
        });
        SelectLb = "";
        dialog = new Dialog(this, R.style.dialog);
        dialog.getWindow().setContentView(contentView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        setParams(lp);
        dialog.show();
        // The popups are first used on a tap, so building them after show() is still in time.
        initqcWindow();
        initqctitle();
        MySelectID = new ArrayList<>();
        final CaiWuAdapter cwadapter = new CaiWuAdapter(context, data, MySelectID);
        zkgrild.setAdapter(cwadapter);
        linerselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qcpopupWindow.isShowing()) {
                    qcpopupWindow.dismiss();
                } else {


                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    int p_x = location[0];

                    showqcPop(title_id, p_x, 0);
                }

            }

        });
        zkgrild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection stores CaiWuLeiXingID directly, so confirm needs no name-to-id
                // lookup.
                SelectLb = data.get(position).CaiWuLeiXingID;
                if (MySelectID.contains(SelectLb)) {
                    MySelectID.remove(SelectLb);
                } else {
                    MySelectID.add(SelectLb);
                }
                cwadapter.mView.clear();
                cwadapter.MulSelectID = MySelectID;
                cwadapter.notifyDataSetChanged();
            }
        });
        zksure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (MySelectID.size() > 0) {
                    Iterator<String> it = MySelectID.iterator();
                    String LbID = "";
                    while (it.hasNext()) {
                        LbID += it.next() + ",";
                    }
                    try {
                        String orderztid = "";
                        if (SharedData.sddish != null && SharedData.sddish.length() > 0) {
                            JSONObject first = (SharedData.sddish.getJSONObject(0));
                            orderztid = first.getString("orderztid");
                        }
                        // The text "催菜" maps to 2. Any other text, including the default, maps to
                        // 1.
                        int selectTypeQuality = nowselect.getText().toString().equals("催菜") ? 2 : 1;
                        // Unlike ToastLeiBie, this sends directly with no second start/hurry
                        // dialog.
                        new LeiBieQiCai(orderztid, LbID, selectTypeQuality, "财务类别").execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else
                    CommonTool.showtoast(context, "请选择一个类型");

            }
        });

        zkback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                SelectLb = null;
                MySelectID = null;
            }
        });
        zktitleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                SelectLb = null;
                MySelectID = null;
            }
        });

    }

	void ToastZheKou(final List<ZheKou> ZheKouList) {
		View v = LayoutInflater.from(context).inflate(R.layout.zhekou_layout,
				null);
		zkgrild = (GridView) v.findViewById(R.id.zhekougrild);
		Button btnback = (Button) v.findViewById(R.id.zkback);
		Button btnsure = (Button) v.findViewById(R.id.zksure);
		Button btntitle = (Button) v.findViewById(R.id.zktitleback);
		// The views are inflated before this check. If a dialog is already showing, nothing new is
		// opened and no listeners are attached.
		if (dialog != null && dialog.isShowing()) {
			return;
		} else {
			dialog = new Dialog(YiDianCai.this, R.style.dialog);
			dialog.getWindow().setContentView(v);
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			setParams(params);
			dialog.show();
		}
		ZheKouAdapter adapter = new ZheKouAdapter(context, ZheKouList);
		zkgrild.setAdapter(adapter);
		zkgrild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// Only one discount cell is highlighted at a time. The previous cell is reset to
				// the empty-desk colour.
				zkmb = ZheKouList.get(pos);
				if (view != null) {
					view.setBackgroundResource(R.color.kongdeskbg);
				}
				view = v;
				v.setBackgroundResource(R.color.jiezhang);
			}
		});

		btnsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isEmpty(MenuTabActivity.OrderID)) {
					new UpdateZheKou(MenuTabActivity.OrderID, zkmb.getUID())
							.execute(new String[] {});
				}else{
					CommonTool.showtoast(context, "订单ID为空");
					if(SharedData.sddish==null){
						CommonTool.showtoast(context, "请先刷新获取系统订单");
					}else if(SharedData.sddish.length()>0){
						// With no current order ID, the first order in the shared list is used.
						// Its ID is also stored for later calls.
						try {
							MenuTabActivity.OrderID=SharedData.sddish.getJSONObject(0).getString("orderid");
							new UpdateZheKou(MenuTabActivity.OrderID, zkmb.getUID())
							.execute(new String[] {});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		});
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Clearing the choice means the next opening starts with no discount selected.
				zkmb = null;
				view = null;
			}
		});
		btntitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				zkmb = null;
				view = null;
			}
		});

	}

	/**
	 * Builds a separate print row for the cooking-method surcharge. The name is prefixed with "*",
	 * the quantity is 1 and the money equals the surcharge. An empty object is returned for
	 * ifadddish "1" or on any error.
	 */
	JSONObject CreateZFDaYiStr(JSONObject jsonItem) {
		JSONObject object = new JSONObject();
		try {
			if (!jsonItem.getString("ifadddish").equals("1")) {
				Dish dish = SharedData.getDish(jsonItem.getString("ID"));
				double dishpirce = jsonItem.getDouble("zuofajiajia");
				String dishname;
				String dishunit, dishtypeid = dish.DishType_ID, cwlxid;
				dishunit = jsonItem.getString("dishunit");
				cwlxid = dish.Dish_CWLX_ID;
				String ccfsid = jsonItem.getString("ccfsID");
				dishname = "*" + jsonItem.getString("zuofaname");
				dishpirce = jsonItem.getDouble("zuofajiajia");
				double dishmoney = dishpirce;
				// An empty serving-method ID prints as "即".
				String dishdesc = ccfsid.equals("") ? "即" : SharedData
						.getChuCaiFangShi(ccfsid).ChuCaiFangShi_Name;
				object.put("dishname", dishname).put("dishunit", dishunit)
						.put("dishpirce", dishpirce).put("dishnum", "1")
						.put("dishmoney", dishmoney)
						.put("dishtypeid", dishtypeid).put("cwlxid", cwlxid)
						.put("dishdesc", dishdesc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	JSONObject CreateDaYiStr(JSONObject jsonItem) {
		JSONObject object = new JSONObject();
		try {
			if (!jsonItem.getString("ifadddish").equals("1")) {
				Dish dish = SharedData.getDish(jsonItem.getString("ID"));
				double dishpirce = jsonItem.getDouble("price");
				String dishname, dishnum = jsonItem.getString("num");
				String dishunit, dishtypeid = dish.DishType_ID, cwlxid;
				dishunit = jsonItem.getString("dishunit");
				cwlxid = dish.Dish_CWLX_ID;
				String ccfsid = jsonItem.getString("ccfsID");
				dishname = jsonItem.getString("name");
				// The line total includes the side-dish surcharge. Example: num 2, price 10,
				// pcmoney 3 gives 23.
				double dishmoney = Double.parseDouble(dishnum) * dishpirce
						+ jsonItem.optDouble("pcmoney", 0);
				if (jsonItem.getString("ifadddish").equals("0")) {
					String pcname = jsonItem.getString("pcname");
					dishname = Utils.isEmpty(pcname) ? dishname : dishname + ","
							+ pcname;
					// For ifadddish "0" the shown unit price also includes pcmoney (10 + 3 = 13).
					// The total was already computed above and is not changed.
					dishpirce = jsonItem.getDouble("price")
							+ jsonItem.optDouble("pcmoney", 0);
				}
				String kouweince = jsonItem.getString("kouweiname");
				String zuofa = jsonItem.getString("zuofaname");
				// The name is built in this order: name, pcname, taste names, cooking method.
				// Empty parts are skipped.
				dishname = Utils.isEmpty(kouweince) ? dishname : dishname + ","
						+ kouweince;
				dishname = Utils.isEmpty(zuofa) ? dishname : dishname + ","
						+ zuofa;

				String dishdesc = ccfsid.equals("") ? "即" : SharedData
						.getChuCaiFangShi(ccfsid).ChuCaiFangShi_Name;
				object.put("dishname", dishname).put("dishunit", dishunit)
						.put("dishpirce", CommonTool.getFormatTwo(dishpirce))
						.put("dishnum", dishnum)
						.put("dishmoney", CommonTool.getFormatTwo(dishmoney))
						.put("dishtypeid", dishtypeid).put("cwlxid", cwlxid)
						.put("dishdesc", dishdesc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	void NewToastYaoQiu() {
		final List<String> MulDishSelect = new ArrayList<String>();
		View v = LayoutInflater.from(context).inflate(R.layout.new_kwyq, null);
		GridView gridView = (GridView) v.findViewById(R.id.kw_dish);
		GridView kwgridView = (GridView) v.findViewById(R.id.kw_grilditem);
		ImageView kwback = (ImageView) v.findViewById(R.id.kwback);
		Button btnback = (Button) v.findViewById(R.id.btkwback);
		Button btnsure = (Button) v.findViewById(R.id.kwsure);
		final EditText kwsc = (EditText) v.findViewById(R.id.kwsc);
		final EditText inputyaoqiu = (EditText) v.findViewById(R.id.inputyaoqiu);
		kwback.setOnClickListener(new View.OnClickListener() {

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
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				try {
					String dishguid = dishadapter.DishItems.getJSONObject(
							position).getString("dishguid");
					if (MulDishSelect.contains(dishguid)) {
						MulDishSelect.remove(dishguid);
					} else {
						MulDishSelect.add(dishguid);
					}
					// The cached item views are dropped so every cell is redrawn with the new
					// multi-selection.
					dishadapter.mView.clear();
					dishadapter.MulSelectID = MulDishSelect;
					dishadapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		if (dialog != null && dialog.isShowing()) {
			return;
		} else {
			dialog = new Dialog(YiDianCai.this, R.style.dialog);
			dialog.getWindow().setContentView(v);
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			setParams(params);
			dialog.show();
		}
		// 选中的菜
		JSONArray SelectDishArray = localOrder.getJsonOrderItems(deskId);
		// 可以做主菜的
		JSONArray YesDishArray = new JSONArray();
		try {
			// Only main dishes (ifadddish not "1") are offered in the dish grid.
			for (int i = 0; i < SelectDishArray.length(); i++) {
				JSONObject dish = SelectDishArray.getJSONObject(i);
				if (!dish.getString("ifadddish").equals("1")) {
					YesDishArray.put(dish);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dishadapter = new SelectDishAdapter(context, YesDishArray,
				MulDishSelect);
		gridView.setAdapter(dishadapter);

		// The taste selections are reset each time the dialog opens.
		KouweiId.clear();
		KouweiName.clear();
		JSONArray mykouweiArray = new JSONArray();
		if (SharedData.kouwei != null) {
			try {
				for (int i = 0; i < SharedData.kouwei.size(); i++) {
					KouWei kw = SharedData.kouwei.get(i);
					JSONObject object = new JSONObject();
					object.put("kw_name", kw.KW_Name);
					object.put("kw_id", kw.KW_ID);
					object.put("kw_code", kw.KW_QuickCode);

					mykouweiArray.put(object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Text in the search box filters the taste grid.
		kwsc.addTextChangedListener(new WatcherKouwei(kwgridView,
				mykouweiArray));
		mykwadapter = new KouweiAdapter(context, mykouweiArray);
		kwgridView.setAdapter(mykwadapter);

		kwgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> arg0, View v,
					final int pos, long arg3) {
				try {
					final KwViewHolder vieholder = (KwViewHolder) v.getTag();
					// The position refers to the filtered array, so the selection map is keyed by
					// filtered position.
					JSONObject object = (JSONObject) mykwadapter.FiltArray
							.get(pos);
					object.put("state", "1");
					vieholder.checkkouwei.toggle();
					KouweiAdapter.getIsSelected().put(pos,
							vieholder.checkkouwei.isChecked());
					// State "0" marks a checked taste, and "1" marks an unchecked one.
					if (vieholder.checkkouwei.isChecked()) {
						object.put("state", "0");
						String kwNamesce = object.getString("kw_name");
						String kwidce = object.getString("kw_id");
						KouweiId.add(kwidce);
						KouweiName.add(kwNamesce);
					} else if (!vieholder.checkkouwei.isChecked()) {

						String kwNamesce = object.getString("kw_name");
						String kwidce = object.getString("kw_id");
						for (int i = 0; i < KouweiName.size(); i++) {
							if (KouweiName.get(i).equals(kwNamesce)) {
								KouweiName.remove(i);
							}
						}
						for (int i = 0; i < KouweiId.size(); i++) {
							if (KouweiId.get(i).equals(kwidce)) {
								KouweiId.remove(i);
							}
						}

						object.put("state", "1");
					}
					// Selecting the search text lets the next typed query replace it.
					if(!kwsc.getText().toString().equals("")){
						kwsc.selectAll();
					
					}
				} catch (Exception e) {
					e.printStackTrace();
					MyLogger.showLogWithLineNum(5, e.toString());
				}

			}
		});
		btnsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no taste and no text, the dialog only closes and the order is left
				// unchanged.
				if (KouweiName.size() == 0
						&& inputyaoqiu.getText().toString().equals("")) {
					if (dialog != null && dialog.isShowing()) {

						dialog.dismiss();
						dialog = null;
					}
					return;
				}
				// Both joined strings end with a comma, e.g. "a,b,".
				String kouweiiename = "", kouweiiID = "";
				for (String name : KouweiName) {
					kouweiiename += name + ",";
				}
				for (String name : KouweiId) {
					kouweiiID += name + ",";
				}
				JSONArray orderitems = new JSONArray();
				// 选中的菜
				orderitems = localOrder.getJsonOrderItems(deskId);
				try {
					for (int i = 0; i < orderitems.length(); i++) {

						JSONObject dish = (JSONObject) orderitems.get(i);
						// Dishes toggled on in the dish grid are skipped. Every other order item
						// gets the chosen tastes and the typed requirement.
						if (MulDishSelect.contains(dish.getString("dishguid"))) {
							continue;
						}

						String kouweiid = dish.getString("kouweiid");
						String qitayaoqiu = dish.getString("kouweiname");
						String zkouweiid = dish.getString("zzkouweiid");
						String qitayaoqiuname = dish
								.getString("qitayaoqiu");
						String kouweixdishname = dish.getString("name");
						MyLogger.showLogWithLineNum(2, "加进去的主菜口味ID" + kouweiiID);
						dish.put("zzkouweiid", kouweiiID);
						String kouweiitem="";
						String kouweiids="";
						for (String name:KouweiId) {
							// Only IDs not already found in the dish's own ID string are added.
							// The test is a substring match on the comma-joined text, so no ID is
							// appended twice.
							if(!kouweiid.contains(name)){
								kouweiids+= name+",";
								// Names are appended with no separator between them.
								kouweiitem+=SharedData.getKwNameByID(name);
							}
						}
						String kouidid=kouweiid+kouweiids;
						String kounameid=qitayaoqiu+kouweiitem;
						dish.put("kouweiname",kounameid);
						dish.put("kouweiid",kouidid);
						// When the new selection differs from the stored one, only the newly added
						// IDs are put in front of the old value.
						if (!kouweiiID.equals("")
								&& !kouweiiID.equals(zkouweiid)) {
							zkouweiid = kouweiids + zkouweiid;
						}
						dish.put("zzkouweiid", zkouweiid);

						if (!inputyaoqiu.getText().toString().equals("")) {
							dish.put("zqitayaoqiu", inputyaoqiu.getText().toString());
							dish.put("name", kouweixdishname);
							qitayaoqiuname += " "+inputyaoqiu.getText().toString();
							dish.put("qitayaoqiu",qitayaoqiuname);
							dish.put("kouweiname",dish.getString("kouweiname")+inputyaoqiu.getText().toString());
						}
						// 套餐明细同步口味和要求，出错时仍保存主菜
						try {
							JSONArray additem = dish.optJSONArray("items");
							if (additem != null) {
								for (int j = 0; j < additem.length(); j++) {
									JSONObject fhz = (JSONObject) additem.get(j);
									Dish xdish = SharedData.getDish(fhz
											.getString("ID"));
									String mxname;
									// A customizable detail keeps its own entered name. Any other
									// detail takes the catalogue dish name.
									if (xdish.Dish_Customize == 1) {
										mxname = fhz.getString("name");
									} else {
										mxname = xdish.Dish_Name;
									}
									fhz.put("kouweiid", kouidid);
									// Set-meal detail lines get the requirement text, then a
									// comma, then the merged taste names.
									fhz.put("kouweiname", qitayaoqiuname + "," + kounameid);
									fhz.put("qitayaoqiu", qitayaoqiuname);
									fhz.put("name", mxname);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						localOrder.updateJsonOrderItem(deskId, dish);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (dialog != null && dialog.isShowing()) {

					dialog.dismiss();
					dialog = null;
				}
				// Reloads the screen so the updated order items are shown.
				init();
			}
		});

	}

	/**
	 * Opens the whole-table flavour dialog. Both selection lists are cleared first, so each
	 * opening starts with nothing picked.
	 */
	void ToastKwYaoqiu() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.gridview, null);
		final GridView kwGridView = (GridView) dialogView
				.findViewById(R.id.gridview);
		final EditText ed = (EditText) dialogView.findViewById(R.id.inputyaoqiu);
		final EditText sucha = (EditText) dialogView
				.findViewById(R.id.inputsucha);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("整桌口味要求");
		builder.setView(dialogView);
		builder.setCancelable(true);
		KouweiId.clear();
		KouweiName.clear();
		JSONArray kw = new JSONArray();
		// If reading one entry throws, the list keeps only the entries added before it.
		if (SharedData.kouwei != null) {
			try {
				for (int i = 0; i < SharedData.kouwei.size(); i++) {
					KouWei k = SharedData.kouwei.get(i);
					JSONObject o = new JSONObject();
					o.put("kw_name", k.KW_Name);
					o.put("kw_id", k.KW_ID);
					o.put("kw_code", k.KW_QuickCode);
					kw.put(o);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		sucha.addTextChangedListener(new WatcherKouwei(kwGridView, kw));
		mykwadapter = new KouweiAdapter(context, kw);
		kwGridView.setAdapter(mykwadapter);
		kwGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {

					KwViewHolder holder = (KwViewHolder) view.getTag(); // 获得ViewHolder

					// The position is taken from FiltArray because the grid shows the filtered
					// list, not the full kw array.
					JSONObject o = (JSONObject) mykwadapter.FiltArray.get(position);

					o.put("state", "1");
				
					holder.checkkouwei.toggle();
					// The checked map is keyed by position in the list as it is currently shown.
					KouweiAdapter.getIsSelected().put(position,
							holder.checkkouwei.isChecked());

					// The "state" flag ends as "0" when checked and "1" when unchecked.
					if (holder.checkkouwei.isChecked() == true) {
						
						o.put("state", "0");
						String kouweiName = o.getString("kw_name");
						String kouweiId = o.getString("kw_id");
						KouweiId.add(kouweiId);
						KouweiName.add(kouweiName);

					} else if (!holder.checkkouwei.isChecked()) {
						String kouweiName = o.getString("kw_name");
						String kouweiId = o.getString("kw_id");
						// Unchecking drops entries from the name and id lists by value, so the two
						// lists stay in step.
						for (int i = 0; i < KouweiName.size(); i++) {
							if (KouweiName.get(i).equals(kouweiName)) {
								KouweiName.remove(i);
							}
						}
						for (int i = 0; i < KouweiId.size(); i++) {
							if (KouweiId.get(i).equals(kouweiId)) {
								KouweiId.remove(i);
							}
						}
						o.put("state", "1");
						

					}

				} catch (Exception e) {
					e.printStackTrace();
					MyLogger.showLogWithLineNum(5, e.toString());
				}
			}
		});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The lists are joined with a trailing comma: ids 3 and 5 give "3,5,".
				Iterator<String> it = KouweiName.iterator();
				String name = "";
				while (it.hasNext()) {

					name += it.next() + ",";
				}
				Iterator<String> it1 = KouweiId.iterator();
				String id = "";
				while (it1.hasNext()) {

					id += it1.next() + ",";
				}
				// With no flavour picked and no free text, the dish lines are left unchanged.
				if ((id.equals("")) && (ed.getText().toString().equals("")))
					return;

				JSONArray jarr = new JSONArray();
				jarr = localOrder.getJsonOrderItems(deskId);
				try {
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject o = (JSONObject) jarr.get(i);
						String allCaiId = o.getString("kouweiid");
						String allCaiName = o.getString("kouweiname");
						String zzCaiID=o.getString("zzkouweiid");
						String oldname = o.getString("name");
						o.put("zzkouweiid", id);
						if (!id.equals("")) {
							// This is a substring test on the whole joined string. With "2,3,5,"
							// already present, adding "3,5," is skipped.
							if (!allCaiId.contains(id)) {
								allCaiId += id;
								allCaiName += name;

							}
						}
						o.put("kouweiname", allCaiName);
						o.put("kouweiid", allCaiId);

						// With no selection, the old whole-table ids stay. If the same ids are
						// already there, they are cleared. Otherwise the new ids are put first:
						// "3," plus "7," gives "3,7,".
						o.put("zzkouweiid",id.equals("")?zzCaiID:id.equals(zzCaiID)?"":id+zzCaiID);
						if (!ed.getText().toString().equals("")) {
							o.put("zqitayaoqiu", ed.getText().toString());
							// The free text is appended after the flavour names and is also kept
							// in zqitayaoqiu so it can be stripped again later.
							o.put("kouweiname", o.getString("kouweiname")+ed.getText().toString());
							o.put("name", oldname);
						}
						localOrder.updateJsonOrderItem(deskId, o);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				init();

			}
		});

		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CancalZzKouwei();

			}
		});

		customDialog = builder.create();
		customDialog.show();

	}

	/**
	 * Undoes the whole-table flavours on every dish line and then redraws the screen.
	 */
	void CancalZzKouwei() {
		try {
			JSONArray jarr = new JSONArray();
			jarr = localOrder.getJsonOrderItems(deskId);
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject o = jarr.getJSONObject(i);
				MyLogger.showLogWithLineNum(2, "整桌id"
						+ o.getString("zzkouweiid").toString() + "空");
				String[] IDS = o.getString("kouweiid").split(",");
				// split drops trailing empty strings, so "1,3,5," gives [1, 3, 5].
				String[] ZZIDS = o.getString("zzkouweiid").split(",");
				MyLogger.showLogWithLineNum(2,
						"单菜ID" + o.getString("kouweiid").toString());

				String oldname = o.getString("name");
				String zqYaoqiu = o.getString("zqitayaoqiu");
				String qiTaYaoqiu = o.getString("qitayaoqiu");
				List<String> ls = new ArrayList<String>();
				List<String> zzList = new ArrayList<String>();
				for (String s : ZZIDS) {
					zzList.add(s);
				}
				for (String s : IDS) {
					if (!zzList.contains(s)) {
						ls.add(s);
					}
				}
				// If every id on the line came from the whole table, the line is fully cleared.
				// Otherwise only the ids not in the whole-table list are kept, and their names are
				// rebuilt from SharedData. "1,3,5," minus "3,5," leaves "1,".
				if (o.getString("zzkouweiid").equals(o.getString("kouweiid"))) {
					o.put("kouweiid", "");
					o.put("kouweiname", "");
					o.put("zzkouweiid", "");
					o.put("name", oldname.replace(zqYaoqiu, ""));

				} else {
					String ids = "";
					String names = "";
					for (int j = 0; j < ls.size(); j++) {
						String id = ls.get(j);
						// An empty kouweiid splits to a single "", which is skipped here.
						if (!id.equals("")) {
							ids += id + ",";
							names += SharedData.getKwNameByID(id);
						}

					}

					o.put("kouweiid", ids);
					o.put("kouweiname", names);
					o.put("zzkouweiid", "");
					o.put("name", oldname.replace(zqYaoqiu, ""));
				}
				o.put("zqitayaoqiu", "");
				// Only the whole-table text is removed. Other per-dish requests stay.
				o.put("qitayaoqiu", qiTaYaoqiu.replace(zqYaoqiu, ""));
				localOrder.updateJsonOrderItem(deskId, o);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		init();
	}

	/**
	 * 生成套餐的确认框
	 * 
	 * @param title
	 *            String ， 标题
	 * */
	void ToastCreatTaoCan(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_menu_info_details);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (lstaocan.getText().toString().equals("生成套餐"))
					ToastTaoCanUpdate();
				else if (lstaocan.getText().equals("解除套餐")) {

					lstaocan.setText("生成套餐");

					try {
						// 1.get cai ，2 .remove cai 3.add
						JSONArray onlyCaiItems = new JSONArray();
						JSONArray linshTCItems = new JSONArray();
						JSONArray arr = localOrder.getJsonOrderItems(deskId);
						for (int i = 0; i < arr.length(); i++) {

							JSONObject order = (JSONObject) arr.get(i);
							// A line marked isydscomb stops the split before the stored order is
							// touched.
							if (order.has("isydscomb")) {

								sdlg.showInfoDialog("非本手机生成的临时套餐不可解除");

								return;
							}
							// A temporary set meal is a line with isTaoCan true and an empty ID.
							// Its inner items become plain lines, and every other line is kept.
							if ((order.has("isTaoCan"))
									&& order.getBoolean("isTaoCan")
									&& order.getString("ID").equals("")) {

								JSONObject o = new JSONObject(order.toString());
								onlyCaiItems = o.getJSONArray("items");

							} else {
								linshTCItems.put(order);

							}

						}

						// The stored order is removed first and then rebuilt: set-meal items come
						// first, then the remaining lines.
						localOrder.prefs.edit().remove(deskId).commit();
						for (int j = 0; j < onlyCaiItems.length(); j++) {

							JSONObject jo = (JSONObject) onlyCaiItems.get(j);
							if (!localOrder.addJsonOrderItem(deskId, jo)) {
								CommonTool.showtoast(context, "添加数据失败");
							}

						}
						for (int k = 0; k < linshTCItems.length(); k++) {

							JSONObject jo = (JSONObject) linshTCItems.get(k);
							if (!localOrder.addJsonOrderItem(deskId, jo)) {
								CommonTool.showtoast(context, "添加数据失败");
							}

						}

					} catch (Exception e) {

						e.printStackTrace();
					}
					clearMulselectID();
					localOrder.saveJsonOrderInfo1(deskId);

					init();
				}
			}
		});
		builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		customDialog = builder.create();
		customDialog.show();

	}

	/**
	 * Dialog that turns all current lines into one temporary set meal. The price defaults to
	 * WsongdanMoney, so 12.5 shows as "12.50".
	 */
	void ToastTaoCanUpdate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.lstc_setting, null);
		EditText zhuangliang = (EditText) dialogView
				.findViewById(R.id.ls_tc_et_zhongliang);
		EditText caiming = (EditText) dialogView
				.findViewById(R.id.ls_tc_et_name);
		EditText price = (EditText) dialogView
				.findViewById(R.id.ls_tc_et_price);
		DecimalFormat df = new DecimalFormat("0.00");
		price.setText(df.format(WsongdanMoney));
		zhuangliang.setText("1");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("修改套餐信息");
		builder.setIcon(android.R.drawable.ic_menu_info_details);
		builder.setView(dialogView);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					clearMulselectID();
					String caiName = caiming.getText().toString();
					String zhongl = zhuangliang.getText().toString().trim();
					// Only a whole number parses: "2" becomes "2.00". Text with its own decimal
					// point throws, and the catch ends the step before the order is changed.
					zhongl += ".00";
					double pr = Double
							.parseDouble(price.getText().toString().trim());
					Double zl = Double.parseDouble(zhongl);
					if (lstaocan.getText().toString().equals("生成套餐")) {

						// 1.get cai ，2 .remove cai 3.add
						JSONArray oldjarr = new JSONArray();
						JSONArray oldjarr2 = new JSONArray();
						oldjarr = localOrder.getJsonOrderItems(deskId);
						// The JSON round trip gives the set meal a separate copy of the lines
						// before the desk's entry is removed.
						oldjarr2 = new JSONArray(oldjarr.toString());

						// The full order is saved under "linsi" before the desk key is removed,
						// and the single set-meal line then replaces all lines.
						localOrder.prefs
								.edit()
								.putString(
										"linsi",
										localOrder.getJsonOrder(deskId)
												.toString()).commit();
						localOrder.prefs.edit().remove(deskId).commit();

						// 这儿生成临时套餐
						JSONObject linshiTaoCanItem = MenuViewAdapter
								.creatLinshiTaoCanItem(SharedData.operatorId,
										caiName, "", pr, true, zl, oldjarr2, "");
						if (!localOrder.addJsonOrderItem(deskId,
								linshiTaoCanItem)) {
							CommonTool.showtoast(context, "保存失败");
						}else{
							init();
							lstaocan.setText("解除套餐");
						}

						localOrder.saveJsonOrderInfo1(deskId);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		customDialog = builder.create();
		customDialog.show();
	}

	/**
	 * Opens the desk picker. Tapping a desk records its desk and TMLC ids in we and starts
	 * GetZtInfo, passing isprint along.
	 */
	void ToastZtDialog(boolean isprint) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.list_select_desk_card, null);
		listdesk = (GridView) dialogView.findViewById(R.id.list_zuotai);
		serchdesk = (EditText) dialogView.findViewById(R.id.serch_zuotai);
		final Button btnSave = (Button) dialogView.findViewById(R.id.btn_save);
		Button btncancel = (Button) dialogView.findViewById(R.id.btn_back);
		final RelativeLayout title_id=(RelativeLayout)dialogView.findViewById(R.id.title_id);
		final Button  btnMulSelect=(Button) dialogView.findViewById(R.id.mul_selecttmlc);
		final Button hastmlc=(Button) dialogView.findViewById(R.id.has_selecttmlc);
		btnSave.setVisibility(View.GONE);
		btncancel.setText("取消");
		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Setting dialog to null lets the next call build a fresh dialog.
				dialog = null;
			}
		});

		DeskCardAdapter adapter = new DeskCardAdapter(context,
				SharedData.Allzt);
		listdesk.setAdapter(adapter);

		serchdesk.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String serc = s.toString();
				JSONArray searc = new JSONArray();
				try {
					for (int i = 0; i < SharedData.Allzt.length(); i++) {
						JSONObject o = (JSONObject) SharedData.Allzt.get(i);
						String txversion = "";
						// The search runs against name and code joined together: name "A1" and
						// code "01" are matched as "A101".
						txversion = o.getString("ZT_Name") + o.getString("ZT_Code");
						// search text is matched literally, ignoring case
						Pattern p = Pattern.compile(Pattern.quote(serc), Pattern.CASE_INSENSITIVE);
						Matcher m = p.matcher(txversion);

						if (m.find()) {
							searc.put(o);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A new adapter is set on each keystroke. The click handler reads ZtArray from
				// whichever adapter is current, so positions match the filtered list.
				DeskCardAdapter fullAdapter = new DeskCardAdapter(context,
						searc);

				listdesk.setAdapter(fullAdapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

        listdesk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    DeskCardAdapter adapter = (DeskCardAdapter) listdesk
                            .getAdapter();
                    JSONObject o = (JSONObject) adapter.ZtArray
                            .get(position);
                    String ztID = o.getString("ZT_ID");
                    String tmlcIDStr = o.getString("TMLC_ID");
                    we.setTmlcId(tmlcIDStr);
                    we.setDeskId(ztID);
                    new GetZtInfo(ztID, tmlcIDStr, isprint).execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
		// While a picker is already showing, the newly inflated view is dropped and the open one
		// stays.
		if(dialog!= null && dialog.isShowing()) {
            return;
        }

		dialog = new Dialog(this, R.style.dialog);
		dialog.getWindow().setContentView(dialogView);
		this.setParams(dialog.getWindow().getAttributes());

		dialog.show();

		//动态生成座台选择框
		initPopWindow();
		btnMulSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int  []location=new int[2];
				title_id.getLocationOnScreen(location);
				int x=location[0];
				showPop(title_id, x, 0,hastmlc, false);
			}
		});
	}

	
	/**
	 * Sizes the dialog to the full screen width and the height below the top of the visible frame.
	 * For example, 1920 px minus a top of 72 gives 1848.
	 */
	private void setParams(WindowManager.LayoutParams params) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect(); /* visible display frame of the window */
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		/* screen height below the top of the visible frame, full screen width */
		params.height = dm.heightPixels - frame.top;
		params.width = dm.widthPixels;
	}
	void MulToastZtDialog(final boolean isprint) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.list_mulselect_desk, null);
		listdesk = (GridView) view.findViewById(R.id.list_zuotai);
		serchdesk = (EditText) view.findViewById(R.id.serch_zuotai);// 搜索框
		Button save = (Button) view.findViewById(R.id.btn_save);
		Button back = (Button) view.findViewById(R.id.btn_back);
		final RelativeLayout title_id = (RelativeLayout) view
				.findViewById(R.id.title_id);
		final Button mul_selecttmlc = (Button) view
				.findViewById(R.id.mul_selecttmlc);
		final Button has_selecttmlc = (Button) view
				.findViewById(R.id.has_selecttmlc);


		// Adds the current desk only on first open, when it is not one of the two Constants ids.
		// Reopening with a selection already made keeps that selection untouched.
		if(!deskId.equals(Constants.MulSelDeskID)&& !deskId.equals(Constants.FirstDcID)&&MulSelectZtID.size()==0) {
			//加入当前桌台
			MulSelectZtID.add(deskId);
			MulSelectZtName.add(deskName);
			MulSelelctTmlcID.add(TmId);
		}


		// In merge mode the grid lists only the desks in MereID, in MereID order. Ids that are not
		// found in Allzt are skipped. If a JSON error occurs, muladapter keeps its previous value.
		if (!Utils.isEmpty(MenuTabActivity.MereID)) {
			// 并单操作：只列出并单中的桌台
			String[] Arrmerge = MenuTabActivity.MereID.split(",");
			JSONArray newAlldesk = new JSONArray();
			try {
				for (String z : Arrmerge) {
					for (int j = 0; j < SharedData.Allzt.length(); j++) {
						JSONObject ztjson = SharedData.Allzt.getJSONObject(j);
						if (ztjson.getString("ZT_ID").equals(z)) {
							newAlldesk.put(ztjson);
							break;
						}
					}
				}

				muladapter = new MulZtSelectAdapter(context, newAlldesk);
			} catch (Exception e1) {

				e1.printStackTrace();
			}

		}else {
				muladapter = new MulZtSelectAdapter(context, SharedData.Allzt);
			}
		listdesk.setAdapter(muladapter);




		// 设置文本变化事件
		serchdesk.addTextChangedListener(new NewDeskwatcher());

		// 选择桌台事件
		listdesk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				try {
					// Reads from FilterArray, so the tapped position maps to the search-filtered
					// list rather than to the full desk array.
					JSONObject jo = (JSONObject) muladapter.FilterArray.get(position);
					String zt_id=jo.getString("ZT_ID");
					String zt_name=jo.getString("ZT_NAME");
					String tmlcid=jo.getString("TMLC_ID");
					// The three lists are always added to and removed from together, so they stay
					// in the same order as one another.
					if (MulSelectZtID.contains(zt_id)) {
						MulSelectZtID.remove(zt_id);
						MulSelectZtName.remove(zt_name);
						MulSelelctTmlcID.remove(tmlcid);
					} else {
						MulSelectZtID.add(zt_id);
						MulSelectZtName.add(zt_name);
						MulSelelctTmlcID.add(tmlcid);
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});


		// If a dialog is already showing, no second one is created. The adapter and click listener
		// above have already been rebound by this point.
		if (dialog != null && dialog.isShowing()) {
			return;
		}

		dialog = new Dialog(this, R.style.dialog);
		dialog.getWindow().setContentView(view);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		setParams(params);
		dialog.show();
		initPopWindow();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//清空
				MulSelectZtID.clear();
				MulSelectZtName.clear();
				MulSelelctTmlcID.clear();
				//恢复最初的状态
				title.setText(deskName+"("+deskpeople+")");
				//还原加座
				isjiazuo=false;

			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MulSelectZtID.size() == 0) {
					CommonTool.showtoast(context, "没有选择任何桌台");
				} else {
					// The built string keeps a trailing comma, so "A1" and "B2" give "A1,B2,".
					String str = "";
					for (String zn : MulSelectZtName) {
						str += zn + ",";
					}
					// In merge mode saving confirms and then sends the order. Otherwise it only
					// marks the selection as added seats and shows it in the title.
					if (!Utils.isEmpty(MenuTabActivity.MereID)) {
						sdlg.showConfirmDialog("确定送单到" + str + "吗",
                                new String[0],new SimpleDialog.DialogCallback() {
                                    @Override
                                    public void onPositive(Object data) {
										dialog.dismiss();
										// 到时打开提单弹出提单人数dialog
										NoKtDialog(deskpeople, isprint);
									}});
					} else {

						dialog.dismiss();
						//加座
						isjiazuo=true;
						title.setText(str+"("+deskpeople+")");
					}
				}
			}
		});



		mul_selecttmlc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				title_id.getLocationOnScreen(location);
				int wheeleft = location[0];
				int wheelop = location[1];
				// Drops the floor popup from title_id, shifted right by its on-screen left edge,
				// with no vertical offset.
				showPop(title_id, wheeleft, 0, has_selecttmlc, true);
			}

		});

	}

	private void initPopWindow() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.tmlc_layout, null);
		mypopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 点击外部消失
		mypopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		this.tmlcgrildview = (GridView) view.findViewById(R.id.grildview_tmlc);
	}

	public void showPop(View parent, int x, int y, final Button has_selecttmlc, final Boolean ismul) {
		mypopupWindow.showAsDropDown(parent, x, y);
		// 使其聚集
		mypopupWindow.setFocusable(true);
		// 设置不允许在外点击消失
		mypopupWindow.setOutsideTouchable(false);
		// 刷新状态
		mypopupWindow.update();

		Atmlc = new ArrayList<TingMianLouCen>();
		for (int i = 0; i < SharedData.tmlc.size(); i++) {
			TingMianLouCen tmlc = SharedData.tmlc.get(i);
			Atmlc.add(tmlc);
		}

		//手动添加一项,全部的楼层
		TingMianLouCen en=new TingMianLouCen();
		// The "全部" entry is appended last with an empty id. ChangeTmlc treats an empty id as a
		// request to show every desk.
		en.TMLC_Name="全部";
		en.TMLC_ID="";
		Atmlc.add(en);

		TmlcAdapter adapter = new TmlcAdapter(context, Atmlc);
		tmlcgrildview.setAdapter(adapter);
		// 楼层点击事件
		tmlcgrildview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// The position indexes Atmlc, which is rebuilt on every showPop, so it must match
				// the adapter built from that same list.
				TingMianLouCen tmlcen = Atmlc.get(position);
				ChangeId = tmlcen.TMLC_ID;
				mypopupWindow.dismiss();
					ChangeTmlc(ChangeId,ismul);
					has_selecttmlc.setText(tmlcen.TMLC_Name);
			}
		});
	}





	void ChangeTmlc(String tmlcCode,boolean ismul) {
		try {
			// An empty code lists all of SharedData.Allzt. Otherwise only desks whose TMLC_ID
			// equals the code are listed. ismul chooses between the multi-select adapter and the
			// single-select adapter.
			if(Utils.isEmpty(tmlcCode)){
				if(ismul) {
					muladapter = new MulZtSelectAdapter(context, SharedData.Allzt);
					listdesk.setAdapter(muladapter);
				}else{
					ztadapter = new ZuoTaiAdapter(context, SharedData.Allzt);
					listdesk.setAdapter(ztadapter);
				}

				return;
			}

			JSONArray newAlldesk = new JSONArray();
			for (int i = 0; i < SharedData.Allzt.length(); i++) {
				JSONObject tempJson = SharedData.Allzt.getJSONObject(i);
				if (tempJson.getString("TMLC_ID").equals(tmlcCode)) {
					newAlldesk.put(tempJson);
				}
			}

			if(ismul) {
				muladapter = new MulZtSelectAdapter(context, newAlldesk);
				listdesk.setAdapter(muladapter);
			}else{
				ztadapter = new ZuoTaiAdapter(context, newAlldesk);
				listdesk.setAdapter(ztadapter);
			}

		}  catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void NoKtDialog(String DeskPrerson, boolean isprint) {
		// Runs MyKt asynchronously with the given person count and print flag.
		MyKt task = new MyKt(DeskPrerson, isprint);
		task.execute(new String[] {});
	}

	void KtDialog(final boolean isprint) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View myview = inflater.inflate(R.layout.mykt_layout, null);
		TextView tvDesc = (TextView) myview.findViewById(R.id.my_text_desc);
		final EditText et = (EditText) myview.findViewById(R.id.my_kt_num);
		et.setText("5");
		String name = "";
		for (int i = 0; i < MulSelectZtName.size(); i++) {
			name += MulSelectZtName.get(i) + ",";
		}


		tvDesc.setText("选择的桌台：" + name
				+ "\n说明：为了避免多次的网络操作，桌台状态没有实时刷新，请您输入一个开台人数，"
				+ "其他桌台也将默认使用该人数，如果已开台系统将不做更改，如果未开台，系统将自动开台");

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("输入单桌开台人数");
		builder.setIcon(android.R.drawable.ic_menu_info_details);
		builder.setView(myview);
		builder.setCancelable(false);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String str = et.getText().toString();
				// An empty entry falls back to 5, the same value the field starts with.
				if (str.equals("")) {
					str = "5";
				} else {
					str = et.getText().toString();
				}
				String dishid ="";
				String tmlcid ="";
				// With two or more desks, ids are joined with a trailing comma (for example
				// "a,b,") and tmlcid stays empty. With one desk, it sends that id and its TMLC_ID.
				// With none, both are empty.
				if(MulSelectZtID.size() > 1){
					for(int i=0;i<MulSelectZtID.size();i++){
						dishid += MulSelectZtID.get(i)+",";
					}
				}else{

					for(int i=0;i<MulSelectZtID.size();i++){
						dishid = MulSelectZtID.get(i);
					}

					for(int i=0;i<MulSelelctTmlcID.size();i++){
						tmlcid = MulSelelctTmlcID.get(i);
					}
				}

				new MulDeskKaiTai(dishid,tmlcid, str, isprint).execute(new String[] {});
			}
		});
		builder.setPositiveButton("返回",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		customDialog = builder.create();
		customDialog.show();
	}

	/**
	 * 弹出 Dialog，展示所有可选出菜方式；点击任意项后关闭。
	 */
	private void showWholeTableRequestDialog() {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_whole_table_request_sheet, null);
		TextView tvClose = (TextView) dialogView.findViewById(R.id.tv_whole_table_request_close);
		LinearLayout optionsContainer = (LinearLayout) dialogView.findViewById(R.id.layout_whole_table_request_options);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(dialogView);
		builder.setCancelable(true);
		final AlertDialog dialog = builder.create();

		populateWholeTableRequestOptions(optionsContainer, dialog);

		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 仅恢复「出菜方式」文案
				btnChucai.setText("出菜方式");
				dialog.dismiss();
			}
		});
		dialog.show();
		// The window is configured after show(), so the gravity, size and animation set there are
		// the ones that take effect.
		configureWholeTableRequestDialogWindow(dialog);
	}

	/**
	 * 遍历 ccfsname 动态生成选项行；每行点击调用 Dilog.onClick 完成选择，并关闭 dialog。
	 */
	private void populateWholeTableRequestOptions(LinearLayout container, final AlertDialog dialog) {
		if (container == null) {
			return;
		}
		container.removeAllViews();
		for (int i = 0; i < ccfsname.size(); i++) {
			final int index = i;
			TextView option = new TextView(context);
			option.setText(ccfsname.get(i));
			option.setTextColor(0xFF5A5A5A);
			option.setTextSize(15);
			option.setGravity(Gravity.CENTER);
			option.setPadding(0, dp(18), 0, dp(18));
			option.setClickable(true);
			option.setBackgroundColor(Color.WHITE);
			option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 复用 Dilog.onClick 完成选择，然后关闭
					new Dilog().onClick(dialog, index);
					dialog.dismiss();
				}
			});
			container.addView(option, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// Dividers go only between rows, so three options give three rows and two dividers.
			if (i < ccfsname.size() - 1) {
				View divider = new View(context);
				divider.setBackgroundColor(0xFFF2F2F2);
				container.addView(divider, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));
			}
		}
	}

	/**
	 * 将 Dialog 窗口配置为底部贴底、按内容自适应高度、支持底部滑入动画。
	 */
	private void configureWholeTableRequestDialogWindow(AlertDialog dialog) {
		if (dialog == null || dialog.getWindow() == null) {
			return;
		}
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWindowAnimations(R.style.DialogBottomAnimation);
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private int dp(int value) {
		// Converts dp to pixels and rounds; at density 2.0, dp(18) is 36 px.
		return Math.round(value * context.getResources().getDisplayMetrics().density);
	}
    /**
     * Returns true only when some add-on dish would exceed its sold-out limit. Only items with
     * "pcname" are checked, and their "adddishguid" is a comma list of add-on dishguids. Each
     * matching item with ifadddish 1 counts as its own num times the parent's num; for example a
     * parent num of 2 and an add-on num of 3 gives 6, which fails against a DishGQ_DishNum of 5.
     * It returns false when gqdish is null or empty, or on a JSON error.
     */
    private boolean checkGuQing(JSONObject jsonObj) {// 检查加菜数量是否超过沽清数量
        try {
            if (SharedData.gqdish == null){
                return false;
            }
            if(SharedData.gqdish.length()==0){
                return false;
            }
            JSONArray dishlist = (JSONArray) jsonObj.get("items");
            for (int i = 0; i < dishlist.length(); i++) {
                JSONObject childjo = (JSONObject) dishlist.get(i);
                if (childjo.has("pcname")) {
                    String dish = childjo.optString("pcname");
                    String pid = childjo.optString("adddishguid");
                    double count = childjo.optDouble("num");
                    String[] pids = pid.split(",");
                    for(String p : pids){
                        for (int j = 0; j < dishlist.length(); j++) {
                            JSONObject jo = (JSONObject) dishlist.get(j);
                            if (jo.optInt("ifadddish")==1 && jo.optString("dishguid").equals(p)) {
                                double total = jo.optDouble("num")*count;
                                for (int k = 0; k < SharedData.gqdish.length(); k++) {
                                    JSONObject gq = (JSONObject) SharedData.gqdish.get(k);
                                    String gqid = gq.getString("DishGQ_Dish_ID");
                                    double gqnum = gq.getDouble("DishGQ_DishNum");
                                    if (gqid.equals(jo.optString("ID")) && total > gqnum) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }


        } catch (JSONException e) {

            e.printStackTrace();
        }
        return false;
    }

	public void checkHasDeskID(JSONObject jsonObj){
		try {
			// An existing deskId is kept as it is. The activity's deskId is only filled in when
			// the key is absent.
			if(!jsonObj.has("deskId")){
				jsonObj.put("deskId", deskId);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void changeItem(JSONObject jsonObj){
		try {
			JSONArray dishlist = (JSONArray) jsonObj.get("items");
			for (int i = 0; i < dishlist.length(); i++) {
				JSONObject childjo = (JSONObject) dishlist.get(i);
				// color_num is stripped from every item before the order is sent.
				if(childjo.has("color_num")){
					childjo.remove("color_num");
				}
				if (childjo.has("pcname")) {
					String name = childjo.optString("pcname");
					if(!CommonTool.isNull(name)){
						// Drops the last character of a non-empty pcname, so "ab," becomes "ab".
						// The item is changed in place, and each call removes one more character.
						name = name.substring(0,name.length()-1);
						childjo.put("pcname", name);
						childjo.put("pcmode", CommonUtils.PEICAI_MODE);
					}
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
    /**
     * 判断购物车中菜品是否包含临时时价
     */
    private boolean checkIsHaveTMLCDish() {
        try {
            JSONArray dishjson = new JSONArray();
            // Parses a copy of the stored order, so the local order is never modified here.
            // Returns true at the first dish that has a temporary price for the current TMLC id.
            // Returns false for an empty cart or on any exception.
            JSONObject josnorder = new JSONObject(localOrder.getJsonOrder(deskId).toString());
            JSONArray orderarray = josnorder.getJSONArray("items");
            for (int i = 0; i < orderarray.length(); i++) {
                JSONObject dish = (JSONObject) orderarray.get(i);
                String id = dish.getString("ID");						//菜品的id
                String tmlcid = we.getTmlcId();					//当前台面楼层的id
                com.pellatra.entity.TMLCDish sig = usedatabase.gettmlcprice(tmlcid,id);	//获得该菜品临时时价的
                if(sig != null)
                    return true;
                else
                    continue;
            }
            return false;
        } catch (Exception e) {

            Log.v("zzzzzz", "checkIsHaveTMLCDish error " + e.toString());
            return false;
        }
    }
	JSONArray creatNewSongdanStr(JSONArray jsonarraySong) {// 创建送单的string
		JSONArray newDishSonArray = new JSONArray();
		try {

			for (int i = 0; i < jsonarraySong.length(); i++) {
				// addTime is stamped with the time the send string is built, not with the time the
				// dish was added. tzs is read as an int and every other field as a string. A
				// missing field ends the loop, and only the dishes copied before it are returned.
				JSONObject dish = jsonarraySong.getJSONObject(i);
				JSONObject newdish = new JSONObject();
				newdish.put("operatorID", dish.getString("operatorID"))
						.put("dishguid", dish.getString("dishguid"))
						.put("adddishguid", dish.getString("adddishguid"))
						.put("ifadddish", dish.getString("ifadddish"))
						.put("ID", dish.getString("ID"))
						.put("name", dish.getString("name"))
						.put("zuofajiajia", dish.getString("zuofajiajia"))
						.put("price", dish.getString("price"))
						.put("num", dish.getString("num"))
						.put("tzs", dish.getInt("tzs"))
						.put("zuofaid", dish.getString("zuofaid"))
						.put("kouweiid", dish.getString("kouweiid"))
						.put("isTaoCan", dish.getString("isTaoCan"))
						.put("addTime", Utils.stringifyDate(Calendar.getInstance()))
						.put("ccfsID", dish.getString("ccfsID"))
						.put("numOK", dish.getString("numOK"))
						.put("dishunit", dish.getString("dishunit"));
				newDishSonArray.put(newdish);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return newDishSonArray;
	}

    private void updateOrderListView(boolean ishebing) {
        // The list is cleared before the desk check, so a missing deskId leaves it empty.
        lvOrdered.setAdapter(null);
        if (Utils.isEmpty(deskId)) {
            CommonTool.showtoast(context, "没有桌台信息");
            return;
        }
        Chain chain = new Chain() {
            @Override
            public void cutoff(Object o) {
                JSONArray array = (JSONArray) o;
                // The first callback rebuilds from the local order via init(). The second reloads
                // this view with the same ishebing flag.
                adapter = new OdViewAdapter(context, deskId, deskName, array, we, deskStatus, txtSearchKey, new CallbackAdapter() {
                    @Override
                    public void invoke() {
                        init();
                    }
                }, new CallbackAdapter() {
                    @Override
                    public void invoke() {
                        updateOrderListView(ishebing);
                    }
                }, TmId);
                lvOrdered.setAdapter(adapter);
                Logger.w("OdViewAdapter2:" + array.toString());
                // 成本价 + 总售价合并算一次
                double totalCost = 0.0;
                double totalSale = 0.0;
                // 已结金额
                double paidMoney = 0.0;
                double totalNum = 0.0;

                for (int i = 0; i < array.length(); i++) {
                    // A row that throws while its fields are read is printed and skipped, and the
                    // loop goes on with the next row. Totals are added near the end of the block,
                    // so such a row mostly adds nothing.
                    try {
                        Object object = array.get(i);
                        if (object == null || object == JSONObject.NULL) {
                            continue;
                        }
                        // 安全地获取 items 数组，如果不存在则为 null
                        JSONArray ttNums = null;
                        JSONObject obj = (JSONObject) object;
                        float toppingMarkupPrice = 0;
                        if (obj.has("items")) {
                            ttNums = obj.getJSONArray("items");
                            // 计算toppingMarkups的markup_price总和
                            for (int k = 0; k < ttNums.length(); k++) {
                                JSONObject topping = ttNums.getJSONObject(k);
                                if (topping.has("markup_price")) {
                                    String markupPriceStr = topping.getString("markup_price");
                                    if (!TextUtils.isEmpty(markupPriceStr)) {
                                        toppingMarkupPrice += Float.parseFloat(markupPriceStr);
                                    }
                                }
                            }
                        }
                        float price = 0;
                        float zzprice = 0f;
                        float num = 0;
                        double chengBen = 0;
                        double pcMoney = 0;

                        // Four kinds of row are priced differently. dishstatus "1" rows use
                        // dealPrice and pricezuofa, isTaoCan rows use num and price, ifadddish 1
                        // rows count as zero, and the rest use the cart fields.
                        if ((obj.has("dishstatus") && obj.getString("dishstatus").equals("1"))) {
                            if (obj.getString("IfScomb").equals("1")) {
                                chengBen = 0;
                            } else {
                                // 优先走 SpecsDishUID
                                String specsUid = obj.optString("SpecsDishUID", "");
                                double cdp = 0;
                                if (!TextUtils.isEmpty(specsUid)) {
                                    // A SpecsDishUID with no cost price gives 0 here; dishID is
                                    // tried only when SpecsDishUID is empty.
                                    cdp = SharedData.getdishCbprice(specsUid);
                                    // SpecsDishUID 查不到就返回 0，不 fallback
                                } else {
                                    // 没有 SpecsDishUID 才用 dishID
                                    cdp = SharedData.getdishCbprice(obj.getString("dishID"));
                                    if (cdp == 0) {
                                        Dish dish = SharedData.getDish(obj.getString("dishID"));
                                        if (dish != null && !CommonTool.isNull(dish.SpecsDishUID)) {
                                            cdp = SharedData.getdishCbprice(dish.SpecsDishUID);
                                        }
                                    }
                                }
                                chengBen = cdp;
                            }
                            price = obj.get("dealPrice") == null ? 0 : Float.parseFloat(obj.get("dealPrice").toString());
                            num = obj.get("dishnum") == null ? 0 : Float.parseFloat(obj.get("dishnum").toString());
                            float jjnum = obj.get("DishTuiCaiNum") == null ? 0 : Float.parseFloat(obj.get("DishTuiCaiNum").toString());
                            float zsnum = obj.get("DishZengSongNum") == null ? 0 : Float.parseFloat(obj.get("DishZengSongNum").toString());
                            // With ordered, returned and gift counts all zero, the cooking-method
                            // surcharge is dropped.
                            if ((jjnum + num + zsnum) == 0)
                                zzprice = 0;
                            else
                                zzprice = obj.get("pricezuofa") == null ? 0 : Float.parseFloat(obj.get("pricezuofa").toString());
                            paidMoney += obj.optDouble("DishPaidMoney");
                            pcMoney = obj.optDouble("pcmoney", 0);
                        } else if (obj.getBoolean("isTaoCan")) {
                            chengBen = 0;
                            pcMoney = 0;
                            num = obj.get("num") == null ? 0 : Float.parseFloat(obj.get("num").toString());
                            price = obj.get("price") == null ? 0 : Float.parseFloat(obj.get("price").toString());
                        } else if (obj.getInt("ifadddish") == 1) {
                            price = 0f;
                            chengBen = 0;
                            pcMoney = 0;
                            num = 0f;
                            zzprice = 0f;
                        } else {
                            price = obj.get("price") == null ? 0 : Float.parseFloat(obj.get("price").toString());
                            // 在购物车清单中看到的做法加价
                            zzprice = obj.get("zuofajiajia") == null ? 0 : Float.parseFloat(obj.get("zuofajiajia").toString());
                            num = obj.get("num") == null ? 0 : Float.parseFloat(obj.get("num").toString());
                            pcMoney = obj.optDouble("pcmoney", 0);
                            // In PEICAI_MODE "0", pcmoney is per unit, so it is scaled by num.
                            // Otherwise it is taken as the line amount.
                            if ("0".equals(CommonUtils.PEICAI_MODE)) {
                                pcMoney *= num;
                            }

                            // 优先走 SpecsDishUID
                            String specsUid = obj.optString("SpecsDishUID", "");
                            double cdp = 0;
                            if (!TextUtils.isEmpty(specsUid)) {
                                cdp = SharedData.getdishCbprice(specsUid);
                            } else if (obj.has("ID")) {
                                cdp = SharedData.getdishCbprice(obj.getString("ID"));
                            }
                            // Unlike the dishstatus "1" branch, this falls back to the dish's
                            // SpecsDishUID whenever cost is still 0, even if a SpecsDishUID was
                            // given.
                            if (cdp == 0 && obj.has("ID")) {
                                Dish dish = SharedData.getDish(obj.getString("ID"));
                                if (dish != null && !CommonTool.isNull(dish.SpecsDishUID)) {
                                    cdp = SharedData.getdishCbprice(dish.SpecsDishUID);
                                }
                            }
                            chengBen = cdp;
                        }
                        // When DishPaidMoney is present, it is the sale amount as is. Otherwise
                        // the sale is (price + topping markups) × num + zzprice + pcMoney, e.g.
                        // (20 + 3) × 2 + 1 + 0 = 47.
                        totalNum = sum(totalNum, num);
                        // 计算实际金额（价格+加价）*数量 + 做法加价
                        if (obj.has("DishPaidMoney"))
                            totalSale += (obj.optDouble("DishPaidMoney"));
                        else
                            totalSale += sum(multiplyWithPrecision(sum(price, toppingMarkupPrice), num), zzprice, pcMoney);
                        // Cost is unit cost × count plus pcMoney, e.g. 5 × 2 + 1 = 11.
                        totalCost += chengBen * num + pcMoney;
                        Log.w("送单前成本", "item:" + obj.optString("dishname", "?")
                                + " id:" + obj.optString("ID", "?")
                                + " cdp:" + chengBen
                                + " count:" + num
                                + " pcmoney:" + pcMoney
                                + " 累加成本:" + totalCost);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                Log.w("送单前成本", "=== 送单前总成本: " + totalCost + " 总售价: " + totalSale + " ===");
                // An empty result shows the total alone in #FF6600. Otherwise the text goes on a
                // second line and the span uses #FF9800.
                String str = SharedData.getString(totalSale, totalCost);
                if (str.equals("")) {
                    ((TextView) findViewById(R.id.txtTotalNum)).setText("共" + adapter.getCount() + "条");
                    TextView txt = ((TextView) findViewById(R.id.txtTotalPrice));
                    String priceDisplay = "¥" + CommonTool.formatMoneyString(totalSale);
                    String fulltext = "总计：" + priceDisplay;
                    SpannableString ss = new SpannableString(fulltext);
                    ForegroundColorSpan fcg = new ForegroundColorSpan(Color.parseColor("#FF6600"));
                    // The span starts at the amount, so only the "¥…" part is coloured, not the
                    // label.
                    int index = fulltext.indexOf(priceDisplay);
                    ss.setSpan(fcg, index, fulltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt.setText(ss);
                } else {
                    ((TextView) findViewById(R.id.txtTotalNum)).setText("共" + adapter.getCount() + "条");
                    TextView txt = ((TextView) findViewById(R.id.txtTotalPrice));
                    String priceDisplay = "¥" + CommonTool.formatMoneyString(totalSale) + "\n" + str;
                    String fulltext = "总计：" + priceDisplay;
                    SpannableString ss = new SpannableString(fulltext);
                    ForegroundColorSpan fcg = new ForegroundColorSpan(Color.parseColor("#FF9800"));
                    int index = fulltext.indexOf(priceDisplay);

                    ss.setSpan(fcg, index, fulltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt.setText(ss);
                }
                TextView costText = ((TextView) findViewById(R.id.txtChengBenPrice));
                String costDisplay = "¥" + CommonTool.formatMoneyString(totalCost);
                String costFullText = "成本:" + costDisplay;
                SpannableString costSS = new SpannableString(costFullText);
                ForegroundColorSpan costFcg = new ForegroundColorSpan(Color.parseColor("#FF6600"));
                int costIndex = costFullText.indexOf(costDisplay);
                costSS.setSpan(costFcg, costIndex, costFullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                costText.setText(costSS);
                // 计算毛利率 = (总售价 - 总成本) / 总售价 * 100
                double maoliLv = 0.0;
                // A total sale of zero or less gives a margin of 0 instead of dividing by it. Sale
                // 100 and cost 60 give 40.00%.
                if (totalSale > 0) {
                    maoliLv = (totalSale - totalCost) / totalSale * 100;
                }
                //设置毛利率小数点后2位
                String maoliLvStr = new java.text.DecimalFormat("0.00").format(maoliLv) + "%";

                TextView maoliLvText = ((TextView) findViewById(R.id.txtMaoLiLv));
                String maoliLvFullText = "毛利率:" + maoliLvStr;
                SpannableString maoliLvSS = new SpannableString(maoliLvFullText);
                ForegroundColorSpan maoliLvFcg = new ForegroundColorSpan(Color.parseColor("#FF6600"));
                int maoliLvIndex = maoliLvFullText.indexOf(maoliLvStr);
                maoliLvSS.setSpan(maoliLvFcg, maoliLvIndex, maoliLvFullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                maoliLvText.setText(maoliLvSS);

                // 根据系统设置决定是否展示成本价和毛利率
                boolean isShowChengBenMaoLiLv = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isShowChengBenMaoLiLv", false));
                int visibility = isShowChengBenMaoLiLv ? View.VISIBLE : View.GONE;
                costText.setVisibility(visibility);
                maoliLvText.setVisibility(visibility);

                //设置小数点后2位
                jiesuan_price = Double.parseDouble(new DecimalFormat("0.00").format(totalSale - paidMoney));
                Log.w("cutoff", "jiesuan_price: " + jiesuan_price);
                // SondanMoney changes only while SharedData.sddish is set; otherwise it keeps its
                // last value.
                if (SharedData.sddish != null) {
                    SondanMoney = 0.0;
                    SondanMoney = paidMoney;
                }
            }

            @Override
            public void cancel() {

            }
        };

        // Status 2 and 3 fetch items asynchronously and hand them to the chain through we. Any
        // desk equal to Constants.FirstDcID, or status 1, is built from the local order at once.
        // Any other status leaves the list empty, because the adapter was already cleared.
        if (deskStatus == 2) {
            we.setChain(chain);
            new RequertYuDingDish().execute();
        } else if (deskStatus == 3) {
            we.setChain(chain);
            new RequestOrder(ishebing).execute();
        } else if (deskStatus == 1 && !deskId.equals(Constants.FirstDcID)) {//初始化
            chain.cutoff(loadLocalOrderAndMerge(null));
        }
        else if(deskId.equals(Constants.FirstDcID)){
            chain.cutoff(loadLocalOrderAndMerge(null));
        }
    }

    /**
     * Builds the list from the local order items of deskId alone, without a server request.
     */
    public void init() {
        lvOrdered.setAdapter(null);
        if (Utils.isEmpty(deskId)) {
            CommonTool.showtoast(context, "没有桌台信息");
            return;
        }
        JSONArray array = new JSONArray();
        array = localOrder.getJsonOrderItems(deskId);
        LeibieAdapter leibieAdapter = new LeibieAdapter(context, array, invisable);
        // The first callback refreshes the existing adapter in place from the local order and
        // recomputes the subtotal. The second reloads through updateOrderListView(false).
        adapter = new OdViewAdapter(context, deskId, deskName, array, we, deskStatus, txtSearchKey, new CallbackAdapter() {
            @Override
            public void invoke() {
                JSONArray items = localOrder.getJsonOrderItems(deskId);
                adapter.data = items;
                adapter.initdata();
                adapter.notifyDataSetChanged();
                setSubPrice(items);
            }
        }, new CallbackAdapter() {
            @Override
            public void invoke() {
                updateOrderListView(false);
            }
        }, TmId);
        lvOrdered.setAdapter(adapter);
        setSubPrice(array);
        // Focus moves to the input only when Bluetooth use is on.
        if (isusebluetooth)
            setEditfoucs();
    }

    /**
     * Each call flips the state, and the button label always matches the new state.
     */
    private void toggleExpandMore() {
        isExpanded = !isExpanded;
        if (isExpanded) {
            llFunctionButtons.setVisibility(View.VISIBLE);
            btnExpandMore.setText("收起\n更多");
        } else {
            llFunctionButtons.setVisibility(View.GONE);
            btnExpandMore.setText("展开\n更多");
        }
    }

	//打印日志
    /**
     * Appends a text to the error log off the UI thread. Failures are only printed.
     */
    //write erroCode
    /**
     * Appends the given text to the error file, prefixed with the current date and the file's
     * error code. Exceptions are only printed, so a failed write never reaches the UI.
     */
    /**
     * Appends the given JSON to the error file off the UI thread, tagged with the date and error
     * code. Any failure is only printed.
     */
    class WriteErrorCode extends AsyncTask<String, String, String> {
        private String sjson;

        public WriteErrorCode(String json) {
            this.sjson = json;
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                MyErrorFile myErrorFile = MyErrorFile.getInstance(context);
                // Each entry is keyed by the current date followed by the file's error code.
                myErrorFile.appendLog(sjson, DateUtils.getDateNew() + myErrorFile.getErrorCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * 增加账单金额
     *
     * @param orderitems
     */
    void setSubPrice(JSONArray orderitems) {
        // Three running totals are kept per call: p_price covers sent items only, p_jiesuan_price
        // is the full settlement, and p_chengben_price is cost. Only the settlement and cost are
        // shown; p_price is used only for the jiesuan_price field at the end.
        double p_price = 0;
        double p_weisongdan_price = 0;// 未送单金额累计
        double p_jiesuan_price = 0;
        double p_chengben_price = 0;

        float dish_price;
        float dish_num;
        float package_price = 0;
        double pcpackagemoney = 0;
        float dish_tuicai_num = 0;
        float dish_zengsong_num = 0;
        float dish_price_total = 0;
        JSONObject orderitem;
        double dish_cbprice = 0;//成本单价

        for (int i = 0; i < orderitems.length(); i++) {
            try {

                Object objDetail = orderitems.get(i);
                if (objDetail == null || objDetail == JSONObject.NULL) {

                    continue;
                }
                orderitem = (JSONObject) objDetail;

                // These values are declared outside the loop and must be zeroed for each item, or
                // one item's surcharge or cost would leak into the next. dish_price and dish_num
                // need no reset because every branch below assigns them.
                package_price = 0;
                dish_cbprice = 0;
                dish_price_total = 0;
                pcpackagemoney = 0;
                //计算菜品备注加价
                float markupTotal = 0;
                if (orderitem.has("items")) {
                    JSONArray items = orderitem.getJSONArray("items");
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject item = items.getJSONObject(j);
                        if (item.has("markup_price")) {
                            String price = item.getString("markup_price");
                            if (!TextUtils.isEmpty(price))
                                markupTotal += Float.parseFloat(price);
                        }
                    }
                }
                if (orderitem.has("dishstatus") && orderitem.getString("dishstatus").equals("1")) {//已送单的
                    //套餐不计成本
                    boolean pkg = orderitem.optBoolean("IsPackage", false);
                    boolean tc = orderitem.optBoolean("isTaoCan", false);
                    boolean scomb = orderitem.optString("IfScomb", "").equals("1");
                    // Packages, set meals and IfScomb "1" rows keep a cost of zero.
                    if (!pkg && !tc && !scomb) {
                        // Cost lookup order is the row's spec UID, then dishID, then the dish's
                        // own spec UID when the lookup gave 0.
                        String sdishuid = orderitem.optString("SpecsDishUID", "");
                        if (!TextUtils.isEmpty(sdishuid)) {
                            dish_cbprice = SharedData.getdishCbprice(sdishuid);
                        } else {
                            dish_cbprice = SharedData.getdishCbprice(orderitem.getString("dishID"));
                            if (dish_cbprice == 0) {//多个规格前
                                Dish dish = SharedData.getDish(orderitem.getString("dishID"));
                                if (dish != null) {
                                    if (!CommonTool.isNull(dish.SpecsDishUID))
                                        dish_cbprice = SharedData.getdishCbprice(dish.SpecsDishUID);
                                }
                            }
                        }
                    }
                    // JSONObject.get throws on an absent key rather than returning null. A missing
                    // field therefore ends this item in the catch below, and the item adds nothing
                    // to any total.
                    dish_price = orderitem.get("dealPrice") == null ? 0 : Float
                            .parseFloat(orderitem.get("dealPrice").toString());
                    dish_num = orderitem.get("dishnum") == null ? 0 : Float
                            .parseFloat(orderitem.get("dishnum").toString());
                    dish_tuicai_num = orderitem.get("DishTuiCaiNum") == null ? 0 : Float
                            .parseFloat(orderitem.get("DishTuiCaiNum").toString());
                    dish_zengsong_num = orderitem.get("DishZengSongNum") == null ? 0
                            : Float.parseFloat(orderitem.get("DishZengSongNum")
                            .toString());
                    // The method surcharge is read only when the count, returned count and given
                    // count are not all zero; with 0 + 0 + 0, pricezuofa is ignored.
                    if (!(dish_tuicai_num + dish_num + dish_zengsong_num == 0))
                        package_price = orderitem.get("pricezuofa") == null ? 0
                                : Float.parseFloat(orderitem.get("pricezuofa")
                                .toString());
                    dish_price_total = dish_price * dish_num + package_price;
                    p_price += dish_price_total;
                    pcpackagemoney = orderitem.optDouble("pcmoney", 0);

                } else {//未送单的
                    // getBoolean throws when isTaoCan is missing, so such unsent rows are skipped
                    // whole.
                    if (orderitem.getBoolean("isTaoCan")) {
                        dish_num = orderitem.get("num") == null ? 0 : Float
                                .parseFloat(orderitem.get("num").toString());
                        dish_price = orderitem.get("price") == null ? 0 : Float
                                .parseFloat(orderitem.get("price").toString());
                        // Unsent set meals count price times num toward the settlement but carry
                        // no cost.
                        dish_cbprice = 0;
                    } else if (!orderitem.has("ifadddish") || orderitem.getInt("ifadddish") == 1) {
                        // Rows lacking ifadddish, or with ifadddish 1, add nothing unless they
                        // carry DishPaidMoney.
                        dish_num = dish_price = 0;
                    } else {

                        String sdishuid = orderitem.optString("SpecsDishUID", "");
                        if (!TextUtils.isEmpty(sdishuid)) {
                            dish_cbprice = SharedData.getdishCbprice(sdishuid);
                        } else if (orderitem.has("ID"))
                            dish_cbprice = SharedData.getdishCbprice(orderitem.getString("ID"));

                        if (dish_cbprice == 0 && orderitem.has("ID")) {//多个规格前
                            Dish dish = SharedData.getDish(orderitem.getString("ID"));
                            if (dish != null) {
                                if (!CommonTool.isNull(dish.SpecsDishUID))
                                    dish_cbprice = SharedData.getdishCbprice(dish.SpecsDishUID);
                            }
                        }
                        dish_price = orderitem.get("price") == null ? 0 : Float
                                .parseFloat(orderitem.get("price").toString());
                        package_price = orderitem.get("zuofajiajia") == null ? 0
                                : Float.parseFloat(orderitem.get("zuofajiajia")
                                .toString());
                        dish_num = orderitem.get("num") == null ? 0 : Float
                                .parseFloat(orderitem.get("num").toString());
                        // Here pcmoney is per unit: 0.5 × 3 gives 1.5 toward settlement and cost.
                        pcpackagemoney = orderitem.optDouble("pcmoney", 0) * dish_num;
                        dish_price_total = dish_price * dish_num + package_price;
                        p_weisongdan_price += dish_price_total + orderitem.optDouble("pcmoney", 0);
                        // WsongdanMoney is written only here, so when no unsent row of this kind
                        // appears it keeps whatever an earlier call left.
                        WsongdanMoney = p_weisongdan_price;
                    }
                }
                // A DishPaidMoney value replaces the computed amount entirely, so markup,
                // surcharge and pcmoney are not added on top of it.
                if (orderitem.has("DishPaidMoney")) //扣减赠送
                    p_jiesuan_price += orderitem.optDouble("DishPaidMoney");
                else
                    p_jiesuan_price += sum(multiplyWithPrecision(sum(dish_price, markupTotal), dish_num), package_price, pcpackagemoney);

                // For example, a unit cost of 4 × 3 plus 1.5 gives 13.5.
                p_chengben_price += dish_cbprice * dish_num + pcpackagemoney;

                Log.w("送单后成本", "item:" + orderitem.optString("dishname", "?") +
                        " id:" + orderitem.optString("ID", "?") +
                        " cdp:" + dish_cbprice + " count:" + dish_num + " pcmoney:" + pcpackagemoney +
                        " 累加成本:" + p_chengben_price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.w("送单后成本", "=== 送单后总成本: " + p_chengben_price + " 总售价: " + p_jiesuan_price + " ===");
        String cha = SharedData.getString(p_jiesuan_price, p_chengben_price);
        // An empty cha shows only the total. Otherwise cha goes on a second line, and because the
        // span runs from the amount to the end of the text, it is colored too.
        if (cha.equals("")) {
            ((TextView) findViewById(R.id.txtTotalNum)).setText("共" + adapter.getCount() + "条");
            TextView txtTotalPrice = ((TextView) findViewById(R.id.txtTotalPrice));
            String pri = "\u00A5"
                    + new DecimalFormat("0.00").format(p_jiesuan_price);
            String spanTarget = "总计：" + pri;
            SpannableString output = new SpannableString(spanTarget);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF9800"));// 设置前景色为橙色
            output.setSpan(fcs, spanTarget.indexOf(pri),
                    spanTarget.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtTotalPrice.setText(output);
        } else {
            ((TextView) findViewById(R.id.txtTotalNum)).setText("共" + adapter.getCount() + "条");
            TextView txtTotalPrice = ((TextView) findViewById(R.id.txtTotalPrice));
            String pri = "\u00A5"
                    + new DecimalFormat("0.00").format(p_jiesuan_price) + "\n" + cha;
            String spanTarget = "总计：" + pri;
            SpannableString output = new SpannableString(spanTarget);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF9800"));// 设置前景色为橙色
            output.setSpan(fcs, spanTarget.indexOf(pri),
                    spanTarget.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtTotalPrice.setText(output);
        }

        //成本
        TextView txtcb = findViewById(R.id.txtChengBenPrice);
        String stringcb = "\u00A5"
                + new DecimalFormat("0.00").format(p_chengben_price);
        String spanTargetcb = "成本:" + stringcb;
        SpannableString outputcb = new SpannableString(spanTargetcb);
        ForegroundColorSpan fcscb = new ForegroundColorSpan(Color.parseColor("#FF9800"));// 设置前景色为橙色
        outputcb.setSpan(fcscb, spanTargetcb.indexOf(stringcb),
                spanTargetcb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtcb.setText(outputcb);

        //毛利率
        double mlv = 0;
        // With no positive settlement, the rate shows 0.00% instead of dividing by zero. For
        // example, a sale of 100 with a cost of 60 gives 40.00%.
        if (p_jiesuan_price > 0) {
            mlv = (p_jiesuan_price - p_chengben_price) / p_jiesuan_price * 100;
        }
        String stringlv = new DecimalFormat("0.00").format(mlv) + "%";
        TextView txtlv = findViewById(R.id.txtMaoLiLv);
        String spanTargetlv = "毛利率:" + stringlv;
        SpannableString outputlv = new SpannableString(spanTargetlv);
        ForegroundColorSpan fcslv = new ForegroundColorSpan(Color.parseColor("#FF9800"));// 设置前景色为橙色
        outputlv.setSpan(fcslv, spanTargetlv.indexOf(stringlv),
                spanTargetlv.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtlv.setText(outputlv);
        // Cost and margin stay hidden unless the global setting isShowChengBenMaoLiLv reads
        // "true"; it defaults to false.
        if (!Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isShowChengBenMaoLiLv", false))) {
            txtcb.setVisibility(View.GONE);
            txtlv.setVisibility(View.GONE);
        } else {
            txtcb.setVisibility(View.VISIBLE);
            txtlv.setVisibility(View.VISIBLE);
        }

        // The field keeps the settlement minus the sent total, rounded to two places; for example,
        // 120.456 − 100 gives 20.46.
        jiesuan_price = Double.parseDouble((new DecimalFormat("0.00")
                .format(p_jiesuan_price - p_price)));
    }

    // 存储同台的其他餐桌的订单菜品
    void saveYdDish(String ztid, JSONArray jsonArray) {
        try {
            JSONArray j1 = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                String idStr = j.getString("ZT_ID");
                // contains is a substring match, so any ZT_ID holding ztid is kept; rows with an
                // empty ZT_ID are kept too.
                if (idStr.contains(ztid) || Utils.isEmpty(idStr)) {
                    j1.put(j);
                }
            }
            JSONArray j2 = new JSONArray();
            for (int i = 0; i < j1.length(); i++) {
                JSONObject json = (JSONObject) j1.opt(i);
                // Only set-meal detail rows with both a parent and a Scomb_ID go to
                // SharedData.yddish, which is replaced on each call. A missing key makes getString
                // throw, which aborts the method before yddish is set.
                if (!json.getString("ParentYDDish_ID").equals("")
                        && !json.getString("Scomb_ID").equals("")) {
                    j2.put(json);
                }
            }
            SharedData.yddish = null;
            SharedData.yddish = j2;

            // The converted rows are stored under ztid and then written to the error file together
            // with the desk name.
            JSONArray json = loadLocalYuDingDish(j1, ztid);
            new WriteErrorCode(deskName + "并台的桌台ID" + ztid + json.toString())
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载本地预定的已点数据
     *
     * @param jsonarray
     */
    private JSONArray loadLocalYuDingDish(JSONArray jsonarray, String ztid) {
        JSONArray retArray = new JSONArray();
        if (jsonarray != null) {
            try {
                // One try wraps the whole loop. The first failing row, such as a Dish_ID with no
                // dish found, therefore stops all later rows, while items already added to
                // localOrder stay.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject json = (JSONObject) jsonarray.opt(i);
                    JSONArray addItems = new JSONArray();
                    JSONObject jsonitem = new JSONObject();
                    // isNull is true for both an absent and a JSON-null dishID. Only such rows are
                    // converted; the rest are ignored.
                    if (json.isNull("dishID")) {// 非新点
                        String dishid = json.getString("Dish_ID");
                        Dish dish = SharedData.getDish(dishid);
                        float dish_num = Float.parseFloat(json.get(
                                "Dish_Num").toString());
                        float dish_price = Float.parseFloat(json.get(
                                "Dish_Price").toString());
                        double dish_tzs = Double.parseDouble(json.get("Dish_TZS")
                                .toString());
                        String zf_id = json.getString("zf_id");
                        String kw_id = json.getString("kw_id");
                        String isScomb = json.getString("IfScomb");
                        json.getString("Scomb_ID");
                        String parentYDdishId = json
                                .getString("ParentYDDish_ID");
                        String kwname = json.getString("kw_name");
                        String zfname = json.getString("zf_name");
                        double zf_money = 0;
                        if (json.has("zf_money")) {
                            zf_money = json.getDouble("zf_money");
                        }
                        boolean ifcanchangeCount = true;
                        // Only plain dishes are handled here; IfScomb "0" rows with a parent are
                        // parts of a set and are skipped. Weighed dishes (Dish_Weight 1) get a
                        // fixed count.
                        if (isScomb.equals("0") && parentYDdishId.equals("")) {// 不是套餐明细

                            if (SharedData.getDish(dishid).Dish_Weight == 1)
                                ifcanchangeCount = false;

                            addItems.put(json);
                            // This runs once, since addItems holds only this row, and each built
                            // item gets a fresh GUID.
                            for (int j = 0; j < addItems.length(); j++) {
                                JSONObject jitem = (JSONObject) addItems
                                        .opt(j);
                                jsonitem = MenuViewAdapter
                                        .createLocalOrderItem1(SharedData.operatorId, dish, dish_price,
                                                dish.Dish_Name, zf_id, kw_id, dish_num,
                                                dish_price, zf_money, zfname, kwname,
                                                "", false, dish_tzs, "", "",
                                                ifcanchangeCount, dish.JD_NAME, CommonTool
                                                        .NewGuid(), "", 0, "", 0, "", "");
                            }
                            localOrder.addJsonOrderItem(ztid, jsonitem);
                            retArray.put(jsonitem);
                        } else if (isScomb.equals("1")) {
                            JSONArray subPartArray = new JSONArray();
                            subPartArray.put(json);

                            JSONObject orderItem = new JSONObject();
                            for (int j = 0; j < subPartArray.length(); j++) {
                                try {
                                    JSONObject itemjson = (JSONObject) subPartArray
                                            .get(j);

                                    // An empty Scomb_ID means a temporary set, whose parts come
                                    // from this row's YDDish_ID. Otherwise the parts come from the
                                    // stored TaoCan definition.
                                    if (itemjson.getString("Scomb_ID").equals(""))
                                    {// 临时套餐

                                        orderItem = MenuViewAdapter
                                                .creatLinshiTaoCanItem(SharedData.operatorId,
                                                        itemjson.getString("Dish_Name"),
                                                        "",
                                                        itemjson
                                                                .getDouble("Dish_Price"),
                                                        true,
                                                        itemjson
                                                                .getDouble("Dish_Num"),
                                                        TcDishitems(PerTaoDish(itemjson
                                                                .getString("YDDish_ID"))), "");
                                    } else {
                                        TaoCan taocan = SharedData
                                                .getTaoCan(itemjson
                                                        .getString("Scomb_ID"));
                                        orderItem = MenuViewAdapter
                                                .creatTaoCanItem(SharedData.operatorId, taocan,
                                                        true,
                                                        itemjson
                                                                .getDouble("Dish_Num"),
                                                        MenuViewAdapter
                                                        .TcDishitems(MenuViewAdapter
                                                                .PerTaoDish(taocan.Scomb_ID)),
                                                        "", 0);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            localOrder.addJsonOrderItem(ztid, orderItem);
                            retArray.put(orderItem);
                        }
                    }

                }// for
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retArray;
    }

    /**
     * 加载本地的订单信息
     *
     * @param jsonarray
     */
    private JSONArray loadLocalOrderAndMerge(final JSONArray jsonarray) {
        // Statuses 1, 2 and 3 count as occupied, so the list starts from the items stored for this
        // desk. Any other status starts empty, and stored items are not shown.
        if (Utils.isIn(deskStatus, new int[]{2, 1, 3})) {//若是有客状态
            jorderItems = localOrder.getJsonOrderItems(deskId);
            new LeibieAdapter(context, jorderItems, invisable);
        } else
            jorderItems = new JSONArray();

        if (jsonarray != null) {
            try {
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject json = (JSONObject) jsonarray.opt(i);
                    JSONArray addItems = new JSONArray();
                    JSONObject jsonitem = new JSONObject();
                    if (json.isNull("dishID")) {                //非新点
                        String dishid = json.getString("Dish_ID");
                        Dish dish = SharedData.getDish(dishid);
                        float dish_num = Float.parseFloat(json.get("Dish_Num").toString());
                        float dish_price = Float.parseFloat(json.get("Dish_Price").toString());
                        // When MaxCount is 0 and the current sale price differs from the origin
                        // price, the current sale price replaces the row's Dish_Price.
                        if (dish.getMaxCount() == 0 && dish.getDish_SalePrice() != dish.getOriginPrice()) {
                            dish_price = (float) dish.getDish_SalePrice();
                        }
                        double dish_tzs = Double.parseDouble(json.get("Dish_TZS").toString());
                        String zf_id = json.getString("zf_id");
                        String kw_id = json.getString("kw_id");
                        String isScomb = json.getString("IfScomb");
                        json.getString("Scomb_ID");
                        String parentYDdishId = json.getString("ParentYDDish_ID");
                        String kwname = json.getString("kw_name");
                        String zfname = json.getString("zf_name");
                        double zf_money = 0;
                        if (json.has("zf_money")) {
                            zf_money = json.getDouble("zf_money");
                        }
                        boolean ifcanchangeCount = true;
                        // Only plain dishes are handled here. Weighed dishes (Dish_Weight 1) get a
                        // fixed count, and detail rows of a set are skipped.
                        if (isScomb.equals("0") && parentYDdishId.equals("")) {// 不是套餐明细
                            if (SharedData.getDish(dishid).Dish_Weight == 1)
                                ifcanchangeCount = false;

                            addItems.put(json);
                            for (int j = 0; j < addItems.length(); j++) {
                                JSONObject jitem = (JSONObject) addItems.opt(j);
                                jsonitem = MenuViewAdapter.createLocalOrderItem1(SharedData.operatorId, dish, dish_price,
                                        dish.Dish_Name, zf_id, kw_id, dish_num, dish_price, zf_money,
                                        zfname, kwname,
                                        "", false, dish_tzs, "", "", ifcanchangeCount,
                                        dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0, "", "");
                            }
                            // Each converted item is stored for deskId and also appended to
                            // jorderItems, which this method replaces and returns.
                            localOrder.addJsonOrderItem(deskId, jsonitem);
                            jorderItems.put(jsonitem);
                        } else if (isScomb.equals("1")) {
                            JSONArray subPartArray = new JSONArray();
                            subPartArray.put(json);

                            JSONObject orderItem = new JSONObject();
                            for (int j = 0; j < subPartArray.length(); j++) {
                                try {
                                    JSONObject itemjson = (JSONObject) subPartArray
                                            .get(j);
                                    // An empty Scomb_ID builds a temporary set from the parts
                                    // under YDDish_ID; otherwise the TaoCan definition supplies
                                    // the parts.
                                    if (itemjson.getString("Scomb_ID").equals(""))
                                    {// 临时套餐
                                        orderItem = MenuViewAdapter
                                                .creatLinshiTaoCanItem(SharedData.operatorId,
                                                        itemjson.getString("Dish_Name"),
                                                        "",
                                                        itemjson.getDouble("Dish_Price"),
                                                        true,
                                                        itemjson.getDouble("Dish_Num"),
                                                        TcDishitems(PerTaoDish(itemjson.getString("YDDish_ID"))), "");
                                    } else {
                                        TaoCan taocan = SharedData.getTaoCan(itemjson
                                                .getString("Scomb_ID"));
                                        orderItem = MenuViewAdapter
                                                .creatTaoCanItem(SharedData.operatorId, taocan,
                                                        true, itemjson.getDouble("Dish_Num"),
                                                        MenuViewAdapter.TcDishitems(MenuViewAdapter
                                                                .PerTaoDish(taocan.Scomb_ID)), "", 0);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            localOrder.addJsonOrderItem(deskId, orderItem);
                            jorderItems.put(orderItem);
                        }
                    } else// 新点的
                    {
                        SharedData.getDish(json.getString("dishID"));
                        Float.parseFloat(json.get("dishprice").toString());
                    }

                }//for
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jorderItems;
    }

    /**
     * Returns the SharedData.yddish entries whose ParentYDDish_ID equals the argument, in their
     * original order. A JSONException stops the scan and returns the matches found so far. A null
     * argument throws NullPointerException, which is not caught here.
     */
    public JSONArray PerTaoDish(String parentyddishid) {
        JSONArray kk = new JSONArray();
        try {
            for (int i = 0; i < SharedData.yddish.length(); i++) {
                JSONObject json = (JSONObject) SharedData.yddish.get(i);
                if (parentyddishid.equals(json.getString("ParentYDDish_ID"))) {
                    kk.put(json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return kk;
    }

    /**
     * Builds one order item per set dish, each with a fresh dishguid and the current time. A
     * missing required key ends the loop, returning only the items built before it.
     */
    JSONArray TcDishitems(JSONArray tcDishs) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < tcDishs.length(); i++) {
                JSONObject jsonItem = new JSONObject();
                JSONObject dishInfo = (JSONObject) tcDishs.get(i);
                jsonItem.put("operatorID", SharedData.operatorId)
                        .put("dishguid", CommonTool.NewGuid())
                        .put("adddishguid", "")
                        .put("ifadddish", 0)
                        .put("ccfsID", "")
                        .put("name", dishInfo.getString("Dish_Name"))
                        .put("tzs", dishInfo.getString("Dish_TZS"))
                        .put("addTime", Utils.stringifyDate(Calendar.getInstance()))
                        .put("ID", dishInfo.getString("Dish_ID"))
                        .put("kouweiid", dishInfo.getString("kw_id"))
                        .put("zuofaid", dishInfo.getString("zf_id"))
                        .put("zuofajiajia", "0")
                        .put("zuofaname", dishInfo.getString("zf_name"))
                        .put("kouweiname", dishInfo.getString("kw_name"))
                        .put("qitayaoqiu", dishInfo.optString("qitayaoqiu")) // 可能不存在
                        .put("price", dishInfo.getString("Dish_Price"))
                        .put("num", dishInfo.getString("Dish_Num"))
                        .put("numOK", true)
                        .put("zzkouweiid", "")
                        .put("zqitayaoqiu", "")
                        .put("dishunit", "")
                        .put("pcname", "")
                        .put("pcmoney", 0);
                jsonArray.put(jsonItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Asks for confirmation, then stores the combined item list as JSON under "allcopy", together
     * with the source desk id and name read back by ZhengzhuoNianTie.
     */
    void ZhengzhuoCopy() {
        sdlg.showConfirmDialog("您确定要整桌复制吗？", new String[0], new SimpleDialog.DialogCallback() {
            @Override
            public void onPositive(Object data) {
                try {
                    // The copy starts from this desk's local items, so the stored result holds
                    // both those and the items rebuilt from SharedData.sddish below.
                    JSONArray CopyItems = localOrder.getJsonOrderItems(deskId);
                    if (SharedData.sddish != null) {
                        JSONArray youDishs = new JSONArray();
                        JSONArray tcDishs = new JSONArray();
                        // First pass: entries with dishstatus "1" and an empty orderscombdetailid
                        // go to youDishs. Every other entry, including set members, goes to
                        // tcDishs, where pertcdish finds them by orderztdishid.
                        for (int j = 0; j < SharedData.sddish.length(); j++) {
                            JSONObject jsonObject = (JSONObject) SharedData.sddish.get(j);
                            // Any server entry without "kouweiname" aborts the whole copy before
                            // anything is stored, and the user is told the server cannot do this.
                            if (!jsonObject.has("kouweiname")) {
                                showInfoDialog("当前服务器版本暂不支持此功能");
                                return;
                            }
                            //有点菜
                            if (jsonObject.has("dishstatus")
                                    && jsonObject.getString("dishstatus").equals("1")
                                    && jsonObject.getString("orderscombdetailid").equals("")) {
                                youDishs.put(jsonObject);
                            } else {
                                tcDishs.put(jsonObject);
                            }
                        }
                        for (int i = 0; i < youDishs.length(); i++) {
                            JSONObject jsonObject = (JSONObject) youDishs.get(i);

                            //有点菜
                            if (jsonObject.has("dishstatus")
                                    && jsonObject.getString("dishstatus").equals("1")) {

                                // Only the exact string "0" yields false; any other IfScomb value,
                                // even an empty one, counts as true.
                                boolean ifThisOutSideDish = jsonObject.getString("IfScomb").equals("0") ? false : true;
                                String ccfs_id;
                                // DishDesc maps to a ccfs id as follows. "即" gives an empty id.
                                // Values containing "整桌", or equal to "等叫", are looked up
                                // unchanged. Any other value gets "菜" appended unless it already
                                // contains it, so "A" is looked up as "A菜". Any exception in the
                                // lookup falls back to an empty id.
                                try {
                                    if (jsonObject.getString("DishDesc").equals("即")) {
                                        ccfs_id = "";
                                    } else {
                                        if (jsonObject.getString("DishDesc").contains("整桌")) {
                                            ccfs_id = SharedData.getChuCaiFangshiName(jsonObject.getString("DishDesc")).ChuCaiFangShi_ID;
                                        } else if (jsonObject
                                                .getString("DishDesc")
                                                .equals("等叫")) {
                                            ccfs_id = SharedData.getChuCaiFangshiName(jsonObject.getString("DishDesc")).ChuCaiFangShi_ID;
                                        } else {
                                            ccfs_id = SharedData.getChuCaiFangshiName(
                                                    (jsonObject.getString("DishDesc").contains("菜"))
                                                            ? jsonObject.getString("DishDesc")
                                                            : jsonObject.getString("DishDesc") + "菜").ChuCaiFangShi_ID;
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    ccfs_id = "";
                                }


                                // youDishs already holds only rows with an empty
                                // orderscombdetailid, so in practice the branch is chosen by
                                // IfScomb alone.
                                if (jsonObject.getString("orderscombdetailid")
                                        .equals("")
                                        && !ifThisOutSideDish) {//普通点菜单
                                    Dish getThisDish = SharedData
                                            .getDish(jsonObject.getString("dishID"));
                                    String orderdishguid = jsonObject.getString("orderztdishid");
                                    String adddishguid = jsonObject.getString("adddishguid");
                                    double zsl = jsonObject.optDouble("dishnum");
                                    int ifadddish = jsonObject.getInt("ifadddish");
                                    String guid = orderdishguid;
                                    String pcstring = getPcStr(guid, youDishs);
                                    double pcprice = getPcMoeny(guid, zsl, youDishs);
                                    boolean numok = jsonObject.getString("DishNumOK").equals("0") ? false : true;
                                    // The copied item keeps the server row's orderztdishid and
                                    // adddishguid as its own guids rather than fresh ones.
                                    JSONObject lo = MenuViewAdapter.createLocalOrderItem1(
                                            SharedData.operatorId, getThisDish,
                                            jsonObject.getDouble("dealPrice"),
                                            jsonObject.getString("lsdishName"),
                                            jsonObject.getString("zuofaid"),
                                            jsonObject.getString("kouweiid"),
                                            jsonObject.getDouble("dishnum"), 0,
                                            jsonObject
                                                    .getDouble("pricezuofa"),
                                            jsonObject
                                                    .getString("zuofaname"),
                                            jsonObject
                                                    .getString("kouweiname"),
                                            ccfs_id,
                                            ifThisOutSideDish, jsonObject
                                                    .getDouble("tzs"),
                                            "", "", numok,
                                            getThisDish.JD_NAME,
                                            orderdishguid,
                                            adddishguid,
                                            ifadddish,
                                            pcstring,
                                            pcprice,
                                            "",
                                            "");
                                    CopyItems.put(lo);
                                } else { //套餐
                                    // Set row: its members are the tcDishs entries sharing this
                                    // row's orderztdishid, each rebuilt by pertcdish.
                                    Double totalPrice = (double) 0;
                                    Double pricezuofa2 = (double) 0;
                                    String Tclsdishname = jsonObject.getString("lsdishName");
                                    String tcdishid = jsonObject.getString("dishID");
                                    String tcorderztdishguid = jsonObject.getString("orderztdishid");
                                    // dealPrice and dishnum are parsed from strings; a non-numeric
                                    // value throws NumberFormatException, and the outer catch
                                    // turns that into the failure message for the whole copy.
                                    Double tcdealprice = Double.parseDouble(jsonObject.getString("dealPrice"));
                                    Double tcshuliang = Double.parseDouble(jsonObject.getString("dishnum"));
                                    String ZBfangshi = jsonObject.getString("DishDesc");
                                    JSONObject loc = MenuViewAdapter.creatLinshiTaoCanItem(SharedData.operatorId, Tclsdishname, tcdishid, tcdealprice, true, tcshuliang, pertcdish(tcorderztdishguid, tcDishs), ccfs_id);
                                    CopyItems.put(loc);
                                }

                            }
                        }
                    }
                    // copydesk and copydeskname are written only if the allcopy commit succeeded.
                    // A non-empty MenuTabActivity.MereID is stored in preference to deskId.
                    if (localOrder.prefs.edit().putString("allcopy", CopyItems.toString()).commit()) {
                        if (!Utils.isEmpty(MenuTabActivity.MereID)) {
                            localOrder.prefs.edit().putString("copydesk", MenuTabActivity.MereID).commit();
                        } else {
                            localOrder.prefs.edit().putString("copydesk", deskId).commit();
                        }
                        localOrder.prefs.edit().putString("copydeskname", deskName).commit();
                        showInfoDialog("复制成功");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showInfoDialog("整桌复制失败");
                }
            }
        });
    }

    /**
     * Checked box: full copy including server items, through ZhengzhuoCopy and its own
     * confirmation. Unchecked: only this desk's local items are stored, with the same three keys
     * and the same commit order.
     */
    void NewZhengzhuoCopy() {
        View CopyView1 = LayoutInflater.from(context).inflate(R.layout.fuzhi_layout, null);
        final CheckBox mycheck = (CheckBox) CopyView1.findViewById(R.id.bt_desk_check);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("整桌复制").setView(CopyView1).setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mycheck.isChecked())
                    ZhengzhuoCopy();
                else {
                    JSONArray CopyItems = localOrder.getJsonOrderItems(deskId);
                    if (localOrder.prefs.edit().putString("allcopy", CopyItems.toString()).commit()) {
                        if (!Utils.isEmpty(MenuTabActivity.MereID)) {
                            localOrder.prefs.edit().putString("copydesk", MenuTabActivity.MereID).commit();
                        } else {
                            localOrder.prefs.edit().putString("copydesk", deskId).commit();
                        }
                        localOrder.prefs.edit().putString("copydeskname", deskName).commit();
                        showInfoDialog("复制成功");
                    }
                }
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Returns one fresh guid, comma-terminated, for each entry with ifadddish "1" whose
     * adddishguid equals parentguid. Two matches give "g1,g2,"; no match gives "". Entries missing
     * a key stop the scan and keep what was built.
     */
    String getpcadddishguid(String newguid, String parentguid, JSONArray jsonArray) {
        String adddishguid = "";
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getString("ifadddish").equals("1")) {
                    String newguid1 = CommonTool.NewGuid();
                    String odguid = jsonObject.getString("adddishguid");
                    if (odguid.equals(parentguid)) {
                        adddishguid += newguid1 + ",";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adddishguid;
    }

    /**
     * Mutates the given objects in place: rows with ifadddish "0" get a new dishguid and a freshly
     * built adddishguid list.
     */
    void copy(JSONArray jsonArray) {
        try {
            JSONArray newArray = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String oldguid = jsonObject.getString("dishguid");
                String newguid = CommonTool.NewGuid();
                if (jsonObject.getString("ifadddish").equals("0")) {
                    // This must run before dishguid is overwritten, because the lookup matches
                    // add-ons against the old guid.
                    jsonObject.put("adddishguid", getpcadddishguid(newguid, oldguid, jsonArray));
                    jsonObject.put("dishguid", newguid);
                }
                newArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void ZhengzhuoNianTie() {
        // Paste is offered only when "allcopy" holds a non-empty string; the checkbox state is
        // passed straight to NiantieNew.
        if (!localOrder.prefs.getString("allcopy", "").equals("")) {
            View CopyView1 = LayoutInflater.from(context).inflate(R.layout.niantie_layout, null);
            final CheckBox mycheck = (CheckBox) CopyView1.findViewById(R.id.bt_desk_check);
            TextView copyname = (TextView) CopyView1.findViewById(R.id.bt_text);
            copyname.setText("菜品复制来源:" + localOrder.prefs.getString("copydeskname", ""));
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("整桌黏贴").setView(CopyView1).setCancelable(true);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (mycheck.isChecked()) {
                        new NiantieNew(true).execute();
                    } else {
                        new NiantieNew(false).execute();
                    }
                }
            });
            builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            customDialog = builder.create();
            customDialog.show();
        } else {
            showInfoDialog("没有可以粘贴的菜品");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.order_setting, menu);
        menu.findItem(R.id.refershzt).setTitle("刷新桌台状态");
        menu.findItem(R.id.huantai).setTitle("换台");
        menu.findItem(R.id.peoplenum).setTitle("修改人数");
        menu.findItem(R.id.allcopy).setTitle("整桌复制");
        menu.findItem(R.id.allpast).setTitle("整桌粘贴");
        menu.findItem(R.id.allfanbei).setTitle("整桌加倍");
        menu.findItem(R.id.chadan).setTitle("查单");
        menu.findItem(R.id.jiazhuo).setTitle("加桌");
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Status 1 passes 1 and statuses 2 and 3 pass 3; any other status does nothing.
            case R.id.peoplenum:
                if (deskStatus == 1) {
                    UpdatePeopleNum(1);
                } else if (deskStatus == 3 || deskStatus == 2) {
                    UpdatePeopleNum(3);
                }
                break;
            case R.id.HuiYuanPrice:
                // Member prices can be fetched only for status 3.
                if (deskStatus != 3) {
                    CommonTool.showtoast(context, "只有开台桌台才能查看会员价");
                } else {
                    new GetHuiYuanPrice().execute();
                }
                break;
            case R.id.huantai:
                // At status 1 the placeholder desks FirstDcID and MulSelDeskID cannot be moved;
                // any other status opens the picker with ifkaitai true.
                if (deskStatus == 1) {
                    if (deskId.equals(Constants.FirstDcID) || deskId.equals(Constants.MulSelDeskID)) {
                        showInfoDialog("未选择桌台，不能换台操作");
                    } else {
                        ToastHuanTai(false);
                    }
                } else {
                    ToastHuanTai(true);
                }
                break;
            case R.id.allcopy:
                NewZhengzhuoCopy();
                break;
            case R.id.allpast:
                ZhengzhuoNianTie();
                break;
            case R.id.allfanbei:
                ToastFanBei();
                break;
            case R.id.chadan:
                startActivity(new Intent(context, QueryZhangDan.class));
                break;
            case R.id.jiazhuo:
                // At least one local item is needed first, and MulSelDeskID already sends to
                // several desks.
                if (localOrder.getJsonOrderItems(deskId).length() == 0) {
                    showInfoDialog("请您先点好菜品，再加桌");
                } else {
                    if (deskId.equals(Constants.MulSelDeskID)) {
                        CommonTool.showtoast(context, "此桌台可选多个桌台送单，不用加桌");
                    } else {
                        MulToastZtDialog(true);
                    }
                }
                break;
            case R.id.refershzt:
                // Placeholder desk ids are never queried from the server.
                if (deskId.equals(Constants.FirstDcID) || deskId.equals(Constants.MulSelDeskID)) {
                    CommonTool.showtoast(context, "临时桌台状态为空台");
                } else {
                    new GetZtStatus().execute();
                }
                break;
            default:
                break;
        }
        // Returns false for every item, handled or not.
        return false;
    }

    /**
     * Rebuilds the members of one set row. Each gets a fresh guid, empty adddishguid, ifadddish 0
     * and no add-ons. numok defaults to true when DishNumOK is absent. An exception stops the loop
     * and returns the members built so far.
     */
    JSONArray pertcdish(String orderztguid, JSONArray jsonArray) {
        JSONArray kk = new JSONArray();
        JSONArray newArray = new JSONArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                if (orderztguid.equals(jsonObject.getString("orderztdishid"))) {
                    kk.put(jsonObject);
                }
            }
            for (int j = 0; j < kk.length(); j++) {
                JSONObject jsonObject = (JSONObject) kk.get(j);
                String ccfs_id;
                try {
                    // Same DishDesc to ccfs id mapping as in ZhengzhuoCopy, with the same empty-id
                    // fallback.
                    if (jsonObject.getString("DishDesc").equals("即")) {
                        ccfs_id = "";
                    } else {
                        if (jsonObject.getString("DishDesc").contains(
                                "整桌")) {
                            ccfs_id = SharedData
                                    .getChuCaiFangshiName(
                                            jsonObject
                                                    .getString("DishDesc"))
                                    .ChuCaiFangShi_ID;
                        } else if (jsonObject
                                .getString("DishDesc").equals("等叫")) {
                            ccfs_id = SharedData
                                    .getChuCaiFangshiName(
                                            jsonObject
                                                    .getString("DishDesc"))
                                    .ChuCaiFangShi_ID;
                        } else {
                            ccfs_id = SharedData
                                    .getChuCaiFangshiName(
                                            (jsonObject
                                                    .getString("DishDesc")
                                                    .contains("菜")) ? jsonObject
                                                    .getString("DishDesc")
                                                    : jsonObject
                                                    .getString("DishDesc")
                                                    + "菜")
                                    .ChuCaiFangShi_ID;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ccfs_id = "";
                }
                Dish getThisDish = SharedData
                        .getDish(jsonObject.getString("dishID"));
                boolean numok = true;
                if (jsonObject.has("DishNumOK")) {
                    numok = jsonObject.getString("DishNumOK")
                            .equals("0") ? false : true;
                }
                JSONObject lo = MenuViewAdapter.createLocalOrderItem1(
                        SharedData.operatorId, getThisDish,
                        jsonObject.getDouble("dealPrice"),
                        jsonObject.getString("lsdishName"), jsonObject
                                .getString("zuofaid"), jsonObject
                                .getString("kouweiid"),
                        jsonObject.getDouble("dishnum"), 0, jsonObject
                                .getDouble("pricezuofa"), jsonObject
                                .getString("zuofaname"), jsonObject
                                .getString("kouweiname"), ccfs_id, false,
                        jsonObject.getDouble("tzs"), "", "", numok,
                        jsonObject.getString("DishUnit"),
                        CommonTool.NewGuid(), "", 0, "", 0.00, "", "");
                newArray.put(lo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newArray;
    }

    /**
     * Shows a desk picker for moving this desk. ifkaitai is passed unchanged to GetZtInfoHt.
     */
    void ToastHuanTai(boolean ifkaitai) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_mulselect_desk, null);
        listdesk = (GridView) view.findViewById(R.id.list_zuotai);
        serchdesk = (EditText) view.findViewById(R.id.serch_zuotai);
        Button btn_save = (Button) view.findViewById(R.id.btn_save);
        Button btn_back = (Button) view.findViewById(R.id.btn_back);
        final RelativeLayout title_id = (RelativeLayout) view.findViewById(R.id.title_id);
        final Button hastmlc = (Button) view.findViewById(R.id.has_selecttmlc);
        final Button mulxztmlc = (Button) view.findViewById(R.id.mul_selecttmlc);
        btn_save.setVisibility(View.GONE);
        btn_back.setText("取消");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field lets the next call build a new dialog instead of returning
                // early.
                dialog.dismiss();
                dialog = null;
            }
        });
        ztadapter = new ZuoTaiAdapter(context, SharedData.Allzt);
        listdesk.setAdapter(ztadapter);
        serchdesk.addTextChangedListener(new Ztwatcher());
        listdesk.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    JSONObject jsonObject = (JSONObject) ztadapter.ZtArray.get(position);
                    final String ztid = jsonObject.getString("ZT_ID");
                    final String tmlcid = jsonObject.getString("TMLC_ID");
                    // The current desk cannot be its own target.
                    if (ztid.equals(deskId)) {
                        showInfoDialog("不能选择相同桌台，请选择其他桌台");
                        return;
                    }
                    new GetZtInfoHt(ztid, tmlcid, ifkaitai).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // If a picker is already showing, no second dialog is created, but the adapter and view
        // fields above have already been replaced.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new Dialog(this, R.style.dialog);
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        setParams(params);
        dialog.show();
        initPopWindow();
        mulxztmlc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                title_id.getLocationOnScreen(location);
                int x = location[0];
                showPop(title_id, x, 0, hastmlc, false);//标题
            }
        });
    }


    /**
     * Moves local items to newdeskid: each is added there first, then the old desk's key is
     * removed. An item that throws is skipped, and the old key is still removed.
     */
    void CopyhtDish(String newdeskid) {
        JSONArray currdesk = new JSONArray();
        JSONArray orderItems = localOrder.getJsonOrderItems(deskId);
        for (int j = 0; j < orderItems.length(); j++) {
            try {
                JSONObject jsonObject = (JSONObject) orderItems.get(j);
                localOrder.addJsonOrderItem(newdeskid, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        localOrder.prefs.edit().remove(deskId).commit();
        // All three deskId holders must point to the new desk before saveJsonOrderInfo1 and init
        // run, so they read the new id.
        MenuTabActivity.deskId = newdeskid;
        DianCai.deskId = newdeskid;
        deskId = newdeskid;
        localOrder.saveJsonOrderInfo1(newdeskid);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (slideMenu.isMenuShowing()) {
                    slideMenu.toggle();
                    flag = true;
                } else {
                    // Leaving by back resets the static gift totals; closing the side menu does
                    // not, and returning true there keeps the activity open.
                    YiDianCai.SondanMoney = 0;
                    YiDianCai.SongdanNum = 0;
                }
                break;
        }
        return flag;
    }

    /**
     * In status 1 only the local count and title change; otherwise the server is updated, fetching
     * the order first when its id is not yet known.
     */
    void UpdatePeopleNum(final int deskStatus) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.updatezt_people, null);
        final EditText tvZtCode = layout.findViewById(R.id.et_zuotainame);
        final EditText Zt_People = layout.findViewById(R.id.update_people);
        tvZtCode.setText(deskName);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("修改桌台人数");
        builder.setIcon(android.R.drawable.ic_menu_info_details);
        builder.setView(layout);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Builder buttons close the dialog on their own, so after this message the user
                // must reopen it to retry.
                if (Zt_People.getText().toString().equals("")) {
                    showInfoDialog("必须输入人数");
                    return;
                }

                int ktRs = Integer.parseInt(Zt_People.getText().toString());
                if (deskStatus == 1) {
                    deskpeople = "" + ktRs;
                    MenuTabActivity.KtRenshu = ktRs;
                    title.setText(deskName + "(" + deskpeople + ")");
                } else {
                    if (Order_ZtId != null) {
                        new UpdateZtPeople(ktRs).execute();
                    } else {
                        new GetOrderInfoByZt(ktRs).execute();
                    }

                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Moves every side item (ifadddish 1) of addDishGuid under dishguid, gives each a fresh guid
     * and adds it to the local order. The array's objects are changed in place. Returns the new
     * guids, each followed by a comma, e.g. "g1,g2,"; an exception stops the loop and returns what
     * was built so far.
     */
    String getStringGuid(String addDishGuid, String dishguid, JSONArray sddishs) {
        String strPcguid = "";
        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                int IfAddDish = dish.getInt("ifadddish");
                if (IfAddDish == 1) {
                    String adddishguid = dish.getString("adddishguid");
                    if (addDishGuid.equals(adddishguid)) {
                        dish.getString("dishguid");

                        String newdishguid = com.pellatra.lib.CommonTool.NewGuid();
                        dish.put("adddishguid", dishguid);
                        dish.put("dishguid", newdishguid);
                        strPcguid += newdishguid + ",";
                        localOrder.addJsonOrderItem(deskId, dish);

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strPcguid;
    }

    void ToastFanBei() {

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.fanbei, null);
        final EditText fanbei = layout.findViewById(R.id.fanbei);

        // Starts at 1 so confirming without editing leaves quantities unchanged.
        fanbei.setText(1 + "");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请输入倍数");
        builder.setIcon(android.R.drawable.ic_menu_info_details);
        builder.setView(layout);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 点击确定按钮之后，获取输入的倍数
                try {
                    double fanBeiNum = Double.parseDouble(fanbei.getText().toString());
                    fanBei(fanBeiNum);
                    if (customDialog != null && customDialog.isShowing()) {
                        customDialog.dismiss();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        customDialog = builder.create();
        customDialog.show();
    }



    /**
     * Scales every item's num by xx, e.g. 2 × 1.5 gives 3, stored back as a formatted string.
     * Objects from getJsonOrderItems are changed in place, and a main dish's side name and money
     * are rebuilt from that same array.
     */
    void fanBei(double xx) {

        try {
            JSONArray sddishs = new JSONArray();
            JSONArray osddishs = localOrder.getJsonOrderItems(deskId);
            for (int i = 0; i < osddishs.length(); i++) {
                JSONObject dish = osddishs.getJSONObject(i);
                //賬本费不参与倍数
                if (dish.has("IsPrecoupon") && "yes".equals(dish.optString("IsPrecoupon") )&& dish.has("Memo7")
                        && !TextUtils.isEmpty(dish.optString("Memo7")))  {
                    continue;
                }

                double num = dish.getDouble("num");
                String fanbeiNum = CommonTool.getFormat(num * xx);
                dish.put("num", fanbeiNum);

                // Rows marked "2" carry a summary of their side items, which must follow the new
                // quantities.
                if (dish.getString("ifadddish").equals("2")) {
                    String guid = dish.getString("dishguid");
                    String pcname = dish.getString("pcname");

                    dish.optDouble("pcmoney", 0);
                    pcname = pcfanBei(guid, osddishs, xx);
                    String pcmoney = CommonTool.getFormat(pcfanBeiMoney(guid, osddishs, xx));
                    dish.put("pcname", pcname);
                    dish.put("pcmoney", pcmoney);
                }

                localOrder.updateJsonOrderItem(deskId, dish);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs even after an exception, so the list shows whatever was updated before the failure.
        init();


    }


    /**
     * Lists the side items of guid as "name x scaled num", e.g. "Rice x2,Egg x1"; the trailing
     * comma is dropped. Returns "" when none match.
     */
    String pcfanBei(String guid, JSONArray sddishs, double xx) {
        String name = "";
        String pcname = "";

        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                if (dish.getString("ifadddish").equals("1")) {
                    String dishGuid = dish.getString("adddishguid");
                    String dishname = dish.getString("name");
                    String dishnum = CommonTool.getFormat(dish.getDouble("num") * xx);
                    if (dishGuid.equals(guid)) {

                        name += dishname + "x" + dishnum + ",";
                    }

                    if (!name.equals("")) {
                        pcname = name.substring(0, name.length() - 1);

                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return pcname;
    }


    //获取配菜金额
    double pcfanBeiMoney(String guid, JSONArray sddishs, double xx) {
        double pcprice = 0;
        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                if (dish.getString("ifadddish").equals("1")) {
                    String dishGuid = dish.getString("adddishguid");
                    String name = dish.getString("name");
                    String num = dish.getString("num");
                    if (dishGuid.equals(guid)) {
                        Double dishPrice = dish.getDouble("price") * dish.getDouble("num") * xx;
                        pcprice += dishPrice;
                    }


                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return pcprice;
    }

    void InputRsDialog(final Desk desk, final boolean isprint, final boolean issduan) {

        InputZtNum zt = new InputZtNum(context, desk.ZT_Name,
                new com.pellatra.andex.Callback<String>() {

                    @Override
                    public void invoke(String ZT_ID) {
                        if (ZT_ID.equals("取消")) {
                            return;
                        }
                        new KaiTaiByLinshi(issduan, desk.TMLC_ID, desk.ZT_ID, ZT_ID, isprint, desk, "KaiTaiByMobile").execute();
                    }

                    @Override
                    public void invoke() {

                    }

                    @Override
                    public void invoke(Object... args) {

                    }
                });
        zt.show();


    }


    /**
     * Same matching as pcfanBei but unscaled, and the trailing comma is kept.
     */
    String getwsdPcStr(String guid, JSONArray sddishs) {
        String strPcguid = "";//配菜字符串
        String name, num;
        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                int IfAddDish = dish.getInt("ifadddish");
                if (IfAddDish == 1) {
                    String dishGuid = dish.getString("adddishguid");

                    if (dishGuid.equals(guid)) {
                        name = dish.getString("name");
                        num = dish.getString("num");
                        strPcguid += name + "x" + num + ",";
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strPcguid;
    }

    //获配菜名
    String getPcStr(String guid, JSONArray sddishs) {
        String strPcguid = "";//配菜字符串
        String name, num;
        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                int IfAddDish = dish.getInt("ifadddish");
                if (IfAddDish == 1) {
                    String dishGuid = dish.getString("adddishguid");

                    if (dishGuid.equals(guid)) {
                        name = dish.getString("lsdishName");
                        num = dish.getString("dishnum");
                        strPcguid += name + "x" + num + ",";
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strPcguid;
    }

    double getwsdPcMoeny(String guid, JSONArray sddishs) {
        double pcprice = 0;
        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                int IfAddDish = dish.getInt("ifadddish");
                if (IfAddDish == 1) {
                    String dishGuid = dish.getString("adddishguid");
                    if (dishGuid.equals(guid)) {
                        Double dishPrice = dish.getDouble("price") * dish.getDouble("num");
                        pcprice += dishPrice;
                    }


                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return pcprice;
    }

    /**
     * Side money from dealPrice × dishnum. In mode "0" it is per one main dish and is multiplied
     * by the main quantity: sides of 5 with num 3 give 15, otherwise 5.
     */
    double getPcMoeny(String guid, Double num, JSONArray sddishs) {
        double pcprice = 0;
        try {
            for (int i = 0; i < sddishs.length(); i++) {
                JSONObject dish = sddishs.getJSONObject(i);
                int IfAddDish = dish.getInt("ifadddish");
                if (IfAddDish == 1) {
                    String dishGuid = dish.getString("adddishguid");
                    if (dishGuid.equals(guid)) {
                        Double dishPrice = dish.getDouble("dealPrice") * dish.getDouble("dishnum");
                        pcprice += dishPrice;
                    }

                }

            }
            if ("0".equals(CommonUtils.PEICAI_MODE)) {
                pcprice = pcprice * num;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return pcprice;
    }


    /**
     * Only ordered items with status "1" that are not inside a combo and not side items count.
     * Duplicates are removed only as far as CaiWuType's equals and hashCode allow, and the HashSet
     * does not keep the original order.
     */
    List<CaiWuType> getAllCaiwuType() {
        List<CaiWuType> lstType = new ArrayList<CaiWuType>();
        try {
            if (SharedData.sddish == null) {
                return lstType;
            }
            List<CaiWuType> akks = new ArrayList<CaiWuType>();
            for (int i = 0; i < SharedData.sddish.length(); i++) {
                JSONObject dish = SharedData.sddish.getJSONObject(i);
                CaiWuType type;
                if (dish.getString("dishstatus").equals("1") && dish.getString("orderscombdetailid").equals("")
                        && dish.has("ifadddish") && !dish.getString("ifadddish").equals("1")) {
                    type = new CaiWuType();
                    type.CaiWuLeiXingID = dish.getString("CaiWuLeiXingID");
                    type.CaiWuLeiXingName = dish.getString("CaiWuLeiXingName");
                    akks.add(type);
                }
            }
            Set<CaiWuType> tset = new HashSet<CaiWuType>();
            tset.addAll(akks);
            for (CaiWuType type : tset) {
                lstType.add(type);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lstType;
    }


    /**
     * Same filter as getAllCaiwuType. Names are made unique keeping first-seen order; rows without
     * an ifadddish key are skipped.
     */
    List<String> getAllDishType() {

        List<String> lstTypeGroup = new ArrayList<String>();

        try {
            if (SharedData.sddish == null) {
                return lstTypeGroup;
            }

            List<String> lstType = new ArrayList<String>();

            for (int i = 0; i < SharedData.sddish.length(); i++) {
                JSONObject dish = SharedData.sddish.getJSONObject(i);

                if (dish.getString("dishstatus").equals("1") && dish.getString("orderscombdetailid").equals("")
                        && dish.has("ifadddish") && !dish.getString("ifadddish").equals("1")) {
                    String dishTypeName = dish.getString("DishTypeName");
                    lstType.add(dishTypeName);
                }
            }
            for (String data : lstType) {
                int count = Collections.frequency(lstTypeGroup, data);
                if (count < 1) {
                    lstTypeGroup.add(data);
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lstTypeGroup;
    }

    //是否存在临时套餐，实现“生成套餐”或“解除套餐”按钮的显示或隐藏
    private void isExistLsTc() {
        try {
            JSONArray sdDishArray = localOrder.getJsonOrderItems(deskId);

            boolean isExistLsTc = false;
            for (int i = 0; i < sdDishArray.length(); i++) {
                JSONObject sdDish = sdDishArray.getJSONObject(i);

                // A temporary set meal is one flagged isTaoCan that has no ID yet.
                if (sdDish.has("isTaoCan") && sdDish.getBoolean("isTaoCan") &&
                        sdDish.getString("ID").equals("")) {
                    isExistLsTc = true;
                    break;
                }
            }

            if (isExistLsTc) {
                lstaocan.setText("解除套餐");
            } else {
                lstaocan.setText("生成套餐");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rounds away from zero to two decimals: 1.231 gives 1.24 and -1.231 gives -1.24. Grouping is
     * off so parseDouble never sees thousands separators.
     */
    public double formatDouble(double d) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);

        nf.setRoundingMode(RoundingMode.UP);

        nf.setGroupingUsed(false);

        return Double.parseDouble(nf.format(d));

    }


    /**
     * 提供(相对)精确的加法计算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    private double sum(double v1, double v2) {
        // Going through Double.toString keeps the decimal as printed, so 0.1 + 0.2 gives 0.3
        // instead of 0.30000000000000004. Results are rounded half up to two decimals.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private double sum(double v1, double v2, double v3) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal b3 = new BigDecimal(Double.toString(v3));
        return b1.add(b2).add(b3).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Rounded half up to two decimals, e.g. 1.005 × 1 gives 1.01.
     */
    public double multiplyWithPrecision(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.multiply(b2).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Names, each followed by a space, of items whose ordered plus gifted quantity is zero; ""
     * when there are none.
     */
    private String getNumZeroDish() {
        String zeroDish = "";
        try {
            JSONArray sddish = localOrder.getJsonOrderItems(deskId);
            for (int i = 0; i < sddish.length(); i++) {
                JSONObject sdDish = sddish.getJSONObject(i);

                Double num = sdDish.getDouble("num");
                if (sdDish.has("zengsongNum")) {
                    num = sum(sdDish.getDouble("num"), sdDish.getDouble("zengsongNum"));
                }

                // Exact comparison is reliable here because sum has already rounded to two
                // decimals.
                if (num == 0.0) {
                    zeroDish += sdDish.getString("name") + " ";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return zeroDish;
    }

    private void setEditfoucs() {
        // Created on the thread running onResume, so the focus request runs 500 ms later on that
        // thread.
        Handler mHandler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                txtSearchKey.setFocusable(true);
                txtSearchKey.setFocusableInTouchMode(true);
                txtSearchKey.requestFocus();
            }
        };
        mHandler.postDelayed(r, 500);
    }

    private void clearMulselectID() {
        // The static list is set to null after clearing, so every reader must check it for null.
        if (OdViewAdapter.MulSelectID != null) {
            OdViewAdapter.MulSelectID.clear();
            OdViewAdapter.MulSelectID = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.w("YidianCai onDestroy");
        // The dialogs are dismissed before the window goes away so none is left attached to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (pDialog != null) {
            pDialog.dismiss();
        }
        if (customDialog != null) {
            customDialog.dismiss();
        }
        if (memberDialog != null){
            memberDialog.dismiss();
        }
        if (tipsDialog != null){
            tipsDialog.dismiss();
        }
        if (relateListMemberDialog != null){
            relateListMemberDialog.dismiss();
        }
        if (relateMemberDialog != null){
            relateMemberDialog.dismiss();
        }
        if (choosePayDialog != null){
            choosePayDialog.dismiss();
        }
        if (qiCuiDialog != null){
            qiCuiDialog.dismiss();
        }
        if (dialog != null){
            dialog.dismiss();
        }

        clearMulselectID();
        MulSelectZtID.clear();
        MulSelectZtName.clear();
        MulSelelctTmlcID.clear();

        // Static member and shared order data are cleared so the next desk does not start with
        // this desk's values.
        MenuTabActivity.MereID = "";
        MenuTabActivity.WxOpenID = "";

        SharedData.sddish = null;
        SharedData.gqdish = null;
        SharedData.yddish = null;
        SharedData.tjsddish = null;

            PayLoadingDialog.PayLoadingDialog_hide();


        // Null means the receiver was never registered, and unregistering it would throw.
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Saved before init so the rebuilt list reads the stored order.
            localOrder.saveJsonOrderInfo1(deskId);
            List<String> akktype = getAllDishType();

            init(); //更新整个订单列表
            isExistLsTc(); //更新套餐
            btnChucai.setText("出菜方式");
            if (isusebluetooth) {
                setEditfoucs();

            }
            if (!Utils.isEmpty(MenuTabActivity.hy_name)) {
                hyinfo.setVisibility(View.VISIBLE);
                hyinfo.setText("会员: " + MenuTabActivity.hy_name);
            }
            updateOrderListView(false);

            // Clicked after the list is refreshed so checkout starts from the current order.
            if (MenuTabActivity.consumePendingCheckout()) {
                btn_jiesuan.performClick();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    private void jiesuanDialog(final String deskID, String deskName) {

        // Reset before the double-click check, so a rejected fast click still clears the flag.
        isPaySucess = false;

        if (Tools.isFastDoubleClick()) {
            return;
        }

        new GetOrderRelatedInfo(deskID, deskName, false).execute();

    }

    private void sendprint() {
        // Uses the same request as checkout, for the current desk.
        new GetOrderRelatedInfo(deskId, deskName, false).execute();
    }

	private void requestMemberInfo()
	{
		if(CommonTool.isNull(orderId)){
			CommonTool.showtoast(context,"未找到订单，请点击左上角刷新界面");
		}
		new HttpUtils(context).GetCurMemberInfoRelatedOrder(orderId, new NetRequestResult_Listener() {
			@Override
			public void result(String value,int requestCode) {
				MemberInfo memberInfo = new Gson().fromJson(value,MemberInfo.class);
				// A member order gets a fresh MemberModel. Otherwise the model is cleared, so the
				// button state always follows the current order.
				if(memberInfo.isMember()) {
					memberModel = new MemberModel();
					memberModel.setOrderId(orderId);
					memberModel.setCardShowName("等级" + memberInfo.getLevel());
					memberModel.setMcardno(memberInfo.getCardNo());
					memberModel.setMcardmemtruename(memberInfo.getName());
					memberModel.setZheKouName(memberInfo.getZKName());
					isMember = true;
					updateMemberButtonState();
				}else {
					memberModel = null;
					isMember = false;
					updateMemberButtonState();
				}
			}

			@Override
			public void error(Throwable throwable) {

			}
		});
	}
	private void getLocalLineInfo() {
		try {
			Logger.w("getLocalLineInfo_1"+deskId);
			// LIKE with wildcards on both sides matches any line whose allzhuotaiid contains
			// deskId, and querySingle keeps only the first such row. An empty deskId matches every
			// row with a non-null value.
			LocalLineModel localOrder2 = SQLite.select().from(LocalLineModel.class).where(LocalLineModel_Table.allzhuotaiid.like("%" + deskId + "%")).querySingle();
			if (localOrder2 == null) {
				isLine = false;
				return;
			}
			Logger.w("getLocalLineInfo_" + localOrder2.toString());
			allZhuoTaiid = localOrder2.getAllzhuotaiid();
			// An orderId that is already set is kept. The local line only supplies it when none is
			// known yet.
			if (CommonTool.isNull(orderId)) {
				orderId = localOrder2.getOrderId();
			}
		} catch (Exception e) {
			e.printStackTrace();
			isLine = false;
			return;
		}

	}
	@Subscribe
	public void onEventMainThread(JieSuanEvent event) {
		Logger.w("onEventMainThread_YiDian" + "eventbus收到了消息:" + event.getJieSuanModel().toString());
		ErrorLog.writeLog("pay result : " + event.getStatus());
		// Only status 666 sets isPaySucess and resubmits. Any other status is only logged.
		if (event.getStatus() == 666) {
			jieSuanModel = new JieSuanModel();
			jieSuanModel = event.getJieSuanModel();
			if (event.getStatus() == 666) {
				isPaySucess = true;
				// Every resubmission gets a fresh guid. Because isPaySucess is now true, the order
				// refresh that follows saves dishes and records the settlement instead of opening
				// the pay dialog.
				new Submit(SharedData.getguid(), isSongDan).execute(TiHuan);
			}
		}
	}

	private void upWriteErrorCode(String sson) {
		WriteErrorCode writeErrorCode = new WriteErrorCode(sson);
		writeErrorCode.execute();
	}

	@Override
	public void backResult(String value, int from) {
	}

	/**
	 * Has three outcomes: open checkout with the raw order JSON, save the dishes and record the
	 * payment after a successful pay, or save the order and show the pay dialog.
	 */
	class GetOrderRelatedInfo extends AsyncTask<String, String, Boolean>{
		String ZtId = null;
		String ZtName;
		Desk deskinfo = null;
		String orderObjStr = "";
		boolean isJumpJieSuan = false;

		Dialog pDialog;
		public GetOrderRelatedInfo(String ztId,String ztName,boolean isjumpJieSuan) {
			super();
			ZtId = ztId;
			ZtName = ztName;
			this.isJumpJieSuan = isjumpJieSuan;
		}


		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				String json = RemoteTool.callRemote(context,
						"getRelatedOrderInfoForZhuoTai", new String[] {ZtId},"1");

				Log.e("doInBackground: ", ZtId);
				Log.e("doInBackground: ", json);
				JSONObject obj = new JSONObject(json);
				// result and errorValue are written on the worker thread and read in
				// onPostExecute. errorValue is shown when the server says false or when the call
				// throws.
				result = obj.getBoolean("result");
				if (result) {
					orderObjStr = obj.getString("value");
				} else {
					errorValue = obj.getString("errorInfo");
				}
			} catch (Exception e) {
				errorValue = e.getMessage();
			}

			return result;
		}

		String printzd;

		boolean result = false;
		String errorValue;
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Any parsing or save failure below is treated as a network problem and ends in
			// RefershWifi.
			try {
				// pDialog is created in onPreExecute, so it exists before any result arrives.
				pDialog.dismiss();
				if (result) {
					if (isJumpJieSuan) {
						Intent jiesuanintent = new Intent(YiDianCai.this,JieSuanOrderActivity.class);
						jiesuanintent.putExtra("orderdata", orderObjStr);
						jiesuanintent.putExtra("ztname", ZtName);
						jiesuanintent.putExtra("ztid", ZtId);
						startActivity(jiesuanintent);
					}else{
						JSONObject object = new JSONObject(orderObjStr);
						// Checked before orderInfo is parsed. After a payment only the dish list
						// is saved, and addJieSuan runs with 333 and the event's jieSuanModel.
						if (isPaySucess) {
							List<MyOrderZhuoTaiDish> orderZhuoTaiDishes = RemoteTool.toObjectList( object.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class,false);
							Log.w("MyOrderZhuoTaiDish:", "MyOrderZhuoTaiDish：" + orderZhuoTaiDishes.toString());
							if (orderZhuoTaiDishes != null && !orderZhuoTaiDishes.isEmpty())
								for (MyOrderZhuoTaiDish myZhuoTaiDish : orderZhuoTaiDishes) {
									myZhuoTaiDish.save();
								}
							new MyHttpUtil(YiDianCai.this).addJieSuan(null,0,null,0.0,null,null,null,null,MyHttpUtil.FLAG_PAY_JIESUAN_FROM,null,jieSuanModel);
							return;
						}
						MyOrderInfo curorder = (MyOrderInfo) RemoteTool.toObject(object.getJSONObject("orderInfo"), MyOrderInfo.class, false);
						curorder.save();

						Log.w("curorder:", "实收金额：" + jiesuan_price);
						choosePayDialog = new ChoosePayDialog(YiDianCai.this, jiesuan_price,  curorder, ZtId);
						choosePayDialog.showDialog();
					}
				}else
					CommonTool.showtoast(YiDianCai.this.context, errorValue);

			} catch (Exception e) {
				//网络问题
				RefershWifi();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(
					YiDianCai.this.context, "加载数据········");
			pDialog.show();
			pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.VISIBLE);

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HuaDanEvent event) {
		if (event.getStatus() == 1001) {
			updateOrderListView(false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CommentEvent event) {
		switch (event.getStatus()) {
			case 301:
				new MyHttpUtil(context).cancelZheKou(new RequestFlagListener() {
					@Override
					public void backResult(String value, int from) {
						Log.v("zzzzzz","取消折扣："+value);
					}
				},orderId);
				this.finish();
				break;
			case 901:
				menubtn.performClick();
				break;
			case 334:
				menubtn.performClick();
				break;
			case 920:
				// The checkout button is clicked only when consumePendingCheckout returns true.
				if (MenuTabActivity.consumePendingCheckout()) {
					btn_jiesuan.performClick();
				}
				break;
			case 913:
				startJieSuan();
				break;
			case 916:
				//预订拼接本地菜单
				String json = event.getMsg();
				// The message is a JSON array of YuDingDish. Each entry becomes one local order
				// item for deskId, and the screen is redrawn once after the loop.
				List<YuDingDish> list=new Gson().fromJson(json,new TypeToken<List<YuDingDish>>(){}.getType());
				for (int i = 0; i < list.size(); i++) {
					YuDingDish item=list.get(i);
					JSONObject obj=null;
					String ItemId=item.getDishID();
					if (!item.isPackage()){
						Dish dish = SharedData.getDish(ItemId);
						Dish dishinfo = null;
						dishinfo = dish;


						obj = MenuViewAdapter.createLocalOrderItem1(
								SharedData.operatorId,
							dishinfo,
							item.getDishPrice(),
							item.getDishName(),
							item.getZuoFaIDs(),
							item.getKouWeiIDs(),
							item.getDishNum(),
								0,
							item.getDishZuoFaMoney(),
							item.getZuoFaNames(),
							item.getKouWeiNames(),
								"", false, 0, "", "", true,
							dishinfo.JD_NAME,
								CommonTool.NewGuid(),
								"",
							0,
								"",0.0,"",""
						);
					}else {
						// A package that is not in the local cache cannot be built, so it is
						// skipped with a toast and the remaining items are still added.
						TaoCan taoCan = SharedData.getTaoCan(ItemId);
						if(taoCan == null){
							ToastUtils.show("么么点菜暂不支持临时套餐，无法将此套餐加入到购物车！");
							continue;
						}
						// The reservation's price and name replace the cached package values. The
						// price is narrowed to float.
						taoCan.setScomb_SalePrice((float) item.getDishPrice());
						taoCan.setScomb_Name(item.getDishName());
						ArrayList<com.pellatra.entity.TaoCanDish>taoCanDishes = new ArrayList<>();
						List<YuDingPackageDetail> details = item.getDetails();
						// Reservation package details are copied field by field into TaoCanDish.
						// The dish price is stored as a string.
						for (int i1 = 0; i1 < details.size(); i1++) {
							YuDingPackageDetail temp = details.get(i1);
							com.pellatra.entity.TaoCanDish taoCanDish = new com.pellatra.entity.TaoCanDish();
							taoCanDish.setScombXDish_ID(temp.getUID());
							taoCanDish.setScombXDish_Dish_ID(temp.getDishID());
							taoCanDish.setScomb_ID(temp.getPackageID());
							taoCanDish.setScombXDish_Dish_Name(temp.getDishName());
							taoCanDish.setScombXDish_Dish_Price(""+temp.getDishPrice());
							taoCanDish.setScombXDish_Dish_Num(temp.getDishNum());
							taoCanDish.setScombXDish_Unit_Name(temp.getUnitName());
							taoCanDish.setScombXDish_Unit_ID(temp.getUnitID());
							taoCanDish.setScombXDish_ZuoFaID(temp.getZuoFaIDs());
							taoCanDish.setScombXDish_ZuoFaName(temp.getZuoFaNames());
							taoCanDish.setMemo_1(temp.getMemo1());
							taoCanDish.setMemo_2(temp.getMemo2());
							taoCanDish.setMemo_3(temp.getMemo3());
							taoCanDishes.add(taoCanDish);
						}
						obj = MenuViewAdapter.creatTaoCanItem(SharedData.operatorId, taoCan, true,
								item.getDishNum(),
								MenuViewAdapter.TcDishitems(taoCanDishes),
								"",
								0);
					}

					localOrder.addJsonOrderItem(deskId,obj);
				}
				init();
				break;
			case 910:
				// This path always sends the order, whatever isSongDan holds.
				new Submit(SharedData.getguid(), true).execute(TiHuan);
				break;
			case 914:
				this.finish();
				break;
			case 918:
				this.finish();
				break;
			case 915:
				// Set before the refresh so that updateOrderListView sees it.
				isPreCouponAndNoAtonceSongDan = true;
				updateOrderListView(false);
				break;
		}
	}

    /**
     * body is "" after a completed call and "异常" after an exception. onPostExecute checks for that
     * marker.
     */
    /**
     * body is "" after a successful call and "异常" when the background call threw.
     */
    /**
     * Carries the outcome of RequestReservation1 as a string: "" means success and "异常" means
     * failure.
     */
    /**
     * Carries the outcome of a send task: the body is "" when the task ran to completion or
     * skipped sending, and "异常" when an exception was caught.
     */
    /**
     * Result carrier from doInBackground to onPostExecute. Body "" means the call completed; "异常"
     * means doInBackground caught an exception.
     */
    /**
     * Holds only the status text that MulDeskKaiTai returns.
     */
	class Info {
		private String body;

		@Override
		public String toString() {
			return "Info{" +
					"body='" + body + '\'' +
					'}';
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}
	}

	/**
	 * Lists every desk in Allzt with a checkbox. MulSelectZtID and MulSelectZtName are added to
	 * and removed from together, keeping them in step.
	 */
	class MulZtSelectAdapter extends BaseViewAdapter {
		public JSONArray FilterArray = new JSONArray();

		public MulZtSelectAdapter(Context context, JSONArray Allzt) {
			super(context);

			FilterArray = Allzt;

		}

		public int getCount() {
			return FilterArray.length();
		}

		public Object getItem(int position) {
			Object obj = null;
			try {
				obj = FilterArray.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj;
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final TextView mul_deskname;
			final CheckBox ZtCheck;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.mul_desk_select,
						null);
			}
			mul_deskname = (TextView) convertView.findViewById(R.id.mul_deskname);
			ZtCheck = (CheckBox) convertView.findViewById(R.id.mul_desk_check);

			try {
				JSONObject objItem = FilterArray.getJSONObject(position);
				final String Name = objItem.getString("ZT_Name");
				final String ID = objItem.getString("ZT_ID");
				mul_deskname.setText(Name);
				// Views are recycled, so the checkbox is cleared first and then re-checked only if
				// this desk's ID is already selected.
				ZtCheck.setChecked(false);
				convertView.setBackgroundResource(R.color.kongdeskbg);
				if(MulSelectZtID.size()!=0)
				for(int i=0;i<MulSelectZtID.size();i++){
					if(ID.equals(MulSelectZtID.get(i))){
						ZtCheck.setChecked(true);
					}
				}

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a row toggles the desk in or out of the selection.
						if(MulSelectZtID.contains(ID)){
							MulSelectZtID.remove(ID);
							MulSelectZtName.remove(Name);
							ZtCheck.setChecked(false);
						}else{
							MulSelectZtID.add(ID);
							MulSelectZtName.add(Name);
							ZtCheck.setChecked(true);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}


	/**
	 * Sends the new head count for Order_ZtId. On success it updates the title,
	 * MenuTabActivity.KtRenshu and the cached Allzt entry.
	 */
	class UpdateZtPeople extends AsyncTask<String, String, YiDianCai.Info> {
		int updatepeople;
		boolean isUpdate = false;

		public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";

		public UpdateZtPeople(int ktpeople){
			this.updatepeople = ktpeople;
		}

		@Override
		protected YiDianCai.Info doInBackground(String... strings) {
			YiDianCai.Info resultInfo = new YiDianCai.Info();
			try {
				String methodUpdatePeopleNumReturn = RemoteTool.callRemote(context,"updateOrderZTPeopleNum", new String[]{Order_ZtId,updatepeople+"",SharedData.operatorId}).toString();
				// parseBoolean yields true only for "true", ignoring case. Any other reply counts
				// as a failed update.
				isUpdate = Boolean.parseBoolean(methodUpdatePeopleNumReturn);
				resultInfo.setBody("");
			} catch (Exception e) {
				e.printStackTrace();
				// "异常" in the body marks an exception. An empty body means the call returned.
				resultInfo.setBody("异常");
			}

			return resultInfo;
		}

		@Override
		protected void onPostExecute(YiDianCai.Info info) {
			super.onPostExecute(info);
			// This is the activity's pDialog field, which onPreExecute of this task assigns.
			pDialog.dismiss();

			if (info.getBody().equals("异常")) {
				CommonTool.showtoast(context, "修改异常");
			} else {
				if (isUpdate) {
					CommonTool.showtoast(context, "修改成功");
					// Shows the desk name with the count in brackets, e.g. "A1" with 4 people
					// gives "A1(4)".
					title.setText(deskName + "("+updatepeople+")");
					MenuTabActivity.KtRenshu= updatepeople;
					try {
						// The cached desk entry whose ZT_ID equals deskId is updated in place, so
						// later reads of Allzt see the new PeopleNum.
						for (int s = 0; s < SharedData.Allzt.length(); s++) {
							JSONObject json = (JSONObject) SharedData.Allzt
									.get(s);
							if (json.getString("ZT_ID").equals(deskId)) {
								json.put("PeopleNum", updatepeople);
								SharedData.Allzt.put(s, json);

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					CommonTool.showtoast(context, "修改失败");
				}


			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "修改人数········");
			pDialog.show();
		}
	}

    /**
     * 主台并台，如果桌台状态是空台，则调用开台方法
     */
    class BingTai extends AsyncTask<String, String, String> {
        private Object btobject, KaiTaiByMobile;
        /**
         * The service address is built when the task is created, so later changes to ip or port do
         * not affect this run.
         */
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String DeskIDintent = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "并台操作中····");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The merge list is the copied desk ids followed by this desk, joined by commas.
                // For example, "A1" and "B2" give "A1,B2". An empty "copydesk" value gives ",B2".
                DeskIDintent = localOrder.prefs.getString("copydesk", "") + "," + deskId;
                // 空桌直接开台，并台
                if (deskStatus == 1) {
                    String mothed = "KaiTaiByMobile";
                    String[] param = new String[]{"MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum", "operatorid", "zhandian"};
                    KaiTaiByMobile = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, mothed, param, Constants.MD_ID, "", deskId, deskpeople, SharedData.operatorId, "Android");
                    if (!Utils.isEmpty(KaiTaiByMobile)) {
                        // 开台成功 将deskStatus改为已开台
                        deskStatus = 3;
                        MenuTabActivity.deskStatus = deskStatus;
                        // 并台
                        btobject = WebServiceTool.callWebservice(
                                WEB_SERVICE_ORDER, "MergeTable", new String[]{
                                        "tableids", "mdid", "operatorid",
                                        "operatorname"}, DeskIDintent,
                                Constants.MD_ID, SharedData.operatorId,
                                Share.operatorName);
                    }
                    //就餐中直接并台
                } else {
                    btobject = WebServiceTool.callWebservice(
                            WEB_SERVICE_ORDER, "MergeTable", new String[]{
                                    "tableids", "mdid", "operatorid",
                                    "operatorname"}, DeskIDintent,
                            Constants.MD_ID, SharedData.operatorId,
                            Share.operatorName);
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
            // A null btobject covers a thrown exception, a failed open and an empty reply alike.
            // The retry checks Wi-Fi and then starts a new task, because an AsyncTask instance can
            // run only once.
            if (btobject == null) {
                sdlg.showConfirmDialog("并台失败，确定重试吗", new String[0], new SimpleDialog.DialogCallback() {
                    @Override
                    public void onPositive(Object data) {
                        if (!CommonTool.isWifiOK(context)) {
                            CommonTool.showtoast(context, "网络连接不正常，请检查网络");
                            return;
                        }
                        new BingTai().execute();
                    }
                });
                return;
            }
            // parseBoolean is true only for "true", ignoring case. Every other reply counts as a
            // failed merge.
            boolean isTrue = Boolean.parseBoolean(btobject.toString());
            if (isTrue) {
                showInfoDialog("并台成功");
                // The tab activity keeps the full comma-joined id list of the merged tables.
                MenuTabActivity.MereID = DeskIDintent;
                title.setText(getZtNameByID() + "(" + deskpeople + ")");
                imagebing.setVisibility(View.VISIBLE);
            } else {
                sdlg.showConfirmDialog("并台失败，确定重试吗", new String[0], new SimpleDialog.DialogCallback() {
                    @Override
                    public void onPositive(Object data) {
                        if (!CommonTool.isWifiOK(context)) {
                            CommonTool.showtoast(context, "网络连接不正常，请检查网络");
                            return;
                        }
                        new BingTai().execute();
                    }
                });
            }
        }
    }

    /**
     * 黏贴的是订单中 列表
     */
    class Niantie extends AsyncTask<String, String, String> {
        JSONArray AlldishArray = new JSONArray();
        JSONArray DishItems = new JSONArray();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "黏贴数据中····");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Both paste tasks read the copied items from the "allcopy" preference as a JSON
                // array. An empty or malformed value throws here, so nothing is pasted, but
                // onPostExecute still dismisses the dialog and calls init().
                AlldishArray = new JSONArray(localOrder.prefs.getString("allcopy", "").toString());
                DishItems = localOrder.getJsonOrderItems(deskId);
                // A desk with no items just gets the copied items appended. Otherwise the desk's
                // existing items are appended after the copied ones, the desk's preference entry
                // is cleared, and the combined list is added again. The final order is copied
                // items first, then the earlier ones.
                if (DishItems.length() == 0) {
                    for (int i = 0; i < AlldishArray.length(); i++) {
                        JSONObject obj = (JSONObject) AlldishArray.get(i);
                        localOrder.addJsonOrderItem(deskId, obj);
                    }
                } else {
                    for (int i = 0; i < DishItems.length(); i++) {
                        JSONObject dishitme = (JSONObject) DishItems.get(i);
                        AlldishArray.put(dishitme);
                    }
                    // commit writes the removal synchronously, before the items are added again.
                    localOrder.prefs.edit().remove(deskId).commit();
                    DishItems = null;

                    for (int i = 0; i < AlldishArray.length(); i++) {
                        JSONObject obj = (JSONObject) AlldishArray.get(i);
                        localOrder.addJsonOrderItem(deskId, obj);
                    }
                }
                localOrder.saveJsonOrderInfo1(deskId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            init();
        }
    }

    /**
     * 黏贴复制的菜品，菜品guid重新生成
     */
    class NiantieNew extends AsyncTask<String, String, String> {
        JSONArray AlldishArray = new JSONArray();
        JSONArray DishItems = new JSONArray();
        boolean ishebing = false;

        public NiantieNew(boolean booleanExtra) {
            ishebing = booleanExtra;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "黏贴数据中····");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                AlldishArray = new JSONArray(localOrder.prefs.getString("allcopy", "").toString());
                for (int i = 0; i < AlldishArray.length(); i++) {
                    JSONObject dishitme = (JSONObject) AlldishArray.get(i);
                    // ifadddish 为 1 的菜品跳过
                    if (dishitme.getInt("ifadddish") == 1) {
                        continue;
                    }
                    // Each pasted item gets a fresh dishguid so it never shares one with the
                    // copied source. getStringGuid sees the old and new guid before the overwrite.
                    // Earlier entries in AlldishArray already hold their new dishguid, because put
                    // changes the same objects the array holds.
                    String oldguid = dishitme.getString("dishguid");
                    String newguid = CommonTool.NewGuid();
                    //正常菜品
                    String adddishguid = "";
                    // Only items with ifadddish 0 get an adddishguid from getStringGuid. Any other
                    // value except 1 (which is skipped above) is saved with an empty adddishguid.
                    if (dishitme.getInt("ifadddish") == 0) {
                        adddishguid = getStringGuid(oldguid, newguid, AlldishArray);
                    }
                    dishitme.put("dishguid", newguid);
                    dishitme.put("adddishguid", adddishguid);
                    localOrder.addJsonOrderItem(deskId, dishitme);
                }
                localOrder.saveJsonOrderInfo1(deskId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            init();
            // The merge is started only after the paste has been saved and the list reloaded, so
            // it runs after the paste, never alongside it.
            if (ishebing) {
                new BingTai().execute();
            }
        }
    }

    /**
     * 获取桌台订单信息，并更新桌台人数
     */
    class GetOrderInfoByZt extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_Order = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String orderinfo = "";
        String[] listinfo;
        int people;
        Object ztinfo;

        public GetOrderInfoByZt(int people) {
            this.people = people;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "获取桌台信息···");
            pDialog.show();
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                String[] param = new String[]{deskId};
                ztinfo = RemoteTool.callRemote(context, "GetOrderInfoByZT", param);
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "访问异常");
            } else {
                if (ztinfo != null) {
                    try {
                        orderinfo = ztinfo.toString();
                        if (orderinfo != null || !orderinfo.equals("")) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            // The reply is parsed as key=value pairs joined by '&'. For example,
                            // "OrderZhuoTai_ID=7&PeopleNum=4" gives two map entries. A reply with
                            // fewer than two pairs counts as a failure. Pairs with no value are
                            // dropped, and "a=b=c" stores only a→b.
                            listinfo = orderinfo.split("&");
                            if (listinfo.length > 1) {
                                for (String str : listinfo) {
                                    String[] tmp = str.split("=");
                                    if (tmp.length > 1) {
                                        map.put(tmp[0], tmp[1]);
                                    }
                                }
                                if (map.get("OrderZhuoTai_ID") != null || !(map.get("OrderZhuoTai_ID")).equals("")) { //有订单Id
                                    Order_ZtId = map.get("OrderZhuoTai_ID").toString();
                                    // The people count given to the constructor is sent with the
                                    // order-table id found in the reply.
                                    new UpdateZtPeople(people).execute();
                                }
                            } else {
                                CommonTool.showtoast(context, "获取信息失败");
                            }
                        }
                    } catch (Exception e) {
                        CommonTool.showtoast(context, "操作失败");
                        e.printStackTrace();
                    }
                } else {
                    CommonTool.showtoast(context, "操作失败");
                }
            }
        }
    }

    /**
     * 获取使用会员价可优惠的金额
     */
    class GetHuiYuanPrice extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_Order = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String orderinfo = "";
        String[] listinfo;

        Object ztinfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "获取会员价信息···");
            pDialog.show();
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // Unlike GetOrderInfoByZt, this goes straight to the web service, and "zhuotaiid"
                // is the parameter name with deskId as its value.
                String[] param = new String[]{"zhuotaiid"};
                ztinfo = WebServiceTool.callWebservice(WEB_SERVICE_Order, "GetOrderInfoByZT", param, deskId);
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "访问异常");
            } else {
                // A reply of "anyType{}" counts as failure and only shows a toast.
                if (!ztinfo.equals("anyType{}")) {
                    try {
                        orderinfo = ztinfo.toString();
                        if (orderinfo != null || !orderinfo.equals("")) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            listinfo = orderinfo.split("&");
                            if (listinfo.length > 1) {
                                for (String str : listinfo) {
                                    String[] tmp = str.split("=");
                                    if (tmp.length > 1) {
                                        map.put(tmp[0], tmp[1]);
                                    }
                                }
                                if (map.get("VIPZKmoney") != null || !(map.get("VIPZKmoney")).equals("")) {
                                    // 取反符号，得到优惠金额
                                    String vipZkMoney = map.get("VIPZKmoney");
                                    if (vipZkMoney.contains("-")) {
                                        vipZkMoney = map.get("VIPZKmoney").replace("-", "");
                                    } else {
                                        vipZkMoney = "-" + map.get("VIPZKmoney");

                                    }
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    String text = df.format(Double.parseDouble(vipZkMoney));
                                    sdlg.showInfoDialog("使用会员价可优惠" + text + "\n此结果仅供参考，具体优惠以前台结算为准");
                                }
                            } else {
                                CommonTool.showtoast(context, "获取信息失败");
                            }
                        }
                    } catch (Exception e) {
                        CommonTool.showtoast(context, "操作失败");
                        e.printStackTrace();
                    }
                } else {
                    CommonTool.showtoast(context, "操作失败");
                }
            }
        }
    }

    /**
     * 刷新桌台状态
     */
    class GetZtStatus extends AsyncTask<String, String, String> {
        private Object ZtStatus;
        String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
        private Desk deskinfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "刷新桌台状态中");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                ZtStatus = RemoteTool.callRemote(context, "GetZhuoTaiInfo", new String[]{deskId});
                if (ZtStatus != null) {
                    String str = ZtStatus.toString();
                    deskinfo = (Desk) RemoteTool.toObject(str, BaseZhuoTai.class, true);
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
            // deskinfo stays null when the call throws or returns null.
            if (deskinfo == null) {
                CommonTool.showtoast(context, "获取桌台状态失败，请重试");
                return;
            }
            // Server code 2 maps to local status 3 (opened), and 0 maps to 1 (empty). A code-0
            // table with a non-empty Memo_3 is shown as reserved and deskStatus is left unchanged.
            // Any other code changes nothing and shows no dialog.
            if (deskinfo.ZT_OrderInfo == 2) {
                // 已开台
                deskStatus = 3;
                showInfoDialog(deskinfo.ZT_Name + ":桌台状态为已开台");
                return;
            }
            if (deskinfo.ZT_OrderInfo == 0) {
                // 空台
                if (!deskinfo.Memo_3.equals("")) {
                    showInfoDialog(deskinfo.ZT_Name + ":桌台状态为 预定");
                } else {
                    deskStatus = 1;
                    showInfoDialog(deskinfo.ZT_Name + ":桌台状态为空台");
                }
                return;
            }
        }
    }

    /**
     * 开空桌，状态是空闲并不是预定的开台
     */
    public class KaiTaiByKongzuo extends
            AsyncTask<String, String, Info> {
        String orderId = null;
        String kt_people = null;
        String kt_deskId = null;
        String kt_TmlcId = null;
        String kt_method = "KaiTaiByMobile";
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";

        boolean isprint;

        public KaiTaiByKongzuo(String people, String deskId, String tmlcId, boolean isprint) {
            this.kt_people = people;
            this.kt_deskId = deskId;
            this.kt_TmlcId = tmlcId;
            this.isprint = isprint;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "正在开台······");
            pDialog.show();
        }

        @Override
        public Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // 获取开台orderId
                String[] param = new String[]{kt_TmlcId, kt_deskId, kt_people,
                        SharedData.operatorId};
                String id = RemoteTool.callRemote(context, kt_method, param);
                // orderId stays null when the call fails or returns null. In either case
                // onPostExecute reports a failed open.
                if (id != null && id != "") {
                    orderId = id.toString();
                }
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                MyLogger.showLogWithLineNum(5, e.toString());
            }
            return info;
        }

        @Override
        public void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (orderId != null) {
                // 桌台状态改为已开台
                deskStatus = 3;
                // The open time is local time in the form yyyy/MM/dd HH:mm:ss and is stored as
                // Order_Time in the cached table list.
                String zt_id_js_time = Tools.dateFormat(new Date(),
                        "yyyy/MM/dd HH:mm:ss");
                Logger.w("zt_id_js_time:" + zt_id_js_time);
                // The cached table list is updated in place so it shows this table as opened
                // without fetching it again. ZT_OrderInfo 2 is the same open code that GetZtStatus
                // reads. The loop does not stop at the first match, so every entry with this ZT_ID
                // is updated.
                for (int i = 0; i < SharedData.Allzt.length(); i++) {
                    try {
                        JSONObject objzt = (JSONObject) SharedData.Allzt.get(i);
                        if (objzt.getString("ZT_ID").equals(kt_deskId)) {
                            objzt.put("ZT_OrderInfo", 2);
                            objzt.put("PeopleNum", kt_people);
                            objzt.put("Order_Time", zt_id_js_time); /// 开台时间
                            objzt.put("Operator_Id", SharedData.operatorId); // 服务员id
                            SharedData.Allzt.put(i, objzt);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                CommonTool.showtoast(context, "开台成功");
                MenuTabActivity.deskStatus = deskStatus;
                // The setting is read as a string with a default of false. When it is true, the
                // order goes to the settlement dialog. Otherwise it is submitted with a new print
                // number and TiHuan.
                boolean isSendJieSuan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(YiDianCai.this, "isSendJieSuan", false));
                //如果立即推送前台 则需要进行决台提交
                if (isSendJieSuan) {
                    // This uses the activity's deskId and deskName, not the kt_deskId passed to
                    // this task.
                    jiesuanDialog(deskId, deskName);
                } else {
                    String printnum = SharedData.getguid();
                    new Submit(printnum, isprint).execute(TiHuan);
                }
            } else {
                CommonTool.showtoast(context,
                        "开台异常,请重新开台");
                return;
            }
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
				deskinfo = WebServiceTool.toObject(zt, Desk.class);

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
				deskinfo = WebServiceTool.toObject(zt, Desk.class);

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

    /**
     * 获取桌台信息，并按桌台状态送单、预定抵达或开台
     */
    class GetZtInfo extends AsyncTask<String, String, String>
    {
        String printzd;
        Object zt;
        String WEB_SERVICE_BASE = "http://"
                + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";
        String ZtId = null;
        String Tmlcid = null;
        Desk deskinfo = null;
        boolean isprint;

        public GetZtInfo(String ztId, String tmlcId, boolean isprint)
        {
            ZtId = ztId;
            Tmlcid = tmlcId;
            this.isprint = isprint;
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                printzd = AndroidUtils.getGlobalSetting(YiDianCai.this.context, "printzd");
                zt = RemoteTool.callRemote(YiDianCai.this.context, "GetZhuoTaiInfo", new String[]{ZtId});
                if (zt != null)
                {
                    // The reply is parsed as BaseZhuoTai and then used as a Desk.
                    deskinfo = (Desk) RemoteTool.toObject(zt.toString(), BaseZhuoTai.class, true);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // A null here covers both a failed call and a null reply from GetZhuoTaiInfo.
            if (deskinfo == null)
            {
                pDialog.dismiss();
                CommonTool.showtoast(YiDianCai.this.context, "服务器访问异常");
                return;
            }
            try
            {
                // This check comes before the open-desk check. Once the statement is printed and
                // printzd is "no", no branch below may run. A null printzd throws here and ends in
                // the "获取桌台状态失败" toast.
                if (printzd.equals("no") && deskinfo.Memo_2.equals("1"))
                {
                    pDialog.dismiss();
                    showInfoDialog("该桌台已经打印对账单，不允许再点菜，请等待前台结算完毕");
                    return;
                }
                // ZT_OrderInfo 为 2 表示已开台
                if (deskinfo.ZT_OrderInfo == 2)
                {
                    pDialog.dismiss();
                    if (deskinfo.Memo_2.equals("1"))
                    {
                        CommonTool.ShowAlert(YiDianCai.this.context, "提示", "该桌台已被锁定");
                        return;
                    }
                    if (deskinfo.Memo_1.equals("1"))
                    {
                        CommonTool.ShowAlert(YiDianCai.this.context, "提示", "该桌台订单已封账");
                        return;
                    }
                    sdlg.showConfirmDialog(deskinfo.ZT_Name + "已经开台确定送到单到此桌台吗",
                            new String[0], new SimpleDialog.DialogCallback()
                            {
                                @Override
                                public void onPositive(Object o)
                                {
                                    // A non-empty value stored under "<ZtId>save" is reused as the
                                    // submit id, so a repeated send to this desk keeps the same
                                    // id. Otherwise a fresh guid is used.
                                    final String savestring = ZtId + "save";
                                    if (checkIsHaveTMLCDish())
                                    {
                                        TipsDialog tipsDialog = new TipsDialog(YiDianCai.this.context);
                                        tipsDialog.setTips("当前送单菜品含有厅面楼层价格，是否确定送单");
                                        tipsDialog.setTvTitle("提醒");
                                        tipsDialog.setSureListener(new TipsDialog.SureListener()
                                        {
                                            @Override
                                            public void onsure()
                                            {
                                                if (!localOrder.prefs.getString(savestring, "").equals(""))
                                                {
                                                    new Submit1(localOrder.prefs.getString(savestring, ""), isprint, deskinfo).execute(TiHuan);
                                                } else
                                                {
                                                    new Submit1(SharedData.getguid(), isprint, deskinfo).execute(TiHuan);
                                                }
                                                // The custom dialog closes only after the submit
                                                // task has started.
                                                if (customDialog != null && customDialog.isShowing())
                                                {
                                                    customDialog.dismiss();
                                                }
                                            }
                                        });
                                        tipsDialog.showDialog();
                                    } else
                                    {
                                        if (!localOrder.prefs.getString(savestring, "").equals(""))
                                        {
                                            new Submit1(localOrder.prefs.getString(savestring, ""), isprint, deskinfo).execute(TiHuan);
                                        } else
                                        {
                                            new Submit1(SharedData.getguid(), isprint, deskinfo).execute(TiHuan);
                                        }
                                        if (customDialog != null && customDialog.isShowing())
                                        {
                                            customDialog.dismiss();
                                        }
                                    }
                                }
                            });
                    // This is set as soon as the confirm dialog is shown, before the user answers
                    // it.
                    deskStatus = 3;
                } else if (!deskinfo.Memo_3.equals(""))
                {
                    // Memo_3 保存预定信息，以 $ 分隔
                    pDialog.dismiss();
                    // Memo_3 must hold at least eight $-separated fields, because indices 0 to 5
                    // and 7 are read and field 6 is skipped. Fewer fields throw here, and the
                    // outer catch reports "获取桌台状态失败". The $ is escaped because split takes a
                    // regex.
                    String[] parts = deskinfo.Memo_3.split("\\$");
                    // This local shadows the yd_id field. YdKaiTai receives this reservation's id,
                    // not the field.
                    final String yd_id = parts[0];
                    String customerName = parts[1];
                    String phone = parts[2];
                    final String YdPeopleNum = parts[3];
                    String arriveTime = parts[4];
                    String manager = parts[5];
                    // The desk ids are separated by "|", escaped for the regex. More than one id
                    // means a linked reservation, which is sent to the front desk instead.
                    // deskNames ends with a comma, e.g. "A1,A2,".
                    String[] deskIds = parts[7].split("\\|");
                    String deskNames = "";
                    for (int i = 0; i < deskIds.length; i++)
                    {
                        deskNames = deskNames + deskIds[i] + ",";
                    }
                    if (deskIds.length > 1)
                    {
                        pDialog.dismiss();
                        showInfoDialog("此桌台为连台预定请去前台开台\n连台桌台" + deskNames);
                        return;
                    }
                    String message = "客户" + customerName + " , 联系电话" + CommonTool.addstar(phone)
                            + " , 预定人数" + YdPeopleNum + " , 预定抵达时间"
                            + arriveTime + " , 客户经理" + manager + " , 预定桌台" + deskNames
                            + "\n确定选择这个桌台吗";
                    AlertDialog.Builder builder = new AlertDialog.Builder(YiDianCai.this.context);
                    builder.setTitle("桌台信息");
                    builder.setMessage(message);
                    builder.setPositiveButton("预定抵达", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface di, int which)
                        {
                            MenuTabActivity.HtDeskName = deskinfo.ZT_Name;
                            deskpeople = YdPeopleNum;
                            // The reserved people count must parse as an integer. The listener
                            // runs outside the surrounding try.
                            MenuTabActivity.KtRenshu = Integer.parseInt(deskpeople);
                            title.setText(deskinfo.ZT_Name + "(" + deskpeople + ")");
                            CopyhtDish(deskinfo.ZT_ID);
                            if (customDialog != null && customDialog.isShowing())
                            {
                                customDialog.dismiss();
                            }
                            new YdKaiTai(deskinfo.TMLC_ID, deskinfo.ZT_ID, YdPeopleNum,
                                    deskinfo.ZT_Name, yd_id).execute();
                        }
                    });
                    builder.setNeutralButton("散客开台", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface di, int which)
                        {
                            // This gives at least MaxPeopleNum + 5 choices, and double the
                            // capacity for large desks. For example, capacity 4 gives max(8, 9) =
                            // 9 choices (1 to 9), capacity 10 gives max(20, 15) = 20, and capacity
                            // 0 gives 5.
                            int max = Math.max((int) (deskinfo.MaxPeopleNum * 2.0F),
                                    deskinfo.MaxPeopleNum + 5);
                            nums = new String[max];
                            for (int i = 0; i < nums.length; i++)
                            {
                                nums[i] = "" + (i + 1);
                            }
                            // This skips opening the people-count dialog while another simple
                            // dialog is on top, so dialogs do not stack.
                            if (!simpleDialog.isDialogOnTop())
                            {
                                InputRsDialog(deskinfo, isprint, true);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface di, int which)
                        {
                        }
                    });
                    builder.create().show();
                } else
                {
                    if (pDialog != null)
                    {
                        pDialog.dismiss();
                    }
                    deskStatus = 1;
                    // The permission check runs after the loading dialog is closed, so a refusal
                    // leaves nothing spinning.
                    if (!Share.isCanKaiTai)
                    {
                        showInfoDialog("您没有开台权限");
                        return;
                    }
                    // When isSendJieSuan is true (default false), the desk opens straight away
                    // without the confirm dialog.
                    if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(YiDianCai.this, "isSendJieSuan",
                            Boolean.valueOf(false))))
                    {
                        new KaiTaiByKongzuo(deskpeople, deskId, TmId, true).execute();
                        isSongDan = true;
                    } else
                    {
                        sdlg.showConfirmDialog("您选择了" + deskinfo.ZT_Name + ",确定开台并送单吗？",
                                new String[0], new SimpleDialog.DialogCallback()
                                {
                                    @Override
                                    public void onPositive(Object o)
                                    {
                                        if (!simpleDialog.isDialogOnTop())
                                        {
                                            if (customDialog != null && customDialog.isShowing())
                                            {
                                                customDialog.dismiss();
                                            }
                                            InputRsDialog(deskinfo, isprint, true);
                                        }
                                    }
                                });
                    }
                }
                // 同步本地桌台列表中的开台状态
                for (int i = 0; i < SharedData.Allzt.length(); i++)
                {
                    JSONObject object = (JSONObject) SharedData.Allzt.get(i);
                    if (object.getString("ZT_ID").equals(deskinfo.ZT_ID))
                    {
                        object.put("ZT_OrderInfo", deskinfo.ZT_OrderInfo);
                        SharedData.Allzt.put(i, object);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                pDialog.dismiss();
                CommonTool.showtoast(YiDianCai.this.context, "获取桌台状态失败");
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // pDialog is shared by all tasks in this activity. Each task replaces it, and every
            // onPostExecute dismisses whichever dialog was set last.
            pDialog = CreatDialog.createLoadingDialog(YiDianCai.this.context, "加载数据········");
            pDialog.show();
        }
    }

    /**
     * 预定开台
     */
    public class YdKaiTai extends AsyncTask<String, String, Info>
    {
        String orderId;
        /**
         * The URL is fixed from SharedData.ip and port when the task is constructed.
         */
        String WEB_SERVICE_ORDER = "http://"
                + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";
        String Desk_id;
        String Tmlc_id;
        String peoplenum;
        String Desk_Name;
        String yd_id;

        public YdKaiTai(String tmlcId, String deskId, String peoplenum, String deskName, String yd_id)
        {
            Desk_id = deskId;
            Tmlc_id = tmlcId;
            this.peoplenum = peoplenum;
            Desk_Name = deskName;
            this.yd_id = yd_id;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(YiDianCai.this.context, "正在开台········");
            pDialog.show();
        }

        @Override
        public Info doInBackground(String... params)
        {
            // The names line up by position with the six values passed to callWebservice.
            String[] KEY =
                    {"MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum",
                            "operatorid", "zhandian"};
            Info info = new Info();
            try
            {
                orderId = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "YuDingKaiTaiByMobile", KEY,
                        Constants.MD_ID, Tmlc_id, Desk_id, peoplenum, SharedData.operatorId, "Android").toString();
                info.setBody("");
            } catch (Exception e)
            {
                e.printStackTrace();
                MyLogger.showLogWithLineNum(5, e.toString());
                info.setBody("异常");
            }
            return info;
        }

        @Override
        public void onPostExecute(Info result)
        {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result.getBody().equals("异常"))
            {
                CommonTool.showtoast(YiDianCai.this.context, "开台异常，请重新开台");
            } else if (orderId != null)
            {
                CommonTool.showtoast(YiDianCai.this.context, "开台成功");
                deskStatus = 3;
                String str = Tools.dateFormat(new Date(), "yyyy/MM/dd HH:mm:ss");
                for (int i = 0; i < SharedData.Allzt.length(); i++)
                {
                    try
                    {
                        JSONObject zt = (JSONObject) SharedData.Allzt.get(i);
                        if (zt.getString("ZT_ID").equals(Desk_id))
                        {
                            // Here ZT_OrderInfo is stored as the string "2", while KaiTaiByLinshi
                            // stores the integer 2.
                            zt.put("ZT_OrderInfo", "2");
                            zt.put("PeopleNum", peoplenum);
                            zt.put("Order_Time", str);
                            // The reservation guid is cleared because the reservation has now been
                            // turned into an open order.
                            zt.put("YD_Guid", "");
                            zt.put("orderId", orderId);
                            SharedData.Allzt.put(i, zt);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // The reservation request starts only after the shared desk list shows the desk as
                // open.
                new RequestReservation1(yd_id).execute();
            }
        }
    }

    /**
     * 按指定方法开台，可在开台后直接送单
     */
    public class KaiTaiByLinshi extends AsyncTask<String, String, Info>
    {
        String orderId = null;
        String kt_TmlcId = null;
        String kt_DeskID = null;
        String kt_people = null;
        String WEB_SERVICE_ORDER = "http://"
                + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";
        boolean isSuccess = false;
        String errorInfo = "";
        boolean isprint;
        boolean issongdan;
        private Desk deskInfo;
        private String ktmethod;


        public KaiTaiByLinshi(boolean issongdan,String kt_TmlcId, String kt_DeskID, String kt_people, boolean isprint, Desk deskInfo,String ktmethod)
        {
            this.kt_DeskID = kt_DeskID;
            this.kt_people = kt_people;
            this.kt_TmlcId = kt_TmlcId;
            this.isprint = isprint;
            this.issongdan = issongdan;
            this.deskInfo = deskInfo;
            this.ktmethod = ktmethod;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(YiDianCai.this.context, "正在开台······");
            pDialog.show();
        }

        @Override
        public Info doInBackground(String... arg0)
        {
            String[] KEY =
                    {"MD_ID", "TMLC_ID", "zhuotai_ids", "peoplenum",
                            "operatorid", "zhandian"};
            String[] VALUE =
                    {kt_TmlcId, kt_DeskID, kt_people,
                            SharedData.operatorId};
            Info info = new Info();
            try
            {
                String result = RemoteTool.callRemote(YiDianCai.this.context, ktmethod, VALUE);
                if (result != null && result != "")
                {
                    // A reply containing "日结" is treated as an error text and shown to the user.
                    // Any other non-empty reply is taken as the order id.
                    if (result.toString().indexOf("日结") < 0)
                    {
                        orderId = result.toString();
                        isSuccess = true;
                    } else
                    {
                        errorInfo = result.toString();
                        isSuccess = false;
                    }
                }
                info.setBody("");
            } catch (Exception e)
            {
                info.setBody("异常");
            }
            return info;
        }

        ;

        @Override
        public void onPostExecute(Info result)
        {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Only isSuccess decides the outcome here, not the Info body. A null or empty reply
            // leaves errorInfo as "", so an empty toast is shown.
            if (!isSuccess)
            {
                CommonTool.showtoast(YiDianCai.this.context, errorInfo);
                return;
            }

            if (orderId != null && !"".equals(orderId))
            {
                // 修改座台开台状态
                String str = Tools.dateFormat(new Date(), "yyyy/MM/dd HH:mm:ss");
                for (int i = 0; i < SharedData.Allzt.length(); i++)
                {
                    try
                    {
                        JSONObject zt = (JSONObject) SharedData.Allzt.get(i);
                        if (zt.getString("ZT_ID").equals(kt_DeskID))
                        {
                            zt.put("ZT_OrderInfo", 2);
                            zt.put("PeopleNum", kt_people);
                            zt.put("Order_Time", str);
                            zt.put("Operator_Id", SharedData.operatorId);
                            SharedData.Allzt.put(i, zt);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                deskStatus = 3;
                // The static status is updated too, so MenuTabActivity sees the desk as open.
                MenuTabActivity.deskStatus = 3 ;
                CommonTool.showtoast(YiDianCai.this.context, "开台成功");
                // 以下是判断开台后是否直接提交订单
                if (issongdan)
                {
                    if(checkIsHaveTMLCDish()) {
                        TipsDialog dialog = new TipsDialog(YiDianCai.this.context);
                        dialog.setTips("当前送单菜品含有厅面楼层价格，是否确定送单");
                        dialog.setTvTitle("提醒");
                        dialog.setSureListener(new TipsDialog.SureListener() {
                            @Override
                            public void onsure() {
                                // Each submit after opening uses a new guid. The saved
                                // "<ZtId>save" id is not consulted on this path.
                                new Submit1(SharedData.getguid(), isprint, deskInfo).execute(TiHuan);
                            }
                        });
                        dialog.showDialog();
                    }else {
                        new Submit1(SharedData.getguid(), isprint, deskInfo).execute(TiHuan);
                    }
                }
            } else
            {
                CommonTool.showtoast(YiDianCai.this.context, "开台异常");
            }

        }
    }


    /***
     * 查询预定的菜
     */
    class RequestReservation1 extends AsyncTask<String, String, Info> {
        /**
         * The URL is built when the task is constructed. Changes to SharedData.ip or port made
         * later do not affect a task that already exists.
         */
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/YuDingService.asmx";

        JSONArray jdeskResev;
        String yd_guid = null;

        public RequestReservation1(String yd_guid) {
            this.yd_guid = yd_guid;
        }

        @Override
        protected Info doInBackground(String... strings) {
            Info info = new Info();
            try {
                Object r = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "ListYudingDishes", new String[]{"md_id", "yd_id"}, Constants.MD_ID, yd_guid);
                // When the service answers with the string "anyType{}" the array stays null, so
                // onPostExecute reports that there are no reserved dishes instead of failing.
                if (!r.toString().equals("anyType{}")) {
                    jdeskResev = new JSONArray(r.toString());
                }
                // An empty body marks success. onPostExecute treats only the exact body "异常" as a
                // failed request.
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "加载预定的菜········");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info info) {
            pDialog.dismiss();
            // The desk status is set to 3 before the result is checked, so it is set even when the
            // request failed.
            deskStatus = 3;
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "数据异常");
                sdlg.showConfirmDialog("取预定菜异常，需要重新获取吗？", new String[]{}, new SimpleDialog.DialogCallback() {
                    @Override
                    public void onPositive(Object data) {
                        // An AsyncTask instance can run only once, so a retry builds a new task.
                        new RequestReservation1(yd_guid).execute();
                    }
                });
            } else if (jdeskResev == null) {
                CommonTool.showtoast(context, "没有预定菜品");
            } else {
                JSONArray jjj = new JSONArray();
                for (int i = 0; i < jdeskResev.length(); i++) {
                    JSONObject item = (JSONObject) jdeskResev.opt(i);
                    try {
                        // Only sub-dishes that have both a parent dish id and a combo id go into
                        // SharedData.yddish. If an item lacks either key, getString throws, and
                        // that item is skipped.
                        if (!item.getString("ParentYDDish_ID").equals("") && !item.getString("Scomb_ID").equals("")) {
                            jjj.put(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SharedData.yddish = null;
                SharedData.yddish = jjj;
                // The merge gets the full reserved list, not just the filtered sub-dishes held in
                // SharedData.yddish.
                loadLocalOrderAndMerge(jdeskResev);
                init();
            }
        }
    }

    /**
     * 请求预定的菜
     */
    class RequertYuDingDish extends AsyncTask<String, String, String> {
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/YuDingService.asmx";
        Object op;

        JSONArray YdDishs = new JSONArray();//所有预定菜
        JSONArray NowDeskDish = new JSONArray();//当前桌台预定菜品

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The zt_id argument is empty, so the dishes of every desk under this reservation
                // come back. The filtering by desk happens below.
                op = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "ListYudingDishesByZTID", new String[]{"yd_id", "zt_id"}, yd_id, "");
                if (op != null) {
                    //所有预定菜品
                    upWriteErrorCode(deskName + "全部预定菜品" + op.toString());
                    YdDishs = new JSONArray(op.toString());

                    //选取当前桌台或子台的预定菜品
                    for (int i = 0; i < YdDishs.length(); i++) {
                        JSONObject jsonObject = YdDishs.getJSONObject(i);
                        String zt = jsonObject.getString("ZT_ID");
                        // contains is a substring test, so a ZT_ID that names several desks also
                        // matches. A dish with an empty ZT_ID counts as belonging to this desk.
                        if (zt.contains(deskId) || Utils.isEmpty(zt)) {
                            NowDeskDish.put(jsonObject);
                        }
                    }

                    upWriteErrorCode(deskName + "当前桌台预定菜品" + NowDeskDish.toString());

                    JSONArray jjj = new JSONArray();
                    for (int i = 0; i < NowDeskDish.length(); i++) {
                        JSONObject item = (JSONObject) NowDeskDish.opt(i);
                        // A missing key here jumps to the outer catch. SharedData.yddish then
                        // keeps its previous value, but op is non-null, so the merge still runs
                        // with whatever NowDeskDish collected.
                        if (!item.getString("ParentYDDish_ID").equals("") && !item.getString("Scomb_ID").equals("")) {
                            jjj.put(item);
                        }
                    }
                    SharedData.yddish = null;
                    SharedData.yddish = jjj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            // A retry is offered only when the call returned null. A reply that fails to parse
            // still goes on to the merge.
            if (op == null) {
                sdlg.showConfirmDialog("取预定菜异常，需要重新获取吗？", new String[]{}, new SimpleDialog.DialogCallback() {
                    @Override
                    public void onPositive(Object data) {
                        new RequertYuDingDish().execute();
                    }
                });
            } else {
                we.getChain().cutoff(loadLocalOrderAndMerge(NowDeskDish));
                // The full reservation list is passed, not NowDeskDish. AddOtherDesk skips the
                // current desk, whose dishes were just merged.
                new AddOtherDesk(YdDishs).execute();//给其余预点的台桌在JSON文件里添加预点的菜
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "加载预定菜品");
            pDialog.show();
        }
    }


    /**
     * 取系统订单
     */
    class RequestOrder extends AsyncTask<String, String, String> {
        Object op;
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
        JSONArray jOrderList = new JSONArray();
        boolean ishebing;

        public RequestOrder(boolean ishebing) {
            this.ishebing = ishebing;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                op = RemoteTool.callRemote(context, "GetYiSongOrderZhuoTaiDish", new String[]{deskId});

                if (op != null) {
                    jOrderList = new JSONArray(op.toString());
                    // SharedData.sddish is replaced only when the call returned something.
                    SharedData.sddish=jOrderList;
                    Logger.w("系统订单—111—" + jOrderList.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // This task creates no dialog of its own, so pDialog may still be null or left over
            // from an earlier task.
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (op == null) {
                RefershWifi();
                CommonTool.showtoast(context, "没有查到订单，请重试");
            } else {
                // Only the first element is read for the main desk id, order id and member name.
                if (jOrderList.length() != 0) {
                    try {
                        JSONObject obj = (JSONObject) jOrderList.get(0);
                        if (obj.has("orderztid")) {
                            Order_ZtId = obj.getString("orderztid");
                            orderId = obj.optString("orderid");  //订单Id
                            EventBus.getDefault().post(new CommentEvent(orderId,912));
                            requestMemberInfo();
                        }
                        if (obj.has("HY_Name")) {
                            MenuTabActivity.hy_name = obj.getString("HY_Name");    //会员名称
                            if (!Utils.isEmpty(MenuTabActivity.hy_name)) {
                                hyinfo.setVisibility(View.VISIBLE);
                                hyinfo.setText("会员: " + MenuTabActivity.hy_name);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The merge runs even when the list is empty or parsing failed, so the view is
                // still rebuilt from local data.
                we.getChain().cutoff(loadLocalOrderAndMerge(jOrderList));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * 给其余预点的台桌在JSON文件里添加预点的菜
     */
    class AddOtherDesk extends AsyncTask<String, String, String> {
        private JSONArray YdDishs;

        public AddOtherDesk(JSONArray ydDishs) {
            this.YdDishs = ydDishs;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // MereID is a comma-separated list of desk ids. Every other desk receives the same
                // full reservation list.
                String[] OtherDesk = MenuTabActivity.MereID.split(",");
                for (int i = 0; i < OtherDesk.length; i++) {
                    String xx = OtherDesk[i];
                    if (!xx.equals(deskId)) {
                        saveYdDish(xx, YdDishs);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Sends the current desk's order and handles the reply on the UI thread. Retries after a
     * server rejection get a fresh serial from SharedData.getguid(). Retries after an unreachable
     * or unparseable reply reuse slh.
     */
    /**
     * Sends the current desk's order to the server with "SongDan". The result is left in result,
     * issong and the returned Info for the caller to read.
     */
    class Submit extends AsyncTask<Integer, String, Info> {

        public String WEB_SERVICE_ORDER = "http://"
                + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String slh;
        Object op;
        JSONObject result;
        /**
         * 销售单属性
         */
        String sjson;
        boolean issong=true;
        boolean isprint;

        public Submit(String slh, boolean isprint) {
            super();
            this.slh = slh;
            this.isprint = isprint;
        }
        // 显示送单加载框
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "正在送单·········");
            pDialog.show();
            pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.INVISIBLE);
        }

        List<PreThridCouponInfo> preThridCouponInfoList = new ArrayList<>();
        boolean checkCouponCanUsed = true;
        @Override
        protected Info doInBackground(Integer... params) {
            Info info = new Info();
            try {
                // The serial number is stored under deskId + "save" before the remote call. It
                // stays there if the call throws or gets no answer, so a resend can reuse the same
                // serial number.
                String s = deskId + "save";
                localOrder.prefs.edit().putString(s, slh).commit();
                try {

                    JSONObject OrderInfo = localOrder.getJsonOrder(deskId);
                    Log.w("送单数据", "doInBackground: "+OrderInfo.toString());
                    // This is a plain text check on the serialized order. If no "items" appear, no
                    // remote call is made and a local success result with an empty msg is built
                    // instead, with issong set to false.
                    if (OrderInfo.toString().contains("items")){
                        issong = true;
                    }else {
                        //如果没有数据
                        Log.w("送单数据", "没有item不要送单");
                        result = new JSONObject("{"+"\"success\":true,"+"\"msg\":"+"\""+""+"\""+"}");
                        info.setBody("");
                        issong=false;
                        return info;
                    }
                    preThridCouponInfoList = new ArrayList<>();
                    JSONArray orderItems = localOrder
                            .getJsonOrderItems(OrderInfo);
                    for (int i = 0; i < orderItems.length(); i++) {
                        JSONObject orderItem = orderItems.getJSONObject(i);
                        // A coupon record is matched by the exact JSON text of the item. Any
                        // difference in field order or values finds nothing, and that item is
                        // simply not collected.
                        if (orderItem.has("IsPrecoupon")) {
                            PreThridCouponInfo preThridCouponInfo = new Select().from(PreThridCouponInfo.class)
                                    .where(PreThridCouponInfo_Table.addDishInfo.eq(orderItem.toString())).querySingle();
                            if (preThridCouponInfo!=null){
                                preThridCouponInfoList.add(preThridCouponInfo);
                            }
                        }
                    }

                    Boolean isSendJieSuan = Boolean.valueOf(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false)) ;
                    // Narrowing the order to the selected dishes is skipped when the
                    // "isSendJieSuan" setting is on, so the whole order is sent.
                    if (!isSendJieSuan){
                        // With a multi-selection, "items" is replaced by only the selected dishes,
                        // in selection order. A selected main dish (ifadddish "0") is preceded by
                        // all of its add-on dishes (ifadddish "1" whose adddishguid equals the
                        // main dish's guid).
                        if (OdViewAdapter.MulSelectID != null
                                && OdViewAdapter.MulSelectID.size() > 0) {


                            // The items are read again from the store for this desk rather than
                            // taken from OrderInfo.
                            JSONArray olditems = localOrder.getJsonOrderItems(deskId);
                            JSONArray listitem = new JSONArray();
                            for (int i = 0; i < OdViewAdapter.MulSelectID.size(); i++) {
                                for (int j = 0; j < olditems.length(); j++) {

                                    JSONObject oldord = olditems.getJSONObject(j);
                                    String oldid = oldord.getString("dishguid");
                                    String sjson_ifadddish = oldord
                                            .getString("ifadddish");
                                    Log.w("doInBackground", "sjson_ifadddish: " + sjson_ifadddish);
                                    String adddishguid = oldord
                                            .getString("adddishguid");
                                    if (oldid.equals(OdViewAdapter.MulSelectID.get(i))) {

                                        if (sjson_ifadddish.equals("0")) // 主菜，带上它的加菜
                                        {
                                            for (int k = 0; k < olditems.length(); k++) {
                                                JSONObject orditm = olditems
                                                        .getJSONObject(k);
                                                String sjson_ifadddish1 = orditm
                                                        .getString("ifadddish");

                                                if (sjson_ifadddish1
                                                        .equals("1")
                                                        && orditm.getString("adddishguid")
                                                        .equals(oldid)) {
                                                    listitem.put(orditm);
                                                }
                                            }

                                        }
                                        listitem.put(oldord);
                                        // Only the first stored item with a matching dishguid is
                                        // taken for each selected id.
                                        break;
                                    }

                                }
                            }

                            OrderInfo.put("items", listitem);
                        }
                    }

                    if (!Utils.isEmpty(MenuTabActivity.WxOpenID)) {
                        OrderInfo.put("Open_ID", MenuTabActivity.WxOpenID);
                    }

                    // For linked desks, the desk id is replaced by the ids of all linked desks.
                    // These are loaded once and then kept in allZhuoTaiid for later sends.
                    if (isLine) {// 联台时使用全部联台桌台ID
                        if (TextUtils.isEmpty(allZhuoTaiid)) {
                            allZhuoTaiid = SharedData.getAllLineZTId(deskId);
                        }
                        OrderInfo.put("deskId", allZhuoTaiid);
                    }
                    // An orderId is sent only for linked desks.
                    if (!CommonTool.isNull(orderId) && isLine) {
                        OrderInfo.put("orderId", orderId);
                    }
                    // These run after every field has been set and before serialization, so their
                    // changes are what gets sent.
                    checkHasDeskID(OrderInfo);

                    changeItem(OrderInfo);
                    sjson = OrderInfo.toString();

                    MyLogger.showLogWithLineNum(5, "送单" + sjson);
                    Log.w("doInBackground", "sjson: "+sjson );
                    Log.w("doInBackground", "slh: "+slh );

                    // The fourth SongDan argument is the print flag: "1" prints, "2" prints as an
                    // added-dish order, and "0" does not print.
                    if (isprint) {
                        //出单
                        String ischu = "1";

                        if (isAddDish) {
                            ischu = "2";
                        }

                        op = RemoteTool.callRemote(
                                context,
                                "SongDan",
                                new String[] {slh, sjson,
                                        SharedData.operatorId,
                                        ischu });
                    } else {
                        op = RemoteTool.callRemote(
                                context,
                                "SongDan",
                                new String[] {slh, sjson, SharedData.operatorId, "0" });
                    }

                    // If the remote call returns null, this line throws. The task then ends with
                    // body "异常" and result stays unset.
                    result = new JSONObject(op.toString());
                    info.setBody("");
                } catch (Exception e) {
                    info.setBody("异常");
                    ErrorLog.writeLog("Song_Dan_do", e);
                    CommonTool.showtoast(YiDianCai.this, "doInBackground_送单异常，请进入日志查看");
                }
            } catch (Exception ex) {
                info.setBody("异常");
                ErrorLog.writeLog("Song_Dan_do", ex);
                CommonTool.showtoast(YiDianCai.this, "doInBackground_送单异常，请进入日志查看");
            }
            return info;
        }

        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Two different results are checked here. this.result is the server JSON; result is
            // the Info body. The success path needs both.
            if (this.result != null && !result.getBody().equals("异常")) {
                try {
                    JSONObject JO = this.result;

                    String localsave = deskId + "save";
                    Logger.w("送单返回：" + JO.toString());

                    if (JO.getBoolean("success")) {
                        TiHuan = 0;
                        isLine = false;
                        lstaocan.setText("生成套餐");

                        CommonTool.showtoast(context, "点菜送单成功");


                        // Only when pre-check of coupons is off. Coupons stored against the order
                        // are verified now that the order exists on the server. The orderId comes
                        // from the desk lookup, not from the outer orderId field.
                        if (!MyHttpUtil.isEnablePreCheckCoupon()) {
                            Log.e("devtag---", "老前置验券：送单成功，直接验券");
                            new MyHttpUtil(context)
                                    .getZhuoTaiInfoByDeskId(deskId, new RequestListener() {
                                        @Override
                                        public void backResult(String orderId) {
                                            List<PreThridCouponInfo> preThridCouponInfos = new Select().from(PreThridCouponInfo.class)
                                                    .where(PreThridCouponInfo_Table.orderId.eq(orderId))
                                                    .queryList();

                                            if (preThridCouponInfos != null && preThridCouponInfos.size() > 0){
                                                for (int i = 0; i < preThridCouponInfos.size(); i++) {
                                                    PreThridCouponInfo preThridCouponInfo = preThridCouponInfos.get(i);
                                                    // A copy is needed because the anonymous observer
                                                    // can only capture an effectively final index.
                                                    int finalI = i;
                                                    new MyHttpUtil(context, 1)
                                                            .CheckThirdPlatformCoupon(orderId, preThridCouponInfo.getCouponCode(),
                                                                    preThridCouponInfo.getCouponInfo(), preThridCouponInfo.getCouponType())
                                                            .subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                                                @Override
                                                                public void result(String data, int type) {
                                                                    Log.v("coupon","验券成功！"+data);
                                                                    ToastUtils.show("验券成功！");
                                                                    // Each coupon record is deleted only after its own
                                                                    // check succeeds. Failed ones stay in the table.
                                                                    preThridCouponInfo.delete();
                                                                    // Event 336 fires when the request for the last
                                                                    // index succeeds. It does not wait for, or depend
                                                                    // on, the other requests, which may finish in any
                                                                    // order.
                                                                    if (finalI == preThridCouponInfos.size() - 1){
                                                                        EventBus.getDefault().post(new CommentEvent("验券成功", 336));
                                                                    }
                                                                }
                                                                @Override
                                                                public void error(Throwable err) {
                                                                    Log.v("coupon","验券失败！"+err.getMessage());
                                                                    ToastUtils.show("验券失败:"+err.getMessage());
                                                                }
                                                            }));
                                                }
                                            }else {
                                                Log.e("devtag---","老前置验券：未查到PreThridCouponInfo，通知CouponDetailsActivity自行验券");
                                                // With no stored coupons, event 911 is posted so the
                                                // coupon screen verifies by itself.
                                                EventBus.getDefault().post(new CommentEvent("送单成功", 911));
                                            }
                                        }
                                    });
                        }

                        // With pre-check on, these coupons were verified before sending. Their
                        // local records are just dropped.
                        if (MyHttpUtil.isEnablePreCheckCoupon()) {
                            if (preThridCouponInfoList != null && preThridCouponInfoList.size() > 0){
                                for (PreThridCouponInfo preThridCouponInfo : preThridCouponInfoList) {
                                    preThridCouponInfo.delete();
                                }
                                preThridCouponInfoList.clear();
                            }
                        }

                        MenuTabActivity.WxOpenID = "";  //送单成功清网上点菜保存时的openid
                        // Status 3 is set after any successful send and copied to
                        // MenuTabActivity's static field, so both screens agree.
                        deskStatus = 3;
                        MenuTabActivity.deskStatus = deskStatus;
                        Boolean isSendJieSuan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false));
                        // With dishes multi-selected and isSendJieSuan off, only the selected
                        // dishes are removed from the local order. Otherwise the whole desk order
                        // is removed, and MulSelectID is left as it is.
                        if (OdViewAdapter.MulSelectID != null && OdViewAdapter.MulSelectID.size() > 0 && !isSendJieSuan) {
                            for (int i = 0; i < OdViewAdapter.MulSelectID.size(); i++) {
                                String dishguid = OdViewAdapter.MulSelectID.get(i);
                                // 从本地里移除该菜品
                                localOrder.removeJsonOrderItem1(deskId, dishguid);
                            }
                            OdViewAdapter.MulSelectID.clear();
                            localOrder.prefs.edit().remove("taocandish").commit(); //清空本地套餐信息
                            // The saved serial key is removed on every server reply, success or
                            // failure. After that, a retry cannot pick it up again.
                            localOrder.prefs.edit().remove(localsave).commit();
                        } else {
                            localOrder.prefs.edit().remove(deskId).commit();
                            localOrder.prefs.edit().remove("taocandish").commit(); //清空本地套餐信息
                            localOrder.prefs.edit().remove(localsave).commit();
                        }

                        // When adding dishes, the slip printed is the "content" text returned by
                        // the server.
                        if(isAddDish){
                            String content = JO.optString("content");
                            PrinterFactory.getPrinter(context).printForThread(content);
                        }
                        updateOrderListView(false);
                        btnFinish.setEnabled(true);


                        //自动打印看单
                        if (AndroidUtils.getGlobalSetting(context, "autokyd", "").equals("yes")) {
                            // A print number of "0" passes "" to printKyd; any other value passes
                            // "1".
                            if (SharedData.printnumber.equals("0")) {
                                PrintTool.getInstance(context).printKyd("", deskId, false);
                            } else {
                                PrintTool.getInstance(context).printKyd("1", deskId, false);
                            }
                        }

                        // The settlement screen opens only when asked for, and only if settlement
                        // is not already sent with the order. Otherwise the screen closes after a
                        // send only if isSendBack is set.
                        if (isJieSuan && !isSendJieSuan) {
                            isJieSuan = false;
                            startJieSuan(); //送完单后跳转到结算界面
                        } else {
                            if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(YiDianCai.this, "isSendBack", false))) {
                                finish();
                            }
                        }
                    } else {
                        String sterror = "";
                        if (!JO.isNull("error")) {
                            sterror = ":" + JO.getString("error");
                        }

                        // The serial is dropped before asking. The retry below sends under a new
                        // guid, not slh.
                        localOrder.prefs.edit().remove(localsave).commit();
                        sdlg.showConfirmDialog("点菜送单失败", sterror + ",确定重新送单么？", new String[0], new SimpleDialog.DialogCallback() {
                            @Override
                            public void onPositive(Object obj) {
                                new Submit(SharedData.getguid(), isprint).execute(TiHuan);
                            }
                        });
                        new WriteErrorCode(sjson + sterror + "当前操作桌台" + deskName).execute();
                    }
                    // This runs after both success and server rejection, whenever isSendJieSuan is
                    // set and a settlement model exists.
                    if (Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false)) && jieSuanModel != null) {
                        new MyHttpUtil(YiDianCai.this).addJieSuanXianSong(null, 0, null, 0.0, null, null, null, null, MyHttpUtil.FLAG_PAY_JIESUAN_FROM, null, jieSuanModel);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLog.writeLog("Song_Dan_op", e);
                    Log.v("Song_Dan_op", e.toString());
                    CommonTool.showtoast(YiDianCai.this, "onPostExecute_送单异常，请进入日志查看");
                }
            } else {
                // Reached when no JSON reply was parsed or doInBackground caught an exception. The
                // dialog cannot be cancelled, so the user must retry. The retry keeps the same
                // slh.
                RefershWifi();
                String sterror = "送单失败，请去网络环境较好的地方重新送单流水号" + slh;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("送单信息");
                builder.setMessage(sterror);

                builder.setPositiveButton("重新送单",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                new Submit(slh, isprint).execute(TiHuan);
                            }
                        });
                builder.setCancelable(false);
                customDialog = builder.create();
                customDialog.show();
            }
        }
    }

    class Submit1 extends AsyncTask<Integer, String, Info> {

        public String WEB_SERVICE_ORDER = "http://"
                + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String slh;
        Object op;
        JSONObject result1;
        String sjson;
        boolean isprint;
        Desk deskinfo;

        public Submit1(String slh, boolean isprint, Desk deskinfo) {
            super();
            this.slh = slh;
            this.isprint = isprint;
            if (deskinfo != null)
                this.deskinfo = deskinfo;
            else
                deskinfo = new Desk();

        }

        // 显示送单加载框
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "正在送单·········");
            pDialog.show();
            pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.INVISIBLE);

        }

        @Override
        protected Info doInBackground(Integer... params) {
            Info info = new Info();
            try {

                String s = we.getDeskId() + "save";
                localOrder.prefs.edit().putString(s, slh).commit();
                try {
                    // 如果勾选跟新最新时价,点菜的单价得用最新时价
                    if (SharedData.IfOpenTmprice.equals("yes")) {
                        JSONArray dishNmea = new JSONArray();
                        JSONObject orderInfo = localOrder
                                .getJsonOrder(deskId);
                        String sorder = orderInfo.toString();
                        JSONObject sjson = new JSONObject(sorder);
                        dishNmea = sjson.getJSONArray("items");

                        for (int d1 = 0; d1 < dishNmea.length(); d1++) {
                            JSONObject dish = (JSONObject) dishNmea.get(d1);
                            if (usedatabase.gettmlcprice(we.getTmlcId(),
                                    dish.getString("ID")) != null) {
                                dish.put("price", usedatabase.gettmlcprice(we.getTmlcId(), dish.getString("ID")).TMLCDish_DishPrice);
                                dish.put("dishprice", usedatabase.gettmlcprice(we.getTmlcId(), dish.getString("ID")).TMLCDish_DishPrice);
                                boolean status = localOrder
                                        .updateJsonOrderItem(deskId, dish);
                                if (!status) {
                                    MyLogger.showLogWithLineNum(5, "替换失败替换厅面楼层菜品价格失败");
                                }

                            }

                        }

                    }

                    JSONObject OrderInfo = null;
                    JSONArray orderItems = null;
                    JSONArray listitem = null;
                    // The order is re-read here so that the price updates above are included.
                    OrderInfo = localOrder.getJsonOrder(deskId);

                    if (OdViewAdapter.MulSelectID != null
                            && OdViewAdapter.MulSelectID.size() > 0) {
                        orderItems = localOrder
                                .getJsonOrderItems(deskId);
                        listitem = new JSONArray();

                        for (int i = 0; i < OdViewAdapter.MulSelectID
                                .size(); i++) {
                            for (int j = 0; j < orderItems.length(); j++) {

                                JSONObject oldord = orderItems.getJSONObject(j);
                                String oldid = oldord.getString("dishguid");
                                String sjson_ifadddish = oldord
                                        .getString("ifadddish");
                                if (oldid.equals(OdViewAdapter.MulSelectID.get(i))) {

                                    if (sjson_ifadddish.equals("0")) // 主菜，带上它的加菜
                                    {
                                        for (int k = 0; k < orderItems.length(); k++) {
                                            JSONObject orditm = orderItems
                                                    .getJSONObject(k);
                                            String sjson_ifadddish1 = orditm
                                                    .getString("ifadddish");

                                            if (sjson_ifadddish1
                                                    .equals("1")
                                                    && orditm.getString("adddishguid")
                                                    .equals(oldid)) {
                                                listitem.put(orditm);
                                            }
                                        }

                                    }
                                    listitem.put(oldord);
                                    break;
                                }

                            }
                        }

                        OrderInfo.put("items", listitem);
                    }

                    // deskId is always set. For linked desks the cached allZhuoTaiid is used as it
                    // stands; it is not loaded here.
                    OrderInfo.put("deskId", isLine ? allZhuoTaiid : we.getDeskId());

                    if (!Utils.isEmpty(MenuTabActivity.WxOpenID)) {
                        OrderInfo.put("Open_ID", MenuTabActivity.WxOpenID);
                    }
                    if (!CommonTool.isNull(orderId) && isLine) {
                        OrderInfo.put("orderId", orderId);
                    }
                    changeItem(OrderInfo);
                    sjson = OrderInfo.toString();

                    MyLogger.showLogWithLineNum(5, "送单" + sjson);

                    if (isprint) {
                        //出单
                        op = RemoteTool.callRemote(
                                context,
                                "SongDan",
                                new String[] {slh, sjson,
                                        SharedData.operatorId,
                                        "1" });
                    } else {
                        op = RemoteTool.callRemote(
                                context,
                                "SongDan",
                                new String[] {slh, sjson,
                                        SharedData.operatorId,
                                        "0" });
                    }

                    result1 = new JSONObject(op.toString());
                    info.setBody("");
                } catch (Exception e) {
                    info.setBody("异常");
                }
            } catch (Exception ex) {
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            // Both the loading dialog and any open dialog are closed before the result is handled.
            pDialog.dismiss();

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // A non-null result1 and no caught exception mean the server answered. Anything else
            // is treated as a network failure and a resend is offered.
            if (result1 != null && !info.getBody().equals("异常")) {
                try {
                    JSONObject result1 = this.result1;

                    String s = we.getDeskId() + "save";
                    if (result1.getBoolean("success")) {
                        // A successful send resets the replacement counter and the combo button
                        // label.
                        TiHuan = 0;
                        lstaocan.setText("生成套餐");
                        CommonTool.showtoast(context, "点菜送单成功");

                        // 如果是批量选择的多菜品需要另外处理
                        MenuTabActivity.WxOpenID = "";
                        // After a multi-selection send, only the dishes that were sent are removed
                        // and the selection is cleared. Otherwise the whole stored order for the
                        // desk is removed. Both paths drop the stored combo dishes and the saved
                        // serial number.
                        if (OdViewAdapter.MulSelectID != null
                                && OdViewAdapter.MulSelectID.size() > 0) {

                            for (int i = 0; i < OdViewAdapter.MulSelectID
                                    .size(); i++) {
                                String sid = OdViewAdapter.MulSelectID
                                        .get(i);
                                localOrder.removeJsonOrderItem1(deskId, sid);

                            }

                            OdViewAdapter.MulSelectID.clear();
                            localOrder.prefs.edit()
                                    .remove("taocandish").commit();
                            localOrder.prefs.edit().remove(s)
                                    .commit();

                        } else {
                            localOrder.prefs.edit()
                                    .remove(deskId).commit();
                            localOrder.prefs.edit()
                                    .remove("taocandish").commit();
                            localOrder.prefs.edit().remove(s)
                                    .commit();
                        }

                        // The placeholder desk ids are reinitialized; any other desk just
                        // refreshes its order list.
                        if (deskId.equals(Constants.FirstDcID)
                                || deskId.equals(Constants.MulSelDeskID)) {
                            init();
                        } else {
                            updateOrderListView(false);

                        }

                        // With "autokyd" set to "yes", a print is issued after a successful send.
                        // The first argument is "" when printnumber is "0" and "1" otherwise.
                        String string = AndroidUtils.getGlobalSetting(context, "autokyd","");
                        if(string.equals("yes")){
                            if(SharedData.printnumber.equals("0")){
                                   PrintTool.getInstance(context).printKyd("",we.getDeskId(),false);
                            }else{
                                PrintTool.getInstance(context).printKyd("1",we.getDeskId(),false);
                            }

                        }

                        // When settling, the task goes on to load the order for checkout instead
                        // of closing. With no desk info, neither happens and the screen stays
                        // open.
                        if (isJieSuan) {
                            if (deskinfo != null)
                                new GetOrderRelatedInfo(deskinfo.ZT_ID,
                                        deskinfo.ZT_Name, true)
                                        .execute();
                        } else {

                            finish();
                        }
                    } else {

                        String msg = "";
                        // The server's error text, when present, is appended after a colon.
                        if (!result1.isNull("error")) {
                            msg = ":" + result1.getString("error");
                        }
                        // The saved serial number is dropped because the server answered. A later
                        // send starts from a new number.
                        localOrder.prefs.edit().remove(s).commit();
                        sdlg.showInfoDialog("点菜送单失败" + msg);
                        // The sent JSON, the error and the desk name are recorded together for
                        // later lookup.
                        new WriteErrorCode(sjson + msg+"当前操作桌台"+deskName).execute();
                    }
                } catch (Exception localException) {
                    localException.printStackTrace();
                }

            } else {
                // Wi-Fi is refreshed before the resend prompt is shown.
                RefershWifi();
                    String msg = "送单失败，请去网络环境较好的地方重新送单流水号"+slh;
                    AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                            context);
                    localBuilder.setTitle("送单信息");
                    localBuilder.setMessage(msg);
                    localBuilder.setPositiveButton("重新送单",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // A new task is created because an AsyncTask instance can run
                                    // only once. It reuses the same serial number, print flag and
                                    // desk info. The passed TiHuan is not read by doInBackground.
                                    Submit1 submit = new Submit1(slh, isprint, deskinfo);
                                    submit.execute(TiHuan);
                                }
                            });
                    // The dialog cannot be cancelled, so resending is the only way to close it.
                    localBuilder.setCancelable(false);
                    customDialog = localBuilder.create();
                    customDialog.show();
            }
        }

    }

    /**
     * Sends the selected dishes of the current desk under another desk ID (DeskID). The merge flag
     * is always 1. The order's items are read from deskId, while "deskId" in the JSON is set to
     * DeskID.
     */
    class MulDeskSongdan extends AsyncTask<Integer, String, Info> {

        String sjson;
        Object webServiceResult;
        JSONObject result;
        /**
         * The address is fixed when the task is created. A later change to SharedData.ip or port
         * only affects new tasks.
         */
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
                + SharedData.port
                + "/webserver/WebService/OrderService.asmx";
        String slh,
                DeskID,
                DeskName;                       //多选当前桌台

        boolean ismuldesk;

        private boolean isprint;    //是否打印单据

        public MulDeskSongdan(boolean isprint, String slh, String deskid, String deskname, boolean ismuldesk) {
            super();
            this.slh = slh;
            this.DeskID = deskid;
            this.DeskName = deskname;
            this.isprint = isprint;
            Log.w("MulDeskSongdan", "slh: " + slh + "DeskID: " + deskid + "DeskName: " + DeskName);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "正在送单·········");
            pDialog.show();
            // The dismiss button is hidden so the loading dialog cannot be closed while the send
            // is running.
            pDialog.findViewById(R.id.btnDishmiss).setVisibility(View.INVISIBLE);

        }

        protected Info doInBackground(Integer... params) {
            Info info = new Info();

            Log.w("送单数据", "doInBackground: " + info.toString());
            try {
                // The serial is stored under DeskID + "save" before the call. On any server reply
                // it is removed again.
                String localsave = DeskID + "save";         //先保存送单流水号信息到本地
                localOrder.prefs.edit().putString(localsave, slh).commit();

                //准备数据并走送单接口
                JSONObject jsonOrder = localOrder.getJsonOrder(deskId);
                Log.w("送单数据", "doInBackground: " + jsonOrder.toString());

                // Only selected dishes are sent. A selected dish with ifadddish "2" carries its
                // attached dishes: the ifadddish "1" items whose adddishguid matches. They are put
                // ahead of it. The break keeps only the first item per selected guid. A selected
                // guid with no match adds nothing.
                if (OdViewAdapter.MulSelectID != null && OdViewAdapter.MulSelectID.size() > 0) {     //判断是否为多选的方式

                    JSONArray array1 = localOrder.getJsonOrderItems(deskId);
                    JSONArray array2 = new JSONArray();
                    for (int i = 0; i < OdViewAdapter.MulSelectID.size(); i++) {
                        for (int m = 0; m < array1.length(); m++) {
                            JSONObject item2 = array1.getJSONObject(m);
                            String dishguid = item2.getString("dishguid");
                            String ifadddish = item2.getString("ifadddish");
                            if (dishguid.equals(OdViewAdapter.MulSelectID.get(i))) {//判断选择的菜品是否带有附属菜
                                if (ifadddish.equals("2")) {           //该菜品带有附属菜
                                    for (int j = 0; j < array1.length(); j++) {
                                        JSONObject item3 = array1.getJSONObject(j);
                                        if (item3.getString("ifadddish").equals("1") && item3.getString("adddishguid").equals(dishguid)) {
                                            array2.put(item3); //点菜的附属菜
                                        }
                                    }
                                }
                                array2.put(item2);//这个是当前需要添加的菜品信息
                                break;
                            }
                        }
                    }

                    jsonOrder.put("items", array2);
                }
                jsonOrder.put("deskId", DeskID); //设置当前操作桌台的deskid
                sjson = jsonOrder.toString();

                int ifprint;
                if (isprint) {
                    ifprint = 1;
                } else {
                    ifprint = 0;
                }
                //ismerge为1则为多选自动合并
                webServiceResult = WebServiceTool.callWebservice(

                        WEB_SERVICE_ORDER, "songDanForPadMP",
                        new String[]{"CP_ID", "MD_ID", "sjson", "operatorID", "lsh", "ifprint", "ismerge"},
                        Constants.BIZ_CAIPU_ID, Constants.MD_ID, sjson, SharedData.operatorId, slh, ifprint, 1);
                // result is assigned only after the reply parses. Any exception before this point
                // leaves it null and sets body to "异常".
                result = new JSONObject(webServiceResult.toString());
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
            }
            return info;
        }

        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (this.result != null && !result.getBody().equals("异常")) {
                try {
                    JSONObject JO = this.result;
                    String localsave = DeskID + "save";
                    if (JO.getBoolean("success")) {
                        TiHuan = 0;
                        CommonTool.showtoast(context, "点菜送单成功");
                        // The merge icon and the merged main desk ID apply only to real desks.
                        // They never apply to the first-order or multi-select placeholder desks.
                        if (!deskId.equals(Constants.FirstDcID) && !deskId.equals(Constants.MulSelDeskID)) {
                            if (isjiazuo) {     //加座成功显示合桌图标,加座并在台位图上送单需要显示
                                MenuTabActivity.MereID = DeskID;    //记录合并后的主台ID
                                imagebing.setVisibility(View.VISIBLE);
                            }
                        }

                        // Multi-desk selection state is cleared after every successful send. The
                        // title is rebuilt from deskName and deskpeople.
                        isjiazuo = false;
                        MulSelectZtID.clear();      //多选主台ID清空
                        MulSelectZtName.clear();    //多选主台名称清空
                        MulSelelctTmlcID.clear();   //多选单个台ID清空
                        title.setText(deskName + "(" + deskpeople + ")"); //将合并的名称赋回去

                        //清空本地与多选的菜品
                        if (OdViewAdapter.MulSelectID != null && OdViewAdapter.MulSelectID.size() > 0) {
                            for (int i = 0; i < OdViewAdapter.MulSelectID.size(); i++) {
                                String dishguid = OdViewAdapter.MulSelectID.get(i);
                                // 从本地里移除该菜品
                                localOrder.removeJsonOrderItem1(deskId, dishguid);
                            }
                            OdViewAdapter.MulSelectID.clear();
                            localOrder.prefs.edit().remove("taocandish").commit(); //清空本地套餐信息
                            localOrder.prefs.edit().remove(localsave).commit();
                        } else {
                            localOrder.prefs.edit().remove(deskId).commit();
                            localOrder.prefs.edit().remove("taocandish").commit(); //清空本地套餐信息
                            localOrder.prefs.edit().remove(localsave).commit();
                        }

                        btnFinish.setEnabled(true);
                        // The placeholder desks have no order view to refresh, so the whole desk
                        // screen is reloaded.
                        if (deskId.equals(Constants.FirstDcID) || deskId.equals(Constants.MulSelDeskID)) {  //多人点菜、快捷方式
                            init();     //重新加载一次台位图界面
                        } else {        //其他主台
                            deskStatus = 3;
                            updateOrderListView(false);
                        }

                        Boolean.parseBoolean(AndroidUtils.getGlobalSetting(YiDianCai.this, "isSendBack", false));
                    } else {
                        String sterror = "";
                        if (!JO.isNull("error")) {
                            sterror = ":" + JO.getString("error");
                        }
                        localOrder.prefs.edit().remove(localsave).commit();
                        sdlg.showConfirmDialog("点菜送单失败", sterror + ",确定重新送单么？", new String[0], new SimpleDialog.DialogCallback() {
                            @Override
                            public void onPositive(Object obj) {
                                // A rejected order is retried under a new guid. A failed
                                // connection (448) reuses slh.
                                new MulDeskSongdan(isprint, SharedData.getguid(), DeskID, DeskName, ismuldesk).execute(TiHuan);
                            }
                        });
                        new WriteErrorCode(sjson + sterror + "当前操作桌台" + deskName).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String sterror = "送单失败，请去网络环境较好的地方重新送单流水号" + slh;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("送单信息");
                builder.setMessage(sterror);

                builder.setPositiveButton("重新送单",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                new MulDeskSongdan(isprint, slh, DeskID, DeskName, ismuldesk).execute(TiHuan);
                            }
                        });
                builder.setCancelable(false);
                customDialog = builder.create();
                customDialog.show();
                // Unlike Submit, this task also logs the order JSON when no reply was parsed.
                // sjson is null if the failure came before it was built.
                new WriteErrorCode(sjson + sterror + "当前操作桌台" + deskName).execute();
            }

        }

    }

    /*
    单台选桌时按名称或编号搜索台桌的watcher
    */
    class Ztwatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before,
                                  int count) {
            String cha = arg0.toString();
            String ZtName, ZtCode;
            JSONArray jsArrfiel = new JSONArray();
            // 输入按普通文本匹配，避免特殊字符导致正则异常
            Pattern pattern = Pattern.compile(Pattern.quote(cha), Pattern.CASE_INSENSITIVE);

            try {
                for (int i = 0; i < SharedData.Allzt.length(); i++) {
                    JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
                    // getString throws if ZT_Name or ZT_Code is missing. That ends the scan, and
                    // only the matches found so far are shown.
                    ZtName = obj.getString("ZT_Name");
                    ZtCode = obj.getString("ZT_Code");
                    // Name and code are joined before matching, so a query can span both. For
                    // example, name "A" with code "01" matches "A0".
                    Matcher matcher = pattern.matcher(ZtName + ZtCode);
                    if (matcher.find()) {
                        jsArrfiel.put(obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new adapter is built on every text change. An empty query matches every table,
            // because an empty pattern is found at index 0.
            ztadapter = new ZuoTaiAdapter(context, jsArrfiel);
            listdesk.setAdapter(ztadapter);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }


    }

    /*
    多台选桌时搜索台桌的watcher
    */
    class NewDeskwatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before,
                                  int count) {
            String cha = arg0.toString();
            String ZtName, ZtCode, ZT_ShortName, Memo_1;
            JSONArray jsArrfiel = new JSONArray();
            // 输入按普通文本匹配，避免特殊字符导致正则异常
            Pattern pattern = Pattern.compile(Pattern.quote(cha), Pattern.CASE_INSENSITIVE);
            try {
                for (int i = 0; i < SharedData.Allzt.length(); i++) {
                    JSONObject obj = (JSONObject) SharedData.Allzt.get(i);
                    // A missing field counts as "", so a table without it is still searched on its
                    // other fields.
                    ZtName = obj.has("ZT_Name") ? obj.getString("ZT_Name") : "";
                    ZtCode = obj.has("ZT_Code") ? obj.getString("ZT_Code") : "";
                    ZT_ShortName = obj.has("ZT_ShortName") ? obj.getString("ZT_ShortName") : "";
                    Memo_1 = obj.has("Memo_1") ? obj.getString("Memo_1") : "";
                    // All four fields are joined before matching, so a query can span two of them.
                    Matcher matcher = pattern.matcher(ZtName + ZtCode + ZT_ShortName + Memo_1);
                    if (matcher.find()) {
                        jsArrfiel.put(obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            muladapter = new MulZtSelectAdapter(context, jsArrfiel);
            listdesk.setAdapter(muladapter);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        public void afterTextChanged1(Editable arg0) {
        }
    }

    /**
     * 选择加台异步
     */
    class MyKt extends AsyncTask<String, String, String> {
        /**
         * The URL is built when the task object is created, so later changes to ip or port are not
         * seen by this task.
         */
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";

        String DeskID = "", TMLCID = "";
        private String kt_people;
        private String OrderID;
        boolean isprint;

        public MyKt(String kt_people, boolean isprint) {
            this.kt_people = kt_people;
            this.isprint = isprint;
        }

        @Override
        protected String doInBackground(String... params) {
            final String METHODNAME = "KaiTaiMore ";

            final String[] paramTags = new String[]{"MD_ID", "TMLC_ID",
                    "zhuotai_ids", "peoplenum", "operatorid", "zhandian"};

            try {
                // With more than one selected table, DeskID becomes a comma-joined list with a
                // trailing comma; for ids "a" and "b" that is "a,b,". With one table it is just
                // that id, and with none it stays "".
                if (MulSelectZtID.size() > 1) {
                    for (int i = 0; i < MulSelectZtID.size(); i++) {
                        DeskID = DeskID + MulSelectZtID.get(i) + ",";
                    }
                } else {
                    for (int i = 0; i < MulSelectZtID.size(); i++) {
                        DeskID = MulSelectZtID.get(i);
                    }
                    for (int i = 0; i < MulSelelctTmlcID.size(); i++) {
                        TMLCID = MulSelelctTmlcID.get(i);
                    }
                }
                // Values follow paramTags in order: store id, an empty TMLC_ID, the table ids, the
                // people count, the operator, and "Android" as the station.
                Object s = WebServiceTool.callWebservice(WEB_SERVICE_ORDER,
                        METHODNAME, paramTags, Constants.MD_ID, "",
                        DeskID, kt_people, SharedData.operatorId, "Android");
                MyLogger.showLogWithLineNum(2,"传递的开台ID"+DeskID);
                // If the call throws, or returns null so that toString throws, OrderID stays null
                // and onPostExecute reports failure.
                OrderID = s.toString();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            pDialog.dismiss();
            if (null == OrderID) {
                CommonTool.showtoast(context, "加桌失败，请重试");
            } else {
                try {

                    // 当前已选的桌台
                    String[] ids = DeskID.split(",");
                    String ordertime = Tools.dateFormat(new Date(),
                            "yyyy/MM/dd HH:mm:ss");
                    // DeskID.split drops the trailing empty piece, so "a,b," gives exactly the two
                    // ids "a" and "b" to match against Allzt.
                    for (int i = 0; i < ids.length; i++) {
                        String id = ids[i];
                        for (int k = 0; k < SharedData.Allzt.length(); k++) {
                            JSONObject obj = (JSONObject) SharedData.Allzt
                                    .get(k);

                            // 如果是获取到的桌台则，更新SharedData数组中相应的内容
                            if (obj.getString("ZT_ID").equals(id)) {
                                obj.put("ZT_OrderInfo", 2);
                                obj.put("PeopleNum", kt_people);
                                obj.put("Order_Time", ordertime);
                                obj.put("Operator_Id",
                                        SharedData.operatorId);
                                // obj is the element already held by Allzt, so the put calls above
                                // change it in place, and this put stores the same object again at
                                // the same index.
                                SharedData.Allzt.put(k, obj);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The key is deskId plus "save". When prefs already hold a non-empty value under
                // it, the key itself is reused as the order guid; otherwise a fresh guid from
                // SharedData.getguid() is used.
                String fjid = deskId + "save";
                if (!localOrder.prefs.getString(fjid, "").equals("")) {
                    new MulDeskSongdan(isprint, (fjid), DeskID, "", true)
                            .execute(TiHuan);
                } else {
                    new MulDeskSongdan(isprint, (SharedData.getguid()), DeskID, "",
                            true).execute(TiHuan);
                }

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = CreatDialog.createLoadingDialog(context, "判断桌台状态中·····");
            pDialog.show();
        }
    };

    /**
     * 多台开台异步
     */
    public class MulDeskKaiTai extends AsyncTask<String, String, Info> {
        /**
         * Built at construction time from the current ip and port, like the other tasks.
         */
        String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";
        String OrderID;
        private boolean ismuldesk;


        private String DeskName;

        private String[] IDS;
        private String kt_people = null;

        private String TmlcID;
        private String DeskID;

        private String MulZtid;

        private boolean isprint;

        public MulDeskKaiTai(String DeskID, String TmlcID, String kt_people,
                             boolean isprint) {
            this.kt_people = kt_people;
            this.DeskID = DeskID;
            this.TmlcID = TmlcID;
            this.isprint = isprint;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "正在开台······");
            pDialog.show();
        }

        @Override
        public Info doInBackground(String... params) {
            final String[] paramTags = new String[]{"MD_ID", "TMLC_ID",
                    "zhuotai_ids", "peoplenum", "operatorid", "zhandian"};
            Info info = new Info();
            try {
                Object s = WebServiceTool.callWebservice(WEB_SERVICE_ORDER,
                        "KaiTaiMore ", paramTags, Constants.MD_ID, "",
                        DeskID, kt_people, SharedData.operatorId, "Android");
                OrderID = s.toString();

                info.setBody("");
                // IDS is set only after the call succeeds. On failure OrderID stays null, and
                // onPostExecute skips the loop that reads IDS.
                IDS = DeskID.split(",");
            } catch (Exception e) {
                // The body is "" on success and "异常" on failure, but onPostExecute decides by
                // OrderID, not by the body.
                info.setBody("异常");
            }

            return info;
        }

        @Override
        public void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (null != OrderID) {

                deskStatus = 3;

                String ordertime = Tools.dateFormat(new Date(),
                        "yyyy/MM/dd HH:mm:ss");
                try {

                    for (int i = 0; i < IDS.length; i++) {
                        String id = IDS[i];
                        for (int k = 0; k < SharedData.Allzt.length(); k++) {

                            JSONObject obj = (JSONObject) SharedData.Allzt
                                    .get(k);
                            // 如果是获取到的桌台则，更新SharedData数组中相应的内容
                            if (obj.getString("ZT_ID").equals(id)) {
                                obj.put("ZT_OrderInfo", 2);
                                obj.put("PeopleNum", kt_people);
                                obj.put("Order_Time",
                                        ordertime);
                                obj.put("Operator_Id",
                                        SharedData.operatorId);
                                SharedData.Allzt.put(k, obj);

                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // ismuldesk follows whether any table was picked in multi-select, not how many ids
                // DeskID holds. In the else branch DeskName loses its final character.
                if (MulSelectZtID.size() > 0) {
                    ismuldesk = true;
                } else {
                    ismuldesk = false;
                    DeskName = DeskName.substring(0, DeskName.length() - 1);
                }

                // Same rule as in MyKt: reuse the "save" key as guid when prefs hold a value for
                // it, else take a new guid.
                String fjid = deskId + "save";
                if (!localOrder.prefs.getString(fjid, "").equals("")) {
                    new MulDeskSongdan(isprint, (fjid), DeskID, DeskName,
                            ismuldesk).execute(TiHuan);
                } else {
                    new MulDeskSongdan(isprint, (SharedData.getguid()), DeskID,
                            DeskName, ismuldesk).execute(TiHuan);
                }
            } else {
                CommonTool.showtoast(context, "开台异常");
            }
        }

    }


    /**
     * 会员折扣的异步
     */
    class UpdateZheKou extends AsyncTask<String, String, String> {

        String WEB_SERVICE_Order = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/OrderService.asmx";

        public UpdateZheKou(String OrderID, String ZheKouID) {
            this.OrderID = OrderID;
            this.ZheKouID = ZheKouID;
        }

        private String OrderID, ZheKouID;
        private Object op;

        @Override
        protected String doInBackground(String... params) {


            String METHODNAME = "MemberZheKou";

            // 添加参数
            String[] paramTags = new String[]{"orderid", "opid", "opname",
                    "zkmbid", "desc"};
            try {
                op = WebServiceTool.callWebservice(WEB_SERVICE_Order, METHODNAME,
                        paramTags, OrderID, SharedData.operatorId,
                        Share.operatorName, ZheKouID, "");
                if (null != op) {
                    MyLogger.showLogWithLineNum(2,op.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            pDialog.dismiss();
            if (null == op) {
                CommonTool.showtoast(context, "手机修改折扣失败，请重试");
            } else {
                // Boolean.parseBoolean accepts only "true" in any letter case. Any other non-null
                // reply is reported as a failed discount.
                if (Boolean.parseBoolean(op.toString())) {
                    CommonTool.showtoast(context, "使用折扣成功");
                } else {
                    CommonTool.showtoast(context, "使用折扣失败，请重试");
                }
                // The discount dialog closes only when some reply arrived. On a null reply it
                // stays open for another try.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "打折·····");
            pDialog.show();
        }
    }

    /**
     * 打印未送单菜品对账单的异步
     */
    class DuiZangNew extends AsyncTask<String, String, String> {
        Object op;
        String WEB_SERVICE_Print = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/PrintService.asmx";

        public String PrinterNum;

        public DuiZangNew(String PrinterNum) {
            this.PrinterNum = PrinterNum;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                JSONArray jsarfile = localOrder.getJsonOrderItems(deskId);
                JSONArray daYiArray = new JSONArray();
                for (int i = 0; i < jsarfile.length(); i++) {
                    JSONObject obj = jsarfile.getJSONObject(i);
                    // Only items whose ifadddish is not "1" are printed. Each adds a line from
                    // CreateDaYiStr, and a second line from CreateZFDaYiStr when zuofaname is
                    // non-empty.
                    boolean ifadddish = obj.getString("ifadddish").equals("1");
                    if (!ifadddish) {
                        daYiArray.put(CreateDaYiStr(obj));
                        if (!(obj.getString("zuofaname").equals(""))) {
                            daYiArray.put(CreateZFDaYiStr(obj));
                        }
                    }
                }

                // The lines are wrapped as {items:[...]} with an unquoted key and sent as sjson
                // together with the printer number.
                String printStr = "{items:" + daYiArray.toString() + "}";

                MyLogger.showLogWithLineNum(2, "未送单打印" + printStr);

                String methodName = "PrintDuiZhangDanNew";

                String[] paramTags = new String[]{"sjson", "printer"};
                op = WebServiceTool.callWebservice(WEB_SERVICE_Print,
                        methodName, paramTags, printStr, PrinterNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            pDialog.dismiss();
            // This toast appears whatever the call returned or threw.
            CommonTool.showtoast(context, "打印完成");
        }

        @Override
        protected void onPreExecute() {
            pDialog = CreatDialog.createLoadingDialog(context, "正在打印········");
            pDialog.show();
        }
    }

    /**
     * 选择打印机后打印对账单
     */
    class DailogLoucengNew implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The list position maps to printer number which + 1, from "1" for position 0 up to
            // "9" for position 8. Any other position starts nothing.
            switch (which) {
                case 0:
                    new DuiZangNew("1").execute();
                    break;
                case 1:
                    new DuiZangNew("2").execute();
                    break;
                case 2:
                    new DuiZangNew("3").execute();
                    break;
                case 3:
                    new DuiZangNew("4").execute();
                    break;
                case 4:
                    new DuiZangNew("5").execute();
                    break;
                case 5:
                    new DuiZangNew("6").execute();
                    break;
                case 6:
                    new DuiZangNew("7").execute();
                    break;
                case 7:
                    new DuiZangNew("8").execute();
                    break;
                case 8:
                    new DuiZangNew("9").execute();
                    break;
            }
        }

    }

    /**
     * 整桌出菜方式选择：把选中的出菜方式写入所有菜品（含套餐子项）
     */
    class Dilog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which indexes ccfsid and ccfsname in parallel, so both lists must match the dialog
            // items in order and length.
            String[] strings = ccfsid.toArray(new String[ccfsid.size()]);
            String ccid = strings[which];
            String[] names = ccfsname.toArray(new String[ccfsname.size()]);
            String ccname = names[which];

            // The cancel entry is handled by CancalZzKouwei and returns before any item is
            // touched, and TiHuan keeps its value.
            if (ccname.equals("取消整桌口味要求")) {
                btnChucai.setText("出菜方式");
                CancalZzKouwei();
                return;
            }

            JSONObject obj = localOrder.getJsonOrder(deskId);
            JSONArray arrfield = new JSONArray();
            JSONObject checkObj;
            try {
                arrfield = obj.getJSONArray("items");
                for (int i = 0; i < arrfield.length(); i++) {
                    checkObj = arrfield.getJSONObject(i);
                    checkObj.put("ccfsID", ccid);
                    // getBoolean throws when isTaoCan is missing. The catch below ends the loop
                    // with earlier items already changed and still falls through to set TiHuan and
                    // call init().
                    boolean isTaoCan = checkObj.getBoolean("isTaoCan");
                    if (isTaoCan) {
                        JSONArray tc_items = checkObj.getJSONArray("items");
                        for (int j = 0; j < tc_items.length(); j++) {
                            JSONObject tc_obj = tc_items.getJSONObject(j);
                            tc_obj.put("ccfsID", ccid);
                        }
                    }
                    // A failed write shows a toast and returns at once. Items before it keep the
                    // new ccfsID, while TiHuan, the button text and init() are left as they were.
                    if (!localOrder.updateJsonOrderItem(deskId, checkObj)
                            ) {
                        CommonTool.showtoast(context, "filed");

                        return;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            TiHuan = 1;
            // This entry is written to the items like any other id, but the button goes back to
            // its default label.
            if (ccname.equals("取消整桌出菜方式")) {
                btnChucai.setText("出菜方式");
            } else {
                btnChucai.setText(ccname);
            }
            init();
        }
    }

    /**
     * 口味要求搜索
     */
    class WatcherKouwei implements TextWatcher {
        JSONArray Data;
        GridView grildview;

        public WatcherKouwei(GridView grildview, JSONArray jsArrfiel) {
            this.grildview = grildview;
            this.Data = jsArrfiel;
        }

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before,
                                  int count) {
            JSONArray jsArr = new JSONArray();
            String cha = arg0.toString();
            String ZtName, ZtCode;
            // 输入按普通文本匹配，避免特殊字符导致正则异常
            Pattern pattern = Pattern.compile(Pattern.quote(cha), Pattern.CASE_INSENSITIVE);

            try {
                for (int i = 0; i < Data.length(); i++) {
                    JSONObject obj = (JSONObject) Data.get(i);
                    // A missing kw_code or kw_name counts as "", and the two are joined code first
                    // for matching.
                    ZtCode = obj.has("kw_code") ? obj.getString("kw_code") : "";
                    ZtName = obj.has("kw_name") ? obj.getString("kw_name") : "";
                    Matcher matcher = pattern.matcher(ZtCode + ZtName);
                    if (matcher.find()) {
                        jsArr.put(obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // mykwadapter is replaced on every change and always holds the adapter currently shown
            // in grildview.
            mykwadapter = new KouweiAdapter(context, jsArr);
            grildview.setAdapter(mykwadapter);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    }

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
						new MyHttpUtil(context, 1).SupplementCoupon(orderId,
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
					new MyHttpUtil(context, 1).SupplementCoupon(orderId)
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

