/*
 * Holds the four TextViews of one set-meal dish row, so an adapter can fill them without searching
 * the row again.
 */
package com.pellatra.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellatra.R;

/**
 * Row of a fixed set-meal dish (item_gudingdish): name, count, chosen cooking method and the
 * button that opens the method choice.
 */
class TaoGudingDishHolder extends RecyclerView.ViewHolder {
    TextView tv_name, tv_num, tv_zuofa, tv_choosezf;

    /**
     * Each view is looked up once here; a missing id leaves its field null, and a view of another
     * type makes the cast throw.
     */
    public TaoGudingDishHolder(View itemView) {
        super(itemView);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        tv_zuofa = (TextView) itemView.findViewById(R.id.tv_zuofa);
        tv_choosezf = (TextView) itemView.findViewById(R.id.tv_choosezf);
    }
}
