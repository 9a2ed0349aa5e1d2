package com.pellatra.adapters;

import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.WeiXinOrderDish;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Lists the dishes of an order as table rows showing a 1-based row number, name, unit price,
 * quantity and paid amount; each number is turned into text by string concatenation.
 */
public class WeiXinItemDishAdapter extends BaseQuickAdapter<WeiXinOrderDish, BaseViewHolder> {

    /**
     * These fields are reassigned on every convert, so between calls they point at the views of
     * whichever row was bound last.
     */
    private TextView tvNo;
    private TextView tvName, tvPrice, tvNumber, tvTotalPrice;

    public WeiXinItemDishAdapter(List<WeiXinOrderDish> data) {
        super(R.layout.item_weixindish, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WeiXinOrderDish item) {
        tvNo = (TextView) holder.itemView.findViewById(R.id.tv_weixindish_no);
        tvName = (TextView) holder.itemView.findViewById(R.id.tv_weixindish_name);
        tvNumber = (TextView) holder.itemView.findViewById(R.id.tv_weixindish_number);
        tvPrice = (TextView) holder.itemView.findViewById(R.id.tv_weixindish_price);
        tvTotalPrice = (TextView) holder.itemView.findViewById(R.id.tv_weixindish_totalprice);

        // getPosition is zero-based, so adding 1 makes the first row read "1".
        tvNo.setText("" + (holder.getPosition() + 1));
        tvName.setText(item.getDishName());
        tvPrice.setText(item.getDishPrice() + "");
        tvNumber.setText(item.getDishNum() + "");
        tvTotalPrice.setText(item.getDishPaidMoney() + "");
    }
}
