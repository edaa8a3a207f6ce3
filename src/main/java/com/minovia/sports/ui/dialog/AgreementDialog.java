/*
 * Shows a consent dialog that the user can't dismiss by back or outside taps, and passes each
 * choice to an AgreementListener set by the caller. The exit and go buttons report onExit or onGo
 * and then close the dialog. The two link texts report onLinkClick with a type code and leave the
 * dialog open. BaseDialog takes the layout, style and tag from the overridden getters and calls
 * bindView to wire the views.
 */
package com.minovia.sports.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.minovia.mylibrary.base.BaseDialog;
import com.minovia.sports.R;

public class AgreementDialog extends BaseDialog {

    private TextView goButton;
    private TextView exitButton;
    private AgreementListener listener;
    private TextView agreementText;
    private TextView policyText;

    @Override
    protected int getDialogLayout() {
        return R.layout.agreement_dialog;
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
        // The only ways out are the two buttons, so the user has to choose exit or go.
        setCancelable(false);
        exitButton = findViewById(R.id.exit_app);
        goButton = findViewById(R.id.go_app);
        policyText = findViewById(R.id.tv_zheng_ce);
        agreementText = findViewById(R.id.tv_xie_yi);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onExit();
                }
                dismiss();
            }
        });
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onGo();
                }
                dismiss();
            }
        });
        // Link clicks don't dismiss, so the dialog is still showing when the user comes back from
        // the linked page.
        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    // Type "1" is sent for the policy text and "2" for the agreement text.
                    listener.onLinkClick("1");
                }
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onLinkClick("2");
                }
            }
        });
    }

    public static AgreementDialog newInstance(){
        return new AgreementDialog();
    }

    public interface AgreementListener{
        void onExit();
        void onLinkClick(String type);
        void onGo();
    }

    /**
     * Returns this so the call can be chained as newInstance().setListener(...). With no listener,
     * the buttons only dismiss and the links do nothing.
     */
    public AgreementDialog setListener(AgreementListener listener) {
        this.listener = listener;
        return this;
    }
}
