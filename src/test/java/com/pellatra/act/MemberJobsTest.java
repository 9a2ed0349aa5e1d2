package com.pellatra.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import android.widget.Spinner;

import com.pellatra.AppTestBase;
import com.pellatra.R;
import com.pellatra.utils.CommonUtils;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 31 and 32: issue a member card, top a card up. */
public class MemberJobsTest extends AppTestBase {

    @Before
    public void behindLogin() {
        // provisional state until loggedIn() exists: the cloud URLs as login leaves them
        CommonUtils.URLS = backOffice.url();
        CommonUtils.URL = backOffice.url();
        CommonUtils.USERUID = "U1";
    }

    private JsonObject member(String cardNo) {
        for (com.google.gson.JsonElement e : backOffice.store.seed.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("CardNo").getAsString().equals(cardNo)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void issueCardPaidInCash() {
        MemberFaKaAct act = Robolectric.buildActivity(MemberFaKaAct.class).setup().get();
        Spinner pay = act.findViewById(R.id.spPayType);
        Spinner level = act.findViewById(R.id.spLevel);
        waitFor("pay types and levels", () -> pay.getAdapter() != null && level.getAdapter() != null);
        type(act, R.id.etMoney, "200");
        waitFor("gift rule", () -> text(act, R.id.etJiFenZs).length() > 0);
        type(act, R.id.etCardNo, "9900001");
        type(act, R.id.etName, "赵新");
        type(act, R.id.etPhone, "13900000009");
        click(act, R.id.btSub);
        waitForToast("充值成功");
        JsonObject m = member("9900001");
        assertNotNull(m);
        assertEquals(220.0, m.get("Balance").getAsDouble(), 0.001);
        assertEquals("赵新", m.get("MemberName").getAsString());
    }

    @Test
    public void topUpTypedCard() {
        MemberChongZhiAct act = Robolectric.buildActivity(MemberChongZhiAct.class).setup().get();
        Spinner pay = act.findViewById(R.id.spPayType);
        waitFor("pay types", () -> pay.getAdapter() != null);
        type(act, R.id.etCardNo, "8800001");
        click(act, R.id.btRead);
        waitFor("card read", () -> text(act, R.id.tvLevel).length() > 0);
        assertEquals("王会员", text(act, R.id.etName));
        type(act, R.id.etMoney, "100");
        waitFor("gift rule", () -> text(act, R.id.etJiFenZs).length() > 0);
        click(act, R.id.btSub);
        waitForToast("充值成功");
        assertEquals(610.0, member("8800001").get("Balance").getAsDouble(), 0.001);
    }

    @Test
    public void issueRefusedForTakenCardNumber() {
        MemberFaKaAct act = Robolectric.buildActivity(MemberFaKaAct.class).setup().get();
        Spinner pay = act.findViewById(R.id.spPayType);
        waitFor("pay types", () -> pay.getAdapter() != null);
        type(act, R.id.etCardNo, "8800001");
        type(act, R.id.etName, "冒名");
        type(act, R.id.etMoney, "50");
        waitFor("gift rule", () -> text(act, R.id.etJiFenZs).length() > 0);
        click(act, R.id.btSub);
        waitForToast("卡号已存在");
        assertEquals("王会员", member("8800001").get("MemberName").getAsString());
    }

    @Test
    public void topUpNeedsAReadCard() {
        MemberChongZhiAct act = Robolectric.buildActivity(MemberChongZhiAct.class).setup().get();
        Spinner pay = act.findViewById(R.id.spPayType);
        waitFor("pay types", () -> pay.getAdapter() != null);
        type(act, R.id.etCardNo, "7777777");
        click(act, R.id.btRead);
        waitForToast("会员卡不存在");
        // a known number typed but not read: the card check passes, the top-up is refused
        type(act, R.id.etCardNo, "8800001");
        type(act, R.id.etMoney, "100");
        waitFor("gift rule", () -> text(act, R.id.etJiFenZs).length() > 0);
        int calls = backOffice.calls.size();
        click(act, R.id.btSub);
        waitForToast("还未操作读卡！");
        assertFalse(backOffice.calls.subList(calls, backOffice.calls.size()).toString().contains("NewCardRecharge"));
    }
}
