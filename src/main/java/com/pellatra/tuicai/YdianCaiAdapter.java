package com.pellatra.tuicai;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.R;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.dialog.DishOperationSheetDialog;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Tdzs;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.OdViewAdapter;
import com.pellatra.order.SongDanTcDish;
import com.pellatra.order.Use;
import com.pellatra.order.ZuoTaiAdapter;
import com.pellatra.print.DanJu.CuiCaiDanJu;
import com.pellatra.print.DanJu.QiCaiDanJu;
import com.pellatra.print.DanJu.YiCaiDanJu;
import com.pellatra.print.PrinterFactory;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses context and mLayoutInflater, which this class does not declare and takes from
 * BaseViewAdapter, and is itself the click listener for the cancel and OK buttons of the move-dish
 * dialog built in CreatDialog.
 */
public class YdianCaiAdapter extends BaseViewAdapter implements View.OnClickListener {
  /**
   * Set to the row's dishID each time a sent row is bound, so after a pass over the list it holds
   * the id of the last row bound; tdilog sends this value to TuiCai.
   */
  String dishId;
  private String deskId;
  private String deskName;
  /**
   * The whole order array as the caller passed it, side items included; getPcStr and getPcMoeny
   * scan it for rows whose adddishguid points at a main dish.
   */
  private JSONArray AllDishArray = new JSONArray();
  /**
   * After construction this is the AllDish array; filter() searches it and restores it when the
   * query is empty.
   */
  private JSONArray orderedDishes;

  Dialog pDialog;
  EditText editdishnum;
  EditText editdish;
  EditText zuotai;
  GridView listdesk;
  GridView listdish;
  EditText serchdesk;
  EditText serchdish;
  String[] nums;
  TextView txtZuofa;

  /**
   * Package member rows (dishstatus "1" with a non-empty orderscombdetailid); AlltcDishs ends up
   * as the same array and is sent whole to the expansion screen.
   */
  private JSONArray taocanDishs = new JSONArray();
  private JSONArray AlltcDishs = new JSONArray();
  /**
   * Standalone sent rows that are not side items; the list rows, the move-dish picker and the
   * state marks in CreatDialog all use this array.
   */
  private JSONArray AllDish = new JSONArray();
  /**
   * Result list written by both the table search (watcher) and the dish search (watcherdish), and
   * indexed by the item clicks of both pickers, so a click position matches only the adapter that
   * was last built from it.
   */
  private JSONArray FilteArray = new JSONArray();
  /**
   * Source list of the dish picker, set to AllDish in ToastYc.
   */
  private JSONArray FilteDishArray = new JSONArray();
  ArrayList<String> name = new ArrayList<String>();
  ArrayList<String> caozuo = new ArrayList<String>();
  /**
   * Labels of the action sheet opened last; DilogCaozuo turns the tapped index back into a label
   * through this list.
   */
  ArrayList<String> MenuArray = new ArrayList<String>();
  /**
   * DishnameArray, DishidArray, DishUnitArray and DishNumArray are parallel lists for the move
   * selection: index i of each describes the same dish, so every add or remove touches all four,
   * and YiCaiDanJu takes them together for printing.
   */
  ArrayList<String> DishnameArray = new ArrayList<String>();
  ArrayList<String> DishidArray = new ArrayList<String>();
  ArrayList<String> DishUnitArray = new ArrayList<String>();
  ArrayList<Double> DishNumArray = new ArrayList<Double>();
  AlertDialog customDialog;
  /**
   * Last chosen text: first the action-sheet label, then overwritten by the return reason in
   * dilog; TuiCai, TuiCai1 and tdilog send it as the reason.
   */
  String item = null;
  /**
   * Carries the tapped dish (orderztdishid, quantities, price, tzs) from the click and dialog
   * handlers to the async tasks, which read it only when they run.
   */
  Use orderEdit = new Use();
  int TuiCai = 0;
  EditText txtserch;
  int people;
  /**
   * Working values for getView; being fields, they are shared by all rows and are overwritten on
   * each bind.
   */
  double dishPrice = 0; // 菜品单价
  double pricezuofa = 0; // 菜品做法价格
  double dealPrice = 0; // 实际价格
  double dishnum = 0; // 菜品份数
  double tuicainum = 0; // 退菜份数
  double zengsongnum = 0; // 赠送份数
  double addvalue = 0;
  double zuofaprice = 0;
  double total = 0;
  /**
   * Quantity of the dish the move dialog was opened for; onClick refuses a larger single-dish move
   * quantity.
   */
  double num = 0;
  double pcmoney = 0;
  private int deskStatus;
  /**
   * Ycid, Ycname and YcUnit are the comma-joined move selection with a trailing comma; ztid and
   * targetZtName name the chosen target table; DishName is the dish named in the latest action
   * sheet and is used in print text.
   */
  String Ycid = "", Ycname = "", ztid = "", targetZtName = "", YcUnit = "", DishName = "";
  /**
   * The move-dish dialog; dismissed by its cancel button or after YiCaiAsyn returns a non-null
   * reply.
   */
  private AlertDialog yicaci_customDialog;
  private Callback callback;
  private SimpleDialog sdlg;
  private boolean ischadan;//true时不设置点击操作
  private LocalOrder localOrder;

  /**
   * Sorts orderedDishes into the two lists below. Rows without dishstatus "1" are dropped; a row
   * with dishstatus "1" but no orderscombdetailid makes getString throw, and the catch skips it.
   */
  public YdianCaiAdapter(boolean ischadan, Context context, String deskID, String deskname, JSONArray orderedDishes, EditText serch, Callback callback) {
    super(context);
    this.callback = callback;
    this.deskId = deskID;
    this.deskName = deskname;
    this.AllDishArray = orderedDishes;
    this.txtserch = serch;
    this.ischadan = ischadan;
    localOrder = new LocalOrder(context);
    sdlg = new SimpleDialog(context);

    for (int i = 0; i < orderedDishes.length(); i++) {
      JSONObject dish;
      try {
        dish = (JSONObject) orderedDishes.get(i);
        // A sent row with a non-empty orderscombdetailid belongs to a package and is kept only for
        // the package-expansion screen.
        if (dish.has("dishstatus") && dish.getString("dishstatus").equals("1") && !dish.getString("orderscombdetailid").equals("")) {
          this.taocanDishs.put(dish);
        } else if (dish.has("dishstatus") && dish.getString("dishstatus").equals("1") && dish.getString("orderscombdetailid").equals("") && dish.has("ifadddish") && dish.getInt("ifadddish") != 1) {
          this.AllDish.put(dish);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    // orderedDishes and filterDishes start as the same array object; filter() later assigns a new
    // array to filterDishes and leaves orderedDishes alone.
    this.orderedDishes = AllDish;
    filterDishes = AllDish;
    AlltcDishs = taocanDishs;
  }

  /**
   * Rows currently shown; getCount, getItem and getView all index this array.
   */
  private JSONArray filterDishes;


  @Override
  public int getCount() {
    return filterDishes.length();
  }

  @Override
  public Object getItem(int arg0) {
    // An out-of-range index makes JSONArray.get throw, so getItem returns null rather than
    // failing.
    try {
      return filterDishes.get(arg0);
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public long getItemId(int arg0) {
    // The position is the id, so ids are not stable when filter() changes the list.
    return arg0;
  }

  /**
   * Rebuilds filterDishes from orderedDishes and does not notify the list itself. An empty query
   * restores the full list; a query Utils.isNumber accepts is matched as a Dish_Code prefix,
   * anything else as a case-insensitive regex over Dish_QuickCode plus Dish_Name. Example: "12"
   * keeps codes "123" and "12A" but not "312".
   */
  public void filter(String query1) {
    if ("".equals(query1)) {
      filterDishes = orderedDishes;
      return;
    }
    boolean is2number = Utils.isNumber(query1);
    int searchtype = 1;
    if (is2number) {
      searchtype = 1;
    } else {
      searchtype = 2;
    }

    filterDishes = new JSONArray();
    for (int i = 0; i < orderedDishes.length(); i++) {
      try {
        JSONObject order = (JSONObject) orderedDishes.get(i);
        // Rows with IfScomb "1" are added before any match test, so they appear in every non-empty
        // result.
        if (order.has("IfScomb") && order.getString("IfScomb").equals("1")) {
          filterDishes.put(order);
        }
        if (searchtype == 1) {
          String id = order.get("dishID").toString();
          // If getDish returns null, reading Dish_Code throws and the catch below skips that row.
          Dish dish = SharedData.getDish(id);
          if (dish.Dish_Code.startsWith(query1)) {
            filterDishes.put(order);
          }
        } else if (searchtype == 2) {
          if (order.has("dishstatus") && order.getString("dishstatus").equals("1")) {
            Dish dish = SharedData.getDish(order.get("dishID").toString());


            // query1 is compiled as a regular expression, so text such as "(" or "[" throws
            // PatternSyntaxException and the catch turns it into no match for every row.
            Pattern pat = Pattern.compile(query1, Pattern.CASE_INSENSITIVE);
            Matcher mat = pat.matcher(dish.Dish_QuickCode + dish.Dish_Name);
            boolean isok = mat.find();
            if (isok) {
              filterDishes.put(order);
            }
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public View getView(int location, View convertView, ViewGroup parent) {
    View view;
    if (convertView == null) {
      view = mLayoutInflater.inflate(R.layout.order_item,
          null);
    } else {
      view = convertView;
    }

    TextView txtName = (TextView) view.findViewById(R.id.txtName);
    TextView txtTotal = (TextView) view.findViewById(R.id.tv_total);
    TextView txtZuofa = (TextView) view.findViewById(R.id.tv_zuofa);
    TextView txtPrice = (TextView) view.findViewById(R.id.tv_price);
    TextView txtdishstatus = (TextView) view.findViewById(R.id.dishstatus);
    TextView txtccfs = (TextView) view.findViewById(R.id.ccfs);
    TextView txtunit = (TextView) view.findViewById(R.id.unit);
    ImageView zhucai = view.findViewById(R.id.zhucai);
    TextView operator_name = view.findViewById(R.id.operator_name);
    TextView sdtime = view.findViewById(R.id.sdtime);
    TextView xuchengzhong = view.findViewById(R.id.xuchengzhong);
    TextView tzs = view.findViewById(R.id.tzs);

    TextView huadan_tv = view.findViewById(R.id.tv_huadan);
    huadan_tv.setVisibility(View.GONE);

    txtZuofa.setVisibility(View.GONE);
    // 原始init
    txtdishstatus.setText("已送");
    view.setEnabled(true);
    zhucai.setVisibility(View.INVISIBLE);
    xuchengzhong.setText("");
    txtccfs.setTextColor(Color.WHITE);
    txtunit.setTextColor(Color.WHITE);
    txtdishstatus.setTextColor(Color.WHITE);
    view.setBackgroundResource(R.color.white);
    try {
      // A JSON null at this position returns the view in the reset state above.
      if (filterDishes.isNull(location)) {
        return view;
      }
      final JSONObject jorderDish = (JSONObject) filterDishes.get(location);
      Dish dish = SharedData.getDish(jorderDish.getString("dishID"));

      // 按当前售价重新计算成交价和实付金额
      if (dish != null && dish.getMaxCount() == 0 && dish.getDish_SalePrice() != dish.getOriginPrice()) {
        double DishPaidMoney = jorderDish.getDouble("DishPaidMoney");
        double dealPrice = jorderDish.getDouble("dealPrice");
        double dishnum = jorderDish.getDouble("dishnum");
        // Example: dealPrice 30, current sale price 25, dishnum 2 gives diffMoney 10, so
        // DishPaidMoney 60 becomes 50. Because dealPrice is written back into the row, later binds
        // compute a difference of 0 and subtract nothing more.
        double diffMoney = (dealPrice - dish.getDish_SalePrice()) * dishnum;
        jorderDish.put("dealPrice", dish.getDish_SalePrice());
        jorderDish.put("DishPaidMoney", DishPaidMoney - diffMoney);
      }

      if (jorderDish.has("dishstatus") && jorderDish.getString("dishstatus").equals("1")) {

          if (jorderDish.has("shangcaishijian")) {
            String sjString = jorderDish.getString("shangcaishijian");
            try {
              // shangcaishijian is shown in minutes; rows whose orderid starts with "WP" get 30
              // added, so "15" displays as "45分钟". A non-integer value is shown as it stands by
              // the catch.
              int sj = Integer.parseInt(sjString);
              if (jorderDish.has("orderid")) {
                String orderid = jorderDish.getString("orderid");
                if (orderid.startsWith("WP")) {
                  sj += 30;
                }
              }
              sdtime.setText(sj + "分钟");
            } catch (Exception e1) {
              sdtime.setText(sjString + "分钟");
            }
          }
          if (jorderDish.has("waitername")) {
            String waitername = jorderDish.getString("waitername");
            operator_name.setText(waitername);
          }

          // DishNumOK "0" puts the "约" marker by the quantity; the same flag decides in
          // DilogCaozuo whether the one-time weight edit is still open.
          if (jorderDish.getString("DishNumOK").equals("0")) {
            xuchengzhong.setText("约");
          }
          // Reset per row; only a main dish (ifadddish 0) shows the marker icon and adds its side
          // items' money.
          pcmoney = 0;
          if (jorderDish.has("ifadddish")) {
            int pcj = jorderDish.getInt("ifadddish");
            if (pcj == 0) {
              zhucai.setVisibility(View.VISIBLE);
              pcmoney = getPcMoeny(jorderDish.getString("orderztdishid"),
                  jorderDish.getDouble("dishnum"));
            }
          }
          // Side-item names are looked up for every sent row; a result like "Ax1,Bx2," is shown as
          // "配*Ax1,Bx2,*" after the dish and method names.
          String pcStr = getPcStr(jorderDish.getString("orderztdishid"));
          if (!"".equals(pcStr)) {
            pcStr = "配*" + pcStr + "*";
          }
          dishId = jorderDish.getString("dishID");
          pricezuofa = jorderDish.getDouble("pricezuofa");
          try {
            dealPrice = jorderDish.getDouble("dealPrice");
          } catch (Exception e) {
            dealPrice = jorderDish.getDouble("dealPrice");
          }
          dishnum = jorderDish.getDouble("dishnum");
          if (jorderDish.has("DishTuiCaiNum")) {
            tuicainum = jorderDish.getDouble("DishTuiCaiNum");

          }
          if (jorderDish.has("DishZengSongNum")) {
            zengsongnum = jorderDish.getDouble("DishZengSongNum");
          }
          txtName.setText(jorderDish.get("lsdishName").toString() + "  "
              + jorderDish.getString("zuofaname") + " " + pcStr);
          if (jorderDish.has("DishDesc")) {
            txtccfs.setText(jorderDish.getString("DishDesc"));
          }
          if (jorderDish.has("DishUnit")) {
            txtunit.setText(jorderDish.getString("DishUnit"));
          }
          if (TextUtils.isEmpty(txtccfs.getText().toString())) {
            txtccfs.setVisibility(View.GONE);
          }
          // Original ordered count: 3 left plus 1 returned plus 1 gifted shows "共5.0", since a
          // double is concatenated as is.
          double total2 = dishnum + tuicainum + zengsongnum;
          tzs.setText("共" + total2);
          DecimalFormat df_price = new DecimalFormat("0.00");
          String dishNumStr = df_price.format(dishnum);
          if (dishnum != 0) {
            if (jorderDish.has("DishPaidMoney")) {

              total = jorderDish.optDouble("DishPaidMoney");

              // Discount-free check: paid minus (dealPrice × dishnum + side money + method price).
              // Example: 20 × 2 + 5 + 0 = 45 against paid 48 gives 3, which is appended with " +
              // "; paid 45 or less shows nothing extra.
              double yhMoney = (jorderDish.optDouble("DishPaidMoney") - (dealPrice * dishnum + pcmoney + pricezuofa));
              String sValueBenefit = (yhMoney > 0 ? CommonTool
                  .formatMoneyString(yhMoney) : "0");
              // The last part shows the method price when it is above 0 and only otherwise the
              // side-item money, because the side-money text sits inside the else branch of that
              // ternary.
              String desc = CommonTool.formatMoneyString(dealPrice) + " x "
                  + dishNumStr
                  + ("0".equals(sValueBenefit) ? "" : " + " + sValueBenefit)
                  + (pricezuofa > 0 ? " + ￥" + pricezuofa
                  : "" + (pcmoney > 0 ? ("+￥" + CommonTool.getFormat(pcmoney)) : ""));

              txtPrice.setText(desc);
            } else {
              // Without DishPaidMoney the total is computed locally from price, quantity, method
              // price and side money.
              total = dealPrice * dishnum + pricezuofa + pcmoney;
              String desc = CommonTool.formatMoneyString(dealPrice) + " x "
                  + dishNumStr + (pricezuofa > 0 ? " + ￥" + pricezuofa
                  : "" + (pcmoney > 0 ? ("+￥" + CommonTool.getFormat(pcmoney)) : ""));
              txtPrice.setText(desc);
            }
          } else {
            // 赠送、退菜
            if (jorderDish.has("DishPaidMoney")) {
              // Here dishnum is 0, so yhMoney equals the whole paid amount and any positive
              // DishPaidMoney is shown as "+" after "x 0.00".
              double yhMoney = (jorderDish.optDouble("DishPaidMoney") - (dealPrice * dishnum));
              String sValueBenefit = (yhMoney > 0 ? CommonTool
                  .formatMoneyString(yhMoney) : "0");
              total = jorderDish.optDouble("DishPaidMoney");
              String desc = dealPrice + " x " + dishNumStr
                  + ("0".equals(sValueBenefit) ? "" : "+" + sValueBenefit) + "";

              txtPrice.setText(desc);
            } else {
              total = dealPrice * dishnum;
              String desc = dealPrice + " x " + dishNumStr;
              txtPrice.setText(desc);
            }
          }
          // The row total always shows two decimals, whichever branch set total.
          txtTotal.setText(" = ￥" + new DecimalFormat("0.00").format(total));
          // With some quantity left, an extra line lists returned and/or gifted counts; when only
          // returns exist, that line is struck through.
          if (dishnum != 0) {
            // 退菜
            if (tuicainum > 0 && zengsongnum == 0) {

              txtZuofa.setVisibility(View.VISIBLE);
              txtZuofa.setText("退菜（" + jorderDish.getDouble("DishTuiCaiNum")
                  + "份)");
              // 退菜中划线显示
              txtZuofa.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            } else if (zengsongnum > 0 && tuicainum == 0) {
              txtZuofa.setVisibility(View.VISIBLE);
              txtZuofa.setText("赠送（" + zengsongnum + "份)");
            } else if (zengsongnum > 0 && tuicainum > 0) {
              txtZuofa.setVisibility(View.VISIBLE);
              txtZuofa.setText("赠送（" + zengsongnum + "份)" + "\n退菜（" + tuicainum
                  + "份)");
            }

          } else {
            // 全部赠送或者退菜的显示
            if (tuicainum != 0 || zengsongnum != 0) {
              // Nothing left to serve: the row is disabled and coloured, zengsongdish when only
              // gifted and newgrey when any were returned, with "已退" in the status when any were
              // returned.
              view.setEnabled(false);

              if (tuicainum == 0) {
                view.setBackgroundResource(R.color.zengsongdish);

                txtZuofa.setVisibility(View.VISIBLE);
                txtZuofa.setText("赠送(" + zengsongnum + "份)");
                txtdishstatus.setText("已送");
              } else {
                if (zengsongnum == 0) {
                  view.setBackgroundResource(R.color.newgrey);
                  txtZuofa.setVisibility(View.VISIBLE);
                  txtZuofa.setText("退单(" + jorderDish.getDouble("DishTuiCaiNum")
                      + "份)");
                  txtdishstatus.setText("已退");
                  txtdishstatus.setTextColor(Color.RED);

                  // 退菜中划线显示
                  txtZuofa.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                } else {
                  view.setBackgroundResource(R.color.newgrey);

                  // 退菜中划线显示
                  txtZuofa.setVisibility(View.VISIBLE);
                  txtZuofa.setText("退单(" + tuicainum + "份)\n"
                      + "赠送(" + zengsongnum + "份)");
                  txtdishstatus.setText("已退");
                  txtZuofa.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                }
              }
            } else {
              // dishnum 0 with no returned or gifted count keeps "已送" but in blue.
              txtdishstatus.setText("已送");
              txtdishstatus.setTextColor(Color.BLUE);
            }
          }

      }

      // In view-only mode (ischadan true) no click listener is set.
      if (!ischadan) {

        // The listener captures this bind's jorderDish and location, so a tap acts on the row
        // currently shown in this view.
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            Boolean songdan = false;
            Boolean taocan = false;
            DishName = "";
            MenuArray = new ArrayList<String>();
            orderEdit.setIndex(location);
            try {
              if (jorderDish.has("dishstatus")) {
                if (jorderDish.getString("dishstatus").equals("1")) {
                  // 送单菜
                  if (jorderDish.has("IfScomb") && jorderDish.getString("IfScomb").equals("1")) {
                    songdan = true;
                    // The orderztdishid stored here is what CuiCai, QiCai, ZengCai and the return
                    // calls send, so it must be set before any sheet action runs.
                    orderEdit.setOrderztdishid(jorderDish.getString("orderztdishid"));
                    DishName = jorderDish.getString("lsdishName");

                    MenuArray = new ArrayList<String>();
                    MenuArray.add("套餐展开");
                    MenuArray.add("催菜");
                    MenuArray.add("整桌催菜");
                    MenuArray.add("起菜");
                    MenuArray.add("整桌起菜");
                    MenuArray.add("退菜");
                    MenuArray.add("赠送");
                    taocan = true;
                  } else {
                    songdan = true;
                    orderEdit.setOrderztdishid(jorderDish.getString("orderztdishid"));
                    DishName = jorderDish.getString("lsdishName");
                    Dish dis = SharedData.getDish(jorderDish.getString("dishID"));

                    // A non-weighed dish gets five actions; a weighed one, or one getDish cannot
                    // find, gets "修改重量" first, which shifts every later index by one.
                    if (dis != null && dis.Dish_Weight != 1) {
                      MenuArray.add("催菜");
                      MenuArray.add("起菜");
                      MenuArray.add("移菜");
                      MenuArray.add("退菜");
                      MenuArray.add("赠送");
                    } else {
                      MenuArray.add("修改重量");
                      MenuArray.add("催菜");
                      MenuArray.add("起菜");
                      MenuArray.add("移菜");
                      MenuArray.add("退菜");
                      MenuArray.add("赠送");
                    }
                  }
                }
              }

              if (songdan) {

                Boolean istaocan = false; // 套餐
                if (taocan) {
                  istaocan = true;
                }

                // The sheet gets a copy of MenuArray, but DilogCaozuo maps the tapped index back
                // through the field, which is rebuilt on every row tap.
                DishOperationSheetDialog dialog = new DishOperationSheetDialog(context, DishName, new ArrayList<String>(MenuArray));
                dialog.showDialog(new DilogCaozuo(jorderDish, songdan, istaocan));
              }
            } catch (JSONException e) {
              e.printStackTrace();
              CommonTool.showtoast(context, "异常消息" + e.toString());
            }
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
      CommonTool.showtoast(context, "初始化订单失败");
    }

    return view;
  }

  /**
   * Handles the tapped action-sheet entry for one row: the label is mapped to an E_Menu_Item and
   * its value picks the action, with separate switches for package rows and standalone rows.
   */
  class DilogCaozuo implements DialogInterface.OnClickListener {
    Boolean songdan;
    Boolean taocan;
    JSONObject jorderDish;

    public DilogCaozuo(JSONObject jorderDish, Boolean songdan,
                       Boolean taocan) {
      this.songdan = songdan;
      this.taocan = taocan;
      this.jorderDish = jorderDish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      String[] result = MenuArray.toArray(new String[MenuArray.size()]);
      item = result[which];
      // valueOf needs a constant named exactly like the label; an unknown label throws
      // IllegalArgumentException here, before the try below.
      OdViewAdapter.E_Menu_Item eItem = OdViewAdapter.E_Menu_Item.valueOf(item);

      try {
        if (songdan) {
          if (taocan) {
            switch (eItem.getValue()) {
              // Opens SongDanTcDish with every package member row as a JSON string plus this
              // package's name and orderztdishid, so that screen selects the members of this
              // package.
              case 8: // 套餐展开
                String ScomName = jorderDish.getString("lsdishName");
                String Orderztdishid = jorderDish.getString("orderztdishid");
                Intent intent = new Intent();
                intent.setClass(context, SongDanTcDish.class);
                intent.putExtra("tcdishs", AlltcDishs.toString());
                intent.putExtra("ScomName", ScomName);
                intent.putExtra("Orderztdishid", Orderztdishid);
                intent.putExtra("come", "1");
                Log.d("AlltcDishs", AlltcDishs.toString());
                context.startActivity(intent);
                break;
              case 1: // 催菜
                // false sends "0" to the server for this dish only; the whole-table entries pass
                // true, which sends "1".
                new CuiCai().execute(false);
                break;
              case 2: // 起菜
                new QiCai().execute(false);
                break;
              case 4: // 退菜
                // Share.istcrights gates returns; without it only a toast is shown.
                if (!Share.istcrights) {
                  ToastUtils.show("您没有此权限");
                  return;
                }
                // name is a field because dilog reads it when a reason is tapped to turn the index
                // back into text.
                name = new ArrayList<String>();
                for (int i1 = 0; i1 < SharedData.tdzs.size(); i1++) {
                  Tdzs tdzs = SharedData.tdzs.get(i1);
                  name.add(i1, tdzs.TDZS_Name);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
                builder.setTitle("选择退菜原因");
                builder.setItems(
                    name.toArray(new String[name.size()]),
                    new dilog("退菜", jorderDish));
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
              case 5: // 赠送
                if (!Share.isZsrights) {
                  ToastUtils.show("您没有此权限");
                  return;
                }
                // Gift reasons come from SharedData.zsyy; ZsDialog keeps its own list for turning
                // the index into a reason.
                ArrayList<String> array = new ArrayList<String>();
                for (int i1 = 0; i1 < SharedData.zsyy.size(); i1++) {
                  array.add(i1, SharedData.zsyy.get(i1).TDZS_Name);
                }

                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                    context);
                builder1.setTitle("选择赠送原因");
                builder1.setItems(
                    array.toArray(new String[array.size()]),
                    new ZsDialog(jorderDish, array));
                builder1.setNegativeButton("取消", null);
                builder1.create().show();
                break;
              case 6: // 整桌起菜
                new QiCai().execute(true);
                break;
              case 7: // 整桌催菜
                new CuiCai().execute(true);
                break;
              default:
                break;
            }
          } else {
            Dish weighDish = SharedData.getDish(jorderDish.getString("dishID"));
            // A dish getDish cannot find counts as weighed, matching the menu built in getView.
            boolean isWeighed = weighDish == null || weighDish.Dish_Weight == 1;
            switch (eItem.getValue()) {
              case 1: // 催菜
                new CuiCai().execute(false);
                break;
              case 2: // 起菜
                new QiCai().execute(false);
                break;
              case 3: // 移菜
                // The current desk is checked against the takeaway-bound desk preference here;
                // ToastZt checks the chosen target desk against the same preference.
                String binddeskid = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
                if (!TextUtils.isEmpty(binddeskid) && deskId.equals(binddeskid)) {
                  Toast.makeText(context, "目标桌台为外卖绑定桌台不可以移菜,请重新选择桌台", Toast.LENGTH_SHORT).show();
                  return;
                }
                CreatDialog(jorderDish);
                break;
              case 4: // 退菜
                if (!Share.istcrights) {
                  ToastUtils.show("您没有此权限");
                  return;
                }
                name = new ArrayList<String>();
                for (int i1 = 0; i1 < SharedData.tdzs.size(); i1++) {
                  Tdzs tdzs = SharedData.tdzs.get(i1);
                  name.add(i1, tdzs.TDZS_Name);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);
                builder.setTitle("选择退菜原因");
                builder.setItems(
                    name.toArray(new String[name.size()]),
                    new dilog("退菜", jorderDish));
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
              case 5: // 赠送
                if (!Share.isZsrights) {
                  ToastUtils.show("您没有此权限");
                  return;
                }
                ArrayList<String> array = new ArrayList<String>();
                for (int i1 = 0; i1 < SharedData.zsyy.size(); i1++) {
                  array.add(i1, SharedData.zsyy.get(i1).TDZS_Name);
                }
                Log.d("z", array.toString());

                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                    context);
                builder1.setTitle("选择赠送原因");
                builder1.setItems(
                    array.toArray(new String[array.size()]),
                    new ZsDialog(jorderDish, array));
                builder1.setNegativeButton("取消", null);
                builder1.create().show();
                break;
              case 6: // 整桌起菜
                new QiCai().execute(true);
                break;
              case 7: // 整桌催菜
                new CuiCai().execute(true);
                break;
              case 9: // 修改重量，仅称重菜
                // Only weighed dishes whose DishNumOK is still "0" open the editor; once it is not
                // "0", a toast refuses a second change.
                if (isWeighed) {
                  if (jorderDish.getString("DishNumOK").equals("0")) {
                    SdEdit(jorderDish);
                  } else {
                    CommonTool.showtoast(context, "已经修改过一次重量，不允许再修改");
                  }
                }
                break;
              default:
                break;
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

  }

  @Override
  public void onClick(View v) {
    // Handles the two buttons of the move-dish dialog built in CreatDialog.
    switch (v.getId()) {

      case R.id.btn_yicai_dialog_cancel:
        if (yicaci_customDialog.isShowing()) {
          yicaci_customDialog.dismiss();
        }
        break;
      case R.id.btn_yicai_dialog_ok:
        // A target table must be chosen first; zuotai holds its name once picked in ToastZt.
        if (!zuotai.getText().toString().equals("")) {
          // With several dishes selected the quantity row is hidden, so YiCaiAsyn gets no quantity
          // and sends "0".
          if (DishnameArray.size() > 1) {
            new YiCaiAsyn().execute();
          } else {
            if (editdishnum.getText().toString().isEmpty()) {
              CommonTool.showtoast(context, "请输入数量");
              return;
            }
            // A single dish needs a quantity no larger than num: with 3 ordered, 4 is refused and
            // 2 is sent.
            if (Double.parseDouble(editdishnum.getText().toString()) > num) {
              CommonTool.showtoast(context, "输入数量不能大于已点的数量");
              return;
            } else {
              new YiCaiAsyn().execute(editdishnum.getText().toString());
            }
          }

        } else
          CommonTool.showtoast(context, "请选择桌台");

        break;
    }

  }

  /**
   * Handles a tapped return reason: opens a quantity dialog with a print checkbox and passes the
   * entry to MyHttpUtil.TuiCai.
   */
  class dilog implements DialogInterface.OnClickListener {

    String tuidan = "";
    JSONObject js = null;

    public dilog(String tuidan, JSONObject js) {
      this.tuidan = tuidan;
      this.js = js;
      MyHttpUtil util = new MyHttpUtil(context);
      // The reply replaces SharedData.sddish; an unparsable reply is only logged.
      util.getYiSongOrderZhuoTaiDish(deskId, new RequestFlagListener() {

        @Override
        public void backResult(String result, int flag) {
          try {
            JSONArray orderedDishes = new JSONArray();
            orderedDishes = new JSONArray(result);
            SharedData.sddish = orderedDishes;
          } catch (Exception e) {
            Log.v("getdeskZhuoTaiDish", "获取已送单菜品异常" + e.toString());
          }

        }
      });

    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
      // Uses the name field filled when the reason list was built, so which indexes that list.
      String[] result = name.toArray(new String[name.size()]);
      item = result[which];
      if (tuidan.equals("退菜")) {
        double dishNum = 0;
        double dishNum2 = 0;
        String dishid = null;
        try {
          dishNum = js.getDouble("dishnum");
          // The full count (left, returned and gifted) goes into orderEdit; the dialog limit below
          // uses only the count left.
          dishNum2 = js.getDouble("DishTuiCaiNum")
              + js.getDouble("dishnum")
              + js.getDouble("DishZengSongNum");
          dishid = js.getString("dishID");
          orderEdit.setDishnum(dishNum2 + "");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        final String[] num = new String[(int) dishNum];
        for (int j = 0; j < num.length; j++) {
          num[j] = "" + (j + 1);
        }

        final double finalDishNum = dishNum;

        // A dish not found as a regular dish is looked up with getTaoDish; the return value is not
        // kept.
        if (SharedData.getDish(dishid) == null) {
          SharedData.getTaoDish(dishid);
        }

        try {
          // The two fields are the quantity, prefilled with the count left, and the print
          // checkbox, prefilled with true.
          int[] id = new int[]{R.id.order_et_zhongliang,
              R.id.cb_isprint
          };
          boolean[] visibles = new boolean[]{true, true};

          final String finalDishid = dishid;
          sdlg.showCustomizedDialog("退菜", R.layout.tdorder_setting, id,
              new Object[]{dishNum, true}, visibles,
              new SimpleDialog.DialogCallback() {
                @Override
                public void onPositive(Object... params) {
                  super.onPositive(params);
                  // With 3 left: 4 is refused as too many, 0.5 as below 1, 2 is sent. If reading
                  // dishnum failed, the limit is 0 and every entry of 1 or more is refused as too
                  // many.
                  double tcnum = Double.parseDouble(params[0].toString());
                  if (tcnum <= finalDishNum) {
                    if (tcnum < 1) {
                      CommonTool.showtoast(context, "退菜数量不能小于1");
                    } else {
                      Dialog dialog1 = CreatDialog.createLoadingDialog(
                          context, "正在退菜");
                      dialog1.show();
                      boolean printTuiCai = false;
                      // The print flag may come back as a Boolean or as text; text is parsed, and
                      // anything other than "true" (any case) means no print.
                      if (params.length > 1) {
                        Object printFlag = params[1];
                        if (printFlag instanceof Boolean) {
                          printTuiCai = ((Boolean) printFlag).booleanValue();
                        } else {
                          printTuiCai = Boolean.parseBoolean(String.valueOf(printFlag));
                        }
                      }
                      MyHttpUtil util = new MyHttpUtil(context);
                      util.TuiCai(
                          orderEdit.getOrderztdishid(),
                          finalDishid,
                          params[0].toString(),
                          item, SharedData.operatorId, MyHttpUtil.FLAG_TUI_FROM,
                          dialog1, deskName, deskId, context,
                          printTuiCai);
                    }

                  } else {
                    CommonTool.showtoast(context, "退菜数量不能超出已点的数量");
                  }

                }

                @Override
                public void onNegative(Object params) {
                  super.onNegative(params);

                }
              });

        } catch (Exception e1) {
          e1.printStackTrace();
        }
      } else {
        // Only the "退菜" mode is handled; any other mode just shows "暂不支持".
        try {
          CommonTool.showtoast(context, "暂不支持");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Handles a tapped gift reason: opens a quantity dialog and passes the entry to
   * MyHttpUtil.ZengCai.
   */
  class ZsDialog implements android.content.DialogInterface.OnClickListener {
    JSONObject js = null;
    ArrayList<String> names = new ArrayList<String>();

    public ZsDialog(JSONObject js, ArrayList<String> names) {
      this.js = js;
      this.names = names;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      String[] result = names.toArray(new String[names.size()]);
      final String zsreson = result[which];
      try {
        double dishnum = js.getDouble("dishnum");
        double dishNum2 = js.getDouble("DishTuiCaiNum")
            + js.getDouble("dishnum")
            + js.getDouble("DishZengSongNum");
        final String[] num = new String[(int) dishnum];
        for (int i = 0; i < num.length; i++) {
          num[i] = "" + (i + 1);
        }
        String dishid = js.getString("dishID");
        SharedData.getDish(dishid);


        int[] id = new int[]{R.id.order_et_zhongliang
        };
        boolean[] visibles = new boolean[]{true
        };
        sdlg.showCustomizedDialog("赠送", R.layout.tdorder_setting, id,
            new Object[]{dishnum}, visibles,
            new SimpleDialog.DialogCallback() {
              @Override
              public void onPositive(Object... params) {
                super.onPositive(params);
                // Only an upper bound is checked here, against the count left; unlike returns
                // there is no lower limit.
                if (Double.parseDouble(params[0].toString()) > dishnum) {
                  CommonTool.showtoast(context, "赠送数量不能超出已点的数量");
                } else {
                  Dialog d = CreatDialog.createLoadingDialog(context,
                      "正在赠送");
                  d.show();
                  MyHttpUtil util = new MyHttpUtil(context);
                  util.ZengCai(
                      orderEdit.getOrderztdishid(),
                      params[0].toString(), zsreson,
                      SharedData.operatorId, 999, d);
                }

              }

              @Override
              public void onNegative(Object params) {
                super.onNegative(params);

              }
            });

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Table search for the move target: every keystroke rebuilds FilteArray and a new ZuoTaiAdapter
   * for listdesk.
   */
  class watcher implements TextWatcher {

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    public void afterTextChanged1(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
      String serchtext = s.toString();
      FilteArray = new JSONArray();
      // Searches every table in SharedData.Allzt, not only the ZT_OrderInfo 2 subset ToastZt shows
      // at first.
      for (int i = 0; i < SharedData.Allzt.length(); i++) {
        try {
          JSONObject js = (JSONObject) SharedData.Allzt.get(i);
          Logger.w("YdianCaiAdapter_js:" + js.toString());


          // Case-insensitive regex over name, code and short name joined; missing keys count as
          // empty, and an invalid pattern throws, so every row is skipped and the grid empties.
          Pattern pat = Pattern
              .compile(serchtext, Pattern.CASE_INSENSITIVE);
          String zuotainamestring = js.has("ZT_Name") ? js.getString("ZT_Name") : "";
          String zuotaicodestring = js.has("ZT_Code") ? js.getString("ZT_Code") : "";
          String zuotaishortnamestring = js.has("ZT_ShortName") ? js.getString("ZT_ShortName") : "";
          Matcher mcn = pat.matcher(zuotainamestring
              + zuotaicodestring+zuotaishortnamestring);
          Boolean resultn = mcn.find();
          if (resultn) {
            FilteArray.put(js);
          }
        } catch (Exception e) {
          e.printStackTrace();

        }
      }
      ZuoTaiAdapter adapter1 = new ZuoTaiAdapter(context,
          FilteArray);
      listdesk.setAdapter(adapter1);
    }

  }

  /**
   * Dish search in the move picker: every keystroke rebuilds FilteArray from FilteDishArray and
   * sets a new YiCaiAdapter on listdish.
   */
  class watcherdish implements TextWatcher {

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    public void afterTextChanged1(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
      String serchtext = s.toString();
      FilteArray = new JSONArray();
      for (int i = 0; i < FilteDishArray.length(); i++) {
        try {
          JSONObject js = (JSONObject) FilteDishArray.get(i);
          String id = js.get("dishID").toString();
          Dish dis = SharedData.getDish(id);
          // Unlike the table search, this pattern is case-sensitive and also matches against
          // dishID; a row whose dish getDish cannot find is skipped by the catch.
          Pattern pat = Pattern.compile(serchtext);
          Matcher mcn = pat.matcher(js.getString("dishID")
              + dis.Dish_Code + dis.Dish_Name);
          Boolean resultn = mcn.find();
          if (resultn) {
            FilteArray.put(js);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      YiCaiAdapter adapter1 = new YiCaiAdapter(context, FilteArray);
      listdish.setAdapter(adapter1);
    }

  }

  /**
   * Builds and shows the move-dish dialog for the tapped row, seeding the move selection with that
   * dish alone. Focusing the dish or table field opens the picker dialogs, and the OK button
   * validates and starts YiCaiAsyn.
   */
  void CreatDialog(final JSONObject js) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.yicai_dialog, null);
    editdish = (EditText) view.findViewById(R.id.tc_et_dish);
    zuotai = (EditText) view.findViewById(R.id.tc_et_zuotai);
    editdishnum = (EditText) view.findViewById(R.id.tc_et_num);
    editdishnum.setFilters(new InputFilter[]{new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end,
                                 Spanned dest, int dstart, int dend) {
        try {
          // 替换后的完整输入
          String newVal = dest.toString().substring(0, dstart) + source.toString().substring(start, end) + dest.toString().substring(dend, dest.toString().length());
          // An empty result is accepted so the field can be cleared.
          if (newVal.isEmpty()) {
            return null;
          }
          double input = Double.parseDouble(newVal);
          // A result that parses to zero is refused: typing "0" or "0." into an empty field is
          // blocked at that step.
          if (input == 0) return "";
        } catch (NumberFormatException nfe) {
          // Text that does not parse, such as "." or "-" alone, is refused.
          return "";
        } // Return null if the input is okay. Return "" if it isn't
        return null;
      }
    }});
    final EditText edit_ztname = (EditText) view
        .findViewById(R.id.tc_et_dishprice);
    final LinearLayout linerdishnum = (LinearLayout) view.findViewById(R.id.linerdishnum);

    Button btn_cancel = (Button) view
        .findViewById(R.id.btn_yicai_dialog_cancel);
    Button btn_ok = (Button) view.findViewById(R.id.btn_yicai_dialog_ok);
    btn_cancel.setOnClickListener(this);
    btn_ok.setOnClickListener(this);

    // Ycid is cleared so the join below always runs for this dialog.
    Ycid = "";
    try {
      DishidArray = new ArrayList<String>();
      DishnameArray = new ArrayList<String>();
      DishUnitArray = new ArrayList<String>();
      DishNumArray = new ArrayList<Double>();

      editdish.setText(js.getString("lsdishName"));
      // The quantity starts at the whole remaining count, which is also the limit onClick
      // enforces.
      num = js.getDouble("dishnum");
      editdishnum.setText(num + "");
      edit_ztname.setText(deskName);
      DishnameArray.add(js.getString("lsdishName"));
      DishidArray.add(js.getString("orderztdishid"));
      DishUnitArray.add(js.getString("DishUnit"));
      DishNumArray.add(js.getDouble("dishnum"));


      if (Ycid.equals("")) {

        for (String S : DishidArray) {
          Ycid = Ycid + S + ",";
        }
        for (String S : DishnameArray) {
          Ycname = Ycname + S + ",";
        }
        for (String S : DishUnitArray) {
          YcUnit = YcUnit + S + ",";
        }
      }
      Log.d("点击选中的菜", DishnameArray.toString());

      // Every listed dish is marked "1" and the tapped dish "0"; ToastYc uses the same two values
      // for unchecked and checked.
      for (int i = 0; i < AllDish.length(); i++) {
        JSONObject j = new JSONObject();
        j = (JSONObject) AllDish.get(i);
        j.put("state", "1");
      }
      js.put("state", "0");
      // The dish and table fields act as buttons: focus opens a picker, and TYPE_NULL keeps the
      // keyboard from typing into them.
      editdish.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
            editdish.setInputType(InputType.TYPE_NULL);// 设置不能够编辑
            ToastYc(editdish, linerdishnum, edit_ztname);

          }
        }
      });
      zuotai.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
            // Quantity focus is cleared so the table picker can take over.
            editdishnum.clearFocus();
            zuotai.setInputType(InputType.TYPE_NULL);// 设置不能够编辑
            ToastZt(zuotai, edit_ztname);
          }
        }
      });
    } catch (Exception e1) {
      e1.printStackTrace();
      CommonTool.showtoast(context, "移菜异常信息" + e1.toString());
    }

    // Focus goes to the current-table field rather than to editdish or zuotai, whose focus
    // listeners open the pickers.
    edit_ztname.requestFocus();
    edit_ztname.setFocusable(true);
    edit_ztname.setFocusableInTouchMode(true);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("移菜操作");
    builder.setIcon(android.R.drawable.ic_menu_info_details);
    builder.setView(view);
    builder.setCancelable(false);// 点击对话框以外的区域无效
    yicaci_customDialog = builder.create();
    yicaci_customDialog.show();
  }

  /**
   * Table picker for a move: lists tables, lets watcher search them, and on a tap stores the
   * target in ztid and targetZtName and writes its name into ed1.
   */
  void ToastZt(final EditText ed1, final EditText ed) {

    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.list_desk_dialog, null);
    listdesk = (GridView) view.findViewById(R.id.list_zuotai);
    serchdesk = (EditText) view.findViewById(R.id.serch_zuotai);

    FilteArray = new JSONArray();
    for (int i = 0; i < SharedData.Allzt.length(); i++) {
      try {
        JSONObject js = (JSONObject) SharedData.Allzt.get(i);
        // Only tables with ZT_OrderInfo 2 whose name differs from the current desk name in ed are
        // offered; rows missing these keys are skipped and logged.
        if (js.getInt("ZT_OrderInfo") == 2
            && !js.getString("ZT_Name").equals(ed.getText().toString())) {
          FilteArray.put(js);
        }
      } catch (Exception e) {
        Log.v("zzzzzz", "过滤已开桌台出错" + e.toString());
      }
    }
    ZuoTaiAdapter adapter1 = new ZuoTaiAdapter(context, FilteArray);
    listdesk.setAdapter(adapter1);

    serchdesk.addTextChangedListener(new watcher());

    listdesk.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {
        try {
          // Reads FilteArray, the array watcher rewrites, so the position matches what the search
          // currently shows.
          JSONObject js = (JSONObject) FilteArray.get(position);
          String ZT_ID = js.getString("ZT_ID");
          String ZT_Name = js.getString("ZT_Name");
          //外卖绑定的桌台不可以移菜
          String binddeskid = Tools.getPreferencesValue("pellatra", "WaiMaiBindZhuoTai", "");
          if (!TextUtils.isEmpty(binddeskid)) {
            //不为空则判断
            if (ZT_ID.equals(binddeskid)) {
              Toast.makeText(context, "目标桌台为外卖绑定桌台不可以移菜,请重新选择桌台", Toast.LENGTH_SHORT).show();
              return;
            }

          }
          ztid = ZT_ID;
          targetZtName = ZT_Name;
          ed1.setText(ZT_Name);
          // customDialog is shared with ToastYc, which opens the dish picker through the same
          // field.
          customDialog.dismiss();
          ed.requestFocus();
          ed.setFocusable(true);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("选择桌台");
    builder.setIcon(android.R.drawable.ic_menu_info_details);
    builder.setView(view);
    builder.setCancelable(false);// 点击对话框以外的区域无效
    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        ed1.clearFocus();

        customDialog.dismiss();
      }
    });
    customDialog = builder.create();
    customDialog.show();
  }

  /**
   * Dish picker for a move: toggling a row adds it to or removes it from the parallel Dish* lists,
   * and the confirm button joins them into Ycid, Ycname and YcUnit.
   */
  void ToastYc(final EditText ed1, final LinearLayout linerdishnum,
               final EditText ed) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.list_dish, null);
    listdish = (GridView) view.findViewById(R.id.list_dish);
    serchdish = (EditText) view.findViewById(R.id.serch_dish);
    // FilteDishArray and AllDish are the same array object, so the state marks written below
    // change AllDish rows as well.
    FilteDishArray = AllDish;
    YiCaiAdapter adapter1 = new YiCaiAdapter(context, FilteDishArray);
    listdish.setAdapter(adapter1);
    serchdish.addTextChangedListener(new watcherdish());
    listdish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {
        try {

          TcViewHolder holder = (TcViewHolder) view.getTag();
          JSONObject js = new JSONObject();
          // With search text the tap indexes the filtered FilteArray, otherwise the full list.
          js = (JSONObject) (serchdish.getText().length() > 0 ? FilteArray : FilteDishArray).get(position);
          Log.d("点击事件", js.toString());
          holder.check.toggle();
          // The selection map is keyed by position in the list shown when tapped.
          YiCaiAdapter.getIsSelected().put(position,
              holder.check.isChecked());

          if (holder.check.isChecked()) {
            js.put("state", "0");
            String id1 = js.getString("orderztdishid");
            String lsdishName = js.getString("lsdishName");
            String yicaiunit = js.getString("DishUnit");
            double yicaidishnum = js.getDouble("dishnum");
            DishnameArray.add(lsdishName);
            DishidArray.add(id1);
            DishUnitArray.add(yicaiunit);
            DishNumArray.add(yicaidishnum);
          } else if (holder.check.isChecked() == false) {
            String id1 = js.getString("orderztdishid");
            String lsdishName = js.getString("lsdishName");
            String yicaiunit = js.getString("DishUnit");
            double yicaidishnum = js.getDouble("dishnum");
            // Walks backwards so removing an entry does not shift indexes not yet visited; every
            // entry with this id is removed from all four lists.
            for (int i = DishidArray.size() - 1; i >= 0; i--) {
              if (DishidArray.get(i).equals(id1)) {
                DishidArray.remove(i);
                DishnameArray.remove(i);
                DishUnitArray.remove(i);
                DishNumArray.remove(i);
              }
            }
            js.put("state", "1");

          }
        } catch (Exception e) {
          e.printStackTrace();
          Log.e("选择菜品错误信息", e.toString());
        }
      }
    });
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("选择菜品");
    builder.setIcon(android.R.drawable.ic_menu_info_details);
    builder.setView(view);
    builder.setCancelable(false);// 点击对话框以外的区域无效
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        ed1.clearFocus();
        customDialog.dismiss();
        // Example: ids "a" and "b" become "a,b," with the trailing comma, and the names and units
        // are joined the same way.
        String ycid = "";
        for (String S : DishidArray) {
          ycid = ycid + S + ",";
        }
        String ycname = "";
        for (String S : DishnameArray) {
          ycname = ycname + S + ",";
        }
        String unit = "";
        for (String S : DishUnitArray) {
          unit = unit + S + ",";
        }
        Ycid = ycid;
        Ycname = ycname;
        YcUnit = unit;
        ed1.setText(Ycname);
        Log.d("复选的菜", DishnameArray.toString());
        // With more than one dish the quantity row is hidden, and onClick then starts YiCaiAsyn
        // without a quantity.
        if (DishidArray.size() > 1) {
          linerdishnum.setVisibility(View.GONE);
        }
      }

    });
    builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        ed1.clearFocus();
        customDialog.dismiss();
      }
    });
    customDialog = builder.create();
    customDialog.show();
  }

  /**
   * Sends the move to the server through RemoteTool and, on "success", prints a slip when local
   * printing is on and runs the callback.
   */
  class YiCaiAsyn extends AsyncTask<String, String, String> {
    public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
        + SharedData.port + "/webserver/WebService/OrderService.asmx";
    private String result = "";

    @Override
    protected String doInBackground(String... params) {
      try {
        // Several dishes send quantity "0"; a single dish sends the entered quantity as params[0].
        if (DishidArray.size() > 1) {
          result = RemoteTool.callRemote(context,
              "TransferDishForAndroid",
              new String[]{Constants.MD_ID, Ycid, ztid, "0",
                  SharedData.operatorId, Share.operatorName});
        } else {
          result = RemoteTool
              .callRemote(context, "TransferDishForAndroid",
                  new String[]{Constants.MD_ID, Ycid, ztid,
                      params[0].toString(),
                      SharedData.operatorId, Share.operatorName});
        }

      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
      return result;
    }

    @Override
    protected void onPostExecute(String rst) {
      // A null reply means the remote call threw; the move dialog stays open.
      if (rst == null) {
        CommonTool.showtoast(context, "请求异常");
        pDialog.dismiss();
        return;
      }
      super.onPostExecute(rst);
      pDialog.dismiss();
      // Only the exact reply "success" counts; any other non-blank reply is shown as the message.
      if (rst.equals("success")) {
        if (CommonUtils.isLocalPrint) {
          YiCaiDanJu d = new YiCaiDanJu();
          String text;
          // Several dishes print with each dish's own quantity from DishNumArray; a single dish
          // prints the entered quantity instead.
          if (DishidArray.size() > 1) {
            text = d.getYiCaiInfo(deskName, targetZtName,
                DishnameArray, 0.0, DishUnitArray, DishNumArray, false);
          } else {
            double num = Double.parseDouble(editdishnum.getText().toString());
            text = d.getYiCaiInfo(deskName, targetZtName,
                DishnameArray, num, DishUnitArray, DishNumArray, true);
          }

          PrinterFactory.getPrinter(context).printForThread(text);
        }
        callback.invoke();
      } else if (!rst.trim().equals("")) {
        CommonTool.showtoast(context, rst);
      }
      if (yicaci_customDialog.isShowing()) {
        yicaci_customDialog.dismiss();
      }

    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      pDialog = CreatDialog.createLoadingDialog(context, "移菜中····");
      pDialog.show();

    }

  }

  /**
   * Result carrier for the tasks below: an empty body means the call returned, "异常" means it
   * threw.
   */
  public class Info {
    private String body;

    public String getBody() {
      return body;
    }

    public void setBody(String body) {
      this.body = body;
    }
  }

  /**
   * Asks the server to start serving the dish in orderEdit, or the whole table when the parameter
   * is true.
   */
  class QiCai extends AsyncTask<Boolean, String, Info> {

    String callResult;
    public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
        + SharedData.port + "/webserver/WebService/OrderService.asmx";

    @Override
    protected Info doInBackground(Boolean... params) {
      Info info = new Info();
      try {
        // 参数有三个 orderZTDishID,zhengzhuo,operator

        Object respose = RemoteTool.callRemote(context,
            "QiCaiNew",
            new String[]{orderEdit.getOrderztdishid(),
                params[0] ? "1" : "0", SharedData.operatorId});
        // Lower-cased so "True" and "true" both count as success below.
        callResult = respose.toString().toLowerCase();
        info.setBody("");
      } catch (Exception e) {
        info.setBody("异常");
      }
      return info;
    }

    @Override
    protected void onPostExecute(Info result) {
      super.onPostExecute(result);
      pDialog.dismiss();
      if (result.getBody().equals("异常")) {
        CommonTool.showtoast(context, "服务器访问异常");
      } else {
        // On success the slip is printed when local printing is on, the callback runs, and a
        // non-empty outer search box is cleared with the keyboard hidden.
        if (callResult.equals("true")) {
          CommonTool.showtoast(context, "起菜成功");
          if (CommonUtils.isLocalPrint) {
            QiCaiDanJu qiCaiDanJu = new QiCaiDanJu();
            String qiCaiInfo = qiCaiDanJu.getQiCaiInfo(deskName, DishName);
            PrinterFactory.getPrinter(context).printForThread(qiCaiInfo);
          }
          callback.invoke();
          String serchstr = txtserch.getText().toString().trim();
          if (!serchstr.equals("")) {
            txtserch.setText("");
            InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtserch.getWindowToken(), 0);
          }
        } else {
          CommonTool.showtoast(context, "起菜失败" + callResult);
        }
      }

    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      pDialog = CreatDialog.createLoadingDialog(context,
          "正在起菜······");
      pDialog.show();
    }
  }

  /**
   * Same flow as QiCai, calling CuiCaiNew and printing the hurry slip.
   */
  class CuiCai extends AsyncTask<Boolean, String, Info> {

    String callResult;
    public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
        + SharedData.port + "/webserver/WebService/OrderService.asmx";

    @Override
    protected Info doInBackground(Boolean... params) {
      Info info = new Info();
      try {
        // 参数有三个 orderZTDishID,zhengzhuo,operator

        Object respose = RemoteTool.callRemote(context,
            "CuiCaiNew",
            new String[]{orderEdit.getOrderztdishid(),
                params[0] ? "1" : "0", SharedData.operatorId});
        callResult = respose.toString().toLowerCase();
        info.setBody("");
      } catch (Exception e) {
        info.setBody("异常");
      }
      return info;
    }

    @Override
    protected void onPostExecute(Info result) {
      super.onPostExecute(result);
      pDialog.dismiss();
      if (result.getBody().equals("异常")) {
        CommonTool.showtoast(context, "服务器访问异常");
      } else {
        if (callResult.equals("true")) {
          CommonTool.showtoast(context, "催菜成功");
          if (CommonUtils.isLocalPrint) {
            CuiCaiDanJu cuiCaiDanJu = new CuiCaiDanJu();
            // The slip line is the dish name in brackets, e.g. "【X】催菜".
            String name = "【" + DishName + "】催菜";
            String cuiCaiInfo = cuiCaiDanJu.getCuiCaiInfo(deskName, name);
            PrinterFactory.getPrinter(context).printForThread(cuiCaiInfo);
          }
          callback.invoke();
          String serchstr = txtserch.getText().toString().trim();
          if (!serchstr.equals("")) {
            txtserch.setText("");
            InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtserch.getWindowToken(), 0);
          }
        } else {
          CommonTool.showtoast(context, "催菜失败" + callResult);
        }
      }

    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      pDialog = CreatDialog.createLoadingDialog(context,
          "正在催菜······");
      pDialog.show();
    }

  }

  /**
   * SOAP call to TuiDan with a return quantity passed as text, using item as the reason and always
   * asking the server to print.
   */
  class TuiCai1 extends AsyncTask<String, String, Info> {

    String callResult;
    public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
        + SharedData.port + "/webserver/WebService/OrderService.asmx";

    @Override
    protected Info doInBackground(String... params) {
      Info info = new Info();
      try {
        Object respose = WebServiceTool.callWebservice(
            WEB_SERVICE_ORDER,
            "TuiDan",
            new String[]{"orderZTDishID", "tuicaiNum",
                "reason", "tuicai_opid", "isPrint"},
            orderEdit.getOrderztdishid(), params[0], item,
            SharedData.operatorId, true);
        callResult = respose.toString();
        info.setBody("");
      } catch (Exception e) {
        info.setBody("异常");
      }
      return info;
    }

    @Override
    protected void onPostExecute(Info result) {
      super.onPostExecute(result);
      pDialog.dismiss();
      if (result.getBody().equals("异常")) {
        CommonTool.showtoast(context, "服务器访问异常");
      } else {
        if (callResult.equals("true")) {
          CommonTool.showtoast(context, "退菜成功");
          String serchstr = txtserch.getText().toString().trim();
          if (!serchstr.equals("")) {
            txtserch.setText("");
            InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtserch.getWindowToken(), 0);

          }
          callback.invoke();
        } else {
          CommonTool.showtoast(context, "退菜失败" + callResult);
        }
      }

    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      pDialog = CreatDialog.createLoadingDialog(context,
          "正在退菜······");
      pDialog.show();
    }

  }

  /**
   * Same call as TuiCai1, but the return quantity is passed as an Integer.
   */
  class TuiCai extends AsyncTask<Integer, String, Info> {

    String callResult;
    public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
        + SharedData.port + "/webserver/WebService/OrderService.asmx";

    @Override
    protected Info doInBackground(Integer... params) {
      Info info = new Info();
      try {
        Object respose = WebServiceTool.callWebservice(
            WEB_SERVICE_ORDER,
            "TuiDan",
            new String[]{"orderZTDishID", "tuicaiNum",
                "reason", "tuicai_opid", "isPrint"},
            orderEdit.getOrderztdishid(), params[0], item,
            SharedData.operatorId, true);
        callResult = respose.toString();
        info.setBody("");
      } catch (Exception e) {
        info.setBody("异常");
      }
      return info;
    }

    @Override
    protected void onPostExecute(Info result) {
      super.onPostExecute(result);
      pDialog.dismiss();
      if (result.getBody().equals("异常")) {
        CommonTool.showtoast(context, "服务器访问异常");
      } else {
        if (callResult.equals("true")) {
          CommonTool.showtoast(context, "退菜成功");
          String serchstr = txtserch.getText().toString().trim();
          if (!serchstr.equals("")) {
            txtserch.setText("");
            InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtserch.getWindowToken(), 0);

          }
          callback.invoke();
        } else {
          CommonTool.showtoast(context, "退菜失败" + callResult);
        }
      }

    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      pDialog = CreatDialog.createLoadingDialog(context,
          "正在退菜······");
      pDialog.show();
    }

  }

  /**
   * Turns a tapped list index into a return quantity (index 0 means 1) and sends it with dishId
   * and item.
   */
  class tdilog implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      Dialog d = CreatDialog.createLoadingDialog(context, "正在退菜");
      d.show();
      MyHttpUtil util = new MyHttpUtil(context);
      util.TuiCai(orderEdit.getOrderztdishid(), dishId, (which + 1) + "",
          item, SharedData.operatorId, MyHttpUtil.FLAG_TUI_FROM, d, deskName, deskId, context, true);

    }

  }

  /**
   * Saves a new quantity and tzs for the dish in orderEdit together with price × new quantity.
   */
  class TzsAsyn extends AsyncTask<String, String, Info> {
    public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
        + SharedData.port + "/webserver/WebService/OrderService.asmx";
    String callResult;

    @Override
    protected Info doInBackground(String... params) {
      Info info = new Info();
      try {
        // This formatted result is not kept; a non-numeric dishnum makes it throw, which lands in
        // the "异常" path.
        Tools.formatMoneyString(orderEdit.getDishPrice()
            * Double.valueOf(orderEdit.getDishnum()));
        // Example: dishPrice 40 and dishnum "1.5" send 60 as formatted by Tools.formatMoneyString.
        Object response = RemoteTool.callRemote(
            context,
            "UpdateDishNumAndPrice",
            new String[]{orderEdit.getOrderztdishid(),
                orderEdit.getDishnum(),
                orderEdit.getTzs(),
                Tools.formatMoneyString(orderEdit.getDishPrice()
                    * Double.parseDouble(orderEdit.getDishnum()))},
            SharedData.operatorId);
        callResult = response.toString().toLowerCase();
        info.setBody("");
      } catch (Exception e) {
        info.setBody("异常");
      }
      return info;
    }

    @Override
    protected void onPostExecute(Info result) {
      super.onPostExecute(result);
      pDialog.dismiss();
      if (result.getBody().equals("异常")) {
        CommonTool.showtoast(context, "服务器访问异常");
      } else {
        // A null result or anything but "true" (after lower-casing) counts as failure.
        if (callResult == null || !callResult.equals("true")) {
          CommonTool.showtoast(context, "修改失败");

        } else {
          CommonTool.showtoast(context, "修改成功");
          String serchstr = txtserch.getText().toString().trim();
          if (!serchstr.equals("")) {
            txtserch.setText("");
            InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtserch.getWindowToken(), 0);

          }
          callback.invoke();
        }
      }

    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      pDialog = CreatDialog.createLoadingDialog(context,
          "正在修改······");
      pDialog.show();
    }

  }

  /**
   * SOAP gift call with a whole-number quantity; an exception leaves issuccess false, so the
   * failure toast is shown.
   */
  class ZengSong1 extends AsyncTask<String, String, Info> {
    public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
        + SharedData.port + "/webserver/WebService/OrderService.asmx";
    String item = "";
    int zsnum = 0;

    public ZengSong1(String item, int zsnum) {
      this.item = item;
      this.zsnum = zsnum;
    }

    boolean issuccess = false;

    @Override
    protected Info doInBackground(String... params) {
      Info info = new Info();
      try {
        Object response = WebServiceTool.callWebservice(
            WEB_SERVICE_ORDER,
            "ZengSong",
            new String[]{"orderZTDishID", "zengsongNum",
                "reason", "zengsong_opid"},
            orderEdit.getOrderztdishid(), zsnum, item,
            SharedData.operatorId);
        // parseBoolean accepts "true" in any case; any other reply counts as failure.
        issuccess = Boolean.parseBoolean(response.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      return info;
    }

    @Override
    protected void onPostExecute(Info result) {
      super.onPostExecute(result);
      pDialog.dismiss();

      if (issuccess) {
        CommonTool.showtoast(context, "赠送成功");
        callback.invoke();
      } else {
        CommonTool.showtoast(context, "赠送失败");
      }
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      pDialog = CreatDialog.createLoadingDialog(context,
          "正在赠送······");
      pDialog.show();
    }

  }

  /**
   * Same gift call as ZengSong1 with the quantity passed as text.
   */
  class ZengSong extends AsyncTask<String, String, Info> {
    public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
        + SharedData.port + "/webserver/WebService/OrderService.asmx";
    String item = "";
    String zsnum = "";

    public ZengSong(String item, String zsnum) {
      this.item = item;
      this.zsnum = zsnum;
    }

    boolean issuccess = false;

    @Override
    protected Info doInBackground(String... params) {
      Info info = new Info();
      try {
        Object response = WebServiceTool.callWebservice(
            WEB_SERVICE_ORDER,
            "ZengSong",
            new String[]{"orderZTDishID", "zengsongNum",
                "reason", "zengsong_opid"},
            orderEdit.getOrderztdishid(), zsnum, item,
            SharedData.operatorId);
        issuccess = Boolean.parseBoolean(response.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      return info;
    }

    @Override
    protected void onPostExecute(Info result) {
      super.onPostExecute(result);
      pDialog.dismiss();
      if (issuccess) {
        CommonTool.showtoast(context, "赠送成功");
        callback.invoke();
      } else {
        CommonTool.showtoast(context, "赠送失败");
      }
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      pDialog = CreatDialog.createLoadingDialog(context,
          "正在赠送······");
      pDialog.show();
    }

  }

  /**
   * Turns a tapped list index into a gift quantity (index 0 means 1) and runs ZengSong1 with the
   * stored reason.
   */
  class Zsdialog1 implements android.content.DialogInterface.OnClickListener {
    String zsreson = "";

    public Zsdialog1(String zsreson) {
      this.zsreson = zsreson;

    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
      new ZengSong1(zsreson, (which + 1)).execute();
    }

  }

  /**
   * SOAP call returning dishes for a whole order table with reason item; the operator id is sent
   * both as operator and as authoriser.
   */
  class ZhengZhuoTc extends AsyncTask<String, String, Info> {
    public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
        + SharedData.port + "/webserver/WebService/OrderService.asmx";
    String item = "";
    String orderid = "";
    String orderztid = "";

    public ZhengZhuoTc(String item, String orderid, String orderztid) {
      this.item = item;
      this.orderid = orderid;
      this.orderztid = orderztid;
    }

    @Override
    protected Info doInBackground(String... params) {
      Info info = new Info();
      try {
        WebServiceTool.callWebservice(WEB_SERVICE_ORDER,
            "ZhengZhuoTuiCaiForPad",
            new String[]{"mdid", "cpid", "orderid",
                "orderztid", "tuicaidesc", "operatorid",
                "operatorname", "shouquanrenid"},
            Constants.MD_ID, Constants.BIZ_CAIPU_ID, orderid,
            orderztid, item, SharedData.operatorId,
            Share.operatorName, SharedData.operatorId);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return info;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      pDialog = CreatDialog.createLoadingDialog(context,
          "正在退菜······");
      pDialog.show();
    }

    @Override
    protected void onPostExecute(Info result) {
      super.onPostExecute(result);
      // This step shows the success toast and runs the callback without reading any reply.
      pDialog.dismiss();
      CommonTool.showtoast(context, "整桌退菜成功");
      callback.invoke();
    }

  }

  /**
   * 获取配菜名称和份量
   */
  String getPcStr(String guid) {
    String pcStr = "";
    try {
      // Collects "namexcount," for every side item (ifadddish 1) whose adddishguid equals guid;
      // rows without ifadddish are skipped, and an exception returns what was built so far.
      for (int index = 0; index < AllDishArray.length(); index++) {
        JSONObject json = AllDishArray.getJSONObject(index);
        if (!json.has("ifadddish")) {
          continue;
        }
        int ifadddish = json.getInt("ifadddish");
        if (ifadddish == 1) {
          String dishguid = json.getString("adddishguid");
          if (dishguid.equals(guid)) {
            pcStr += json.getString("lsdishName") + "x"
                + json.getString("dishnum") + ",";
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return pcStr;
  }

  /**
   * 获取配菜金额
   */
  double getPcMoeny(String guid, Double count) {
    double total = 0;
    try {
      // Sums dealPrice × dishnum of the side items whose adddishguid equals guid.
      for (int index = 0; index < AllDishArray.length(); index++) {
        JSONObject json = AllDishArray.getJSONObject(index);
        if (!json.has("ifadddish")) {
          continue;
        }
        int ifadddish = json.getInt("ifadddish");
        if (ifadddish == 1) {
          String dishguid = json.getString("adddishguid");
          if (dishguid.equals(guid)) {
            total += json.getDouble("dealPrice") * json.getDouble("dishnum");
          }
        }
      }
      // In PEICAI_MODE "0" the sum is per main portion and is multiplied by count: side items
      // worth 6 with count 2 give 12; in any other mode it stays 6.
      if ("0".equals(CommonUtils.PEICAI_MODE)) {
        total = total * count;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return total;
  }

  /**
   * Opens the weight and tzs editor for a sent dish, prefilled with the full count (left,
   * returned, gifted) in two decimals and the current tzs; the entries go through orderEdit to
   * TzsAsyn.
   */
  private void SdEdit(JSONObject json) {
    try {

      Dish disj = SharedData.getDish(json.get("dishID").toString());
      orderEdit.setOrderztdishid(json.get("orderztdishid").toString());
      int[] id = new int[]{R.id.order_et_zhongliang,
          R.id.order_et_tiaozhishu
      };
      Logger.w("SdEdit:" + json.toString());
      double dishNum = json.getDouble("dishnum");
      double price = json.getDouble("dishprice");
      double xiugai1 = json.getDouble("DishTuiCaiNum")
          + json.getDouble("dishnum")
          + json.getDouble("DishZengSongNum");
      DecimalFormat df_price = new DecimalFormat("0.00");
      String xiugai = df_price.format(xiugai1);
      String tzs = json.get("tzs").toString();
      Object[] obj = new Object[]{xiugai, json.get("tzs")};
      // Both fields are shown only for weighed dishes; otherwise the title says the dish cannot be
      // changed and confirming only shows a toast.
      boolean[] visibles = new boolean[]{disj.Dish_Weight == 1,
          disj.Dish_Weight == 1};

      String title = disj.Dish_Weight == 1 ? "修改重量、条只数"
          : "非称重菜不可修改";
      sdlg.showCustomizedDialog(title + "(" + disj.JD_NAME + ")",
          R.layout.sdorder_setting, id, obj, visibles,
          new SimpleDialog.DialogCallback() {
            @Override
            public void onPositive(Object... params) {
              super.onPositive(params);
              // Entered quantity and tzs plus the original unit price go into orderEdit, where
              // TzsAsyn reads them.
              orderEdit.setDishnum(params[0].toString());
              orderEdit.setTzs(params[1].toString());
              orderEdit.setDishPrice(price);

              if (disj.Dish_Weight != 1) {
                CommonTool
                    .showtoast(context, "没有可更改的选项");
              } else {
                if (!params[0].toString().equals(dishNum)
                    || !params[1].equals(tzs)) {
                  new TzsAsyn().execute();

                } else {
                  CommonTool.showtoast(context,
                      "没有修改任何选项");
                }

              }
            }

            @Override
            public void onNegative(Object params) {
              super.onNegative(params);
            }
          }
      );

    } catch (Exception ex) {
      // Any failure here, such as getDish returning null so that Dish_Weight cannot be read, ends
      // in this toast instead of a dialog.
      ex.printStackTrace();
      CommonTool.showtoast(context, "送单套餐不可修改");
    }

  }

}
