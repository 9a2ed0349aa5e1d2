/*
 * Holds one order, its dish rows, the amount paid, the discounted amount due and a payment type,
 * and uses them for a checkout receipt. getPrintText hands the order's UID to
 * getPrintTextByOrderId and returns null. getPrintTextByOrderId asks the server through MyHttpUtil
 * for the receipt text and passes the reply to printForThread of the printer from PrinterFactory.
 * orderList and text build dish lines and a money total into mList, text2 builds the payment and
 * change lines, and del removes the stored order and its dish rows.
 */
package com.pellatra.printStyle;

import android.content.Context;
import android.util.Log;

import com.pellatra.base.BaseApplication;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Tools;
import com.pellatra.newentity.MyOrderInfo;
import com.pellatra.newentity.MyOrderZhuoTaiDish;
import com.pellatra.print.PrinterFactory;
import com.pellatra.request.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class PrintText {

    private MyOrderInfo myOrderInfo;
    private List<MyOrderZhuoTaiDish> orderZhuoTaiDishList;
    private double payMoney;//收款金额
    private double shishouMoney;  //折后实收
    private int payType;
    private String ZTID;
    private String order_id;

    public PrintText(MyOrderInfo myOrderInfo, List<MyOrderZhuoTaiDish> orderZhuoTaiDishList, Double payMoney, Double shishouMoney, int payType, String ZTID) {

        this.myOrderInfo = myOrderInfo;
        this.orderZhuoTaiDishList = orderZhuoTaiDishList;
        // The Double arguments are unboxed here, so a null payMoney or shishouMoney throws
        // NullPointerException.
        this.payMoney = payMoney;
        this.shishouMoney = shishouMoney;
        this.payType = payType;
        this.ZTID = ZTID;


    }

    private String orderCode = "";//流水号
    private double youmian = 0;
    private double zkMoney = 0;//折扣后
    private List<String> mList = new ArrayList<>();

    public String getPrintText() {
        getPrintTextByOrderId(myOrderInfo.getUID(), BaseApplication.getContext());
        return null;
    }

    /**
     * 按订单ID获取结账单据并打印
     *
     * @param orderId
     */
    private void getPrintTextByOrderId(String orderId, final Context context) {
        new MyHttpUtil(context).getJieZhangDanJu(new RequestFlagListener() {
            @Override
            public void backResult(String str, int flag) {
                // The reply is printed exactly as received, without checking the flag.
                PrinterFactory.getPrinter(context).printForThread(str);
            }
        }, orderId, "1");

    }

    /**
     * Deletes the order first and then each dish row; orderZhuoTaiDishList must not be null.
     */
    public void del() {
        myOrderInfo.delete();
        for (MyOrderZhuoTaiDish ss : orderZhuoTaiDishList
        ) {
            ss.delete();
        }
    }

    /**
     * Afterwards mList holds exactly two entries: all dish lines joined into one string, then the
     * sum of getDishTotalMoney formatted by Tools.formatMoneyString. Clearing first keeps repeated
     * calls from piling up entries. With no dishes it holds an empty string and the formatted 0.
     */
    public void orderList() {
        mList.clear();
        double temp = 0;
        List<String> list1 = new ArrayList<>();
        String str = "";
        for (MyOrderZhuoTaiDish s : orderZhuoTaiDishList) {

            Log.w("print_txt:", "txt------" + s.toString());
            str += text(s.getDishName(), s.getDishNum(), s.getDishPrice(), s.getUnitName());
            temp += s.getDishTotalMoney();
            Log.w("print_txt:", "txt------" + s.toString());
        }
        list1.add(str);
        list1.add(Tools.formatMoneyString(temp));

        mList.addAll(list1);
    }

    /**
     * Columns of 17, 9 and 10 hold the name, the quantity with its unit, and quantity times price.
     * For example, quantity 2 at price 12.5 puts 25 through Tools.abandon0 for the last column.
     */
    public String text(String s, double douPrice, double dishPrice, String dishWeight) {
        String strRet;

        strRet = "align=0&size=0&text=" + CommonTool.fixStringLength(s, 17, 0) + CommonTool.fixStringLength(Tools.abandon0(douPrice, 2) + dishWeight, 9, 0) + CommonTool.fixStringLength(Tools.abandon0(dishPrice * douPrice, 2), 10, 0) + "\n";
        Log.w("print_txt:", "txt------" + strRet);
        return strRet;

    }

    /**
     * payType picks the label (3 is cash, 2 is member card, 0 is Alipay). Any other value prints
     * no label. Every branch prints change as payMoney minus shishouMoney.
     */
    public String text2() {

        // Labels exist for payType 3, 4, 2, 0 and 1; any other value, such as 5, reaches the last
        // return with nothing before the colon. Change goes negative when payMoney is below
        // shishouMoney: 80 paid on 100 due prints the formatted value of -20.
        if (payType == 3) {//现金
            return "align=2&size=0&text=" + "现金" + ":     " + Tools.formatMoneyString(payMoney) + "\n" + "align=2&size=0&text=" + "找零" + ":      " + Tools.formatMoneyString(payMoney - shishouMoney) + "\n";

        } else if (payType == 4) {
            return "align=2&size=0&text=" + "银联商务" + ":     " + Tools.formatMoneyString(payMoney) + "\n" + "align=2&size=0&text=" + "找零" + ":      " + Tools.formatMoneyString(payMoney - shishouMoney) + "\n";

        } else if (payType == 2) {
            return "align=2&size=0&text=" + "会员卡" + ":     " + Tools.formatMoneyString(payMoney) + "\n" + "align=2&size=0&text=" + "找零" + ":      " + Tools.formatMoneyString(payMoney - shishouMoney) + "\n";

        } else if (payType == 0) {
            return "align=2&size=0&text=" + "支付宝" + ":     " + Tools.formatMoneyString(payMoney) + "\n" + "align=2&size=0&text=" + "找零" + ":      " + Tools.formatMoneyString(payMoney - shishouMoney) + "\n";

        } else if (payType == 1) {
            return "align=2&size=0&text=" + "微支付" + ":     " + Tools.formatMoneyString(payMoney) + "\n" + "align=2&size=0&text=" + "找零" + ":      " + Tools.formatMoneyString(payMoney - shishouMoney) + "\n";

        }
        return "align=2&size=0&text=" + ":     " + Tools.formatMoneyString(payMoney) + "\n" + "align=2&size=0&text=" + "找零" + ":      " + Tools.formatMoneyString(payMoney - shishouMoney) + "\n";
    }


    /*
     * @param number 长度小于2时返回6个空格，否则返回5个空格
     */
    private String line(int number) {
        if (number < 2) {
            return "      ";
        }
        return "     ";
    }
}
