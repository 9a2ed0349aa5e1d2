/*
 * Starts two kinds of table print jobs, printKyd and printdzd, and offers dialogs for choosing the
 * printer and the slip type. A single shared instance is returned by getInstance. Both print
 * methods first check a permission flag in Share, then run an AsyncTask. The task either asks the
 * server to print, or fetches the slip text and prints it on a local printer through
 * PrinterFactory, depending on the "localprint" preference. selectPrint chooses which dialog flow
 * to show from SharedData.printnumber. Every flow ends in DailogDanzi, which maps the chosen index
 * to one of the two print methods.
 */
package com.pellatra.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.print.PrinterFactory;
import com.pellatra.request.HttpUtils;

import java.util.ArrayList;

/**
 * Description: 点菜员打印工具
 * <pre>
 *  PrintTool p = PrintTool.getInstance(context);
 *  p.printKyd(printNum, deskID, showdialog);//客用单
 *  p.printdzd(printNum, deskID);//对账单
 *  p.selectPrint(Desk_Id);
 * </pre>
 */
public class PrintTool {
    public Context context;
    /**
     * Shared by both task types: onPreExecute assigns the loading dialog here so onPostExecute can
     * dismiss it.
     */
    private Dialog pDialog;
    private static PrintTool instance;
    private String WEB_SERVICE_Print = "http://" + SharedData.ip + ":"
            + SharedData.port + "/webserver/WebService/PrintService.asmx";

    private PrintTool(Context c) {
        this.context = c;
    }

    /**
     * The context is replaced on every call, so toasts and dialogs from later calls attach to the
     * most recent caller's context.
     */
    public static PrintTool getInstance(Context c) {
        if (instance == null) {
            instance = new PrintTool(c);
        } else {
            instance.context = c;
        }
        return instance;
    }

    /**
     * 客用单
     *
     * @param printNum  打印机编号
     * @param deskID    台桌ID
     * @param showdialog 是否显示加载弹窗
     */
    public void printKyd(String printNum, String deskID, boolean showdialog) {
        // Without the Share.isPrintKeYong permission, no task starts and only a toast is shown.
        if (Share.isPrintKeYong) {
            new Keyong(printNum, deskID, showdialog).execute();
        } else {
            CommonTool.showtoast(context, "您没有此权限");
        }
    }

    /**
     * 对账单
     *
     * @param printNum 打印机编号
     * @param deskID   台桌ID
     */
    public void printdzd(String printNum, String deskID) {
        // Guarded by its own flag, Share.isPrintDuiZhang, separate from the one checked in
        // printKyd.
        if (Share.isPrintDuiZhang) {
            new DuiZang(printNum, deskID).execute();
        } else {
            CommonTool.showtoast(context, "您没有此权限");
        }
    }

    /**
     * 选择打印单据
     *
     * @param Desk_Id 台桌ID
     */
    public void selectPrint(String Desk_Id) {
        // The list order matters: DailogDanzi sends index 0 to printKyd and index 1 to printdzd.
        ArrayList<String> printType = new ArrayList<String>();
        printType.add("客用单");
        printType.add("对账单");
        // A printnumber of "0" goes straight to the type dialog with an empty printer number. "1"
        // goes straight to it with printer "1". Any other value, for example "3", first shows the
        // printer chooser.
        if (SharedData.printnumber.equals("0")) {
            showPrintTypeDialog(Desk_Id, "", printType);
        } else if (!SharedData.printnumber.equals("1")) {
            showSelectPrinterDialog(Desk_Id);
        } else {
            showPrintTypeDialog(Desk_Id, "1", printType);
        }
    }

    /**
     * 显示底部弹窗
     */
    private void showPrintTypeDialog(String Desk_Id, String printNum, ArrayList<String> printType) {
        // A full-width dialog anchored to the bottom of the screen, with a transparent window
        // background. Its rows are added in code below.
        final Dialog dialog = new Dialog(context, R.style.BottomDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_print, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.BottomDialogStyle);
        }

        LinearLayout container = view.findViewById(R.id.ll_container);
        // One listener serves every row. Each row passes its own index as which, and passes null
        // for the dialog because DailogDanzi.onClick does not use it.
        final DailogDanzi dailogdanzi = new DailogDanzi(Desk_Id, printNum);
        for (int i = 0; i < printType.size(); i++) {
            TextView tv = new TextView(context);
            tv.setText(printType.get(i));
            tv.setTextSize(18);
            tv.setPadding(40, 40, 40, 40);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#333333"));
            // A one-pixel divider goes before every row except the first, so separators appear
            // only between items.
            if (i > 0) {
                View v = new View(context);
                v.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                v.setBackgroundColor(Color.parseColor("#EEEEEE"));
                container.addView(v);
            }
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The bottom dialog is dismissed before printing starts, so it is not left
                    // open behind the loading dialog.
                    dailogdanzi.onClick(null, index);
                }
            });
            container.addView(tv);
        }
        dialog.show();
    }

    /**
     * 选择要打印到那台设备
     */
    private void showSelectPrinterDialog(String Desk_Id) {
        // Always offers nine printers. The label for index i is i + 1, matching the number
        // DailogPrinterListenner derives.
        String[] items = new String[9];
        for (int i = 0; i < items.length; i++) {
            items[i] = (i + 1) + "号打印机";
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("选择打印机");
        dialog.setItems(items, new DailogPrinterListenner(Desk_Id));
        dialog.setNegativeButton("取消", null);
        dialog.create().show();
    }

    /**
     * 选择要打印到那台设备
     */
    class DailogPrinterListenner implements DialogInterface.OnClickListener {
        String Desk_Id;

        public DailogPrinterListenner(String desk_Id) {
            this.Desk_Id = desk_Id;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Converts the zero-based choice to a printer number. For example, picking the first
            // item (which 0) gives "1".
            String printNum = "" + (which + 1);

            ArrayList<String> printType = new ArrayList<String>();
            printType.add("客用单");
            printType.add("对账单");
            AlertDialog.Builder dialog2 = new AlertDialog.Builder(context);
            dialog2.setTitle("选择打印单类型");
            dialog2.setItems(printType.toArray(new String[printType.size()]), new DailogDanzi(Desk_Id, printNum));
            dialog2.setNegativeButton("取消", null);
            dialog2.create().show();
        }

    }

    /**
     * 按选择的单据类型执行打印
     */
    class DailogDanzi implements DialogInterface.OnClickListener {
        String Desk_Id, printNum;

        public DailogDanzi(String desk_Id, String printNum) {
            this.Desk_Id = desk_Id;
            this.printNum = printNum;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Indices other than 0 and 1 do nothing.
            switch (which) {
                case 0:
                    printKyd(printNum, Desk_Id,true);
                    break;
                case 1:
                    printdzd(printNum, Desk_Id);
                    break;
            }
        }

    }

    /**
     * 对账
     */
    class DuiZang extends AsyncTask<String, String, DesksActivity.Info> {
        private String printNum, deskID;
        private boolean isSuccess = false;
        private String needPrintDanJu = "";

        private DuiZang(String printNum, String deskID) {
            this.printNum = printNum;
            this.deskID = deskID;
        }

        @Override
        protected DesksActivity.Info doInBackground(String... strings) {
            try {
                // With "localprint" at its default "0", the server does the printing, and success
                // means the reply is "true" ignoring case. Otherwise, the statement text is
                // fetched, and any non-empty text counts as success.
                if (Tools.getPreferencesValue("pellatra", "localprint", "0").equals("0")) {
                    String result = RemoteTool.callRemote(context,
                            "PrintDuiZhangDan",
                            new String[]{deskID, printNum});
                    if (result.toString() != null) {
                        if (!result.toString().isEmpty())
                            isSuccess = result.toString().toLowerCase().equals("true");
                    }
                } else {
                    needPrintDanJu = RemoteTool.callRemote(context,
                            "getDuiZhangDanJu",
                            new String[]{deskID});
                    if (needPrintDanJu != null) {
                        if (!needPrintDanJu.isEmpty()) {
                            isSuccess = true;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // 执行后台任务前调用
        @Override
        protected void onPreExecute() {
            pDialog = CreatDialog.createLoadingDialog(
                    context,
                    "正在打印········");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(DesksActivity.Info result) {
            super.onPostExecute(result);
            if (isSuccess) {
                // In server mode, needPrintDanJu stays empty, so success does nothing more here.
                // In local mode, the text is printed, then FinishPrintDuiZhangDan reports the
                // print to the server with request code 1003, and its reply is ignored.
                if (needPrintDanJu != null) {
                    if (!needPrintDanJu.isEmpty()) {
                        PrinterFactory.getPrinter(context).printForThread(needPrintDanJu);
                        new HttpUtils(context).FinishPrintDuiZhangDan(deskID, new NetRequestResult_Listener() {
                            @Override
                            public void result(String result, int what) {
                            }

                            @Override
                            public void error(Throwable e) {

                            }
                        }, 1003);
                    }
                }
            } else {
                CommonTool.showtoast(context, "对账单打印失败");
            }
            // The dismiss happens in both branches, closing the dialog opened in onPreExecute.
            pDialog.dismiss();
        }
    }

    /**
     * 客用打印
     */
    class Keyong extends AsyncTask<Void, Void, Void> {
        private String printNum, deskID;
        private boolean isSuccess = false;
        private String needPrintDanJu ="";
        private boolean showdialog;

        public Keyong(String printNum, String deskID, boolean showdialog) {
            this.showdialog = showdialog;
            this.printNum = printNum;
            this.deskID = deskID;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Follows the same two modes as DuiZang.doInBackground, but calls PrintKeYongDan
                // on the server or fetches the text with getKeYongDanJu.
                if (Tools.getPreferencesValue("pellatra", "localprint", "0").equals("0")) {
                    String result = RemoteTool.callRemote(context,
                            "PrintKeYongDan",
                            new String[]{deskID, printNum});
                    Log.w("客用单_网络：",result.toString());
                    if (result != null) {
                        isSuccess = result.toString().toLowerCase().equals("true");
                    }
                } else {
                    needPrintDanJu = RemoteTool.callRemote(context,
                            "getKeYongDanJu",
                            new String[]{deskID});
                    if (!needPrintDanJu.isEmpty()) {
                        isSuccess = true;
                    }
                    Log.w("客用单_本地：",needPrintDanJu);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // 执行后台任务前调用
        @Override
        protected void onPreExecute() {
            // When showdialog is false, no loading dialog is created, and onPostExecute returns
            // before its dismiss to match.
            if (!showdialog)
                return;
            pDialog = CreatDialog.createLoadingDialog(
                    context,
                    "正在打印········");
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isSuccess) {
                // The text is empty in server mode, so a success there only shows the toast. In
                // local mode, the text is printed before the toast appears.
                if (!needPrintDanJu.isEmpty()) {
                    PrinterFactory.getPrinter(context).printForThread(needPrintDanJu);
                }
                CommonTool.showtoast(context, "客用单打印成功");
            } else {
                CommonTool.showtoast(context, "客用单打印失败");
            }
            if (!showdialog)
                return;
            pDialog.dismiss();
        }
    }
}
