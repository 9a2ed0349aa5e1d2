/*
 * Shows cooking-method choices as tiles labelled with the name, a plus sign and the price; for
 * example, name X and money 3 give "X+3". A checked item gets the selected keyboard background and
 * an unchecked one gets the plain background, with black text in both cases. Selection is read
 * from each bean's checked flag at bind time, so the list must be refreshed after a flag changes.
 */
package com.pellatra.newdiancai.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.newdiancai.bean.DishZuoFaBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectZuoFaAdapter extends BaseQuickAdapter<DishZuoFaBean, BaseViewHolder> {


    RelativeLayout ll;
    private TextView tv_dish;
    private List<DishZuoFaBean> dishZuoFaBeanList;

    public SelectZuoFaAdapter(List<DishZuoFaBean> data) {
        super(R.layout.item_zuofa, data);
        this.dishZuoFaBeanList = data;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, DishZuoFaBean item) {
        tv_dish = (TextView) viewHolder.itemView.findViewById(R.id.tv_dish);
        ll = (RelativeLayout) viewHolder.itemView.findViewById(R.id.ll);
        viewHolder.setText(R.id.tv_dish, item.getZF_Name() + "+" + item.getMoney());
        if (item.isChecked()) {
            viewHolder.setBackgroundRes(R.id.ll, R.drawable.new_keydoard_bg_select);
            viewHolder.setTextColor(R.id.tv_dish, mContext.getResources().getColor(R.color.black));
        } else {
            viewHolder.setBackgroundRes(R.id.ll, R.drawable.new_keydoard_bg);
            viewHolder.setTextColor(R.id.tv_dish, mContext.getResources().getColor(R.color.black));
        }
    }

    /**
     * Returns the superclass list unchanged. The constructor also keeps that same list in
     * dishZuoFaBeanList.
     */
    @Override
    public List<DishZuoFaBean> getData() {
        return super.getData();
    }
}
