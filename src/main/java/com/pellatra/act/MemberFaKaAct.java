/*
 * Runs the screen that issues a new member card and then handles its first recharge. On start it
 * asks the server for pay types, card levels and the gift-entry config, and every answer comes
 * back through backResult, which routes it by request flag. Gift money and points are fetched
 * again whenever the level, the recharge amount (after a 500 ms pause) or the gift field changes.
 * A submit click first fetches the current shift, then posts the card. The card response either
 * ends the flow or starts a mobile payment, and the payment result arrives as a BackEvent that
 * triggers the recharge request, whose response is printed as a receipt.
 */
package com.pellatra.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.adapters.LevelAdapter;
import com.pellatra.adapters.PayTypeAdapter;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.base.ScanPayActivity;
import com.pellatra.dialog.OpenCardDialog;
import com.pellatra.dialog.PayDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.CardLevel;
import com.pellatra.events.BackEvent;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.jiesuan.JieSuanOptionDlg;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.RSAEncrypt;
import com.pellatra.lib.Tools;
import com.pellatra.model.CardNoModel;
import com.pellatra.model.PayParamsModel;
import com.pellatra.model.PayTypeModel;
import com.pellatra.model.PresentMoneyModel;
import com.pellatra.model.Result;
import com.pellatra.model.SystemNameModel;
import com.pellatra.model.UpCardIsExistModel;
import com.pellatra.model.UpCardResultModel;
import com.pellatra.model.UpdateMemberCardModel;
import com.pellatra.print.DanJu.CardFakaDanJu;
import com.pellatra.print.PrinterFactory;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.signalr.SignalR_Service;
import com.pellatra.utils.ClickProxy;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡发放界面
 */
public class MemberFaKaAct extends BaseAct implements RequestFlagListener, View.OnClickListener {
    /**
     * Prefixed to every raw server result logged in backResult.
     */
    private static final String TAG = MemberFaKaAct.class.getSimpleName();
    @BindView(R.id.spLevel)
    Spinner spLevel;
    @BindView(R.id.tv_cardprice)
    TextView tv_cardprice;  //售价
    @BindView(R.id.etMoney)
    EditText etMoney;     //充值金额
    @BindView(R.id.spPayType)
    Spinner spPayType;
    @BindView(R.id.tvMoneyZs)
    TextView tvMoneyZs;        //赠送金额
    @BindView(R.id.etMoneyZs)
    EditText etMoneyZs;        //赠送金额
    @BindView(R.id.etPassWord)
    EditText etPassWord;  //密码
    @BindView(R.id.etJiFenZs)
    TextView etJiFenZs;      //赠送积分
    @BindView(R.id.etCardNo)
    EditText etCardNo;        //卡号
    @BindView(R.id.etName)
    EditText etName;          //姓名
    @BindView(R.id.etPhone)
    EditText etPhone;         //手机号
    @BindView(R.id.btSub)
    Button btSub;              //提交发卡
    @BindView(R.id.btnRandomCardNo)
    Button btnRandomCardNo;// 系统随机生成的卡号
    @BindView(R.id.sclContent)
    ScrollView sclContent;

    @BindView(R.id.rlayout)
    RelativeLayout rlayout;
    @BindView(R.id.txtSttingTitle)
    TextView txtSttingTitle;
    private PayTypeAdapter payTypeAdapter;
    private LevelAdapter levelAdapter;
    /**
     * Starts true until the config answer arrives; while true the gift money is read from and
     * written to tvMoneyZs, otherwise etMoneyZs is used.
     */
    private boolean isInputManua = true;
    /**
     * Set when a submit finds the gift fields empty, so that addPresentMoney submits again once
     * the gift answer arrives.
     */
    private boolean isGetZs = false;
    private OpenCardDialog openCardDialog;
    //提交发卡交易时参数
    private CardNoModel cardNoModel;
    /**
     * Built by requestUpCard and reused by requsetCardRecharge, so a recharge depends on an
     * earlier card submission in this screen.
     */
    private UpdateMemberCardModel upCardModel;
    //提交充值交易时参数
    private UpCardResultModel upCardResultModel;
    private PayDialog payDialog;
    /**
     * Captured at submission and read again later by chongZhi and payPhone, so both rely on
     * requestUpCard having run first.
     */
    private PayTypeModel payTypeModel;
    /**
     * Read once in initView from the stored preference; it picks which store ID is sent to the
     * scan payment screen.
     */
    private boolean isZbCZ;
    private SignalR_Service signalR_service;
    /**
     * Filled by the submit click's shift request; requestUpCard stops while it is empty.
     */
    private String  nowBanCi = "";//获取最新班次编号
    private TipsDialog tipsDialog;
    private UpCardIsExistModel upCardIsExistModel;
    /**
     * Cleared when the recharge amount changes while a fetch is pending, and set again when a gift
     * answer arrives; the submit button only submits while it is true.
     */
    private boolean isGetZSSuccuess = true; //是否获取到赠送金额成功
    @Override
    public int setLayout() {
        return R.layout.act_faka;
    }

    @Override
    public void initView() {

        // Attaches the gift listeners before initData sets the adapters, so level selections made
        // once the list loads already trigger gift fetches.
        zsListener();
        btSub.setOnClickListener(new ClickProxy(this));
        tvMoneyZs.setOnClickListener(new ClickProxy(this));
        // Needed so onEventResult receives payment results; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        isZbCZ = "1".equals(Tools.getPreferencesValue("pellatra", "MemberCZZB", "0"));

        //系统随机生成卡号
        String isCardNoAutoGenerate = AndroidUtils.getGlobalSetting(this, "IsCardNoAutoGenerate", "0");
        // With any value other than "1" the random card number button keeps its layout visibility
        // and gets no click handler.
        if ("1".equals(isCardNoAutoGenerate)) {
            btnRandomCardNo.setVisibility(View.VISIBLE);
            btnRandomCardNo.setOnClickListener(new ClickProxy(this));
        }

    }


    @Override
    public void initData() {

        // Lets a fresh screen submit before any gift fetch has run.
        isGetZSSuccuess = true;
        initPTypeAndLevel();
    }


    /**
     * 请求支付类型的数据
     */
    private void initPTypeAndLevel() {
        // Three independent requests; their answers can arrive in any order and are dispatched in
        // backResult by flag.
        MyHttpUtil myHttpUtil = new MyHttpUtil(3001, this);
        myHttpUtil.getcwkmGet(this);
        new MyHttpUtil(3001, this).getCardLevelShowname(this);
        //获取赠送系统配置 非自己输入1 ，输入是0
        MyHttpUtil util = new MyHttpUtil(this);
        util.getSystemConfigByName(this, "InputManual");
    }

    /**
     * 赠送计算
     */
    private void requestPresent() {

        // An empty recharge amount sends no request, so the gift fields keep whatever they hold.
        String charge = etMoney.getText().toString();
        if (CommonTool.isNull(charge)) {
            return;
        }
        CardLevel cardLevelItem = levelAdapter.getCardLevelItem(spLevel.getSelectedItemPosition());
        if (cardLevelItem == null) {
            return;
        }
        // Shows the selected level's price before the gift request goes out.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_cardprice.setText(cardLevelItem.getCardPrice() + "");
            }
        });

        // The level code is held as a string; Integer.parseInt throws NumberFormatException if it
        // is not a whole number.
        int levelCode = Integer.parseInt(cardLevelItem.getCardLevel());
        MyHttpUtil myHttpUtil = new MyHttpUtil(3001, this);
        // The answer comes back as MEMBER_PRESENT and is applied by addPresentMoney.
        myHttpUtil.getPresentMoney(this, charge, levelCode);
    }

    /**
     * 赠送金额获取
     */
    private void zsListener() {

        etMoneyZs.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing clears the field; leaving it empty refetches the server value, so a
                // blank manual entry is replaced by the computed gift.
                if (hasFocus) {
                    etMoneyZs.setText("");
                } else if (CommonTool.isNull(etMoneyZs.getText().toString())) {
                    requestPresent();
                }
            }
        });
        spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the price label and the gift amount in step with the chosen level.
                CardLevel cardLevelItem = levelAdapter.getCardLevelItem(spLevel.getSelectedItemPosition());
                if (cardLevelItem == null) {
                    return;
                }
                tv_cardprice.setText(cardLevelItem.getCardPrice() + "");
                requestPresent();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        etMoney.addTextChangedListener(new TextWatcher() {

            // One timer per watcher; only the most recent scheduled fetch survives.
            private Timer timer;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit cancels the pending fetch, clears the gift and marks it not
                // loaded. Typing "100" quickly makes three edits, and only the timer from the last
                // one runs, 500 ms later. The very first edit finds no timer and clears nothing.
                if (timer != null) {
                    timer.cancel();
                    etMoneyZs.setText("");
                    isGetZSSuccuess = false;
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so the fetch is posted back to
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //请求赠送
                                requestPresent();
                            }
                        });
                    }
                }, 500L);
            }
        });
    }

    /**
     * 发卡交易提交
     */
    private void requestUpCard(boolean isUpdateInfo, String phone) {
        String etZsmoney = etMoneyZs.getText().toString();
        String tvZsmoney = tvMoneyZs.getText().toString();//输入的金额
        String password = etPassWord.getText().toString();
        String etJiFenZS = etJiFenZs.getText().toString();
        String cardNO = etCardNo.getText().toString();
        String trueName = etName.getText().toString();
        // Checks run in order: card number, name, gift values, phone. The first failure shows a
        // toast and stops the submission.
        if (CommonTool.isNull(cardNO)) {
            ToastUtils.show("请输入卡号");
            return;
        }
        if (CommonTool.isNull(trueName)) {
            ToastUtils.show("请输入姓名");
            return;
        }
        // A missing gift amount (both fields empty) or missing points starts a gift fetch instead;
        // isGetZs makes addPresentMoney resubmit when it arrives.
        if ((CommonTool.isNull(etZsmoney)&&CommonTool.isNull(tvZsmoney))|| CommonTool.isNull(etJiFenZS)) {//未获取到积分和金额
            ToastUtils.show("正在获取赠送规则");
            isGetZs = true;
            requestPresent();
            return;
        }
        // An empty phone passes this check, so the phone is optional.
        if (!isValidChinesePhone(etPhone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        // A blank password is sent as an encrypted empty string.
        String customPwd = "";
        if (!CommonTool.isNull(password)) {
            customPwd = password;
        }
        String zsMoney;
        // The gift field that is read follows the config mode; an empty value is sent as "0".
        if (isInputManua) {
            zsMoney = tvMoneyZs.getText().toString();
        } else {
            zsMoney = etMoneyZs.getText().toString();
        }
        if (CommonTool.isNull(zsMoney)) {
            zsMoney = "0";
        }
        // Kept in the field for the later payment routing in chongZhi and payPhone.
        payTypeModel = (PayTypeModel) spPayType.getSelectedItem();
        Logger.w("payTypeModel:" + payTypeModel.toString());
        //提交发卡交易时参数
        upCardModel = new UpdateMemberCardModel();
        upCardModel.setcWKMCode(payTypeModel.getCWKMTypeID());
        upCardModel.setCardNo(etCardNo.getText().toString());
        upCardModel.setPayMoney(etMoney.getText().toString());
        upCardModel.setPayType(payTypeModel.getUID());
        upCardModel.setPayTypeName(payTypeModel.getCWKMName());
        upCardModel.setZsMoney(zsMoney);
        // The password is RSA-encrypted for both payloads.
        upCardModel.setPassword(RSAEncrypt.encryptString(customPwd));
        upCardModel.setJiFen(etJiFenZs.getText().toString());
        upCardModel.setMemberName(etName.getText().toString());
        //提交发卡交易时参数
        cardNoModel = new CardNoModel();
        cardNoModel.setCardNo(etCardNo.getText().toString());
        // The level is sent as the selected level's own code, as in requestPresent.
        CardLevel selectedLevel = levelAdapter.getCardLevelItem(spLevel.getSelectedItemPosition());
        cardNoModel.setCardLevel(Integer.parseInt(selectedLevel.getCardLevel()));
        // On the rebind path the string returned by the dialog is sent as the name, and IsBind
        // becomes "1"; a normal submit sends the typed name and "0".
        String trueNamee = isUpdateInfo ? phone : etName.getText().toString();
        cardNoModel.setTrueName(trueNamee);
        cardNoModel.setMobilePhone(etPhone.getText().toString());
        cardNoModel.setPassword(RSAEncrypt.encryptString(customPwd));
        cardNoModel.setIsBind(isUpdateInfo ? "1" : "0");

        Gson gson = new Gson();
        String upCard = gson.toJson(cardNoModel);
        // The shift check comes after both payloads are built, but an empty shift still stops the
        // submission before any request is sent.
        if(TextUtils.isEmpty(nowBanCi)){
            ToastUtils.show("充值失败,未获取当前班次，请检查前台是否开启");
            return;
        }
        upCardModel.setBanciID(nowBanCi);
        MyHttpUtil httpUtil = new MyHttpUtil(3001, this);
        // The answer returns as MEMBER_UPCARD and goes to getUpCardResult.
        httpUtil.updateMemberCard(this, upCardModel, upCard);

    }

    /**
     * 充值交易
     */
    private void requsetCardRecharge() {
        if (upCardResultModel == null) {
            ToastUtils.show("充值失败");
            return;
        }
        // Reuses the last submission's payloads, marks the request as paid and links it to the
        // card history UID returned by the server.
        upCardModel.setTpay(true);
        upCardModel.setCardHistoryUID(upCardResultModel.getUID());
        Gson gson = new Gson();
        String upCard = gson.toJson(cardNoModel);
        MyHttpUtil httpUtil = new MyHttpUtil(3001, this);
        // The answer returns as MEMBER_CARD_RECHARGE and is printed by printDanju.
        httpUtil.newCardRecharge(this, upCardModel, upCard);

    }

    @Override
    public void backResult(final String result, int requstFlag) {
        Logger.w(TAG + result);
        // Flags not listed here are ignored; only the config answer is explicitly moved onto the
        // UI thread.
        switch (requstFlag) {
            case MyHttpUtil.GET_MEMBER_CWKM: //支付类型
                initCwkmAdapter(result);
                break;
            case MyHttpUtil.MEMBER_LEVEL://级别
                initLevelAdapter(result);
                break;
            case MyHttpUtil.MEMBER_PRESENT: //赠送金额
                addPresentMoney(result);
                break;
            case MyHttpUtil.MEMBER_INPUTMANUA: //赠送金额是否手动输入
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getInputManua(result);
                    }
                });
                break;
            case MyHttpUtil.MEMBER_UPCARD:
                getUpCardResult(result);
                break;
            case MyHttpUtil.MEMBER_CARD_RECHARGE:
                // Drops the first character of the response before it is parsed as JSON.
                printDanju(result.substring(1, result.length()));
                break;

        }
    }

    private void printDanju(String result) {
        // The form is cleared before parsing and printing; any exception after that is only
        // logged, so the form stays cleared even when printing fails.
        try {

            CommonTool.showtoast(this, "充值成功");
            clear();
            CardFakaDanJu danJu = new CardFakaDanJu();
            JSONObject jsonObject = new JSONObject(result);
            String repString = danJu.getCardPayInfo(jsonObject, this);
            // Prints on the local printer when that flag is set; otherwise it sends the receipt
            // text to the server for printing.
            if (CommonUtils.isLocalPrint) {
                PrinterFactory.getPrinter(this).printForThread(repString);
            } else {
                new MyHttpUtil(this).printDanJu(this, repString);
            }
            addTips();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addTips() {

        // Confirming closes the screen; the cancel button, labelled to continue issuing cards,
        // leaves the cleared form open.
        tipsDialog = new TipsDialog(this);
        tipsDialog.setTips("会员发卡成功，是否退出");
        tipsDialog.setBtnCancelTxt("继续发卡");
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure() {
                finish();
            }
        });
    }

    /**
     * 赠送金额是否手动输入
     *
     * @param result
     */
    private void getInputManua(String result) {
        Gson gson = new Gson();
        SystemNameModel systemNameModel = gson.fromJson(result, SystemNameModel.class);
        // A config value of "0" turns on manual mode; any other value turns it off.
        isInputManua = systemNameModel.getConfigValue().equals("0");
        // Exactly one of the two gift widgets is visible at a time.
        tvMoneyZs.setVisibility(isInputManua ? View.VISIBLE : View.GONE);
        etMoneyZs.setVisibility(isInputManua ? View.GONE : View.VISIBLE);
    }

    /**
     * @param result
     */
    private void initCwkmAdapter(String result) {
        Gson gson = new Gson();
        //获取类型
        Type listType = new TypeToken<List<PayTypeModel>>() {
        }.getType();
        // The TypeToken keeps the element type, so Gson builds PayTypeModel objects rather than
        // maps.
        List<PayTypeModel> payList = gson.fromJson(result, listType);
        payTypeAdapter = new PayTypeAdapter(this, payList);
        spPayType.setAdapter(payTypeAdapter);

    }

    /**
     * 个性化 级别
     *
     * @param result
     */
    private void initLevelAdapter(String result) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<CardLevel>>() {
        }.getType();
        List<CardLevel> levelList = gson.fromJson(result, listType);

        // Labels are added in the same order as levelList, so spinner positions map directly to
        // level items.
        List<String> cardLevel = new ArrayList<>();
        for (int i = 0; i < levelList.size(); i++) {
            cardLevel.add(levelList.get(i).getShowName());
        }

        levelAdapter = new LevelAdapter(this, cardLevel, levelList);
        spLevel.setAdapter(levelAdapter);
    }

    /**
     * 赠送金额数据
     */
    private void addPresentMoney(String result) {
        isGetZSSuccuess = true;
        Gson gson = new Gson();
        PresentMoneyModel presentMoneyModel = gson.fromJson(result, PresentMoneyModel.class);
        // Manual mode always overwrites tvMoneyZs; otherwise only an empty edit field is filled,
        // so a value the user typed is kept.
        if (isInputManua) {
            tvMoneyZs.setText(presentMoneyModel.getMoney() + "");
        } else if (CommonTool.isNull(etMoneyZs.getText().toString())) {
            etMoneyZs.setText(presentMoneyModel.getMoney() + "");
        }
        etJiFenZs.setText(presentMoneyModel.getScore() + "");
        // The flag is cleared after the resubmit. If that resubmit finds the gifts still missing,
        // it sets the flag again and this line clears it, so the automatic retry runs only once.
        if (isGetZs) {
            requestUpCard(false, "");
            isGetZs = false;
        }

    }

    /**
     * 发卡交易结果
     *
     * @param result
     */
    private void getUpCardResult(String result) {
        Logger.w("getUpCardResult_" + result);
        Gson gson = new Gson();
        // Parsed twice: Result supplies the success flag and message, and the JSONObject supplies
        // the raw Data string.
        Result resultModel = gson.fromJson(result, Result.class);
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!resultModel.isSuccess()) {
                ToastUtils.show(resultModel.getMessage() + "");
                return;
            }
            String getdata = jsonObject.getString("Data");
            if (resultModel.isSuccess()) {
                // A processed Data value of "1" ends the flow with the exit prompt; any other
                // value is treated as JSON for the recharge step.
                String member = CommonUtils.getMemberString(getdata);
                Log.w("lxl2", "处理后的>>>" + member);
                if (member.equals("1")) {
                    addTips();
                } else {
                    chongZhi(member);
                }
            } else {
                if (resultModel.getMessage().equals("已存在手机号一致的会员")) {

                    upCardIsExistModel = gson.fromJson(getdata, UpCardIsExistModel.class);
                    showOcDialog(upCardIsExistModel.getTrueName(), upCardIsExistModel.getMobilePhone());
                } else {
                    CommonTool.showtoast(this, resultModel.getMessage() + "");
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Only a JSON parse failure reaches this toast.
            ToastUtils.show("开卡数据解析失败");
        }
    }

    /**
     * 充值请求交易
     *
     * @param jsonData
     */
    private void chongZhi(String jsonData) {
        Gson gson = new Gson();
        upCardResultModel = gson.fromJson(jsonData, UpCardResultModel.class);
        String payName = "";
        String payID = "";
        JieSuanOptionDlg.E_PAY_MANNER payType = JieSuanOptionDlg.E_PAY_MANNER.现金;
        // Null pay names and IDs become "" so the comparisons below never see null.
        payName = CommonTool.isNull(payTypeModel.getCWKMName()) ? "" : payTypeModel.getCWKMName();
        payID = CommonTool.isNull(payTypeModel.getCWKMTypeID()) ? "" : payTypeModel.getCWKMTypeID();
        // ID "1007" or the name 微支付 selects the 微支付 manner. Otherwise ID "1006" or the name 支付宝
        // selects 支付宝. Any other pay type skips mobile payment and prints a receipt straight from
        // this response. For example, ID "1006" with a different name still takes the 支付宝 path.
        if ((!"1007".equals(payID)) && !("微支付".equals(payName))) {
            if (("1006".equals(payID)) || ("支付宝".equals(payName))) {
                payType = JieSuanOptionDlg.E_PAY_MANNER.支付宝;
                payPhone(upCardResultModel, payType, "1006");
            } else {
                printDanju(jsonData);
            }
        } else {
            payType = JieSuanOptionDlg.E_PAY_MANNER.微支付;
            payPhone(upCardResultModel, payType, "1007");
        }
    }

    /**
     * 调用移动支付
     */
    private void payPhone(UpCardResultModel upCardResultModel, JieSuanOptionDlg.E_PAY_MANNER payType, String cwkmName) {
        if (upCardResultModel == null) {
            return;
        }
        // With no payment endpoint configured, nothing is started.
        if ("".equals(BaseApplication.PayURL)) {
            ToastUtils.show("获取支付接口失败，请先去配置支付");
            return;
        }
        // The global setting defaults to true; true opens the scan payment screen, false opens
        // PayDialog with the same amount and UID.
        boolean isEnableScan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isEnableScans", Boolean.valueOf(true)));
        if (isEnableScan) {
            Intent intent = new Intent(this, ScanPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("settlementWayUID", payTypeModel.getUID());
            bundle.putString("StoreID", isZbCZ ? CommonUtils.ZBStroeID : CommonUtils.StoreID);
            // The recharge field must hold a number here; Double.parseDouble throws on empty or
            // non-numeric text.
            bundle.putDouble("needPayMoney", Double.parseDouble(etMoney.getText().toString()));
            bundle.putString("OrderCode", "");
            bundle.putString("ZtID", "");
            bundle.putString("uid", upCardResultModel.getUID());
            bundle.putInt("paySource", 1);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // The manner is sent as its ordinal, so reordering the enum's constants changes the
            // value sent.
            PayParamsModel payModel = new PayParamsModel(CommonUtils.StoreID + "", "", payType.ordinal(),
                    "1", Double.parseDouble(etMoney.getText().toString()),
                    upCardResultModel.getUID(), "", "", "", cwkmName, 1);
            addPayDialog(payModel, upCardResultModel.getUID());
        }

    }

    private void addPayDialog(PayParamsModel payModel, String uid) {
        payDialog = new PayDialog(this, payModel);
        payDialog.setData(uid);
        payDialog.showDialog();
    }

    /**
     * Spinners keep their selection. Clearing etMoney fires the watcher, and if a timer already
     * existed the gift is marked not loaded; the fetch it schedules returns early on the empty
     * amount, so submit stays blocked until a new amount is typed and its gift arrives.
     */
    private void clear() {
        etCardNo.setText("");
        etPassWord.setText("");
        etName.setText("");
        etPhone.setText("");
        etMoney.setText("");
        etMoneyZs.setText("");
        tvMoneyZs.setText("");
        etJiFenZs.setText("");
    }

    /**
     * 手机号码验证
     *
     * @param phone
     * @return
     */
    public static boolean isValidChinesePhone(String phone) {
        // Null or blank input counts as valid.
        if (phone == null || phone.trim().isEmpty()) {
            return true;
        }

        // 简单正则表达式（覆盖主要号段）
        String regex = "^1[3-9]\\d{9}$";
        // The number must be 11 digits, start with 1 and have 3 to 9 as its second digit;
        // "13012345678" matches, while "12012345678" or a 10-digit number fails.
        return phone.matches(regex);
    }

    private void showOcDialog(String trueName, String mobilePhone) {
        // Confirming the dialog resubmits on the rebind path with the string the dialog returns.
        openCardDialog = new OpenCardDialog(this, trueName, mobilePhone);
        openCardDialog.showDialog();
        openCardDialog.setSureListener(new OpenCardDialog.SureListener() {
            @Override
            public void onsure(String phone) {
                requestUpCard(true, phone);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btSub:
                //获取最新班次编号
                MyHttpUtil httpUtil = new MyHttpUtil(this, 1);
                httpUtil.getBanci(new RequestListener() {
                    @Override
                    public void backResult(String result) {
                        if (result.equals("error") || TextUtils.isEmpty(result)) {
                            CommonTool.showtoast(MemberFaKaAct.this, "请检查前台是否开启！");
                        } else {
                            nowBanCi = result;
                            //请求发卡
                            if (isGetZSSuccuess) {
                                requestUpCard(false, "");
                            } else {
                                ToastUtils.show("正在获取赠送规则或请输入充值金额");
                            }
                        }

                    }
                });

                break;
            case R.id.btnRandomCardNo:
                // The absolute hash has up to 10 digits and only the first 8 are kept, so
                // 1234567890 becomes "12345678" and 4321 stays "4321".
                String uuid = String.valueOf(Math.abs(UUID.randomUUID().hashCode()));  // 转为正数
                String cardNo = uuid.length() > 8 ? uuid.substring(0, 8) : uuid;
                etCardNo.setText(cardNo);
                break;
            case R.id.tvMoneyZs:
                // Tapping the gift label fetches the server's gift again.
                requestPresent();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (signalR_service != null) {
            signalR_service.stop();
        }
        if (openCardDialog != null) {
            openCardDialog.dismiss();
        }
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 支付结果提交事件
     *
     * @param event
     */
    @Subscribe
    public void onEventResult(BackEvent event) {
        Logger.w("BackEvent" + event.getMsg());
        // Any other message is ignored, leaving the card issued without a recharge.
        switch (event.getMsg()) {
            case "102"://支付成功
                requsetCardRecharge();
                break;
            case "101"://支付失败
                Tools.ShowToast(MemberFaKaAct.this, "发卡成功,充值失败", false, Gravity.CENTER);
                break;
        }

    }
}
