/*
 * Single-choice list of discount templates. Tapping a row highlights it, clears the old highlight
 * and reports the position to a listener with code 7.
 */
package com.pellatra.adapters;

import android.view.View;

import com.pellatra.R;
import com.pellatra.entity.ZheKou;
import com.pellatra.events.RecyclerViewItemClick;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//折扣选择
public class ZheKouAdapter extends BaseQuickAdapter<ZheKou, BaseViewHolder> implements View.OnClickListener {
    /**
     * Selected layout position; -1 means nothing is selected yet.
     */
    private int position = -1;
    private RecyclerViewItemClick recyclerViewItemClick;

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    public ZheKouAdapter(List data) {
        super(R.layout.mul_desk_select, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ZheKou item) {
        int pos = helper.getLayoutPosition();
        // The tag stores the layout position at bind time so onClick can read which row was
        // tapped.
        helper.itemView.setTag(pos);
        helper.itemView.setOnClickListener(this);
        helper.setText(R.id.mul_deskname, item.getTempName());
        //改变background
        if (pos == position) {
            // Both branches set black text; only the background drawable marks the selected row.
            helper.setBackgroundRes(R.id.rl, R.drawable.new_keydoard_bg_select)
                    .setTextColor(R.id.mul_deskname, mContext.getResources().getColor(R.color.black));
        } else {
            helper.setBackgroundRes(R.id.rl, R.drawable.new_keydoard_bg)
                    .setTextColor(R.id.mul_deskname, mContext.getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // Redraws the old row first so it loses its highlight, then stores and redraws the new
        // one; with position -1 on the first tap the old-row call has no row to redraw.
        notifyItemChanged(position);
        setPosition(pos);
        notifyItemChanged(pos);
        // A listener must be set before the first tap, or this call throws a NullPointerException.
        recyclerViewItemClick.onItemClick(7, pos);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
