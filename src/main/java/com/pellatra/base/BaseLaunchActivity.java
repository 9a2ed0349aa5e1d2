/*
 * A full-screen launch base activity with an options menu of two entries. "软件设置" opens the app's
 * SettingActivity and keeps this screen. "系统设置" opens the system settings and closes this screen.
 */
package com.pellatra.base;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.view.SimpleDialog;

public class BaseLaunchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowFullscreenNoTitle();
    }

    /**
     * These public fields are not read anywhere in this class.
     */
    public SimpleDialog simpledlg;
    public String addr;
    public String port;
    public boolean isSignin = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting, menu);
        // The titles are set in code, replacing whatever the menu resource defines.
        menu.findItem(R.id.menu_settings).setTitle("软件设置");
        menu.findItem(R.id.menu_wifi).setTitle("系统设置");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_settings:
                startActivity(SettingActivity.class);
                break;
            case R.id.menu_wifi:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                // finish removes this activity, so leaving system settings does not come back to
                // it.
                finish();
                break;
        }
        // Returns true for every item, including ids that are not handled.
        return true;
    }
}
