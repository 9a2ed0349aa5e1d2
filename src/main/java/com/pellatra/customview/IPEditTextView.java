/*
 * Builds an IPv4 address entry from four side-by-side numeric EditTexts, each up to three
 * characters, with dots painted between them. The shared field tag holds the index of the active
 * segment. Focus, touch, delete-key and editor-action listeners all update it, and a per-segment
 * text watcher moves focus forward once a segment is full. getText, getTextAuto and setText
 * convert between the four segments and a dotted string.
 */
package com.pellatra.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

/**
 * The view itself is the touch, key and editor-action listener for every segment, so these
 * callbacks tell segments apart through the integer tag set on each EditText and the shared tag
 * field.
 */
public class IPEditTextView extends LinearLayout implements View.OnTouchListener, View.OnKeyListener, TextView.OnEditorActionListener {

    /**
     * Index of the active segment, from 0 to 3. onKey and onEditorAction index editTexts with it.
     */
    private int tag;
    private EditText[] editTexts = new EditText[4];

    private Context mContext;

    public IPEditTextView(Context context) {
        super(context);
        // LinearLayout skips onDraw by default; this call makes the separator dots below get
        // painted.
        setWillNotDraw(false);
        this.mContext = context;
        init();
    }

    public IPEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        this.mContext = context;
        init();
    }

    public IPEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        this.mContext = context;
        init();
    }

    private void init() {
        for (int i = 0; i < 4; i++) {
            editTexts[i] = createEdit(mContext, i);
            addView(editTexts[i]);
        }
    }

    /**
     * 创建一个输入框
     *
     * @param context 上下文
     * @param i       序号
     * @return EditText
     */
    private EditText createEdit(Context context, int i) {
        EditText editText = new EditText(context);
        // Zero width with weight 1 splits the width evenly across the four segments; the height is
        // 55dp.
        LayoutParams layoutParams = new LayoutParams(0, dp2px(mContext, 55), 1f);
        editText.setLayoutParams(layoutParams);
        editText.setGravity(Gravity.CENTER);
        editText.setMaxLines(1);
        editText.setTag(i);
        editText.setTextColor(Color.BLACK);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setBackground(null);
        editText.addTextChangedListener(new SegmentTextWatcher(i));
        InputFilter[] filters = {new InputFilter.LengthFilter(3)};
        editText.setFilters(filters);
        editText.setOnTouchListener(this);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tag = (int) v.getTag();
                }
            }
        });
        editText.setOnKeyListener(this);
        editText.setOnEditorActionListener(this);
        return editText;
    }

    /**
     * Holds its segment index so afterTextChanged can tell handleSegmentChanged which box changed.
     */
    private class SegmentTextWatcher implements TextWatcher {
        private final int index;

        SegmentTextWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            handleSegmentChanged(index, s);
        }
    }

    /**
     * 文本变化时，处理条件
     *
     * @param index 标记
     * @param s     内容s
     */
    private void handleSegmentChanged(int index, Editable s) {
        //如果文本不为空继续走以下逻辑
        if (s == null || TextUtils.isEmpty(s.toString())) return;
        try {
            String trim = s.toString().trim();
            // A value over 255 shows a toast and clears the box. That clear fires the watcher
            // again with empty text, which returns early. A full three-digit value moves focus to
            // the next box, except in the last one: typing "192" in box 0 sets tag to 1 and
            // focuses box 1. Text that is not a number lands in the catch and is only logged.
            if (trim.length() > 3 || Integer.parseInt(trim) > 255) {
                //提示框
                Toast.makeText(mContext, "最大值为255", Toast.LENGTH_SHORT).show();
                //赋空
                editTexts[index].setText("");
            } else {
                if (trim.length() == 3 && index < editTexts.length - 1) {
                    tag = index + 1;
                    editTexts[tag].setFocusable(true);
                    editTexts[tag].requestFocus();
                } else {
                    tag = index;
                }
            }
        } catch (Exception e) {
            Logger.w("当前ip地址是非纯数字" + e.toString());
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);

        // Three dots are drawn, one after each of the first three boxes, at x = width × (i + 1) +
        // 10, centred vertically, radius 3px. With boxes 100px wide they fall at x = 110, 210 and
        // 310.
        for (int i = 0; i < editTexts.length - 1; i++) {
            canvas.drawCircle(editTexts[i].getMeasuredWidth() * (i + 1) + 10,
                    editTexts[i].getMeasuredHeight() / 2, 3f, paint);
        }
    }

    private Paint paint;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Records the touched box on release. Returning false lets the EditText still take focus
        // and place the cursor.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            tag = (int) view.getTag();
        }
        return false;
    }

    /**
     * Segments are joined with dots, and Integer.parseInt drops leading zeros, so "010" becomes
     * "10". Empty boxes add nothing, and four empty boxes return "" instead of "...".
     */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < editTexts.length; i++) {
            if (null == editTexts[i]) {
                sb.append(".");
            } else {
                String text = editTexts[i].getText().toString();
                sb.append(!TextUtils.isEmpty(text) ? Integer.parseInt(text) : "");
                if (i != editTexts.length - 1) {
                    sb.append(".");
                }
            }
        }
        String str = sb.toString();
        return str.equals("...") ? "" :
                str;
    }

    public String getTextAuto() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < editTexts.length; i++) {
            if (null == editTexts[i]) {
                sb.append("0");
                sb.append(".");
            } else {
                String text = editTexts[i].getText().toString();
                sb.append(!TextUtils.isEmpty(text) ? Integer.parseInt(text) : "0");
                if (i != editTexts.length - 1) {
                    sb.append(".");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Blank text clears all four boxes. Non-blank text without a dot is ignored. Otherwise the
     * parts fill the boxes in order; extra parts are dropped and missing ones leave the remaining
     * boxes unchanged. Each setText also runs the segment watcher, so a three-digit part can move
     * focus.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            //拼接空的，覆盖editTexts原来的值
            for (int i = 0; i < editTexts.length; i++) {
                editTexts[i].setText("");
            }
        } else {
            if (!text.contains(".")) return;
            String[] arr = text.split("\\.");
            int min = Math.min(arr.length, editTexts.length);
            for (int i = 0; i < min; i++) {
                editTexts[i].setText(arr[i] == null ? "0" : arr[i].toString());
                editTexts[i].setSelection(arr[i].length());
            }
        }
    }

    public void setLastSelection() {
        editTexts[3].setFocusable(true);
        editTexts[3].requestFocus();
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Returning false keeps the normal delete handling. If the active box is empty, tag steps
        // back one, and focus follows on the next delete release. For example, when box 2 is
        // empty, the first release sets tag to 1 and the second focuses box 1.
        if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == MotionEvent.ACTION_UP) {
            //删除键抬起时聚焦当前输入框，为空则回退到上一个
            if (tag < editTexts.length) {
                editTexts[tag].setFocusable(true);
                editTexts[tag].requestFocus();
            }
            if (TextUtils.isEmpty(editTexts[tag].getText().toString())) {
                if (tag > 0) {
                    tag = tag - 1;
                }
            }
        }
        return false;
    }

    /**
     * Scales by display density, so 55dp at density 2 gives 110px.
     */
    public int dp2px(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The IME "next" action moves to the following box and consumes the event. In the last box
        // it returns false and leaves the default behaviour.
        if (i == EditorInfo.IME_ACTION_NEXT && tag < editTexts.length - 1) {
            editTexts[tag + 1].setFocusable(true);
            editTexts[tag + 1].requestFocus();
            tag++;
            return true;
        }
        return false;
    }
}
