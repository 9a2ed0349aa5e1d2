/*
 * Implements the settings screen. Each radio button saves its preference as a global setting right
 * away, and the screen can download server data in a chain of background tasks that the user
 * chooses. ToastDialog turns the checked rows into five flags and starts the first selected loader
 * in the fixed order: base data, tables, set meals, specials, margin rates. Each loader's
 * onPostExecute starts the next selected one and passes its own copy of the flags on. SaveBaseData
 * and SaveTaoCanData persist the downloaded data between loaders. All tasks share the activity's
 * pDialog and usedatabase fields and publish their results into the static SharedData and
 * Constants fields. A loader that reports "异常" shows a failure message and starts nothing further,
 * so later modules keep their old data.
 */
package com.pellatra.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.act.BanCiDetailsAct;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.entity.CaiPu;
import com.pellatra.entity.CanBie;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.Dish;
import com.pellatra.entity.DishType;
import com.pellatra.entity.EveryDayNewDish;
import com.pellatra.entity.KouWei;
import com.pellatra.entity.MenDian;
import com.pellatra.entity.Mlv;
import com.pellatra.entity.TaoCan;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.TaoCanDishZuoFa;
import com.pellatra.entity.Tdzs;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.entity.ZheKou;
import com.pellatra.entity.ZuoFa;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.model.FsReasonModel;
import com.pellatra.model.PeiCaiRelateModel;
import com.pellatra.model.ZhekouRights;
import com.pellatra.sqlite.UseDatabase;
import com.pellatra.utils.CommonUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Activity that serves two jobs: the preference toggles, and the loader chain whose timestamps
 * appear in the five time labels.
 */
public class BasedataSetting extends BaseActivity {
    Button save, update;
    /**
     * Each label shows when one module was last downloaded. onResume fills them from saved
     * settings, and a loader overwrites its label after a successful run.
     */
    TextView basetime, zttime, tctime, tjctime, mlvtime;
    /**
     * Set in ToastDialog to the dialog's own ListView, so the positive button can read which rows
     * the user checked.
     */
    ListView lv;
    /**
     * Shared SQLite helper. Several tasks replace it with a new instance in doInBackground, and
     * AsynMlv writes through whichever instance is current at that moment.
     */
    UseDatabase usedatabase;
    /**
     * A single loading-dialog slot for every task. onPreExecute stores and shows a new dialog, and
     * onPostExecute dismisses whatever is stored. The two match because each task is started only
     * after the previous one has dismissed its dialog.
     */
    Dialog pDialog;
    /**
     * ToastDialog declares locals with these same names, and the dialog works on those locals.
     */
    List<String> UpdateItem = new ArrayList<String>();
    List<String> Select = new ArrayList<String>();
    /**
     * Activity-level selection flags. The positive button in ToastDialog sets them to true, and
     * the update button resets them all to false first, so a choice made for an earlier dialog
     * does not carry into the next one.
     */
    boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowFullscreenNoTitle();
        setContentView(R.layout.basedata_setting);
        update = (Button) findViewById(R.id.btn_updata);
        save = (Button) findViewById(R.id.btn_save);
        basetime = (TextView) findViewById(R.id.basedatatime);
        tctime = (TextView) findViewById(R.id.tctime);
        tjctime = (TextView) findViewById(R.id.tjctime);
        zttime = (TextView) findViewById(R.id.zttime);
        mlvtime = (TextView) findViewById(R.id.mlvtime);
        // This instance is the one AsynMlv uses, unless an earlier task in the chain has replaced
        // it.
        usedatabase = new UseDatabase(context);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载基础数据
                RefershWifi();
                // Clears the previous selection before the dialog opens; the positive handler only
                // ever sets flags to true.
                isbase = false;
                iszt = false;
                istc = false;
                istj = false;
                ismlv = false;
                ToastDialog();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without writing the defaults that the btn_save handler
                // registered through onViewClicked below would write.
                finish();
            }

        });
        // Fills the two edit fields with fixed text each time the screen is created.
        setEditTextString(R.id.et_ip, "192.168.0.1");
        setEditTextString(R.id.et_dayin, "1");

        getRadioButton(R.id.main_tab_message);
        getRadioButton(R.id.main_tab_Number);
        getRadioButton(R.id.main_tab_yes);
        getRadioButton(R.id.main_tab_no);
        getRadioButton(R.id.main_tab_guqing);
        getRadioButton(R.id.main_tab_noguqing);

        // Copies a stored input style into SharedData.InputStyle; when none is stored, the
        // in-memory value stays as it was.
        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Edit_Style"))) {
            SharedData.InputStyle = AndroidUtils.getGlobalSetting(context, "Edit_Style");
        }
        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifopenTmprice"))) {
            //临时价格
            if (SharedData.IfOpenTmprice.equals("yes")) {
                getRadioButton(R.id.main_tab_yes).setChecked(true);
            }
        }
        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "KaiTai_Style"))) {
            //开台选号
            if (AndroidUtils.getGlobalSetting(context, "KaiTai_Style").equals("first")) {
                getRadioButton(R.id.main_tab_Number).setChecked(true);
            }
        }
        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "ifguqing"))) {
            //沽清
            if (AndroidUtils.getGlobalSetting(context, "ifguqing").equals("no")) {
                getRadioButton(R.id.main_tab_noguqing).setChecked(true);
            }
        }
        if (!Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "printzd"))) {
            // A stored "no" checks main_tab_printn. When nothing is stored, "yes" is saved below,
            // so the key exists after the first visit.
            if (AndroidUtils.getGlobalSetting(context, "printzd").equals("no")) {
                getRadioButton(R.id.main_tab_printn).setChecked(true);
            }
        } else {
            AndroidUtils.saveGlobalSetting(context, "printzd", "yes");
        }
        // Any value other than "yes" is normalized to "no" and saved, so later reads see only
        // these two values.
        if (AndroidUtils.getGlobalSetting(context, "mdorder").equals("yes")) {
            getRadioButton(R.id.main_md_yes).setChecked(true);
        } else {
            AndroidUtils.saveGlobalSetting(context, "mdorder", "no");
        }
        // Save handler. It writes defaults for keys that were never set, mirrors Edit_Style and
        // ifopenTmprice into SharedData, then closes the screen. For example, on a first run with
        // no Edit_Style stored, it saves "pinyin" and sets SharedData.InputStyle to "pinyin".
        onViewClicked(R.id.btn_save, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                //保存设置
                try {
                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "Edit_Style"))) {
                        AndroidUtils.saveGlobalSetting(context, "Edit_Style",
                                "pinyin");
                        //拼音打字
                        SharedData.InputStyle = "pinyin";
                    } else {
                        SharedData.InputStyle = AndroidUtils
                                .getGlobalSetting(context, "Edit_Style");
                    }

                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context, "KaiTai_Style"))) {
                        AndroidUtils.saveGlobalSetting(context, "KaiTai_Style",
                                "last");    //开台选号
                    }

                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(context,
                            "ifopenTmprice"))) {
                        AndroidUtils.saveGlobalSetting(context, "ifopenTmprice", "no");
                        SharedData.IfOpenTmprice = "no"; //临时加菜价格
                    } else {
                        //临时加菜价格
                        SharedData.IfOpenTmprice = AndroidUtils.getGlobalSetting(
                                context, "ifopenTmprice");
                    }
                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(
                            context, "Input_Style"))) {
                        AndroidUtils.saveGlobalSetting(context, "Input_Style",
                                "zidingyi");
                    }
                    if (Utils.isEmpty(AndroidUtils.getGlobalSetting(
                            context, "ifguqing"))) {
                        AndroidUtils.saveGlobalSetting(context, "ifguqing",
                                "yes");
                    }
                } catch (Exception e) {
                    // An exception while writing defaults only shows this toast. The success toast
                    // and finish below still run.
                    CommonTool.showtoast(context, "没有配置wifi");
                }
                RefershWifi();
                showToast("保存成功");
                finish();
            }
        });
        onViewClicked(R.id.btn_banCi, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                // Opens the shift details screen; this screen stays on the back stack.
                startActivity(BanCiDetailsAct.class);
            }
        });

        onViewClicked(R.id.main_tab_message, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                // Each radio handler saves its key as soon as it is clicked, so the choice is kept
                // even if the save button is never pressed.
                AndroidUtils.saveGlobalSetting(context, "KaiTai_Style", "last");
            }
        });
        onViewClicked(R.id.main_tab_Number, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "KaiTai_Style", "first");
            }
        });

        //是否开启临时加菜价格
        onViewClicked(R.id.main_tab_yes, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                // Saves the value and then reads it back into SharedData, so the in-memory flag
                // and the stored setting hold the same text.
                AndroidUtils.saveGlobalSetting(context, "ifopenTmprice", "yes");
                SharedData.IfOpenTmprice = AndroidUtils.getGlobalSetting(context, "ifopenTmprice");
            }
        });
        onViewClicked(R.id.main_tab_no, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "ifopenTmprice", "no");
                SharedData.IfOpenTmprice = AndroidUtils.getGlobalSetting(context, "ifopenTmprice");
            }
        });

        onViewClicked(R.id.main_tab_guqing, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                // Stores the value that onCreate later reads to decide whether main_tab_noguqing
                // starts checked.
                AndroidUtils.saveGlobalSetting(context, "ifguqing", "yes");
            }
        });
        onViewClicked(R.id.main_tab_noguqing, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "ifguqing", "no");
            }
        });

        onViewClicked(R.id.main_tab_printy, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                // Pairs with main_tab_printn. Only "no" changes the radio that is checked when the
                // screen opens.
                AndroidUtils.saveGlobalSetting(context, "printzd", "yes");
            }
        });
        onViewClicked(R.id.main_tab_printn, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "printzd", "no");
            }
        });

        onViewClicked(R.id.main_md_no, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                // Pairs with main_md_yes. onCreate treats any value other than "yes" as "no".
                AndroidUtils.saveGlobalSetting(context, "mdorder", "no");
            }
        });
        onViewClicked(R.id.main_md_yes, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "mdorder", "yes");
            }
        });

        onViewClicked(R.id.main_tab_printy, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "printzd", "yes");
            }
        });

        onViewClicked(R.id.main_tab_printn, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "printzd", "no");
            }
        });

        onViewClicked(R.id.main_md_no, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "mdorder", "no");
            }
        });

        onViewClicked(R.id.main_md_yes, new Callback.CallbackAdapter() {
            @Override
            public void invoke() {
                AndroidUtils.saveGlobalSetting(context, "mdorder", "yes");
            }
        });

    }

    /**
     * Builds a five-row multi-choice dialog with every row unchecked. The row labels also serve as
     * the keys that the positive handler compares, so renaming a label means changing both places.
     */
    void ToastDialog() {
        final ArrayList<String> UpdateItem = new ArrayList<String>();
        final ArrayList<String> Select = new ArrayList<String>();
        UpdateItem.add("更新基础数据");
        UpdateItem.add("更新桌台数据");
        UpdateItem.add("更新套餐数据");
        UpdateItem.add("更新特价推荐菜数据");
        UpdateItem.add("更新毛利率设定");
        // The boolean array sets the initial checked state of each row, one entry per label.
        boolean[] bl = new boolean[UpdateItem.size()];
        for (int i = 0; i < bl.length; i++) {
            bl[i] = false;
        }
        AlertDialog builder = new AlertDialog.Builder(context)
                .setTitle("选择更新的模块")
                .setMultiChoiceItems(
                        (CharSequence[]) UpdateItem
                                .toArray(new String[UpdateItem.size()]), bl,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            // Left empty because the dialog's ListView tracks checked rows itself,
                            // and the positive handler reads them through lv.
                            @Override
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {

                            }
                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    for (int i = 0; i < UpdateItem.size(); i++) {
                                        // getCheckedItemPositions returns a sparse map that gives
                                        // false for rows never touched. The loop covers indices 0
                                        // to 4, matching the five labels.
                                        if (lv.getCheckedItemPositions().get(i)) {
                                            // Concatenating with "" turns the adapter item into
                                            // its label text for the comparisons below.
                                            Select.add(lv.getAdapter().getItem(i)
                                                    + "");
                                        }
                                    }

                                    // Maps each checked label to its flag. For example, checking
                                    // rows 1 and 4 (tables and margin rates) sets iszt and ismlv,
                                    // and leaves the other three flags false.
                                    for (int j = 0; j < Select.size(); j++) {
                                        if (Select.get(j).equals("更新基础数据")) {
                                            isbase = true;
                                        }
                                        if (Select.get(j).equals("更新桌台数据")) {
                                            iszt = true;
                                        }
                                        if (Select.get(j).equals("更新套餐数据")) {
                                            istc = true;
                                        }
                                        if (Select.get(j).equals("更新特价推荐菜数据")) {
                                            istj = true;
                                        }
                                        if (Select.get(j).equals("更新毛利率设定")) {
                                            ismlv = true;
                                        }
                                    }
                                    Log.d("状态", isbase + "   zt状态   " + iszt
                                            + "   tc状态   " + istc + "   tj状态   " + istj);
                                    // Only the first selected module in the fixed order is started
                                    // here; each task starts the next one itself. For example,
                                    // with iszt and ismlv set, AsnyZt runs first, clears its own
                                    // iszt, and then starts AsynMlv with the zttime label.
                                    if (isbase) {
                                        new ListData1(basetime, isbase, iszt, istc,
                                                istj, ismlv).execute();
                                    } else if (iszt) {
                                        new AsnyZt(zttime, isbase, iszt, istc, istj,
                                                ismlv).execute();
                                    } else if (istc) {
                                        new AsynTaoCan(tctime, isbase, iszt, istc,
                                                istj, ismlv).execute();
                                    } else if (istj) {
                                        new AsynTejia(tjctime, isbase, iszt, istc,
                                                istj, ismlv).execute();
                                    } else if (ismlv) {
                                        new AsynMlv(mlvtime, isbase, iszt, istc,
                                                istj, ismlv).execute();
                                    }
                                } catch (Exception e) {
                                    // Any exception while reading the selection is only logged,
                                    // and no task starts.
                                    Log.e("e", e.toString());
                                }
                            }
                        }).setNegativeButton("取消", null).create();

        // Keeps the ListView of the created dialog, so the positive handler can read it after
        // show() returns.
        lv = builder.getListView();
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only shows a message. Because super.onKeyDown is not called, Activity's
        // default key handling does not run for any key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showInfoDialog("请保存后退出");
        }
        return false;
    }

    /**
     * Returns true when getSSID equals any entry in getlist. The loop checks every entry without
     * stopping early. An empty list gives false, and a null getSSID throws as soon as the list has
     * one entry.
     */
    public Boolean GetWifiList(ArrayList<String> getlist, String getSSID) {
        boolean iswifi = false;
        for (int i = 0; i < getlist.size(); i++) {
            if (getSSID.equals(getlist.get(i))) {
                iswifi = true;
            }
        }
        return iswifi;

    }

    /**
     * Restores the five time labels from saved settings. lastsavetime1 holds the raw server time
     * and is sliced here; the other keys are saved already sliced by their tasks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (AndroidUtils.getGlobalSetting(context, "tjctime") != null) {
                tjctime.setText("特价菜更新时间" + AndroidUtils.getGlobalSetting(
                        context, "tjctime"));
            }
            if (AndroidUtils.getGlobalSetting(context, "zttime") != null) {
                zttime.setText("桌台更新时间" + AndroidUtils.getGlobalSetting(context,
                        "zttime"));
            }
            // substring(5, 16) keeps 11 characters. A value shorter than 16 characters throws,
            // which jumps to the catch below and leaves the tctime and mlvtime labels as they are.
            if (AndroidUtils.getGlobalSetting(context, "lastsavetime1") != null) {
                basetime.setText("基础数据更新时间"
                        + AndroidUtils.getGlobalSetting(context, "lastsavetime1")
                        .substring(5, 16));
            }
            if (AndroidUtils.getGlobalSetting(context, "tctime") != null) {
                tctime.setText("套餐更新时间" + AndroidUtils.getGlobalSetting(context,
                        "tctime"));
            }
            if (AndroidUtils.getGlobalSetting(context, "mlvtime","") != null) {
                mlvtime.setText("毛利率设定更新时间" + AndroidUtils.getGlobalSetting(context,
                        "mlvtime",""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result carrier passed from doInBackground to onPostExecute. Body is "" on success and "异常"
     * on failure, and ListData1 also stores the exception text with setLog.
     */
    public class Info {
        private Object GetOperatorByPwd;
        private Boolean add;
        private String body;
        private String log;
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
    }

    //按厅面楼层逐个加载厅面菜，从最后一个楼层倒序加载
    class AsynTmlcDish extends AsyncTask<String, String, Info> {
        /**
         * Fields of the SOAP row currently being parsed, after it has been stripped and split on
         * semicolons.
         */
        String[] tmdisharray;
        /**
         * The URL is built from SharedData.ip and port when the task object is created, so later
         * changes to those values do not affect a task already built.
         */
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";
        List<TingMianLouCen> listtmlc;
        /**
         * Index into listtmlc of the floor to load. Each successful run starts a new task with
         * this index minus one.
         */
        int tmlcnumber;

        /**
         * tmlcnumber must be a valid index into listtmlc; otherwise the get call in doInBackground
         * throws and the task reports "异常".
         */
        public AsynTmlcDish(List<TingMianLouCen> listtmlc, int tmlcnumber) {
            this.listtmlc = listtmlc;
            this.tmlcnumber = tmlcnumber;
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                // Replaces the activity's shared helper with a fresh instance before inserting
                // rows.
                usedatabase = new UseDatabase(context);
                String tmlcId = listtmlc.get(tmlcnumber).TMLC_ID;
                // Fetches the store and menu ids only while one of them is still empty. The single
                // GetSystemConfigByName response is mapped into both CaiPu and MenDian.
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    Object caipu = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName",
                            new String[]{"name"}, "MD_ID");
                    CaiPu cp = WebServiceTool.toObject(caipu, CaiPu.class);
                    MenDian md = WebServiceTool.toObject(caipu, MenDian.class);
                    Constants.MD_ID = md.MD_ID;
                    Constants.BIZ_CAIPU_ID = cp.CP_ID;
                }
                Object tmdishresult = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListTingMianDishByTMLC_ID",
                        new String[]{"cp_id", "tmlc_id"}, Constants.BIZ_CAIPU_ID, tmlcId);
                // An empty SOAP object prints as "anyType{}". In that case this floor inserts
                // nothing but still counts as a success.
                if (!tmdishresult.toString().equals("anyType{}")) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    SoapObject soapObject = (SoapObject) tmdishresult;
                    int propertyCount = soapObject.getPropertyCount();
                    for (int i = 0; i < propertyCount; i++) {
                        // Turns a property's text into key=value items. For example,
                        // "anyType{TMLC_ID=5; TMLC_Name=A; }" becomes "TMLC_ID=5; TMLC_Name=A",
                        // which splits into "TMLC_ID=5" and " TMLC_Name=A".
                        tmdisharray = soapObject.getProperty(i).toString().replace("anyType{", "")
                                .replace("; }", "").replace("\\S*", "").split(";");
                        // Rows that yield a single item are skipped.
                        if (tmdisharray.length > 1) {
                            for (String item : tmdisharray) {
                                String[] pair = item.trim().split("=");
                                // An item with no '=' or an empty value splits into one element,
                                // so pair[1] throws and the whole floor reports "异常". A value that
                                // itself contains '=' keeps only the text between the first and
                                // second '='.
                                map.put(pair[0], pair[1]);
                            }
                            ContentValues values = new ContentValues();
                            values.put("TMLCDish_ID", map.get("TMLCDish_ID"));
                            values.put("Dish_ID", map.get("Dish_ID"));
                            values.put("TMLC_ID", map.get("TMLC_ID"));
                            values.put("TMLCDish_DishPrice", map.get("TMLCDish_DishPrice"));
                            values.put("TMLCDish_VipPrice", map.get("TMLCDish_VipPrice"));
                            // Adds one row to TmlcDish. AsynTmlc empties that table before the
                            // first floor is loaded.
                            usedatabase.insert("TmlcDish", values);
                        }
                    }
                }
                info.setBody("");
            } catch (Exception e) {
                e.printStackTrace();
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the next task is created, so the next task's
            // onPreExecute can store its own dialog in pDialog.
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "加载厅面楼层菜异常");
            } else {
                // Counts down through the floors. With 3 floors the tasks run at indices 2, 1 and
                // 0; then next becomes -1 and the success toast ends the chain. A failure on any
                // floor stops the chain, and lower indices are not loaded.
                int next = tmlcnumber - 1;
                if (next < 0) {
                    CommonTool.showtoast(context, "加载成功");
                    return;
                }
                System.gc();
                new AsynTmlcDish(listtmlc, next).execute();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载厅面楼层菜中······");
            pDialog.show();
        }
    }

    /**
     * Downloads the floor list into the Tmlc table, then starts loading dishes floor by floor,
     * beginning with the last row.
     */
    class AsynTmlc extends AsyncTask<String, String, Info> {
        String[] tmlc;
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                usedatabase = new UseDatabase(context);
                // Same lazy lookup of the store and menu ids as in AsynTmlcDish.
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    Object caipu = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName",
                            new String[]{"name"}, "MD_ID");
                    CaiPu cp = WebServiceTool.toObject(caipu, CaiPu.class);
                    MenDian md = WebServiceTool.toObject(caipu, MenDian.class);
                    Constants.MD_ID = md.MD_ID;
                    Constants.BIZ_CAIPU_ID = cp.CP_ID;
                }
                // Requests the floors for the current menu, passing status 1 and an empty website
                // argument.
                Object tmlcresult = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "ListTingMian",
                        new String[]{"cp_id", "status", "website"}, new Object[]{Constants.BIZ_CAIPU_ID, 1, ""});
                if (!tmlcresult.toString().equals("anyType{}")) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    SoapObject soapObject = (SoapObject) tmlcresult;
                    int propertyCount = soapObject.getPropertyCount();
                    for (int i = 0; i < propertyCount; i++) {
                        tmlc = soapObject.getProperty(i).toString().replace("anyType{", "")
                                .replace("; }", "").replace("\\S*", "").split(";");
                        // Rows are parsed with the same strip-and-split scheme as in AsynTmlcDish;
                        // only TMLC_ID and TMLC_Name are stored.
                        if (tmlc.length > 1) {
                            for (String item : tmlc) {
                                String[] pair = item.trim().split("=");
                                map.put(pair[0], pair[1]);
                            }
                            ContentValues values = new ContentValues();
                            values.put("TMLC_ID", map.get("TMLC_ID"));
                            values.put("TMLC_Name", map.get("TMLC_Name"));
                            usedatabase.insert("Tmlc", values);
                        }
                    }
                }
                info.setBody("");
            } catch (Exception e) {
                e.printStackTrace();
                info.setBody("异常");
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载厅面楼层中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "加载厅面楼层数据异常");
            } else {
                // A fresh helper is opened to count the floors that are now in the table.
                usedatabase = new UseDatabase(context);
                if (usedatabase.gettmlc().size() == 0) {
                    CommonTool.showtoast(context, "没有厅面楼层数据");
                } else {
                    CommonTool.showtoast(context, "加载厅面楼层数据成功");
                    // Index of the last floor; for example, 4 rows give 3. TmlcDish is emptied
                    // before the countdown chain starts, so the chain's inserts replace the
                    // previous floor dishes.
                    int last = usedatabase.gettmlc().size() - 1;
                    usedatabase.delete("TmlcDish");
                    new AsynTmlcDish(usedatabase.gettmlc(), last).execute();
                }
            }
        }
    }

    /**
     * Background persistence step that runs after a successful base download and then continues
     * the chain.
     */
    class SaveBaseData extends AsyncTask<String, String, String> {
        /**
         * This task's own copy of the flags, passed in by ListData1.
         */
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;
        TextView time;

        public SaveBaseData(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Rebuilds cafsdish from cafs, leaving out every entry whose name contains "整".
                // Clearing first stops repeated updates from adding duplicates.
                SharedData.cafsdish.clear();
                for (int i = 0; i < SharedData.cafs.size(); i++) {
                    ChuCaiFangShi caf = SharedData.cafs.get(i);
                    if (!caf.ChuCaiFangShi_Name.contains("整")) {
                        SharedData.cafsdish.add(caf);
                    }
                }
                // Writes the freshly downloaded SharedData base data through
                // SharedData.saveBaseData.
                SharedData.saveBaseData();
                System.gc();
                // Clears only this task's copy. onPostExecute never reads isbase, so the effect is
                // that false is passed onward.
                isbase = false;
            } catch (Exception e) {
                // Exceptions are only printed; onPostExecute still continues the chain.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "基础数据更新成功，保存中····");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Continues with the first remaining module. When only ismlv is left, AsynMlv receives
            // this task's label, which is basetime from ListData1, and writes its timestamp there.
            if (iszt) {
                new AsnyZt(zttime, isbase, iszt, istc, istj, ismlv).execute();
            } else if (istc) {
                new AsynTaoCan(tctime, isbase, iszt, istc, istj, ismlv).execute();
            } else if (istj) {
                new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv).execute();
            } else if (ismlv) {
                new AsynMlv(time, isbase, iszt, istc, istj, ismlv).execute();
            }
        }
    }

    /**
     * Downloads the base data: floors, discounts, reasons, dish types, dishes, preparation
     * methods, tastes and units. The results go into SharedData and the helper classes; on success
     * it hands over to SaveBaseData.
     */
    class ListData1 extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_Scomb = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/ScombService.asmx";
        public String ScmService = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/ScmService.asmx";
        Object[] tmds;
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;
        /**
         * Server time from GetServerTimeForPad. It is saved unsliced as lastsavetime1 after
         * success.
         */
        String updatetime;
        TextView time;

        public ListData1(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();

            try {
                // Unlike the other tasks, this one refreshes the store and menu ids on every run,
                // not only when they are empty.
                Object caipu = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName",
                        new String[]{"name"}, "MD_ID");
                CaiPu cp = WebServiceTool.toObject(caipu, CaiPu.class);
                MenDian md = WebServiceTool.toObject(caipu, MenDian.class);
                Constants.MD_ID = md.MD_ID;
                Constants.BIZ_CAIPU_ID = cp.CP_ID;
                Object nettime = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
                        "GetServerTimeForPad", new String[]{});
                updatetime = nettime.toString();

                //厅面楼层
                Object TMLCresult = WebServiceTool
                        .callWebservice(WEB_SERVICE_BASE, "ListTingMian", new String[]{"cp_id",
                                "status", "website"}, new Object[]{Constants.BIZ_CAIPU_ID, 1, ""});
                // An empty response keeps the previous floor list, and the sort runs only on a
                // newly assigned list.
                if (!TMLCresult.toString().equals("anyType{}")) {
                    SharedData.tmlc = WebServiceTool.toObjectList(TMLCresult,
                            TingMianLouCen.class);
                    SharedData.sortTmlcByMemo();
                }
                //获取折扣信息
                String zkobj = RemoteTool.callRemote(context, "ListZheKouTemplates", null);
                List<ZheKou> zklist = CommonTool.ConverList(zkobj, ZheKou.class);
                CommonUtils.saveZheKou(zklist);
                Logger.w("折扣模板list:" + zklist.toString());
                //获取折扣权限信息
                String zkrobj = RemoteTool.callRemote(context, "ListZheKouRights", null);
                List<ZhekouRights> zkrlist = CommonTool.ConverList(zkrobj, ZhekouRights.class);
                CommonUtils.saveZheKouRight(zkrlist);
                Logger.w("折扣权限:" + zkrobj);
                //获取反结算原因
                String fsreason = RemoteTool.callRemote(context, "ListFanJieSuanReason", null);
                // Counter-settlement reasons are kept only in memory, in SharedData.fsReasonList.
                SharedData.fsReasonList = CommonTool.ConverList(fsreason, FsReasonModel.class);
                Logger.w("反结算原因:" + SharedData.fsReasonList.toString());
                //出菜方式
                Object cafobj = WebServiceTool
                        .callWebservice(WEB_SERVICE_BASE, "ListChuCaiFangShi", new String[]{"cp_id",
                                "ifprint", "status", "name"}, new Object[]{Constants.BIZ_CAIPU_ID,
                                0, 1, ""});
                // Assigned without the empty check used for other lists; SaveBaseData later reads
                // this list to build cafsdish.
                SharedData.cafs = WebServiceTool.toObjectList(cafobj,
                        ChuCaiFangShi.class);
                //退单赠送
                Object tdzsobj = WebServiceTool
                        .callWebservice(WEB_SERVICE_BASE, "ListTuiDanZengSong",
                                new String[]{"cp_id", "typeid", "status", "name"},
                                new Object[]{Constants.BIZ_CAIPU_ID, 0, 1, ""});
                if (!tdzsobj.toString().equals("anyType{}")) {
                    SharedData.tdzs = WebServiceTool.toObjectList(tdzsobj,
                            Tdzs.class);

                }
                //退单赠送（typeid 为 1）
                Object tdyyobj = WebServiceTool
                        .callWebservice(WEB_SERVICE_BASE, "ListTuiDanZengSong",
                                new String[]{"cp_id", "typeid", "status", "name"},
                                new Object[]{Constants.BIZ_CAIPU_ID, 1, 1, ""});
                if (!tdyyobj.toString().equals("anyType{}")) {
                    SharedData.zsyy = WebServiceTool.toObjectList(tdyyobj,
                            Tdzs.class);

                }

                //获取菜品类别列表
                Object dtobj = WebServiceTool
                        .callWebservice(WEB_SERVICE_BASE, "ListDishType_NoChild",
                                new String[]{"cp_id", "status"},
                                new Object[]{Constants.BIZ_CAIPU_ID, 1});
                // Dish types and dishes are assigned directly from their responses, with no empty
                // check.
                SharedData.dishTypes = WebServiceTool.toObjectList(dtobj,
                        DishType.class);

                //获取菜品
                Object dishobj = WebServiceTool
                        .callWebservice(WEB_SERVICE_BASE, "ListDishRelation",
                                new String[]{"cp_id", "status", "dish_type_id", "cwlx_type",
                                        "search_code", "Dish_Kind"},
                                new Object[]{Constants.BIZ_CAIPU_ID, 1, "", "", "", 9});
                SharedData.dishes = WebServiceTool.toObjectList(dishobj,
                        Dish.class);


                //获取做法列表
                Object cfdishzfresult = WebServiceTool
                        .callWebservice(WEB_SERVICE_BASE, "ListZuoFa",
                                new String[]{"cp_id", "zflx_id", "status", "name"},
                                new Object[]{Constants.BIZ_CAIPU_ID, "", 1, ""});
                // All preparation methods for the current menu are stored as the full list.
                SharedData.allZuofa = WebServiceTool.toObjectList(cfdishzfresult,
                        ZuoFa.class);

                //菜品配菜关联
                String pcobj = RemoteTool.callRemote(context, "ListDishPeiCai", null);
                List<PeiCaiRelateModel> pcList = CommonTool.ConverList(pcobj, PeiCaiRelateModel.class);
                CommonUtils.savePeiCaiRelate(pcList);
                Logger.w("菜品配菜关联:" + pcobj);


                //菜品做法，IfZuoFa 为 1 的是做法，其余为配菜
                Object cfdisresult = WebServiceTool.callWebservice(
                        WEB_SERVICE_BASE, "ListDishZuoFaFull", new String[]{
                                "cp_id", "dish_id"}, new Object[]{Constants.BIZ_CAIPU_ID, ""}
                );
                // The response is parsed as JSON array text. When any object mentions IfZuoFa,
                // objects with "1" go to dishzuofa and all others to allpcdish. For example,
                // values "1", "0", "1" give two and one. If the text never mentions IfZuoFa, the
                // whole array goes to dishzuofa and allpcdish stays empty.
                if (!cfdisresult.toString().equals("anyType{}")) {
                    SharedData.dishzuofa = new JSONArray();
                    SharedData.allpcdish = new JSONArray();
                    JSONArray cfdis = new JSONArray(cfdisresult.toString());
                    if (cfdis.toString().contains("IfZuoFa")) {
                        for (int i = 0; i < cfdis.length(); i++) {
                            JSONObject object = cfdis.getJSONObject(i);
                            // getString throws when one object lacks IfZuoFa while others have it,
                            // and the whole base load then reports "异常".
                            if (object.getString("IfZuoFa").equals("1")) {
                                SharedData.dishzuofa.put(object);
                            } else {
                                SharedData.allpcdish.put(object);
                            }
                        }
                    } else {
                        SharedData.dishzuofa = cfdis;
                    }
                }

                //获取口味
                Object kouweiobj = WebServiceTool
                        .callWebservice(WEB_SERVICE_BASE, "ListKouWei",
                                new String[]{"cp_id", "status"},
                                new Object[]{Constants.BIZ_CAIPU_ID, 1});
                SharedData.kouwei = WebServiceTool.toObjectList(kouweiobj,
                        KouWei.class);

                //获取单位列表
                Object getunitobj = WebServiceTool.callWebservice(ScmService,
                        "FindEntityJsonByCondition", new String[]{"typeName",
                                "condition", "columns"}, new Object[]{"ERP_UNIT",
                                " JD_STATUS=1 ", ""});
                if (getunitobj != null) {
                    if (!getunitobj.toString().equals("anyType{}")) {
                        SharedData.saveUnit(getunitobj.toString());
                    } else {
                        SharedData.saveUnit("");
                    }
                } else {
                    SharedData.saveUnit("");
                }

                info.setBody("");
                info.setLog("");

            } catch (Exception e) {
                info.setBody("异常");
                info.setLog(e.toString());
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载基础数据中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // On failure no further task is started, so every later module selected in the dialog
            // is skipped.
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新基础数据失败");
                time.setText("更新基础数据失败,请重新更新");
            } else {
                CommonTool.showtoast(context, "更新基础数据成功");
                // Saves the raw server time; onResume slices it when it shows the label.
                AndroidUtils.saveGlobalSetting(context, "lastsavetime1", updatetime);
                try {
                    // A failed slice is only printed; SaveBaseData still runs.
                    time.setText("基础数据更新时间" + updatetime.substring(5, 16));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new SaveBaseData(time, isbase, iszt, istc, istj, ismlv).execute();
            }
        }
    }

    /**
     * Downloads table status for the current meal period into SharedData.Allzt, then saves it and
     * continues the chain.
     */
    class AsnyZt extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";
        public String WEB_SERVICE_YUDING = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/YuDingService.asmx";
        String updatetime = "";
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;
        TextView time;

        public AsnyZt(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    Object caipu = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName",
                            new String[]{"name"}, "MD_ID");
                    CaiPu cp = WebServiceTool.toObject(caipu, CaiPu.class);
                    MenDian md = WebServiceTool.toObject(caipu, MenDian.class);
                    Constants.MD_ID = md.MD_ID;
                    Constants.BIZ_CAIPU_ID = cp.CP_ID;
                }
                // Uses GetServerTime with one empty argument. The returned text serves both as
                // eat_time in the table query and as the saved timestamp.
                Object nettime = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
                        "GetServerTime", new String[]{}, "");
                Log.d("time", nettime.toString());
                updatetime = nettime.toString();
                Object cbobj = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetNowCanBie",
                        new String[]{"cp_id"}, Constants.BIZ_CAIPU_ID);
                //测试餐别ID
                SharedData.testcb = WebServiceTool.toObject(cbobj, CanBie.class).CB_ID;

                // Passes fixed filter values and an ORDER BY clause that sorts tables by ZT_No
                // converted to an integer.
                Object ztobj = WebServiceTool.callWebservice(WEB_SERVICE_YUDING, "ListZTInfoJsonAll",
                        new String[]{"canbie_id", "eat_time", "md_id", "tm_id", "phone", "username",
                                "zt_name", "yd_status", "renshu", "zt_status", "order"},
                        new Object[]{SharedData.testcb, nettime.toString(), Constants.MD_ID, "", "", "",
                                "", 1, -1, 1, " order by  Convert(int,view_ztinfo.ZT_No) "});
                // The response must be JSON array text; anything else throws JSONException and the
                // task reports "异常".
                JSONArray array = new JSONArray(ztobj.toString());
                SharedData.Allzt = null;
                SharedData.Allzt = array;
                info.setBody("");

            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context, "拼命加载桌台数据中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            Log.w("桌台数据", "onPostExecute: " + result.toString());
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新桌台数据失败");
                time.setText("更新桌台数据失败，请重新更新");
            } else {
                // Table data is saved on the main thread here; the base and set-meal saves run in
                // their own background tasks.
                SharedData.saveZtBaseData();
                System.gc();
                CommonTool.showtoast(context, "更新桌台数据成功");
                String newtime = "";
                try {
                    // Slices characters 5 to 15 of the server time and turns a 'T' into a space,
                    // as in an ISO-style timestamp. If slicing fails, the label shows "时间格式错误" and
                    // zttime keeps its previous value.
                    newtime = updatetime.substring(5, 16).replace("T", " ");
                    AndroidUtils.saveGlobalSetting(context, "zttime", newtime);
                } catch (Exception e) {
                    e.printStackTrace();
                    newtime = "时间格式错误";
                }
                time.setText("桌台更新时间" + newtime);
                // Clears this task's copy so the next task receives false.
                iszt = false;
                if (istc) {
                    new AsynTaoCan(tctime, isbase, iszt, istc, istj, ismlv).execute();
                } else if (istj) {
                    new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv).execute();
                } else if (ismlv) {
                    // AsynMlv receives the zttime label here and writes the margin-rate timestamp
                    // into it.
                    new AsynMlv(time, isbase, iszt, istc, istj, ismlv).execute();
                }
            }
        }
    }

    /**
     * Downloads set meals, their dishes and those dishes' extra methods, then hands over to
     * SaveTaoCanData for persistence.
     */
    class AsynTaoCan extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_Scomb = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/ScombService.asmx";
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";
        String updatetime = "";
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;
        TextView time;

        public AsynTaoCan(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;

        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();

            try {
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    Object caipu = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName",
                            new String[]{"name"}, "MD_ID");
                    CaiPu cp = WebServiceTool.toObject(caipu, CaiPu.class);
                    MenDian md = WebServiceTool.toObject(caipu, MenDian.class);
                    Constants.MD_ID = md.MD_ID;
                    Constants.BIZ_CAIPU_ID = cp.CP_ID;
                }

                Object nettime = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
                        "GetServerTimeForPad", new String[]{});
                updatetime = nettime.toString();
                //套餐
                Object tcresult = WebServiceTool
                        .callWebservice(WEB_SERVICE_Scomb, "ListScomb",
                                new String[]{"cp_id", "status"}, new Object[]{
                                        Constants.BIZ_CAIPU_ID, "1"});
                // Each of the three results replaces SharedData only when it is non-empty, so an
                // empty response keeps the previous set-meal data.
                if (!tcresult.toString().equals("anyType{}"))
                    SharedData.taocan = WebServiceTool.toObjectList(tcresult,
                            TaoCan.class);
                //套餐详情
                Object tcdresult = WebServiceTool.callWebservice(
                        WEB_SERVICE_Scomb, "ListScombXDish", new String[]{"cp_id",
                                "scomb_id", "ScombXDish_Dish_ID"}, new Object[]{
                                Constants.BIZ_CAIPU_ID, "", ""});
                if (!tcdresult.toString().equals("anyType{}")) {
                    Log.w("getTaocanDish", "Taoai: " + tcdresult.toString());
                    SharedData.taocandish = WebServiceTool.toObjectList(tcdresult,
                            TaoCanDish.class);
                }
                //套餐菜附加做法
                Object tcdzfresult = WebServiceTool.callWebservice(
                        WEB_SERVICE_Scomb, "ListScombXDishZuoFa", new String[]{"cp_id",
                                "scomb_id", "scombxdish_id"}, new Object[]{
                                Constants.BIZ_CAIPU_ID, "", ""});

                if (!tcdzfresult.toString().equals("anyType{}")) {
                    SharedData.tcdishzuofa =
                            WebServiceTool.toObjectList(tcdzfresult, TaoCanDishZuoFa.class);
                }
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "拼命加载套餐数据中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新套餐数据失败");
                time.setText("更新套餐数据失败,请重新更新");
            } else {
                System.gc();
                CommonTool.showtoast(context, "更新套餐数据成功");
                try {
                    // Saves and shows the time already sliced. A slicing failure shows "时间格式错误"
                    // instead and leaves tctime unsaved.
                    AndroidUtils.saveGlobalSetting(context, "tctime",
                            updatetime.substring(5, 16));
                    time.setText("套餐更新时间" + updatetime.substring(5, 16));
                } catch (Exception e) {
                    e.printStackTrace();
                    time.setText("时间格式错误");
                }
                // istc stays true in the copy passed on, but SaveTaoCanData only checks istj and
                // ismlv.
                new SaveTaoCanData(time, isbase, iszt, istc, istj, ismlv).execute();
            }
        }
    }

    /**
     * Downloads margin-rate settings into MlvTable. This is the last task in the chain and starts
     * nothing further.
     */
    class AsynMlv extends AsyncTask<String, String, String> {
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";
        String updatetime;
        /**
         * Holds the response and also serves as the success test in onPostExecute.
         */
        Object mlv;
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;
        /**
         * Server time fetched after the table has been written.
         */
        Object beginSaveTime;
        TextView time;

        public AsynMlv(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                mlv = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "listmlv",
                        new String[]{});


                // The table is emptied only when a response arrived. If Double.valueOf throws for
                // a row, the loop stops with the rows inserted so far kept, and the exception is
                // only printed.
                if (mlv != null) {
                    usedatabase.delete("MlvTable");
                    List<Mlv> list = new ArrayList<Mlv>();
                    list = WebServiceTool.toObjectList(mlv,
                            Mlv.class);
                    for (int i = 0; i < list.size(); i++) {
                        Mlv kw = list.get(i);
                        // This local shadows the field mlv inside the loop; the field still holds
                        // the response.
                        ContentValues mlv = new ContentValues();
                        mlv.put("Ml_ID", kw.Ml_ID);
                        mlv.put("Ml_Name", kw.Ml_Name);
                        mlv.put("Ml_Max", Double.valueOf(kw.Ml_Max));
                        mlv.put("Ml_Min", Double.valueOf(kw.Ml_Min));
                        usedatabase.insert("MlvTable", mlv);
                    }
                }
                beginSaveTime = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetServerTimeForPad", new String[]{});
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "拼命加载毛利率数据中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Success is judged only by the field mlv being non-null.
            if (mlv != null) {
                CommonTool.showtoast(context, "加载毛利率设定数据成功");
                // Without a server time, the label and the saved mlvtime stay unchanged.
                if (beginSaveTime != null) {

                    updatetime = beginSaveTime.toString().substring(5, 16);
                    AndroidUtils.saveGlobalSetting(context, "mlvtime", updatetime);
                    time.setText("毛利率更新时间" + updatetime);
                }

            } else {
                CommonTool.showtoast(context, "加载毛利率设定数据失败");

            }
        }
    }

    /**
     * Downloads daily new dishes and current special-price dishes into SharedData, saves them,
     * then may start AsynMlv.
     */
    class AsynTejia extends AsyncTask<String, String, Info> {
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";
        String updatetime = "";
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;
        TextView time;

        public AsynTejia(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;

        }

        @Override
        protected Info doInBackground(String... params) {
            Info info = new Info();
            try {
                if (Constants.MD_ID.equals("") || Constants.BIZ_CAIPU_ID.equals("")) {
                    Object caipu = WebServiceTool.callWebservice(WEB_SERVICE_BASE, "GetSystemConfigByName",
                            new String[]{"name"}, "MD_ID");
                    CaiPu cp = WebServiceTool.toObject(caipu, CaiPu.class);
                    MenDian md = WebServiceTool.toObject(caipu, MenDian.class);
                    Constants.MD_ID = md.MD_ID;
                    Constants.BIZ_CAIPU_ID = cp.CP_ID;
                }
                Object nettime = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
                        "GetServerTimeForPad", new String[]{});
                updatetime = nettime.toString();
                //每日新菜
                Object newdishresult = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
                        "ListEveryDayNewDish", new String[]{"cp_id",
                                "dish_id", "status"}, new Object[]{Constants.BIZ_CAIPU_ID, "", 9});
                // Reset to an empty list before the fetch, so an empty response clears the
                // previous new-dish data. AsynTaoCan, by contrast, keeps old data on an empty
                // response.
                SharedData.EveryNewDish = new ArrayList<EveryDayNewDish>();
                if (!newdishresult.toString().equals("anyType{}")) {
                    SharedData.EveryNewDish = WebServiceTool.toObjectList(newdishresult, EveryDayNewDish.class);
                }
                //特价菜
                Object tjcresult = WebServiceTool.callWebservice(WEB_SERVICE_BASE,
                        "GetNowTeJiaCaiPinByMobile", new String[]{"cp_id"}, new Object[]{Constants.BIZ_CAIPU_ID});
                // Same reset for the special-price array. A non-empty response must be JSON array
                // text, or the task reports "异常".
                SharedData.tjcarray = new JSONArray();
                if (!tjcresult.toString().equals("anyType{}")) {
                    SharedData.tjcarray = new JSONArray(tjcresult.toString());
                }
                info.setBody("");
            } catch (Exception e) {
                info.setBody("异常");
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CreatDialog.createLoadingDialog(context,
                    "拼命加载特价菜数据中······");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Info result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result.getBody().equals("异常")) {
                CommonTool.showtoast(context, "更新特价菜数据失败");
                time.setText("更新特价菜数据失败,请重新更新");
            } else {
                // Special-price data is saved on the main thread, like the table data.
                SharedData.saveTjBaseData();
                System.gc();
                CommonTool.showtoast(context, "更新特价菜数据成功");
                try {
                    // If slicing the time fails, the exception is only printed and the label keeps
                    // its previous text.
                    AndroidUtils.saveGlobalSetting(context, "tjctime", updatetime.substring(5, 16));
                    time.setText("特价,推荐菜更新时间" + updatetime.substring(5, 16));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only AsynMlv can follow this task; it receives the tjctime label.
                istj = false;
                if (ismlv) {
                    new AsynMlv(time, isbase, iszt, istc, istj, ismlv).execute();
                }
            }
        }
    }

    /**
     * Background persistence step for set-meal data, run after AsynTaoCan succeeds; it then
     * continues the chain.
     */
    class SaveTaoCanData extends AsyncTask<String, String, String> {
        boolean isbase = false, iszt = false, istc = false, istj = false, ismlv = false;
        TextView time;

        public SaveTaoCanData(TextView time, boolean isbase, boolean iszt, boolean istc, boolean istj, boolean ismlv) {
            this.time = time;
            this.isbase = isbase;
            this.iszt = iszt;
            this.istc = istc;
            this.istj = istj;
            this.ismlv = ismlv;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Exceptions while saving are only printed, and onPostExecute continues the chain
                // anyway.
                SharedData.saveTaoCanBaseData();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the same message text as SaveBaseData.
            pDialog = CreatDialog.createLoadingDialog(context, "基础数据更新成功，保存中····");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Special-price dishes come next when selected; otherwise margin rates run with the
            // mlvtime label.
            if (istj) {
                new AsynTejia(tjctime, isbase, iszt, istc, istj, ismlv).execute();
            } else if (ismlv) {
                new AsynMlv(mlvtime, isbase, iszt, istc, istj, ismlv).execute();
            }

        }
    }
}
