/*
 * Binds each DishTypeShowModel to an item_yd_set row, showing its type name as text and its
 * checked flag on the checkbox.
 */
package com.pellatra.newadapter;

import com.pellatra.R;
import com.pellatra.model.DishTypeShowModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DishTypeShowAdapter extends BaseQuickAdapter<DishTypeShowModel, BaseViewHolder> {
    public DishTypeShowAdapter(List data) {
        super(R.layout.item_yd_set, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DishTypeShowModel item) {
        // Registering the checkbox as a child click lets the screen's item-child click listener
        // react to toggles.
        baseViewHolder
                .setText(R.id.tv, item.getTypeName())
                .setChecked(R.id.checkBox, item.isChecked())
                .addOnClickListener(R.id.checkBox);

    }
}
