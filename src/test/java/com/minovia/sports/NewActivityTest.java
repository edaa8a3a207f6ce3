package com.minovia.sports;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.minovia.mylibrary.eventbean.MessageEvent;
import com.minovia.mylibrary.utils.EventBusUtil;
import com.minovia.sports.ui.activity.NewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewActivityTest extends AppTest {

    private static final String PAGE = "http://portal.example/mobile/quiz.html";

    private static NewActivity page(String title) {
        // Android creates the manifest's providers; Robolectric leaves this one to the test
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        com.minovia.sports.ui.MainActivity main = home();
        bridge(main).openActivity(PAGE);
        NewActivity page = next(main, NewActivity.class);
        WebView web = web(page);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        return page;
    }

    private static DialogFragment dialog(NewActivity page, String tag) {
        idle(0);
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static boolean back(NewActivity page) {
        return page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Robolectric's WebView keeps no debugging switch; this one records it. */
    @Implements(WebView.class)
    public static class DebugWebView extends ShadowWebView {
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebugWebView.class)
    public void showsThePageAndAnswersItsEvents() {
        NewActivity page = page("新闻");
        assertEquals(PAGE, url(page));
        assertFalse(DebugWebView.debugging);
        EventBusUtil.sendEvent(new MessageEvent<>(10, true));
        assertEquals("popUp()", js(page));
        bridge(page).postGoBackMsg("isback");
        assertTrue(page.isFinishing());
    }

    @Test
    public void backOnAQuizPageAsksBeforeLeaving() {
        NewActivity page = page("运动会准入-观看视频");
        assertFalse(back(page));
        DialogFragment quit = dialog(page, "QuitDialog");
        assertEquals(280, quit.getDialog().getWindow().getDecorView().getWidth());
        quit.getDialog().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(page.isFinishing());

        back(page);
        dialog(page, "QuitDialog").getDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backOnOtherPagesAsksNothing() {
        NewActivity page = page("运动会准入");
        assertTrue(back(page));
        assertNull(dialog(page, "QuitDialog"));
    }

    @Test
    public void fileDownloadDownloadsThenOpensTheFile() throws Exception {
        serve(server(), "/file", 200, "report".getBytes());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        NewActivity page = page("新闻");
        bridge(page).filedownload("http://portal.example/file?id=7&name=report.pdf");
        assertTrue(dialog(page, "DownloadDialog").getDialog().isShowing());
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("content://com.minovia.sports.fileprovider/external/"
                + Uri.encode("纯洁体育") + "/downLoad/" + "report.pdf", open.getDataString());
        File file = new File(Environment.getExternalStorageDirectory(), "纯洁体育/downLoad/report.pdf");
        assertEquals(6, file.length());
        assertNull(dialog(page, "DownloadDialog"));
    }

    @Test
    public void aDownloadThatCannotPreAllocateOpensNothing() throws Exception {
        serve(server(), "/file", 200, "report".getBytes());
        NewActivity page = page("新闻");
        bridge(page).filedownload("http://portal.example/file?name=full.zip");
        waitFor(() -> dialog(page, "DownloadDialog") == null);
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
