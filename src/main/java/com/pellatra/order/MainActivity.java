/*
 * Drives the ordering home screen, which lists open-table orders fetched from the server and
 * starts ordering for a temporary desk. init wires the buttons and then clicks refresh itself, so
 * a list load starts as soon as the screen opens. The Refersh task fetches the list in the
 * background, stores it in SharedData.orderkaitai and shows it through a KtBySelf adapter. With
 * the "bluetooth" global setting on, digit key presses build a dish code, and a matching dish is
 * added to the LocalOrder before MenuTabActivity opens. Scanning, desk selection and menu ordering
 * each run in their own activity, launched from here with the desk data as intent extras.
 */
package com.pellatra.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.entity.Dish;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.newentity.OrderZhuoTai;
import com.pellatra.zbar.ScanCaptureAct;

import org.json.JSONObject;

/**
 * 点菜首页
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_new_diancai;
    private TextView sao;//临时桌台
    ListView lvOrder;
    private Button from_desk, referesh;
    /**
     * Local order store that onKeyDown adds scanned or typed dishes to, under the temporary desk
     * id Constants.FirstDcID.
     */
    private LocalOrder localorder;
    /**
     * Loading dialog shared by each refresh: built and shown in onPreExecute, dismissed in
     * onPostExecute.
     */
    private Dialog pDialog;
    /**
     * Digits collected across key presses. It is cleared by any non-digit key and after a dish is
     * added successfully.
     */
    private String typedCode = "";
    private Dish dish = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main);
        init();
        // Shows a list already held in SharedData.orderkaitai at once, before the refresh started
        // by init finishes.
        if (SharedData.orderkaitai != null) {
            KtBySelf op = new KtBySelf(context);
            lvOrder.setAdapter(op);
        }
    }


    public void init() {
        setTextViewText(R.id.tv_title, "点 餐");
        sao = (TextView) findViewById(R.id.sao);
        btn_new_diancai = (Button) findViewById(R.id.btn_new_diancai);
        btn_new_diancai.setVisibility(View.GONE);
        sao.setVisibility(View.VISIBLE);
        // The scan label opens ScanCaptureAct for the temporary desk with status 1 and isDianCai
        // false.
        sao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(context, ScanCaptureAct.class);
                i.putExtra("deskid", Constants.FirstDcID);
                i.putExtra("deskname", "临时点菜桌台");
                i.putExtra("deskstatus", 1);
                i.putExtra("tmlc", "");
                i.putExtra("MereID", "");
                i.putExtra("isDianCai", false);

                startActivity(i);
            }
        });
        // The multi-desk button is hidden above but keeps its listener, which would order for
        // Constants.MulSelDeskID.
        btn_new_diancai.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startOrderActivity(Constants.MulSelDeskID, "一单多台点菜", "0", 1, "", "", "");
            }
        });
        getButton(R.id.diancai).setVisibility(View.VISIBLE);
        from_desk = (Button) findViewById(R.id.btn_fromAll);
        lvOrder = (ListView) findViewById(R.id.listViewOrdered);
        referesh = (Button) findViewById(R.id.btn_refresh);
        from_desk.setOnClickListener(this);
        referesh.setOnClickListener(this);
        getButton(R.id.diancai).setOnClickListener(this);
        localorder = new LocalOrder(context);

        // Goes through onClick's refresh branch, so the first load also needs WiFi and otherwise
        // only shows the no-network toast.
        referesh.performClick();

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the references fetched in init.
        if (v == from_desk) {
            RefershWifi();
            startActivity(new Intent(this, DesksActivity.class));
        } else if (v == referesh) {
            if (CommonTool.isWifiOK(context)) {
                new Refersh().execute();
            } else {
                CommonTool.showtoast(context, "无网络连接");
            }
        } else if (v == getTextView(R.id.diancai)) {
            RefershWifi();
            startOrderActivity(Constants.FirstDcID, "临时桌", "0", 1, "", "", "");
        }
    }

    /**
     * Passes the desk data to MenuTabActivity. number goes under "deskpeople" and status under
     * "deskStatus", while tmlc and MereID are always empty. The activity starts for a result with
     * request code 12345.
     */
    public void startOrderActivity(String deskid, String deskname, String number, int status, String ydid, String dianwd, String erweima) {
        Intent intent = new Intent(this, MenuTabActivity.class);
        intent.putExtra("deskid", deskid);
        intent.putExtra("deskname", deskname);
        intent.putExtra("deskpeople", number);
        intent.putExtra("deskStatus", status);
        intent.putExtra("yd_id", ydid);
        intent.putExtra("erweima", erweima);
        intent.putExtra("tmlc", "");
        intent.putExtra("MereID", "");

        startActivityForResult(intent, 12345);
    }

    /**
     * 刷新操作。
     */
    class Refersh extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";

        @Override
        protected Info doInBackground(String... params) {

            Info info = new Info();
            try {
                // The list is cleared before parsing. An empty reply or a failed parse therefore
                // leaves it null, and onPostExecute skips the adapter in that case.
                String listKaiTai = RemoteTool.callRemote(context, "ListAllOrderZhuoTai", null);
                SharedData.orderkaitai = null;
                if (listKaiTai.toString().trim() != "") {
                    SharedData.orderkaitai = RemoteTool.toObjectList(listKaiTai.toString(), OrderZhuoTai.class, true);
                }

                // An empty body marks success. "异常" is the marker that onPostExecute compares
                // against to report a failure.
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
            }

            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "刷新异常");
            } else {
                Toast.makeText(MainActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
                // When no list came back, the ListView keeps its previous adapter.
                if (SharedData.orderkaitai != null) {
                    KtBySelf op = new KtBySelf(context);
                    lvOrder.setAdapter(op);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            pDialog = CreatDialog.createLoadingDialog(context, "刷新数据········");
            pDialog.show();
        }
    }


    @Override
    protected void onResume() {
        System.out.println("----------------onResume:" + getIntent().getAction());
        super.onResume();
    }


    /**
     * Carries the outcome from doInBackground to onPostExecute. Only body is read there.
     */
    public class Info {
        private String body;
        private Object op;

        public String getBody() {
            return body;
        }

        public void setBody(String data) {
            this.body = data;
        }

        public Object getOp() {
            return op;
        }

        public void setOp(Object op) {
            this.op = op;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The setting is read on every key press, so switching it takes effect without restarting
        // the screen.
        String bluetooth = AndroidUtils.getGlobalSetting(context, "bluetooth", "");
        if (bluetooth.equals("yes")) {
            // 数字键 0-9 拼接成菜品编码
            switch (keyCode) {
                case 7:
                    typedCode = typedCode + "0";
                    break;
                case 8:
                    typedCode = typedCode + "1";
                    break;
                case 9:
                    typedCode = typedCode + "2";
                    break;
                case 10:
                    typedCode = typedCode + "3";
                    break;
                case 11:
                    typedCode = typedCode + "4";
                    break;
                case 12:
                    typedCode = typedCode + "5";
                    break;
                case 13:
                    typedCode = typedCode + "6";
                    break;
                case 14:
                    typedCode = typedCode + "7";
                    break;
                case 15:
                    typedCode = typedCode + "8";
                    break;
                case 16:
                    typedCode = typedCode + "9";
                    break;
                default:
                    // 非数字键结束本次编码输入
                    typedCode = "";
                    return super.onKeyDown(keyCode, event);
            }
            System.out.println("The last2 ..." + typedCode);
            // The lookup runs after every digit, so the shortest prefix that matches a dish is
            // used. getDishByCode is tried only when getDish finds nothing.
            dish = SharedData.getDish(typedCode);
            if (dish == null) {
                dish = SharedData.getDishByCode(typedCode);
            }
            if (dish != null) {
                String menu_str = dish.Dish_Name;
                AndroidUtils.MyLogo(this, menu_str);
                String opiid;
                opiid = SharedData.operatorId;
                // Builds one order item from the operator id, the dish, its sale price and name,
                // the quantity value 1.0 and a fresh GUID from CommonTool.NewGuid().
                JSONObject dish1 = MenuViewAdapter.createLocalOrderItem1(opiid, dish, dish.Dish_SalePrice, dish.Dish_Name, "", "", 1.0, 0.0F, 0.0, "", "", "", false, 0.0, "", "", true, dish.JD_NAME, CommonTool.NewGuid(), "", 0, "", 0.0, "", "");
                boolean aa1 = localorder.addJsonOrderItem(Constants.FirstDcID, dish1);
                // Only a successful add resets the typed code. Otherwise the next digits keep
                // extending it.
                if (aa1 == true) {

                    typedCode = "";
                    dish = null;
                }
                // Opens the menu for the temporary desk with erweima "is", whether or not the add
                // succeeded.
                startOrderActivity(Constants.FirstDcID, "临时桌", "0", 1, "", "", "is");
            }
        }
        // Digit keys are passed to the default handling too, after the code is updated.
        return super.onKeyDown(keyCode, event);
    }

}
