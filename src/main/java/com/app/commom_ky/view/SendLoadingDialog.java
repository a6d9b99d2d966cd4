/*
 * The same spinner as LoadingDialog, but with the "ky_sending" message. Its Builder overrides the
 * setters only to narrow their return type, so a chain of calls ends in a create() that returns a
 * SendLoadingDialog.
 */
package com.app.commom_ky.view;

import android.content.Context;

import app.util.ResUtil;

/**
 * The loading spinner shown while a purchase is sent to the server.
 */
public class SendLoadingDialog extends LoadingDialog {

    SendLoadingDialog(Context context, boolean showMessage, boolean cancelable) {
        super(context, showMessage, cancelable, ResUtil.getStringId("ky_sending"));
    }

    public static class Builder extends LoadingDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setShowMessage(boolean showMessage) {
            super.setShowMessage(showMessage);
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public SendLoadingDialog create() {
            // Reads the fields that the parent Builder's setters stored; they are package-visible
            // so this subclass can use them.
            return new SendLoadingDialog(context, showMessage, cancelable);
        }
    }
}
