/*
 * Lists the BanCiModel orders returned by getBanCiOrder, lets the user search them, reprint a
 * receipt, or preview the receipt text in a dialog. initData sends the list request and binds the
 * RecyclerView to searchModelList, which is a filtered and sorted copy of modelList. Each
 * MyHttpUtil request passes this activity, and backResult receives the reply together with a
 * request flag and dispatches on that flag. The preview path works in two passes. It first parses
 * tagged receipt lines into BillLine records, merging continuation lines. It then builds one view
 * per record, laying item rows out as name, quantity and price columns.
 */
package com.pellatra.act;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.adapters.BanCiDetailsAdapter;
import com.pellatra.dialog.FsReasonDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.dialog.TipsListDialog;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.Tools;
import com.pellatra.model.BanCiModel;
import com.pellatra.print.PrinterFactory;
import com.pellatra.request.MyHttpUtil;
import com.pellatra.utils.ClickProxy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 结账单详情（补打单据）
 */
public class BanCiDetailsAct extends BaseAct implements RequestFlagListener, TipsListDialog.SureListener {
    /**
     * Full list from the last getBanCi reply. The search filter reads from it, but the adapter
     * never shows it directly.
     */
    private List<BanCiModel> modelList = new ArrayList<>();
    /**
     * List the adapter actually displays. Click positions index into it, so it must change only
     * together with notifyDataSetChanged.
     */
    private List<BanCiModel> searchModelList = new ArrayList<>();
    private BanCiDetailsAdapter adapter;
    RecyclerView rv;
    /**
     * Order id sent by the reverse-settlement and refund requests.
     */
    private String orderID = "";
    private BanCiModel banCiModel = new BanCiModel();
    ImageView imgBack;
    private FsReasonDialog fsReasonDialog;
    /**
     * Shared by the confirmation and result tips. Each new TipsDialog replaces the reference, so
     * onDestroy can dismiss only the latest one.
     */
    private TipsDialog dialog;
    EditText edIputSearch;
    Button clearBtn;
    private TipsListDialog tipsListDialog;

    @Override
    public int setLayout() {
        return R.layout.act_banci;
    }

    @Override
    public void initData() {
        // The reply is handled later in backResult. getBanCi then calls
        // adapter.notifyDataSetChanged, so it relies on the adapter being assigned a few lines
        // below.
        requestBanCi();
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Bound to searchModelList rather than modelList, so filtering changes what is shown
        // without losing the full list.
        adapter = new BanCiDetailsAdapter(searchModelList);
        rv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new ClickProxy(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position refers to the filtered list, so a tap during a search acts on the
                // visible order.
                BanCiModel model = searchModelList.get(position);
                int viewid = view.getId();
                switch (viewid) {
                    // The row button reprints the receipt. The info link fetches its text for the
                    // in-app preview instead.
                    case R.id.tv_btn:
                        printDanJu(model.getUID());
                        break;
                    case R.id.tv_info_more:
                        getDanJu(model.getUID());
                        break;
                }
            }
        }));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with an empty pattern, which restores the
                // full list.
                edIputSearch.setText("");
            }
        });
        edIputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Order code and table name match by case-insensitive substring, e.g. "a1" matches
                // code "A102". The money matches only when the typed text equals its string form
                // exactly.
                String filterPattern = s.toString().toLowerCase();
                searchModelList.clear();
                if (filterPattern.isEmpty()) {
                    searchModelList.addAll(modelList);
                } else {
                    for (BanCiModel key : modelList) {
                        if (key.getOrderCode().toLowerCase().contains(filterPattern) || key.getZhuoTaiName().toLowerCase().contains(filterPattern) || (key.getOrderShiJiMoney() + "").equals(filterPattern)) {
                            searchModelList.add(key);
                        }
                    }
                }
                // Uses BanCiModel's natural ordering. It is reapplied after every filter so the
                // order matches what getBanCi produces.
                Collections.sort(searchModelList);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void printDanJu(String orderUid) {
        // With the "localprint" preference set to "1", the receipt text is fetched and printed on
        // this device. With the default "0", printJieZhangDan is requested instead.
        if (Tools.getPreferencesValue("pellatra", "localprint", "0").equals("1")) {
            new MyHttpUtil(this).getJieZhangDanJu(this, orderUid, "1");
        } else {
            new MyHttpUtil(this).printJieZhangDan(this, orderUid);
        }
    }

    private void getDanJu(String orderUid) {
        new MyHttpUtil(this).getJieZhangDanJuNoPrint(this, orderUid, "1");
    }

    private void requestBanCi() {
        new MyHttpUtil(this).getBanCiOrder(this);
    }

    @Override
    public void backResult(final String result, int requestFlag) {
        // Cases that touch views, dialogs or the printer wrap their work in runOnUiThread.
        switch (requestFlag) {
            case MyHttpUtil.GET_BANCI:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getBanCi(result);
                    }
                });

                break;
            case MyHttpUtil.PRINT_DANJU_AGAIN:
                // A toast appears only for the exact reply "True". Any other reply is silent.
                if ("True".equals(result)) {
                    CommonTool.showtoast(this, "补打成功");
                }
                break;
            case MyHttpUtil.GET_JIEZHANG_DANJU:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        printer(result);
                    }
                });

                break;
            case MyHttpUtil.FAN_JIESUAN:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the list before showing the outcome. For reverse settlement,
                        // confirming the result dialog closes this screen.
                        requestBanCi();
                        addTipsSuccessDialog(result, true);
                    }
                });
                break;
            case MyHttpUtil.REFUND_ALL_ORDER:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestBanCi();
                        addTipsSuccessDialog(result, false);
                    }
                });

                break;
            case MyHttpUtil.GET_JIEZHANG_DANJU_NOPRINT:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBillContentDialog(result);
                    }
                });
                break;
        }
    }

    /**
     * Returns false after printing the stack trace of any exception from the printer factory or
     * print call. The caller in backResult ignores the result.
     */
    private boolean printer(String result) {
        try {
            Logger.w("printer:" + result);
            PrinterFactory.getPrinter(this).printForThread(result);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void getBanCi(String s) {
        // Replaces both lists with the parsed reply and re-sorts the displayed one. Any search
        // text typed earlier is not reapplied here.
        List<BanCiModel> list = CommonTool.ConverList(s, BanCiModel.class);
        modelList.clear();
        searchModelList.clear();
        modelList.addAll(list);
        searchModelList.addAll(modelList);
        Collections.sort(searchModelList);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void initView() {

    }

    /**
     * 一键退单tips
     */
    private void addTipsDialog() {
        // The permission flag is checked before the amount. A zero or negative amount is rejected
        // without showing a confirmation.
        if (!Share.isTuiDan) {
            addTipsSuccessDialog("无退单权限", false);
            return;
        }
        if (banCiModel.getOrderShiJiMoney() <= 0) {
            addTipsSuccessDialog("当前订单金额为0,不支持一键退单", false);
            return;
        }
        dialog = new TipsDialog(this);
        dialog.setTips("是否一键退单");
        dialog.showDialog();
        dialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure() {
                requestOrderRefund();
            }
        });
    }

    /**
     * Offers actions by label. The chosen label comes back through onsure(String), which matches
     * it against the same literal strings.
     */
    private void addTipListDialog() {
        List<String> datas = new ArrayList<>();
        datas.add("反结算");
        tipsListDialog = new TipsListDialog(this, datas);
        tipsListDialog.setTvTitle("选择操作");
        tipsListDialog.showDialog();
        tipsListDialog.setSureListener(this);
    }

    /**
     * 操作结果tips
     */
    private void addTipsSuccessDialog(String result, boolean isFanJiesuan) {
        // "True" and "False", in any case, are replaced by fixed messages chosen by isFanJiesuan.
        // Any other text, such as a permission message, is shown unchanged.
        if ("True".equalsIgnoreCase(result)) {
            if (isFanJiesuan) {
                result = "反结算成功";
            } else {
                result = "一键退单成功";
            }

        } else if ("False".equalsIgnoreCase(result)) {
            if (isFanJiesuan) {
                result = "反结算失败";
            } else {
                result = "一键退单失败,请确认当前订单是否已退单";
            }

        }
        dialog = new TipsDialog(this);
        dialog.setTips(result);
        dialog.setBottomVisiable(false);
        dialog.showDialog();
        dialog.setSureListener(new TipsDialog.SureListener() {
            @Override
            public void onsure() {
                if (isFanJiesuan) {
                    finish();
                }
            }
        });
    }

    /**
     * 反结算dialog
     */
    private void addFanJiSuanDialog() {
        // Without permission, the same result dialog is reused with isFanJiesuan false, so
        // confirming it does not close the screen.
        if (!Share.isFanJiesuan) {
            addTipsSuccessDialog("无反结算权限", false);
            return;
        }
        fsReasonDialog = new FsReasonDialog(this);
        fsReasonDialog.showDialog();
        fsReasonDialog.setSureListener(new FsReasonDialog.SureListener() {
            @Override
            public void onsure(String reason) {
                // Sends the typed reason together with orderID. The reply arrives in backResult
                // under FAN_JIESUAN.
                new MyHttpUtil(BanCiDetailsAct.this).fanJieSuan(BanCiDetailsAct.this, orderID, reason);
            }
        });
    }

    private void requestOrderRefund() {
        new MyHttpUtil(this).setOrderRefund(this, orderID);
    }


    @Override
    public void onsure(String content) {
        // Labels must match the strings added in addTipListDialog exactly. Unknown labels do
        // nothing.
        switch (content) {
            case "反结算":
                addFanJiSuanDialog();
                break;
            case "一键退单":
                addTipsDialog();
                break;
        }
    }

    /**
     * 固定宽度列，用于数量和价格列
     */
    private static final int COL_WIDTH_RIGHT_DP = 72;

    // 解析后的一行：align=1 居中, 2 右对齐, 其他 左对齐
    private static class BillLine {
        int align;
        boolean isBlank; // [blank] 空行
        /**
         * Value of the size= parameter. 3 becomes 22sp, 1 becomes 19sp, 2 becomes 16sp, and
         * anything else 14sp.
         */
        int size;
        String text;
    }

    /**
     * 弹窗显示结账单内容
     */
    private void showBillContentDialog(String content) {
        // Null or empty content shows a toast and no dialog.
        if (TextUtils.isEmpty(content)) {
            CommonTool.showtoast(this, "未获取到结账单数据");
            return;
        }
        // This local dialog shadows the TipsDialog field of the same name.
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bill_content, null);
        LinearLayout llContent = contentView.findViewById(R.id.ll_content);
        Button btnClose = contentView.findViewById(R.id.btn_close);

        final int tc_text = getResources().getColor(R.color.contents_text);
        final int tc_border_bottom = Color.parseColor("#E8E8E8");
        // Used to turn dp constants into pixels for column widths and padding.
        final float dp = getResources().getDisplayMetrics().density;

        // Lines are trimmed and empty ones skipped. Parsing stops at the first [cutpage], and
        // [blank] adds a spacer. Any other line not starting with align= is dropped.
        String[] rawLines = content.split("\n");
        List<BillLine> parsedLines = new ArrayList<>();
        for (String raw : rawLines) {
            String line = raw.trim();
            if (line.isEmpty()) continue;
            // [cutpage] 分页标记，之后的内容不显示
            if (line.startsWith("[cutpage]")) break;
            // [blank] 空行标记
            if (line.startsWith("[blank]")) {
                BillLine blankLine = new BillLine();
                blankLine.isBlank = true;
                parsedLines.add(blankLine);
                continue;
            }
            if (!line.startsWith("align=")) continue;

            String text = "";
            int lineAlign = 0, lineSize = 0;
            try {
                // Text is everything after the first "text=", so it may itself contain & or =.
                // Example: "align=1&size=3&text=Total" gives align 1, size 3, text "Total".
                int textAtIndex = line.indexOf("text=");
                text = textAtIndex >= 0 ? line.substring(textAtIndex + 5) : "";
                String[] params = line.split("&");
                for (String param : params) {
                    if (param.startsWith("align=")) lineAlign = Integer.parseInt(param.substring(6));
                    else if (param.startsWith("size=")) lineSize = Integer.parseInt(param.substring(5));
                }
            } catch (Exception ignored) {
                // A non-numeric align or size value throws NumberFormatException, which drops just
                // that line.
                continue;
            }

            // 合并规则：前面已有行，
            // 这行text开头有5个及以上空格，且当前行不是中文开头 -> 合并到前一行末尾
            boolean shouldMerge = !parsedLines.isEmpty() && (raw.matches("(?s).*text=\\s{5,}.*") && !text.trim().matches("^[\\u4e00-\\u9fa5].*"));
            if (shouldMerge) {
                BillLine lastLine = parsedLines.remove(parsedLines.size() - 1);
                lastLine.text = lastLine.text + " " + text.trim();
                parsedLines.add(lastLine);
            } else {
                BillLine bl = new BillLine();
                bl.text = text;
                bl.align = lineAlign;
                bl.size = lineSize;
                parsedLines.add(bl);
            }
        }

        // 匹配行尾的 数量(可带单位) 价格
        final Pattern thirdColValPat = Pattern.compile("(\\d+(?:[\u4efd\u676f\u5957\u53ea])?)\\s+(\\d+(?:\\.\\d+)?)$");
        // Any text containing this fixed keyword is laid out as the column header.
        final Pattern headerPat = Pattern.compile("\u54c1\u540d");

        for (BillLine pl : parsedLines) {
            if (pl.isBlank) {
                // 空行
                TextView blankView = new TextView(this);
                blankView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                blankView.setText(" ");
                blankView.setTextSize(6);
                llContent.addView(blankView);
                continue;
            }
            String text = pl.text;
            if (TextUtils.isEmpty(text)) continue;

            // 分隔线 ------------------
            if (text.matches("^[-]{4,}$")) {
                View line = new View(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 1);
                lp.setMargins(0, 8, 0, 8);
                line.setLayoutParams(lp);
                line.setBackgroundColor(tc_border_bottom);
                llContent.addView(line);
                continue;
            }

            // 检测小标题（以:结尾的短行）
            boolean isSubTitle = text.endsWith(":") && text.length() <= 10;
            boolean isTableHeader = headerPat.matcher(text).find();
            // 商品行
            Matcher valMatcher = thirdColValPat.matcher(text);
            // find() runs first in the && chain, so the matcher's groups are ready for the item
            // branch. Lines with a non-zero align or size stay plain text even when they end in
            // numbers.
            boolean isItemRow = valMatcher.find() && pl.align == 0 && pl.size == 0;

            // Everything that is neither header nor item row becomes a single full-width TextView.
            if (!isItemRow && !isTableHeader) {
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                tv.setLayoutParams(lp);
                tv.setText(text);
                tv.setTextColor(tc_text);
                tv.setPadding(0, 3, 0, 3);
                if (pl.align == 1) tv.setGravity(Gravity.CENTER);
                else if (pl.align == 2) tv.setGravity(Gravity.END);
                else tv.setGravity(Gravity.START);

                switch (pl.size) {
                    case 3:
                        tv.setTextSize(22); tv.setPadding(0, 6, 0, 6); break;
                    case 2:
                        tv.setTextSize(16); break;
                    case 1:
                        tv.setTextSize(19); tv.setPadding(0, 6, 0, 6); break;
                    case 0: default: tv.setTextSize(14); break;
                }
                if (isSubTitle) {
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    lp.setMargins(0, 10, 0, 0);
                    tv.setLayoutParams(lp);
                }
                llContent.addView(tv);
                continue;
            }

            // 多列对齐：第1列占满剩余宽度，其余列固定宽度
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            row.setPadding(0, 3, 0, 3);

            // Shared by the header and item branches so their right-hand columns line up.
            int rightW = (int) (COL_WIDTH_RIGHT_DP * dp);

            if (isTableHeader) {
                // 表头：按2个及以上空格分列
                String[] cols = text.split("\\s{2,}");
                for (int ci = 0; ci < cols.length; ci++) {
                    String t = cols[ci].trim();
                    if (t.isEmpty()) continue;
                    TextView col = new TextView(this);
                    col.setText(t); col.setTextColor(tc_text); col.setTextSize(14);
                    col.setTypeface(Typeface.DEFAULT_BOLD);
                    if (ci == 0) {
                        col.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
                        col.setGravity(Gravity.START);
                    } else if (ci == cols.length - 1) {
                        col.setLayoutParams(new LinearLayout.LayoutParams(rightW, -2));
                        col.setGravity(Gravity.END);
                    } else {
                        col.setLayoutParams(new LinearLayout.LayoutParams(rightW, -2));
                        col.setGravity(Gravity.CENTER);
                    }
                    row.addView(col);
                }
            } else if (isItemRow) {
                // 商品行：名称、数量、价格
                String qty = valMatcher.group(1);
                String price = valMatcher.group(2);
                // The name is everything before the matched quantity, trimmed. For "Tea 2 12.50"
                // it is "Tea".
                String name = text.substring(0, valMatcher.start()).trim();

                // 名称 占满剩余宽度
                TextView col1 = new TextView(this);
                col1.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
                col1.setText(name); col1.setTextColor(tc_text); col1.setTextSize(14);
                col1.setGravity(Gravity.START);
                // 8dp right padding keeps long names from touching the quantity column.
                col1.setPadding(0, 0, (int)(8 * dp), 0);

                // 份数 固定宽居中
                TextView col2 = new TextView(this);
                col2.setLayoutParams(new LinearLayout.LayoutParams(rightW, -2));
                col2.setText(qty); col2.setTextColor(tc_text); col2.setTextSize(14);
                col2.setGravity(Gravity.CENTER);

                // 单价 固定宽右对齐
                TextView col3 = new TextView(this);
                col3.setLayoutParams(new LinearLayout.LayoutParams(rightW, -2));
                col3.setText(price); col3.setTextColor(tc_text); col3.setTextSize(14);
                col3.setGravity(Gravity.END);

                row.addView(col1);
                row.addView(col2);
                row.addView(col3);
            }
            llContent.addView(row);
        }

        btnClose.setOnClickListener(v -> dialog.dismiss());
        Window window = dialog.getWindow();
        window.setContentView(contentView);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;
        // The dialog takes 90% of the screen width, e.g. 972 px on a 1080 px screen, and its
        // height follows the content.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog is created lazily, hence the null checks.
        if (tipsListDialog != null) tipsListDialog.dismiss();
        if (fsReasonDialog != null) fsReasonDialog.dismiss();
        if (dialog != null) dialog.dismiss();
    }

}
