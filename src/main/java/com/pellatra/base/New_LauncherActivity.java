/*
 * Main menu shown after login. It draws a six-tile grid whose taps open ordering, the sold-out
 * notice, table transfer, rush/move/return/gift, settlement and logout. onCreate builds the grid
 * and sends the operator-rights requests. onResume rebuilds process-wide static state through
 * LoadBaseData whenever Share.operatorName is empty. Logout, the back key and a password-change
 * result each remove the stored operator id, name and rights before going to login or exiting.
 * When BaseApplication.isSunMiP() holds, onCreate opens a payment-service connection and onDestroy
 * releases it.
 */
package com.pellatra.base;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.act.ChangePasswordAct;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.entity.Mlv;
import com.pellatra.entity.SettlementWay;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.jiesuan.JieSuanMainActivity;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.mdorder.SelectDesk;
import com.pellatra.mdorder.WelcomeActivity;
import com.pellatra.merge.Merge_MainActivity;
import com.pellatra.order.DesksActivity;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MainActivity;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.task.CheckPayConnect;
import com.pellatra.tuicai.Tc_MainActivity;
import com.pellatra.utils.CommonUtils;
import com.pellatra.yudiancai.Save_DishActivity;
import com.pellatra.zike.Zk_MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class New_LauncherActivity extends BaseLaunchActivity implements View.OnClickListener {
    /**
     * Icons are matched to tiles by index against titles. getCount returns titles.length (6), so
     * getView only ever reads indexes 0 to 5 of this ten-entry array.
     */
    int[] srcs={R.drawable.btn_diancan,R.drawable.btn_shangcai,R.drawable.btn_zhuantai,R.drawable.btn_cuicai,
            R.drawable.btn_zike,R.drawable.btn_zhuxiao,R.drawable.actions_account,R.drawable.actions_account,
            R.drawable.actions_account,R.drawable.actions_account};
    /**
     * onClick compares these views by reference to decide which action the tapped view starts.
     */
    private View btn_order;
    private View btn_mdOrder;
    private View btn_merge;
    private View btn_deliver,btn_guide,btn_serving,btn_yudiancai;
    private View btn_checkout,btn_logout;
    /**
     * Sent as the request code when ChangePasswordAct is opened. onActivityResult compares the
     * returned result code against this same value, 260, to decide whether to force a re-login.
     */
    public static int REQUESTCODE_PSD = 260;

    private MyGridLayout grid;
    private Dialog pDialog;
    private UseDatabase usedatabase;
    private LocalOrder localOrder;
    private TextView textv,tv_cpsd;

    /**
     * checkPayConnect stays null unless the SunMi branch in onCreate runs; onDestroy relies on
     * that null check.
     */
    private SimpleDialog sdlg;

    private CheckPayConnect checkPayConnect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grilc_main_layout);

        // Both helpers are built over the base-class context. The logout paths later clear keys in
        // localOrder.prefs, and the exit paths close usedatabase.
        usedatabase = new UseDatabase(context);
        localOrder = new LocalOrder(context);

        // 取消键盘锁定，退出软件或者屏幕关闭不会在出现解锁屏幕界面
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("SampleApp");
        keyguardLock.disableKeyguard();

        // The connection is opened only on this device type, so every later use of checkPayConnect
        // must guard against null.
        if (BaseApplication.isSunMiP()){//启动并连接服务
            checkPayConnect = new CheckPayConnect(this);
            checkPayConnect.connectPayService();
        }

        // The last title includes the operator name read at creation time, so a later change to
        // that setting is not shown until the activity is recreated.
        final String[] titles = new String[]{"点菜", "沽清通知", "转台", "催/移/退/赠","结算","注销(" + AndroidUtils.getGlobalSetting( context, "Operator_Name", "") +")"
        };
        grid = (MyGridLayout) findViewById(R.id.mygrildlist);
        tv_cpsd = (TextView)findViewById(R.id.tv_cpsd);
        tv_cpsd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(New_LauncherActivity.this, ChangePasswordAct.class);
                // The result comes back through onActivityResult, which logs the operator out when
                // the result code equals REQUESTCODE_PSD.
                New_LauncherActivity.this.startActivityForResult(
                        intent, REQUESTCODE_PSD);
            }
        });

        isSignin = true;

        // These requests read Share.operatorId as it is when onCreate runs. LoadBaseData, which
        // reloads it from settings, only runs later in onResume.
        new MyHttpUtil(this).JieSuan(Share.operatorId);//获取是否可以结算
        new MyHttpUtil(this).hasCashRights(Share.operatorId);//获取现金打印
        new MyHttpUtil(this).hasZengCaiRights(Share.operatorId);
        new MyHttpUtil(this).getCalNumForUnitWeight();//获取时价四个密度

        grid.setGridAdapter(new MyGridLayout.GridAdatper() {
            @Override
            public View getView(int position) {
                // Each tile is inflated fresh on every call with no view reuse, which is
                // acceptable because the grid has only six positions.
                View v = getLayoutInflater().inflate(R.layout.actions_item, null);
                ImageView iv = (ImageView) v.findViewById(R.id.iv);
                TextView tv = (TextView) v.findViewById(R.id.tv);

                iv.setImageResource(srcs[position]);
                tv.setText(titles[position]);
                return v;
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        grid.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent();
                // The positions follow the titles array: 0 ordering, 1 notice, 2 transfer, 3
                // rush/move/return/gift, 4 settlement, 5 logout.
                switch (postion) {
                    case 0:

                        // The Wi-Fi state is refreshed before the table list opens, so the
                        // ordering screen starts with current connectivity.
                        RefershWifi();
                        intent.setClass(New_LauncherActivity.this, DesksActivity.class);
                        startActivity(intent);


                        break;
                    case 1:
                        intent.setClass(context, LcMessageActivity.class);
                        startActivity(intent);
                        break;

                    case 2:
                        intent.setClass(context, Merge_MainActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(context, Tc_MainActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        // Settlement opens only when the static Share.isSettlement flag is set;
                        // otherwise a no-permission toast is shown and nothing is started.
                        if (Share.isSettlement)
                        {
                            intent.setClass(context, JieSuanMainActivity.class);
                            startActivity(intent);
                        }else {
                            CommonTool.showtoast(New_LauncherActivity.this.context,"你没有结算权限");
                        }

                        break;
                    case 5:
                        //注销
                        showConfirmDialog("确定要注销吗？", new SimpleDialog.DialogCallback() {
                            @Override
                            public void onPositive(Object obj) {
                                // This logout removes only the "allcopy" preference. It keeps
                                // "copydesk" and "copydeskname", which the onClick logout and
                                // back-key paths both remove.
                                AndroidUtils.removeGlobalSetting(context, "Operator_ID");
                                AndroidUtils.removeGlobalSetting(context, "Operator_Name");
                                AndroidUtils.removeGlobalSetting(context, "oRights");//清空操作员权限
                                AndroidUtils.removeGlobalSetting(context, "KtDcRights");//清空操作员权限
                                localOrder.prefs.edit().remove("allcopy").commit();
                                if (SharedData.orderkaitai!=null){//注销后清空开台对象
                                    SharedData.orderkaitai = null;
                                }

                                // The menu finishes first and then starts login, so the login
                                // screen replaces it instead of being stacked on top.
                                finish();
                                startActivity(LoginActivity.class);
                            }
                        });


                        break;
                }
            }
        });
        debug("onCreate完成");
        getPayUrl();
        CommonUtils.PHONE_BRAND = BaseApplication.getPhoneBrand();
    }
    //获取支付方式
    private void getSettlementWay() {
        // The response is treated as a list of SettlementWay. An empty or null response shows a
        // toast and returns before anything is saved, so any earlier saved model is left
        // unchanged.
        new MyHttpUtil(context).getSettlementWay(new RequestListener() {
            @Override
            public void backResult(String response) {
                if (CommonTool.isNull(response)) {
                    CommonTool.showtoast(New_LauncherActivity.this, "未获取到支付方式");
                    return;
                }
                List<SettlementWay> list = CommonTool.ConverList(response, SettlementWay.class);
                CommonTool.saveSettlementWayModel(list);
            }
        });
    }
    private void getPayUrl(){
            // The remote call blocks, so it runs on a plain background thread. The result is
            // written straight to a static field without posting back to the UI thread.
            new Thread(){
                public void run(){
                    String DataFrom = "getPayUrl";
                    String url = RemoteTool.callRemote(context, DataFrom, null);
                    // A null reply leaves the previous BaseApplication.PayURL unchanged. A
                    // non-null reply is trimmed of surrounding whitespace before it is stored.
                    if (url!=null){
                        BaseApplication.PayURL = url.trim();
                    }
                }
            }.start();
    }

    public void onClick(View v) {
        // addr and port are refreshed from settings on every click, with the port defaulting to
        // "80" when none is stored.
        addr = AndroidUtils.getGlobalSetting(context, "server.address");
        port = AndroidUtils.getGlobalSetting(context, "server.port", "80");

        Intent intent = new Intent();

        if (v == btn_order) {
            intent.setClass(context, MainActivity.class);
            startActivity(intent);
        }

        if (v == btn_mdOrder) {

            String MdOpenAble = AndroidUtils.getGlobalSetting(context, "mdorder", "");
            // Only the exact value "no" disables this entry; an unset setting reads as "" and is
            // allowed.
            if(MdOpenAble.equals("no"))
            {
                CommonTool.showtoast(context,"此功能已禁用");
                return ;
            }
            // The "last" style opens the welcome flow, and any other value opens desk selection.
            if (AndroidUtils.getGlobalSetting(context, "KaiTai_Style").toString().equals("last")) {
                intent.setClass(context, WelcomeActivity.class);
            } else {
                intent.setClass(context, SelectDesk.class);
            }
            startActivity(intent);

        }

        if (v == btn_deliver) {
            String pkname = "com.dandan114.kitchenmanager";
            String ActivityName = pkname + ".MainActivity";

            // The external activity is launched by explicit component name, and only after
            // checkApkExist confirms that its package is installed; otherwise an info dialog is
            // shown.
            if (checkApkExist(pkname)) {
                ComponentName cn = new ComponentName(pkname, ActivityName);
                intent.setComponent(cn);

                startActivity(intent);
            }else {
                showInfoDialog("该功能未安装");
            }

        } else if (v == btn_merge) {
            intent.setClass(context, Merge_MainActivity.class);
            startActivity(intent);

        } else if (v == btn_checkout) {
            String pkname = "com.dandan114.checkout";
            String ActivityName = pkname + ".MainActivity";
        }else if (v == btn_guide) {
            intent.setClass(context, Zk_MainActivity.class);
            startActivity(intent);
        }else if (v == btn_serving) {
            intent.setClass(context, Tc_MainActivity.class);
            startActivity(intent);
        }else if (v == btn_yudiancai) {
            intent.setClass(context, Save_DishActivity.class);
            startActivity(intent);
        }else if (v == btn_logout) {
            showConfirmDialog("确定要注销吗？",new SimpleDialog.DialogCallback() {
                @Override
                public void onPositive(Object obj) {
                    // Unlike the grid logout, this path finishes before clearing settings and also
                    // removes the "copydesk" and "copydeskname" preferences.
                    finish();
                    AndroidUtils.removeGlobalSetting( context,"Operator_ID");
                    AndroidUtils.removeGlobalSetting(context,  "Operator_Name");
                    AndroidUtils.removeGlobalSetting( context,"oRights");
                    AndroidUtils.removeGlobalSetting( context,"KtDcRights");
                    localOrder.prefs.edit().remove("allcopy").commit();
                    localOrder.prefs.edit().remove("copydesk").commit();
                    localOrder.prefs.edit().remove("copydeskname").commit();
                   if (SharedData.orderkaitai!=null){//注销后清空开台对象
                        SharedData.orderkaitai = null;
                    }

                    startActivity(LoginActivity.class);
                }
            });

        }
    }
    /**
     * 检测某包是否安装
     * @param packagename 包名
     * @return boolean
     */
    boolean checkApkExist( String packagename) {
        // A null or empty name returns false without querying the PackageManager.
        if (packagename == null || "".equals(packagename))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed;
            // that exception is mapped to false.
            getPackageManager().getApplicationInfo(packagename,
                    0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void onBackPressed() {
        //退出
        showConfirmDialog("确定要退出吗？",new SimpleDialog.DialogCallback() {
            @Override
            public void onPositive(Object obj) {
            finish();
            AndroidUtils.removeGlobalSetting( context,"Operator_ID");
            AndroidUtils.removeGlobalSetting(context,  "Operator_Name");
            AndroidUtils.removeGlobalSetting( context,"oRights");
            AndroidUtils.removeGlobalSetting( context,"KtDcRights");
            localOrder.prefs.edit().remove("allcopy").commit();
            localOrder.prefs.edit().remove("copydesk").commit();
            localOrder.prefs.edit().remove("copydeskname").commit();
            usedatabase.closedb(context);
            // System.exit(0) ends the whole process, so all static state in Share and SharedData
            // is dropped along with this activity.
            System.exit(0);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app directory is reset on every resume, before any code that reads base data from it
        // runs.
        SharedData.setAppDir(getFilesDir() + "/");
        RefershWifi();
        // An empty operator name means the static session state is missing, so LoadBaseData
        // reloads it from settings and the local database.
        if (Utils.isEmpty(Share.operatorName)) {
            new LoadBaseData().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basedata_setting, menu);
        menu.findItem(R.id.seting).setTitle("软件设置");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.seting) {
            startActivity(BasedataSetting.class);
        }
        // Returning true for every item marks any selection as handled, including items other than
        // settings.
        return true;
    }

    private void getBillPrintJurisdiction() {}

    class LoadBaseData extends AsyncTask<String, String, Info> {

        /**
         * The URL is built when the task object is created, from the stored server address and
         * port, with the port defaulting to "80".
         */
        public String WEB_SERVICE_BASE = "http://" + AndroidUtils.getGlobalSetting(
                context, "server.address") + ":" + AndroidUtils.getGlobalSetting(context, "server.port", "80")
                + "/webserver/WebService/BaseService.asmx";

        @Override
        protected Info doInBackground(String... params) {
            // The body works as a status flag: "" means success and "异常" means any exception
            // occurred, and onPostExecute branches on it.
            Info info = new Info();
            try {
                SharedData.setAppDir(context.getFilesDir() + "/");
                // The operator id is copied into both Share and SharedData, so the two classes
                // hold the same value after a reload.
                Share.operatorName = AndroidUtils.getGlobalSetting(context, "Operator_Name");
                SharedData.operatorId = AndroidUtils.getGlobalSetting(context, "Operator_ID");
                Share.operatorId = AndroidUtils.getGlobalSetting(context, "Operator_ID");
                SharedData.ip = AndroidUtils.getGlobalSetting(context, "server.address");
                SharedData.port = AndroidUtils.getGlobalSetting(context,"server.port", "80");

                // The stored list is split on "<>", so "a<>b" becomes ["a","b"]. A missing
                // "wifilist" setting would throw here and be reported as "异常".
                SharedData.wifilist = AndroidUtils.getGlobalSetting(context, "wifilist").split("<>");
                SharedData.printnumber = AndroidUtils.getGlobalSetting(context, "printnumber");
                Constants.MD_ID = AndroidUtils.getGlobalSetting(context, "Md_ID");
                Constants.BIZ_CAIPU_ID = AndroidUtils.getGlobalSetting(context, "Cp_ID");

                SharedData.IfOpenTmprice = AndroidUtils.getGlobalSetting(context, "ifopenTmprice");
                SharedData.InputStyle = AndroidUtils.getGlobalSetting(context, "Edit_Style");
                SharedData.readBaseData();
                SharedData.readTaoCanBaseData();
                SharedData.readTjBaseData();
                SharedData.readZtBaseData();
                // A stored rights value that is not a valid JSON array throws JSONException, which
                // the catch below turns into the failure status.
                SharedData.opRights = new JSONArray(AndroidUtils.getGlobalSetting(
                        context, "oRights", ""));
                List<Mlv> mlvList = new ArrayList<Mlv>();

                mlvList = usedatabase.getmlv();

                if (mlvList.size() != 0) {

                    for (int i = 0; i < mlvList.size(); i++) {
                        Mlv mlv = mlvList.get(i);
                        // Only these four exact names are matched; rows with other names are
                        // skipped. Limits are stored as hundredths, so Ml_Max 250 becomes 2.5.
                        if (mlv.Ml_Name.equals("1个点")) {
                            SharedData.onedianmax = (mlv.Ml_Max) / 100.0;
                            SharedData.onedianmin = (mlv.Ml_Min) / 100.0;
                        }

                        if (mlv.Ml_Name.equals("2个点")) {

                            SharedData.twodianmax = (mlv.Ml_Max) / 100.0;
                            SharedData.twodianmin = (mlv.Ml_Min) / 100.0;

                        }
                        if (mlv.Ml_Name.equals("3个点")) {

                            SharedData.threedianmax = (mlv.Ml_Max) / 100.0;
                            SharedData.threedianmin = (mlv.Ml_Min) / 100.0;

                        }
                        if (mlv.Ml_Name.equals("4个点")) {
                            SharedData.fourdianmax = (mlv.Ml_Max) / 100.0;
                            SharedData.fourdianmin = (mlv.Ml_Min) / 100.0;

                        }

                    }
                }

                info.setBody("");

            } catch (Exception e) {
                info.setBody("异常");
            }

            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            // pDialog is the dialog that onPreExecute created for this task, so the dismiss always
            // follows a show.
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                // On failure the user can only confirm, which closes the database and ends the
                // process.
                CommonTool.ShowAlert(
                        context,
                        "提示",
                        "基础数据恢复失败，未送单菜品已保存桌台，请退出重新登录",
                        new CommonTool.AlertCallback() {
                            @Override
                            public void doConfirm() {
                                usedatabase.closedb(context);
                                System.exit(0);
                            }
                        });
            } else {
                CommonTool.showtoast(context,"加载成功");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = CreatDialog.createLoadingDialog(context,
                    "基础数据发生异常，恢复数据中····马上回来！");
            pDialog.show();
        }

    }

    public class Info {
        private String body;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

    }

    class DestoryDog extends AsyncTask<String, String, String> {

        /**
         * Like WEB_SERVICE_BASE, this URL is built from the stored server address and port when
         * the task is constructed.
         */
        public String WEB_SERVICE_Dog = "http://" + AndroidUtils.getGlobalSetting(
                context, "server.address") + ":" + AndroidUtils.getGlobalSetting(context, "server.port", "80")
                + "/webserver/WebService/DogService.asmx";

        @Override
        protected String doInBackground(String... params) {

            try {
                // Dog更新销毁
                WebServiceTool.callWebservice(WEB_SERVICE_Dog,
                        "UpdateActiveModule",
                        new String[]{"num", "status"}, 3, 1);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The activity is finished whether or not the remote call succeeded.
            pDialog.dismiss();
            finish();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This task shares the pDialog field with LoadBaseData, so whichever task ran
            // onPreExecute last owns the dialog that gets dismissed.
            pDialog = CreatDialog.createLoadingDialog(context, "退出");
            pDialog.show();
        }

    }
    //释放服务
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a connection opened in onCreate is released here.
        if (checkPayConnect!=null){
            checkPayConnect.destoryPayService();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on resultCode, not requestCode, so any returning activity whose result
        // equals 260 triggers this logout.
        if (resultCode == REQUESTCODE_PSD) {
            AndroidUtils.removeGlobalSetting(context, "Operator_ID");
            AndroidUtils.removeGlobalSetting(context, "Operator_Name");
            AndroidUtils.removeGlobalSetting(context, "oRights");
            AndroidUtils.removeGlobalSetting(context, "KtDcRights");
            // Like the grid logout, only "allcopy" is removed here, and the pending opened-table
            // object is cleared before returning to login.
            localOrder.prefs.edit().remove("allcopy").commit();
            if (SharedData.orderkaitai!=null){//注销后清空开台对象
                SharedData.orderkaitai = null;
            }
            finish();
            startActivity(LoginActivity.class);
        }
    }
}
