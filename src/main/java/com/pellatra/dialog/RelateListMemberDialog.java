/*
 * Shows a centered member list that cannot be cancelled and hands the chosen MemberModel to a
 * SureListener. The constructor inflates the layout, binds its views and builds the adapter.
 * showDialog must run next to put that view into the window and size it. Tapping a row stores it
 * in memberModel and opens a TipsDialog; confirming there, or pressing the sure button, runs
 * setMember. With a one-entry list, setMember picks that entry, then calls the listener and
 * dismisses, so setSureListener has to be called before the user can confirm.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.R;
import com.pellatra.adapters.MemberListAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.model.MemberModel;
import com.pellatra.utils.RecycleViewDivider;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class RelateListMemberDialog extends Dialog {

    private static final String TAG = RelateListMemberDialog.class.getSimpleName();
    private MemberListAdapter adapter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.rv)
    RecyclerView rv;

    private Context context;
    private View v;

    /**
     * The same list is passed to MemberListAdapter, so a row position from a click maps straight
     * to an index here.
     */
    private List<MemberModel> mlist;
    public SureListener sureListener;
    /**
     * Holds the last tapped member and stays null until a row is tapped; setMember checks it
     * before notifying.
     */
    private MemberModel memberModel;
    private TipsDialog tipsDialog;

    public RelateListMemberDialog(Context context ,List<MemberModel> mlist) {
        super(context, R.style.DialogStyle);
        this.context = context;
        // Inflated without a parent; it only becomes the dialog's content when showDialog calls
        // setContentView.
        v = LayoutInflater.from(context).inflate(R.layout.dialog_gl_list_hui_yuan, null);
        // Binding against the inflated view lets initAdapter use rv before the dialog has any
        // window content.
        ButterKnife.bind(this, v);
        this.mlist = mlist;
        // Back and outside taps do not close it, so only the cancel button or a successful
        // setMember dismisses it.
        this.setCancelable(false);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new MemberListAdapter(mlist);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 3, Color.parseColor("#FFF3F4F6")));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                memberModel = mlist.get(position);
                addTips();
            }
        });
    }

    private void addTips() {
        tipsDialog = new TipsDialog(context);
        // The prompt is followed by the card number of the tapped member.
        tipsDialog.setTips("确认选择会员——" + memberModel.getMcardno());
        tipsDialog.showDialog();
        tipsDialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure() {
                // Confirming in the tips dialog takes the same path as the sure button.
                setMember();
            }
        });
    }

    /**
     * Calls show() first so getWindow() has a window to configure. On a screen 1080 px wide, the
     * width becomes (int)(1080 * 0.8) = 864 px.
     */
    public RelateListMemberDialog showDialog() {
        this.show();
        Window window = this.getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置背景变暗程度
        lp.dimAmount = 0.6f;
        //设置dialog的宽度为屏幕宽度的80%
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);
        return this;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                setMember();
                break;
        }
    }

    private void setMember() {
        // A single entry is selected without a tap; with two entries and no tap, memberModel stays
        // null and the toast below is shown instead.
        if (mlist.size() == 1) {
            memberModel = mlist.get(0);
        }
        if (memberModel == null) {
            CommonTool.showtoast(context, "请选择会员卡");
            return;
        }
        // Throws if no SureListener was set, because the listener is called without a check.
        sureListener.onsure(memberModel);
        dismiss();
    }

    //回调接口
    public void setSureListener(RelateListMemberDialog.SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener {
        void onsure(MemberModel memberModel);
    }
}
