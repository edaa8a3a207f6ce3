// Stand-in for the versionchecklib library: turns the server's reply into version info.
package com.allenliu.versionchecklib.v2.b;

import com.allenliu.versionchecklib.v2.a.d_2;

public interface f {
    /** Returns the new version, or null when there is none. */
    d_2 a(String json);

    void b(String message);
}
