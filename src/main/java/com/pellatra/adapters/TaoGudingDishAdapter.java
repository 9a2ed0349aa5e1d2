/*
 * Displays the fixed dishes of a set meal in a RecyclerView, with one row per dish showing its
 * name, quantity and chosen cooking method (zuofa). setData stores field-by-field copies, so zuofa
 * choices made through NewTaoCanChooseZuofaDialog change only the adapter's own objects and never
 * the caller's list. Each bind wires the row's choose button to open the dialog for that dish.
 * Confirming the dialog replaces the dish's zuofa list and redraws every row. getSelectedDish and
 * getCurrentData hand back these edited copies.
 */
package com.pellatra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellatra.R;
import com.pellatra.dialog.NewTaoCanChooseZuofaDialog;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.TaoCanItemZuofa;

import java.util.ArrayList;
import java.util.List;

public class TaoGudingDishAdapter extends RecyclerView.Adapter<TaoGudingDishHolder> {
    /**
     * Holds the copies made by setData, and rows index straight into this list, so position i
     * always shows data.get(i).
     */
    List<TaoCanDish> data = new ArrayList<>();
    Context context;

    public TaoGudingDishAdapter(Context context) {
        this.context = context;
    }

    @Override
    public TaoGudingDishHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gudingdish, viewGroup, false);
        return new TaoGudingDishHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaoGudingDishHolder holder, int i) {
        final TaoCanDish taoCanDish = data.get(i);
        holder.tv_name.setText(taoCanDish.getScombXDish_Dish_Name());
        // Quantity is prefixed with "x", so a Dish_Num of 2 shows as "x2".
        holder.tv_num.setText("x" + taoCanDish.getScombXDish_Dish_Num());
        // The choose button appears only when IfZuoFa is 1; any other value hides it and removes
        // it from the layout.
        if (taoCanDish.getScombXDish_IfZuoFa() == 1) {
            holder.tv_choosezf.setVisibility(View.VISIBLE);
        } else {
            holder.tv_choosezf.setVisibility(View.GONE);
        }

        // A zuofa picked in the dialog takes priority over the preset name, and only the first
        // entry of the list is shown. Otherwise the label falls back to ScombXDish_ZuoFaName, with
        // the placeholder "无" shown as an empty label.
        if (taoCanDish.getTaoCanItemZuofaList() != null && taoCanDish.getTaoCanItemZuofaList().size() > 0) {
            holder.tv_zuofa.setText(taoCanDish.getTaoCanItemZuofaList().get(0).getZuoFaName());
        } else {
            holder.tv_zuofa.setText("无".equals(taoCanDish.getScombXDish_ZuoFaName()) ? "" : taoCanDish.getScombXDish_ZuoFaName());
        }


        holder.tv_choosezf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NewTaoCanChooseZuofaDialog(context, taoCanDish, new NewTaoCanChooseZuofaDialog.SureZuoFaListener() {
                    @Override
                    public void sure(String zuofaIds, String zuofaName) {
                        List<TaoCanItemZuofa> zuofas = new ArrayList<>();
                        TaoCanItemZuofa zuofa = new TaoCanItemZuofa(zuofaName, zuofaIds);

                        zuofas.add(zuofa);
                        taoCanDish.setTaoCanItemZuofaList(zuofas);

                        // A full refresh rebinds every row, which reruns the label logic above
                        // against the new single-entry list.
                        notifyDataSetChanged();

                    }
                }).showDialog();
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The list is cleared first, so repeated calls replace the rows instead of adding to them; the
     * argument must be non-null because it is iterated.
     */
    public void setData(List<TaoCanDish> data) {
        this.data.clear();
        for (TaoCanDish taoCanDish : data) {
            this.data.add(copyTaoCanDish(taoCanDish));
        }

        notifyDataSetChanged();
    }

    /**
     * Builds a new TaoCanDish and new TaoCanItemZuofa entries, so a later setTaoCanItemZuofaList
     * call on the copy leaves the source dish untouched; a null source list becomes an empty one.
     */
    private TaoCanDish copyTaoCanDish(TaoCanDish taoCanDish) {
        TaoCanDish temp = new TaoCanDish();
        temp.setScombXDish_ID(taoCanDish.getScombXDish_ID());
        temp.setScomb_ID(taoCanDish.getScomb_ID());
        temp.setMemo_1(taoCanDish.getMemo_1());
        temp.setMemo_2(taoCanDish.getMemo_2());
        temp.setMemo_3(taoCanDish.getMemo_3());
        temp.setScombXDish_Dish_ID(taoCanDish.getScombXDish_Dish_ID());
        temp.setScombXDish_Dish_Name(taoCanDish.getScombXDish_Dish_Name());
        temp.setScombXDish_Dish_Price(taoCanDish.getScombXDish_Dish_Price());
        temp.setScombXDish_Dish_Num(taoCanDish.getScombXDish_Dish_Num());
        temp.setScombXDish_Dish_TZS(taoCanDish.getScombXDish_Dish_TZS());
        temp.setScombXDish_Unit_Name(taoCanDish.getScombXDish_Unit_Name());
        temp.setScombXDish_IfSelect(taoCanDish.getScombXDish_IfSelect());
        temp.setScombXDish_IfZuoFa(taoCanDish.getScombXDish_IfZuoFa());
        temp.setScombXDish_ZuoFaName(taoCanDish.getScombXDish_ZuoFaName());
        temp.setScombXDish_ZuoFaID(taoCanDish.getScombXDish_ZuoFaID());
        temp.setSelectNum(taoCanDish.getSelectNum());

        List<TaoCanItemZuofa> zuofas = new ArrayList<>();

        if (taoCanDish.getTaoCanItemZuofaList() != null) {
            for (TaoCanItemZuofa zuofa : taoCanDish.getTaoCanItemZuofaList()) {
                TaoCanItemZuofa temp2 = new TaoCanItemZuofa(zuofa.getZuoFaName(), zuofa.getZuoFaIds());
                zuofas.add(temp2);
            }
        }

        temp.setTaoCanItemZuofaList(zuofas);
        return temp;
    }

    /**
     * Returns every held dish, not a filtered subset. The list object is new, but its elements are
     * the adapter's own copies, so changing them changes what the adapter shows.
     */
    public List<TaoCanDish> getSelectedDish() {
        return new ArrayList<>(data);
    }

    public List<TaoCanDish> getCurrentData() {
        return new ArrayList<>(data);
    }
}
