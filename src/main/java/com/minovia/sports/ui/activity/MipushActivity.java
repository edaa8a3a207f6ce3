/*
 * Opens a push notification's web page through the Umeng notification-click activity and goes back
 * to MainActivity when it closes. onMessage parses the intent's JSON "body" extra into MipushBean
 * and stores its extra URL in url, which onCreate passes to the web view's go(url). The activity
 * registers on the event bus in onCreate and unregisters in onDestroy. An event with code 3355443
 * and data "isback", or the back key, finishes the activity and starts MainActivity through the
 * shared mainIntent.
 */
package com.minovia.sports.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.minovia.mylibrary.eventbean.MessageEvent;
import com.minovia.mylibrary.utils.EventBusUtil;
import com.minovia.mylibrary.utils.GsonUtils;
import com.minovia.sports.R;
import com.minovia.sports.bean.MipushBean;
import com.minovia.sports.ui.MainActivity;
import com.minovia.sports.utils.AndroidMessageUtil;
import com.minovia.sports.utils.MyWebChromeClients;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.umeng.message.UmengNotifyClickActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class MipushActivity extends UmengNotifyClickActivity {

    private static String className = "com.minovia.sports.ui.activity.MipushActivity";

    private AgentWeb agentWeb;
    private LinearLayout webContainer;
    private String url;
    private MipushBean pushBean;
    private MyWebChromeClients chromeClient;
    /**
     * Built once in onCreate and reused by both exit paths, the event handler and the back key.
     */
    private Intent mainIntent;

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so finish and startActivity can be
     * called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEvent messageEvent) {
        if (messageEvent != null) {
            switch (messageEvent.getCode()) {
                case 3355443:
                    String data = (String) messageEvent.getData();
                    if (data.equals("isback")) {
                        // finish only schedules the close, so startActivity on the next line still
                        // runs from this activity.
                        finish();
                        startActivity(mainIntent);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.push_activity);
        // This registration is paired with EventBusUtil.unregister in onDestroy.
        EventBusUtil.register(this);
        mainIntent = new Intent(this, MainActivity.class);
        webContainer = findViewById(R.id.ll);
        chromeClient = new MyWebChromeClients();
        // The web view uses MyWebChromeClients, the default progress bar and web_error_page as its
        // error view. It applies strict security checking, asks before opening other apps and
        // intercepts unknown URLs, then loads whatever url holds at this moment.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, -1, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(chromeClient)
                .setMainFrameErrorView(R.layout.web_error_page, R.id.ll_refurbish)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(url);
        agentWeb.getJsInterfaceHolder().addJavaObject("AndroidMessageUtil", new AndroidMessageUtil(this));
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // url is read from the parsed bean's extra; this line and the next use pushBean and
        // getExtra() without null checks.
        pushBean = GsonUtils.fromJson(intent.getStringExtra("body"), MipushBean.class);
        url = pushBean.getExtra().getUrls();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true and reopens MainActivity instead of going to the
        // previous screen; every other key goes to default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                startActivity(mainIntent);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed and the bus subscription dropped before super.onDestroy runs.
        agentWeb.getWebLifeCycle().onDestroy();
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

}
