/*
 * Shows a menu list through a MenuViewAdapter bound to MenuTabActivity.tmlcId, with a red label
 * for the running total of the current desk's local order. onResume recomputes that total from
 * LocalOrder for MenuTabActivity.deskId. Entries whose dishstatus is "1" are priced by deal price,
 * count and zuofa price, and all other entries are priced by list price and quantity. The
 * adapter's search field is the EditText R.id.test.
 */
package com.pellatra.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class TuiJianDish extends BaseActivity {

    TextView dishnum;
    Button back;
    ListView list;
    private Context context;
    LocalOrder localOrder;
    private EditText txtSearchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuijian);
        context = this;
        localOrder = new LocalOrder(context);
        list = (ListView) findViewById(R.id.listmenu);
        dishnum = (TextView) findViewById(R.id.dishnum);
        txtSearchKey = (EditText) findViewById(R.id.test);
        dishnum.setTextColor(Color.RED);

        // The adapter is handed dishnum and txtSearchKey, which the same label that TotalPrice
        // writes.
        MenuViewAdapter menuViewAdapter = new MenuViewAdapter(context, "",
                false, txtSearchKey, dishnum, MenuTabActivity.tmlcId, true,
                false);
        list.setAdapter(menuViewAdapter);

    }

    /**
     * The label shows the order's total and its entry count, for example "¥26.00 / 1"; an empty
     * order hides it.
     */
    void TotalPrice() {
        if (localOrder.getJsonOrderItems(MenuTabActivity.deskId).length() != 0) {
            dishnum.setVisibility(View.VISIBLE);
            JSONArray dishes = new JSONArray();
            // Re-reads the desk's items instead of reusing the array checked just above, and the
            // label text reads them a third time.
            dishes = localOrder.getJsonOrderItems(MenuTabActivity.deskId);
            double price = 0;
            int num = 0;
            for (int i = 0; i < dishes.length(); i++) {
                try {
                    Object desk = dishes.get(i);
                    if (desk == null || desk == JSONObject.NULL) continue;
                    JSONObject jsondesk = (JSONObject) desk;

                    boolean dishStatus = false;
                    // An entry without dishstatus is priced through the isTaoCan branch below.
                    if (jsondesk.has("dishstatus")) {
                        dishStatus = jsondesk.getString("dishstatus").equals("1");
                    }
                    if (dishStatus) {
                        float dealPrice = 0;
                        float dishNum = 0;
                        float countNum = 0;
                        float addMondyNum = 0;
                        float tmpPrice = 0;

                        dealPrice = jsondesk.get("dealPrice") == null ? 0 : Float.parseFloat(jsondesk.get("dealPrice").toString());
                        dishNum = jsondesk.get("dishnum") == null ? 0 : Float.parseFloat(jsondesk.get("dishnum").toString());
                        float tempnum = jsondesk.get("DishTuiCaiNum") == null ? 0 : Float.parseFloat(jsondesk.get("DishTuiCaiNum").toString());
                        // The count adds DishTuiCaiNum and DishZengSongNum to dishnum. For
                        // example, dishnum 2, DishTuiCaiNum 1, DishZengSongNum 0 and dealPrice 10
                        // add 30, plus pricezuofa.
                        countNum = (dishNum + (tempnum + (jsondesk.get("DishZengSongNum") == null ? 0 : Float.parseFloat(jsondesk.get("DishZengSongNum").toString()))));


                        // pricezuofa is used only when that count is non-zero, and it is added
                        // once rather than per unit.
                        if ((dishNum + tempnum + (jsondesk.get("DishZengSongNum") == null ? 0 : Float.parseFloat(jsondesk.get("DishZengSongNum").toString()))) != 0
                                && jsondesk.get("pricezuofa") != null) {
                            tmpPrice = Float.parseFloat(jsondesk
                                    .get("pricezuofa").toString());
                        }

                        addMondyNum = countNum;
                        price += (dealPrice * addMondyNum + tmpPrice);
                    } else {

                        // getBoolean throws when isTaoCan is missing or not a boolean, and the
                        // catch then skips the entry.
                        boolean isTaoCan = jsondesk.getBoolean("isTaoCan");
                        float tmpPrice = 0;
                        float tmpZuofa = 0;
                        float tmpNum = 0;
                        // For a set-meal entry tmpZuofa stays 0, so zuofajiajia is ignored and
                        // only price × num is added.
                        if (isTaoCan == true) {
                            tmpPrice = 0;
                            tmpPrice = jsondesk.get("price") == null ? 0 : Float.parseFloat(jsondesk.get("price").toString());
                            tmpNum = jsondesk.get("num") == null ? 0 : Float.parseFloat(jsondesk.get("num").toString());
                            price += tmpPrice * tmpNum + tmpZuofa;

                        } else {
                            tmpPrice = 0;
                            tmpZuofa = 0;
                            tmpNum = 0;
                            tmpPrice = jsondesk.get("price") == null ? 0 : Float.parseFloat(jsondesk.get("price").toString());
                            // For other entries, price 8, num 3 and zuofajiajia 2 add 26.
                            tmpZuofa = jsondesk.get("zuofajiajia") == null ? 0 : Float.parseFloat(jsondesk.get("zuofajiajia").toString());
                            tmpNum = jsondesk.get("num") == null ? 0 : Float.parseFloat(jsondesk.get("num").toString());
                            price += tmpPrice * tmpNum + tmpZuofa;
                        }

                    }

                } catch (Exception ex) {
                    Log.d("", ex.getLocalizedMessage());
                }
            }

            dishnum.setText("¥" + new DecimalFormat("0.00").format(price)
                    + " / "
                    + localOrder.getJsonOrderItems(MenuTabActivity.deskId).length());
        } else {
            dishnum.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the total on every return to the screen, so items added elsewhere are
        // counted.
        TotalPrice();
    }
}
