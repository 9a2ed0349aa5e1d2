/*
 * Reuses DianCai's ordering screen and changes only which cart id it fills and what back does.
 * readDesk picks the cart id: a new GUID for an add, or the stored Save_ID for an edit. It
 * publishes that id to the static MenuTabActivity.deskId, which the dish list uses for the cart.
 * onResume republishes it to both statics before the superclass resumes, since other screens may
 * have changed them. Back runs leave, which either hands control back to the editor or saves the
 * cart into FirstOrder.
 */
package com.pellatra.yudiancai;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import com.pellatra.lib.CommonTool;
import com.pellatra.order.DianCai;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MenuTabActivity;
import com.pellatra.sqlite.UseDatabase;

import org.json.JSONArray;

/**
 * Ordering screen for a pre-order (预点菜) kept on the device. "action" "add" collects dishes under a
 * new Save_ID and, on back, stores them by name in the FirstOrder table; "edit" adds dishes to the
 * stored pre-order "Save_ID" and returns RESULT_OK to EditYdDish, which saves it.
 */
public class YuDianCai extends DianCai {
    /**
     * Any action other than "edit", including none, counts as a new pre-order.
     */
    private boolean isAdd;

    @Override
    protected void readDesk() {
        // A pre-order has no floor: its callers send no "tmlc", which the dish list reads as "".
        if (getIntent().getStringExtra("tmlc") == null) getIntent().putExtra("tmlc", "");
        // deskId is assigned after super.readDesk, so the pre-order id is the one this screen and
        // its cart use.
        super.readDesk();
        isAdd = !"edit".equals(getIntent().getStringExtra("action"));
        deskId = isAdd ? CommonTool.NewGuid() : getIntent().getStringExtra("Save_ID");
        // MenuViewAdapter keeps the cart under MenuTabActivity.deskId.
        MenuTabActivity.deskId = deskId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("预点菜");
    }

    @Override
    protected void onResume() {
        // Reset before super.onResume so anything the superclass reloads on resume reads this
        // pre-order's cart.
        MenuTabActivity.deskId = deskId;
        DianCai.deskId = deskId;
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new pre-order with dishes asks for its name and is stored; one without dishes is dropped.
     */
    private void leave() {
        // When editing, the dishes already sit in the cart under the stored Save_ID; the caller
        // reads them after RESULT_OK.
        if (!isAdd) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // The cart is read by the same deskId the dish list wrote under.
        final JSONArray items = new LocalOrder(this).getJsonOrderItems(deskId);
        if (items == null || items.length() == 0) {
            finish();
            return;
        }
        final EditText name = new EditText(this);
        // The suggested name is "预点菜" followed by the current date text; the user may change it.
        name.setText("预点菜" + CommonTool.getStringNowDate());
        new AlertDialog.Builder(this).setTitle("保存预点菜").setView(name)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContentValues values = new ContentValues();
                        values.put("Save_ID", deskId);
                        values.put("Save_Name", name.getText().toString());
                        values.put("Save_Dish", items.toString());
                        values.put("Save_Time", CommonTool.getStringNowDate());
                        UseDatabase db = new UseDatabase(context);
                        db.opendb(context);
                        // insert returns -1 when the row could not be written; the screen closes
                        // either way.
                        long row = db.sqlitedatabase.insert("FirstOrder", null, values);
                        db.closedb(context);
                        CommonTool.showtoast(context, row == -1 ? "保存失败" : "保存成功");
                        finish();
                    }
                })
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining removes this cart from LocalOrder's preferences at once with
                        // commit. Dismissing the dialog any other way does neither, and the screen
                        // stays open.
                        new LocalOrder(context).prefs.edit().remove(deskId).commit();
                        finish();
                    }
                }).show();
    }
}
