package com.pellatra.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellatra.AppTestBase;
import com.pellatra.R;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.captureskewers.CaptureActivity;
import com.pellatra.captureskewers.MarkPointView;
import com.pellatra.entity.Dish;
import com.pellatra.order.DianCai;
import com.pellatra.order.LocalOrder;
import com.pellatra.order.MenuTabActivity;
import com.pellatra.utils.Recordutils;
import com.yalantis.ucrop.UCrop;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Voice ordering (MenuTabActivity hold-to-talk, TestActivity) and skewer counting. */
public class AiJobsTest extends AppTestBase {

    private static final String TABLE = "T02";
    private MenuTabActivity menu;

    /** Behind the login, both AI helpers switched on, the table open and its order screen started. */
    @Before
    public void orderScreenWithAiHelpers() {
        synchronized (backOffice.store) {
            backOffice.store.open.clear();
            if (backOffice.store.dish("D9") == null) { // a dish sold by the stick (unit 根)
                JsonObject unit = new JsonObject();
                unit.addProperty("UID", "UN9");
                unit.addProperty("UnitName", "根");
                backOffice.store.seed.getAsJsonArray("units").add(unit);
                JsonObject d = backOffice.store.dish("D3").deepCopy();
                d.addProperty("UID", "D9");
                d.addProperty("DishCode", "109");
                d.addProperty("DishName", "羊肉串");
                d.addProperty("QuickCode1", "YRC");
                d.addProperty("UnitID", "UN9");
                d.addProperty("UnitName", "根");
                d.addProperty("SalePrice", 3);
                d.addProperty("OriginPrice", 3);
                d.addProperty("DisplayOrder", 9);
                backOffice.store.seed.getAsJsonArray("ListAllDishNew").add(d);
            }
        }
        AndroidUtils.saveGlobalSetting(app, "IfOpenVoiceOrder", "1");
        AndroidUtils.saveGlobalSetting(app, "IsUsePhotoCountSticks", "1");
        loggedIn(); // the login screen's onResume points the agent and skewer URLs at the server setting
        new LocalOrder(app).prefs.edit().clear().commit();
        menu = Robolectric.buildActivity(MenuTabActivity.class, menuTab(TABLE, "A2", backOffice.store.openTable(TABLE, 2, "U1").id)).setup().get();
    }

    /** The 点菜 tab, started with the extras MenuTabActivity gives it. */
    private DianCai dianCai() {
        Intent i = new Intent(app, DianCai.class);
        for (String k : new String[] {"deskid", "yd_id", "erweima", "tmlc", "deskpeople"}) {
            i.putExtra(k, menu.getIntent().getStringExtra(k));
        }
        i.putExtra("deskName", menu.getIntent().getStringExtra("deskname"));
        i.putExtra("deskStatus", menu.getIntent().getIntExtra("deskStatus", 0));
        DianCai dc = Robolectric.buildActivity(DianCai.class, i).setup().get();
        ListView list = dc.findViewById(R.id.listViewMenu);
        waitFor("menu", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return dc;
    }

    /** The cart line of a dish, or null. */
    private JSONObject cartLine(String name) throws Exception {
        JSONArray a = new LocalOrder(app).getJsonOrderItems(TABLE);
        for (int i = 0; i < a.length(); i++) if (name.equals(a.getJSONObject(i).getString("name"))) return a.getJSONObject(i);
        return null;
    }

    /**
     * A second of 16 kHz 16-bit mono silence, as Recordutils writes its recordings, with the words
     * said in a LIST/INFO "ICMT" chunk (none when empty).
     */
    private static File wav(File dir, String words) throws IOException {
        int data = 32000;
        byte[] said = (words + "\0").getBytes(StandardCharsets.UTF_8);
        int list = words.isEmpty() ? 0 : 20 + said.length + said.length % 2;
        ByteBuffer b = ByteBuffer.allocate(44 + list + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + list + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16);
        if (list > 0) { // LIST chunk: "INFO", then the ICMT sub-chunk padded to an even size
            b.put("LIST".getBytes()).putInt(list - 8).put("INFOICMT".getBytes()).putInt(said.length).put(said);
            b.position(36 + list);
        }
        b.put("data".getBytes()).putInt(data);
        File f = new File(dir, "voice_test.wav");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    /** The listener a screen gave its recorder: what a finished recording is handed to. */
    private static Recordutils.RecordingListener recorder(Activity a, String field) {
        Recordutils r = ReflectionHelpers.getField(a, field);
        return ReflectionHelpers.getField(r, "recordingListener");
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    /** Hold-to-talk needs the microphone; each finished recording goes to the agent and the dishes said are ordered. */
    @Test
    public void heardDishesAreOrdered() throws Exception {
        View talk = menu.findViewById(R.id.main_tab_speek);
        assertEquals(View.VISIBLE, talk.getVisibility());
        dianCai(); // its menu adapter takes the agent's dishes
        int calls = backOffice.calls.size();
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        waitForToast("录音错误: 录音权限未授予");
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        ShadowLooper.idleMainLooper();
        assertFalse(backOffice.calls.subList(calls, backOffice.calls.size()).toString().contains("audio-order"));

        File recording = wav(app.getCacheDir(), "来两份拍黄瓜");
        recorder(menu, "recordutils").onRecordingStop(recording.getPath(), 1000);
        waitFor("heard dish in the cart", () -> cartLine("拍黄瓜") != null);
        assertEquals(2, cartLine("拍黄瓜").getDouble("num"), 0.001);
        assertFalse(recording.exists());
        recorder(menu, "recordutils").onRecordingStop(wav(app.getCacheDir(), "再来三份羊肉串").getPath(), 1000);
        waitFor("second dish in the cart", () -> cartLine("羊肉串") != null);
        assertEquals(3, cartLine("羊肉串").getDouble("num"), 0.001);
        assertEquals(2, cartLine("拍黄瓜").getDouble("num"), 0.001);
    }

    /** A recording without words gets the agent's error answer, shown as nothing heard. */
    @Test
    public void silentRecordingIsReported() throws Exception {
        recorder(menu, "recordutils").onRecordingStop(wav(app.getCacheDir(), "").getPath(), 1000);
        waitForToast("语音点菜失败:未识别到您的语音");
        assertEquals(0, new LocalOrder(app).getJsonOrderItems(TABLE).length());
    }

    /** TestActivity turns the recording into text, then into dishes, and shows the text. */
    @Test
    public void testScreenShowsTheRecognisedOrder() throws Exception {
        TestActivity t = Robolectric.buildActivity(TestActivity.class).setup().get();
        recorder(t, "recordUtils").onRecordingStop(wav(app.getCacheDir(), "来一份宫保鸡丁").getPath(), 2500);
        ShadowLooper.idleMainLooper();
        waitFor("recognised text", () -> "来一份宫保鸡丁".equals(text(t, R.id.txt_speek)));
        String calls = backOffice.calls.toString();
        assertTrue(calls, calls.contains("/agent/audio-to-text") && calls.contains("/agent/chat"));
    }

    /** Photo stick counting is a paid module, which this store has not bought. */
    @Test
    public void photoCountNeedsTheModule() {
        ListView list = dianCai().findViewById(R.id.listViewMenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if ("羊肉串".equals(((TextView) v.findViewById(R.id.txtName)).getText().toString())) v.findViewById(R.id.txtShuqian).performClick();
        }
        waitForToast("暂无拍照数签权限，请联系管理员开通");
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The capture screen as the 拍照数签 album choice starts it: photo → cropped → sticks counted → one taken off → ordered with that count, the correction reported. */
    @Test
    public void countedSkewersAreOrdered() throws Exception {
        ListView list = dianCai().findViewById(R.id.listViewMenu);
        Dish dish = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof Dish && "羊肉串".equals(((Dish) o).Dish_Name)) dish = (Dish) o;
        }
        Intent start = new Intent(app, CaptureActivity.class).putExtra("dish", dish).putExtra("type", "file");
        CaptureActivity cap = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();

        Intent pick = shadowOf(cap).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "skewers.png");
        BufferedImage img = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 500, 500);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < 7; i++) g.fillRect(30 + i * 65, 40 + i * 10, 14, 380); // seven sticks
        ImageIO.write(img, "png", photo);
        shadowOf(cap).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(cap).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING); // as the crop screen saves it
        shadowOf(cap).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        waitFor("count", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !text(cap, R.id.tv_count).isEmpty();
        });
        assertEquals("7", text(cap, R.id.tv_count));
        MarkPointView marks = cap.findViewById(R.id.markView); // a tap on a counted stick takes it off
        float[] at = {marks.allPoints.get(0).x, marks.allPoints.get(0).y};
        ((ImageView) cap.findViewById(R.id.imageView)).getImageMatrix().mapPoints(at);
        marks.tryClickAtScreenCoord(at[0], at[1]);
        assertEquals("6", text(cap, R.id.tv_count));
        click(cap, R.id.tv_commit);
        assertTrue(cap.isFinishing());
        waitFor("counted dish in the cart", () -> cartLine("羊肉串") != null);
        assertEquals(6, cartLine("羊肉串").getDouble("num"), 0.001);
        waitFor("correction reported", () -> backOffice.calls.toString().contains("/skewers/collection"));
    }

    /** 刷新 on the capture screen before a photo is taken leaves the screen as it is. */
    @Test
    public void refreshBeforeAPhotoKeepsTheScreen() {
        Intent start = new Intent(app, CaptureActivity.class).putExtra("type", "file");
        CaptureActivity cap = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
        click(cap, R.id.tv_refresh);
        assertFalse(cap.isFinishing());
        assertEquals("", text(cap, R.id.tv_count));
    }
}
