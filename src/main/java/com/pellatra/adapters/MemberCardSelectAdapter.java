/*
 * Shows each CardInfo.DataBean as a card row with fixed labels "卡号" and "余额" beside the card
 * number and the balance.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.pellatra.entity.CardInfo;
import com.pellatra.lib.CommonTool;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MemberCardSelectAdapter extends BaseQuickAdapter<CardInfo.DataBean, BaseViewHolder> {
    public MemberCardSelectAdapter(List<CardInfo.DataBean> data) {
        super(R.layout.item_member_card_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardInfo.DataBean item) {
        // The card number falls back to an empty string when CommonTool.isNull matches, and the
        // balance is turned into text by CommonTool.formatMoneyString before display.
        String cardNo = CommonTool.isNull(item.getMcardno()) ? "" : item.getMcardno();
        String balance = CommonTool.formatMoneyString(item.getMcardmoney());
        
        helper.setText(R.id.tv_card_no_label, "卡号");
        helper.setText(R.id.tv_card_no, cardNo);
        helper.setText(R.id.tv_balance_label, "余额");
        helper.setText(R.id.tv_balance, balance);
    }
}
