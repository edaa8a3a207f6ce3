package com.minovia.sports;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.minovia.mylibrary.eventbean.MessageEvent;
import com.minovia.mylibrary.utils.EventBusUtil;
import com.minovia.sports.ui.MainActivity;
import com.minovia.sports.ui.activity.DownLoadListActivity;
import com.minovia.sports.ui.activity.MipushActivity;
import com.minovia.sports.ui.activity.PushActivity;
import com.minovia.sports.ui.activity.ScanActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    private static ScanActivity scan() {
        MainActivity main = home();
        bridge(main).openActivity("ewm");
        return next(main, ScanActivity.class);
    }

    private static int resultType(Activity scan) {
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertTrue(scan.isFinishing());
        return shadowOf(scan).getResultIntent().getIntExtra("result_type", 0);
    }

    @Test
    public void scanDecodesAFrameOrReportsItUnreadable() throws Exception {
        ScanActivity scan = scan();
        assertEquals(View.INVISIBLE, scan.findViewById(R.id.text_view_scan_album).getVisibility());
        CaptureFragment capture = (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl);
        BitMatrix code = new QRCodeWriter().encode("QR-42", BarcodeFormat.QR_CODE, 120, 120);
        Bitmap frame = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                frame.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        capture.analyze(frame);
        assertEquals(1, resultType(scan));
        assertEquals("QR-42", shadowOf(scan).getResultIntent().getStringExtra("result_string"));

        ScanActivity blank = scan();
        ((CaptureFragment) blank.getSupportFragmentManager().findFragmentById(R.id.fl))
                .analyze(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        assertEquals(2, resultType(blank));

        ScanActivity closed = scan();
        closed.findViewById(R.id.image_scan_back).performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void fileListShowsOpensAndDeletesTheDownloads() throws Exception {
        File folder = new File(String.format(com.minovia.sports.config.AppStrings.titleFormat, "/downLoad"));
        folder.mkdirs();
        for (File old : folder.listFiles()) {
            old.delete();
        }
        File file = new File(folder, "成绩.xls");
        Files.write(file.toPath(), new byte[2048]);
        MainActivity main = home();
        bridge(main).fileManage("fileManage");
        DownLoadListActivity list = next(main, DownLoadListActivity.class);
        ViewGroup toolbar = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)
                .getRootView().findViewById(android.R.id.content)).getChildAt(0);
        toolbar = (ViewGroup) toolbar.getChildAt(0);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("文件列表", ((TextView) toolbar.getChildAt(1)).getText().toString());

        RecyclerView rows = list.findViewById(R.id.rv);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        View row = rows.getChildAt(0);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("成绩.xls", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("大小: 2.00KB", ((TextView) row.findViewById(R.id.size)).getText().toString());
        assertEquals("地址: " + file.getPath(), ((TextView) row.findViewById(R.id.path)).getText().toString());

        row.findViewById(R.id.rl).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("application/vnd.ms-excel", open.getType());
        assertEquals("content", open.getData().getScheme());

        row.findViewById(R.id.ll_del).performClick();
        assertFalse(file.exists());
        assertEquals(0, rows.getAdapter().getItemCount());
        toolbar.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aNotificationClickOpensItsPage() {
        UmengNotificationClickHandler handler =
                PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler();
        UMessage msg = new UMessage();
        msg.extra.put("urls", "http://portal.example/mobile/notice.html");
        msg.custom = "赛程有变";
        handler.launchApp(RuntimeEnvironment.getApplication(), msg);
        Activity app = Robolectric.buildActivity(Activity.class).get();
        PushActivity push = next(app, PushActivity.class);
        assertEquals("http://portal.example/mobile/notice.html", url(push));
        EventBusUtil.sendEvent(new MessageEvent<>(10, true));
        assertEquals("popUp()", js(push));
        bridge(push).postGoBackMsg("isback");
        assertTrue(push.isFinishing());

        handler.dealWithCustomAction(app, msg);
        assertEquals("赛程有变", ShadowToast.getTextOfLatestToast());
    }

    private static int homes(Activity from) {
        int started = 0;
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                started++;
            }
        }
        return started;
    }

    @Test
    public void aVendorChannelClickOpensItsPageAndBackGoesHome() {
        Intent click = new Intent().putExtra("body", "{\"extra\":{\"urls\":\"http://portal.example/notice/20.html\"}}");
        ActivityController<MipushActivity> first = Robolectric.buildActivity(MipushActivity.class, click).setup();
        MipushActivity push = first.get();
        assertEquals("http://portal.example/notice/20.html", url(push));
        push.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(push.isFinishing());
        next(push, MainActivity.class);
        first.pause().stop().destroy();

        ActivityController<MipushActivity> second = Robolectric.buildActivity(MipushActivity.class, click).setup();
        MipushActivity again = second.get();
        bridge(again).postGoBackMsg("other");
        assertFalse(again.isFinishing());
        bridge(again).postGoBackMsg("isback");
        assertTrue(again.isFinishing());
        assertEquals(1, homes(again));
        second.pause().stop().destroy();
        // a quiz page's "isback" is no longer theirs to answer
        EventBusUtil.sendEvent(new MessageEvent<>(3355443, "isback"));
        assertEquals(0, homes(again));
    }
}
