/*
 * Loads dozens of device settings from the global settings store into switches, spinners and radio
 * buttons, keeps each choice in a field while the screen is open, and writes those fields back
 * only when the settingsave button is pressed. The same screen downloads server data through a
 * chain of AsyncTasks (ListData1, SaveBaseData, AsnyZt, AsynTaoCan, SaveTaoCanData, AsynTejia,
 * AsynMlv). Five boolean flags, copied into every task, pick which stages run; each task starts
 * the next from onPostExecute, and all of them share the pDialog loading dialog. In parallel,
 * updataBaseDate and the getSystemConfigByName getters send independent HTTP requests whose
 * callbacks fill fields or preferences. When opened with the extra "xundian", the screen instead
 * lists stored XunDianBean stores, and picking one fills the address, port and login before a
 * download.
 */
package com.pellatra.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pellatra.R;
import com.pellatra.act.AboutOurActivity;
import com.pellatra.adapters.XuDianAdapter;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Callback.CallbackAdapter;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.customview.IPEditTextView;
import com.pellatra.dialog.Dialog_Select_Printer;
import com.pellatra.dialog.DianCaiGnDialog;
import com.pellatra.dialog.SetDishTypeShowDialog;
import com.pellatra.dialog.YdSetDialog;
import com.pellatra.entity.BaseDishPlatform;
import com.pellatra.entity.CaiPu;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.DishSortFormWeiXin;
import com.pellatra.entity.EveryDayNewDish;
import com.pellatra.entity.MenDian;
import com.pellatra.entity.Mlv;
import com.pellatra.entity.SettlementWay;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.entity.XunDianBean;
import com.pellatra.entity.ZheKou;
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
import com.pellatra.order.BlueToothSettings;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.pellatra.utils.WifiGateway;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Implements View.OnClickListener for the rows registered with setOnClickListener(this), and
 * OtherEvent_Listeners so the printer dialog, which is handed this activity, can ask for the
 * printer label to be refreshed.
 */
public class SettingXunDian extends BaseActivity implements View.OnClickListener, OtherEvent_Listeners {
    /**
     * The Switch fields are bound in onCreate, and each one has a matching boolean field that its
     * listener keeps in step. Only the settingsave handler writes those booleans to the global
     * settings, so leaving through the back arrow drops any switch changes made on this visit.
     */
    ImageView iv_back;
    Switch scSendBack;
    private Switch scJiaJianOrderModel;
    Switch scEnableScan;
    Switch scSendJieSuan;
    Switch scSendJZ;
    Switch scZiZhu;
    Switch scSRemarks;
    Switch scYdDish;
    Switch scKaiTai;
    Switch scLine;
    Switch scaddDish;
    Switch scAllowSeeBill;
    Switch scLscChangePriceBtn;
    Switch scAllowInputZero;
    Switch scZhengZhuoTuiCai;

    private Button btn_save;

    private Spinner spinner;
    private Spinner spinnerCk;
    private LinearLayout linBlueToothPrinter;
    private TextView txtBTPrinterName;
    private BluetoothDevice modifiedDevice;
    private ListView lv;
    private Button wifi;
    private RadioGroup radiogroup;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private Button btn_bluetooth;
    /**
     * SSID labels shown in the Wi-Fi dialog. The Wi-Fi button rebuilds the list when the scan
     * returns results, and the dialog's OK handler indexes it in step with the ListView's checked
     * positions, so the two must describe the same rows.
     */
    private ArrayList<String> test = new ArrayList<>();
    private WifiAdmin wa;

    private boolean isEnableScan;

    private boolean isSendBack;
    private boolean isJiaJianOrderModel;


    private boolean isSendJieSuan;
    private boolean isSendJZ;
    private boolean isSRemarks;
    private boolean isZiZhu;

    private boolean isYdDish;
    /**
     * Has no switch of its own: spinnerCk position 0 sets it true and any other position sets it
     * false. It is saved under "isCkDish" by the settingsave handler.
     */
    private boolean isCkDish;
    private boolean isKaiTai;
    private boolean isLine;
    private boolean isaddDish;
    private boolean isSeeBill;
    private boolean isInputZero;
    private boolean isOpenZhengZhuoTuiCai;

    private List<ScanResult> list;
    /**
     * MultiChoiceID collects the full labels of the rows checked in the Wi-Fi dialog.
     * MultiChoiceName keeps, for each of those labels, only the text before the first comma.
     */
    private ArrayList<String> MultiChoiceID = new ArrayList<String>();
    private ArrayList<String> MultiChoiceName = new ArrayList<String>();
    private LinearLayout check_up;
    private TextView textViewtitle;

    private TextView basetime;
    private TextView tctime;
    private TextView tjctime;
    private TextView zttime;
    private TextView mlvtime;
    private TextView wifitext;

    private String[] data;

    private Button updata;
    private Button uptmlcdish;
    private LinearLayout ll_tz;
    private EditText ettzNum;
    //base
    private boolean isbase;
    /**
     * These flags, together with isbase, choose the download stages that updataBaseDate runs. Each
     * task's constructor receives a copy of them, so when a task clears its own copy the activity
     * fields stay as they are until a click handler assigns them again.
     */
    private boolean iszt;
    private boolean istc;
    private boolean istj;
    private boolean ismlv;
    private TextView updatetext;
    //蓝牙btAdapter
    private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    //数据库
    private UseDatabase usedatabase;
    //服务器IP
    private LinearLayout llip;
    private IPEditTextView ipEditTextView;
    private EditText edIptext;
    private EditText edPort;
    private LinearLayout llYdSet;
    private YdSetDialog ydSetDialog;
    private LinearLayout llDcgnSet;
    private DianCaiGnDialog dianCaiGnDialog;
    private LinearLayout ll_dishtype_set;
    /**
     * One loading dialog shared by the download tasks. Each task's onPreExecute stores a new
     * dialog here, and its onPostExecute dismisses whatever this field holds at that moment.
     * Within one chain, the next task is created only after that dismiss, so a chain shows one
     * dialog at a time.
     */
    private Dialog pDialog;
    private boolean isCanInputCoustomAddress;
    private Switch scCoustomInputIpAddress;
    private SimpleDialog sdlg;
    private ScrollView scrollView;
    private RecyclerView recyclerView;
    private LinearLayout llXdSearch;
    private EditText edXdSearch;
    private Button clearXdInputSearchBtn;
    private ToggleButton toggleNfcModelCanScan;
    private boolean isOpenNfcCanScan;
    /**
     * Server-side configuration values. They are read from the global settings with a default of
     * "0" (CZMIdentity defaults to empty) and overwritten by the getSystemConfigByName callbacks
     * started from the update button. They reach storage only when the settingsave handler runs
     * after those callbacks have landed.
     */
    private String IsConfirmNoCashedWXOrder;
    private String lsShowDishDataBaseGroupForDinner;
    private String IsPushToAppWhenReceivedNoConfirmedOrder;
    private String IsSeparateRecordMemberSettlement;
    private String IsReadCardByPhoneLastFourNumber;
    private String CZMIdentity;
    private String IfSendSMSWhenUseCardConsume;
    private String IsUsePhotoCountSticks;
    private String IsCardNoAutoGenerate;
    private String CustomerPhoneDesensitization;
    private String IsAllowZeroForKaiTaiRenShu;
    private String IsShowPreordainKaiTaiAlone;
    private Switch scIsBindZTF;
    private boolean isBindZTF;
    private Switch scQrcodePayVoice;
    private boolean isQrcodePayVoice;
    private Switch scNewDianCaiModel;
    private boolean isNewDianCaiModel;
    private Switch scQuickScanHuaDanHao;
    private boolean isQuickSanHuaDanHao;
    private Switch scIsSelectWaiter;
    private boolean isSelectWaiter;
    private Switch scIsOpenXunDian;
    private boolean isOpenXunDian;
    private Switch scShowChengBenMaoLiLv;
    private boolean isShowChengBenMaoLiLv;
    private Switch scShowKaiTaiDuration;
    private boolean isShowKaiTaiDuration;
    private Switch scPreCoupon;
    private boolean isPreCoupon;
    private Switch scPreCouponShowIsSongDan;
    private boolean preCouponIsShowSongDan;
    private boolean isShowChangePriceBtn;
    private boolean isOpenFapiaoCode;
    /**
     * Store chosen in store-picker mode. It stays null until a row is tapped, and the update
     * button refuses to start a download while it is null in that mode.
     */
    private XunDianBean selectXunDianBean;
    /**
     * True only when the activity was started with the extra value "xundian". In that case the
     * update button first copies the selected store's address, port and login into the inputs and
     * preferences.
     */
    private boolean isXuDianSetting = false;
    private XuDianAdapter xuDianAdapter;
    /**
     * xunDianBeanList is the full list read from the database. xunDianBeanSearchList is the list
     * the adapter was built with, so it is cleared and refilled in place and never reassigned.
     * tempXunDianSearchBeanList is scratch space for each filter pass.
     */
    private List<XunDianBean> xunDianBeanList = new ArrayList<>();
    private List<XunDianBean> xunDianBeanSearchList = new ArrayList<>();
    private List<XunDianBean> tempXunDianSearchBeanList = new ArrayList<>();
    /**
     * Starting address prefix. onCreate replaces it with either the saved server address or a
     * prefix built from the device's Wi-Fi IP.
     */
    private String stringIp = "192.168.0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WebServiceTool.init() runs before any task builds SOAP calls. The store-picker state is
        // cleared on every creation; only the extra read below can switch that mode back on, and
        // it does so at the very end of onCreate, after every default listener is in place.
        WebServiceTool.init();
        isXuDianSetting = false;
        selectXunDianBean = null;
        Bundle bundle = getIntent().getExtras();
        String s = "";
        // s stays "" unless the bundle carries a non-empty "xundian" string, and only the exact
        // value "xundian" enables store-picker mode.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("xundian"))) {
            s = bundle.getString("xundian");
        }
        sdlg = new SimpleDialog(context);
        usedatabase = new UseDatabase(context);
        // setContentView has to come before every findViewById call that follows. list starts
        // empty, and the Wi-Fi button later replaces it with the scan results.
        setContentView(R.layout.setting);
        list = new ArrayList<>();
        llip = (LinearLayout) findViewById(R.id.ll_ip);
        scrollView = (ScrollView) findViewById(R.id.scrollView2);
        textViewtitle = (TextView) findViewById(R.id.textView3);
        recyclerView = (RecyclerView) findViewById(R.id.rl_xundian);
        llXdSearch = (LinearLayout) findViewById(R.id.ll_xdsearch);
        clearXdInputSearchBtn = (Button) findViewById(R.id.clearxdinputbtn);
        edXdSearch = (EditText) findViewById(R.id.inputxdSearch);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        llCustomIp = (LinearLayout) findViewById(R.id.ll_ip_custom);
        scEnableScan = (Switch) findViewById(R.id.sc_scan);
        scSendBack = (Switch) findViewById(R.id.sc_sendBack);
        scJiaJianOrderModel = (Switch) findViewById(R.id.sc_jiajianordermodel);
        scSendJieSuan = (Switch) findViewById(R.id.send_jiesuan);
        scSendJZ = (Switch) findViewById(R.id.sc_sendjz);
        toggleNfcModelCanScan = (ToggleButton) findViewById(R.id.toggleNfcModelCanScan);
        scZiZhu = (Switch) findViewById(R.id.show_zizhu);
        scSRemarks = (Switch) findViewById(R.id.show_remarks);
        scYdDish = (Switch) findViewById(R.id.get_yd_dish);
        scKaiTai = (Switch) findViewById(R.id.kai_tai);
        scaddDish = (Switch) findViewById(R.id.sc_adddish);
        scAllowSeeBill = (Switch) findViewById(R.id.sc_allowseebill);
        scAllowInputZero = (Switch) findViewById(R.id.sc_allowinputzero);
        scZhengZhuoTuiCai = (Switch) findViewById(R.id.sc_zhengzhuotuicai);
        scPreCoupon = (Switch) findViewById(R.id.sc_precoupon);
        scPreCouponShowIsSongDan = (Switch) findViewById(R.id.sc_precoupon_is_songdan);
        scNewDianCaiModel = (Switch) findViewById(R.id.sc_newdianmodel);
        scQuickScanHuaDanHao = (Switch) findViewById(R.id.sc_quickscanhuadanhao);
        scIsSelectWaiter = (Switch) findViewById(R.id.sc_isselectwaiter);
        scIsBindZTF = (Switch) findViewById(R.id.sc_isneedbindztf);
        scIsOpenXunDian = (Switch) findViewById(R.id.sc_isopenxundian);
        scQrcodePayVoice = (Switch) findViewById(R.id.sc_qrcode_pay_voice);
        scShowChengBenMaoLiLv = (Switch) findViewById(R.id.sc_show_chengben_maolilv);
        scShowKaiTaiDuration = (Switch) findViewById(R.id.sc_show_kaitai_duration);
        scLscChangePriceBtn = (Switch) findViewById(R.id.sc_lscchangepricebtn);
        scCoustomInputIpAddress = (Switch) findViewById(R.id.sc_coustomipaddress);
        scLine = (Switch) findViewById(R.id.sc_line);
        ettzNum = (EditText) findViewById(R.id.ed_tz);
        tvDeviceIMEI = (TextView) findViewById(R.id.tv_device_number);
        // Shows the device identifier from Tools.getIMEIDeviceId as read-only text.
        tvDeviceIMEI.setText(Tools.getIMEIDeviceId(this));
        ipEditTextView = (IPEditTextView) findViewById(R.id.et_ip_2);
        edIptext = (EditText) findViewById(R.id.et_ip);
        edPort = (EditText) findViewById(R.id.et_port);
        //server.address
        if (TextUtils.isEmpty(AndroidUtils.getGlobalSetting(context, "server.address"))) {
            // With no saved address, the device's Wi-Fi IP is cut to its first three parts, for
            // example a.b.c.d becomes "a.b.c.", leaving the last part for the user to type.
            String[] strings = WifiGateway.getWifiIP(this).split("\\.");
            stringIp = strings[0] + "." + strings[1] + "." + strings[2] + ".";
        } else {
            stringIp = AndroidUtils.getGlobalSetting(context, "server.address");
        }
        // The free-text field gets stringIp before the validity check below. It can therefore keep
        // a saved value that is not a dotted address, while the segmented field only ever receives
        // a full address or the Wi-Fi prefix.
        edIptext.setText(stringIp);
        // The regex accepts only four dot-separated numbers, each 0 to 255. A three-part prefix
        // such as "a.b.c." or any host name fails, and in that case stringIp is rebuilt from the
        // Wi-Fi IP before it is shown in the segmented IP field.
        String regex = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
        if (!Pattern.matches(regex, stringIp)) {
            String[] strings = WifiGateway.getWifiIP(this).split("\\.");
            stringIp = strings[0] + "." + strings[1] + "." + strings[2] + ".";
        }
        ipEditTextView.setText(stringIp);
        ipEditTextView.setLastSelection();
        // The hytz count is stored as an int with a default of 1. It is shown as text so that the
        // settingsave handler can parse it back with Integer.valueOf.
        ettzNum.setText(Tools.getPreferencesValue("pellatra", "hytz", 1) + "");
        IsPushToAppWhenReceivedNoConfirmedOrder = AndroidUtils.getGlobalSetting(this, "IsPushToAppWhenReceivedNoConfirmedOrder", "0");
        IsConfirmNoCashedWXOrder = AndroidUtils.getGlobalSetting(this, "IsConfirmNoCashedWXOrder", "0");
        lsShowDishDataBaseGroupForDinner = AndroidUtils.getGlobalSetting(this, "lsShowDishDataBaseGroupForDinner", "0");
        IsSeparateRecordMemberSettlement = AndroidUtils.getGlobalSetting(this, "IsSeparateRecordMemberSettlement", "0");
        IsReadCardByPhoneLastFourNumber = AndroidUtils.getGlobalSetting(this, "IsReadCardByPhoneLastFourNumber", "0");
        CZMIdentity = AndroidUtils.getGlobalSetting(this, "CZMIdentity", "");
        IfSendSMSWhenUseCardConsume = AndroidUtils.getGlobalSetting(this, "IfSendSMSWhenUseCardConsume", "0");
        IsUsePhotoCountSticks = AndroidUtils.getGlobalSetting(this, "IsUsePhotoCountSticks", "0");
        IsCardNoAutoGenerate = AndroidUtils.getGlobalSetting(this, "IsCardNoAutoGenerate", "0");
        CustomerPhoneDesensitization = AndroidUtils.getGlobalSetting(this, "CustomerPhoneDesensitization", "0");
        IsAllowZeroForKaiTaiRenShu = AndroidUtils.getGlobalSetting(this, "IsAllowZeroForKaiTaiRenShu", "0");
        IsShowPreordainKaiTaiAlone = AndroidUtils.getGlobalSetting(this, "IsShowPreordainKaiTaiAlone", "0");
        // Boolean settings are stored as text: the default is passed as a boolean and the returned
        // string is parsed, so any stored value other than "true" (ignoring case) reads as false.
        // isEnableScan and isCkDish are shown through the spinners further down instead of
        // switches.
        isEnableScan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isEnableScans", true));
        isCkDish = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isCkDish", true));
        isSendBack = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSendBack", false));
        // setChecked runs here before the listeners are attached below, so these initial values do
        // not go through the listeners.
        scSendBack.setChecked(isSendBack);
        isJiaJianOrderModel = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isJiaJianOrderModel", false));
        scJiaJianOrderModel.setChecked(isJiaJianOrderModel);
        isSendJZ = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSendJZ", false));
        scSendJZ.setChecked(isSendJZ);
        isSendJieSuan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSendJieSuan", false));
        scSendJieSuan.setChecked(isSendJieSuan);
        isZiZhu = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isZiZhu", false));
        scZiZhu.setChecked(isZiZhu);
        isSRemarks = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSRemarks", true));
        scSRemarks.setChecked(isSRemarks);
        isYdDish = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isYdDish", false));
        scYdDish.setChecked(isYdDish);
        // This field is stored under the key "isOnlyKaiTai", and the save handler writes it back
        // under that same key.
        isKaiTai = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isOnlyKaiTai", false));
        scKaiTai.setChecked(isKaiTai);
        isLine = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isLine", true));
        scLine.setChecked(isLine);
        isaddDish = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isAddDish", false));
        scaddDish.setChecked(isaddDish);
        isSeeBill = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSeeBill", true));
        scAllowSeeBill.setChecked(isSeeBill);
        isInputZero = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isInputZero", false));
        scAllowInputZero.setChecked(isInputZero);
        isOpenZhengZhuoTuiCai = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isOpenZhengZhuoTuiCai", false));
        scZhengZhuoTuiCai.setChecked(isOpenZhengZhuoTuiCai);
        isPreCoupon = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isPreCoupon", false));
        scPreCoupon.setChecked(isPreCoupon);
        preCouponIsShowSongDan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "preCouponIsShowSongDan", false));
        scPreCouponShowIsSongDan.setChecked(preCouponIsShowSongDan);
        isNewDianCaiModel = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isNewDianCaiModel", false));
        scNewDianCaiModel.setChecked(isNewDianCaiModel);
        isQuickSanHuaDanHao = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isQuickSanHuaDanHao", false));
        scQuickScanHuaDanHao.setChecked(isQuickSanHuaDanHao);
        isSelectWaiter = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSelectWaiter", false));
        scIsSelectWaiter.setChecked(isSelectWaiter);
        isBindZTF = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isBindZTF", false));
        scIsBindZTF.setChecked(isBindZTF);
        isOpenXunDian = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isOpenXunDian", false));
        scIsOpenXunDian.setChecked(isOpenXunDian);
        isQrcodePayVoice = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isQrcodePayVoice", false));
        scQrcodePayVoice.setChecked(isQrcodePayVoice);
        isShowChengBenMaoLiLv = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isShowChengBenMaoLiLv", false));
        scShowChengBenMaoLiLv.setChecked(isShowChengBenMaoLiLv);
        isShowKaiTaiDuration = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isShowKaiTaiDuration", false));
        scShowKaiTaiDuration.setChecked(isShowKaiTaiDuration);
        isShowChangePriceBtn = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isShowChangePriceBtn", false));
        scLscChangePriceBtn.setChecked(isShowChangePriceBtn);
        isCanInputCoustomAddress = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isCanInputCoustomAddress", false));
        scCoustomInputIpAddress.setChecked(isCanInputCoustomAddress);
        toggleNfcModelCanScan.setOnClickListener(this);
        isOpenNfcCanScan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "openNfcModelScan", false));
        toggleNfcModelCanScan.setChecked(isOpenNfcCanScan);
        // A view holds only one click listener, so this one replaces the setOnClickListener(this)
        // call just above. The toggle therefore only mirrors its state into isOpenNfcCanScan,
        // which the settingsave handler persists under "openNfcModelScan".
        toggleNfcModelCanScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpenNfcCanScan = toggleNfcModelCanScan.isChecked();
            }
        });
        // Each switch listener from here on only copies isChecked into its field. Nothing is
        // written to the global settings until the settingsave handler runs.
        scSendBack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSendBack = isChecked;
            }
        });
        scJiaJianOrderModel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isJiaJianOrderModel = isChecked;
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
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSRemarks = isChecked;
            }
        });
        scZiZhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isZiZhu = isChecked;
            }
        });

        scYdDish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isYdDish = isChecked;
            }
        });
        scKaiTai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isKaiTai = isChecked;
            }
        });
        scLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isLine = isChecked;
            }
        });
        scaddDish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isaddDish = isChecked;
            }
        });
        scAllowSeeBill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSeeBill = isChecked;
            }
        });
        scAllowInputZero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isInputZero = isChecked;
            }
        });
        scZhengZhuoTuiCai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOpenZhengZhuoTuiCai = isChecked;
            }
        });
        scPreCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning pre-coupon on is accepted only when KaiTai_Style is "first". Otherwise a
                // toast appears and the switch is set back; that setChecked(false) re-enters this
                // listener with isChecked false, and that second pass clears isPreCoupon.
                if (isChecked) {
                    if (AndroidUtils.getGlobalSetting(context, "KaiTai_Style").equals("first")) {
                        isPreCoupon = isChecked;
                    } else {
                        ToastUtils.show("前置三方验券请先选择先开台模式");
                        scPreCoupon.setChecked(false);
                    }
                } else {
                    isPreCoupon = isChecked;
                }
            }
        });
        scPreCouponShowIsSongDan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preCouponIsShowSongDan = isChecked;
            }
        });
        scNewDianCaiModel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isNewDianCaiModel = isChecked;
            }
        });
        scQuickScanHuaDanHao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isQuickSanHuaDanHao = isChecked;
            }
        });
        scIsSelectWaiter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSelectWaiter = isChecked;
            }
        });
        scIsBindZTF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isBindZTF = isChecked;
            }
        });
        scIsOpenXunDian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOpenXunDian = isChecked;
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
        scLscChangePriceBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowChangePriceBtn = isChecked;
            }
        });
        scCoustomInputIpAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The custom-address switch picks which input row is visible: the free-text row
                // (llCustomIp) or the segmented IP row (llip). The same flag later decides which
                // of the two fields every save and every task URL reads.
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

        // The switch was set before this listener existed, so the starting visibility has to be
        // applied by hand here.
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
        ll_guanyuwomen = (LinearLayout) findViewById(R.id.ll_guanyuwomen);
        llYdSet.setOnClickListener(this);
        llDcgnSet.setOnClickListener(this);
        ll_dishtype_set.setOnClickListener(this);
        ll_guanyuwomen.setOnClickListener(this);
        //调用R.array中的数据作为下拉菜单的值
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.number_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {


                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        Log.w("spinner__", "isCkDish" + position);
                        // Position 0 of number_array means scanning is enabled, and any other
                        // position means disabled. The listener is attached before setSelection,
                        // so a selection event from the initial setSelection writes back the same
                        // value it started with.
                        if (position == 0) {
                            isEnableScan = true;

                        } else {
                            isEnableScan = false;
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        Logger.w("isEnableNoScan" + isEnableScan);
        if (isEnableScan) {
            spinner.setSelection(0, true);
        } else {
            spinner.setSelection(1, true);
        }


        ArrayAdapter<CharSequence> ckadapter = ArrayAdapter.createFromResource(
                this, R.array.ck_dish_array, android.R.layout.simple_spinner_item);
        ckadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCk.setAdapter(ckadapter);
        spinnerCk.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {


                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        Log.w("spinnerCk__", "isCkDish" + position);
                        // Same mapping for the ck_dish_array spinner: position 0 sets isCkDish
                        // true and every other position sets it false.
                        if (position == 0) {
                            isCkDish = true;

                        } else {
                            isCkDish = false;
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        Logger.w("isCkDish" + isCkDish);
        if (isCkDish) {
            spinnerCk.setSelection(0, true);
        } else {
            spinnerCk.setSelection(1, true);
        }
        linBlueToothPrinter = findViewById(R.id.linBlueToothPrinter);
        // Tapping the printer row goes through onClick to the printer-selection dialog. The row's
        // label is filled by showPrinter just below.
        linBlueToothPrinter.setOnClickListener(this);
        ll_tz = (LinearLayout) findViewById(R.id.ll_hytz);
        ll_tz.setOnClickListener(this);
        txtBTPrinterName = findViewById(R.id.txtBTPrinterName);

        Printer.getPrint(this);
        showPrinter();
        // When the static IfOpenTmprice is "yes", the floor-dish update button is hidden.
        if (SharedData.IfOpenTmprice.equals("yes")) {
            uptmlcdish.setVisibility(View.GONE);
        }


        //已配置的wifi个数
        if (SharedData.wifilist != null) {
            // The stored list begins with the "<>" separator. For example, "<>A<>B" splits into
            // "", "A" and "B", a length of 3, so one is subtracted and the screen shows 2.
            int wifinum = SharedData.wifilist.length - 1;
            wifitext.setText(wifinum + "个");
        }
        //判断是否绑定了蓝牙
        if (!BlueToothSettings.BluetoothDeviceName.equals("")) {
            // BlueToothSettings holds the bound device name statically. An empty name keeps the
            // button's default text.
            btn_bluetooth.setText("已绑定" + BlueToothSettings.BluetoothDeviceName);
        }
        String cardModule = AndroidUtils.getGlobalSetting(this, "cardset", "0");
        // cardset "0", "1" and "2" map to rb1, rb2 and rb3; any other value leaves no button
        // checked. check() runs before the listener is attached, so restoring the choice saves
        // nothing.
        switch (cardModule) {
            case "0":
                radiogroup.check(rb1.getId());
                break;
            case "1":
                radiogroup.check(rb2.getId());
                break;
            case "2":
                radiogroup.check(rb3.getId());
                break;
            default:
                break;
        }
        // Unlike the switches, this group saves cardset as soon as the selection changes.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                if (rb1.getId() == arg1) {
                    AndroidUtils.saveGlobalSetting(context, "cardset", "0");
                }
                if (rb2.getId() == arg1) {
                    // Reading mode "1" needs a working NFC adapter unless
                    // BaseApplication.isSunMiP() is true. If the adapter is missing or turned off,
                    // a toast is shown and rb1 is checked again; that re-enters this listener and
                    // saves "0", and the return then skips saving "1".
                    if (!BaseApplication.isSunMiP()) {
                        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
                        if (nfcAdapter == null) {
                            CommonTool.showtoast(context, "您的设备无NFC，不支持会员卡读卡支付!");
                            radiogroup.check(rb1.getId());
                            return;
                        } else if (!nfcAdapter.isEnabled()) {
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

        btn_bluetooth.setOnClickListener(new Button.OnClickListener() {

            public void onClick(View arg0) {
                try {
                    // getBondedDevices is called on the default adapter. On a device without
                    // Bluetooth that adapter is null, and the resulting exception is caught below
                    // and shown in a toast. If no devices are paired, no dialog is shown.
                    final Set<BluetoothDevice> pairedDevices = mBtAdapter
                            .getBondedDevices();
                    //如果配对过那么大于0
                    if (pairedDevices.size() > 0) {
                        // Device names are listed in the set's iteration order. The click handler
                        // walks the same set again and counts up to `which`, so it relies on both
                        // walks seeing the devices in the same order.
                        String[] items = new String[pairedDevices.size()];
                        int i = 0;
                        for (BluetoothDevice device : pairedDevices) {
                            items[i] = device.getName();
                            System.out
                                    .println("-----------------------" + device.getName());
                            i++;
                        }

                        new AlertDialog.Builder(SettingXunDian.this)
                                .setItems(items, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        int index = 0;
                                        for (BluetoothDevice device : pairedDevices) {
                                            if (index == which) {
                                                BlueToothSettings.BluetoothDeviceName = device
                                                        .getName();
                                                BlueToothSettings.BluetoothDeviceAddress = device
                                                        .getAddress();

                                                if ("".equals(BlueToothSettings.BluetoothDeviceName))
                                                    btn_bluetooth.setText("绑定蓝牙打印机");
                                                else
                                                    btn_bluetooth.setText("已绑定"
                                                            + BlueToothSettings.BluetoothDeviceName);
                                                // The chosen name and address are also written to
                                                // the "ConfigFile" preferences. commit() writes
                                                // synchronously before the handler returns.
                                                SharedPreferences mySharedPreferences = getSharedPreferences(
                                                        "ConfigFile", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = mySharedPreferences
                                                        .edit();
                                                editor.putString("bluetoothdevicename",
                                                        BlueToothSettings.BluetoothDeviceName);
                                                editor.putString("bluetoothdeviceaddress",
                                                        BlueToothSettings.BluetoothDeviceAddress);
                                                editor.commit();
                                                break;
                                            }
                                            index++;
                                        }
                                    }
                                }).setTitle("选择蓝牙打印机").create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonTool.showtoast(context, "蓝牙模块异常" + e.toString());
                }
            }
        });


        //更新
        updata.setOnClickListener(new View.OnClickListener() {

            // The update button runs the base, table and set-meal stages with specials and margin
            // switched off. That chain is ListData1, then SaveBaseData, AsnyZt, AsynTaoCan and
            // SaveTaoCanData, and it stops there.
            public void onClick(View arg0) {
                RefershWifi();
                isbase = true;
                istc = true;
                iszt = true;
                istj = false;
                ismlv = false;
                if (isXuDianSetting) {
                    // In store-picker mode the selected store's IP goes into both address fields,
                    // so whichever field isCanInputCoustomAddress selects on the next save holds
                    // it. The store's login is stored in the "pellatra" preferences.
                    if (selectXunDianBean == null) {
                        ToastUtils.show("请先选择门店号");
                        return;
                    }
                    ipEditTextView.setText(selectXunDianBean.getIp());
                    edIptext.setText(selectXunDianBean.getIp());
                    edPort.setText(selectXunDianBean.getPort());
                    Tools.savePreferences("pellatra", "name", selectXunDianBean.getUsername());
                    Tools.savePreferences("pellatra", "password", selectXunDianBean.getPassword());
                }
                // Address and port are stored from the same fields the tasks use to build their
                // WEB_SERVICE URLs. Every update also forces ifopenTmprice to "yes" in storage,
                // but this handler leaves SharedData.IfOpenTmprice unchanged.
                AndroidUtils.saveGlobalSetting(context, "server.address", isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2));
                AndroidUtils.saveGlobalSetting(context, "server.port", getEditTextString(R.id.et_port));
                AndroidUtils.saveGlobalSetting(context, "ifopenTmprice", "yes");
                // These config requests run concurrently and their callbacks only assign fields.
                // The new values reach storage only if the settingsave button is pressed after the
                // responses arrive.
                checkWxOrderIsUse();
                getCardPayAboutConfig();
                getReadCardCanInput4();
                getIsAllowZeroForKaiTaiRenShu();
                getIsCardNoAutoGenerate();
                getYuDingGuKePhoneIsTuoMing();
                getCardPayIsNeedMessage();
                getCzStroreCode();
                getYuDingInfoNoNormalKaiTai();
                getIsSetDefaultPrintInvoiceAtPayPage();
                updataBaseDate();

            }
        });
        //更新停面楼层菜数据
        uptmlcdish.setOnClickListener(new View.OnClickListener() {

            // Both floor tables are emptied before the reload, so AsynTmlc and AsynTmlcDish insert
            // into empty tables.
            public void onClick(View arg0) {
                //删除楼层停面表
                usedatabase.delete("Tmlc");
                usedatabase.delete("TmLcDish");
                new AsynTmlc().execute();
            }
        });


        //wifi选择
        wifi.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The current Wi-Fi scan results supply the SSIDs. When the scan is null or empty,
                // test keeps whatever it held before, which on a first click is an empty list.
                list = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getScanResults();
                if (null != list && list.size() > 0) {
                    test = new ArrayList<>();
                    for (ScanResult result : list) {
                        test.add(result.SSID);
                    }
                    // Saved SSIDs missing from the scan are appended so they can still be
                    // unchecked. The "" entries produced by the leading "<>" are skipped.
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
                // Rows whose label equals a saved SSID start checked. Every other row starts
                // unchecked.
                boolean[] Booleans = new boolean[test.size()];// 多选框集合的选择与否
                for (int i = 0; i < test.size(); i++) {
                    Booleans[i] = false;
                    if (SharedData.oldwifilist != null) {
                        for (String item : SharedData.oldwifilist) {
                            if (item.equals(test.get(i))) {
                                Booleans[i] = true;
                            }
                        }
                    }

                }
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("选择wifi")
                        .setMultiChoiceItems(test.toArray(new String[test.size()]),
                                Booleans, new DialogInterface.OnMultiChoiceClickListener() {
                                    // Per-item clicks need no handling here because the dialog's
                                    // ListView tracks its own checked positions, and the OK
                                    // handler reads them back through lv.
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which, boolean isChecked) {


                                    }
                                }
                        )
                        // 点击确定按钮所处理的事情
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        try {
                                            // Checked rows are collected and joined with a leading
                                            // separator. For example, checking A and B stores
                                            // "<>A<>B" as oldwifilist.
                                            MultiChoiceID.clear();// 清空多选选定值的集合

                                            for (int i = 0; i < test.size(); i++) {
                                                if (lv.getCheckedItemPositions().get(i)) {
                                                    MultiChoiceID.add(lv.getAdapter().getItem(i) + "");

                                                }

                                            }
                                            String ChoiceIDs = "";
                                            for (String item : MultiChoiceID) {

                                                ChoiceIDs = ChoiceIDs + "<>" + item;
                                            }
                                            AndroidUtils.saveGlobalSetting(context, "oldwifilist", ChoiceIDs);
                                            MultiChoiceName = new ArrayList<>();
                                            for (int i = 0; i < MultiChoiceID.size(); i++) {
                                                // Only the text before the first comma of each label
                                                // is kept for wifilist, so a label without a comma
                                                // is stored whole.
                                                String[] num = MultiChoiceID.get(i).split(",");
                                                MultiChoiceName.add(num[0]);
                                            }
                                            String ChoiceNames = "";
                                            for (String item : MultiChoiceName) {
                                                ChoiceNames = ChoiceNames + "<>" + item;
                                            }
                                            int wifinum = MultiChoiceName.size();
                                            wifitext.setText(wifinum + "个");
                                            AndroidUtils.saveGlobalSetting(context, "wifilist", ChoiceNames);
                                            // The static lists are reloaded from storage at once,
                                            // so other screens reading SharedData see the new
                                            // selection without a reload of their own.
                                            SharedData.wifilist = AndroidUtils.getGlobalSetting(context, "wifilist").split("<>");
                                            SharedData.oldwifilist = AndroidUtils.getGlobalSetting(context, "oldwifilist").split("<>");


                                        } catch (Exception e) {
                                            MyLogger.showLogWithLineNum(5, "wifi错误异常" + e.toString());
                                        }
                                    }

                                })
                        // 点击取消按钮所做的事情
                        .setNegativeButton("取消", null).create();
                // lv has to be assigned before show(), because the OK handler reads the checked
                // positions from it. ToastDialog reuses the same field for its own dialog.
                lv = dialog.getListView();
                dialog.show();
            }
        });


        // The print count starts at "1" and is replaced further down if a printnumber value is
        // saved.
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
        // localprint "1" checks the local-print radio and shows both the printer row and ll_jz;
        // any other value hides them.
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
        getRadioButton(R.id.rdoLocalprint).setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // This listener only toggles visibility. The settingsave handler is what stores
                // localprint from the radio's checked state.
                if (b) {
                    linBlueToothPrinter.setVisibility(View.VISIBLE);
                    ll_jz.setVisibility(View.VISIBLE);
                } else {
                    linBlueToothPrinter.setVisibility(View.GONE);
                    ll_jz.setVisibility(View.GONE);
                }
            }
        });
        String server_address = AndroidUtils.getGlobalSetting(context, "server.address");
        String server_port = AndroidUtils.getGlobalSetting(context, "server.port");
        String printnumber = AndroidUtils.getGlobalSetting(context, "printnumber");
        String autoYd = AndroidUtils.getGlobalSetting(context, "autokyd", "");

        // An empty autokyd is saved as "no" right away, so later reads find an explicit value.
        if (Utils.isEmpty(autoYd)) {
            AndroidUtils.saveGlobalSetting(context, "autokyd", "no");
            getRadioButton(R.id.main_kyd_n).setChecked(true);
        } else if (autoYd.equals("yes")) {
            getRadioButton(R.id.main_kyd_y).setChecked(true);
        } else {
            getRadioButton(R.id.main_kyd_n).setChecked(true);
        }

        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Edit_Style"))) {
            SharedData.InputStyle = AndroidUtils.getGlobalSetting(context, "Edit_Style");
        }
        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifopenTmprice"))) {


            // The yes radio is checked, and the floor-dish button hidden, only when the stored key
            // is non-empty and the static IfOpenTmprice is "yes".
            if (SharedData.IfOpenTmprice.equals("yes")) {
                getRadioButton(R.id.main_tab_yes).setChecked(true);
                uptmlcdish.setVisibility(View.GONE);
            }
        }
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
        // When printzd is missing it is stored as "yes". Only the stored value "no" changes which
        // radio is checked.
        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "printzd"))) {
            if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no")) {
                getRadioButton(R.id.main_tab_printn).setChecked(true);
            }
        } else {
            AndroidUtils.saveGlobalSetting(context, "printzd", "yes");
        }

        // mdorder and bluetooth are normalized: any value other than "yes" is rewritten as "no".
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

        // The saved address goes into whichever address field is active: the free-text field gets
        // it unchanged, and the segmented field gets it through setIPEditTextString.
        if (!Utils.isEmpty(server_address)) {
            if (isCanInputCoustomAddress) {
                setEditTextString(R.id.et_ip, server_address);
            } else {
                setIPEditTextString(R.id.et_ip_2, server_address);
            }
        }

        if (!Utils.isEmpty(server_port)) {
            setEditTextString(R.id.et_port, server_port);
        }
        ((EditText) findViewById(R.id.et_port)).setSelection(((EditText) findViewById(R.id.et_port)).getText().length());
        ((EditText) findViewById(R.id.et_port)).getSelectionStart();
        if (!Utils.isEmpty(printnumber)) {
            setEditTextString(R.id.et_dayin, printnumber);
        }

        //保存
        onViewClicked(R.id.btn_save, new CallbackAdapter() {
            @Override
            public void invoke() {
                // Handler for the view with id btn_save, which is not the settingsave button. It
                // stores the address, the port and the print count, fills any missing style keys
                // with defaults (Input_Style "zidingyi" here), refreshes the static copies and
                // closes. It does not store the switch fields.
                AndroidUtils.saveGlobalSetting(context, "server.address", isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2));
                // A blank port is saved as "8090". Any other text is stored exactly as typed,
                // without further checks.
                String port = getEditTextString(R.id.et_port).equals("") ? "8090" : getEditTextString(R.id.et_port);
                AndroidUtils.saveGlobalSetting(context, "server.port", port);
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
                        AndroidUtils.saveGlobalSetting(context, "Input_Style", "zidingyi");
                    }
                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifguqing"))) {
                        AndroidUtils.saveGlobalSetting(context, "ifguqing", "yes");
                    }
                    SharedData.printnumber = AndroidUtils.getGlobalSetting(context, "printnumber");
                    // If anything in this block throws, including the wifilist lookup or its
                    // split, the Wi-Fi toast is shown, but the handler still refreshes Wi-Fi,
                    // shows the saved toast and finishes.
                    SharedData.wifilist = AndroidUtils.getGlobalSetting(context, "wifilist").split("<>");

                } catch (Exception e) {
                    CommonTool.showtoast(context, "没有配置wifi");
                }
                RefershWifi();
                showToast("保存成功");
                finish();

            }
        });

        onViewClicked(R.id.main_tab_message, new CallbackAdapter() {

            @Override
            public void invoke() {
                // Choosing the "last" style also saves isPreCoupon as false immediately, because
                // the scPreCoupon listener only allows pre-coupon under the "first" style.
                AndroidUtils.saveGlobalSetting(context, "KaiTai_Style", "last");

                //非先开台模式,不可开启三方验券
                isPreCoupon = false;
                scPreCoupon.setChecked(isPreCoupon);
                AndroidUtils.saveGlobalSetting(context, "isPreCoupon", isPreCoupon);
            }
        });


        onViewClicked(R.id.main_tab_Number, new CallbackAdapter() {

            @Override
            public void invoke() {
                // "first" is the value the scPreCoupon listener checks before it allows pre-coupon
                // to be turned on.
                AndroidUtils.saveGlobalSetting(context, "KaiTai_Style", "first");
            }
        });


        onViewClicked(R.id.main_tab_yes, new CallbackAdapter() {

            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "ifopenTmprice", "yes");
                // The static IfOpenTmprice is re-read from storage right after the write, so other
                // code reading SharedData sees the new value. Both choices hide the floor-dish
                // button.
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
        onViewClicked(R.id.main_tab_guqing, new CallbackAdapter() {

            @Override
            public void invoke() {
                // This radio handler, and each one after it, writes its key as soon as the radio
                // is clicked, without waiting for a save button.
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
        //返回
        iv_back.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // The back arrow closes the screen without writing the switch fields, the server
                // config fields or the hytz count.
                finish();
            }
        });
        //保存
        btn_save.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // settingsave handler: this is the full save. It stores the address and port (a
                // blank port becomes "8090"), fills missing defaults (Input_Style "xitong" here),
                // then writes every switch field and server config field before it closes.
                AndroidUtils.saveGlobalSetting(context, "server.address", isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2));
                String port = getEditTextString(R.id.et_port).equals("") ? "8090" : getEditTextString(R.id.et_port);
                AndroidUtils.saveGlobalSetting(context, "server.port", port);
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
                    String tz = ettzNum.getText().toString();
                    // A blank hytz is saved as 1. Text that is not a number makes Integer.valueOf
                    // throw; the catch shows the Wi-Fi toast, localprint is not written, and the
                    // switch saves after the catch still run.
                    if (CommonTool.isNull(tz)) {
                        Tools.savePreferences("pellatra", "hytz", 1);
                    } else {
                        Tools.savePreferences("pellatra", "hytz", Integer.valueOf(tz).intValue());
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
                // isEnableScan is written under the key "isEnableScans", the same key onCreate
                // reads it from.
                AndroidUtils.saveGlobalSetting(context, "isEnableScans", isEnableScan);
                AndroidUtils.saveGlobalSetting(context, "isSendBack", isSendBack);
                AndroidUtils.saveGlobalSetting(context, "isJiaJianOrderModel", isJiaJianOrderModel);
                AndroidUtils.saveGlobalSetting(context, "isSendJieSuan", isSendJieSuan);
                AndroidUtils.saveGlobalSetting(context, "isSendJZ", isSendJZ);
                AndroidUtils.saveGlobalSetting(context, "isSRemarks", isSRemarks);
                AndroidUtils.saveGlobalSetting(context, "isZiZhu", isZiZhu);
                AndroidUtils.saveGlobalSetting(context, "isYdDish", isYdDish);
                AndroidUtils.saveGlobalSetting(context, "isCkDish", isCkDish);
                AndroidUtils.saveGlobalSetting(context, "isOnlyKaiTai", isKaiTai);
                AndroidUtils.saveGlobalSetting(context, "isAddDish", isaddDish);
                AndroidUtils.saveGlobalSetting(context, "isSeeBill", isSeeBill);
                AndroidUtils.saveGlobalSetting(context, "isNewDianCaiModel", isNewDianCaiModel);
                AndroidUtils.saveGlobalSetting(context, "isQuickSanHuaDanHao", isQuickSanHuaDanHao);
                AndroidUtils.saveGlobalSetting(context, "isSelectWaiter", isSelectWaiter);
                AndroidUtils.saveGlobalSetting(context, "isBindZTF", isBindZTF);
                AndroidUtils.saveGlobalSetting(context, "isOpenXunDian", isOpenXunDian);
                AndroidUtils.saveGlobalSetting(context, "isInputZero", isInputZero);
                AndroidUtils.saveGlobalSetting(context, "isOpenZhengZhuoTuiCai", isOpenZhengZhuoTuiCai);
                AndroidUtils.saveGlobalSetting(context, "isPreCoupon", isPreCoupon);
                AndroidUtils.saveGlobalSetting(context, "preCouponIsShowSongDan", preCouponIsShowSongDan);
                AndroidUtils.saveGlobalSetting(context, "isShowChangePriceBtn", isShowChangePriceBtn);
                AndroidUtils.saveGlobalSetting(context, "isCanInputCoustomAddress", isCanInputCoustomAddress);
                AndroidUtils.saveGlobalSetting(context, "isLine", isLine);
                AndroidUtils.saveGlobalSetting(context, "openNfcModelScan", isOpenNfcCanScan);

                // These values are either the ones loaded in onCreate or the ones replaced by the
                // config callbacks after an update, whichever were assigned last.
                AndroidUtils.saveGlobalSetting(context, "IsConfirmNoCashedWXOrder", IsConfirmNoCashedWXOrder);
                AndroidUtils.saveGlobalSetting(context, "lsShowDishDataBaseGroupForDinner", lsShowDishDataBaseGroupForDinner);
                AndroidUtils.saveGlobalSetting(context, "IsPushToAppWhenReceivedNoConfirmedOrder", IsPushToAppWhenReceivedNoConfirmedOrder);
                AndroidUtils.saveGlobalSetting(context, "IsSeparateRecordMemberSettlement", IsSeparateRecordMemberSettlement);
                AndroidUtils.saveGlobalSetting(context, "IsReadCardByPhoneLastFourNumber", IsReadCardByPhoneLastFourNumber);
                AndroidUtils.saveGlobalSetting(context, "CZMIdentity", CZMIdentity);
                AndroidUtils.saveGlobalSetting(context, "IfSendSMSWhenUseCardConsume", IfSendSMSWhenUseCardConsume);
                AndroidUtils.saveGlobalSetting(context, "IsUsePhotoCountSticks", IsUsePhotoCountSticks);
                AndroidUtils.saveGlobalSetting(context, "IsCardNoAutoGenerate", IsCardNoAutoGenerate);
                AndroidUtils.saveGlobalSetting(context, "CustomerPhoneDesensitization", CustomerPhoneDesensitization);
                AndroidUtils.saveGlobalSetting(context, "IsAllowZeroForKaiTaiRenShu", IsAllowZeroForKaiTaiRenShu);
                AndroidUtils.saveGlobalSetting(context, "IsShowPreordainKaiTaiAlone", IsShowPreordainKaiTaiAlone);
                // isOpenFapiaoCode is assigned only by the getIsSetDefaultPrintInvoiceAtPayPage
                // callback. Without an update it keeps Java's default of false, and false is what
                // gets written here.
                AndroidUtils.saveGlobalSetting(context, "isOpenFapiaoCode", isOpenFapiaoCode);

                AndroidUtils.saveGlobalSetting(context, "isQrcodePayVoice", isQrcodePayVoice);
                AndroidUtils.saveGlobalSetting(context, "isShowChengBenMaoLiLv", isShowChengBenMaoLiLv);
                AndroidUtils.saveGlobalSetting(context, "isShowKaiTaiDuration", isShowKaiTaiDuration);

                showToast("保存成功");
                finish();

            }
        });


        // The reservation-settings dialog check runs on every creation. Store-picker mode is
        // switched on last, after all normal settings have been loaded.
        initYdSet();
        if (s.equals("xundian")) {
            isXuDianSetting = true;
            initXunDianSet();
        }
    }

    private void getIsAllowZeroForKaiTaiRenShu() {
        // Requests the named server config value. The callback parses the response as
        // SystemNameModel JSON and keeps getConfigValue() in the field; because the call is
        // asynchronous, the field changes only once the response arrives.
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String response, int flagInt) {
                Log.v("zzzzzz", "当前权限IsAllowZeroForKaiTaiRenShu = " + response);
                SystemNameModel systemNameModel = new Gson().fromJson(response, SystemNameModel.class);
                IsAllowZeroForKaiTaiRenShu = systemNameModel.getConfigValue();
            }
        }, "IsAllowZeroForKaiTaiRenShu");
    }

    private void getYuDingGuKePhoneIsTuoMing() {
        // Same request pattern, this time for CustomerPhoneDesensitization. The value is kept as
        // returned, with no mapping to a boolean.
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String response, int flagInt) {
                Log.v("zzzzzz", "当前权限CustomerPhoneDesensitization = " + response);
                SystemNameModel systemNameModel = new Gson().fromJson(response, SystemNameModel.class);
                CustomerPhoneDesensitization = systemNameModel.getConfigValue();
            }
        }, "CustomerPhoneDesensitization");
    }


    private void getReadCardCanInput4() {
        // Fetches IsReadCardByPhoneLastFourNumber into the field of the same name, which
        // settingsave later persists.
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String response, int flagInt) {
                Log.v("zzzzzz", "当前权限IsReadCardByPhoneLastFourNumber = " + response);
                SystemNameModel systemNameModel = new Gson().fromJson(response, SystemNameModel.class);
                IsReadCardByPhoneLastFourNumber = systemNameModel.getConfigValue();
            }
        }, "IsReadCardByPhoneLastFourNumber");
    }

    /**
     * These fields are declared mid-class but bound in onCreate. llCustomIp and ll_jz are needed
     * there before the listeners that toggle their visibility are attached.
     */
    private TextView tvDeviceIMEI;
    private LinearLayout ll_guanyuwomen;
    private LinearLayout ll_jz;
    private LinearLayout llCustomIp;

    private void initXunDianSet() {
        // Store-picker mode hides the settings scroll area and the settingsave button, and shows
        // the store list with its search bar. The update button stays grey and relabelled until a
        // store is picked.
        scrollView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        llXdSearch.setVisibility(View.VISIBLE);
        textViewtitle.setText("请选择门店");
        btn_save.setVisibility(View.GONE);
        updata.setBackgroundResource(R.drawable.btn_huise_bg);
        updata.setText("下载基础数据");
        // Every stored XunDianBean row is read through DBFlow, and the adapter shows a copy of
        // that list in xunDianBeanSearchList.
        xunDianBeanList = new Select().from(XunDianBean.class).queryList();
        xunDianBeanSearchList.clear();
        xunDianBeanSearchList.addAll(xunDianBeanList);
        xuDianAdapter = new XuDianAdapter(xunDianBeanSearchList);
        recyclerView.setAdapter(xuDianAdapter);
        xuDianAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every row in the filtered list is cleared, then the tapped row
                // is marked. position indexes the filtered list, which is the list the adapter
                // shows.
                for (int i = 0; i < xunDianBeanSearchList.size(); i++) {
                    xunDianBeanSearchList.get(i).setSelect(false);
                }
                xunDianBeanSearchList.get(position).setSelect(true);
                selectXunDianBean = xunDianBeanSearchList.get(position);
                xuDianAdapter.notifyDataSetChanged();
                // The orange background tells the user the update button can now run.
                updata.setBackgroundResource(R.drawable.btn_orangenew_bg);
            }
        });
        edXdSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds the filtered list from the full list, keeping rows whose
                // store name or numeric id contains the typed text. For example, "12" keeps a
                // store with id 3120. Empty text matches every row, so clearing the box restores
                // the full list.
                tempXunDianSearchBeanList.clear();
                for (int i = 0; i < xunDianBeanList.size(); i++) {
                    if (xunDianBeanList.get(i).getStoreName().contains(s.toString())
                            || (xunDianBeanList.get(i).getStoreId() + "").contains(s.toString())) {
                        tempXunDianSearchBeanList.add(xunDianBeanList.get(i));
                    }
                }
                xunDianBeanSearchList.clear();
                xunDianBeanSearchList.addAll(tempXunDianSearchBeanList);
                xuDianAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearXdInputSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to "" triggers onTextChanged, which refills the list with every
                // store.
                edXdSearch.setText("");
            }
        });

    }

    private void getCardPayAboutConfig() {
        // Fetches IsSeparateRecordMemberSettlement into the field of the same name, using the same
        // asynchronous SystemNameModel parse as the other config getters.
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String response, int flagInt) {
                Log.v("zzzzzz", "当前权限IsConfirmNoCashedWXOrder = " + response);
                SystemNameModel systemNameModel = new Gson().fromJson(response, SystemNameModel.class);
                IsSeparateRecordMemberSettlement = systemNameModel.getConfigValue();
            }
        }, "IsSeparateRecordMemberSettlement");
    }

    private void getCzStroreCode() {
        // Fetches the CZMIdentity string, whose default when never fetched is empty rather than
        // "0".
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String response, int flagInt) {
                Log.v("zzzzzz", "当前参数CZMIdentity = " + response);
                SystemNameModel systemNameModel = new Gson().fromJson(response, SystemNameModel.class);
                CZMIdentity = systemNameModel.getConfigValue();
            }
        }, "CZMIdentity");
    }

    private void getYuDingInfoNoNormalKaiTai() {
        // Fetches IsShowPreordainKaiTaiAlone into the field of the same name, which settingsave
        // later persists.
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String response, int flagInt) {
                Log.v("zzzzzz", "当前权限IsShowPreordainKaiTaiAlone = " + response);
                SystemNameModel systemNameModel = new Gson().fromJson(response, SystemNameModel.class);
                IsShowPreordainKaiTaiAlone = systemNameModel.getConfigValue();
            }
        }, "IsShowPreordainKaiTaiAlone");
    }

    private void getIsSetDefaultPrintInvoiceAtPayPage() {
        // Converts the text value into a boolean: exactly "1" becomes true, and any other value
        // becomes false.
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String response, int flagInt) {
                Log.v("zzzzzz", "当前权限IsSetDefaultPrintInvoiceAtPayPage = " + response);
                SystemNameModel systemNameModel = new Gson().fromJson(response, SystemNameModel.class);
                if (systemNameModel.getConfigValue().equals("1")) {
                    isOpenFapiaoCode = true;
                } else {
                    isOpenFapiaoCode = false;
                }
            }
        }, "IsSetDefaultPrintInvoiceAtPayPage");
    }

    private void getIsUsePhotoCountSticks() {
        // Fetches IsUsePhotoCountSticks into the field of the same name, using the same
        // asynchronous pattern.
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String response, int flagInt) {
                Log.v("zzzzzz", "当前权限IsUsePhotoCountSticks = " + response);
                SystemNameModel systemNameModel = new Gson().fromJson(response, SystemNameModel.class);
                IsUsePhotoCountSticks = systemNameModel.getConfigValue();
            }
        }, "IsUsePhotoCountSticks");
    }

    private void getIsCardNoAutoGenerate() {
        // Fetches IsCardNoAutoGenerate into the field of the same name, which settingsave later
        // persists.
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String response, int flagInt) {
                Log.v("zzzzzz", "当前权限IsCardNoAutoGenerate = " + response);
                SystemNameModel systemNameModel = new Gson().fromJson(response, SystemNameModel.class);
                IsCardNoAutoGenerate = systemNameModel.getConfigValue();
            }
        }, "IsCardNoAutoGenerate");
    }


    private void getCardPayIsNeedMessage() {
        // Fetches IfSendSMSWhenUseCardConsume into the field of the same name.
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String response, int flagInt) {
                Log.v("zzzzzz", "当前权限IfSendSMSWhenUseCardConsume = " + response);
                SystemNameModel systemNameModel = new Gson().fromJson(response, SystemNameModel.class);
                IfSendSMSWhenUseCardConsume = systemNameModel.getConfigValue();
            }
        }, "IfSendSMSWhenUseCardConsume");
    }

    private void checkWxOrderIsUse() {
        // Sends three independent config requests. The third asks for
        // IsShowDishDataBaseGroupForDinner but stores the result in the
        // lsShowDishDataBaseGroupForDinner field, which settingsave writes under that field's own
        // name.
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String response, int flagInt) {
                Log.v("zzzzzz", "当前权限IsConfirmNoCashedWXOrder = " + response);
                SystemNameModel systemNameModel = new Gson().fromJson(response, SystemNameModel.class);
                IsConfirmNoCashedWXOrder = systemNameModel.getConfigValue();
            }
        }, "IsConfirmNoCashedWXOrder");
        new MyHttpUtil(this).getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String response, int flagInt) {
                Log.v("zzzzzz", "当前权限IsPushToAppWhenReceivedNoConfirmedOrder = " + response);
                SystemNameModel systemNameModel = new Gson().fromJson(response, SystemNameModel.class);
                IsPushToAppWhenReceivedNoConfirmedOrder = systemNameModel.getConfigValue();
            }
        }, "IsPushToAppWhenReceivedNoConfirmedOrder");

        new MyHttpUtil(this).getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String response, int flagInt) {
                Log.v("zzzzzz", "当前权限中餐结账界面菜品是否合并显示 = " + response);
                SystemNameModel systemNameModel = new Gson().fromJson(response, SystemNameModel.class);
                lsShowDishDataBaseGroupForDinner = systemNameModel.getConfigValue();
            }
        }, "IsShowDishDataBaseGroupForDinner");
    }

    /**
     * 获取已配对的蓝牙设备
     */
    public SortedMap<Integer, BluetoothDevice> getBluetoothPrinters() {
        // Bonded devices are numbered 0 to n-1 in the set's iteration order. The TreeMap keeps
        // them sorted by that index, and the map is empty when nothing is paired.
        Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        SortedMap<Integer, BluetoothDevice> printerItems = new TreeMap<>();
        if (pairedDevices.size() > 0) {
            int i = 0;
            for (BluetoothDevice device : pairedDevices) {
                printerItems.put(i, device);
                i++;
            }
        }
        return printerItems;
    }


    void ToastDialog() {
        // Offers three update modules as a multi-choice list. The OK handler matches each checked
        // label back to its flag and then calls updataBaseDate; it only sets flags to true and
        // never clears them.
        final ArrayList<String> UpdateItem = new ArrayList<>();
        final ArrayList<String> Select = new ArrayList<>();
        UpdateItem.add("更新基础数据");
        UpdateItem.add("更新桌台数据");
        UpdateItem.add("更新套餐数据");
        // 用多选框数组实现多选
        final boolean[] Booleans = new boolean[UpdateItem.size()];// 多选框集合的选择与否
        for (int i = 0; i < Booleans.length; i++) {
            Booleans[i] = false;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择更新的模块")
                .setMultiChoiceItems(UpdateItem.toArray(new String[UpdateItem.size()]),
                        Booleans, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which, boolean isChecked) {


                            }
                        }
                )
                // 点击确定按钮所处理的事情
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                try {
                                    // The checked state is read from lv, which is assigned from
                                    // this dialog right after create() and before show().
                                    for (int i = 0; i < UpdateItem.size(); i++) {
                                        if (lv.getCheckedItemPositions().get(i)) {
                                            Select.add(lv.getAdapter().getItem(i) + "");
                                        }

                                    }
                                    for (int i = 0; i < Select.size(); i++) {
                                        if (Select.get(i).equals("更新基础数据")) {
                                            isbase = true;
                                        }

                                        if (Select.get(i).equals("更新桌台数据")) {
                                            iszt = true;
                                        }
                                        if (Select.get(i).equals("更新套餐数据")) {
                                            istc = true;
                                        }

                                    }
                                    //更新数据
                                    updataBaseDate();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        })
                // 点击取消按钮所做的事情
                .setNegativeButton("取消", null).create();
        lv = dialog.getListView();
        dialog.show();
    }

    //更新数据
    public void updataBaseDate() {
        // Sends several independent requests, then starts the first enabled AsyncTask stage. The
        // getCZMObj callback stores its four values only when the response JSON has a "usezcm"
        // key, and a parse error is only logged.
        new MyHttpUtil(context).getCZMObj(new RequestListener() {
            @Override
            public void backResult(String result) {
                try {
                    JSONObject jszcm = new JSONObject(result);
                    if (jszcm.has("usezcm")) {
                        String usezcm = jszcm.getString("usezcm");
                        String CZCode = jszcm.getString("CZCode");
                        String CZUnit = jszcm.getString("CZUnit");
                        String CZJingDu = jszcm.getString("CZJingDu");
                        SharedPreferencesUtil.putData("usezcm", usezcm);
                        SharedPreferencesUtil.putData("CZCode", CZCode);
                        SharedPreferencesUtil.putData("CZUnit", CZUnit);
                        SharedPreferencesUtil.putData("CZJingDu", CZJingDu);
                    }
                } catch (Exception e) {
                    Log.v("getCZMObj", "error=" + e.toString());
                }
            }
        });

        new MyHttpUtil(context).ListAllUnit(new RequestListener() {
            @Override
            public void backResult(String result) {
                // The unit list is stored as the raw response string, with no parsing.
                SharedPreferencesUtil.putData("baseUnit", result);
            }
        });

        new MyHttpUtil(context).getBaseDishPlatform(new RequestListener() {
            @Override
            public void backResult(String response) {
                // An empty platform response is logged and the saved platform list is left
                // unchanged.
                if (CommonTool.isNull(response)) {
                    Log.v("zzzzzz", "当前门店没有团购券信息");
                    return;
                }
                List<BaseDishPlatform> baseDishPlatformList = CommonTool.ConverList(response, BaseDishPlatform.class);
                CommonTool.saveBaseDishPlatform(baseDishPlatformList);
            }
        });

        new MyHttpUtil(context).getListSpecs(new RequestListener() {
            @Override
            public void backResult(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        SharedPreferencesUtil.putData("DishSpecs", response);
                    }
                } catch (Exception e) {
                    Log.v("zzzzzz", "getListSpecs error" + e.toString());
                }
            }
        });

        new MyHttpUtil(context).getSettlementWay(new RequestListener() {
            @Override
            public void backResult(String response) {
                // The base-data request is nested inside the settlement-way callback, because its
                // parser merges into priSettlementWay, the list built from this response.
                if (CommonTool.isNull(response)) {
                    CommonTool.showtoast(SettingXunDian.this, "未获取到支付方式");
                    return;
                }
                List<SettlementWay> priSettlementWay = CommonTool.ConverList(response, SettlementWay.class);
                CommonTool.saveSettlementWayModel(priSettlementWay);
                Dialog upbaseDialog = CreatDialog.createLoadingDialog(context, "拼命加载基础数据中······");
                upbaseDialog.show();
                new MyHttpUtil(SettingXunDian.this).getBaseData(new RequestListener() {
                    @Override
                    public void backResult(String response) {
                        try {
                            // Each section is cut out by tag. For <T><![CDATA[payload]]></T>, the
                            // substring runs from the opening tag up to "]]></T>", and removing
                            // the opening tag leaves the payload. A missing tag gives indexOf -1,
                            // and substring then throws, which the catch below handles.
                            int indexS = response.indexOf("<BaseCaiWuKeMu><![CDATA[");
                            int indexE = response.indexOf("]]></BaseCaiWuKeMu>");
                            String BaseCaiWuKeMuStr = response.substring(indexS, indexE).replace("<BaseCaiWuKeMu><![CDATA[", "");
                            indexS = response.indexOf("<SysGroupUser><![CDATA[");
                            indexE = response.indexOf("]]></SysGroupUser>");
                            String SysGroupUserStr = response.substring(indexS, indexE).replace("<SysGroupUser><![CDATA[", "");
                            SharedPreferencesUtil.putData("BaseSysGroupUser", SysGroupUserStr);
                            indexS = response.indexOf("<BaseZuoFaType><![CDATA[");
                            indexE = response.indexOf("]]></BaseZuoFaType>");
                            String BaseZuoFaTypeStr = response.substring(indexS, indexE).replace("<BaseZuoFaType><![CDATA[", "");
                            SharedPreferencesUtil.putData("BaseZuoFaType", BaseZuoFaTypeStr);
                            // The raw BaseCaiWuKeMu text is stored under "SettlementWay" before
                            // the empty check, so an empty or "[]" section still replaces the
                            // stored copy.
                            context.getSharedPreferences("SettlementWay", Context.MODE_PRIVATE).edit().putString("SettlementWay", BaseCaiWuKeMuStr).commit();
                            // When this section is empty, the dialog is closed and the callback
                            // returns, so neither the merge nor resolveBaseTMLCDish runs.
                            if (CommonTool.isNull(BaseCaiWuKeMuStr) || BaseCaiWuKeMuStr.equals("[]")) {
                                upbaseDialog.dismiss();
                                return;
                            }
                            List<SettlementWay> settlementWayList = CommonTool.ConverList(BaseCaiWuKeMuStr, SettlementWay.class);
                            for (int i = 0; i < settlementWayList.size(); i++) {
                                SettlementWay settlementWay = settlementWayList.get(i);
                                // Entries of type "1003" are skipped. An entry is considered
                                // further only if priSettlementWay does not already contain it (by
                                // SettlementWay.equals) and both IsEnable and IfQianTai equal 1.
                                if (settlementWay.getCWKMTypeID().equals("1003")) {
                                    Log.v("youhuiz", "不加优惠券");
                                } else {
                                    if (!priSettlementWay.contains(settlementWay)) {
                                        if (settlementWay.getIsEnable() == 1 && settlementWay.getIfQianTai() == 1) {
                                            if (TextUtils.isEmpty(settlementWay.getCWKMTypeID())) {
                                                if ((!settlementWay.getCWKMTypeID().equals("1032"))) {
                                                    priSettlementWay.add(settlementWay);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The merged list is saved again, replacing the copy that was saved
                            // before base data was fetched.
                            CommonTool.saveSettlementWayModel(priSettlementWay);
                            Log.v("zzzzzz", "BaseCaiWuKeMuStr = " + BaseCaiWuKeMuStr);
                            upbaseDialog.dismiss();
                            ToastUtils.show("更新付款方式成功");
                            //把响应保存在本地，后续使用
                            resolveBaseTMLCDish(response);
                        } catch (Exception e) {
                            // Any exception in parsing or saving, including a missing tag, closes
                            // the loading dialog and is only logged.
                            upbaseDialog.dismiss();
                            Log.v("zzzzzz", "解析BaseCaiWuKeMu出错=" + e.toString());
                        }
                    }
                });
            }
        });

        // The stage that starts is the first enabled one in this priority order: base, then
        // tables, then set meals, then specials, then margin. Each stage passes the flags on so
        // the later ones run in turn.
        if (isbase) {
            new ListData1(basetime, isbase, iszt, istc, istj, ismlv).execute();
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


    /**
     * 解析 基础的停面楼层菜数据
     *
     * @param resultContent
     */
    private void resolveBaseTMLCDish(String resultContent) {
        int indexS;
        int indexE;
        // Uses the same tag-cut technique as the base-data parse. The method has no try of its
        // own, so it relies on its caller's try to catch a missing tag.
        indexS = resultContent.indexOf("<BaseTMLCDish><![CDATA[");
        indexE = resultContent.indexOf("]]></BaseTMLCDish>");
        String baseTMLCDishStr = resultContent.substring(indexS, indexE).replace("<BaseTMLCDish><![CDATA[", "");
        Log.v("zzzzzz", "baseTMLCDishStr= " + baseTMLCDishStr);
        // An empty or "[]" section leaves both the stored baseTMLCDishStr and SharedData.tmlcdish
        // as they were.
        if (CommonTool.isNull(baseTMLCDishStr) || baseTMLCDishStr.equals("[]")) {
            Log.v("zzzzzz", "baseTMLCDishStr=无厅面楼层菜品");
        } else {
            //有停面楼层菜的基础数据
            //先保存起来
            SharedPreferencesUtil.putData("baseTMLCDishStr", baseTMLCDishStr);
            //供前端使用
            SharedData.tmlcdish = CommonTool.ConverList(baseTMLCDishStr, BaseTMLCDish.class);
        }
    }


    /*---------------------捕捉返回键------------------------*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back only shows the dialog. This override never calls super and never finishes
        // the activity; the back arrow and the two save handlers are the shown paths that call
        // finish().
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            showInfoDialog("请保存后退出");
        }
        return false;
    }

    //列表中是否包含该wifi
    public Boolean GetWifiList(ArrayList<String> list, String search) {
        // Scans the whole list and returns true if any element equals search, and false for an
        // empty list. search must be non-null, because equals is called on it.
        boolean ifchoose = false;

        for (int i = 0; i < list.size(); i++) {


            if (search.equals(list.get(i))) {
                ifchoose = true;
            }
        }
        return ifchoose;
    }

    //服务端数据
    public class Info {
        /**
         * Carries a task's outcome from doInBackground to onPostExecute. body is "" on success and
         * the catch-block marker string on failure. Both paths set body, which matters because
         * onPostExecute calls equals on it.
         */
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

        public void setGetOperatorByPwd(Object GetOperatorByPwd) {
            this.GetOperatorByPwd = GetOperatorByPwd;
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
            return "Info{" +
                    "body='" + body + '\'' +
                    ", log='" + log + '\'' +
                    ", GetOperatorByPwd=" + GetOperatorByPwd +
                    ", add=" + add +
                    ", op='" + op + '\'' +
                    '}';
        }
    }

    /**
     * 更新所有桌台数据
     */
    class AsnyZt extends AsyncTask<String, String, Info> {
        /**
         * Private copies of the stage flags. This task clears iszt before it passes them on, so
         * the next stages do not run the table stage again.
         */
        boolean isbase = false;
        boolean iszt = false;
        boolean istc = false;
        boolean istj = false;
        boolean ismlv = false;
        String updatetime = "";
        TextView time;
        /**
         * Field initializers run inside the constructor, which is always called on the main
         * thread, so these EditText reads happen there rather than in doInBackground.
         */
        public String WEB_SERVICE_BASE = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2)) + ":" + getEditTextString(R.id.et_port) + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_YUDING = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2)) + ":" + getEditTextString(R.id.et_port) + "/webserver/WebService/YuDingService.asmx";

        public AsnyZt(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected Info doInBackground(String... arg0) {
            Info info = new Info();
            Log.w("设置返回数据", "doInBackground: " + info.toString());
            try {
                // The store identity is fetched only when MD_ID is still empty, so an earlier
                // ListData1 in the same chain saves this call.
                if (Constants.MD_ID.equals("")) {
                    String objStore = RemoteTool.callRemote(context, "GetSystemConfigByName", null);

                    MenDian md = (MenDian) RemoteTool.toObject(objStore, MenDian.class, false);
                    Constants.MD_ID = md.MD_ID;
                    Constants.MD_NAME = md.MD_Name;
                    Constants.BIZ_CAIPU_ID = "100001";
                    SharedPreferencesUtil.putData("storeName", md.MD_Name);
                }
                // The server time is kept as the update stamp. A null result leaves updatetime as
                // "".
                String object = RemoteTool.callRemote(context, "GetServerTimeForPad", null);
                if (object != null && object != "") {
                    updatetime = object.toString();
                }
                SharedData.testcb = RemoteTool.callRemote(context, "GetNowCanBieID", null);

                String s = RemoteTool.callRemote(context, "ListAllZhuoTai", null);
                Logger.w("onPostExecuteS: " + s);

                // The table list is parsed into BaseZhuoTaiView objects, converted to JSON and
                // sorted by "DisplayID" before it replaces SharedData.Allzt.
                JSONArray dateSortedArray = RemoteTool.convertListToJson(RemoteTool.toObjectList(s, BaseZhuoTaiView.class, true));
                SharedData.Allzt = null;
                SharedData.Allzt = RemoteTool.sortJsonArrayByDate(dateSortedArray, "DisplayID");
                info.setBody("");

            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info info) {

            super.onPostExecute(info);
            // Dismisses the dialog this task opened. The next stage is started only after this
            // point.
            pDialog.dismiss();
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新桌台数据失败");
                time.setText("更新桌台数据失败，请重新更新");
            } else {
                SharedData.saveZtBaseData();
                System.gc();
                Log.w("桌台数据", "onPostExecute: " + info.toString());
                CommonTool.showtoast(context, "更新桌台数据成功");
                String testurl;
                try {
                    // Keeps characters 5 through 15 of the server time and replaces 'T' with a
                    // space. For a value shaped like YYYY-MM-DDTHH:MM:SS, that gives "MM-DD
                    // HH:MM". A shorter string throws, and the label then shows the format-error
                    // text.
                    AndroidUtils.saveGlobalSetting(context, "zttime", updatetime.substring(5, 16).replace("T", " "));
                    testurl = updatetime.substring(5, 16).replace("T", " ");
                } catch (Exception e) {
                    e.printStackTrace();
                    testurl = "时间格式错误";
                }
                time.setText("桌台更新时间：" + testurl);
                iszt = false;
                // Next stage by priority: set meals, then specials, then margin. Base data is not
                // considered, because it always comes before tables.
                if (istc) {
                    new AsynTaoCan(tctime, isbase, iszt, istc, istj, ismlv).execute();
                } else if (istj) {
                    new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv).execute();
                } else if (ismlv) {
                    new AsynMlv(mlvtime, isbase, iszt, istc, istj, ismlv).execute();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the dialog is visible
            // for the whole background fetch.
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载桌台数据中······");
            pDialog.show();
        }
    }

    /**
     * 更新基础数据
     */
    class ListData1 extends AsyncTask<String, String, Info> {
        boolean isbase = false;
        boolean iszt = false;
        boolean istc = false;
        boolean istj = false;
        boolean ismlv = false;
        String updatetime;
        TextView time;
        public String WEB_SERVICE_BASE = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2)) + ":" + getEditTextString(R.id.et_port) + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_Scomb = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2)) + ":" + getEditTextString(R.id.et_port) + "/webserver/WebService/ScombService.asmx";
        public String ScmService = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2)) + ":" + getEditTextString(R.id.et_port) + "/webserver/WebService/ScmService.asmx";

        public ListData1(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }


        @Override
        protected Info doInBackground(String... arg0) {
            Info info = new Info();
            try {
                // Unlike the other stages, this one always refetches the store identity and stores
                // the store name. BIZ_CAIPU_ID is set to the fixed value shown.
                String objArray = RemoteTool.callRemote(context, "GetSystemConfigByName", null);

                MenDian md = (MenDian) RemoteTool.toObject(objArray, MenDian.class, false);
                Constants.MD_ID = md.MD_ID;
                Constants.MD_NAME = md.MD_Name;
                Constants.BIZ_CAIPU_ID = "100001";
                SharedPreferencesUtil.putData("storeName", md.MD_Name);

                String object = RemoteTool.callRemote(context, "GetServerTimeForPad", null);
                if (object != null && object != "") {
                    updatetime = object.toString();
                }

                // The floor list is replaced only when the response is present, and is then sorted
                // by SharedData.sortTmlcByMemo.
                String s1 = RemoteTool.callRemote(context, "ListTingMian", null);
                if (s1 != "") {
                    SharedData.tmlc = RemoteTool.toObjectList(s1, BaseTingMianLouCeng.class, true);
                    SharedData.sortTmlcByMemo();
                }

                // Discount templates and discount rights are parsed and handed to CommonUtils for
                // saving, one after the other.
                String zheKouTemplatesStr = RemoteTool.callRemote(context, "ListZheKouTemplates", null);
                List<ZheKou> zheKouList = CommonTool.ConverList(zheKouTemplatesStr, ZheKou.class);
                CommonUtils.saveZheKou(zheKouList);
                Logger.w("折扣模板list:" + zheKouList.toString());

                String zheKouRightsStr = RemoteTool.callRemote(context, "ListZheKouRights", null);
                List<ZhekouRights> zhekouRightsList = CommonTool.ConverList(zheKouRightsStr, ZhekouRights.class);
                CommonUtils.saveZheKouRight(zhekouRightsList);
                Logger.w("折扣权限:" + zheKouRightsStr);

                String fanJieSuanReason = RemoteTool.callRemote(context, "ListFanJieSuanReason", null);
                SharedData.fsReasonList = CommonTool.ConverList(fanJieSuanReason, FsReasonModel.class);
                Logger.w("反结算原因:" + SharedData.fsReasonList.toString());

                // The full list of serving methods. SaveBaseData later copies a filtered subset of
                // it into cafsdish.
                SharedData.cafs = RemoteTool.toObjectList(RemoteTool.callRemote(context, "ListChuCaiFangShi", null), ChuCaiFangShi.class, false);

                String tuidanzs = RemoteTool.callRemote(context, "ListTuiDanReason", null);
                if (tuidanzs != null && tuidanzs != "") {
                    SharedData.tdzs = RemoteTool.toObjectList(tuidanzs, BaseDictionary.class, true);
                }

                String zengsong = RemoteTool.callRemote(context, "ListZengSongReason", null);
                Logger.w("赠送原因:" + zengsong);
                if (zengsong != null && zengsong != "") {
                    SharedData.zsyy = RemoteTool.toObjectList(zengsong, BaseDictionary.class, true);
                }

                // The lists are fetched one after another. An exception stops at the failing call:
                // SharedData fields assigned before it keep their new values, later ones keep
                // their old ones, and body gets the failure marker.
                SharedData.dishTypes = RemoteTool.toObjectList(RemoteTool.callRemote(context, "ListDishType", null), BaseDishType.class, true);

                String s = RemoteTool.callRemote(context, "ListAllDishNew", null);
                Logger.w("菜品数据:" + s);
                SharedData.dishes = RemoteTool.toObjectList(s, BaseDish.class, true);

                String s7 = RemoteTool.callRemote(context, "ListWeiXinDish", null);
                SharedData.weixinDishList = new Gson().fromJson(s7, new TypeToken<List<DishSortFormWeiXin>>() {
                }.getType());

                SharedData.allZuofa = RemoteTool.toObjectList(RemoteTool.callRemote(context, "ListZuoFa", null), BaseZuoFa.class, true);

                String peicaiStr = RemoteTool.callRemote(context, "ListDishPeiCai", null);
                List<PeiCaiRelateModel> peiCaiRelateModels = CommonTool.ConverList(peicaiStr, PeiCaiRelateModel.class);
                CommonUtils.savePeiCaiRelate(peiCaiRelateModels);
                Logger.w("菜品配菜关联:" + peicaiStr);

                String dzfStr = RemoteTool.callRemote(context, "ListDishZuoFaFull", null);
                if (dzfStr != null && dzfStr != "") {
                    SharedData.dishzuofa = new JSONArray();
                    SharedData.allpcdish = new JSONArray();

                    JSONArray jsonza = new JSONArray(dzfStr.toString());

                    // Splits the dish-method list. Records with IfZuoFa "1" go to dishzuofa and
                    // all others go to allpcdish; for example, one record with "1" and one with
                    // "0" leave one record in each. If "IfZuoFa" appears nowhere in the response,
                    // the whole array becomes dishzuofa.
                    if (jsonza.toString().contains("IfZuoFa")) {

                        for (int i = 0; i < jsonza.length(); i++) {
                            JSONObject jsondzf = jsonza.getJSONObject(i);
                            if (jsondzf.getString("IfZuoFa").equals("1")) {
                                SharedData.dishzuofa.put(jsondzf);
                            } else {
                                SharedData.allpcdish.put(jsondzf);
                            }
                        }


                    } else {
                        SharedData.dishzuofa = jsonza;
                    }
                }
                SharedData.kouwei = RemoteTool.toObjectList(RemoteTool.callRemote(context, "ListKouWei", null), BaseKouWei.class, true);

                info.setBody("");
                info.setLog("");
            } catch (Exception e) {
                info.setBody("异常");
                info.setLog(e.toString());
            }
            return info;
        }

        @Override
        protected void onPostExecute(final Info info) {
            super.onPostExecute(info);

            pDialog.dismiss();
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新基础数据失败");
                time.setText("更新基础数据失败,请重新更新");
            } else {
                CommonTool.showtoast(context, "更新基础数据成功");
                // On success the stored storeid, groupid and cookie are cleared to empty strings.
                SharedPreferencesUtil.putData("storeid", "");
                SharedPreferencesUtil.putData("groupid", "");
                SharedPreferencesUtil.putData("cookie", "");
                // The full server time is stored under lastsavetime1, and onResume cuts it to
                // characters 5 through 15 when showing it.
                AndroidUtils.saveGlobalSetting(context, "lastsavetime1", updatetime);
                String ts;
                try {
                    ts = updatetime.substring(5, 16);
                    time.setText("基础数据更新时间：" + ts);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonTool.showtoast(context, "异常");
                }
                // The save task is started even when the time label could not be set, carrying
                // this task's flag copies.
                new SaveBaseData(time, isbase, iszt, istc, istj, ismlv).execute();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载基础数据中······");
            pDialog.show();
        }
    }

    /**
     * 保存基础数据
     */
    class SaveBaseData extends AsyncTask<String, String, String> {
        boolean isbase = false;
        boolean iszt = false;
        boolean istc = false;
        boolean istj = false;
        boolean ismlv = false;
        TextView time;

        public SaveBaseData(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }


        @Override
        protected String doInBackground(String... arg0) {
            // Exceptions here are only printed, and onPostExecute continues the chain either way.
            try {
                SharedData.cafsdish.clear();
                for (int i = 0; i < SharedData.cafs.size(); i++) {//遍历所有出菜方式
                    ChuCaiFangShi chuCaiFangShiModel = SharedData.cafs.get(i);
                    // Ways whose name contains "整" are left out of cafsdish. cafsdish is emptied
                    // first and then refilled.
                    if (!chuCaiFangShiModel.ChuCaiFangShi_Name.contains("整")) { //去掉带整字的出菜方式
                        SharedData.cafsdish.add(chuCaiFangShiModel);
                    }
                }
                // SharedData.saveBaseData persists the freshly downloaded static lists.
                SharedData.saveBaseData();
                System.gc();
                // Clears only this task's copy of isbase. The activity field is not touched.
                isbase = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            // Next stage by priority: tables, then set meals, then specials, then margin.
            if (iszt) {
                new AsnyZt(zttime, isbase, iszt, istc, istj, ismlv).execute();
            } else if (istc) {
                new AsynTaoCan(tctime, isbase, iszt, istc, istj, ismlv).execute();
            } else if (istj) {
                new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv).execute();
            } else if (ismlv) {
                new AsynMlv(time, isbase, iszt, istc, istj, ismlv).execute();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = CreatDialog.createLoadingDialog(context, "基础数据更新成功，保存中····");
            pDialog.show();
        }
    }


    /**
     * 更新套餐
     */
    class AsynTaoCan extends AsyncTask<String, String, Info> {
        boolean isbase = false;
        boolean iszt = false;
        boolean istc = false;
        boolean istj = false;
        boolean ismlv = false;
        String updatetime = "";
        TextView time;
        public String WEB_SERVICE_Scomb = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2)) + ":" + getEditTextString(R.id.et_port) + "/webserver/WebService/ScombService.asmx";
        public String WEB_SERVICE_BASE = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2)) + ":" + getEditTextString(R.id.et_port) + "/webserver/WebService/BaseService.asmx";

        public AsynTaoCan(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }


        @Override
        protected Info doInBackground(String... arg0) {
            Info info = new Info();

            try {
                // The store identity is refetched when either MD_ID or BIZ_CAIPU_ID is empty.
                // BIZ_CAIPU_ID is then set to the fixed value, as in ListData1.
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    String objStore = RemoteTool.callRemote(context, "GetSystemConfigByName", null);
                    MenDian md = (MenDian) RemoteTool.toObject(objStore, MenDian.class, false);
                    Constants.MD_ID = md.MD_ID;
                    Constants.MD_NAME = md.MD_Name;
                    Constants.BIZ_CAIPU_ID = "100001";

                }
                String object = RemoteTool.callRemote(context, "GetServerTimeForPad", null);
                if (object != null && object != "") {
                    updatetime = object.toString();
                }


                //查询所有套餐
                String s = RemoteTool.callRemote(context, "ListAllTaoCan", null);
                if (s.trim() != "") {
                    // SharedData.taocan is replaced with a new list only when the set-meal
                    // response is present.
                    SharedData.taocan = new ArrayList<>();

                    List upLoadDishModels = RemoteTool.toObjectList(s, BaseTaoCan.class, true);
                    Log.w("getTaocanDish", "Taocai," + "ListAllTaoCan: " + s);
                    for (TaoCan u : (List<TaoCan>) upLoadDishModels) {
                        //去掉临时套餐
                        if (u.Scomb_IsPackage == 1 && u.Scomb_IsTemp == 1) {
                            Logger.w("Cmmmutils_dish：临时套餐");
                        } else {
                            SharedData.taocan.add(u);
                        }
                    }

                }
                //查询所有套餐套餐菜
                String taocandishobj = RemoteTool.callRemote(context, "ListPackageDish", null);
                Log.w("getTaocanDish", "Taocai," + "ListPackageDish: " + taocandishobj);
                // Package dishes, replacement dishes and package-dish methods each replace their
                // static list only when their own response is non-empty.
                if (!taocandishobj.toString().equals("")) {
                    SharedData.taocandish = RemoteTool.toObjectList(taocandishobj, BasePackageDish.class, true);
                    Log.w("getTaocanDish", "Taocai," + "ListPackageDish: " + SharedData.taocandish.toString());
                }
                // 替换菜
                String replacecandishobj = RemoteTool.callRemote(context, "ListPackageReplaceDish", null);
                if (!replacecandishobj.toString().equals("")) {
                    SharedData.selectDish = RemoteTool.toObjectList(replacecandishobj, BasePackageReplaceDish.class, true);
                    Log.w("getTaocanDish", "Taocai:," + "ListPackageReplaceDish:" + SharedData.selectDish.toString());
                }

                String tcdishzuofaObj = RemoteTool.callRemote(context, "ListPackageDishZuoFa", null);

                if (tcdishzuofaObj.trim() != "") {
                    SharedData.tcdishzuofa = (ArrayList) RemoteTool.toObjectList(tcdishzuofaObj, BasePackageDishZuoFa.class, true);
                    Log.w("getTaocanDish", "Taocai:," + "ListPackageReplaceDish:" + tcdishzuofaObj.toString());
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
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新套餐数据失败");
                time.setText("更新套餐数据失败,请重新更新");
            } else {
                CommonTool.showtoast(context, "更新套餐数据成功");


                // Set when the fetch was started from the dish-type row. The dialog opens once,
                // after set-meal data succeeds, and the flag is cleared so later runs do not open
                // it.
                if (isClickDishType) {
                    isClickDishType = false;
                    new SetDishTypeShowDialog(SettingXunDian.this).showDialog();
                }

                try {
                    AndroidUtils.saveGlobalSetting(context, "tctime", updatetime.substring(5, 16));
                    time.setText("套餐更新时间:" + updatetime.substring(5, 16));
                } catch (Exception e) {
                    e.printStackTrace();
                    time.setText("时间格式错误");
                }
                //保存数据
                new SaveTaoCanData(time, isbase, iszt, istc, istj, ismlv).execute();

            }

        }
    }

    /**
     * 保存更新的套餐数据
     */
    class SaveTaoCanData extends AsyncTask<String, String, String> {
        boolean isbase = false;
        boolean iszt = false;
        boolean istc = false;
        boolean istj = false;
        boolean ismlv = false;
        TextView time;

        public SaveTaoCanData(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // SharedData.saveTaoCanBaseData persists the set-meal lists. Failures are only
                // printed, and onPostExecute still chains.
                SharedData.saveTaoCanBaseData();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "基础数据更新成功，保存中····");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            // Next stage by priority: specials, then margin. If neither flag is set, the chain
            // ends here.
            if (istj) {
                new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv).execute();
            } else if (ismlv) {
                new AsynMlv(mlvtime, isbase, iszt, istc, istj, ismlv).execute();
            }

        }
    }

    /**
     * 更新特价数据
     */
    class AsynTejia extends AsyncTask<String, String, Info> {
        boolean isbase = false;
        boolean iszt = false;
        boolean istc = false;
        boolean istj = false;
        boolean ismlv = false;
        String updatetime = "";
        TextView time;
        public String WEB_SERVICE_BASE = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2)) + ":" + getEditTextString(R.id.et_port) + "/webserver/WebService/BaseService.asmx";

        public AsynTejia(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }


        @Override
        protected Info doInBackground(String... arg0) {
            Info info = new Info();
            try {
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    // This stage uses the SOAP path. GetSystemConfigByName is called with the name
                    // "MD_ID", the same response is parsed as both CaiPu and MenDian, and
                    // BIZ_CAIPU_ID is taken from CP_ID instead of the fixed value.
                    Object objStore = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName", new String[]{
                            "name"
                    }, "MD_ID");
                    CaiPu cp = WebServiceTool.toObject(objStore, CaiPu.class);
                    MenDian md = WebServiceTool.toObject(objStore, MenDian.class);
                    Constants.MD_ID = md.MD_ID;
                    Constants.MD_NAME = md.MD_Name;
                    Constants.BIZ_CAIPU_ID = cp.CP_ID;
                }
                Object object = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetServerTimeForPad", new String[]{});
                updatetime = object.toString();
                // EveryNewDish is reset to an empty list and filled unless the response prints as
                // "anyType{}", the text of an empty ksoap2 object. The arguments are the recipe
                // id, an empty dish id and the status value shown.
                Object newDishResponse = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListEveryDayNewDish", new String[]{"cp_id", "dish_id", "status"}, Constants.BIZ_CAIPU_ID, "", 9);
                SharedData.EveryNewDish = new ArrayList<>();
                if (!newDishResponse.toString().equals("anyType{}"))
                    SharedData.EveryNewDish = WebServiceTool.toObjectList(newDishResponse, EveryDayNewDish.class);

                Object tejiaResponse = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetNowTeJiaCaiPinByMobile", new String[]{"cp_id"}, Constants.BIZ_CAIPU_ID);
                // The specials array is reset to empty and filled from the response text unless
                // the response is empty.
                SharedData.tjcarray = new JSONArray();
                if (!tejiaResponse.toString().equals("anyType{}"))
                    SharedData.tjcarray = new JSONArray(tejiaResponse.toString());
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新特价菜数据失败");
                time.setText("更新特价菜数据失败,请重新更新");
            } else {
                // The specials data is saved in onPostExecute, on the main thread, only after a
                // successful fetch.
                SharedData.saveTjBaseData();
                System.gc();
                CommonTool.showtoast(context, "更新特价菜数据成功");
                try {

                    AndroidUtils.saveGlobalSetting(context, "tjctime", updatetime.substring(5, 16));
                    time.setText("特价,推荐菜更新时间：" + updatetime.substring(5, 16));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears this task's istj before it passes the flags to the margin stage.
                istj = false;
                if (ismlv) {
                    new AsynMlv(mlvtime, isbase, iszt, istc, istj, ismlv).execute();
                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载特价菜数据中······");
            pDialog.show();
        }
    }

    /**
     * 停面菜
     */
    class AsynTmlcDish extends AsyncTask<String, String, Info> {
        /**
         * Downloads the dishes for one floor per task. The task handles listtmlc[tmlcnumber], and
         * on success starts another task for tmlcnumber - 1; with three floors it runs indices 2,
         * 1 and 0, then shows the success toast.
         */
        public String WEB_SERVICE_BASE = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2)) + ":" + getEditTextString(R.id.et_port) + "/webserver/WebService/BaseService.asmx";
        List<TingMianLouCen> listtmlc;
        int tmlcnumber;
        String[] tmdisharray;

        public AsynTmlcDish(List<TingMianLouCen> listtmlc, int i) {
            this.listtmlc = listtmlc;
            this.tmlcnumber = i;
        }


        @Override
        protected Info doInBackground(String... arg0) {
            Info info = new Info();
            try {
                // Assigns a new database helper to the activity's usedatabase field, which later
                // code, including onDestroy, then uses.
                usedatabase = new UseDatabase(context);
                String tmlcid = listtmlc.get(tmlcnumber).TMLC_ID;
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    Object objStore = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName", new String[]{
                            "name"
                    }, "MD_ID");
                    CaiPu cp = WebServiceTool.toObject(objStore, CaiPu.class);
                    MenDian md = WebServiceTool.toObject(objStore, MenDian.class);
                    Constants.MD_ID = md.MD_ID;
                    Constants.MD_NAME = md.MD_Name;
                    Constants.BIZ_CAIPU_ID = cp.CP_ID;

                }

                Object tmlcDishResponse = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListTingMianDishByTMLC_ID", new String[]{"cp_id", "tmlc_id"}, Constants.BIZ_CAIPU_ID, tmlcid);
                if (tmlcDishResponse.toString().equals("anyType{}")) {

                } else {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    SoapObject obj = (SoapObject) tmlcDishResponse;
                    int count = obj.getPropertyCount();
                    for (int i = 0; i < count; i++) {
                        // Each SOAP record's text is flattened into key=value pairs. For example,
                        // anyType{A=1; B=2; } becomes "A=1; B=2", which splits on ';' into "A=1"
                        // and " B=2", and each is trimmed and split on '='. A record that yields
                        // only one piece is skipped.
                        tmdisharray = obj.getProperty(i).toString().replace("anyType{", "").replace("; }", "").replace("\\S*", "").split(";");
                        if (tmdisharray.length > 1) {
                            for (String item : tmdisharray) {//遍历数组元素
                                String[] string = item.trim().split("=");
                                map.put(string[0], string[1]);

                            }
                            // Five columns from the record are inserted into TmlcDish, each read
                            // from the map by key.
                            ContentValues values = new ContentValues();
                            values.put("TMLCDish_ID", (String) map.get("TMLCDish_ID"));
                            values.put("Dish_ID", (String) map.get("Dish_ID"));
                            values.put("TMLC_ID", (String) map.get("TMLC_ID"));
                            values.put("TMLCDish_DishPrice", (String) map.get("TMLCDish_DishPrice"));
                            values.put("TMLCDish_VipPrice", (String) map.get("TMLCDish_VipPrice"));
                            usedatabase.insert("TmlcDish", values);

                        }
                    }
                }

                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "加载厅面楼层菜异常");
            } else {
                // The next index is one lower. Once it would drop below 0, every floor has been
                // handled and no further task is started.
                int i = tmlcnumber - 1;
                if (i < 0) {
                    CommonTool.showtoast(context, "加载成功");
                } else {
                    System.gc();
                    new AsynTmlcDish(listtmlc, i).execute();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载厅面楼层菜中······");
            pDialog.show();
        }
    }

    /**
     * 停面数据
     */
    class AsynTmlc extends AsyncTask<String, String, Info> {
        /**
         * Has no stage flags, because it belongs only to the floor-dish button and never joins the
         * main update chain.
         */
        public String WEB_SERVICE_BASE = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2)) + ":" + getEditTextString(R.id.et_port) + "/webserver/WebService/BaseService.asmx";
        String[] tmlc;

        @Override
        protected Info doInBackground(String... arg0) {
            Info info = new Info();
            try {
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    Object objStore = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName", new String[]{
                            "name"
                    }, "MD_ID");
                    CaiPu cp = WebServiceTool.toObject(objStore, CaiPu.class);
                    MenDian md = WebServiceTool.toObject(objStore, MenDian.class);
                    Constants.MD_ID = md.MD_ID;
                    Constants.MD_NAME = md.MD_Name;
                    Constants.BIZ_CAIPU_ID = cp.CP_ID;
                }
                // Requests floors with the recipe id, the status value shown and an empty website.
                // An empty SOAP result inserts nothing but still counts as success.
                Object tingMianResponse = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListTingMian", new String[]{"cp_id", "status", "website"}, Constants.BIZ_CAIPU_ID, 1, "");
                if (tingMianResponse.toString().equals("anyType{}")) {

                } else {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    SoapObject obj = (SoapObject) tingMianResponse;
                    int count = obj.getPropertyCount();
                    for (int i = 0; i < count; i++) {
                        // Uses the same key=value flattening as AsynTmlcDish, and stores TMLC_ID
                        // and TMLC_Name in Tmlc.
                        tmlc = obj.getProperty(i).toString().replace("anyType{", "").replace("; }", "").replace("\\S*", "").split(";");
                        if (tmlc.length > 1) {
                            //遍历数组元素
                            for (String item : tmlc) {
                                String[] string = item.trim().split("=");
                                map.put(string[0], string[1]);

                            }
                            ContentValues values = new ContentValues();
                            values.put("TMLC_ID", (String) map.get("TMLC_ID"));
                            values.put("TMLC_Name", (String) map.get("TMLC_Name"));
                            usedatabase.insert("Tmlc", values);

                        }
                    }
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
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载厅面楼层中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "加载厅面楼层数据异常");
            } else {
                usedatabase = new UseDatabase(context);
                // Floors are read back from the database rather than from the response. With none,
                // the task stops with a toast; otherwise TmlcDish is emptied and per-floor loading
                // starts from the last index.
                if (usedatabase.gettmlc().size() == 0) {
                    CommonTool.showtoast(context, "没有厅面楼层数据");
                } else {
                    CommonTool.showtoast(context, "加载厅面楼层数据成功");
                    int i = usedatabase.gettmlc().size() - 1;
                    usedatabase.delete("TmlcDish");

                    //加载每层楼的菜
                    new AsynTmlcDish(usedatabase.gettmlc(), i).execute();
                }
            }
        }
    }

    /**
     * 获取更新毛利率数据
     */
    class AsynMlv extends AsyncTask<String, String, String> {
        boolean isbase = false;
        boolean iszt = false;
        boolean istc = false;
        boolean istj = false;
        boolean ismlv = false;
        /**
         * Success is judged by whether mlv is non-null, not by an Info body. Exceptions are only
         * printed.
         */
        Object mlv;
        String updatetime;
        Object beginSaveTime;
        TextView time;
        public String WEB_SERVICE_BASE = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2)) + ":" + getEditTextString(R.id.et_port) + "/webserver/WebService/BaseService.asmx";

        public AsynMlv(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                mlv = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "listmlv", new String[]{});
                if (mlv != null) {

                    // The old margin rows are deleted, then all new rows are inserted inside one
                    // transaction, which is marked successful and ended before the database is
                    // closed.
                    usedatabase.delete("MlvTable");
                    //添加数据
                    usedatabase.opendb(context);
                    usedatabase.sqlitedatabase.beginTransaction();
                    List upLoadDishModels = WebServiceTool.toObjectList(mlv, Mlv.class);
                    for (int i = 0; i < upLoadDishModels.size(); i++) {
                        Mlv u = (Mlv) upLoadDishModels.get(i);
                        ContentValues values = new ContentValues();
                        values.put("Ml_ID", u.Ml_ID);
                        values.put("Ml_Name", u.Ml_Name);
                        values.put("Ml_Max", Double.valueOf(u.Ml_Max));
                        values.put("Ml_Min", Double.valueOf(u.Ml_Min));
                        usedatabase.insert("MlvTable", values);
                    }
                    usedatabase.sqlitedatabase.setTransactionSuccessful();
                    usedatabase.sqlitedatabase.endTransaction();
                    usedatabase.closedb(context);

                }
                // The stamp is fetched after the table is written, so it marks when the save
                // finished.
                beginSaveTime = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetServerTimeForPad", new String[]{});

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            // The success toast depends only on mlv. The time label and the stored mlvtime change
            // only when beginSaveTime is also non-null.
            if (mlv != null) {
                CommonTool.showtoast(context, "加载毛利率设定数据成功");
                if (beginSaveTime != null) {
                    updatetime = beginSaveTime.toString().substring(5, 16);
                    AndroidUtils.saveGlobalSetting(context, "mlvtime", updatetime);
                    time.setText("毛利率更新时间：" + updatetime);
                }
            } else {
                CommonTool.showtoast(context, "加载毛利率设定数据失败");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载毛利率数据中······");
            pDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the helper's database and dismisses any open dialog, so no window stays attached
        // to a destroyed activity.
        super.onDestroy();
        usedatabase.closedb(context);
        if (pDialog != null) {
            pDialog.dismiss();
        }
        if (ydSetDialog != null) {
            ydSetDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // tjctime, zttime, tctime and mlvtime are stored already cut and are shown as they
            // are, while lastsavetime1 is stored whole and cut here. One exception stops the
            // remaining labels from being updated.
            if (AndroidUtils.getGlobalSetting(context, "tjctime") != null) {
                tjctime.setText("特价菜更新时间：" + AndroidUtils.getGlobalSetting(context, "tjctime"));
            }
            if (AndroidUtils.getGlobalSetting(context, "zttime") != null) {
                zttime.setText("桌台更新时间：" + AndroidUtils.getGlobalSetting(context, "zttime"));
            }
            if (AndroidUtils.getGlobalSetting(context, "lastsavetime1") != null) {
                String ts = AndroidUtils.getGlobalSetting(context, "lastsavetime1").substring(5, 16);
                basetime.setText("基础数据更新时间：" + ts);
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
        // Clicks that come too soon after the previous one are ignored, so a double tap cannot
        // open two dialogs or start two downloads.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.linBlueToothPrinter:
                setup_printer_View();
                break;
            case R.id.ll_yd_set:
                ydSetDialog = new YdSetDialog(this);
                ydSetDialog.showDialog();
                break;
            case R.id.ll_dcgn_set:
                dianCaiGnDialog = new DianCaiGnDialog(this);
                dianCaiGnDialog.showDialog();
                break;
            case R.id.ll_dishtype_set://菜品分类设置
                RefershWifi();
                // Uses the same stages as the update button: base, tables and set meals. It saves
                // the address first, but skips the store-picker check and the config requests.
                isbase = true;
                istc = true;
                iszt = true;
                istj = false;
                ismlv = false;
                //服务器ip port
                AndroidUtils.saveGlobalSetting(context, "server.address", isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2));
                AndroidUtils.saveGlobalSetting(context, "server.port", getEditTextString(R.id.et_port));

                updataBaseDate();
                // Set after updataBaseDate returns. The tasks' onPostExecute methods run later on
                // the main thread, so AsynTaoCan still sees the flag.
                isClickDishType = true;
                break;
            case R.id.ll_guanyuwomen:
                Intent intentGyw = new Intent(this, AboutOurActivity.class);
                startActivity(intentGyw);
                break;
        }
    }

    /**
     * Makes AsynTaoCan open the dish-type dialog once after a download started from the dish-type
     * row.
     */
    private boolean isClickDishType = false;

    private void initYdSet() {
        //没有预定设置数据时弹出设置框
        if (new Select().from(YdSetModel.class).orderBy(YdSetModel_Table.uid, true).query().getCount() <= 0) {//初始化
            ydSetDialog = new YdSetDialog(this);
            ydSetDialog.showDialog();
        }
    }

    private void setup_printer_View() {
        // This activity is passed to the dialog both as the context and as the
        // OtherEvent_Listeners listener.
        new Dialog_Select_Printer(this, this).showDialog();
    }

    @Override
    public void OtherEventNotification() {
        // Rebuilds the printer label from the currently stored printer.
        showPrinter();
    }

    private void showPrinter() {
        try {
            String test2 = "已设置:";
            // Builds a label from the stored printer type. Bluetooth and USB show the printer
            // name, network shows the address, and for example a network printer shows "已设置:(网络)"
            // followed by its address. An unmatched type shows "()" with empty info, and no
            // printer shows "去设置".
            Printer print = Printer.getPrint(this);
            if (print != null) {

                String strPrinterType = "";
                String strPrinterTypeInfo = "";
                if (print.getPrintType() == Printer.Type.Blue.ordinal()) {
                    strPrinterType = "蓝牙";
                    strPrinterTypeInfo = print.getName();
                } else if (print.getPrintType() == Printer.Type.Net.ordinal()) {
                    strPrinterType = "网络";
                    strPrinterTypeInfo = print.getAddress();
                } else if (print.getPrintType() == Printer.Type.USB.ordinal()) {
                    strPrinterType = "usb";
                    strPrinterTypeInfo = print.getName();
                }

                test2 = test2 + "(" + strPrinterType + ")" + strPrinterTypeInfo;
                txtBTPrinterName.setText(test2);

            } else {
                test2 = "去设置";
                txtBTPrinterName.setText(test2);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
