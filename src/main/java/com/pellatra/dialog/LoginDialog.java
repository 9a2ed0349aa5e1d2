/*
 * Binds the device to a store by logging in with store number, user name and password, then having
 * the server check the device. The constructor inflates the layout, prefills the fields from saved
 * preferences and installs the button listeners, and showDialog displays it centered. The login
 * button runs two chained requests, getGroupIdAndCookie and then checkDevice. Their callbacks
 * store the cookie, group and store ids and the credentials, then call bindListener and dismiss.
 * LoadView covers the wait and is hidden on every exit of the chain, and one specific login error
 * switches the API host and repeats the whole chain once.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.lib.Tools;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyObserver;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LoginDialog extends Dialog {
    private View v;
    private Context context;
    private EditText edStore, edPassword, edUser;
    private Button btnLogin;
    private Button btnClear;


    public interface BindListener {
        void bindSuccess();
    }

    /**
     * Called without a null check on success, so the constructor argument must be non-null.
     */
    private BindListener bindListener;

    public LoginDialog(Context context,BindListener bindListener) {

        super(context, R.style.DialogStyle);
        this.context = context;
        this.bindListener=bindListener;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_login_net, null);
        edStore = (EditText) v.findViewById(R.id.et_store);
        edPassword = (EditText) v.findViewById(R.id.et_pwd);
        edUser = (EditText) v.findViewById(R.id.et_user);
        btnLogin = (Button) v.findViewById(R.id.btn_ok);
        btnClear = (Button) v.findViewById(R.id.btn_cancel);
        // The views must be looked up before these run, since both use the fields.
        initData();
        initListener();

    }

    private void initData() {
        // Only non-empty saved values overwrite the layout's text; a password is present only if
        // it was saved with remembering on, as done on success below.
        String sotoreId = (String) SharedPreferencesUtil.getData("storeid", "");
        if (!TextUtils.isEmpty(sotoreId)) {
            edStore.setText(sotoreId);
        }
        if (!TextUtils.isEmpty(Tools.getPreferencesValue("pellatra", "name", ""))) {
            edUser.setText(Tools.getPreferencesValue("pellatra", "name", ""));
        }
        if (!TextUtils.isEmpty(Tools.getPreferencesValue("pellatra", "password", ""))) {
            edPassword.setText(Tools.getPreferencesValue("pellatra", "password", ""));
        }


    }

    private void initListener() {
        // Clears only the fields; saved preferences stay until the next successful bind overwrites
        // them.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edStore.setText("");
                edPassword.setText("");
                edUser.setText("");
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are required, and nothing is sent if any is empty.
                if (TextUtils.isEmpty(edStore.getText().toString())
                        || TextUtils.isEmpty(edPassword.getText().toString())
                        || TextUtils.isEmpty(edUser.getText().toString())) {
                    ToastUtils.show("请先输入需绑定连接的门店信息");
                    return;
                } else {
                    String account = edStore.getText().toString();
                    String user = edUser.getText().toString();
                    String pwd = edPassword.getText().toString();

                    // Shown before the request; each result and error path below hides it.
                    LoadView.show(context, "连接中...");
                    new HttpUtils("v2").getGroupIdAndCookie(account, user, pwd)
                            .subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                @Override
                                public void result(String s, int result) {
                                    try {

                                        // Parsed before the empty check, so an empty or non-JSON
                                        // response throws straight to the catch below.
                                        JSONObject jsonObject = new JSONObject(s);

                                        if (!TextUtils.isEmpty(s)) {
                                            // The cookie value is the whole response, URL-encoded
                                            // by handleCookie, after a fixed name prefix. It is
                                            // kept in BaseApplication.commonCookie and saved under
                                            // "newcookie".
                                            BaseApplication.commonCookie = "EasyTimeStudio_CurrentUser=" + handleCookie(s);
                                            SharedPreferencesUtil.putData("newcookie", BaseApplication.commonCookie);

                                        }
                                        String groupid = jsonObject.getString("GroupID");
                                        String storeid = jsonObject.getString("StoreID");
                                        // A non-numeric StoreID throws NumberFormatException,
                                        // which also lands in the catch.
                                        NetOrderSignalRServer.signalRStoreid = Integer.parseInt(storeid);
                                        // The device model and Tools.getIMEIDeviceId identify the
                                        // device to checkDevice, together with the ids from the
                                        // login response.
                                        String deviceType = android.os.Build.MODEL;
                                        String deviceCode = Tools.getIMEIDeviceId(context);
                                        // Built with the cookie set just above, so this call
                                        // depends on the first response having been stored.
                                        new HttpUtils(BaseApplication.commonCookie, true)
                                                .checkDevice(groupid, storeid, deviceType, deviceCode)
                                                .subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                                    @Override
                                                    public void result(String s, int code) {
                                                        LoadView.hide();
                                                        // Boolean.parseBoolean is true only for "true" in
                                                        // any case, so any other reply counts as the device
                                                        // not being allowed.
                                                        if (Boolean.parseBoolean(s)) {
                                                            SharedPreferencesUtil.putData("groupid", groupid);
                                                            SharedPreferencesUtil.putData("storeid", storeid);
                                                            Tools.savePreferences("pellatra", "name", user);
                                                            // The password is saved only if the "isremember"
                                                            // preference is true; otherwise an empty string
                                                            // replaces any saved one.
                                                            Tools.savePreferences("pellatra", "password", Tools.getPreferencesValue("pellatra", "isremember", false) ? pwd : "");
                                                            // Ids and credentials are written before bindSuccess
                                                            // runs, so they are already in preferences when the
                                                            // listener is called.
                                                            bindListener.bindSuccess();
                                                            dismiss();

                                                        } else {
                                                            // The dialog stays open with the entered values,
                                                            // ready for another attempt.
                                                            ToastUtils.show("此设备未购买服务");

                                                        }
                                                    }

                                                    @Override
                                                    public void error(Throwable e) {
                                                        LoadView.hide();
                                                        ToastUtils.show("checkDevice error"+ e.toString());
                                                    }
                                                }));

                                    } catch (Exception e) {
                                        // Missing keys, bad JSON or a bad store id end here, and
                                        // the raw response text chooses which message is shown.
                                        LoadView.hide();
                                        if (s.contains("密码不正确")) {
                                            ToastUtils.show("密码不正确");
                                        } else {
                                            ToastUtils.show("绑定出错");
                                        }
                                    }

                                }

                                @Override
                                public void error(Throwable e) {
                                    // Only this error text triggers the retry; any other error
                                    // hides the loader and shows the error message.
                                    if (e.toString().contains("错误的门店号")) {
                                        // All base URL fields are switched, and the choice is
                                        // saved with saveGlobalSetting, before the retry's
                                        // HttpUtils is built.
                                        CommonUtils.USEURl = "http://v8.api-host.example";
                                        CommonUtils.URL = "http://v8.api-host.example";
                                        CommonUtils.URLS = "http://v8.api-host.example";
                                        CommonUtils.v3_URL = "http://v8.api-host.example";
                                        AndroidUtils.saveGlobalSetting(context, "api_domain", "v8");
                                        // Repeats the same login and device-check chain with the
                                        // same input; its error callback only shows the message
                                        // and doesn't retry again.
                                        new HttpUtils("v2").getGroupIdAndCookie(account, user, pwd)
                                                .subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                                    @Override
                                                    public void result(String s, int result) {
                                                        try {

                                                            JSONObject jsonObject = new JSONObject(s);
                                                            if (!TextUtils.isEmpty(s)) {
                                                                BaseApplication.commonCookie = "EasyTimeStudio_CurrentUser=" + handleCookie(s);
                                                                SharedPreferencesUtil.putData("newcookie", BaseApplication.commonCookie);

                                                            }
                                                            String groupid = jsonObject.getString("GroupID");
                                                            String storeid = jsonObject.getString("StoreID");
                                                            NetOrderSignalRServer.signalRStoreid = Integer.parseInt(storeid);
                                                            String deviceType = android.os.Build.MODEL;
                                                            String deviceCode = Tools.getIMEIDeviceId(context);
                                                            new HttpUtils(BaseApplication.commonCookie, true)
                                                                    .checkDevice(groupid, storeid, deviceType, deviceCode)
                                                                    .subscribe(new MyObserver(context, new NetRequestResult_Listener() {
                                                                        @Override
                                                                        public void result(String s, int code) {
                                                                            LoadView.hide();
                                                                            if (Boolean.parseBoolean(s)) {
                                                                                SharedPreferencesUtil.putData("groupid", groupid);
                                                                                SharedPreferencesUtil.putData("storeid", storeid);
                                                                                Tools.savePreferences("pellatra", "name", user);
                                                                                Tools.savePreferences("pellatra", "password", Tools.getPreferencesValue("pellatra", "isremember", false) ? pwd : "");
                                                                                bindListener.bindSuccess();
                                                                                dismiss();

                                                                            } else {
                                                                                ToastUtils.show("此设备未购买服务");

                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void error(Throwable e) {
                                                                            LoadView.hide();
                                                                            ToastUtils.show("checkDevice error"+ e.toString());
                                                                        }
                                                                    }));

                                                        } catch (Exception e) {
                                                            LoadView.hide();
                                                            if (s.contains("密码不正确")) {
                                                                ToastUtils.show("密码不正确");
                                                            } else {
                                                                ToastUtils.show("绑定出错");
                                                            }
                                                        }

                                                    }

                                                    @Override
                                                    public void error(Throwable e) {
                                                        LoadView.hide();
                                                        ToastUtils.show(e.getMessage());
                                                    }
                                                }));

                                    } else {
                                    LoadView.hide();
                                        ToastUtils.show(e.getMessage());
                                    }
                                    }
                            }));
                }
            }
        });
    }

    /**
     * URL-encodes the whole string as UTF-8, e.g. a space becomes "+" and a quote becomes %22; on
     * UnsupportedEncodingException the input is returned unchanged.
     */
    public static String handleCookie(String cookie) {
        try {
            cookie = URLEncoder.encode(cookie, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return cookie;
    }

    /**
     * Shows the dialog first, then sets v as the window content with 0.6 dim, 80 percent of the
     * screen width and centered gravity, like the other dialogs here.
     */
    public LoginDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置透明度
        lp.dimAmount = 0.6f;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        lp.width = (int) (width * 0.8);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        return this;
    }


}
