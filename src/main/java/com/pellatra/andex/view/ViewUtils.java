/*
 * Sets an EditText's keyboard input type from the boxed Java type its value will hold, and returns
 * the same EditText so calls can be chained.
 */
package com.pellatra.andex.view;

import android.text.InputType;
import android.widget.EditText;

public class ViewUtils {
    public static EditText initEditTextByType(EditText editText, Class clazz) {
        if (clazz == Integer.class || clazz == Long.class) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if (clazz == Float.class || clazz == Double.class) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (clazz == String.class) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            // String and every other class, including a null clazz, fall through to plain text
            // input.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        return editText;
    }
}
