/*
 * Dialog that sets the given layout as its content with the given theme, and by default does not
 * close when touched outside.
 */
package com.minovia.sports.base;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

    private int layoutId;

    public CustomDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        setContentView(layoutId);
        this.layoutId = layoutId;
        setCanceledOnTouchOutside(false);
    }
}
