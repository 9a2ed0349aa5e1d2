/*
 * Shows a single button that opens MdOrder for a desk. The desk details come either from the
 * launching intent or, in the "last" KaiTai_Style, from Constants.FirstDcID together with the
 * field defaults. onCreate settles these values before the click listener reads them, and the
 * activity finishes after launching MdOrder.
 */
package com.pellatra.mdorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.lib.Constants;

/**
 * 开台
 */
public class WelcomeActivity extends Activity {
    /**
     * These defaults are what gets sent when the "last" style replaces only deskId.
     */
    private String deskId = "";
    private String deskName = "先点菜";
    private String people = "";
    private Integer deskStatus = 1;
    private String yd_id = "";
    private String Tmlc = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        Button button = (Button) this.findViewById(R.id.log);
        if (AndroidUtils.getGlobalSetting(getApplicationContext(), "KaiTai_Style").toString().equals("last")) {
            deskId = Constants.FirstDcID;
        } else {
            deskId = getIntent().getExtras().getString("deskid");
            deskName = getIntent().getExtras().getString("deskname");
            people = getIntent().getExtras().getString("deskpeople");
            deskStatus = getIntent().getExtras().getInt("deskStatus");
            yd_id = getIntent().getExtras().getString("yd_id");
            Tmlc = getIntent().getExtras().getString("tmlc");
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开台


                Intent intent = new Intent(getApplicationContext(), MdOrder.class);
                intent.putExtra("deskid", deskId);
                intent.putExtra("deskname", deskName);
                intent.putExtra("deskpeople", people);
                intent.putExtra("deskStatus", deskStatus);
                intent.putExtra("yd_id", yd_id);
                intent.putExtra("tmlc", Tmlc);
                // Unlike SubmitOrder, this sends erweima as an empty string and passes tmlc
                // through as received.
                intent.putExtra("erweima", "");
                startActivity(intent);
                finish();

            }
        });


    }

    /**
     * The back key is swallowed without the default handling, so the button is the only way on.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return super.onKeyDown(keyCode, event); //交由系统处理
    }
}
