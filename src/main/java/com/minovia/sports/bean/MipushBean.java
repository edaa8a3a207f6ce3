/*
 * Vendor-channel push message whose nested extra object carries a urls string; either level is
 * null when it is absent from the parsed data.
 */
package com.minovia.sports.bean;

/**
 * 厂商通道推送消息体
 */
public class MipushBean {
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public static class Extra {
        private String urls;

        public String getUrls() {
            return urls;
        }
    }
}
