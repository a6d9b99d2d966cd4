/*
 * Shows the "ky_dialog_loading" layout with a message whose string id is fixed by the constructor.
 * The constructor is package-private, so code outside the package builds it through Builder, while
 * subclasses pass their own message id. The text is always set; only its visibility follows
 * showMessage.
 */
package com.app.commom_ky.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.ResUtil;

/**
 * A spinner shown while a request is under way, with or without a message under it.
 */
public class LoadingDialog extends Dialog {
    private final boolean showMessage;
    /**
     * A string resource id, passed to setText(int).
     */
    private final int messageId;

    LoadingDialog(Context context, boolean showMessage, boolean cancelable, int messageId) {
        super(context, ResUtil.getStyleId("dialog"));
        this.showMessage = showMessage;
        this.messageId = messageId;
        // Applied at construction, so it already holds the first time the dialog is shown; with
        // false, the back key does not close it.
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("ky_dialog_loading"));
        TextView message = findViewById(ResUtil.getId("ky_loading_message"));
        message.setText(messageId);
        message.setVisibility(showMessage ? View.VISIBLE : View.GONE);
    }

    /**
     * Both flags default to false, so new Builder(context).create() gives a spinner with no
     * message that cannot be cancelled.
     */
    public static class Builder {
        final Context context;
        boolean showMessage;
        boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog create() {
            return new LoadingDialog(context, showMessage, cancelable, ResUtil.getStringId("ky_loading"));
        }
    }
}
