// Stand-in for the versionchecklib library: makes the "new version" dialog.
package com.allenliu.versionchecklib.v2.b;

import android.app.Dialog;
import android.content.Context;

public interface d_2 {
    Dialog a(Context context, com.allenliu.versionchecklib.v2.a.d_2 version);
}
