/*
 * Drives the two launcher screens and the password screen under Robolectric, against the back
 * office that AppTestBase provides, after loggedIn() has set up a session. Tiles are clicked by
 * their position in the mygrildlist grid. Each resulting launch is read back with started(), which
 * takes intents from the activity's started queue one at a time, so the assertions must follow the
 * same order as the clicks. Logout tiles ask first, so confirm() presses the latest dialog's
 * positive button before the login screen is expected.
 */
package com.pellatra.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.pellatra.AppTestBase;
import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BasedataSetting;
import com.pellatra.base.LcMessageActivity;
import com.pellatra.base.LoginActivity;
import com.pellatra.base.SettingActivity;
import com.pellatra.jiesuan.JieSuanMainActivity;
import com.pellatra.lib.Share;
import com.pellatra.merge.Merge_MainActivity;
import com.pellatra.order.DesksActivity;
import com.pellatra.tuicai.Tc_MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeJobsTest extends AppTestBase {

    /** Waits for the next screen the activity starts and returns its class name. */
    private static String started(Activity a) {
        // A one-element array, because the lambda can only capture an effectively final variable.
        // The condition stores each polled intent and accepts it only once it names a component,
        // which the class-name read below needs.
        final Intent[] next = new Intent[1];
        waitFor("a started screen", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0].getComponent().getClassName();
    }

    /**
     * The index is the child position in the grid, so the tests' indices follow the order in which
     * each home screen fills it.
     */
    private static void tile(Activity a, int i) {
        ((ViewGroup) a.findViewById(R.id.mygrildlist)).getChildAt(i).performClick();
    }

    /**
     * Logout shows an AlertDialog first. Robolectric keeps the latest one, so this must be called
     * right after the click that opens it.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Each tile of the default home opens its screen; 更新数据 and the menu open the settings; 注销 goes back to login. */
    @Test
    public void normalHomeTilesOpenTheirScreens() {
        loggedIn();
        New_LauncherActNormal home = Robolectric.buildActivity(New_LauncherActNormal.class).setup().get();
        Class<?>[] screens = {DesksActivity.class, LcMessageActivity.class, Merge_MainActivity.class, Tc_MainActivity.class,
                MemberFaKaAct.class, MemberChongZhiAct.class, JieSuanMainActivity.class};
        // Tiles 0 to 6 line up with the array. Each started() consumes one intent, so an
        // unexpected extra launch would shift every later comparison.
        for (int i = 0; i < screens.length; i++) {
            tile(home, i);
            assertEquals(screens[i].getName(), started(home));
        }
        click(home, R.id.tv_updatebasedata);
        assertEquals(SettingActivity.class.getName(), started(home));
        click(home, R.id.tv_cpsd);
        assertEquals(ChangePasswordAct.class.getName(), started(home));
        shadowOf(home).clickMenuItem(R.id.seting);
        assertEquals(BasedataSetting.class.getName(), started(home));

        // On this home, tile 7 is logout, the one after the seven screen tiles.
        tile(home, 7);
        confirm();
        assertEquals(LoginActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
        // Logout must also clear the stored operator id, not only close the home screen.
        assertEquals("", AndroidUtils.getGlobalSetting(home, "Operator_ID"));
    }

    /** The WeChat-order home adds 待确认账单 and 更新数据 tiles; without the settle right 结算 is refused. */
    @Test
    public void weChatHomeTilesAndSettleRight() {
        loggedIn("002", "456");
        New_LauncherAct home = Robolectric.buildActivity(New_LauncherAct.class).setup().get();
        // On this home the two extra tiles push logout from 7 to 9: 7 is the pending-bill list, 8
        // is updating data, and 6 is still settling.
        tile(home, 7);
        assertEquals(HandLingWeinXinOrderActivity.class.getName(), started(home));
        tile(home, 8);
        assertEquals(SettingActivity.class.getName(), started(home));
        // The settle right is this static flag, set just before tile 6 is tapped. With it false,
        // no screen starts and only the refusal toast appears.
        Share.isSettlement = false;
        tile(home, 6);
        assertEquals("你没有结算权限", ShadowToast.getTextOfLatestToast());
        tile(home, 9);
        confirm();
        assertEquals(LoginActivity.class.getName(), started(home));
    }

    /** The old password must match, the two new ones must agree; then the back office has the new one. */
    @Test
    public void changePassword() {
        loggedIn();
        ChangePasswordAct act = Robolectric.buildActivity(ChangePasswordAct.class).setup().get();
        // The first attempt has a wrong old password with matching new ones, so only the
        // old-password check can fail.
        type(act, R.id.et_old_pwd, "000");
        type(act, R.id.et_new_pwd, "789");
        type(act, R.id.et_new_two_pwd, "789");
        click(act, R.id.btn_ok);
        assertEquals("旧密码输入不正确", ShadowToast.getTextOfLatestToast());
        // Correcting the old password while making the repeat differ isolates the second check.
        type(act, R.id.et_old_pwd, "123");
        type(act, R.id.et_new_two_pwd, "780");
        click(act, R.id.btn_ok);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(act, R.id.et_new_two_pwd, "789");
        click(act, R.id.btn_ok);
        // The screen finishes only after the back office call answers, hence the wait instead of
        // an immediate check.
        waitFor("password changed", act::isFinishing);
        assertEquals("789", backOffice.store.find("operators", "UserID", "001").get("Password").getAsString());
        backOffice.store.setPassword("U1", "123");
        assertEquals(New_LauncherActNormal.REQUESTCODE_PSD, shadowOf(act).getResultCode());
    }
}
