// Stand-in for the versionchecklib library: what the server says about a new version.
package com.allenliu.versionchecklib.v2.a;

public class d_2 {
    private String downloadUrl;
    private String title;
    private String content;

    public static d_2 a() {
        return new d_2();
    }

    public d_2 a(String url) {
        downloadUrl = url;
        return this;
    }

    public d_2 b(String title) {
        this.title = title;
        return this;
    }

    public d_2 c(String content) {
        this.content = content;
        return this;
    }

    public String d() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
