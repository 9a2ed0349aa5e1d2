/*
 * Wraps the AidlPrinter held by BaseApplication to print lists of PrintItemObj items. Each call
 * fetches the printer and passes a callback from BaseApplication.createPrintCallback built with
 * the given context. A RemoteException is only printed. BasePrinter.printForThread uses the list
 * overload on its one named device build.
 */
package com.pellatra.print;

import android.content.Context;
import android.os.RemoteException;

import com.pellatra.base.BaseApplication;
import com.kp.ktsdkservice.printer.AidlPrinter;
import com.kp.ktsdkservice.printer.PrintItemObj;

import java.util.ArrayList;
import java.util.List;

public class KingTopPrint {
    /**
     * Created lazily by getInstance.
     */
    private static KingTopPrint mInstance = null;

    /**
     * 获取单例对象
     */
    public static KingTopPrint getInstance() {

        // Checked again under the class lock, so only the first caller past the lock creates the
        // instance.
        if (mInstance == null) {
            synchronized (KingTopPrint.class) {
                if (mInstance == null) {
                    mInstance = new KingTopPrint();
                }
            }
        }

        return mInstance;
    }
    /**
     * Prints one centred item at size 8 holding a greeting in several languages and scripts.
     */
    public void testPrint(Context context){
        AidlPrinter aidlPrinter = BaseApplication.getInstance().getAidlPrinter();
        List<PrintItemObj> printItemObjList = new ArrayList<>();
        printItemObjList.add(0, new PrintItemObj("欢迎光临(Simplified Chinese)\n" +
                "歡迎光臨（traditional chinese）\n" +
                "Welcome(English)\n" +
                "어서 오세요.(Korean)\n" +
                "いらっしゃいませ(Japanese)\n" +
                "Willkommen in der(Germany)\n" +
                "Souhaits de bienvenue(France)\n" +
                "ยินดีต้อนรับสู่(Thai)\n" +
                "Добро пожаловать(Russian)\n" +
                "Benvenuti a(Italian)\n" +
                "vítejte v(Czech)\n" +
                "BEM - vindo Ao(Portutuese)\n" +
                "مرحبا بكم في(Arabic)\n", 8, false, PrintItemObj.ALIGN.CENTER, false));

        try {
            aidlPrinter.printText(printItemObjList, BaseApplication.createPrintCallback(context));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
    /**
     * Wraps a single string with the given size and alignment in a one-item list.
     */
    public void printText(Context context,String printText,int size,PrintItemObj.ALIGN textAlgin){
        AidlPrinter aidlPrinter = BaseApplication.getInstance().getAidlPrinter();

        List<PrintItemObj> printItemObjList = new ArrayList<>();
        printItemObjList.add(0, new PrintItemObj(printText, size, false, textAlgin, false));

        try {
            aidlPrinter.printText(printItemObjList, BaseApplication.createPrintCallback(context));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the list on as built; BasePrinter builds it from the markup lines.
     */
    public void printText(Context context,List<PrintItemObj> printItemObjList) {
        AidlPrinter aidlPrinter = BaseApplication.getInstance().getAidlPrinter();

        try {
            aidlPrinter.printText(printItemObjList, BaseApplication.createPrintCallback(context));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
