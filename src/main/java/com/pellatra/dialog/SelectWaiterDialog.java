/*
 * Lets the operator pick a waiter from CommonTool.getAlluser() and, on confirm, writes the choice
 * to the shared SharedData.operatorId and Share.operatorName fields, then calls
 * SelectWaiterYdListener.submit. The constructor binds the layout, shows the name of the user
 * whose UID equals the current operator id, and wires the listeners. Tapping the waiter row opens
 * a dropdown popup built once and reused. A pick only updates the temporary id and name until the
 * sure button commits them. The dialog cannot be cancelled, and showDialog must run to attach and
 * size the view.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.customview.SelectWaiterPopwindow;
import com.pellatra.entity.SysGroupUser;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.utils.ToastUtils;

import java.util.List;

public class SelectWaiterDialog extends Dialog {

    @BindView(R.id.ll_selectwaiter_yd)
    LinearLayout llWaiter;
    @BindView(R.id.ed_selected_waitername_yd)
    TextView edWaiter;
    @BindView(R.id.sure_waiter_btn)
    Button sureBtn;

    private SelectWaiterPopwindow selectWaiterPopwindow;
    private Context mContext;
    private View v;
    private SelectWaiterYdListener selectWaiterYdListener;

    /**
     * Starting from the current shared values means confirming without a pick writes the same
     * operator back.
     */
    private String tempWaiterId = SharedData.operatorId;
    private String tempWaiterName = Share.operatorName;


    public SelectWaiterDialog(Context context, SelectWaiterYdListener selectWaiterYdListener){
        super(context,R.style.DialogStyle);
        this.mContext = context;
        this.selectWaiterYdListener = selectWaiterYdListener;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_yd_selectwaiter,null);
        ButterKnife.bind(this,v);
        setCancelable(false);
        initData();
        initListener();
    }

    /**
     * Stops at the first UID match. If none matches, the text keeps the layout's default.
     */
    private void initData() {
        //服务员
        alluser = CommonTool.getAlluser();
        for (int i = 0; i < alluser.size(); i++) {
            if (alluser.get(i).getUID().equals(SharedData.operatorId)) {
                edWaiter.setText(alluser.get(i).getTrueName());
                break;
            }
        }
    }

    /**
     * Loaded in initData and shared by the row click and the popup; an empty list only produces
     * the toast.
     */
    List<SysGroupUser> alluser;
    private void initListener() {
        llWaiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alluser.size() > 0) {
                    // Built on first use and reused, so later taps show the same popup with the
                    // list captured at creation.
                    if (selectWaiterPopwindow == null) {
                        selectWaiterPopwindow = new SelectWaiterPopwindow(mContext, alluser, new SelectWaiterPopwindow.SelectWaitetListener() {
                            @Override
                            public void itemClick(SysGroupUser model) {
                                edWaiter.setText(model.getTrueName());
                                // Only the temporary values change here; the shared fields stay
                                // untouched until sure is pressed.
                                tempWaiterId = model.getUID();
                                tempWaiterName = model.getTrueName();
                            }
                        });

                    }
                    if (!selectWaiterPopwindow.isShowing()) {
                        // Matches the popup width to the row it drops down from, and the isShowing
                        // check avoids showing it twice.
                        selectWaiterPopwindow.setWidth(llWaiter.getWidth());
                        selectWaiterPopwindow.showAsDropDown(llWaiter);
                    }
                } else {
                    ToastUtils.show("当前无更多服务员,请先维护或者更新基础数据！");
                }
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Commits the pending choice to the shared fields before notifying. This
                    // handler does not dismiss the dialog itself.
                    SharedData.operatorId = tempWaiterId;
                    Share.operatorName = tempWaiterName;
                    selectWaiterYdListener.submit();
            }
        });
    }


    public SelectWaiterDialog showDialog(){
        this.show();
        Window window = this.getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置背景变暗程度
        lp.dimAmount = 0.6f;
        //设置dialog的宽度为屏幕宽度的80%
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);
        // Keeps the dialog centered, with a width of 80% of the screen, so 1080 px gives 864 px.
        window.setGravity(Gravity.CENTER);
        return this;
    }

    public interface  SelectWaiterYdListener{
        void submit();
    }
}
