/*
 * Shows a dialog listing selectable items in a two-column grid, each with a check flag, and saves
 * the selections with DBFlow. The constructor inflates the layout and builds the list. It uses
 * saved rows ordered by uid, or, when CommonTool.isNull flags the query result or it has nine or
 * fewer rows, a fresh list from a string-array resource with every item checked. Tapping an item
 * child flips its flag in the shared list. The sure button saves the whole list in an asynchronous
 * transaction and dismisses only on success, while cancel dismisses without saving.
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.pellatra.R;
import com.pellatra.base.AppDatabase;
import com.pellatra.lib.CommonTool;
import com.pellatra.model.YdSetModel;
import com.pellatra.model.YdSetModel_Table;
import com.pellatra.newadapter.YdSetAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.List;

public class YdSetDialog extends Dialog implements View.OnClickListener {
   private View v;
    /**
     * The click handler indexes this list by adapter position, so it must stay in the same order
     * as the items the adapter shows.
     */
    private List<YdSetModel>  list = new ArrayList<>();
    private RecyclerView rv;
    private YdSetAdapter adapter;
    private Context context;
    private Activity activity;
    private Button btn_cancel, btn_sure;
    public SureListener sureListener;

    public YdSetDialog(Activity context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.activity = context;
        // Inflated here but attached as the window content only in showDialog, so the dialog must
        // be opened through showDialog rather than show().
        v = LayoutInflater.from(context).inflate(R.layout.dialog_yd_set, null);
        initData();
    }

    private void initData() {
        // addList must run before the adapter is built, because the adapter is given whatever list
        // reference exists at that point.
        addList();
        rv= v.findViewById(R.id.rv);
        btn_cancel= v.findViewById(R.id.cancel_btn);
        btn_sure= v.findViewById(R.id.sure_btn);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        adapter=new YdSetAdapter(list);
        rv.setAdapter(adapter);
        rvOnClick();
    }
    private void addList() {
        // Loads all saved rows in ascending uid order, so reopening the dialog restores earlier
        // check states in a stable order.
        list=new Select().from(YdSetModel.class).orderBy(YdSetModel_Table.uid, true).queryList();
        // With exactly 9 saved rows the saved states are discarded and every resource item is
        // rebuilt as checked; with 10 or more, the saved rows are kept as loaded.
        if (CommonTool.isNull(list)||list.size()<=9){
            list.clear();
            String[] ydArray= context.getResources().getStringArray(R.array.ydset_array);
            for (int i = 0; i < ydArray.length; i++) {
                Log.w("addList:" ,ydArray[i]);
                YdSetModel ydSetModel=new YdSetModel();
                ydSetModel.setCheck(true);
                // uid is 1-based, so array index 0 gets uid 1, matching the ascending uid order
                // used when the rows are read back.
                ydSetModel.setUid(i+1);
                ydSetModel.setName(ydArray[i]);
                list.add(ydSetModel);
            }
        }
        Log.w("addList:" ,list.toString());
    }
    private void rvOnClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the model held in the shared list, so a later save writes the flipped
                // value.
                YdSetModel ydSetModel=list.get(position);
                ydSetModel.setCheck(!ydSetModel.isCheck());
                list.set(position, ydSetModel);
                adapter.notifyDataSetChanged();
            }
        });
    }
    public YdSetDialog showDialog(){
        // The content view and window sizing are applied only after show(), on the window returned
        // by getWindow().
        this.show();
        Window dialogWindow = this.getWindow();
        dialogWindow.setContentView(v);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.6f;
        // Width is 80% of the display width; for example, a 1080-pixel-wide display gives
        // (int)(1080 * .8) = 864. dimAmount 0.6 darkens the screen behind the dialog.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (width * .8);
        dialogWindow.setAttributes(lp);
        return this;
    }
    /**
     * Calls save() on every model in list inside one asynchronous transaction. On error a toast is
     * shown and the dialog stays open so the user can press sure again; on success it dismisses.
     */
    private void saveSet() {
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(
                        new ProcessModelTransaction.Builder<YdSetModel>(
                                new ProcessModelTransaction.ProcessModel<YdSetModel>() {
                                    @Override
                                    public void processModel(YdSetModel tag, DatabaseWrapper wrapper) {
                                        tag.save();
                                    }
                                }).addAll(list).build())  // add elements (can also handle multiple)
                .error(new Transaction.Error() {
                    @Override
                    public void onError(Transaction transaction, Throwable error) {
                        CommonTool.showtoast(context,"保存失败，请重试");
                    }
                })
                .success(new Transaction.Success() {
                    @Override
                    public void onSuccess(Transaction transaction) {
                        YdSetDialog.this.dismiss();
                    }
                }).build().execute();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            // Sure does not dismiss directly; dismissal waits for the transaction's success
            // callback.
            case R.id.sure_btn: {
                saveSet();
            }
            break;
        }
    }
    public interface SureListener {
        void onsure();
    }
    public void setSureListener(SureListener sureListener){
        this.sureListener=sureListener;
    }
}
