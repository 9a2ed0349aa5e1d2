/*
 * Shows a bottom sheet titled with the dish name and lists the given operation labels as
 * full-width rows. Tapping a row passes its position to the listener given to showDialog() and
 * then dismisses the sheet. The close text dismisses it without calling the listener.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.R;

import java.util.ArrayList;
import java.util.List;

public class DishOperationSheetDialog extends Dialog {

    private Context mContext;
    private View contentView;
    private String dishName;
    private List<String> operationList;

    public DishOperationSheetDialog(Context mContext, String dishName, List<String> operationList) {
        super(mContext, R.style.DialogStyle);
        this.mContext = mContext;
        this.dishName = dishName;
        // The operations are copied, so later changes to the caller's list do not affect the rows
        // shown.
        this.operationList = new ArrayList<>(operationList);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_dish_operation_sheet, null);
        initView();
    }

    private void initView() {
        TextView tvTitle = contentView.findViewById(R.id.tv_dish_operation_title);
        tvTitle.setText("选择操作  " + dishName);

        TextView tvClose = contentView.findViewById(R.id.tv_dish_operation_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ListView lvOperation = contentView.findViewById(R.id.lv_dish_operation);
        // Restyles each default simple_list_item_1 row: 16sp text, an opaque dark grey colour,
        // vertical centring, a minimum height of 48dp and 14dp side padding.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, operationList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(16);
                view.setTextColor(0xFF202020);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setMinHeight(dp(48));
                view.setPadding(dp(14), 0, dp(14), 0);
                return view;
            }
        };
        lvOperation.setAdapter(adapter);
    }

    /**
     * The row listener is installed here, so each showDialog() call replaces the previous one. The
     * listener gets a null dialog and the row index, so the third operation reports 2.
     */
    public DishOperationSheetDialog showDialog(final DialogInterface.OnClickListener clickListener) {
        show();
        Window window = getWindow();
        if (window != null) {
            window.setContentView(contentView);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogBottomAnimation);
            window.setGravity(Gravity.BOTTOM);
            // With the decor padding cleared and the width set to MATCH_PARENT, the sheet spans
            // the screen edge to edge, anchored at the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.6f;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // This looks up the same ListView that initView gave the adapter.
        ListView lvOperation = contentView.findViewById(R.id.lv_dish_operation);
        lvOperation.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                clickListener.onClick(null, position);
                dismiss();
            }
        });
        return this;
    }

    /**
     * Converts dp to pixels using the screen density, rounded to the nearest integer. For example,
     * 48 at density 2.75 gives 132.
     */
    private int dp(int value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }
}
