// Stand-in for the versionchecklib library: makes and updates the download progress dialog.
package com.allenliu.versionchecklib.v2.b;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.a.d_2;

public interface b_2 {
    Dialog a(Context context, int totalBytes, d_2 version);

    void a(Dialog dialog, int progress, d_2 version);
}
