/*
 * Asks the user to confirm deleting every dish. ButterKnife.bind, through
 * DeleteAllDishDialog_ViewBinding, fills tvCancel and tvSure and routes their clicks to
 * onViewClicked. Cancel closes the dialog; sure only calls the SureListener. showDialog shows the
 * window, then installs the inflated view, dims the background and sets the width to 80% of the
 * display.
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;

public class DeleteAllDishDialog extends Dialog {

    private Context context;
    private Activity activity;
    private View dialogView;

    public DeleteAllDishDialog(Activity context, String title, String info){
        super(context, R.style.DialogStyle);
        this.context = context;
        this.activity = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_all_dish, null);
        // Binding runs against the inflated view rather than the window, because that view is
        // attached as content only later, in showDialog.
        ButterKnife.bind(this,dialogView);
    }

    public DeleteAllDishDialog showDialog(){
        show();
        Window dialogWindow =getWindow();
        dialogWindow.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount=0.6f;//弹出对话框时后面背景为黑色
        lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth()*0.8);//设置宽
        dialogWindow.setAttributes(lp);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface SureListener{
        void onsure();
    }
    public SureListener sureListener;
    public void setSureListener(SureListener sureListener){
        this.sureListener=sureListener;
    }

    /**
     * These fields are assigned by the binding class, which is why they are package-private.
     */
    TextView tvCancel,tvSure;

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                // The dialog stays open after this callback unless the listener dismisses it. The
                // listener must be set first, as it is called without a null check.
                sureListener.onsure();
                break;
        }
    }
}
