/*
 * onCreate reads the amount due, the order codes and the settlement way from the Intent, and
 * pre-fills the amount and the card number. readCard sets the card field, which pay requires
 * before it checks the amount and sends the charge. The card is the state shared by the two steps:
 * each lookup clears it first, and only a shown card can be charged. After the charge reply, the
 * screen starts the booking call, then sets its result and finishes.
 */
package com.pellatra.jiesuan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.dialog.ChooseMemberCardDialgo;
import com.pellatra.entity.CardInfo;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.request.MyHttpUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * Member-card payment of one order (opened by ChoosePayDialog / JieSuanOptionDlg with request code
 * 2333): the card is looked up by number (a chooser shows when one number has several cards), the
 * amount and password are entered, and CardPay charges the card. The amount the charge answered is
 * then booked as a payment line of the order (pay type 2): the whole amount due settles the bill
 * (addJieSuan, 333); a part is booked as a part cash payment is (addJieSuanNoPrint, 444: the bill
 * reloads and stays open). The screen returns RESULTCODE.
 */
public class Membership_Card_PayActivity extends BaseActivity {
    private static final int MEMBER_PAY_TYPE = 2;
    /**
     * Protected, like readCard, so subclasses can reach it.
     */
    protected EditText etCardNo;
    private EditText etPayMoney, etPwd;
    private TextView tvCardInfo;
    /**
     * Amount due from the Intent; it is 0 when the extra is missing, and then pay rejects any
     * amount above 0.001.
     */
    private double needPayMoney;
    private String orderCode, orderUid, ztId, settlementWayUID;
    /**
     * The card chosen by the last lookup; null until one is shown, and reset at the start of every
     * lookup.
     */
    private CardInfo.DataBean card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_card_pay);
        Intent intent = getIntent();
        needPayMoney = intent.getDoubleExtra("needPayMoney", 0);
        orderCode = intent.getStringExtra("OrderCode");
        orderUid = intent.getStringExtra("uid");
        ztId = intent.getStringExtra("ZtID");
        settlementWayUID = intent.getStringExtra("settlementWayUID");
        etCardNo = (EditText) findViewById(R.id.et_card_no);
        etPayMoney = (EditText) findViewById(R.id.et_card_pay_money);
        etPwd = (EditText) findViewById(R.id.et_card_pwd);
        tvCardInfo = (TextView) findViewById(R.id.tv_card_info);
        // Shown with two decimals, so 25.5 due shows and pre-fills 25.50; pay parses the field
        // back, so editing it changes the amount charged.
        String money = new DecimalFormat("0.00").format(needPayMoney);
        ((TextView) findViewById(R.id.tv_card_need_pay)).setText("应付金额：￥" + money);
        etPayMoney.setText(money);
        // A card number from the caller is only pre-filled; no lookup runs until readCard is
        // called.
        etCardNo.setText(intent.getStringExtra("cardID"));
        findViewById(R.id.btn_read_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readCard(etCardNo.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_card_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        findViewById(R.id.btn_card_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void readCard(String cardNo) {
        // Cleared first so a failed or pending lookup cannot leave the previous card chargeable.
        card = null;
        tvCardInfo.setText("");
        if (TextUtils.isEmpty(cardNo)) {
            showToast("请输入卡号");
            return;
        }
        new MyHttpUtil(3001, this).readCardInfo(this, cardNo, new RequestFlagListener() {
            @Override
            public void backResult(String result, int flag) {
                final CardInfo info = new Gson().fromJson(result, CardInfo.class);
                // A null parse result, a missing list and an empty list all count as no card
                // found.
                if (info == null || info.getData() == null || info.getData().isEmpty()) {
                    showToast("未查到会员卡");
                } else if (info.getData().size() == 1) {
                    showCard(info.getData().get(0));
                } else {
                    // Several cards share this number, so card stays null until the chooser
                    // reports a pick.
                    new ChooseMemberCardDialgo(Membership_Card_PayActivity.this, info.getData(), new ChooseMemberCardDialgo.SureListener() {
                        @Override
                        public void onsure(CardInfo.DataBean chosen) {
                            showCard(chosen);
                        }
                    }).showDialog();
                }
            }
        });
    }

    private void showCard(CardInfo.DataBean chosen) {
        card = chosen;
        // The field shows the chosen card's number, and pay charges that number rather than the
        // typed text.
        etCardNo.setText(chosen.getMcardno());
        tvCardInfo.setText("持卡人：" + chosen.getMcardmemtruename() + "\n卡类型：" + chosen.getCardShowName()
                + "\n余额：￥" + new DecimalFormat("0.00").format(chosen.getMcardmoney()));
    }

    /**
     * The amount must be above 0 and within both the amount due and the card balance.
     */
    private void pay() {
        if (card == null) {
            showToast("请先查询会员卡");
            return;
        }
        final double payMoney;
        try {
            // Parses the text as edited, so the user can lower the pre-filled amount and pay only
            // part of the bill.
            payMoney = Double.parseDouble(etPayMoney.getText().toString());
        } catch (NumberFormatException e) {
            showToast("请输入正确的金额");
            return;
        }
        // The 0.001 margin absorbs double rounding: with 25.50 due, 25.5 and 25.5005 pass and
        // 25.502 fails; zero or negative amounts fail with the same message.
        if (payMoney <= 0 || payMoney > needPayMoney + 0.001) {
            showToast("支付金额不能大于应付金额");
            return;
        }
        // Same margin, against the balance read at lookup time; the balance is not re-read here.
        if (payMoney > card.getMcardmoney() + 0.001) {
            showToast("卡内余额不足");
            return;
        }
        // Taken from the shown card, not the text field, so editing the field after the lookup
        // does not change which card is charged.
        final String cardNo = card.getMcardno();
        // avoideRepeatNum: the server books one charge per number, and the reply is matched by it.
        final String repeatNum = CommonTool.NewGuid();
        PayLoadingDialog.PayLoadingDialog_Show(this);
        new MyHttpUtil(3001, this).usecardPay(this, cardNo, String.valueOf(payMoney), orderCode, repeatNum,
                etPwd.getText().toString(), new RequestListener() {
                    @Override
                    public void backResult(String result) {
                        PayLoadingDialog.PayLoadingDialog_hide();
                        // Fallbacks for a reply that is not JSON or lacks the fields: the locally
                        // generated number and the requested amount.
                        String tradeNo = repeatNum;
                        double paid = payMoney;
                        try {
                            JSONObject answer = new JSONObject(result);
                            tradeNo = answer.optString("avoideRepeatNum", repeatNum);
                            // The server's amount wins over the requested one, so a charge smaller
                            // than requested books only what was charged.
                            paid = answer.optDouble("PayMoney", payMoney);
                        } catch (Exception ignored) {
                        }
                        // Same 0.001 margin: 25.49 paid of 25.50 due books a part payment and
                        // keeps the bill open, while 25.499 or more settles it.
                        if (paid < needPayMoney - 0.001) {
                            // The whole raw reply is passed Base64-encoded, together with the card
                            // number and the trade number.
                            new MyHttpUtil(Membership_Card_PayActivity.this).addJieSuanNoPrint(orderUid, MEMBER_PAY_TYPE, tradeNo, paid,
                                    cardNo, CommonTool.encodeBase64(result), null, settlementWayUID, MyHttpUtil.FLAG_PAY_JIESUAN_FROM_COMBINATIONPAY, ztId, null);
                        } else {
                            new MyHttpUtil(Membership_Card_PayActivity.this).addJieSuan(orderUid, MEMBER_PAY_TYPE, tradeNo, paid,
                                    cardNo, CommonTool.encodeBase64(result), null, settlementWayUID, MyHttpUtil.FLAG_PAY_JIESUAN_FROM, ztId, null);
                        }
                        showToast("会员卡支付成功");
                        // RESULTCODE is set on both paths, so the calling screen cannot tell a
                        // part payment from a full one by the result code.
                        setResult(JieSuanOrderActivity.RESULTCODE);
                        finish();
                    }
                });
    }
}
