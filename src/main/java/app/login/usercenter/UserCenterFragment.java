/*
 * User center page that shows which email, phone and third-party logins are bound, and lets the
 * user bind more, switch account or leave for account deletion. fillViewHolder inflates the layout
 * and calls initView. initView creates the presenters, hides every provider icon except those in
 * AppInfo's support login list, and then requests the module list. The reply arrives in
 * showModuleList, which fills the bind texts and icons and sets the bound flags.
 * showBindThirdResult later marks one provider bound after a successful bind, and onClick reads
 * the flags so that a bound provider is not bound again.
 */
package app.login.usercenter;

import app.SdkGlobals;
import app.dialog.DialogCallback;
import app.init.SdkStatus;
import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.util.ResUtil;
import app.util.info.AppInfo;
import app.login.account.presenter.AccountDeletionChecker;
import app.login.account.presenter.BindThirdPresenter;
import app.login.account.presenter.ModuleListPresenter;
import app.login.account.view.BindThirdView;
import app.login.account.view.DeleteAccountView;
import app.login.account.view.ModuleListView;
import app.login.bind.account.AccountBindFragment;
import app.login.bind.email.EmailBindFragment;
import app.login.bindphone.BindPhoneFragment;
import app.sdk.helper.ActivityResultDispatcher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.base.BaseSupportFragment;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.entity.user.UserModuleBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.ConfirmDialog;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.dialog.HintDialog;
import com.app.login_ky.ui.login.KyWebAccountActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */

public class UserCenterFragment extends BaseSupportFragment implements View.OnClickListener, DeleteAccountView, ModuleListView,BindThirdView {
    private TextView emailText,phoneText;
    private ImageView googleIcon,facebookIcon,naverIcon,lineIcon,
            twitterIcon;
    /**
     * One flag per provider, written by showModuleList and showBindThirdResult. onClick starts a
     * bind only while the matching flag is false.
     */
    private boolean googleBound = false,facebookBound = false,naverBound = false,lineBound = false,
            twitterBound = false;
    View rootView;
    /**
     * Created in initView. logout depends on it, so logout must not run before the view has been
     * filled.
     */
    private AccountDeletionChecker userPresenter;
    private BindThirdPresenter thirdPartyBinder;
    private TextView emailBindButton,phoneBindButton;
    public UserCenterFragment(FragmentHost host) {
        super(host);
    }
    /**
     * The presenter is told first. Then the stored login user is deleted and the global logged-in
     * flag is cleared, before the login callback (when set) and SdkStatus hear of the change. The
     * dialog is dismissed last.
     */
    private void logout() {
        userPresenter.onLogout();
        UserInfoOperateUtil.deleteLoginUser();
        SdkGlobals.isLoggedIn = false;
        BaseLoginCallBack mLoginCallBack = Delegate.mLoginCallBack;
        if (mLoginCallBack != null) {
            mLoginCallBack.onLoginChange();
        }
        SdkStatus.onLogout();
        mSupportDialog.onDialogDismiss();
    }
    @Override
    public void fillViewHolder(ViewGroup root) {
        int width = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_width"));
        // The height uses the long dimension variant instead of the ky_dialog_height used by the
        // protocol pages.
        int height = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_height_long"));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayoutId("ky_fragment_user_center"));
        root.addView(rootView,params);
        initView();
    }

    public void initView() {
        // Each presenter receives this fragment, which implements the matching view interface.
        userPresenter = new AccountDeletionChecker(this);
        thirdPartyBinder = new BindThirdPresenter(this);
        // Kept local because it is used only for the single request at the end of this method.
        ModuleListPresenter moduleListPresenter = new ModuleListPresenter(this);
        rootView.findViewById(ResUtil.getViewId("ky_button_change_account")).setOnClickListener(this);
        rootView.findViewById(ResUtil.getViewId("ky_button_close")).setOnClickListener(this);

        emailText= rootView.findViewById(ResUtil.getViewId("ky_text_bind_email"));
        phoneText= rootView.findViewById(ResUtil.getViewId("ky_text_bind_phone"));

        // The email and phone buttons get no listener here. showModuleList attaches them, so they
        // do nothing until the module list has arrived.
        emailBindButton = rootView.findViewById(ResUtil.getViewId("ky_button_bind_email"));

        phoneBindButton = rootView.findViewById(ResUtil.getViewId("ky_button_bind_phone"));

        googleIcon = rootView.findViewById(ResUtil.getViewId("ky_image_google_bind"));

        facebookIcon = rootView.findViewById(ResUtil.getViewId("ky_image_facebook_bind"));

        naverIcon = rootView.findViewById(ResUtil.getViewId("ky_image_naver_bind"));

        lineIcon = rootView.findViewById(ResUtil.getViewId("ky_image_line_bind"));

        twitterIcon = rootView.findViewById(ResUtil.getViewId("ky_image_twitter_bind"));


        rootView.findViewById(ResUtil.getViewId("ky_user_text_delete")).setOnClickListener(this);
        // Every provider icon starts hidden, and the loop below reveals only the providers named
        // in the support login list. A provider missing from the config stays hidden even if it is
        // bound.
        lineIcon.setVisibility(View.GONE);
        naverIcon.setVisibility(View.GONE);
        facebookIcon.setVisibility(View.GONE);
        googleIcon.setVisibility(View.GONE);
        twitterIcon.setVisibility(View.GONE);
        List<SDKConfigBean.SupportLoginBean> data = AppInfo.getSupportLoginList();
        // A null list from AppInfo is replaced by an empty one, so all icons stay hidden and the
        // loop does not throw.
        List<SDKConfigBean.SupportLoginBean> supportLoginBeans = new ArrayList<>();
        if (data != null) {
            supportLoginBeans = data;
        }
        // Types are matched by exact string. An unknown type changes nothing, and a duplicate only
        // sets the same icon visible again.
        for (SDKConfigBean.SupportLoginBean bean : supportLoginBeans) {
            if (TextUtils.equals(bean.getType(), "facebook")) {
                facebookIcon.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals(bean.getType(), "google")) {
                googleIcon.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals(bean.getType(), "naver")) {
                naverIcon.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals(bean.getType(), "line")) {
                lineIcon.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals(bean.getType(), "twitter")) {
                twitterIcon.setVisibility(View.VISIBLE);
            }
        }
        // The module list is requested last, after every view that the reply will touch has been
        // looked up.
        moduleListPresenter.requestModuleList();
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == ResUtil.getViewId("ky_button_change_account")) {
            // Switching account asks for confirmation first. logout runs only on confirm, and
            // cancel leaves the user logged in.
            final ConfirmDialog confirmDialog = new ConfirmDialog(mContext,
                    mContext.getString(ResUtil.getStringId("ky_dialog_exit_title")),
                    mContext.getString(ResUtil.getStringId("ky_dialog_exit_content")),
                    mContext.getString(ResUtil.getStringId("ky_confirm")),
                    mContext.getString(ResUtil.getStringId("ky_cancel")));
            confirmDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    logout();
                }

                @Override
                public void onCancel() {

                }
            });
            confirmDialog.show();
        }
        else if (id == ResUtil.getViewId("ky_button_bind_phone")) {
            // Reached only when showModuleList found no bound phone, because that is the only case
            // in which this fragment becomes the button's listener.
            start(BindPhoneFragment.newInstance(mSupportDialog,false));
        }
        else if (id == ResUtil.getViewId("ky_button_close")) {
            mSupportDialog.onDialogDismiss();
        }
        else if (id == ResUtil.getViewId("ky_image_google_bind")) {
            // Icons get this fragment as their listener only while unbound. The flag is still
            // checked because an icon keeps its listener after showBindThirdResult marks it bound.
            if (!googleBound) {
                thirdPartyBinder.bindThirdPartyAccount(mContext, ActivityResultDispatcher.LoginType.Login_Tag_Google);
            }
        }

        else if (id == ResUtil.getViewId("ky_image_facebook_bind")) {
            if (!facebookBound) {
                thirdPartyBinder.bindThirdPartyAccount(mContext, ActivityResultDispatcher.LoginType.Login_Tag_FaceBook);
            }
        }
        else if (id == ResUtil.getViewId("ky_image_naver_bind")) {
            if (!naverBound) {
                thirdPartyBinder.bindThirdPartyAccount(mContext, ActivityResultDispatcher.LoginType.Login_Tag_Naver);
            }
        }
        else if (id == ResUtil.getViewId("ky_image_line_bind")) {
            if (!lineBound) {
                thirdPartyBinder.bindThirdPartyAccount(mContext, ActivityResultDispatcher.LoginType.Login_Tag_Line);
            }
        }
        else if (id == ResUtil.getViewId("ky_image_twitter_bind")) {
            if (!twitterBound) {
                thirdPartyBinder.bindThirdPartyAccount(mContext, ActivityResultDispatcher.LoginType.Login_Tag_Twitter);
            }
        }
        else if (id == ResUtil.getViewId("ky_user_text_delete")) {
            // Account deletion is handed to a separate activity started from the dialog context,
            // and the user center dialog closes at once.
            mContext.startActivity(new Intent(mContext, KyWebAccountActivity.class));
            mSupportDialog.onDialogDismiss();
        }
    }
    /**
     * The arguments bundle is empty because this fragment reads no arguments; the host is its only
     * input.
     */
    public static UserCenterFragment newInstance(FragmentHost host) {
        UserCenterFragment fragment = new UserCenterFragment(host);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDeleteResult(int state) {

    }

    @Override
    public void showDeleteInfo(int type, DeleteInfo info) {

    }

    @Override
    public void showModuleList(final UserModuleBean.FbUserModulesBean emailBean, final UserModuleBean.FbUserModulesBean phoneBean, UserModuleBean.FbUserModulesBean googleBean, UserModuleBean.FbUserModulesBean facebookBean, UserModuleBean.FbUserModulesBean naverBean, UserModuleBean.FbUserModulesBean lineBean, UserModuleBean.FbUserModulesBean twitterBean, final String authToken) {
        // A bound email shows its address and turns the button into a password update action that
        // opens EmailBindFragment. Otherwise the button starts AccountBindFragment.
        if (emailBean != null && emailBean.is_bind()) {
            emailText.setText(emailBean.getEmail());
            emailBindButton.setText(mContext.getString(ResUtil.getStringId("ky_user_update_pwd_2")));
            emailBindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone defaults to an empty string and unbound when phoneBean is null.
                    // Values are read at click time from the beans captured when this list
                    // arrived.
                    String phone = "";
                    boolean phone_is_bind = false;
                    if (phoneBean != null) {
                        phone = phoneBean.getMobile();
                        phone_is_bind = phoneBean.is_bind();
                    }
                    // The auth token from the module list reply is forwarded to the email page
                    // together with the phone state and the bound address.
                    start(EmailBindFragment.newInstance(mSupportDialog,phone_is_bind,authToken,phone,emailBean.getEmail()));
                }
            });
        } else {
            emailText.setText(mContext.getString(ResUtil.getStringId("ky_user_unbind")));
            emailBindButton.setText(mContext.getString(ResUtil.getStringId("ky_user_bind")));
            emailBindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start(AccountBindFragment.newInstance(mSupportDialog));
                }
            });
        }
        // A bound phone shows its number and hides the button with INVISIBLE, which keeps its
        // place. An unbound phone routes button clicks to the bind phone branch of onClick.
        if (phoneBean != null && phoneBean.is_bind()) {
                phoneText.setText(phoneBean.getMobile());
                phoneBindButton.setVisibility(View.INVISIBLE);
        } else {
            phoneText.setText(mContext.getString(ResUtil.getStringId("ky_user_unbind")));
            phoneBindButton.setText(mContext.getString(ResUtil.getStringId("ky_user_bind")));
            phoneBindButton.setVisibility(View.VISIBLE);
            phoneBindButton.setOnClickListener(this);
        }
        // Each provider follows the same pattern. A bound bean sets the flag and the bound icon. A
        // null or unbound bean clears the flag, sets the unbound icon and registers the click
        // listener. Visibility stays as initView left it.
        if (googleBean != null && googleBean.is_bind()) {
            googleBound = true;
            googleIcon.setImageResource(ResUtil.getDrawableId("ky_ic_google_bind"));
        } else {
            googleBound = false;
            googleIcon.setImageResource(ResUtil.getDrawableId("ky_ic_google_unbind"));
            googleIcon.setOnClickListener(this);
        }
        if (facebookBean != null && facebookBean.is_bind()) {
            facebookBound = true;
            facebookIcon.setImageResource(ResUtil.getDrawableId("ky_ic_facebook_bind"));
        } else {
            facebookBound = false;
            facebookIcon.setImageResource(ResUtil.getDrawableId("ky_ic_facebook_unbind"));
            facebookIcon.setOnClickListener(this);
        }
        if (naverBean != null && naverBean.is_bind()) {
            naverBound = true;
            naverIcon.setImageResource(ResUtil.getDrawableId("ky_ic_naver_bind"));
        } else {
            naverBound = false;
            naverIcon.setImageResource(ResUtil.getDrawableId("ky_ic_naver_unbind"));
            naverIcon.setOnClickListener(this);
        }
        if (lineBean != null && lineBean.is_bind()) {
            lineBound = true;
            lineIcon.setImageResource(ResUtil.getDrawableId("ky_ic_line_bind"));
        } else {
            lineBound = false;
            lineIcon.setImageResource(ResUtil.getDrawableId("ky_ic_line_unbind"));
            lineIcon.setOnClickListener(this);
        }
        if (twitterBean != null && twitterBean.is_bind()) {
            twitterBound = true;
            twitterIcon.setImageResource(ResUtil.getDrawableId("ky_ic_twitter_bind"));
        } else {
            twitterBound = false;
            twitterIcon.setImageResource(ResUtil.getDrawableId("ky_ic_twitter_unbind"));
            twitterIcon.setOnClickListener(this);
        }
    }

    /**
     * Changes only flags and icons, never visibility, so a bound provider that the config hides
     * stays hidden.
     */
    @Override
    public void showBindThirdResult(int channel) {
        // Channels 6, 7, 9, 10 and 11 mark Google, Facebook, Naver, Line and Twitter as bound
        // and swap in the bound icon. Any other channel changes no state.
        if (channel == 6) {
            googleBound = true;
            googleIcon.setImageResource(ResUtil.getDrawableId("ky_ic_google_bind"));
        } else if (channel == 7) {
            facebookBound = true;
            facebookIcon.setImageResource(ResUtil.getDrawableId("ky_ic_facebook_bind"));
        } else if (channel == 9) {
            naverBound = true;
            naverIcon.setImageResource(ResUtil.getDrawableId("ky_ic_naver_bind"));
        } else if (channel == 10) {
            lineBound = true;
            lineIcon.setImageResource(ResUtil.getDrawableId("ky_ic_line_bind"));
        } else if (channel == 11) {
            twitterBound = true;
            twitterIcon.setImageResource(ResUtil.getDrawableId("ky_ic_twitter_bind"));
        }
        // The success hint is shown for every channel, including channels that matched no
        // provider above.
        new HintDialog(mContext,8
                , mContext.getString(ResUtil.getStringId("ky_upgrade_bind_account")),mContext.getString(ResUtil.getStringId("ky_upgrade_bind_account_success"))
                , mContext.getString(ResUtil.getStringId("ky_play_game"))).show();
    }
}
