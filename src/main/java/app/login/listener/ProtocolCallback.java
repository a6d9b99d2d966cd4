package app.login.listener;

import com.app.commom_ky.base.mvp.BaseView;

/**
 * View callback reporting a bind step that succeeded: 1 code sent, 2 bound, 4 password set, 5 password
 * checked, 6 code verified.
 */
public interface ProtocolCallback extends BaseView {
    void onBindResult(int type);
}
