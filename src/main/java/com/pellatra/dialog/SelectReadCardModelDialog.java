/*
 * Asks which way to read a member card, NFC or scan, and reports the choice as an int through
 * SubmitListener. The NFC radio button is checked in the constructor, and every checked change
 * updates cardset. The confirm button passes the current cardset to the listener and dismisses;
 * cancel only dismisses. showDialog must be called after construction to put the inflated view
 * into the window and size it.
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellatra.R;

public class SelectReadCardModelDialog extends Dialog {
    @BindView(R.id.btn_cancel_cash)
    Button cancelBtn;
    @BindView(R.id.btn_cash_confirm)
    Button submitBtn;
    @BindView(R.id.radiogroup_selectmodel)
    RadioGroup radioGroup;
    @BindView(R.id.rb_readnfc)
    RadioButton rbnfc;
    @BindView(R.id.rb_scan)
    RadioButton rbscan;

    private Activity mContext;
    private View v;
    private SubmitListener submitListener;
    /**
     * 1 means the NFC radio button is checked and 2 means the scan radio button; it starts at 1 to
     * match the default check.
     */
    int cardset = 1;
    public interface SubmitListener{
       void backModel(int cardSet);
    }

    public SelectReadCardModelDialog(Activity context, SubmitListener submitListener ){
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.submitListener = submitListener;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_choose_readcard, null);
        ButterKnife.bind(this, v);
        // Set before initListener, so no change callback fires for the default; cardset is already
        // 1.
        rbnfc.setChecked(true);
        initListener();
    }

    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button, and only the two known ids change
                // cardset.
                if (rbnfc.getId() == i) {
                    cardset = 1;
                }
                if (rbscan.getId() == i) {
                    cardset = 2;
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener gets the choice first, then the dialog closes.
                submitListener.backModel(cardset);
                dismiss();
            }
        });
        // Cancel closes the dialog without calling the listener.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置dialog的显示效果
     *
     * @return SelectReadCardModelDialog
     */
    public SelectReadCardModelDialog showDialog() {
        // Width is 80% of the screen, so 720 px wide gives 576 px.
        this.show();
        Window window = this.getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置背景变暗程度
        lp.dimAmount = 0.6f;
        //设置dialog的宽度为屏幕宽度的80%
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);
        return this;
    }
}
