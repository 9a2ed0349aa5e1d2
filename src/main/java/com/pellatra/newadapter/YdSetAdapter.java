/*
 * Binds each YdSetModel to an item_yd_set row, showing its name as text and its check flag on the
 * checkbox.
 */
package com.pellatra.newadapter;

import com.pellatra.R;
import com.pellatra.model.YdSetModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YdSetAdapter extends BaseQuickAdapter<YdSetModel, BaseViewHolder> {
    public YdSetAdapter(List data) {
        super(R.layout.item_yd_set, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, YdSetModel ydSetModel) {
        // Checkbox taps are routed to the owner's item-child click listener.
        baseViewHolder
                .setText(R.id.tv, ydSetModel.getName())
                .setChecked(R.id.checkBox, ydSetModel.isCheck())
                .addOnClickListener(R.id.checkBox);

    }
}
