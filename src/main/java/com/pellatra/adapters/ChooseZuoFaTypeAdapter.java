/*
 * Shows BaseZuoFaType entries as a single-choice list. position holds the selected row, starting
 * at 0, and convert highlights that row with the selected frame and white text. Selecting a row,
 * by a tap or by calling setPosition, redraws it and reports the index to the
 * OnChooseTypeListener. That listener is passed in the constructor or set later, and a null
 * listener throws on the first selection.
 */
package com.pellatra.adapters;

import android.view.View;

import com.pellatra.R;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.events.RecyclerViewItemClick;
import com.pellatra.lib.CommonTool;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChooseZuoFaTypeAdapter extends BaseQuickAdapter<BaseZuoFaType, BaseViewHolder> implements View.OnClickListener {
    private RecyclerViewItemClick recyclerViewItemClick;
    private int position = 0;

    public OnChooseTypeListener getOnChooseTypeListener() {
        return onChooseTypeListener;
    }

    public void setOnChooseTypeListener(OnChooseTypeListener onChooseTypeListener) {
        this.onChooseTypeListener = onChooseTypeListener;
    }

    private OnChooseTypeListener onChooseTypeListener;

    public ChooseZuoFaTypeAdapter(List dishList, OnChooseTypeListener listener) {
        super(R.layout.rv_zuofatype_item, dishList);
        onChooseTypeListener = listener;
    }

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseZuoFaType item) {

        // The row's layout position goes into its tag so the shared onClick knows which row was
        // tapped.
        int listPosition = helper.getLayoutPosition();
        helper.itemView.setTag(listPosition);
        helper.itemView.setOnClickListener(this);
        // Only the first row falls back to "默认类型" when its type name is empty.
        if (listPosition == 0) {
            if (CommonTool.isNull(item.getTypeName())) {
                helper.setText(R.id.tv_dish, "默认类型");
            } else {
                helper.setText(R.id.tv_dish, item.getTypeName());
            }

        } else {
            helper.setText(R.id.tv_dish, item.getTypeName());
        }

        if (listPosition == position) {
            helper.setBackgroundRes(R.id.ll, R.drawable.button_new_bg_frame_b);
            helper.setTextColor(R.id.tv_dish, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.ll, R.drawable.button_new_bg_frame);
            helper.setTextColor(R.id.tv_dish, mContext.getResources().getColor(R.color.title_color));
        }
    }

    @Override
    public void onClick(View v) {
        // The old row is notified before position changes, and the new row is notified inside
        // setPosition. Both rebinds run after position holds the new index. Example: from 0,
        // tapping row 3 redraws rows 0 and 3 and calls onChooseType(3).
        int positionTemp = (int) v.getTag();
        notifyItemChanged(position);
        setPosition(positionTemp);

    }

    /**
     * Called directly, this redraws only the new row and fires onChooseType. It does not notify
     * the row that was selected before.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyItemChanged(position);
        onChooseTypeListener.onChooseType(position);
    }

    public interface OnChooseTypeListener {
        public void onChooseType(int index);
    }
}
