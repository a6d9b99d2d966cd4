/*
 * Takes its four texts at construction but puts them on the views only in onCreate, once the
 * layout is inflated. A callback set at any time before a press is the one used. Pressing either
 * button first closes the dialog, then calls onConfirm or onCancel.
 */
package com.app.commom_ky.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.DialogCallback;
import app.util.ResUtil;

/**
 * A question with a title, a message and two buttons; either button closes the dialog and tells
 * the callback which one was pressed.
 */
public class ConfirmDialog extends Dialog {
    private final String title;
    private final String content;
    private final String confirmText;
    private final String cancelText;
    /**
     * Optional; while it is null, a press only closes the dialog.
     */
    private DialogCallback callback;

    public ConfirmDialog(Context context, String title, String content, String confirmText, String cancelText) {
        super(context, ResUtil.getStyleId("dialog"));
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up by name through ResUtil, so the "ky_dialog_confirm" layout must
        // hold all four ids, or findViewById returns null and the setText calls throw.
        setContentView(ResUtil.getLayoutId("ky_dialog_confirm"));
        ((TextView) findViewById(ResUtil.getId("ky_text_title"))).setText(title);
        ((TextView) findViewById(ResUtil.getId("ky_text_content"))).setText(content);
        Button confirm = findViewById(ResUtil.getId("ky_button_confirm"));
        Button cancel = findViewById(ResUtil.getId("ky_button_cancel"));
        confirm.setText(confirmText);
        cancel.setText(cancelText);
        confirm.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so the callback always finds it
            // already closed.
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        cancel.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
    }
}
