/*
 * Two-tab screen: a ViewPager holds an OrderFragment and a ConfirmOrderFragment, titled 点菜 and 已点,
 * with a TabLayout linked to it. The view fields are filled by UpdateGoodsAct_ViewBinding.
 * addTabLayout fills titles, and initData needs titles filled before it builds TabsFragmentAdapter
 * from fragments and titles.
 */
package com.pellatra.act;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.adapters.TabsFragmentAdapter;
import com.pellatra.fragmnets.ConfirmOrderFragment;
import com.pellatra.fragmnets.OrderFragment;
import com.pellatra.utils.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateGoodsAct extends BaseAct {

    ImageView ivBack;
    TextView tvUpGoods;
    RelativeLayout rl;
    ViewPager viewPager;
    TabLayout tablayout;
    TabsFragmentAdapter fragmentAdapter;
    TabLayoutUtils tabLayoutUtils;


    @Override
    public int setLayout() {
        return R.layout.act_update_goods;
    }

    @Override
    public void initView() {
        addTabLayout();
    }

    /**
     * Page order comes from the list order: index 0 is OrderFragment and index 1 is
     * ConfirmOrderFragment, paired by position with titles.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initData() {
        OrderFragment orderFragment = new OrderFragment();
        fragments.add(orderFragment);
        ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
        fragments.add(confirmOrderFragment);
        fragmentAdapter = new TabsFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentAdapter);
        tabLayoutUtils = new TabLayoutUtils(tablayout, 50);
        // setupWithViewPager removes the existing tabs and re-creates them from the adapter's page
        // titles, so tabs added in addTabLayout are replaced.
        tablayout.setupWithViewPager(viewPager);
        tablayout.setTabsFromPagerAdapter(fragmentAdapter);
    }

    //用于存放标题数据
    List<String> titles = new ArrayList<>();

    private void addTabLayout() {
        titles.add("点菜");
        titles.add("已点");
        // Adds one tab per title, two in total, before the ViewPager is linked.
        for (int i = 0; i < titles.size(); i++) {
            tablayout.addTab(tablayout.newTab().setText(titles.get(0)));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Called by the binding's click listener on iv_back; closes the screen.
     */
    public void onViewClicked() {
        finish();
    }
}
