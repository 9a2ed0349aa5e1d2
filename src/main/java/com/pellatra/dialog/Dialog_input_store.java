/*
 * Shows a non-cancelable AlertDialog with one text field and two buttons. OK passes the trimmed,
 * non-empty text to the result listener. Back shows a toast and notifies the back listener. Both
 * listeners must be set through their setters before the user taps a button.
 */
package com.pellatra.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellatra.R;
import com.pellatra.jiesuan.OtherEvent_Result_Listeners;
import com.pellatra.lib.CommonTool;

public class Dialog_input_store implements View.OnClickListener {

    private  final AlertDialog alertDialog;
    private Context context;

    EditText etPeopleNumber;
    Button btnBack;
    Button btnOk;

    private OtherEvent_Result_Listeners<String> otherEvent_result_listeners;

    public Dialog_input_store(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_storeid, null);

        // Because the dialog is not cancelable, the back key and outside taps cannot close it, so
        // only the two buttons dismiss it.
        alertDialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .create();

        etPeopleNumber = (EditText) view.findViewById( R.id.et_people_number);
        btnBack = (Button) view.findViewById( R.id.btn_back);
        btnOk = (Button) view.findViewById( R.id.btn_ok);

        btnBack.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    public void show() {
        // The isShowing check stops a repeated show() call from re-showing a dialog that is
        // already open.
        if(alertDialog!=null && !alertDialog.isShowing()){
            alertDialog.show();
        }
    }

    public void hide() {
        if(alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        String peopleNum;
        // Both buttons share this listener, so the view id decides which branch runs.
        switch (v.getId()) {
            case R.id.btn_back:
                CommonTool.showtoast(context, "操作取消");
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closed.
                hide();
                backListener.onback();
                break;
            case R.id.btn_ok:
                peopleNum = etPeopleNumber.getText().toString().trim();
                // Whitespace-only input such as "  " trims to "", so the dialog stays open with a
                // toast and no result is sent.
                if (peopleNum.isEmpty()) {
                    CommonTool.showtoast(context, "请输入门店号");
                    return;
                }
                hide();
                otherEvent_result_listeners.OtherEventBackResult(peopleNum);
                break;
        }
    }

    public void setOtherEvent_result_listeners(OtherEvent_Result_Listeners<String> otherEvent_result_listeners) {
        this.otherEvent_result_listeners = otherEvent_result_listeners;
    }
    /**
     * Set through setBackListener and called only from the back button branch.
     */
    private BackListener backListener;
    public void setBackListener(BackListener backListener){
        this.backListener = backListener;
    }
    public interface BackListener{
        void onback();
    }
}
