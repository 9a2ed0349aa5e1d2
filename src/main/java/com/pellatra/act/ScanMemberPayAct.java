/*
 * Member-card payment screen that opens ScanActivity when first created. When a code comes back,
 * it puts the code into the card number field and runs the parent's readCard with it. Everything
 * after the lookup is the parent's behaviour.
 */
package com.pellatra.act;

import android.content.Intent;
import android.os.Bundle;

import com.pellatra.jiesuan.Membership_Card_PayActivity;

/**
 * Member-card payment that starts by scanning the member's card code (setting cardset "2"): the
 * scanned number is looked up at once; the rest is Membership_Card_PayActivity.
 */
public class ScanMemberPayAct extends Membership_Card_PayActivity {
    /**
     * Request code that marks the scan's result in the onActivityResult check below.
     */
    private static final int REQUEST_SCAN = 0x0000c0de;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after the activity is recreated from saved state, the scanner is
        // not opened again.
        if (savedInstanceState == null) {
            Intent scan = new Intent(this, ScanActivity.class);
            scan.putExtra("PROMPT_MESSAGE", "请扫描会员卡二维码");
            startActivityForResult(scan, REQUEST_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees every result, the scan's included, before the scan is handled here.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, another request code or missing data leaves the card field untouched.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("SCAN_RESULT");
            if (code != null) {
                // The field is filled first, so the scanned number is visible while readCard looks
                // it up.
                etCardNo.setText(code);
                readCard(code);
            }
        }
    }
}
