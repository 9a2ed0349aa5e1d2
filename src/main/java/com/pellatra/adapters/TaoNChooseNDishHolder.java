/*
 * Holds the header text views and the inner grid of one group row; horizontalAdapter stays null
 * until TaoNChooseNDishAdapter.onCreateViewHolder attaches one.
 */
package com.pellatra.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellatra.R;

class TaoNChooseNDishHolder extends RecyclerView.ViewHolder {
    TextView tv, tv_choosednum;
    RecyclerView rv_horizontal;
    HorizontalAdapter horizontalAdapter;

    public TaoNChooseNDishHolder(View itemView) {
        super(itemView);
        tv = (TextView) itemView.findViewById(R.id.tv);
        tv_choosednum = (TextView) itemView.findViewById(R.id.tv_choosednum);
        rv_horizontal = (RecyclerView) itemView.findViewById(R.id.rv_horizontal);
    }
}
