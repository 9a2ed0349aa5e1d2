/*
 * Shows, in a dimmed dialog, the dish passed to setMsg followed by the alternative dishes that
 * SharedData links to it, and lets the user tick up to a limit read from that dish's Memo_1. Each
 * tick is stored in the check flag of a TaoCanDish in the list field. checks() recounts those
 * flags on every tap and on confirm. Confirm needs at least the limit to be ticked; addList then
 * gathers the ticked rows into taocanList for the SureListener. Call setMsg before showDialog so
 * rows exist, and setSureListener before confirm is pressed.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.pellatra.R;
import com.pellatra.entity.Dish;
import com.pellatra.entity.TaoCanDish;
import com.pellatra.entity.TaoCanSelectDish;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.newadapter.TaocaiChoseAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaoCaiChangeDialog extends Dialog implements View.OnClickListener {
    private View v;
    private RecyclerView rv;
    private Button sure;
    private Button back;
    private Context context;

    /**
     * Rows given to the adapter at construction; every change made here is followed by a notify
     * call on the adapter.
     */
    private List<TaoCanDish> list = new ArrayList<>();
    /**
     * Result handed to SureListener.onsure; addList and showTcSelectDish clear and refill this
     * same instance.
     */
    private List<TaoCanDish> taocanList = new ArrayList<>();
    private TaocaiChoseAdapter adapter;
    public SureListener sureListener;
    /**
     * Number of dishes to tick, parsed in setMsg; while it is 0 no row can be ticked and confirm
     * does nothing.
     */
    private int choose_size = 0;
    public TaoCaiChangeDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        v = LayoutInflater.from(context).inflate(R.layout.dialog_choose_taocai, null);
        rv = v.findViewById(R.id.rv);
        back = v.findViewById(R.id.back);
        sure = v.findViewById(R.id.sure);
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        adapter = new TaocaiChoseAdapter(list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        initAdapter();
    }
    public TaoCaiChangeDialog setMsg(TaoCanDish obj) {
        // parseInt throws NumberFormatException when Memo_1 is not a plain integer, and then
        // showTcSelectDish is never reached.
        int i = Integer.parseInt(obj.Memo_1);
        choose_size = i;
        showTcSelectDish(obj);
        return this;
    }
    private void initAdapter() {
        adapter.setOnItemClickListener(new BaseQuickAdapter
                .OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unticking always works; ticking is refused at a limit of 0 or once the limit is
                // reached, e.g. with choose_size 2 and two rows ticked, a third tap only shows the
                // toast.
                TaoCanDish canDish = list.get(position);
                if (canDish.isCheck()){
                    canDish.setCheck(false);
                }else{
                    //可选数量是0个
                    if (choose_size==0){
                        return;
                    }
                    //如果选中的数量超过了可选数量就给个提示
                    if (checks()>=choose_size){
                        CommonTool.showtoast(context, "只能选择" + choose_size + "个菜品");
                        return;
                    }
                    canDish.setCheck(true);
                }
                adapter.notifyItemChanged(position);
            }

        });
    }

    public TaoCaiChangeDialog showDialog() {
        // show() runs first so the dialog has its window when v is set as its content; the 0.6 dim
        // is then applied through the window attributes.
        show();
        Window window = getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.6f;
        window.setAttributes(layoutParams);
        return this;
    }
    /**
     * Includes the first row, the dish passed to setMsg, which keeps whatever check state it
     * arrived with.
     */
    private int checks() {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                count = count + 1;
            }
        }
        return count;
    }
    /**
     * Ticked rows are added in list order as the same objects held in list.
     */
    public void addList() {
        taocanList.clear();
        for (int i = 0; i < list.size(); i++) {
            TaoCanDish taoCanDish = list.get(i);
            if (taoCanDish.isCheck()) {
                taocanList.add(taoCanDish);
                Log.w("taocaidialog", "onClick_taocai_menu" + taoCanDish.getScombXDish_Dish_Name());
            }

        }
    }


    /**
     * Puts the given dish first. For every SharedData.selectDish entry with the same
     * ScombXDish_ID, it appends an unticked row for each SharedData.dishes entry whose Dish_ID
     * equals that entry's StandByDish_ID. Name and ID come from the Dish; the package fields,
     * Memo_1 included, come from the given dish. An exception stops the scan, keeps the rows added
     * so far and skips notifyDataSetChanged.
     */
    public void showTcSelectDish(TaoCanDish taoCanDish){
        taocanList.clear();
        list.clear();
        taocanList.add(taoCanDish);
        list.add(taoCanDish);
        try {
            for (int i = 0; i < SharedData.selectDish.size(); i++) {
                TaoCanSelectDish taoCanSelectDish = SharedData.selectDish.get(i);
                if (taoCanDish.ScombXDish_ID.equals(taoCanSelectDish.ScombXDish_ID)) {
                    for (int j = 0; j < SharedData.dishes.size(); j++) {
                        Dish dish = SharedData.dishes.get(j);
                        Log.w("tcdish", "showTcSelectDish: " + dish.toString());
                        if (taoCanSelectDish.StandByDish_ID.equals(dish.Dish_ID)) {
                            TaoCanDish mdish = new TaoCanDish();
                            Log.w("tcdish", "StandByDish_ID: " + taoCanSelectDish.StandByDish_ID + " name:" + dish.Dish_Name);
                            mdish.setCheck(false);
                            mdish.setScombXDish_Dish_Name(dish.Dish_Name);
                            mdish.setScombXDish_Dish_ID(dish.Dish_ID);
                            mdish.setScombXDish_Dish_TZS(taoCanDish.ScombXDish_Dish_TZS);
                            mdish.setScombXDish_Dish_Num(taoCanDish.ScombXDish_Dish_Num);
                            mdish.setScombXDish_IfSelect(taoCanDish.ScombXDish_IfSelect);
                            mdish.setScombXDish_ID(taoCanDish.ScombXDish_ID);
                            mdish.setScomb_ID(taoCanDish.Scomb_ID);
                            mdish.setMemo_1(taoCanDish.Memo_1);
                            list.add(mdish);

                        }
                    }


                }

            }
            adapter.notifyDataSetChanged();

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
                // A limit of 0 ignores confirm; fewer ticks than the limit only shows a toast.
                if (choose_size==0){
                    return;
                }
                //如果选中的数量不够可选数量
                if (checks()<choose_size){
                    CommonTool.showtoast(context,"你需要选择"+choose_size+"个菜品");
                    return;
                }
                addList();
                Log.w("taocaidialog", "addList.size" + taocanList.size());
                // sureListener must be set beforehand; this branch leaves the dialog open.
                sureListener.onsure(taocanList);


                break;
        }
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener{
        void onsure(List<TaoCanDish> list);
    }

    public TaoCaiChangeDialog setList(ArrayList list) {

        return this;

    }
}
