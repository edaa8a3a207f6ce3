/*
 * Bridges JavaScript in a WebView to native code: each @JavascriptInterface method can be called
 * from page scripts. Navigation, back and file requests are not handled here. They are forwarded
 * as MessageEvent objects over EventBusUtil, each tagged with a fixed integer code that a
 * subscriber matches on. Login and logout calls update shared preferences and enable or disable
 * push. On login, the previously stored account is read before it is overwritten, so that the push
 * alias of the old account can be removed before the new one is bound.
 */
package com.minovia.sports.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.logging.util.LogUtil;
import com.minovia.mylibrary.eventbean.MessageEvent;
import com.minovia.mylibrary.utils.EventBusUtil;
import com.minovia.mylibrary.utils.GsonUtils;
import com.minovia.mylibrary.utils.PreferenceUtil;
import com.minovia.sports.App;
import com.minovia.sports.bean.LoginBean;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class AndroidMessageUtil {

    /**
     * Used only to get the PushAgent instance in the login, alias and logout paths.
     */
    private Activity activity;

    public AndroidMessageUtil(Activity activity) {
        this.activity = activity;
    }


    private static String isInvite;

    /**
     * The page's string is forwarded unparsed; the event code alone tells subscribers which
     * request this is.
     */
    @JavascriptInterface
    public void openActivity(String str) {
        EventBusUtil.sendEvent(new MessageEvent<>(1118481, str));
        LogUtil.log(str);
    }

    @JavascriptInterface
    public void postGoBackMsg(String str) {
        LogUtil.log(str);
        EventBusUtil.sendEvent(new MessageEvent<>(3355443, str));
    }

    @JavascriptInterface
    public void postBack(String str) {
        LogUtil.log(str);
        EventBusUtil.sendEvent(new MessageEvent<>(2236962, str));
    }

    @JavascriptInterface
    public void postLoginUserInfoMsg(String str) {

        // The page sends one JSON object; each of its fields is copied into preferences under a
        // fixed key below.
        LoginBean loginBean = GsonUtils.fromJson(str, LoginBean.class);
        //姓名
        String name = loginBean.getName();
        //账号
        String account = loginBean.getAccount();
        //验证码
        String token = loginBean.getToken();
        //类别
        String type = loginBean.getType();
        //用户类别
        String usertype = loginBean.getUsertype();
        //项目标识
        String xmbm = loginBean.getXmbm();

        String loginid = loginBean.getLoginid();

        String userpwd = loginBean.getUserpwd();
        // This must run before the put of "account" below. An empty value, as on a first login or
        // after logout has cleared preferences, sends control straight to addAlias.
        String oldAccount = (String) PreferenceUtil.get(App.getInstance(), "account", "");
        // "1" marks the logged-in state; postLogoutUserInfoMsg compares against this same string.
        PreferenceUtil.put(App.getInstance(), "isLogin", "1");
        PreferenceUtil.put(App.getInstance(), "account", account);
        PreferenceUtil.put(App.getInstance(), "loginid", loginid);
        PreferenceUtil.put(App.getInstance(), "userpwd", userpwd);
        PreferenceUtil.put(App.getInstance(), "name", name);
        PreferenceUtil.put(App.getInstance(), "token", token);
        PreferenceUtil.put(App.getInstance(), "type", type);
        PreferenceUtil.put(App.getInstance(), "usertype", usertype);
        PreferenceUtil.put(App.getInstance(), "xmbm", xmbm);

        LogUtil.log(account);

        PushAgent mPushAgent = PushAgent.getInstance(activity);
        // Push is enabled again on every login because logout disables it; the outcome is only
        // logged.
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {

                LogUtil.trace();
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.log(s);

            }
        });

        // Example: with stored account "a" and new account "b", alias "a" is deleted first and "b"
        // is set in the delete callback. The same account logging in again is deleted and then
        // re-added.
        if(!TextUtils.isEmpty(oldAccount))

            deleteAlias(account, mPushAgent,oldAccount);
        else
            addAlias(account);
    }

    /**
     * The new alias is set only when the deletion reports success, so a failed delete leaves the
     * new account without an alias from this call.
     */
    private void deleteAlias(String account, PushAgent mPushAgent, String oldAccount) {
        mPushAgent.deleteAlias(oldAccount, "自有ID", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                LogUtil.log(isSuccess);
                if (isSuccess) {

                    addAlias(account);
                }
            }
        });
    }

    /**
     * The alias type string must match the one deleteAlias uses, so that a later login can remove
     * this alias.
     */
    private void addAlias(String account) {
        PushAgent.getInstance(activity).setAlias(account, "自有ID", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                LogUtil.log(isSuccess);
                LogUtil.log(message);
            }
        });
    }

    @JavascriptInterface
    public void postLogoutUserInfoMsg() {
        LogUtil.trace();
        // The default "1" treats a missing flag as logged in, so preferences still get cleared.
        // Clearing removes every key, including "account", and then "0" is written so that a
        // repeated logout skips the clear.
        String loginStatus = (String) PreferenceUtil.get(App.getInstance(), "isLogin", "1");
        if (loginStatus.equals("1")) {
            PreferenceUtil.clear(App.getInstance());
            PreferenceUtil.put(App.getInstance(), "isLogin", "0");
        }

        // Push is disabled whatever the stored login state; both callback results are ignored.
        PushAgent mPushAgent = PushAgent.getInstance(activity);
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    @JavascriptInterface
    public void onX5ButtonClicked() {

        LogUtil.log("onX5ButtonClicked");
    }

    @JavascriptInterface
    public void filedownload(String str){
        // Forwarded like openActivity, with its own event code.
        EventBusUtil.sendEvent(new MessageEvent<>(4473924, str));
        LogUtil.log(str);
    }

    @JavascriptInterface
    public void fileManage(String str){
        // Forwarded like openActivity, with its own event code.
        EventBusUtil.sendEvent(new MessageEvent<>(6710886, str));
        LogUtil.log(str);
    }

    @JavascriptInterface
    public void onCustomButtonClicked() {
        LogUtil.log("onCustomButtonClicked");
    }

    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        LogUtil.log("onLiteWndButtonClicked");
    }

    @JavascriptInterface
    public void onPageVideoClicked() {
        LogUtil.log("onLiteWndButtonClicked");
    }


    @JavascriptInterface
    public String getVersionName() {
        // A fixed string returned to the page; it is not read from the package info.
        return "1.8";
    }

}
