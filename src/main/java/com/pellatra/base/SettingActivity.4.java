package com.pellatra.base;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.act.AboutOurActivity;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.dialog.Dialog_Select_Printer;
import com.pellatra.dialog.DianCaiGnDialog;
import com.pellatra.dialog.YdSetDialog;
import com.pellatra.entity.BaseZuoFaType;
import com.pellatra.entity.CaiPu;
import com.pellatra.entity.MenDian;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.interfaces.OtherEvent_Listeners;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.BaseTMLCDish;
import com.pellatra.model.Printer;
import com.pellatra.model.SystemNameModel;
import com.pellatra.model.YdSetModel;
import com.pellatra.model.YdSetModel_Table;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener, OtherEvent_Listeners {
    private DianCaiGnDialog dianCaiGnDialog;

    private TextView tctime, mlvtime, basetime, zttime, tjctime;
    private TextView txtBTPrinterName;
    private Dialog pDialog;

    private boolean istc = false, isbase = false, ismlv = false, istj = false, iszt = false;
    private UseDatabase usedatabase;
    private YdSetDialog ydSetDialog;
    private List<ScanResult> list;

    private boolean isCanInputCoustomAddress; //服务员是否可以输入自定义地址
    private boolean isClickDishType = false;
    private boolean isClickTmlc = false;

    /**
     * 按memo排序，memo为空的排在前面
     */
    private void sortZuoFaTypeList(List<BaseZuoFaType> list) {
        // Null or empty memos sort ahead of non-empty ones; non-empty memos compare as strings.
        Collections.sort(list, new Comparator<BaseZuoFaType>() {
            @Override
            public int compare(BaseZuoFaType o1, BaseZuoFaType o2) {
                int i = 0;
                String name1 = o1.getMemo(); // 按照memo排序
                String name2 = o2.getMemo();
                if (name1 == null || name1.isEmpty()) {
                    i = -1;
                } else if (name2 == null || name2.isEmpty()) {
                    i = 1;
                } else {
                    i = name1.compareTo(name2);
                }
                return i;
            }
        });
    }

    //获取中餐模式下的金额显示方式
    private void getZhongCanMoenyShowType() {
        // The field is filled asynchronously and stays null until the reply arrives.
        new MyHttpUtil(this).getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String result, int flag) {
                Log.v("zzzzzz", "DeskAmountShowModeForDinner= " + result);
                SystemNameModel systemNameModel = new Gson().fromJson(result, SystemNameModel.class);
                DeskAmountShowModeForDinnerType = systemNameModel.getConfigValue();
            }
        }, "DeskAmountShowModeForDinner");

    }

    //获取是否开启AI点菜功能
    private void getAiVoiceConfig() {
        // Same async pattern: IfOpenVoiceOrder stays null until the reply arrives.
        new MyHttpUtil(this).getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String result, int flag) {
                Log.v("zzzzzz", "IfOpenVoiceOrder= " + result);
                SystemNameModel systemNameModel = new Gson().fromJson(result, SystemNameModel.class);
                IfOpenVoiceOrder = systemNameModel.getConfigValue();
            }
        }, "IsMobileDishOpenAIDish");
    }

    private String DeskAmountShowModeForDinnerType;
    private String IfOpenVoiceOrder;

    private String IfCRMRechargeAndConsumeCardNoEncrypt; // 会员卡号加密显示

    // 获取会员卡号是否加密的配置
    private void getIfCRMRechargeAndConsumeCardNoEncrypt() {
        // Same async pattern for the card number display setting.
        new MyHttpUtil(this).getSystemConfigByName(new RequestFlagListener() {
            @Override
            public void backResult(String result, int flag) {
                Log.v("zzzzzz", "IfCRMRechargeAndConsumeCardNoEncrypt= " + result);
                SystemNameModel systemNameModel = new Gson().fromJson(result, SystemNameModel.class);
                IfCRMRechargeAndConsumeCardNoEncrypt = systemNameModel.getConfigValue();
            }
        }, "IfCRMRechargeAndConsumeCardNoEncrypt");
    }


    // 解析并保存本地所有的厅面楼层菜品
    private void resolveBaseTMLCDish(String strTmlcDish) {
        // Both CDATA markers must be present. The substring runs up to the closing marker, and the
        // opening marker is then removed, so "<BaseTMLCDish><![CDATA[[...]]]></BaseTMLCDish>"
        // yields "[...]".
        int startIndex = strTmlcDish.indexOf("<BaseTMLCDish><![CDATA[");
        int endIndex = strTmlcDish.indexOf("]]></BaseTMLCDish>");
        String baseTMLCDishStr = strTmlcDish.substring(startIndex, endIndex).replace("<BaseTMLCDish><![CDATA[", "");
        Log.v("zzzzzz", "baseTMLCDishStr= " + baseTMLCDishStr);
        // An empty result or "[]" leaves the saved preference and SharedData.tmlcdish unchanged.
        if (CommonTool.isNull(baseTMLCDishStr) || baseTMLCDishStr.equals("[]")) {
            Log.v("zzzzzz", "baseTMLCDishStr=" + "无厅面楼层菜品");
        } else {
            SharedPreferencesUtil.putData("baseTMLCDishStr", baseTMLCDishStr);
            SharedData.tmlcdish = CommonTool.ConverList(baseTMLCDishStr, BaseTMLCDish.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showInfoDialog("请保存后退出");
        }
        // super.onKeyDown is never called, so back is not handled here beyond the prompt, and the
        // screen stays open.
        return false;
    }

    /**
     * Returns true if type equals any entry. An empty list gives false, and a null type throws
     * once the list has an entry.
     */
    public Boolean GetWifiList(ArrayList<String> wflist, String type) {
        Boolean ischecked = false;
        for (int i = 0; i < wflist.size(); i++) {
            if (type.equals(wflist.get(i))) {
                ischecked = true;
            }
        }
        return ischecked;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        usedatabase.closedb(context);
        // Dialogs are dismissed so none stays attached to the destroyed window.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        if (ydSetDialog != null)
            ydSetDialog.dismiss();
    }

    /**
     * Result holder for the tasks below. body "" means success and "异常" means failure.
     */
    public class Info {
        private String body;
        private String log;
        private Object GetOperatorByPwd;
        private Boolean add;
        private String op;


        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public Object getGetOperatorByPwd() {
            return GetOperatorByPwd;
        }

        public void setGetOperatorByPwd(Object getOperatorByPwd) {
            GetOperatorByPwd = getOperatorByPwd;
        }

        public String getLog() {
            return log;
        }

        public void setLog(String log) {
            this.log = log;
        }

        public Boolean getAdd() {
            return add;
        }

        public void setAdd(Boolean add) {
            this.add = add;
        }

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "body='" + body + '\'' +
                    ", log='" + log + '\'' +
                    ", GetOperatorByPwd=" + GetOperatorByPwd +
                    ", add=" + add +
                    ", op='" + op + '\'' +
                    '}';
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (AndroidUtils.getGlobalSetting(context, "tjctime") != null) {
                tjctime.setText("特价菜更新时间：" + AndroidUtils.getGlobalSetting(context, "tjctime"));
            }
            if (AndroidUtils.getGlobalSetting(context, "zttime") != null) {
                zttime.setText("桌台更新时间：" + AndroidUtils.getGlobalSetting(context, "zttime"));
            }
            if (AndroidUtils.getGlobalSetting(context, "lastsavetime1") != null) {
                // Keeps characters 5 through 15 of the stored time. A value shorter than 16
                // characters throws, and the catch then skips the 套餐 and 毛利率 labels below.
                basetime.setText("基础数据更新时间：" + AndroidUtils.getGlobalSetting(context, "lastsavetime1").substring(5, 16));
            }
            if (AndroidUtils.getGlobalSetting(context, "tctime") != null) {
                tctime.setText("套餐更新时间：" + AndroidUtils.getGlobalSetting(context, "tctime"));
            }
            if (AndroidUtils.getGlobalSetting(context, "mlvtime") != null) {
                mlvtime.setText("毛利率设定更新时间：" + AndroidUtils.getGlobalSetting(context, "mlvtime"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Drops a second tap that arrives too quickly, so the dialogs and downloads do not start
        // twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.linBlueToothPrinter:
                setup_printer_View();
                break;
            case R.id.ll_tmlc_set:
                RefershWifi();
                isbase = true;
                ismlv = false;
                istc = true;
                iszt = true;
                istj = false;
                // Address and port are saved before the data update starts. Which address field is
                // used depends on isCanInputCoustomAddress.
                AndroidUtils.saveGlobalSetting(context, "server.address", isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2));
                AndroidUtils.saveGlobalSetting(context, "server.port", getEditTextString(R.id.et_port));
                updataBaseDate();
                isClickTmlc = true;
                break;
            case R.id.ll_dishtype_set:
                RefershWifi();
                istc = true;
                isbase = true;
                iszt = true;
                istj = false;
                ismlv = false;
                // Same saving order as the floor settings branch.
                AndroidUtils.saveGlobalSetting(context, "server.address", isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2));
                AndroidUtils.saveGlobalSetting(context, "server.port", getEditTextString(R.id.et_port));
                updataBaseDate();
                isClickDishType = true;
                break;
            // 点菜功能设置
            case R.id.ll_dcgn_set:
                dianCaiGnDialog = new DianCaiGnDialog(this);
                dianCaiGnDialog.showDialog();
                break;
            case R.id.ll_yd_set:
                ydSetDialog = new YdSetDialog(this);
                ydSetDialog.showDialog();
                break;
            case R.id.ll_guanyuwomen:
                Intent intent = new Intent(this, AboutOurActivity.class);
                startActivity(intent);
                break;
        }
    }


    private void initYdSet() {

        // The reservation settings dialog opens on its own only while no YdSetModel row exists.
        if (new Select().from(YdSetModel.class).orderBy(YdSetModel_Table.uid, true).query().getCount() <= 0L) {
            ydSetDialog = new YdSetDialog(this);
            ydSetDialog.showDialog();
        }
    }

 //小票设置

    private void setup_printer_View() {
        Dialog_Select_Printer dialog_select_printer = new Dialog_Select_Printer(this, this);
        dialog_select_printer.showDialog();
    }


    /**
     * 小票
     * 打印机改变，刷新显示名字
     */
    @Override
    public void OtherEventNotification() {
        // This activity is passed to Dialog_Select_Printer as its listener, so a printer change
        // refreshes the label.
        showPrinter();
    }

    // 显示小票打印机
    private void showPrinter() {
        try {
            Printer printer = Printer.getPrint(this);
            if (printer != null) {
                int printType = printer.getPrintType();
                String printersName = "";
                String strType = "";
                // The stored print type is compared with enum ordinals, so reordering Printer.Type
                // changes which label is shown. An unknown type shows empty brackets and an empty
                // name.
                if (printType == Printer.Type.Blue.ordinal()) {
                    strType = "蓝牙";
                    printersName = printer.getName();
                } else if (printer.getPrintType() == Printer.Type.Net.ordinal()) {
                    strType = "网络";
                    printersName = printer.getAddress();
                } else if (printer.getPrintType() == Printer.Type.USB.ordinal()) {
                    strType = "usb";
                    printersName = printer.getName();
                }
                txtBTPrinterName.setText("已设置:(" + strType + ")" + printersName);
            } else {
                txtBTPrinterName.setText("去设置");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取菜品做法数据，完成后关闭对话框
     */
    public void updateBaseDateForNet(final Dialog upbaseDialog) {
        new MyHttpUtil(0, 0).ListDishZuoFaFull(new RequestListener() {

            @Override
            public void backResult(String json) {
                try {
                    if (!(json == null || json == "")) {
                        // Both shared arrays are reset only when a non-empty reply arrives, so
                        // other replies leave the previous data in place.
                        SharedData.dishzuofa = new JSONArray();
                        SharedData.allpcdish = new JSONArray();
                        JSONArray jsonArray = new JSONArray(json.toString());
                        // Checks the serialized text, so any occurrence of "IfZuoFa" switches to
                        // per-item splitting. Each item must then have that key, or getString
                        // throws and the arrays stay partly filled.
                        if (jsonArray.toString().contains("IfZuoFa")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // "1" puts the item into the dish-method list; any other value
                                // puts it into allpcdish.
                                if (jsonObject.getString("IfZuoFa").equals("1")) {
                                    SharedData.dishzuofa.put(jsonObject);
                                } else {
                                    SharedData.allpcdish.put(jsonObject);
                                }
                            }
                        } else {
                            // When no item carries IfZuoFa, the whole array is used as dish
                            // methods.
                            SharedData.dishzuofa = jsonArray;
                        }
                    }
                    Log.v("needDownloadDataTask14", "ListDishZuoFaFull 执行成功！" + json);
                } catch (Exception e) {
                    Log.v("zzzzzz", "维护的单个菜的做法数据获取失败！" + e.toString());
                }
                // Runs after the try block, so the dialog closes on success, on empty input and on
                // a parse failure.
                upbaseDialog.dismiss();
            }
        });
    }

    class AsynTmlc extends AsyncTask<String, String, Info> {

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // Store and menu ids are fetched only while either one is empty. Both are read
                // from the same reply and cached in Constants, so later tasks skip this call.
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    Object GetMenDianReturn = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName",
                            new String[]{"name"}, "MD_ID");
                    CaiPu caipu = (CaiPu) WebServiceTool.toObject(GetMenDianReturn, CaiPu.class);
                    MenDian menDianTemp = (MenDian) WebServiceTool.toObject(GetMenDianReturn, MenDian.class);
                    Constants.MD_ID = menDianTemp.MD_ID;
                    Constants.MD_NAME = menDianTemp.MD_Name;
                    Constants.BIZ_CAIPU_ID = caipu.CP_ID;
                }
                Object Return = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListTingMian", new String[]{"cp_id", "status", "website"}, Constants.BIZ_CAIPU_ID, 1, "");
                if (!Return.toString().equals("anyType{}")) {
                    // This map is shared by all rows, so a key missing from one row keeps the
                    // value from an earlier row.
                    HashMap<String, String> hmTemp = new HashMap<String, String>();
                    SoapObject result = (SoapObject) Return;
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        String temp = result.getProperty(i).toString().replace(
                                "anyType{", "").replace("; }", "")
                                .replace("\\S*", "");

                        // ksoap2 prints each row as "anyType{KEY=value; KEY=value; }". The prefix
                        // and the "; }" tail are stripped, then the row is split into "KEY=value"
                        // pieces. A row with only one piece is skipped.
                        tmlc = temp.split(";");

                        if (tmlc.length > 1) {
                            for (String value_tmpStr : tmlc) {
                                // Each piece must contain "="; without one, tmpArr[1] throws and
                                // the whole task reports "异常". If a value itself contains "=",
                                // only the text before it is kept.
                                String[] tmpArr = value_tmpStr.trim().split("=");

                                hmTemp.put(tmpArr[0], tmpArr[1]);
                            }
                            //    单个台面楼层
                            ContentValues value = new ContentValues();
                            value.put("TMLC_ID", hmTemp.get("TMLC_ID"));
                            value.put("TMLC_Name", hmTemp.get("TMLC_Name"));

                            usedatabase.insert("Tmlc", value);
                        }
                    }
                }
                info.setBody("");//没有异常
            } catch (Exception e) {
                e.printStackTrace();
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is shared with AsynTmlcDish. The tasks run one after another, so only one
            // loading dialog is shown at a time.
            pDialog = CreatDialog.createLoadingDialog(
                    context, "拼命加载厅面楼层中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "加载厅面楼层数据异常");
            } else {
                // Reopens the database on the UI thread to count the floors that were just
                // inserted.
                usedatabase = new UseDatabase(context);
                if (usedatabase.gettmlc().size() == 0) {
                    CommonTool.showtoast(context, "没有厅面楼层数据");
                } else {
                    CommonTool.showtoast(context, "加载厅面楼层数据成功");
                    // Index of the last floor. AsynTmlcDish counts down from here to 0, one task
                    // per floor. With 3 floors it runs for indices 2, 1 and 0, then shows "加载成功".
                    int a = usedatabase.gettmlc().size() - 1;
                    // Old floor dishes are cleared once, before the chain starts, so every task
                    // only inserts rows.
                    usedatabase.delete("TmlcDish");
                    AsynTmlcDish asynTmlcDish = new AsynTmlcDish(usedatabase.gettmlc(), a);
                    asynTmlcDish.execute();
                }
            }
        }

        /**
         * This field initializer runs when the task object is built, so it reads the address and
         * port inputs at that moment. It uses the same field choice that onClick saves as
         * server.address.
         */
        public String WEB_SERVICE_BASE = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2))+ ":" + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        String[] tmlc;
    }

    class AsynTmlcDish extends AsyncTask<String, String, Info> {

        int tmlcnumber;
        List<TingMianLouCen> listtmlc;

        public AsynTmlcDish(List<TingMianLouCen> list, int numberint) {
            listtmlc = list;
            tmlcnumber = numberint;
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // Each floor task opens its own database instance and reassigns the shared field.
                usedatabase = new UseDatabase(context);
                String TMLC_ID = listtmlc.get(tmlcnumber).TMLC_ID;
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    Object GetMenDianReturn = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName", new String[]{"name"}, "MD_ID");
                    CaiPu caipu = (CaiPu) WebServiceTool.toObject(GetMenDianReturn, CaiPu.class);
                    MenDian menDianTemp = (MenDian) WebServiceTool.toObject(GetMenDianReturn, MenDian.class);
                    Constants.MD_ID = menDianTemp.MD_ID;
                    Constants.MD_NAME = menDianTemp.MD_Name;
                    Constants.BIZ_CAIPU_ID = caipu.CP_ID;
                }
                Object DishReturn = WebServiceTool
                        .callWebservice(WEB_SERVICE_BASE,
                                "ListTingMianDishByTMLC_ID",
                                new String[]{"cp_id", "tmlc_id"},
                                Constants.BIZ_CAIPU_ID, TMLC_ID);
                if (!DishReturn.toString().equals("anyType{}")) {
                    HashMap<String, String> hmTemp = new HashMap<String, String>();
                    SoapObject result = (SoapObject) DishReturn;
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        // Same row format and parsing rules as in AsynTmlc.
                        String temp = result.getProperty(i).toString().replace("anyType{", "").replace("; }", "").replace("\\S*", "");

                        // Rows that split into one piece or fewer are skipped.
                        tmdisharray = temp.split(";");
                        if (tmdisharray.length > 1) {
                            for (String value_tmpStr : tmdisharray) {
                                String[] tmpArr = value_tmpStr.trim().split("=");

                                hmTemp.put(tmpArr[0], tmpArr[1]);
                            }
                            //    单个厅面楼层下的菜品信息
                            ContentValues value = new ContentValues();
                            value.put("TMLCDish_ID", hmTemp.get("TMLCDish_ID"));
                            value.put("Dish_ID", hmTemp.get("Dish_ID"));
                            value.put("TMLC_ID", hmTemp.get("TMLC_ID"));
                            value.put("TMLCDish_DishPrice", hmTemp.get("TMLCDish_DishPrice"));
                            value.put("TMLCDish_VipPrice", hmTemp.get("TMLCDish_VipPrice"));
                            usedatabase.insert("TmlcDish", value);
                        }
                    }
                }
                info.setBody("");//没有异常
            } catch (Exception e) {
                e.printStackTrace();
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(
                    context, "拼命加载厅面楼层菜中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info info) {
            super.onPostExecute(info);
            pDialog.dismiss();
            if (info.getBody().equals("异常")) {
                CommonTool.showtoast(context, "加载厅面楼层菜异常");
            } else {
                // Each finished floor starts the task for the next lower index. An exception on
                // any floor stops the chain, and the remaining floors are not loaded.
                int number = tmlcnumber - 1;
                if (number < 0) {
                    CommonTool.showtoast(context, "加载成功");
                } else {
                    //释放内存
                    System.gc();
                    AsynTmlcDish asynTmlcDish = new AsynTmlcDish(listtmlc, number);
                    asynTmlcDish.execute();
                }
            }
        }

        public String WEB_SERVICE_BASE = "http://" + (isCanInputCoustomAddress ? getEditTextString(R.id.et_ip) : getIPEditTextString(R.id.et_ip_2)) + ":" + getEditTextString(R.id.et_port)
                + "/webserver/WebService/BaseService.asmx";
        String[] tmdisharray;
    }
}
