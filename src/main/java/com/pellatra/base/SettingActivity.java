package com.pellatra.base;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.Button;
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
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.customview.IPEditTextView;
import com.pellatra.dialog.DianCaiGnDialog;
import com.pellatra.dialog.LoginDialog;
import com.pellatra.dialog.YdSetDialog;
import com.pellatra.interfaces.OtherEvent_Listeners;
import com.pellatra.lib.WifiAdmin;
import com.pellatra.sqlite.UseDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen. Holds the screen's views, dialogs, switches and stored
 * option flags.
 */
public class SettingActivity extends BaseActivity implements
		View.OnClickListener,OtherEvent_Listeners {

	ImageView iv_back;
	private Button btn_bluetooth,uptmlcdish;
	private TextView wifitext,updatetext,basetime,mlvtime,tjctime,tvDeviceIMEI,txtBTPrinterName;
    private TextView wifiinfo,tctime,zttime;
	private EditText ettzNum,edIptext;
    private RadioGroup radiogroup;
    private RadioButton rb1,rb2,rb3;
	private List<ScanResult> list;
	private ListView lv;
	/**
	 * Runs when the activity object is built, before onCreate. Android returns null here on a
	 * device without Bluetooth, so every use of this field needs a null check.
	 */
	private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	private BluetoothDevice modifiedDevice;
	private WifiAdmin wa;
	private Button wifi,btn_save,updata;
	private Spinner spinner,spinnerCk;
	private LoginDialog loginDialog;
	/**
	 * Java starts all of these at false, so an option reads as off until its stored value is
	 * loaded.
	 */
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
	 * Starts true. Every other option flag in this class starts false, so this one reads as on
	 * until a stored value replaces it.
	 */
	private boolean isOpenWeiXinStart = true;

    private SimpleDialog sdlg;
	
	/**
	 * Holds only the first three octets and no trailing dot. A dot and a fourth octet must be
	 * added to make a full IPv4 address.
	 */
	private String stringIp = "192.168.0";
	
	private LinearLayout ll_guanyuwomen, check_up,ll_jz, ll_tz,linBlueToothPrinter;
	private LinearLayout llip,ll_dishtype_set,ll_tmlc_set, llDcgnSet, llYdSet;
    private IPEditTextView ipEditTextView;
	private LinearLayout llCustomIp;
    private boolean isJiaJianOrderModel,isPreCoupon,preCouponIsShowSongDan,
    isUseOrderDesc,isCanInputCoustomAddress,isNewDianCaiModel,isOpenTzs;
    private UseDatabase usedatabase;
    private boolean isClickDishType= false, isClickTmlc = false;
    /**
     * These start null, not empty, until loaded. Compare them with the constant on the left to
     * avoid a NullPointerException.
     */
    private String CustomerPhoneDesensitization,CZMIdentity,DeskAmountShowModeForDinnerType,IfCRMRechargeAndConsumeCardNoEncrypt,
            IfOpenVoiceOrder,IfSendSMSWhenUseCardConsume,IsCardNoAutoGenerate,IsConfirmNoCashedWXOrder ,
                IsPushToAppWhenReceivedNoConfirmedOrder,IsReadCardByPhoneLastFourNumber ,
                IsSeparateRecordMemberSettlement,
			IsUsePhotoCountSticks,lsShowDishDataBaseGroupForDinner;
	private String[] data;// 数据源
    private YdSetDialog ydSetDialog;
    private DianCaiGnDialog dianCaiGnDialog;
    private ToggleButton toggleNfcModelCanScan;
    private String IsShowPreordainKaiTaiAlone,IsAllowZeroForKaiTaiRenShu;
    private Dialog pDialog;
    /**
     * These lists start empty, never null, so items can be added before any load.
     */
    private ArrayList<String> test = new ArrayList<>();
    private ArrayList<String> MultiChoiceID = new ArrayList<>();
    private ArrayList<String> MultiChoiceName = new ArrayList<>();

}
