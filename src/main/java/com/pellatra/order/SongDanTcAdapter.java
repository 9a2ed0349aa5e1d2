/*
 * Shows an order's already-sent dishes as list rows and lets staff mark dishes as crossed off or
 * return part of a dish. Rows come from a JSONArray of order lines, and filter swaps in a narrower
 * JSONArray that getCount, getItem and getView then read. Returns run through a chain of dialogs:
 * DilogCaozuo picks the action, Dilog picks the reason, and then either a weight dialog starts
 * TuiCai1 or a count list (tdilog) starts TuiCai. The dialogs pass the chosen line's IDs, amount
 * and reason to the background tasks through the shared Use object we, so each dialog must finish
 * before its task starts. QiCai and CuiCai send the same line's ID to other order-service calls
 * with a whole-table flag.
 */
package com.pellatra.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.dialog.HuaDanDialog;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Tdzs;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.request.MyHttpUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongDanTcAdapter extends BaseViewAdapter {
    Dialog pDialog;
    /**
     * Return-reason labels, rebuilt from SharedData.tdzs each time the return action is chosen;
     * Dilog looks up the tapped reason in it by index, so both must see the same list.
     */
    ArrayList<String> name = new ArrayList<String>();
    ArrayList<String> caozuo = new ArrayList<String>();
    /**
     * Action-menu labels that DilogCaozuo indexes with the tapped position; only position 0, the
     * return action, is acted on.
     */
    ArrayList<String> MenuArray = new ArrayList<String>();
    private SimpleDialog sdlg;
    private LocalOrder localOrder;

    // 全部菜品与过滤后显示的菜品
    private JSONArray orderedDishes = null;
    private JSONArray filterDishes = null;

    /**
     * Label most recently picked in a dialog; DilogCaozuo sets it to the action and Dilog then
     * overwrites it with the reason passed to the server.
     */
    String item = null;
    private Callback callback;
    private int deskStatus;
    /**
     * Carries the selected line's IDs, amount and return reason from Dilog to the tasks, which
     * read it in doInBackground.
     */
    Use we = new Use();
    /**
     * "0" lets rows show the cross-off button driven by IfHuaCai; any other value leaves that
     * button as the layout declares it.
     */
    private String come = "0";

    /**
     * filterDishes starts as the very same JSONArray object as orderedDishes, so until filter runs
     * the list shows every line.
     */
    public SongDanTcAdapter(Context context, JSONArray orderedDishes, String come, Callback callback) {
        super(context);
        this.callback = callback;
        localOrder = new LocalOrder(context);
        sdlg = new SimpleDialog(context);
        this.orderedDishes = orderedDishes;
        filterDishes = orderedDishes;
        this.come = come;
    }

    @Override
    public int getCount() {
        return filterDishes.length();
    }

    @Override
    public Object getItem(int arg0) {
        try {
            return filterDishes.get(arg0);
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * Rebuilds filterDishes from orderedDishes for an uppercased query; the kept items are the
     * same JSONObject instances, not copies. The caller must refresh the list afterwards, because
     * nothing here notifies the adapter.
     */
    public void filter(String data) {
        if (data == "") {
            filterDishes = this.orderedDishes;
            return;
        }
        int filterType = 0;
        final String sdata = data.toUpperCase();
        // When Utils.isNumber accepts the query, it is matched as a prefix of the dish code;
        // otherwise it is used as a regular expression.
        if (Utils.isNumber(sdata)) {
            filterType = 1;
        } else {
            filterType = 2;
        }
        filterDishes = new JSONArray();
        for (int i = 0; i < orderedDishes.length(); i++) {
            try {
                JSONObject item = (JSONObject) orderedDishes.get(i);
                // 根据条码过滤
                if (filterType == 1) {
                    // Code matching always looks the dish up by dishID, whatever the line's
                    // dishstatus.
                    Dish laisDish = SharedData.getDish(item.get("dishID").toString());
                    if (laisDish.Dish_Code.startsWith(sdata)) {
                        filterDishes.put(item);
                    }
                }

                else if (filterType == 2) {
                    Dish dish;
                    // For name matching, lines with dishstatus "1" are looked up by dishID and all
                    // other lines by ID.
                    if (item.has("dishstatus") && item.getString("dishstatus").equals("1")) {
                        dish = SharedData.getDish(item.get("dishID").toString());
                    } else {
                        dish = SharedData.getDish(item.get("ID").toString());
                    }
                    // The query is compiled as a regex and searched anywhere in quick code
                    // followed by name, so "GB" keeps any dish whose quick code or name contains
                    // GB. A query that is not valid regex throws PatternSyntaxException, which the
                    // catch below absorbs, so that item is left out and the loop moves on.
                    Pattern pattern = Pattern.compile(sdata);
                    Matcher matcher = pattern.matcher(dish.Dish_QuickCode + dish.Dish_Name);
                    boolean bln = matcher.find();
                    if (bln == true) {
                        filterDishes.put(item);
                    }
                    Log.d("fi", filterDishes.toString());
                }

            } catch (JSONException | PatternSyntaxException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A view already present in mView for this position is returned unchanged; only when none is
     * there is a row inflated and bound from filterDishes.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = this.mView.get(i);
        if (view == null) {
            view = this.mLayoutInflater.inflate(R.layout.order_item, null);
            TextView dishname = (TextView) view.findViewById(R.id.txtName);
            final TextView tv_total = (TextView) view.findViewById(R.id.tv_total);

            TextView tv_count = (TextView) view.findViewById(R.id.txtCount);
            TextView tv_zuofa = (TextView) view.findViewById(R.id.tv_zuofa);
            final TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            TextView tv_lsdishpricedesc = (TextView) view.findViewById(R.id.ccfs);
            TextView tv_ts = (TextView) view.findViewById(R.id.txtOther);
            // Defaults are set before any data is read, so a null entry or a JSONException still
            // leaves a row showing "已送" in blue with the cooking-method label hidden.
            tv_ts.setVisibility(View.VISIBLE);
            final TextView tvHuaDan = (TextView) view.findViewById(R.id.tv_huadan);
            tv_zuofa.setVisibility(View.GONE);
            final TextView tv_ss = (TextView) view.findViewById(R.id.dishstatus);
            tv_ss.setText("已送");
            tv_ss.setTextColor(Color.BLUE);
            try {
                if (filterDishes.isNull(i)) {
                    return view;
                }
                final JSONObject jorderDish = (JSONObject) filterDishes.get(i);
                Log.e("tester---展开套餐后的数据", jorderDish.toString());
                double dishNum = 0.0;
                double zuofaPrice = 0.0;
                double sellingPrice = 0.0;
                // Amounts are read only for lines with dishstatus "1"; any other line keeps zero
                // amounts, so it shows a total of 0.00 and gets the returned styling below.
                if (jorderDish.has("dishstatus") && jorderDish.getString("dishstatus").equals("1")) {
                    jorderDish.getString("dishID");
                    zuofaPrice = jorderDish.getDouble("pricezuofa");
                    sellingPrice = jorderDish.getDouble("dealPrice");
                    sellingPrice = formatDouble(sellingPrice);
                    // DishTuiCaiNum holds the returned amount as a negative number, so the sum is
                    // what is still served. For example, dishnum 3 and DishTuiCaiNum -1 give 2.
                    dishNum = jorderDish.getDouble("dishnum") + jorderDish.getDouble("DishTuiCaiNum");
                    dishname.setText(jorderDish.get("lsdishName").toString() + "  " + jorderDish.getString("zuofaname"));
                }
                // US symbols guarantee "." as the decimal separator, which Double.parseDouble on
                // the next line needs when it reads showDishNum back.
                DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                String showDishNum = decimalFormat.format(dishNum);
                // The cooking-method price is added once, not once per portion. For example, price
                // 12.5, amount 2 and method price 2 give 2.00 × 12.5 + 2 = 27.00, shown as "12.5 x
                // 2.00+￥2.0" and " = ￥27.00".
                String showtotalprice = decimalFormat.format(Double.parseDouble(showDishNum) * sellingPrice + zuofaPrice);
                tv_price.setText(sellingPrice + " x " + showDishNum + (zuofaPrice > 0D ? "+￥" + zuofaPrice : ""));
                tv_total.setText(" = ￥" + showtotalprice);
                // A line whose whole amount has been returned is greyed, labelled "退单" and "已退",
                // and loses its cross-off button.
                if (dishNum == 0D) {
                    view.setBackgroundResource(R.color.newgrey);
                    tv_zuofa.setVisibility(View.VISIBLE);
                    tv_zuofa.setText("退单");
                    tv_ss.setText("已退");
                    tvHuaDan.setVisibility(View.GONE);
                }
                //显示加菜方式
                if (TextUtils.isEmpty(jorderDish.get("DishStatusDesc").toString())) {
                    tv_lsdishpricedesc.setText("");
                    tv_lsdishpricedesc.setVisibility(View.GONE);
                } else {
                    tv_lsdishpricedesc.setText(jorderDish.get("DishStatusDesc").toString());
                    tv_lsdishpricedesc.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(jorderDish.get("KouWeiNames").toString())) {
                    tv_ts.setText("");
                    tv_ts.setVisibility(View.GONE);
                } else {
                    tv_ts.setText(jorderDish.get("KouWeiNames").toString());
                    tv_ts.setVisibility(View.VISIBLE);
                }
                // When come is "0", the button shows the server's cross-off state: IfHuaCai of 1
                // means already crossed off and disabled.
                if (jorderDish.has("IfHuaCai")) {
                    if (come.equals("0")) {
                        setHuaDanBg(tvHuaDan, jorderDish.getInt("IfHuaCai") == 1);
                        tvHuaDan.setVisibility(View.VISIBLE);
                    }
                }
                //发送请求
                tvHuaDan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HuaDanDialog huaDanDialog = new HuaDanDialog(context, jorderDish);
                        huaDanDialog.showDialog();
                        huaDanDialog.setSureListener(new HuaDanDialog.SureListener() {
                            @Override
                            public void onsure() {
                                requestHd(jorderDish, tvHuaDan);
                            }
                        });
                    }
                });
                if (jorderDish.has("dishstatus") && jorderDish.getString("dishstatus").equals("1")) {
                    // A negative DishTuiCaiNum adds a returned-amount label, for example "退-1.00"
                    // for -1, since the sign is kept in the formatted text.
                    if (jorderDish.has("DishTuiCaiNum") && jorderDish.getDouble("DishTuiCaiNum") < 0) {
                        decimalFormat = new DecimalFormat("0.00");
                        String showTuiCaiNum = decimalFormat.format(jorderDish.getDouble("DishTuiCaiNum"));
                        tv_zuofa.setVisibility(View.VISIBLE);
                        tv_zuofa.setText("退" + showTuiCaiNum);
                    }
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } catch (JSONException ex) {
                ex.printStackTrace();
                CommonTool.showtoast(context, "初始化订单失败");
            }
        }
        return view;
    }

    //保留两位小数，多余位数进位
    public static double formatDouble(double d1) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setMaximumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.UP);
        nf.setGroupingUsed(false);
        d1 = Double.parseDouble(nf.format(d1));
        return d1;
    }

    /**
     * Sends the cross-off update for this line and then restyles the button from the reply. Only a
     * reply of "true", in any case, shows the crossed-off state; any other reply puts the
     * clickable "划" state back.
     */
    private void requestHd(JSONObject jorderDish, final TextView tvHuaDan) {
        MyHttpUtil client = new MyHttpUtil(context);
        client.updateHuaDan(context, jorderDish, true, new RequestListener() {
            @Override
            public void backResult(final String result) {
                // post queues the restyle on the view's UI thread, whichever thread delivers
                // backResult.
                tvHuaDan.post(new Runnable() {
                    @Override
                    public void run() {
                        setHuaDanBg(tvHuaDan, result.equalsIgnoreCase("true"));
                    }
                });
            }
        });
    }

    /**
     * The crossed-off state disables the button, so a line that is already crossed off cannot send
     * the request again.
     */
    private void setHuaDanBg(TextView view, boolean yihua) {
        if (yihua) {
            view.setText("已划");
            view.setBackgroundResource(R.drawable.new_yihua_square);
            view.setEnabled(false);
            view.setTextColor(Color.parseColor("#999999"));
        } else {
            view.setText("划");
            view.setBackgroundResource(R.drawable.new_weihua_square);
            view.setEnabled(true);
            view.setTextColor(Color.parseColor("#FF6600"));
        }
    }

    /**
     * Result carrier for the tasks: an empty body means the call completed, and "异常" means an
     * exception was caught; the server's reply itself is kept in each task's result field.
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
     * Returns a weighed amount from a set-meal line. The amount arrives as the text typed in the
     * weight dialog and is sent unchanged as tuiCaiNum.
     */
    class TuiCai1 extends AsyncTask<String, String, Info> {
        /**
         * Built when the task object is created, so it uses the server address and port held in
         * SharedData at that moment.
         */
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String result;

        @Override
        protected Info doInBackground(String... arg0) {
            // 将要返回的对象
            Info info = new Info();
            try {
                JSONObject obj = new JSONObject();
                JSONArray array = new JSONArray();
                // These values come from we, which Dilog fills before this task is started; the
                // server receives them as a one-element JSON array string.
                obj.put("orderScombDishDetailID", we.getOrderScombDishDetailID());
                obj.put("tuiCaiReason", we.getTuiCaiReason());
                obj.put("tuiCaiNum", arg0[0]);
                array.put(obj);
                Log.d("itemarray", array.toString());
                // The operator ID is sent both as OperatorID and as shouQuanID.
                Object so = WebServiceTool.callWebservice(WEB_SERVICE_ORDER,
                        "TaoCanTuiCai", new String[]{"mdID", "orderZtDishID", "jsTuiCaiStr",
                                "OperatorID", "shouQuanID"}, Constants.MD_ID,
                        we.getOrderztdishid(), array.toString(), SharedData.operatorId,
                        SharedData.operatorId);
                // A null reply would throw here and be reported as "异常" like any other exception.
                result = so.toString();
                info.setBody("");
            } catch (Exception e) {
                // 异常
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);

            // pDialog is the single adapter-wide field assigned in onPreExecute, so this closes
            // whichever dialog was stored there last.
            pDialog.dismiss();

            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "服务器访问异常");
            } else {
                // this.result is the server's reply string, not the Info parameter of the same
                // name. Only an exact "true" counts as success and triggers the caller's callback.
                if (this.result.equals("true")) {
                    CommonTool.showtoast(context, "退菜成功");
                    callback.invoke();
                } else {
                    CommonTool.showtoast(context, "退菜失败" + this.result);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "退菜中····");
            pDialog.show();
        }
    }


    /**
     * Same return request as TuiCai1, but for whole-portion dishes: the count chosen in the tdilog
     * list is sent as an integer tuiCaiNum.
     */
    class TuiCai extends AsyncTask<Integer, String, Info> {

        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String result;

        @Override
        protected Info doInBackground(Integer... arg0) {
            // 将要返回的对象
            Info info = new Info();
            try {
                JSONObject obj = new JSONObject();
                JSONArray array = new JSONArray();
                obj.put("orderScombDishDetailID", we.getOrderScombDishDetailID());
                obj.put("tuiCaiReason", we.getTuiCaiReason());
                obj.put("tuiCaiNum", arg0[0]);
                array.put(obj);
                Log.d("itemarray", array.toString());
                Object so = WebServiceTool.callWebservice(WEB_SERVICE_ORDER,
                        "TaoCanTuiCai", new String[]{"mdID", "orderZtDishID", "jsTuiCaiStr",
                                "OperatorID", "shouQuanID"}, Constants.MD_ID,
                        we.getOrderztdishid(), array.toString(), SharedData.operatorId,
                        SharedData.operatorId);
                result = so.toString();
                info.setBody("");
            } catch (Exception e) {
                // 异常
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "服务器访问异常");
            } else {
                if (this.result.equals("true")) {
                    CommonTool.showtoast(context, "退菜成功");
                    callback.invoke();
                } else {
                    CommonTool.showtoast(context, "退菜失败" + this.result);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "退菜中····");
            pDialog.show();
        }
    }

    /**
     * Asks the server to start the dish identified by we's order line ID; the Boolean argument is
     * sent as fullTable. Success only shows a toast and does not invoke the callback.
     */
    class QiCai extends AsyncTask<Boolean, String, Info> {
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
        String result;

        @Override
        protected Info doInBackground(Boolean... arg0) {
            // 将要返回的对象
            Info info = new Info();
            try {
                Object so = WebServiceTool.callWebservice(WEB_SERVICE_ORDER,
                        "QiCai", new String[]{"orderZTDishID", "fullTable"}, we.getOrderztdishid(), arg0[0]
                );
                result = so.toString();

                info.setBody("");
            } catch (Exception e) {
                // 异常
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "服务器访问异常");
            } else {
                if (this.result.equals("true")) {
                    CommonTool.showtoast(context, "起菜成功");
                } else {
                    CommonTool.showtoast(context, "起菜失败" + this.result);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "起菜中····");
            pDialog.show();
        }
    }

    /**
     * Sends the order line ID from we to the CuiCai call, with the Boolean argument as fullTable;
     * the result handling matches QiCai.
     */
    class CuiCai extends AsyncTask<Boolean, String, Info> {
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";

        String result;

        @Override
        protected Info doInBackground(Boolean... arg0) {
            // 将要返回的对象
            Info info = new Info();
            try {
                Object so = WebServiceTool.callWebservice(WEB_SERVICE_ORDER,
                        "CuiCai", new String[]{"orderZTDishID", "fullTable"}, we.getOrderztdishid(), arg0[0]
                );
                Log.d("催菜", arg0[0] + we.getOrderztdishid());
                result = so.toString();
                info.setBody("");
            } catch (Exception e) {
                // 异常
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "服务器访问异常");
            } else {
                if (this.result.equals("true")) {
                    CommonTool.showtoast(context, "催菜成功");
                } else {
                    CommonTool.showtoast(context, "催菜失败" + this.result);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "催菜中····");
            pDialog.show();
        }
    }

    /**
     * The count list holds "1" to "n", so the zero-based tapped index plus one is the count. For
     * example, tapping "3" gives which 2 and sends 3.
     */
    class tdilog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            int i = which + 1;
            TuiCai ce = new TuiCai();
            ce.execute(i);
        }
    }

    /**
     * Second step of a return: takes the tapped reason, stores the line's IDs, remaining amount
     * and reason in we, and then asks for the amount to return.
     */
    class Dilog implements DialogInterface.OnClickListener {
        JSONObject orderDish;

        public Dilog(JSONObject orderDish) {
            this.orderDish = orderDish;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String[] tuicaiyuanyin = name.toArray(new String[name.size()]);
            item = tuicaiyuanyin[which];


            double num = 0D;
            String dishid = null;
            try {
                double dishnum = orderDish.getDouble("dishnum");
                // The remaining amount is ordered plus returned, where the returned value is
                // negative. If reading it throws, num stays 0 and the IDs already stored in we are
                // kept.
                num = dishnum + orderDish.getDouble("DishTuiCaiNum");
                dishid = orderDish.getString("dishID");
                we.setDishnum("" + num);
                we.setOrderztdishid(orderDish.getString("orderztdishid"));
                we.setOrderScombDishDetailID(orderDish.getString("orderscombdetailid"));
                we.setTuiCaiReason(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The cast drops any fraction, so a remaining 2.5 offers "1" and "2", and 0 gives an
            // empty list.
            String[] sing = new String[(int) num];
            for (int i = 0; i < sing.length; i++) {
                sing[i] = (i + 1) + "";
            }
            Dish dish = SharedData.getDish(dishid);
            try {
                // Dish_Weight of 1 marks a weighed dish, which gets a free-entry weight dialog
                // prefilled with the remaining amount. Any other dish gets a list of whole counts.
                if (dish.Dish_Weight == 1) {
                    int[] am_ids = {R.id.order_et_zhongliang};
                    final double dishnum = orderDish.getDouble("dishnum");
                    num = dishnum + orderDish.getDouble("DishTuiCaiNum");
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    String showNum = decimalFormat.format(num);
                    Object[] values = {showNum};
                    boolean[] clickClose = {true};
                    sdlg.showCustomizedDialog("退菜(" + dish.JD_NAME + ")", R.layout.tdorder_setting, am_ids, values, clickClose, new SimpleDialog.DialogCallback() {

                        @Override
                        public void onPositive(Object... values) {
                            super.onPositive(values);
                            double inputNum = Double.parseDouble(values[0].toString());
                            Log.d("退菜", "原始重量" + dishnum + "输入的重量" + inputNum);
                            // The entry is checked against dishnum as read from the line. For
                            // example, with dishnum 2.0 and DishTuiCaiNum -0.5 the prefill is
                            // "1.50", and any entry up to 2.0 passes to TuiCai1.
                            if (inputNum > dishnum) {
                                CommonTool.showtoast(context, "退菜数量不能超出已点的数量");
                            } else {
                                Log.d("退菜", "原始重量" + dishnum + "输入的重量" + inputNum);
                                TuiCai1 tc = new TuiCai1();
                                tc.execute(values[0].toString());
                            }
                        }

                        @Override
                        public void onNegative(Object o) {
                            super.onNegative(o);
                        }

                    });

                } else {
                    AlertDialog.Builder bulider = new AlertDialog.Builder(context);
                    bulider.setTitle("选择退菜数量");
                    bulider.setItems(sing, new tdilog());
                    bulider.setNegativeButton("取消", null);
                    bulider.create().show();
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First step of a return: handles a tap on the action menu built from MenuArray and passes
     * this line's JSON on to Dilog.
     */
    class DilogCaozuo implements DialogInterface.OnClickListener {
        JSONObject js;

        public DilogCaozuo(JSONObject jsonObject) {
            this.js = jsonObject;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String[] caozuo = MenuArray.toArray(new String[MenuArray.size()]);
            item = caozuo[which];
            // Only index 0 is handled; a tap on any other index leaves the dialog with nothing
            // further shown.
            switch (which) {
                case 0:
                    // A fresh list is built each time, so changes to SharedData.tdzs show up on
                    // the next return, and Dilog's indexes line up with the labels shown.
                    name = new ArrayList<String>();
                    for (int i = 0; i < SharedData.tdzs.size(); i++) {
                        Tdzs ta = SharedData.tdzs.get(i);
                        name.add(i, ta.TDZS_Name);
                    }

                    AlertDialog.Builder bulider = new AlertDialog.Builder(context);
                    bulider.setTitle("选择退菜原因");

                    bulider.setItems(name.toArray(new String[name.size()]), new Dilog(js));
                    bulider.setNegativeButton("取消", null);
                    bulider.create().show();

                    break;
            }

        }
    }
}
