/*
 * Fades the logo in over one second and then decides where the user goes. On first launch, while
 * the stored "isFirst" is still "0", it shows AgreementDialog. The dialog's links open
 * AgreementActivity with the privacy or agreement page, accepting starts MainActivity and stores
 * "1", and declining exits the app. Later launches go straight to MainActivity and pass along an
 * account read from the launching URI. doBusiness uses bundle and logoImage, which initView
 * creates.
 */
package com.minovia.sports.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.minovia.mylibrary.base.SuperBaseActivity;
import com.minovia.mylibrary.utils.PreferenceUtil;
import com.minovia.mylibrary.utils.ToolbarHelper;
import com.minovia.sports.App;
import com.minovia.sports.R;
import com.minovia.sports.config.UrlConfig;
import com.minovia.sports.ui.dialog.AgreementDialog;
import com.minovia.sports.ui.MainActivity;

public class SplashActivity extends SuperBaseActivity {
    private Bundle bundle;
    private ImageView logoImage;
    private String account;


    @Override
    protected void setWindow(Window window) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        bundle = new Bundle();
        logoImage = findViewById(R.id.iv_1);
    }

    @Override
    public void doBusiness(Context mContext) {
        getSchemeData();
        // Defaults to "0" when nothing has been stored yet, so a fresh install takes the agreement
        // path.
        String isFirst = (String) PreferenceUtil.get(App.getInstance(), "isFirst", "0");
        // Opacity rises from 0.1 to fully opaque over 1000 ms.
        AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1.0f);
        fadeIn.setDuration(1000);
        logoImage.startAnimation(fadeIn);
        // The listener is attached after startAnimation but still receives the end, because the
        // animation runs on later frames.
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFirst.equals("0")) {
                    AgreementDialog.newInstance().setListener(new AgreementDialog.AgreementListener() {
                        @Override
                        public void onExit() {
                            exitApp();
                        }

                        @Override
                        public void onLinkClick(String type) {
                            // Type "1" opens privacy.html under UrlConfig.getBaseUrl(); any other
                            // value opens agreement.html. The same bundle is reused each time and
                            // its "url" key overwritten.
                            if (type.equals("1")) {
                                bundle.putString("url", UrlConfig.getBaseUrl() + "privacy.html");
                                startActivity(AgreementActivity.class, bundle);
                            } else {
                                bundle.putString("url", UrlConfig.getBaseUrl() + "agreement.html");
                                startActivity(AgreementActivity.class, bundle);
                            }
                        }

                        @Override
                        public void onGo() {
                            startActivity(MainActivity.class);
                            // The flag is stored only on acceptance, so exiting or closing the
                            // dialog shows it again on the next launch.
                            PreferenceUtil.put(App.getInstance(), "isFirst", "1");
                            finishActivity();
                        }
                    }).show(SplashActivity.this);
                } else {
                    if (SplashActivity.this != null) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        // account is null unless getSchemeData found it in the launching URI.
                        intent.putExtra("Success", account);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finishActivity();
                    }
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void getSchemeData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            account = uri.getQueryParameter("account");
        }
    }
}
