package com.app.commom_ky.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.util.ResUtil;

/**
 * The offer of a new version: a confirm dialog whose cancel button is gone when the update is
 * forced.
 */
public class UpgradeDialog extends ConfirmDialog {
    private final boolean isForce;

    public UpgradeDialog(Context context, String title, String content, String confirmText, String cancelText, boolean isForce) {
        super(context, title, content, confirmText, cancelText);
        this.isForce = isForce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isForce) {
            findViewById(ResUtil.getId("ky_button_cancel")).setVisibility(View.GONE);
        }
    }
}
