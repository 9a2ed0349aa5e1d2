/*
 * Lists each TaoCanDish of a fixed set meal with its dish name and current ZuoFa name, and lets
 * the user change the ZuoFa for each dish. Tapping tv_updatezuofa opens a
 * SelectZuoFaByPackageItemDishDialog for that row's item. Its sure callback writes the chosen id
 * and name into the item and redraws the list. A new dialog is created only when the stored one is
 * null or not showing, so taps while it is open do nothing.
 */
package com.pellatra.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.dialog.SelectZuoFaByPackageItemDishDialog;
import com.pellatra.entity.TaoCanDish;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 固定类套餐套餐中菜个独立选择做法
 */

public class ChooseZuoFaByGuDingPackageItemAdapter extends BaseQuickAdapter<TaoCanDish, BaseViewHolder> {

    private List<TaoCanDish> taoCanDishList;
    private Context mContext;
    private SelectZuoFaByPackageItemDishDialog selectZuoFaByPackageItemDishDialog;
    private TextView tvDishName;
    private TextView tvDishZuoFa;
    private TextView tvUpdateZuoFa;

    public ChooseZuoFaByGuDingPackageItemAdapter(List<TaoCanDish> data, Context context) {
        super(R.layout.item_choosezfbyguqingpackageitem, data);
        taoCanDishList = data;
        mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, TaoCanDish item) {
        // These three fields are reassigned on every bind and are used at once. After a bind they
        // hold the most recently bound row's views.
        tvDishName = helper.itemView.findViewById(R.id.tv_dishname);
        tvDishZuoFa = helper.itemView.findViewById(R.id.tv_zuofaname);
        tvUpdateZuoFa = helper.itemView.findViewById(R.id.tv_updatezuofa);
        tvDishName.setText(item.getScombXDish_Dish_Name());
        tvDishZuoFa.setText(item.getScombXDish_ZuoFaName());
        // Each bind sets a new listener, replacing the one from the row's previous item. A
        // recycled row therefore opens the dialog for the item it now shows.
        tvUpdateZuoFa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectZuoFaByPackageItemDishDialog == null || !selectZuoFaByPackageItemDishDialog.isShowing()) {
                    selectZuoFaByPackageItemDishDialog = new SelectZuoFaByPackageItemDishDialog(mContext, item, new SelectZuoFaByPackageItemDishDialog.SureZuoFaListener() {
                        @Override
                        public void sure(String id, String name) {
                            // The id and name are written into the item object itself, so the list
                            // that holds it reflects the new choice.
                            item.setScombXDish_ZuoFaID(id);
                            item.setScombXDish_ZuoFaName(name);
                            // notifyDataSetChanged redraws every row, even though only one item
                            // changed.
                            notifyDataSetChanged();
                        }
                    });
                    selectZuoFaByPackageItemDishDialog.showDialog();
                }
            }
        });
    }
}
