/*
 * Shows an about screen with the app's version name read from the package manager, a fixed
 * registration text and a back icon that closes the screen. initView must run before initData,
 * because initData writes into the views it finds.
 */
package com.pellatra.act;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.BaseActivity;

public class AboutOurActivity extends BaseActivity {
    private ImageView imgback;
    private TextView tvVersion;
    private TextView tvICP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutour);
        initView();
        initData();

    }
    private void initView() {
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvICP = (TextView) findViewById(R.id.tv_beianhao);
        imgback = (ImageView) findViewById(R.id.imgback);

    }
    private void initData() {
        PackageManager packageManager = this.getPackageManager();

        try {
            // 获取包信息对象，0表示获取基本信息
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);

            // 获取版本号
            int versionCode = packageInfo.versionCode;

            // 获取版本名
            String versionName = packageInfo.versionName;

            // The version name gets a "v" prefix. If the package lookup throws
            // NameNotFoundException, it is caught and the label keeps its layout text.
            tvVersion.setText("v"+versionName);

            // 输出版本号和版本名
            Log.d("Version", "Version Code: " + versionCode + ", Version Name: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Set whether or not the version lookup succeeded.
        tvICP.setText("ICP备案号: 苏ICP备00000000号-1A");
        // The back icon closes only this activity, returning to whatever screen opened it.
        imgback.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AboutOurActivity.this.finish();
                    }
                }
        );

    }

}
