/*
 * Shows each SettlementWay as a row with the image whose resource ID getIcon returns and the name
 * from getCWKMName, so getIcon must yield a valid drawable resource ID.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.pellatra.entity.SettlementWay;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class JieSuanOrderAdapter extends BaseQuickAdapter<SettlementWay, BaseViewHolder> {
    public JieSuanOrderAdapter(List data) {
        super(R.layout.jiesuan_order_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettlementWay item) {
        helper.setImageResource(R.id.iv, item.getIcon())
                .setText(R.id.tv_name, item.getCWKMName());
    }
}
