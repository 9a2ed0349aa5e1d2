/*
 * Binds each TMLCShowModel to an item_yd_set row, showing its name as text and its checked flag on
 * the checkbox.
 */
package com.pellatra.newadapter;

import com.pellatra.R;
import com.pellatra.model.TMLCShowModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TmlcShowAdapter extends BaseQuickAdapter<TMLCShowModel, BaseViewHolder> {
    public TmlcShowAdapter(List data) {
        super(R.layout.item_yd_set, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TMLCShowModel item) {
        // The checkbox is registered as a child click so the owner's item-child click listener
        // receives toggles.
        baseViewHolder
                .setText(R.id.tv, item.getTmlcName())
                .setChecked(R.id.checkBox, item.isChecked())
                .addOnClickListener(R.id.checkBox);
    }
}
