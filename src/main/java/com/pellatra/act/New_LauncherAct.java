/*
 * Runs the main screen shown after login: a ten-cell grid opens the table list, message, merge,
 * dish-operation, member card issue and top-up, settlement, pending-bill, settings and logout
 * functions by position. onCreate fires a batch of rights and system-config requests keyed on
 * Share.operatorId and stores each answer in static holders such as CommonUtils, in preferences,
 * or both. It also asks the server for a local MQTT broker address and connects to it. onResume
 * refreshes the user's bound tables and, when Share.operatorName is empty, runs LoadBaseData to
 * rebuild the static session from saved global settings and the local database. Several logout
 * paths clear the same stored operator keys and reopen LoginActivity, while the back key also
 * closes the database and ends the process.
 */
package com.pellatra.act;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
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
import com.pellatra.entity.UserBindZhuoTai;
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
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class New_LauncherAct extends BaseLaunchActivity implements
        View.OnClickListener {

    private View btn_mdOrder;
    private View btn_order;
    private View btn_deliver;
    private View btn_merge;
    private View btn_checkout;
    private View btn_guide;
    private View btn_serving;
    private View btn_logout;
    private View btn_yudiancai;
    /**
     * Its prefs are edited by every logout path to drop the copied-order entries, so it must exist
     * before any logout dialog can be confirmed.
     */
    private LocalOrder localOrder;
    /**
     * Local database helper: LoadBaseData reads Mlv rows from it, and it is closed right before
     * the process is ended by System.exit.
     */
    private UseDatabase usedatabase;
    /**
     * Loading dialog created in LoadBaseData.onPreExecute and dismissed in onPostExecute, so it is
     * only non-null once a restore has started.
     */
    private Dialog pDialog;

    private SimpleDialog sdlg;
    /**
     * Created only on SunMi P devices in onCreate; onDestroy checks it for null before releasing
     * the pay service.
     */
    private CheckPayConnect checkPayConnect;
    /**
     * Read with default "0" in onCreate and re-read in onResume, so a changed global setting is
     * picked up whenever the screen returns to the foreground.
     */
    private String IsPushToAppWhenReceivedNoConfirmedOrder;
    private String IsConfirmNoCashedWXOrder;
    /**
     * Custom grid fed by the adapter and click listener set in onCreate; the position passed to
     * the click listener indexes the same titles and srcs arrays.
     */
    private MyGridLayout grid;
    private ImageView ivBack;
    private TextView textv;
    private TextView tv_time;
    private TextView tv_updateBaseData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_launcher_main_layout);

        usedatabase = new UseDatabase(context);
        localOrder = new LocalOrder(context);
        tv_time = (TextView) findViewById(R.id.tv_basetime);

        //解锁
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // The keyguard is dismissed through the KeyguardLock API so this screen opens over the
        // lock screen; nothing in this class re-enables it.
        KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager
                .newKeyguardLock("launcher_lock");
        mKeyguardLock.disableKeyguard();
        // The pay service connection is only made on SunMi P hardware, which is why
        // checkPayConnect can stay null on other devices.
        if (BaseApplication.isSunMiP()) {
            // 初期化关联Pay Service
            checkPayConnect = new CheckPayConnect(this);
            checkPayConnect.connectPayService();
        }
        // The member card permissions are copied into final locals once here. The grid icons and
        // the click handlers for cells 4 and 5 use these copies, so a later change to Share is not
        // seen until the activity is created again.
        final boolean isMeberChongZhi = Share.isMeberChongZhi;
        final boolean isMemberFaKa = Share.isMemberFaKa;
        IsPushToAppWhenReceivedNoConfirmedOrder = AndroidUtils.getGlobalSetting(this, "IsPushToAppWhenReceivedNoConfirmedOrder", "0");
        IsConfirmNoCashedWXOrder = AndroidUtils.getGlobalSetting(New_LauncherAct.this, "IsConfirmNoCashedWXOrder", "0");
        // Titles and icon ids are parallel arrays indexed by grid position. getCount uses
        // titles.length, so srcs needs an entry for every title, and the switch in onItemClick
        // relies on this same order, from 0 (table list) to 9 (logout).
        final String[] titles = new String[]{"点菜", "沽清通知", "转台", "催/移/退/赠", "发卡", "充值", "结算",
                "待确认账单", "更新数据", "注销"};
        // Cells 4 and 5 show a different icon when the matching permission is missing. The cell
        // stays clickable, and its handler shows a toast instead of opening the screen.
        final int[] srcs = new int[]{R.mipmap.lc_diancai, R.mipmap.lc_guqing,
                R.mipmap.lc_zhuantai, R.mipmap.lc_cuiyizengtui,
                isMemberFaKa ? R.mipmap.lc_kaika : R.mipmap.iv_faka_b,
                isMeberChongZhi ? R.mipmap.lc_chongzhi : R.mipmap.iv_chongzhi_b,
                R.mipmap.lc_jiesuan, R.mipmap.daiqueren,
                R.mipmap.gengxinshuju, R.mipmap.lc_zhuxiao};
        grid = (MyGridLayout) findViewById(R.id.mygrildlist);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tv_updateBaseData = (TextView) findViewById(R.id.tv_updatebasedata);
        // Called after tv_updateBaseData is looked up, because initListener only binds the
        // listener when that field is non-null.
        initListener();

        isSignin = true;
        //获取是否集中收银
        new MyHttpUtil(this).JieSuan(Share.operatorId);
        //判断是否有结账权限
        new MyHttpUtil(this).hasCashRights(Share.operatorId);
        //取消订单权限--id=2013
        new MyHttpUtil(this).hasUserRights(Share.operatorId, "2013");
        //挂账权限权限--id=2003
        new MyHttpUtil(this).hasUserRights(Share.operatorId, "2003");
        //菜品修改权限id=2030
        new MyHttpUtil(this).hasUserRights(Share.operatorId, "2030");
        //菜品退菜权限id=2008
        new MyHttpUtil(this).hasUserRights(Share.operatorId, "2008");
        //菜品沽清权限id=2005
        new MyHttpUtil(this).hasUserRights(Share.operatorId, "2005");
        //菜品优惠权限id=2006
        new MyHttpUtil(this).hasUserRights(Share.operatorId, "2006");
        // Every rights check here passes Share.operatorId as it stands at this moment.
        // LoadBaseData, which can restore that id from saved settings, only runs later from
        // onResume.
        new MyHttpUtil(this).hasUserRights(Share.operatorId, "2016");
        //预付款权限
        new MyHttpUtil(this).hasUserRights(Share.operatorId, "2001");
        //获取重量称重量计算公式方式
        new MyHttpUtil(this).getCalNumForUnitWeight();

        //获取当前用户关联桌台列表
        new MyHttpUtil(this).ListRelatedZhuoTai(CommonUtils.USERUID, new RequestListener() {
            @Override
            public void backResult(String result) {
                // An empty reply leaves CommonUtils.userBindZhuoTaiList as it was. A non-empty
                // reply replaces it with the list parsed by Gson.
                if (TextUtils.isEmpty(result)) {
                    Log.v("zzzzzz", "当前用户没有关联桌台！");
                } else {
                    CommonUtils.userBindZhuoTaiList = new Gson().fromJson(result, new TypeToken<List<UserBindZhuoTai>>() {
                    }.getType());
                    Log.v("zzzzzz", "当前用户关联桌台" + result);
                }
            }
        });
        // Each request below stores one server setting when its reply arrives; the methods
        // themselves show whether the value goes to a static field or to which preferences store.
        requestCodePeiCai();
        requestPlatformCouponJudgeOriginPrice();
        requestMemberCZZB();
        requestWaiMaiBindZhuoTai();
        requestTaoCanKeTiHuanDispaly();
        requertLocalMqttIP();
        CommonUtils.saveDish(SharedData.dishes);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logout from the back arrow clears the stored operator id, name, rights and
                // table-opening rights, drops the copied order under "allcopy", clears the
                // in-memory open-table order, then returns to LoginActivity.
                showConfirmDialog("确定要注销吗？", new SimpleDialog.DialogCallback() {
                    @Override
                    public void onPositive(Object dialogData) {
                        AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                                "Operator_ID");
                        AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                                "Operator_Name");
                        AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                                "oRights");
                        AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                                "KtDcRights");//门店开台权限
                        // commit() writes synchronously, so the key is already removed when
                        // LoginActivity starts.
                        localOrder.prefs.edit().remove("allcopy").commit();
                        if (SharedData.orderkaitai != null) {
                            SharedData.orderkaitai = null;
                        }
                        finish();
                        startActivity(LoginActivity.class);
                    }
                });
            }

        });
        grid.setGridAdapter(new MyGridLayout.GridAdatper() {

            @Override
            public View getView(int position) {
                // Each cell is inflated fresh on every getView call with no parent, and filled
                // from the two arrays at the same position.
                View viewItem = getLayoutInflater().inflate(R.layout.ry_item_launcher,
                        null);
                ImageView iv = (ImageView) viewItem.findViewById(R.id.iv);
                TextView tv = (TextView) viewItem.findViewById(R.id.tv);
                iv.setImageResource(srcs[position]);
                tv.setText(titles[position]);
                return viewItem;
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        grid.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // One Intent serves whichever branch runs. Cases 4 and 5 capture it in the network
                // callback and only set its target once the reply has arrived.
                final Intent intent = new Intent();
                switch (position) {
                    case 0:
                        RefershWifi();
                        intent.setClass(New_LauncherAct.this, DesksActivity.class);
                        New_LauncherAct.this.startActivity(intent);
                        break;
                    case 1:
                        intent.setClass(context, LcMessageActivity.class);
                        New_LauncherAct.this.startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(context, Merge_MainActivity.class);
                        New_LauncherAct.this.startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(context, Tc_MainActivity.class);
                        New_LauncherAct.this.startActivity(intent);
                        break;
                    case 4:
                        //先判断班次情况
                        new MyHttpUtil(New_LauncherAct.this, 1).getBanci(new RequestListener() {
                            @Override
                            public void backResult(String result) {
                                if (result.equals("error") || TextUtils.isEmpty(result)) {
                                    CommonTool.showtoast(New_LauncherAct.this.context, "请检查前台是否开启！");
                                } else {
                                    if (isMemberFaKa) {
                                        intent.setClass(context, MemberFaKaAct.class);
                                        New_LauncherAct.this.startActivity(intent);
                                    } else {
                                        CommonTool.showtoast(New_LauncherAct.this.context, "无会员卡发卡权限");
                                    }
                                }
                            }
                        });
                        break;
                    case 5:
                        //先判断班次情况
                        new MyHttpUtil(New_LauncherAct.this, 1).getBanci(new RequestListener() {
                            @Override
                            public void backResult(String result) {
                                if (result.equals("error") || TextUtils.isEmpty(result)) {
                                    CommonTool.showtoast(New_LauncherAct.this.context, "请检查前台是否开启！");
                                } else {
                                    if (isMeberChongZhi) {
                                        intent.setClass(context, MemberChongZhiAct.class);
                                        New_LauncherAct.this.startActivity(intent);
                                    } else {
                                        CommonTool.showtoast(New_LauncherAct.this.context, "无会员卡充值权限");
                                    }
                                }
                            }
                        });
                        break;
                    case 6:
                        // 结算
                        if (Share.isSettlement) {
                            intent.setClass(context, JieSuanMainActivity.class);
                            New_LauncherAct.this.startActivity(intent);
                        } else {
                            CommonTool.showtoast(New_LauncherAct.this.context, "你没有结算权限");
                        }
                        break;
                    case 7:
                        // 待确认账单
                        Intent intent2 = new Intent();
                        intent2.setClass(New_LauncherAct.this, HandLingWeinXinOrderActivity.class);
                        New_LauncherAct.this.startActivity(intent2);
                        break;
                    case 8:
                        // 更新数据
                        updataBaseDate();
                        break;
                    case 9:
                        //注销
                        zhuxiao();
                        break;
                    default:
                        break;
                }
            }
        });

        debug("onCreate完成");

        // Starts a background fetch of the pay address; the rest of onCreate does not wait for it.
        getPayUrl();
        getBillPrintJurisdiction();

        tv_cpsd = (TextView) findViewById(R.id.tv_cpsd);
        tv_cpsd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(New_LauncherAct.this,
                        ChangePasswordAct.class);
                // REQUESTCODE_PSD is also the result code that onActivityResult expects from the
                // password screen.
                startActivityForResult(intent, REQUESTCODE_PSD);
            }
        });

        // Runs last in onCreate, so the static print fields are filled from the saved printer
        // every time the screen is created.
        getPrintType();
    }

    private void requertLocalMqttIP() {
        // Both ids default to "", and they are passed to the server exactly as read from
        // preferences.
        String storeId = (String) SharedPreferencesUtil.getData("storeid", "");
        String groupId = (String) SharedPreferencesUtil.getData("groupid", "");
        HttpUtils utils = new HttpUtils(BaseApplication.commonCookie, true);
        utils.GetLocalMqttServerIP(groupId, storeId).subscribe(new MyObserver(this, new NetRequestResult_Listener() {
            @Override
            public void result(String response, int status) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws when the key is absent. That case lands in the catch below,
                    // which only logs, so no connection is attempted.
                    String localMqttServerIP = object.getString("LocalMqttServerIP");
                    Log.v("zzzzzz", "LocalMqttServerIP=" + localMqttServerIP);
                    if (!Utils.isEmpty(localMqttServerIP)) {
                        String ip = localMqttServerIP;
                        // 如果服务端可能带端口，去掉端口只保留纯 IP
                        if (ip.contains(":")) {
                            ip = ip.split(":")[0];
                        }
                        // The address is saved before connecting, so the stored value matches the
                        // one handed to MqttManager.
                        SharedPreferencesUtil.putData("mqtt_server_ip", ip);
                        Log.d("Mqtt", "从服务端获取到 MQTT IP，发起连接: " + ip);
                        MqttManager.getInstance().connect(New_LauncherAct.this, ip);
                    }
                } catch (Exception e) {
                    Log.v("zzzzzz", "e:" + e.toString());
                }
            }

            // Failures are ignored: the saved MQTT address is left unchanged and no connection is
            // made.
            @Override
            public void error(Throwable e) {

            }
        }));
    }

    // 获取外卖绑定桌台配置
    private void requestWaiMaiBindZhuoTai() {
        // The reply is parsed into a SystemNameModel. Gson returns null for an empty body, and the
        // null check below then skips saving, keeping any earlier value.
        new HttpUtils(context).GetNewSystemConfigByName("WaiMaiBindZhuoTai", new NetRequestResult_Listener() {
            @Override
            public void result(String response, int status) {
                Logger.w("WaiMaiBindZhuoTai——" + response);
                SystemNameModel model = new Gson().fromJson(response, SystemNameModel.class);
                if (model != null) {
                    // Stored in the "pellatra" preferences file. PackageReplaceDishOrderManner goes
                    // through SharedPreferencesUtil instead, so readers must use the matching
                    // store.
                    Tools.savePreferences("pellatra", "WaiMaiBindZhuoTai", model.getConfigValue());
                }
            }

            @Override
            public void error(Throwable e) {

            }
        });
    }

    //套餐可替换展示方式
    private void requestTaoCanKeTiHuanDispaly() {
        new HttpUtils(context).GetNewSystemConfigByName("PackageReplaceDishOrderManner", new NetRequestResult_Listener() {
            @Override
            public void result(String response, int status) {
                Logger.w("PackageReplaceDishOrderManner——" + response);
                // Same parse-and-null-check pattern as the other config requests, so an empty
                // reply leaves the stored value untouched.
                SystemNameModel model = new Gson().fromJson(response, SystemNameModel.class);
                if (model != null) {
                    // Read back through SharedPreferencesUtil, not the "pellatra" file used by the
                    // neighbouring settings.
                    SharedPreferencesUtil.putData("PackageReplaceDishOrderManner", model.getConfigValue());
                }
            }

            @Override
            public void error(Throwable e) {

            }
        });
    }

    private void getPrintType() {
        // hytz defaults to 1 and is read even when no printer is configured.
        CommonUtils.num = Tools.getPreferencesValue("pellatra", "hytz", 1);
        Printer printer = Printer.getPrint(this);
        // Without a saved printer the static print type, address and name keep whatever values
        // they already had.
        if (printer != null) {
            Logger.w("getPrintType:" + printer.toString());
            CommonUtils.PRINT_TYPE = printer.getPrintType();
            CommonUtils.PRINT_ADDRESS = printer.getAddress();
            CommonUtils.PRINT_NAME = printer.getName();
            // Local printing is on only when the stored "localprint" value is exactly "1"; any
            // other value, including the default "0", turns it off.
            CommonUtils.isLocalPrint = Tools.getPreferencesValue("pellatra", "localprint", "0").equals("1");
        }
    }

    private void getSettlementWay() {
        // An empty result shows a toast. Otherwise the JSON is converted to a list of
        // SettlementWay objects and stored through CommonTool.
        new MyHttpUtil(context).getSettlementWay(new RequestListener() {
            @Override
            public void backResult(String result) {
                if (CommonTool.isNull(result)) {
                    CommonTool.showtoast(New_LauncherAct.this,
                            "未获取到支付方式");
                } else {
                    List<SettlementWay> list = CommonTool.ConverList(result,
                            SettlementWay.class);
                    CommonTool.saveSettlementWayModel(list);
                }
            }
        });
    }

    private void getPayUrl() {

        // The remote call runs on a separate thread instead of the main thread. A null result
        // leaves BaseApplication.PayURL unchanged; otherwise the result is stored with surrounding
        // whitespace trimmed.
        new Thread() {

            public void run() {
                String result = RemoteTool.callRemote(context, "getPayUrl", null);

                if (result != null) {
                    BaseApplication.PayURL = result.trim();
                }
            }

            ;
        }.start();

    }

    @Override
    public void onClick(View v) {
        // Server address and port (default "80") are re-read from global settings on every click,
        // before the branch is chosen.
        addr = AndroidUtils.getGlobalSetting(context, "server.address");
        port = AndroidUtils.getGlobalSetting(context, "server.port", "80");
        Intent intent = new Intent();
        // The first three tests are separate ifs, and the rest hang off btn_deliver as an else-if
        // chain. Since each field refers to a distinct view, at most one branch matches a click.
        if (v == btn_order) {
            intent.setClass(context, MainActivity.class);
            startActivity(intent);
        }
        if (v == btn_mdOrder) {
            String keyword = "mdorder";
            String mdorder = AndroidUtils.getGlobalSetting(context, keyword, "");
            // The "mdorder" setting turns this entry off only when it is exactly "no". Otherwise
            // KaiTai_Style "last" opens WelcomeActivity, and any other value opens SelectDesk.
            if (mdorder.equals("no")) {
                CommonTool.showtoast(context, "此功能已禁用");
            } else {
                if (AndroidUtils.getGlobalSetting(context, "KaiTai_Style")
                        .toString().equals("last")) {
                    intent.setClass(context, WelcomeActivity.class);
                } else {
                    intent.setClass(context, SelectDesk.class);
                }
                startActivity(intent);
            }
        }
        if (v == btn_deliver) {
            String packageName = "com.dandan114.kitchenmanager";
            String className = "com.dandan114.kitchenmanager" + ".MainActivity";
            // The external app is launched by an explicit ComponentName built from its package
            // plus ".MainActivity", and only after checkApkExist confirms it is installed;
            // otherwise an info dialog is shown.
            if (New_LauncherAct.this.checkApkExist(packageName)) {
                intent.setComponent(new ComponentName(packageName, className));
                startActivity(intent);
            } else {
                showInfoDialog("该功能未安装");
            }
        }

        else if (v == btn_merge) {
            intent.setClass(context, Merge_MainActivity.class);
            startActivity(intent);
        }

        else if (v == btn_checkout) {
            String className = "com.dandan114.checkout" + ".MainActivity";
        }

        else if (v == btn_guide) {
            intent.setClass(context, Zk_MainActivity.class);
            startActivity(intent);
        }

        else if (v == btn_serving) {
            intent.setClass(context, Tc_MainActivity.class);
            startActivity(intent);
        }

        else if (v == btn_yudiancai) {
            intent.setClass(context, Save_DishActivity.class);
            startActivity(intent);
        }

        else if (v == btn_logout) {
            // This logout variant also removes "copydesk" and "copydeskname", and calls finish()
            // before clearing. finish() only schedules teardown, so the clearing and the start of
            // LoginActivity still run.
            showConfirmDialog("确定要注销吗？", new SimpleDialog.DialogCallback() {
                @Override
                public void onPositive(Object dialogData) {
                    finish();
                    AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                            "Operator_ID");
                    AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                            "Operator_Name");
                    AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                            "oRights");
                    AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                            "KtDcRights");//门店开台权限
                    localOrder.prefs.edit().remove("allcopy").commit();
                    localOrder.prefs.edit().remove("copydesk").commit();
                    localOrder.prefs.edit().remove("copydeskname").commit();

                    if (SharedData.orderkaitai != null) {
                        SharedData.orderkaitai = null;
                    }


                    startActivity(LoginActivity.class);
                }
            });

        }
    }

    boolean checkApkExist(String packageName) {
        // A null or empty package name returns false without querying the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // which the catch turns into false.
            getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Confirming exit clears the same operator keys and copied-order entries as the button
        // logout, then ends the process.
        showConfirmDialog("确定要退出吗？", new SimpleDialog.DialogCallback() {
            @Override
            public void onPositive(Object dialogData) {
                finish();
                AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                        "Operator_ID");
                AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                        "Operator_Name");
                AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                        "oRights");
                AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                        "KtDcRights");//门店开台权限
                localOrder.prefs.edit().remove("allcopy").commit();
                localOrder.prefs.edit().remove("copydesk").commit();
                localOrder.prefs.edit().remove("copydeskname").commit();
                // The database is closed before System.exit(0) ends the whole process, which skips
                // normal lifecycle callbacks such as onDestroy.
                usedatabase.closedb(New_LauncherAct.this.context);
                System.exit(0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app directory is set on every resume, before any base data is read from it.
        SharedData.setAppDir(getFilesDir() + "/");
        //获取当前用户关联桌台列表
        new MyHttpUtil(this).ListRelatedZhuoTai(CommonUtils.USERUID, new RequestListener() {
            @Override
            public void backResult(String result) {
                if (TextUtils.isEmpty(result)) {
                    Log.v("zzzzzz", "当前用户没有关联桌台！");
                } else {
                    CommonUtils.userBindZhuoTaiList = new Gson().fromJson(result, new TypeToken<List<UserBindZhuoTai>>() {
                    }.getType());
                    Log.v("zzzzzz", "当前用户关联桌台" + result);
                }
            }
        });
        // The Wi-Fi refresh and the two order-confirmation settings are refreshed on every resume,
        // not only at creation.
        RefershWifi();
        IsPushToAppWhenReceivedNoConfirmedOrder = AndroidUtils.getGlobalSetting(this, "IsPushToAppWhenReceivedNoConfirmedOrder", "0");
        IsConfirmNoCashedWXOrder = AndroidUtils.getGlobalSetting(New_LauncherAct.this, "IsConfirmNoCashedWXOrder", "0");
        // 操作员信息丢失时重新恢复基础数据
        if (Utils.isEmpty(Share.operatorName)) {
            new LoadBaseData().execute();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.basedata_setting, menu);
        // The menu title is set in code, overriding whatever title the menu resource gives this
        // item.
        menu.findItem(R.id.seting).setTitle("软件设置");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.seting) {
            startActivity(BasedataSetting.class);
        }

        // Returns true for every item, including ones other than the settings entry.
        return true;
    }

    /**
     * Result carrier for LoadBaseData: a body of "" means the restore finished, and "异常" marks a
     * failure that onPostExecute turns into an exit prompt.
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

    /**
     * 加载基础数据的异步任务类
     *
     */
    class LoadBaseData extends AsyncTask<String, String, Info> {

        /**
         * Built once, when the task object is constructed, from the server address and port
         * settings (port defaults to "80").
         */
        public String WEB_SERVICE_BASE = "http://"
                + AndroidUtils.getGlobalSetting(context, "server.address") + ":"
                + AndroidUtils.getGlobalSetting(context, "server.port", "80")
                + "/webserver/WebService/BaseService.asmx";

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {

                SharedData.setAppDir(context.getFilesDir() + "/");
                // Operator fields are refilled from global settings first, so later code that
                // reads Share.operatorId and Share.operatorName sees the restored values.
                Share.operatorName = AndroidUtils.getGlobalSetting(context, "Operator_Name");
                SharedData.operatorId = AndroidUtils.getGlobalSetting(context, "Operator_ID");
                Share.operatorId = AndroidUtils.getGlobalSetting(context, "Operator_ID");
                SharedData.ip = AndroidUtils.getGlobalSetting(context, "server.address");
                SharedData.port = AndroidUtils.getGlobalSetting(context, "server.port", "80");
                // wifilist is split on "<>", so "a<>b" gives the two entries "a" and "b".
                SharedData.wifilist = AndroidUtils.getGlobalSetting(context, "wifilist")
                        .split("<>");
                SharedData.printnumber = AndroidUtils.getGlobalSetting(context, "printnumber");
                Constants.MD_ID = AndroidUtils.getGlobalSetting(context, "Md_ID");
                Constants.BIZ_CAIPU_ID = AndroidUtils.getGlobalSetting(context, "Cp_ID");
                SharedData.IfOpenTmprice = AndroidUtils.getGlobalSetting(context, "ifopenTmprice");
                SharedData.InputStyle = AndroidUtils.getGlobalSetting(context, "Edit_Style");
                // The four read calls load base, set-meal, special and table data from files under
                // the app directory set just above; an exception in any of them skips all
                // remaining steps.
                SharedData.readBaseData();
                SharedData.readTaoCanBaseData();
                SharedData.readTjBaseData();
                SharedData.readZtBaseData();
                // Operator rights are rebuilt from the stored "oRights" text; a parse failure is
                // caught below like any other error.
                SharedData.opRights = new JSONArray(AndroidUtils.getGlobalSetting(context,
                        "oRights", ""));

                new ArrayList<>();
                List<Mlv> ml = usedatabase.getmlv();

                // Each Mlv row whose name matches one of four fixed labels supplies min and max
                // bounds divided by 100.0; a stored Ml_Max of 250 becomes 2.5. If a label appears
                // twice the later row wins, and rows with other names are ignored.
                if (ml.size() != 0) {
                    for (int i = 0; i < ml.size(); i++) {

                        Mlv mm = ml.get(i);
                        if (mm.Ml_Name.equals("1个点")) {
                            SharedData.onedianmax = mm.Ml_Max / 100.0;
                            SharedData.onedianmin = mm.Ml_Min / 100.0;
                        }
                        if (mm.Ml_Name.equals("2个点")) {
                            SharedData.twodianmax = mm.Ml_Max / 100.0;
                            SharedData.twodianmin = mm.Ml_Min / 100.0;
                        }

                        if (mm.Ml_Name.equals("3个点")) {
                            SharedData.threedianmax = mm.Ml_Max / 100.0;
                            SharedData.threedianmin = mm.Ml_Min / 100.0;
                        }

                        if (mm.Ml_Name.equals("4个点")) {
                            SharedData.fourdianmax = mm.Ml_Max / 100.0;
                            SharedData.fourdianmin = mm.Ml_Min / 100.0;
                        }

                    }

                }

                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                return info;
            }

            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            // The loading dialog shown in onPreExecute is dismissed first, whether the restore
            // succeeded or failed.
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                // On failure the user can only confirm; confirming closes the database and ends
                // the process, so the next launch starts from login.
                CommonTool.ShowAlert(context, "提示", "基础数据恢复失败，未送单菜品已保存桌台，请退出重新登录",
                        new CommonTool.AlertCallback() {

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
            // The loading dialog is created and shown on the main thread before doInBackground
            // starts, and stored in pDialog for onPostExecute.
            pDialog = CreatDialog.createLoadingDialog(context,
                    "基础数据发生异常，恢复数据中····马上回来！");
            pDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pay service only if onCreate connected it, which happens on SunMi P
        // devices.
        if (checkPayConnect != null) {
            checkPayConnect.destoryPayService();
        }
    }

    /**
     * Value 260, used as the request code when opening ChangePasswordAct and compared with the
     * result code in onActivityResult.
     */
    static public int REQUESTCODE_PSD = 260;

    private TextView tv_cpsd;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares resultCode, not requestCode, so this logout runs only when a child screen
        // finishes with result code 260. It then clears the same keys as the back-arrow logout and
        // returns to LoginActivity.
        if (resultCode == REQUESTCODE_PSD) {
            AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                    "Operator_ID");
            AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                    "Operator_Name");
            AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                    "oRights");
            AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                    "KtDcRights");//门店开台权限
            localOrder.prefs.edit().remove("allcopy").commit();
            if (SharedData.orderkaitai != null) {
                SharedData.orderkaitai = null;
            }
            finish();
            startActivity(LoginActivity.class);
        }
    }

    /**
     * 注销
     */
    private void zhuxiao() {
        // Grid cell 9 logout: it clears the same stored keys as the back-arrow logout and leaves
        // "copydesk" and "copydeskname" in place.
        showConfirmDialog("确定要注销吗？", new SimpleDialog.DialogCallback() {
            @Override
            public void onPositive(Object dialogData) {
                AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                        "Operator_ID");
                AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                        "Operator_Name");
                AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                        "oRights");
                AndroidUtils.removeGlobalSetting(New_LauncherAct.this.context,
                        "KtDcRights");//门店开台权限
                localOrder.prefs.edit().remove("allcopy").commit();
                if (SharedData.orderkaitai != null) {
                    SharedData.orderkaitai = null;
                }
                finish();
                startActivity(LoginActivity.class);
            }
        });

    }

    //配菜模式
    private void requestCodePeiCai() {
        // The value is kept only in the static CommonUtils.PEICAI_MODE, not in preferences, so it
        // is lost with the process and is fetched again when this screen is created.
        new HttpUtils(context).GetNewSystemConfigByName("RecordNumModeForPeiCai", new NetRequestResult_Listener() {
            @Override
            public void result(String response, int status) {
                Logger.w("配菜模式——" + response);
                SystemNameModel model = new Gson().fromJson(response, SystemNameModel.class);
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
            public void result(String response, int status) {
                Logger.w("平台验券是否判断菜品原价——" + response);
                SystemNameModel model = new Gson().fromJson(response, SystemNameModel.class);
                if (model != null) {
                    // Saved in the "pellatra" preferences file under the same key as the config
                    // name.
                    Tools.savePreferences("pellatra", "IsPlatformCouponJudgeOriginPrice", model.getConfigValue());
                }
            }

            @Override
            public void error(Throwable e) {

            }
        });
    }

    /**
     * 总部会员充值参数
     */
    private void requestMemberCZZB() {
        // The config is requested as "IfUsedZbZFBWXAccount" but saved under the key "MemberCZZB",
        // so readers must use "MemberCZZB".
        new HttpUtils(context).GetNewSystemConfigByName("IfUsedZbZFBWXAccount", new NetRequestResult_Listener() {
            @Override
            public void result(String response, int status) {
                Logger.w("总部会员充值参数——" + response);
                SystemNameModel model = new Gson().fromJson(response, SystemNameModel.class);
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
        // The click listener is only attached when the layout provides tv_updatebasedata.
        if (tv_updateBaseData != null) {
            tv_updateBaseData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updataBaseDate();
                }
            });
        }
    }

    /**
     * Public entry point, reached from grid cell 8 and from tv_updatebasedata; it only opens
     * SettingActivity.
     */
    public void updataBaseDate() {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        startActivity(intent);
    }

    private void getBillPrintJurisdiction() {
    }
}
