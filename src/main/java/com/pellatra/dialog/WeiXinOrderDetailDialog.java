/*
 * Read-only dialog that shows an order's dishes in a list, together with a total price and user
 * info text, and closes with an OK button. The constructor stores the data, binds the views from
 * the inflated layout and fills them at once, so all values are fixed at construction.
 * showDialog() then shows the dialog, sets the layout as the window content, dims the background
 * to 0.6 and widens the window to 80% of the screen.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.adapters.WeiXinItemDishAdapter;
import com.pellatra.entity.WeiXinOrderDish;

import java.util.List;

public class WeiXinOrderDetailDialog extends Dialog {

    private View v;
    private Context mContext;

    TextView tvTotalPrice;
    TextView tvUserInfo;
    RecyclerView rlWeiXinDish;

    Button btnOk;

    private LinearLayoutManager linearLayoutManager;
    private WeiXinItemDishAdapter weiXinItemDishAdapter;

    private List<WeiXinOrderDish> weiXinOrderDishList;
    private String totalPriceStr, userInfo;

    public WeiXinOrderDetailDialog(Context context, List<WeiXinOrderDish> data,
                                   String totalPrice, String userInfo) {
        super(context, R.style.DialogStyle);
        mContext = context;
        weiXinOrderDishList = data;
        totalPriceStr = totalPrice;
        this.userInfo = userInfo;
        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_weixinorderdetail, null);
        ButterKnife.bind(this, v);
        // Must follow bind(), because initData uses the bound views.
        initData();
    }

    private void initData() {
        linearLayoutManager = new LinearLayoutManager(mContext);
        rlWeiXinDish.setLayoutManager(linearLayoutManager);
        weiXinItemDishAdapter = new WeiXinItemDishAdapter(weiXinOrderDishList);
        rlWeiXinDish.setAdapter(weiXinItemDishAdapter);
        // The price and user info strings are shown exactly as passed in, with no formatting here.
        tvTotalPrice.setText(totalPriceStr);
        tvUserInfo.setText(userInfo);

        // The OK click is wired by hand, because the binding class attaches no listeners for this
        // dialog.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public WeiXinOrderDetailDialog showDialog() {
        show();
        Window dialogWindow = this.getWindow();
        dialogWindow.setContentView(v);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.6f;
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        lp.width = (int) (displayMetrics.widthPixels * 0.8);
        // For example, a screen 720 pixels wide gives 576.
        dialogWindow.setAttributes(lp);
        return this;
    }
}
