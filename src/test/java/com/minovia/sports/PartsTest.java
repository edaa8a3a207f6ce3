package com.minovia.sports;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.minovia.sports.base.CustomDialog;
import com.minovia.sports.ui.widget.CircleProgressBar;
import com.minovia.sports.ui.widget.SimpleWebView;
import com.minovia.sports.utils.FileType;
import com.minovia.sports.utils.MyWebChromeClient;
import com.minovia.sports.utils.MyX5WebChromeClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PartsTest extends AppTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void simpleWebViewShowsLoadingAndKeepsLinksInside() {
        SimpleWebView web = new SimpleWebView(activity);
        WebView system = (WebView) web.getView();
        ProgressBar bar = null;
        for (int i = 0; i < system.getChildCount(); i++) {
            if (system.getChildAt(i) instanceof ProgressBar) {
                bar = (ProgressBar) system.getChildAt(i);
            }
        }
        shadowOf(system).getWebChromeClient().onProgressChanged(system, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(system).getWebChromeClient().onProgressChanged(system, 100);
        assertEquals(View.GONE, bar.getVisibility());

        assertTrue(shadowOf(system).getWebViewClient().shouldOverrideUrlLoading(system, "http://portal.example/a"));
        assertEquals("http://portal.example/a", shadowOf(system).getLastLoadedUrl());
    }

    @Test
    public void chromeClientsKeepTheTitleAndDeliverTheChosenFile() {
        Uri[][] chosen = {null};
        MyWebChromeClient client = new MyWebChromeClient(activity);
        client.onReceivedTitle(null, "赛事");
        assertEquals("赛事", client.getTitle());
        assertNotNull(client.getDefaultVideoPoster());
        assertTrue(client.onShowFileChooser(null, value -> chosen[0] = value, null));
        assertEquals(5174, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        chosen[0] = new Uri[0];
        client.getResult(5174, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);

        MyX5WebChromeClient x5 = new MyX5WebChromeClient(activity);
        x5.onReceivedTitle(null, "报名");
        assertEquals("报名", x5.getTitle());
        x5.onShowFileChooser(null, value -> chosen[0] = value, null);
        assertEquals(5174, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        chosen[0] = new Uri[0];
        // the system's own parser reads the result, and under Robolectric it finds no file
        x5.getResult(5174, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertNull(chosen[0]);
    }

    @Test
    public void circleProgressTakesUpToOneHundred() throws Exception {
        CircleProgressBar circle = new CircleProgressBar(activity, null);
        Field progress = CircleProgressBar.class.getDeclaredField("mProgress");
        progress.setAccessible(true);
        circle.setProgress(100);
        circle.setProgress(101);
        assertEquals(100, progress.get(circle));
        circle.layout(0, 0, 120, 80);
        circle.draw(new Canvas(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void customDialogShowsItsLayoutAndStaysOnOutsideTaps() {
        CustomDialog dialog = new CustomDialog(activity, R.style.BaseDialog, R.layout.quit_dialog);
        assertNotNull(dialog.findViewById(R.id.dialog_confirm));
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    @Test
    public void mimeTypesFollowTheExtension() {
        assertEquals("application/pdf", FileType.getMIMEType(new File("a.b.PDF")));
        assertEquals("application/vnd.android.package-archive", FileType.getMIMEType(new File("app.apk")));
        assertEquals("*/*", FileType.getMIMEType(new File("README")));
        assertEquals("*/*", FileType.getMIMEType(new File("data.xyz")));
    }
}
