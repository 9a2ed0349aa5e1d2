/*
 * Dialog that shows a list of strings and returns the one the user taps. The constructor stores
 * the caller's list, binds the title and RecyclerView from the inflated layout, and then builds
 * the adapter over that same list. A tap looks up the string by position, hands it to the
 * SureListener and closes the dialog. showDialog() attaches the layout to the window, dims the
 * background and sets the width to 80% of the screen.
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
import com.pellatra.adapters.TipsListAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.utils.ClickProxy;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表确定选择按钮弹窗
 */
public class TipsListDialog extends Dialog {
    private static final String TAG = TipsListDialog.class.getSimpleName();
    private View v;


    TextView tvTitle;
    RecyclerView rv;

    Button btnSureB;


    private Context mContext;
    private TipsListAdapter adapter;

    public SureListener sureListener;

    private List<String> mList = new ArrayList<>();


    public TipsListDialog(Context context, List<String> list) {
        super(context, R.style.DialogStyle);
        mContext = context;
        // Replaces the empty default list. The adapter and the click handler both read this one
        // reference, so a tapped position indexes the rows being shown.
        mList = list;
        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_list_tips, null);
        ButterKnife.bind(this, v);
        // Must run after bind(), because it uses rv.
        initAdapter();
    }

    public void setTvTitle(String title) {
        if (!CommonTool.isNull(title)) {
            tvTitle.setText(title);
        }
    }

    private void initAdapter() {
        adapter = new TipsListAdapter(mList);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new ClickProxy(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String str = mList.get(position);
                // There is no null check here, so setSureListener must be called before the user
                // can tap a row.
                sureListener.onsure(str);
                dismiss();
            }
        }));
    }

    public TipsListDialog showDialog() {
        show();
        Window dialogWindow = this.getWindow();
        dialogWindow.setContentView(v);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.6f;
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // For example, a screen 1080 pixels wide gives 864; the cast drops any fraction.
        lp.width = (int) (displayMetrics.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
        return this;
    }


    public interface SureListener {
        void onsure(String content);
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }
}
