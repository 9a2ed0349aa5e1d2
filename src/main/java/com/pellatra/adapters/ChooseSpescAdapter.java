/*
 * Shows Dish specs as a single-choice list. position holds the selected row index, starting at 0,
 * and convert draws that row with the selected frame and colour. A row tap redraws the old and new
 * rows and reports the index through recyclerViewItemClick with code 6. setRecyclerViewItemClick
 * must therefore be called before any row is tapped.
 */
package com.pellatra.adapters;

import android.view.View;

import com.pellatra.R;
import com.pellatra.entity.Dish;
import com.pellatra.events.RecyclerViewItemClick;
import com.pellatra.lib.CommonTool;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description: java类作用描述：商品列表Adapter
 */
public class ChooseSpescAdapter extends BaseQuickAdapter<Dish, BaseViewHolder> implements View.OnClickListener {
    private RecyclerViewItemClick recyclerViewItemClick;
    private int position = 0;

    public ChooseSpescAdapter(List dishList) {
        super(R.layout.rv_cspec_item, dishList);
    }

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, Dish item) {

        int listPosition = helper.getLayoutPosition();
        // The layout position goes into the row's tag so the shared onClick knows which row was
        // tapped. The adapter itself is the click listener for every row.
        helper.itemView.setTag(listPosition);
        helper.itemView.setOnClickListener(this);
        // Only the first row falls back to "默认" when SpecsName is empty; other rows show SpecsName
        // as it is.
        if (listPosition == 0) {
            if (CommonTool.isNull(item.SpecsName)) {
                helper.setText(R.id.tv_dish, "默认");
            } else {
                helper.setText(R.id.tv_dish, item.SpecsName);
            }

        } else {
            helper.setText(R.id.tv_dish, item.SpecsName);
        }

        if (listPosition == position) {
            helper.setBackgroundRes(R.id.ll, R.drawable.button_new_bg_frame_b);
            helper.setTextColor(R.id.tv_dish, mContext.getResources().getColor(R.color.guigeselect));
        } else {
            helper.setBackgroundRes(R.id.ll, R.drawable.button_new_bg_frame);
            helper.setTextColor(R.id.tv_dish, mContext.getResources().getColor(R.color.title_color));
        }
    }

    @Override
    public void onClick(View v) {
        int positionTemp = (int) v.getTag();
        // notifyItemChanged only schedules a rebind, and the rebind runs after position is
        // updated. Example: with row 2 selected and row 5 tapped, row 2 is redrawn unselected and
        // row 5 selected, and only those two rows change.
        notifyItemChanged(position);
        setPosition(positionTemp);
        notifyItemChanged(positionTemp);
        recyclerViewItemClick.onItemClick(6, positionTemp);
    }

    /**
     * Setting position directly redraws nothing; the caller must notify the affected rows.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
