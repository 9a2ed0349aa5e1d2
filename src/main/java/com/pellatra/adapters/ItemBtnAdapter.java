/*
 * Lists DianCaiGongNengModel entries as buttons labelled with each name.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.pellatra.model.DianCaiGongNengModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ItemBtnAdapter extends BaseQuickAdapter<DianCaiGongNengModel, BaseViewHolder> {
    public ItemBtnAdapter(List<DianCaiGongNengModel> data) {
        super(R.layout.item_caidanbtn, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DianCaiGongNengModel item) {
        helper.setText(R.id.btn_name, item.getName());
        // Registers btn_name as a child click target so taps reach the adapter's item-child click
        // listener rather than the row click listener.
        helper.addOnClickListener(R.id.btn_name);
    }
}
