/*
 * Activity that only runs BaseActivity's creation step and sets no layout or listeners.
 */
package com.pellatra.newpackage;

import android.os.Bundle;

import com.pellatra.andex.BaseActivity;

public class R_SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
