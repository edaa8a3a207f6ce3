/*
 * Base activity that builds every screen in one fixed order and keeps a static list of the live
 * instances. onCreate passes the intent extras to initParms, lets setWindow adjust the window,
 * takes the content view from bindView or else inflates bindLayout, and stacks it under a toolbar
 * row. It then calls initToolbar, registers with EventBus if asked, and runs initView, setListener
 * and doBusiness. Main-thread events go to receiveEvent and receiveStickyEvent, clicks go to
 * widgetClick, and the shared list lets finishActivity and exitApp close screens other than the
 * current one.
 */
package com.minovia.mylibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.minovia.mylibrary.eventbean.MessageEvent;
import com.minovia.mylibrary.utils.EventBusUtil;
import com.minovia.mylibrary.utils.ToolbarHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：按固定顺序初始化页面，管理打开的页面，并接收 EventBus 消息
 */
public abstract class SuperBaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Added to in onCreate and removed from in onDestroy, so it holds only created, not yet
     * destroyed instances of this class; activities of other types are never listed.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        Bundle extras = getIntent().getExtras();
        // initParms never gets null: without extras it gets an empty Bundle.
        initParms(extras != null ? extras : new Bundle());
        // Runs before setContentView, while window features can still be requested.
        setWindow(getWindow());
        View contentView = bindView();
        if (contentView == null) {
            // Inflated without a parent, so the layout root's own layout params are dropped and
            // the MATCH_PARENT params added below take their place.
            contentView = getLayoutInflater().inflate(bindLayout(), null);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout toolbar = new LinearLayout(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the toolbar row takes only its own height
        // and the content gets the space below it.
        root.addView(toolbar, new LinearLayout.LayoutParams(-1, -2));
        root.addView(contentView, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root, new ViewGroup.LayoutParams(-1, -1));
        initToolbar(new ToolbarHelper(toolbar));
        // Registering delivers any sticky MessageEvent already posted at once, so
        // receiveStickyEvent can run before initView has bound the views.
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        initView(contentView);
        setListener();
        doBusiness(this);
    }

    @Override
    protected void onDestroy() {
        // Must return the same value as in onCreate, so that the instance registered there is the
        // one unregistered here.
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        activities.remove(this);
        super.onDestroy();
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEvent event) {
        if (event != null) {
            receiveEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(MessageEvent event) {
        if (event != null) {
            receiveStickyEvent(event);
        }
    }

    protected void receiveEvent(MessageEvent event) {
    }

    protected void receiveStickyEvent(MessageEvent event) {
    }

    protected void setWindow(Window window) {
    }

    public abstract void initParms(Bundle parms);

    public abstract View bindView();

    public abstract int bindLayout();

    protected abstract void initToolbar(ToolbarHelper toolbarHelper);

    public abstract void initView(View view);

    public abstract void setListener();

    public abstract void widgetClick(View v);

    public abstract void doBusiness(Context mContext);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int resId) {
        return (T) findViewById(resId);
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void finishActivity() {
        finish();
    }

    public void finishActivity(Class<?> clz) {
        // Iterates over a copy so that removals from the list cannot disturb the loop; the class
        // must match exactly, so subclasses of clz stay open.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }

    public void exitApp() {
        // Finishes every listed activity; screens that do not extend this class are not in the
        // list and stay open.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * true 允许随屏幕旋转，false 保持竖屏
     */
    public void setScreenRoate(boolean isAllowScreenRoate) {
        setRequestedOrientation(isAllowScreenRoate ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
