/*
 * Holds the views of one item_horizontaldish row, looked up once by findViewById when the holder
 * is created, so each bind reuses them instead of searching the layout again.
 */
package com.pellatra.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;

class HorizontalHolder extends RecyclerView.ViewHolder {
    TextView tv_name;
    TextView tv_jia, tv_jian, tv_num, tv_zuofa,tv_gq;
    LinearLayout ll;

    public HorizontalHolder(View itemView) {
        super(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_zuofa =  itemView.findViewById(R.id.tv_zuofa);
        tv_jian =   itemView.findViewById(R.id.tv_jian);
        tv_num =    itemView.findViewById(R.id.tv_num);
        tv_jia =    itemView.findViewById(R.id.tv_jia);
        tv_gq =    itemView.findViewById(R.id.tv_gq);
        ll = itemView.findViewById(R.id.ll);
    }
}
