/*
 * Lists ZheKou entries in a three-column grid inside a full-width dialog anchored to the bottom of
 * the screen. ButterKnife binds the views and click handling from the inflated layout in the
 * constructor, before initData attaches the adapter. Tapping an item with type 7 records that
 * entry as the current selection. Sure passes the selection to sureListener, delete calls
 * cancelListener, and back only closes; each of the three dismisses. Set the matching listener
 * before its button can be pressed, and expect sure to pass null when no item was tapped.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.adapters.ZheKouAdapter;
import com.pellatra.entity.ZheKou;
import com.pellatra.events.RecyclerViewItemClick;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ZheKouDialog extends Dialog {
    private static final String TAG = ZheKouDialog.class.getSimpleName();
    RecyclerView rv;
    TextView zkback;
    TextView zksure;
    TextView deleteZhekou;
    TextView zktitle;
    private ZheKou zheKou;
    private Context mContext;
    private ZheKouAdapter adapter;
    private View v;

    private List<ZheKou> zheKouList = new ArrayList<>();

    public ZheKouDialog(Context context, List<ZheKou> list) {
        super(context, R.style.DialogStyle);
        // Keeps the caller's list reference; the item index from the adapter is used to look up
        // the selection in it.
        zheKouList = list;
        mContext = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_newzhekou, null);
        // Must come before initData, because rv is only assigned by this binding.
        ButterKnife.bind(this,v);
        initData();
    }

    public ZheKouDialog showDialog() {
        this.show();
        Window dialogWindow = this.getWindow();
        if ( dialogWindow != null) {
            dialogWindow.setContentView(v);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full width, content height and bottom gravity place it as a bottom sheet. The
            // transparent window background leaves only the layout's own drawing visible.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            //宽高可设置具体大小

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM ;
            lp.windowAnimations = R.style.BottomDialogStyle;
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return this;
    }

    private void initData() {
        // Any exception during setup is printed and swallowed, so the dialog can still open with
        // an empty grid.
        try {
            Logger.w("可用折扣模板：" + zheKouList.toString());
            rv.setLayoutManager(new GridLayoutManager(mContext, 3));
            adapter = new ZheKouAdapter(zheKouList);
            rv.setAdapter(adapter);
            adapter.setRecyclerViewItemClick(recyclerViewItemClick);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    RecyclerViewItemClick recyclerViewItemClick = new RecyclerViewItemClick() {
        @Override
        public void onItemClick(int type) {
        }

        @Override
        public void onItemClick(int type, int i) {
            // Only type 7 clicks change the selection; other types and the single-argument
            // overload are ignored. The last type-7 tap wins.
            if (type==7){
                zheKou= zheKouList.get(i);
            }
        }
    };

    public interface SureListener {
        void onsure(ZheKou zhekou);
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public SureListener sureListener;

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public CancelListener cancelListener;

    public interface CancelListener {
        void onCancel();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zkback:
                dismiss();
                break;
            case R.id.zksure:
                // zheKou is still null here if no type-7 item was tapped.
                sureListener.onsure(zheKou);
                dismiss();
                break;
            case R.id.delete_zhekou:
                cancelListener.onCancel();
                dismiss();
                break;
        }
    }
}
