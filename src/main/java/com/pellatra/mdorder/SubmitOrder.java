/*
 * Shows an operator login screen with an on-screen digit keypad, then checks the operator code and
 * password against a web service before opening the ordering tabs. Desk details and the savestr
 * value arrive as intent extras in onCreate and are held in fields, so that either way out can
 * forward them. A successful LoginTask opens MenuTabActivity, while the goback area reopens
 * MdOrder and passes savestr back. onClick routes every button, and myinput decides which of the
 * two fields the keypad writes into. LoginTask shows a loading dialog before its network call and
 * dismisses it when the reply returns to the UI thread.
 */
package com.pellatra.mdorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.entity.Operator;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.order.MenuTabActivity;

public class SubmitOrder extends BaseActivity implements View.OnClickListener {

    private Button btn0;

    private Button btn1;

    private Button btn2;

    private Button btn3;

    private Button btn4;

    private Button btn5;

    private Button btn6;

    private Button btn7;

    private Button btn8;

    private Button btn9;

    private Button Ok;

    private EditText user;

    private EditText password;

    private Button deleteuser;

    private Button deletepwod;

    private RelativeLayout goback;

    private EditText myinput;

    private Dialog pdlg;

    /**
     * Stays null when KaiTai_Style is "last". A null or empty value makes both ways out use the
     * fixed fallback desk values instead of these fields.
     */
    private String DeskID = null;// 哪张桌

    private String DeskPeople = null;// 多少人

    /**
     * Filled with getInt, so a missing extra gives 0 rather than null. It is only unboxed after
     * DeskID is non-empty, which means onCreate's else branch assigned it.
     */
    private Integer Deskstatus = null;// 怎么下单

    private String DeskName = null;

    private String Tmlc = null;// 流程

    private String YdID = null;
    
    /**
     * Read from the launching intent and handed to MdOrder unchanged by startOrderActivityOrder,
     * so whatever it holds survives a trip through this screen.
     */
    private String savestr="";//菜品缓存数据保存到登录页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_layout);
        initview();
        InputTools.TimerHideKeyboard(user);
        InputTools.TimerHideKeyboard(password);
        // The keypad types into the user field until the password field is tapped.
        myinput = user;


        // The "last" style skips the desk extras entirely; any other value expects all of them in
        // the launching intent.
        if (AndroidUtils.getGlobalSetting(context,"KaiTai_Style").toString().equals("last")) {
        	
        }else{
        	DeskID = getIntent().getExtras().getString("deskid");
        	DeskName = getIntent().getExtras().getString("deskname");
        	DeskPeople = getIntent().getExtras().getString("deskpeople");
        	Deskstatus = getIntent().getExtras().getInt("deskStatus");
        	YdID = getIntent().getExtras().getString("yd_id");
        	Tmlc = getIntent().getExtras().getString("tmlc");
        }
        
        // Read on every path, so the launching intent must carry extras even in the "last" style;
        // a null getExtras() would throw here.
        savestr=getIntent().getExtras().getString("savestr");
       

    }

    /**
     * Binds every view and registers this activity as the single click listener, so onClick must
     * handle each id set here.
     */
    void initview() {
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
        Ok = (Button) findViewById(R.id.btn_order);

        deleteuser = (Button) findViewById(R.id.deletegonghao);
        deletepwod = (Button) findViewById(R.id.deletemima);
        user = (EditText) findViewById(R.id.login_name);
        password = (EditText) findViewById(R.id.login_password);
        goback = (RelativeLayout) findViewById(R.id.goback);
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
        Ok.setOnClickListener(this);
        user.setOnClickListener(this);
        password.setOnClickListener(this);
        deletepwod.setOnClickListener(this);
        deleteuser.setOnClickListener(this);
        goback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zero:
                // Digit buttons append to whichever field myinput points at, so pressing "1" then
                // "2" gives "12".
                myinput.setText(myinput.getText() + "0");
                break;
            case R.id.one:
                myinput.setText(myinput.getText() + "1");
                break;
            case R.id.two:
                myinput.setText(myinput.getText() + "2");
                break;
            case R.id.three:
                myinput.setText(myinput.getText() + "3");
                break;
            case R.id.four:
                myinput.setText(myinput.getText() + "4");
                break;
            case R.id.five:
                myinput.setText(myinput.getText() + "5");
                break;
            case R.id.six:
                myinput.setText(myinput.getText() + "6");
                break;
            case R.id.seven:
                myinput.setText(myinput.getText() + "7");
                break;
            case R.id.eight:
                myinput.setText(myinput.getText() + "8");
                break;
            case R.id.nine:
                myinput.setText(myinput.getText() + "9");
                break;
            case R.id.btn_order:
                // Both fields must be non-empty before any network check or request is attempted.
                if (user.getText().toString().equals("") || password.getText().toString().equals("")) {
                    CommonTool.showtoast(context, "用户名密码不能为空");
                } else {
                    // LoginTask is only started when CommonTool.isWifiOK reports a connection;
                    // otherwise only a toast is shown.
                    if (CommonTool.isWifiOK(context)) {
                        new LoginTask().execute();
                    } else {
                        CommonTool.showtoast(context, "网络未连接");
                    }
                }

                break;
            case R.id.login_name:
                // Tapping a field sends keypad input to it and swaps the highlight colours, so the
                // active field is the grey one.
                myinput = user;
                user.setBackgroundResource(R.color.lightgrey);
                password.setBackgroundResource(R.color.whitesmoke);
                break;
            case R.id.login_password:
                myinput = password;
                user.setBackgroundResource(R.color.whitesmoke);
                password.setBackgroundResource(R.color.lightgrey);
                break;
            case R.id.deletemima:
                password.setText("");
                break;
            case R.id.deletegonghao:
                user.setText("");
                break;
            case R.id.goback:
                // Goback skips login and returns to MdOrder, using the fixed desk values when no
                // desk id arrived.
                if (Utils.isEmpty(DeskID)) {
                    startOrderActivityOrder("999001", "临时桌","0",1,"","");
                } else {
                    startOrderActivityOrder(DeskID, DeskName, DeskPeople, Deskstatus, YdID, Tmlc);
                }

                break;
        }
    }

    /**
     * Returning false for the back key without calling super skips the default back handling, so
     * the hardware back key does not leave this screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                return false;

        }
        return super.onKeyDown(keyCode, event); //交由系统处理

    }

    /**
     * Opens MenuTabActivity for the desk and closes this screen. The tmlc extra is always sent as
     * an empty string, whatever the tmlc argument holds.
     */
    public void startOrderActivity(String deskid, String deskname, String deskpeople, int deskStatus, String yd_id, String tmlc) {

        Intent intent = new Intent(context, MenuTabActivity.class);
        intent.putExtra("deskid", deskid);
        intent.putExtra("deskname", deskname);
        intent.putExtra("deskpeople", deskpeople);
        intent.putExtra("deskStatus", deskStatus);
        intent.putExtra("yd_id", yd_id);
        intent.putExtra("erweima", "mdorder");
        intent.putExtra("tmlc", "");
        startActivityForResult(intent, 12345);
        finish();
    }
    /**
     * Sends the same extras as startOrderActivity plus savestr, but opens MdOrder with request
     * code 5; this activity finishes right after starting it.
     */
    public void startOrderActivityOrder(String deskid, String deskname, String deskpeople, int deskStatus, String yd_id, String tmlc) {

        Intent intent = new Intent(context, MdOrder.class);
        intent.putExtra("deskid", deskid);
        intent.putExtra("deskname", deskname);
        intent.putExtra("deskpeople", deskpeople);
        intent.putExtra("deskStatus", deskStatus);
        intent.putExtra("yd_id", yd_id);
        intent.putExtra("erweima", "mdorder");
        intent.putExtra("tmlc", "");
        intent.putExtra("savestr", savestr);
        startActivityForResult(intent, 5);
        finish();
    }




    /**
     * Runs the operator check off the UI thread; its fields carry the service reply from
     * doInBackground to onPostExecute.
     */
    class LoginTask extends AsyncTask<String, String, String> {
        /**
         * Built when each task is created, so a changed SharedData.ip or port takes effect on the
         * next login attempt.
         */
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
        Object GetOperatorByPwd;
        Operator op;

        @Override
        protected String doInBackground(String... params) {


            try {
                // Sends the typed operator code and the MD5 of the typed password; the raw
                // password text is never passed to the call.
                GetOperatorByPwd = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetOperatorByPwd", new String[]{"operator_code", "operator_password"}, user.getText().toString(), CommonTool.MD5(password.getText().toString()));
                if (GetOperatorByPwd != null) {
                    // Only a non-null reply is converted to Operator. Any exception is printed and
                    // leaves op null, which onPostExecute reports as a wrong login.
                    op = WebServiceTool.toObject(GetOperatorByPwd, Operator.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads GetOperatorByPwd and op instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // pdlg was set in onPreExecute, which runs before this method, so the dialog is
            // dismissed before either branch.
            pdlg.dismiss();
            // Login succeeds only when the service replied and the reply converted to an Operator.
            if (GetOperatorByPwd != null && op != null) {
                if (Utils.isEmpty(DeskID)) {
                    startOrderActivity("999001", "临时桌","0",1,"","");
                } else {

                    startOrderActivity(DeskID, DeskName, DeskPeople, Deskstatus, YdID, Tmlc);
                }

                finish();
            } else {
                CommonTool.showtoast(context, "用户名或者密码错误······");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the activity field so that onPostExecute can dismiss it.
            pdlg = CreatDialog.createLoadingDialog(context, "验证登陆信息中····");
            pdlg.show();
        }
    }
}
