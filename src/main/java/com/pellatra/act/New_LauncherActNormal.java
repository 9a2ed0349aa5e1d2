/*
 * Serves as the post-login home screen: an eight-tile grid sends the operator to ordering, notice,
 * table-transfer, dish-adjustment, member-card, settlement and logout screens. onCreate fires a
 * batch of permission and system-config requests, each of which writes its result into static
 * holders (Share, CommonUtils) or preferences, and it connects MQTT using a server-supplied IP.
 * onResume reloads base data through the LoadBaseData task when Share.operatorName is empty; its
 * onPreExecute shows the loading dialog that onPostExecute dismisses. Several logout paths clear
 * the same operator settings before returning to LoginActivity, and the back key instead ends the
 * whole process.
 */
package com.pellatra.act;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.base.BaseApplication;
import com.pellatra.base.BaseLaunchActivity;
import com.pellatra.base.BasedataSetting;
import com.pellatra.base.LcMessageActivity;
import com.pellatra.base.LoginActivity;
import com.pellatra.base.MyGridLayout;
import com.pellatra.base.SettingActivity;
import com.pellatra.entity.Mlv;
import com.pellatra.entity.SettlementWay;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.jiesuan.JieSuanMainActivity;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.mdorder.SelectDesk;
import com.pellatra.mdorder.WelcomeActivity;
import com.pellatra.merge.Merge_MainActivity;
import com.pellatra.model.Printer;
import com.pellatra.model.SystemNameModel;
import com.pellatra.mqtt.MqttManager;
import com.pellatra.order.DesksActivity;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MainActivity;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.request.MyObserver;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.task.CheckPayConnect;
import com.pellatra.tuicai.Tc_MainActivity;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.yudiancai.Save_DishActivity;
import com.pellatra.zike.Zk_MainActivity;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class New_LauncherActNormal extends BaseLaunchActivity implements View.OnClickListener {
    /**
     * Used as the request code when opening ChangePasswordAct, and onActivityResult also compares
     * it against the result code. The password screen must therefore return result 260 for the
     * forced logout to run.
     */
    public static int REQUESTCODE_PSD = 260;
    /**
     * onClick compares these views by reference to choose an action; a clicked view that equals
     * none of them only refreshes the server address and port.
     */
    private View btn_mdOrder;
    private View btn_order;
    private View btn_serving;
    private View btn_deliver;
    private View btn_guide;
    private View btn_yudiancai;
    private View btn_merge;
    private View btn_checkout;
    private View btn_logout;
    private SimpleDialog sdlg;
    private LocalOrder localOrder;
    private TextView textv;
    private UseDatabase usedatabase;
    /**
     * Shared between LoadBaseData.onPreExecute, which creates and shows it, and onPostExecute,
     * which dismisses it, so both callbacks reach the same dialog instance.
     */
    private Dialog pDialog;
    private TextView tv_time;
    /**
     * Created only on the device type checked in onCreate; it stays null elsewhere, which is why
     * onDestroy checks it before releasing the pay service.
     */
    private CheckPayConnect checkPayConnect;
    private MyGridLayout grid;
    private ImageView ivBack;
    private TextView tv_updateBaseData;
    private TextView tv_cpsd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_launcher_main_layout);
        // Also used by LoadBaseData to read the mlv rows, and closed before either System.exit
        // call.
        usedatabase = new UseDatabase(context);
        localOrder = new LocalOrder(context);
        tv_time = (TextView) findViewById(R.id.tv_basetime);

        // The KeyguardLock API keeps the lock screen from appearing while this lock is held, so
        // the launcher stays reachable without unlocking.
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("AppKeyguard");
        kl.disableKeyguard();


        // The pay-service connection is only set up on this device type; onDestroy later releases
        // it.
        if (BaseApplication.isSunMiP()) {
            checkPayConnect = new CheckPayConnect(this);
            checkPayConnect.connectPayService();
        }

        // titles and srcs are parallel arrays indexed by grid position, and getCount returns
        // titles.length, so srcs needs at least as many entries. The order must also match the
        // switch cases in onItemClick; for example, position 4 takes titles[4], an icon chosen by
        // isMemberFaKa, and case 4.
        String[] titles = new String[]{"点菜", "沽清通知", "转台",
                "催/移/退/赠", "发卡", "充值", "结算", "注销"};
        // Both flags are copied once here. The icons and the permission checks in click cases 4
        // and 5 use these copies, so later changes to Share do not affect them until the activity
        // is recreated.
        boolean isMeberChongZhi = Share.isMeberChongZhi;
        boolean isMemberFaKa = Share.isMemberFaKa;
        int[] srcs = new int[]{R.mipmap.lc_diancai,
                R.mipmap.lc_guqing, R.mipmap.lc_zhuantai, R.mipmap.lc_cuiyizengtui,
                isMemberFaKa ? R.mipmap.lc_kaika : R.mipmap.iv_faka_b,
                isMeberChongZhi ? R.mipmap.lc_chongzhi : R.mipmap.iv_chongzhi_b,
                R.mipmap.lc_jiesuan, R.mipmap.lc_zhuxiao};
        grid = (MyGridLayout) findViewById(R.id.mygrildlist);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tv_updateBaseData = (TextView) findViewById(R.id.tv_updatebasedata);
        tv_updateBaseData.setVisibility(View.VISIBLE);
        initListener();

        // Inherited flag, set before the login-dependent requests below are sent.
        isSignin = true;
        // These requests are fire-and-forget. Nothing here waits for them or fixes the order in
        // which they complete, so values they store may arrive after the operator has already
        // tapped a tile.
        new MyHttpUtil(this).JieSuan(Share.operatorId);
        new MyHttpUtil(this).hasCashRights(Share.operatorId);
        new MyHttpUtil(this).hasUserRights(Share.operatorId,"2013");
        new MyHttpUtil(this).hasUserRights(Share.operatorId,"2003");
        new MyHttpUtil(this).hasUserRights(Share.operatorId,"2030");
        new MyHttpUtil(this).hasUserRights(Share.operatorId,"2008");
        new MyHttpUtil(this).hasUserRights(Share.operatorId,"2005");
        new MyHttpUtil(this).hasUserRights(Share.operatorId,"2006");
        new MyHttpUtil(this).hasUserRights(Share.operatorId,"2016");
        new MyHttpUtil(this).hasUserRights(Share.operatorId,"2001");
        new MyHttpUtil(this).getCalNumForUnitWeight();
        // Each config request below handles its own reply and silently ignores network errors, so
        // a failure leaves the previously stored value in place.
        requestCodePeiCai();
        requestPlatformCouponJudgeOriginPrice();
        requestMemberCZZB();
        requestWaiMaiBindZhuoTai();
        requestTaoCanKeTiHuanDispaly();
        requertLocalMqttIP();
        CommonUtils.saveDish(SharedData.dishes);
        // Logout through the back icon clears the four operator settings and the "allcopy" entry,
        // but unlike btn_logout and onBackPressed it leaves "copydesk" and "copydeskname".
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog("确定要注销吗？", new SimpleDialog.DialogCallback() {
                    @Override
                    public void onPositive(Object object) {
                        AndroidUtils.removeGlobalSetting(context, "Operator_ID");
                        AndroidUtils.removeGlobalSetting(context, "Operator_Name");
                        AndroidUtils.removeGlobalSetting(context, "oRights");
                        AndroidUtils.removeGlobalSetting(context, "KtDcRights");
                        // commit() writes synchronously, so the removal reaches storage before the
                        // activity is finished.
                        localOrder.prefs.edit().remove("allcopy").commit();
                        if (SharedData.orderkaitai != null)
                            SharedData.orderkaitai = null;
                        finish();
                        startActivity(LoginActivity.class);
                    }
                });
            }
        });


        // Every tile is inflated fresh with a null parent, and its image and label are taken from
        // the two arrays at the same position.
        grid.setGridAdapter(new MyGridLayout.GridAdatper() {

            @Override
            public View getView(int position) {
                View view = getLayoutInflater().inflate(R.layout.ry_item_launcher, null);
                ImageView iv_lc = (ImageView) view.findViewById(R.id.iv);
                TextView tv_title = (TextView) view.findViewById(R.id.tv);
                iv_lc.setImageResource(srcs[position]);
                tv_title.setText(titles[position]);
                return view;
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        grid.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A new Intent is built per click; cases 4 and 5 capture it and use it later
                // inside the asynchronous callback.
                Intent intent = new Intent();
                switch (position) {
                    case 0:
                        // Wi-Fi is refreshed before the desk screen opens, which is the same call
                        // onResume makes.
                        RefershWifi();
                        intent.setClass(New_LauncherActNormal.this, DesksActivity.class);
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
                        // Before the card-issuing screen opens, the current shift is requested. A
                        // result of "error" or an empty string is reported as the front desk not
                        // running; otherwise the isMemberFaKa copy taken at creation decides
                        // between opening the screen and a no-permission toast.
                        new MyHttpUtil(New_LauncherActNormal.this, 1).getBanci(new RequestListener() {
                            @Override
                            public void backResult(String result) {
                                if (result.equals("error") || TextUtils.isEmpty(result)) {
                                    CommonTool.showtoast(context, "请检查前台是否开启！");
                                } else {
                                    if (isMemberFaKa) {
                                        intent.setClass(context, MemberFaKaAct.class);
                                        startActivity(intent);
                                    } else
                                        CommonTool.showtoast(context, "无会员卡发卡权限");
                                }
                            }
                        });

                        break;
                    case 5:
                        // Same gate as case 4: the shift lookup must succeed, and then the
                        // isMeberChongZhi copy decides whether the recharge screen opens.
                        new MyHttpUtil(New_LauncherActNormal.this, 1).getBanci(new RequestListener() {
                            @Override
                            public void backResult(String result) {
                                if (result.equals("error") || TextUtils.isEmpty(result)) {
                                    CommonTool.showtoast(context, "请检查前台是否开启！");
                                } else {
                                    if (isMeberChongZhi) {
                                        intent.setClass(context, MemberChongZhiAct.class);
                                        startActivity(intent);
                                    } else
                                        CommonTool.showtoast(context, "无会员卡充值权限");
                                }
                            }
                        });
                        break;
                    case 6:
                        // Unlike cases 4 and 5, Share.isSettlement is read at click time, so a
                        // value written after onCreate (for example by the JieSuan request)
                        // already applies.
                        if (Share.isSettlement) {
                            intent.setClass(context, JieSuanMainActivity.class);
                            startActivity(intent);
                        } else {
                            CommonTool.showtoast(context, "你没有结算权限");
                        }

                        break;
                    case 7:
                        zhuxiao();
                        break;
                }
            }
        });
        debug("onCreate完成");
        // getPayUrl runs on its own thread; getPrintType below reads only local data.
        getPayUrl();
        getBillPrintJurisdiction();
        tv_cpsd = (TextView) findViewById(R.id.tv_cpsd);
        // The password screen is opened for a result; onActivityResult logs the operator out when
        // it returns result code REQUESTCODE_PSD.
        tv_cpsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(New_LauncherActNormal.this, ChangePasswordAct.class);
                startActivityForResult(intent, REQUESTCODE_PSD);
            }
        });
        getPrintType();
    }

    private void requertLocalMqttIP() {
        // The store id and group id saved in preferences are sent as the query, with the group id
        // passed as the key argument; either one defaults to an empty string.
        String storeId = (String) SharedPreferencesUtil.getData("storeid", "");
        String key = (String) SharedPreferencesUtil.getData("groupid", "");

        HttpUtils api = new HttpUtils(BaseApplication.commonCookie, true);
        api.GetLocalMqttServerIP(key, storeId)
                .subscribe(
                        new MyObserver(this, new NetRequestResult_Listener() {
                            @Override
                            public void result(String res, int t) {
                                try {
                                    JSONObject jo = new JSONObject(res);
                                    // getString throws when the field is missing; the catch below
                                    // only logs it, so no MQTT connection is attempted in that
                                    // case.
                                    String ip = jo.getString("LocalMqttServerIP");
                                    Log.v("zzzzzz", "LocalMqttServerIP=" + ip);
                                    if (!Utils.isEmpty(ip)) {
                                        // 统一规则：只要IP中间有 ":" 冒号，就只要冒号前面的IP
                                        if (ip.contains(":")) {
                                            // Everything after the first colon is dropped, so a
                                            // value such as "host:1883" becomes "host" before it
                                            // is saved and used for the connection.
                                            ip = ip.split(":")[0];
                                        }
                                        // 持久化保存 MQTT Server IP 地址
                                        SharedPreferencesUtil.putData("mqtt_server_ip", ip);
                                        Log.d("Mqtt", "从服务端获取到 MQTT IP，发起连接: " + ip);
                                        MqttManager.getInstance().connect(New_LauncherActNormal.this, ip);
                                    }
                                } catch (Exception e) {
                                    Log.v("zzzzzz", "e:" + e.toString());
                                }
                            }

                            // Request failures are ignored, so no MQTT connection is made and the
                            // previously saved IP is left unchanged.
                            @Override
                            public void error(Throwable e) {

                            }
                        })
                );
    }

    private void requestWaiMaiBindZhuoTai() {
        new HttpUtils(context).GetNewSystemConfigByName("WaiMaiBindZhuoTai", new NetRequestResult_Listener() {
            @Override
            public void result(String res, int t) {
                Logger.w("WaiMaiBindZhuoTai——" + res);
                Gson gson = new Gson();
                // Gson returns null for an empty body, which the null check turns into "store
                // nothing".
                SystemNameModel model = gson.fromJson(res, SystemNameModel.class);
                if (model != null) {
                    // Stored in the "pellatra" preference file through Tools. Readers must use the
                    // same store and key.
                    Tools.savePreferences("pellatra", "WaiMaiBindZhuoTai", model.getConfigValue());
                }
            }

            @Override
            public void error(Throwable e) {

            }
        });
    }

    private void requestTaoCanKeTiHuanDispaly() {
        new HttpUtils(context).GetNewSystemConfigByName("PackageReplaceDishOrderManner", new NetRequestResult_Listener() {
            @Override
            public void result(String res, int t) {
                Logger.w("PackageReplaceDishOrderManner——" + res);
                Gson gson = new Gson();
                // Gson gives null for an empty reply, and then the stored value is left untouched.
                SystemNameModel model = gson.fromJson(res, SystemNameModel.class);
                if (model != null) {
                    // Unlike the neighbouring config values, this one goes through
                    // SharedPreferencesUtil, not the "pellatra" file.
                    SharedPreferencesUtil.putData("PackageReplaceDishOrderManner", model.getConfigValue());
                }
            }

            @Override
            public void error(Throwable e) {

            }
        });
    }

    private void getPrintType() {
        // CommonUtils.num is set on every call, and it falls back to 1 when "hytz" was never
        // saved.
        CommonUtils.num = Tools.getPreferencesValue("pellatra", "hytz", 1);
        Printer print = Printer.getPrint(this);
        // The printer fields are changed only when a printer has been saved; otherwise the earlier
        // CommonUtils values remain.
        if (print != null) {
            Logger.w("getPrintType:" + print.toString());
            CommonUtils.PRINT_TYPE = print.getPrintType();
            CommonUtils.PRINT_ADDRESS = print.getAddress();
            CommonUtils.PRINT_NAME = print.getName();
            // Local printing is enabled only when the stored flag is exactly "1"; a missing value
            // defaults to "0", which means off.
            CommonUtils.isLocalPrint = Tools.getPreferencesValue("pellatra", "localprint", "0").equals("1");
        }
    }

    /**
     * 获取支付方式
     */
    private void getSettlementWay() {
        // An empty or null reply triggers a toast; any other reply is converted to a list of
        // SettlementWay objects and handed to CommonTool for storage.
        new MyHttpUtil(context).getSettlementWay(new RequestListener() {
            @Override
            public void backResult(String result) {
                if (CommonTool.isNull(result)) {
                    CommonTool.showtoast(New_LauncherActNormal.this, "未获取到支付方式");
                } else {
                    CommonTool.saveSettlementWayModel(CommonTool.ConverList(result, SettlementWay.class));
                }
            }
        });
    }

    private void getBillPrintJurisdiction() {
    }

    private void getPayUrl() {
        // The remote call runs on a background thread rather than the main thread. A null reply
        // leaves the previous PayURL, and a non-null one is trimmed before it is stored.
        new Thread() {
            public void run() {
                String request = RemoteTool.callRemote(context, "getPayUrl", null);
                if (request != null) {
                    BaseApplication.PayURL = request.trim();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        // The inherited addr and port fields are refreshed from saved settings on every click,
        // with the port defaulting to "80".
        addr = AndroidUtils.getGlobalSetting(context, "server.address");
        port = AndroidUtils.getGlobalSetting(context, "server.port", "80");
        Intent intent = new Intent();
        // These are separate if statements rather than else-ifs, but a single view reference can
        // equal at most one of the non-null button fields.
        if (view == btn_order) {
            intent.setClass(context, MainActivity.class);
            startActivity(intent);
        }
        if (view == btn_mdOrder) {
            // Setting "mdorder" to "no" disables this entry. Otherwise, a "KaiTai_Style" of "last"
            // opens WelcomeActivity, and any other value opens SelectDesk.
            if (AndroidUtils.getGlobalSetting(context, "mdorder", "").equals("no")) {
                CommonTool.showtoast(context, "此功能已禁用");
            } else {
                if (AndroidUtils.getGlobalSetting(context, "KaiTai_Style").toString().equals("last")) {
                    intent.setClass(context, WelcomeActivity.class);
                } else {
                    intent.setClass(context, SelectDesk.class);
                }
                startActivity(intent);
            }
        }
        if (view == btn_deliver) {
            String packageName = "com.dandan114.kitchenmanager";
            String activityName = packageName + ".MainActivity";
            // The external app is launched through an explicit component, but only after
            // checkApkExist confirms that the package is installed; if it is missing, an info
            // dialog is shown instead.
            if (checkApkExist(packageName)) {
                intent.setComponent(new ComponentName(packageName, activityName));
                startActivity(intent);
            } else {
                showInfoDialog("该功能未安装");
            }

        }
        if (view == btn_merge) {
            intent.setClass(context, Merge_MainActivity.class);
            startActivity(intent);
        }
        if (view == btn_checkout) {
            String packageName = "com.dandan114.checkout";
            String activityName = packageName + ".MainActivity";
        }
        if (view == btn_guide) {
            intent.setClass(context, Zk_MainActivity.class);
            startActivity(intent);
        }
        if (view == btn_serving) {
            intent.setClass(context, Tc_MainActivity.class);
            startActivity(intent);
        }
        if (view == btn_yudiancai) {
            intent.setClass(context, Save_DishActivity.class);
            startActivity(intent);
        }
        if (view == btn_logout) {
            // This path clears the operator settings and all three copy entries, then finishes the
            // screen before starting LoginActivity.
            showConfirmDialog("确定要注销吗？", new SimpleDialog.DialogCallback() {
                @Override
                public void onPositive(Object object) {
                    finish();
                    AndroidUtils.removeGlobalSetting(context, "Operator_ID");
                    AndroidUtils.removeGlobalSetting(context, "Operator_Name");
                    AndroidUtils.removeGlobalSetting(context, "oRights");
                    AndroidUtils.removeGlobalSetting(context, "KtDcRights");
                    localOrder.prefs.edit().remove("allcopy").commit();
                    localOrder.prefs.edit().remove("copydesk").commit();
                    localOrder.prefs.edit().remove("copydeskname").commit();
                    if (SharedData.orderkaitai != null)
                        SharedData.orderkaitai = null;
                    startActivity(LoginActivity.class);
                }
            });
        }
    }

    /**
     * A null or empty name returns false without a lookup; otherwise PackageManager throws
     * NameNotFoundException for a package that is not installed, and that exception is mapped to
     * false.
     */
    boolean checkApkExist(String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // After confirmation, the operator data is cleared and the database closed. System.exit(0)
        // then ends the process instead of returning to login, so every static holder starts empty
        // on the next launch.
        showConfirmDialog("确定要退出吗？", new SimpleDialog.DialogCallback() {
            @Override
            public void onPositive(Object object) {
                finish();
                AndroidUtils.removeGlobalSetting(context, "Operator_ID");
                AndroidUtils.removeGlobalSetting(context, "Operator_Name");
                AndroidUtils.removeGlobalSetting(context, "oRights");
                AndroidUtils.removeGlobalSetting(context, "KtDcRights");
                localOrder.prefs.edit().remove("allcopy").commit();
                localOrder.prefs.edit().remove("copydesk").commit();
                localOrder.prefs.edit().remove("copydeskname").commit();
                usedatabase.closedb(context);
                System.exit(0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app directory is set again on each resume, before any base-data reload reads from
        // SharedData.
        SharedData.setAppDir(getFilesDir() + "/");
        RefershWifi();
        // An empty Share.operatorName starts LoadBaseData, which fills it and the other static
        // holders again from saved settings and data files.
        if (Utils.isEmpty(Share.operatorName)) {
            new LoadBaseData().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 把menu.xml里的项目对象转换为Menu对象
        getMenuInflater().inflate(R.menu.basedata_setting, menu);
        // The title set here replaces the one defined in the menu resource.
        menu.findItem(R.id.seting).setTitle("软件设置");
        // 返回true则显示菜单
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item returns true; only the settings item starts an activity.
        if (item.getItemId() == R.id.seting) {
            startActivity(BasedataSetting.class);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pay service only when onCreate connected it.
        if (checkPayConnect != null)
            checkPayConnect.destoryPayService();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is compared against REQUESTCODE_PSD whatever the request code was, so
        // any activity returning 260 causes this logout.
        if (resultCode == REQUESTCODE_PSD) {
            AndroidUtils.removeGlobalSetting(context, "Operator_ID");
            AndroidUtils.removeGlobalSetting(context, "Operator_Name");
            AndroidUtils.removeGlobalSetting(context, "oRights");
            AndroidUtils.removeGlobalSetting(context, "KtDcRights");
            localOrder.prefs.edit().remove("allcopy").commit();
            if (SharedData.orderkaitai != null)
                SharedData.orderkaitai = null;
            finish();
            startActivity(LoginActivity.class);
        }
    }

    /**
     * 注销
     */
    private void zhuxiao() {
        // Same clearing as the back-icon logout: four settings plus "allcopy", then LoginActivity.
        showConfirmDialog("确定要注销吗？", new SimpleDialog.DialogCallback() {
            @Override
            public void onPositive(Object object) {
                AndroidUtils.removeGlobalSetting(context, "Operator_ID");
                AndroidUtils.removeGlobalSetting(context, "Operator_Name");
                AndroidUtils.removeGlobalSetting(context, "oRights");
                AndroidUtils.removeGlobalSetting(context, "KtDcRights");
                localOrder.prefs.edit().remove("allcopy").commit();
                if (SharedData.orderkaitai != null)
                    SharedData.orderkaitai = null;
                finish();
                startActivity(LoginActivity.class);
            }
        });
    }

    /**
     * 配菜模式
     */
    private void requestCodePeiCai() {
        // The mode is held only in the static CommonUtils.PEICAI_MODE, so it is lost when the
        // process ends and is fetched again on the next onCreate.
        new HttpUtils(context).GetNewSystemConfigByName("RecordNumModeForPeiCai", new NetRequestResult_Listener() {
            @Override
            public void result(String res, int t) {
                Logger.w("配菜模式——" + res);
                Gson gson = new Gson();
                SystemNameModel model = gson.fromJson(res, SystemNameModel.class);
                if (model != null) {
                    CommonUtils.PEICAI_MODE = model.getConfigValue();
                }
            }

            @Override
            public void error(Throwable e) {

            }
        });
    }

    /**
     * 平台验券是否判断菜品原价
     */
    private void requestPlatformCouponJudgeOriginPrice() {
        new HttpUtils(context).GetNewSystemConfigByName("IsPlatformCouponJudgeOriginPrice", new NetRequestResult_Listener() {
            @Override
            public void result(String res, int t) {
                Logger.w("平台验券是否判断菜品原价——" + res);
                Gson gson = new Gson();
                SystemNameModel model = gson.fromJson(res, SystemNameModel.class);
                if (model != null) {
                    // Saved in the "pellatra" file under the same name as the config it was
                    // requested by.
                    Tools.savePreferences("pellatra", "IsPlatformCouponJudgeOriginPrice", model.getConfigValue());
                }
            }

            @Override
            public void error(Throwable e) {

            }
        });
    }

    /**
     * 总部会员充值支付宝、微信账号
     */
    private void requestMemberCZZB() {
        // The value is requested as "IfUsedZbZFBWXAccount" but stored under "MemberCZZB", so
        // readers must use the latter key.
        new HttpUtils(context).GetNewSystemConfigByName("IfUsedZbZFBWXAccount", new NetRequestResult_Listener() {
            @Override
            public void result(String res, int t) {
                Logger.w("总部会员充值参数——" + res);
                Gson gson = new Gson();
                SystemNameModel model = gson.fromJson(res, SystemNameModel.class);
                if (model != null) {
                    Tools.savePreferences("pellatra", "MemberCZZB", model.getConfigValue());
                }
            }

            @Override
            public void error(Throwable e) {

            }
        });
    }

    private void initListener() {
        // onCreate calls this after tv_updateBaseData has been looked up; calling it earlier would
        // dereference a null view.
        tv_updateBaseData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataBaseDate();
            }
        });
    }

    /**
     * 更新基础数据
     */
    public void updataBaseDate() {
        // Opens SettingActivity, which is a different screen from the BasedataSetting opened
        // through the options menu.
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * The result is a status only: doInBackground writes all loaded data straight into static
     * holders, and Info carries either success or "异常" for onPostExecute.
     */
    class LoadBaseData extends AsyncTask<String, String, Info> {

        public String WEB_SERVICE_BASE = "http://"
                + AndroidUtils.getGlobalSetting(context, "server.address")
                + ":"
                + AndroidUtils.getGlobalSetting(context, "server.port", "80")
                + "/webserver/WebService/BaseService.asmx";


        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // The app directory is set before the read* calls below, matching the order used
                // in onResume.
                SharedData.setAppDir(context.getFilesDir() + "/");
                Share.operatorName = AndroidUtils.getGlobalSetting(context, "Operator_Name");
                SharedData.operatorId = AndroidUtils.getGlobalSetting(context, "Operator_ID");
                Share.operatorId = AndroidUtils.getGlobalSetting(context, "Operator_ID");
                SharedData.ip = AndroidUtils.getGlobalSetting(context, "server.address");
                SharedData.port = AndroidUtils.getGlobalSetting(context, "server.port", "80");
                // The saved list uses "<>" as its separator, so a stored "a<>b" gives two entries.
                SharedData.wifilist = AndroidUtils.getGlobalSetting(context, "wifilist").split("<>");
                SharedData.printnumber = AndroidUtils.getGlobalSetting(context,
                        "printnumber");
                Constants.MD_ID = AndroidUtils.getGlobalSetting(context,
                        "Md_ID");
                Constants.BIZ_CAIPU_ID = AndroidUtils.getGlobalSetting(context,
                        "Cp_ID");
                SharedData.IfOpenTmprice = AndroidUtils.getGlobalSetting(context,
                        "ifopenTmprice");
                SharedData.InputStyle = AndroidUtils.getGlobalSetting(context,
                        "Edit_Style");

                SharedData.readBaseData();
                SharedData.readTaoCanBaseData();
                SharedData.readTjBaseData();
                SharedData.readZtBaseData();

                // org.json throws on an empty string, so when no "oRights" were saved the catch
                // marks the whole load as failed.
                SharedData.opRights = new JSONArray(AndroidUtils
                        .getGlobalSetting(context, "oRights", ""));
                List<Mlv> list = new ArrayList<Mlv>();
                list = usedatabase.getmlv();
                // Only rows named 1 to 4 points are used, and each row sets a max/min pair scaled
                // down by 100; for example, Ml_Max 15 becomes 0.15. A later row with the same name
                // overwrites the earlier one, and unmatched names are ignored.
                if (list.size() != 0) {
                    Mlv mlv;
                    for (int i = 0; i < list.size(); i++) {
                        mlv = list.get(i);
                        if (mlv.Ml_Name.equals("1个点")) {
                            SharedData.onedianmax = mlv.Ml_Max / 100.00;
                            SharedData.onedianmin = mlv.Ml_Min / 100.00;
                        }
                        if (mlv.Ml_Name.equals("2个点")) {
                            SharedData.twodianmax = mlv.Ml_Max / 100.00;
                            SharedData.twodianmin = mlv.Ml_Min / 100.00;
                        }
                        if (mlv.Ml_Name.equals("3个点")) {
                            SharedData.threedianmax = mlv.Ml_Max / 100.00;
                            SharedData.threedianmin = mlv.Ml_Min / 100.00;
                        }
                        if (mlv.Ml_Name.equals("4个点")) {
                            SharedData.fourdianmax = mlv.Ml_Max / 100.00;
                            SharedData.fourdianmin = mlv.Ml_Min / 100.00;
                        }
                    }
                }
                // An empty body signals success; onPostExecute checks only for the literal "异常".
                info.setBody("");
            } catch (Exception e) {

                // Any exception during loading, including a failed read or parse, ends here, and
                // the partial data already written stays in the static holders.
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            // Runs on the UI thread and dismisses the dialog that onPreExecute showed, so the
            // dialog field must still hold it at this point.
            pDialog.dismiss();
            // On failure, the alert's confirm action closes the database and exits the process,
            // which means the operator starts a fresh login.
            if (result.getBody().equals("异常")) {
                CommonTool.ShowAlert(context, "提示",
                        "基础数据恢复失败，未送单菜品已保存桌台，请退出重新登录", new CommonTool.AlertCallback() {

                            @Override
                            public void doConfirm() {
                                usedatabase.closedb(context);
                                System.exit(0);
                            }
                        });

            } else {
                CommonTool.showtoast(context, "加载成功");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs before doInBackground, so the dialog is showing for the whole time the load
            // runs.
            pDialog = CreatDialog.createLoadingDialog(context,
                    "基础数据发生异常，恢复数据中····马上回来！");
            // 启动对话框
            pDialog.show();
        }

    }

    /**
     * A plain holder for the single status string that LoadBaseData passes from doInBackground to
     * onPostExecute.
     */
    public class Info {
        private String body;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

    }

}
