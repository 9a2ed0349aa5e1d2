/*
 * Shows each DianCaiGongNengModel as a row with its name and a checkbox set from isCheck. Checkbox
 * taps go out as item-child clicks to a listener set on the adapter. The model's check state is
 * not changed here, so the box shows isCheck again whenever the row is rebound.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.pellatra.model.DianCaiGongNengModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DianCaiGnAdapter extends BaseQuickAdapter<DianCaiGongNengModel, BaseViewHolder> {
    public DianCaiGnAdapter(List data) {
        super(R.layout.item_yd_set, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DianCaiGongNengModel item) {
        helper.setText(R.id.tv, item.getName())
                .setChecked(R.id.checkBox, item.isCheck())
                .addOnClickListener(R.id.checkBox);
    }
}
