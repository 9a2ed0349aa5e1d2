/*
 * Drives LoginActivity through Robolectric against the back office that AppTestBase runs, which
 * records each request in backOffice.calls as a string ending with the handler or method called.
 * Each test types into the fields, clicks, then waits for a toast or a recorded call, because the
 * login talks to the server off the main thread. The cases cover a first start with no server set,
 * a normal login stopped at the device licence, net-order mode stopped at the device purchase, a
 * refused password, and the update check.
 */
package com.pellatra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.pellatra.AppTestBase;
import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.lib.Share;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends AppTestBase {

    /** The app starts through BaseApplication on the login screen, asks for permissions, and asks for a server. */
    @Test
    public void startShowsLoginAndAsksForTheServer() {
        // Clearing the preferences stored under the package name removes any saved server, so the
        // screen has to prompt for one.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(app instanceof BaseApplication);
        LoginActivity login = startLogin();
        assertTrue(ShadowToast.showedToast("请先设置服务器参数"));
        // A non-null last requested permission shows that the screen asked for permissions when it
        // started.
        assertTrue(shadowOf(login).getLastRequestedPermission() != null);
        assertEquals("设置", text(login, R.id.setting));
    }

    /** A known operator gets as far as the device licence, whose refusal shows; no home screen opens. */
    @Test
    public void loginStopsAtTheRefusedLicence() {
        LoginActivity login = startLogin();
        type(login, R.id.et_user, "001");
        type(login, R.id.et_pwd, "123");
        click(login, R.id.btn_ok);
        // Both conditions are awaited together, because the toast only appears after the licence
        // request has returned.
        waitFor("licence call", () -> backOffice.calls.stream().anyMatch(c -> c.endsWith("MachineControlAuthHandler"))
                && ShadowToast.showedToast("设备未授权"));
        assertTrue(backOffice.calls.stream().anyMatch(c -> c.endsWith("CheckNeedUpdate")));
        assertTrue(backOffice.calls.stream().anyMatch(c -> c.endsWith("GetOperatorByPwd")));
        // The operator lookup has already stored the operator id and name before the licence
        // refusal stops the flow.
        assertEquals("U1", AndroidUtils.getGlobalSetting(login, "Operator_ID"));
        assertEquals("张经理", Share.operatorName);
        assertFalse(login.isFinishing());
        // Drains every started intent; an intent with no component names no screen, so an explicit
        // start of the home screen would fail here.
        for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());   // only the permission request, no home screen
        }
    }

    /** In net-order mode the login stops at the refused device purchase; nothing starts past it. */
    @Test
    public void netOrderLoginStopsAtTheRefusedPurchase() {
        AndroidUtils.saveGlobalSetting(app, "isOpenNetOrder", true);
        // The static flag leaks into later tests, which is why finally resets it even if an
        // assertion fails.
        BaseApplication.isNet = true;   // as SettingActivity's switch sets it
        try {
            LoginActivity login = startLogin();
            type(login, R.id.et_store, "1001");
            type(login, R.id.et_user, "001");
            type(login, R.id.et_pwd, "123");
            click(login, R.id.btn_ok);
            waitForToast("此设备未购买服务");
            assertTrue(backOffice.calls.stream().anyMatch(c -> c.endsWith("SysGroupUserLogin")));
            assertTrue(backOffice.calls.stream().anyMatch(c -> c.endsWith("CheckMobileAuthorization")));
            // In this mode the group login and the purchase check replace the operator lookup,
            // which must not be called at all.
            assertFalse(backOffice.calls.stream().anyMatch(c -> c.endsWith("GetOperatorByPwd")));
            assertNull(shadowOf(app).getNextStartedService());
            for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
                assertNull(i.getComponent());
            }
            assertFalse(login.isFinishing());
        } finally {
            BaseApplication.isNet = false;
        }
    }

    /** A wrong password is refused by the server and the login screen stays. */
    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = startLogin();
        type(login, R.id.et_user, "001");
        type(login, R.id.et_pwd, "999");
        click(login, R.id.btn_ok);
        waitForToast("用户名密码不正确");
        // The refusal comes from the operator lookup, so the flow never reaches the licence
        // request.
        assertFalse(backOffice.calls.stream().anyMatch(c -> c.endsWith("MachineControlAuthHandler")));
        assertFalse(login.isFinishing());
    }

    /** 检查更新 asks the update service, which knows no newer build. */
    @Test
    public void updateCheckFindsNoNewerVersion() {
        LoginActivity login = startLogin();
        click(login, R.id.check_up);
        waitForToast("已经是最新版本！");
    }
}
