/*
 * Shows a modal dialog for returning an ordered dish. It displays the dish name, the unit price
 * and the amount to refund. The user sets the quantity with minus and plus buttons or by typing,
 * picks a reason from SharedData.tdzs, and chooses whether to print. Creating the object is enough
 * to show the dialog, and onClick then handles all four buttons. The quantity i_num starts at the
 * ordered amount num, the buttons keep it between 1 and num, and each step recomputes money times
 * i_num. Confirming checks the reason and the quantity, hands the request with a loading dialog to
 * MyHttpUtil.TuiCai, and closes.
 */
package com.pellatra.tuicai;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.Tools;
import com.pellatra.request.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class TuiCai_CaoZuo implements View.OnClickListener {
    Context context;
    String name, uid, ztName, orderID, ztID;
    /**
     * num is the ordered quantity and the upper bound for the return; money is the unit price
     * behind every refund total shown.
     */
    double num, money;
    TextView tv_caiming;
    TextView tv_danjia;
    EditText tv_cai_num;
    TextView tv_cancal;
    TextView tv_ok;
    TextView tv_tui_money;
    ImageView iv_jian, iv_jia;
    Spinner sp_cause;
    /**
     * Quantity currently chosen for return; it starts equal to num and only the plus and minus
     * buttons change it, in steps of 1.
     */
    double i_num;
    /**
     * One red span, reused for every refund-total label.
     */
    private ForegroundColorSpan colorSpan;
    private String dishUid;

    AlertDialog alertDialog;
    /**
     * Reason names in the same order as SharedData.tdzs, so the spinner position indexes straight
     * into this list on confirm.
     */
    List<String> list;
    CheckBox cbPrinbt;
    public TuiCai_CaoZuo(Context context, String uid, String dishUid, String name, double num, double money, String orderID, String ztName,String ztID){
        this.context = context;
        this.uid = uid;
        this.name = name;
        this.num = num;
        this.money = money;
        this.orderID = orderID;
        this.ztName = ztName;
        this.i_num = num;
        this.dishUid = dishUid;
        this.ztID=ztID;

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.tuicai_caozuo_dialog_view, null);

        tv_caiming = (TextView) contentView.findViewById(R.id.tv_caiming);
        tv_cai_num = contentView.findViewById(R.id.tv_cai_num);
        tv_cancal = (TextView) contentView.findViewById(R.id.tv_cancal);
        tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        tv_danjia = (TextView) contentView.findViewById(R.id.tv_danjia);
        tv_tui_money = contentView.findViewById(R.id.tv_tui_money);

        iv_jian = (ImageView) contentView.findViewById(R.id.iv_jian);
        iv_jia = (ImageView) contentView.findViewById(R.id.iv_jia);
        sp_cause = (Spinner) contentView.findViewById(R.id.sp_cause);

        cbPrinbt=contentView.findViewById(R.id.cb_isprintdj);

        colorSpan = new ForegroundColorSpan(Color.RED);
        tv_caiming.append(name);
        tv_danjia.append(CommonTool.formatMoneyString(money));
        SpannableString spannableString = new SpannableString("需退金额：￥" + Tools.formatMoneyString(money*num));
        // Index 5 is the ￥ sign, so the sign and the amount show in red and the label text before
        // them does not; unit price 12 and quantity 3 give the formatted 36.
        spannableString.setSpan(colorSpan, 5, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
        tv_tui_money.setText(spannableString);

        tv_cai_num.setText(CommonTool.formatMoneyString(num));

        list = new ArrayList<>();
        for (int i = 0; i < SharedData.tdzs.size(); i++) {
            list.add(SharedData.tdzs.get(i).TDZS_Name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, list);
        sp_cause.setAdapter(adapter);

        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        tv_cancal.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        alertDialog = new AlertDialog.Builder(context, R.style.Theme_Transparent).setView(contentView).create();
        // Not cancelable, so back presses and outside taps leave it open; only the cancel and
        // confirm buttons close it.
        alertDialog.setCancelable(false);
        // The dialog is shown from the constructor, so callers only create the object.
        showDialog();

    }

    private void showDialog(){
        // The isShowing checks here and in hideDialog make repeated calls harmless.
        if (!alertDialog.isShowing()){
            alertDialog.show();
        }
    }
    private void hideDialog(){
        if (alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_jia :{
                // Plus is allowed only while i_num is below num, and since i_num starts at num it
                // is refused until minus has been used; with num 3, minus gives 2, plus gives 3,
                // and a further plus shows the toast.
                if(i_num < num) {
                    i_num += 1;
                    SpannableString spannableString = new SpannableString("需退金额：￥" + Tools.formatMoneyString(money*i_num));
                    spannableString.setSpan(colorSpan, 5, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
                    tv_tui_money.setText(spannableString);
                    // Concatenating the double shows values such as 2.0, not the formatted text
                    // the constructor set.
                    tv_cai_num.setText(i_num+"");
                }else {
                    CommonTool.showtoast(context,"不能大于已要物品数量");
                }
                break;
            }
            case R.id.iv_jian : {
                // Minus stops at 1, so the quantity never drops below one item; with num 3 the
                // steps are 3, 2, 1 and then the toast.
                if(i_num > 1) {
                    i_num -= 1;
                    SpannableString spannableString = new SpannableString("需退金额：￥" + Tools.formatMoneyString(money*i_num));
                    spannableString.setSpan(colorSpan, 5, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
                    tv_tui_money.setText(spannableString);
                    tv_cai_num.setText(i_num+"");
                }else {
                    CommonTool.showtoast(context,"已剩一件了,不能再减了");
                }
                break;
            }
            case R.id.tv_cancal:{
                hideDialog();
                break;
            }
            case R.id.tv_ok: {
                // A negative position means no item is selected, which happens when
                // SharedData.tdzs supplied no reasons.
                if (sp_cause.getSelectedItemPosition() < 0) {
                    CommonTool.showtoast(context,"请选择退菜原因");
                    break;
                }
                double typedNum;
                try {
                    typedNum = Double.parseDouble(tv_cai_num.getText().toString());
                } catch (NumberFormatException e) {
                    // Text that does not parse becomes -1, which lies outside the 1 to num range
                    // checked next.
                    typedNum = -1;
                }
                // The typed value passes if its formatted text matches that of i_num, or if it
                // lies between 1 and num inclusive; with num 3, a typed 2.5 passes through the
                // range test.
                if (!CommonTool.formatMoneyString(typedNum).equals(CommonTool.formatMoneyString(i_num)) && !(typedNum >= 1 && typedNum <= num)) {
                    CommonTool.showtoast(context,"退菜数量不正确");
                    break;
                }
                // The loading dialog is passed into the TuiCai call together with the context.
                Dialog loadingDialog = CreatDialog.createLoadingDialog(context, "正在退菜");
                loadingDialog.show();
                String cause = list.get(sp_cause.getSelectedItemPosition());
                boolean isPrintDj=cbPrinbt.isChecked();
                MyHttpUtil myhttp_caidan = new MyHttpUtil(context);
                // The quantity sent is the field's current text, so a value typed into the field
                // is sent as is once within the bounds, not i_num.
                myhttp_caidan.TuiCai(uid, dishUid, tv_cai_num.getText().toString(), cause, SharedData.operatorId, MyHttpUtil.FLAG_JIESUAN_FROM, loadingDialog, ztName,ztID,context,isPrintDj);
                // The return dialog closes as soon as TuiCai returns, without waiting for any
                // result here.
                hideDialog();
                break;
            }
            default:{
                break;
            }
        }
    }
}
