package com.minovia.sports;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.minovia.mylibrary.utils.PreferenceUtil;
import com.minovia.sports.push.PushClickHandler;
import com.minovia.sports.ui.MainActivity;
import com.minovia.sports.ui.activity.AgreementActivity;
import com.minovia.sports.ui.dialog.AgreementDialog;
import com.umeng.message.PushAgent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    private static AgreementDialog agreement(Activity splash) {
        return (AgreementDialog) ((FragmentActivity) splash).getSupportFragmentManager()
                .findFragmentByTag("AgreementDialog");
    }

    private static void click(AgreementDialog dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void firstRunShowsTheAgreementAfterTheSplash() {
        Activity splash = start();
        assertSame(splash.getApplication(), App.getInstance());
        assertTrue(PushAgent.getInstance(splash).getNotificationClickHandler() instanceof PushClickHandler);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_1).getVisibility());
        AgreementDialog dialog = agreement(splash);
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(dialog.isCancelable());
        assertEquals(300, dialog.getDialog().getWindow().getDecorView().getWidth());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunsOpenTheHomeAfterTheSplash() {
        PreferenceUtil.put(App.getInstance(), "isFirst", "1");
        Activity splash = start();
        assertNull(agreement(splash));
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void goAppOpensTheHomeAndIsRemembered() {
        Activity splash = start();
        click(agreement(splash), R.id.go_app);
        assertEquals("1", PreferenceUtil.get(App.getInstance(), "isFirst", "0"));
        assertTrue(splash.isFinishing());
        next(splash, MainActivity.class);
    }

    @Test
    public void exitAppEndsTheApp() {
        Activity splash = start();
        click(agreement(splash), R.id.exit_app);
        assertTrue(splash.isFinishing());
        assertEquals("0", PreferenceUtil.get(App.getInstance(), "isFirst", "0"));
    }

    @Test
    public void theLinksOpenThePolicyAndTheAgreementPages() {
        Activity splash = start();
        AgreementDialog dialog = agreement(splash);
        click(dialog, R.id.tv_zheng_ce);
        Activity policy = next(splash, AgreementActivity.class);
        assertEquals("http://portal.example/mobile/privacy.html", url(policy));
        click(dialog, R.id.tv_xie_yi);
        Activity terms = next(splash, AgreementActivity.class);
        assertEquals("http://portal.example/mobile/agreement.html", url(terms));
        assertTrue(dialog.getDialog().isShowing());

        bridge(terms).postGoBackMsg("isback");
        assertTrue(policy.isFinishing());
        assertTrue(terms.isFinishing());
        assertFalse(splash.isFinishing());
    }
}
