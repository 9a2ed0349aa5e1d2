/*
 * Settles a table order by member card. On creation the activity loads the order details and the
 * table's discount summary from web services. A card read pulls one block from an M1 card through
 * the application reader, looks the card up in the member service and, after the user confirms,
 * posts a consumption record to the cloud service. On success it runs shift insertion,
 * settlement-record insertion and the final JieSuan call. The background tasks share state through
 * activity fields (order, OrderInfoStr, OrderID, hyinfo, model, orderlist, pdlg), and each task
 * starts the next one from its onPostExecute, so later steps rely on fields that earlier steps
 * filled.
 */
package com.pellatra.jiesuan;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.base.BaseApplication;
import com.pellatra.entity.OperatorBanCi;
import com.pellatra.lib.Arith;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JieSuanResult extends BaseActivity {
    /**
     * OrderID starts as the intent extra and can be replaced by the merged-table main order id
     * from GetZtOrderInfo; every later web call uses whichever value is current when it runs.
     */
    private String DeskName, OrderCode, OrderID, ZT_ID, XiaoFei_NO, HuiYuanCardCode, HuiYuanCardTypeGuid;
    private TextView txtName, txtCode, txtTotle, txtCardCode, jiesuanmoney, js_ok, txt_zkmoney;
    private Button btn_suaka, back_res, btn_hyprice;
    private LinearLayout linerjiesuan;
    private SimpleDialog sdlg;
    /**
     * Parsed from a string extra and compared exactly with the server's BZmoney to decide whether
     * to show the split total.
     */
    private float TotleMoney;
    private OperatorBanCi model;
    /**
     * Shared loading dialog; each task that shows one overwrites this field, so a later dismiss
     * closes the last dialog assigned (InsertCwkm shows it, JieSuanOk dismisses it).
     */
    private Dialog pdlg;
    /**
     * Comma-joined member fields set by QueryHyCard; addSeperator puts them at the start of
     * JieSuanDesc, so a card must be queried before a payment entry is built.
     */
    private String hyinfo;

    /**
     * Endpoints are concatenated from SharedData.ip and port when the activity object is
     * constructed, so later changes to those values are not picked up here.
     */
    public String WEB_SERVICE_HuiYuan = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/MemberCloudservice.asmx";
    public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";
    public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/BaseService.asmx";
    /**
     * Filled by GetOrderInfo; ShuaKaInterface, addSeperator and JieSuanOk read its money fields,
     * so they need it loaded first.
     */
    private N_OrderInfo order;
    private String OrderInfoStr = "";
    /**
     * orderJiesuan and orderlist both end up holding the single settlement entry built by
     * addSeperator: the first is serialized into the consumption string, the second is sent to
     * AddOrderJieSuan and JieSuan.
     */
    private List<MyOrderJieSuan> orderJiesuan = new ArrayList<MyOrderJieSuan>();
    private MyArrayOrderJieSuan orderlist = new MyArrayOrderJieSuan();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiesuan_result);
        context = this;
        initView();
        // The timeout is set before initData starts any request, so calls that read
        // Constants.TIME_OUT see 120 from the first request on.
        TestWebServiceTool.init();
        Constants.TIME_OUT = 120;
        initData();
    }

    /**
     * Starts two independent background loads: the order details with isfirst true, so no payment
     * follows, and the table discount summary. Nothing orders the two against each other.
     */
    private void initData() {
        //获取订单信息
        new GetOrderInfo(true).execute();
        //获取桌台订单优惠信息
        new GetZtOrderInfo(context, ZT_ID, new Callback<Object>() {
            // The callback receives a string map and parses every amount as a float; a missing key
            // makes parseFloat throw, and the catch then leaves the remaining labels unchanged.
            public void invoke(Object obj) {
                try {
                    Map<String, String> mapList = new HashMap<String, String>();
                    mapList = (Map<String, String>) obj;
                    String mainorder = mapList.get("MainOrder_ID");
                    String HeBingZtName = mapList.get("HBZT_NAMES");
                    float orderlsmoney = Float.parseFloat(mapList.get("YuanShiMoney"));
                    float dishym = Float.parseFloat(mapList.get("DishYMmoney"));
                    float mlmoney = Float.parseFloat(mapList.get("MLmoney"));
                    float ymmoney = Float.parseFloat(mapList.get("YMmoney"));
                    float vipzkmoney = Float.parseFloat(mapList.get("VIPZKmoney"));
                    float totle = Float.parseFloat(mapList.get("BZmoney"));
                    // The discount shown is the sum of four parts, for example 2 + 0.5 + 3 + 1.5
                    // gives a label of 优惠金额 followed by the formatted 7.
                    txt_zkmoney.setText("优惠金额" + Arith.getDecimalString(dishym + mlmoney + ymmoney + vipzkmoney));
                    Log.e("HeBingZtName", HeBingZtName);
                    // Differing merged names mean other tables were merged into this one, so both
                    // the current and merged names are shown.
                    if (!HeBingZtName.equals(DeskName)) {
                        txtName.setText("当前桌台" + DeskName + ",合并桌台" + HeBingZtName);
                    }
                    // When the server's per-table amount differs from the intent total, the label
                    // shows the original overall amount and this table's amount side by side.
                    if (TotleMoney != totle) {
                        txtTotle.setText("总计￥" + Arith.getDecimalString(orderlsmoney) + ".本桌￥" + Arith.getDecimalString(totle));
                    }
                    // A non-empty main order id replaces OrderID, so settlement and member-price
                    // calls target the main order of merged tables.
                    if (!Utils.isEmpty(mainorder)) {
                        OrderID = mainorder;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void invoke() {
            }

            public void invoke(Object... parameters) {
            }
        }).asynOrderInfo();

    }

    /**
     * Reads the intent extras directly; a missing extras bundle or a non-numeric TotleMoney string
     * throws from here, inside onCreate.
     */
    private void initView() {
        back_res = (Button) findViewById(R.id.back_jsres);
        txtName = (TextView) findViewById(R.id.js_deskname);
        txtCode = (TextView) findViewById(R.id.js_deskcode);
        txtTotle = (TextView) findViewById(R.id.js_deskmoney);
        btn_suaka = (Button) findViewById(R.id.btn_suaka);
        txtCardCode = (TextView) findViewById(R.id.js_cardcode);
        linerjiesuan = (LinearLayout) findViewById(R.id.liner_jiesuan);
        jiesuanmoney = (TextView) findViewById(R.id.jiesuan_money);
        js_ok = (TextView) findViewById(R.id.js_ok);
        btn_hyprice = (Button) findViewById(R.id.btn_hyprice);
        txt_zkmoney = (TextView) findViewById(R.id.js_zkmoney);
        DeskName = (String) getIntent().getExtras().get("DeskName");
        OrderCode = (String) getIntent().getExtras().get("OrderCode");
        TotleMoney = Float.parseFloat((String) getIntent().getExtras().get("TotleMoney"));
        OrderID = (String) getIntent().getExtras().get("OrderID");
        ZT_ID = (String) getIntent().getExtras().get("ZT_ID");
        txtName.setText("桌台" + DeskName);
        txtCode.setText("订单" + OrderCode);
        txtTotle.setText("总计" + Arith.getDecimalString(TotleMoney));
        Log.e("OrderID", "订单ID" + OrderID + "桌台ID" + ZT_ID);
        back_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //重新读取
        btn_suaka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous card number so a stale code is not shown while the new read
                // runs.
                txtCardCode.setText("");
                if (isFinishing()) {//判断是否调用了Activity.finish()方法，如果没有调用finish()方法，则返回false；如果调用了finish()方法，则返回true。
                    Log.e("Activity", "关闭");
                    return;
                } else {
                    // Block 13 is read; ReadM1Card splits it into sector 13/4 = 3 and block 13%4 =
                    // 1 within that sector.
                    new ReadM1Card(13).execute();
                }
            }
        });

        //会员价
        btn_hyprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmpty(HuiYuanCardCode)) {
                    Log.e("会员", "会员" + HuiYuanCardCode);
                }
                // Without a read card the user is prompted. With a known card type it goes
                // straight to VipCard; otherwise QueryHyCard runs with onlyQuery true, which
                // fetches the type and then starts VipCard itself.
                if (Utils.isEmpty(HuiYuanCardCode)) {
                    AndroidUtils.MyLogo((Activity) context, "请先读卡");
                } else {
                    if (!Utils.isEmpty(HuiYuanCardTypeGuid)) {
                        //查询会员价有效信息
                        new VipCard().execute();
                    } else {
                        //查询会员信息 查询卡类及优惠
                        new QueryHyCard(HuiYuanCardCode, true).execute();
                    }
                }
            }
        });
    }

    /**
     * Refetches the table summary after member pricing was applied and shows the VIP discount on
     * the button as a positive amount.
     */
    void oldVIPMoney() {
        new GetZtOrderInfo(context, ZT_ID, new Callback<Object>() {
            public void invoke(Object obj) {
                try {
                    Map<String, String> mapList = new HashMap<String, String>();
                    mapList = (Map<String, String>) obj;
                    Log.e("会员价可以优惠", mapList.get("VIPZKmoney"));
                    String vipname = mapList.get("VIPZKmoney");
                    String r = "0";
                    if (!Utils.isEmpty(vipname)) {
                        // The amount may arrive signed, so the minus sign is stripped: "-12.5"
                        // becomes "12.5" before formatting.
                        if (vipname.contains("-")) {
                            r = vipname.replace("-", "");
                        } else {
                            r = vipname;
                        }
                        btn_hyprice.setText("会员价  可优惠" + Arith.getDecimalString(Float.parseFloat(r)));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void invoke() {
            }

            public void invoke(Object... parameters) {
            }
        }).asynOrderInfo();
    }

    /**
     * Reads one 16-byte data block from the card in the background and leaves either the decoded
     * text in MyReturnStr or a message in ErrorMessage.
     */
    class ReadM1Card extends AsyncTask<Void, Void, Void> {
        private int iBlock;
        private String MyReturnStr = "",ErrorMessage="";
        /**
         * mm receives the 16 block bytes; pwds is the six-byte key passed to tagAuthenticate.
         */
        private byte mm[] = new byte[16];
        private byte[] pwds = new byte[6];

        public ReadM1Card(int iBlock) {
            this.iBlock = iBlock;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                //获取默认密码
                byte[] sourcebyte = CommonTool.convertStringToByteArray("FFFFFFFFFFFF");
                // Copies the converted key bytes into pwds; the conversion must yield no more than
                // six bytes or the copy throws and the read is abandoned.
                for (int i =0; i < sourcebyte.length; i++) {
                    pwds[i] = sourcebyte[i];
                }
                int ret = BaseApplication.getInstance().reader.readTag();
                // 读取卡，返回值为: 0为成功，-1为电量过低，-2为连接失败
                if (ret == 0 && BaseApplication.getInstance().reader.cardType == -1) {
                    ret = 9;
                    ErrorMessage="读取卡片失败，请将卡片靠近一点重试";
                }
                // Only card type 0 is authenticated and read. Authentication uses the sector
                // number and the data read uses the block offset within that sector.
                if (ret == 0 && BaseApplication.getInstance().reader.cardType == 0) {
                    ret = BaseApplication.getInstance().reader.tagAuthenticate((byte) (iBlock / 4), pwds);
                    Log.e("此时ret", "返回" + ret);
                    if (ret == 0) {
                        ret = BaseApplication.getInstance().reader.tagReadData((byte) (iBlock % 4), mm);// 读取指定数据块
                    } else {
                        //认证失败时按UL方式读取指定块的数据
                        ret = BaseApplication.getInstance().reader.tagReadDataUL((byte) iBlock, (byte) 1, mm);
                    }
                    if (ret == 0) {
                        // All 16 bytes are decoded, so any padding stays in MyReturnStr and in
                        // HuiYuanCardCode; only the confirmation text trims it.
                        MyReturnStr = new String(mm, "UTF-8");
                    }
                }
                // Only -1 and -2 get specific messages; any other non-zero code leaves
                // ErrorMessage as it was.
                if (ret == -1) {
                    ErrorMessage = "读卡器电量过低，不能正常使用，请充电";
                }
                if (ret == -2) {
                    ErrorMessage = "设备未能连接成功，请重试";
                }
                Log.e("ret", "返回" + ret);
            } catch (Exception e) {
                // An exception leaves MyReturnStr empty, so onPostExecute shows the error branch.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the UI thread before the background read starts and is
            // dismissed in onPostExecute.
            pdlg = CreatDialog.createLoadingDialog(context, "获取信息中····");
            pdlg.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pdlg.dismiss();
            // A non-empty read stores the card code and asks for confirmation; the positive button
            // starts QueryHyCard with onlyQuery false, which leads to the payment.
            if (!Utils.isEmpty(MyReturnStr)) {
                if (isFinishing()) {
	                txtCardCode.setText("会员卡号：" + MyReturnStr);
	                return;
                } else {
                    txtCardCode.setText("会员卡号：" + MyReturnStr);
                    HuiYuanCardCode = MyReturnStr;
                    sdlg = new SimpleDialog(JieSuanResult.this);
                    sdlg.showConfirmDialog("读卡成功，当前会员卡号" + MyReturnStr.trim() + ",确定刷卡消费吗？", new String[]{}, new SimpleDialog.DialogCallback() {
                        public void onPositive(Object tag) {
                            //开始刷卡
                            new QueryHyCard(MyReturnStr, false).execute();
                        }
                    });
                }
            }else{
                // The message is the last one set during the read, or empty when the code had no
                // specific message.
                txtCardCode.setText("刷卡错误"+ErrorMessage);
            }
        }

    }

    /**
     * Fetches the order by the current OrderID, converts it to N_OrderInfo and keeps its fastjson
     * text in OrderInfoStr, which addSeperator embeds verbatim. With isfirst false it continues
     * into the payment.
     */
    class GetOrderInfo extends AsyncTask<Void, Void, Void> {
        private Object op;
        private boolean isfirst;
        /**
         * This field hides the activity's field of the same name and is built the same way.
         */
        public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/OrderService.asmx";

        public GetOrderInfo(boolean isfirst) {
            this.isfirst = isfirst;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                op = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "GetOrderInfoByID", new String[]{"orderid"}, OrderID);
                // A null reply leaves order and OrderInfoStr as they were, so a later payment uses
                // any earlier values.
                if (op != null) {
                    order = WebServiceTool.toObject(op, N_OrderInfo.class);
                    OrderInfoStr = JSON.toJSONString(order);
                    Log.e("订单详情", OrderInfoStr);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!isfirst) {
                new ShuaKaInterface().execute();
            }
        }
    }

    /**
     * Builds the consumption parameter string and record and sends them to the cloud XiaoFeiCloud
     * method. The reply decides between showing the result with continuing the chain, or sending a
     * reversal.
     */
    class ShuaKaInterface extends AsyncTask<Void, Void, Void> {
        private String datastring;
        private Object op;
        private CRM_Local_ZD_Details local_zd;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                //拼接消费参数
                datastring = addSeperator();
                //生成一个消费号
                String consume = CommonTool.NewGuid();
                // The consumption GUID is kept in XiaoFei_NO and becomes the record's SN; a
                // reversal later moves it into CZ_SN.
                XiaoFei_NO = consume;
                //生成一个唯一流水号
                String rechage = CommonTool.NewGuid();
                Log.e("调用流水号",rechage);
                local_zd = new CRM_Local_ZD_Details();
                // The record is a normal charge: not a reversal, status 0, type 1, with the
                // charged and added amounts both set to the order's actual amount and no gift
                // amount.
                local_zd.IS_ChongZheng = false;
                local_zd.Method = "NZhangHuXiaoFeiByOrderJieSuanByGuid";
                local_zd.param = datastring;
                local_zd.SN = XiaoFei_NO;
                local_zd.CZ_SN = rechage;
                local_zd.Status = 0;
                local_zd.XF_Money = order.OrderShiJiMoney;
                local_zd.XiaoFei_Type = 1;
                local_zd.ZS_Money = 0.0F;
                local_zd.Add_Money = order.OrderShiJiMoney;
                local_zd.Add_Time = new Date();
                // The record is sent with timeout 10 and has_result true; the reversal sends the
                // same method with has_result false.
                Log.e("接口调用传递字符串", JSON.toJSONString(local_zd));
                //调用云平台接口
                op = TestWebServiceTool.callWebservice(WEB_SERVICE_HuiYuan,
                        "XiaoFeiCloud",
                        new String[]{
                                "local_zd",
                                "timeout",
                                "has_result"
                        }, local_zd, 10, true);
                Log.e("调用结束",op+"");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog is dismissed in onPostExecute below, before any follow-up task shows its
            // own.
            pdlg = CreatDialog.createLoadingDialog(context, "查询卡信息中····");
            pdlg.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pdlg != null) {
                pdlg.dismiss();
            }
            // An empty reply counts as failure: the user is told to read again, and a reversal
            // goes out with the same record object and parameter string.
            if (Utils.isEmpty(op)){
                AndroidUtils.MyLogo((Activity) context, "服务器访问异常，请重试");
                txtCardCode.setText("服务器访问失败，请重新读卡");
                //冲正
                new HuiYuanChongZheng(local_zd, datastring).execute();
            }else {
                try {
                    // Only a result of "success" continues. It shows the charged amount, hides the
                    // read button so the same card cannot be swiped again, and starts
                    // AddOperaBanCi. Any other result text is shown after a ¥ prefix; a reply
                    // without the key shows the order amount as failed.
                    JSONObject json = new JSONObject(op.toString());
                    if (json.has("result")) {
                        if (json.getString("result").equals("success")) {
                            linerjiesuan.setVisibility(View.VISIBLE);
                            js_ok.setText("刷卡成功");
                            jiesuanmoney.setText("消费¥" + order.OrderShiJiMoney);
                            btn_suaka.setVisibility(View.GONE);
                            //继续 插入班次
                            new AddOperaBanCi().execute();
                        }else {
                            linerjiesuan.setVisibility(View.VISIBLE);
                            js_ok.setText("刷卡失败，原因是");
                            jiesuanmoney.setText("¥" + json.getString("result"));
                        }
                    } else {
                        linerjiesuan.setVisibility(View.VISIBLE);
                        js_ok.setText("刷卡失败");
                        jiesuanmoney.setText("¥" + order.OrderShiJiMoney);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Looks up a card in the member service. It records the member fields and card type, then
     * either applies member pricing or continues to payment depending on onlyQuery.
     */
    class QueryHyCard extends AsyncTask<Void, Void, Void> {
        private String CardCode;
        private boolean onlyQuery = false;
        private Object objhy;

        public QueryHyCard(String CardCode, boolean onlyQuery) {
            this.CardCode = CardCode;
            this.onlyQuery = onlyQuery;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The generic UpdateEntityAction method is called with action ReadCardInfo and the
                // raw card code.
                objhy = WebServiceTool.callWebservice(WEB_SERVICE_HuiYuan, "UpdateEntityAction", new String[]{"action", "obj"}, "ReadCardInfo", CardCode);
                if (!Utils.isEmpty(objhy)) {
                    Log.e("读取会员卡", objhy + "");
                    try {
                        JSONObject json = new JSONObject(objhy.toString());
                        // hyinfo is built in this order: HY_Guid, HY_Name, HYZ_Guid, Card_No,
                        // Card_Guid, Card_No.
                        hyinfo = json.getString("HY_Guid") + "," + json.getString("HY_Name") + "," + json.getString("HYZ_Guid") + "," + json.getString("Card_No")
                                + "," + json.getString("Card_Guid") + "," + json.getString("Card_No");
                        //此时保存会员卡类型guid
                        HuiYuanCardTypeGuid = json.getString("Card_Type_Guid");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A reply missing any expected key is treated like no reply, so
                        // onPostExecute reports a failed read.
                        objhy = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (Utils.isEmpty(objhy)) {
                AndroidUtils.MyLogo((Activity) context, "读取会员信息失败");
            } else {
                if (onlyQuery) {
                    //查询会员价
                    new VipCard().execute();
                } else {
                    // If the order text was never loaded, it is fetched first with isfirst false
                    // so that ShuaKaInterface runs after it; otherwise payment starts at once.
                    if (Utils.isEmpty(OrderInfoStr)) {
                        new GetOrderInfo(false).execute();
                    } else {
                        //开始刷卡
                        new ShuaKaInterface().execute();
                    }
                }
            }
        }
    }

    /**
     * Inserts an operator shift record with fixed id and shift number "1" and keeps the reply as
     * model. It always continues to InsertCwkm, whether or not the call returned anything.
     */
    class AddOperaBanCi extends AsyncTask<Void, Void, Void> {
        private Object operatorbc;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                model = new OperatorBanCi();
                //班次表
                model.Operator_ID = SharedData.operatorId;
                model.MD_ID = Constants.MD_ID;
                model.OperatorBanCi_ID = "1";
                model.StartTime = new Date();
                model.EndTime = new Date();
                model.BanCiHao = "1";
                model.IfJiaoZhang = 0;
                model.IfJieBan = 0;
                model.JiaoZhangMoney = 0;
                Log.e("传递的班次实体", JSON.toJSONString(model));
                operatorbc = TestWebServiceTool.callWebservice(WEB_SERVICE_ORDER, "AddOperatorBanCi", new String[]{"model"}, model);
                if (!Utils.isEmpty(operatorbc)) {
                    Log.e("添加班次结果", operatorbc + "");
                    // When the reply is empty, model keeps the locally built values, so JieSuanOk
                    // sends BanCiHao "1".
                    model = TestWebServiceTool.toObject(operatorbc, OperatorBanCi.class);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            new InsertCwkm().execute();
        }
    }

    //刷卡成功后生成记录
    class InsertCwkm extends AsyncTask<String, String, String> {
        Object op;

        /**
         * Sends the first orderlist entry, the one addSeperator built during this payment; an
         * empty list throws, is caught, and the chain still moves on to JieSuanOk.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                op = TestWebServiceTool.callWebservice(WEB_SERVICE_ORDER, "AddOrderJieSuan", new String[]{"model"}, orderlist.get(0));
                if (!Utils.isEmpty(op)) {
                    Log.e("插入财务科目", op + "");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ///订单结算
            new JieSuanOk().execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog stays up through JieSuanOk, whose onPostExecute dismisses it.
            pdlg = CreatDialog.createLoadingDialog(context, "结算中····");
            pdlg.show();
        }
    }

    //订单结算
    class JieSuanOk extends AsyncTask<Void, Void, Void> {
        private Object jsobj;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The shift number from AddOperaBanCi is passed as bancihao even though the local
                // is named guid.
                Log.e("班次号", model.BanCiHao);
                String guid = model.BanCiHao;
                // The reduction amount adds order and dish reductions, for example 5 + 3 sends
                // ymmoney 8; the discount and rounding amounts go through unchanged.
                float orderym = (order.OrderYouMianMoney + order.OrderDishYouMianMoney);
                float zkm = order.OrderZheKouMoney;
                float molimoney = order.OrderMoLingMoney;
                Log.e("结算list", JSON.toJSONString(orderlist));
                // Names and values are matched by position, so any added parameter must go at the
                // same index in both arrays.
                String[] methods = new String[]{"zhandian",
                        "cpid",
                        "mdid",
                        "orderid",
                        "bancihao",
                        "opid",
                        "opname",
                        "zkmoney",
                        "ymmoney",
                        "mlmoney",
                        "sj_orderjiesuanlist"};
                Object[] mothodsVals = new Object[]{"Android",
                        Constants.BIZ_CAIPU_ID,
                        Constants.MD_ID,
                        OrderID,
                        guid,
                        SharedData.operatorId,
                        Share.operatorName,
                        zkm,
                        orderym,
                        molimoney,
                        orderlist};
                jsobj = TestWebServiceTool.callWebservice(WEB_SERVICE_ORDER, "JieSuan", methods, mothodsVals);
                if (!Utils.isEmpty(jsobj)) {
                    Log.e("调用结算接口结果", jsobj + "返回");
                } else {
                    Log.e("调用接口结束", "end");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pdlg.dismiss();
            // The prompt appears only when the JieSuan reply is empty; a non-empty reply is only
            // logged in doInBackground.
            if (Utils.isEmpty(jsobj)) {
                AndroidUtils.MyLogo((Activity) context, "结算完成");
            }
        }
    }


    /**
     * Fetches the discount template for a card type from the base service and only logs the reply.
     */
    class GetCardTypeZKMB extends AsyncTask<Void, Void, Void> {
        private Object op;
        private String CardType_Guid;

        public GetCardTypeZKMB(String CardType_Guid) {
            this.CardType_Guid = CardType_Guid;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                op = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetCardTypeZKMB", new String[]{"id"}, CardType_Guid);
                if (!Utils.isEmpty(op)) {
                    Log.e("卡类型折扣模板调用结果", op.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    //查询会员价
    class VipCard extends AsyncTask<Void, Void, Void> {

        /**
         * Applies the card type to the order, using the operator as both opid and sqopid, and
         * ignores that reply. It then asks UpdateOrderMoney to recompute the order with empty
         * table and dish ids.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "VIPCardType", new String[]{"orderid",
                                "opid",
                                "opname",
                                "sqopid",
                                "cardtypeid"},
                        OrderID, SharedData.operatorId, Share.operatorName, SharedData.operatorId, HuiYuanCardTypeGuid);
                Object update = WebServiceTool.callWebservice(WEB_SERVICE_ORDER, "UpdateOrderMoney", new String[]{"cpid",
                       "opname",
                       "orderid",
                       "orderzt_id",
                       "orderztdish_id"}, Constants.BIZ_CAIPU_ID, Share.operatorName,OrderID,"","");
                Log.e("Update",update+"");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "读取会员价中····");
            pdlg.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pdlg.dismiss();
            // The new member discount is read back by querying the table summary again, not from
            // the replies above.
            oldVIPMoney();
        }
    }

    /**
     * Builds the consumption parameter by joining fields with "####", for example
     * cp####md####op####name####true####{order json}####[{entry}]####guid####0. As a side effect
     * it rebuilds the single settlement entry that InsertCwkm and JieSuanOk send later, so it must
     * run before them.
     */
    private String addSeperator() {
        //拼接格式：菜谱编号####分店id####操作员ID####操作员name####true####订单信息####结算信息####GUID####0
        String MemberInfo = CommonTool.NewGuid();
        String res = Constants.BIZ_CAIPU_ID + "####"
                + Constants.MD_ID + "####"
                + SharedData.operatorId + "####"
                + Share.operatorName + "####"
                + true + "####";
        //订单信息
        String beforeless = OrderInfoStr;
        MyOrderJieSuan js = new MyOrderJieSuan();
        js.JSOrder_ID = CommonTool.NewGuid();
        js.MD_ID = Constants.MD_ID;
        js.Order_ID = OrderID;
        js.Order_Code = OrderCode;
        js.Operator_ID = SharedData.operatorId;
        js.Operator_Name = Share.operatorName;
        // Each call gets a fresh account-item id, with the item name fixed to 会员卡.
        js.CWKM_ID = CommonTool.NewGuid();
        js.CWKM_Name = "会员卡";
        //收到金额=结算应收
        js.ShouDaoMoney = order.OrderShiJiMoney;
        //找零
        js.ZhaoLingMoney = 0;
        //实收（结算应收）
        js.ShiShouMoney = order.OrderShiJiMoney;
        // Settlement type 2 and JSOrder 1 are fixed for this card payment, with no prepayment.
        js.JieSuanType = 2;
        // The member fields are followed by four zeros; if no card was queried, hyinfo is null and
        // Java concatenation inserts the text "null".
        js.JieSuanDesc = hyinfo + "," + 0 + "," + 0 + "," + 0 + "," + 0;
        js.IfYuFu = 0;
        js.ZhanDian = "Android";
        js.JSOrder = 1;
        js.Memo_1 = "";
        js.Memo_2 = "";
        //重新定义结算List
        orderJiesuan = new ArrayList<MyOrderJieSuan>();
        orderlist.clear();
        orderJiesuan.add(js);
        orderlist.add(js);
        //继续拼接
        String jiesuanList = "####" + JSON.toJSONString(orderJiesuan) + "####" + MemberInfo + "####" + 0;
        return res + beforeless + jiesuanList;
    }


    /**
     * Sends a reversal for a failed consumption by reusing the original record. The reply is
     * stored but never read, and nothing follows it.
     */
    class HuiYuanChongZheng extends AsyncTask<Void, Void, Void> {

        private CRM_Local_ZD_Details t_zd;
        private String parm;
        private Object object_cz;

        public HuiYuanChongZheng(CRM_Local_ZD_Details t_zd, String parm) {
            this.parm = parm;
            this.t_zd = t_zd;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // t_zdx refers to the same object passed in, not a copy, so these changes also
                // alter ShuaKaInterface's local_zd.
                CRM_Local_ZD_Details t_zdx = t_zd;
                t_zdx.Add_Time = new Date();
                // The reversal points at the original consumption: the old SN moves to CZ_SN and a
                // fresh GUID becomes the new SN.
                t_zdx.CZ_SN = t_zdx.SN;
                t_zdx.IS_ChongZheng = true;
                t_zdx.SN = CommonTool.NewGuid();
                t_zdx.param = parm;
                object_cz = TestWebServiceTool.callWebservice(WEB_SERVICE_HuiYuan,
                        "XiaoFeiCloud",
                        new String[]{
                                "local_zd",
                                "timeout",
                                "has_result"
                        }, t_zdx, 10, false);
                Log.e("冲正传递的参数", JSON.toJSONString(t_zdx));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * The lifecycle overrides from here on only log after calling through to the superclass; they
     * keep no state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("OnResume", "OnResume");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e("onRestoreInstanceState", "onRestoreInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("onStart", "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("onSaveInstanceState", "onSaveInstanceState");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("onLowMemory", "onLowMemory");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", "onDestroy");
    }
}
