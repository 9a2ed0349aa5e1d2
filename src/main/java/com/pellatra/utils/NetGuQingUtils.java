/*
 * Fetches the dishes currently marked sold out through MyHttpUtil.GetNowGuQingCaiPin and turns
 * each JSON entry into a GuQingModel with a fresh id, the store id, the entry's count, a start
 * time of now and an end time at the close of today. All work happens inside the listener passed
 * to that call, after it hands over the response string. The three-argument guqing then takes each
 * model whose dish id equals the given one, adds the given quantity to its count and sends the new
 * total through setLoaclGuqing. One instance is created lazily and holds no other state.
 */
package com.pellatra.utils;

import android.content.Context;
import android.util.Log;

import com.pellatra.base.BaseApplication;
import com.pellatra.entity.GuQingDish;
import com.pellatra.lib.CommonTool;
import com.pellatra.model.GuQingModel;
import com.pellatra.request.MyHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NetGuQingUtils {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static NetGuQingUtils mInstance = null;

    public static NetGuQingUtils getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each creating one.
        if (mInstance == null) {

            synchronized (NetGuQingUtils.class) {
                if (mInstance == null) {
                    mInstance = new NetGuQingUtils();
                }
            }
        }
        return mInstance;
    }

    public void guqing(final Context context) {
        new MyHttpUtil(BaseApplication.getContext()).GetNowGuQingCaiPin(new MyHttpUtil.notifyNowGuQingCaiPinListener() {
            //当前估清已经沽清了的菜品
            @Override
            public void getNowGuQingDishInfo(String result) {
                try {
                    Gson gson = new Gson();
                    // If Gson reads the response as null, list is null and list.size() throws into
                    // the catch below.
                    List<GuQingDish> list = gson.fromJson(result, new TypeToken<List<GuQingDish>>() {
                    }.getType());
                    Log.v("zzzzzz", "获取已经沽清得菜品是：" + result);
                    List<GuQingModel> guQingModelList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        GuQingModel guQingModel = new GuQingModel();
                        // A random UUID with its dashes removed gives a 32-character hex id.
                        guQingModel.setUID(UUID.randomUUID().toString().replace("-", ""));
                        guQingModel.setDishID(list.get(i).DishGQ_Dish_ID);
                        guQingModel.setStoreID(CommonUtils.StoreID);
                        guQingModel.setDishNumber(list.get(i).getDishGQ_DishNum());
                        guQingModel.setGQStartTime(CommonTool.getStringNowDate());
                        // The date from getStringNowDateYMD followed by 23:59:59, so the entry
                        // lasts until the last second of the current day.
                        guQingModel.setGQEndTime(CommonTool.getStringNowDateYMD() + " 23:59:59");
                        guQingModel.setGQType(2);
                        guQingModel.setAddTime(CommonTool.getStringNowDate());
                        guQingModel.setMemo("");
                        guQingModelList.add(guQingModel);
                    }
                } catch (Exception ex) {
                    // Parse errors and null lists end here and are only logged.
                    Log.v("zzzzzz", "上传沽清信息出错了" + ex.toString());
                }

            }
        });
    }

    /**
     * Adds dishnum to the sold-out count of the matching dish. The surrounding try covers only the
     * call that registers the listener, so exceptions thrown inside getNowGuQingDishInfo are
     * caught here only if that callback runs within the same call.
     */
    public void guqing(String dishId, double dishnum, final Context context) {
        try {
            Log.v("zzzzzz", "当前退菜菜品dishId=" + dishId);
            // Declared outside the callback and never reassigned, so the anonymous listener can
            // capture it.
            List<GuQingModel> guQingModelList = new ArrayList<>();
            new MyHttpUtil(BaseApplication.getContext()).GetNowGuQingCaiPin(new MyHttpUtil.notifyNowGuQingCaiPinListener() {
                //当前估清已经沽清了的菜品
                @Override
                public void getNowGuQingDishInfo(String result) {
                    Gson gson = new Gson();
                    List<GuQingDish> list = gson.fromJson(result, new TypeToken<List<GuQingDish>>() {
                    }.getType());

                    Log.v("zzzzzz", "获取已经沽清得菜品是：" + result);

                    for (int i = 0; i < list.size(); i++) {
                        GuQingModel guQingModel = new GuQingModel();
                        guQingModel.setUID(UUID.randomUUID().toString().replace("-", ""));
                        guQingModel.setDishID(list.get(i).getDishGQ_Dish_ID());
                        guQingModel.setStoreID(CommonUtils.StoreID);
                        guQingModel.setDishNumber(list.get(i).getDishGQ_DishNum());
                        guQingModel.setGQStartTime(CommonTool.getStringNowDate());
                        guQingModel.setGQEndTime(CommonTool.getStringNowDateYMD() + " 23:59:59");
                        guQingModel.setGQType(2);
                        guQingModel.setAddTime(CommonTool.getStringNowDate());
                        guQingModel.setMemo("");
                        guQingModelList.add(guQingModel);
                    }

                    // Every entry whose id matches is updated and sent. If none match, nothing is
                    // sent.
                    for (int j = 0; j < guQingModelList.size(); j++) {
                        if (dishId.equals(guQingModelList.get(j).getDishID())) {
                            //数量+dishnum
                            double newDishnum = guQingModelList.get(j).getDishNumber() + dishnum;
                            // Example: a stored count of 3 and a dishnum of 2 give 5.0.
                            Log.v("zzzzzz", "更新沽清菜品dishId：" + dishId + "数量=" + newDishnum);
                            guQingModelList.get(j).setDishNumber(newDishnum);
                            // String concatenation with a double turns 5.0 into "5.0", which is
                            // the text passed on.
                            new MyHttpUtil(BaseApplication.getContext()).setLoaclGuqing(dishId, "" + newDishnum);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Log.v("zzzzzz", "沽清失败！" + ex.toString());
        }
    }

    public void guqingUpload() {

    }
}
