/*
 * Lets the user pick portions of a package's alternative dishes up to a fixed total, asks for a
 * cooking method when a picked dish requires one, and reports one copy per portion plus the summed
 * markup. Rows come from showTcSelectDish, which setMsg calls and which builds them from
 * SharedData and sorts them by a stored preference, or from setList, which takes a ready list. The
 * adapter reports portion changes through notifySelectNum, which keeps each row's selectNum and
 * method list in step and refreshes the confirm counter. On confirm, addList expands selected rows
 * into taocanList and computes markup_price, and both go to the SureListener.
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.TaoCanItemZuofa;
import com.pellatra.entity.TaoCanSelectDish;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.newadapter.TaocaiChoseAdapter;
import com.pellatra.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择套餐菜品弹框
 */
public class TaoCaiDishDialog extends Dialog implements View.OnClickListener {
    private View v;
    private RecyclerView rv;
    private Button sure;
    private Button back;
    private TextView title;

    private Activity context;

    private List<TaoCanDish> list = new ArrayList<>();
    private List<TaoCanDish> taocanList = new ArrayList<>();
    private TaocaiChoseAdapter adapter;
    public SureListener sureListener;
    /**
     * Read once in the constructor; decides how showTcSelectDish sorts the rows it builds.
     */
    private String packageReplaceDishOrderManner = "0";
    private int choose_size = 0;

    //当前套餐所有标准增加菜品的价格
    private double markup_price = 0;

    /**
     * Kept so that a new method dialog is not opened while one is still showing.
     */
    private SelectZuoFaByPackageItemDishDialog selectZuoFaByPackageItemDishDialog;

    //是否开启套餐单菜品只能选一个
    private boolean isItemOnlyOneselect = false;


    public TaoCaiDishDialog(Context context) {
        super(context, R.style.DialogStyle1);
        // The cast requires an Activity, whose WindowManager showDialog uses to size the window.
        this.context = (Activity) context;
        packageReplaceDishOrderManner = (String) SharedPreferencesUtil.getData("PackageReplaceDishOrderManner", "0");
        v = LayoutInflater.from(context).inflate(R.layout.dialog_choose_taocai, null);
        rv = v.findViewById(R.id.rv);
        back = v.findViewById(R.id.back);
        sure = v.findViewById(R.id.sure);
        title = v.findViewById(R.id.title);
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        adapter = new TaocaiChoseAdapter(list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        //获取套餐菜品是否数量只能限制一个菜品
        String isOpenTcItemOnlyOneSelect = AndroidUtils.getGlobalSetting(context, "isOpenTcItemOnlyOneSelect", false);
        // Boolean.parseBoolean is true only for "true" in any letter case, so any other value, or
        // null, leaves the single-portion rule off.
        isItemOnlyOneselect = Boolean.parseBoolean(isOpenTcItemOnlyOneSelect);
        initAdapter();
    }

    /**
     * choose_size is set first because addChangeList writes it into the title and confirm labels.
     */
    public TaoCaiDishDialog setList(ArrayList<TaoCanDish> list, int choose_size) {
        this.choose_size = choose_size;
        addChangeList(list);
        return this;
    }

    public TaoCaiDishDialog setMsg(TaoCanDish obj) {

        // Resets the portion count of the dish that becomes the first row.
        obj.setSelectNum(0);
        int i = Integer.parseInt(obj.Memo_1);

        choose_size = i;
        showTcSelectDish(obj);
        return this;
    }

    private void initAdapter() {
        adapter.setClickBtnListener(new TaocaiChoseAdapter.ClickBtnListener() {
            @Override
            public void notifySelectNum(final int num, final int position) {
                final TaoCanDish canDish = list.get(position);
                int canSelCount = checks();//选中套餐子菜品的数量
                // With the setting on, a row already at 1 cannot go to 2, but it can still be
                // decreased.
                if (isItemOnlyOneselect && (canDish.getSelectNum() == 1)) {
                    if (num == 1) {
                        CommonTool.showtoast(context, "当前套餐不支持单品项多选");
                        return;
                    }
                }
                //如果选中的数量超过了可选数量就给个提示
                if (canSelCount + num > choose_size) {
                    CommonTool.showtoast(context, "只能选择" + choose_size + "个菜品");
                    return;
                }
                //如果套餐子菜品是做法菜，要弹出做法选择框
                if (canDish.getScombXDish_IfZuoFa() == 1&&num==1) {
                    Log.v("zzzzzz", "这个套餐子菜是个必选做法的菜！！！" + canDish.toString());
                    if (selectZuoFaByPackageItemDishDialog==null||!selectZuoFaByPackageItemDishDialog.isShowing()){
                        selectZuoFaByPackageItemDishDialog = new SelectZuoFaByPackageItemDishDialog(context, canDish, new SelectZuoFaByPackageItemDishDialog.SureZuoFaListener() {
                            @Override
                            public void sure(String name, String zuofaId) {
                                TaoCanItemZuofa zuofa = new TaoCanItemZuofa(zuofaId, name);
                                // Here list is the row's method list and hides the dialog's list
                                // field; methods are appended in portion order so addList can give
                                // copy j the method at index j.
                                List<TaoCanItemZuofa> list = canDish.getTaoCanItemZuofaList();
                                list.add(zuofa);
                                canDish.setTaoCanItemZuofaList(list);
                                canDish.setSelectNum(canDish.getSelectNum() + num);
                                // checks() is read again because the count has changed since the
                                // limit check ran before the method dialog opened.
                                sure.setText("确认（" + checks() + "/" + choose_size + "）");
                                adapter.notifyItemChanged(position);
                            }
                        });
                        selectZuoFaByPackageItemDishDialog.showDialog();
                    }

                } else {
                    //其他情况直接累加选中件数
                    canDish.setSelectNum(canDish.getSelectNum() + num);
                    //减少份数时去掉多出的做法，保证做法与份数一一对应
                    List<TaoCanItemZuofa> zuofaList = canDish.getTaoCanItemZuofaList();
                    // E.g. going from 3 portions with methods a, b, c down to 2 removes c;
                    // Math.max keeps the bound at zero should the count fall below it.
                    while (zuofaList != null && zuofaList.size() > Math.max(canDish.getSelectNum(), 0)) {
                        zuofaList.remove(zuofaList.size() - 1);
                    }
                    int s = checks();
                    sure.setText("确认（" + s + "/" + choose_size + "）");

                }
                // Runs in both branches, so in the method branch the row is also redrawn before
                // any method is chosen, and again in the callback.
                adapter.notifyItemChanged(position);
            }
        });
    }

    public TaoCaiDishDialog showDialog() {
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.6f;
        Display display = context.getWindowManager().getDefaultDisplay();
        // 80% of the display width in pixels, e.g. 1280 gives 1024.
        int width_max = (int) (display.getWidth() * 0.8);
        layoutParams.width = width_max;
        window.setAttributes(layoutParams);
        return this;
    }

    /**
     * Takes the given dishes as they are, with no filtering or sorting, and resets both labels,
     * e.g. 5 rows with a limit of 2 give the title 选择菜品（5选2）.
     */
    public void addChangeList(List<TaoCanDish> tclist) {
        taocanList.clear();
        list.clear();
        list.addAll(tclist);
        adapter.notifyDataSetChanged();
        title.setText("选择菜品（" + list.size() + "选" + choose_size + "）");
        sure.setText("确认（0/" + choose_size + "）");

    }

    /**
     * Counts portions rather than rows: rows at 2 and 1 give 3, and values of 0 or below add
     * nothing.
     */
    private int checks() {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelectNum() > 0) {
                count += list.get(i).getSelectNum();
            }
        }
        return count;
    }

    /**
     * Emits a new TaoCanDish for each portion, copying the row's fields; copy j takes the method
     * at index j when the row's list has one. Memo_3 is a per-portion markup, so a row with 2
     * portions and Memo_3 "5" adds 10 to markup_price; a Memo_3 that is not a number makes
     * parseDouble throw.
     */
    public void addList() {
        taocanList.clear();
        //重新计算前先把之前的加价置为0
        markup_price = 0;
        for (int i = 0; i < list.size(); i++) {
            TaoCanDish taoCanDish = list.get(i);
            if (taoCanDish.getSelectNum() > 0) {
                for (int j = 0; j < taoCanDish.getSelectNum(); j++) {
                    TaoCanDish copytaoCanDish = new TaoCanDish();
                    copytaoCanDish.setScombXDish_Dish_Name(taoCanDish.getScombXDish_Dish_Name());
                    copytaoCanDish.setScombXDish_Dish_ID(taoCanDish.getScombXDish_Dish_ID());
                    copytaoCanDish.setScombXDish_Dish_TZS(taoCanDish.getScombXDish_Dish_TZS());
                    copytaoCanDish.setScombXDish_Dish_Num(taoCanDish.getScombXDish_Dish_Num());
                    copytaoCanDish.setScombXDish_IfSelect(taoCanDish.getScombXDish_IfSelect());
                    copytaoCanDish.setScombXDish_ID(taoCanDish.getScombXDish_ID());
                    copytaoCanDish.setScombXDish_IfZuoFa(taoCanDish.getScombXDish_IfZuoFa());
                    copytaoCanDish.setScombXDish_Unit_Name(taoCanDish.getScombXDish_Unit_Name());
                    copytaoCanDish.setScombXDish_Dish_Price(taoCanDish.getScombXDish_Dish_Price());
                    copytaoCanDish.setScomb_ID(taoCanDish.getScomb_ID());
                    copytaoCanDish.setMemo_1(taoCanDish.getMemo_1());
                    copytaoCanDish.setMemo_2(taoCanDish.getMemo_2());
                    copytaoCanDish.setMemo_3(taoCanDish.getMemo_3());
                    if (taoCanDish.getTaoCanItemZuofaList() != null&&j<taoCanDish.getTaoCanItemZuofaList().size()) {
                        copytaoCanDish.setScombXDish_ZuoFaName(taoCanDish.getTaoCanItemZuofaList().get(j).getZuoFaName());
                        copytaoCanDish.setScombXDish_ZuoFaID(taoCanDish.getTaoCanItemZuofaList().get(j).getZuoFaIds());
                    }

                    taocanList.add(copytaoCanDish);
                    //获取标价更改菜品的加价金额
                    if (!CommonTool.isNull(taoCanDish.getMemo_3())) {
                        markup_price += Double.parseDouble(taoCanDish.getMemo_3());
                    }
                    Log.w("taocaidialog", "onClick_taocai_menu" + taoCanDish.toString());
                }
                //每份都取到自己的做法后再清空
                if (taoCanDish.getTaoCanItemZuofaList() != null) {
                    taoCanDish.getTaoCanItemZuofaList().clear();
                }
            }

        }
    }


    /**
     * Rebuilds the rows: the given main dish first, then one row for each SharedData.dishes entry
     * whose Dish_ID equals the StandByDish_ID of a SharedData.selectDish entry sharing the main
     * dish's ScombXDish_ID. Sub-rows take name, codes, display order, method flag and sale price
     * from the Dish, portion size and markup from the selectDish entry, and package fields from
     * the main dish.
     */
    public void showTcSelectDish(TaoCanDish taoCanDish) {
        taocanList.clear();
        list.clear();
        //taoCanDish为要更换的套餐的主菜   将套餐的主菜下面的子菜品显示在列表中
        taoCanDish.setDishCode("");
        taoCanDish.setQuickCode("");
        taocanList.add(taoCanDish);
        list.add(taoCanDish);
        try {

            for (int i = 0; i < SharedData.selectDish.size(); i++) {
                TaoCanSelectDish taoCanSelectDish = SharedData.selectDish.get(i);
                Log.w("tcdish", "taoCanDish: " + taoCanDish.toString());
                if (taoCanDish.ScombXDish_ID.equals(taoCanSelectDish.ScombXDish_ID)) {
                    for (int j = 0; j < SharedData.dishes.size(); j++) {
                        //在菜品列表（dishes）中查找子菜品的完整信息（快捷码、排序码等）
                        Dish dish = SharedData.dishes.get(j);
                        Log.w("tcdish", "showTcSelectDish: " + taoCanSelectDish.toString());
                        if (taoCanSelectDish.StandByDish_ID.equals(dish.Dish_ID)) {
                            TaoCanDish mdish = new TaoCanDish();
                            Log.w("tcdish", "StandByDish_ID: " + dish.toString());
                            mdish.setCheck(false);
                            mdish.setSelectNum(0);
                            mdish.setScombXDish_Dish_Name(dish.Dish_Name);
                            mdish.setScombXDish_Dish_ID(dish.Dish_ID);
                            mdish.setScombXDish_Dish_TZS(taoCanDish.ScombXDish_Dish_TZS);
                            mdish.setScombXDish_Dish_Num((float) taoCanSelectDish.DishNumber);
                            mdish.setScombXDish_IfSelect(taoCanDish.ScombXDish_IfSelect);
                            mdish.setDishCode(dish.Dish_Code);
                            mdish.setDispalyOrder(dish.DisplayOrder);
                            mdish.setQuickCode(dish.Dish_QuickCode);
                            mdish.setScombXDish_ID(taoCanDish.ScombXDish_ID);
                            mdish.setScombXDish_IfZuoFa(dish.Dish_MakeType);
                            mdish.setScombXDish_Unit_Name(taoCanDish.ScombXDish_Unit_Name);
                            mdish.setScombXDish_Dish_Price(dish.getDish_SalePrice() + "");
                            mdish.setScomb_ID(taoCanDish.Scomb_ID);
                            mdish.setMemo_1(taoCanDish.Memo_1);
                            mdish.setMemo_2(taoCanDish.Memo_2);
                            // The per-portion markup is kept as a string in Memo_3 and summed per
                            // portion in addList.
                            mdish.setMemo_3(taoCanSelectDish.Markup_price);
                            mdish.setScombXDish_ZuoFaName("");
                            mdish.setScombXDish_ZuoFaID("");
                            list.add(mdish);

                        }
                    }


                }

            }
            //是否套餐子菜品以间码还是排序码排序(0-间码 1-排序)
            if (packageReplaceDishOrderManner.equals("0")) {
                //根据快捷码排序
                Collections.sort(list, new Comparator<TaoCanDish>() {
                    @Override
                    public int compare(TaoCanDish minPackageDish, TaoCanDish bigPackageDish) {
                        return minPackageDish.getQuickCode().compareTo(bigPackageDish.getQuickCode());
                    }
                });
            } else {
                //根据排序码排序
                Collections.sort(list, new Comparator<TaoCanDish>() {
                    @Override
                    public int compare(TaoCanDish minPackageDish, TaoCanDish bigPackageDish) {
                        // Equal display orders fall back to dish-code string order, e.g. two rows
                        // at order 1 with codes "A02" and "A01" put A01 first.
                        int result = Integer.compare(minPackageDish.getDispalyOrder(), bigPackageDish.getDispalyOrder());
                        if (result != 0) return result;
                        return minPackageDish.getDishCode().compareTo(bigPackageDish.getDishCode());

                    }
                });

            }
            // An exception anywhere above skips this notify and the label updates, leaving the
            // rows added so far.
            adapter.notifyDataSetChanged();
            title.setText("选择菜品（" + list.size() + "选" + choose_size + "）");
            sure.setText("确认（0/" + choose_size + "）");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:

                dismiss();


                break;
            case R.id.sure:
                // A limit of 0 ignores confirm; fewer portions than the limit only shows a toast.
                if (choose_size == 0) {
                    return;
                }
                //如果选中的数量不够可选数量
                if (checks() < choose_size) {
                    CommonTool.showtoast(context, "你需要选择" + choose_size + "个菜品");
                    return;
                }
                addList();
                Log.w("taocaidialog", "addList.size" + taocanList.size());
                // setSureListener must be called beforehand; the markup goes through
                // Tools.formatMoney, and this branch leaves the dialog open.
                sureListener.onsure(taocanList, Tools.formatMoney(markup_price));


                break;
        }
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener {
        void onsure(List<TaoCanDish> list, double markup_price);
    }


}
