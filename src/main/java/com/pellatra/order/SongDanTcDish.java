/*
 * Shows the dishes inside one already-sent set-meal entry of an order, loads them from the server
 * and totals their price. onCreate reads the set-meal JSON, name and relation id from the intent,
 * then starts GetTaoCandish, which fetches the package dishes into the shared
 * SharedData.OrderScombDishDetail list off the UI thread. When that fetch finishes,
 * updateOrderListView turns the shared list into JSON rows through TcDishitems, binds them to a
 * new adapter and writes the row count and total. TcDishitems looks up each row's cooking method
 * and its price in the intent JSON. The adapter's callback reruns the fetch, and the search box
 * filters the adapter's rows.
 */
package com.pellatra.order;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.entity.OrderScombDishDetail;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.newentity.OrderPackageDish;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongDanTcDish extends BaseActivity {
    private String ScomName;
    /**
     * Rows currently bound to the list, rebuilt from the shared dish list on each refresh.
     */
    private JSONArray NewArray;

    private JSONArray PerTaocandishs;
    private String getdata;
    ListView list;
    Dialog pDialog;
    private String Orderztdishid;


    EditText txtSearchKey;

    ImageView iv_back;
    TextView title;
    Button save;
    Button editdelete;

    SongDanTcAdapter adapter;
    /**
     * Full set-meal JSON from the intent, the source for cooking-method names and prices; it stays
     * an empty array when the extra fails to parse.
     */
    private JSONArray taocandishs;
    /**
     * Passed unchanged to the adapter; the intent value replaces this default.
     */
    private String come="0";
    public SongDanTcDish() {
        super();
        this.NewArray = new JSONArray();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_songdan);

        title = (TextView) findViewById(R.id.title);
        save = (Button) findViewById(R.id.dishnum);
        list = (ListView) findViewById(R.id.listViewTc);
        editdelete = (Button) findViewById(R.id.delete);
        iv_back= (ImageView) findViewById(R.id.tcsd_back);
        // These reads need an extras bundle, and tcdishs must hold a JSON array string for the
        // parse below.
        getdata = (String) getIntent().getExtras().get("tcdishs");
        ScomName = (String) getIntent().getExtras().get("ScomName");
        Orderztdishid = (String) getIntent().getExtras().get("Orderztdishid");
        Orderztdishid=(String) getIntent().getExtras().get("Orderztdishid");
        come=(String) getIntent().getExtras().get("come");

        title.setText(ScomName);

        //搜索框
        txtSearchKey = (EditText) this.findViewById(R.id.txtSearchKey1);

        if (SharedData.InputStyle.equals("pinyin")) {
            txtSearchKey.setInputType(64);
        } else if (SharedData.InputStyle.equals("number")) {
            txtSearchKey.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtSearchKey.setText("");
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txtSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null)
                    return;
                // The bound adapter does the matching; notifyDataSetChanged then redraws the list
                // with its filtered rows.
                SongDanTcAdapter this_adapter = (SongDanTcAdapter) list.getAdapter();
                this_adapter.filter(s.toString());
                this_adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        try {
            // Assigned before parsing so that Getzuofa and GetPricezuofa scan an empty array
            // instead of null if getdata is not valid JSON.
            taocandishs = new JSONArray();
            PerTaocandishs = new JSONArray();
            taocandishs = new JSONArray(getdata);
            for (int i = 0; i < taocandishs.length(); i++) {
                JSONObject taocandish = (JSONObject) taocandishs.get(i);

                // Keeps only the entries that belong to this set-meal relation id.
                if (taocandish.getString("orderztdishid").equals(Orderztdishid)) {
                    PerTaocandishs.put(taocandish);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fetch starts after taocandishs is ready, because building rows on completion reads
        // it.
        new GetTaoCandish().execute();

    }
    /**
     * Rebuilds rows from the shared dish list, binds a fresh adapter and recomputes the footer
     * total; it is called from onPostExecute on the UI thread.
     */
    private void updateOrderListView() {
        NewArray = new JSONArray();
        // Reads the list that GetTaoCandish last stored in SharedData.
        NewArray = TcDishitems((ArrayList<OrderScombDishDetail>) SharedData.OrderScombDishDetail);

        // Each adapter callback starts a new fetch, which ends by calling this method again and
        // replacing this adapter.
        adapter = new SongDanTcAdapter(context, NewArray,come, new com.pellatra.andex.Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                new GetTaoCandish().execute();
            }
        });
        list.setAdapter(adapter);
        // Set Total Price Textview
        double total_price = 0;
        try {
            for(int i=0;i<NewArray.length();i++){
                JSONObject jitem=(JSONObject)NewArray.get(i);
                Log.d("jitem",jitem.toString());
                float danjia=0;
                if(jitem.get("dealPrice")!=null){
                    danjia=Float.parseFloat(jitem.get("dealPrice").toString());
                }
                // The quantity is dishnum plus DishTuiCaiNum.
                float shuliang=0;
                if(jitem.get("dishnum")!=null){
                    shuliang+=Float.parseFloat(jitem.get("dishnum").toString());
                }
                if(jitem.get("DishTuiCaiNum")!=null){
                    shuliang+=Float.parseFloat(jitem.get("DishTuiCaiNum").toString());
                }

                float zuofaprice = 0;
                // The cooking-method price is charged once per row, not per unit, and only when
                // the quantity is nonzero. Example: dealPrice 12, dishnum 2, DishTuiCaiNum 1 and
                // pricezuofa 3 give 3 × 12 + 3 = 39.
                if(shuliang!=0){
                    if(jitem.get("pricezuofa")!=null){
                        zuofaprice=Float.parseFloat(jitem.get("pricezuofa").toString());
                    }
                    Log.d("zf",zuofaprice+"ddd"+jitem.getString("lsdishName"));
                }else {
                    zuofaprice=0;
                }
                Log.d("zf",""+zuofaprice);
                total_price+=  shuliang *danjia+zuofaprice;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("送单套餐展开错误信息",e.toString());
        }
        TextView TotalPriceTextView = (TextView) findViewById(R.id.txtTotalPrice);
        // The count comes from the adapter, so it is the number of rows the adapter reports.
        TotalPriceTextView.setText("共" + adapter.getCount() + "条 总计：￥"
                + new DecimalFormat("0.00").format(total_price));
    }

    /**
     * Scans the intent JSON linearly. If several entries share the id, the last one wins; null is
     * returned when none matches. An entry without one of the keys is skipped through the caught
     * exception.
     */
    public String Getzuofa(String orderscombdetailid) {
        String lszuofa = null;
        for (int i = 0; i < taocandishs.length(); i++) {
            JSONObject taocandish1 = null;
            try {
                taocandish1 = (JSONObject) taocandishs.get(i);

                if (orderscombdetailid.equals(taocandish1.getString("orderscombdetailid"))) {
                    lszuofa = taocandish1.getString("zuofaname");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lszuofa;
    }

    /**
     * Same scan as Getzuofa, but it returns 0 when no entry matches.
     */
    public double GetPricezuofa(String orderscombdetailid) {
        double pricezuofa = 0;
        for (int i = 0; i < taocandishs.length(); i++) {
            JSONObject taocandish1 = null;
            try {
                taocandish1 = (JSONObject) taocandishs.get(i);

                if (orderscombdetailid.equals(taocandish1.getString("orderscombdetailid"))) {
                    pricezuofa = taocandish1.getDouble("pricezuofa");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pricezuofa;
    }

    /**
     * Maps each shared dish detail to the JSON keys that the adapter and the total in
     * updateOrderListView read. Items are taken from SharedData.OrderScombDishDetail by index, and
     * the argument is used only for its size, so both must be the same list. A failure on one item
     * drops only that item.
     */
    public JSONArray TcDishitems(ArrayList<OrderScombDishDetail> listorderdetail) {
        JSONArray jsonarry = new JSONArray();
        for (int i = 0; i < listorderdetail.size(); i++) {
            OrderScombDishDetail tcdish = SharedData.OrderScombDishDetail.get(i);
            JSONObject jits = new JSONObject();
            try {
                jits.put("orderztdishid", tcdish.OrderZTDishRelation_ID);
                 jits.put("dealPrice", tcdish.DishPrice);
                jits.put("lsdishName", tcdish.Dish_Name);

                jits.put("zuofaname", Getzuofa(tcdish.ScombDishDetail_ID));
                jits.put("pricezuofa", GetPricezuofa(tcdish.ScombDishDetail_ID));
                jits.put("dishnum", tcdish.Dish_Num);
                jits.put("dishID", tcdish.Dish_ID);
                jits.put("DishTuiCaiNum", tcdish.DishTuiCaiNum);
                jits.put("orderscombdetailid", tcdish.ScombDishDetail_ID);
                jits.put("dishstatus", "1");
                jits.put("PackageID", tcdish.Scomb_ID);
                jits.put("IfHuaCai", tcdish.Dish_IfHuaCai);
                jits.put("orderid", tcdish.Dish_OrderID);
                jits.put("DishUnit", tcdish.Dish_Unit);
                jits.put("DishStatusDesc", tcdish.Dish_Desc);
                jits.put("KouWeiNames", tcdish.KouWeiNames);
                jsonarry.put(jits);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return jsonarry;
    }

    /**
     * Fetches the sent package dishes for Orderztdishid; the loading dialog shown in onPreExecute
     * is dismissed in onPostExecute.
     */
    class GetTaoCandish extends AsyncTask<String, String, String> {
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
                + SharedData.port + "/webserver/WebService/OrderService.asmx";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "加载套餐菜品");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String MsgInfo;
            try {
                MsgInfo = RemoteTool.callRemote(context, "GetYiSongOrderPackageDish",
                        new String[]{Orderztdishid});
                if (MsgInfo != null) {
                   // The shared list is replaced only on a non-null reply. On null or on an
                   // exception, the previous list stays and is shown again.
                   SharedData.OrderScombDishDetail = com.pellatra.lib.RemoteTool.toObjectList(MsgInfo, OrderPackageDish.class, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is not used, because onPostExecute reads SharedData instead.
            return null;
        }

        @Override
        protected void onPostExecute(String jsonArray) {
            super.onPostExecute(jsonArray);
            pDialog.dismiss();
            // Runs on the UI thread, so the list views and total can be rebuilt here.
            updateOrderListView();
        }
    }
}
