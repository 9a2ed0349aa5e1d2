package com.pellatra.order;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.pellatra.andex.Callback;
import com.pellatra.andex.Utils;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.andex.view.SimpleSpinner;
import com.pellatra.dialog.CwDialog;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.Dish;
import com.pellatra.entity.PreThridCouponInfo;
import com.pellatra.entity.PreThridCouponInfo_Table;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.utils.ToastUtils;
import com.raizlabs.android.dbflow.sql.language.Select;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OdViewAdapter extends BaseViewAdapter {
    public static List<String> MulSelectID = new ArrayList();
    private LocalOrder localOrder;
    private String deskId;
    private Callback callback;
    private EditText txtSearchKey;
    String item = "";

    private void handleDelete(final JSONObject objDish) {
        // 删除勾选的单
        try {
            // A null or empty dish has nothing to delete, so it returns without a toast or
            // refresh.
            if (objDish == null || objDish.length() == 0) {
                return;
            }

            // 第三方预付款不允许删除
            if (objDish.has("IsPrecoupon") && "yes".equals(objDish.optString("IsPrecoupon")) && objDish.has("Memo7") && !TextUtils.isEmpty(objDish.optString("Memo7"))) {
                Log.v("zzzzzz", "orderDish=" + objDish.toString());
                ToastUtils.show("请先删除付款方式才能删除菜品");
                return;
            }

            // Coupon cleanup, the multi-select update and removal of attached items run only after
            // the dish itself has been removed.
            if (localOrder.removeJsonOrderItem1(deskId, objDish.getString("dishguid"))) {

                // This runs whenever the IsPrecoupon key exists, whatever its value. The lookup
                // matches on the adapter's item field, not on this dish.
                if (objDish.has("IsPrecoupon")) {
                    PreThridCouponInfo thirdCouponInfo = new Select().from(PreThridCouponInfo.class)
                            .where(PreThridCouponInfo_Table.addDishInfo.eq(item.toString()))
                            .querySingle();
                    if (thirdCouponInfo != null){
                        thirdCouponInfo.delete();
                    }
                }

                // 从多选列表中移除
                if (MulSelectID.size() > 0) {
                    if (MulSelectID.contains(objDish.getString("dishguid"))) {
                        MulSelectID.remove(objDish.getString("dishguid"));
                    }
                }

                // 删除加菜单
                if (objDish.getInt("ifadddish") == 0) {
                    JSONArray arr = localOrder.getJsonOrderItems(deskId);
                    for (int i = 0; i < arr.length(); i++) {

                        JSONObject obj = arr.getJSONObject(i);

                        if (obj.getString("adddishguid").equals(objDish.getString("dishguid"))) {

                            localOrder.removeJsonOrderItem1(deskId,
                                    obj.getString("dishguid"));
                        }
                    }
                }
                CommonTool.showtoast(context,
                        "删除订单菜品" + objDish.getString("name") + "成功");
                // The search box is cleared and the keyboard hidden only if a key was typed, so
                // the refreshed list is not left filtered.
                if (!txtSearchKey.getText().toString().trim().equals("")) {
                    txtSearchKey.setText("");

                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(),
                            0);
                }
                callback.invoke();
            } else {
                ToastUtils.show("删除订单菜品失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonTool.showtoast(context, "删除订单菜品失败");
        }
    }

    /**
     * Returns null if building the dialog throws.
     */
    SimpleDialog.CustomDialogInit initccfs(final JSONObject jorderDish,
                                           TextView tvdishname) {
        SimpleDialog.CustomDialogInit s;
        try {
            String st = "即";
            // A label such as "整桌X" becomes "X". Every choice with that exact name writes its ID
            // and saves the dish. Text that contains "整" without "整桌" stays unchanged.
            if (tvdishname.getText().toString().contains("整")) {
                st = tvdishname.getText().toString().replace("整桌", "");
                for (int i = 0; i < SharedData.cafsdish.size(); i++) {
                    ChuCaiFangShi ChuCaiFangShi = SharedData.cafsdish.get(i);
                    if (st.equals(ChuCaiFangShi.ChuCaiFangShi_Name)) {
                        jorderDish.put("ccfsID", ChuCaiFangShi.ChuCaiFangShi_ID);
                        localOrder.updateJsonOrderItem(deskId, jorderDish);
                    }
                }
            }
            final CcFs allccfs = new CcFs(st, SharedData.cafsdish);
            s = new SimpleDialog.CustomDialogInit() {
                @Override
                public int init(View dialogView, int spinnerId) {
                    SimpleSpinner simpleSpinner = new SimpleSpinner(
                            context);
                    Spinner spinner = (Spinner) dialogView
                            .findViewById(spinnerId);
                    simpleSpinner.initSpinner(spinner, allccfs);
                    return allccfs.size();
                }

                @Override
                public Object setValue() {
                    String ccfsId = null;
                    try {
                        ccfsId = jorderDish.getString("ccfsID");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A missing ccfsID throws and is caught above, so it also returns the number
                    // 0. Otherwise the ID comes back as a string.
                    if (Utils.isEmpty(ccfsId)) {
                        return 0;
                    }
                    return ccfsId;
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
            s = null;
        }
        return s;
    }

    void cwDialog(final Dish od, final JSONObject jorderDish, String num) {
        CwDialog cw = new CwDialog((Activity) context, od.Dish_Name, num);
        cw.showDialog();
        cw.setSureListener(new CwDialog.SureListener() {

            @Override
            public void onsure(int in) {

                try {
                    jorderDish.put("num", in);
                    // On a failed save the list is not refreshed, though the JSON already holds
                    // the new number.
                    if (!localOrder.updateJsonOrderItem(deskId, jorderDish)) {
                        CommonTool.showtoast(context, "修改失败");
                        return;
                    }
                    callback.invoke();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

}
