/*
 * Reuses the fragment_order layout and the same ryType and ryDish fields as the ordering screen;
 * view setup and lazy loading are empty.
 */
package com.pellatra.fragmnets;

import android.support.v7.widget.RecyclerView;

import com.pellatra.R;

/**
 * des : 补菜
 */

public class ReplenishOrderFragment extends BaseFragment {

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
