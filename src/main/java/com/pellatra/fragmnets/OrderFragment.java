/*
 * Ordering screen that inflates fragment_order and has two RecyclerView fields, ryType and ryDish;
 * view setup and lazy loading are empty.
 */
package com.pellatra.fragmnets;

import android.support.v7.widget.RecyclerView;

import com.pellatra.R;

/**
 * des : 点餐 操作
 */

public class OrderFragment extends BaseFragment {

    RecyclerView ryType;
    RecyclerView ryDish;

    @Override
    public void initViews() {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_order;
    }

    @Override
    protected void lazyLoad() {

    }

}
