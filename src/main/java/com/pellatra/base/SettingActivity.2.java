package com.pellatra.base;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Callback.CallbackAdapter;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.customview.IPEditTextView;
import com.pellatra.dialog.LoadView;
import com.pellatra.dialog.LoginDialog;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.OtherEvent_Listeners;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.Printer;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.order.BlueToothSettings;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyObserver;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import com.pellatra.utils.WifiGateway;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Settings screen. Options are loaded from global settings into fields, and the switches and
 * spinners update only those fields. Most options reach storage only through the save button
 * handler. Card mode, open-table style, TMLC pricing, the radio groups, net order, the Bluetooth
 * device and the Wi-Fi list are saved as soon as they change.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener , OtherEvent_Listeners {

    private boolean isEnableScan;
    private boolean isSendBack;
    private boolean isJiaJianOrderModel;
    private boolean isSendJZ;
    private boolean isSendJieSuan;
    private boolean isOpenTzs ;
    private boolean isCkDish;
    private boolean isZiZhu,isSRemarks,isYdDish,isKaiTai,isaddDish,isSeeBill,isInputZero,isOpenZhengZhuoTuiCai;
    private boolean isUseSuoTai;
    private boolean isPreCoupon;
    private boolean preCouponIsShowSongDan;
    private boolean isEnablePreCheckCoupon;
    private boolean isBindZTF;
    private boolean isOpenXdqZengSong;
    /**
     * 巡店模式与4g模式不能同时开启
     */
    private boolean isOpenXunDian;
    private boolean isOpenNetOrder;
    private boolean isUseOrderDesc;
    private boolean isQrcodePayVoice;
    private boolean isNewDianCaiModel;
    private boolean isQuickSanHuaDanHao;
    private boolean isSelectWaiter;
    private boolean isChangePriceIsShowEdit;
    private boolean isMustZuofacannoselectzuofabyother;
    private boolean isOpenTcItemOnlyOneSelect;
    private boolean isGetYuDianCai;
    private boolean isShowChengBenMaoLiLv;
    private boolean isShowKaiTaiDuration;
    private boolean isShowChangePriceBtn;
    private boolean isCanInputCoustomAddress;
    private boolean isOpenNfcCanScan;

    private Switch scQuickScanHuaDanHao;
    private Switch scQrcodePayVoice;
    private Switch scUseOrderDesc;
    private Switch scIsOpenNetOrder;
    private Switch scIsOpenXunDian;
    private Switch scIsOpenXdqZengSong;
    private Switch scIsBindZTF;
    private Switch scIsOpenTzs;
    private Switch scIsSelectWaiter;
    private Switch scUseSuoTai;
    Switch scAllowInputZero;
    Switch scAllowSeeBill;
    private EditText ettzNum;
    Switch scLine;
    private Switch scChangePriceIsShowEdit;
    private Switch scGetYuDianCai;
    private Switch scMustZuofacannoselectzuofabyother;
    Switch scSRemarks;
    Switch scZiZhu;

    private String lsShowDishDataBaseGroupForDinner;
    private String IsPushToAppWhenReceivedNoConfirmedOrder;
    private String IsConfirmNoCashedWXOrder;
    private String IsSeparateRecordMemberSettlement;
    private String IsReadCardByPhoneLastFourNumber;
    private String CustomerPhoneDesensitization;
    private String IsAllowZeroForKaiTaiRenShu;
    private String CZMIdentity;
    private String IfSendSMSWhenUseCardConsume;
    private String IsUsePhotoCountSticks;
    private String IsCardNoAutoGenerate;
    private String IfOpenVoiceOrder;
    private String IfCRMRechargeAndConsumeCardNoEncrypt;
    private String DeskAmountShowModeForDinnerType;
    private String IsShowPreordainKaiTaiAlone;

    Switch scZhengZhuoTuiCai;
    private Switch scShowChengBenMaoLiLv;
    private Switch scShowKaiTaiDuration;
    Switch scLscChangePriceBtn;
    private Switch scCoustomInputIpAddress;
    private Switch scEnablePreCheckCoupon;

    private boolean isOpenFapiaoCode;
    private Switch scOpenPrintFapiaoCode;
    private Switch scIsOpenWeiXinStart;

    private Switch scOpenVoideOrder;
    private Switch scTcItemOnlyOneSelect;

    private boolean isLine;
    private boolean istj;
    private boolean ismlv;
    private boolean istc;
    private boolean iszt;
    private boolean isbase;
    Switch scYdDish;
    Switch scKaiTai;
    private Switch scPreCoupon;
    private Switch scPreCouponShowIsSongDan;
    private Switch scNewDianCaiModel;
    Switch scSendBack;
    private Switch scJiaJianOrderModel;
    Switch scSendJZ;
    Switch scSendJieSuan;
    Switch scEnableScan;
    private LinearLayout llip;
    /**
     * 自定义ip和端口
     */
    private LinearLayout llCustomIp;
    private IPEditTextView ipEditTextView;
    private EditText edIptext;
    private Button btn_save,btn_bluetooth;
    private TextView basetime, mlvtime;
    private RadioButton rb1,rb2,rb3;
    private String[] data;

    private ListView lv;
    private List<ScanResult> list;
    private RadioGroup radiogroup;
    ImageView iv_back;

    /**
     * 蓝牙打印
     */
    private LinearLayout linBlueToothPrinter;

    private LinearLayout ll_jz;
    private LinearLayout llYdSet;
    private LinearLayout llDcgnSet;
    private LinearLayout ll_dishtype_set;
    private LinearLayout ll_tmlc_set;
    private LinearLayout ll_guanyuwomen;
    private LinearLayout ll_tz;
    private LoginDialog loginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebServiceTool.init();
        sdlg = new SimpleDialog(context);
        usedatabase = new UseDatabase(context);
        setContentView(R.layout.setting);
        list = new ArrayList<>();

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
        if (TextUtils.isEmpty(AndroidUtils.getGlobalSetting(context, "server.address"))) {
            String ip = WifiGateway.getWifiIP(this);
            String[] ipSplit = ip.split("\\.");
            stringIp = ipSplit[0] + "." + ipSplit[1] + "." + ipSplit[2] + ".";

        } else {
            stringIp = AndroidUtils.getGlobalSetting(context, "server.address");
        }

        // The free-text field receives the stored value before validation, so a host name or
        // partial address still shows there. Only the IP widget below gets the validated value.
        edIptext.setText(stringIp);
        // The pattern accepts only a full dotted quad with each octet 0–255. A derived prefix such
        // as "192.168.1." never matches, so it is derived again below.
        String regex = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

        // Any stored address that is not a full IPv4 address is replaced by the Wi-Fi prefix for
        // the IP widget.
        if(!Pattern.matches(regex ,stringIp)){
            String ip = WifiGateway.getWifiIP(this);
            String[] ipSplit = ip.split("\\.");
            stringIp = ipSplit[0] + "." + ipSplit[1] + "." + ipSplit[2] + ".";

        }
        ipEditTextView.setText(stringIp);
        ipEditTextView.setLastSelection();
        // The member-count setting defaults to 1 when no value is stored.
        ettzNum.setText(Tools.getPreferencesValue("pellatra", "hytz", 1) + "");
        // These string options default to "0", except CZMIdentity, which defaults to "". The save
        // button handler writes them back under the same keys.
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

        // Booleans are stored as text and read with parseBoolean, so anything other than "true"
        // (case-insensitive) reads as false. The defaults are true for isEnableScans, isCkDish,
        // isSRemarks, isLine, isSeeBill and isOpenWeiXinStart, and false for the rest. Some keys
        // differ from their field names, such as "isEnableScans" for isEnableScan and
        // "isOnlyKaiTai" for isKaiTai.
        isEnableScan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isEnableScans", true));
        isCkDish = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isCkDish", true));
        isSendBack = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSendBack", false));
        isJiaJianOrderModel = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isJiaJianOrderModel", false));
        isSendJZ = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSendJZ", false));
        isSendJieSuan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSendJieSuan", false));
        isZiZhu=Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isZiZhu", false));
        isSRemarks=Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isSRemarks", true));
        isYdDish =Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this,"isYdDish",false));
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
        isOpenWeiXinStart = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isOpenWeiXinStart",true));
        isShowChangePriceBtn = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isShowChangePriceBtn",false));
        isCanInputCoustomAddress = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isCanInputCoustomAddress",false));



        // This listener is replaced at once by the anonymous one below, since a View keeps only
        // one click listener. The activity's own onClick never receives clicks from this toggle.
        toggleNfcModelCanScan.setOnClickListener(this);
        isOpenNfcCanScan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "openNfcModelScan",false));
        toggleNfcModelCanScan.setChecked(isOpenNfcCanScan);
        // The toggle only updates the field. It is written as "openNfcModelScan" by the save
        // button handler.
        toggleNfcModelCanScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    isOpenNfcCanScan = toggleNfcModelCanScan.isChecked();

            }
        });

        // The saved states are applied before any change listener is attached. Loading therefore
        // fires none of them, which matters most for the net-order switch, since its listener
        // saves at once and calls the server.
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

        // Pre-coupon checking is allowed only when KaiTai_Style is "first". Otherwise the switch
        // unchecks itself, which re-enters this listener with b false and clears isPreCoupon.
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
        scIsOpenXunDian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Inspection mode and 4G mode (BaseApplication.isNet) must not be on together.
                // Unchecking here re-enters this listener with b false, which sets isOpenXunDian
                // to false.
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
        // Unlike most switches here, this one takes effect at once. It updates
        // BaseApplication.isNet and saves "isOpenNetOrder" immediately, without waiting for the
        // save button. Turning it on is refused while inspection mode (isOpenXunDian) is on. That
        // mirrors the check on the inspection switch, so the two modes are never on together.
        scIsOpenNetOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && isOpenXunDian){
                    ToastUtils.show("巡店模式暂不支持4g模式，请先关闭巡店模式再开启4g模式");
                    scIsOpenNetOrder.setChecked(false);
                }else{
                    isOpenNetOrder = isChecked;
                    // BaseApplication.isNet is also read by the inspection switch to block that
                    // mode while 4G is on.
                    BaseApplication.isNet = isOpenNetOrder;
                    AndroidUtils.saveGlobalSetting(context, "isOpenNetOrder", isOpenNetOrder);

                    String storeId = (String) SharedPreferencesUtil.getData("storeid", "");
                    String groupId = (String) SharedPreferencesUtil.getData("groupid", "");
                    // The device check runs only when turning the mode on and only when both store
                    // id and group id are stored. Turning it off, or having either id empty, just
                    // saves the flag.
                    if (!TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(groupId) && isOpenNetOrder){
                        String model = Build.MODEL;
                        String deviceId = Tools.getIMEIDeviceId(SettingActivity.this);

                        new HttpUtils(BaseApplication.commonCookie,true).checkDevice(groupId,storeId,model,deviceId).subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                            @Override
                            public void result(String result, int type) {
                                // The server reply is parsed with Boolean.parseBoolean, so any
                                // text other than "true" counts as not purchased. On success,
                                // storeid must be a decimal integer for parseInt, and the SignalR
                                // connection is restarted with that store.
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

                            // A failed request only shows a toast. The switch, the global flag and
                            // the saved setting all stay on.
                            @Override
                            public void error(Throwable throwable) {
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
        // The custom-address switch swaps between the free-text field and the IP widget. The
        // address is saved from whichever one is active.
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
        // The same visibility rule is applied once for the loaded state, because the listener
        // above does not fire on load.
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


        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.number_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        // Position 0 means true. Any other position means false.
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
        // The listener is attached first, so this programmatic selection may also reach
        // onItemSelected. It assigns the same value.
        if (isEnableScan) {
            spinner.setSelection(0, true);
        } else {
            spinner.setSelection(1, true);
        }

        ArrayAdapter<CharSequence> adapterCk = ArrayAdapter.createFromResource(this,
                R.array.ck_dish_array, android.R.layout.simple_spinner_item);
        adapterCk.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        spinnerCk.setAdapter(adapterCk);
        // Position 0 means true and any other position false. The value is saved as "isCkDish" by
        // the save button handler.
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
        linBlueToothPrinter.setOnClickListener(this);

        ll_tz = (LinearLayout) findViewById(R.id.ll_hytz);
        ll_tz.setOnClickListener(this);
        txtBTPrinterName = (TextView) findViewById(R.id.txtBTPrinterName);
        Printer.getPrint(this);
        showPrinter();

        // With TMLC pricing on ("yes"), the button that reloads TMLC dishes is hidden.
        if (SharedData.IfOpenTmprice.equals("yes")) {
            uptmlcdish.setVisibility(View.GONE);
        }

        // The stored list starts with the "<>" separator, so splitting yields an empty first
        // element, which is excluded from the count. For example, "<>A<>B" splits to ["", "A",
        // "B"] and shows "2个".
        if (SharedData.wifilist != null) {
            int count = SharedData.wifilist.length;
            wifitext.setText((count - 1) + "个");
        }

        // An empty BluetoothDeviceName means no printer is bound, and the button keeps its default
        // text.
        if (!BlueToothSettings.BluetoothDeviceName.equals("")) {
            btn_bluetooth.setText("已绑定" + BlueToothSettings.BluetoothDeviceName + "");
        }


        //判断卡模式
        String cardset = AndroidUtils.getGlobalSetting(this, "cardset", "0");
        // Stored values "0", "1" and "2" select rb1, rb2 and rb3. Any other value leaves the group
        // unchecked. This runs before the listener is attached, so loading triggers neither the
        // save nor the NFC checks.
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
                if (rb1.getId() == arg1) {
                    AndroidUtils.saveGlobalSetting(context, "cardset", "0");
                } if (rb2.getId() == arg1) {
                    // On devices other than SunMi P, mode "1" needs an NFC adapter that is present
                    // and enabled. Otherwise it falls back to rb1, and check() re-enters this
                    // listener, which saves "0".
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
                // With no paired devices nothing is shown. Any exception while listing them is
                // reported as a toast.
                try {
                    final Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
                    if (pairedDevices.size() > 0) {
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
                                // The chosen index is mapped back by walking the same Set instance
                                // again. This relies on the set iterating in the same order as
                                // when the item names were built.
                                int i = 0;
                                for (BluetoothDevice device : pairedDevices) {
                                    if (i != which) {
                                        i = i + 1;
                                    } else {

                                        BlueToothSettings.BluetoothDeviceName = device.getName();
                                        BlueToothSettings.BluetoothDeviceAddress = device.getAddress();
                                        if ("".equals(BlueToothSettings.BluetoothDeviceName)) {
                                            btn_bluetooth.setText("绑定蓝牙打印机");
                                        } else {
                                            btn_bluetooth.setText("已绑定" + BlueToothSettings.BluetoothDeviceName + "");
                                        }
                                        // The chosen device is written at once, with a synchronous
                                        // commit, to the "ConfigFile" preferences, independent of
                                        // the save button.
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
                    e.printStackTrace();
                    CommonTool.showtoast(context, "蓝牙模块异常" + e.toString());
                }
            }
        });


        // This saves the address and port from whichever input is active and turns ifopenTmprice
        // to "yes". It then marks base, tc and zt data for refresh and the tj and mlv data not.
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
                // In 4G mode the refresh waits for a SignalR reconnect. Only when both store id
                // and group id are empty is the login dialog shown first. It is created once and
                // reused on later clicks.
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
                                    // The update runs a fixed 1000 ms after reconnect is started.
                                    // Reconnect completion itself is not awaited.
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
                    // Outside 4G mode the base data update runs immediately.
                    SettingActivity.this.updataBaseDate();
                }


            }
        });

        // The Tmlc and TmLcDish tables are cleared before the asynchronous reload repopulates
        // them.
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
                // The choice list is built from the current scan results, then previously chosen
                // SSIDs not present in that scan are appended, so earlier choices stay selectable.
                // With no scan results, the list from the previous click is reused.
                if(list!=null && list.size()>0){
                    test = new ArrayList<>();
                    for (ScanResult scanResult : list) {
                        test.add(scanResult.SSID);
                    }

                    if (SharedData.oldwifilist != null) {
                        for (int i = 0; i < SharedData.oldwifilist.length; i++) {
                            // The empty entries produced by the leading "<>" separator are
                            // skipped, so they never become list items.
                            if (!SharedData.oldwifilist[i].equals("")) {
                                if (!GetWifiList(test, SharedData.oldwifilist[i])) {
                                    test.add(SharedData.oldwifilist[i]);
                                }
                            }
                        }
                    }
                }
                // Entries that appear in the saved list start out checked.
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
                // The per-item click callback does nothing. The checked positions are read from lv
                // only when OK is pressed.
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
                            MultiChoiceID.clear();
                            for (int i = 0; i < test.size(); i++) {
                                // Checked positions are looked up by index in the dialog's
                                // ListView. That matches test because the dialog items were built
                                // from test in the same order.
                                if (lv.getCheckedItemPositions().get(i)) {
                                    MultiChoiceID.add("" + lv.getAdapter().getItem(i));
                                }
                            }
                            for (String id : MultiChoiceID) {
                                // Each entry is prefixed with "<>", so ["A", "B"] becomes
                                // "<>A<>B". Every consumer that splits on "<>" therefore sees an
                                // empty first element.
                                ids = ids + "<>" + id;
                            }
                            AndroidUtils.saveGlobalSetting(context, "oldwifilist", ids);
                            MultiChoiceName = new ArrayList<String>();
                            for (int i = 0; i < MultiChoiceID.size(); i++) {
                                // Only the part before the first comma is kept as the name. An
                                // entry without a comma is kept whole.
                                String[] name = MultiChoiceID.get(i).split(",");
                                String n = name[0];
                                MultiChoiceName.add(n);
                            }
                            for (String st : MultiChoiceName) {
                                str = str + "<>" + st;
                            }
                            int number = MultiChoiceName.size();
                            wifitext.setText(number + "个");
                            AndroidUtils.saveGlobalSetting(context, "wifilist", str);
                            // Both shared lists are re-read from storage, so memory matches what
                            // was just saved, leading empty element included.
                            SharedData.wifilist = AndroidUtils.getGlobalSetting(context, "wifilist").split("<>");
                            SharedData.oldwifilist = AndroidUtils.getGlobalSetting(context, "oldwifilist").split("<>");
                        } catch (Exception e) {
                            MyLogger.showLogWithLineNum(5, "wifi错误异常" + e.toString());
                        }
                    }
                }).setNegativeButton("取消", null).create();
                lv = wifi.getListView();
                wifi.show();
            }
        });

        // The print count shows "1" unless a stored printnumber replaces it further down.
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

        // When localprint is "1", the Bluetooth printer and ll_jz rows are shown. The radio
        // listener below only toggles their visibility, and the choice is saved by the save button
        // handler.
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
        // An unset autokyd is stored as "no" at once, so later reads find a value.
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

        // Only the "yes" state is reflected in the radio group and the TMLC button. For "no", the
        // group's checked state is not changed here.
        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifopenTmprice"))) {
            if (SharedData.IfOpenTmprice.equals("yes")) {
                getRadioButton(R.id.main_tab_yes).setChecked(true);
                uptmlcdish.setVisibility(View.GONE);
            }
        }


        // Only "first" is reflected in the open-table radio group. Any other stored value leaves
        // it unchanged.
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

        // An unset printzd is stored as "yes" right away.
        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "printzd"))) {
            if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no")) {
                getRadioButton(R.id.main_tab_printn).setChecked(true);
            }
        } else {
            AndroidUtils.saveGlobalSetting(context, "printzd", "yes");
        }

        // Any mdorder value other than "yes" is normalised to "no" and saved.
        if (AndroidUtils.getGlobalSetting(context, "mdorder").equals("yes")) {
            getRadioButton(R.id.main_md_yes).setChecked(true);
        } else {
            AndroidUtils.saveGlobalSetting(context, "mdorder", "no");
        }

        // Any bluetooth value other than "yes" is normalised to "no" and saved.
        if (AndroidUtils.getGlobalSetting(context, "bluetooth", "").equals("yes")) {
            getRadioButton(R.id.main_bluetooth_yes).setChecked(true);
        } else {
            AndroidUtils.saveGlobalSetting(context, "bluetooth", "no");
        }

        // The stored address goes to whichever input the custom-address switch selects.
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

        // This handler for the R.id.btn_save view saves address, port and print count and fills
        // defaults for unset keys. It does not write the option fields.
        onViewClicked(R.id.btn_save, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "server.address", isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2));
                String str_port = getEditTextString(R.id.et_port);
                // An empty port is saved as "8090".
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

                    // When unset, Input_Style defaults to "zidingyi" in this handler.
                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Input_Style"))) {
                        AndroidUtils.saveGlobalSetting(context, "Input_Style", "zidingyi");
                    }

                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifguqing"))) {
                        AndroidUtils.saveGlobalSetting(context, "ifguqing", "yes");
                    }

                    SharedData.printnumber = AndroidUtils.getGlobalSetting(context, "printnumber");
                    // Splitting the stored Wi-Fi list happens inside the try. Any exception here
                    // shows the "没有配置wifi" toast, and the Wi-Fi refresh and finish still run.
                    SharedData.wifilist = AndroidUtils.getGlobalSetting(context, "wifilist").split("<>");
                } catch (Exception e) {
                    CommonTool.showtoast(context, "没有配置wifi");
                }
                RefershWifi();
                showToast("保存成功");
                finish();
            }
        });


        // Choosing "last" open-table mode forces pre-coupon and pre-check-coupon off and saves
        // both at once. Pre-coupon is only allowed in "first" mode, as the pre-coupon switch
        // enforces.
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

        onViewClicked(R.id.main_tab_Number, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "KaiTai_Style", "first");
            }
        });

        // The choice is saved and mirrored into SharedData at once, and the TMLC button is hidden.
        onViewClicked(R.id.main_tab_yes, new CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "ifopenTmprice", "yes");
                SharedData.IfOpenTmprice = AndroidUtils.getGlobalSetting(context, "ifopenTmprice");
                uptmlcdish.setVisibility(View.GONE);
            }
        });


        // The choice is saved and mirrored into SharedData at once, and the TMLC button stays
        // hidden here too.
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

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // This save button writes the address, port, print count and member count. It then fills
        // defaults for unset keys and writes every option held in fields, and finally closes the
        // screen.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address= isCanInputCoustomAddress?getEditTextString(R.id.et_ip):getIPEditTextString(R.id.et_ip_2);
                AndroidUtils.saveGlobalSetting(context, "server.address",address );
                String str_port = getEditTextString(R.id.et_port);
                // An empty port is saved as "8090".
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

                    // When unset, Input_Style defaults to "xitong" in this handler.
                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Input_Style"))) {
                        AndroidUtils.saveGlobalSetting(context, "Input_Style", "xitong");
                    }

                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifguqing"))) {
                        AndroidUtils.saveGlobalSetting(context, "ifguqing", "yes");
                    }

                    SharedData.printnumber = AndroidUtils.getGlobalSetting(context, "printnumber");

                    // An empty member-count field saves 1. Text that Integer.valueOf rejects, such
                    // as "abc", throws into the catch below, which also skips saving localprint.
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

                // The spinner choice is overridden here, so isEnableScans is always stored as
                // true.
                isEnableScan=true;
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
                AndroidUtils.saveGlobalSetting(context, "isOpenFapiaoCode",isOpenFapiaoCode);
                AndroidUtils.saveGlobalSetting(context, "isQrcodePayVoice",isQrcodePayVoice);
                AndroidUtils.saveGlobalSetting(context, "isShowChengBenMaoLiLv",isShowChengBenMaoLiLv);
                AndroidUtils.saveGlobalSetting(context, "isShowKaiTaiDuration",isShowKaiTaiDuration);
                // This and the other string settings loaded in onCreate are written back under the
                // same keys. A key missing at load time is stored with its default at this point.
                AndroidUtils.saveGlobalSetting(context, "IfOpenVoiceOrder",IfOpenVoiceOrder);
                //vipCRM 读卡是否加密
                AndroidUtils.saveGlobalSetting(context, "IfCRMRechargeAndConsumeCardNoEncrypt",IfCRMRechargeAndConsumeCardNoEncrypt);
                AndroidUtils.saveGlobalSetting(context, "DeskAmountShowModeForDinnerType",DeskAmountShowModeForDinnerType);
                AndroidUtils.saveGlobalSetting(context, "isOpenWeiXinStart",isOpenWeiXinStart);
                // The net-order flag was already saved by its switch. Here it is written again
                // with the current field value.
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
        // This runs last, after all views and listeners above are set up.
        initYdSet();
    }
}
