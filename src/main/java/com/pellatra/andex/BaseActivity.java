/*
 * Base screen class whose fields and helpers subclasses use directly. Worker threads report back
 * through sendMessage, which the main-looper handler turns into dealMessage calls. Dialogs go
 * through one SimpleDialog, which remembers the dialog shown last. The view helpers look views up
 * by id on every call and cast them, so an id naming a view of another type throws
 * ClassCastException.
 */
package com.pellatra.andex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.customview.IPEditTextView;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WifiAdmin;

/**
 * Parent of the app's screens: the context, toasts and dialogs, view helpers by id, click
 * dispatch to callbacks and the Wi-Fi refresh.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Holds this activity as a Context, so anonymous listeners in subclasses can use context
     * instead of an outer-class this.
     */
    protected Context context = this;
    protected Activity thisActivity = this;
    /**
     * Created with the activity as its context when the activity object is built; it builds its
     * dialogs only when one is shown.
     */
    protected SimpleDialog simpleDialog = new SimpleDialog(this);
    protected DisplayMetrics dm;

    /**
     * Delivers sendMessage's messages to dealMessage on the main thread.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dealMessage(msg);
        }
    };

    /**
     * Call before setContentView.
     */
    public void setWindowFullscreenNoTitle() {
        try {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (RuntimeException e) {
            // content already set: the title stays
        }
        // The fullscreen flag is set even when removing the title failed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Hands what and obj to dealMessage on the main thread; callable from any thread.
     */
    protected void sendMessage(int what, Object obj) {
        // obtainMessage takes a pooled Message; sendToTarget queues it on the main looper, so
        // dealMessage runs later on the main thread, never inside this call.
        messageHandler.obtainMessage(what, obj).sendToTarget();
    }

    /**
     * Override to handle sendMessage's messages.
     */
    protected void dealMessage(Message msg) {
    }

    public void debug(String msg) {
        // The log tag is the runtime subclass's simple name, so each screen logs under its own
        // tag.
        Log.d(getClass().getSimpleName(), msg);
    }

    public void showToast(String msg) {
        // A short toast, unlike AndroidUtils.MyLogo's long one.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showInfoDialog(String msg) {
        simpleDialog.showInfoDialog(msg);
    }

    public void showConfirmDialog(String msg, SimpleDialog.DialogCallback callback) {
        simpleDialog.showConfirmDialog(msg, callback);
    }

    public void showListSelectDialog(String title, String[] items, SimpleDialog.DialogCallback<Integer> callback) {
        simpleDialog.showListSelectDialog(title, items, callback);
    }

    public void startActivity(Class<?> cls) {
        // Starts cls with an Intent carrying no extras.
        startActivity(new Intent(this, cls));
    }

    /**
     * An extra of the Intent that started this screen, or null.
     */
    public Object getArgFromPreActivity(String key) {
        // A missing Intent and an Intent without extras both give null.
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        return extras == null ? null : extras.get(key);
    }

    /**
     * Runs callback.invoke() on every click of the view.
     */
    public void onViewClicked(int id, final Callback callback) {
        // Replaces any click listener the view already had; an id not in the current layout makes
        // findViewById return null and this line throw NullPointerException.
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.invoke();
            }
        });
    }

    public View inflatView(int layoutId) {
        // With no parent, the layout_ attributes of the XML root are not turned into layout
        // parameters.
        return getLayoutInflater().inflate(layoutId, null);
    }

    public Button getButton(int id) {
        // Returns null when the id is absent; a view of another type makes the cast throw.
        return (Button) findViewById(id);
    }

    public TextView getTextView(int id) {
        return (TextView) findViewById(id);
    }

    public RadioButton getRadioButton(int id) {
        return (RadioButton) findViewById(id);
    }

    public void setTextViewText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public EditText getEditText(int id) {
        return (EditText) findViewById(id);
    }

    public String getEditTextString(int id) {
        // Reads the current text as a String; throws when the id is absent or not an EditText.
        return ((EditText) findViewById(id)).getText().toString();
    }

    public void setEditTextString(int id, String text) {
        ((EditText) findViewById(id)).setText(text);
    }

    /**
     * The address typed in an IPEditTextView (its four parts joined with "."), or the text of a
     * plain text field.
     */
    public String getIPEditTextString(int id) {
        View v = findViewById(id);
        if (v instanceof IPEditTextView) {
            return ((IPEditTextView) v).getText();
        }
        // Any other view must be a TextView, or the cast throws.
        return ((TextView) v).getText().toString();
    }

    public void setIPEditTextString(int id, String address) {
        View v = findViewById(id);
        // Same split as getIPEditTextString, so a value written here reads back through it from
        // the same kind of view.
        if (v instanceof IPEditTextView) {
            ((IPEditTextView) v).setText(address);
        } else {
            ((TextView) v).setText(address);
        }
    }

    /**
     * color as "#RRGGBB".
     */
    public void setTextColor(int id, String color) {
        ((TextView) findViewById(id)).setTextColor(Color.parseColor(color));
    }

    /**
     * resId names a drawable or colour resource that replaces the current background.
     */
    public void setViewBackground(int id, int resId) {
        findViewById(id).setBackgroundResource(resId);
    }

    /**
     * Brings the device back onto one of the Wi-Fi networks chosen in the settings
     * (SharedData.wifilist), turning Wi-Fi on when it is off.
     */
    public void RefershWifi() {
        // A new WifiAdmin is made on each call, so nothing is kept between calls.
        new WifiAdmin(this).connectPreferred(SharedData.wifilist);
    }
}
