/*
 * Lists PcDish entries with name and selected quantity, plus add and subtract controls whose taps
 * reach the item-child click listener.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.pellatra.order.PcDish;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PeiCaiAdapter extends BaseQuickAdapter<PcDish, BaseViewHolder> {
    public PeiCaiAdapter(List data) {
        super(R.layout.rv_peicai, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PcDish item) {
        helper.getLayoutPosition();
        // The quantity is a string parsed as a double: "0" hides the subtract control and "1.5"
        // shows it; text that does not parse throws NumberFormatException.
        if (Double.parseDouble(item.getSelectDishNum()) <= 0) {
            helper.setGone(R.id.iv_sub_dish_rl, false);
        } else {
            helper.setGone(R.id.iv_sub_dish_rl, true);
        }
        helper.setText(R.id.tv_name, item.getSelectDishName())
                .setText(R.id.tv_number, item.getSelectDishNum())
                .addOnClickListener(R.id.iv_add_dish_rl)
                .addOnClickListener(R.id.iv_sub_dish_rl);
    }
}
