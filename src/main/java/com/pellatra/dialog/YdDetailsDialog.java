/*
 * Dialog that shows one reservation's details, built from a JSON string. The constructor binds the
 * views from the inflated layout, parses the string with Gson, and fills the manager, reserver,
 * table and phone labels. Two global settings decide whether the phone number is masked and
 * whether the cancel button shows. Button clicks arrive in onClick through the binding class and
 * are reported to the SureListener: the sure button passes the reservation UID and the cancel
 * button passes an empty string.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.lib.CommonTool;
import com.pellatra.model.YDDetailsModel;
import com.google.gson.Gson;

/**
 * 预订详情弹窗
 */
public class YdDetailsDialog extends Dialog implements View.OnClickListener {
    private View v;

    TextView tvTitle;
    TextView tvJingli;
    TextView tvName;
    TextView tvZhuotai;
    TextView tvTel;
    Button btnCancel;
    Button btnSure;

    private Context context;

    public SureListener sureListener;

    private String s = "";
    private YDDetailsModel model;


    public YdDetailsDialog(Context context,String str) {
        super(context, R.style.DialogStyle);
        this.context = context;
        s = str;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_yd_details, null);
        ButterKnife.bind(this, v);
        initData();
    }

    private void initData(){
        // Gson returns null for an empty string, which leaves the labels as the layout defines
        // them; malformed JSON throws out of the constructor.
        model = new Gson().fromJson(s, YDDetailsModel.class);
        if(model!=null){
            tvJingli.setText("客户经理:"+model.getManagerName());
            tvName.setText("预订人:"+model.getMemberName());
            tvZhuotai.setText("预定桌台:"+model.getZhuoTaiNames());
            AndroidUtils.getGlobalSetting(context, "CustomerPhoneDesensitization", "0");
            String GlobalSetting = AndroidUtils.getGlobalSetting(context, "CustomerPhoneDesensitization", "0");
            // Only the exact value "1" sends the phone number through CommonTool.addstar; the
            // default "0" or any other value shows it unchanged.
            if(GlobalSetting.equals("1")){
                tvTel.setText("预定电话:"+CommonTool.addstar(model.getTel()));
            }else{
                tvTel.setText("预定电话:"+model.getTel());
            }
            //是否显示预订开台按钮
            String IsShowPreordainKaiTaiAlone = AndroidUtils.getGlobalSetting(context, "IsShowPreordainKaiTaiAlone", "0");
            if(IsShowPreordainKaiTaiAlone.equals("1")){
                // GONE also frees the space the button would take in the layout.
                btnCancel.setVisibility(View.GONE);
            }else{
                btnCancel.setVisibility(View.VISIBLE);
            }
        }
    }

    public YdDetailsDialog showDialog() {
        show();
        Window dialogWindow = this.getWindow();
        dialogWindow.setContentView(v);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.6f;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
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

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                // An empty string tells the listener that the cancel button was used. sureListener
                // must be set before any click, since neither branch checks it for null.
                sureListener.onsure("");
                dismiss();
                break;
            case R.id.btn_sure:
                // If the JSON did not parse into a model, the listener is skipped but the dialog
                // still closes.
                if (model != null) {
                    sureListener.onsure(model.getUID());
                }
                dismiss();
                break;
        }
    }
}
