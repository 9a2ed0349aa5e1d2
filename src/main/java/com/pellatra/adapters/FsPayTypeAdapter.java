/*
 * Lists MyOrderJieSuan payments, showing each one's CWKMName and ShiShouMoney. Each row also has
 * an iv_fs icon whose visibility comes from Memo2.
 */
package com.pellatra.adapters;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pellatra.R;
import com.pellatra.newentity.MyOrderJieSuan;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FsPayTypeAdapter extends BaseQuickAdapter<MyOrderJieSuan, BaseViewHolder> {
    public FsPayTypeAdapter(@Nullable List<MyOrderJieSuan> data) {
        super(R.layout.rv_fs_pay_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderJieSuan item) {
        helper.setText(R.id.tv_tips, item.getCWKMName())
                .setText(R.id.tv_money, "" + item.getShiShouMoney());
        // iv_fs is hidden only when Memo2 is exactly "0". Any other Memo2, null or empty
        // included, shows it.
        helper.setVisible(R.id.iv_fs, true);
        if (!TextUtils.isEmpty(item.getMemo2())){
            if (item.getMemo2().equals("0")) {
                helper.setVisible(R.id.iv_fs, false);
            }
        }

    }
}
