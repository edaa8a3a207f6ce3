/*
 * Handles taps on Umeng push notifications. On app launch the base handler runs first. Then, if
 * the message extras hold a "urls" value, PushActivity is started with it under the same key, and
 * the whole extras map is logged. URL taps go to the base handler, and so do activity taps after
 * the target activity name is logged. A custom action only shows its custom text in a long toast.
 */
package com.minovia.sports.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.logging.util.LogUtil;
import com.minovia.sports.ui.activity.PushActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class PushClickHandler extends UmengNotificationClickHandler {
    @Override
    public void launchApp(Context context, UMessage msg) {
        super.launchApp(context, msg);
        // msg.extra is dereferenced here, so a message with no extras map throws before the urls
        // lookup.
        String extraText = msg.extra.toString();  //后台添加自定义key/value数据
        Map<String, String> extra = msg.extra;
        String key = "urls";
        if (extra.get(key) != null) {
            String url = extra.get(key);
            //点击时，跳转到指定URL
            Intent intent = new Intent(context, PushActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("urls", url);
            intent.putExtras(bundle);
            try {
                // NEW_TASK lets the start succeed from a context that is not an Activity; a
                // failure is only printed, and the log below still runs.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.log(extraText);
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        LogUtil.log(msg.activity);
        super.openActivity(context, msg);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
    }
}
