package com.pellatra.order;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.InputTools;
import com.pellatra.utils.textFilter.CustomRegexFilter;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展自定义listView
 */

public class OdViewAdapter extends BaseViewAdapter {
    private LocalOrder localOrder;
    private Callback callback;
    private String deskId;
    private String DishGuid;
    private JSONArray FileArrayZuofa;
    private JSONArray FileArrayKouwei;
    private ArrayList<String> MultiChoiceName= new ArrayList<String>();
    private ArrayList<String> MultiChoiceId= new ArrayList<String>();
    private ArrayList<String> KouweiName= new ArrayList<String>();
    private ArrayList<String> KouweiId= new ArrayList<String>();
    private JSONArray Kouwei=  new JSONArray();
    double zuofaprice=0.0;
    String ifallzuofa="";
    Boolean Numokstatus=true;
    private List<PcDish> PcList;
    private String AddDishGuid="";
    private double AddPlMoney=0.0;
    private boolean iseditzuofa=false;
    private boolean iseditpeiliao=false;


    //弹出修改点菜对话框
    void CreatDiaolg(final Dish dish, final JSONObject jorderDish, TextView dishtv) {
        // Kouwei is shared by every dialog this adapter opens, so every entry's state is reset to
        // 1 here. Below, only the entries in this dish's kouweiid are set to 0. Without the reset,
        // the previous dish's selected tastes would stay marked.
        try{
            for(int j=0;j<Kouwei.length();j++){
                JSONObject jobj= (JSONObject) Kouwei.get(j);
                jobj.put("state",1);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // These fields are per-dialog state read back by SavePcDish and the confirm handler. They
        // must be cleared on every open, or a previous dish's pairing money and edit flags would
        // carry over.
        PcList= new ArrayList<>();
        AddPlMoney=0;
        iseditzuofa=false;
        iseditpeiliao=false;
        AddDishGuid="";
        final View vDialog = LayoutInflater.from(context).inflate(
                R.layout.diancai_setting, null);

        final TextView tvDialogTitle = (TextView) vDialog.findViewById(R.id.tv_dialog_title);
        final TextView tvChangeUnit = (TextView) vDialog.findViewById(R.id.tv_change_unit);
        final TextView tvTzsTitle = (TextView) vDialog.findViewById(R.id.tv_tzs_title);
        final ImageView addImg = (ImageView) vDialog.findViewById(R.id.jia);
        final ImageView subImg = (ImageView) vDialog.findViewById(R.id.jian);
        final ImageView addnum= (ImageView) vDialog.findViewById(R.id.jianum);
        final ImageView subnum= (ImageView) vDialog.findViewById(R.id.jiannum);
        final EditText edname = (EditText) vDialog.findViewById(R.id.edit_name);
        final EditText edkouwei = (EditText) vDialog.findViewById(R.id.edit_kouwei);
        final EditText edzuofa = (EditText) vDialog.findViewById(R.id.edit_zuofa);
        final EditText edzhongliang = (EditText) vDialog.findViewById(R.id.os_et_zhongliang);
        final EditText edprice = (EditText) vDialog.findViewById(R.id.os_et_price);
        final EditText edtzs = (EditText) vDialog.findViewById(R.id.os_et_tzs);
        final EditText edother= (EditText) vDialog.findViewById(R.id.os_et_other);
        final EditText edzuofajiajia1= (EditText) vDialog.findViewById(R.id.os_et_zfjiajia);
        LinearLayout tzs= (LinearLayout) vDialog.findViewById(R.id.linertzs);
        LinearLayout linername= (LinearLayout) vDialog.findViewById(R.id.linername);

        final CheckBox checkBox= (CheckBox) vDialog.findViewById(R.id.checknumOK);
        LinearLayout linernumOK= (LinearLayout) vDialog.findViewById(R.id.linernumOK);

        final EditText edunit= (EditText) vDialog.findViewById(R.id.edit_unit);
        final EditText peiliao= (EditText) vDialog.findViewById(R.id.edit_peiliao);
        LinearLayout linerUnit= (LinearLayout)vDialog.findViewById(R.id.linerunit);

        initDishSettingTabs(vDialog);
        //其他要求只允许输入字母、数字、下划线、汉字和逗号
        edother.setFilters(CustomRegexFilter.getFiltersForOther("[a-zA-Z0-9_\\u4e00-\\u9fa5,，]+"));
        linerUnit.setVisibility(View.GONE);
        // All field binding shares one try block. A missing key makes getString throw and stops
        // binding at that point, so the later fields and the taste lists are not set.
        try {
            edzhongliang.setText(jorderDish.getString("num"));
            edprice.setText(CommonTool.getFormat((double) jorderDish.getDouble("price")));

            // Only customizable dishes show the editable name row.
            if (dish.Dish_Customize != 1) {
                linername.setVisibility(View.GONE);
                linername.setFocusable(true);
            }
            edname.setText((String) jorderDish.getString("name"));
            if (dish.Dish_Customize == 1||dish.Dish_Weight==1) {
                edzuofa.setText((String) jorderDish.getString("zuofaname"));
            }else{
                if((String) jorderDish.getString("zuofaname")!=""){
                    edzuofa.setText((String) jorderDish.getString("zuofaname"));
                }else{
                    edzuofa.setText("");
                }
            }
            edkouwei.setText((String) jorderDish.getString("kouweiname"));
            edtzs.setText((String) jorderDish.getString("tzs"));
            edzuofajiajia1.setText((String) jorderDish.getString("zuofajiajia"));
            edunit.setText((String)jorderDish.getString("dishunit"));
            peiliao.setText((String) jorderDish.getString("pcname"));
            DishGuid= (String) jorderDish.getString("dishguid");
            if(jorderDish.has("qitayaoqiu")){
                edother.setText((String)(jorderDish.getString("qitayaoqiu")));
            }

        //口味绑定
        MultiChoiceId=new ArrayList<String>();
        MultiChoiceName=new ArrayList<String>();
        KouweiName=new ArrayList<String>();
        KouweiId=new ArrayList<String>();
        // split drops trailing empty strings, so "a,b," yields two ids. A repeated id in the
        // stored string adds the same taste twice to both lists.
        String[] arrkouweiid=  jorderDish.getString("kouweiid").split(",");
        for (int j=0;j<Kouwei.length();j++){
            JSONObject jobj= (JSONObject) Kouwei.get(j);
            for(String kouweiid:arrkouweiid){
                if(jobj.getString("kw_id").equals(kouweiid)){
                    KouweiId.add(jobj.getString("kw_id"));
                    KouweiName.add(jobj.getString("kw_name"));
                    jobj.put("state",0);
                }

            }

        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.w("可变价："+dish.Dish_SalePrice);
        //仅可变价菜品进行判断是否可以编辑金额
        if(dish.Dish_PriceChange==1){
            edprice.setEnabled(true);
        }
        //仅可称重菜品进行判断
        if(dish.Dish_Weight==1){
            tzs.setVisibility(View.VISIBLE);
            if (tvTzsTitle != null) {
                tvTzsTitle.setText("重量");
            }
            linernumOK.setVisibility(View.VISIBLE);
            //开启可变价，则可更改金额
            if (dish.Dish_PriceChange == 1) {
                edprice.setEnabled(true);
                edprice.requestFocus();
                edprice.setFocusable(true);
                edprice.setFocusableInTouchMode(true);
            }
            // numOK is read only for weighed dishes; all other dishes always save numOK as true.
            try {
                if(jorderDish.getBoolean("numOK")){
                    checkBox.setChecked(true);
                    Numokstatus=true;
                }else{
                    Numokstatus=false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            Numokstatus=true;
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Numokstatus=isChecked;
            }
        });
        //自定义菜品可修改名称与金额
        if (dish.Dish_Customize == 1) {
            tzs.setVisibility(View.VISIBLE);
            if (tvTzsTitle != null) {
                tvTzsTitle.setText("重量/数量");
            }
            edprice.setEnabled(true);
            edname.setEnabled(true);
        }
        Spinner os_sp_dengjiao = (Spinner) vDialog.findViewById(R.id.os_sp_dengjiao);
        //设置上菜方式
        SimpleDialog.CustomDialogInit ccfs = initccfs(jorderDish,dishtv);
        try {
            ccfs.init(vDialog, R.id.os_sp_dengjiao);
            //设置默认值
            SimpleSpinner spinner1= new SimpleSpinner(os_sp_dengjiao);
            spinner1.setSelection(ccfs.setValue());
            String zuofaid;
            try {
                zuofaid = jorderDish.optString("zuofaid");
            } catch (Exception e) {
                e.printStackTrace();
                zuofaid="";
            }
            // ifallzuofa is normalised to "yes" or "" here and written back unchanged on save.
            if(jorderDish.has("ifallzuofa")){
                if("yes".equals(jorderDish.optString("ifallzuofa")))
                {
                    ifallzuofa="yes";
                }else{
                    ifallzuofa="";
                }
            }else{
                ifallzuofa="";
            }
            initDishSettingInlineOptions(vDialog, dish, edzuofa, edkouwei, peiliao, edzuofajiajia1, edprice, edzhongliang, zuofaid);
            // 数量变化
            addnum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.isEmpty(edzhongliang.getText().toString())) {
                        edzhongliang.setText("0");
                    }
                    Double zl = Double.parseDouble(edzhongliang.getText().toString());
                    Double shuliang = 0.00;
                    /**
                     * 得到已点数量，遍历已点菜品下标，对已点特价菜求数量和
                     */
                    JSONArray PointDishArray = new JSONArray();
                    try {
                        PointDishArray=localOrder.getJsonOrderItems(MenuTabActivity.deskId); //点菜菜品信息JSON串
                        for (int pointDish_i = 0; pointDish_i < PointDishArray.length(); pointDish_i++) {
                            Object obj_dish = PointDishArray.get(pointDish_i);
                            if (obj_dish != null && obj_dish != JSONObject.NULL) {
                                JSONObject dish = (JSONObject) obj_dish;
                                int dish_maxcount = dish.getInt("maxCount");
                                if (dish_maxcount > 0) {
                                    double dish_originPrice = dish.getDouble("OriginPrice");
                                    double dish_price = dish.getDouble("price");
                                    //特价菜品，累加已点数量
                                    if (dish_price != dish_originPrice) {
                                        shuliang = shuliang + (double) (dish.getInt("num"));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //当前特价菜品最大数量存在，且已点的特价菜数量大于最大数量，提示该菜品不能再点
                    if (dish.MaxCount > 0 && (shuliang+zl-1>= dish.MaxCount)) {
                        if(dish.Dish_SalePrice==Double.parseDouble(edprice.getText().toString())){
                            Toast.makeText(context, "当前特价菜品已到最大限点数量", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    Double Count = 0.00;
                    // Half-portion dishes step by 0.5, others by 1.
                    if (dish.isHalf.equals("1")) {
                        Count = zl + 0.5;
                    } else {
                        Count = zl + 1;
                    }
                    edzhongliang.setText(CommonTool.getFormat(Count));
                    edzhongliang.clearFocus();
                }
            });
            subnum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.isEmpty(edzhongliang.getText().toString())) {
                        edzhongliang.setText("0");
                    }
                    Double zl =Double.parseDouble(edzhongliang.getText().toString());
                    double one = 1;
                    if (dish.isHalf.equals("1")) {
                        one = 0.5d;
                    }
                    // In add/subtract order mode, a decrement at exactly the start count puts the
                    // start count back and stops. A start count of 0 disables this check.
                    if(dish.getStartCount()>0&&dish.getStartCount()==zl.doubleValue()){
                        boolean isJiaJianOrderModel = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isJiaJianOrderModel", false));
                        if(isJiaJianOrderModel){
                            edzhongliang.setText(""+dish.getStartCount());
                            Toast.makeText(context, "当前菜品"+dish.getStartCount()+"份起点", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The floor is one step: 0.5 for half-portion dishes, otherwise 1. A value at
                    // or below the step is reset to the floor rather than reduced, so 0.8 on a
                    // half-portion dish becomes 0.5, not 0.3.
                    if (zl <= one) {
                        if (dish.isHalf.equals("1")) {
                            edzhongliang.setText("0.5");
                            CommonTool.showtoast(context, "不能再减了,最少要点半份");
                        } else {
                            edzhongliang.setText("1");
                            CommonTool.showtoast(context, "不能再减了,最少要点一份");
                        }
                    } else {
                        Double Count = 0.00;
                        Count = zl - one;

                        edzhongliang.setText(CommonTool.getFormat(Count));
                    }
                    edzhongliang.clearFocus();
                }
            });
            //条只数加
            addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(edtzs.getText().toString().equals("")){
                        CommonTool.showtoast(context,"不允许为空");
                        return;
                    }
                    // parseInt accepts only whole-number text, so the strip count stays an
                    // integer.
                    int zl = Integer.parseInt(edtzs.getText().toString()) + 1;
                        edtzs.setText(zl + "");
                }
            });
            //条只数减
            subImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(edtzs.getText().toString().equals("")){
                        CommonTool.showtoast(context,"不允许为空");
                        return;
                    }
                    int zl = Integer.parseInt(edtzs.getText().toString());
                    // The strip count never goes below 0.
                    if (zl > 0) {
                        zl--;
                        edtzs.setText(zl + "");
                    } else {
                        CommonTool.showtoast(context, "条只数为0");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //此处为得到焦点时的处理内容
                    edzuofa.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    try {
                        // The preselected methods come from the stored zuofaid, not from choices
                        // made earlier in this dialog. An empty or non-numeric quantity or price
                        // sends focus back to the quantity field with a toast.
                        String[] arrzuofaid= jorderDish.getString("zuofaid").split(",");
                        boolean ifalls=false;
                        if(jorderDish.has("ifallzuofa")){
                            if(jorderDish.getString("ifallzuofa").equals("yes")){
                                ifalls=true;
                            }else {
                                ifalls=false;
                            }
                        }else {
                            ifalls=false;
                        }
                        double num=Double.parseDouble(edzhongliang.getText().toString());
                        double price=Double.parseDouble(edprice.getText().toString());

                        new UpdateZuoFa(dish,ifalls,edzuofa,edzuofajiajia1,num,price,arrzuofaid).execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                        edzhongliang.setFocusable(true);
                        edzhongliang.setFocusableInTouchMode(true);
                        edzhongliang.requestFocus();
                        CommonTool.showtoast(context, "数量或者重量不能为空");
                        return;
                    }
                }
            }

        };

        //做法获取焦点，查找数据加载dialog
        edzuofa.setOnFocusChangeListener(listener);
        View.OnFocusChangeListener listener2 = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //此处为得到焦点时的处理内容
                    peiliao.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    //需要继续打开搭配菜品
                    peiliao.clearFocus();
                    boolean type=peiliao.getText().toString().equals("");
                    SelectPcDish(type, peiliao, edname, edprice, dish, DishGuid);
                }
            }

        };
        peiliao.setOnFocusChangeListener(listener2);

        //获取到口味焦点
        edkouwei.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //此处为得到焦点时的处理内容
                    edkouwei.setInputType(InputType.TYPE_NULL);
                    CommonTool.HideKeyboard(v);
                    FileArrayKouwei=new JSONArray();
                    // This points at the shared Kouwei array itself, so state changes made by the
                    // taste dialog land in Kouwei and are seen by the next dialog. The new
                    // JSONArray on the line above is discarded.
                    FileArrayKouwei=Kouwei;
                    CreatKouWeiDialog(dish, edkouwei,edprice);
                }
            }

        });




        //数量添加焦点，则可以直接手输
        edzhongliang.requestFocus();
        edzhongliang.setFocusable(true);
        edzhongliang.setFocusableInTouchMode(true);
        // The touch is consumed, so the default cursor placement does not happen. selectAll lets
        // the next input replace the whole quantity.
        edzhongliang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edzhongliang.requestFocus();
                edzhongliang.setFocusable(true);
                edzhongliang.setFocusableInTouchMode(true);
                edzhongliang.selectAll();
                InputTools.KeyBoard(edzhongliang, "open");
                return true;
            }
        });

        edzhongliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // The surcharge is recomputed only after methods were picked in this dialog.
                    // The id string uses the same trailing-comma format that is saved as zuofaid.
                    // Text that fails to parse, such as an empty field mid-typing, leaves the
                    // surcharge unchanged.
                    if(MultiChoiceId.size()!=0){
                        double  num=Double.parseDouble(s.toString());
                        double price=Double.parseDouble(edprice.getText().toString());
                        String id="";
                        for (String item: MultiChoiceId){
                            id+=item+",";
                        }
                        double pricejiajia= AllZuofa.getAddPriceValue(FileArrayZuofa,id,num,price);
                        edzuofajiajia1.setText(pricejiajia+"");
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The stored name falls back to Dish_Name when the key is absent.
        bindDishSettingUnitEntry(
                tvDialogTitle,
                tvChangeUnit,
                edunit,
                edprice,
                edname,
                dish,
                stripDishSettingUnitSuffix(jorderDish.optString("name", dish.Dish_Name), edunit.getText().toString())
        );
        builder.setView(vDialog);
        builder.setCancelable(true);
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText ed1;
                ed1 = edname;
                try {
                    SavePcDish();
                    String name = jorderDish.optString("name");
                    if (dish.Dish_Customize == 1) {
                        name = ed1.getText().toString();
                    }
                    String zuofaname=edzuofa.getText().toString();
                    String othertips=edother.getText().toString();
                    // Any field that fails to parse here, such as an empty price or tzs, throws
                    // into the outer catch, and nothing is written to the order.
                    float price = Float.parseFloat(edprice.getText().toString());
                    float tzs = Float.parseFloat(edtzs.getText().toString());
                    double num = Double.parseDouble(edzhongliang.getText().toString());//点菜数量
                    double zuofajiajia=0;
                    Double shuliang = 0.00;
                    /**
                     * 得到已点数量，遍历已点菜品下标，对已点特价菜求数量和
                     */
                    JSONArray PointDishArray = new JSONArray();
                    try {
                        PointDishArray=localOrder.getJsonOrderItems(MenuTabActivity.deskId); //点菜菜品信息JSON串
                        for (int pointDish_i = 0; pointDish_i < PointDishArray.length(); pointDish_i++) {
                            Object obj_dish = PointDishArray.get(pointDish_i);
                            if (obj_dish != null && obj_dish != JSONObject.NULL) {
                                JSONObject dish = (JSONObject) obj_dish;
                                int dish_maxcount = dish.getInt("maxCount");
                                if (dish_maxcount > 0) {
                                    double dish_originPrice = dish.getDouble("OriginPrice");
                                    double dish_price = dish.getDouble("price");
                                    //特价菜品，累加已点数量
                                    if (dish_price != dish_originPrice) {
                                        shuliang = shuliang + (double) (dish.getInt("num"));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (dish.MaxCount > 0&&(shuliang+num-1>= dish.MaxCount)) {
                        if(dish.Dish_SalePrice==Double.parseDouble(edprice.getText().toString())){
                            Toast.makeText(context, "当前特价菜品最多限点" + dish.MaxCount+"份", Toast.LENGTH_SHORT).show();
                            // The quantity is clamped instead of rejected. With MaxCount 3 and
                            // shuliang 2 it becomes 3-2+1=2, and the line is saved with that
                            // number before returning.
                            num = dish.MaxCount - shuliang + 1;
                            if (!edzuofajiajia1.getText().toString().equals("")) {
                                zuofajiajia = Double.parseDouble(edzuofajiajia1.getText().toString());
                            }
                            String zuofa="";
                            String zuofaid="";
                            // Method names and ids are rebuilt from the dialog only when the
                            // method chooser was opened. Otherwise the stored strings are kept
                            // unchanged. Rebuilt strings end with a trailing comma.
                            if(iseditzuofa){
                                for (String item: MultiChoiceId){
                                    zuofaid+=item+",";
                                }
                                for (String item: MultiChoiceName){
                                    zuofa+=item+",";
                                }
                            }else {
                                 zuofaid=jorderDish.getString("zuofaid");
                                 zuofa=jorderDish.getString("zuofaname");
                            }
                            String kouweiid="";
                            String kouwei="";
                            for (String item: KouweiId){
                                kouweiid+=item+",";
                            }
                            for (String item: KouweiName){
                                kouwei+=item+",";
                            }
                            // Other requirements are folded into kouweiname, always
                            // comma-terminated. For example, "微辣," plus "少盐" gives "微辣,少盐,", and
                            // "少盐" alone gives "少盐,". The text is also kept separately under
                            // qitayaoqiu.
                            if(kouwei!=null&&!TextUtils.isEmpty(kouwei)){
                                if(othertips!=null&&!TextUtils.isEmpty(othertips)){
                                    kouwei=kouwei+othertips+",";
                                }
                            }else{
                                if(othertips!=null&&!TextUtils.isEmpty(othertips)){
                                    kouwei=othertips+",";
                                }
                            }

                            // The surcharge is recomputed from the clamped quantity and the
                            // current price, not taken from the surcharge field.
                            zuofaprice= AllZuofa.getAddPriceValue(FileArrayZuofa,zuofaid,num,price);
                            String kouwei2 = edkouwei.getText().toString();

                            SimpleSpinner spinner = new SimpleSpinner(os_sp_dengjiao);
                            String ccfsID = (String) spinner.getSelectedSpinnerKey();

                            jorderDish.put("num", num);
                            jorderDish.put("price", price);
                            jorderDish.put("ccfsID", ccfsID);
                            jorderDish.put("tzs", tzs);
                            jorderDish.put("numOK",Numokstatus);
                            jorderDish.put("dishunit",edunit.getText().toString());
                            // Pairing fields are written only when the pairing chooser was opened
                            // in this dialog. ifadddish is set to 0 only when a pairing name is
                            // present.
                            if(iseditpeiliao){
                                jorderDish.put("pcname",peiliao.getText().toString());
                                jorderDish.put("pcmoney",AddPlMoney);
                                if(!peiliao.getText().toString().equals("")){
                                    jorderDish.put("ifadddish",0);
                                }
                                jorderDish.put("adddishguid",AddDishGuid);
                            }
                            jorderDish.put("zuofaname",  zuofa);
                            jorderDish.put("zuofaid",zuofaid);
                            jorderDish.put("kouweiname", kouwei);
                            jorderDish.put("kouweiid", kouweiid);
                            jorderDish.put("zuofajiajia", zuofaprice);
                            // pricezuofa is always stored as 0; the surcharge goes into
                            // zuofajiajia.
                            jorderDish.put("pricezuofa", 0);
                            jorderDish.put("name",name);
                            if(dish.Dish_Customize==1){
                                if(!name.contains(othertips)){
                                    jorderDish.put("name",name);
                                }
                            }else{
                                if(!name.contains(othertips)){
                                    jorderDish.put("name",name);
                                }
                            }
                            jorderDish.put("qitayaoqiu", othertips);
                            jorderDish.put("ifallzuofa", ifallzuofa);
                            // The write uses this adapter's deskId, while the special-price count
                            // above reads MenuTabActivity.deskId. The callback runs only when the
                            // update succeeds.
                            if (!localOrder.updateJsonOrderItem(deskId, jorderDish)) {
                                CommonTool.showtoast(context, "修改失败");
                            } else {
                                callback.invoke();
                            }
                            return;
                        }

                    }
                    if (!edzuofajiajia1.getText().toString().equals("")) {
                        zuofajiajia = Double.parseDouble(edzuofajiajia1.getText().toString());
                    }
                    String zuofa="";
                    String zuofaid="";
                    if(iseditzuofa){
                        for (String item: MultiChoiceId){
                            zuofaid+=item+",";
                        }
                        for (String item: MultiChoiceName){
                            zuofa+=item+",";
                        }
                    }else {
                        zuofaid=jorderDish.getString("zuofaid");
                        zuofa=jorderDish.getString("zuofaname");
                    }
                    String kouweiid="";
                    String kouwei="";
                    for (String item: KouweiId){
                        kouweiid+=item+",";
                    }
                    for (String item: KouweiName){
                        kouwei+=item+",";
                    }
                    JSONArray PointDishArray1 = new JSONArray();
                    // The method list is loaded on demand when the method chooser was never opened
                    // in this dialog.
                    if(FileArrayZuofa==null){
                        FileArrayZuofa=dishzuofa();
                    }
                    zuofaprice= AllZuofa.getAddPriceValue(FileArrayZuofa,zuofaid,num,price);
                        String kouwei2 = edkouwei.getText().toString();

                        SimpleSpinner spinner = new SimpleSpinner(os_sp_dengjiao);
                        String ccfsID = (String) spinner.getSelectedSpinnerKey();

                        jorderDish.put("num", num);
                        jorderDish.put("price", price);
                        jorderDish.put("ccfsID", ccfsID);
                        jorderDish.put("tzs", tzs);
                        jorderDish.put("numOK",Numokstatus);
                        jorderDish.put("dishunit",edunit.getText().toString());
                        if(iseditpeiliao){
                            jorderDish.put("pcname",peiliao.getText().toString());
                            jorderDish.put("pcmoney",AddPlMoney);
                            if(!peiliao.getText().toString().equals("")){
                                jorderDish.put("ifadddish",0);
                            }
                            jorderDish.put("adddishguid",AddDishGuid);
                        }

                        if(kouwei!=null&&!TextUtils.isEmpty(kouwei)){
                            if(othertips!=null&&!TextUtils.isEmpty(othertips)){
                                kouwei=kouwei+othertips+",";
                            }
                        }else{
                            if(othertips!=null&&!TextUtils.isEmpty(othertips)){
                                kouwei=othertips+",";
                            }
                        }
                        jorderDish.put("zuofaname",  zuofa);
                        jorderDish.put("zuofaid",zuofaid);
                        jorderDish.put("kouweiname", kouwei);
                        jorderDish.put("kouweiid", kouweiid);
                        jorderDish.put("zuofajiajia", zuofaprice);
                        jorderDish.put("pricezuofa", 0);
                        jorderDish.put("name",name);
                    if(dish.Dish_Customize==1){
                        if(!name.contains(othertips)){
                            jorderDish.put("name",name);
                        }
                    }else{
                        if(!name.contains(othertips)){
                            jorderDish.put("name",name);
                        }
                    }
                        jorderDish.put("qitayaoqiu", othertips);
                        jorderDish.put("ifallzuofa", ifallzuofa);

                        if (!localOrder.updateJsonOrderItem(deskId, jorderDish)) {
                            CommonTool.showtoast(context, "修改失败");
                            return;
                        } else {
                            callback.invoke();
                        }
                        // The keyboard is hidden only after a successful save; a failed update
                        // returns before this.
                        InputTools.HideKeyboard(((EditText) edzhongliang));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        builder.setPositiveButton("确定", dialogOnclicListener);
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputTools.HideKeyboard(((EditText) edzhongliang));

            }
        });
        final AlertDialog customDialog = builder.create();
        bindDishSettingFooter(vDialog, customDialog, "保存修改");
        customDialog.show();
        // Window settings are applied after show(), once the dialog window exists.
        configureDishSettingDialogWindow(customDialog);
        InputTools.HideKeyboard((edzhongliang));
        if (customDialog.getWindow() != null) {
            customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // 200毫秒后，焦点移动到数量输入框，并按设置显示条只数
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                edzhongliang.requestFocus();
                edzhongliang.setFocusable(true);
                edzhongliang.setFocusableInTouchMode(true);
                edzhongliang.selectAll();
                InputTools.HideKeyboard((edzhongliang));
                boolean isOpenTzs = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isOpenTzs", false));
                if (isOpenTzs) {
                    tzs.setVisibility(View.VISIBLE);
                } else {
                    tzs.setVisibility(View.GONE);
                }
                if(dish.getDish_IsPerPerson()==1){
                    InputTools.ShowKeyboard(edzhongliang);
                    customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        };
        handler.postDelayed(r, 200);
    }
}
