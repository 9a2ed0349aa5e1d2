/*
 * Lists the counter-settlement reasons held in SharedData.fsReasonList and returns the one the
 * user confirms. Tapping a reason opens a TipsDialog showing its name. Confirming passes
 * getDicName() to sureListener and closes this dialog. The views are bound from a layout inflated
 * in the constructor and installed as the window content by showDialog. setSureListener must be
 * called before the user can confirm a reason.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.adapters.FsReasonAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.model.FsReasonModel;
import com.pellatra.utils.ClickProxy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class FsReasonDialog extends Dialog {
    private static final String TAG = FsReasonDialog.class.getSimpleName();
    public SureListener sureListener;
    private Context mContext;
    private TipsDialog tipsDialog;
    private FsReasonAdapter adapter;
    /**
     * Filled once in initAdapter from the shared list, so later changes to SharedData.fsReasonList
     * do not appear in an open dialog.
     */
    private List<FsReasonModel> mList = new ArrayList<>();
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Works right after construction, because tvTitle is bound in the constructor. Titles that
     * CommonTool.isNull rejects leave the existing text unchanged.
     */
    public void setTvTitle(String title) {
        if (!CommonTool.isNull(title))
            tvTitle.setText(title);
    }

    @BindView(R.id.rv)
    RecyclerView rv;

    Button btnSureB;
    private View v;

    public FsReasonDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_fs_reason, null);
        ButterKnife.bind(this, v);

        initAdapter();

    }


    private void initAdapter() {
        // addAll copies the current entries into this dialog's own list, and the adapter then
        // displays that copy.
        mList.addAll(SharedData.fsReasonList);
        Logger.w("FsReasonDialog:" + mList.toString());
        adapter = new FsReasonAdapter(mList);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new ClickProxy(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FsReasonModel printType = mList.get(position);
                addTipsDialog(printType);

            }
        }));

    }

    /**
     * Shows the dialog, installs the content view, dims the background to 0.6 and sets the width
     * to 80% of the screen width, so a 1280 px screen gives 1024 px.
     */
    public FsReasonDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.dimAmount = 0.6f;
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        wlp.width = (int) (d.widthPixels * 0.8);
        window.setAttributes(wlp);

        return this;
    }

    public interface SureListener {
        public void onsure(String reason);
    }


    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    private void addTipsDialog(final FsReasonModel fsReasonModel) {
        tipsDialog = new TipsDialog(mContext);
        tipsDialog.setTips("反结算原因：" + fsReasonModel.getDicName());
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure() {
                // sureListener must be non-null at this point. The reason is delivered before this
                // dialog dismisses, while the TipsDialog handles its own closing.
                sureListener.onsure(fsReasonModel.getDicName());
                dismiss();
            }
        });
    }


}
