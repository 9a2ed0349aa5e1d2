/*
 * Lets the operator change their password. The old, new and confirmation fields are read and
 * checked on the device, and then two requests run one after the other. request() checks the
 * input, shows loadDialog and sends the new password with Share.operatorId. When the server
 * returns ResultCode 0, requestQianTai() sends it again through ResetGroupUserPassWord and then
 * closes the screen with a result. loadDialog is shared by both requests and is closed by
 * whichever callback ends the flow.
 */
package com.pellatra.act;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.New_LauncherActivity;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.Share;
import com.pellatra.model.ChangePsdModel;
import com.pellatra.request.MyHttpUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 修改密码
 */

public class ChangePasswordAct extends BaseAct{
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;//旧密码
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;//新密码
    @BindView(R.id.btn_ok)
    Button btnOk;//确定按钮
    @BindView(R.id.btn_cancel)
    Button btnCancel;//取消
    @BindView(R.id.mainroot)
    RelativeLayout mainroot;
    @BindView(R.id.et_new_two_pwd)
    EditText etNewTwoPwd;
    /**
     * Copies of the three inputs, refreshed at every OK press; newPsd is what both requests send.
     */
    private String oldPsd = "";
    private String newPsd = "";
    private String newTwoPsd="";
    /**
     * Set in request() before any network call; the callbacks assume it exists. request() runs
     * from a click on the UI thread, so runOnUiThread runs the block at once and the dialog is
     * assigned before changePsd starts.
     */
    private Dialog loadDialog;
    @Override
    public int setLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }


    /**
     * Cancel only empties the three fields and leaves the screen open; OK starts the whole
     * validate-and-send flow.
     */
    @OnClick({ R.id.btn_ok, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                etNewTwoPwd.setText("");
                etNewPwd.setText("");
                etOldPwd.setText("");
                break;
            case R.id.btn_ok:
                request();
                break;
        }
    }

    private void request() {
        oldPsd = etOldPwd.getText().toString();
        newPsd = etNewPwd.getText().toString();
        newTwoPsd=etNewTwoPwd.getText().toString();
        // All three fields must be non-empty as judged by CommonTool.isNull, checked before any
        // comparison.
        if (CommonTool.isNull(newTwoPsd) || CommonTool.isNull(newPsd) || CommonTool.isNull(oldPsd)) {
            CommonTool.showtoast(this, "密码不能为空");
            return;
        }
        // The old password is checked here against the stored Operator_Password setting; the
        // server payload never carries it.
        String oldpsd = AndroidUtils.getGlobalSetting(this, "Operator_Password", "");
        if (!oldpsd.equals(oldPsd)) {
            Log.w("oldpsd:", "old password mismatch");
            CommonTool.showtoast(this, "旧密码输入不正确");
            return;
        }

        // Exact, case-sensitive match: "Abc" against "abc" is rejected here before any dialog is
        // shown.
        if(!newTwoPsd.equals(newPsd)){
            CommonTool.showtoast(this, "两次密码输入不一致");
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadDialog = CreatDialog.createLoadingDialog(ChangePasswordAct.this, "请稍等...");
                loadDialog.show();
            }
        });

        // Payload holds only the operator UID and the new password, serialized by Gson.
        ChangePsdModel changePsdModel = new ChangePsdModel();
        changePsdModel.setUID(Share.operatorId);
        changePsdModel.setNewPwd(newPsd);
        String sjson = new Gson().toJson(changePsdModel);
        MyHttpUtil myHttpUtil = new MyHttpUtil(3001, this);
        myHttpUtil.changePsd(this, sjson, new RequestListener() {
            @Override
            public void backResult(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.w("changePsd:" + result);
                        // Result must be a JSON object with an int ResultCode. 0 moves on to
                        // requestQianTai and leaves the dialog open for it to close. Any other
                        // code, e.g. {"ResultCode":1,"Message":"…"}, closes the dialog and shows
                        // Message.
                        try {
                            JSONObject jo = new JSONObject(result);
                            int quyuid = jo.getInt("ResultCode");
                            Logger.w("cardno_result:" + jo.toString());
                            if (quyuid == 0) {
                                requestQianTai(newPsd);

                            } else {
                                loadDialog.dismiss();
                                CommonTool.showtoast(ChangePasswordAct.this, jo.getString("Message"));

                            }
                        } catch (JSONException e) {
                            // Non-JSON text or a missing ResultCode lands here; the dialog is
                            // dismissed and the activity stays open so the user can retry.
                            e.printStackTrace();
                            loadDialog.dismiss();
                            CommonTool.showtoast(ChangePasswordAct.this, "数据异常");
                        }


                    }
                });

            }
        });
    }

    /**
     * Second step, reached only after the first request succeeds. The activity always finishes
     * here. A reply other than "True", compared ignoring case so "true" also counts, only adds a
     * warning toast.
     */
    public void requestQianTai(String newPsd) {
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.ResetGroupUserPassWord(this, newPsd, new RequestListener() {
            @Override
            public void backResult(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.w("changePsd:" + result);
                        loadDialog.hide();
                        if (!result.equalsIgnoreCase("True")) {
                            CommonTool.showtoast(ChangePasswordAct.this, "请前往前台更新本地数据");
                        }
                        Intent intent = new Intent();
                        intent.putExtra("name", "cc");
                        // The caller receives New_LauncherActivity.REQUESTCODE_PSD as the result
                        // code, with extra "name" set to "cc".
                        setResult(New_LauncherActivity.REQUESTCODE_PSD, intent);
                        finish();
                    }
                });


            }
        });
    }

}
