/*
 * Lets an operator set the ordering server's address and port, choose ordering, printing,
 * card-reading and Wi-Fi options, and pull the server's base data into shared static caches and
 * local tables. onCreate reads each option into a field and shows it on a control before it
 * attaches the listeners, so setting the initial state does not fire them. A refresh goes through
 * updataBaseDate. It sends many independent config requests whose callbacks overwrite string
 * fields, and it starts one AsyncTask. Each task's onPostExecute then starts the next task chosen
 * by the boolean flags it was given, in the order base data, tables, set meals, specials, margin
 * rates. All tasks share the pDialog field and build their service URLs from the address views, so
 * a second chain started while one is running takes over the dialog reference that the first chain
 * later dismisses.
 */
package com.pellatra.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.pellatra.R;
import com.pellatra.act.AboutOurActivity;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Callback.CallbackAdapter;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.customview.IPEditTextView;
import com.pellatra.dialog.Dialog_Select_Printer;
import com.pellatra.dialog.DianCaiGnDialog;
import com.pellatra.dialog.LoadView;
import com.pellatra.dialog.LoginDialog;
import com.pellatra.dialog.SetDishTypeShowDialog;
import com.pellatra.dialog.SetTmlcShowDialog;
import com.pellatra.dialog.YdSetDialog;
import com.pellatra.entity.BaseDishPlatform;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.CaiPu;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.DishSortFormWeiXin;
import com.pellatra.entity.EveryDayNewDish;
import com.pellatra.entity.MenDian;
import com.pellatra.entity.Mlv;
import com.pellatra.entity.SettlementWay;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.entity.ZheKou;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.OtherEvent_Listeners;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.lib.WifiAdmin;
import com.pellatra.model.BaseTMLCDish;
import com.pellatra.model.FsReasonModel;
import com.pellatra.model.PeiCaiRelateModel;
import com.pellatra.model.Printer;
import com.pellatra.model.SystemNameModel;
import com.pellatra.model.YdSetModel;
import com.pellatra.model.YdSetModel_Table;
import com.pellatra.model.ZhekouRights;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.newentity.BaseDictionary;
import com.pellatra.newentity.BaseDish;
import com.pellatra.newentity.BaseDishType;
import com.pellatra.newentity.BaseKouWei;
import com.pellatra.newentity.BasePackageDish;
import com.pellatra.newentity.BasePackageDishZuoFa;
import com.pellatra.newentity.BasePackageReplaceDish;
import com.pellatra.newentity.BaseTaoCan;
import com.pellatra.newentity.BaseTingMianLouCeng;
import com.pellatra.newentity.BaseZhuoTaiView;
import com.pellatra.newentity.BaseZuoFa;
import com.pellatra.newentity.DishSpecs;
import com.pellatra.order.BlueToothSettings;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyObserver;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.pellatra.utils.WifiGateway;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Settings screen. Holds the screen's views, dialogs, switches and stored
 * option flags. Options are loaded from global settings into fields, and the switches and
 * spinners update only those fields. Most options reach storage only through the save button
 * handler. Card mode, open-table style, TMLC pricing, the radio groups, net order, the Bluetooth
 * device and the Wi-Fi list are saved as soon as they change. The background loaders refresh
 * table, set-meal and special-offer data from the server and update the shown refresh times.
 */
public class SettingActivity extends BaseActivity implements
		View.OnClickListener,OtherEvent_Listeners {

	ImageView iv_back;
	/**
	 * uptmlcdish starts the floor and floor-dish reload through AsynTmlc. It is hidden when the
	 * shared TMLC pricing flag reads "yes", and again whenever either TMLC pricing radio button is
	 * clicked.
	 */
	private Button btn_bluetooth,uptmlcdish;
	// tjctime, mlvtime: 更新时间
	private TextView wifitext,updatetext,basetime,mlvtime,tjctime,tvDeviceIMEI,txtBTPrinterName;
    // tctime: 更新时间
    private TextView wifiinfo,tctime,zttime;
	/**
	 * ettzNum shows the integer "hytz" preference, which defaults to 1. The settingsave handler
	 * stores it back and writes 1 when the box is empty.
	 */
	private EditText ettzNum,edIptext;
    private RadioGroup radiogroup;
    private RadioButton rb1,rb2,rb3;
	/**
	 * Wi-Fi scan results are captured once in onCreate and are not refreshed while the screen
	 * stays open, so the Wi-Fi dialog offers the networks known at that moment.
	 */
	private List<ScanResult> list;
	/**
	 * List view of the multi-choice dialog created most recently. Both the Wi-Fi dialog and
	 * ToastDialog assign it right after create(), and their confirm handlers read the checked
	 * positions from it, so each handler sees the list of whichever dialog was built last.
	 */
	private ListView lv;
	/**
	 * Default adapter, fetched when the activity is constructed. On a device without Bluetooth it
	 * is null; the bind button's try block then catches the resulting exception and shows the
	 * Bluetooth error toast.
	 */
	private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	private BluetoothDevice modifiedDevice;
	private WifiAdmin wa;
	private Button wifi,btn_save,updata;
	private Spinner spinner,spinnerCk;
	/**
	 * Created lazily on the first net-mode refresh when neither a store id nor a group id is
	 * stored, then reused. Its bind callback is therefore the one built that first time.
	 */
	private LoginDialog loginDialog;
	// isOpenXunDian:
    /**
     * 巡店模式与4g模式不能同时开启
     */
	// isbase, iszt, istc, istj, ismlv:
	private boolean isaddDish,isbase,iszt,isLine,istc,ismlv,isZiZhu,
			istj,isQrcodePayVoice ,
			isShowChangePriceBtn,isSelectWaiter,isOpenNetOrder,isChangePriceIsShowEdit,isCkDish,isSendJieSuan,
			isYdDish,isSeeBill,isSRemarks,isKaiTai,isOpenXdqZengSong,
			isBindZTF,isSendJZ,isSendBack,isEnablePreCheckCoupon,isOpenZhengZhuoTuiCai,
			isOpenXunDian,isGetYuDianCai,isInputZero,isUseSuoTai ,
			isShowChengBenMaoLiLv,isOpenNfcCanScan,isShowKaiTaiDuration,isEnableScan,
			isOpenFapiaoCode,isQuickSanHuaDanHao,isOpenTcItemOnlyOneSelect,isMustZuofacannoselectzuofabyother;

	Switch scAllowInputZero,scAllowSeeBill,scEnableScan,scKaiTai,scLine,scLscChangePriceBtn,
			scSRemarks,scSendBack,scSendJZ,scSendJieSuan,scYdDish,scZhengZhuoTuiCai,scZiZhu,scaddDish;
	private Switch scChangePriceIsShowEdit,scCoustomInputIpAddress,scEnablePreCheckCoupon,scGetYuDianCai,
			scIsBindZTF,scIsOpenNetOrder,scIsOpenTzs,scIsOpenWeiXinStart,scIsOpenXdqZengSong,scIsOpenXunDian,
			scIsSelectWaiter,scJiaJianOrderModel,scMustZuofacannoselectzuofabyother,scNewDianCaiModel,
			scOpenPrintFapiaoCode,scOpenVoideOrder,scPreCoupon,scPreCouponShowIsSongDan,scQrcodePayVoice,
			scQuickScanHuaDanHao,scShowChengBenMaoLiLv,scShowKaiTaiDuration,scTcItemOnlyOneSelect,
			scUseOrderDesc,scUseSuoTai;

	/**
	 * Starts as true before onCreate reads the stored value. ListData1 reads the current field
	 * when it runs, so a switch change that has not been saved already affects the start counts it
	 * assigns.
	 */
	private boolean isOpenWeiXinStart = true;

    private SimpleDialog sdlg;
	
	/**
	 * Holds the address prefix or the full address that both address inputs show. onCreate
	 * replaces this initial value before any view uses it.
	 */
	private String stringIp = "192.168.0";
	
	// linBlueToothPrinter:
    /**
     * 蓝牙打印
     */
	private LinearLayout ll_guanyuwomen, check_up,ll_jz, ll_tz,linBlueToothPrinter;
	/**
	 * llip holds the four-part IP editor and llCustomIp holds the free-text address box. Exactly
	 * one of them is visible, chosen by isCanInputCoustomAddress, and the same flag decides which
	 * one each save, each refresh and each task URL reads.
	 */
	private LinearLayout llip,ll_dishtype_set,ll_tmlc_set, llDcgnSet, llYdSet;
    /**
     * Four-part address editor, read through getIPEditTextString(R.id.et_ip_2) whenever custom
     * address input is off.
     */
    private IPEditTextView ipEditTextView;
    /**
     * 自定义ip和端口
     */
	private LinearLayout llCustomIp;
    // isCanInputCoustomAddress: 服务员是否可以输入自定义地址
    private boolean isJiaJianOrderModel,isPreCoupon,preCouponIsShowSongDan,
    isUseOrderDesc,isCanInputCoustomAddress,isNewDianCaiModel,isOpenTzs;
    /**
     * Local database helper. AsynTmlc's onPostExecute and AsynTmlcDish's doInBackground replace it
     * with new instances, and onDestroy closes whichever instance the field holds at that time.
     */
    private UseDatabase usedatabase;
    // isClickDishType:
    private boolean isClickDishType= false, isClickTmlc = false;
    // IsReadCardByPhoneLastFourNumber: 会员卡是否可以按手机号后四位读卡
    // CustomerPhoneDesensitization: 客户手机号是否脱敏
    // IsSeparateRecordMemberSettlement: 会员卡结算的分单展示
    // IfCRMRechargeAndConsumeCardNoEncrypt: 会员卡号加密显示
    private String CustomerPhoneDesensitization,CZMIdentity,DeskAmountShowModeForDinnerType,IfCRMRechargeAndConsumeCardNoEncrypt,
            IfOpenVoiceOrder,IfSendSMSWhenUseCardConsume,IsCardNoAutoGenerate,IsConfirmNoCashedWXOrder ,
                IsPushToAppWhenReceivedNoConfirmedOrder,IsReadCardByPhoneLastFourNumber ,
                IsSeparateRecordMemberSettlement,
			IsUsePhotoCountSticks,lsShowDishDataBaseGroupForDinner;
	private String[] data;// 数据源
    /**
     * Kept so that onDestroy can dismiss it. initYdSet and the ll_yd_set click each assign a new
     * dialog here.
     */
    private YdSetDialog ydSetDialog;
    private DianCaiGnDialog dianCaiGnDialog;
    /**
     * NFC-scan toggle. Its state goes into isOpenNfcCanScan, which the settingsave handler stores
     * under "openNfcModelScan".
     */
    private ToggleButton toggleNfcModelCanScan;
    /**
     * String options read with the default "0". The IsShowPreordainKaiTaiAlone server request can
     * replace the first one during a refresh, before the user saves.
     */
    private String IsShowPreordainKaiTaiAlone,IsAllowZeroForKaiTaiRenShu;
    /**
     * Single loading dialog shared by every AsyncTask here. Each onPreExecute stores a new dialog
     * in this field, and the matching onPostExecute dismisses whatever the field holds at that
     * point. Show and dismiss therefore pair up only while one task chain runs at a time.
     */
    private Dialog pDialog;
    /**
     * SSIDs offered by the Wi-Fi dialog: the scanned names, followed by saved names that are
     * missing from the scan. The list is rebuilt only when the scan has results.
     */
    private ArrayList<String> test = new ArrayList<>();
    /**
     * SSIDs checked at the last confirm of the Wi-Fi dialog. The list is cleared at the start of
     * each confirm.
     */
    private ArrayList<String> MultiChoiceID = new ArrayList<>();
    /**
     * The part of each checked entry before its first comma. Its size is the count shown next to
     * the Wi-Fi button.
     */
    private ArrayList<String> MultiChoiceName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The web service helper is initialised before any task or request below can call it.
        WebServiceTool.init();
        sdlg = new SimpleDialog(context);
        usedatabase = new UseDatabase(context);
        setContentView(R.layout.setting);
        // The Wi-Fi whitelist dialog offers the networks of the last scan.
        list = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getScanResults();

        // Views are looked up first because the code that follows sets their state from stored
        // options and then attaches listeners to them.
        llip = findViewById(R.id.ll_ip);
        llCustomIp = findViewById(R.id.ll_ip_custom);
        scEnableScan = (Switch) findViewById(R.id.sc_scan);
        scSendBack = (Switch) findViewById(R.id.sc_sendBack);
        scJiaJianOrderModel=findViewById(R.id.sc_jiajianordermodel);
        scSendJieSuan = (Switch) findViewById(R.id.send_jiesuan);
        scSendJZ = (Switch) findViewById(R.id.sc_sendjz);
        toggleNfcModelCanScan = findViewById(R.id.toggleNfcModelCanScan);
        scZiZhu=(Switch)findViewById(R.id.show_zizhu);
        scSRemarks=(Switch)findViewById(R.id.show_remarks);
        scYdDish=(Switch)findViewById(R.id.get_yd_dish);
        scKaiTai=(Switch)findViewById(R.id.kai_tai);
        scaddDish=(Switch)findViewById(R.id.sc_adddish);
        scAllowSeeBill=(Switch)findViewById(R.id.sc_allowseebill);
        scAllowInputZero=(Switch)findViewById(R.id.sc_allowinputzero);
        scZhengZhuoTuiCai = (Switch) findViewById(R.id.sc_zhengzhuotuicai);
        scPreCoupon = (Switch) findViewById(R.id.sc_precoupon);
        scPreCouponShowIsSongDan = (Switch) findViewById(R.id.sc_precoupon_is_songdan);
        scEnablePreCheckCoupon = findViewById(R.id.sc_enable_pre_check_coupon);
        scNewDianCaiModel = (Switch) findViewById(R.id.sc_newdianmodel);
        scQuickScanHuaDanHao = findViewById(R.id.sc_quickscanhuadanhao);
        scIsSelectWaiter = findViewById(R.id.sc_isselectwaiter);
        scIsBindZTF = findViewById(R.id.sc_isneedbindztf);
        scIsOpenXunDian = findViewById(R.id.sc_isopenxundian);
        scIsOpenTzs = findViewById(R.id.sc_isopentzs);
        scIsOpenXdqZengSong = findViewById(R.id.sc_isopen_xdq_zengsong);
        scChangePriceIsShowEdit = findViewById(R.id.sc_changeprice_notshowedit);
        scIsOpenNetOrder = findViewById(R.id.sc_isopen_netorder);
        scTcItemOnlyOneSelect = findViewById(R.id.sc_tcitem_onlyonechoose);
        scGetYuDianCai = findViewById(R.id.sc_getyudiancai);
        scMustZuofacannoselectzuofabyother = findViewById(R.id.sc_mustzuofacannoselectzuofabyother);
        scUseOrderDesc = findViewById(R.id.sc_uesorderdesc);
        scUseSuoTai = findViewById(R.id.sc_open_use_suotai);
        scOpenPrintFapiaoCode = findViewById(R.id.sc_open_print_fapiaocode);
        scOpenVoideOrder = findViewById(R.id.sc_open_voice_order);
        scIsOpenWeiXinStart = findViewById(R.id.sc_open_wxstart);
        scQrcodePayVoice = findViewById(R.id.sc_qrcode_pay_voice);
        scShowChengBenMaoLiLv = findViewById(R.id.sc_show_chengben_maolilv);
        scShowKaiTaiDuration = findViewById(R.id.sc_show_kaitai_duration);
        scLscChangePriceBtn = findViewById(R.id.sc_lscchangepricebtn);
        scCoustomInputIpAddress = findViewById(R.id.sc_coustomipaddress);
        scLine = findViewById(R.id.sc_line);
        ettzNum = findViewById(R.id.ed_tz);
        tvDeviceIMEI = findViewById(R.id.tv_device_number);
        tvDeviceIMEI.setText(Tools.getIMEIDeviceId(SettingActivity.this));//设置序列号

        ipEditTextView = findViewById(R.id.et_ip_2);

        edIptext = findViewById(R.id.et_ip);
        // With no stored server address, the first three parts of the device's Wi-Fi IP become the
        // default, so A.B.C.D gives "A.B.C." and only the last part is left to type. The split
        // assumes a dotted address with at least three parts.
        if (TextUtils.isEmpty(AndroidUtils.getGlobalSetting(context, "server.address"))) {
            String ip = WifiGateway.getWifiIP(this);
            String[] ipSplit = ip.split("\\.");
            stringIp = ipSplit[0] + "." + ipSplit[1] + "." + ipSplit[2] + ".";

        } else {
            stringIp = AndroidUtils.getGlobalSetting(context, "server.address");
        }

        // The free-text box receives the stored value unchanged, before the format check below, so
        // a custom host name still appears there.
        edIptext.setText(stringIp);
        // Matches a full dotted IPv4 address whose four parts each lie in 0–255 with no trailing
        // dot. A three-part prefix ending in a dot fails, and so does any address with a part of
        // 256, since no branch of a part group accepts "256".
        String regex = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

        // Anything other than a full address, including the prefix built above, is replaced by the
        // Wi-Fi prefix. The four-part editor below therefore receives either a full stored address
        // or that prefix.
        if(!Pattern.matches(regex ,stringIp)){
            String ip = WifiGateway.getWifiIP(this);
            String[] ipSplit = ip.split("\\.");
            stringIp = ipSplit[0] + "." + ipSplit[1] + "." + ipSplit[2] + ".";

        }
        ipEditTextView.setText(stringIp);
        ipEditTextView.setLastSelection();
        // The stored integer, default 1, is turned into text by appending an empty string.
        ettzNum.setText(Tools.getPreferencesValue("pellatra", "hytz", 1) + "");
        // These string options are loaded with the default "0" (CZMIdentity with ""). The
        // settingsave handler writes them back unchanged unless a server config request in
        // updataBaseDate has replaced them first.
        IsPushToAppWhenReceivedNoConfirmedOrder =  AndroidUtils.getGlobalSetting(this, "IsPushToAppWhenReceivedNoConfirmedOrder", "0");
        IsConfirmNoCashedWXOrder = AndroidUtils.getGlobalSetting(this, "IsConfirmNoCashedWXOrder", "0");
        lsShowDishDataBaseGroupForDinner = AndroidUtils.getGlobalSetting(this, "lsShowDishDataBaseGroupForDinner", "0");
        IsSeparateRecordMemberSettlement = AndroidUtils.getGlobalSetting(this, "IsSeparateRecordMemberSettlement", "0");
        IsReadCardByPhoneLastFourNumber = AndroidUtils.getGlobalSetting(this, "IsReadCardByPhoneLastFourNumber", "0");
        CustomerPhoneDesensitization = AndroidUtils.getGlobalSetting(this, "CustomerPhoneDesensitization", "0");
        IsAllowZeroForKaiTaiRenShu = AndroidUtils.getGlobalSetting(this, "IsAllowZeroForKaiTaiRenShu", "0");
        CZMIdentity = AndroidUtils.getGlobalSetting(this, "CZMIdentity", "");
        IfSendSMSWhenUseCardConsume = AndroidUtils.getGlobalSetting(this, "IfSendSMSWhenUseCardConsume", "0");
        IsUsePhotoCountSticks = AndroidUtils.getGlobalSetting(this, "IsUsePhotoCountSticks", "0");
        IsCardNoAutoGenerate = AndroidUtils.getGlobalSetting(this, "IsCardNoAutoGenerate", "0");
        IfOpenVoiceOrder = AndroidUtils.getGlobalSetting(this, "IfOpenVoiceOrder", "0");
        IfCRMRechargeAndConsumeCardNoEncrypt = AndroidUtils.getGlobalSetting(this, "IfCRMRechargeAndConsumeCardNoEncrypt", "0");
        DeskAmountShowModeForDinnerType = AndroidUtils.getGlobalSetting(this, "DeskAmountShowModeForDinnerType", "0");
        IsShowPreordainKaiTaiAlone = AndroidUtils.getGlobalSetting(this, "IsShowPreordainKaiTaiAlone", "0");

        // Boolean options are stored as text. Boolean.parseBoolean turns anything other than
        // "true", in any letter case, into false. The key here is "isEnableScans", and the
        // settingsave handler writes under the same name.
        isEnableScan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isEnableScans", true));
        isCkDish = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isCkDish", true));
        isSendBack = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSendBack", false));
        isJiaJianOrderModel = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isJiaJianOrderModel", false));
        isSendJZ = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSendJZ", false));
        isSendJieSuan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSendJieSuan", false));
        isZiZhu=Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isZiZhu", false));
        isSRemarks=Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSRemarks", true));
        isYdDish =Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this,"isYdDish",false));
        // Some fields and stored keys have different names: isKaiTai uses "isOnlyKaiTai" and
        // isaddDish uses "isAddDish". The save handler uses the same keys.
        isKaiTai=Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isOnlyKaiTai",false));
        isLine=Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isLine", true));
        isaddDish=Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this,"isAddDish",false));
        isSeeBill=Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this,"isSeeBill",true));
        isInputZero=Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this,"isInputZero",false));
        isOpenZhengZhuoTuiCai=Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this,"isOpenZhengZhuoTuiCai",false));
        isPreCoupon = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isPreCoupon",false));
        preCouponIsShowSongDan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "preCouponIsShowSongDan",false));
        isEnablePreCheckCoupon = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isEnablePreCheckCoupon",false));
        isNewDianCaiModel = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isNewDianCaiModel",false));
        isQuickSanHuaDanHao = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isQuickSanHuaDanHao",false));
        isSelectWaiter = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSelectWaiter",false));
        isBindZTF = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isBindZTF",false));
        isOpenXunDian = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isOpenXunDian",false));
        isOpenTzs = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isOpenTzs",false));
        isOpenXdqZengSong = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isOpenXdqZengSong",false));
        isChangePriceIsShowEdit = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this,"isChangePriceIsShowEdit",false));
        isOpenNetOrder = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this,"isOpenNetOrder",false));
        isOpenTcItemOnlyOneSelect = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this,"isOpenTcItemOnlyOneSelect",false));
        isGetYuDianCai = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this,"isGetYuDianCai",false));
        isMustZuofacannoselectzuofabyother = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this,"isMustZuofacannoselectzuofabyother",false));
        isUseOrderDesc = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isUseOrderDesc",false));
        isQrcodePayVoice = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isQrcodePayVoice",false));
        isShowChengBenMaoLiLv = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isShowChengBenMaoLiLv",false));
        isShowKaiTaiDuration = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isShowKaiTaiDuration",false));
        isUseSuoTai = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isUseSuoTai",false));
        // Unlike most options, WeChat start counts default to true when nothing is stored.
        isOpenWeiXinStart = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isOpenWeiXinStart",true));
        isShowChangePriceBtn = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isShowChangePriceBtn",false));
        isCanInputCoustomAddress = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isCanInputCoustomAddress",false));



        // A view keeps a single click listener, so the anonymous listener set just below replaces
        // the activity here. The activity's onClick never receives clicks on this toggle.
        toggleNfcModelCanScan.setOnClickListener(this);
        // The stored state is applied to the toggle before any listener runs. A new state reaches
        // storage only through the settingsave handler.
        isOpenNfcCanScan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "openNfcModelScan",false));
        toggleNfcModelCanScan.setChecked(isOpenNfcCanScan);
        toggleNfcModelCanScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    // isChecked is read after the click has already flipped the toggle, so the
                    // field gets the new state.
                    isOpenNfcCanScan = toggleNfcModelCanScan.isChecked();

            }
        });

        // Controls are set from the fields before any change listener is attached, so these calls
        // neither write back nor trigger the checks inside the listeners. scEnableScan is not set
        // here. It and the scan spinner both write isEnableScan, and whichever changes last
        // decides the saved value.
        scSendBack.setChecked(isSendBack);
        scJiaJianOrderModel.setChecked(isJiaJianOrderModel);
        scSendJZ.setChecked(isSendJZ);
        scSendJieSuan.setChecked(isSendJieSuan);
        scZiZhu.setChecked(isZiZhu);
        scSRemarks.setChecked(isSRemarks);
        scYdDish.setChecked(isYdDish);
        scKaiTai.setChecked(isKaiTai);
        scLine.setChecked(isLine);
        scaddDish.setChecked(isaddDish);
        scAllowSeeBill.setChecked(isSeeBill);
        scAllowInputZero.setChecked(isInputZero);
        scZhengZhuoTuiCai.setChecked(isOpenZhengZhuoTuiCai);
        scPreCoupon.setChecked(isPreCoupon);
        scPreCouponShowIsSongDan.setChecked(preCouponIsShowSongDan);
        scEnablePreCheckCoupon.setChecked(isEnablePreCheckCoupon);
        scNewDianCaiModel.setChecked(isNewDianCaiModel);
        scQuickScanHuaDanHao.setChecked(isQuickSanHuaDanHao);
        scIsSelectWaiter.setChecked(isSelectWaiter);
        scIsBindZTF.setChecked(isBindZTF);
        scIsOpenXunDian.setChecked(isOpenXunDian);
        scIsOpenTzs.setChecked(isOpenTzs);
        scIsOpenXdqZengSong.setChecked(isOpenXdqZengSong);
        scChangePriceIsShowEdit.setChecked(isChangePriceIsShowEdit);
        scIsOpenNetOrder.setChecked(isOpenNetOrder);
        scTcItemOnlyOneSelect.setChecked(isOpenTcItemOnlyOneSelect);
        scGetYuDianCai.setChecked(isGetYuDianCai);
        scMustZuofacannoselectzuofabyother.setChecked(isMustZuofacannoselectzuofabyother);
        scUseOrderDesc.setChecked(isUseOrderDesc);
        scQrcodePayVoice.setChecked(isQrcodePayVoice);
        scShowChengBenMaoLiLv.setChecked(isShowChengBenMaoLiLv);
        scShowKaiTaiDuration.setChecked(isShowKaiTaiDuration);
        scUseSuoTai.setChecked(isUseSuoTai);
        scIsOpenWeiXinStart.setChecked(isOpenWeiXinStart);
        scLscChangePriceBtn.setChecked(isShowChangePriceBtn);
        scCoustomInputIpAddress.setChecked(isCanInputCoustomAddress);

        // Each plain listener below only copies the new state into its field. Storage happens in
        // the settingsave handler, so leaving through the back arrow drops these changes.
        scSendBack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSendBack = isChecked;
            }
        });
        scJiaJianOrderModel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isJiaJianOrderModel=isChecked;
            }
        });
        scEnableScan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isEnableScan = isChecked;
            }
        });
        scSendJieSuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSendJieSuan = isChecked;
            }
        });
        scSendJZ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSendJZ = isChecked;
            }
        });
        scSRemarks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSRemarks = b;
            }
        });
        scZiZhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isZiZhu = b;
            }
        });
        scYdDish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isYdDish = b;
            }
        });
        scKaiTai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isKaiTai = b;
            }
        });
        scLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isLine = b;
            }
        });
        scaddDish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isaddDish = b;
            }
        });
        scAllowSeeBill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSeeBill = b;
            }
        });
        scAllowInputZero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isInputZero = b;
            }
        });
        scZhengZhuoTuiCai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isOpenZhengZhuoTuiCai = b;
            }
        });

        // Pre-coupon checking can be turned on only while the stored open-table style is "first".
        // On refusal, setChecked(false) re-enters this listener with false, which clears
        // isPreCoupon.
        scPreCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    String startDinerStyle = AndroidUtils.getGlobalSetting(context, "KaiTai_Style");
                    if (startDinerStyle.equals("first")){
                        isPreCoupon = b;
                    }else {
                        ToastUtils.show("前置三方验券请先选择先开台模式");
                        scPreCoupon.setChecked(false);
                    }
                }else {
                    isPreCoupon = b;
                }
            }
        });

        scPreCouponShowIsSongDan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                preCouponIsShowSongDan = b;
            }
        });
        scEnablePreCheckCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isEnablePreCheckCoupon = b;
            }
        });

        scNewDianCaiModel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isNewDianCaiModel = b;
            }
        });
        scQuickScanHuaDanHao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isQuickSanHuaDanHao = b;
            }
        });
        scIsSelectWaiter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSelectWaiter = b;
            }
        });
        scIsBindZTF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isBindZTF = b;
            }
        });
        // Patrol mode is refused while BaseApplication.isNet is on. The forced uncheck re-enters
        // this listener with false and stores false in the field.
        scIsOpenXunDian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b && BaseApplication.isNet){
                    ToastUtils.show("巡店模式暂不支持4g模式,请先关闭4g模式开关！");
                    scIsOpenXunDian.setChecked(false);
                }else{
                    isOpenXunDian = b;
                }
            }
        });
        scIsOpenTzs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isOpenTzs = b;
            }
        });
        scIsOpenXdqZengSong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isOpenXdqZengSong = b;
            }
        });
        scChangePriceIsShowEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChangePriceIsShowEdit = b;
            }
        });
        scTcItemOnlyOneSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOpenTcItemOnlyOneSelect = isChecked;
            }
        });
        scGetYuDianCai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isGetYuDianCai = isChecked;
            }
        });
        scMustZuofacannoselectzuofabyother.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isMustZuofacannoselectzuofabyother = isChecked;
            }
        });
        scUseOrderDesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isUseOrderDesc = isChecked;
            }
        });
        scUseSuoTai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isUseSuoTai = isChecked;
            }
        });
        scQrcodePayVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isQrcodePayVoice = isChecked;
            }
        });
        scShowChengBenMaoLiLv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowChengBenMaoLiLv = isChecked;
            }
        });
        scShowKaiTaiDuration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowKaiTaiDuration = isChecked;
            }
        });
        scIsOpenWeiXinStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOpenWeiXinStart = isChecked;
            }
        });
        // Net order mode is stored and applied to BaseApplication.isNet at once instead of waiting
        // for save. Turning it on is refused while the patrol field is true. The forced uncheck
        // re-enters this listener with false, which stores false.
        scIsOpenNetOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && isOpenXunDian){
                    ToastUtils.show("巡店模式暂不支持4g模式，请先关闭巡店模式再开启4g模式");
                    scIsOpenNetOrder.setChecked(false);
                }else{
                    isOpenNetOrder = isChecked;
                    BaseApplication.isNet = isOpenNetOrder;
                    AndroidUtils.saveGlobalSetting(context, "isOpenNetOrder", isOpenNetOrder);

                    String storeId = (String) SharedPreferencesUtil.getData("storeid", "");
                    String groupId = (String) SharedPreferencesUtil.getData("groupid", "");
                    // The device check runs only when the mode is being turned on and both a store
                    // id and a group id were stored by an earlier binding. Otherwise the mode
                    // stays on without any check.
                    if (!TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(groupId) && isOpenNetOrder){
                        String model = Build.MODEL;
                        String deviceId = Tools.getIMEIDeviceId(SettingActivity.this);

                        // checkDevice sends the group id, store id, device model and device id.
                        // The observer reports back through either result or error.
                        new HttpUtils(BaseApplication.commonCookie,true).checkDevice(groupId,storeId,model,deviceId).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                            @Override
                            public void result(String result, int type) {
                                // A result other than "true" counts as a device without the
                                // service, and the mode is rolled back in the field, the global
                                // flag, the switch and storage. On "true", the stored store id is
                                // parsed into the SignalR store id and the connection restarts.
                                if (Boolean.parseBoolean(result)){
                                    NetOrderSignalRServer.signalRStoreid = Integer.parseInt(storeId);
                                    NetOrderSignalRServer.getInstance().reconnect();
                                }else {
                                    ToastUtils.show("此设备未购买服务");
                                    LoadView.hide();
                                    isOpenNetOrder = false;
                                    BaseApplication.isNet = isOpenNetOrder;
                                    scIsOpenNetOrder.setChecked(false);
                                    AndroidUtils.saveGlobalSetting(context, "isOpenNetOrder", isOpenNetOrder);
                                }
                            }

                            @Override
                            public void error(Throwable throwable) {
                                // A request error only shows a toast. The mode stays on, both in
                                // memory and in storage.
                                showToast("checkDevice error"+throwable.toString());
                            }
                        }));

                    }


                }

            }
        });

        scLscChangePriceBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isShowChangePriceBtn = b;
            }
        });
        // This listener also switches which address input is visible. The hidden input keeps its
        // text but is no longer read by save or refresh.
        scCoustomInputIpAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCanInputCoustomAddress = isChecked;
                if (isCanInputCoustomAddress) {
                    llCustomIp.setVisibility(View.VISIBLE);
                    llip.setVisibility(View.GONE);
                } else {
                    llCustomIp.setVisibility(View.GONE);
                    llip.setVisibility(View.VISIBLE);
                }
            }
        });
        // The same visibility rule is applied once for the stored flag, because setChecked ran
        // before this listener existed.
        if (isCanInputCoustomAddress) {
            llCustomIp.setVisibility(View.VISIBLE);
            llip.setVisibility(View.GONE);
        } else {
            llCustomIp.setVisibility(View.GONE);
            llip.setVisibility(View.VISIBLE);
        }

        wifi = (Button) findViewById(R.id.btn_wifi);
        updata = (Button) findViewById(R.id.btn_updata);
        basetime = (TextView) findViewById(R.id.basedatatime);
        tctime = (TextView) findViewById(R.id.tctime);
        tjctime = (TextView) findViewById(R.id.tjctime);
        zttime = (TextView) findViewById(R.id.zttime);
        uptmlcdish = (Button) findViewById(R.id.updatatmlc);
        mlvtime = (TextView) findViewById(R.id.mlvtime);
        wifitext = (TextView) findViewById(R.id.wifitext);
        iv_back = (ImageView) findViewById(R.id.settingback);
        btn_save = (Button) findViewById(R.id.settingsave);
        btn_bluetooth = (Button) findViewById(R.id.btn_bluetooth);
        spinner = (Spinner) findViewById(R.id.spinner_scan);
        spinnerCk = (Spinner) findViewById(R.id.spinner_ck);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        ll_jz = (LinearLayout) findViewById(R.id.ll_jz);
        llYdSet = (LinearLayout) findViewById(R.id.ll_yd_set);
        llDcgnSet = (LinearLayout) findViewById(R.id.ll_dcgn_set);
        ll_dishtype_set = (LinearLayout) findViewById(R.id.ll_dishtype_set);
        ll_tmlc_set= (LinearLayout) findViewById(R.id.ll_tmlc_set);
        ll_guanyuwomen= (LinearLayout) findViewById(R.id.ll_guanyuwomen);
        llYdSet.setOnClickListener(this);
        llDcgnSet.setOnClickListener(this);
        ll_dishtype_set.setOnClickListener(this);
        ll_tmlc_set.setOnClickListener(this);
        ll_guanyuwomen.setOnClickListener(this);


        // The scan spinner maps position 0 to scanning enabled and every other position to
        // scanning disabled.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.number_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.w("spinner__", "isCkDish" + position);
                if (position == 0) {
                    isEnableScan = true;
                } else {
                    isEnableScan = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Logger.w("isEnableNoScan" + isEnableScan);
        // The selection is set after the listener is attached. When the spinner reports it, the
        // listener only reassigns the value that was just read.
        if (isEnableScan) {
            spinner.setSelection(0, true);
        } else {
            spinner.setSelection(1, true);
        }

        // The serving-dish spinner uses the same mapping for isCkDish: position 0 gives true, any
        // other position gives false.
        ArrayAdapter<CharSequence> adapterCk = ArrayAdapter.createFromResource(this,
                R.array.ck_dish_array, android.R.layout.simple_spinner_item);
        adapterCk.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        spinnerCk.setAdapter(adapterCk);
        spinnerCk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.w("spinnerCk__", "isCkDish" + position);
                if (position == 0) {
                    isCkDish = true;
                } else {
                    isCkDish = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Logger.w("isCkDish" + isCkDish);
        if (isCkDish) {
            spinnerCk.setSelection(0, true);
        } else {
            spinnerCk.setSelection(1, true);
        }

        //蓝牙打印
        linBlueToothPrinter = (LinearLayout) findViewById(R.id.linBlueToothPrinter);
        // The Bluetooth printer row goes to the activity's onClick, which opens the printer
        // selection dialog.
        linBlueToothPrinter.setOnClickListener(this);

        ll_tz = (LinearLayout) findViewById(R.id.ll_hytz);
        ll_tz.setOnClickListener(this);
        txtBTPrinterName = (TextView) findViewById(R.id.txtBTPrinterName);
        Printer.getPrint(this);
        // Shows the current receipt printer. The printer dialog calls OtherEventNotification after
        // a change to redraw this label.
        showPrinter();

        // When the shared TMLC pricing flag is "yes", the manual floor-dish reload button is
        // hidden.
        if (SharedData.IfOpenTmprice.equals("yes")) {
            uptmlcdish.setVisibility(View.GONE);
        }

        // Stored Wi-Fi lists start with the "<>" separator, so splitting gives an empty first
        // item. For example, "<>A<>B" splits into "", "A" and "B", and the label shows 2.
        if (SharedData.wifilist != null) {
            int count = SharedData.wifilist.length;
            wifitext.setText((count - 1) + "个");
        }

        // Shows the name of the paired printer kept in BlueToothSettings, if one is set.
        if (!BlueToothSettings.BluetoothDeviceName.equals("")) {
            btn_bluetooth.setText("已绑定" + BlueToothSettings.BluetoothDeviceName + "");
        }


        //判断卡模式
        String cardset = AndroidUtils.getGlobalSetting(this, "cardset", "0");
        // Values other than "0", "1" and "2" leave all three card-mode buttons unchecked.
        switch (cardset) {
            case "0":
                radiogroup.check(rb1.getId());
                break;
            case "1":
                radiogroup.check(rb2.getId());
                break;
            case "2":
                radiogroup.check(rb3.getId());
                break;
        }


        //设置当前选定的卡模式
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // The three checks are separate ifs, but only the one matching the checked id can
                // pass. Modes "0" and "2" are saved at once.
                if (rb1.getId() == arg1) {
                    AndroidUtils.saveGlobalSetting(context, "cardset", "0");
                } if (rb2.getId() == arg1) {
                    // NFC card mode needs an NFC adapter that is switched on, except on devices
                    // where isSunMiP is true. On failure rb1 is checked, which re-enters this
                    // listener and saves "0".
                    if (!BaseApplication.isSunMiP()) {
                        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
                        if (nfcAdapter == null) {
                            CommonTool.showtoast(context, "您的设备无NFC，不支持会员卡读卡支付!");
                            radiogroup.check(rb1.getId());
                            return;
                        }
                        if (!nfcAdapter.isEnabled()) {
                            CommonTool.showtoast(context, "还未开启NFC功能，请去开启后,再试");
                            radiogroup.check(rb1.getId());
                            return;
                        }
                    }
                    AndroidUtils.saveGlobalSetting(context, "cardset", "1");
                }

                if (rb3.getId() == arg1) {
                    AndroidUtils.saveGlobalSetting(context, "cardset", "2");
                }
            }
        });


        //绑定蓝牙打印机
        btn_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Offers the names of devices that are already paired. With no paired device,
                    // no dialog is shown.
                    final Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
                    if (pairedDevices.size() > 0) {
                        // Names are taken in the set's iteration order. The click handler walks
                        // the same set object again to map the chosen index back to its device.
                        String[] items = new String[pairedDevices.size()];
                        int i = 0;
                        for (BluetoothDevice device : pairedDevices) {
                            items[i] = device.getName();
                            System.out.println("-----------------------" + device.getName());
                            i = i + 1;
                        }
                        new AlertDialog.Builder(SettingActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Skips devices until the counter reaches the chosen index, then
                                // binds that device and leaves the loop.
                                int i = 0;
                                for (BluetoothDevice device : pairedDevices) {
                                    if (i != which) {
                                        i = i + 1;
                                    } else {

                                        BlueToothSettings.BluetoothDeviceName = device.getName();
                                        BlueToothSettings.BluetoothDeviceAddress = device.getAddress();
                                        // A device with an empty name resets the button text
                                        // instead of showing it as bound.
                                        if ("".equals(BlueToothSettings.BluetoothDeviceName)) {
                                            btn_bluetooth.setText("绑定蓝牙打印机");
                                        } else {
                                            btn_bluetooth.setText("已绑定" + BlueToothSettings.BluetoothDeviceName + "");
                                        }
                                        // The name and address are written to the "ConfigFile"
                                        // preferences with a synchronous commit.
                                        SharedPreferences sharedata = getSharedPreferences("ConfigFile", 0);
                                        SharedPreferences.Editor sharedataeidtor = sharedata.edit();
                                        sharedataeidtor.putString("bluetoothdevicename", BlueToothSettings.BluetoothDeviceName);
                                        sharedataeidtor.putString("bluetoothdeviceaddress", BlueToothSettings.BluetoothDeviceAddress);
                                        sharedataeidtor.commit();
                                        break;
                                    }
                                }
                            }
                        }).setTitle("选择蓝牙打印机").create().show();
                    }
                } catch (Exception e) {
                    // Any failure here, including a missing adapter, ends in a toast that includes
                    // the exception text.
                    e.printStackTrace();
                    CommonTool.showtoast(context, "蓝牙模块异常" + e.toString());
                }
            }
        });


        // The refresh button reloads base data, tables and set meals, but not specials or margin
        // rates. Before loading it stores the typed address and port and forces TMLC pricing to
        // "yes".
        updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RefershWifi();

                isbase = true;
                istc = true;
                iszt = true;
                istj = false;
                ismlv = false;
                AndroidUtils.saveGlobalSetting(context, "server.address", isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2));
                AndroidUtils.saveGlobalSetting(context, "server.port", getEditTextString(R.id.et_port));
                AndroidUtils.saveGlobalSetting(context, "ifopenTmprice", "yes");
                // In net mode the server connection restarts first. If neither a store id nor a
                // group id is stored, the login dialog binds the device and its success callback
                // does the same reconnect. If only one of the two is stored, the code goes
                // straight to reconnecting.
                if (BaseApplication.isNet){

                    String storeId = (String) SharedPreferencesUtil.getData("storeid", "");
                    String groupId = (String) SharedPreferencesUtil.getData("groupid", "");
                    if (TextUtils.isEmpty(storeId) && TextUtils.isEmpty(groupId)){
                        if (loginDialog == null){
                            loginDialog = new LoginDialog(SettingActivity.this, new LoginDialog.BindListener() {
                                @Override
                                public void bindSuccess() {
                                    LoadView.show(SettingActivity.this,"正在连接服务器...");
                                    NetOrderSignalRServer.getInstance().reconnect();
                                    // Loading starts one second after the reconnect is requested,
                                    // and the loading view is hidden when the delay ends. The code
                                    // does not wait for the connection itself.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadView.hide();
                                            SettingActivity.this.updataBaseDate();

                                        }
                                    },1000);

                                }
                            });
                        }
                        loginDialog.showDialog();

                    }else {
                        LoadView.show(SettingActivity.this,"正在连接服务器...");

                        NetOrderSignalRServer.getInstance().reconnect();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoadView.hide();
                                SettingActivity.this.updataBaseDate();
                            }
                        },1000);
                    }

                }else {
                    // Outside net mode, loading starts immediately.
                    SettingActivity.this.updataBaseDate();
                }


            }
        });

        // Clears the floor and floor-dish tables and reloads them through AsynTmlc, which then
        // chains one AsynTmlcDish per floor.
        uptmlcdish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usedatabase.delete("Tmlc");
                usedatabase.delete("TmLcDish");
                new AsynTmlc().execute();
            }
        });

        wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SSID list is rebuilt only when the captured scan has results. With none,
                // test keeps its previous contents, which are empty on the first open.
                if(list!=null && list.size()>0){
                    test = new ArrayList<>();
                    for (ScanResult scanResult : list) {
                        test.add(scanResult.SSID);
                    }

                    // Saved networks that the scan did not find are appended so they stay
                    // selectable. The empty first entry of the saved list is skipped.
                    if (SharedData.oldwifilist != null) {
                        for (int i = 0; i < SharedData.oldwifilist.length; i++) {
                            if (!SharedData.oldwifilist[i].equals("")) {
                                if (!GetWifiList(test, SharedData.oldwifilist[i])) {
                                    test.add(SharedData.oldwifilist[i]);
                                }
                            }
                        }
                    }
                }
                // Each offered name starts checked if it appears in the saved list.
                boolean[] zs = new boolean[test.size()];
                for (int i = 0; i < test.size(); i++) {
                    zs[i] = false;
                    if (SharedData.oldwifilist != null) {
                        for (String x : SharedData.oldwifilist) {
                            if (x.equals(test.get(i))) {
                                zs[i] = true;
                            }
                        }
                    }
                }
                // The item listener does not track checks. The confirm button reads them from the
                // dialog's list view instead.
                AlertDialog wifi = new AlertDialog.Builder(context).setTitle("选择wifi").setMultiChoiceItems(test.toArray(new String[test.size()]), zs, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String str = "";
                        String ids = "";
                        try {
                            // Checked positions come from the list view. SparseBooleanArray.get
                            // returns false for positions never touched.
                            MultiChoiceID.clear();
                            for (int i = 0; i < test.size(); i++) {
                                if (lv.getCheckedItemPositions().get(i)) {
                                    MultiChoiceID.add("" + lv.getAdapter().getItem(i));
                                }
                            }
                            for (String id : MultiChoiceID) {
                                // Both stored strings begin with the separator, so A and B give
                                // "<>A<>B". This matches the empty first item that the readers
                                // skip.
                                ids = ids + "<>" + id;
                            }
                            AndroidUtils.saveGlobalSetting(context, "oldwifilist", ids);
                            MultiChoiceName = new ArrayList<String>();
                            for (int i = 0; i < MultiChoiceID.size(); i++) {
                                // Only the text before the first comma goes into the name list. An
                                // SSID without commas is kept whole.
                                String[] name = MultiChoiceID.get(i).split(",");
                                String n = name[0];
                                MultiChoiceName.add(n);
                            }
                            for (String st : MultiChoiceName) {
                                str = str + "<>" + st;
                            }
                            int number = MultiChoiceName.size();
                            wifitext.setText(number + "个");
                            // The shared arrays are reloaded from storage at once, so the rest of
                            // the app sees the new list without the save button.
                            AndroidUtils.saveGlobalSetting(context, "wifilist", str);
                            SharedData.wifilist = AndroidUtils.getGlobalSetting(context, "wifilist").split("<>");
                            SharedData.oldwifilist = AndroidUtils.getGlobalSetting(context, "oldwifilist").split("<>");
                        } catch (Exception e) {
                            MyLogger.showLogWithLineNum(5, "wifi错误异常" + e.toString());
                        }
                    }
                }).setNegativeButton("取消", null).create();
                // The list view is taken from the created dialog before it is shown, so the
                // confirm handler can read it.
                lv = wifi.getListView();
                wifi.show();
            }
        });

        // The print count defaults to 1 and is replaced below when a stored count exists.
        setEditTextString(R.id.et_dayin, "1");

        getRadioButton(R.id.main_tab_message);
        getRadioButton(R.id.main_tab_Number);
        getRadioButton(R.id.main_tab_yes);
        getRadioButton(R.id.main_tab_no);
        getRadioButton(R.id.main_tab_guqing);
        getRadioButton(R.id.main_tab_noguqing);
        getRadioButton(R.id.main_tab_printy);
        getRadioButton(R.id.main_tab_printn);
        getRadioButton(R.id.main_kyd_y);
        getRadioButton(R.id.main_kyd_n);

        // A stored local-print value of "1" shows the Bluetooth printer row and the ll_jz row; any
        // other value hides both.
        if (Tools.getPreferencesValue("pellatra", "localprint", "0").equals("1")) {
            getRadioButton(R.id.rdoLocalprint).setChecked(true);
            getRadioButton(R.id.rdoNolocalprint).setChecked(false);
            linBlueToothPrinter.setVisibility(View.VISIBLE);
            ll_jz.setVisibility(View.VISIBLE);
        } else {
            getRadioButton(R.id.rdoLocalprint).setChecked(false);
            getRadioButton(R.id.rdoNolocalprint).setChecked(true);
            linBlueToothPrinter.setVisibility(View.GONE);
            ll_jz.setVisibility(View.GONE);
        }

        // This listener only changes visibility. The choice itself is stored by the settingsave
        // handler.
        getRadioButton(R.id.rdoLocalprint).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    linBlueToothPrinter.setVisibility(View.VISIBLE);
                    ll_jz.setVisibility(View.VISIBLE);
                }else {
                    linBlueToothPrinter.setVisibility(View.GONE);
                    ll_jz.setVisibility(View.GONE);
                }
            }
        });

        String address = AndroidUtils.getGlobalSetting(context, "server.address");
        String port = AndroidUtils.getGlobalSetting(context, "server.port");
        String printnumber = AndroidUtils.getGlobalSetting(context, "printnumber");
        String kyd = AndroidUtils.getGlobalSetting(context, "autokyd", "");
        // An empty auto-reservation option is saved as "no" at once. Only "yes" checks the yes
        // button.
        if (Utils.isEmpty(kyd)) {
            AndroidUtils.saveGlobalSetting(context, "autokyd", "no");
            getRadioButton(R.id.main_kyd_n).setChecked(true);
        } else if (kyd.equals("yes")) {
            getRadioButton(R.id.main_kyd_y).setChecked(true);
        } else {
            getRadioButton(R.id.main_kyd_n).setChecked(true);
        }
        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Edit_Style"))) {
            SharedData.InputStyle = AndroidUtils.getGlobalSetting(context, "Edit_Style");
        }

        // The yes button is checked only when the stored value is non-empty and the shared
        // in-memory flag reads "yes".
        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifopenTmprice"))) {
            if (SharedData.IfOpenTmprice.equals("yes")) {
                getRadioButton(R.id.main_tab_yes).setChecked(true);
                uptmlcdish.setVisibility(View.GONE);
            }
        }


        // Only "first" checks the number button. Otherwise the button checked in the layout stays
        // checked.
        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "KaiTai_Style"))) {
            if (AndroidUtils.getGlobalSetting(context, "KaiTai_Style").equals("first")) {

                getRadioButton(R.id.main_tab_Number).setChecked(true);
            }
        }

        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifguqing"))) {
            if (AndroidUtils.getGlobalSetting(context, "ifguqing").equals("no")) {
                getRadioButton(R.id.main_tab_noguqing).setChecked(true);
            }
        }

        // The receipt option is written as "yes" when nothing is stored. Only "no" changes the
        // radio button.
        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "printzd"))) {
            if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no")) {
                getRadioButton(R.id.main_tab_printn).setChecked(true);
            }
        } else {
            AndroidUtils.saveGlobalSetting(context, "printzd", "yes");
        }

        // Anything other than "yes" is stored as "no", so later reads see a definite value. The
        // Bluetooth option below follows the same rule.
        if (AndroidUtils.getGlobalSetting(context, "mdorder").equals("yes")) {
            getRadioButton(R.id.main_md_yes).setChecked(true);
        } else {
            AndroidUtils.saveGlobalSetting(context, "mdorder", "no");
        }

        if (AndroidUtils.getGlobalSetting(context, "bluetooth", "").equals("yes")) {
            getRadioButton(R.id.main_bluetooth_yes).setChecked(true);
        } else {
            AndroidUtils.saveGlobalSetting(context, "bluetooth", "no");
        }

        // A stored address fills whichever input is active. The other input keeps the value from
        // the default logic above.
        if (!Utils.isEmpty(address)) {
            if (isCanInputCoustomAddress) {
                setEditTextString(R.id.et_ip, address);
            } else {
                setIPEditTextString(R.id.et_ip_2, address);
            }
        }

        if (!Utils.isEmpty(port)) {
            setEditTextString(R.id.et_port, port);
        }

        ((EditText) findViewById(R.id.et_port)).setSelection(((EditText) findViewById(R.id.et_port)).getText().length());
        ((EditText) findViewById(R.id.et_port)).getSelectionStart();

        if (!Utils.isEmpty(printnumber)) {
            setEditTextString(R.id.et_dayin, printnumber);
        }

        // Handler for the view with id btn_save, which is a different view from the one held in
        // the btn_save field (settingsave). It stores the address, port, print count and defaults
        // for empty keys, but none of the switch fields, and then closes the screen.
        onViewClicked(R.id.btn_save, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "server.address", isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2));
                String str_port = getEditTextString(R.id.et_port);
                // An empty port becomes 8090. The else branch reads the same text again.
                if (str_port.equals("")) {
                    str_port = "8090";
                } else {
                    str_port = getEditTextString(R.id.et_port);
                }
                AndroidUtils.saveGlobalSetting(context, "server.port", str_port);
                AndroidUtils.saveGlobalSetting(context, "printnumber", getEditTextString(R.id.et_dayin));
                try {
                    // Empty keys get defaults here. Input_Style defaults to "zidingyi" in this
                    // handler but to "xitong" in the settingsave handler.
                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Edit_Style"))) {
                        AndroidUtils.saveGlobalSetting(context, "Edit_Style", "pinyin");
                        SharedData.InputStyle = "pinyin";
                    }

                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "KaiTai_Style"))) {
                        AndroidUtils.saveGlobalSetting(context, "KaiTai_Style", "last");
                    }

                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifopenTmprice"))) {
                        AndroidUtils.saveGlobalSetting(context, "ifopenTmprice", "no");
                        SharedData.IfOpenTmprice = "no";
                    }

                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Input_Style"))) {
                        AndroidUtils.saveGlobalSetting(context, "Input_Style", "zidingyi");
                    }

                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifguqing"))) {
                        AndroidUtils.saveGlobalSetting(context, "ifguqing", "yes");
                    }

                    SharedData.printnumber = AndroidUtils.getGlobalSetting(context, "printnumber");
                    // Any exception in this block, such as one raised while splitting the Wi-Fi
                    // list, shows the toast saying no Wi-Fi is configured. The screen still
                    // closes.
                    SharedData.wifilist = AndroidUtils.getGlobalSetting(context, "wifilist").split("<>");
                } catch (Exception e) {
                    CommonTool.showtoast(context, "没有配置wifi");
                }
                RefershWifi();
                showToast("保存成功");
                finish();
            }
        });


        // Choosing the "last" open-table style turns off pre-coupon and pre-check coupon and
        // stores both at once, since pre-coupon needs the "first" style. The setChecked call also
        // fires the pre-coupon listener with false.
        onViewClicked(R.id.main_tab_message, new CallbackAdapter() {
            @Override
            public void invoke() {

                AndroidUtils.saveGlobalSetting(context, "KaiTai_Style", "last");
                isPreCoupon = false;
                scPreCoupon.setChecked(isPreCoupon);
                AndroidUtils.saveGlobalSetting(context, "isPreCoupon", isPreCoupon);

                isEnablePreCheckCoupon = false;
                scEnablePreCheckCoupon.setChecked(isEnablePreCheckCoupon);
                AndroidUtils.saveGlobalSetting(context, "isEnablePreCheckCoupon", isEnablePreCheckCoupon);
            }
        });

        // Choosing "first" only stores the style. The coupon switches keep their state.
        onViewClicked(R.id.main_tab_Number, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "KaiTai_Style", "first");
            }
        });

        // Both TMLC pricing choices store the value, reload the shared flag from storage and hide
        // the manual floor-dish reload button.
        onViewClicked(R.id.main_tab_yes, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "ifopenTmprice", "yes");
                SharedData.IfOpenTmprice = AndroidUtils.getGlobalSetting(context, "ifopenTmprice");
                uptmlcdish.setVisibility(View.GONE);
            }
        });


        onViewClicked(R.id.main_tab_no, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "ifopenTmprice", "no");
                SharedData.IfOpenTmprice = AndroidUtils.getGlobalSetting(context, "ifopenTmprice");
                uptmlcdish.setVisibility(View.GONE);
            }
        });


        // The radio options below are stored as soon as they are clicked, regardless of the save
        // buttons.
        onViewClicked(R.id.main_tab_guqing, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "ifguqing", "yes");
            }
        });

        onViewClicked(R.id.main_tab_noguqing, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "ifguqing", "no");
            }
        });

        onViewClicked(R.id.main_tab_printy, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "printzd", "yes");
            }
        });
        onViewClicked(R.id.main_tab_printn, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "printzd", "no");
            }
        });

        onViewClicked(R.id.main_md_no, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "mdorder", "no");
            }
        });

        onViewClicked(R.id.main_md_yes, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "mdorder", "yes");
            }
        });

        onViewClicked(R.id.main_bluetooth_yes, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "bluetooth", "yes");

            }
        });

        onViewClicked(R.id.main_bluetooth_no, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "bluetooth", "no");
            }
        });

        onViewClicked(R.id.main_kyd_y, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "autokyd", "yes");
            }
        });

        onViewClicked(R.id.main_kyd_n, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "autokyd", "no");
            }
        });

        // Closes without storing anything. Switch and spinner changes are lost, while options that
        // were stored on change stay stored.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Full save: address, port, print count, defaults for empty keys, the hytz count and local
        // printing, then the option fields. After that the screen closes.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address= isCanInputCoustomAddress?getEditTextString(R.id.et_ip):getIPEditTextString(R.id.et_ip_2);
                AndroidUtils.saveGlobalSetting(context, "server.address",address );
                String str_port = getEditTextString(R.id.et_port);
                if (str_port.equals("")) {
                    str_port = "8090";
                } else {
                    str_port = getEditTextString(R.id.et_port);
                }
                AndroidUtils.saveGlobalSetting(context, "server.port", str_port);
                AndroidUtils.saveGlobalSetting(context, "printnumber", getEditTextString(R.id.et_dayin));
                try {
                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Edit_Style"))) {
                        AndroidUtils.saveGlobalSetting(context, "Edit_Style", "pinyin");
                        SharedData.InputStyle = "pinyin";
                    }

                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "KaiTai_Style"))) {
                        AndroidUtils.saveGlobalSetting(context, "KaiTai_Style", "last");
                    }

                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifopenTmprice"))) {
                        AndroidUtils.saveGlobalSetting(context, "ifopenTmprice", "no");
                        SharedData.IfOpenTmprice = "no";
                    }

                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Input_Style"))) {
                        AndroidUtils.saveGlobalSetting(context, "Input_Style", "xitong");
                    }

                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifguqing"))) {
                        AndroidUtils.saveGlobalSetting(context, "ifguqing", "yes");
                    }

                    SharedData.printnumber = AndroidUtils.getGlobalSetting(context, "printnumber");

                    // An empty count stores 1. A non-numeric count makes Integer.valueOf throw;
                    // the catch then shows the Wi-Fi toast and skips the local-print step below,
                    // but the options after the catch are still saved.
                    String hyTzStr = ettzNum.getText().toString();
                    if (CommonTool.isNull(hyTzStr)) {
                        Tools.savePreferences("pellatra", "hytz", 1);
                    } else {
                        Tools.savePreferences("pellatra", "hytz", Integer.valueOf(hyTzStr).intValue());
                    }
                    if (getRadioButton(R.id.rdoLocalprint).isChecked()) {
                        Tools.savePreferences("pellatra", "localprint", "1");
                    } else {
                        Tools.savePreferences("pellatra", "localprint", "0");
                    }
                } catch (Exception e) {
                    CommonTool.showtoast(context, "没有配置wifi");
                }
                RefershWifi();

                // Option fields are written under their stored keys. Values changed only through
                // switches and spinners reach storage here.
                AndroidUtils.saveGlobalSetting(context, "isEnableScans", isEnableScan);
                AndroidUtils.saveGlobalSetting(context, "isSendBack", isSendBack);
                AndroidUtils.saveGlobalSetting(context, "isJiaJianOrderModel", isJiaJianOrderModel);
                AndroidUtils.saveGlobalSetting(context, "isSendJieSuan", isSendJieSuan);
                AndroidUtils.saveGlobalSetting(context, "isSendJZ", isSendJZ);
                AndroidUtils.saveGlobalSetting(context, "isSRemarks", isSRemarks);
                AndroidUtils.saveGlobalSetting(context, "isZiZhu", isZiZhu);
                AndroidUtils.saveGlobalSetting(context, "isYdDish", isYdDish);
                AndroidUtils.saveGlobalSetting(context,"isCkDish",isCkDish);
                AndroidUtils.saveGlobalSetting(context, "isOnlyKaiTai",isKaiTai);
                AndroidUtils.saveGlobalSetting(context, "isAddDish",isaddDish);
                AndroidUtils.saveGlobalSetting(context, "isSeeBill",isSeeBill);
                AndroidUtils.saveGlobalSetting(context, "isNewDianCaiModel",isNewDianCaiModel);
                AndroidUtils.saveGlobalSetting(context, "isQuickSanHuaDanHao",isQuickSanHuaDanHao);
                AndroidUtils.saveGlobalSetting(context, "isSelectWaiter",isSelectWaiter);
                AndroidUtils.saveGlobalSetting(context, "isBindZTF",isBindZTF);
                AndroidUtils.saveGlobalSetting(context, "isOpenXunDian",isOpenXunDian);
                AndroidUtils.saveGlobalSetting(context, "isOpenTzs",isOpenTzs);
                AndroidUtils.saveGlobalSetting(context, "isOpenXdqZengSong",isOpenXdqZengSong);
                AndroidUtils.saveGlobalSetting(context, "isChangePriceIsShowEdit",isChangePriceIsShowEdit);
                AndroidUtils.saveGlobalSetting(context, "isOpenTcItemOnlyOneSelect",isOpenTcItemOnlyOneSelect);
                AndroidUtils.saveGlobalSetting(context, "isGetYuDianCai",isGetYuDianCai);
                AndroidUtils.saveGlobalSetting(context, "isMustZuofacannoselectzuofabyother",isMustZuofacannoselectzuofabyother);
                AndroidUtils.saveGlobalSetting(context, "isUseOrderDesc",isUseOrderDesc);
                AndroidUtils.saveGlobalSetting(context, "isUseSuoTai",isUseSuoTai);
                // onCreate never reads isOpenFapiaoCode from storage, so it starts false. Only the
                // IsSetDefaultPrintInvoiceAtPayPage request can change it, during a refresh in
                // this session.
                AndroidUtils.saveGlobalSetting(context, "isOpenFapiaoCode",isOpenFapiaoCode);
                AndroidUtils.saveGlobalSetting(context, "isQrcodePayVoice",isQrcodePayVoice);
                AndroidUtils.saveGlobalSetting(context, "isShowChengBenMaoLiLv",isShowChengBenMaoLiLv);
                AndroidUtils.saveGlobalSetting(context, "isShowKaiTaiDuration",isShowKaiTaiDuration);
                // String options are written with their latest values, either as loaded in
                // onCreate or as replaced by a server config callback.
                AndroidUtils.saveGlobalSetting(context, "IfOpenVoiceOrder",IfOpenVoiceOrder);
                //vipCRM 读卡是否加密
                AndroidUtils.saveGlobalSetting(context, "IfCRMRechargeAndConsumeCardNoEncrypt",IfCRMRechargeAndConsumeCardNoEncrypt);
                AndroidUtils.saveGlobalSetting(context, "DeskAmountShowModeForDinnerType",DeskAmountShowModeForDinnerType);
                AndroidUtils.saveGlobalSetting(context, "isOpenWeiXinStart",isOpenWeiXinStart);
                // Net order mode was already stored when it was switched. It is written again
                // here.
                AndroidUtils.saveGlobalSetting(context, "isOpenNetOrder",isOpenNetOrder);
                AndroidUtils.saveGlobalSetting(context, "isInputZero",isInputZero);
                AndroidUtils.saveGlobalSetting(context, "isOpenZhengZhuoTuiCai",isOpenZhengZhuoTuiCai);
                AndroidUtils.saveGlobalSetting(context, "isPreCoupon",isPreCoupon);
                AndroidUtils.saveGlobalSetting(context, "preCouponIsShowSongDan",preCouponIsShowSongDan);
                AndroidUtils.saveGlobalSetting(context, "isEnablePreCheckCoupon",isEnablePreCheckCoupon);
                AndroidUtils.saveGlobalSetting(context, "isShowChangePriceBtn",isShowChangePriceBtn);
                AndroidUtils.saveGlobalSetting(context, "isCanInputCoustomAddress",isCanInputCoustomAddress);
                AndroidUtils.saveGlobalSetting(context, "isLine",isLine);
                AndroidUtils.saveGlobalSetting(context, "openNfcModelScan",isOpenNfcCanScan);
                AndroidUtils.saveGlobalSetting(context, "IsConfirmNoCashedWXOrder",IsConfirmNoCashedWXOrder);
                AndroidUtils.saveGlobalSetting(context, "lsShowDishDataBaseGroupForDinner",lsShowDishDataBaseGroupForDinner);
                AndroidUtils.saveGlobalSetting(context, "IsPushToAppWhenReceivedNoConfirmedOrder",IsPushToAppWhenReceivedNoConfirmedOrder);
                AndroidUtils.saveGlobalSetting(context, "IsSeparateRecordMemberSettlement",IsSeparateRecordMemberSettlement);
                AndroidUtils.saveGlobalSetting(context, "IsReadCardByPhoneLastFourNumber",IsReadCardByPhoneLastFourNumber);
                AndroidUtils.saveGlobalSetting(context, "CustomerPhoneDesensitization",CustomerPhoneDesensitization);
                AndroidUtils.saveGlobalSetting(context, "IsAllowZeroForKaiTaiRenShu",IsAllowZeroForKaiTaiRenShu);
                AndroidUtils.saveGlobalSetting(context, "CZMIdentity",CZMIdentity);
                AndroidUtils.saveGlobalSetting(context, "IfSendSMSWhenUseCardConsume",IfSendSMSWhenUseCardConsume);
                AndroidUtils.saveGlobalSetting(context, "IsUsePhotoCountSticks",IsUsePhotoCountSticks);
                AndroidUtils.saveGlobalSetting(context, "IsCardNoAutoGenerate",IsCardNoAutoGenerate);
                AndroidUtils.saveGlobalSetting(context, "IsShowPreordainKaiTaiAlone",IsShowPreordainKaiTaiAlone);
                showToast("保存成功");
                finish();

            }
        });
        // Opens the reservation setup dialog when no reservation setting row exists yet.
        initYdSet();
    }


	//会员卡收银分单展示参数
	private void getCardPayAboutConfig() {
		// Asks the server for one named config value. The callback parses the result as a
		// SystemNameModel and keeps the value in a field, which only the settingsave handler
		// stores. Gson returns null for an empty result, and that leaves the field unchanged.
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsSeparateRecordMemberSettlement = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data != null) {
					IsSeparateRecordMemberSettlement = data.getConfigValue();
				}
			}
		}, "IsSeparateRecordMemberSettlement");
	}

	/**
	 * 获取CZMIdentity参数
	 */

	private void getCzStroreCode() {
		// Same pattern for CZMIdentity. A null parse leaves the value loaded in onCreate.
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前参数CZMIdentity = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data == null) return;
				CZMIdentity = data.getConfigValue();
			}
		}, "CZMIdentity");
	}

	private void getIsPlatformCouponJudgeOriginPrice() {
		// Unlike the similar requests, this one writes its result straight to the "pellatra"
		// preferences, so the value persists without pressing save.
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsPlatformCouponJudgeOriginPrice = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data != null) {
					Tools.savePreferences("pellatra", "IsPlatformCouponJudgeOriginPrice", data.getConfigValue());
				}

			}
		}, "IsPlatformCouponJudgeOriginPrice");
	}

	//结算界面是否默认打印发票
	private void getIsSetDefaultPrintInvoiceAtPayPage() {
		// Only the value "1" turns default invoice printing on; any other value turns it off.
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsSetDefaultPrintInvoiceAtPayPage = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data == null) return;
				if (data.getConfigValue().equals("1")) {
					isOpenFapiaoCode = true;
				} else {
					isOpenFapiaoCode = false;
				}
			}
		}, "IsSetDefaultPrintInvoiceAtPayPage");
	}


	//预定开台是否单独显示
	private void getYuDingInfoNoNormalKaiTai() {
		// Keeps the server's value for showing reservation openings separately. It is stored on
		// save.
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsShowPreordainKaiTaiAlone = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data == null) return;
				IsShowPreordainKaiTaiAlone = data.getConfigValue();
			}
		}, "IsShowPreordainKaiTaiAlone");
	}

	//会员卡收银是否需要发短信
	private void getCardPayIsNeedMessage() {
		// Keeps the server's flag for sending an SMS when a card is used for payment.
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IfSendSMSWhenUseCardConsume = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data == null) return;
				IfSendSMSWhenUseCardConsume = data.getConfigValue();
			}
		}, "IfSendSMSWhenUseCardConsume");
	}

	//是否使用照片计数
	private void getIsUsePhotoCountSticks() {
		// Keeps the server's flag for photo-based stick counting.
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsUsePhotoCountSticks = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data == null) return;
				IsUsePhotoCountSticks = data.getConfigValue();
			}
		}, "IsUsePhotoCountSticks");
	}

	//会员卡号是否自动生成
	private void getIsCardNoAutoGenerate() {
		// Keeps the server's flag for generating card numbers automatically.
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsCardNoAutoGenerate = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data == null) return;
				IsCardNoAutoGenerate = data.getConfigValue();
			}
		}, "IsCardNoAutoGenerate");
	}

	//门店微信订单确认相关参数
	private void checkWxOrderIsUse() {
		// Three separate requests. Their callbacks arrive independently and in no fixed order, and
		// each one touches only its own field.
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsConfirmNoCashedWXOrder = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data == null) return;
				IsConfirmNoCashedWXOrder = data.getConfigValue();
			}
		}, "IsConfirmNoCashedWXOrder");
		new MyHttpUtil(this).getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsPushToAppWhenReceivedNoConfirmedOrder = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data == null) return;
				IsPushToAppWhenReceivedNoConfirmedOrder = data.getConfigValue();
			}
		}, "IsPushToAppWhenReceivedNoConfirmedOrder");
		// The server config name starts with "Is", while the local field and stored key start with
		// "ls". The value is saved under the local key.
		new MyHttpUtil(this).getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				//中餐结账界面菜品是否合并显示
				Log.v("zzzzzz", "当前权限中餐结账界面菜品是否合并显示 = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data == null) return;
				lsShowDishDataBaseGroupForDinner = data.getConfigValue();
			}
		}, "IsShowDishDataBaseGroupForDinner");
	}

	/**
	 * 获取已配对的蓝牙设备列表
	 */
	public SortedMap<Integer, BluetoothDevice> getBluetoothPrinters() {
		// Returns the paired devices keyed 0 to n-1 in the set's iteration order, and the TreeMap
		// keeps the keys ascending. An empty set gives an empty map.
		Set<BluetoothDevice> printers = BluetoothAdapter.getDefaultAdapter()
				.getBondedDevices();
		SortedMap<Integer, BluetoothDevice> sorted = new TreeMap<Integer, BluetoothDevice>();
		if (printers.size() > 0) {
			int i = 0;
			for (BluetoothDevice printer : printers) {
				sorted.put(i, printer);
				i++;
			}
		}
		return sorted;
	}

	// ------------------CheckBox弹出框-------------------
	void ToastDialog() {
		// Lets the user choose which of three modules to refresh. Choices only set flags to true:
		// a flag already true from an earlier refresh stays true, and the specials and margin
		// flags are left as they are.
		final ArrayList<String> UpdateItem = new ArrayList<String>();
		final ArrayList<String> Select = new ArrayList<String>();
		UpdateItem.add("更新基础数据");
		UpdateItem.add("更新桌台数据");
		UpdateItem.add("更新套餐数据");

		boolean[] zs = new boolean[UpdateItem.size()];
		for (int i = 0; i < zs.length; i++) {
			zs[i] = false;
		}
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("选择更新的模块")
				.setMultiChoiceItems(
						UpdateItem.toArray(new String[UpdateItem.size()]), zs,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which, boolean isChecked) {
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								try {
									// Checked positions are turned back into item labels, and the
									// labels are matched against the same texts to set the flags.
									for (int a = 0; a < UpdateItem.size(); a++) {
										if (lv.getCheckedItemPositions().get(a)) {
											Select.add(lv.getAdapter().getItem(a)
													+ "");

										}
									}
									for (int b = 0; b < Select.size(); b++) {
										if (Select.get(b).equals("更新基础数据")) {
											isbase = true;
										}
										if (Select.get(b).equals("更新桌台数据")) {
											iszt = true;
										}
										if (Select.get(b).equals("更新套餐数据")) {
											istc = true;
										}
									}
									// Starts loading with the flags set above. Any exception in
									// this handler is only printed.
									updataBaseDate();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}).setNegativeButton("取消", null).create();
		// The list view is taken after create so the confirm handler can read the checks.
		lv = dialog.getListView();
		dialog.show();
	}

	/**
	 * 更新基础数据
	 */
	public void updataBaseDate() {
		// Each config request below runs on its own. Most of their callbacks fill fields that only
		// the settingsave handler stores, so a refresh without saving leaves those stored values
		// unchanged.
		checkWxOrderIsUse();//门店微信订单确认相关参数

		getCardPayAboutConfig();//会员卡收银分单展示参数

		getReadCardCanInput4();//会员卡是否可以按手机号后四位读卡

		getYuDingGuKePhoneIsTuoMing();//预定客户资料中手机号是否脱敏

		getCardPayIsNeedMessage();//会员卡消费是否需要发送短信

		getIsUsePhotoCountSticks();//是否使用照片计数

		getIsCardNoAutoGenerate();//会员卡号是否自动生成

		getIsAllowZeroForKaiTaiRenShu();//开台人数是否可以为0

		getZhongCanMoenyShowType();//中餐结算界面金额显示方式

		getAiVoiceConfig();//获取AI语音参数
		getIfCRMRechargeAndConsumeCardNoEncrypt();//获取会员卡是否加密
		getCzStroreCode();  //获取CZMIdentity参数
		getIsPlatformCouponJudgeOriginPrice();//平台券是否按原价判断
		getIsSetDefaultPrintInvoiceAtPayPage();
		getYuDingInfoNoNormalKaiTai();

		// In net mode the per-dish method data is fetched with a loading dialog that
		// updateBaseDateForNet dismisses when its request returns. show is not called on that
		// dialog here.
		if (BaseApplication.isNet) {
			Dialog dialog = CreatDialog.createLoadingDialog(this.context,
					"云端下载数据中······");
			updateBaseDateForNet(dialog);
		}
		//获取CZM参数
		new MyHttpUtil(context).getCZMObj(new RequestListener() {
			@Override
			public void backResult(final String data0) {
				try {
					Log.v("getCZMObj", data0);
					JSONObject jb2 = new JSONObject(data0);
					if (jb2.has("useczm")) {
						final String useczm = jb2.getString("useczm");
						final String cz_code = jb2.getString("CZCode");
						final String cz_unit = jb2.getString("CZUnit");
						final String cz_jingdu = jb2.getString("CZJingDu");
						SharedPreferencesUtil.putData("useczm", useczm);
						SharedPreferencesUtil.putData("CZCode", cz_code);
						SharedPreferencesUtil.putData("CZUnit", cz_unit);
						SharedPreferencesUtil.putData("CZJingDu", cz_jingdu);

					}

				} catch (Exception e) {
					Log.v("getCZMObj", "error=" + e.toString());

				}
			}
		});

		//单位
		new MyHttpUtil(context).ListAllUnit(new RequestListener() {
			@Override
			public void backResult(String data0) {
				if (TextUtils.isEmpty(data0)) {
					return;
				}
				SharedPreferencesUtil.putData("baseUnit", data0);

			}

		});
		//团购券
		new MyHttpUtil(context).getBaseDishPlatform(new RequestListener() {
			@Override
			public void backResult(String result) {
				if (CommonTool.isNull(result)) {
					Log.v("zzzzzz", "当前门店没有团购券信息");
					return;
				}
				List<BaseDishPlatform> baseDishPlatforms = CommonTool.ConverList(result, BaseDishPlatform.class);
				CommonTool.saveBaseDishPlatform(baseDishPlatforms);
			}
		});
		// Specs are parsed first only for logging. A parse failure skips the store below, and an
		// empty result is not stored.
		new MyHttpUtil(context).getListSpecs(new RequestListener() {
			@Override
			public void backResult(String result) {
				try {
					List<DishSpecs> dishSpecss = CommonTool.ConverList(result, DishSpecs.class);
					for (int i = 0; i < dishSpecss.size(); i++) {
						Log.v("dishspecs", dishSpecss.get(i).toString());

					}

					if (!TextUtils.isEmpty(result)) {
						SharedPreferencesUtil.putData("DishSpecs", result);
					}
				} catch (Exception ex) {
					Log.v("zzzzzz", "getListSpecs error" + ex.toString());

				}

			}
		});
		// Payment methods come first. An empty result stops here with a toast, so the base-data
		// request nested below, which fills users, method types and floor dishes, does not run
		// either.
		new MyHttpUtil(context).getSettlementWay(new RequestListener() {
			@Override
			public void backResult(String result) {

				if (CommonTool.isNull(result)) {
					CommonTool.showtoast(SettingActivity.this, "未获取到支付方式");
					return;
				}

				// This list is saved now and reused below as the base into which other payment
				// entries are merged.
				final List<SettlementWay> caiwukemus = CommonTool.ConverList(result, SettlementWay.class);
				CommonTool.saveSettlementWayModel(caiwukemus);
				// Outside net mode, the base data arrives as one text with CDATA sections. Each
				// section is cut from its opening tag up to its closing tag, and then the opening
				// tag is removed, so "<SysGroupUser><![CDATA[[...]]]></SysGroupUser>" yields
				// "[...]". A missing tag gives indexOf -1, substring throws, and the catch
				// dismisses the dialog and logs.
				if (!BaseApplication.isNet) {
					final Dialog upbaseDialog = CreatDialog.createLoadingDialog(SettingActivity.this.context, "拼命加载基础数据中······");
					upbaseDialog.show();
					new MyHttpUtil(SettingActivity.this).getBaseData(new RequestListener() {
						@Override
						public void backResult(String result) {
							try {
								String BaseCaiWuKeMuStr = result
										.substring(
												result.indexOf("<BaseCaiWuKeMu><![CDATA["),
												result.indexOf("]]></BaseCaiWuKeMu>"))
										.replace("<BaseCaiWuKeMu><![CDATA[", "");
								String SysGroupUserStr = result
										.substring(
												result.indexOf("<SysGroupUser><![CDATA["),
												result.indexOf("]]></SysGroupUser>"))
										.replace("<SysGroupUser><![CDATA[", "");
								SharedPreferencesUtil.putData("BaseSysGroupUser", SysGroupUserStr);
								String baseZuoFaTypeStr = result
										.substring(
												result.indexOf("<BaseZuoFaType><![CDATA["),
												result.indexOf("]]></BaseZuoFaType>"))
										.replace("<BaseZuoFaType><![CDATA[", "");
								List<BaseZuoFaType> baseZuoFaTypeList = CommonTool.ConverList(baseZuoFaTypeStr, BaseZuoFaType.class);
								// Method types are sorted by memo before being stored as JSON
								// under "BaseZuoFaType".
								sortZuoFaTypeList(baseZuoFaTypeList);
								String newbaseZuoFaTypeStr = new Gson().toJson(baseZuoFaTypeList);
								SharedPreferencesUtil.putData("BaseZuoFaType", newbaseZuoFaTypeStr);
								Log.v("zzzzzz", "baseZuoFaType=" + newbaseZuoFaTypeStr);

								// The raw payment list is also kept in the "SettlementWay"
								// preferences file, with a synchronous commit.
								context.getSharedPreferences("SettlementWay", 0).edit().putString("SettlementWay", BaseCaiWuKeMuStr)
										.commit();

								// An empty payment section stops here, so the floor-dish section
								// is not parsed in that case.
								if (CommonTool.isNull(BaseCaiWuKeMuStr) || BaseCaiWuKeMuStr.equals("[]")) {
									upbaseDialog.dismiss();
									return;
								}
								List<SettlementWay> caiwukemus1 = CommonTool.ConverList(BaseCaiWuKeMuStr, SettlementWay.class);
								for (int i = 0; i < caiwukemus1.size(); i++) {
									SettlementWay model = caiwukemus1.get(i);
									// Entries of type 1003, and entries named as coupons that have
									// no type id, are left out.
									if (
											model.getCWKMTypeID().equals("1003")
													||
													(model.getCWKMName().equals("优惠券") && TextUtils.isEmpty(model.getCWKMTypeID()))
											) {
										Log.v("youhuiz", "不加优惠券");
									} else {
										//加防重判断
										if (!caiwukemus.contains(model)) {
											//只添加有效的支付方式
											if (model.getIsEnable() == 1 && model.getIfQianTai() == 1) {
												if (TextUtils.isEmpty(model.getCWKMTypeID()) && !model.getCWKMTypeID().equals("1032")) {
													caiwukemus.add(model);
												}
												if (model.getCWKMTypeID().equals("1004")) {
													caiwukemus.add(model);
												}

											}

										}

									}

								}
								// The merged list replaces the one saved earlier.
								CommonTool.saveSettlementWayModel(caiwukemus);

								Log.v("zzzzzz", "BaseCaiWuKeMuStr = "
										+ BaseCaiWuKeMuStr);
								ToastUtils.show("更新付款方式成功");
								// Floor dishes are read from the same response; see
								// resolveBaseTMLCDish.
								resolveBaseTMLCDish(result);
								upbaseDialog.dismiss();

							} catch (Exception ex) {

								upbaseDialog.dismiss();
								Log.v("zzzzzz", "解析BaseCaiWuKeMu出错=" + ex.toString());
							}

						}

					});
				} else {
					// In net mode the cloud base data has no payment merge step. Only users,
					// method types and floor dishes are parsed.
					new HttpUtils(true).getNetBaseData(new RequestListener() {
						@Override
						public void backResult(String result) {

							try {
								String SysGroupUserStr = result
										.substring(
												result.indexOf("<SysGroupUser><![CDATA["),
												result.indexOf("]]></SysGroupUser>"))
										.replace("<SysGroupUser><![CDATA[", "");
								SharedPreferencesUtil.putData("BaseSysGroupUser", SysGroupUserStr);

								String baseZuoFaTypeStr = result
										.substring(
												result.indexOf("<BaseZuoFaType><![CDATA["),
												result.indexOf("]]></BaseZuoFaType>"))
										.replace("<BaseZuoFaType><![CDATA[", "");

								// The cloud sends IsEnable as a JSON boolean. It is rewritten to 1
								// or 0 before parsing, so "IsEnable" : true becomes "IsEnable":1.
								baseZuoFaTypeStr = baseZuoFaTypeStr.replaceAll("\"IsEnable\"\\s*:\\s*true", "\"IsEnable\":1")
										.replaceAll("\"IsEnable\"\\s*:\\s*false", "\"IsEnable\":0");

								List<BaseZuoFaType> baseZuoFaTypeList = CommonTool.ConverList(baseZuoFaTypeStr, BaseZuoFaType.class);
								sortZuoFaTypeList(baseZuoFaTypeList);
								String newbaseZuoFaTypeStr = new Gson().toJson(baseZuoFaTypeList);
								SharedPreferencesUtil.putData("BaseZuoFaType", newbaseZuoFaTypeStr);

								resolveBaseTMLCDish(result);
							} catch (Exception ex) {
								Log.v("zzzzzz1", "出错了：" + ex.toString());
							}

						}
					});
				}
			}
		});
		// Only the first task of the chain starts here, in the order base, tables, set meals,
		// specials, margin rates. Each task passes copies of the flags on and starts the next
		// flagged task from its onPostExecute. A failed download ends the chain.
		if (isbase) {
			new ListData1(basetime, isbase, iszt, istc, istj, ismlv)
					.execute();// 基础数据

		} else if (iszt) {
			new AsnyZt(zttime, isbase, iszt, istc, istj, ismlv).execute();
		} else if (istc) {

			new AsynTaoCan(tctime, isbase, iszt, istc, istj, ismlv).execute();
		} else if (istj) {
			new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv).execute();
		} else if (ismlv) {
			new AsynMlv(mlvtime, isbase, iszt, istc, istj, ismlv).execute();
		}

	}




	//是否允许0开台人数
	private void getIsAllowZeroForKaiTaiRenShu() {
		// Keeps the server's flag for allowing a guest count of zero when a table is opened.
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsAllowZeroForKaiTaiRenShu = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data == null) return;
				IsAllowZeroForKaiTaiRenShu = data.getConfigValue();
			}
		}, "IsAllowZeroForKaiTaiRenShu");
	}

	//预定客户资料是否脱敏
	private void getYuDingGuKePhoneIsTuoMing() {
		// Keeps the server's flag for masking customer phone numbers in reservations.
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限CustomerPhoneDesensitization = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data == null) return;
				CustomerPhoneDesensitization = data.getConfigValue();
			}
		}, "CustomerPhoneDesensitization");
	}


	//会员卡是否能按手机号后四位读取
	private void getReadCardCanInput4() {
		// Keeps the server's flag for reading a card by the last four digits of a phone number.
		MyHttpUtil httpUtil = new MyHttpUtil(this);
		httpUtil.getSystemConfigByName(new RequestFlagListener() {
			@Override
			public void backResult(String result, int flage) {
				Log.v("zzzzzz", "当前权限IsReadCardByPhoneLastFourNumber = " + result);
				Gson gson = new Gson();
				SystemNameModel data = gson.fromJson(result, SystemNameModel.class);
				if (data == null) return;
				IsReadCardByPhoneLastFourNumber = data.getConfigValue();
			}
		}, "IsReadCardByPhoneLastFourNumber");
	}

    /**
     * 按memo排序，memo为空的排在前面
     */
    private void sortZuoFaTypeList(List<BaseZuoFaType> list) {
        // A null or empty memo on o1 returns -1, and one on o2 returns 1, which puts entries
        // without a memo first. Two memos are compared with String.compareTo, character by
        // character, so "A10" sorts before "A2".
        Collections.sort(list, new Comparator<BaseZuoFaType>() {
            @Override
            public int compare(BaseZuoFaType o1, BaseZuoFaType o2) {
                int i = 0;
                String name1 = o1.getMemo(); // 按照memo排序
                String name2 = o2.getMemo();
                if (name1 == null || name1.isEmpty()) {
                    i = -1;
                } else if (name2 == null || name2.isEmpty()) {
                    i = 1;
                } else {
                    i = name1.compareTo(name2);
                }
                return i;
            }
        });
    }

    //获取中餐模式下的金额显示方式
    private void getZhongCanMoenyShowType() {
        // The server's "DeskAmountShowModeForDinner" value is kept in
        // DeskAmountShowModeForDinnerType and stored under that longer key on save.
        new MyHttpUtil(this).getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String result, int flag) {
                Log.v("zzzzzz", "DeskAmountShowModeForDinner= " + result);
                SystemNameModel systemNameModel = new Gson().fromJson(result, SystemNameModel.class);
                if (systemNameModel == null) return;
                DeskAmountShowModeForDinnerType = systemNameModel.getConfigValue();
            }
        }, "DeskAmountShowModeForDinner");

    }

    //获取是否开启AI点菜功能
    private void getAiVoiceConfig() {
        // The server's IsMobileDishOpenAIDish value is kept as IfOpenVoiceOrder and saved under
        // that key.
        new MyHttpUtil(this).getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String result, int flag) {
                Log.v("zzzzzz", "IfOpenVoiceOrder= " + result);
                SystemNameModel systemNameModel = new Gson().fromJson(result, SystemNameModel.class);
                if (systemNameModel == null) return;
                IfOpenVoiceOrder = systemNameModel.getConfigValue();
            }
        }, "IsMobileDishOpenAIDish");
    }

    // 获取会员卡号是否加密的配置
    private void getIfCRMRechargeAndConsumeCardNoEncrypt() {
        // Keeps the server's flag for hiding card numbers in recharge and consumption.
        new MyHttpUtil(this).getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String result, int flag) {
                Log.v("zzzzzz", "IfCRMRechargeAndConsumeCardNoEncrypt= " + result);
                SystemNameModel systemNameModel = new Gson().fromJson(result, SystemNameModel.class);
                if (systemNameModel == null) return;
                IfCRMRechargeAndConsumeCardNoEncrypt = systemNameModel.getConfigValue();
            }
        }, "IfCRMRechargeAndConsumeCardNoEncrypt");
    }


    // 解析并保存本地所有的厅面楼层菜品
    private void resolveBaseTMLCDish(String strTmlcDish) {
        // Cuts out the BaseTMLCDish CDATA section the same way as the other sections. A missing
        // tag throws, and the callers' catch blocks handle it. An empty section or "[]" leaves the
        // stored list and SharedData.tmlcdish as they were.
        int startIndex = strTmlcDish.indexOf("<BaseTMLCDish><![CDATA[");
        int endIndex = strTmlcDish.indexOf("]]></BaseTMLCDish>");
        String baseTMLCDishStr = strTmlcDish.substring(startIndex, endIndex).replace("<BaseTMLCDish><![CDATA[", "");
        Log.v("zzzzzz", "baseTMLCDishStr= " + baseTMLCDishStr);
        if (CommonTool.isNull(baseTMLCDishStr) || baseTMLCDishStr.equals("[]")) {
            Log.v("zzzzzz", "baseTMLCDishStr=" + "无厅面楼层菜品");
        } else {
            SharedPreferencesUtil.putData("baseTMLCDishStr", baseTMLCDishStr);
            SharedData.tmlcdish = CommonTool.ConverList(baseTMLCDishStr, BaseTMLCDish.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows a prompt to save before leaving. The method returns false for every key and
        // does not call super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showInfoDialog("请保存后退出");
        }
        return false;
    }

    /**
     * Returns true when any entry equals type. It scans the whole list even after a match.
     */
    public Boolean GetWifiList(ArrayList<String> wflist, String type) {
        Boolean ischecked = false;
        for (int i = 0; i < wflist.size(); i++) {
            if (type.equals(wflist.get(i))) {
                ischecked = true;
            }
        }
        return ischecked;
    }


    @Override
    protected void onDestroy() {
        // Closes the database helper the field currently holds and dismisses the shared loading
        // dialog and the reservation dialog, if they were created.
        super.onDestroy();
        usedatabase.closedb(context);
        if (pDialog != null) {
            pDialog.dismiss();
        }
        if (ydSetDialog != null)
            ydSetDialog.dismiss();
    }

    /**
     * Result holder for the tasks below. body "" means success and "异常" means failure, and log
     * then holds the exception text.
     */
    public class Info {
        private String body;
        private String log;
        private Object GetOperatorByPwd;
        private Boolean add;
        private String op;


        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public Object getGetOperatorByPwd() {
            return GetOperatorByPwd;
        }

        public void setGetOperatorByPwd(Object getOperatorByPwd) {
            GetOperatorByPwd = getOperatorByPwd;
        }

        public String getLog() {
            return log;
        }

        public void setLog(String log) {
            this.log = log;
        }

        public Boolean getAdd() {
            return add;
        }

        public void setAdd(Boolean add) {
            this.add = add;
        }

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        @Override
        public String toString() {
            // Used in AsnyZt's log lines.
            return "Info{" +
                    "body='" + body + '\'' +
                    ", log='" + log + '\'' +
                    ", GetOperatorByPwd=" + GetOperatorByPwd +
                    ", add=" + add +
                    ", op='" + op + '\'' +
                    '}';
        }
    }

    @Override
    protected void onResume() {
        // The time labels are refreshed from storage on every resume. Most times are stored
        // already cut, but lastsavetime1 holds the full server time and is cut here to characters
        // 5–15, so "YYYY-MM-DDTHH:MM:SS" becomes "MM-DDTHH:MM". A shorter value throws, the catch
        // prints it, and the labels after it keep their text.
        super.onResume();
        try {
            if (AndroidUtils.getGlobalSetting(context, "tjctime") != null) {
                tjctime.setText("特价菜更新时间：" + AndroidUtils.getGlobalSetting(context, "tjctime"));
            }
            if (AndroidUtils.getGlobalSetting(context, "zttime") != null) {
                zttime.setText("桌台更新时间：" + AndroidUtils.getGlobalSetting(context, "zttime"));
            }
            if (AndroidUtils.getGlobalSetting(context, "lastsavetime1") != null) {
                basetime.setText("基础数据更新时间：" + AndroidUtils.getGlobalSetting(context, "lastsavetime1").substring(5, 16));
            }
            if (AndroidUtils.getGlobalSetting(context, "tctime") != null) {
                tctime.setText("套餐更新时间：" + AndroidUtils.getGlobalSetting(context, "tctime"));
            }
            if (AndroidUtils.getGlobalSetting(context, "mlvtime") != null) {
                mlvtime.setText("毛利率设定更新时间：" + AndroidUtils.getGlobalSetting(context, "mlvtime"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any case runs.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.linBlueToothPrinter:
                setup_printer_View();
                break;
            // Refreshes base data, set meals and tables after storing the typed address and port,
            // then sets isClickTmlc so that AsynTaoCan's success opens the floor display dialog.
            // Setting the flag after updataBaseDate returns is early enough, because onPostExecute
            // runs on this main thread only after this handler ends.
            case R.id.ll_tmlc_set:
                RefershWifi();
                isbase = true;
                ismlv = false;
                istc = true;
                iszt = true;
                istj = false;
                AndroidUtils.saveGlobalSetting(context, "server.address", isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2));
                AndroidUtils.saveGlobalSetting(context, "server.port", getEditTextString(R.id.et_port));
                updataBaseDate();
                isClickTmlc = true;
                break;
            // Runs the same refresh. isClickDishType makes the set-meal success open the dish-type
            // display dialog.
            case R.id.ll_dishtype_set:
                RefershWifi();
                istc = true;
                isbase = true;
                iszt = true;
                istj = false;
                ismlv = false;
                AndroidUtils.saveGlobalSetting(context, "server.address", isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2));
                AndroidUtils.saveGlobalSetting(context, "server.port", getEditTextString(R.id.et_port));
                updataBaseDate();
                isClickDishType = true;
                break;
            // 点菜功能设置
            case R.id.ll_dcgn_set:
                // A new function dialog is created on each click.
                dianCaiGnDialog = new DianCaiGnDialog(this);
                dianCaiGnDialog.showDialog();
                break;
            case R.id.ll_yd_set:
                ydSetDialog = new YdSetDialog(this);
                ydSetDialog.showDialog();
                break;
            case R.id.ll_guanyuwomen:
                Intent intent = new Intent(this, AboutOurActivity.class);
                startActivity(intent);
                break;
        }
    }


    private void initYdSet() {

        // Opens the reservation setup dialog when the YdSetModel table has no rows.
        if (new Select().from(YdSetModel.class).orderBy(YdSetModel_Table.uid, true).query().getCount() <= 0L) {
            ydSetDialog = new YdSetDialog(this);
            ydSetDialog.showDialog();
        }
    }

 //小票设置

    private void setup_printer_View() {
        // The activity is passed as the event listener, so a printer change calls
        // OtherEventNotification, which redraws the printer label.
        Dialog_Select_Printer dialog_select_printer = new Dialog_Select_Printer(this, this);
        dialog_select_printer.showDialog();
    }


    /**
     * 小票
     * 打印机改变，刷新显示名字
     */
    @Override
    public void OtherEventNotification() {
        showPrinter();
    }

    // 显示小票打印机
    private void showPrinter() {
        // The printer type is stored as an enum ordinal. Bluetooth and USB printers show their
        // name and network printers show their address. Any other type shows empty brackets with
        // no name, and with no saved printer the label shows the setup prompt.
        try {
            Printer printer = Printer.getPrint(this);
            if (printer != null) {
                int printType = printer.getPrintType();
                String printersName = "";
                String strType = "";
                if (printType == Printer.Type.Blue.ordinal()) {
                    strType = "蓝牙";
                    printersName = printer.getName();
                } else if (printer.getPrintType() == Printer.Type.Net.ordinal()) {
                    strType = "网络";
                    printersName = printer.getAddress();
                } else if (printer.getPrintType() == Printer.Type.USB.ordinal()) {
                    strType = "usb";
                    printersName = printer.getName();
                }
                txtBTPrinterName.setText("已设置:(" + strType + ")" + printersName);
            } else {
                txtBTPrinterName.setText("去设置");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取菜品做法数据，完成后关闭对话框
     */
    public void updateBaseDateForNet(final Dialog upbaseDialog) {
        // Uses the MyHttpUtil(0, 0) constructor rather than one taking a context. Objects with
        // IfZuoFa "1" go to dishzuofa and the rest go to allpcdish; when the text contains no
        // IfZuoFa at all, the whole array becomes dishzuofa. The dialog is dismissed whether or
        // not parsing succeeds.
        new MyHttpUtil(0, 0).ListDishZuoFaFull(new RequestListener() {

            @Override
            public void backResult(String json) {
                try {
                    if (!(json == null || json == "")) {
                        SharedData.dishzuofa = new JSONArray();
                        SharedData.allpcdish = new JSONArray();
                        JSONArray jsonArray = new JSONArray(json.toString());
                        // The key test runs on the whole text. If an object still lacks IfZuoFa,
                        // getString throws, and the arrays keep whatever was added before it.
                        if (jsonArray.toString().contains("IfZuoFa")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.getString("IfZuoFa").equals("1")) {
                                    SharedData.dishzuofa.put(jsonObject);
                                } else {
                                    SharedData.allpcdish.put(jsonObject);
                                }
                            }
                        } else {
                            SharedData.dishzuofa = jsonArray;
                        }
                    }
                    Log.v("needDownloadDataTask14", "ListDishZuoFaFull 执行成功！" + json);
                } catch (Exception e) {
                    Log.v("zzzzzz", "维护的单个菜的做法数据获取失败！" + e.toString());
                }
                upbaseDialog.dismiss();
            }
        });
    }

    /**
     * Reloads the floor list over SOAP into the local "Tmlc" table behind a loading dialog. On
     * success it starts AsynTmlcDish at the last floor index, so floor dishes are filled one floor
     * per task.
     */
    class AsynTmlc extends AsyncTask<String, String, Info> {

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // Store and menu ids are fetched only when missing. CaiPu and MenDian are both
                // mapped from the same response.
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    Object GetMenDianReturn = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName",
                            new String[]{"name"}, "MD_ID");
                    CaiPu caipu = WebServiceTool.toObject(GetMenDianReturn, CaiPu.class);
                    MenDian menDianTemp = WebServiceTool.toObject(GetMenDianReturn, MenDian.class);
                    Constants.MD_ID = menDianTemp.MD_ID;
                    Constants.MD_NAME = menDianTemp.MD_Name;
                    Constants.BIZ_CAIPU_ID = caipu.CP_ID;
                }
                // Lists the floors of the current menu with status 1.
                Object Return = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListTingMian", new String[]{"cp_id", "status", "website"}, Constants.BIZ_CAIPU_ID, 1, "");
                // The code treats "anyType{}" as an empty result and skips parsing.
                if (!Return.toString().equals("anyType{}")) {
                    HashMap<String, String> hmTemp = new HashMap<String, String>();
                    SoapObject result = (SoapObject) Return;
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        // Each row prints in a form such as "anyType{TMLC_ID=3; TMLC_Name=Hall;
                        // }". The wrapper and the trailing "; }" are removed, and the rest is
                        // split on ";" into key=value pairs. Each pair is split on "=" and its
                        // first two parts are used, so a pair without "=" throws and the task ends
                        // as a failure.
                        String temp = result.getProperty(i).toString().replace(
                                "anyType{", "").replace("; }", "")
                                .replace("\\S*", "");

                        tmlc = temp.split(";");

                        // Rows with a single field are skipped. hmTemp is shared across rows, so a
                        // key missing from one row keeps the previous row's value.
                        if (tmlc.length > 1) {
                            for (String value_tmpStr : tmlc) {
                                String[] tmpArr = value_tmpStr.trim().split("=");

                                hmTemp.put(tmpArr[0], tmpArr[1]);
                            }
                            //    单个台面楼层
                            ContentValues value = new ContentValues();
                            value.put("TMLC_ID", hmTemp.get("TMLC_ID"));
                            value.put("TMLC_Name", hmTemp.get("TMLC_Name"));

                            usedatabase.insert("Tmlc", value);
                        }
                    }
                }
                info.setBody("");//没有异常
            } catch (Exception e) {
                e.printStackTrace();
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(
                    context, "拼命加载厅面楼层中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            // Failure only shows a toast. On success the table is read back, and if it has rows
            // AsynTmlcDish starts at the last index; three floors, for example, start at index 2
            // and count down to 0.
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "加载厅面楼层数据异常");
            } else {
                usedatabase = new UseDatabase(context);
                if (usedatabase.gettmlc().size() == 0) {
                    CommonTool.showtoast(context, "没有厅面楼层数据");
                } else {
                    CommonTool.showtoast(context, "加载厅面楼层数据成功");
                    int a = usedatabase.gettmlc().size() - 1;
                    // Floor dishes are cleared before the chain, so each floor adds rows to an
                    // empty table.
                    usedatabase.delete("TmlcDish");
                    AsynTmlcDish asynTmlcDish = new AsynTmlcDish(usedatabase.gettmlc(), a);
                    asynTmlcDish.execute();
                }
            }
        }

        /**
         * Field initialisers run when the task is constructed on the main thread. The URL
         * therefore joins the address and port in the views at that moment with the BaseService
         * path.
         */
        public String WEB_SERVICE_BASE = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2))+ ":" + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        String[] tmlc;
    }

    /**
     * Loads the dishes of one floor, given by its index in the floor list, into "TmlcDish". It
     * then starts a new task for the previous index, so the floors load one after another from the
     * last to the first.
     */
    class AsynTmlcDish extends AsyncTask<String, String, Info> {

        int tmlcnumber;
        List<TingMianLouCen> listtmlc;

        /**
         * numberint is an index into list and must lie within it. Index 0 ends the chain with the
         * success toast.
         */
        public AsynTmlcDish(List<TingMianLouCen> list, int numberint) {
            listtmlc = list;
            tmlcnumber = numberint;
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // A new database helper replaces the activity's field from this background thread.
                usedatabase = new UseDatabase(context);
                String TMLC_ID = listtmlc.get(tmlcnumber).TMLC_ID;
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    Object GetMenDianReturn = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName", new String[]{"name"}, "MD_ID");
                    CaiPu caipu = WebServiceTool.toObject(GetMenDianReturn, CaiPu.class);
                    MenDian menDianTemp = WebServiceTool.toObject(GetMenDianReturn, MenDian.class);
                    Constants.MD_ID = menDianTemp.MD_ID;
                    Constants.MD_NAME = menDianTemp.MD_Name;
                    Constants.BIZ_CAIPU_ID = caipu.CP_ID;
                }
                Object DishReturn = WebServiceTool
                        .callWebservice(WEB_SERVICE_BASE,
                                "ListTingMianDishByTMLC_ID",
                                new String[]{"cp_id", "tmlc_id"},
                                Constants.BIZ_CAIPU_ID, TMLC_ID);
                if (!DishReturn.toString().equals("anyType{}")) {
                    HashMap<String, String> hmTemp = new HashMap<String, String>();
                    SoapObject result = (SoapObject) DishReturn;
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        // Rows are parsed the same way as in AsynTmlc. The dish id, floor id and
                        // both prices are copied from the pairs.
                        String temp = result.getProperty(i).toString().replace("anyType{", "").replace("; }", "").replace("\\S*", "");

                        tmdisharray = temp.split(";");
                        if (tmdisharray.length > 1) {
                            for (String value_tmpStr : tmdisharray) {
                                String[] tmpArr = value_tmpStr.trim().split("=");

                                hmTemp.put(tmpArr[0], tmpArr[1]);
                            }
                            //    单个厅面楼层下的菜品信息
                            ContentValues value = new ContentValues();
                            value.put("TMLCDish_ID", hmTemp.get("TMLCDish_ID"));
                            value.put("Dish_ID", hmTemp.get("Dish_ID"));
                            value.put("TMLC_ID", hmTemp.get("TMLC_ID"));
                            value.put("TMLCDish_DishPrice", hmTemp.get("TMLCDish_DishPrice"));
                            value.put("TMLCDish_VipPrice", hmTemp.get("TMLCDish_VipPrice"));
                            usedatabase.insert("TmlcDish", value);
                        }
                    }
                }
                info.setBody("");//没有异常
            } catch (Exception e) {
                e.printStackTrace();
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(
                    context, "拼命加载厅面楼层菜中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "加载厅面楼层菜异常");
            } else {
                // A failure stops the chain at this floor, so floors with lower indices stay
                // unloaded. Otherwise the next lower index starts, until it would drop below 0.
                int number = tmlcnumber - 1;
                if (number < 0) {
                    CommonTool.showtoast(context, "加载成功");
                } else {
                    //释放内存
                    System.gc();
                    AsynTmlcDish asynTmlcDish = new AsynTmlcDish(listtmlc, number);
                    asynTmlcDish.execute();
                }
            }
        }

        public String WEB_SERVICE_BASE = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2)) + ":" + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        String[] tmdisharray;
    }

    /**
     * Downloads set meals, their dishes, replacement dishes and dish methods through RemoteTool
     * into SharedData lists, and records the server time. On success it hands off to
     * SaveTaoCanData, which continues the chain.
     */
    class AsynTaoCan extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_Scomb = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : getIPEditTextString(R.id.et_ip_2)) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/ScombService.asmx";
        public String WEB_SERVICE_BASE = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : getIPEditTextString(R.id.et_ip_2)) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        String updatetime = "";
        TextView time;
        boolean isbase = false, iszt = false, istc = false, istj = false,
                ismlv = false;

        public AsynTaoCan(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            super();
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // The store id is fetched only when missing. The menu id is fixed to "100001"
                // instead of being read from the server.
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    // 得到门店
                    MenDian menDian = (MenDian) RemoteTool.toObject(
                            RemoteTool.callRemote(context, "GetSystemConfigByName", null),
                            MenDian.class, false);
                    Constants.MD_ID = menDian.MD_ID;
                    Constants.MD_NAME = menDian.MD_Name;
                    // 得到菜谱
                    Constants.BIZ_CAIPU_ID = "100001";
                }

                // 1.得到服务器的时间
                String result = RemoteTool.callRemote(context, "GetServerTimeForPad", null);
                if (result != null && result != "") {
                    updatetime = result.toString();
                }
                // 2.返回全部套餐，临时套餐不保存
                String s1 = RemoteTool.callRemote(context, "ListAllTaoCan", null);
                if (s1.trim() != "") {
                    SharedData.taocan = new ArrayList<>();
                    new ArrayList<>();
                    List taoCanList = RemoteTool.toObjectList(s1, BaseTaoCan.class, true);
                    Log.w("getTaocanDish", "Taocai,ListAllTaoCan: " + s1);
                    for (TaoCan can : (List<TaoCan>) taoCanList) {
                        if (can.Scomb_IsPackage == 1 && can.Scomb_IsTemp == 1) {
                            Logger.w("Cmmmutils_dish：临时套餐");
                            continue;
                        }
                        SharedData.taocan.add(can);
                    }
                }
                // 3.取得套餐菜品
                String s2 = RemoteTool.callRemote(context, "ListPackageDish", null);
                Log.w("getTaocanDish", "Taocai,ListPackageDish: " + s2);
                if (!s2.toString().equals("")) {
                    SharedData.taocandish = RemoteTool.toObjectList(s2, BasePackageDish.class, true);
                    Log.w("getTaocanDish", "Taocai,ListPackageDish: " + SharedData.taocandish.toString());
                }
                // 4.得到可替换菜
                String s3 = RemoteTool.callRemote(context, "ListPackageReplaceDish", null);
                if (!s3.toString().equals("")) {
                    SharedData.selectDish = RemoteTool.toObjectList(s3, BasePackageReplaceDish.class, true);
                    Log.w("getTaocanDish", "Taocai:,ListPackageReplaceDish:" + SharedData.selectDish.toString());
                }
                // 5.得到套餐菜品做法
                String s4 = RemoteTool.callRemote(context, "ListPackageDishZuoFa", null);
                if (s4.trim() != "") {
                    SharedData.tcdishzuofa = (ArrayList) RemoteTool.toObjectList(s4, BasePackageDishZuoFa.class, true);
                    Log.w("getTaocanDish", "Taocai:,ListPackageDishZuoFa:" + s4.toString());
                }

                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载套餐数据中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);

            pDialog.dismiss();
            // 更新失败
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新套餐数据失败");
                time.setText("更新套餐数据失败,请重新更新");
            } else {
                CommonTool.showtoast(context, "更新套餐数据成功");
                // The display dialogs requested by the dish-type and floor rows open here, and
                // their flags are cleared so the next plain refresh does not open them.
                if (isClickDishType) {
                    isClickDishType = false;
                    SetDishTypeShowDialog dialog = new SetDishTypeShowDialog(SettingActivity.this);
                    dialog.showDialog();
                }

                if (isClickTmlc) {
                    isClickTmlc = false;
                    SetTmlcShowDialog dialog = new SetTmlcShowDialog(SettingActivity.this);
                    dialog.showDialog();
                }
                String timestr = "";
                try {
                    // Characters 5–15 of the server time are stored and shown. A shorter time
                    // lands in the catch and the label shows a format error, but the chain still
                    // continues.
                    AndroidUtils.saveGlobalSetting(context, "tctime", updatetime
                            .substring(5, 16));
                    timestr = updatetime.substring(5, 16);
                    time.setText("套餐更新时间:" + timestr);
                } catch (Exception e) {
                    e.printStackTrace();
                    time.setText("时间格式错误");
                }

                // SaveTaoCanData saves the lists and then starts specials or margin rates if they
                // are flagged.
                new SaveTaoCanData(time, isbase, iszt, istc, istj, ismlv).execute();
            }
        }
    }

    /**
     * Downloads new dishes and today's specials over SOAP into SharedData. On success it saves
     * them and starts the margin-rate task when that flag is set.
     */
    class AsynTejia extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_BASE = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : getIPEditTextString(R.id.et_ip_2)) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        String updatetime = "";
        TextView time;
        boolean isbase = false, iszt = false, istc = false, istj = false,
                ismlv = false;

        public AsynTejia(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            super();
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // The store and menu ids are fetched only when either is missing. Both are mapped
                // from the same response.
                if (Constants.MD_ID.equals("")
                        || Constants.BIZ_CAIPU_ID.equals("")) {
                    Object response = WebServiceTool.callWebservice(
                            WEB_SERVICE_BASE, "GetSystemConfigByName",
                            new String[]{"name"}, "MD_ID");
                    // 得到菜谱
                    CaiPu caiPu = WebServiceTool.toObject(response,
                            CaiPu.class);
                    // 得到门店
                    MenDian menDian = WebServiceTool.toObject(
                            response, MenDian.class);
                    Constants.MD_ID = menDian.MD_ID;
                    Constants.MD_NAME = menDian.MD_Name;
                    Constants.BIZ_CAIPU_ID = caiPu.CP_ID;
                }
                // The server time is read before the lists and kept for the label.
                updatetime = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
                        "GetServerTimeForPad", new String[]{}).toString();

                // 得到新品菜品
                Object response = WebServiceTool.callWebservice(
                        WEB_SERVICE_BASE, "ListEveryDayNewDish", new String[]{
                                "cp_id", "dish_id", "status"}, Constants.BIZ_CAIPU_ID, "", 9);
                // The lists are reset to empty before the calls, so an empty response leaves an
                // empty list instead of old data.
                SharedData.EveryNewDish = new ArrayList<EveryDayNewDish>();
                if (!response.toString().equals("anyType{}")) {
                    SharedData.EveryNewDish = WebServiceTool.toObjectList(
                            response, EveryDayNewDish.class);
                }

                // 获得今日特价菜品信息
                Object tejiaResponse = WebServiceTool.callWebservice(
                        WEB_SERVICE_BASE, "GetNowTeJiaCaiPinByMobile",
                        new String[]{"cp_id"}, Constants.BIZ_CAIPU_ID);
                SharedData.tjcarray = new JSONArray();
                if (!tejiaResponse.toString().equals("anyType{}")) {
                    // The specials response is read as JSON array text.
                    SharedData.tjcarray = new JSONArray(tejiaResponse.toString());
                }
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载特价菜数据中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // 更新失败
            if (result.getBody().equals("异常")) {
                // A failure ends the chain and puts a retry message on the label.
                CommonTool.showtoast(context, "更新特价菜数据失败");
                time.setText("更新特价菜数据失败,请重新更新");
            } else {
                // 保存特价菜数据
                SharedData.saveTjBaseData();
                System.gc();

                CommonTool.showtoast(context, "更新特价菜数据成功");
                String timestr = "";
                try {
                    // The stored time is characters 5–15 of the server time. A shorter value is
                    // only printed, and the label keeps its text.
                    AndroidUtils.saveGlobalSetting(context, "tjctime",
                            updatetime.substring(5, 16));
                    timestr = updatetime.substring(5, 16);
                    time.setText("特价,推荐菜更新时间：" + timestr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                istj = false;
                if (ismlv) {
                    new AsynMlv(mlvtime, isbase, iszt, istc, istj, ismlv)
                            .execute();
                }
            }
        }
    }

    /**
     * Downloads the server time, the GetNowCanBieID value and all tables (sorted by DisplayID)
     * into SharedData, and saves them. It then starts the first flagged task among set meals,
     * specials and margin rates.
     */
    class AsnyZt extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_BASE = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : getIPEditTextString(R.id.et_ip_2)) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_YUDING = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : getIPEditTextString(R.id.et_ip_2)) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/YuDingService.asmx";
        String updatetime = "";
        TextView time;
        boolean isbase = false, iszt = false, istc = false, istj = false,
                ismlv = false;

        public AsnyZt(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            super();
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            Log.w("设置返回数据", "doInBackground: " + info.toString());
            try {
                // Only the store id is checked here. When it is missing, the menu id is set to
                // "100001" and the store name is stored.
                if (Constants.MD_ID.equals("")) {
                    // 得到门店
                    MenDian menDian = (MenDian) RemoteTool.toObject(
                            RemoteTool.callRemote(context, "GetSystemConfigByName", null),
                            MenDian.class, false);
                    Constants.MD_ID = menDian.MD_ID;
                    Constants.MD_NAME = menDian.MD_Name;
                    // 得到菜谱
                    Constants.BIZ_CAIPU_ID = "100001";

                    SharedPreferencesUtil.putData("storeName", menDian.MD_Name);
                }

                //1.得到服务器的时间
                String result = RemoteTool.callRemote(context,
                        "GetServerTimeForPad", null);
                if (result != null && result != "") {
                    updatetime = result.toString();
                }
                //2.得到台次
                SharedData.testcb = RemoteTool.callRemote(context, "GetNowCanBieID", null);
                //3.返回全部桌台
                String s = RemoteTool.callRemote(context, "ListAllZhuoTai", null);
                Logger.w("onPostExecuteS: " + s);
                // Tables are parsed as BaseZhuoTaiView, turned into a JSON array and sorted by
                // "DisplayID" through RemoteTool.sortJsonArrayByDate.
                JSONArray js = RemoteTool.convertListToJson(RemoteTool.toObjectList(s, BaseZhuoTaiView.class, true));
                SharedData.Allzt = null;
                SharedData.Allzt = RemoteTool.sortJsonArrayByDate(js, "DisplayID");
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载桌台数据中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新桌台数据失败");
                time.setText("更新桌台数据失败，请重新更新");
            } else {
                SharedData.saveZtBaseData();
                System.gc();

                Log.w("桌台数据", "onPostExecute: " + result.toString());
                CommonTool.showtoast(context, "更新桌台数据成功");
                String timestr = "";
                try {
                    // The T separator becomes a space, so "MM-DDTHH:MM" becomes "MM-DD HH:MM". A
                    // short time shows a format error instead, and the chain continues either way.
                    AndroidUtils.saveGlobalSetting(context, "zttime",
                            updatetime.substring(5, 16).replace("T", " "));
                    timestr = updatetime.substring(5, 16).replace("T", " ");

                } catch (Exception e) {
                    e.printStackTrace();
                    timestr = "时间格式错误";
                }
                time.setText("桌台更新时间：" + timestr);
                // The tables flag is cleared before the flags are passed on to the next task.
                iszt = false;
                if (istc) {
                    new AsynTaoCan(tctime, isbase, iszt, istc, istj, ismlv)
                            .execute();
                } else if (istj) {
                    new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv)
                            .execute();
                } else if (ismlv) {
                    new AsynMlv(mlvtime, isbase, iszt, istc, istj, ismlv)
                            .execute();
                }
            }
        }
    }



    /**
     * Replaces the rows of the local "MlvTable" with the margin-rate ranges from the listmlv
     * service, with all inserts in one transaction, then reads the server time for the label. This
     * task ends the chain.
     */
    class AsynMlv extends AsyncTask<String, String, String> {
        public String WEB_SERVICE_BASE = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : (getIPEditTextString(R.id.et_ip_2))) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        Object mlv;
        TextView time;
        String updatetime;
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;
        Object beginSaveTime;

        public AsynMlv(TextView time, boolean isbase, boolean iszt,
                       boolean istc, boolean istj, boolean ismlv) {

            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                mlv = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
                        "listmlv");
                if (mlv != null) {

                    // Old rows are deleted before the database is opened for the transaction. The
                    // inserts are committed only because setTransactionSuccessful runs before
                    // endTransaction.
                    usedatabase.delete("MlvTable");
                    usedatabase.opendb(context);

                    usedatabase.sqlitedatabase.beginTransaction();// 手动设置开始事务
                    List<Map<String, Object>> map = new ArrayList<Map<String, Object>>();

                    List<Mlv> list = (List<Mlv>) WebServiceTool.toObjectList(
                            mlv, Mlv.class);
                    for (int k = 0; k < list.size(); k++) {
                        Mlv mlv = list.get(k);
                        ContentValues values = new ContentValues();
                        values.put("Ml_ID", mlv.Ml_ID);
                        values.put("Ml_Name", mlv.Ml_Name);
                        values.put("Ml_Max", mlv.Ml_Max);
                        values.put("Ml_Min", mlv.Ml_Min);
                        usedatabase.insert("MlvTable", values);

                    }
                    usedatabase.sqlitedatabase.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交
                    usedatabase.sqlitedatabase.endTransaction();// 处理完成
                    usedatabase.closedb(context);
                }
                // The time request shares its try block with the table write. If it fails, mlv is
                // still set, so the success toast appears without a new time.
                beginSaveTime = WebServiceTool
                        .callWebservice(WEB_SERVICE_BASE, "GetServerTimeForPad");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Success is judged by a non-null service result, not by the table write.
            if (mlv != null) {
                CommonTool.showtoast(context, "加载毛利率设定数据成功");
                if (beginSaveTime != null) {
                    updatetime = beginSaveTime.toString().substring(5, 16);
                    AndroidUtils.saveGlobalSetting(context, "mlvtime",
                            updatetime);
                    time.setText("毛利率更新时间：" + updatetime);
                }
            } else {
                CommonTool.showtoast(context, "加载毛利率设定数据失败");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "拼命加载毛利率数据中······");
            pDialog.show();
        }

    }


    /**
     * Writes the set-meal lists to storage through SharedData.saveTaoCanBaseData in the
     * background. It then starts specials, or margin rates when specials are not flagged.
     */
    class SaveTaoCanData extends AsyncTask<String, String, String> {

        TextView time;
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;

        public SaveTaoCanData(TextView time, boolean isbase, boolean iszt,
                              boolean istc, boolean istj, boolean ismlv) {

            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SharedData.saveTaoCanBaseData();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            if (istj) {
                new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv)
                        .execute();

            } else {
                if (ismlv) {
                    new AsynMlv(mlvtime, isbase, iszt, istc, istj, ismlv)
                            .execute();

                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "基础数据更新成功，保存中····");
            pDialog.show();
        }

    }

    /**
     * Builds the serving-mode subset and saves base data in the background, then starts the next
     * flagged task in the order tables, set meals, specials, margin rates. Save errors are only
     * printed, so the chain continues after them.
     */
    class SaveBaseData extends AsyncTask<String, String, String> {

        TextView time;
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;

        public SaveBaseData(TextView time, boolean isbase, boolean iszt,
                            boolean istc, boolean istj, boolean ismlv) {

            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // cafsdish keeps the serving modes whose name does not contain "整". cafs itself is
                // left unchanged.
                SharedData.cafsdish.clear();
                for (int i = 0; i < SharedData.cafs.size(); i++) {
                    ChuCaiFangShi chufangfangshi = SharedData.cafs.get(i);
                    if (!chufangfangshi.ChuCaiFangShi_Name.contains("整")) {
                        SharedData.cafsdish.add(chufangfangshi);
                    }
                }
                SharedData.saveBaseData();
                System.gc();
                isbase = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (iszt) {
                new AsnyZt(zttime, isbase, iszt, istc, istj, ismlv).execute();
            } else {
                if (istc) {
                    new AsynTaoCan(tctime, isbase, iszt, istc, istj, ismlv)
                            .execute();
                } else {
                    if (istj) {
                        new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv)
                                .execute();
                    } else {
                        if (ismlv) {
                            new AsynMlv(time, isbase, iszt, istc, istj, ismlv)
                                    .execute();
                        }
                    }
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "基础数据更新成功，保存中····");
            pDialog.show();
        }

    }

    /**
     * Downloads the main base data through RemoteTool into SharedData and helper stores: store,
     * server time, floors, discount templates and rights, reversal, refund and gift reasons,
     * serving modes, dish types, dishes with WeChat start counts, methods, side-dish links,
     * per-dish methods outside net mode, and flavours. Any exception stops the remaining steps and
     * marks the result as failed.
     */
    class ListData1 extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_BASE = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : (getIPEditTextString(R.id.et_ip_2))) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_Scomb = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : (getIPEditTextString(R.id.et_ip_2))) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/ScombService.asmx";
        public String ScmService = "http://"
                + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip)
                : (getIPEditTextString(R.id.et_ip_2))) + ":"
                + getEditTextString(R.id.et_port)
                + "/webserver/WebService/ScmService.asmx";
        TextView time;
        String updatetime;
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;
        Object tmds[];

        public ListData1(TextView time, boolean isbase, boolean iszt,
                         boolean istc, boolean istj, boolean ismlv) {

            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected Info doInBackground(String... params) {
            Info in = new Info();

            try {

                // Unlike the other tasks, this one always reads the store from the server, and
                // then fixes the menu id to "100001".
                String result = RemoteTool.callRemote(context, "GetSystemConfigByName", null);
                MenDian menDian = (MenDian) RemoteTool.toObject(result, MenDian.class, false);
                Constants.MD_ID = menDian.MD_ID;
                Constants.MD_NAME = menDian.MD_Name;


                // 写死业务菜谱
                Constants.BIZ_CAIPU_ID = "100001";


                SharedPreferencesUtil.putData("storeName", menDian.MD_Name);


                /**
                 * 获取服务器当前时间
                 * */
                String Systime = RemoteTool.callRemote(context, "GetServerTimeForPad", null);
                if (Systime != null && Systime != "") {
                    updatetime = Systime.toString();
                }

                /**
                 * 获取所有的厅面楼层
                 */
                String tmloucengarray = RemoteTool.callRemote(context, "ListTingMian", null);
                // Floors are sorted by memo after parsing.
                if (tmloucengarray != "") {
                    SharedData.tmlc = RemoteTool.toObjectList(tmloucengarray, BaseTingMianLouCeng.class, true);
                    SharedData.sortTmlcByMemo();

                }

                /**
                 * 获取折扣模板
                 */


                List<ZheKou> zks = CommonTool.ConverList(RemoteTool.callRemote(context, "ListZheKouTemplates", null), ZheKou.class);
                // Discount templates and discount rights are parsed and saved through CommonUtils.
                CommonUtils.saveZheKou(zks);
                Logger.w("折扣模板list:" + zks.toString());
                //获取折扣权限
                String zkq = RemoteTool.callRemote(context, "ListZheKouRights", null);
                List<ZhekouRights> zhekouRights = CommonTool.ConverList(zkq, ZhekouRights.class);
                CommonUtils.saveZheKouRight(zhekouRights);
                Logger.w("折扣权限:" + zkq);

                /**
                 * 获取反结算原因
                 */

                String fsreason = RemoteTool.callRemote(context, "ListFanJieSuanReason", null);
                // Reversal reasons replace SharedData.fsReasonList.
                SharedData.fsReasonList = CommonTool.ConverList(fsreason, FsReasonModel.class);
                Logger.w("反结算原因:" + SharedData.fsReasonList.toString());



                String ccfs = RemoteTool.callRemote(context, "ListChuCaiFangShi", null);
                // Serving modes go into SharedData.cafs, from which SaveBaseData later builds
                // cafsdish.
                SharedData.cafs = (List<ChuCaiFangShi>) RemoteTool.toObjectList(ccfs, ChuCaiFangShi.class, false);


                String tdreason = RemoteTool.callRemote(context, "ListTuiDanReason", null);
                // Refund reasons and gift reasons replace their lists only when text comes back.
                if (tdreason != null && tdreason != "") {
                    SharedData.tdzs = RemoteTool.toObjectList(tdreason, BaseDictionary.class, true);
                }

                String zsreason = RemoteTool.callRemote(context, "ListZengSongReason", null);
                Logger.w("赠送原因:" + zsreason);

                if (zsreason != null && zsreason != "") {
                    SharedData.zsyy = RemoteTool.toObjectList(zsreason, BaseDictionary.class, true);
                }


                /**
                 * 获取菜品分类--一级分类
                 */

                String dishtypes = RemoteTool.callRemote(context, "ListDishType", null);

                // Dish types and all dishes replace the shared lists. The dish list is then
                // adjusted with WeChat start counts.
                SharedData.dishTypes = RemoteTool.toObjectList(dishtypes, BaseDishType.class, true);
                /**
                 * 获取菜品
                 */
                String alldishes = RemoteTool.callRemote(context, "ListAllDishNew", null);
                Logger.w("菜品数据:" + alldishes);
                SharedData.dishes = RemoteTool.toObjectList(alldishes, BaseDish.class, true);

                /**
                 * 获取微信菜品
                 */
                String listWeiXinDish = RemoteTool.callRemote(context, "ListWeiXinDish", null);
                Gson gson = new Gson();
                // The WeChat list is read with a TypeToken for List<DishSortFormWeiXin>. A null
                // result skips the start-count step.
                SharedData.weixinDishList = gson.fromJson(listWeiXinDish, new TypeToken<List<DishSortFormWeiXin>>(){}.getType());
                List<DishSortFormWeiXin> DishSortFormWeiXinList=SharedData.weixinDishList;
                if(DishSortFormWeiXinList!=null){//赋值微信菜品起点数
                    // Every dish is compared with every WeChat entry by id. A match gets a start
                    // count of 0.0 when isOpenWeiXinStart is off, and the entry's Memo1 otherwise,
                    // so a Memo1 of 2.0 gives a start count of 2.0.
                    for( int j=0;j<SharedData.dishes.size();j++) {
                        for (int i = 0; i < DishSortFormWeiXinList.size(); i++) {
                            if(SharedData.dishes.get(j).getDish_ID().equals(DishSortFormWeiXinList.get(i).getDishUID())){
                                if(!isOpenWeiXinStart){
                                    SharedData.dishes.get(j).setStartCount(0.0);
                                }else{
                                    SharedData.dishes.get(j).setStartCount(DishSortFormWeiXinList.get(i).getMemo1());//赋值微信起点数
                                    if(DishSortFormWeiXinList.get(i).getMemo1()>0){
                                        Log.v("zzzzzz","菜品名称："+SharedData.dishes.get(j).getDish_Name()+"--菜品起点数："+SharedData.dishes.get(j).getStartCount());
                                    }
                                }

                            }
                        }
                    }
                }

                /**
                 * 获取做法
                 */
                String allzuofatypes = RemoteTool.callRemote(context, "ListZuoFa", null);

                // Method definitions replace SharedData.allZuofa.
                SharedData.allZuofa = RemoteTool.toObjectList(allzuofatypes, BaseZuoFa.class, true);
                /**
                 * 获取搭配菜相关
                 */
                String dishpeicai = RemoteTool.callRemote(context, "ListDishPeiCai", null);
                // Side-dish links are parsed and saved through CommonUtils.
                CommonUtils.savePeiCaiRelate(CommonTool.ConverList(dishpeicai,PeiCaiRelateModel.class));
                Logger.w("菜品配菜关联:" + dishpeicai);

                /**
                 * 获取做法数据
                 */

                if (!BaseApplication.isNet) {
                    String dishzuofa = RemoteTool.callRemote(context, "ListDishZuoFaFull", null);
                    if (dishzuofa != null && dishzuofa != "") {

                        SharedData.dishzuofa = new JSONArray();
                        SharedData.allpcdish = new JSONArray();
                        JSONArray allzuofa = new JSONArray(dishzuofa.toString());
                        if (allzuofa.toString().contains("IfZuoFa")) {
                            for (int q = 0; q < allzuofa.length(); q++) {
                                JSONObject dishobject = allzuofa
                                        .getJSONObject(q);
                                if (dishobject.getString("IfZuoFa").equals("1")) {
                                    SharedData.dishzuofa.put(dishobject);
                                } else {
                                    SharedData.allpcdish.put(dishobject);
                                }
                            }
                        } else {
                            SharedData.dishzuofa = allzuofa;

                        }

                    }
                }

                String kouwei = RemoteTool.callRemote(context, "ListKouWei", null);
                // Flavours replace SharedData.kouwei, which is the last step before the result is
                // marked as successful.
                SharedData.kouwei = RemoteTool.toObjectList(kouwei, BaseKouWei.class, true);


                in.setBody("");
                in.setLog("");
            } catch (Exception ex) {
                in.setBody("异常");
                in.setLog(ex.toString());
                Log.v("zzzzzz", "listdata_error=" + ex.toString());
            }

            return in;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            // A failure ends the chain and puts a retry message on the label.
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新基础数据失败");
                time.setText("更新基础数据失败,请重新更新");
            } else {
                CommonTool.showtoast(context, "更新基础数据成功");
                // Outside net mode, the stored store id, group id and cookie are cleared, so a
                // later net-mode refresh finds no binding and opens the login dialog.
                if (!BaseApplication.isNet) {
                    SharedPreferencesUtil.putData("storeid", "");
                    SharedPreferencesUtil.putData("groupid", "");
                    SharedPreferencesUtil.putData("cookie", "");
                }
                // The full server time is stored; onResume cuts it for display.
                AndroidUtils.saveGlobalSetting(context, "lastsavetime1",
                        updatetime);
                try {

                    // A short time only shows a toast. Saving still starts below.
                    time.setText("基础数据更新时间："
                            + updatetime.substring(5, 16));
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonTool.showtoast(context, "异常");
                }

                // SaveBaseData receives the flags and starts the rest of the chain when it
                // finishes.
                new SaveBaseData(time, isbase, iszt, istc, istj, ismlv)
                        .execute();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stored here is the one this task's onPostExecute dismisses.
            pDialog = CreatDialog.createLoadingDialog(context,
                    "拼命加载基础数据中······");
            pDialog.show();
        }

    }

}

