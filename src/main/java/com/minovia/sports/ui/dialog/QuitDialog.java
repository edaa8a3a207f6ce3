/*
 * Asks the user to confirm quitting with two buttons. The caller chains setListener to receive the
 * quit callback.
 */
package com.minovia.sports.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.minovia.mylibrary.base.BaseDialog;
import com.minovia.sports.R;

public class QuitDialog extends BaseDialog {

    private TextView cancelButton;
    private TextView confirmButton;
    private QuitListener listener;

    @Override
    protected int getDialogLayout() {
        return R.layout.quit_dialog;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.style_dialog;
    }

    @Override
    protected String getDialogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void bindView(Bundle bundle) {
        cancelButton = findViewById(R.id.dialog_cancel);
        confirmButton = findViewById(R.id.dialog_confirm);

        // The confirm button is the one that calls quit() before dismissing; the cancel button
        // only dismisses. With no listener set, both just close the dialog.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.quit();
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Takes no arguments. A listener must be set before the user taps confirm, or no quit callback
     * fires.
     */
    public static QuitDialog newInstance(){
        return new QuitDialog();
    }

    /**
     * Its single callback runs only from the confirm button, before the dialog closes.
     */
    public interface QuitListener{
        void quit();
    }

    /**
     * Returns this for chaining. A null listener makes confirm act the same as cancel.
     */
    public QuitDialog setListener(QuitListener listener) {
        this.listener = listener;
        return this;
    }
}
