/*
 * Stand-in for AppDialogConfig of AppUpdater (com.king.app.dialog, jenly1314/AppUpdater), which no
 * served registry has: the title, text, OK label and OK click that AppDialog shows. Only the members
 * the app calls.
 */
package com.king.app.dialog;

import android.content.Context;
import android.view.View;

public class AppDialogConfig {

    CharSequence title;
    CharSequence content;
    CharSequence ok = "确定";
    View.OnClickListener onClickOk;

    public AppDialogConfig(Context context) {
    }

    public AppDialogConfig setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AppDialogConfig setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public AppDialogConfig setOk(CharSequence ok) {
        this.ok = ok;
        return this;
    }

    public AppDialogConfig setOnClickOk(View.OnClickListener onClickOk) {
        this.onClickOk = onClickOk;
        return this;
    }
}
