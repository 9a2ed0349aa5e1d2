/*
 * Builds a full-width pop-up keypad from the input_dialog layout, with letter-group keys plus
 * hide, switch and delete keys, and keeps a static reference to the EditText it is meant to fill.
 * The caller constructs it and then passes one click listener to setonclick(). Because every key
 * shares that listener, the listener must tell keys apart by view id.
 */
package com.pellatra.lib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pellatra.R;

public class MyinputDialog extends PopupWindow {



    private Button shanchu;
    private Button btn0;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private Button btn5;
    private Button btn6;
    private Button btn7;
    private Button yincang;
    private Button qiehuan;
    private Button delete;

    /**
     * Static, so every instance shares it, and it holds the EditText of the most recently
     * constructed dialog.
     */
    static EditText rsText;
    Context context;

    public MyinputDialog(Context context, EditText editText) {
        super(context);
        rsText = editText;
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.input_dialog, null);
        // This local variable shadows the static field. It refers to the layout's own EditText,
        // which is hidden here, while the EditText passed in stays in the static field.
        EditText rsText = view.findViewById(R.id.rsText);
        rsText.setVisibility(View.GONE);
        shanchu = view.findViewById(R.id.btnsc);
        btn0 = view.findViewById(R.id.abc);
        btn1 = view.findViewById(R.id.def);
        btn2 = view.findViewById(R.id.ghi);
        btn3 = view.findViewById(R.id.jkl);
        btn4 = view.findViewById(R.id.mno);
        btn5 = view.findViewById(R.id.pqrs);
        btn6 = view.findViewById(R.id.tuv);
        btn7 = view.findViewById(R.id.wxyz);
        yincang=view.findViewById(R.id.yincang);
        qiehuan=view.findViewById(R.id.qiehuan);
        delete=view.findViewById(R.id.delete);


        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
         update();
        // An ARGB colour over black with alpha 0xb0 (176 of 255, about 69% opaque), giving a dim,
        // translucent backdrop.
        ColorDrawable drawable = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(drawable);
    }

    /**
     * Registers the same listener on all twelve buttons; calling this again replaces the earlier
     * listener on each button.
     */
    public void setonclick(View.OnClickListener listener){
        shanchu.setOnClickListener(listener);
        btn0.setOnClickListener(listener);
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        btn4.setOnClickListener(listener);
        btn5.setOnClickListener(listener);
        btn6.setOnClickListener(listener);
        btn7.setOnClickListener(listener);
        yincang.setOnClickListener(listener);
        qiehuan.setOnClickListener(listener);
        delete.setOnClickListener(listener);
    }



}
