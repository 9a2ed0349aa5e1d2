/*
 * Fills each rv_banci_item row from a BanCiModel: OrderCode, JieSuanUserName, ZhuoTaiName and
 * OrderShiJiMoney. It registers child clicks on tv_info_more and tv_btn, so an item-child listener
 * set on the adapter receives those taps.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.pellatra.model.BanCiModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BanCiDetailsAdapter extends BaseQuickAdapter<BanCiModel, BaseViewHolder> {
    public BanCiDetailsAdapter(List data) {
        super(R.layout.rv_banci_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BanCiModel item) {
        // Concatenating with "" turns the money value into text before it reaches setText.
        helper.setText(R.id.tv_uid, item.getOrderCode())
                .setText(R.id.tvMd, item.getJieSuanUserName())
                .setText(R.id.tvZt, item.getZhuoTaiName())
                .setText(R.id.tv_money, "" + item.getOrderShiJiMoney())
                .addOnClickListener(R.id.tv_info_more)
                .addOnClickListener(R.id.tv_btn);

    }
}
