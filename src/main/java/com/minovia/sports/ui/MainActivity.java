/*
 * Hosts the app's web UI in an AgentWeb view and links page scripts to native features. Startup
 * reads an account from a deep-link query, asks for permissions, loads the home URL and exposes
 * AndroidMessageUtil to JavaScript. The permission answer, granted or not, starts a version check
 * that uses custom update and progress dialogs. Sticky events handled in receiveStickyEvent open
 * scanning, contact picking, new pages and the download list; scan and contact results go back to
 * the page as JavaScript calls from onActivityResult. Back presses walk web history, or on
 * top-level pages need a second press within two seconds to exit.
 */
package com.minovia.sports.ui;

import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.b.f;
import com.logging.util.LogUtil;
import com.minovia.mylibrary.base.SuperBaseActivity;
import com.minovia.mylibrary.eventbean.MessageEvent;
import com.minovia.mylibrary.utils.GsonUtils;
import com.minovia.mylibrary.utils.PreferenceUtil;
import com.minovia.mylibrary.utils.ToolbarHelper;
import com.minovia.sports.App;
import com.minovia.sports.R;
import com.minovia.sports.base.CustomDialog;
import com.minovia.sports.bean.UpDateBean;
import com.minovia.sports.config.UrlConfig;
import com.minovia.sports.ui.activity.DownLoadListActivity;
import com.minovia.sports.ui.activity.NewActivity;
import com.minovia.sports.ui.activity.ScanActivity;
import com.minovia.sports.utils.AndroidMessageUtil;
import com.minovia.sports.utils.MyWebChromeClients;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vondear.rxtool.g;

import java.util.Timer;
import java.util.TimerTask;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.SYSTEM_ALERT_WINDOW;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_SETTINGS;

public class MainActivity extends SuperBaseActivity {


    private AgentWeb agentWeb;//对AgentWeb库的操作
    private LinearLayout webContainer;
    /**
     * Payload of event code 2236962; it is only stored and logged in this class.
     */
    private String pendingData;
    /**
     * Account read from the deep-link query; stays empty until a link supplies one, and keeps its
     * value when later intents carry no account.
     */
    private String authAccount="";

    //是否已按过一次返回键
    private volatile boolean backPressed;
    /**
     * Kept so onKeyDown can read the current page title and choose between web back navigation and
     * the exit flow.
     */
    private MyWebChromeClients webChromeClient;
    /**
     * Shared by ScanActivity and NewActivity launches; the urls key written for a new page stays
     * in it and goes along with later launches, including the scan screen.
     */
    private Bundle extrasBundle;
    /**
     * Points at the most recently resumed instance; onResume sets it and nothing in this class
     * resets it.
     */
    public  static MainActivity _this;

    /**
     * Opts in to the base class's event bus registration; the events are handled in
     * receiveStickyEvent.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * 获取账号
     * @param intent
     */
    public boolean getAuthAccount(Intent intent){
        Uri data = intent.getData();
        if (data != null) {
            String queryString = data.getQuery();
            if (queryString == null) {
                return false;
            }
            // Takes the text between the first and second '=' of the query as the account.
            // Example: user=abc gives abc and true; a=1&b=2 splits into [a, 1&b, 2] and gives 1&b.
            // A query of user= splits into [user] and returns false, so authAccount keeps its old
            // value.
            String[] split = queryString.split("=");
            Log.e("main","queryString:"+queryString);
            if (split.length >= 2) {
                authAccount = split[1];
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("main","onNewIntent");
        // The page is reloaded only when the new intent carries an account; otherwise the current
        // page stays.
        if (getAuthAccount(intent)){
            agentWeb.getWebCreator().getWebView().loadUrl(buildLoginUrl());
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {

    }

    @Override
    public void initView(View view) {
        // Must run before the first buildLoginUrl call below so the launch intent's account is
        // already in authAccount.
        boolean authRequest = getAuthAccount(getIntent());

        Log.e("main", "initView isAuthRequest" + authRequest);

        webChromeClient = new MyWebChromeClients();
        extrasBundle = new Bundle();
        webContainer = findViewById(R.id.ll);

        // Runs before the web view is built; the result callback, not this call, starts the update
        // check.
        askPermissions();

        // The chrome client passed here is the same object onKeyDown reads titles from.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setMainFrameErrorView(R.layout.web_error_page,R.id.ll_refurbish)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(buildLoginUrl());
        // Exposes the helper, bound to this activity, to page JavaScript under the name
        // AndroidMessageUtil, after go() has started the first load.
        agentWeb.getJsInterfaceHolder().addJavaObject("AndroidMessageUtil", new AndroidMessageUtil(this));
    }

    private String buildLoginUrl(){
        Log.e("main", "accountForAuth:" + authAccount);

        // When the isLogin preference is "1" the stored login id and password are passed,
        // otherwise blanks, and authAccount is always the third argument. The current home URL
        // holds no % specifiers, so String.format returns it unchanged and ignores all arguments.
        String isLogin = (String) PreferenceUtil.get(App.getInstance(), "isLogin", "0");
        if (isLogin.equals("1")) {
            String loginAccount = (String) PreferenceUtil.get(App.getInstance(), "loginid", "");
            String loginPwd = (String) PreferenceUtil.get(App.getInstance(), "userpwd", "");
            LogUtil.log(String.format(UrlConfig.getHomeUrl(), loginAccount, loginPwd));
            Log.e("main", "url1:" +
                    String.format(UrlConfig.getHomeUrl(), loginAccount, loginPwd, authAccount));
            return String.format(UrlConfig.getHomeUrl(), loginAccount, loginPwd, authAccount);
        } else {
            Log.e("main", "url2:" +
                    String.format(UrlConfig.getHomeUrl(), "", "", authAccount));
            return String.format(UrlConfig.getHomeUrl(), "", "", authAccount);
        }

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    private void askPermissions() {
        // The nine permissions are requested in one call; the consumer gets a single Boolean that
        // is true only if all were granted.
        new RxPermissions(this)
                .request(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE,
                        READ_EXTERNAL_STORAGE, CAMERA, SYSTEM_ALERT_WINDOW, WRITE_SETTINGS, READ_CONTACTS, RECORD_AUDIO)
                .subscribe((Consumer<Boolean>) this::onPermissionResult);
    }

    /**
     * Both branches call checkForUpdate, so the version check runs whatever the user grants.
     */
    private void onPermissionResult(Boolean grant) throws Exception {
        if (grant) {
            checkForUpdate();
        } else {
            //设备未有相应权限
            checkForUpdate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the scan started from receiveStickyEvent. result_type 1 passes the
        // decoded text to the page's smresult function, and 2 shows a decode-failure toast. A
        // cancelled scan or any other type does nothing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    agentWeb.getJsAccessEntrace().quickCallJs("smresult", result);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 48) {
            if (data != null) {
                Uri contactData = data.getData();
                Cursor cursor = null;
                String number = null;
                ContentResolver contentResolver = getContentResolver();
                if (contactData != null) {  //不为空，获取到联系人数据
                    cursor = contentResolver.query(contactData, new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                }
                if (cursor == null) {  //没有选到联系人
                    return;
                }
                // If several rows come back the last row's number is used; with no rows number
                // stays null and nothing is sent.
                while (cursor.moveToNext()) {  //返回的cursor是一个集合，所以要用循环
                    // 根据Uri查询相应的ContentProvider，cursor为获取到的数据集
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)); //获取名字   //获取电话号码
                    number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                cursor.close();
                if (number != null) {

                    // Removes dashes and spaces, e.g. 138-1234 5678 becomes 138 1234 5678 and then
                    // 13812345678, which goes to the page's setTxl function.
                    String tel = number.replaceAll("-", " ").replaceAll(" ", "");
                    LogUtil.log(tel);
                    agentWeb.getJsAccessEntrace().quickCallJs("setTxl", tel);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updated on every resume, so it follows the instance now in the foreground.
        _this = this;
        agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is paused and destroyed before the superclass call and resumed after it, so
        // it stops first and starts last.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    private void checkForUpdate() {
        //配置请求
        //请求地址是返回json字符串的服务器
        AllenVersionChecker
                .getInstance()
                .b()
                .a("http://portal.example/api/s/ajax/getAndroidVersion")
                .a(new f() {
                    @Override
                    public com.allenliu.versionchecklib.v2.a.d_2 a(String jsonData) {
                        //返回标准的UIData
                        UpDateBean upDateBean = GsonUtils.fromJson(jsonData, UpDateBean.class);
                        LogUtil.log(jsonData);
                        String versionCode = upDateBean.getVersionCode();
                        String appVersionName = g.a(App.getInstance());
                        // Both values are compared as doubles: server 1.3 against app 1.2 builds
                        // version info, and equal values return null. 1.10 parses as 1.1 and
                        // counts as older than 1.9. A value such as 1.2.3 makes parseDouble throw
                        // NumberFormatException.
                        double upData = Double.parseDouble(versionCode);
                        double app = Double.parseDouble(appVersionName);
                        if (upData > app) {
                            LogUtil.trace();
                            return buildVersionInfo(upDateBean);
                        }

                        return null;
                    }

                    @Override
                    public void b(String message) {
                        // The message is logged and a short toast saying the download failed is
                        // pinned to the bottom edge with zero offsets.
                        LogUtil.log(message);
                        Toast toast = Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();
                    }
                })
                .a(createUpdateConfig())
                .a(createDialogProvider())
                .a(createDownloadListener())
                .a(true)
                .a(this);
    }

    private com.allenliu.versionchecklib.v2.b.b_2 createDownloadListener() {
        return new com.allenliu.versionchecklib.v2.b.b_2() {
            @Override
            public Dialog a(Context activity, int totalBytes, com.allenliu.versionchecklib.v2.a.d_2 versionBundle) {
                // Uses the same custom_dialog_two_layout as the version dialog, which must contain
                // tv_progress, pb, ll_pb and the commit button, or the lookups in the method below
                // return null and its calls throw.
                return new CustomDialog(activity, R.style.BaseDialog, R.layout.custom_dialog_two_layout);
            }

            @Override
            public void a(Dialog showingDialog, int progress, com.allenliu.versionchecklib.v2.a.d_2 versionBundle) {
                TextView tv_progress = showingDialog.findViewById(R.id.tv_progress);
                ProgressBar pb = showingDialog.findViewById(R.id.pb);
                LinearLayout ll_pb= showingDialog.findViewById(R.id.ll_pb);
                Button commit =  showingDialog.findViewById(R.id.versionchecklib_version_dialog_commit);
                // The progress row is shown and the commit button hidden; a progress of 40 sets
                // the bar to 40 and formats versionchecklib_progress with 40.
                ll_pb.setVisibility(View.VISIBLE);
                commit.setVisibility(View.GONE);
                pb.setProgress(progress);
                tv_progress.setText(getString(R.string.versionchecklib_progress, progress));
            }
        };
    }

    private com.allenliu.versionchecklib.v2.a.d_2 buildVersionInfo(UpDateBean bean) {

        String downloadUrl = bean.getUrl();
        String versionCode = bean.getVersionCode();
        String versionContent = bean.getVersionContent();
        // Copies the bean's versionCode, url and versionContent into a fresh d_2 through b, a and
        // c.
        com.allenliu.versionchecklib.v2.a.d_2 versionInfo = com.allenliu.versionchecklib.v2.a.d_2.a();
        versionInfo.b(versionCode);
        versionInfo.a(downloadUrl);
        versionInfo.c(versionContent);
        return versionInfo;
    }

    private com.allenliu.versionchecklib.v2.b.d_2 createDialogProvider() {
        return (context, versionBundle) -> createVersionDialog(context, versionBundle);
    }

    //版本更新提示弹窗：显示更新内容，隐藏进度条
    private static Dialog createVersionDialog(Context context, com.allenliu.versionchecklib.v2.a.d_2 versionBundle) {
        CustomDialog dialog = new CustomDialog(context, R.style.BaseDialog, R.layout.custom_dialog_two_layout);
        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        LinearLayout ll_pb = dialog.findViewById(R.id.ll_pb);
        Button commit = dialog.findViewById(R.id.versionchecklib_version_dialog_commit);
        commit.setVisibility(View.VISIBLE);
        ll_pb.setVisibility(View.GONE);
        tv_msg.setText(versionBundle.d());
        // Overrides the false set in CustomDialog's constructor, so a touch outside cancels this
        // dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private com.allenliu.versionchecklib.v2.a.b_2 createUpdateConfig() {
        int smallIcon = R.mipmap.ic_launcher;
        String ticker = "custom_ticker";

        // The title is the app name followed by the word 更新 (update).
        String title = getString(R.string.app_name)+"更新";

        return  com.allenliu.versionchecklib.v2.a.b_2.a()
                .a(true)
                .a(smallIcon)
                .b(ticker)
                .a(title)
        .c(getString(R.string.custom_content_text));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the home, my-page and login titles back goes to the double-press exit; on any other
        // title, including null, the web view goes back. Both paths return true, so the default
        // back handling never runs for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.log(webChromeClient.getTitle());
            String title = webChromeClient.getTitle();
            Log.e("===",String.valueOf(title));

            if (title != null && (title.equals("首页") || title.equals("我的界面") || title.equals("登录页"))) {
                handleBackPress();
                return true;
            } else {
                // Its result is ignored, so with no web history left the press does nothing.
                agentWeb.back();

                return true;
            }
        }
    return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        // A second press within the 2000 ms window calls exitApp. Example: presses at 0 and 1500
        // ms exit, while presses at 0 and 2500 ms only restart the toast and timer.
        if (!backPressed) {
            backPressed = true;
            Toast.makeText(this, "再按一次退出程序，确定退出吗", Toast.LENGTH_LONG).show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressed = false;
                    // Cancelling inside the one-shot task ends this Timer's thread; each first
                    // press creates a new Timer.
                    timer.cancel();
                }
            }, 2000);
        } else {
            exitApp();
        }
    }

    @Override
    protected void receiveStickyEvent(MessageEvent event) {
        // Each case casts getData() to the type it expects, so a sender that uses another type for
        // a code gets a ClassCastException.
        switch (event.getCode()) {
            case 2236962:
                pendingData = (String) event.getData();
                LogUtil.log(pendingData);

                break;
            //弹出窗弹出
            case 10:
                Boolean isTchl= (Boolean)event.getData();
                // A null Boolean fails when unboxed here. true calls the page's popUp with "1",
                // and false only logs.
                if (isTchl){
                    agentWeb.getJsAccessEntrace().quickCallJs("popUp","1");
                }else{
                    LogUtil.log("后台");
                }
                break;
            //扫码、选择联系人或打开网页
            case 1118481:

                // ewm opens ScanActivity with request code 0 and txl opens the contact picker with
                // code 48, and onActivityResult answers both. Any other string is taken as a URL,
                // stored under urls and opened in NewActivity.
                if (event.getData().equals("ewm")) {
                    startActivityForResult(ScanActivity.class, extrasBundle, 0);

                } else if (event.getData().equals("txl")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Restricting the type to phone items lets onActivityResult read the NUMBER
                    // column from the returned URI.
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 48);
                } else {
                    extrasBundle.putString("urls", (String) event.getData());
                    startActivity(NewActivity.class, extrasBundle);
                }
                LogUtil.log(event.getData());
                break;
            //打开下载文件管理
            case 6710886:
                // Only the exact string fileManage opens the download list; other data for this
                // code is ignored.
                if (event.getData().equals("fileManage")) {
                    startActivity(DownLoadListActivity.class);
                }
                break;
            default:
                break;
        }
    }
}
