/*
 * Shows the dishes of a set meal in a list whose adapter handles choosing each dish's preparation.
 * Only the two buttons can close it: Sure passes the same list object that the adapter holds to
 * the submit listener and then dismisses, while Back just dismisses. The context must be an
 * Activity, because the constructor casts it and showDialog reads the screen width from that
 * Activity's WindowManager.
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.pellatra.R;
import com.pellatra.adapters.ChooseZuoFaByGuDingPackageItemAdapter;
import com.pellatra.entity.TaoCanDish;

import java.util.List;

public class GuDingTaoCanDishChooseZuoFaDialog extends Dialog {
    private Activity mContext;
    private View v;
    private RecyclerView rlChooseZuoFaDish;
    private ChooseZuoFaByGuDingPackageItemAdapter chooseZuoFaByGuDingPackageItemAdapter;
    private Button btnCancel, btnSure;
    private List<TaoCanDish> taoCanDishList;
    private SumbitAllDishZuoFaListener sumbitAllDishZuoFaListener;

    public GuDingTaoCanDishChooseZuoFaDialog(Context context, List<TaoCanDish> taoCanDishList, SumbitAllDishZuoFaListener sumbitAllDishZuoFaListener) {
        super(context, R.style.DialogStyle1);
        // The cast throws ClassCastException when the dialog is built with a Context that is not
        // an Activity.
        mContext = (Activity) context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_selectzuofabypackageitemdish, null);
        this.taoCanDishList = taoCanDishList;
        this.sumbitAllDishZuoFaListener = sumbitAllDishZuoFaListener;
        rlChooseZuoFaDish = v.findViewById(R.id.rv_packageitemdish_zuofa);
        btnCancel = v.findViewById(R.id.back);
        btnSure = v.findViewById(R.id.sure);
        // Not cancelable, so the back key and taps outside the dialog do nothing; only the Sure
        // and Back buttons dismiss it.
        setCancelable(false);
        rlChooseZuoFaDish.setLayoutManager(new LinearLayoutManager(mContext));
        initData();
        initListener();
    }

    private void initData() {
        chooseZuoFaByGuDingPackageItemAdapter = new ChooseZuoFaByGuDingPackageItemAdapter(taoCanDishList, mContext);
        rlChooseZuoFaDish.setAdapter(chooseZuoFaByGuDingPackageItemAdapter);
    }

    private void initListener() {
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the list object the adapter was built with. It must be
                // non-null and is called before the dialog dismisses.
                sumbitAllDishZuoFaListener.submit(taoCanDishList);

                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public GuDingTaoCanDishChooseZuoFaDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.dimAmount = 0.6f;
        WindowManager windowManager = mContext.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The width is 80% of the default display's width, truncated, so a 1280 px display gives
        // 1024 px; 0.6 sets how dark the area behind the dialog becomes.
        wlp.width = (int) (display.getWidth() * 0.8);

        window.setAttributes(wlp);
        return this;
    }

    public interface SumbitAllDishZuoFaListener {
        void submit(List<TaoCanDish> taoCanDishList);
    }
}
