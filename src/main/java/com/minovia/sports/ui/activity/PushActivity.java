/*
 * Shows a web page from the bundle's "urls" entry, like NewActivity but without the download and
 * back-key handling. Event bus code 3355443 with "isback" closes the activity, and code 10 with
 * true calls popUp in the page. onNewIntent only replaces the stored intent; url is read only in
 * initParms, so nothing in this class reloads the page when a new intent arrives. The web view
 * follows the activity through onPause, onResume and onDestroy.
 */
package com.minovia.sports.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.logging.util.LogUtil;
import com.minovia.mylibrary.base.SuperBaseActivity;
import com.minovia.mylibrary.eventbean.MessageEvent;
import com.minovia.mylibrary.utils.ToolbarHelper;
import com.minovia.sports.R;
import com.minovia.sports.utils.AndroidMessageUtil;
import com.minovia.sports.utils.MyWebChromeClients;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class PushActivity extends SuperBaseActivity {

    private AgentWeb agentWeb;
    private LinearLayout container;
    private String url;
    private MyWebChromeClients chromeClient;

    @Override
    protected boolean isRegisterEventBus() {
        // Opts into the base class's event bus delivery, which calls receiveEvent.
        return true;
    }

    /**
     * 以新的Intent重新打开时回调，保存新的Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After this, getIntent returns the newest intent instead of the one that first created
        // the activity.
        setIntent(intent);
    }

    @Override
    protected void receiveEvent(MessageEvent eventCome) {
        switch (eventCome.getCode()) {
            case 3355443:
                String data = (String) eventCome.getData();
                if (data.equals("isback")) {
                    // Only the data "isback" closes the activity; any other string under this code
                    // is ignored.
                    finishActivity(PushActivity.class);
                }
                break;
            case 10:
                // Code 10 must carry a Boolean; another type throws ClassCastException at this
                // cast.
                boolean isBackstage = (boolean) eventCome.getData();
                if (isBackstage) {
                    agentWeb.getJsAccessEntrace().quickCallJs("popUp");
                } else {
                    LogUtil.log("后台");
                }
                break;
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public int bindLayout() {
        return R.layout.push_activity;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
    }

    @Override
    public void initParms(Bundle parms) {
        // A missing "urls" entry leaves url null for go(url) in initView.
        url = parms.getString("urls");
        LogUtil.log(url);
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        container = findViewById(R.id.ll);
        chromeClient = new MyWebChromeClients();
        // The web view is appended into the ll container and starts loading url at once, using the
        // same strict checks and unknown-URL interception as the other web screens.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, -1, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(chromeClient)
                .setMainFrameErrorView(R.layout.web_error_page, R.id.ll_refurbish)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(url);
        // Gives page scripts access to native code under the name AndroidMessageUtil.
        agentWeb.getJsInterfaceHolder().addJavaObject("AndroidMessageUtil", new AndroidMessageUtil(this));
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        agentWeb.getWebLifeCycle().onDestroy();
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
