/*
 * Lists the given member cards vertically and reports the tapped card to a SureListener before
 * closing. The constructor sets the inflated layout as content and titles it. It then builds a
 * RecyclerView with a linear layout manager and a MemberCardSelectAdapter over the passed list,
 * and registers an item click handler. showDialog then displays and sizes the window.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.adapters.MemberCardSelectAdapter;
import com.pellatra.entity.CardInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 选择会员卡对话框
 */
public class ChooseMemberCardDialgo extends Dialog {
    private Context mContext;
    private View v;
    private RecyclerView recyclerView;
    private MemberCardSelectAdapter adapter;
    private List<CardInfo.DataBean> cardList;
    private SureListener sureListener;

    public ChooseMemberCardDialgo(Context context, List<CardInfo.DataBean> cardList, SureListener sureListener) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.cardList = cardList;
        this.sureListener = sureListener;

        v = LayoutInflater.from(context).inflate(R.layout.dialog_member_card_select, null);
        // The layout is set as content here, and showDialog sets the same view on the window again
        // after show().
        setContentView(v);

        // 设置标题
        TextView title = v.findViewById(R.id.dialog_title);
        title.setText("选择会员卡");

        // 初始化RecyclerView
        initRecyclerView(context);

        // 设置点击事件
        setupClickListeners();
    }

    private void initRecyclerView(Context context) {
        recyclerView = v.findViewById(R.id.recycler_view);
        
        // 设置LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        
        // 创建适配器
        adapter = new MemberCardSelectAdapter(cardList);
        recyclerView.setAdapter(adapter);
    }

    private void setupClickListeners() {
        // 设置列表item点击事件
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if (sureListener != null) {
                    sureListener.onsure(cardList.get(position));
                }
                dismiss();
            }
        });
    }

    /**
     * Shows the dialog, dims the background by 0.6, sets the width to 80% of the screen width and
     * centres it. Returns this for chaining.
     */
    public ChooseMemberCardDialgo showDialog() {
        show();
        android.view.Window window = this.getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = (float) 0.6;
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        return this;
    }

    public interface SureListener {
        void onsure(CardInfo.DataBean yuYueDanInfo);
    }
}
