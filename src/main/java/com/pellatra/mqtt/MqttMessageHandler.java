/*
 * Listens on EventBus for MQTT message events and, when a message asks for a full base-data
 * refresh, downloads the POS base data again and stores it. onMqttMessage parses and filters the
 * message on an EventBus background thread, then executeBaseDataUpdate starts a set of
 * callback-based HTTP requests and finally runs the long WebService sequence of
 * fetchRemoteDataSync on that same thread. The callbacks and the sequence write into
 * SharedPreferencesUtil keys, SharedData static lists and Constants fields, which the rest of the
 * app reads. The settlement-way callback chains into either the cloud or the LAN base-data
 * request, depending on BaseApplication.isNet. init must run once before events arrive, because
 * the singleton only receives events after it registers itself.
 */
package com.pellatra.mqtt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.pellatra.base.BaseApplication;
import com.pellatra.entity.BaseDishPlatform;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.DishSortFormWeiXin;
import com.pellatra.entity.MenDian;
import com.pellatra.entity.SettlementWay;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.ZheKou;
import com.pellatra.events.MqttMessageEvent;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.model.BaseTMLCDish;
import com.pellatra.model.FsReasonModel;
import com.pellatra.model.PeiCaiRelateModel;
import com.pellatra.model.SystemNameModel;
import com.pellatra.model.ZhekouRights;
import com.pellatra.newentity.BaseDictionary;
import com.pellatra.newentity.BaseDish;
import com.pellatra.newentity.BaseDishType;
import com.pellatra.newentity.BaseKouWei;
import com.pellatra.newentity.BasePackageDish;
import com.pellatra.newentity.BasePackageDishZuoFa;
import com.pellatra.newentity.BasePackageReplaceDish;
import com.pellatra.newentity.BaseTaoCan;
import com.pellatra.newentity.BaseTingMianLouCeng;
import com.pellatra.newentity.BaseZhuoTaiView;
import com.pellatra.newentity.BaseZuoFa;
import com.pellatra.newentity.DishSpecs;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MQTT 消息处理器
 * 接收 MQTT 更新通知后，全量拉取数据
 * 注册到 EventBus，接收 MqttMessageEvent 事件
 */
public class MqttMessageHandler {

    private static final String TAG = "MqttMsgHandler";
    /**
     * MessageType value that marks a base-data update; any other value is ignored in
     * onMqttMessage, including the -1 that optInt returns when the field is missing.
     */
    private static final int MESSAGE_TYPE_UPDATE_BASE_DATA = 1;

    /**
     * volatile so that the double-checked locking in init hands other threads a fully constructed
     * instance.
     */
    private static volatile MqttMessageHandler instance;
    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep an Activity alive.
     */
    private Context appContext;

    private MqttMessageHandler(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Creates the singleton on the first call and registers it with the default EventBus. Later
     * calls do nothing, even when they pass a different context, and without any call no
     * MqttMessageEvent is handled.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (MqttMessageHandler.class) {
                if (instance == null) {
                    instance = new MqttMessageHandler(context);
                    // Registration happens inside the lock, right after construction, so the
                    // instance is registered once and only when it was just created.
                    EventBus.getDefault().register(instance);
                    Log.d(TAG, "MqttMessageHandler 已初始化并注册 EventBus");
                }
            }
        }
    }

    /**
     * ASYNC mode delivers events on an EventBus background thread. This matters because the
     * handler ends in fetchRemoteDataSync, whose WebService calls block until they return; on the
     * posting thread they would stall it.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMqttMessage(MqttMessageEvent event) {
        try {
            String raw = event.getMessage();
            Log.d(TAG, "收到 MQTT 消息: " + raw);

            // Any JSON error here or in the nested parse below falls to the catch at the end and
            // is only logged, so a malformed message never reaches EventBus.
            JSONObject root = new JSONObject(raw);
            int messageType = root.optInt("MessageType", -1);

            if (messageType != MESSAGE_TYPE_UPDATE_BASE_DATA) {
                Log.d(TAG, "忽略非更新类消息，MessageType=" + messageType);
                return;
            }

            // Data holds a JSON document as a string and is parsed a second time, e.g.
            // {"MessageType":1,"Data":"{\"TableNames\":[\"*\"]}"}. A missing or empty Data field
            // ends handling with a warning.
            String dataStr = root.optString("Data", "");
            if (dataStr.isEmpty()) {
                Log.w(TAG, "Data 字段为空");
                return;
            }

            JSONObject dataObj = new JSONObject(dataStr);
            JSONArray tableNames = dataObj.optJSONArray("TableNames");
            if (tableNames == null || tableNames.length() == 0) {
                Log.w(TAG, "TableNames 为空");
                return;
            }

            // Only the wildcard entry triggers work. For example, ["Dish","*"] starts a full
            // update, while ["Dish"] is only logged and nothing is fetched.
            boolean hasFullUpdate = false;
            for (int i = 0; i < tableNames.length(); i++) {
                String table = tableNames.optString(i);
                if ("*".equals(table)) {
                    hasFullUpdate = true;
                    break;
                }
            }

            if (hasFullUpdate) {
                Log.d(TAG, "MQTT 触发全量基础数据更新");
                executeBaseDataUpdate();
            } else {
                Log.d(TAG, "TableNames 不包含 *，暂不处理增量更新: " + tableNames.toString());
            }

        } catch (Exception e) {
            Log.e(TAG, "解析 MQTT 消息失败: " + e.getMessage(), e);
        }
    }

    /**
     * 执行全量基础数据更新
     */
    private void executeBaseDataUpdate() {
        final Context ctx = appContext;

        // This only starts the config requests. Their callbacks write the config_ keys whenever
        // the responses arrive, independently of the steps below.
        fetchSystemConfigs(ctx);

        // The four keys are written only when useczm is present. They are written one by one, so
        // if a later key is missing, getString throws and stops the writes partway; the error is
        // only logged.
        new MyHttpUtil(ctx).getCZMObj(new RequestListener() {
            @Override
            public void backResult(String result) {
                try {
                    Log.d(TAG, "getCZMObj 返回: " + result);
                    JSONObject czJson = new JSONObject(result);
                    if (czJson.has("useczm")) {
                        SharedPreferencesUtil.putData("useczm", czJson.getString("useczm"));
                        SharedPreferencesUtil.putData("CZCode", czJson.getString("CZCode"));
                        SharedPreferencesUtil.putData("CZUnit", czJson.getString("CZUnit"));
                        SharedPreferencesUtil.putData("CZJingDu", czJson.getString("CZJingDu"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getCZMObj 解析失败: " + e.toString());
                }
            }
        });

        // Stores the raw response text under baseUnit without parsing it. An empty response keeps
        // the previously stored value.
        new MyHttpUtil(ctx).ListAllUnit(new RequestListener() {
            @Override
            public void backResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    SharedPreferencesUtil.putData("baseUnit", result);
                    Log.d(TAG, "ListAllUnit 更新完成");
                }
            }
        });

        new MyHttpUtil(ctx).getBaseDishPlatform(new RequestListener() {
            @Override
            public void backResult(String str) {
                // A null or empty response, as judged by CommonTool.isNull, leaves the saved
                // platform list as it was.
                if (!CommonTool.isNull(str)) {
                    List<BaseDishPlatform> platforms = CommonTool.ConverList(str, BaseDishPlatform.class);
                    CommonTool.saveBaseDishPlatform(platforms);
                    Log.d(TAG, "getBaseDishPlatform 更新完成");
                }
            }
        });

        // The parsed list is used only for the count in the log. The raw string is what gets
        // stored under DishSpecs, and only when it is non-empty.
        new MyHttpUtil(ctx).getListSpecs(new RequestListener() {
            @Override
            public void backResult(String result) {
                try {
                    List<DishSpecs> specs = CommonTool.ConverList(result, DishSpecs.class);
                    if (!TextUtils.isEmpty(result)) {
                        SharedPreferencesUtil.putData("DishSpecs", result);
                    }
                    Log.d(TAG, "getListSpecs 更新完成, 数量=" + (specs != null ? specs.size() : 0));
                } catch (Exception e) {
                    Log.e(TAG, "getListSpecs 解析失败: " + e.toString());
                }
            }
        });

        // Over the network the dish zuofa data comes from this HTTP request. Otherwise
        // fetchRemoteDataSync loads it through the ListDishZuoFaFull WebService call, which is
        // guarded by the opposite isNet check, so only one of the two runs.
        if (BaseApplication.isNet) {
            fetchDishZuoFaFull();
        }

        // The settlement-way request carries on into the cloud or LAN base-data request inside its
        // own callback.
        fetchSettlementWayAndBaseData(ctx);

        // Runs on the current thread and blocks until every WebService call returns. It can
        // therefore finish before or after the HTTP callbacks started above.
        fetchRemoteDataSync(ctx);

        // Logged once the synchronous sequence ends; callback-based requests started above may
        // still be outstanding at this point.
        Log.d(TAG, "全量基础数据更新完成");
    }

    /**
     * Splits the ListDishZuoFaFull response by IfZuoFa. For example,
     * [{"IfZuoFa":"1"},{"IfZuoFa":"0"}] puts the first object into SharedData.dishzuofa and the
     * second into SharedData.allpcdish.
     */
    private void fetchDishZuoFaFull() {
        new MyHttpUtil(0, 0).ListDishZuoFaFull(new RequestListener() {
            @Override
            public void backResult(String result) {
                try {
                    if (result != null && !result.isEmpty()) {
                        // Both arrays are reset only when the response is non-empty, so a null or
                        // empty result keeps the previous lists.
                        SharedData.dishzuofa = new JSONArray();
                        SharedData.allpcdish = new JSONArray();
                        JSONArray allArray = new JSONArray(result);
                        // The check runs on the whole array text. If no element mentions IfZuoFa,
                        // the entire array becomes dishzuofa and allpcdish stays empty. If the
                        // text does mention it, every element must carry the key, because
                        // getString throws otherwise and leaves the lists partly filled.
                        if (allArray.toString().contains("IfZuoFa")) {
                            for (int i = 0; i < allArray.length(); i++) {
                                JSONObject json = allArray.getJSONObject(i);
                                if ("1".equals(json.getString("IfZuoFa"))) {
                                    SharedData.dishzuofa.put(json);
                                } else {
                                    SharedData.allpcdish.put(json);
                                }
                            }
                        } else {
                            SharedData.dishzuofa = allArray;
                        }
                    }
                    Log.d(TAG, "ListDishZuoFaFull 更新完成");
                } catch (Exception e) {
                    Log.e(TAG, "ListDishZuoFaFull 解析失败: " + e.toString());
                }
            }
        });
    }

    /**
     * Saves the downloaded settlement ways first. The LAN branch then uses this same list object
     * as the base it merges extra entries into.
     */
    private void fetchSettlementWayAndBaseData(final Context ctx) {
        new MyHttpUtil(ctx).getSettlementWay(new RequestListener() {
            @Override
            public void backResult(String result) {
                // An empty response stops the chain, so neither the cloud nor the LAN base-data
                // request runs.
                if (CommonTool.isNull(result)) {
                    Log.w(TAG, "未获取到支付方式");
                    return;
                }
                List<SettlementWay> settlementWayList = CommonTool.ConverList(result, SettlementWay.class);
                CommonTool.saveSettlementWayModel(settlementWayList);
                Log.d(TAG, "getSettlementWay 更新完成, 数量=" + settlementWayList.size());

                if (BaseApplication.isNet) {
                    fetchNetBaseData(ctx, settlementWayList);
                } else {
                    fetchLocalBaseData(ctx, settlementWayList);
                }
            }
        });
    }

    /**
     * The getBaseData response is text in which each data set is a JSON array wrapped in a CDATA
     * section under its own tag. extractXmlCData pulls out each one by tag name.
     */
    private void fetchLocalBaseData(final Context ctx, final List<SettlementWay> settlementWayList) {
        new MyHttpUtil(ctx).getBaseData(new RequestListener() {
            @Override
            public void backResult(String result) {
                try {
                    // A tag that is missing yields "", so the values stored below can become empty
                    // strings.
                    String cwkmStr = extractXmlCData(result, "BaseCaiWuKeMu");
                    String msg = extractXmlCData(result, "SysGroupUser");
                    SharedPreferencesUtil.putData("BaseSysGroupUser", msg);

                    String baseZuoFaTypeStr = extractXmlCData(result, "BaseZuoFaType");
                    List<BaseZuoFaType> baseZuoFaTypes = CommonTool.ConverList(baseZuoFaTypeStr, BaseZuoFaType.class);
                    // Sorted by Memo and then serialized again with Gson, so the stored
                    // BaseZuoFaType text comes out in sorted order rather than the server's order.
                    sortZuoFaTypeList(baseZuoFaTypes);
                    SharedPreferencesUtil.putData("BaseZuoFaType", new Gson().toJson(baseZuoFaTypes));

                    // The raw CWKM text goes into a separate SharedPreferences file named
                    // SettlementWay. This store is distinct from the one used by
                    // SharedPreferencesUtil.
                    SharedPreferences sp = ctx.getSharedPreferences("SettlementWay", Context.MODE_PRIVATE);
                    sp.edit().putString("SettlementWay", cwkmStr).commit();

                    // Merges front-desk ways from CWKM into the downloaded list. Entries of type
                    // 1003 are skipped, as are coupon entries with no type. An entry is added only
                    // if it is enabled, flagged for the front desk and not already in the list by
                    // its equals.
                    if (!CommonTool.isNull(cwkmStr) && !cwkmStr.equals("[]")) {
                        for (SettlementWay sw : CommonTool.ConverList(cwkmStr, SettlementWay.class)) {
                            if (sw.getCWKMTypeID().equals("1003")) continue;
                            if (sw.getCWKMName().equals("优惠券") && TextUtils.isEmpty(sw.getCWKMTypeID())) continue;
                            if (!settlementWayList.contains(sw) && sw.getIsEnable() == 1 && sw.getIfQianTai() == 1) {
                                if (TextUtils.isEmpty(sw.getCWKMTypeID()) && !sw.getCWKMTypeID().equals("1032")) {
                                    settlementWayList.add(sw);
                                }
                                // Entries of type 1004 that pass the checks above are added by
                                // this separate test.
                                if (sw.getCWKMTypeID().equals("1004")) {
                                    settlementWayList.add(sw);
                                }
                            }
                        }
                    }
                    // Saves the merged list, replacing the list saved right after getSettlementWay
                    // returned.
                    CommonTool.saveSettlementWayModel(settlementWayList);

                    resolveBaseTMLCDish(result);

                    Log.d(TAG, "getBaseData 局域网基础数据更新完成");
                } catch (Exception e) {
                    Log.e(TAG, "getBaseData 解析失败: " + e.toString());
                }
            }
        });
    }

    /**
     * The cloud response uses the same CDATA layout as the LAN one, but this branch does no
     * settlement-way merge, and it stores neither the CWKM section nor its SharedPreferences
     * entry.
     */
    private void fetchNetBaseData(Context ctx, List<SettlementWay> settlementWayList) {
        new HttpUtils(true).getNetBaseData(new RequestListener() {
            @Override
            public void backResult(String result) {
                try {
                    String userMsg = extractXmlCData(result, "SysGroupUser");
                    SharedPreferencesUtil.putData("BaseSysGroupUser", userMsg);

                    String btzt = extractXmlCData(result, "BaseZuoFaType");
                    // The cloud text carries IsEnable as a boolean. The two replacements turn,
                    // e.g., "IsEnable" : true into "IsEnable":1 before conversion, allowing any
                    // whitespace around the colon.
                    btzt = btzt.replaceAll("\"IsEnable\"\\s*:\\s*true", "\"IsEnable\":1");
                    btzt = btzt.replaceAll("\"IsEnable\"\\s*:\\s*false", "\"IsEnable\":0");
                    List<BaseZuoFaType> baseZuoFaTypes = CommonTool.ConverList(btzt, BaseZuoFaType.class);
                    sortZuoFaTypeList(baseZuoFaTypes);
                    SharedPreferencesUtil.putData("BaseZuoFaType", new Gson().toJson(baseZuoFaTypes));

                    resolveBaseTMLCDish(result);

                    Log.d(TAG, "getNetBaseData 云端基础数据更新完成");
                } catch (Exception e) {
                    Log.e(TAG, "getNetBaseData 解析失败: " + e.toString());
                }
            }
        });
    }

    /**
     * Returns the text between the first opening marker and the first closing marker. For example,
     * "<X><![CDATA[abc]]></X>" with tag X gives "abc". It returns "" when the tag is absent or
     * when the first closing marker does not come after the opening one.
     */
    private String extractXmlCData(String xml, String tag) {
        String start = "<" + tag + "><![CDATA[";
        String end = "]]></" + tag + ">";
        int s = xml.indexOf(start);
        int e = xml.indexOf(end);
        return (s >= 0 && e > s) ? xml.substring(s + start.length(), e) : "";
    }

    private void resolveBaseTMLCDish(String result) {
        String baseTMLCDishStr = extractXmlCData(result, "BaseTMLCDish");
        // Empty, null or "[]" content leaves both the stored baseTMLCDishStr and
        // SharedData.tmlcdish unchanged. Otherwise both are replaced together.
        if (!CommonTool.isNull(baseTMLCDishStr) && !baseTMLCDishStr.equals("[]")) {
            SharedPreferencesUtil.putData("baseTMLCDishStr", baseTMLCDishStr);
            SharedData.tmlcdish = CommonTool.ConverList(baseTMLCDishStr, BaseTMLCDish.class);
            Log.d(TAG, "BaseTMLCDish 更新完成");
        } else {
            Log.v(TAG, "BaseTMLCDish 无厅面楼层菜品数据");
        }
    }

    /**
     * Sorts in place. Entries with a null or empty Memo are pushed to the front, and the rest use
     * plain string order, so a Memo of "10" sorts before "2".
     */
    private void sortZuoFaTypeList(List<BaseZuoFaType> list) {
        Collections.sort(list, new Comparator<BaseZuoFaType>() {
            @Override
            public int compare(BaseZuoFaType o1, BaseZuoFaType o2) {
                String memo1 = o1.getMemo();
                String memo2 = o2.getMemo();
                if (memo1 == null || memo1.isEmpty()) return -1;
                if (memo2 == null || memo2.isEmpty()) return 1;
                return memo1.compareTo(memo2);
            }
        });
    }

    /**
     * 在后台线程中通过 RemoteTool WebService 拉取全量基础数据
     */
    private void fetchRemoteData(final Context ctx) {
        // Runs the same WebService sequence as fetchRemoteDataSync on a new thread named
        // MqttRemoteDataUpdate and returns at once. Unlike the synchronous version, it does not
        // copy WeiXin start counts into the dishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "开始 RemoteTool WebService 全量数据更新...");

                    String mendianStr = RemoteTool.callRemote(ctx, "GetSystemConfigByName", null);
                    MenDian mendian = (MenDian) RemoteTool.toObject(mendianStr, MenDian.class, false);
                    // If the store response cannot be turned into an object, accessing its fields
                    // throws, and the outer catch skips every later step.
                    Constants.MD_ID = mendian.MD_ID;
                    Constants.MD_NAME = mendian.MD_Name;
                    Constants.BIZ_CAIPU_ID = "100001";
                    SharedPreferencesUtil.putData("storeName", mendian.MD_Name);

                    RemoteTool.callRemote(ctx, "GetServerTimeForPad", null);

                    String tmlcStr = RemoteTool.callRemote(ctx, "ListTingMian", null);
                    if (tmlcStr != null && !tmlcStr.isEmpty()) {
                        SharedData.tmlc = RemoteTool.toObjectList(tmlcStr, BaseTingMianLouCeng.class, true);
                    }

                    List<ZheKou> zhekouList = CommonTool.ConverList(
                            RemoteTool.callRemote(ctx, "ListZheKouTemplates", null), ZheKou.class);
                    CommonUtils.saveZheKou(zhekouList);

                    List<ZhekouRights> zhekouRights = CommonTool.ConverList(
                            RemoteTool.callRemote(ctx, "ListZheKouRights", null), ZhekouRights.class);
                    CommonUtils.saveZheKouRight(zhekouRights);

                    SharedData.fsReasonList = CommonTool.ConverList(
                            RemoteTool.callRemote(ctx, "ListFanJieSuanReason", null), FsReasonModel.class);

                    SharedData.cafs = RemoteTool.toObjectList(
                            RemoteTool.callRemote(ctx, "ListChuCaiFangShi", null), ChuCaiFangShi.class, false);

                    String tdzsStr = RemoteTool.callRemote(ctx, "ListTuiDanReason", null);
                    if (tdzsStr != null && !tdzsStr.isEmpty()) {
                        SharedData.tdzs = RemoteTool.toObjectList(tdzsStr, BaseDictionary.class, true);
                    }

                    String zsyyStr = RemoteTool.callRemote(ctx, "ListZengSongReason", null);
                    if (zsyyStr != null && !zsyyStr.isEmpty()) {
                        SharedData.zsyy = RemoteTool.toObjectList(zsyyStr, BaseDictionary.class, true);
                    }

                    SharedData.dishTypes = RemoteTool.toObjectList(
                            RemoteTool.callRemote(ctx, "ListDishType", null), BaseDishType.class, true);

                    SharedData.dishes = RemoteTool.toObjectList(
                            RemoteTool.callRemote(ctx, "ListAllDishNew", null), BaseDish.class, true);

                    String dpwxStr = RemoteTool.callRemote(ctx, "ListWeiXinDish", null);
                    SharedData.weixinDishList = new Gson().fromJson(dpwxStr, new TypeToken<List<DishSortFormWeiXin>>() {
                    }.getType());

                    SharedData.allZuofa = RemoteTool.toObjectList(
                            RemoteTool.callRemote(ctx, "ListZuoFa", null), BaseZuoFa.class, true);

                    List<PeiCaiRelateModel> peiCaiRelateModels = CommonTool.ConverList(
                            RemoteTool.callRemote(ctx, "ListDishPeiCai", null), PeiCaiRelateModel.class);
                    CommonUtils.savePeiCaiRelate(peiCaiRelateModels);

                    // Loads dish zuofa here only when the HTTP branch in executeBaseDataUpdate did
                    // not. The split uses the same IfZuoFa rule.
                    if (!BaseApplication.isNet) {
                        String allStr = RemoteTool.callRemote(ctx, "ListDishZuoFaFull", null);
                        if (allStr != null && !allStr.isEmpty()) {
                            SharedData.dishzuofa = new JSONArray();
                            SharedData.allpcdish = new JSONArray();
                            JSONArray allArray = new JSONArray(allStr);
                            if (allArray.toString().contains("IfZuoFa")) {
                                for (int i = 0; i < allArray.length(); i++) {
                                    JSONObject json = allArray.getJSONObject(i);
                                    if ("1".equals(json.getString("IfZuoFa"))) {
                                        SharedData.dishzuofa.put(json);
                                    } else {
                                        SharedData.allpcdish.put(json);
                                    }
                                }
                            } else {
                                SharedData.dishzuofa = allArray;
                            }
                        }
                    }

                    SharedData.kouwei = RemoteTool.toObjectList(
                            RemoteTool.callRemote(ctx, "ListKouWei", null), BaseKouWei.class, true);

                    SharedData.cafsdish.clear();
                    for (int i = 0; i < SharedData.cafs.size(); i++) {
                        ChuCaiFangShi caf = SharedData.cafs.get(i);
                        if (!caf.ChuCaiFangShi_Name.contains("整")) {
                            SharedData.cafsdish.add(caf);
                        }
                    }

                    // The persisted base data is written before the table and package steps. Those
                    // steps have their own try blocks, so their failures neither undo this save
                    // nor stop each other.
                    SharedData.saveBaseData();
                    System.gc();

                    try {
                        SharedData.testcb = RemoteTool.callRemote(ctx, "GetNowCanBieID", null);
                        
                        List<BaseZhuoTaiView> ztList = RemoteTool.toObjectList(
                                RemoteTool.callRemote(ctx, "ListAllZhuoTai", null), BaseZhuoTaiView.class, true);
                        JSONArray ztArray = RemoteTool.convertListToJson(ztList);
                        SharedData.Allzt = RemoteTool.sortJsonArrayByDate(ztArray, "DisplayID");
                        
                        SharedData.saveZtBaseData();
                        System.gc();
                        Log.d(TAG, "AsnyZt 桌台数据更新完成");
                    } catch (Exception ztEx) {
                        Log.e(TAG, "AsnyZt 桌台数据更新失败: " + ztEx.getMessage());
                    }

                    try {
                        String taoCanResult = RemoteTool.callRemote(ctx, "ListAllTaoCan", null);
                        // The package list is rebuilt from scratch only when the response has
                        // non-blank text; otherwise the previous list stays.
                        if (taoCanResult != null && !taoCanResult.trim().isEmpty()) {
                            SharedData.taocan = new ArrayList<TaoCan>();
                            List<TaoCan> taocanBaseList = (List<TaoCan>) RemoteTool.toObjectList(taoCanResult, BaseTaoCan.class, true);
                            for (TaoCan taoCan : taocanBaseList) {
                                SharedData.taocan.add(taoCan);
                            }
                        }
                        
                        String taocanDishResult = RemoteTool.callRemote(ctx, "ListPackageDish", null);
                        if (taocanDishResult != null && !taocanDishResult.isEmpty()) {
                            SharedData.taocandish = RemoteTool.toObjectList(taocanDishResult, BasePackageDish.class, true);
                        }
                        
                        String selectDishResult = RemoteTool.callRemote(ctx, "ListPackageReplaceDish", null);
                        if (selectDishResult != null && !selectDishResult.isEmpty()) {
                            SharedData.selectDish = RemoteTool.toObjectList(selectDishResult, BasePackageReplaceDish.class, true);
                        }
                        
                        String tcdishzuofaResult = RemoteTool.callRemote(ctx, "ListPackageDishZuoFa", null);
                        if (tcdishzuofaResult != null && !tcdishzuofaResult.trim().isEmpty()) {
                            SharedData.tcdishzuofa = (java.util.ArrayList)
                                    RemoteTool.toObjectList(tcdishzuofaResult, BasePackageDishZuoFa.class, true);
                        }
                        Log.d(TAG, "AsynTaoCan 套餐数据更新完成");
                    } catch (Exception tcEx) {
                        Log.e(TAG, "AsynTaoCan 套餐数据更新失败: " + tcEx.getMessage());
                    }

                    Log.d(TAG, "RemoteTool WebService 全量数据更新完成");
                } catch (Exception e) {
                    Log.e(TAG, "RemoteTool WebService 全量数据更新失败: " + e.getMessage(), e);
                }
            }
        }, "MqttRemoteDataUpdate").start();
    }

    /**
     * fetchRemoteData 的同步版本，在当前线程中执行
     */
    private void fetchRemoteDataSync(final Context ctx) {
        try {
            Log.d(TAG, "开始 RemoteTool WebService 全量数据更新（同步执行）...");

            // Every step up to the table section shares one try block. If an early call fails, for
            // example when the store object cannot be built and its fields are read, all later
            // steps are skipped and only the error is logged.
            String mendianStr = RemoteTool.callRemote(ctx, "GetSystemConfigByName", null);
            MenDian mendian = (MenDian) RemoteTool.toObject(mendianStr, MenDian.class, false);
            Constants.MD_ID = mendian.MD_ID;
            Constants.MD_NAME = mendian.MD_Name;
            Constants.BIZ_CAIPU_ID = "100001";
            SharedPreferencesUtil.putData("storeName", mendian.MD_Name);

            // The server-time response is not stored or used here.
            RemoteTool.callRemote(ctx, "GetServerTimeForPad", null);

            // Lists guarded by a null or empty check keep their previous contents when the
            // response is empty. Unguarded assignments, such as dishTypes and dishes, are replaced
            // by whatever the conversion returns.
            String tmlcStr = RemoteTool.callRemote(ctx, "ListTingMian", null);
            if (tmlcStr != null && !tmlcStr.isEmpty()) {
                SharedData.tmlc = RemoteTool.toObjectList(tmlcStr, BaseTingMianLouCeng.class, true);
            }

            List<ZheKou> zhekouList = CommonTool.ConverList(
                    RemoteTool.callRemote(ctx, "ListZheKouTemplates", null), ZheKou.class);
            CommonUtils.saveZheKou(zhekouList);

            List<ZhekouRights> zhekouRights = CommonTool.ConverList(
                    RemoteTool.callRemote(ctx, "ListZheKouRights", null), ZhekouRights.class);
            CommonUtils.saveZheKouRight(zhekouRights);

            SharedData.fsReasonList = CommonTool.ConverList(
                    RemoteTool.callRemote(ctx, "ListFanJieSuanReason", null), FsReasonModel.class);

            SharedData.cafs = RemoteTool.toObjectList(
                    RemoteTool.callRemote(ctx, "ListChuCaiFangShi", null), ChuCaiFangShi.class, false);

            String tdzsStr = RemoteTool.callRemote(ctx, "ListTuiDanReason", null);
            if (tdzsStr != null && !tdzsStr.isEmpty()) {
                SharedData.tdzs = RemoteTool.toObjectList(tdzsStr, BaseDictionary.class, true);
            }

            String zsyyStr = RemoteTool.callRemote(ctx, "ListZengSongReason", null);
            if (zsyyStr != null && !zsyyStr.isEmpty()) {
                SharedData.zsyy = RemoteTool.toObjectList(zsyyStr, BaseDictionary.class, true);
            }

            SharedData.dishTypes = RemoteTool.toObjectList(
                    RemoteTool.callRemote(ctx, "ListDishType", null), BaseDishType.class, true);

            SharedData.dishes = RemoteTool.toObjectList(
                    RemoteTool.callRemote(ctx, "ListAllDishNew", null), BaseDish.class, true);

            String dpwxStr = RemoteTool.callRemote(ctx, "ListWeiXinDish", null);
            // The WeiXin list is parsed with Gson and a TypeToken rather than through RemoteTool.
            // A null result skips the merge below.
            SharedData.weixinDishList = new Gson().fromJson(dpwxStr, new TypeToken<List<DishSortFormWeiXin>>() {
            }.getType());
            if (SharedData.weixinDishList != null) {
                // Copies WeiXin start counts onto matching dishes, matching Dish_ID to DishUID.
                // For example, a dish matching an entry whose Memo1 is 2.0 gets 2.0 when
                // IsOpenWeiXinStart is on and 0.0 when it is off. Dishes with no match keep their
                // current StartCount.
                boolean isOpenWeiXinStart = (boolean) SharedPreferencesUtil.getData("IsOpenWeiXinStart", false);
                // Nested scan over dishes × WeiXin entries. It relies on SharedData.dishes being
                // set by the ListAllDishNew step just above.
                for (int i = 0; i < SharedData.dishes.size(); i++) {
                    for (int j = 0; j < SharedData.weixinDishList.size(); j++) {
                        if (SharedData.dishes.get(i).getDish_ID() != null &&
                                SharedData.dishes.get(i).getDish_ID()
                                        .equals(SharedData.weixinDishList.get(j).getDishUID())) {
                            if (!isOpenWeiXinStart) {
                                SharedData.dishes.get(i).setStartCount(0.0);
                            } else {
                                SharedData.dishes.get(i).setStartCount(SharedData.weixinDishList.get(j).getMemo1());
                            }
                        }
                    }
                }
            }

            SharedData.allZuofa = RemoteTool.toObjectList(
                    RemoteTool.callRemote(ctx, "ListZuoFa", null), BaseZuoFa.class, true);

            List<PeiCaiRelateModel> peiCaiRelateModels = CommonTool.ConverList(
                    RemoteTool.callRemote(ctx, "ListDishPeiCai", null), PeiCaiRelateModel.class);
            CommonUtils.savePeiCaiRelate(peiCaiRelateModels);

            // Runs only without the network flag, which complements the HTTP ListDishZuoFaFull
            // request in executeBaseDataUpdate.
            if (!BaseApplication.isNet) {
                String allStr = RemoteTool.callRemote(ctx, "ListDishZuoFaFull", null);
                if (allStr != null && !allStr.isEmpty()) {
                    SharedData.dishzuofa = new JSONArray();
                    SharedData.allpcdish = new JSONArray();
                    JSONArray allArray = new JSONArray(allStr);
                    if (allArray.toString().contains("IfZuoFa")) {
                        for (int i = 0; i < allArray.length(); i++) {
                            JSONObject json = allArray.getJSONObject(i);
                            if ("1".equals(json.getString("IfZuoFa"))) {
                                SharedData.dishzuofa.put(json);
                            } else {
                                SharedData.allpcdish.put(json);
                            }
                        }
                    } else {
                        SharedData.dishzuofa = allArray;
                    }
                }
            }

            SharedData.kouwei = RemoteTool.toObjectList(
                    RemoteTool.callRemote(ctx, "ListKouWei", null), BaseKouWei.class, true);

            // Only ways whose name does not contain 整 are added to cafsdish. The list is emptied
            // first and then refilled.
            SharedData.cafsdish.clear();
            for (int i = 0; i < SharedData.cafs.size(); i++) {
                ChuCaiFangShi caf = SharedData.cafs.get(i);
                if (!caf.ChuCaiFangShi_Name.contains("整")) {
                    SharedData.cafsdish.add(caf);
                }
            }

            // Persists the base data loaded so far before the table and package sections. A
            // failure in those later sections therefore does not lose it.
            SharedData.saveBaseData();
            System.gc();

            try {
                // The table step has its own try, so a failure here is logged and the package step
                // still runs.
                SharedData.testcb = RemoteTool.callRemote(ctx, "GetNowCanBieID", null);
                List<BaseZhuoTaiView> ztList = RemoteTool.toObjectList(
                        RemoteTool.callRemote(ctx, "ListAllZhuoTai", null), BaseZhuoTaiView.class, true);
                JSONArray ztArray = RemoteTool.convertListToJson(ztList);
                // The tables are ordered by their DisplayID field through
                // RemoteTool.sortJsonArrayByDate before being stored in SharedData.Allzt.
                SharedData.Allzt = RemoteTool.sortJsonArrayByDate(ztArray, "DisplayID");
                SharedData.saveZtBaseData();
                System.gc();
                Log.d(TAG, "AsnyZt 桌台数据更新完成");
            } catch (Exception ztEx) {
                Log.e(TAG, "AsnyZt 桌台数据更新失败: " + ztEx.getMessage());
            }

            try {
                // Each package response is applied only when non-empty; a blank response keeps the
                // previous list. The package list itself is rebuilt from an empty ArrayList before
                // being filled.
                String taoCanResult = RemoteTool.callRemote(ctx, "ListAllTaoCan", null);
                if (taoCanResult != null && !taoCanResult.trim().isEmpty()) {
                    SharedData.taocan = new ArrayList<TaoCan>();
                    List<TaoCan> taocanBaseList = (List<TaoCan>) RemoteTool.toObjectList(taoCanResult, BaseTaoCan.class, true);
                    for (TaoCan taoCan : taocanBaseList) {
                        SharedData.taocan.add(taoCan);
                    }
                }

                String taocanDishResult = RemoteTool.callRemote(ctx, "ListPackageDish", null);
                if (taocanDishResult != null && !taocanDishResult.isEmpty()) {
                    SharedData.taocandish = RemoteTool.toObjectList(taocanDishResult, BasePackageDish.class, true);
                }

                String selectDishResult = RemoteTool.callRemote(ctx, "ListPackageReplaceDish", null);
                if (selectDishResult != null && !selectDishResult.isEmpty()) {
                    SharedData.selectDish = RemoteTool.toObjectList(selectDishResult, BasePackageReplaceDish.class, true);
                }

                String tcdishzuofaResult = RemoteTool.callRemote(ctx, "ListPackageDishZuoFa", null);
                // trim() here means a whitespace-only response also keeps the previous package
                // zuofa list.
                if (tcdishzuofaResult != null && !tcdishzuofaResult.trim().isEmpty()) {
                    SharedData.tcdishzuofa = (java.util.ArrayList)
                            RemoteTool.toObjectList(tcdishzuofaResult, BasePackageDishZuoFa.class, true);
                }
                Log.d(TAG, "AsynTaoCan 套餐数据更新完成");
            } catch (Exception tcEx) {
                Log.e(TAG, "AsynTaoCan 套餐数据更新失败: " + tcEx.getMessage());
            }

            Log.d(TAG, "RemoteTool WebService 全量数据更新完成");
        } catch (Exception e) {
            Log.e(TAG, "RemoteTool WebService 全量数据更新失败: " + e.getMessage(), e);
        }
    }

    /**
     * 从 HTTP 系统配置接口拉取配置参数
     * 每个配置存入 SharedPreferencesUtil，key = "config_" + name
     */
    private void fetchSystemConfigs(Context ctx) {
        // Each name gets its own request through fetchConfig. The results are stored under config_
        // plus the name, e.g. config_CZMIdentity.
        String[] configNames = {
                "IsConfirmNoCashedWXOrder",
                "IsPushToAppWhenReceivedNoConfirmedOrder",
                "IsShowDishDataBaseGroupForDinner",
                "IsSeparateRecordMemberSettlement",
                "IfSendSMSWhenUseCardConsume",
                "IsReadCardByPhoneLastFourNumber",
                "CustomerPhoneDesensitization",
                "IsUsePhotoCountSticks",
                "IsCardNoAutoGenerate",
                "IsAllowZeroForKaiTaiRenShu",
                "IsShowPreordainKaiTaiAlone",
                "ZhongCanMoenyShowType",
                "IsPlatformCouponJudgeOriginPrice",
                "IsSetDefaultPrintInvoiceAtPayPage",
                "AiVoiceConfig",
                "IfCRMRechargeAndConsumeCardNoEncrypt",
                "CZMIdentity"
        };

        for (String name : configNames) {
            fetchConfig(ctx, name);
        }

        Log.d(TAG, "系统配置参数获取已触发（共16项，后台执行中）");
    }

    /**
     * Stores the ConfigValue of the returned model under config_<name>. An empty response or a
     * null model leaves the previous value. A parse error is logged and also leaves it unchanged.
     */
    private void fetchConfig(Context ctx, final String configName) {
        new MyHttpUtil(ctx).getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String temp, int flag) {
                Log.d(TAG, "系统配置 " + configName + " = " + temp);
                if (temp != null && !temp.isEmpty()) {
                    try {
                        SystemNameModel model = new Gson().fromJson(temp, SystemNameModel.class);
                        if (model != null) {
                            String json = model.getConfigValue();
                            SharedPreferencesUtil.putData("config_" + configName, json);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "解析系统配置失败 " + configName + ": " + e.toString());
                    }
                }
            }
        }, configName, false);
    }
}
