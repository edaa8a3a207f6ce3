/*
 * Tests of the home screen: the portal page it loads, its permission request and the update check
 * that follows, the offer, download and install of a newer build, the back key, each openActivity
 * branch of the page bridge, saving and clearing a web login, deep links, and the page call made
 * when the app returns to the foreground. Each test starts from home() or homeController() in
 * AppTest. It then drives the activity through shadows, the bridge or simulated results, and reads
 * back the loaded URL, evaluated script, dialogs, toasts or stored preferences.
 */
package com.minovia.sports;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minovia.mylibrary.utils.PreferenceUtil;
import com.minovia.sports.ui.MainActivity;
import com.minovia.sports.ui.activity.NewActivity;
import com.minovia.sports.ui.activity.ScanActivity;
import com.sun.net.httpserver.HttpServer;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static android.Manifest.permission.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private static final String HOME = "http://portal.example/mobile/home.html";
    /**
     * The permissions the home is expected to request in one batch; only their count is compared,
     * and homeChecking grants them all beforehand.
     */
    private static final String[] ASKED = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION,
            WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA, SYSTEM_ALERT_WINDOW, WRITE_SETTINGS,
            READ_CONTACTS, RECORD_AUDIO};

    /** The home with its permissions granted, so that it checks for an update at once. */
    private MainActivity homeChecking(String versionJson) throws Exception {
        // A null versionJson makes the version endpoint answer 500 with no body, which the
        // failed-check test expects to end in a toast; the package path serves 20000 zero bytes.
        HttpServer server = server();
        serve(server, "/api/s/ajax/getAndroidVersion", versionJson == null ? 500 : 200,
                versionJson == null ? new byte[0] : versionJson.getBytes(StandardCharsets.UTF_8));
        serve(server, "/app.apk", 200, new byte[20000]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        return home();
    }

    private static String version(String code) {
        // Builds the update JSON from the given version code, a download URL on the server's
        // /app.apk path, and the release note the offer dialog must show.
        return "{\"versionCode\":\"" + code + "\",\"url\":\"http://portal.example/app.apk\","
                + "\"versionContent\":\"修复问题\"}";
    }

    private static void back(Activity activity) {
        // Calls onKeyDown directly with a back key press, without dispatching it through the
        // window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void title(Activity activity, String title) {
        WebView web = web(activity);
        // Passes the title to the page's chrome client as a loaded page would; the back-key tests
        // show that the home's handling depends on this title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
    }

    @Test
    public void homeLoadsThePortalAsksThePermissionsThenChecksForAnUpdate() throws Exception {
        HttpServer server = server();
        // An array, so the handler lambda can set it from the server's thread.
        boolean[] asked = {false};
        server.createContext("/api/s/ajax/getAndroidVersion", exchange -> {
            asked[0] = true;
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        MainActivity main = home();
        assertEquals(HOME, url(main));
        assertTrue(bridge(main) != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(ASKED.length, request.requestedPermissions.length);
        // Gives a check started too early time to reach the server; none may arrive while the
        // permissions are still unanswered.
        Thread.sleep(300);
        assertFalse(asked[0]);

        // A zero-filled array reports every permission as PERMISSION_GRANTED, which is 0; only
        // after this must the check reach the server.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[ASKED.length]);
        waitFor(() -> asked[0]);
    }

    @Test
    public void aSavedLoginStillLoadsTheHomeUrl() {
        // A saved login must not change the first URL.
        PreferenceUtil.put(App.getInstance(), "isLogin", "1");
        PreferenceUtil.put(App.getInstance(), "loginid", "u1");
        PreferenceUtil.put(App.getInstance(), "userpwd", "p1");
        assertEquals(HOME, url(home()));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // The login test expects the installed version name to be 1.8, so 1.9 counts as newer and
        // must be offered.
        MainActivity main = homeChecking(version("1.9"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("修复问题", ((TextView) offer.findViewById(R.id.tv_msg)).getText().toString());
        // The progress area stays hidden until the user agrees to the download.
        assertEquals(View.GONE, offer.findViewById(R.id.ll_pb).getVisibility());

        // Agreeing replaces the offer with a second dialog that shows download progress.
        offer.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        Dialog downloading = ShadowDialog.getLatestDialog();
        assertTrue(downloading != offer && downloading.isShowing());
        // Waits until the finished download starts the installer intent, which must view the file
        // with the Android package MIME type.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // After all 20000 bytes the bar is full, the text reads 100%, and the progress dialog has
        // been closed.
        assertEquals(100, ((ProgressBar) downloading.findViewById(R.id.pb)).getProgress());
        assertEquals("下载进度：100%",
                ((TextView) downloading.findViewById(R.id.tv_progress)).getText().toString());
        assertFalse(downloading.isShowing());
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        homeChecking(version("1.8"));
        // Lets the check's reply arrive, then idle(0) runs what it posted; an equal version must
        // show neither a dialog nor a toast.
        Thread.sleep(500);
        idle(0);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aFailedCheckToastsAtTheBottom() throws Exception {
        homeChecking(null);
        // The 500 reply must end in a failure toast placed at the bottom of the screen.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void backOnAHomePageAsksThenExitsWithinTwoSeconds() throws Exception {
        MainActivity main = home();
        // With this title the page counts as a home page, so the first back press only asks.
        title(main, "我的界面");
        back(main);
        assertEquals("再按一次退出程序，确定退出吗", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2300 ms of real sleep runs past the two-second window, so the next press only asks
        // again, and the one after it, inside the new window, finishes. Only real time passes
        // here, so the test relies on the window being timed against the wall clock.
        Thread.sleep(2300);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnOtherPagesGoesBackInThePage() {
        MainActivity main = home();
        // Two history entries let the WebView go back; with a title that is not a home page, back
        // calls goBack once and the activity stays open.
        shadowOf(web(main)).pushEntryToHistory(HOME);
        shadowOf(web(main)).pushEntryToHistory("http://portal.example/mobile/news.html");
        title(main, "新闻");
        back(main);
        assertEquals(1, shadowOf(web(main)).getGoBackInvocations());
        assertFalse(main.isFinishing());
    }

    @Test
    public void openActivityScansAndSendsTheCodeToThePage() {
        MainActivity main = home();
        // The code ewm must open the scanner for a result with request code 0.
        bridge(main).openActivity("ewm");
        Intent scan = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(0, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());

        Bundle result = new Bundle();
        // result_type 1 with a result_string sends the scanned text to the page's smresult
        // function; type 2 shows a failure toast instead.
        result.putInt("result_type", 1);
        result.putString("result_string", "QR-42");
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtras(result));
        assertEquals("smresult('QR-42')", js(main));

        result.putInt("result_type", 2);
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtras(result));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openActivityPicksAContactAndSendsItsNumber() {
        MainActivity main = home();
        Uri uri = Uri.parse("content://com.android.contacts/data/1");
        RoboCursor contact = new RoboCursor();
        // The fake cursor answers queries for this data URI with one row holding a display name
        // and a formatted number.
        contact.setColumnNames(Arrays.asList(ContactsContract.Contacts.DISPLAY_NAME, Phone.NUMBER));
        contact.setResults(new Object[][]{{"张三", "138-0013 8000"}});
        shadowOf(main.getContentResolver()).setCursor(uri, contact);
        // The code txl must open the contact picker with request code 48.
        bridge(main).openActivity("txl");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(48, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The hyphen and space are dropped from the number, so 138-0013 8000 reaches setTxl as
        // 13800138000.
        assertEquals("setTxl('13800138000')", js(main));
        // A result without a data URI must be handled without an exception; nothing else is
        // checked.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void openActivityOpensAnyOtherPageInNewActivity() {
        MainActivity main = home();
        // Any other value is treated as a URL and opened in NewActivity, which must load it.
        bridge(main).openActivity("http://portal.example/mobile/match.html");
        assertEquals("http://portal.example/mobile/match.html", url(next(main, NewActivity.class)));
    }

    @Test
    public void loginIsSavedAndBoundToPushLogoutClearsIt() {
        MainActivity main = home();
        // Each field of the login JSON must be stored as a string preference under the same key,
        // with isLogin set to 1.
        bridge(main).postLoginUserInfoMsg("{\"name\":\"张三\",\"account\":\"zs\",\"token\":\"t\","
                + "\"type\":\"1\",\"usertype\":\"2\",\"xmbm\":\"x\",\"loginid\":\"id9\",\"userpwd\":\"pw\"}");
        String[][] saved = {{"isLogin", "1"}, {"name", "张三"}, {"account", "zs"}, {"token", "t"},
                {"type", "1"}, {"usertype", "2"}, {"xmbm", "x"}, {"loginid", "id9"}, {"userpwd", "pw"}};
        for (String[] pair : saved) {
            assertEquals(pair[1], PreferenceUtil.get(App.getInstance(), pair[0], ""));
        }
        // Login must also enable push and bind the account as an alias under the app's own alias
        // type; the bridge must report version name 1.8.
        PushAgent push = PushAgent.getInstance(main);
        assertTrue(push.isEnabled());
        assertEquals("zs", push.getAlias("自有ID"));
        assertEquals("1.8", bridge(main).getVersionName());

        bridge(main).postLogoutUserInfoMsg();
        // Logout must set isLogin to 0 and disable push; the account check passes with the empty
        // default whether the key was emptied or removed.
        assertEquals("0", PreferenceUtil.get(App.getInstance(), "isLogin", ""));
        assertEquals("", PreferenceUtil.get(App.getInstance(), "account", ""));
        assertFalse(push.isEnabled());
    }

    @Test
    public void postBackHandsItsTextToTheHome() throws Exception {
        MainActivity main = home();
        bridge(main).postBack("score=9");
        // The text must land in the private pendingData field, which is read here by reflection.
        Field pending = MainActivity.class.getDeclaredField("pendingData");
        pending.setAccessible(true);
        assertEquals("score=9", pending.get(main));
    }

    @Test
    public void aLinkWithAnAccountReloadsTheHome() {
        ActivityController<MainActivity> home = homeController();
        MainActivity main = home.get();
        // A blank page first, so that a reload of the home can be told apart from no reload.
        web(main).loadUrl("about:blank");
        // Links with an empty or missing account must leave the page alone; only a nonempty
        // account reloads the home URL.
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("minoviasports://login?account=")));
        assertEquals("about:blank", url(main));
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("minoviasports://login")));
        assertEquals("about:blank", url(main));
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("minoviasports://login?account=zs")));
        assertEquals(HOME, url(main));
    }

    @Test
    public void comingBackToTheForegroundCallsThePagesPopUp() {
        PreferenceUtil.put(App.getInstance(), "isFirst", "1");
        ActivityController<?> splash = splash();
        ActivityController<MainActivity> main = nextController(splash.get(), MainActivity.class);
        // App's started count: 2 with both screens started, 1 after the splash stops, 0 after main
        // stops, which posts the background event; no script has run yet.
        splash.pause().stop().destroy();
        main.pause().stop();
        assertNull(js(main.get()));
        // Starting again takes the count from 0 to 1 while in the background, so App posts code 10
        // with true, and the home is expected to answer by calling popUp('1') on the page.
        main.restart().start().resume();
        assertEquals("popUp('1')", js(main.get()));
    }
}
