/*
 * Marks dishes for a scanned number. A SQL query is sent to the server through
 * HttpUtils.ExecuteSql, its JSON result is parsed into HuaCaiDish rows, and each row is posted
 * back through MyHttpUtil. BaseApplication.isNet chooses the form of each post: either a five-item
 * parameter list or an equivalent XML string. Request errors only raise a toast.
 */
package com.pellatra.kdsserver;

import android.content.Context;
import android.util.Log;

import com.pellatra.base.BaseApplication;
import com.pellatra.entity.HuaCaiDish;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.request.HttpUtils;
import com.pellatra.request.KdsOrbserver;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class KdsUtils {
    private static KdsUtils mInstance;

    /**
     * Lazily creates the shared instance; the object holds no fields of its own, so every caller
     * gets the same helper.
     */
    public static KdsUtils getInstance() {
        if (mInstance == null) {
            synchronized (KdsUtils.class) {
                mInstance = new KdsUtils();
            }
        }
        return mInstance;
    }

    /**
     *
     * @param context Activity
     * @param dishNum 划单号
     */
    public void getDishByHuaCaiNumber(Context context,String dishNum) {
        // 转义单引号，防止拼接进SQL时被注入
        String safeNum = dishNum == null ? null : dishNum.replace("'", "''");
        // The UNION reads two tables into one shape. Plain dishes come from OrderZhuoTaiDish,
        // where Orderztdishid is the row's own UID and IsPackage is '0'. Package members come from
        // OrderPackageDishDetail, where Orderztdishid is the parent OrderZhuoTaiDishID and
        // IsPackage is '1'. Only rows whose IsHuaCai or IfHuaCai is 0 and whose HuaCaiNum equals
        // the number are returned, so rows already marked drop out.
        String buffer  = "select UID,UID AS Orderztdishid,DishName,OrderZhuoTaiID,OrderID,DishNum,'0' as"
                       + " IsPackage from OrderZhuoTaiDish where OrderZhuoTaiDish.IsHuaCai = 0 and"
                       + " HuaCaiNum ='" + safeNum+"'"
                       + " UNION SELECT UID,OrderZhuoTaiDishID as Orderztdishid ,DishName,OrderZhuoTaiID,OrderID,DishNum,'1' as"
                       + " IsPackage from OrderPackageDishDetail where OrderPackageDishDetail.IfHuaCai = 0 and"
                       + " HuaCaiNum ='" + safeNum+"'";


        Log.v("zzzzzz","当前sql语句是:"+buffer);

        //向服务器发出请求
        new HttpUtils(context,0).ExecuteSql(buffer).subscribe(new KdsOrbserver(context, new NetRequestResult_Listener() {

            @Override
            public void result(String result, int resultCode) {

                Gson gson = new Gson();
                Type type = new TypeToken<List<HuaCaiDish>>(){}.getType();
                List<HuaCaiDish> dishList = gson.fromJson(result, type);

                // An empty list means every matching row is already marked, so a repeat scan only
                // shows the toast and the loop below does nothing.
                if(dishList.size() == 0){
                    ToastUtils.show("当前菜品已划，请勿重复扫描！");
                }
                for (int i=0;i<dishList.size();i++){
                    Log.v("zzzzzz","根据划单号拿到的dishID是:"+dishList.get(i).toString());
                    StringBuffer buffer1 = new StringBuffer();
                    HuaCaiDish huaCaiDish = dishList.get(i);
                    // The five params keep a fixed order: OrderZhuoTaiDishID, OrderID, DishNum,
                    // IsPackage, UID. The list built for isNet below uses the same order, so the
                    // two must change together.
                    buffer1.append("<root>");
                    buffer1.append("<param>");
                    buffer1.append(huaCaiDish.getOrderZhuoTaiDishID());
                    buffer1.append("</param>");
                    buffer1.append("<param>");
                    buffer1.append(huaCaiDish.getOrderID());
                    buffer1.append("</param>");
                    buffer1.append("<param>");
                    buffer1.append(huaCaiDish.getDishNum());
                    buffer1.append("</param>");
                    buffer1.append("<param>");
                    buffer1.append(huaCaiDish.getIsPackage());
                    buffer1.append("</param>");
                    buffer1.append("<param>");
                    buffer1.append(huaCaiDish.getUID());
                    buffer1.append("</param>");
                    buffer1.append("</root>");
                    String msg = buffer1.toString();
                    if (BaseApplication.isNet){
                        List<String> paramsList = new ArrayList<>();
                        paramsList.add(huaCaiDish.getOrderZhuoTaiDishID());
                        paramsList.add(huaCaiDish.getOrderID());
                        paramsList.add(huaCaiDish.getDishNum()+"");
                        paramsList.add(huaCaiDish.getIsPackage()+"");
                        paramsList.add(huaCaiDish.getUID());
                        new MyHttpUtil(context).huadanNet(paramsList);
                    }else {
                        new MyHttpUtil(context).huadan(msg);
                    }

                }
            }

            @Override
            public void error(Throwable e) {
                // A connection failure is recognised by its text alone, as any exception whose
                // toString contains Failed to connect.
                if(e.toString().contains("Failed to connect")){
                    ToastUtils.show("请先检查开启KDS服务");
                }else {
                    ToastUtils.show("划单失败："+e.toString());
                }

            }
        }));


    }





}
