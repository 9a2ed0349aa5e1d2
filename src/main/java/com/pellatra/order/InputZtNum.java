/*
 * A bottom-anchored dialog with a digit keypad for entering the party size for a desk, optionally
 * choosing a waiter and adding a remark before confirming. onCreate reads the isSelectWaiter and
 * KaiTai_Style global settings before init, so those settings decide whether the waiter row and
 * the remark controls appear. A waiter picked from the popup is held in temporary fields, and only
 * on confirm is it written to SharedData.operatorId and Share.operatorName, so closing with the
 * back button leaves the global operator unchanged. Confirm requires one to four characters. It
 * stores the pending remark, passes the digit string to the callback and then commits the waiter.
 * The line button instead opens LineDeskAct with this desk preselected.
 */
package com.pellatra.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.act.LineDeskAct;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Callback;
import com.pellatra.customview.SelectWaiterPopwindow;
import com.pellatra.entity.SysGroupUser;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.ToastUtils;

import java.util.Collections;
import java.util.List;

public class InputZtNum extends Dialog implements View.OnClickListener, TextWatcher {
    private String DeskName = null;

    private String deskId = null;
    private Button delete, btnOk, btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, back, lineKaiTai, btndesc, clearBtn, btnRemark;
    private EditText Input, etRemark;
    private boolean isLineKaiTai = false;
    /**
     * True when the KaiTai_Style setting equals "first"; only then can the remark field be shown
     * and its text saved on confirm.
     */
    private boolean isKaiTaiFirst = false;
    private Context context;
    private Callback<String> callback;

    /**
     * 选择服务员
     */
    private boolean isSelectWaiter = false;
    //加载员工
    List<SysGroupUser> alluser;
    private TextView edWaiter;
    private LinearLayout llWaiter;
    private SelectWaiterPopwindow selectWaiterPopwindow;
    /**
     * Start from the current global operator and change only in the popup listener; they are
     * copied back to the globals on confirm.
     */
    private String tempWaiterId = SharedData.operatorId;
    private String tempWaiterName = Share.operatorName;

    /**
     * Leaves callback and DeskName null, so confirming invokes nothing and the title reads
     * "(null）输入人数".
     */
    public InputZtNum(Context context) {
        super(context);
        this.context = context;
    }

    public InputZtNum(Context context, String deskName, Callback<String> callback) {
        super(context, R.style.dialog);
        this.context = context;
        this.callback = callback;
        DeskName = deskName;
    }

    /**
     * Read in init, so it must be called before the dialog is first shown to have any effect.
     */
    public void setLinekaitaiVisiable(boolean isvable) {
        this.isLineKaiTai = isvable;
    }

    /**
     * Read only when the line button is clicked, so it can be set any time before that.
     */
    public void setDeskId(String id) {
        this.deskId = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peoplenum_input);
        setupWindow();
        // The default false is passed through parseBoolean, so a missing setting hides the waiter
        // row.
        this.isSelectWaiter = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSelectWaiter", false));
        this.isKaiTaiFirst = "first".equals(AndroidUtils.getGlobalSetting(context, "KaiTai_Style"));
        init();
    }

    public void init() {
        llWaiter = (LinearLayout) findViewById(R.id.ll_selectwaiter);
        edWaiter = (TextView) findViewById(R.id.ed_selected_waitername);
        btnRemark = (Button) findViewById(R.id.btn_toggle_remark);
        etRemark = (EditText) findViewById(R.id.et_remark);
        clearBtn = (Button) findViewById(R.id.qingkong);
        // The remark button and field are hidden unless the KaiTai_Style setting is "first".
        btnRemark.setVisibility(isKaiTaiFirst ? View.VISIBLE : View.GONE);
        if (!isKaiTaiFirst) {
            etRemark.setVisibility(View.GONE);
        }
        if (this.isSelectWaiter) {
            llWaiter.setVisibility(View.VISIBLE);
        } else {
            llWaiter.setVisibility(View.GONE);
        }


        alluser = CommonTool.getAlluser();
        if (alluser == null) {
            // Replacing null with an empty list lets the waiter-row click call size() without a
            // null check.
            alluser = Collections.emptyList();
        }
        if (!alluser.isEmpty()) {
            for (int index = 0; index < alluser.size(); index++) {
                // Shows the true name of the first user whose UID matches the current operator id.
                if (alluser.get(index).getUID().equals(SharedData.operatorId)) {
                    edWaiter.setText(alluser.get(index).getTrueName());
                    break;
                }
            }
        }
        // With no match, falls back to the operator name captured when the dialog was constructed.
        if (TextUtils.isEmpty(edWaiter.getText())) {
            edWaiter.setText(tempWaiterName);
        }

        btn0 = (Button) findViewById(R.id.zero);
        btn1 = (Button) findViewById(R.id.one);
        btn2 = (Button) findViewById(R.id.two);
        btn3 = (Button) findViewById(R.id.three);
        btn4 = (Button) findViewById(R.id.four);
        btn5 = (Button) findViewById(R.id.five);
        btn6 = (Button) findViewById(R.id.six);
        btn7 = (Button) findViewById(R.id.seven);
        btn8 = (Button) findViewById(R.id.eight);
        btn9 = (Button) findViewById(R.id.nine);

        btnOk = (Button) findViewById(R.id.numinput_btn_ok);
        delete = (Button) findViewById(R.id.numinput_deleteRel);
        Input = (EditText) findViewById(R.id.numinput_input);
        back = (Button) findViewById(R.id.back);
        lineKaiTai = (Button) findViewById(R.id.line_kaitai);
        lineKaiTai.setVisibility(isLineKaiTai ? View.VISIBLE : View.GONE);
        Boolean isSendJieSuan = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isSendJieSuan", false));
        // This setting overrides setLinekaitaiVisiable: when true, the line button stays hidden
        // whatever was requested.
        if (isSendJieSuan) {
            lineKaiTai.setVisibility(View.GONE);
        }


        btndesc = (Button) findViewById(R.id.titledesc);
        Input.addTextChangedListener(this);
        btnRemark.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        delete.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        back.setOnClickListener(this);
        lineKaiTai.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        btndesc.setText("(" + DeskName + "）输入人数");
        llWaiter.setOnClickListener(this);
        // Starts with the remark collapsed; this does nothing unless KaiTai_Style is "first".
        updateRemarkVisibility(false);
    }

    /**
     * Makes the dialog a full-width sheet at the bottom of the screen; if there is no window, the
     * layout defaults are left unchanged.
     */
    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.BOTTOM;
        window.setAttributes(attrs);
    }

    @Override
    public void onClick(View arg0) {
        int i = arg0.getId();
        if (i == R.id.zero) {
            appendNumber("0");

        } else if (i == R.id.one) {
            appendNumber("1");

        } else if (i == R.id.two) {
            appendNumber("2");

        } else if (i == R.id.three) {
            appendNumber("3");

        } else if (i == R.id.four) {
            appendNumber("4");

        } else if (i == R.id.five) {
            appendNumber("5");

        } else if (i == R.id.six) {
            appendNumber("6");

        } else if (i == R.id.seven) {
            appendNumber("7");

        } else if (i == R.id.eight) {
            appendNumber("8");

        } else if (i == R.id.nine) {
            appendNumber("9");

        } else if (i == R.id.numinput_deleteRel) {
            deleteLastInput();

        } else if (i == R.id.back) {
            this.dismiss();

        } else if (i == R.id.ll_selectwaiter) {
            // With an empty user list the popup is never built, and a toast asks for base data to
            // be maintained instead.
            if (alluser.size() > 0) {
                // The popup is created once and reused; its listener updates both the shown name
                // and the temporary waiter fields, not the globals.
                if (selectWaiterPopwindow == null) {
                    selectWaiterPopwindow = new SelectWaiterPopwindow(context, alluser, new SelectWaiterPopwindow.SelectWaitetListener() {
                        @Override
                        public void itemClick(SysGroupUser bean) {
                            edWaiter.setText(bean.getTrueName());
                            tempWaiterId = bean.getUID();
                            tempWaiterName = bean.getTrueName();
                        }
                    });
                }
                // Skips a second show while the popup is open, and matches its width to the waiter
                // row it drops down from.
                if (!selectWaiterPopwindow.isShowing()) {
                    selectWaiterPopwindow.setWidth(llWaiter.getWidth());
                    selectWaiterPopwindow.showAsDropDown(llWaiter);
                }
            } else {
                ToastUtils.show("当前无更多服务员,请先维护或者更新基础数据！");
            }
        } else if (i == R.id.line_kaitai) {
            // Hands the desk name and id to LineDeskAct under the preselect extras, then closes
            // this dialog without invoking the callback.
            Intent intent = new Intent(context, LineDeskAct.class);
            intent.putExtra("preselect_desk_name", DeskName);
            intent.putExtra("preselect_desk_id", deskId);
            context.startActivity(intent);
            this.dismiss();

        } else if (i == R.id.numinput_btn_ok) {
            if (Input.getText().toString().equals("")) {
                // Casts the context to Activity, so the dialog must have been created with an
                // Activity context.
                AndroidUtils.MyLogo((Activity) context, "人数不能为空");
            } else if (Input.getText().toString().length() > 4) {
                CommonTool.showtoast(context, "输入人数过多");
            } else {
                // Outside "first" mode an empty remark is saved, so no remark is carried over from
                // an earlier entry.
                CommonUtils.savePendingKaiTaiRemark(isKaiTaiFirst ? etRemark.getText().toString() : "");
                if (callback != null) {
                    // Runs before the waiter choice is committed below, so code inside the
                    // callback still sees the previous operator id and name.
                    callback.invoke(Input.getText().toString());
                }
                SharedData.operatorId = this.tempWaiterId;
                Share.operatorName = this.tempWaiterName;
                CommonUtils.selectWaiterIsOk = true;
                this.dismiss();
            }

        } else if (i == R.id.qingkong) {
            Input.setText("");

        } else if (i == R.id.btn_toggle_remark) {
            // Toggles between states: a visible remark field is collapsed, and a hidden one is
            // expanded.
            boolean shouldShow = etRemark.getVisibility() != View.VISIBLE;
            updateRemarkVisibility(shouldShow);

        }
    }

    /**
     * A no-op unless KaiTai_Style is "first", so it can be called safely from init in every mode.
     * Otherwise it sets the field's visibility, the button's selected state, text colour and
     * label, and moves focus into or out of the field.
     */
    private void updateRemarkVisibility(boolean shouldShow) {
        if (!isKaiTaiFirst) {
            return;
        }
        etRemark.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        btnRemark.setSelected(shouldShow);
        btnRemark.setTextColor(shouldShow ? 0xffec641e : 0xff666666);
        btnRemark.setText(shouldShow ? "收起备注" : "备注");
        if (shouldShow) {
            etRemark.requestFocus();
        } else {
            etRemark.clearFocus();
        }
    }

    /**
     * Caps input at four characters: with "1234" shown, pressing another digit only shows a toast.
     * Otherwise the digit is appended and the cursor moved to the end.
     */
    private void appendNumber(String number) {
        if (Input.getText().length() >= 4) {
            CommonTool.showtoast(context, "输入人数最多为四位数");
            return;
        }
        Input.append(number);
        Input.setSelection(Input.getText().length());
    }

    private void deleteLastInput() {
        String tempStr = Input.getText().toString();
        // Empty or whitespace-only text is left as is; otherwise the last character is removed and
        // the cursor moved to the end.
        if (tempStr.trim().length() == 0) {
            return;
        }
        Input.setText(tempStr.substring(0, tempStr.length() - 1));
        Input.setSelection(Input.getText().length());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for the back key without passing it to the Dialog's default key handling;
        // the layout's back button is the explicit way to close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // s is the text before the change, so the toast appears when an edit starts on text
        // already longer than four characters.
        if (s.toString().length() > 4) {
            CommonTool.showtoast(context, "输入人数最多为四位数");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
