package com.app.login_ky.callback;

import com.facebook.share.widget.GameRequestDialog;

/**
 * Hears a sent Facebook game invite.
 */
public interface InviteCallback {
    void Success(GameRequestDialog.Result result);
}
