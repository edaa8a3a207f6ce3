// Stand-in for the Umeng push SDK's UMessage.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();
    public String custom;
    public String activity;
    public String url;

    public UMessage() {
    }
}
