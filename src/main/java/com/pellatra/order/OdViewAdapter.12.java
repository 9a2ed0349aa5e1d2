package com.pellatra.order;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.Callback;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.dialog.ZengSongInuptNumDialog;
import com.pellatra.entity.Dish;
import com.pellatra.jiesuan.OtherEvent_Result_Listeners;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.print.DanJu.YiCaiDanJu;
import com.pellatra.print.PrinterFactory;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This adapter handles returning, gifting and moving dishes on a desk through dialogs, remote
 * calls and optional local receipts.
 */
public class OdViewAdapter extends BaseViewAdapter {

    private SimpleDialog sdlg;
    private Callback callback1;
    private LocalOrder localOrder;
    private String deskId, deskName;

    private GridView listdesk, listdish;
    private EditText editdishnum;
    private JSONArray SongdaDishArray = new JSONArray();

    private ArrayList<String> name = new ArrayList<String>();
    private ArrayList<String> DishnameArray = new ArrayList<>();
    private ArrayList<String> DishidArray = new ArrayList<>();
    ArrayList<String> DishUnitArray = new ArrayList<>();
    ArrayList<Double> DishNumArray = new ArrayList<>();

    private JSONArray FilteArray = new JSONArray();
    private JSONArray FilteDishArray = new JSONArray();
    double dishnum = 0;
    String item = "", Ycid, ztid = "", targetZtName = "";// 退菜原因
    Use we = new Use();
    List<Pcenity> list = new ArrayList<Pcenity>();
    Dialog pDialog;

    class tdilog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            TuiCai td = new TuiCai();
            // The item index is zero-based, so adding 1 gives the chosen quantity.
            td.execute(which + 1);
        }
    }

    class dilog implements DialogInterface.OnClickListener {
        String tuidan = "";
        JSONObject js = null;

        public dilog(String tuidan, JSONObject js) {
            this.tuidan = tuidan;
            this.js = js;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The index is taken from the shared name list, so the dialog items must come from
            // that list in the same order. The reason is stored in the outer field and read when
            // the quantity is confirmed.
            item = name.toArray(new String[name.size()])[which];
            if (tuidan.equals("退菜")) {
                double tuicainum = 0;// 退菜的总数量,已点数量+已退数量+已赠送
                String dishid = null;
                try {

                    // All three counts must parse before the total is set. If any is missing, the
                    // total stays 0 and every later quantity is rejected as over the limit.
                    double dishnum = js.getDouble("dishnum");
                    double tuicainum1 = js.getDouble("DishTuiCaiNum");
                    double tuicainum2 = js.getDouble("DishZengSongNum");
                    // The limit is the sum of ordered, returned and gifted counts. For example, 3
                    // ordered, 1 returned and 1 gifted gives 5.
                    tuicainum = dishnum + tuicainum1 + tuicainum2;
                    dishid = js.getString("dishID");
                    we.setDishnum(tuicainum + "");
                } catch (JSONException e1) {

                    e1.printStackTrace();
                }
                // The cast truncates a fractional total, so 2.5 yields two entries, "1" and "2".
                String[] ss = new String[(int) tuicainum];
                for (int i = 0; i < ss.length; i++) {
                    ss[i] = i + 1 + "";
                }

                //套餐
                if (SharedData.getDish(dishid) == null) {
                    SharedData.getTaoDish(dishid);
                }
                try {
                    int[] ids = new int[]{R.id.order_et_zhongliang,
                            R.id.cb_isprint};
                    Object[] os = new Object[]{tuicainum, true};
                    boolean[] show = new boolean[]{true, true};
                    final double maxNum = tuicainum;
                    final String finalDishId = dishid;
                    sdlg.showCustomizedDialog("退菜", R.layout.tdorder_setting, ids, os, show,
                            new SimpleDialog.DialogCallback() {
                                @Override
                                public void onPositive(Object... objects) {
                                    super.onPositive(objects);

                                    if (TextUtils.isEmpty(objects[0].toString())) {
                                        CommonTool.showtoast(context, "请输入退菜数量");
                                    } else {
                                        // Blank input is rejected before parsing. A value equal to
                                        // the total is allowed.
                                        if (Double.parseDouble(objects[0].toString()) > maxNum) {
                                            CommonTool.showtoast(context, "退菜数量不能超出已点的数量");
                                        } else {
                                            Dialog dialog = CreatDialog
                                                    .createLoadingDialog(context,
                                                            "正在退菜");
                                            dialog.show();
                                            boolean isprint = false;
                                            // A missing print flag means no print. A non-Boolean
                                            // value counts as true only if its text is "true", in
                                            // any case.
                                            if (objects.length > 1) {
                                                Object o = objects[1];
                                                if (o instanceof Boolean) {
                                                    isprint = (Boolean) o;
                                                } else {
                                                    isprint = Boolean.parseBoolean(String.valueOf(o));
                                                }
                                            }
                                            new MyHttpUtil((Context) context).TuiCai(we.getOrderztdishid(),
                                                    finalDishId, objects[0].toString(), item, SharedData.operatorId,
                                                    999, dialog, deskName, deskId, context, isprint);
                                        }
                                    }
                                }

                                @Override
                                public void onNegative(Object order_et_renshu) {
                                    super.onNegative(order_et_renshu);
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                List<String> listDishIds = new ArrayList<>();
                try {
                    Logger.w("returnAllDishesOnDesk:" + js.toString());
                    // For the whole-desk return, the dish IDs come from the gifted-dish array, not
                    // from js. An empty array sends an empty list.
                    JSONArray jSongDish = SongdaDishArray;
                    if (jSongDish.length() != 0) {
                        for (int i = 0; i < jSongDish.length(); i++) {
                            JSONObject jsonobject3 = jSongDish.getJSONObject(i);
                            String dishid2 = jsonobject3.getString("dishID");
                            listDishIds.add(dishid2);
                        }
                    }
                    // optString gives an empty order ID if js has no "orderztid".
                    new MyHttpUtil((Context) context).returnAllDishesOnDesk(js.optString("orderztid"), deskName, item, listDishIds);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 执行移菜操作的异步任务
     */
    class YiCaiAsyn extends AsyncTask<String, String, String> {
        /**
         * The address is built from the current ip and port when the task is created.
         */
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/OrderService.asmx";
        private String result = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                //如果DishidArray大于1的话,就执行下面的
                if (DishidArray.size() > 1) {
                    result = RemoteTool.callRemote(context, "TransferDishForAndroid",
                            new String[]{Constants.MD_ID, Ycid, ztid, "0", SharedData.operatorId, Share.operatorName});
                } else {
                    result = RemoteTool.callRemote(context, "TransferDishForAndroid",
                            new String[]{Constants.MD_ID, Ycid, ztid, params[0].toString(), SharedData.operatorId, Share.operatorName});
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result means the remote call threw. The loading dialog is dismissed on that
            // path and on the normal one.
            if (result == null) {
                CommonTool.showtoast(context, "请求异常");
                pDialog.dismiss();
                return;
            }
            pDialog.dismiss();
            // Only the exact reply "success" counts as done. A blank reply shows nothing, and any
            // other reply is shown as the message.
            if (result.equals("success")) {
                CommonTool.showtoast(context, "移菜成功");
                if (CommonUtils.isLocalPrint) {
                    String info = null;
                    YiCaiDanJu yiCaiDanJu = new YiCaiDanJu();
                    if (DishidArray.size() > 1) {
                        info = yiCaiDanJu.getYiCaiInfo(deskName, targetZtName, DishnameArray, 0, DishUnitArray, DishNumArray, false);
                    } else {
                        // The single-dish receipt reads the quantity back from the input box, so
                        // that text must still parse as a number here.
                        double num = Double.parseDouble(editdishnum.getText().toString());
                        info = yiCaiDanJu.getYiCaiInfo(deskName, targetZtName, DishnameArray, num, DishUnitArray, DishNumArray, true);
                    }
                    PrinterFactory.getPrinter(context).printForThread(info);
                }
                // The callback runs only on success, after the receipt has been handed to the
                // printer.
                callback1.invoke();
            } else if (!result.trim().equals("")) {
                CommonTool.showtoast(context, result);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the outer field so onPostExecute can dismiss it.
            pDialog = CreatDialog.createLoadingDialog(context, "移菜中····");
            pDialog.show();
        }
    }

    class watcherdish implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int arg2, int arg3) {
            String filter = s.toString();

            // A new array is built on every keystroke, so each adapter gets its own filtered list.
            // This field is shared with the desk filter.
            FilteArray = new JSONArray();
            for (int i = 0; i < FilteDishArray.length(); i++) {
                try {
                    String newText = "";
                    JSONObject js = (JSONObject) FilteDishArray.get(i);
                    Dish dish = SharedData.getDish(js.get("dishID")
                            .toString());
                    // The ID, code and name are joined with no separator, so a match can span two
                    // fields.
                    newText = js.getString("dishID") + dish.Dish_Code
                            + dish.Dish_Name;
                    // The typed text is compiled as a regular expression and is case-sensitive. An
                    // empty filter matches every dish.
                    Pattern p = Pattern.compile(filter);
                    Matcher m = p.matcher(newText);
                    boolean a = m.find();

                    if (a) {
                        FilteArray.put(js);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            YiCaiAdapter adapter = new YiCaiAdapter(context, FilteArray);
            listdish.setAdapter(adapter);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        public void afterTextChanged1(Editable s) {

        }

    }

    class watcherzuotai implements TextWatcher {
        //座台监听

        @Override
        public void onTextChanged(CharSequence s, int start, int arg2, int arg3) {

            String filter = s.toString();

            FilteArray = new JSONArray();
            for (int i = 0; i < SharedData.Allzt.length(); i++) {
                try {

                    JSONObject js = (JSONObject) SharedData.Allzt.get(i);
                    // Missing keys count as empty strings. With name "A1" and code "02", the
                    // joined text "A102" also matches "102".
                    String sname = "", zcode = "", zShortName = "", memo1 = "";
                    if (js.has("ZT_Name")) {
                        sname = js.getString("ZT_Name");
                    }
                    if (js.has("ZT_Code")) {
                        zcode = js.getString("ZT_Code");
                    }
                    if (js.has("ZT_ShortName")) {
                        zShortName = js.getString("ZT_ShortName");
                    }
                    if (js.has("Memo_1")) {
                        memo1 = js.getString("Memo_1");
                    }

                    // This filter ignores case, unlike the dish filter.
                    Pattern p = Pattern.compile(filter, Pattern.CASE_INSENSITIVE);

                    Matcher m = p.matcher(sname + zcode + zShortName + memo1);
                    boolean a = m.find();

                    if (a) {
                        FilteArray.put(js);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // The list is rebuilt from all desks each time, so deleting characters widens the
            // result again.
            ZuoTaiAdapter adapter = new ZuoTaiAdapter(context, FilteArray);
            listdesk.setAdapter(adapter);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        public void afterTextChanged1(Editable s) {

        }

    }

    class Zsdialog1 implements DialogInterface.OnClickListener {

        String zsreson = "";

        public Zsdialog1(String zsreason) {

            this.zsreson = zsreason;

        }

        /* 当且仅当有对话框按钮被点击的时候被调用 */
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // The item index is zero-based, so adding 1 gives the chosen quantity.
            new ZengSong1(zsreson, whichButton + 1).execute();
        }
    }

    // 单品赠送
    class ZsDialog implements DialogInterface.OnClickListener {
        JSONObject js = null;
        ArrayList<String> names = new ArrayList<String>();

        public ZsDialog(JSONObject js, ArrayList<String> names) {
            this.js = js;
            this.names = names;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            String zsreason = names.toArray(new String[names.size()])[which];
            try {
                double dishnum = js.getDouble("dishnum");
                double dishtuicainum = js.getDouble("DishTuiCaiNum");
                double dishzsnum = js.getDouble("DishZengSongNum");
                double tuicainum = dishnum + dishtuicainum + dishzsnum;

                // The list runs from 1 to the truncated total, so a total of 2.5 lists only "1"
                // and "2".
                String[] ss = new String[(int) tuicainum];
                for (int i = 0; i < ss.length; i++) {
                    ss[i] = i + 1 + "";
                }

                // Items flagged IfScomb "1" pick a whole quantity from the 1..N list. All others
                // get a free-entry dialog.
                if (js.has("IfScomb") && js.getString("IfScomb").equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("选择赠送数量");
                    builder.setItems(ss, new Zsdialog1(zsreason));
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                } else {
                    SharedData.getDish(js.getString("dishID"));
                    // The prefill is ordered plus returned. For example, 3 ordered, 1 returned and
                    // 1 gifted gives a prefill of 4. The check below still allows up to the full
                    // total of 5.
                    final double shengyu = tuicainum - dishzsnum;

                    int[] id = new int[]{R.id.order_et_zhongliang};
                    Object[] os = new Object[]{shengyu};
                    boolean[] isShow = new boolean[]{true};
                    sdlg.showCustomizedDialog("赠送", R.layout.tdorder_setting, id, os, isShow, new SimpleDialog.DialogCallback() {
                        @Override
                        public void onPositive(Object... objects) {
                            super.onPositive(objects);
                            if (Double.parseDouble(objects[0].toString()) > tuicainum) {
                                CommonTool.showtoast(context, "赠送数量不能超出已点的数量");
                            } else {
                                Dialog dialog = CreatDialog.createLoadingDialog(context, "正在赠送");
                                dialog.show();
                                new MyHttpUtil((Context) context).ZengCai(we.getOrderztdishid(), objects[0].toString()
                                        , zsreason, SharedData.operatorId, 999, dialog);
                            }
                        }

                        @Override
                        public void onNegative(Object order_et_renshu) {
                            super.onNegative(order_et_renshu);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //单前赠送
    class ZsSongDanQianDialog implements DialogInterface.OnClickListener {
        JSONObject js = null;
        ArrayList<String> names = new ArrayList<String>();
        TextView txtName;
        TextView txtZengSong;

        public ZsSongDanQianDialog(JSONObject js, ArrayList<String> names, TextView txtName, TextView txtZengSong) {
            this.js = js;
            this.names = names;
            this.txtName = txtName;
            this.txtZengSong = txtZengSong;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String zsreason = names.toArray(new String[names.size()])[which];
            double num = 1;
            try {
                // This handles a gift before the order is sent. A missing or non-numeric "num"
                // leaves the default of 1.
                num = js.getDouble("num");
            } catch (Exception e) {
            }
            final ZengSongInuptNumDialog zengSongInuptNumDialog = new ZengSongInuptNumDialog(context, num);
            zengSongInuptNumDialog.setOtherEvent_result_listeners(new OtherEvent_Result_Listeners<String>() {
                @Override
                public void OtherEventBackResult(String s) {
                    try {
                        //数量，原因
                        double snum = Double.parseDouble(s);
                        // Gifting the whole quantity is allowed and leaves num at 0. Anything
                        // larger keeps the dialog open.
                        if (snum > js.getDouble("num")) {
                            ToastUtils.show("赠送数量不能超过已点数量！");
                            return;
                        }
                        js.put("zengsongNum", snum);
                        // With num 3 and 1 gifted, num becomes 2. It is computed from the stored
                        // value before the item is saved.
                        js.put("num", jian(js.getDouble("num"), snum)); //点菜数量--赠送数量
                        js.put("zengsongReason", zsreason);
                        txtName.setText(txtName.getText().toString() + "  赠" + snum);
                        txtZengSong.setText("取消赠送");
                        zengSongInuptNumDialog.hide();
                        // The item is saved locally before the broadcast so that receivers see the
                        // new gift. Any failure is only logged and leaves the dialog open.
                        localOrder.updateJsonOrderItem(deskId, js);
                        context.sendBroadcast(new Intent("update_yidian_cai"));
                    } catch (Exception e) {
                        Log.v("zengSongInuptNumDialog", "error" + e.toString());
                    }
                }
            });
            zengSongInuptNumDialog.show();
        }
    }

    class DilogCaozuo implements DialogInterface.OnClickListener {
        Boolean songdan;
        Boolean taocan;
        JSONObject jorderDish;
        TextView ccfsname;

        public DilogCaozuo(JSONObject jorderDish, Boolean songdan, Boolean taocan, TextView ccfsname) {
            this.songdan = songdan;
            this.taocan = taocan;
            this.jorderDish = jorderDish;
            this.ccfsname = ccfsname;
        }
    }

}
