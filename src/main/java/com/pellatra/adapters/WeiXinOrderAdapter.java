/*
 * Shows each order as a row with its code, member name, time, people count, table name and amount.
 * Orders bound to a table (isBindZT true) also get a confirm button and a transfer button. Confirm
 * asks in a TipsDialog, then sends ConfirmWeiXinOrder with the order UID and CommonUtils.USERID.
 * When the request answers, it drops the order from the list and redraws. Transfer opens
 * WeiXinOrderZhuanTaiActivity for that order. The adapter keeps its own handle to the data list,
 * set in the constructor and in setNewData, so removals act on the list last given to the base
 * adapter.
 */
package com.pellatra.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.act.WeiXinOrderZhuanTaiActivity;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.WeiXinOrder;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WeiXinOrderAdapter extends BaseQuickAdapter<WeiXinOrder, BaseViewHolder> {

    /**
     * Holds the same list passed to super and to setNewData; the confirm callback removes orders
     * from it.
     */
    private List<WeiXinOrder> weiXinOrderList;
    /**
     * These view fields are overwritten on every convert call, so they point at the last bound
     * row; the listeners below capture item, not these fields.
     */
    private TextView tvOrderNumber;
    private TextView tvOrderAddTime;
    private TextView tvZhuoTaiName;
    private TextView tvPeopleNum;
    private TextView tvOrderUserName;
    private TextView tvOrderMoeny;
    private Button submitBtn;
    private Button zhuanTaiBtn;

    public WeiXinOrderAdapter(List<WeiXinOrder> data) {
        super(R.layout.item_weixinorder, data);
        weiXinOrderList = data;

    }


    @Override
    protected void convert(BaseViewHolder helper, final WeiXinOrder item) {

        tvOrderNumber = helper.getView(R.id.tv_weixinorder);
        tvOrderAddTime = helper.getView(R.id.tv_addtime);
        tvZhuoTaiName = helper.getView(R.id.tv_zhuotainame);
        tvPeopleNum = helper.getView(R.id.tv_zhuotaipeoplenum);
        tvOrderUserName = helper.getView(R.id.tv_order_username);
        tvOrderMoeny = helper.getView(R.id.tv_ordermoeny);
        submitBtn = helper.getView(R.id.btn_wxorder_submit);
        zhuanTaiBtn = helper.getView(R.id.btn_zhuantai);

        tvOrderNumber.setText(item.getOrderCode());
        tvOrderUserName.setText(item.getMemberName());
        tvOrderAddTime.setText(resolveTime(item.getAddTime()));
        tvPeopleNum.setText(item.getTotalPeopleNum() + "");
        tvZhuoTaiName.setText(item.getZhuoTaiName());
        tvOrderMoeny.setText(item.getOrderMoney() + "");
        // Rows are recycled, so both branches must set visibility; without the else a reused row
        // would keep its buttons hidden.
        if (!item.isBindZT) {
            zhuanTaiBtn.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
        } else {
            zhuanTaiBtn.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.VISIBLE);

        }
        //确认订单
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsDialog dialog = new TipsDialog(mContext);
                dialog.setTvTitle("提醒");
                dialog.setTips("您是否确认对此订单进行下单操作！");
                dialog.setSureListener(new TipsDialog.SureListener() {
                    @Override
                    public void onsure() {
                        // backResult's string is not inspected; any call to it counts as success
                        // and removes the row.
                        new MyHttpUtil(mContext).ConfirmWeiXinOrder(item.UID, CommonUtils.USERID, new RequestListener() {
                            @Override
                            public void backResult(String s) {
                                // Removes the captured item by equality, then redraws every row
                                // rather than only the removed position.
                                weiXinOrderList.remove(item);
                                notifyDataSetChanged();
                                ToastUtils.show("确认订单成功！");
                            }
                        });
                    }
                });
                dialog.showDialog();


            }
        });

        //转台
        zhuanTaiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mContext, WeiXinOrderZhuanTaiActivity.class);
                // The target activity receives the order UID under the key "orderId".
                intent.putExtra("orderId", item.getUID());
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * 刷新数据
     */
    @Override
    public void setNewData(List<WeiXinOrder> data) {
        // Re-points the field at the new list so later removals in the confirm callback hit the
        // list now on screen.
        super.setNewData(data);
        this.weiXinOrderList = data;
    }

    /**
     * Logs the current list and redraws every row, for when the list was changed in place.
     */
    public void refersh() {
        Log.v("zzzz", weiXinOrderList.toString());
        notifyDataSetChanged();
    }

    /**
     * Joins the parts before and after the first "T" with a space, so "dateTtime" becomes "date
     * time"; input without "T" is returned unchanged.
     */
    public String resolveTime(String resoure) {
        if (resoure.contains("T")) {
            String[] times = resoure.split("T");
            resoure = times[0] + " " + times[1];
        }
        return resoure;
    }
}
