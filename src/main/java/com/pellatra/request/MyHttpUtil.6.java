package com.pellatra.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.LoadView;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.ComboItemRecoverGq;
import com.pellatra.entity.Dish;
import com.pellatra.entity.GuQingDish;
import com.pellatra.interfaces.MyServers;
import com.pellatra.lib.Arith;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.print.DanJu.TuiCaiDanJu;
import com.pellatra.print.PrinterFactory;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.NetGuQingUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Sends a dish refund (退菜) through either the SignalR connection or the Retrofit service, then
 * updates sold-out (沽清) stock, page counts, local printing and list broadcasts. Toasts and
 * broadcasts go through c, while the printer, failure toasts and NetGuQingUtils use context.
 */
public class MyHttpUtil {
    private MyServers myServers;
    private Activity context;
    private Context c;

    /**
     * dishID identifies the ordered line: it is compared with the set-child rows' orderztdishid
     * and with getUID() of the refreshed order rows. sddish_ID is the base dish ID used for dish
     * lookups and stock. dishnum must parse as a double, because every stock step calls
     * Double.parseDouble on it. Flag only matters when it is 999 or 888.
     */
    public void TuiCai(final String dishID, final String sddish_ID, final String dishnum, final String tuicaiyuanyin, final String remark, final int Flag, final Dialog dialog, final String deskName, final String orderID, final Context mContext, boolean isPrint) {

        // This XML body is only sent on the Retrofit paths. The SignalR path sends the same four
        // values, in the same order, as a list.
        String s = "<root><param>" + dishID + "</param><param>" + dishnum + "</param><param>" + tuicaiyuanyin + "</param><param>" + remark + "</param></root>";
        // The three branches below (SignalR, Retrofit without print, Retrofit with print) share
        // the same success handling. A change to one copy has to be made in the other two.
        if (BaseApplication.isNet) {
            List<String> params = new ArrayList<>();
            params.add(dishID);
            params.add(dishnum);
            params.add(tuicaiyuanyin);
            params.add(remark);
            // isPrint only picks the server method name. Local printing further down is governed
            // by CommonUtils.isLocalPrint.
            String method = "";
            if (isPrint) {
                method = "tuiCai";
            } else {
                method = "TuiCaiNoPrint";
            }

            // The callback key is the method name plus dishID, for example "tuiCai" followed by
            // the line ID.
            NetOrderSignalRServer.getInstance().sendData(method, params, method + dishID, new SignalResultBack() {
                @Override
                public void resultBack(String value, int flag) {
                    // A JSONException skips everything below it, including dismissing the dialog.
                    try {
                        Log.v("zzztuicai", "收到了退菜结果=" + value);
                        JSONObject jsonObject = new JSONObject(value);
                        boolean result = jsonObject.optBoolean("result");
                        // A missing or non-boolean "result" reads as false, so the server's
                        // errorInfo is shown.
                        if (!result) {
                            //result 服务端返回的result
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            CommonTool.showtoast(c, jsonObject.optString("errorInfo"));
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            CommonTool.showtoast(c, "退菜成功");
                            // A non-null set dish means sddish_ID is a set, and its child lines
                            // are collected below. For a plain dish the child list stays empty.
                            Dish tDish = SharedData.getTaoDish(sddish_ID);
                            Log.v("tuicai", "当前退菜菜品dishID = " + dishID + "baseDishUid=" + sddish_ID);
                            final List<ComboItemRecoverGq> comboItemRecoverGqList = new ArrayList<>();
                            String mDishIdStr = "";
                            //筛选子菜品
                            if (tDish != null) {
                                // A child row belongs to this refund when its orderztdishid equals
                                // the refunded line's ID and IfScomb is "0". Its dishnum is the
                                // count per one set.
                                for (int i3 = 0; i3 < SharedData.sddish.length(); i3++) {
                                    JSONObject dIDFromUID = (JSONObject) SharedData.sddish.get(i3);
                                    if (dIDFromUID.optString("orderztdishid").equals(dishID) && dIDFromUID.optString("IfScomb").equals("0")) {
                                        double mDnum = dIDFromUID.optDouble("dishnum");
                                        String mDishID = dIDFromUID.optString("dishID");
                                        String mDname = dIDFromUID.optString("lsdishName");
                                        comboItemRecoverGqList.add(new ComboItemRecoverGq(mDishID, mDnum, mDname));
                                        Log.v("tuicai", "当前退菜套餐内子菜品信息是：" + dIDFromUID.toString());
                                        // This builds a comma-terminated ID list, for example
                                        // "a1,b2,". It is only used for the substring test against
                                        // sold-out IDs.
                                        mDishIdStr = mDishIdStr + mDishID + ",";
                                    }
                                }
                            }
                            final String finalMDishIdStr = mDishIdStr;


                            // The sold-out list is fetched after the refund succeeded, so the
                            // prompt shows current stock values.
                            GetNowGuQingCaiPin(new notifyNowGuQingCaiPinListener() {
                                @Override
                                public void getNowGuQingDishInfo(String json) {
                                    // Each sold-out entry holds a dish ID and its remaining count.
                                    final List<GuQingDish> guQingDishList = new Gson().fromJson(json, new TypeToken<List<GuQingDish>>() {
                                    }.getType());

                                    for (int i2 = 0; i2 < guQingDishList.size(); i2++) {
                                        final GuQingDish guQingDish = guQingDishList.get(i2);
                                        // This is a plain substring test on sddish_ID followed by
                                        // the child ID list. Each sold-out entry that matches gets
                                        // its own prompt.
                                        if ((sddish_ID + finalMDishIdStr).contains(guQingDish.getDishGQ_Dish_ID())) {
                                            TipsDialog tipsDialog = new TipsDialog(mContext);
                                            tipsDialog.setTvTitle("提示");
                                            // The set dish name overrides the plain dish name, and
                                            // "菜品" is used when neither lookup finds the ID.
                                            String disName = "菜品";
                                            if (SharedData.getDish(guQingDish.getDishGQ_Dish_ID()) != null) {
                                                disName = SharedData.getDish(guQingDish.getDishGQ_Dish_ID()).getDish_Name();
                                            }

                                            if (SharedData.getTaoDish(guQingDish.getDishGQ_Dish_ID()) != null) {
                                                disName = SharedData.getTaoDish(guQingDish.getDishGQ_Dish_ID()).getDish_Name();
                                            }
                                            tipsDialog.setTips("是否恢复沽清" + disName);
                                            // Confirming restores stock for every collected child
                                            // that is in the sold-out list. When the list is
                                            // empty, as for a plain dish, no count changes.
                                            tipsDialog.setSureListener(new TipsDialog.SureListener() {
                                                @Override
                                                public void onsure() {
                                                    for (int i8 = 0; i8 < comboItemRecoverGqList.size(); i8++) {
                                                        for (int i9 = 0; i9 < guQingDishList.size(); i9++) {
                                                            GuQingDish tGuQingdish = guQingDishList.get(i9);
                                                            if (comboItemRecoverGqList.get(i8).getDishId().equals(tGuQingdish.getDishGQ_Dish_ID())) {
                                                                // The refunded quantity times the per-set count is
                                                                // added back. For example, dishnum "2" with 1.5 per
                                                                // set adds 3, and a stock of 4 becomes 7.
                                                                double mMend = Double.parseDouble(dishnum) * comboItemRecoverGqList.get(i8).getNum();
                                                                double mNow = Double.parseDouble(tGuQingdish.getDishGQ_DishNum() + "");
                                                                setLoaclGuqing(comboItemRecoverGqList.get(i8).getDishId(), Arith.add(mMend, mNow) + "");
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                            // Declining subtracts the refunded quantity from this
                                            // entry's count and stores it under sddish_ID. For
                                            // example, a count of 5 with dishnum "2" gives 3.
                                            tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
                                                @Override
                                                public void onCancel() {
                                                    Log.v("zzzzzz", "沽清的菜品信息是:" + guQingDish.toString());
                                                    double mend = Double.parseDouble(dishnum);
                                                    double now = Double.parseDouble(guQingDish.getDishGQ_DishNum() + "");
                                                    double number = Arith.sub(now, mend);
                                                    Log.v("zzzzzz", "不恢复沽清时的数量:" + number);
                                                    setLoaclGuqing(sddish_ID, number + "");
                                                }
                                            });
                                            tipsDialog.showDialog();
                                        }

                                    }
                                }
                            });

                            //更新页面数量
                            new AsyncTask<String, String, String>() {
                                @Override
                                protected String doInBackground(String... params) {
                                    // This is a blocking remote call, so it runs in doInBackground
                                    // and not on the UI thread.
                                    String result = RemoteTool.callRemote(BaseApplication.getContext(), "getRelatedOrderInfo", new String[]{orderID});

                                    try {
                                        JSONObject json = new JSONObject(result);
                                        if (json.getBoolean("result")) {
                                            String value = json.getString("value");
                                            return value;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // A parse error or a false "result" returns null, and
                                    // onPostExecute then changes nothing.
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(String value) {
                                    if (value == null)
                                        return;
                                    try {
                                        JSONObject json = new JSONObject(value);
                                        List<MyOrderZhuoTaiDish> myOrderDishs = new ArrayList<>();
                                        // Any exception from here down leaves the page counts as
                                        // they were.
                                        myOrderDishs = RemoteTool.toObjectList(json.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class, false);
                                        for (int i = 0; i < myOrderDishs.size(); i++) {
                                            MyOrderZhuoTaiDish dishi = myOrderDishs.get(i);
                                            if (dishi.getUID().equals(dishID)) {
                                                // The loop stops at the first row whose UID matches
                                                // the refunded line. Its count is pushed to the page
                                                // only when the dish's weight flag is not 1.
                                                if (SharedData.getDish(dishi.getDishID()).getDish_Weight() != 1)
                                                    UpdateDishNum(dishID, dishi.getDishNum(), dishi.getDishTZS());
                                                return;
                                            }
                                        }
                                    } catch (Exception ex) {

                                    }
                                }
                            }.execute();


                            // The refund slip is printed here only when local printing is on. It
                            // uses the base dish's name and JD_NAME, with the refunded quantity
                            // and reason.
                            if (CommonUtils.isLocalPrint) {
                                TuiCaiDanJu danJu = new TuiCaiDanJu();
                                Dish gDish = SharedData.getDish(sddish_ID);
                                String faceplateFontTuiCai = danJu.getTuiCaiInfo(deskName, gDish.getDish_Name(), gDish.getJD_NAME(), dishnum, tuicaiyuanyin);
                                PrinterFactory.getPrinter(context).printForThread(faceplateFontTuiCai);
                            }
                            // 999 refreshes the ordered-dish list and 888 refreshes the settlement
                            // items. Any other Flag sends no broadcast.
                            if (Flag == 999) {
                                c.sendBroadcast(new Intent("update_yidian_cai"));
                            } else if (Flag == 888) {
                                c.sendBroadcast(new Intent("UPDATE_JIESUAN_ITEM"));
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            if (!isPrint) {
                // Same success handling as the SignalR branch. Here the reply arrives as a
                // Retrofit String body, using the XML built above.
                myServers.tuiCaiNoPrint(s).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        Log.i("onResponse: ", response.body());
                        try {
                            // A non-2xx reply has no body, so parsing fails in the JSON
                            // constructor instead of reaching the result check.
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean result = jsonObject.optBoolean("result");
                            if (!result) {
                                //result 服务端返回的result
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                CommonTool.showtoast(c, jsonObject.optString("errorInfo"));
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                CommonTool.showtoast(c, "退菜成功");
                                Dish tDish = SharedData.getTaoDish(sddish_ID);
                                Log.v("tuicai", "当前退菜菜品dishID = " + dishID + "baseDishUid=" + sddish_ID);
                                final List<ComboItemRecoverGq> comboItemRecoverGqList = new ArrayList<>();
                                String mDishIdStr = "";
                                //筛选子菜品
                                if (tDish != null) {
                                    for (int i3 = 0; i3 < SharedData.sddish.length(); i3++) {
                                        JSONObject dIDFromUID = (JSONObject) SharedData.sddish.get(i3);
                                        if (dIDFromUID.optString("orderztdishid").equals(dishID) && dIDFromUID.optString("IfScomb").equals("0")) {
                                            double mDnum = dIDFromUID.optDouble("dishnum");
                                            String mDishID = dIDFromUID.optString("dishID");
                                            String mDname = dIDFromUID.optString("lsdishName");
                                            comboItemRecoverGqList.add(new ComboItemRecoverGq(mDishID, mDnum, mDname));
                                            Log.v("tuicai", "当前退菜套餐内子菜品信息是：" + dIDFromUID.toString());
                                            mDishIdStr = mDishIdStr + mDishID + ",";
                                        }
                                    }
                                }
                                // See the SignalR branch for how the child ID list and the per-set
                                // counts are built.
                                final String finalMDishIdStr = mDishIdStr;
                                GetNowGuQingCaiPin(new notifyNowGuQingCaiPinListener() {
                                    @Override
                                    public void getNowGuQingDishInfo(String json) {
                                        final List<GuQingDish> guQingDishList = new Gson().fromJson(json, new TypeToken<List<GuQingDish>>() {
                                        }.getType());

                                        for (int i2 = 0; i2 < guQingDishList.size(); i2++) {
                                            final GuQingDish guQingDish = guQingDishList.get(i2);
                                            // Same substring match against sddish_ID and the
                                            // collected child IDs as in the SignalR branch.
                                            if ((sddish_ID + finalMDishIdStr).contains(guQingDish.getDishGQ_Dish_ID())) {
                                                TipsDialog tipsDialog = new TipsDialog(mContext);
                                                tipsDialog.setTvTitle("提示");
                                                String disName = "菜品";
                                                if (SharedData.getDish(guQingDish.getDishGQ_Dish_ID()) != null) {
                                                    disName = SharedData.getDish(guQingDish.getDishGQ_Dish_ID()).getDish_Name();
                                                }

                                                if (SharedData.getTaoDish(guQingDish.getDishGQ_Dish_ID()) != null) {
                                                    disName = SharedData.getTaoDish(guQingDish.getDishGQ_Dish_ID()).getDish_Name();
                                                }
                                                tipsDialog.setTips("是否恢复沽清" + disName);
                                                tipsDialog.setSureListener(new TipsDialog.SureListener() {
                                                    @Override
                                                    public void onsure() {
                                                        for (int i8 = 0; i8 < comboItemRecoverGqList.size(); i8++) {
                                                            for (int i9 = 0; i9 < guQingDishList.size(); i9++) {
                                                                GuQingDish tGuQingdish = guQingDishList.get(i9);
                                                                if (comboItemRecoverGqList.get(i8).getDishId().equals(tGuQingdish.getDishGQ_Dish_ID())) {
                                                                    // The restored amount is the refunded quantity times
                                                                    // the per-set count, added to the current sold-out
                                                                    // count.
                                                                    double mMend = Double.parseDouble(dishnum) * comboItemRecoverGqList.get(i8).getNum();
                                                                    double mNow = Double.parseDouble(tGuQingdish.getDishGQ_DishNum() + "");
                                                                    setLoaclGuqing(comboItemRecoverGqList.get(i8).getDishId(), Arith.add(mMend, mNow) + "");
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                                tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
                                                    @Override
                                                    public void onCancel() {
                                                        Log.v("zzzzzz", "沽清的菜品信息是:" + guQingDish.toString());
                                                        double mend = Double.parseDouble(dishnum);
                                                        double now = Double.parseDouble(guQingDish.getDishGQ_DishNum() + "");
                                                        // The current count minus the refunded quantity,
                                                        // stored under sddish_ID.
                                                        double number = Arith.sub(now, mend);
                                                        Log.v("zzzzzz", "不恢复沽清时的数量:" + number);
                                                        setLoaclGuqing(sddish_ID, number + "");
                                                    }
                                                });
                                                tipsDialog.showDialog();
                                            }

                                        }
                                    }
                                });

                                //更新页面数量
                                new AsyncTask<String, String, String>() {
                                    @Override
                                    protected String doInBackground(String... params) {
                                        // Same page-count refresh as the SignalR branch, run off
                                        // the UI thread.
                                        String result = RemoteTool.callRemote(BaseApplication.getContext(), "getRelatedOrderInfo", new String[]{orderID});

                                        try {
                                            JSONObject json = new JSONObject(result);
                                            if (json.getBoolean("result")) {
                                                String value = json.getString("value");
                                                return value;
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(String value) {
                                        if (value == null)
                                            return;
                                        try {
                                            JSONObject json = new JSONObject(value);
                                            List<MyOrderZhuoTaiDish> myOrderDishs = new ArrayList<>();
                                            myOrderDishs = RemoteTool.toObjectList(json.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class, false);
                                            for (int i = 0; i < myOrderDishs.size(); i++) {
                                                MyOrderZhuoTaiDish dishi = myOrderDishs.get(i);
                                                if (dishi.getUID().equals(dishID)) {
                                                    // Only the first row whose UID matches is used, and
                                                    // only when the weight flag is not 1.
                                                    if (SharedData.getDish(dishi.getDishID()).getDish_Weight() != 1)
                                                        UpdateDishNum(dishID, dishi.getDishNum(), dishi.getDishTZS());
                                                    return;
                                                }
                                            }
                                        } catch (Exception ex) {

                                        }
                                    }
                                }.execute();

                                // Same local refund slip as the SignalR branch.
                                if (CommonUtils.isLocalPrint) {
                                    TuiCaiDanJu danJu = new TuiCaiDanJu();
                                    Dish gDish = SharedData.getDish(sddish_ID);
                                    String faceplateFontTuiCai = danJu.getTuiCaiInfo(deskName, gDish.getDish_Name(), gDish.getJD_NAME(), dishnum, tuicaiyuanyin);
                                    PrinterFactory.getPrinter(context).printForThread(faceplateFontTuiCai);
                                }
                                if (Flag == 999) {
                                    c.sendBroadcast(new Intent("update_yidian_cai"));
                                } else if (Flag == 888) {
                                    c.sendBroadcast(new Intent("UPDATE_JIESUAN_ITEM"));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a transport failure, this toast goes through context, not c, and the
                        // dialog is closed so it does not stay up.
                        CommonTool.showtoast(context, "请求异常");
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                // The printing variant posts the same XML, with the same handling as
                // tuiCaiNoPrint.
                myServers.TuiCai(s).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        Log.i("onResponse: ", response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean result = jsonObject.optBoolean("result");
                            if (!result) {
                                //result 服务端返回的result
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                CommonTool.showtoast(c, jsonObject.optString("errorInfo"));
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                CommonTool.showtoast(c, "退菜成功");
                                Dish tDish = SharedData.getTaoDish(sddish_ID);
                                Log.v("tuicai", "当前退菜菜品dishID = " + dishID + "baseDishUid=" + sddish_ID);
                                final List<ComboItemRecoverGq> comboItemRecoverGqList = new ArrayList<>();
                                String mDishIdStr = "";
                                //筛选子菜品
                                if (tDish != null) {
                                    for (int i3 = 0; i3 < SharedData.sddish.length(); i3++) {
                                        JSONObject dIDFromUID = (JSONObject) SharedData.sddish.get(i3);
                                        if (dIDFromUID.optString("orderztdishid").equals(dishID) && dIDFromUID.optString("IfScomb").equals("0")) {
                                            double mDnum = dIDFromUID.optDouble("dishnum");
                                            String mDishID = dIDFromUID.optString("dishID");
                                            String mDname = dIDFromUID.optString("lsdishName");
                                            comboItemRecoverGqList.add(new ComboItemRecoverGq(mDishID, mDnum, mDname));
                                            Log.v("tuicai", "当前退菜套餐内子菜品信息是：" + dIDFromUID.toString());
                                            mDishIdStr = mDishIdStr + mDishID + ",";
                                        }
                                    }
                                }
                                final String finalMDishIdStr = mDishIdStr;


                                GetNowGuQingCaiPin(new notifyNowGuQingCaiPinListener() {
                                    @Override
                                    public void getNowGuQingDishInfo(String json) {
                                        final List<GuQingDish> guQingDishList = new Gson().fromJson(json, new TypeToken<List<GuQingDish>>() {
                                        }.getType());

                                        for (int i2 = 0; i2 < guQingDishList.size(); i2++) {
                                            final GuQingDish guQingDish = guQingDishList.get(i2);
                                            // Substring match on the base ID and child IDs, as in
                                            // the other branches.
                                            if ((sddish_ID + finalMDishIdStr).contains(guQingDish.getDishGQ_Dish_ID())) {
                                                TipsDialog tipsDialog = new TipsDialog(mContext);
                                                tipsDialog.setTvTitle("提示");
                                                String disName = "菜品";
                                                if (SharedData.getDish(guQingDish.getDishGQ_Dish_ID()) != null) {
                                                    disName = SharedData.getDish(guQingDish.getDishGQ_Dish_ID()).getDish_Name();
                                                }

                                                if (SharedData.getTaoDish(guQingDish.getDishGQ_Dish_ID()) != null) {
                                                    disName = SharedData.getTaoDish(guQingDish.getDishGQ_Dish_ID()).getDish_Name();
                                                }
                                                tipsDialog.setTips("是否恢复沽清" + disName);
                                                tipsDialog.setSureListener(new TipsDialog.SureListener() {
                                                    @Override
                                                    public void onsure() {
                                                        for (int i8 = 0; i8 < comboItemRecoverGqList.size(); i8++) {
                                                            for (int i9 = 0; i9 < guQingDishList.size(); i9++) {
                                                                GuQingDish tGuQingdish = guQingDishList.get(i9);
                                                                if (comboItemRecoverGqList.get(i8).getDishId().equals(tGuQingdish.getDishGQ_Dish_ID())) {
                                                                    // The refunded quantity times the per-set count,
                                                                    // added back to the sold-out count.
                                                                    double mMend = Double.parseDouble(dishnum) * comboItemRecoverGqList.get(i8).getNum();
                                                                    double mNow = Double.parseDouble(tGuQingdish.getDishGQ_DishNum() + "");
                                                                    setLoaclGuqing(comboItemRecoverGqList.get(i8).getDishId(), Arith.add(mMend, mNow) + "");
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                                tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
                                                    @Override
                                                    public void onCancel() {
                                                        Log.v("zzzzzz", "沽清的菜品信息是:" + guQingDish.toString());
                                                        double mend = Double.parseDouble(dishnum);
                                                        double now = Double.parseDouble(guQingDish.getDishGQ_DishNum() + "");
                                                        // Declining stores the count minus the refunded
                                                        // quantity under sddish_ID.
                                                        double number = Arith.sub(now, mend);
                                                        Log.v("zzzzzz", "不恢复沽清时的数量:" + number);
                                                        setLoaclGuqing(sddish_ID, number + "");
                                                    }
                                                });
                                                tipsDialog.showDialog();
                                            }

                                        }
                                    }
                                });

                                //更新页面数量
                                new AsyncTask<String, String, String>() {
                                    @Override
                                    protected String doInBackground(String... params) {
                                        // Same page-count refresh as the other branches.
                                        String result = RemoteTool.callRemote(BaseApplication.getContext(), "getRelatedOrderInfo", new String[]{orderID});

                                        try {
                                            JSONObject json = new JSONObject(result);
                                            if (json.getBoolean("result")) {
                                                String value = json.getString("value");
                                                return value;
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(String value) {
                                        if (value == null)
                                            return;
                                        try {
                                            JSONObject json = new JSONObject(value);
                                            List<MyOrderZhuoTaiDish> myOrderDishs = new ArrayList<>();
                                            myOrderDishs = RemoteTool.toObjectList(json.getJSONArray("orderDishList").toString(), MyOrderZhuoTaiDish.class, false);
                                            for (int i = 0; i < myOrderDishs.size(); i++) {
                                                MyOrderZhuoTaiDish dishi = myOrderDishs.get(i);
                                                if (dishi.getUID().equals(dishID)) {
                                                    // First UID match only. Counts are skipped when the
                                                    // weight flag is 1.
                                                    if (SharedData.getDish(dishi.getDishID()).getDish_Weight() != 1)
                                                        UpdateDishNum(dishID, dishi.getDishNum(), dishi.getDishTZS());
                                                    return;
                                                }
                                            }
                                        } catch (Exception ex) {

                                        }
                                    }
                                }.execute();


                                // Same local refund slip as the other branches.
                                if (CommonUtils.isLocalPrint) {
                                    TuiCaiDanJu danJu = new TuiCaiDanJu();
                                    Dish gDish = SharedData.getDish(sddish_ID);
                                    String faceplateFontTuiCai = danJu.getTuiCaiInfo(deskName, gDish.getDish_Name(), gDish.getJD_NAME(), dishnum, tuicaiyuanyin);

                                    PrinterFactory.getPrinter(context).printForThread(faceplateFontTuiCai);
                                }
                                if (Flag == 999) {
                                    c.sendBroadcast(new Intent("update_yidian_cai"));
                                } else if (Flag == 888) {
                                    c.sendBroadcast(new Intent("UPDATE_JIESUAN_ITEM"));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // This toast uses context, like the other transport-failure path.
                        CommonTool.showtoast(context, "请求异常");
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
        // This runs right after the request is queued, without waiting for the refund result. A
        // refund marked "沽清" is sent whether or not the server accepts it.
        if (tuicaiyuanyin.equals("沽清")) {
            List<String> stringList = new ArrayList<>();
            stringList.add(sddish_ID);
            // The reason "沽清" sets the base dish's stock to "0" through SetGuQing. Any other
            // reason hands the refunded quantity to NetGuQingUtils.
            stringList.add("0");
            String setGuQing = CommonUtils.getXml(stringList);
            Logger.w("setGuQing:" + setGuQing);
            if (BaseApplication.isNet) {

                // The callback key is "SetGuQing_" plus the base dish ID. The stock list is
                // reloaded and the loading view is hidden whatever value comes back.
                NetOrderSignalRServer.getInstance().sendData("SetGuQing", stringList, "SetGuQing_" + sddish_ID, new SignalResultBack() {
                    @Override
                    public void resultBack(String value, int flag) {
                        NetGuQingUtils.getInstance().guqing(context);
                        LoadView.hide();
                        Log.d("setGuQing", value);
                    }
                });

            } else {
                // The Retrofit path sends the same two values as XML from CommonUtils.getXml. On
                // success or failure it hides the loading view, and only success reloads the stock
                // list.
                myServers.setGuQing(setGuQing).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        String body = response.body();
                        NetGuQingUtils.getInstance().guqing(context);
                        LoadView.hide();
                        Log.d("setGuQing", body);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        LoadView.hide();
                        CommonTool.showtoast(context, "请求异常");
                    }
                });
            }
        } else {
            // Double.parseDouble throws when dishnum is null or not numeric, and that exception
            // leaves this method after the request has already been sent.
            NetGuQingUtils.getInstance().guqing(sddish_ID, Double.parseDouble(dishnum), context);
        }
    }

    /**
     * Receives the current sold-out list as JSON text, which is parsed into GuQingDish objects.
     */
    public interface notifyNowGuQingCaiPinListener {
        void getNowGuQingDishInfo(String json);
    }
}
