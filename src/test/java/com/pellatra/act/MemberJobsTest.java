/*
 * Exercises the member-card issue and top-up screens against the back office's seeded members, and
 * checks results in the store's seed rather than on screen. Each test first waits for the
 * spinners' adapters and for the gift field to fill, since both arrive from back office calls
 * after setup. A card is found either by a typed number and the read button, or, with the cardset
 * setting at 1, by an NFC tag delivered through the screen's foreground dispatch. mifareCard()
 * builds such a tag, whose controller answers only one authentication and the read of the number
 * block. behindLogin() fills CommonUtils' static URLs and user id before each test.
 */
package com.pellatra.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.widget.Spinner;

import com.pellatra.AppTestBase;
import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.utils.CommonUtils;

import com.google.gson.JsonObject;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/** Issue a member card, top a card up. */
public class MemberJobsTest extends AppTestBase {

    /**
     * These are statics of CommonUtils. They are set before any screen is built and stay set for
     * later tests in the same process.
     */
    @Before
    public void behindLogin() {
        // provisional state until loggedIn() exists: the cloud URLs as login leaves them
        CommonUtils.URLS = backOffice.url();
        CommonUtils.URL = backOffice.url();
        CommonUtils.USERUID = "U1";
    }

    /**
     * Searches the seed's members by CardNo and returns the element itself, not a copy, so
     * balances read after a submit show the back office's changes. It returns null when no member
     * has that number.
     */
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
        // Both lists arrive from the back office, so the form is filled only once each spinner has
        // an adapter.
        waitFor("pay types and levels", () -> pay.getAdapter() != null && level.getAdapter() != null);
        type(act, R.id.etMoney, "200");
        // Typing the amount starts the gift lookup. Waiting for etJiFenZs to fill puts the gift
        // into the submitted form, and the expected 220 is 20 above the 200 typed.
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
        // The level text appears once the read has answered, which marks the end of the lookup
        // before the name is compared.
        waitFor("card read", () -> text(act, R.id.tvLevel).length() > 0);
        assertEquals("王会员", text(act, R.id.etName));
        type(act, R.id.etMoney, "100");
        waitFor("gift rule", () -> text(act, R.id.etJiFenZs).length() > 0);
        click(act, R.id.btSub);
        waitForToast("充值成功");
        // 610 is this card's seeded balance plus the 100 and the gift the rule filled in, so it
        // depends on both the seed and the rule.
        assertEquals(610.0, member("8800001").get("Balance").getAsDouble(), 0.001);
    }

    /**
     * A Mifare Classic card as the NFC controller hands it over: NfcA (SAK 08, 1K), block 14 of
     * sector 3 holds the card number, readable after key A FFFFFFFFFFFF of that sector.
     */
    private static Tag mifareCard(String block14) {
        // The card number travels as its ASCII bytes and comes back unchanged as the block's
        // content.
        byte[] data = block14.getBytes(StandardCharsets.US_ASCII);
        // Six bytes of -1, each 0xFF as a signed byte, matching the key in the comment above.
        byte[] keyA = {-1, -1, -1, -1, -1, -1};
        Bundle nfcA = new Bundle();
        nfcA.putShort(NfcA.EXTRA_SAK, (short) 0x08);
        nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[]{4, 0});
        // A dynamic proxy implements the NFC service interface, so every call the Tag and its
        // technologies make to the controller reaches this lambda.
        INfcTag controller = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[]{INfcTag.class},
                (proxy, m, a) -> {
                    if (m.getName().equals("transceive")) {
                        // a[1] is the command byte array given to transceive.
                        byte[] cmd = (byte[]) a[1];
                        // Authentication succeeds only for a command starting 0x60, with 12 as its
                        // second byte and keyA in bytes 6 to 11. Any other key falls through to
                        // failure.
                        boolean auth = cmd[0] == 0x60 && cmd[1] == 12 && Arrays.equals(Arrays.copyOfRange(cmd, 6, 12), keyA);
                        if (auth) return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, new byte[0]);
                        // A command starting 0x30 for block 14 returns the number bytes.
                        // Everything else, other blocks included, gets RESULT_FAILURE with no
                        // data.
                        if (cmd[0] == 0x30 && cmd[1] == 14) return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, data);
                        return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
                    }
                    if (m.getName().equals("isTagUpToDate")) return true;
                    // Primitive returns get 0 or false, because a proxy returning null where int
                    // or boolean is declared throws NullPointerException. Reference returns get
                    // null.
                    return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
                });
        // Two technologies with one extras bundle each, in the same order. NfcA's bundle carries
        // the SAK and ATQA, and the Mifare technology has an empty one.
        Tag tag = new Tag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC},
                new Bundle[]{nfcA, new Bundle()}, 1, 0L, controller);
        tag.setConnectedTechnology(TagTechnology.MIFARE_CLASSIC);   // Robolectric's connect() leaves this to the service
        return tag;
    }

    /** By NFC (setting cardset 1): the screen's foreground dispatch brings the card; its number is read and stays when a tag of another kind follows. */
    @Test
    public void topUpCardReadByNfc() {
        // deepCopy leaves 8800001 untouched while the copy gets its own number and name.
        JsonObject card = member("8800001").deepCopy();
        card.addProperty("CardNo", "8800000000000002");   // 16 digits fill the block
        card.addProperty("MemberName", "钱会员");
        backOffice.store.seed.getAsJsonArray("members").add(card);
        // NFC reading is switched on and the hardware is reported present before the screen is
        // built, because the screen sets up NFC while starting, as the enabled-activity check
        // shows.
        AndroidUtils.saveGlobalSetting(app, "cardset", "1");
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ActivityController<MemberChongZhiAct> screen = Robolectric.buildActivity(MemberChongZhiAct.class).setup();
        MemberChongZhiAct act = screen.get();
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(act));
        assertEquals(act, nfc.getEnabledActivity());
        // The tag intent is rebuilt from the intent inside the screen's own PendingIntent, so it
        // targets the screen as dispatch would. It then gets the tech-discovered action and the
        // tag.
        Intent tagIntent = new Intent(shadowOf(nfc.getIntent()).getSavedIntent())
                .setAction(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, mifareCard("8800000000000002"));
        screen.newIntent(tagIntent);
        waitFor("card read", () -> text(act, R.id.tvLevel).length() > 0);
        assertEquals("8800000000000002", text(act, R.id.etCardNo));
        assertEquals("钱会员", text(act, R.id.etName));
        // A plain NfcA tag with no controller and no Mifare technology. Delivering it must leave
        // the number read from the first card in place.
        Tag other = new Tag(new byte[]{5, 6, 7, 8}, new int[]{TagTechnology.NFC_A}, new Bundle[]{new Bundle()}, 1, 0L, null);
        screen.newIntent(new Intent(tagIntent).putExtra(NfcAdapter.EXTRA_TAG, other));
        assertEquals("8800000000000002", text(act, R.id.etCardNo));
    }

    @Test
    public void issueRefusedForTakenCardNumber() {
        MemberFaKaAct act = Robolectric.buildActivity(MemberFaKaAct.class).setup().get();
        Spinner pay = act.findViewById(R.id.spPayType);
        waitFor("pay types", () -> pay.getAdapter() != null);
        // 8800001 already belongs to 王会员, so the refusal must leave that record's name as it was.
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
        // Counts the calls so far, so only those made by this submit are searched.
        int calls = backOffice.calls.size();
        click(act, R.id.btSub);
        waitForToast("还未操作读卡！");
        // The string form of the new calls must not name the top-up operation.
        assertFalse(backOffice.calls.subList(calls, backOffice.calls.size()).toString().contains("NewCardRecharge"));
    }
}
