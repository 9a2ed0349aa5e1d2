/*
 * Shows a confirmation dialog whose text holds the given member name and phone. Sure passes the
 * name to SureListener.onsure and dismisses; cancel only dismisses. The listener is used
 * unchecked, so setSureListener must come first. showDialog dims the background to 0.6 and sets
 * the width to 80% of the display, for example 864 pixels on a 1080-pixel-wide screen.
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.R;

public class OpenCardDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private View v;
    private Button btn_cancel,btn_sure;
    private TextView unittxt;
    public SureListener sureListener;
    private String name = "", phone = "";

    /**
     * Takes an Activity because showDialog reads its window manager for the display width; views
     * and click handlers are set up here, before showing.
     */
    public OpenCardDialog(Activity context, String name, String phone) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.activity = context;
        this.name = name;
        this.phone = phone;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_oc, null);
        btn_cancel = v.findViewById(R.id.cancel_btn);
        btn_sure = v.findViewById(R.id.sure_btn);
        unittxt = v.findViewById(R.id.content);
        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        unittxt.setText("会员名："+name+"\n"+"手机号："+phone+"\n"+"是否将此会员卡绑定到该会员名下？");
    }

    public OpenCardDialog showDialog() {
        show();
        Window dialogWindow = getWindow();
        dialogWindow.setContentView(v);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.dimAmount = 0.6f;
        WindowManager manager = activity.getWindowManager();
        Display display = manager.getDefaultDisplay();
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(layoutParams);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.sure_btn:
                // The callback receives the name, not the phone.
                sureListener.onsure(name);
                dismiss();
                break;
        }
    }

    public interface SureListener {
        void onsure(String num);
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }
}
