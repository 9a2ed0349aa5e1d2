/*
 * Home screen with four action tiles, a floating refresh button and a grid of open orders. Tile
 * taps open the temporary-desk menu, the desk list, the QR scanner or the multi-desk menu, and the
 * first and last of these go through startOrderActivity. The refresh button runs a new Refersh
 * task, which reloads SharedData.orderkaitai from the order web service and rebinds grildview to a
 * fresh KtBySelf adapter. When the global "bluetooth" setting is "yes", digit key presses build
 * typedCode. A code that matches a dish adds that dish to the local order for Constants.FirstDcID
 * and opens the menu.
 */
package com.pellatra.newpackage;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Utils;
import com.pellatra.base.MyGridLayout;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Order;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.order.KtBySelf;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MenuTabActivity;
import com.pellatra.order.MenuViewAdapter;
import com.pellatra.zbar.ScanCaptureAct;

import org.json.JSONObject;

public class R_MainActivity extends BaseActivity {
    private CustomFAB btn_refersh;
    private LocalOrder localorder;
    /**
     * Parallel to srcs: index i gives tile i's caption and icon, and the same index is the case
     * number in onItemClick. Reordering one of these means reordering the other and the switch.
     */
    String[] titles = new String[]{"先点菜", "选择桌台", "二维码", "一单多台"};
    int[] srcs = {R.drawable.ic_diancai, R.drawable.ic_desk, R.drawable.ic_qrcode, R.drawable.ic_duodan};
    private MyGridLayout grid;
    private GridView grildview;
    /**
     * Digits typed since the last reset. It grows by one character per digit key, and onKeyDown
     * clears it on a non-digit key or after a successful add.
     */
    private String typedCode = "";
    /**
     * Last dish matched from typedCode. It stays set after a failed add and is overwritten by the
     * next lookup.
     */
    private Dish dish = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r_mainlayout);
        grid = (MyGridLayout) findViewById(R.id.mygrildlist);
        grildview = (GridView) findViewById(R.id.grildview_kt);
        btn_refersh = (CustomFAB) findViewById(R.id.refershorder);
        // onKeyDown stores matched dishes through this LocalOrder.
        localorder = new LocalOrder(context);

        grid.setGridAdapter(new MyGridLayout.GridAdatper() {
            @Override
            public View getView(int position) {
                View v = getLayoutInflater().inflate(R.layout.actions_item, null);
                ImageView iv = (ImageView) v.findViewById(R.id.iv);
                TextView tv = (TextView) v.findViewById(R.id.tv);
                iv.setImageResource(srcs[position]);
                tv.setText(titles[position]);

                return v;
            }

            @Override
            public int getCount() {
                // The count follows titles, so srcs must hold at least as many entries or getView
                // throws ArrayIndexOutOfBoundsException.
                return titles.length;
            }
        });
        grid.setOnItemClickListener(new MyGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                switch (pos) {
                    case 0:
                        startOrderActivity(Constants.FirstDcID, "临时桌", "0", 1, "", "", "");
                        break;
                    case 1:
                        Intent it1 = new Intent(R_MainActivity.this, R_DesksActivity.class);
                        startActivity(it1);
                        break;
                    case 2:
                        // The scanner gets its own set of extras, including a lower-case
                        // "deskstatus" key and an "isDianCai" flag, rather than the extras that
                        // startOrderActivity sets.
                        Intent intent = new Intent();
                        intent.setClass(context, ScanCaptureAct.class);
                        intent.putExtra("deskid", Constants.FirstDcID);
                        intent.putExtra("deskname", "临时点菜桌台");
                        intent.putExtra("deskstatus", 1);
                        intent.putExtra("tmlc", "");
                        intent.putExtra("MereID", "");
                        intent.putExtra("isDianCai", false);
                        startActivity(intent);
                        break;
                    case 3:
                        startOrderActivity(Constants.MulSelDeskID, "一单多台点菜", "0", 1, "", "", "");
                        break;
                }

            }
        });
        btn_refersh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask instance can run only once, so each click builds a new Refersh.
                new Refersh().execute();
            }
        });

    }

    class Refersh extends AsyncTask<Void, Void, Void> {
        private String ErrorMessage;
        /**
         * The address is built when each Refersh is created, so a task started after SharedData.ip
         * or port changes uses the new address.
         */
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The six parameter names are paired in order with the six values that follow
                // them.
                Object orderObjectreq = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "ListOrderZTRelationRelationQuery", new String[]{"orderztid", "orderid", "tableid", "ordertablecode", "orderstatus", "zt_orderinfo"},
                        "", "", "", "", 0, 9);
                // An empty reply clears the list and reports an error. A reply of "anyType{}"
                // leaves the previous SharedData.orderkaitai in place. Thrown exceptions are
                // printed and also report an error.
                if (!Utils.isEmpty(orderObjectreq)) {
                    if (!orderObjectreq.equals("anyType{}")) {
                        SharedData.orderkaitai = WebServiceTool.toObjectList(orderObjectreq, Order.class);
                    }
                } else {
                    ErrorMessage = "刷新失败";
                    SharedData.orderkaitai.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorMessage = "刷新失败";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // ErrorMessage stays null on success, so the grid is rebuilt only when no error was
            // set. On failure the old adapter stays in place and only the message is shown.
            if (!Utils.isEmpty(ErrorMessage)) {
                AndroidUtils.MyLogo((Activity) context, ErrorMessage);
            } else {
                KtBySelf adapt = new KtBySelf(context);
                grildview.setAdapter(adapt);
            }
        }
    }

    public void startOrderActivity(String tableid, String tablename, String tablepeoples,
                                   int tablestatus, String yd_id, String ordershanghao, String erweima) {

        // Opens MenuTabActivity for one desk with tmlc and MereID always empty. The result comes
        // back under request code 12345.
        Intent intent = new Intent(this, MenuTabActivity.class);
        intent.putExtra("deskid", tableid);
        intent.putExtra("deskname", tablename);
        intent.putExtra("deskpeople", tablepeoples);
        intent.putExtra("deskStatus", tablestatus);
        intent.putExtra("yd_id", yd_id);
        intent.putExtra("erweima", erweima);
        intent.putExtra("tmlc", "");
        intent.putExtra("MereID", "");

        startActivityForResult(intent, 12345);
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // The setting is read on every key press, so changing it takes effect from the next key.
        String str = AndroidUtils.getGlobalSetting(context, "bluetooth", "");

        if (str.equals("yes")) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_0:
                    typedCode += "0";
                    break;
                case KeyEvent.KEYCODE_1:
                    typedCode += "1";
                    break;
                case KeyEvent.KEYCODE_2:
                    typedCode += "2";
                    break;
                case KeyEvent.KEYCODE_3:
                    typedCode += "3";
                    break;
                case KeyEvent.KEYCODE_4:
                    typedCode += "4";
                    break;
                case KeyEvent.KEYCODE_5:
                    typedCode += "5";
                    break;
                case KeyEvent.KEYCODE_6:
                    typedCode += "6";
                    break;
                case KeyEvent.KEYCODE_7:
                    typedCode += "7";
                    break;
                case KeyEvent.KEYCODE_8:
                    typedCode += "8";
                    break;
                case KeyEvent.KEYCODE_9:
                    typedCode += "9";
                    break;
                default:
                    // 非数字键结束本次编码输入
                    typedCode = "";
                    return super.onKeyDown(keyCode, event);
            }
            // Each digit triggers a lookup with the whole code so far, first through getDish and
            // then through getDishByCode. For keys 1 then 2, "1" is tried before "12", so a dish
            // whose code is a prefix of another dish's code is matched first.
            System.out.println("The last2 ..." + typedCode);
            dish = SharedData.getDish(typedCode);
            if (dish == null) {
                dish = SharedData.getDishByCode(typedCode);
            }
            if (dish != null) {
                AndroidUtils.MyLogo(this, dish.Dish_Name);
                // The item is built at the dish's sale price with quantity 1.0 and a new GUID. It
                // is filed under Constants.FirstDcID, the same desk id that tile 0 opens.
                JSONObject orderitem = MenuViewAdapter.createLocalOrderItem1(SharedData.operatorId, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1.0, 0.0F, 0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0, "", "");
                boolean success = localorder.addJsonOrderItem(Constants.FirstDcID, orderitem);
                // typedCode is cleared when the item was stored. After a failed add, later digits
                // keep appending to the same code until a non-digit key clears it.
                if (success) {
                    typedCode = "";
                    dish = null;
                }
                // The menu opens for the temporary desk with erweima "is" whether or not the add
                // succeeded.
                startOrderActivity(Constants.FirstDcID, "临时桌", "0", 1, "", "", "is");
            }

        }
        // Digit keys also reach the superclass handler after being recorded.
        return super.onKeyDown(keyCode, event);
    }

}
