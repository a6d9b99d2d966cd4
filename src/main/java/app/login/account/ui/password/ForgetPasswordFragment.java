/*
 * Runs the forgotten-password page inside a FragmentHost. The fragment builds the view and holds
 * the three inputs, and its click listeners pass the trimmed text to ResetPresenter. The presenter
 * checks for empty fields first, then posts either the code request or the reset request, and
 * reports back through the fragment's BaseView methods. When a reply succeeds, onLoadDataSuccess
 * tells the two requests apart by tag.
 */
package app.login.account.ui.password;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.net.ApiClient;
import app.net.url.ApiUrlResolver.RequestTag;
import app.util.ResUtil;
import app.util.SignUtil;
import app.widget.FragmentHost;
import app.widget.ViewInflater;

import com.app.commom_ky.base.BaseSupportFragment;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * A forgotten password: a code is sent to the account's email, and the code sets a new password.
 * Once it is set, the page goes back to the login page.
 */
public class ForgetPasswordFragment extends BaseSupportFragment implements BaseView {
    /**
     * Built when the fragment is constructed, with the fragment as its view, so every toast,
     * loading spinner and pop from the presenter acts on this page.
     */
    private final ResetPresenter presenter = new ResetPresenter(this);
    private EditText emailInput, codeInput, passwordInput;

    public ForgetPasswordFragment(FragmentHost host) {
        super(host);
    }

    @Override
    public void fillViewHolder(ViewGroup root) {
        // The page has a fixed size taken from dimension resources, rather than wrapping its
        // content.
        int width = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_height"));
        View rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayoutId("ky_fragment_forget_password"));
        root.addView(rootView, new ViewGroup.LayoutParams(width, height));
        emailInput = rootView.findViewById(ResUtil.getId("ky_forget_email"));
        codeInput = rootView.findViewById(ResUtil.getId("ky_forget_code"));
        passwordInput = rootView.findViewById(ResUtil.getId("ky_forget_pwd"));
        // Back pops only this page off the host's stack. The email, code and password inputs are
        // read at tap time, not when the page is built.
        rootView.findViewById(ResUtil.getId("ky_forget_back")).setOnClickListener(v -> pop());
        rootView.findViewById(ResUtil.getId("ky_forget_send_code")).setOnClickListener(v ->
                presenter.sendCode(text(emailInput)));
        rootView.findViewById(ResUtil.getId("ky_forget_confirm")).setOnClickListener(v ->
                presenter.reset(text(emailInput), text(codeInput), text(passwordInput)));
    }

    private static String text(EditText input) {
        return input.getText().toString().trim();
    }

    /**
     * Sends the email code, then the new password with it.
     */
    static class ResetPresenter extends BasePresenter<ForgetPasswordFragment> {

        ResetPresenter(ForgetPasswordFragment view) {
            super(view);
        }

        void sendCode(String email) {
            if (TextUtils.isEmpty(email)) {
                getMvpView().showToast(ResUtil.getStringId("ky_login_input_email"));
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("type", "2");
            // The loading view appears only after the email check passes, so an empty email gets a
            // toast and never leaves a spinner showing.
            getMvpView().showLoadingView();
            new ApiClient().postEncrypted(params, RequestTag.Http_Tag_Email_Get_Verify_Code, AppCompatOperateBean.class, this);
        }

        void reset(String email, String code, String pwd) {
            // The checks run in order and only the first missing field is reported. With both
            // email and code empty, the toast asks for the email alone.
            String missing = TextUtils.isEmpty(email) ? "ky_login_input_email"
                    : TextUtils.isEmpty(code) ? "ky_forget_input_code"
                    : TextUtils.isEmpty(pwd) ? "ky_login_input_password" : null;
            if (missing != null) {
                getMvpView().showToast(ResUtil.getStringId(missing));
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("code", code);
            // The password is sent as the result of SignUtil.sign, not as typed.
            params.put("pass", SignUtil.sign(pwd));
            getMvpView().showLoadingView();
            new ApiClient().postEncrypted(params, RequestTag.Http_Tag_User_Password_Email, AppCompatOperateBean.class, this);
        }

        @Override
        public void onLoadDataSuccess(RequestTag tag, BaseApiResponse body) {
            // The spinner is dismissed before the branch, so it closes whichever of the two
            // requests succeeded.
            getMvpView().dismissLoadView();
            if (tag == RequestTag.Http_Tag_Email_Get_Verify_Code) {
                getMvpView().showToast(ResUtil.getStringId("ky_code_sent"));
            } else {
                getMvpView().showToast(ResUtil.getStringId("ky_password_reset"));
                getMvpView().pop();
            }
        }
    }
}
