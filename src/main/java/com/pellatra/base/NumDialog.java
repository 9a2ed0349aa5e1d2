/*
 * Builds a three-column GridLayout of buttons, one per KEYS entry in order, each editing the
 * EditText given to the constructor. The dialog keeps no text of its own, so every press reads the
 * field's current content first. With 13 keys, the last row holds only the confirm key.
 */
package com.pellatra.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

/**
 * A digit keypad that types into an EditText (e.g. the login fields on a terminal without a
 * keyboard): digits append, "←" deletes the last character, "C" clears, "确定" closes.
 */
public class NumDialog extends Dialog {
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "0", "←", "确定"};

    public NumDialog(Context context, final EditText target) {
        super(context);
        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        for (final String key : KEYS) {
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before the branches so delete and append work from the field's latest
                    // content, including anything typed outside the keypad.
                    String text = target.getText().toString();
                    if (key.equals("确定")) {
                        dismiss();
                    } else if (key.equals("C")) {
                        target.setText("");
                    } else if (key.equals("←")) {
                        // On an empty field the delete key leaves it empty instead of calling
                        // substring(0, -1).
                        target.setText(text.isEmpty() ? "" : text.substring(0, text.length() - 1));
                    } else {
                        target.setText(text + key);
                    }
                    // Moves the cursor to the end after every key, confirm included, so later
                    // digits append at the end.
                    target.setSelection(target.getText().length());
                }
            });
            keys.addView(button);
        }
        setContentView(keys);
    }
}
