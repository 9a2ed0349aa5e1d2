/*
 * Shows a confirmation dialog whose tip is built from a JSON object's dish name, count and unit,
 * and reports a confirm tap through SureListener. The constructor binds the views and fills the
 * tip, and showDialog sets the content, width and dim. Both buttons dismiss the dialog, and only
 * the sure button notifies the listener.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellatra.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaDanDialog extends Dialog {

    private static final String TAG = HuaDanDialog.class.getSimpleName();

    Button btnCancel;
    Button btnSure;
    TextView tvTitle;
    TextView tvTips;
    private Context context;
    private View v;


    public HuaDanDialog(Context context, JSONObject json) {
        super(context, R.style.DialogStyle);
        this.context = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_hua_dan, null);
        ButterKnife.bind(this, v);

        // Example: {"lsdishName":"Tea","dishnum":"2","DishUnit":"cup"} gives "Tea\n2cup". If any
        // of the three keys is missing, the JSONException is caught and the tip keeps its layout
        // text.
        try {
            String dishcount=json.getString("dishnum");
            String DishName=json.getString("lsdishName");
            String DishUnit=json.getString("DishUnit");
            tvTips.setText(DishName + "\n" + dishcount + DishUnit);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public HuaDanDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * Overwrites the tip built from JSON in the constructor; it returns this for chaining.
     */
    public HuaDanDialog setTips(String tips) {
        tvTips.setText(tips);
        return this;
    }

    /**
     * Example: a screen 1080 px wide gives a width of 864 px, and dimAmount 0.6 darkens what lies
     * behind the dialog.
     */
    public HuaDanDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.6f;
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(attributes);
        return this;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            // Dismisses first and then calls the listener, which must be set before a sure tap.
            case R.id.btn_sure:
                dismiss();
                sureListener.onsure();
                break;
        }
    }

    public interface SureListener {
        void onsure();
    }

    public SureListener sureListener;

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }
}
