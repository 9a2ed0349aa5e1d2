/*
 * Builds and shows AlertDialogs for one Context and remembers the dialog shown last, which
 * isDialogOnTop and dismissDialogOnTop act on. Button handlers pass their outcome to a
 * DialogCallback. Which of its overloads is reached depends on the argument type each handler
 * passes, so the casts in those calls matter.
 */
package com.pellatra.andex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Small AlertDialog helper: information, confirmation, list choice and a customised form. The
 * dialog shown last is the one "on top" until it is dismissed.
 */
public class SimpleDialog {
    private Context context;
    /**
     * Overwritten by every show, so it tracks only the latest dialog; an earlier dialog still on
     * screen is no longer reachable through it.
     */
    private AlertDialog dialogOnTop;

    public SimpleDialog(Context context) {
        this.context = context;
    }

    /**
     * Callback of the OK / item choice. Override the overload the dialog delivers: onPositive(T)
     * for information, confirmation (data null) and list choice (the 0-based index),
     * onPositive(Object...) for a customised dialog (one value per view). By default
     * onPositive(T) calls onPositive(). Cancel calls onNegative(T) (data null), which by
     * default calls onNegative().
     */
    public static class DialogCallback<T> {
        public void onPositive() {
        }

        /**
         * Chaining to the no-argument onPositive lets a caller that needs no data override
         * onPositive() only.
         */
        public void onPositive(T data) {
            onPositive();
        }

        /**
         * Not chained to onPositive(), so overriding only onPositive() gets nothing from a
         * customised dialog's OK.
         */
        public void onPositive(Object... values) {
        }

        public void onNegative() {
        }

        public void onNegative(T data) {
            onNegative();
        }
    }

    /**
     * Fills a view of a customised layout (init returns how many entries it put in) and gives the
     * value to select first (a position or a key; position 0 by default).
     */
    public static abstract class CustomDialogInit {
        public abstract int init(View dialogView, int resourceId);

        public Object setValue() {
            return 0;
        }
    }

    public boolean isDialogOnTop() {
        // A dialog closed by its own buttons stays referenced, but isShowing() is false, so this
        // reports false.
        return dialogOnTop != null && dialogOnTop.isShowing();
    }

    public void dismissDialogOnTop() {
        if (dialogOnTop != null && dialogOnTop.isShowing()) {
            dialogOnTop.dismiss();
        }
        // Cleared even when nothing was showing, so isDialogOnTop stays false until the next show.
        dialogOnTop = null;
    }

    private AlertDialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        // Recorded before show(), so dialogOnTop is already set while the dialog is on screen.
        dialogOnTop = dialog;
        dialog.show();
        return dialog;
    }

    public void showInfoDialog(String msg) {
        // Without a callback, the dialog has only an OK button, which just closes it.
        showInfoDialog(msg, null);
    }

    /**
     * With a callback the dialog also has a cancel button (onNegative).
     */
    public void showInfoDialog(String msg, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            // The cast makes the raw-typed call pick onPositive(T); a plain null
                            // would pick onPositive(Object...) as the more specific match and skip
                            // onPositive().
                            callback.onPositive((Object) null);
                        }
                    }
                });
        if (callback != null) {
            // Only with a callback is there a cancel button.
            builder.setNegativeButton("取消", negative(callback));
        }
        show(builder);
    }

    /**
     * Shared by all dialogs; a null callback makes the button just close the dialog.
     */
    private static DialogInterface.OnClickListener negative(final DialogCallback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    // onNegative(T) receives null and by default forwards to onNegative().
                    callback.onNegative((Object) null);
                }
            }
        };
    }

    public void showConfirmDialog(String msg, DialogCallback callback) {
        // An empty button array gives both buttons their default labels.
        showConfirmDialog("提示", msg, new String[0], callback);
    }

    public void showConfirmDialog(String msg, String[] buttons, DialogCallback callback) {
        showConfirmDialog("提示", msg, buttons, callback);
    }

    /**
     * buttons may name the OK and the cancel button; missing names are "确定" and "取消"; cancel
     * calls onNegative().
     */
    public void showConfirmDialog(String title, String msg, String[] buttons, final DialogCallback callback) {
        // For example, {"是"} names only OK, so cancel keeps "取消"; a null array uses both defaults.
        String ok = buttons != null && buttons.length > 0 ? buttons[0] : "确定";
        String cancel = buttons != null && buttons.length > 1 ? buttons[1] : "取消";
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onPositive((Object) null);
                        }
                    }
                }).setNegativeButton(cancel, negative(callback)));
    }

    /**
     * The chosen item's 0-based index goes to onPositive(Integer).
     */
    public void showListSelectDialog(String title, String[] items, final DialogCallback<Integer> callback) {
        // Choosing an item closes the dialog and reports its index; cancel calls onNegative.
        show(new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            // The Integer argument matches onPositive(T) with T = Integer, not the
                            // varargs overload.
                            callback.onPositive(Integer.valueOf(which));
                        }
                    }
                }).setNegativeButton("取消", negative(callback)));
    }

    /**
     * Shows layoutId with ids[i] set to values[i] (a check box takes a Boolean, a text field the
     * value's text) and shown only where visibles[i] is true. OK hands back the current value of
     * every view in the same order: Boolean for a check box, String for a text field.
     */
    public void showCustomizedDialog(String title, int layoutId, final int[] ids, Object[] values,
                                     boolean[] visibles, final DialogCallback callback) {
        // Inflated without a parent because AlertDialog.setView attaches it.
        final View root = LayoutInflater.from(context).inflate(layoutId, null);
        for (int i = 0; i < ids.length; i++) {
            View v = root.findViewById(ids[i]);
            // An id not in the layout is skipped here and yields null in the OK result.
            if (v == null) {
                continue;
            }
            // A missing or short values array leaves the value null: a check box is then unchecked
            // ("null" parses as false) and a text field empty.
            Object value = values != null && i < values.length ? values[i] : null;
            // CompoundButton is tested before TextView because check boxes are TextViews too; with
            // the order reversed, a check box would get its label set instead of its state.
            if (v instanceof CompoundButton) {
                ((CompoundButton) v).setChecked(value instanceof Boolean ? (Boolean) value
                        : Boolean.parseBoolean(String.valueOf(value)));
            } else if (v instanceof TextView) {
                ((TextView) v).setText(value == null ? "" : String.valueOf(value));
                // Puts the cursor after the preset text, so typing appends.
                if (v instanceof EditText) {
                    ((EditText) v).setSelection(((EditText) v).getText().length());
                }
            }
            // Views beyond the length of visibles, or all views when it is null, keep the layout's
            // visibility.
            if (visibles != null && i < visibles.length) {
                v.setVisibility(visibles[i] ? View.VISIBLE : View.GONE);
            }
        }
        show(new AlertDialog.Builder(context).setTitle(title).setView(root)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Views are looked up again at OK time, so the result holds the user's
                        // edits; a view that is neither check box nor text field gives null.
                        Object[] result = new Object[ids.length];
                        for (int i = 0; i < ids.length; i++) {
                            View v = root.findViewById(ids[i]);
                            if (v instanceof CompoundButton) {
                                result[i] = ((CompoundButton) v).isChecked();
                            } else if (v instanceof TextView) {
                                result[i] = ((TextView) v).getText().toString();
                            }
                        }
                        if (callback != null) {
                            // result is an Object[], so the raw-typed call binds to
                            // onPositive(Object...) with the array as its values, not to
                            // onPositive(T).
                            callback.onPositive(result);
                        }
                    }
                }).setNegativeButton("取消", negative(callback)));
    }
}
