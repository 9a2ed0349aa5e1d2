/*
 * Wraps a non-cancelable AlertDialog that asks for a number, prefilled with the value passed in,
 * and hands the trimmed text to an OtherEvent_Result_Listeners callback when OK is pressed. A
 * TextWatcher keeps at most two digits after the decimal point. The constructor focuses and
 * selects the field, then requests the soft keyboard after a 200 ms delay. The back button
 * dismisses; OK with blank input shows a toast and leaves the dialog open.
 * setOtherEvent_result_listeners must be called before OK is pressed, because onClick calls the
 * listener directly.
 */
package com.pellatra.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.pellatra.R;
import com.pellatra.jiesuan.OtherEvent_Result_Listeners;
import com.pellatra.lib.CommonTool;

public class ZengSongInuptNumDialog implements View.OnClickListener {
    private final AlertDialog alertDialog;
    EditText etPeopleNumber;
    Button btnBack;
    Button btnOk;
    private Context context;
    private double zsNum;
    private OtherEvent_Result_Listeners<String> otherEvent_result_listeners;

    public ZengSongInuptNumDialog(Context context, double zsNum) {
        this.context = context;
        this.zsNum = zsNum;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_num, null);
        // setCancelable(false) stops the back key and outside touches from closing it, so the only
        // way out in this class is hide().
        alertDialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        etPeopleNumber = (EditText) view.findViewById(R.id.et_people_number);
        etPeopleNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                String posDot = ".";
                if (temp.contains(posDot)) {
                    int posdot = temp.indexOf(posDot);
                    // Cuts any digits beyond two after the dot: for "12.345" the dot is at index 2
                    // and 6 - 2 = 4 > 3, so the text becomes substring(0, 5) = "12.34". setText
                    // fires the watcher again, but the shortened text passes the check, so there
                    // is no further change.
                    if (temp.length() - posdot > 3) {
                        etPeopleNumber.setText(temp.substring(0, posdot + 3));
                        // setText resets the cursor, so it is moved back to the end for continued
                        // typing.
                        etPeopleNumber.setSelection(etPeopleNumber.length());
                    }
                }
            }
        });
        // The double is shown in its Java string form, e.g. 5.0 appears as "5.0". Because the
        // watcher is already attached, a value like 1.23456 is cut to "1.23" at this point.
        etPeopleNumber.setText(zsNum+"");
        btnBack = (Button) view.findViewById(R.id.btn_back);
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnBack.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        etPeopleNumber.requestFocus();
        // Selecting all lets the first keystroke replace the prefilled value.
        etPeopleNumber.selectAll();
        // Handler() binds to the current thread's Looper, so the constructor must run on a thread
        // that has one. Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(etPeopleNumber, 1);
                }
            }
        }, 200);
    }

    public void show() {
        // Does nothing when already showing, so repeated calls don't stack.
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    public void hide() {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                hide();
                break;
            case R.id.btn_ok:
                // Only emptiness is checked before the string is passed on, and OK does not
                // dismiss; closing after a result is left to the caller via hide().
                String s = etPeopleNumber.getText().toString().trim();
                if (s.isEmpty()) {
                    CommonTool.showtoast(context, "请输入赠送数量");
                } else {
                    otherEvent_result_listeners.OtherEventBackResult(s);
                }
                break;
            default:
        }
    }
    public interface BackListener {
        void onback();
    }

    private BackListener backListener;
    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }
    public void setOtherEvent_result_listeners(OtherEvent_Result_Listeners<String> otherEvent_result_listeners) {
        this.otherEvent_result_listeners = otherEvent_result_listeners;
    }
}
