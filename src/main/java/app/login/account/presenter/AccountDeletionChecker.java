package app.login.account.presenter;

import android.content.Context;

import app.login.account.view.DeleteAccountView;
import app.net.ApiClient;
import app.net.url.ApiUrlResolver.RequestTag;
import app.util.NetworkUtil;
import app.util.ResUtil;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.DeleteInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the logged-in account's deletion actions ("delete", "restore") and its logout, and tells
 * DeleteAccountView the state: 7 when an action is done, 9 when the agreement pages may open.
 */
public class AccountDeletionChecker extends BasePresenter<DeleteAccountView> {
    static final int STATE_DONE = 7;
    static final int STATE_AGREEMENT = 9;

    private boolean attached = true;
    private boolean reportInfo;

    public AccountDeletionChecker(DeleteAccountView view) {
        super(view);
    }

    /**
     * Sends the action; when done, showDeleteInfo(7, the server's reply).
     */
    public void check(Context context, String action) {
        reportInfo = true;
        send(action);
    }

    /**
     * Sends the action; when done, onDeleteResult(7).
     */
    public void submitAction(Context context, String action) {
        reportInfo = false;
        send(action);
    }

    /**
     * The agreement pages open (onDeleteResult(9)) only with a network; without one, a toast says so.
     */
    public void checkStatus(Context context) {
        if (NetworkUtil.isNetworkConnected(context)) {
            getMvpView().onDeleteResult(STATE_AGREEMENT);
        } else {
            getMvpView().showToast(ResUtil.getStringId("ky_network_error"));
        }
    }

    /**
     * The view has gone: replies still under way are dropped.
     */
    public void detach() {
        attached = false;
    }

    /**
     * Tells the server the user logged out; its reply is not shown.
     */
    public void onLogout() {
        new ApiClient().postEncrypted(new HashMap<>(), RequestTag.Http_Tag_LogOut, AppCompatOperateBean.class, this);
    }

    private void send(String action) {
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        new ApiClient().postEncrypted(params, RequestTag.Http_Tag_Account_Dellete_Or_Restore, DeleteInfo.class, this);
    }

    @Override
    public boolean isViewAttached(BaseApiResponse body, RequestTag tag, Map<String, String> params) {
        return attached && super.isViewAttached(body, tag, params);
    }

    @Override
    public void onLoadDataSuccess(RequestTag tag, BaseApiResponse body) {
        if (tag == RequestTag.Http_Tag_Account_Dellete_Or_Restore) {
            getMvpView().dismissLoadView();
            if (reportInfo) {
                getMvpView().showDeleteInfo(STATE_DONE, (DeleteInfo) body);
            } else {
                getMvpView().onDeleteResult(STATE_DONE);
            }
        }
    }

    @Override
    public void loadDataFail(RequestTag tag, int code, Map<String, String> params, String message) {
        if (attached && tag != RequestTag.Http_Tag_LogOut) {
            super.loadDataFail(tag, code, params, message);
            getMvpView().dismissLoadView();
        }
    }
}
