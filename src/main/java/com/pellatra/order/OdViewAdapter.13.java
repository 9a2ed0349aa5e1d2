package com.pellatra.order;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;
import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.CancelZengSongDialog;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Tdzs;
import com.pellatra.events.CommentEvent;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.ToastUtils;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class OdViewAdapter extends BaseViewAdapter {
    /**
     * Set-meal contents sent as the "tcdishs" extra when a sent set meal is expanded.
     */
    private JSONArray AlltcDishs = new JSONArray();
    private ArrayList<String> name = new ArrayList<String>();

    /**
     * Labels for the action menu. Each entry must be an E_Menu_Item constant name, and the order
     * must match the dialog items.
     */
    private ArrayList<String> MenuArray = new ArrayList<String>();
    /**
     * Compared with the takeaway-bound desk before a dish is moved.
     */
    private String deskId;
    /**
     * Holds the label chosen most recently. It is overwritten on every click.
     */
    String item = "";
    List<Pcenity> list = new ArrayList<>();
    private LocalOrder localOrder;

    /**
     * Click handler for the per-dish action menu. jorderDish, taocan, songdan and ccfsname must
     * all be set before the dialog is shown. songdan selects the sent-dish menus; otherwise only
     * edit and set-meal expansion act.
     */
    class DilogCaozuo implements DialogInterface.OnClickListener {
        JSONObject jorderDish;
        Boolean taocan;
        Boolean songdan;
        TextView ccfsname;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The chosen index maps straight into MenuArray. MenuArray must therefore list the
            // same labels, in the same order, as the items shown in the dialog this listener is
            // attached to.
            item = MenuArray
                    .toArray(new String[MenuArray.size()])[which];
            // The label must match an E_Menu_Item constant name exactly. valueOf throws
            // IllegalArgumentException for any other text, and this happens before the try below,
            // so that exception is not caught here.
            E_Menu_Item e_Menu_Item = E_Menu_Item.valueOf(item);

            try {
                // songdan is a Boolean and is unboxed here. If it is null, the
                // NullPointerException lands in the catch below and the click does nothing. The
                // same applies to taocan.
                if (songdan) {
                    Dish dish = SharedData.getDish(jorderDish.get("dishID")
                            .toString());
                    // A sent dish takes one of three branches: a single dish with Dish_Weight ==
                    // 1, a single dish with any other weight, or a set meal. Because &&
                    // short-circuits, dish is only dereferenced when taocan is false. A null dish
                    // therefore only fails for single dishes, and the catch at the end absorbs it.
                    if (taocan == false && dish.Dish_Weight == 1) {
                        switch (e_Menu_Item.getValue()) {
                            case 0:// 修改
                                break;
                            case 1:// 催菜
                                // false acts on this dish only. The whole-table cases 6 and 7 pass
                                // true to the same tasks.
                                new CuiCai().execute(false);
                                break;
                            case 2:// 起菜
                                new QiCai().execute(false);
                                break;
                            case 3:// 移菜
                                String WaiMaiBindZhuoTai = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
                                // Moving a dish is refused when deskId equals the desk bound to
                                // takeaway orders in preferences. An empty preference means no
                                // desk is bound, so the move is allowed.
                                if(!TextUtils.isEmpty(WaiMaiBindZhuoTai)&&deskId.equals(WaiMaiBindZhuoTai)){
                                    Toast.makeText(context,"目标桌台为外卖绑定桌台不可以移菜,请重新选择桌台",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                CreatDialog(jorderDish);
                                break;
                            case 4:// 退菜
                                // A non-empty Memo7 marks a dish settled by a third-party voucher.
                                // Such a dish cannot be returned or gifted until that payment is
                                // removed. This check runs before the permission check, so its
                                // message takes precedence.
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能退菜，请先删除付款方式");
                                    return;
                                }
                                // Returning a dish requires Share.istcrights. Without it, only a
                                // toast is shown.
                                if (Share.istcrights == false) {
                                    ToastUtils.show("您没有此权限");
                                } else {
                                    // The list is rebuilt on every open, in the same order as
                                    // SharedData.tdzs, so a picked index lines up with that list.
                                    // An empty tdzs gives a dialog with only the cancel button.
                                    name = new ArrayList<String>();
                                    for (int i = 0; i < SharedData.tdzs.size(); i++) {
                                        Tdzs caipin = SharedData.tdzs.get(i);
                                        String tdzs_Code = caipin.TDZS_Name;
                                        name.add(i, tdzs_Code);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择退菜原因");
                                    // The label passed to dilog, "退菜" or "整桌退菜", is the only thing
                                    // that separates a single-dish return from a whole-table
                                    // return here.
                                    builder.setItems(name.toArray(new String[name.size()]),
                                            new dilog("退菜", jorderDish));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                                break;
                            case 10:// 整桌退菜
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能退菜，请先删除付款方式");
                                    return;
                                }
                                if (Share.istcrights == false) {
                                    ToastUtils.show("您没有此权限");
                                } else {
                                    name = new ArrayList<String>();
                                    for (int i = 0; i < SharedData.tdzs.size(); i++) {
                                        Tdzs caipin = SharedData.tdzs.get(i);
                                        String tdzs_Code = caipin.TDZS_Name;
                                        name.add(i, tdzs_Code);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择退菜原因");
                                    builder.setItems(name.toArray(new String[name.size()]),
                                            new dilog("整桌退菜", jorderDish));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                                break;
                            case 5:// 赠送
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能赠送，请先删除付款方式");
                                    return;
                                }
                                // Gifting requires Share.isZsrights. Reasons come from
                                // SharedData.zsyy in list order.
                                if (Share.isZsrights == true) {
                                    ArrayList s = new ArrayList();
                                    for (int i = 0; i < SharedData.zsyy.size(); i++) {
                                        Tdzs zsyy = SharedData.zsyy.get(i);
                                        String zs = zsyy.TDZS_Name;
                                        s.add(i, zs);

                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择赠送原因");
                                    // The cast holds because toArray is given a String[] and
                                    // returns that array. The same list s is handed to ZsDialog,
                                    // so its indices match the shown items.
                                    builder.setItems((CharSequence[]) s.toArray(new String[s
                                            .size()]), new ZsDialog(jorderDish, s));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                } else {
                                    ToastUtils.show("您没有此权限");
                                }
                                break;
                            case 6:// 整桌起菜
                                new QiCai().execute(true);
                                break;
                            case 7:// 整桌催菜
                                new CuiCai().execute(true);
                                break;
                            // Weight editing is only offered in this weighed-dish branch. The
                            // other two branches have no case 9, so choosing it there does
                            // nothing.
                            case 9:// 修改重量

                                // DishNumOK equal to "1" marks a weight that was already changed
                                // once, and a second change is refused. A missing DishNumOK key
                                // throws JSONException, which ends in the outer catch with no
                                // message.
                                if (jorderDish.getString("DishNumOK").equals("1")) {
                                    ToastUtils.show("已经修改过一次重量，不允许再次修改");
                                    return;
                                } else {
                                    SdEdit(jorderDish);
                                }
                                break;
                            case 11:// 整桌划菜

                                String orderid = jorderDish.getString("orderid");
                                String orderztid = jorderDish.getString("orderztid");
                                // This XML body is only used on the HTTP path. Its three param
                                // elements must stay in the same order as the SignalR parameter
                                // list below.
                                String xml = "<root><param>" + orderid + "</param><param>" + orderztid + "</param><param>" + SharedData.operatorId + "</param></root>";
                                // When BaseApplication.isNet is set, the request goes through the
                                // SignalR hub method UpdateHuaDanForZhuoTai with a parameter list.
                                // Otherwise the XML string above goes through huadanForZhengZhuo.
                                // Both paths send orderid, orderztid and operatorId in that order.
                                if (BaseApplication.isNet) {
                                    List<String> paramters = new ArrayList<>();
                                    paramters.add(orderid);
                                    paramters.add(orderztid);
                                    paramters.add(SharedData.operatorId);
                                    NetOrderSignalRServer.getInstance().sendData("UpdateHuaDanForZhuoTai", paramters, "UpdateHuaDanForZhuoTai", new SignalResultBack() {
                                        @Override
                                        public void resultBack(String result, int isFlag) {
                                            // Only the exact reply "true" counts as success. The
                                            // refresh event is posted after success and failure
                                            // alike. The SignalR callback has no error branch,
                                            // unlike the HTTP one.
                                            if (result.equals("true")) {
                                                ToastUtils.show("划菜成功！");
                                            } else {
                                                ToastUtils.show("划菜失败！");
                                            }
                                            // Code 334 with this text is the refresh signal posted
                                            // after every answered whole-table mark.
                                            EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                        }
                                    });
                                } else {
                                    new MyHttpUtil(((Context)context)).huadanForZhengZhuo(xml, new NetRequestResult_Listener() {
                                        @Override
                                        public void result(String result, int isFlag) {
                                            if (result.equals("true")) {
                                                ToastUtils.show("划菜成功！");
                                            } else {
                                                ToastUtils.show("划菜失败！");
                                            }
                                            EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                        }

                                        @Override
                                        public void error(Throwable ex) {
                                            // A transport error only shows a toast. No refresh
                                            // event is posted on this path.
                                            ToastUtils.show("划菜失败！");
                                        }
                                    });
                                }
                                break;

                            case 12:// 取消赠送
                                final CancelZengSongDialog cancelZengSongDialog = new CancelZengSongDialog(context);
                                cancelZengSongDialog.setTvTitle("取消赠送");
                                cancelZengSongDialog.setBtnSureTxt("确认");
                                cancelZengSongDialog.setBtnCancelTxt("取消");
                                // The dialog is prefilled with the current gifted quantity. The
                                // number the user confirms is passed to CancelZengSong unchanged.
                                String zengSongNum = jorderDish.getString("DishZengSongNum");
                                cancelZengSongDialog.setEtNum(zengSongNum);
                                cancelZengSongDialog.setSureListener(new CancelZengSongDialog.SureListener() {
                                    @Override
                                    public void onsure(double numd) {
                                        // onsure runs later, outside the enclosing try. getString
                                        // throws the checked JSONException, so it needs its own
                                        // try here.
                                        try {

                                            new MyHttpUtil(((Context)context)).CancelZengSong(jorderDish.getString("orderztdishid"), numd, new NetRequestResult_Listener() {
                                                @Override
                                                public void result(String result, int isFlag) {
                                                    // Cancelling a gift reports success with "success",
                                                    // not "true". Any other reply text is shown to the
                                                    // user verbatim.
                                                    if (result.equals("success")) {
                                                        ToastUtils.show("取消赠送成功！");
                                                    } else {
                                                        ToastUtils.show(result);
                                                    }
                                                    EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                                }

                                                @Override
                                                public void error(Throwable ex) {
                                                    ToastUtils.show("取消赠送失败！");
                                                }
                                            });
                                        } catch (Exception ex) {
                                            Log.e("CancelZengSong", "Exception=" + ex.toString());
                                        }

                                    }
                                });
                                // The cancel request is only sent once the dialog's confirm button
                                // fires onsure.
                                cancelZengSongDialog.showDialog();
                                break;

                        }

                    } else if (taocan == false && dish.Dish_Weight != 1) {
                        switch (e_Menu_Item.getValue()) {
                            case 0:// 修改
                                break;
                            case 1:// 催菜
                                new CuiCai().execute(false);
                                break;
                            case 2:// 起菜
                                new QiCai().execute(false);
                                break;
                            case 3:// 移菜
                                String WaiMaiBindZhuoTai = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
                                if(!TextUtils.isEmpty(WaiMaiBindZhuoTai)&&deskId.equals(WaiMaiBindZhuoTai)){
                                    Toast.makeText(context,"目标桌台为外卖绑定桌台不可以移菜,请重新选择桌台",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                CreatDialog(jorderDish);
                                break;
                            case 4:// 退菜
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能退菜，请先删除付款方式");
                                    return;
                                }
                                if (Share.istcrights == false) {
                                    ToastUtils.show("您没有此权限");
                                } else {
                                    name = new ArrayList<String>();
                                    for (int i = 0; i < SharedData.tdzs.size(); i++) {
                                        Tdzs caipin = SharedData.tdzs.get(i);
                                        String tdzs_Code = caipin.TDZS_Name;
                                        name.add(i, tdzs_Code);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择退菜原因");
                                    builder.setItems(name.toArray(new String[name.size()]),
                                            new dilog("退菜", jorderDish));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                                break;
                            // Unlike the single-dish return above, this path checks only the
                            // permission before listing reasons.
                            case 10:// 整桌退菜
                                if (Share.istcrights == false) {
                                    ToastUtils.show("您没有此权限");
                                } else {
                                    name = new ArrayList<String>();
                                    for (int i = 0; i < SharedData.tdzs.size(); i++) {
                                        Tdzs caipin = SharedData.tdzs.get(i);
                                        String tdzs_Code = caipin.TDZS_Name;
                                        name.add(i, tdzs_Code);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择退菜原因");
                                    builder.setItems(name.toArray(new String[name.size()]),
                                            new dilog("整桌退菜", jorderDish));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                                break;
                            case 5:// 赠送
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能赠送，请先删除付款方式");
                                    return;
                                }
                                if (Share.isZsrights == true) {
                                    ArrayList s = new ArrayList();
                                    for (int i = 0; i < SharedData.zsyy.size(); i++) {
                                        Tdzs zsyy = SharedData.zsyy.get(i);
                                        String zs = zsyy.TDZS_Name;
                                        s.add(i, zs);

                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择赠送原因");
                                    builder.setItems((CharSequence[]) s.toArray(new String[s
                                            .size()]), new ZsDialog(jorderDish, s));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                } else {
                                    ToastUtils.show("您没有此权限");
                                }
                                break;
                            case 6:// 整桌起菜
                                new QiCai().execute(true);
                                break;
                            case 7:// 整桌催菜
                                new CuiCai().execute(true);
                                break;
                            case 11:// 整桌划菜

                                String orderid = jorderDish.getString("orderid");
                                String orderztid = jorderDish.getString("orderztid");
                                String xml = "<root><param>" + orderid + "</param><param>" + orderztid + "</param><param>" + SharedData.operatorId + "</param></root>";
                                if (BaseApplication.isNet) {
                                    List<String> paramters = new ArrayList<>();
                                    paramters.add(orderid);
                                    paramters.add(orderztid);
                                    paramters.add(SharedData.operatorId);
                                    NetOrderSignalRServer.getInstance().sendData("UpdateHuaDanForZhuoTai", paramters, "UpdateHuaDanForZhuoTai", new SignalResultBack() {
                                        @Override
                                        public void resultBack(String result, int isFlag) {
                                            if (result.equals("true")) {
                                                ToastUtils.show("划菜成功！");
                                            } else {
                                                ToastUtils.show("划菜失败！");
                                            }
                                            EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                        }
                                    });
                                } else {
                                    new MyHttpUtil(((Context)context)).huadanForZhengZhuo(xml, new NetRequestResult_Listener() {
                                        @Override
                                        public void result(String result, int isFlag) {
                                            if (result.equals("true")) {
                                                ToastUtils.show("划菜成功！");
                                            } else {
                                                ToastUtils.show("划菜失败！");
                                            }
                                            EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                        }

                                        @Override
                                        public void error(Throwable ex) {
                                            ToastUtils.show("划菜失败！");
                                        }
                                    });
                                }
                                break;

                            case 12:// 取消赠送
                                final CancelZengSongDialog cancelZengSongDialog = new CancelZengSongDialog(context);
                                cancelZengSongDialog.setTvTitle("取消赠送");
                                cancelZengSongDialog.setBtnSureTxt("确认");
                                cancelZengSongDialog.setBtnCancelTxt("取消");
                                String zengSongNum = jorderDish.getString("DishZengSongNum");
                                cancelZengSongDialog.setEtNum(zengSongNum);
                                cancelZengSongDialog.setSureListener(new CancelZengSongDialog.SureListener() {
                                    @Override
                                    public void onsure(double numd) {
                                        try {
                                            new MyHttpUtil(((Context)context)).CancelZengSong(jorderDish.getString("orderztdishid"), numd, new NetRequestResult_Listener() {
                                                @Override
                                                public void result(String result, int isFlag) {
                                                    if (result.equals("success")) {
                                                        ToastUtils.show("取消赠送成功！");
                                                    } else {
                                                        ToastUtils.show(result);
                                                    }
                                                    EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                                }

                                                @Override
                                                public void error(Throwable ex) {
                                                    ToastUtils.show("取消赠送失败！");
                                                }
                                            });
                                        } catch (Exception ex) {
                                            Log.e("CancelZengSong", "Exception=" + ex.toString());
                                        }

                                    }
                                });
                                cancelZengSongDialog.showDialog();
                                break;
                        }

                    } else if (taocan == true) {
                        switch (e_Menu_Item.getValue()) {
                            case 0:// 修改
                                break;
                            case 1:// 催菜
                                new CuiCai().execute(false);
                                break;
                            case 2:// 起菜
                                new QiCai().execute(false);
                                break;
                            case 3:// 移菜
                                String WaiMaiBindZhuoTai = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
                                if(!TextUtils.isEmpty(WaiMaiBindZhuoTai)&&deskId.equals(WaiMaiBindZhuoTai)){
                                    Toast.makeText(context,"目标桌台为外卖绑定桌台不可以移菜,请重新选择桌台",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                CreatDialog(jorderDish);
                                break;
                            case 4:// 退菜
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能退菜，请先删除付款方式");
                                    return;
                                }
                                if (Share.istcrights == false) {
                                    ToastUtils.show("您没有此权限");
                                } else {
                                    name = new ArrayList<String>();
                                    for (int i = 0; i < SharedData.tdzs.size(); i++) {
                                        Tdzs caipin = SharedData.tdzs.get(i);
                                        String tdzs_Code = caipin.TDZS_Name;
                                        name.add(i, tdzs_Code);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择退菜原因");
                                    builder.setItems(name.toArray(new String[name.size()]),
                                            new dilog("退菜", jorderDish));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                                break;
                            case 10:// 整桌退菜
                                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                                    ToastUtils.show("三方验券菜品不能退菜，请先删除付款方式");
                                    return;
                                }
                                if (Share.istcrights == false) {
                                    ToastUtils.show("您没有此权限");
                                } else {
                                    name = new ArrayList<String>();
                                    for (int i = 0; i < SharedData.tdzs.size(); i++) {
                                        Tdzs caipin = SharedData.tdzs.get(i);
                                        String tdzs_Code = caipin.TDZS_Name;
                                        name.add(i, tdzs_Code);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择退菜原因");
                                    builder.setItems(name.toArray(new String[name.size()]),
                                            new dilog("整桌退菜", jorderDish));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                                break;
                            // In the set-meal branch, gifting checks only Share.isZsrights before
                            // listing reasons.
                            case 5:// 赠送
                                if (Share.isZsrights == true) {
                                    ArrayList s = new ArrayList();
                                    for (int i = 0; i < SharedData.zsyy.size(); i++) {
                                        Tdzs zsyy = SharedData.zsyy.get(i);
                                        String zs = zsyy.TDZS_Name;
                                        s.add(i, zs);

                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            context);
                                    builder.setTitle("选择赠送原因");
                                    builder.setItems((CharSequence[]) s.toArray(new String[s
                                            .size()]), new ZsDialog(jorderDish, s));
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                } else {
                                    ToastUtils.show("您没有此权限");
                                }
                                break;
                            case 6:// 整桌起菜
                                new QiCai().execute(true);
                                break;
                            case 7:// 整桌催菜
                                new CuiCai().execute(true);
                                break;
                            // Set-meal expansion for a sent dish passes AlltcDishs as a JSON
                            // string. Whatever that field holds at click time is sent, and it is
                            // an empty array if nothing has filled it.
                            case 8:// 套餐展开
                                String dishName = jorderDish.getString("lsdishName");
                                String orderztdishid = jorderDish.getString("orderztdishid");
                                Intent intent = new Intent();
                                intent.setClass(context, SongDanTcDish.class);
                                intent.putExtra("come", "0");
                                intent.putExtra("tcdishs", AlltcDishs
                                        .toString());
                                intent.putExtra("ScomName", dishName);
                                intent.putExtra("Orderztdishid", orderztdishid);
                                intent.putExtra("Orderztdishid", orderztdishid);
                                context.startActivity(intent);
                                break;
                            case 11:// 整桌划菜

                                String orderid = jorderDish.getString("orderid");
                                String orderztid = jorderDish.getString("orderztid");
                                String xml = "<root><param>" + orderid + "</param><param>" + orderztid + "</param><param>" + SharedData.operatorId + "</param></root>";
                                if (BaseApplication.isNet) {
                                    List<String> paramters = new ArrayList<>();
                                    paramters.add(orderid);
                                    paramters.add(orderztid);
                                    paramters.add(SharedData.operatorId);
                                    NetOrderSignalRServer.getInstance().sendData("UpdateHuaDanForZhuoTai", paramters, "UpdateHuaDanForZhuoTai", new SignalResultBack() {
                                        @Override
                                        public void resultBack(String result, int isFlag) {
                                            if (result.equals("true")) {
                                                ToastUtils.show("划菜成功！");
                                            } else {
                                                ToastUtils.show("划菜失败！");
                                            }
                                            EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                        }
                                    });
                                } else {
                                    new MyHttpUtil(((Context)context)).huadanForZhengZhuo(xml, new NetRequestResult_Listener() {
                                        @Override
                                        public void result(String result, int isFlag) {
                                            if (result.equals("true")) {
                                                ToastUtils.show("划菜成功！");
                                            } else {
                                                ToastUtils.show("划菜失败！");
                                            }
                                            EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                        }

                                        @Override
                                        public void error(Throwable ex) {
                                            ToastUtils.show("划菜失败！");
                                        }
                                    });
                                }
                                break;

                            case 12:// 取消赠送
                                final CancelZengSongDialog cancelZengSongDialog = new CancelZengSongDialog(context);
                                cancelZengSongDialog.setTvTitle("取消赠送");
                                cancelZengSongDialog.setBtnSureTxt("确认");
                                cancelZengSongDialog.setBtnCancelTxt("取消");
                                String zengSongNum = jorderDish.getString("DishZengSongNum");
                                cancelZengSongDialog.setEtNum(zengSongNum);
                                cancelZengSongDialog.setSureListener(new CancelZengSongDialog.SureListener() {
                                    @Override
                                    public void onsure(double numd) {
                                        try {

                                            new MyHttpUtil(((Context)context)).CancelZengSong(jorderDish.getString("orderztdishid"), numd, new NetRequestResult_Listener() {
                                                @Override
                                                public void result(String result, int isFlag) {
                                                    if (result.equals("success")) {
                                                        ToastUtils.show("取消赠送成功！");
                                                    } else {
                                                        ToastUtils.show(result);
                                                    }
                                                    EventBus.getDefault().post(new CommentEvent("刷新菜品！", 334));
                                                }

                                                @Override
                                                public void error(Throwable ex) {
                                                    ToastUtils.show("取消赠送失败！");
                                                }
                                            });
                                        } catch (Exception ex) {
                                            Log.e("CancelZengSong", "Exception=" + ex.toString());
                                        }

                                    }
                                });
                                cancelZengSongDialog.showDialog();
                                break;
                        }

                    }
                } else {
                    // For dishes that have not been sent, only edit (0) and set-meal expansion (8)
                    // act. Every other choice falls to default and does nothing.
                    switch (e_Menu_Item.getValue()) {
                        case 0:// 修改

                            dishxiugai(jorderDish, ccfsname);

                            break;

                        case 8:// 套餐展开

                            String ID = jorderDish.getString("ID");
                            // This local String hides the name field of the enclosing adapter
                            // within this case.
                            String name = jorderDish.getString("name");
                            // commit() writes synchronously, so "taocandish" is already stored
                            // when TaoCanTab starts.
                            localOrder.prefs.edit().putString("taocandish", jorderDish.toString()).commit();
                            Intent intent = new Intent();
                            intent.setClass(context, TaoCanTab.class);
                            intent.putExtra("ScomId", ID);
                            intent.putExtra("ScomName", name);
                            // The desk id here is the static MenuTabActivity.deskId, not this
                            // adapter's deskId field.
                            intent.putExtra("deskId", MenuTabActivity.deskId);

                            context.startActivity(intent);
                            break;


                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Menu labels are matched to these constant names by valueOf, so renaming a constant silently
     * stops that label from working. The int values are the case numbers used in
     * DilogCaozuo.onClick: 0 to 12, declared in ascending order.
     */
    public enum E_Menu_Item{
        修改(0),
        催菜(1),
        起菜(2),
        移菜(3),
        退菜(4),
        赠送(5),
        整桌起菜(6),
        整桌催菜(7),
       套餐展开(8),
        修改重量(9),
        整桌退菜(10),
        整桌划菜(11),
        取消赠送(12);
        private final int val;
        E_Menu_Item(int val){
            this.val=val;
        }
        public int getValue() {
            return val;
        }
    }
}
