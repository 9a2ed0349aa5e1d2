/*
 * Fills each rv_jiesuan_item row from a SettlementWay. getIcon gives the image resource for iv,
 * and getCWKMName gives the label. This adapter registers no click handling.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.pellatra.entity.SettlementWay;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChoosePayAdapter extends BaseQuickAdapter<SettlementWay, BaseViewHolder> {
    public ChoosePayAdapter(List data) {
        super(R.layout.rv_jiesuan_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettlementWay item) {
        helper
                .setImageResource(R.id.iv, item.getIcon())
                .setText(R.id.tv_name, item.getCWKMName());

    }
}
