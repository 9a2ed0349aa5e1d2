package com.pellatra.order;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.dialog.CwDialog;
import com.pellatra.entity.Base_DishUnit;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.sqlite.UseDatabase;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaoCan_MenuViewAdapter extends BaseViewAdapter {

    private JSONArray FileArrayZuofa;
    private JSONArray FileArrayKouwei;
    private JSONArray Zuofa;
    private JSONArray Kouwei;
    private boolean isChangePriceIsShowEdit;
    private JSONArray ZF;
    private ListView list_kouwei;
    private GridView list_zuofa;
    private ArrayList<String> MultiChoiceName = new ArrayList<String>();
    private ArrayList<String> MultiChoiceId = new ArrayList<String>();
    private boolean iseditzuofa;
    private UseDatabase usedatabase;
    String tmlc;
    /**
     * Counts order items whose ifadddish is not 1, so add-on dishes are left out.
     */
    public static int getwsDishNum(LocalOrder localOrder) {
        int wscount = 0;
        try {
            JSONArray array = localOrder.getJsonOrderItems(TaoCanTab.TaoCanSaveTag);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                //0是普通 1是外加
                if (object.getInt("ifadddish") != 1) wscount++;
            }
        } catch (Exception e) {
            // If the items cannot be read, the count reached so far is returned, which may be 0.
            e.printStackTrace();
        }
        return wscount;
    }
    public static JSONObject createLocalOrderItem1(String operateId, Dish dish, double slaePrice, String destName, String zuofaid, String kouweiid, double num, float tmlcdishprice, double jiajia, String zuofaname, String kouweiname, String ccfsid, Boolean istaocan, double tzs, String qitayaoqiu, String ifallzuofa, boolean numok, String unit, String DetailGuid, String AddDetailGuid, int IfAddDish, String pcname, double pcmoney) {
        JSONObject jo = null;
        try {
            // Any extra request (qitayaoqiu) is appended to the taste names with a trailing comma.
            // For example, "辣," plus "少盐" gives "辣,少盐,". With no taste name, the result is just
            // "少盐,".
            if (kouweiname == null || TextUtils.isEmpty(kouweiname)) {
                if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                    kouweiname = qitayaoqiu + ",";
                }
            } else if (qitayaoqiu != null && !TextUtils.isEmpty(qitayaoqiu)) {
                kouweiname += qitayaoqiu + ",";
            }
            jo = new JSONObject();
            jo.put("operatorID", SharedData.operatorId).
                    put("dishguid", DetailGuid).
                    put("adddishguid", AddDetailGuid).
                    put("ifadddish", IfAddDish).
                    put("ID", dish.Dish_ID).
                    put("name", destName).
                    put("dishprice", tmlcdishprice > 0 ? tmlcdishprice : slaePrice).
                    put("zuofajiajia", jiajia).
                    put("price", tmlcdishprice > 0 ? tmlcdishprice : slaePrice).
                    put("num", num).
                    put("tzs", tzs).
                    put("zuofaid", zuofaid).
                    put("zuofaname", zuofaname).
                    put("kouweiname", kouweiname).
                    put("kouweiid", kouweiid).
                    put("isTaoCan", istaocan).
                    put("addTime", Utils.stringifyDate(Calendar.getInstance())).
                    put("ccfsID", ccfsid).
                    put("qitayaoqiu", qitayaoqiu).
                    put("dishtype", dish.DishType_Name).
                    put("ifallzuofa", ifallzuofa).
                    put("numOK", numok).
                    put("chengbenprice", dish.Dish_ChengBenMoney).
                    put("dishunit", unit).
                    put("pcname", pcname).
                    put("pcmoney", pcmoney).
                    put("waitername", Share.operatorName).
                    put("zzkouweiid", "").

                    put("zqitayaoqiu", "");
        } catch (Exception ex) {
            // If a put fails, the partly filled object is still returned rather than null.
            ex.printStackTrace();
        }
        return jo;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //修改做法时加载做法列表
    class UpdateZuoFa extends AsyncTask<String, String, String> {

        private Dish dish;
        private boolean isallzuofa;
        private EditText edit_zuofa, edit_jiajia;
        private double num;
        private double price;
        private Dialog pdlg;
        private boolean ishaszuofa = false;
        private String[] zuofalist;

        public UpdateZuoFa(Dish dish, boolean isallzuofa, EditText edit_zuofa, EditText edit_jiajia, double num, double price, String[] zuofalist) {
            super();
            this.dish = dish;
            this.isallzuofa = isallzuofa;
            this.edit_jiajia = edit_jiajia;
            this.edit_zuofa = edit_zuofa;
            this.num = num;
            this.price = price;
            this.zuofalist = zuofalist;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The list is rebuilt only when nothing is selected yet; otherwise ZF and the
                // current selection are reused as they are.
                if (MultiChoiceId.size() == 0) {
                    ZF = new JSONArray();
                    JSONArray dishzuofa = new JSONArray();
                    dishzuofa = dishzuofa(dish);
                    // isallzuofa forces the full list. Otherwise the dish's own methods are used,
                    // falling back to the full list when the dish has none. ishaszuofa tells the
                    // dialog which case applies.
                    if (isallzuofa) {
                        ZF = getAllZuofa(dishzuofa);
                    } else {
                        if (dishzuofa.length() == 0) {
                            ZF = getAllZuofa(dishzuofa);
                            ishaszuofa = false;
                        } else {
                            ZF = dishzuofa;
                            ishaszuofa = true;

                        }
                    }
                    for (int k = 0; k < ZF.length(); k++) {
                        JSONObject jo = (JSONObject) ZF.get(k);
                        //点过菜的做法状态为0

                        for (String zuofaid : zuofalist)
                            if (jo.getString("ZF_ID").equals(zuofaid)) {
                                MultiChoiceId.add(jo.getString("ZF_ID"));
                                MultiChoiceName.add(jo.getString("ZF_Name"));
                                jo.put("state", "0");

                            }

                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // pdlg is created in onPreExecute, so that method must run before this one.
            pdlg.dismiss();
            iseditzuofa = true;
            FileArrayZuofa = new JSONArray();
            // FileArrayZuofa shares the same array as ZF, so filtering and state changes are seen
            // through both.
            FileArrayZuofa = ZF;
            LongCreatZuofaDialog(ishaszuofa, dish, edit_zuofa, edit_jiajia, num, price);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "加载做法中······");
            pdlg.show();
        }

    }

    //加载做法列表
    class InitZf extends AsyncTask<String, String, String> {

        private Dish dish;
        private double num;
        private double price;
        private Dialog pdlg;
        private boolean ishaszuofa = false;
        private EditText editzf;
        private EditText editjiajia;

        public InitZf(Dish dish, double num, double price, EditText editzf, EditText editjiajia) {
            super();
            this.dish = dish;
            this.num = num;
            this.price = price;
            this.editzf = editzf;
            this.editjiajia = editjiajia;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (MultiChoiceId.size() == 0) {
                    ZF = new JSONArray();
                    JSONArray dishzuofa = new JSONArray();
                    dishzuofa = dishzuofa(dish);
                    if (dishzuofa.length() != 0) {
                        ZF = dishzuofa;
                        ishaszuofa = true;
                    } else {
                        // Without dish-specific methods, ZF points to the shared Zuofa array
                        // itself. The state reset below therefore also changes the entries in
                        // Zuofa.
                        ZF = Zuofa;
                    }
                    for (int k = 0; k < ZF.length(); k++) {
                        JSONObject jo = (JSONObject) ZF.get(k);
                        // Every candidate starts unselected with state "1".
                        jo.put("state", "1");//初始化
                    }
                }
                // This runs on the background thread, before onPostExecute opens the dialog.
                FileArrayZuofa = new JSONArray();
                FileArrayZuofa = ZF;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdlg.dismiss();
            CreatZuofaDialog(dish, editzf, editjiajia, num, price, ishaszuofa);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg = CreatDialog.createLoadingDialog(context, "加载做法中······");
            pdlg.show();
        }
    }

    //获取菜品单位
    class GetUnit extends AsyncTask<String,String,String>{
        private Dish dish;
        private EditText unit;
        private EditText price;

        private Object op;
        private Dialog pdlg;
        /**
         * The address is fixed when the task is built, so later ip or port changes affect only new
         * tasks.
         */
        public String WEB_SERVICE_BASE = "http://" + SharedData.ip + ":" + SharedData.port
                + "/webserver/WebService/BaseService.asmx";
        private List<Base_DishUnit> DishUnits;

        public GetUnit(EditText unit, EditText price,Dish dish)
        {
            super();
            this.dish=dish;
            this.unit=unit;
            this.price=price;
            DishUnits=new ArrayList<Base_DishUnit>();
        }
        @Override
        protected String doInBackground(String... params) {

            try {
                // A null reply means the call failed. An empty list means the call worked but the
                // dish has no other units, and each case gets its own toast below.
                op= WebServiceTool.callWebservice(WEB_SERVICE_BASE,"ListTMLCDishUnit",new String[]{"cp_id","dish_id","tmlc_id"},Constants.BIZ_CAIPU_ID,dish.Dish_ID,tmlc);
                if(op!=null)
                DishUnits= WebServiceTool.toObjectList(op, Base_DishUnit.class);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdlg.dismiss();
            unit.clearFocus();//设置没有编辑焦点
            if(op==null)
            {
                CommonTool.showtoast(context,"服务器访问异常");
            }
            else {
                if(DishUnits.size()==0)
                {
                    CommonTool.showtoast(context,"没有其他单位");
                }
                else {

                    CreateUnitDialog(dish, unit, price, DishUnits);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdlg= CreatDialog.createLoadingDialog(context, "获取单位信息中······");
            pdlg.show();
        }
    }

    //做法搜索
    class Watcher implements TextWatcher {

        JSONArray ArrayZf;

        public Watcher(JSONArray ZF) {
            ArrayZf = ZF;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            FileArrayZuofa = new JSONArray();
            // The typed text is used as a case-insensitive regular expression. Empty text matches
            // every entry.
            Pattern p = Pattern.compile(s.toString(), Pattern.CASE_INSENSITIVE);
            JSONArray jaallshan = new JSONArray();
            jaallshan = ArrayZf;
            try {
                for (int i = 0; i < jaallshan.length(); i++) {
                    JSONObject jo = (JSONObject) jaallshan.get(i);
                    // Matching runs on quickcode and name joined together, so a match may span
                    // where the two meet.
                    if (p.matcher(jo.getString("quickcode") + jo.getString("ZF_Name")).find()) {
                        FileArrayZuofa.put(jo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is set on every keystroke, showing only the filtered entries.
            ZuofaAdapter zuofaAdapter = new ZuofaAdapter(context, FileArrayZuofa);
            list_zuofa.setAdapter(zuofaAdapter);
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    //口味搜索
    class WatcherKouwei implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            FileArrayKouwei = new JSONArray();
            Pattern p = Pattern.compile(s.toString(), Pattern.CASE_INSENSITIVE);
            try {
                for (int i = 0; i < Kouwei.length(); i++) {
                    JSONObject jo = (JSONObject) Kouwei.get(i);
                    // A missing code or name is treated as empty, so such entries can still match
                    // on the other field.
                    String code = jo.has("kw_code") ? jo.getString("kw_code") : "";
                    String name = jo.has("kw_name") ? jo.getString("kw_name") : "";
                    if (p.matcher(code + name).find()) {
                        FileArrayKouwei.put(jo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KouweiAdapter kouweiAdapter = new KouweiAdapter(context, FileArrayKouwei);
            list_kouwei.setAdapter(kouweiAdapter);
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    //查看详情
    class DishDetail implements View.OnClickListener {
        private Dish DishDetial;
        private Button btnorder;
        private View view;

        public DishDetail(View view, Button btnorder, Dish dish) {
            this.view = view;
            this.btnorder = btnorder;
            this.DishDetial = dish;
        }

        @Override
        public void onClick(View v) {
            // The row view and order button are passed along so the detail view can act on the
            // same row.
            showDishDetail(v, this.view, btnorder, DishDetial);
            v.clearFocus();
        }

    }

    //选择菜品
    class OnClick implements View.OnClickListener {
        Dish dish;
        View view;
        Button btnorder;

        public OnClick(View view, Button btnorder, Dish dish) {
            this.view = view;
            this.btnorder = btnorder;
            this.dish = dish;
        }

        @Override
        public void onClick(View v) {
            // Ordering is blocked only when the "printzd" setting is "no" and
            // MenuTabActivity.isprint is true; if either condition fails, the click goes through.
            if (!AndroidUtils.getGlobalSetting(context, "printzd").equals("no")||!MenuTabActivity.isprint) {
                if (dish != null && dish.Dish_ID != null ) {
                    // A button reading "取消" means this dish is already ordered, so the click
                    // removes it instead of adding it.
                    if (!btnorder.getText().equals("取消")) {
                        // The order is built from the view's tag; the field dish is used only for
                        // the null check above and for DeleteDish.
                        Dish dish1=(Dish)v.getTag();
                        String unit= AndroidUtils.getGlobalSetting(context,"CalNumForUnitWeight","0");
                        // A non-zero CalNumForUnitWeight setting, unit "根" and Dish_Weight 1
                        // together send the dish to CwDialog, where the entered count becomes the
                        // quantity.
                        if(unit!=null&&!TextUtils.isEmpty(unit)&&!unit.equals("0")&&dish1.JD_NAME.equals("根")&&dish1.Dish_Weight==1)
                        {
                            CwDialog cwDialog=new CwDialog((Activity)context,dish1.Dish_Name,unit);
                            cwDialog.showDialog();
                            cwDialog.setSureListener(new CwDialog.SureListener() {
                                @Override
                                public void onsure(int cwnum) {
                                    JSONObject jo = createLocalOrderItem1(SharedData.operatorId,dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", cwnum,0,
                                            0, "", "","", false, 0, "","",true,dish1.JD_NAME, CommonTool.NewGuid(),"",0,"",0);
                                    doDiancai(jo, view,btnorder,dish1.Dish_Customize==1?true:false);
                                }
                            });
                        }
                        else
                        {
                            // The order of these checks sets priority. A custom dish always gets
                            // the custom dialog, even when it also has ingredients or is weighed.
                            if (dish1.Dish_Customize == 1) {
                                CreatDialog(dish1, "自定义菜品", view, btnorder);
                            } else if (dish1.Dish_MakeType == 3 || dish1.Dish_MakeType == 2) {
                                CreatDialog(dish1, dish1.Dish_Name + "(有配料)"+"("+dish1.JD_NAME+")", view, btnorder);
                            } else if ((dish1.Dish_MakeType == 1) || dish1.Dish_Weight == 1) {
                                try {
                                    CreatDialog(dish1, dish1.Dish_Name + "("+dish1.JD_NAME+")", view, btnorder);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    MyLogger.showLogWithLineNum(3, ex.toString());
                                }

                            } else if (dish1.Dish_PriceChange == 1 && !isChangePriceIsShowEdit) {
                                CreatDialog(dish1, dish1.Dish_Name+"("+dish1.JD_NAME+")", view, btnorder);
                            } else {
                                JSONObject jo;
                                // This check requires tmlc to be non-null. Without a
                                // package-specific price, tmlcdishprice 0 makes
                                // createLocalOrderItem1 use Dish_SalePrice.
                                if (SharedData.IfOpenTmprice.equals("yes")) {
                                    if (!tmlc.equals("")) {
                                        if (usedatabase.gettmlcprice(tmlc, dish1.Dish_ID) != null) {
                                            jo = createLocalOrderItem1(SharedData.operatorId,dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", 1,
                                                    usedatabase.gettmlcprice(tmlc, dish1.Dish_ID).TMLCDish_DishPrice, 0, "", "", "", false, 0, "","",true,dish1.JD_NAME,CommonTool.NewGuid(),"",0,"",0);
                                            Log.w("DIANCAN_FISH", "onClick1: " + jo);
                                        } else {
                                            jo = createLocalOrderItem1(SharedData.operatorId,dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", 1,
                                                    0, 0, "", "", "", false, 0, "","",true,dish1.JD_NAME,CommonTool.NewGuid(),"",0,"",0);
                                            Log.w("DIANCAN_FISH", "onClick2: " + jo);
                                        }
                                    } else {
                                        jo = createLocalOrderItem1(SharedData.operatorId, dish1, dish1.Dish_SalePrice, dish1.Dish_Name, "", "", 1,0, 0, "", "", "", false, 0, "","",true,dish1.JD_NAME,CommonTool.NewGuid(),"",0,"",0);
                                        Log.w("DIANCAN_FISH", "onClick3: " + jo);
                                    }
                                } else {
                                    // With the package-price switch off, the base price comes from
                                    // SharedData.tejiaprice instead of Dish_SalePrice.
                                    jo = createLocalOrderItem1(SharedData.operatorId, dish1, SharedData.tejiaprice(dish1, tmlc).Dish_SalePrice, dish1.Dish_Name, "", "", 1,
                                            0, 0, "", "", "", false, 0, "","",true,dish1.JD_NAME,CommonTool.NewGuid(),"",0,"",0);
                                    Log.w("DIANCAN_FISH", "onClick4: " + jo);
                                }

                                doDiancai(jo, view,btnorder,dish1.Dish_Customize==1?true:false);
                            }
                        }
                    } else {
                        DeleteDish(dish, btnorder, view);
                    }
                } else {
                    Toast.makeText(context, "数据有误", Toast.LENGTH_LONG).show();
                }
            }
            else{
                CommonTool.showtoast(context, "已打对账单桌台不允许再点菜");
            }

        }

    }

}
