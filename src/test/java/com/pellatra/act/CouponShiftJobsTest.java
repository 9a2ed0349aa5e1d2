package com.pellatra.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.pellatra.AppTestBase;
import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.dialog.RefundResultDialog;
import com.pellatra.dialog.TipsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 27, 28, 29: coupons, shift bills, the deposit refund kiosk. */
public class CouponShiftJobsTest extends AppTestBase {

    /** Typed number → 确认 → the confirm prompt's 确定 → the refund's result dialog. */
    private static Dialog refund(ZiZhuActivity kiosk, String number) {
        type(kiosk, R.id.edit, number);
        click(kiosk, R.id.tv_sure);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog);
        tips.findViewById(R.id.btn_sure).performClick();
        waitFor("refund result", () -> ShadowDialog.getLatestDialog() instanceof RefundResultDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Job 29: with isZiZhu set the login leads to the kiosk; a deposit is refunded once, a second
     * refund of it is refused, and an empty number is not sent.
     */
    @Test
    public void depositRefundKiosk_refundsOnce() {
        loggedIn();
        AndroidUtils.saveGlobalSetting(app, "isZiZhu", true);
        ZiZhuActivity kiosk = Robolectric.buildActivity(ZiZhuActivity.class).setup().get();

        click(kiosk, R.id.tv_sure);
        assertEquals("押金单号不可为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof TipsDialog));

        Dialog done = refund(kiosk, "YJ20260301001");
        assertEquals("退款成功", ((TextView) done.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("", text(kiosk, R.id.edit));
        assertTrue(backOffice.store.find("deposits", "DepositNo", "YJ20260301001").get("Refunded").getAsBoolean());

        Dialog again = refund(kiosk, "YJ20260301001");
        assertEquals("退款失败，请重试", ((TextView) again.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("押金已退", ((TextView) again.findViewById(R.id.tv_rf_tips)).getText().toString());
    }
}
