/*
 * Hosts a full-screen web page loaded from the bundle's "urls" entry and responds to event bus
 * messages. Code 3355443 with "isback" closes the activity, and code 10 with true calls the page's
 * popUp JavaScript function. Code 4473924 downloads a file through DownloadDialog and opens it in
 * a matching app. On pages whose title, as reported by MyWebChromeClients, is in a fixed list, the
 * back key asks for confirmation through QuitDialog instead of leaving. The agentWeb and
 * chromeClient built in initView are used by receiveEvent, onKeyDown and the lifecycle overrides.
 */
package com.minovia.sports.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.logging.util.LogUtil;
import com.minovia.mylibrary.base.SuperBaseActivity;
import com.minovia.mylibrary.eventbean.MessageEvent;
import com.minovia.mylibrary.utils.ToolbarHelper;
import com.minovia.sports.R;
import com.minovia.sports.ui.dialog.DownloadDialog;
import com.minovia.sports.ui.dialog.QuitDialog;
import com.minovia.sports.utils.AndroidMessageUtil;
import com.minovia.sports.utils.FileType;
import com.minovia.sports.utils.MyWebChromeClients;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultWebClient;
import com.vondear.rxtool.h;

import java.io.File;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class NewActivity extends SuperBaseActivity {


    private String url;
    private LinearLayout container;
    private AgentWeb agentWeb;
    private MyWebChromeClients chromeClient;

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override

    public void receiveEvent(MessageEvent eventCome) {
        switch (eventCome.getCode()) {
            case 3355443:
                String data = (String) eventCome.getData();
                Log.e("===", data);
                if (data.equals("isback")) {
                    finishActivity(NewActivity.class);
                }
                break;
            case 10:
                // Code 10 must carry a Boolean; true makes the page run popUp, false is only
                // logged.
                boolean isBackstage = (boolean) eventCome.getData();
                if (isBackstage) {
                    agentWeb.getJsAccessEntrace().quickCallJs("popUp");
                } else {
                    LogUtil.log("后台");
                }
                break;
            case 4473924:
                String path = (String) eventCome.getData();
                // The file name is the text after the last '=' in the path: for
                // "…/get?file=report.pdf" it is "report.pdf". If the path has no '=', the name
                // stays empty.
                int index = path.lastIndexOf('=');
                String name = "";
                if (index != -1) {
                    name = path.substring(index + 1);
                }
                LogUtil.log(name);
                // The dialog gets the derived name and the full path. On success the downloaded
                // File is opened at once; failure does nothing.
                DownloadDialog.newInstance(name, path).setListener(new DownloadDialog.DownloadListener() {
                    @Override
                    public void onSuccess(File file) {
                        openAndroidFile(file);
                    }

                    @Override
                    public void onFailed() {

                    }
                }).show(this);
                break;
        }
    }

    /**
     * Same opening as in DownLoadListActivity: an ACTION_VIEW intent with the file's URI and MIME
     * type, plus a read grant for the receiving app.
     */
    public void openAndroidFile(File file) {
        Intent intent = new Intent();
        Uri uri = h.a(this, file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        String type = FileType.getMIMEType(file);
        intent.setDataAndType(uri, type);
        startActivity(intent);
    }

    /**
     * 设置webView回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Titles are compared by exact text with the one chromeClient last captured.
                String title = chromeClient.getTitle();
                if (title.equals("每周答题") ||
                        title.equals("每月答题") ||
                        title.equals("挑战答题") ||
                        title.equals("运动会准入-准入学习须知") ||
                        title.equals("运动会准入-准入考试说明") ||
                        title.equals("准入答题")||
                        title.equals("运动会准入-观看视频")) {
                    // The dialog's listener calls exitActivity, so on these pages the activity
                    // closes only when the user confirms.
                    QuitDialog.newInstance().setListener(() -> exitActivity()).show(this);

                    // super.onKeyDown is skipped here, so the back key gets none of the base
                    // class's handling on these pages.
                    return false;
                } else {
                    // Pages not in the list get the base class's normal back handling.
                    return super.onKeyDown(keyCode, event);
                }

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 关闭当前页面
     */
    private void exitActivity() {
        finish();
    }


    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_new;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
    }

    @Override
    public void initParms(Bundle parms) {
        url = parms.getString("urls");
        LogUtil.log(url);
    }

    @Override
    public AssetManager getAssets() {
        // Assets are served from the current Resources object instead of the default lookup.
        return getResources().getAssets();
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        setScreenRoate(true);
        container = $(R.id.mViewParent);
        chromeClient = new MyWebChromeClients();
        // The web view is inserted into mViewParent with the same settings the push screens use,
        // and it loads url immediately.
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
        // Lets page audio and video start without a user tap.
        agentWeb.getAgentWebSettings().getWebSettings().setMediaPlaybackRequiresUserGesture(false);
        agentWeb.getJsInterfaceHolder().addJavaObject("AndroidMessageUtil", new AndroidMessageUtil(this));
        // Turns off the overscroll effect at the web view's edges.
        agentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // AgentWeb debug mode is enabled only when the FLAG_DEBUGGABLE bit is set on the running
        // app.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            AgentWebConfig.debug();
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the activity's own teardown runs.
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
        // Unlike AgreementActivity, here the web view resumes before super.onResume.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }
}
