/*
 * Shows and edits the dishes picked for one set meal, as the second tab of TaoCanTab, with the
 * working items stored in localOrder's preferences under TaoCanTab.TaoCanSaveTag. On resume, if
 * the shared TaoCanTab.TaocanDish array is empty, the ListScombSelectDish task loads the
 * selectable dishes from the web service and copies the "items" of the JSON stored under
 * "taocandish" into the tag's storage; otherwise the list is redrawn at once. updateOrderListView
 * builds the adapter and the price totals. Saving, from the ok button or "是" on back, writes the
 * tag's items into strdish, stores it for MenuTabActivity.deskId and clears both preference keys.
 * A search box filters the list, typed with either the system keyboard or the MyinputDialog keypad
 * that Click handles.
 */
package com.pellatra.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Callback.CallbackAdapter;
import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCanSelectDish;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.InputTools;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.MyinputDialog;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 绑定已点菜品数据
    public class TaoCanDish extends BaseActivity {

        private Button ok;
        private Button editdelete;
        private ImageView back;
        private TextView title;
        /**
         * Set-meal name and id, both read from the intent extras; ScomId is also sent to the web
         * service as scomb_id.
         */
        private String ScomName;
        public  String ScomId;
        private Dialog pDialog;
        private ListView list;

        /**
         * Gives access to the order preferences (prefs) and to the item lists kept under a key.
         */
        private LocalOrder localOrder;
        private TaoCan_OrderAdapter adapter;

        private EditText txtSearchKey;
        /**
         * Whole set-meal order parsed from the "taocandish" preference; it is set only in
         * saveTaoCanDish, and on save its "items" are replaced with the edited list.
         */
        private JSONObject strdish;


        /**
         * Custom keypad that writes into txtSearchKey; its buttons go to Click.
         */
        MyinputDialog inputdialog;

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.taocandish);
            list = (ListView) findViewById(R.id.listViewTc);
            title = (TextView) findViewById(R.id.title);
            ok = (Button) findViewById(R.id.tc_save);
            back = (ImageView) findViewById(R.id.tc_back);
            editdelete = (Button) findViewById(R.id.delete);
            localOrder=new LocalOrder(context);
            // Drops anything left under the current tag, so the list starts from what this screen
            // loads.
            localOrder.prefs.edit().remove(TaoCanTab.TaoCanSaveTag).commit();
            ScomName = (String) this.getIntent().getExtras().get("ScomName");
            ScomId = (String) this.getIntent().getExtras().get("ScomId");
            title.setText(ScomName);

            txtSearchKey = (EditText) findViewById(R.id.txtSearchKey1);

            inputdialog= new MyinputDialog(context,
                txtSearchKey);
            inputdialog.setonclick(new Click());
            // With no style set yet, the default becomes "pinyin" and the input type is left as it
            // is.
            if(SharedData.InputStyle!=null) {
                if (SharedData.InputStyle.equals("pinyin")) {
                    txtSearchKey.setInputType(64);

                } else if (SharedData.InputStyle.equals("number")){
                    txtSearchKey.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }  else {
                SharedData.InputStyle="pinyin";
            }

            // On a tap, the system keyboard is kept when the style is "number" or the global
            // "Input_Style" setting is "xitong"; otherwise the soft keyboard is hidden and the
            // keypad pops up at the bottom of the tcdish view.
            txtSearchKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SharedData.InputStyle!=null) {
                        if(SharedData.InputStyle.equals("number")||AndroidUtils.getGlobalSetting(context,"Input_Style").equals("xitong")){
                            Log.d("当前选择","系统输入法");

                        }else {
                            InputMethodManager imm = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(txtSearchKey.getApplicationWindowToken(), 0);
                            }

                            inputdialog.showAtLocation((View) findViewById(R.id.tcdish),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            InputTools.TimerHideKeyboard(v);
                        }
                    }else {
                        InputMethodManager imm = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(txtSearchKey.getApplicationWindowToken(), 0);
                        }

                        inputdialog.showAtLocation((View) findViewById(R.id.tcdish),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        InputTools.TimerHideKeyboard(v);
                    }
                }
            });

            // Makes the same keyboard choice as the tap handler when the box gains focus, so the
            // keypad shows either way.
            txtSearchKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        if(SharedData.InputStyle!=null) {
                            if(SharedData.InputStyle.equals("number")||AndroidUtils.getGlobalSetting(context,"Input_Style").equals("xitong")){
                                Log.d("当前选择","系统输入法");

                            }else {
                                InputMethodManager imm = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm.isActive()) {
                                    imm.hideSoftInputFromWindow(txtSearchKey.getApplicationWindowToken(), 0);
                                }

                                inputdialog.showAtLocation((View) findViewById(R.id.tcdish),
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                InputTools.TimerHideKeyboard(v);
                            }
                        }else {
                            InputMethodManager imm = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(txtSearchKey.getApplicationWindowToken(), 0);
                            }

                            inputdialog.showAtLocation((View) findViewById(R.id.tcdish),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            InputTools.TimerHideKeyboard(v);
                        }
                    }
                }
            });
            txtSearchKey.addTextChangedListener(new TextWatcher() {
                                                    @Override
                                                    public void afterTextChanged(Editable s) {

                                                    }

                                                    @Override
                                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                    }

                                                    @Override
                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                        if (s == null) {
                                                            CommonTool.showtoast(context,"是空的");
                                                            return;
                                                        }

                                                        // Takes the adapter from the list, because
                                                        // updateOrderListView puts a new one there on each
                                                        // refresh.
                                                        adapter = (TaoCan_OrderAdapter) list.getAdapter();
                                                        // Text typed on the keypad goes through
                                                        // TcDianCai.filte before it filters; text from the
                                                        // system keyboard filters as typed.
                                                        if(inputdialog.isShowing()) {
                                                            adapter.filter(TcDianCai.filte(s.toString()));

                                                        }else {
                                                            adapter.filter(s.toString());
                                                        }


                                                        adapter.notifyDataSetChanged();
                                                    }
                                                });

            editdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the box fires onTextChanged, which filters again with an empty key.
                    txtSearchKey.setText("");
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    updateTaoCanDish();

                }
            });
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        /**
         * Puts the tag's current items into strdish as "items", stores it for
         * MenuTabActivity.deskId, then removes both working keys and closes. strdish must first be
         * set by saveTaoCanDish; any exception is printed and the screen stays open.
         */
        void updateTaoCanDish(){
            try {
                MyLogger.showLogWithLineNum(3, "" + localOrder.getJsonOrderItems(TaoCanTab.TaoCanSaveTag));
                Log.e("strjson", "" + strdish);
                strdish.put("items", localOrder
                    .getJsonOrderItems(TaoCanTab.TaoCanSaveTag));

                localOrder.updateJsonOrderItem(MenuTabActivity.deskId, strdish);
                localOrder.prefs.edit().remove("taocandish").commit();
                localOrder.prefs.edit().remove(TaoCanTab.TaoCanSaveTag).commit();
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        /**
         * 初始化列表
         */
        private void updateOrderListView() {
            // Handing the list to TaoCanTab.TaocanDish lets onResume skip the web reload next
            // time.
            JSONArray cartList = localOrder.getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
            TaoCanTab.TaocanDish= cartList;
            Log.w("TAOCANDISH","套餐:"+cartList.toString());
            MyLogger.showLogWithLineNum(5,"套餐数量"+cartList.length()+"个");
            try {

                // The adapter gets a callback that runs this method again, rebuilding the adapter
                // and the totals.
                adapter = new TaoCan_OrderAdapter(context,TaoCanTab.TaoCanSaveTag, cartList,
                    txtSearchKey,new CallbackAdapter(){
                    @Override
                    public void invoke(){
                        updateOrderListView();
                    }
                });
                list.setAdapter(adapter);
                // update title & total price

                double totalSale = 0;// 销售合计价格
                double totalCost = 0;// 成本合计价格
                // For each line, sale adds price × num + zuofajiajia and cost does the same with
                // the cost price. For example, num 2, sale price 15 and zuofajiajia 3 add 33,
                // because the surcharge is added once per line and not per unit.
                for (int i = 0; i < cartList.length(); i++) {
                    JSONObject cartDish = (JSONObject) cartList.get(i);
                    float dishNum = cartDish.get("num") == null ? 0 : Float
                        .parseFloat(cartDish.get("num").toString());
                    float zuofaPrice = cartDish.get("zuofajiajia") == null ? 0
                        : Float.parseFloat(cartDish.get("zuofajiajia")
                        .toString());
                    // Prices come from the dish that SharedData finds by the line's "ID", not from
                    // the stored line.
                    Dish dish = SharedData.getDish(cartDish
                        .getString("ID"));
                    float saleprice = (float) dish.Dish_SalePrice;
                    double costprice = dish.Dish_ChengBenMoney;
                    totalSale += saleprice * dishNum
                        + zuofaPrice;
                    totalCost += costprice * dishNum
                        + zuofaPrice;
                }
                TextView view = (TextView) findViewById(R.id.txtTotalPrice);

                // For example, 3 lines with a total of 33 show "共3条 总计：￥33.00", then a second line
                // built by SharedData.getString from the sale and cost totals.
                view.setText("共"+adapter.getCount()+"条" + " 总计：￥"
                    + new DecimalFormat("0.00").format(totalSale) + "\n"
                    + SharedData.getString(totalSale, totalCost));


            }catch (Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Runs on the task's background thread. It parses the "taocandish" string into strdish and
         * adds each of its "items" under the current tag. A missing or empty string makes the
         * parse throw; the error is printed and nothing is added.
         */
        private void saveTaoCanDish(){
            try {
                MyLogger.showLogWithLineNum(5,"执行了保存"+DateUtils.getCurrentDate()+TaoCanTab.TaoCanSaveTag);
                String  strjson=localOrder.prefs.getString("taocandish", "");
                strdish=new JSONObject(strjson);
                JSONArray item = strdish.getJSONArray("items");
                MyLogger.showLogWithLineNum(5,"菜品长度"+item.length());
                for (int i = 0; i < item.length(); i++) {
                    JSONObject cartDish = item
                        .getJSONObject(i);
                    localOrder.addJsonOrderItem(TaoCanTab.TaoCanSaveTag, cartDish);
                }
                MyLogger.showLogWithLineNum(5,"保存结束"+DateUtils.getCurrentDate());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        class ListScombSelectDish extends AsyncTask<String, String, Info> {
            /**
             * The endpoint is built from SharedData.ip and port when the task object is created.
             */
            public  String WEB_SERVICE_Scomb= "http://"+SharedData.ip+":"+SharedData.port+"/webserver/WebService/ScombService.asmx";

            @Override
            protected Info doInBackground(String... params) {
                Info info = new Info();
                try {
                    Object o = WebServiceTool.callWebservice(WEB_SERVICE_Scomb,
                        "ListScombSelectDish", new String[] { "cp_id",
                            "scomb_id", "scombxdish_id" }, Constants.BIZ_CAIPU_ID,
                        ScomId,"");
                    MyLogger.showLogWithLineNum(5,o+DateUtils.getCurrentDate()+"配选菜");
                    TaoCanTab.selectDish = new ArrayList<TaoCanSelectDish>();
                    TaoCanTab.selectDish = WebServiceTool.toObjectList(o, TaoCanSelectDish.class);
                    saveTaoCanDish();
                    info.setBody("");
                } catch (Exception e1) {
                    info.setBody("异常");
                }
                return info;
            }

            @Override
            protected void onPostExecute(final Info result) {
                super.onPostExecute(result);
                pDialog.dismiss();
                if (result.getBody().equals("异常")) {
                    CommonTool.showtoast(context, "加载可选菜品异常");
                } else {
                    CommonTool.showtoast(context, "加载成功");
                }
                updateOrderListView();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = CreatDialog
                    .createLoadingDialog(context, "加载备选菜品数据····");
                pDialog.show();

            }

        }
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                new AlertDialog.Builder(TaoCanDish.this.context).setMessage("是否保存修改？")
                    .setPositiveButton("是",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击“是”后保存修改
                            updateTaoCanDish();

                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击“否”后不保存直接退出
                            finish();

                        }
                    }).show();
            }

            return false;

        }

        protected void onResume() {
            super.onResume();
            // TaoCanTab sets TaocanDish to null when it is destroyed, so both null and empty
            // trigger a reload from the service.
            if (TaoCanTab.TaocanDish==null||TaoCanTab.TaocanDish.length()<=0) {
                new ListScombSelectDish().execute();
            }else {
                updateOrderListView();
            }


        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            MyLogger.showLogWithLineNum(5,"OnDestory套餐菜");
            // Removing both keys on destroy drops any edits that were not saved.
            localOrder.prefs.edit().remove(TaoCanTab.TaoCanSaveTag).commit();
            localOrder.prefs.edit().remove("taocandish").commit();
        }

        /**
         * Carries the task's status string from the background thread to onPostExecute: "" or
         * "异常".
         */
        class Info {
            private String body;

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }
        }
        /**
         * Keypad handler. Selected text is cleared first. Each letter key appends the first letter
         * of its group (for example "ghi" adds "g"), "←" deletes the last character, "C" clears,
         * "隐藏" hides the keypad and "切换" hides it and opens the system keyboard. Every setText
         * refilters through onTextChanged.
         */
        class Click implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                Button button=((Button)v);
                if(txtSearchKey.hasSelection()==true){
                    txtSearchKey.setText("");
                }
                String strold=txtSearchKey.getText().toString();
                if(button.getText().equals("←")){
                    // Blank or whitespace-only text is left as it is instead of being shortened.
                    if(strold==null||strold.trim().length()==0)return;
                    txtSearchKey.setText(strold.substring(0,strold.length()-1));
                }else if(button.getText().equals("abc")){
                    txtSearchKey.setText(txtSearchKey.getText()+"a");
                }else if(button.getText().equals("def")){
                    txtSearchKey.setText(txtSearchKey.getText()+"d");
                }else if(button.getText().equals("ghi")){
                    txtSearchKey.setText(txtSearchKey.getText()+"g");
                }else if(button.getText().equals("jkl")){
                    txtSearchKey.setText(txtSearchKey.getText()+"j");
                }else if(button.getText().equals("mno")){
                    txtSearchKey.setText(txtSearchKey.getText()+"m");
                }else if(button.getText().equals("pqrs")){
                    txtSearchKey.setText(txtSearchKey.getText()+"p");
                }else if(button.getText().equals("tuv")){
                    txtSearchKey.setText(txtSearchKey.getText()+"t");
                }else if(button.getText().equals("wxyz")){
                    txtSearchKey.setText(txtSearchKey.getText()+"w");
                }else if(button.getText().equals("隐藏")){
                    inputdialog.dismiss();
                }else if(button.getText().equals("切换")){
                    inputdialog.dismiss();
                    InputTools.KeyBoard(txtSearchKey, "open");
                }else if(button.getText().equals("C")){
                    txtSearchKey.setText("");
                }
                // Puts the cursor back at the end after each key, so the next key appends.
                txtSearchKey.setSelection(txtSearchKey.getText().length());
            }
        }

    }
