/*
 * Shows a picker of side dishes for the dish identified by dishUid and returns the chosen ones
 * with their quantities. On construction it empties the PcDish table, loads every Dish with
 * IsPeiCai = 1 that PeiCaiRelateModel links to dishUid, turns each into a saved PcDish row and
 * shows the rows in a RecyclerView. The plus and minus buttons save each quantity change back to
 * that table, so the table holds the working state, and the search box re-queries it. Confirm
 * reads the table, keeps rows above zero, empties it and passes them to onSurelistener. Cancel
 * empties it and calls cancelListener.
 */
package com.pellatra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pellatra.R;
import com.pellatra.adapters.PeiCaiAdapter;
import com.pellatra.entity.Dish;
import com.pellatra.entity.Dish_Table;
import com.pellatra.lib.CommonTool;
import com.pellatra.model.PeiCaiRelateModel;
import com.pellatra.model.PeiCaiRelateModel_Table;
import com.pellatra.order.PcDish;
import com.pellatra.order.PcDish_Table;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class PeiCaiDialog extends Dialog implements TextWatcher {

    private Context mContext;
    private View v;
    private Unbinder unbinder;
    /**
     * Rows the adapter displays. This same list instance is handed to PeiCaiAdapter, so it is
     * changed in place and then the adapter is notified, never reassigned.
     */
    private List<PcDish> mList = new ArrayList<>();
    /**
     * Side dishes the caller already chose. They are read only to carry over each matching dish's
     * Guid and quantity into the freshly built rows.
     */
    private List<PcDish> list = new ArrayList<>();

    private PeiCaiAdapter adapter;
    private String dishUid;

    public PeiCaiDialog(Context context, List<PcDish> list, String dishUid) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.dishUid = dishUid;
        this.list = list;

        // Inflated with no parent and only attached to the window later, in showDialog.
        v = LayoutInflater.from(mContext).inflate(R.layout.dialog_peicai, null);
        // Binding has to happen before initData, because initData uses serchPeicai and rvPeicai.
        unbinder = ButterKnife.bind(this, v);
        initData();

    }


    /**
     * Called by getPcList with no null check, so it must be set before the confirm button is
     * pressed.
     */
    public OnSureListener onSurelistener;


    public interface OnSureListener {
        void onSure(List<PcDish> pcDishList);
    }

    private void initData() {
        serchPeicai.addTextChangedListener(this);

        // The adapter is created first because initList ends by calling
        // adapter.notifyDataSetChanged().
        initAdapter();
        initList();
    }

    private void initList() {
        // Clears leftovers so the table holds only this dialog's rows, and search and getPcList
        // see nothing else.
        SQLite.delete()
                .from(PcDish.class)
                .execute();
        // Picks dishes whose Dish_ID appears as PeiCaiUID in a relation row whose DishUID equals
        // dishUid, and only those flagged IsPeiCai = 1.
        List<Dish> dishs = SQLite.select()
                .from(Dish.class)
                .innerJoin(PeiCaiRelateModel.class)
                .on(Dish_Table.Dish_ID.eq(PeiCaiRelateModel_Table.PeiCaiUID))
                .where(Dish_Table.IsPeiCai.eq(1))
                .and(PeiCaiRelateModel_Table.DishUID.eq(dishUid))
                .queryList();

        // With no side dishes the dialog shows an empty list and the adapter is never notified.
        if (CommonTool.isNull(dishs)) {
            return;
        }

        Logger.w("initList__" + dishs.size());
        Logger.w("initList__" + mList.size());

        for (Dish peiCaiDish : dishs) {
            PcDish pcDish = new PcDish();
            // The quantity is kept as text. addNum, subNum and getPcList parse it with
            // Double.parseDouble.
            pcDish.setSelectDishNum("0");
            pcDish.setDish_BarCode(peiCaiDish.Dish_BarCode);
            pcDish.setDish_Code(peiCaiDish.Dish_Code);
            pcDish.setDish_QuickCode(peiCaiDish.Dish_QuickCode);
            pcDish.setSelectDishGuid(CommonTool.NewGuid());
            pcDish.setSelectDishID(peiCaiDish.Dish_ID);
            pcDish.setSelectDishMoney(peiCaiDish.Dish_SalePrice);
            pcDish.setSelectDishName(peiCaiDish.Dish_Name);

            // 已选过的配菜沿用原有的 Guid 和数量
            for (int i = 0; i < list.size() ; i++) {
                PcDish pc = list.get(i);
                // When several entries share an ID, the last one in the loop wins.
                if (pc.getSelectDishID().equals(pcDish.getSelectDishID())) {
                    pcDish.setSelectDishGuid(pc.getSelectDishGuid());
                    pcDish.setSelectDishNum(pc.getSelectDishNum());
                }
            }
            // Saving here lets search and getPcList find the row with its restored quantity.
            pcDish.save();

            mList.add(pcDish);
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Matches the text anywhere in the name, barcode, quick code or dish code. An empty string
     * becomes "%%" and matches every row, so clearing the box shows the full list again.
     */
    private void search(String content) {
        Logger.w("search__" + content);
        // This local list hides the field of the same name.
        List<PcDish> list = SQLite.select()
                .from(PcDish.class)
                .where(PcDish_Table.SelectDishName.like("%" + content + "%"))
                .or(PcDish_Table.Dish_BarCode.like("%" + content + "%"))
                .or(PcDish_Table.Dish_QuickCode.like("%" + content + "%"))
                .or(PcDish_Table.Dish_Code.like("%" + content + "%"))
                .queryList();

        Logger.w("search__" + list.toString());
        // When nothing matches, the rows already on screen stay as they were.
        if (CommonTool.isNull(list)) {
            return;
        }

        // The results come fresh from the table, so they carry the quantities last saved by addNum
        // or subNum.
        mList.clear();
        mList.addAll(list);
        adapter.notifyDataSetChanged();

    }


    private void initAdapter() {

        adapter = new PeiCaiAdapter(mList);
        rvPeicai.setLayoutManager(new LinearLayoutManager(mContext));
        rvPeicai.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mList, which after a search is the filtered list, so it still
                // points at the tapped row.
                PcDish pcDish = mList.get(position);
                switch (view.getId()) {
                    case R.id.iv_add_dish_rl:
                        addNum(pcDish, position);
                        break;
                    case R.id.iv_sub_dish_rl:
                        subNum(pcDish, position);
                        break;
                    default:
                        break;
                }
            }

        });

    }

    @BindView(R.id.serch_peicai)
    EditText serchPeicai;
    @BindView(R.id.rv_peicai)
    RecyclerView rvPeicai;
    @BindView(R.id.btnNegative)
    Button btnNegative;
    @BindView(R.id.btnPositive)
    Button btnPositive;

    private void addNum(PcDish pcDish, int position) {
        // Adds one to the parsed number and stores it as a double's text. For example "0" becomes
        // 1.0, which is saved as "1.0", and the next tap gives "2.0".
        double num = Double.parseDouble(pcDish.getSelectDishNum()) + 1;
        pcDish.setSelectDishNum(num + "");
        // Saved right away so the count survives a later search and is read by getPcList.
        pcDish.save();
        mList.set(position, pcDish);
        adapter.notifyItemChanged(position);
    }

    private void subNum(PcDish pcDish, int position) {
        double num = Double.parseDouble(pcDish.getSelectDishNum()) - 1;
        // Stops at zero: from "0" the result is -1.0, so nothing changes or is saved.
        if (num < 0) {
            return;
        }
        pcDish.setSelectDishNum(num + "");
        pcDish.save();
        mList.set(position, pcDish);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the views bound in the constructor once the dialog closes.
        unbinder.unbind();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke runs a new database query over the PcDish rows.
        search(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    public interface CancelListener {
        void cancel();
    }

    public CancelListener cancelListener;

    public PeiCaiDialog showDialog() {
        show();
        Window window = getWindow();
        // The content view is set only after show(), on the window the dialog now has.
        window.setContentView(v);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;
        // The size is 80% of screen width and 70% of screen height. For example, a 1080×1920
        // screen gives 864×1344.
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.7);
        window.setAttributes(params);

        return this;
    }

    @OnClick({R.id.btnNegative, R.id.btnPositive})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNegative:
                // Cancel throws away the working table before telling the caller.
                SQLite.delete()
                        .from(PcDish.class)
                        .execute();
                // cancelListener is used with no null check and must be set before this button is
                // pressed.
                cancelListener.cancel();
                dismiss();
                break;
            case R.id.btnPositive:
                getPcList();

                dismiss();
                break;
        }
    }

    /**
     * Only rows with a parsed quantity above zero are returned. A row still at "0" is left out,
     * while "1.0" is kept.
     */
    private void getPcList() {
        List<PcDish> dishList = SQLite.select()
                .from(PcDish.class)
                .queryList();

        List<PcDish> list = new ArrayList<>();

        Logger.w("getPcList__" + dishList.toString());
        for (int i = 0; i < dishList.size(); i++) {
            PcDish pcDish = dishList.get(i);
            double count = Double.parseDouble(pcDish.getSelectDishNum());
            Logger.w("getPcList:" + count);
            if (count > 0) {
                list.add(pcDish);
            }
        }
        // The table is emptied after it is read, so any later dialog begins with a clean table.
        SQLite.delete()
                .from(PcDish.class)
                .execute();
        onSurelistener.onSure(list);
    }

    public void setOnSurelistener(OnSureListener onSurelistener) {
        this.onSurelistener = onSurelistener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
