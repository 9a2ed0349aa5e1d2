/*
 * Runs the member card top-up screen. A card number is typed in, read from a MIFARE Classic tag
 * through Android NFC foreground dispatch, or delivered by CheckP2Card as a CheckCardEvent, and is
 * then looked up on the server; the recharge amount drives a debounced request for gift money and
 * points. Every server reply comes back through backResult, keyed by a MyHttpUtil flag, and moves
 * the flow on: check the card, submit the recharge, then print the receipt or hand off to scan or
 * code payment. A BackEvent "102" after payment resubmits the recharge with isTpay set, so that
 * second reply goes straight to printing.
 */
package com.pellatra.act;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.adapters.CardListAdapter;
import com.pellatra.adapters.PayTypeAdapter;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.base.ScanPayActivity;
import com.pellatra.dialog.PayDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.events.BackEvent;
import com.pellatra.events.CheckCardEvent;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.jiesuan.JieSuanOptionDlg;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Tools;
import com.pellatra.model.CardItem;
import com.pellatra.model.CardNoModel;
import com.pellatra.model.PayParamsModel;
import com.pellatra.model.PayTypeModel;
import com.pellatra.model.PresentMoneyModel;
import com.pellatra.model.SystemNameModel;
import com.pellatra.model.UpCardResultModel;
import com.pellatra.model.UpdateMemberCardModel;
import com.pellatra.print.DanJu.CardChongZhiDanJu;
import com.pellatra.print.PrinterFactory;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.signalr.SignalR_Service;
import com.pellatra.task.CheckP2Card;
import com.pellatra.utils.ClickProxy;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as its own listener for HTTP results, clicks and card-spinner selection, so the fields
 * below are state shared by all those callbacks on one instance.
 */
public class MemberChongZhiAct extends BaseAct implements RequestFlagListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = MemberChongZhiAct.class.getSimpleName();

    @Bind(R.id.etCardNo)
    EditText etCardNo;
    @Bind(R.id.btRead)
    Button btRead;
    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.etPhone)
    EditText etPhone;
    @Bind(R.id.tvLevel)
    TextView tvLevel;
    @Bind(R.id.tvYe)
    TextView tvYe;
    @Bind(R.id.etJiFenZs)
    TextView etJiFenZs;
    @Bind(R.id.rlayout)
    RelativeLayout rlayout;
    @Bind(R.id.etMoney)
    EditText etMoney;
    @Bind(R.id.etMoneyZs)
    EditText etMoneyZs;
    @Bind(R.id.tvMoneyZs)
    TextView tvMoneyZs;
    @Bind(R.id.spPayType)
    Spinner spPayType;
    @Bind(R.id.btSub)
    Button btSub;
    @Bind(R.id.txtSttingTitle)
    TextView txtSttingTitle;
    @Bind(R.id.sclContent)
    ScrollView sclContent;
    @Bind(R.id.spCard)
    Spinner spCard;
    @Bind(R.id.llCards)
    LinearLayout llCards;

    private TipsDialog tipsDialog;
    private PayTypeModel payTypeModel;// 支付方式
    private PayTypeAdapter payTypeAdapter;
    private boolean isInputManua = true;// InputManual 配置为0时为true，赠送金额只读显示
    private CardListAdapter cardListAdapter;
    private List<CardItem> cardItems = new ArrayList<>();
    private boolean isTpay = false;//支付完成后提交充值时为true
    /**
     * Index into cardItems of the card shown in the form; 0 when the lookup returns one card,
     * otherwise the spinner position.
     */
    private int select = 0;

    private boolean isGetZs = false;//判断是否正在获取充值赠送
    private boolean isZbCZ = false;//是否使用 ZBStroeID 充值

    private SignalR_Service signalR_service;
    private CheckP2Card checkP2Card;

    /** Nfc **/
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    private Tag mTag;
    /**
     * Set per tag in onNewIntent when any tech name of the tag contains MifareClassic.
     */
    private boolean haveMifareClissic;
    private boolean isOpenNfc = false;
    /**
     * Global setting; only "1" turns on card reading by NFC or CheckP2Card in initData.
     */
    private String cardset;
    private boolean isGetZSSuccuess = true;//赠送规则是否已获取

    public MemberChongZhiAct() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mNfcAdapter stays null unless checkNfc ran (cardset "1" and not isSunMiP), so other
        // setups skip dispatch; enabling here and disabling in onPause routes tag intents to this
        // activity only while it is in the foreground.
        if (mNfcAdapter != null && !BaseApplication.isSunMiP()) {
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter != null && !BaseApplication.isSunMiP()) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void initView() {
        zsListener();
        btSub.setOnClickListener(new ClickProxy(this));
        tvMoneyZs.setOnClickListener(new ClickProxy(this));
        btRead.setOnClickListener(new ClickProxy(this));
        spCard.setOnItemSelectedListener(this);
        EventBus.getDefault().register(this);
        // Only the stored value "1" for MemberCZZB makes scan payment use ZBStroeID; a missing
        // value defaults to "0".
        isZbCZ = "1".equals(Tools.getPreferencesValue("pellatra", "MemberCZZB", "0"));
    }

    @Override
    public void initData() {
        isGetZSSuccuess = true;
        // Both requests are answered in backResult, which fills the pay-type spinner and decides
        // which gift field is shown.
        initPTypeAndLevel();
        cardset = AndroidUtils.getGlobalSetting(this, "cardset", "0");
        if (cardset.equals("1")) {
            isOpenNfc = true;
        } else {
            isOpenNfc = false;
        }
        // On isSunMiP devices CheckP2Card starts the card check and reports through
        // CheckCardEvent; elsewhere checkNfc prepares the foreground dispatch used in onResume.
        if (isOpenNfc) {
            if (BaseApplication.isSunMiP()) {
                checkP2Card = new CheckP2Card(this);
                checkP2Card.checkCard();
            } else {
                checkNfc();
            }
        }
    }

    /**
     * 监听
     */
    private void zsListener() {
        // Focusing the editable gift field wipes it for typing; leaving it empty asks the server
        // again, so a cleared field is refilled from the gift rule.
        etMoneyZs.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {//输入框中时则清空文字
                    etMoneyZs.setText("");
                } else {
                    String zsMoney = etMoneyZs.getText().toString();
                    if (CommonTool.isNull(zsMoney)) {
                        requestPresent();
                    }
                }
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            // One timer per watcher; each edit cancels the pending one, so only the last edit
            // within 500 ms calls requestPresent. Example: typing "1", "10", "100" quickly sends a
            // single request for "100".
            private Timer timer;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first edit finds no timer, so the gift field and isGetZSSuccuess are left as
                // they were; later edits blank the gift and block submit until addPresentMoney
                // sets the flag back.
                if (timer != null) {
                    timer.cancel();
                    /*金额变化后原赠送金额不再准确*/
                    etMoneyZs.setText("");
                    isGetZSSuccuess = false;
                }
                timer = new Timer();
                // requestPresent runs on the Timer's own background thread, not on the UI thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        requestPresent();

                    }
                }, 500);

            }
        });
    }

    private void initPTypeAndLevel() {
        // 请求结算方式
        new MyHttpUtil(3001, this).getcwkmGet(this);
        // 充值赠送金额是否手动输入
        new MyHttpUtil(this).getSystemConfigByName(this, "InputManual");
    }

    /**
     * 赠送规则
     */
    private void requestPresent() {
        String money = etMoney.getText().toString();
        // An empty amount also clears isGetZs, dropping any submit that was waiting for the gift
        // rule.
        if (CommonTool.isNull(money)) {
            isGetZs = false;
            return;
        }
        int cardLevelItemID = (int) spCard.getSelectedItemId();
        // The server gets the amount as typed and the selected card row id plus one.
        new MyHttpUtil(3001, this).getPresentMoney(this, money, cardLevelItemID + 1);
    }

    /**
     * 读卡
     */
    private void requestReadCard() {
        String cardNo = etCardNo.getText().toString();
        if (CommonTool.isNull(cardNo)) {
            CommonTool.showtoast(this, "请输入卡号");
            return;
        }
        new MyHttpUtil(3001, this).getCardInfoGet(this, cardNo);

    }

    /**
     * First step of submitting: with gift money and points present, asks the server to check the
     * card, and the MEMBER_CHECK_ISXUNI reply calls requestCardRecharge. Otherwise it sets isGetZs
     * and fetches the rule, and addPresentMoney calls back here once the reply lands.
     */
    private void checkIsWXCardWxPay() {
        String cardNo = etCardNo.getText().toString();
        if (CommonTool.isNull(cardNo)) {
            CommonTool.showtoast(this, "请输入卡号");
            return;
        }
        String amount = etMoneyZs.getText().toString();
        String amount1 = tvMoneyZs.getText().toString();
        String score = etJiFenZs.getText().toString();
        // Gift counts as missing only when both gift views are empty; points must be present on
        // their own.
        if ((CommonTool.isNull(amount) && CommonTool.isNull(amount1)) || (CommonTool.isNull(score))) {// 还没获取到
            CommonTool.showtoast(this, "正在获取赠送规则");
            isGetZs = true;
            requestPresent();
            return;
        }
        new MyHttpUtil(3001, this).checkIsWXCardWxPay(this, cardNo);

    }

    /**
     * 提交充值
     */
    private void requestCardRecharge() {
        // Sends the first recharge request with an empty card JSON; its reply goes to chongZhi
        // because isTpay is still false.
        String money = etMoney.getText().toString();
        String cardNo = etCardNo.getText().toString();
        String cardLeve = tvLevel.getText().toString();
        if (CommonTool.isNull(cardNo)) {
            CommonTool.showtoast(this, "还未输入卡号！");
            return;
        } else if (CommonTool.isNull(cardLeve)) {
            CommonTool.showtoast(this, "还未操作读卡！");
            return;
        } else if (CommonTool.isNull(money)) {
            CommonTool.showtoast(this, "还未输入金额！");
            return;
        } else if (Double.valueOf(money) <= 0) {
            CommonTool.showtoast(this, "充值金额需要大于0！");
            return;
        }
        String booToTure;
        // Reads whichever gift view getInputManua made visible; a blank value is sent as "0".
        if (isInputManua) {
            booToTure = tvMoneyZs.getText().toString();
        } else {
            booToTure = etMoneyZs.getText().toString();
        }
        if (CommonTool.isNull(booToTure)) {
            booToTure = "0";
        }
        // Kept in payTypeModel because chongZhi and payPhone read the chosen pay type again after
        // the reply arrives.
        payTypeModel = (PayTypeModel) spPayType.getSelectedItem();
        upCardModel = new UpdateMemberCardModel();
        upCardModel.setcWKMCode(payTypeModel.getCWKMTypeID());// 支付方式类型编号
        upCardModel.setCardNo(cardNo);// 卡号
        upCardModel.setPayMoney(money);// 金额
        upCardModel.setPayType(payTypeModel.getUID());// 支付方式id
        upCardModel.setPayTypeName(payTypeModel.getCWKMName());// 支付方式名称
        upCardModel.setZsMoney(booToTure);// 充值赠送
        upCardModel.setJiFen(etJiFenZs.getText().toString());// 积分赠送
        upCardModel.setMemberName(etName.getText().toString());//姓名
        new MyHttpUtil(3001, this).newCardRecharge(this, upCardModel, "");
    }

    /**
     * Built by requestCardRecharge and reused by requsetCardRecharge for the second submission
     * after payment, so it must exist before a BackEvent "102" arrives.
     */
    private UpdateMemberCardModel upCardModel;

    /**
     * 充值赠送金额是否手动输入
     *
     * @param result
     */
    private void getInputManua(final String result) {
        SystemNameModel model = new Gson().fromJson(result, SystemNameModel.class);
        // ConfigValue "0" shows the gift read-only in tvMoneyZs; any other value shows the
        // editable etMoneyZs instead.
        isInputManua = model.getConfigValue().equals("0");
        tvMoneyZs.setVisibility(isInputManua ? View.VISIBLE : View.GONE);
        etMoneyZs.setVisibility(isInputManua ? View.GONE : View.VISIBLE);
    }

    /**
     * 请求结算方式
     */
    private void initCwkmAdapter(String result) {
        Type type = new TypeToken<List<PayTypeModel>>() {
        }.getType();
        List<PayTypeModel> dataList = new Gson().fromJson(result, type);
        payTypeAdapter = new PayTypeAdapter(this, dataList);
        spPayType.setAdapter(payTypeAdapter);
    }

    /**
     * 读卡
     *
     * @param result
     */
    private void readCard(String result) {
        Type type = new TypeToken<List<CardItem>>() {
        }.getType();
        // When isNull rejects the parsed list, the form stays unchanged.
        cardItems = new Gson().fromJson(result, type);
        if (!CommonTool.isNull(cardItems)) {
            // A single card fills the form at once; with several, the spinner is shown and the
            // fields are filled when onItemSelected reports a row.
            if (cardItems.size() == 1) {
                llCards.setVisibility(View.GONE);
                select = 0;
                refushView();

            } else {
                llCards.setVisibility(View.VISIBLE);
                cardListAdapter = new CardListAdapter(this, cardItems);
                spCard.setAdapter(cardListAdapter);
            }
        }
    }

    private void refushView() {
        // select must be a valid index into cardItems; each caller sets it before calling.
        etName.setText(cardItems.get(select).mcardmemtruename);
        etPhone.setText(cardItems.get(select).mcardphone);
        tvLevel.setText(cardItems.get(select).cardShowName);
        etCardNo.setText(cardItems.get(select).mcardno);
        tvYe.setText("" + cardItems.get(select).mcardmoney);
    }

    private void addPresentMoney(String result) {
        // Set before parsing, so submit is unblocked even if the reply cannot be parsed.
        isGetZSSuccuess = true;
        PresentMoneyModel presentMoneyModel = new Gson().fromJson(result, PresentMoneyModel.class);
        if (isInputManua) {
            tvMoneyZs.setText("" + presentMoneyModel.getMoney());
        } else {
            etMoneyZs.setText("" + presentMoneyModel.getMoney());
        }
        etJiFenZs.setText("" + presentMoneyModel.getScore());
        // A submit that was waiting for the rule resumes here; the second pass through
        // checkIsWXCardWxPay finds the fields filled and goes on to the card check.
        if (isGetZs) {
            checkIsWXCardWxPay();
            isGetZs = false;
        }

    }

    /**
     * Routes the first recharge reply: type id "1007" or name 微支付, and id "1006" or name 支付宝, go
     * to payPhone with that id; any other pay type finishes at once by printing the receipt.
     */
    private void chongZhi(String result) {
        upCardResultModel = new Gson().fromJson(result, UpCardResultModel.class);
        String payMannerName = "";
        JieSuanOptionDlg.E_PAY_MANNER payMannerID = JieSuanOptionDlg.E_PAY_MANNER.现金;
        String payTypeID = "";
        Logger.w("chongZhi" + upCardResultModel.toString());
        Logger.w("chongZhi" + payTypeModel.toString());
        if (!CommonTool.isNull(payTypeModel.getCWKMName())) {
            payMannerName = payTypeModel.getCWKMName();
        }
        if (!CommonTool.isNull(payTypeModel.getCWKMTypeID())) {
            payTypeID = payTypeModel.getCWKMTypeID();
        }
        if ("1007".equals(payTypeID) || "微支付".equals(payMannerName)) {
            payMannerID = JieSuanOptionDlg.E_PAY_MANNER.微支付;
            payPhone(upCardResultModel, payMannerID, "1007");
        } else if ("1006".equals(payTypeID) || "支付宝".equals(payMannerName)) {
            payMannerID = JieSuanOptionDlg.E_PAY_MANNER.支付宝;
            payPhone(upCardResultModel, payMannerID, "1006");
        } else {
            printDanju(result);
        }

    }

    private UpCardResultModel upCardResultModel;// 充值接口返回结果
    private CardNoModel cardNoModel;// 支付完成后提交的卡信息

    /**
     * Second submission after a successful payment: isTpay makes backResult send the reply to
     * printDanju, and the UID from the first reply goes along as CardHistoryUID. The card JSON
     * carries the number, the selected card's level and the phone.
     */
    private void requsetCardRecharge() {
        isTpay = true;
        upCardModel.setTpay(isTpay);
        upCardModel.setCardHistoryUID(upCardResultModel.getUID());
        cardNoModel = new CardNoModel();
        cardNoModel.setCardNo(etCardNo.getText().toString());
        cardNoModel.setCardLevel(cardItems.get(select).mcardlevel);
        cardNoModel.setMobilePhone(etPhone.getText().toString());
        String cardNoJson = new Gson().toJson(cardNoModel);
        new MyHttpUtil(3001, this).newCardRecharge(this, upCardModel, cardNoJson);
    }

    /**
     * 支付宝、微信支付
     *
     * @param payTypeID
     */
    private void payPhone(UpCardResultModel upCardResultModel, JieSuanOptionDlg.E_PAY_MANNER manner, String payTypeID) {
        // Null only when chongZhi's parse produced nothing; there is then no recharge record to
        // pay for.
        if (upCardResultModel == null) {
            return;
        }
        if ("".equals(BaseApplication.PayURL)) {
            CommonTool.showtoast(this, "获取支付接口失败，请先去配置支付");
            return;
        }
        // Scan payment is the default when isEnableScans has never been saved.
        boolean isEnableScans = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(this, "isEnableScans", true));
        if (isEnableScans) {// 扫码支付
            Intent intent = new Intent(this, ScanPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("settlementWayUID", payTypeModel.getUID());
            // isZbCZ, read in initView, picks which store id the scan page receives.
            bundle.putString("StoreID", isZbCZ ? CommonUtils.ZBStroeID : CommonUtils.StoreID);
            bundle.putDouble("needPayMoney", upCardResultModel.getChongZhiMoney());
            bundle.putString("OrderCode", "");
            bundle.putString("ZtID", "");
            bundle.putString("uid", upCardResultModel.getUID());//充值流水UID
            bundle.putInt("paySource", 1);//支付来源
            intent.putExtras(bundle);
            startActivity(intent);
        } else {// 调码支付
            // Code payment uses manner.ordinal() and the amount typed in etMoney rather than
            // getChongZhiMoney from the reply.
            PayParamsModel paramsModelAll = new PayParamsModel("" + CommonUtils.StoreID, "", manner.ordinal(), "1", Double.parseDouble(etMoney.getText().toString()), upCardResultModel.getUID(), "", "", "", payTypeID, 1);
            addPayDialog(paramsModelAll, upCardResultModel.getUID());
        }
    }

    private PayDialog payDialog;

    /**
     * Kept in a field so the dialog instance stays referenced after this call returns.
     */
    private void addPayDialog(PayParamsModel paramsModelAll, String cardCZid) {
        payDialog = new PayDialog(this, paramsModelAll);
        payDialog.setData(cardCZid);
        payDialog.showDialog();
    }

    @Override
    public void backResult(final String string, int flag) {
        Logger.w(TAG + string);
        switch (flag) {
            case MyHttpUtil.GET_MEMBER_CWKM:// 结算方式
                initCwkmAdapter(string);
                break;
            case MyHttpUtil.MEMBER_PRESENT:// 充值赠送
                addPresentMoney(string);
                break;
            case MyHttpUtil.MEMBER_INPUTMANUA:// 赠送金额是否手动输入
                // Only this reply is posted to the UI thread before the views are touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getInputManua(string);
                    }
                });
                break;
            case MyHttpUtil.MEMBER_READ_CARD:// 读卡
                readCard(string);
                break;
            case MyHttpUtil.MEMBER_CARD_RECHARGE:// 充值
                // The first character of the reply is dropped before either handler parses it;
                // isTpay tells the first reply, where payment is still to decide, from the one
                // sent after payment.
                String tpstr = string.substring(1, string.length());
                Logger.w("printDanju:" + tpstr + " isTpay" + isTpay);
                if (!isTpay) {
                    chongZhi(tpstr);
                } else {
                    printDanju(tpstr);
                }
                break;
            case MyHttpUtil.MEMBER_CHECK_ISXUNI:// 校验通过后提交充值
                requestCardRecharge();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btRead://查询
                // 读卡
                requestReadCard();
                break;
            case R.id.btSub://提交
                // Submit waits while a gift request triggered by an amount change is outstanding.
                if (isGetZSSuccuess) {
                    checkIsWXCardWxPay();
                } else {
                    ToastUtils.show("正在获取赠送规则，请稍后！");
                }
                break;
            case R.id.tvMoneyZs://获取赠送
                // Takes focus off the amount box, then fetches, so tapping the read-only gift
                // refreshes it.
                etMoney.clearFocus();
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
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        // Stops the CheckP2Card check started in initData.
        if (isOpenNfc && BaseApplication.isSunMiP()) {//取消读卡
            if (null != checkP2Card) {
                checkP2Card.cancelCheckCard();
            }
        }
    }

    @Subscribe
    public void onEventResult(BackEvent event) {
        String msg = event.getMsg();
        // Only "101" and "102" are acted on; any other message is ignored.
        switch (msg) {
            case "101":
                //提示充值失败
                Tools.ShowToast(this, "充值失败", false, Gravity.CENTER);
                break;
            case "102":
                //支付成功后提交充值
                requsetCardRecharge();
                break;
        }

    }


    /**
     * Leaves tvLevel and tvYe showing the last card. Blanking etMoney also fires the amount
     * watcher, which, once a timer exists, blanks the gift fields and holds submit until a new
     * rule arrives.
     */
    private void clear() {
        etCardNo.setText("");
        etName.setText("");
        etPhone.setText("");
        etMoney.setText("");
        etMoneyZs.setText("");
        tvMoneyZs.setText("");
        etJiFenZs.setText("");
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // The spinner position serves as the cardItems index, since CardListAdapter is built from
        // that same list.
        select = position;
        refushView();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public int setLayout() {
        return R.layout.act_chongzhi;
    }

    private void printDanju(String result) {
        Logger.w("printDanju:" + result);
        // Shows success and clears the form before parsing, so a reply that is not JSON still
        // clears the form but prints nothing and shows no exit prompt.
        try {
            CommonTool.showtoast(this, "充值成功");
            clear();
            JSONObject object = new JSONObject(result);
            CardChongZhiDanJu danju = new CardChongZhiDanJu();
            String command = danju.getCardPayInfo(object, this);
            // CommonUtils.isLocalPrint chooses between the local printer thread and sending the
            // command to the server.
            if (CommonUtils.isLocalPrint) {
                PrinterFactory.getPrinter(this).printForThread(command);
            } else {
                MyHttpUtil httpUtil = new MyHttpUtil(this);
                httpUtil.printDanJu(this, command);
            }
            addTips();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值成功后询问是否退出
     */
    private void addTips() {
        // Exit closes the screen; continuing clears the form and resets isTpay, so the next
        // newCardRecharge reply goes through chongZhi again.
        tipsDialog = new TipsDialog(this);
        tipsDialog.setTips("会员充值成功，是否退出");
        tipsDialog.setBtnCancelTxt("继续充值");
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure() {
                finish();
            }
        });

        tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
            @Override
            public void onCancel() {
                clear();
                isTpay = false;
            }
        });

    }


    /**************************
     * Nfc
     ***********************/
    private void checkNfc() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP makes tag intents reach this running instance through onNewIntent instead of
        // starting a new one.
        mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the built-in NFC path; isSunMiP devices report cards through CheckCardEvent
        // instead.
        if (!BaseApplication.isSunMiP()) {
            mTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (mTag != null) {
                haveMifareClissic = false;
                String[] techList = mTag.getTechList();
                for (String techStr : techList) {
                    // Tech names are fully qualified class names such as
                    // android.nfc.tech.MifareClassic, so a match is found past position 0.
                    if (techStr.indexOf("MifareClassic") > 0) {
                        haveMifareClissic = true;
                    }
                }
                if (haveMifareClissic) {
                    try {
                        MifareClassic mc = MifareClassic.get(mTag);
                        mc.connect();
                        // Sector 3 must authenticate with Key A before block 14 is read; a failed
                        // authentication leaves the card number unchanged without any message.
                        boolean auth = mc.authenticateSectorWithKeyA(3, hexStr2ByteArray("ffffffffffffffff"));
                        if (auth) {
                            byte[] data = mc.readBlock(14);
                            // The block bytes are decoded as GBK text and used whole as the card
                            // number, padding bytes included.
                            String str = new String(data, "GBK");
                            etCardNo.setText(str);
                            requestReadCard();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.show("读取数据异常，请重试");
                    }
                }
            } else {
                ToastUtils.show("读取会员卡失败，请重试");

            }
        }
    }

    /**
     * Converts hex text to bytes, two characters per byte, ignoring case. Example: "A1" gives 10
     * << 4 | 1 = 161, stored as byte -95. An odd trailing character is ignored, and empty input
     * throws.
     */
    public byte[] hexStr2ByteArray(String hexString) {
        byte[] bytes;
        if (TextUtils.isEmpty(hexString)) {
            throw new IllegalArgumentException("this hexString must not be empty");
        } else {
            String lower = hexString.toLowerCase();
            bytes = new byte[lower.length() / 2];

            for (int index = 0; index < bytes.length; ++index) {
                bytes[index] = (byte) ((byte) (Character.digit(lower.charAt(index * 2), 16) & 255) << 4 | (byte) (Character.digit(lower.charAt(index * 2 + 1), 16) & 255));
            }

            return bytes;
        }
    }

    /**
     * NFC 读IC回调
     *
     * @param checkCardEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckCardEvent checkCardEvent) {
        // CheckP2Card results are handled on the main thread; a success puts the read number in
        // the field and looks the card up.
        int status = checkCardEvent.getStatus();
        switch (status) {
            case BaseApplication.CARD_SUCCESS:
                //读卡成功
                etCardNo.setText(checkCardEvent.getMsg());
                requestReadCard();
                break;
            case BaseApplication.CARD_FAIL:
                //读卡失败
                ToastUtils.show("读卡失败");
                break;
            default:
                break;
        }
    }
}
