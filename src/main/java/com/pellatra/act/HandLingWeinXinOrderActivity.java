/*
 * Lists pending WeChat pre-orders for staff to handle. Every load replaces the list. It parses the
 * order JSON and a parallel list of per-order dish JSON, flags orders on tables bound to the
 * current user, puts those first and hands the list to the adapter. A load runs from initData,
 * onResume, the refresh text, or a "refersh" EventBus message. Tapping a row opens a detail dialog
 * for that order.
 */
package com.pellatra.act;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pellatra.R;
import com.pellatra.adapters.WeiXinOrderAdapter;
import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.WeiXinOrderDetailDialog;
import com.pellatra.entity.WeiXinOrder;
import com.pellatra.entity.WeiXinOrderDish;
import com.pellatra.events.RefershEvent;
import com.pellatra.kdsserver.Kds_Service;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description: 处理微信预下单界面
 */

public class HandLingWeinXinOrderActivity extends BaseAct{
    @BindView(R.id.rl_weixinorder)
    RecyclerView rlWeiXinOrder;
    @BindView(R.id.tv_refersh)
    TextView tvRefersh;
    @BindView(R.id.txtkdsstate)
    TextView tvState;

    /**
     * Replaced wholesale by each load rather than changed in place; the click listener reads this
     * field, so positions follow the latest list given to the adapter.
     */
    private List<WeiXinOrder> weiXinOrderList = new ArrayList<>();

    private LinearLayoutManager linearLayoutManager;
    private WeiXinOrderAdapter weiXinOrderAdapter;
    private WeiXinOrderDetailDialog weiXinOrderDetailDialog;

    @Override
    public int setLayout() {
        return R.layout.activity_handingweixinorder;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only the message "refersh" triggers a reload; any other message is logged and ignored.
     */
    @Subscribe
    public void onEventResult(RefershEvent refreshEvent) {
        Logger.w("RefershEvent" + refreshEvent.getMsg());
        String msgEvent = refreshEvent.getMsg();
        switch (msgEvent) {
            case "refersh":
                loadWeiXinOrder();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadWeiXinOrder();
    }

    @Override
    public void initView() {
        // This register pairs with the unregister in onDestroy; the events arrive while the
        // activity exists.
        EventBus.getDefault().register(this);
        linearLayoutManager = new LinearLayoutManager(this);
        rlWeiXinOrder.setLayoutManager(linearLayoutManager);
        weiXinOrderAdapter = new WeiXinOrderAdapter(weiXinOrderList);
        rlWeiXinOrder.setAdapter(weiXinOrderAdapter);

    }

    @Override
    public void initData() {
        // KDS connection state is read once here and is not updated while the screen stays open.
        if (Kds_Service.isConnected) {
            tvState.setText("KDS:已连接");
        } else {
            tvState.setText("KDS:未连接");
        }

        loadWeiXinOrder();
        initListener();

    }

    private void loadWeiXinOrder() {
        MyHttpUtil myHttpUtil = new MyHttpUtil(BaseApplication.getContext());
        myHttpUtil.ListHandlingWeiXinOrder(new MyHttpUtil.notifyListHandlingWeiXinOrderListener() {
            @Override
            public void notify(String s, List<String> weiXinOrderDishListJson) {
                Gson gson = new Gson();
                // Removes every space in the raw text, including spaces inside string values: a
                // value "A 1" arrives as "A1".
                s = s.replaceAll(" ", "");
                weiXinOrderList = gson.fromJson(s, new TypeToken<List<WeiXinOrder>>() {
                }.getType());
                for (int i = 0; i < weiXinOrderList.size(); i++) {
                    Log.v("zzzzzz", "待确认桌台信息是=" + weiXinOrderList.get(i).toString());
                    // Dish lists are matched to orders by index, so the second list must have at
                    // least as many entries as there are orders.
                    List<WeiXinOrderDish> weiXinOrderDishList = gson.fromJson(weiXinOrderDishListJson.get(i), new TypeToken<List<WeiXinOrderDish>>() {
                    }.getType());
                    // A linear scan of the user's bound tables; the first ZhuoTaiID match sets the
                    // flag and stops the scan.
                    for(int j = 0;j<CommonUtils.userBindZhuoTaiList.size();j++){
                        if(weiXinOrderList.get(i).getZhuoTaiID().equals(CommonUtils.userBindZhuoTaiList.get(j).ZhuoTaiID)){
                            weiXinOrderList.get(i).setBindZT(true);
                            break;
                        }
                    }
                    weiXinOrderList.get(i).setWeiXinOrderDishList(weiXinOrderDishList);
                }
                // orders on tables bound to the current user come first
                Collections.sort(weiXinOrderList, new Comparator<WeiXinOrder>() {
                    @Override
                    public int compare(WeiXinOrder o1, WeiXinOrder o2) {
                        if (o1.isBindZT() != o2.isBindZT()) {
                            return o1.isBindZT() ? -1 : 1;

                        } else {
                            return 0;
                        }
                    }
                });

                // Gives the adapter the new list object, keeping it in step with weiXinOrderList.
                weiXinOrderAdapter.setNewData(weiXinOrderList);
            }
        });

    }

    private void initListener() {
        weiXinOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes weiXinOrderList; the order money is turned into text by
                // string concatenation before it is passed to the dialog.
                weiXinOrderDetailDialog = new WeiXinOrderDetailDialog(HandLingWeinXinOrderActivity.this, weiXinOrderList.get(position).weiXinOrderDishList,""+ weiXinOrderList.get(position).getOrderMoney(), weiXinOrderList.get(position).getMemberName());
                weiXinOrderDetailDialog.showDialog();

            }
        });
        tvRefersh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadWeiXinOrder();
            }
        });
    }

}
