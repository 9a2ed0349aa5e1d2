/*
 * A digit keypad that builds a quantity as text for one dish and hands it back to the activity
 * that started it. onCreate inflates the layout, and init looks up every key, routes all of them
 * to onClick, and shows the dish's JD_NAME next to the input. Digit keys append their character
 * and the two delete targets remove the last one. OK returns the text with the dish id under
 * RESULT_OK, and the back key is not passed on to the superclass.
 */
package com.pellatra.mdorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.entity.Dish;
import com.pellatra.lib.SharedData;

//***************数字键盘的点菜******************
public class InputNumActivity extends Activity implements View.OnClickListener {
    private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnOk;
    private RelativeLayout delete;
    private Button btndelete;
    private EditText Input;
    private TextView unit;
    /**
     * Read from the launching intent and sent back as "dishid", so the caller can match the
     * returned quantity to its dish.
     */
    private String DishID = null;
    private Dish dish = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.numinput_layout);
        init();
    }

    void init() {
        btn0 = (Button) findViewById(R.id.zero);
        btn1 = (Button) findViewById(R.id.one);
        btn2 = (Button) findViewById(R.id.two);
        btn3 = (Button) findViewById(R.id.three);
        btn4 = (Button) findViewById(R.id.four);
        btn5 = (Button) findViewById(R.id.five);
        btn6 = (Button) findViewById(R.id.six);
        btn7 = (Button) findViewById(R.id.seven);
        btn8 = (Button) findViewById(R.id.eight);
        btn9 = (Button) findViewById(R.id.nine);
        btnOk = (Button) findViewById(R.id.numinput_btn_ok);
        delete = (RelativeLayout) findViewById(R.id.numinput_deleteRel);
        btndelete = (Button) findViewById(R.id.numinput_deletebtn);
        Input = (EditText) findViewById(R.id.numinput_input);
        unit = (TextView) findViewById(R.id.numinput_my_unit);
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        delete.setOnClickListener(this);
        btndelete.setOnClickListener(this);
        btnOk.setOnClickListener(this);


        // The launching intent must carry extras with "DishID", and SharedData.getDish must find
        // that dish, because the next line dereferences it.
        DishID = this.getIntent().getExtras().getString("DishID");
        dish = SharedData.getDish(DishID);

        unit.setText(dish.JD_NAME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zero:
                // Digits are joined as text with no numeric check, so pressing 1 then 0 gives
                // "10", and leading zeros such as "007" are kept as typed.
                Input.setText(Input.getText() + "0");

                break;
            case R.id.two:
                Input.setText(Input.getText() + "2");

                break;
            case R.id.one:
                Input.setText(Input.getText() + "1");

                break;
            case R.id.three:
                Input.setText(Input.getText() + "3");

                break;
            case R.id.four:
                Input.setText(Input.getText() + "4");

                break;
            case R.id.five:
                Input.setText(Input.getText() + "5");

                break;
            case R.id.six:
                Input.setText(Input.getText() + "6");

                break;
            case R.id.seven:
                Input.setText(Input.getText() + "7");

                break;
            case R.id.eight:
                Input.setText(Input.getText() + "8");

                break;
            case R.id.nine:
                Input.setText(Input.getText() + "9");

                break;
            // The delete container and the delete button run the same removal, so a tap on either
            // area drops exactly one character.
            case R.id.numinput_deleteRel:
                String a = Input.getText().toString();
                // A field that is empty or only whitespace is left unchanged; otherwise only the
                // last character goes, so "12" becomes "1".
                if (a.trim().length() == 0) {   //判断是否为空
                    return;
                } else {
                    a = a.substring(0, a.length() - 1);
                    Input.setText(a);
                }
                break;
            case R.id.numinput_deletebtn:
                String b = Input.getText().toString();
                if (b.trim().length() == 0) {   //判断是否为空
                    return;
                } else {
                    b = b.substring(0, b.length() - 1);
                    Input.setText(b);
                }
                break;
            case R.id.numinput_btn_ok:
                Bundle b1 = new Bundle();
                b1.putBoolean("ok", true);
                // The quantity is returned as raw text and may be empty, so the receiver has to
                // parse and check it.
                b1.putString("selectnum", Input.getText().toString());
                b1.putString("dishid", DishID);
                Intent intent1 = new Intent();
                intent1.putExtras(b1);
                // This is the only place a result is set, so any other way of closing the screen
                // leaves the caller with the default cancelled result.
                InputNumActivity.this.setResult(RESULT_OK, intent1);
                this.finish();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling the superclass keeps the back key from reaching the
        // activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        else
            return super.onKeyDown(keyCode, event);

    }
}
