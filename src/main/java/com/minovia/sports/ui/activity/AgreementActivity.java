/*
 * Shows a web page in an AgentWeb view, loading the address taken from the launch bundle's "url"
 * entry. initParms stores that address and initView hands it to go(url), then registers a native
 * AndroidMessageUtil object that the page's JavaScript can call. A sticky event bus message with
 * code 3355443 and data "isback" closes the activity. onResume, onPause and onDestroy pass the
 * activity's lifecycle on to the web view.
 */
package com.minovia.sports.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.minovia.mylibrary.eventbean.MessageEvent;
import com.minovia.mylibrary.utils.ToolbarHelper;
import com.minovia.sports.R;
import com.minovia.sports.base.BaseActivity;
import com.minovia.sports.utils.AndroidMessageUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class AgreementActivity extends BaseActivity {
    private LinearLayout webContainer;
    private AgentWeb agentWeb;
    private String url;

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this activity into the base class's event bus handling, which is
        // what delivers receiveStickyEvent.
        return true;
    }

    @Override
    protected void receiveStickyEvent(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 3355443:
                // The cast assumes this code always carries a String; another payload type throws
                // ClassCastException, and a null payload throws NullPointerException at equals.
                String data = (String) messageEvent.getData();
                if (data.equals("isback")) {
                    finishActivity(AgreementActivity.class);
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
        return R.layout.agreement_activity;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
    }

    @Override
    public void initParms(Bundle parms) {
        // If the key is missing, url stays null and that null is what initView passes to go(url).
        url = parms.getString("url");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        webContainer = $(R.id.ll);
        // The web view fills webContainer and uses the library's default progress bar. It shows
        // web_error_page with ll_refurbish as its clickable view when the main frame fails, and
        // applies strict security checking. It asks the user before leaving for another app and
        // intercepts unknown URLs; go(url) starts loading right away.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                .useDefaultIndicator()
                .setMainFrameErrorView(R.layout.web_error_page, R.id.ll_refurbish)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()
                .ready()
                .go(url);
        // The page's JavaScript reaches this activity through the object named AndroidMessageUtil.
        agentWeb.getJsInterfaceHolder().addJavaObject("AndroidMessageUtil", new AndroidMessageUtil(this));
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own teardown runs.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view resumes after the activity has resumed, and in onPause it is paused before
        // the activity.
        agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }
}
