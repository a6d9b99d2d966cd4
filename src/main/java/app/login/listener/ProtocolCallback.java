package app.login.listener;

import com.app.commom_ky.base.mvp.BaseView;

/**
 * View callback reporting which protocol type the user selected.
 */
public interface ProtocolCallback extends BaseView {
    void onProtocolSelected(int type);
}
