/*
 * Lets the user adjust a quantity with minus and plus buttons and type a price, then hands both
 * values to a SubmitListener. One constructor works from a Dish and the other from a TaoCan. Each
 * sets type, inflates its own layout and binds views before initData fills in the name and
 * attaches every listener. A dish flagged as half steps the quantity by 0.5, otherwise by whole
 * units. A successful submit dismisses the dialog.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCan;
import com.pellatra.utils.ToastUtils;

/**
 * desc: 修改价格数量的对话框
 */

public class ChangePriceDialog extends Dialog {
    /**
     * type is 1 for a dish and 2 for a TaoCan. In initData it decides which name is shown and
     * whether the half flag is read.
     */
    private int type = 1;
    private boolean isHalf = false;

    private Context mContext;
    private View v;
    private Dish dish;
    private TaoCan taoCan;

    TextView tvNum;
    TextView btnMinus;
    TextView btnAdd;
    EditText edPrice;
    Button cancelBtn;
    Button sureBtn;
    TextView tvDishName;

    public ChangePriceDialog(Context context, Dish dish, SubmitListener submitListener) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.dish = dish;
        this.submitListener = submitListener;
        this.type = 1;

        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_changeprice, null);
        ButterKnife.bind(this, v);
        initData();
    }

    /**
     * Sets up the set-meal name and listeners through initData().
     */
    public ChangePriceDialog(Context context, TaoCan taoCan, SubmitListener submitListener) {
        super(context, R.style.DialogStyle);

        this.mContext = context;
        this.taoCan = taoCan;
        this.submitListener = submitListener;
        this.type = 2;
        // This layout must also contain every id the view binding requires, or ButterKnife.bind
        // throws.
        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_weixinorderdetail, null);
        ButterKnife.bind(this, v);
        initData();
    }

    private void initData() {

        if (type == 1) {
            tvDishName.setText(dish.getDish_Name());
            // Only the string "1" turns on half steps. A TaoCan never sets isHalf, so it keeps
            // whole steps.
            if (dish.getIsHalf().equals("1")) {
                isHalf = true;
            } else {
                isHalf = false;
            }
        } else {
            tvDishName.setText(taoCan.Scomb_Name);
        }
        edPrice.setSelectAllOnFocus(true);
        // Clearing and re-requesting focus on each tap makes select-all-on-focus run again, so
        // every tap selects the price for overwriting.
        edPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.clearFocus();
                view.requestFocus();
            }
        });


        // Whole mode never goes below 1, and half mode never goes below 0.5. Example: in half mode
        // 1 becomes 0.5, and a further tap leaves 0.5.
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isHalf) {
                    int dishNum = Integer.parseInt(tvNum.getText().toString());
                    if (dishNum > 1) {
                        dishNum = dishNum - 1;
                    }
                    tvNum.setText("" + dishNum);
                } else {
                    double newHalfNum = Double.parseDouble(tvNum.getText().toString());
                    if (newHalfNum > 0.5) {
                        newHalfNum = newHalfNum - 0.5;
                    }
                    tvNum.setText("" + newHalfNum);
                }
            }
        });
        // There is no upper bound. In half mode the value is written back as a double, so 1
        // becomes 1.5 and then 2.0.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isHalf) {
                    int dishNum = Integer.parseInt(tvNum.getText().toString());
                    dishNum = dishNum + 1;
                    tvNum.setText("" + dishNum);
                } else {
                    double newHalfNum = Double.parseDouble(tvNum.getText().toString());
                    newHalfNum = newHalfNum + 0.5;
                    tvNum.setText("" + newHalfNum);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed only after both fields parse and the listener has run.
                // An empty or unparsable field shows the same toast and keeps the dialog open.
                String num = tvNum.getText().toString();
                String prcie = edPrice.getText().toString();
                if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(prcie)) {
                    double dishnum;
                    double dishPrice;
                    try {
                        dishnum = Double.parseDouble(num);
                        dishPrice = Double.parseDouble(prcie);
                    } catch (NumberFormatException e) {
                        ToastUtils.show("请输入正确的数量或价格");
                        return;
                    }
                    submitListener.submit(dishnum, dishPrice);
                    dismiss();
                } else {
                    ToastUtils.show("请输入正确的数量或价格");
                }

            }
        });
    }

    /**
     * Shows the dialog, then centres the window, puts in the layout, dims behind it by 0.6 and
     * sets its width to 80% of the screen width.
     */
    public ChangePriceDialog showDialog() {
        show();
        android.view.Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(v);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = (float) 0.6;
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(layoutParams);

        return this;
    }

    private SubmitListener submitListener;

    public interface SubmitListener {
        void submit(double dishNum, double price);
    }
}
