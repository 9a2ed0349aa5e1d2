/*
 * Shows a full-width sheet at the bottom of the screen that lists members and returns the chosen
 * MemberModel through SureListener. It also reports the cancel button through CancelListener. The
 * constructor inflates and binds the layout and builds the MemberAdapter; showDialog must run next
 * to attach the view, place it and set its animation. A row tap stores the member and asks for
 * confirmation in a TipsDialog, and that confirmation or the sure button reaches setMember.
 * setMember picks the only entry of a one-item list, needs a selection otherwise, then notifies
 * and dismisses. Both listeners must be set before the matching button is pressed.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.R;
import com.pellatra.adapters.MemberAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.model.MemberModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class RelateMemberDialog extends Dialog {

    private static final String TAG = RelateMemberDialog.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_sure)
    TextView btnSure;
    @BindView(R.id.rv)
    RecyclerView rv;

    private Context context;
    private View v;

    private List<MemberModel> mlist;
    public SureListener sureListener;
    /**
     * Called before dismiss when the cancel button is pressed; without a setCancelListener call,
     * cancel throws.
     */
    public CancelListener cancelListener;
    private MemberAdapter adapter;
    private MemberModel memberModel;
    private TipsDialog tipsDialog;

    public RelateMemberDialog(Context context ,List<MemberModel> mlist) {
        super(context, R.style.DialogStyle);
        this.context = context;
        // Inflated without a parent and bound here so rv exists for initAdapter before the dialog
        // is shown.
        v = LayoutInflater.from(context).inflate(R.layout.dialog_gl_hui_yuan, null);
        ButterKnife.bind(this, v);
        this.mlist = mlist;
        // Not cancelable, so Back and outside taps leave it open; only the two buttons close it.
        this.setCancelable(false);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new MemberAdapter(mlist);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index directly into mlist because the adapter was built from the same
                // list.
                memberModel = mlist.get(position);
                addTips();
            }
        });
    }

    private void addTips() {
        tipsDialog = new TipsDialog(context);
        // The confirmation text ends with the tapped member's card number.
        tipsDialog.setTips("确认选择会员——" + memberModel.getMcardno());
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure() {
                setMember();
            }
        });
    }

    /**
     * show() comes first because the window attributes below only apply once the window exists.
     */
    public RelateMemberDialog showDialog() {
        this.show();
        Window window = this.getWindow();
        if (window != null) {
            window.setContentView(v);
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置dialog宽度铺满屏幕，高度自适应，在底部显示
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Gravity.BOTTOM anchors it to the screen's bottom edge, and the animation style is
            // applied when it appears.
            lp.gravity = Gravity.BOTTOM;
            //设置dialog的弹出动画
            lp.windowAnimations = R.style.BottomDialogStyle;
            window.setAttributes(lp);
            // A transparent window background lets the layout's own background and shape show
            // without a frame around it.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        return this;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                cancelListener.cancel();
                dismiss();
                break;
            case R.id.btn_sure:
                setMember();
                break;
        }
    }

    private void setMember() {
        // With exactly one member, confirming works without a tap; otherwise a null selection
        // shows the toast and leaves the dialog open.
        if (mlist.size() == 1) {
            memberModel = mlist.get(0);
        }
        if (memberModel == null) {
            CommonTool.showtoast(context, "请选择会员卡");
            return;
        }
        // Only reached with a non-null member; SureListener must already be set.
        sureListener.onsure(memberModel);
        dismiss();
    }

    //回调接口
    public void setSureListener(RelateMemberDialog.SureListener sureListener) {
        this.sureListener = sureListener;
    }

    //回调接口
    public void setCancelListener(RelateMemberDialog.CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface SureListener {
        void onsure(MemberModel memberModel);
    }

    public interface CancelListener {
        void cancel();
    }
}
