/*
 * Shows one row per dish with its name and a click target on the btn_guqing button. It adds a
 * remaining-portion count for any dish that also appears in the guQingDishList given to the
 * constructor or setter. The match is done on each bind, so a new list shows once rows are
 * rebound.
 */
package com.pellatra.adapters;

import com.pellatra.R;
import com.pellatra.entity.Dish;
import com.pellatra.entity.GuQingDish;
import com.pellatra.events.RecyclerViewItemClick;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GuQingAdapter extends BaseQuickAdapter<Dish, BaseViewHolder> {

    private List<GuQingDish> guQingDishList;
    private RecyclerViewItemClick recyclerViewItemClick;
    public GuQingAdapter(List data) {
        super(R.layout.rv_guqing, data);
    }

    public GuQingAdapter(List data, List<GuQingDish> guQingDishList) {
        super(R.layout.rv_guqing, data);
        this.guQingDishList = guQingDishList;
    }

    public void setGuQingDishList(List<GuQingDish> guQingDishList) {
        this.guQingDishList = guQingDishList;
    }

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    @Override
    protected void convert(BaseViewHolder holder, Dish item) {
        holder.setText(R.id.tv_dish, item.Dish_Name)
                .addOnClickListener(R.id.btn_guqing);
        // Cleared first because holders are reused; without it a recycled row could keep another
        // dish's count.
        holder.setText(R.id.tv_guqingnum, "");

        if (guQingDishList != null && guQingDishList.size() > 0) {
            for (int i = 0; i < guQingDishList.size(); i++) {
                // The first entry whose DishGQ_Dish_ID equals the row's Dish_ID wins, and return
                // skips the rest; e.g. a dish with 3 left shows "(剩余3份)".
                if (item.Dish_ID.equals(guQingDishList.get(i).getDishGQ_Dish_ID())) {
                    holder.setText(R.id.tv_guqingnum, "(剩余" + guQingDishList.get(i).getDishGQ_DishNum() + "份)");
                    return;
                }
            }

        }
    }

    private int position = 0;

    public void setPosition(int position) {
        this.position = position;
    }
}
