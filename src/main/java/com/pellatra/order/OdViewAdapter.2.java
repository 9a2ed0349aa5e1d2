package com.pellatra.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.dialog.DishOperationSheetDialog;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.model.YdSetModel;
import com.pellatra.model.YdSetModel_Table;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OdViewAdapter extends BaseViewAdapter {
    /**
     * Static: shared by every instance of this adapter and kept until it is cleared elsewhere.
     */
    public static List<String> MulSelectID = new ArrayList<>(); //多选：选中的ID
    private String DishGuid;
    String dishId;
    private JSONArray filterDishes = new JSONArray();
    private String deskId;
    private String deskName;
    private LocalOrder localOrder;
    private ArrayList<String> MenuArray = new ArrayList<>();
    private SimpleDialog sdlg;
    /**
     * These fields are shared by all rows and hold the values of the row bound last. The click
     * handlers below read jorderDish instead.
     */
    double pricezuofa = 0;
    double dealPrice = 0;
    double dishnum = 0;
    double total = 0;
    double dealmarkup_price = 0;
    String zuofaid = "";
    double pcmoney = 0;
    String chucaifangshi = "";
    String txt_markup_price = "";
    public String DishName = "";
    Use we = new Use();
    List<Pcenity> list = new ArrayList<>();
    /**
     * Binds one ordered dish. The sent and unsent rows use different JSON keys, and the price text
     * and total are built from them.
     */
    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        View view1;
        if (convertView == null) {
            view1= mLayoutInflater.inflate(R.layout.order_item, null);
        } else {
            view1 = convertView;
        }
        TextView txtOther=(TextView) view1.findViewById(R.id.txtOther);
        TextView txtName=(TextView) view1.findViewById(R.id.txtName);
        TextView tv_total =(TextView) view1.findViewById(R.id.tv_total); //总计(菜价+配菜费)
        final TextView txtzuofa = (TextView) view1.findViewById(R.id.tv_zuofa); //退菜、赠送数量
        final TextView tv_price =(TextView) view1.findViewById(R.id.tv_price);  //菜价
        final TextView tv_dishstatus  =(TextView) view1.findViewById(R.id.dishstatus);  //未送单，已送单
        final TextView ccfs  =(TextView) view1.findViewById(R.id.ccfs);  //出菜方式
        final TextView tv_unit = (TextView) view1.findViewById(R.id.unit); //菜的单位
        final ImageView ivZhucai = (ImageView) view1.findViewById(R.id.zhucai);  //主菜
        final TextView tzs = (TextView) view1.findViewById(R.id.tzs); //套装数量
        final CheckBox check = (CheckBox) view1.findViewById(R.id.check); //多选按钮
        final TextView tvZengSong = (TextView) view1.findViewById(R.id.iv_zengsong); //赠送按钮
        final TextView tv_operator = (TextView) view1.findViewById(R.id.operator_name); //操作者
        final TextView tv_sdtime = (TextView) view1.findViewById(R.id.sdtime); //菜品上菜时间
        final TextView tvXuchengzhong = (TextView) view1.findViewById(R.id.xuchengzhong); //约
        final TextView tv_huadan = (TextView) view1.findViewById(R.id.tv_huadan); //话单
        final TextView tvChucaifangshi = (TextView) view1.findViewById(R.id.dishchucaifangshi); //菜品描述
        // Every field is reset before binding because convertView may be a recycled row that still
        // shows another dish's state.
        txtzuofa.setVisibility(View.GONE);
        tv_dishstatus.setVisibility(View.GONE);
        tv_dishstatus.setText("");
        tv_dishstatus.setBackgroundResource(R.drawable.new_dishstatus);
        view1.setEnabled(true);
        check.setVisibility(View.GONE);
        tvZengSong.setVisibility(View.GONE); //赠送
        tv_sdtime.setVisibility(View.INVISIBLE); //上菜时间
        ivZhucai.setVisibility(View.INVISIBLE); //是否是主菜
        check.setChecked(false);
        tvXuchengzhong.setText("");
        txtzuofa.setText("");
        tzs.setText("");
        txtOther.setVisibility(View.GONE);
        txtOther.setText("");
        ccfs.setText("");
        ccfs.setBackgroundResource(R.drawable.new_ji);
        tvChucaifangshi.setVisibility(View.GONE);
        tvChucaifangshi.setText("");
        tv_huadan.setVisibility(View.GONE);
        tv_operator.setText("");
        tv_unit.setText("");
        tv_unit.setTextColor(Color.BLACK);
        tzs.setTextColor(Color.BLACK);
        // A missing required key throws JSONException. The rest of this row is skipped, a toast is
        // shown, and the row keeps its reset state.
        try {
            // 未划菜的菜品排在前面
            ArrayList<JSONObject> sortedDishes = new ArrayList<>();
            for (int i = 0; i < filterDishes.length(); i++) {
                try {
                    sortedDishes.add(filterDishes.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Stable sort: only the drawn-dish flag decides order, so rows keep their original
            // relative order inside the undrawn group and inside the drawn group. Only the first
            // dish decides which key, IsHuaCai or IfHuaCai, is read from both. If the second dish
            // lacks that key, the exception makes it count as undrawn.
            Collections.sort(sortedDishes, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject first, JSONObject second) {
                    boolean firstHuaCai = false;
                    boolean secondHuaCai;
                    try {
                        if (first.has("IsHuaCai")) {
                            firstHuaCai = first.getBoolean("IsHuaCai");
                            secondHuaCai = second.getBoolean("IsHuaCai");
                        } else if (first.has("IfHuaCai")) {
                            firstHuaCai = first.getBoolean("IfHuaCai");
                            secondHuaCai = second.getBoolean("IfHuaCai");
                        } else {
                            firstHuaCai = false;
                            secondHuaCai = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        secondHuaCai = false;
                    }
                    if (!firstHuaCai && secondHuaCai) {
                        return -1;
                    }
                    if (firstHuaCai && !secondHuaCai) {
                        return 1;
                    }
                    return 0;
                }
            });
            JSONArray sortedArray = new JSONArray();
            for (JSONObject dish : sortedDishes) {
                try {
                    sortedArray.put(dish);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The sorted array replaces the field before the lookup, so index is a position in the
            // sorted order, not in the order the data arrived in.
            filterDishes = sortedArray;
            // isNull is true both for an index past the end and for a JSON null entry; either way
            // the row is returned with only the reset state above.
            if (filterDishes.isNull(index))
                return view1;
            final JSONObject jorderDish = (JSONObject) filterDishes.get(index);
            Logger.w("odview_jorderDish:" + jorderDish.toString());
            if (jorderDish.has("waitername")) {
                tv_operator.setText(jorderDish.getString("waitername"));   // 上菜人名字
            }

            // dishstatus "1" marks a dish already sent to the kitchen. Other rows are treated as
            // unsent unless ifadddish is 1.
            if (jorderDish.has("dishstatus") && jorderDish.getString("dishstatus").equals("1")) {  //是否上过单
                if (jorderDish.has("shangcaishijian")) {  //上菜时间
                    tv_sdtime.setVisibility(View.VISIBLE);
                    tv_sdtime.setText(jorderDish.getString("shangcaishijian") + "分钟");
                }
                // DishNumOK "0" marks an approximate quantity, shown with "约".
                if (jorderDish.getString("DishNumOK").equals("0")) {
                    tvXuchengzhong.setText("约");
                }
                if (jorderDish.has("ifadddish") && jorderDish.getInt("ifadddish") == 2) {
                    ivZhucai.setVisibility(View.VISIBLE);
                }

                dishId = jorderDish.getString("dishID");
                pricezuofa = jorderDish.getDouble("pricezuofa");
                dealPrice = jorderDish.optDouble("dealPrice");
                double dealPrice2 =jorderDish.optDouble("dealPrice");
                if(dealPrice == 0){
                    dealPrice = dealPrice2;
                }
                /**
                 * 判断是否为话单,标记业务
                 */
                if (jorderDish.has("IsHuaCai")) {
                    setHuaDanBg(tv_huadan, jorderDish.getBoolean("IsHuaCai"));
                    tv_huadan.setVisibility(View.VISIBLE);
                }

                if (jorderDish.has("DishDesc") && !jorderDish.getString("DishDesc").equals("")) {
                    tvChucaifangshi.setText(jorderDish.getString("DishDesc"));
                    tvChucaifangshi.setVisibility(View.VISIBLE);
                } else {
                    tvChucaifangshi.setVisibility(View.GONE);
                }
                tv_huadan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HuaDan(jorderDish,tv_huadan);
                    }
                });
                pcmoney = 0;
                dishnum = jorderDish.getDouble("dishnum");
                zuofaid = jorderDish.optString("zuofaid");
                String strPeiCai = "";
                // A combo (IfScomb "1") gets no side-dish fee or side-dish text.
                if (!jorderDish.getString("IfScomb").equals("1")) {
                    pcmoney = getPcMoeny(jorderDish.getString("orderztdishid"), dishnum);
                    strPeiCai = getPcStr(jorderDish.getString("orderztdishid"));//获取配菜信息

                }
                if (!strPeiCai.equals("")) {
                    strPeiCai = "配*" + strPeiCai + "*";
                }

                String name = jorderDish.get("lsdishName").toString();

                if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                    spanBuilder.append(name);
                    spanBuilder.append(" ");
                    int startPosition = spanBuilder.length();
                    spanBuilder.append("券");
                    int endPosition = spanBuilder.length();
                    // The span covers only the coupon character. EXCLUSIVE_EXCLUSIVE keeps text
                    // added later at either edge outside it.
                    spanBuilder.setSpan(new CouponSpan(),
                            startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    txtName.setText(spanBuilder);
                } else {
                    txtName.setText(name);
                }

                // The joined text always contains a space, so it is trimmed first. The line is
                // hidden when method, taste and side dish are all empty.
                if (!("".equals((jorderDish.getString("zuofaname") + " " + jorderDish.getString("kouweiname") + strPeiCai).trim()))) {
                    txtOther.setVisibility(View.VISIBLE);
                    txtOther.setText(jorderDish.getString("zuofaname") + " " + jorderDish.getString("kouweiname") + strPeiCai);
                }

                if (jorderDish.has("DishDesc")) {
                    ccfs.setText(jorderDish.getString("DishDesc"));
                    ccfs.setBackground(null);

                }
                if (jorderDish.has("DishUnit")) {
                    tv_unit.setText(jorderDish.getString("DishUnit"));
                    tv_unit.setTextColor(Color.BLUE);
                }
                // Sent dish with no remaining quantity: the label shows how much was returned,
                // gifted, or both.
                if (dishnum == 0) {
                    tv_huadan.setVisibility(View.GONE);
                    if (jorderDish.getDouble("DishTuiCaiNum") == 0 && jorderDish.getDouble("DishZengSongNum") == 0) {
                    } else if (jorderDish.getDouble("DishTuiCaiNum") == 0) {
                        txtzuofa.setVisibility(View.VISIBLE);
                        txtzuofa.setText("赠送(" + jorderDish.getDouble("DishZengSongNum") + ")");
                        tv_huadan.setVisibility(View.VISIBLE);
                    } else if (jorderDish.getDouble("DishZengSongNum") == 0) {
                        txtzuofa.setVisibility(View.VISIBLE);
                        txtzuofa.setText("退单");
                        tv_dishstatus.setText("");
                        tv_dishstatus.setVisibility(View.GONE);
                        tv_dishstatus.setBackgroundResource(R.drawable.new_dishstatus2);
                    } else {
                        txtzuofa.setVisibility(View.VISIBLE);
                        txtzuofa.setText("退单" + jorderDish.getDouble("DishTuiCaiNum") + "赠送"
                                + jorderDish.getDouble("DishZengSongNum"));
                        tv_dishstatus.setText("");
                        tv_dishstatus.setVisibility(View.GONE);
                        tv_dishstatus.setBackgroundResource(R.drawable.new_dishstatus2);
                    }
                } else {
                    // Each case requires DishTuiCaiNum. If DishZengSongNum is missing, the
                    // getDouble call throws and ends binding for this row.
                    if (jorderDish.has("DishTuiCaiNum") && jorderDish.getDouble("DishTuiCaiNum") > 0 && jorderDish.getDouble("DishZengSongNum") == 0) {
                        txtzuofa.setVisibility(View.VISIBLE);
                        txtzuofa.setText("退" + jorderDish.getDouble("DishTuiCaiNum"));   //退菜
                    } else if (jorderDish.has("DishTuiCaiNum") && jorderDish.getDouble("DishTuiCaiNum") == 0 && jorderDish.getDouble("DishZengSongNum") > 0) {
                        txtzuofa.setVisibility(View.VISIBLE);
                        txtzuofa.setText("赠" + jorderDish.getDouble("DishZengSongNum"));  //赠送
                    } else if (jorderDish.has("DishTuiCaiNum") && jorderDish.getDouble("DishZengSongNum") > 0 && jorderDish.getDouble("DishTuiCaiNum") > 0) {
                        txtzuofa.setVisibility(View.VISIBLE);
                        txtzuofa.setText("赠送" + jorderDish.getDouble("DishZengSongNum") + "退菜" + jorderDish.getDouble("DishTuiCaiNum"));
                    }
                }
            } else if (jorderDish.getInt("ifadddish") != 1) {
                //未送单
                tv_dishstatus.setText("未送");
                tv_dishstatus.setVisibility(View.VISIBLE);
                tv_dishstatus.setBackgroundResource(R.drawable.new_dishstatus);
                tv_huadan.setVisibility(View.GONE);
                if (jorderDish.has("numOK") && !jorderDish.getBoolean("numOK")) {
                    tvXuchengzhong.setText("约");
                }
                if (deskName.equals("预点菜存单")) {
                    check.setVisibility(View.GONE);  //是否允许多选
                    tvZengSong.setVisibility(View.GONE);  //赠送
                } else {
                    check.setVisibility(View.VISIBLE);
                    // The setting is stored as a string. parseBoolean is true only for "true",
                    // ignoring case, so any other value hides the gift button.
                    Boolean isOpenXdqZengSong = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isOpenXdqZengSong", false));
                    if (isOpenXdqZengSong) {
                        tvZengSong.setVisibility(View.VISIBLE);
                    } else {
                        tvZengSong.setVisibility(View.GONE);
                    }
                }
                if (jorderDish.has("dishunit")) {
                    tv_unit.setText(jorderDish.getString("dishunit"));  //单位
                }
                // An empty ccfsID means "即". Names other than the three below keep the "即"
                // background set during the reset.
                if (jorderDish.getString("ccfsID").equals("")) { //出菜方式
                    chucaifangshi = "即";
                } else {
                    chucaifangshi = SharedData.getChuCaiFangShi(jorderDish.getString("ccfsID")).ChuCaiFangShi_Name;
                }

                ccfs.setText(chucaifangshi);
                if ("等叫".equals(chucaifangshi)) {
                    ccfs.setBackgroundResource(R.drawable.new_dengjiao);
                } else if ("即".equals(chucaifangshi)) {
                    ccfs.setBackgroundResource(R.drawable.new_ji);
                } else if ("加急".equals(chucaifangshi)) {
                    ccfs.setBackgroundResource(R.drawable.new_jiaji);
                }
                dishId = jorderDish.getString("ID");
                if (!jorderDish.getBoolean("isTaoCan")) {
                    pricezuofa = jorderDish.getDouble("zuofajiajia");//做法加价
                }
                dealPrice = jorderDish.getDouble("price");
                dealmarkup_price = 0;
                if (jorderDish.has("items")) {
                    JSONArray seConObj = jorderDish.getJSONArray("items");
                    for (int x = 0; x < seConObj.length(); x++) {
                        JSONObject jo = seConObj.getJSONObject(x);
                        if (jorderDish.has("markup_price")) {
                            String markup_price_str = jo.getString("markup_price");
                            if (!TextUtils.isEmpty(markup_price_str)) {
                                dealmarkup_price = dealmarkup_price + Double.parseDouble(markup_price_str);
                            }
                        }
                    }
                }
                dishnum = jorderDish.getDouble("num");
                if (!jorderDish.getBoolean("isTaoCan")) {
                    String strPeiCai1 = jorderDish.getString("pcname");
                    if (!strPeiCai1.equals("")) {
                        strPeiCai1 = "配*" + strPeiCai1 + "*";   //strPeiCai1是搭配信息
                    }

                    String name = jorderDish.get("name").toString();

                    if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                        spanBuilder.append(name);
                        spanBuilder.append(" ");
                        int startPosition = spanBuilder.length();
                        spanBuilder.append("券");
                        int endPosition = spanBuilder.length();
                        spanBuilder.setSpan(new CouponSpan(),
                                startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        txtName.setText(spanBuilder);
                    } else {
                        txtName.setText(name);
                    }

                    // Same empty check as for sent dishes, on taste, method and side dish joined
                    // with spaces.
                    if (!("".equals(("  " + jorderDish.getString("kouweiname") + " " + jorderDish.getString("zuofaname") + " " + strPeiCai1).trim()))) {
                        txtOther.setText("  " + jorderDish.getString("kouweiname") + " " + jorderDish.getString("zuofaname") + " " + strPeiCai1);    //口味，做法，搭配
                        txtOther.setVisibility(View.VISIBLE);
                    }

                } else {
                    String konwei="";
                    if(jorderDish.has("kouweiname")){
                        konwei = jorderDish.getString("kouweiname");
                    }

                    String name = jorderDish.get("name").toString();

                    if (jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                        spanBuilder.append(name);
                        spanBuilder.append(" ");
                        int startPosition = spanBuilder.length();
                        spanBuilder.append("券");
                        int endPosition = spanBuilder.length();
                        spanBuilder.setSpan(new CouponSpan(),
                                startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        txtName.setText(spanBuilder);
                    } else {
                        txtName.setText(name);
                    }

                    // Set meals show only the taste, and only when it is present and not blank.
                    if (!("".equals((konwei+" ").trim()))) {
                        txtOther.setText( konwei+" ");   //口味
                        txtOther.setVisibility(View.VISIBLE);
                    }
                }
                final String DishGuid = jorderDish.getString("dishguid");   //guid

                // MulSelectID is static, so selections made by dishguid survive this adapter being
                // rebuilt. Re-check any row whose guid is still selected.
                if (MulSelectID.size()!=0){     //选择多选菜品后，重新进入该页面，判断是否勾选菜品
                    for(int i=0;i<MulSelectID.size();i++){
                        if(MulSelectID.get(i).equals(DishGuid)){
                            check.setChecked(true);            //多选菜品被勾选
                        }
                    }
                }

                //多选，预点菜单不允许多选
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Toggle: contains is checked first, so a guid is never added twice.
                            if (MulSelectID.contains(DishGuid)) {
                                MulSelectID.remove(DishGuid);
                            } else {
                                MulSelectID.add(DishGuid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                //赠送
                final TextView finalTvZengSong = tvZengSong;
                final TextView finalTxtName = txtName;
                tvZengSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //前置验券场景菜品直接赠送不允许操作
                        if (jorderDish.has("IsPrecoupon") && "yes".equals(jorderDish.optString("IsPrecoupon")) &&
                                jorderDish.has("Memo7") && !TextUtils.isEmpty(jorderDish.optString("Memo7"))) {
                            ToastUtils.show("前置验券菜品不能赠送，请先删除付款方式");
                            return;
                        }
                        if (Share.isZsrights)  //判断是否有赠送权限
                        {
                            // The button text selects the mode: "赠送" opens the reason picker, and
                            // any other text, "取消赠送", undoes the gift.
                            if(finalTvZengSong.getText().equals("赠送"))
                            {
                                ArrayList<String> zsyuanyin = new ArrayList<>();  //赠送原因数组
                                // The reason names are kept in the same order as SharedData.zsyy,
                                // so the index picked in the dialog maps back to the same reason.
                                for(int i=0;i<SharedData.zsyy.size();i++){
                                    zsyuanyin.add(i,SharedData.zsyy.get(i).TDZS_Name);  //订单赠送原因赋值给数组
                                }
                                // 列出赠送原因
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("选择赠送原因")
                                        .setItems(zsyuanyin.toArray(new String[zsyuanyin.size()]),new ZsSongDanQianDialog(jorderDish,zsyuanyin,finalTxtName,finalTvZengSong))
                                        .setNegativeButton("取消",null);
                                builder.create().show();

                            }else{
                                try {
                                        finalTvZengSong.setText("赠送");
                                        double zengsong = jorderDish.getDouble("zengsongNum");
                                        //原数量+历史赠送数量
                                        jorderDish.put("num", sum(jorderDish.getDouble("num"), zengsong));
                                        jorderDish.put("zengsongNum", 0);  //赠送数量
                                        jorderDish.put("zengsongReason", ""); //原因
                                        // Strips the "  赠N" suffix that getView appends to the
                                        // name of a gifted dish.
                                        String[] titleStrings =  finalTxtName.getText().toString().split("  赠");

                                        finalTxtName.setText(titleStrings[0]);
                                        localOrder.updateJsonOrderItem(deskId, jorderDish);
                                        context.sendBroadcast(new Intent("update_yidian_cai")); //更新页面
                                } catch (Exception e) {
                                    Log.v("zengsong","Error="+e.toString());
                                }
                            }
                        } else {
                            ToastUtils.show("您没有此权限");
                        }
                    }
                });
            }

            // num is the formatted quantity. The totals below parse it back, so they use the same
            // quantity that is displayed.
            final String num = formatNumber(dishnum);

            if (dishnum != 0) {
                Logger.w("jorderDish:"+jorderDish.toString());
                if (jorderDish.has("isTaoCan") && jorderDish.getBoolean("isTaoCan")) {
                    if(dealmarkup_price != 0) {
                        // Markup is scaled by the formatted quantity and printed as a double. For
                        // example, markup 2 with num "3" gives " (+6.0)".
                        txt_markup_price = " (+" + dealmarkup_price * Double.parseDouble(num) + ")";
                    }
                    if (jorderDish.has("DishPaidMoney")) {
                        // Any amount paid beyond price plus markup times quantity is shown as an
                        // extra term. For example, paid 30 for 12 x 2 gives a difference of 6,
                        // shown as "12 x 2 + 6". A zero or negative difference is hidden.
                        double thisOrderMoneyDiff = jorderDish.optDouble("DishPaidMoney") - (dealPrice + dealmarkup_price) * dishnum;
                        String moneyDiffStr;
                        if (thisOrderMoneyDiff > 0) {

                            moneyDiffStr=  CommonTool.formatMoneyString(thisOrderMoneyDiff);
                        } else {
                            moneyDiffStr= "0";
                        }
                        total = jorderDish.optDouble("DishPaidMoney");
                        tv_price.setText(
                                CommonTool.getFormat(dealPrice) + " x " + CommonTool.getFormat(dishnum) +
                                txt_markup_price+
                                (moneyDiffStr.equals("0") ? "" :   " + " + moneyDiffStr)
                        );
                    }else{
                        // Set meal without a paid amount: (unit price + markup) times quantity.
                        // For example, (12 + 2) x 3 gives 42.
                        total = (dealPrice + dealmarkup_price) * Double.parseDouble(num);
                        tv_price.setText(CommonTool.getFormat(dealPrice) + " x " + CommonTool.getFormat(dishnum) + txt_markup_price);
                    }
                } else {
                    //判断是否有配菜费
                    if (jorderDish.has("pcmoney")) {
                        pcmoney = jorderDish.getDouble("pcmoney");
                        // In mode "0" the side-dish fee is per serving. For example, 3 x 2
                        // servings gives 6; in any other mode the fee is added once.
                        if ("0".equals(CommonUtils.PEICAI_MODE)) {//如果是乘以份数，则乘以份数
                            pcmoney = pcmoney * dishnum;
                        }
                    }

                    if(jorderDish.has("DishPaidMoney")){
                        total = jorderDish.optDouble("DishPaidMoney");
                    }else{
                        // Rounds the cooking-method surcharge half-up to two places through its
                        // decimal string. For example, 1.005 becomes 1.01, because Double.toString
                        // gives "1.005" rather than the binary value just below it.
                        pricezuofa = new BigDecimal(Double.toString(pricezuofa)).setScale(2,
                                RoundingMode.HALF_UP).doubleValue();
                        // The surcharge and side-dish money are added once, not per serving. For
                        // example, 12 x 2 + 1.5 + 3 gives 28.5.
                        total = dealPrice * Double.parseDouble(num) + (pricezuofa + pcmoney);
                    }

                    if (pcmoney > 0) {
                        if (jorderDish.has("DishPaidMoney")) {
                            double thisOrderMoneyDiff = jorderDish.optDouble("DishPaidMoney") - (dealPrice * dishnum + pricezuofa + pcmoney);
                            String moneyDiffStr;
                            if (thisOrderMoneyDiff > 0) {

                                moneyDiffStr=  CommonTool.formatMoneyString(thisOrderMoneyDiff);
                            } else {
                                moneyDiffStr= "0";
                            }
                            tv_price.setText(

                                    "¥" + CommonTool.getFormat(dealPrice) + "x" + num +
                                            (pricezuofa > 0 ? "+￥" + pricezuofa : "") +
                                            (pcmoney > 0 ? "+￥" + CommonTool.getFormat(pcmoney) : "")+
                                            (moneyDiffStr.equals("0") ? "" :   "+ ￥" + moneyDiffStr)
                            );

                        } else {
                            tv_price.setText(
                                    "¥" + CommonTool.getFormat(dealPrice) + "x" + num +
                                            (pricezuofa > 0 ? "+" + pricezuofa : "") +
                                            (pcmoney > 0 ? "+" + CommonTool.getFormat(pcmoney) : "")
                            );
                        }
                    } else {
                        if (jorderDish.has("DishPaidMoney")) {
                            double thisOrderMoneyDiff = jorderDish.optDouble("DishPaidMoney") - (dealPrice * dishnum + pricezuofa);
                            String moneyDiffStr ;
                            if (thisOrderMoneyDiff > 0) {

                                moneyDiffStr=  CommonTool.formatMoneyString(thisOrderMoneyDiff);
                            } else {
                                 moneyDiffStr= "0";
                            }

                            tv_price.setText(
                                    "¥" + CommonTool.getFormat(dealPrice) + "x" + num +
                                            (pricezuofa > 0 ? "+￥" + pricezuofa : "") +
                                            (moneyDiffStr.equals("0") ? "" :   "+￥ " + moneyDiffStr)
                            );
                        } else {
                            tv_price.setText(
                                    "¥" + CommonTool.getFormat(dealPrice) + "x" + num +
                                            (pricezuofa > 0 ? "+￥" + pricezuofa : "")
                            );
                        }

                        // Exact double comparison. Whenever total is not exactly unit price times
                        // quantity, for example with a surcharge or a paid amount, the text is
                        // replaced by one that drops the paid-difference term and the ￥ signs. For
                        // example, price 10, quantity 2 and surcharge 1 give a total of 21; 21 / 2
                        // = 10.5, so the text is rewritten as "¥10x2+1.0".
                        if (dealPrice != total / dishnum) {
                            tv_price.setText("¥" + CommonTool.getFormat(dealPrice) + "x" + num +
                                    (pricezuofa > 0 ? "+" + pricezuofa : ""));
                        }
                    }
                }
            }else {
                if (jorderDish.has("DishPaidMoney")) {
                    // With a quantity of zero, the whole paid amount counts as the difference. For
                    // example, 20 paid shows as "12 x 0+20".
                    double thisOrderMoneyDiff = jorderDish.optDouble("DishPaidMoney") - dealPrice * dishnum;
                    String moneyDiffStr;
                    if (thisOrderMoneyDiff > 0) {
                        moneyDiffStr = CommonTool.formatMoneyString(thisOrderMoneyDiff);
                    } else {
                        moneyDiffStr = "0";
                    }
                    total = jorderDish.optDouble("DishPaidMoney");
                    tv_price.setText(CommonTool.getFormat(dealPrice) + " x " + num +
                            (moneyDiffStr.equals("0") ? "" : "+" + moneyDiffStr));
                } else {
                    total = dealPrice * Double.parseDouble(num);
                    tv_price.setText(CommonTool.getFormat(dealPrice) + " x " + num);
                }
            }
            // Clears every paint flag, including any left by an earlier binding of a recycled
            // view.
            tv_total.getPaint().setFlags(0);
            // Always two decimals. For example, 28.5 shows as "¥28.50".
            tv_total.setText("¥" + new DecimalFormat("0.00").format(total)); //总价钱


            // A tzs of 0 or a missing tzs leaves the set count blank.
            if (jorderDish.has("tzs") && jorderDish.getInt("tzs") != 0) {//套装
                tzs.setTextColor(Color.BLUE);
                tzs.setText(jorderDish.getInt("tzs") + "只 ,");
            }
            if (jorderDish.has("zengsongNum")) { //赠送数量
                double zengsongimg =jorderDish.getDouble("zengsongNum");
                if(zengsongimg > 0)
                {
                    tvZengSong.setText("取消赠送");
                    // The gift count is appended after the name has been set. The "  赠" separator
                    // must stay identical to the one split on when gifting is cancelled, or the
                    // suffix will not be stripped.
                    txtName.setText(txtName.getText().toString()+"  赠"+zengsongimg);
                }else {
                    tvZengSong.setText("赠送");
                }


            }

            final TextView finalCcfs = ccfs;
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DishName = "";
                    MenuArray=new ArrayList<>();
                    we.setIndex(index);
                    List<YdSetModel> list = new Select()
                            .from(YdSetModel.class)
                            .where(YdSetModel_Table.isCheck.eq(true))
                            .orderBy(YdSetModel_Table.uid, true)
                            .queryList();
                    try {
                        if (jorderDish.has("DishZengSongNum") && jorderDish.getDouble("DishZengSongNum") > 0) {
                            MenuArray.add("取消赠送");
                        }


                        // A sent dish with nothing left and nothing gifted opens no menu.
                        if (jorderDish.has("dishstatus") && jorderDish.getString("dishstatus").equals("1")) {
                            if (jorderDish.getDouble("dishnum") == 0
                                    && jorderDish.getDouble("DishZengSongNum") == 0) {
                                return;
                            }
                            boolean needNew = true;
                            boolean ifCombItem = false;
                            we.setOrderztdishid(jorderDish.getString("orderztdishid"));
                            Log.w("jorderDish", "Orderztdishid: " + jorderDish.getString("orderztdishid"));
                            DishName = jorderDish.getString("lsdishName");

                            if (jorderDish.has("IfScomb") && !jorderDish.getString("IfScomb").equals("1")) {
                                ifCombItem = false;
                                // Weighted dishes (Dish_Weight 1) also get "修改重量". Settings
                                // entries with uid 1 are never listed.
                                boolean Dish_Weight = SharedData.getDish(jorderDish.get("dishID").toString()).Dish_Weight == 1;
                                if (Dish_Weight) {
                                    for (YdSetModel yds : list) {
                                        if(yds.getUid()!=1){
                                            MenuArray.add(yds.getName());
                                        }
                                    }
                                    MenuArray.add("修改重量");
                                }else{
                                    for (YdSetModel yds : list) {
                                        if(yds.getUid()!=1){
                                            MenuArray.add(yds.getName());
                                        }
                                    }
                                }
                            } else if (jorderDish.has("IfScomb") && jorderDish.getString("IfScomb").equals("1")) {
                                DishName = jorderDish.getString("lsdishName");
                                // The list is rebuilt for a combo. This drops the "取消赠送" added
                                // above, which is added again after the settings entries, so the
                                // order is 套餐展开, settings, 取消赠送, 退菜.
                                MenuArray = new ArrayList<>();
                                MenuArray.add("套餐展开");
                                for (YdSetModel yds : list) {
                                    if(yds.getUid()!=1&&yds.getUid()!=5&&yds.getUid()!=6&&yds.getUid()!=2){
                                        MenuArray.add(yds.getName());
                                    }
                                }
                                if (jorderDish.has("DishZengSongNum") && jorderDish.getDouble("DishZengSongNum") > 0) { //赠送数量
                                    MenuArray.add("取消赠送");
                                }
                                MenuArray.add("退菜");
                                ifCombItem = true;
                            }else{
                                ifCombItem = false;
                            }
                            Boolean isOpenZhengZhuoTuiCai = Boolean.parseBoolean(AndroidUtils.getGlobalSetting(context, "isOpenZhengZhuoTuiCai", false));
                            if (!isOpenZhengZhuoTuiCai) {
                                // List.remove(Object) removes only the first "整桌退菜" entry.
                                MenuArray.remove("整桌退菜");
                            }
                            // A copy is passed, so later reassignment of MenuArray does not change
                            // the open dialog.
                            new DishOperationSheetDialog(context, DishName, new ArrayList<>(MenuArray)).showDialog(new DilogCaozuo(jorderDish,needNew,ifCombItem,finalCcfs));

                        } else {
                            boolean needNew = false;
                            DishName = jorderDish.getString("name");
                            // An unsent set meal that is not part of a combo detail gets a
                            // two-item menu. Every other unsent dish goes straight to editing.
                            if (!jorderDish.has("orderscombdetailid") && jorderDish.has("isTaoCan") && jorderDish.getBoolean("isTaoCan")) {//套餐单品
                                boolean ifCombItem = false;
                                MenuArray.add("套餐展开");
                                MenuArray.add("修改");

                                new DishOperationSheetDialog(context, DishName, new ArrayList<>(MenuArray)).showDialog(new DilogCaozuo(jorderDish,needNew,ifCombItem,finalCcfs));
                            } else {        //非套餐单品

                                dishxiugai(jorderDish,finalCcfs);

                            }
                        }
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                }
            });


            view1.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DishName = "";
                    try {
                        //已送单的菜品不能删除
                        if (jorderDish.has("dishstatus") && jorderDish.getString("dishstatus").equals("1")) {
                            CommonTool.showtoast(context, "已送单菜品不能删除");
                        } else {
                            DishName = jorderDish.getString("name");
                            sdlg.showConfirmDialog("确定删除" + DishName, new String[0], new SimpleDialog.DialogCallback() {
                                @Override
                                public void onPositive(Object result) {
                                    handleDelete(jorderDish);
                                }
                            });
                        }

                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                    // Returns false, so the long press is not reported as handled.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CommonTool.showtoast(context, "初始化订单失败");
        }
        return view1;
    }



}
