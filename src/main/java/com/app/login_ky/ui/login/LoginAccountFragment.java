/*
 * Drives a two-tab login/register page in which both tabs share one email field and one password
 * field. Tab clicks are intercepted so that each switch flips currentTab, saves the outgoing tab's
 * text into draft fields, restores the other tab's drafts, and restyles the tabs and buttons. The
 * login, register, guest and third-party actions each check the agreement flag of their tab before
 * calling the LoginRequest presenter. The login() callback then either offers account restoration
 * through AccountDeletionChecker or runs a real-name check, whose result in showRealCheckResult
 * finishes the login or opens a web verification activity. The agreement links also go through
 * AccountDeletionChecker, and onDeleteResult opens the agreement page.
 */
package com.app.login_ky.ui.login;

import app.login.account.presenter.AccountDeletionChecker;
import app.login.account.presenter.RealCheckPresenter;
import app.login.account.view.DeleteAccountView;
import app.login.account.view.RealCheckView;
import app.login.account.ui.AgreementFragment;
import app.login.account.ui.password.ForgetPasswordFragment;
import app.sdk.helper.ActivityResultDispatcher;
import app.sdk.login.LoginSuccessNotifier;
import com.app.commom_ky.base.BaseSupportFragment;
import com.app.login_ky.ui.login.presenter.LoginRequest;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.commom_ky.view.ConfirmDialog;
import com.app.commom_ky.view.LoginWelcomeHelper;
import app.SdkGlobals;
import app.init.SdkStatus;
import app.widget.FragmentHost;
import app.widget.ViewInflater;
import app.dialog.DialogCallback;
import app.sdk.common.util.ClickGuard;
import app.util.ResUtil;
import app.util.info.AppInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.bean.RealBean;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.login.adapter.AccountListAdapter;
import com.app.login_ky.ui.real.KyWebRealActivity;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the LoginView, DeleteAccountView and RealCheckView interfaces, so the presenters
 * created in initView report their results back through this fragment's methods.
 */
public class LoginAccountFragment extends BaseSupportFragment implements View.OnClickListener, LoginView, DeleteAccountView, RealCheckView {
    private EditText emailInput, passwordInput;

    private Button loginButton;

    private ImageView showPwdIcon,backButton;

    /**
     * Tracks whether the password field currently shows plain text, and so which input type and
     * icon the toggle switches to next.
     */
    private boolean pwdVisible = false;

    // 当前选中的 Tab（0=登录，1=注册）
    private int currentTab = 0;

    TextView titleView;
    FrameLayout historyView;
    private LoginRequest presenter;

    private AccountListAdapter emailAdapter;

    TabLayout tabLayout;

    /** Tab 标题列表，0=登录，1=注册 */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Agreement state for the login tab, flipped by the checkbox while tab 0 is active; the login,
     * guest, Google and Facebook actions all require it.
     */
    boolean agreedLogin = true;

    /**
     * Agreement state for the register tab, kept separately so the checkbox can show each tab's
     * own choice after a switch.
     */
    boolean agreedRegister = true;

    /**
     * Tracks whether the email history popup is considered open; the arrow icon is set from it.
     */
    boolean emailListShown = false;

    TextView userAgreementView, privacyPolicyView;

    /**
     * Trimmed text saved from the inactive tab by swapTabInputs; the login drafts are also applied
     * in initView when they are non-empty.
     */
    String loginEmailDraft = "";

    String registerEmailDraft = "";

    String loginPwdDraft = "";

    String registerPwdDraft = "";

    FrameLayout loginTabContainer;

    ImageView showEmailIcon;

    CheckBox agreeCheckBox;

    /**
     * Which agreement to open after the deletion-status check: 2 for the first link and 1 for the
     * second, passed to AgreementFragment in onDeleteResult.
     */
    int agreementType;

    private AccountDeletionChecker accountHelper;

    /**
     * Credentials from the last login() callback, kept for the welcome popup shown after a restore
     * or a passed real-name check.
     */
    String userName ="";

    ImageView facebookLoginView, googleLoginView ,forgetPwdView;

    /**
     * Root of the inflated layout; every findViewById in this class goes through it, so it must be
     * set before initView runs.
     */
    View rootView;
    String  password;

    public LoginAccountFragment(FragmentHost host) {
        super(host);
    }


    /**
     * Inflates the login/register layout into the holder and keeps it as rootView before initView,
     * because initView looks up every widget from rootView.
     */
    @Override
    public void fillViewHolder(ViewGroup fragmentHolder) {
        int screenWidth = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_width"));
        int screenHeight = mContext.getResources().getDimensionPixelSize(ResUtil.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        fragmentHolder.addView(rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayoutId("ky_fragment_account_login_reg")));
        initView();
    }

    /**
     * 初始化页面
     */
    public void initView() {

        // Every build of the view starts on the login tab with both agreement flags set, whatever
        // they were before.
        currentTab = 0;
        agreedLogin = true;
        agreedRegister = true;
        showEmailIcon = rootView.findViewById(ResUtil.getId("ky_show_email_iv"));
        showEmailIcon.setOnClickListener(this);
        historyView = rootView.findViewById(ResUtil.getId("ky_history_fl"));
        titleView = rootView.findViewById(ResUtil.getId("ky_login_reg_account_title"));
        tabLayout = rootView.findViewById(ResUtil.getId("ky_login_reg_tab_layout"));
        tabTitles.add(mContext.getString(ResUtil.getStringId("ky_login_account_title")));
        tabLayout.setTabMode((TabLayout.MODE_FIXED));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The login tab is added first and styled as selected, so tab index 0 is login and index 1
        // is register, matching currentTab.
        addTab(tabLayout, tabTitles.get(0), true);

        tabTitles.add(mContext.getString(ResUtil.getStringId("ky_login_reg_title")));
        addTab(tabLayout, tabTitles.get(1), false);
        tabLayout.setVisibility(View.VISIBLE);

        // Take over clicks on each tab's internal view to switch between login and register
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) return;

            // Reads each Tab's field named "view" by reflection and sets its click listener. If
            // the lookup or access throws, the exception is printed and that tab keeps its default
            // click handling.
            Class tabClass = tab.getClass();
            Field viewField;
            try {
                viewField = tabClass.getDeclaredField("view");
                viewField.setAccessible(true);
                View view = (View) viewField.get(tab);
                if (view == null) return;

                // The tab index is stored as the view's tag so the shared listener can tell which
                // tab was pressed.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (Integer) view.getTag();

                        // A tap on the tab that is already active does nothing. currentTab is
                        // updated before swapTabInputs because that method reads the new value to
                        // decide which drafts to save and which to restore.
                        if (pos == 0) {
                            if (currentTab == 1) {
                                currentTab = 0;
                                swapTabInputs();
                                updateTabStyle();
                            }
                        } else {
                            if (currentTab == 0) {
                                currentTab = 1;
                                swapTabInputs();
                                updateTabStyle();
                            }
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        presenter = new LoginRequest(this);
        accountHelper = new AccountDeletionChecker(this);
        new RealCheckPresenter(this);

        emailInput = rootView.findViewById(ResUtil.getId("ky_edit_email_input"));
        passwordInput = rootView.findViewById(ResUtil.getId("ky_edit_pwd_input"));

        loginButton = rootView.findViewById(ResUtil.getId("ky_button_login"));

        userAgreementView = rootView.findViewById(ResUtil.getId("ky_xieyi_tv_1"));
        privacyPolicyView = rootView.findViewById(ResUtil.getId("ky_xieyi_tv_2"));

        userAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);

        userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        loginTabContainer = rootView.findViewById(ResUtil.getId("ky_login_tab"));

        showPwdIcon = rootView.findViewById(ResUtil.getId("show_hidden_pwd_iv"));

        forgetPwdView = rootView.findViewById(ResUtil.getId("forget_pwd_tv"));
        forgetPwdView.setOnClickListener(this);

        googleLoginView = rootView.findViewById(ResUtil.getId("ky_google_login"));
        googleLoginView.setOnClickListener(this);

        facebookLoginView = rootView.findViewById(ResUtil.getId("ky_facebook_login"));
        facebookLoginView.setOnClickListener(this);

        updateThirdPartyLogins();
        rootView.findViewById(ResUtil.getId("ky_guest_login")).setOnClickListener(this);
        agreeCheckBox = rootView.findViewById(ResUtil.getId("ky_checkbox_agree"));
        agreeCheckBox.setOnClickListener(this);
        backButton = rootView.findViewById(ResUtil.getId("ky_button_back"));
        backButton.setOnClickListener(this);

        showPwdIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        if (UserInfoOperateUtil.getLoginEmail() != null && UserInfoOperateUtil.getLoginEmail().size() > 0 && currentTab == 0) {
            String recentItem = UserInfoOperateUtil.getLoginEmail().get(UserInfoOperateUtil.getLoginEmail().size() - 1);
            if (recentItem.contains(",")) {
                String[] userPwd = recentItem.split(",", 2);
                emailInput.setText(userPwd[0]);
                passwordInput.setText(userPwd[1]);
            }
        }
        // Besides setting back-button visibility, this also resets the main button text to the
        // login label when arguments exist.
        updateBackButton();

        // Non-empty login drafts override the remembered history entry, since they are applied
        // after it.
        if (!TextUtils.isEmpty(loginEmailDraft)) {
            emailInput.setText(loginEmailDraft);
        }
        if (!TextUtils.isEmpty(loginPwdDraft)) {
            passwordInput.setText(loginPwdDraft);
        }

    }


    @Override
    public void onClick(View v) {
        // Compares the clicked view's id against ids resolved by name through ResUtil; only the
        // first matching branch runs.
        int viewId = v.getId();

        if (viewId == ResUtil.getId("ky_button_login")) {
            doLogin();

        } else if (viewId == ResUtil.getId("forget_pwd_tv")) {

            // Opening the forgot-password page is skipped when ClickGuard.isFastClick() returns
            // true.
            if (!ClickGuard.isFastClick()) {
                start(new ForgetPasswordFragment(mSupportDialog));
            }

        } else if (viewId == ResUtil.getId("ky_button_back")) {
            pop();

        } else if (viewId == ResUtil.getId("show_hidden_pwd_iv")) {

            // Changing the input type moves the cursor, so the selection is put back at the end of
            // the text after each switch.
            if (pwdVisible) {
                showPwdIcon.setBackgroundResource(ResUtil.getDrawableId("ky_pwd_hidden_selector"));
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                pwdVisible = false;
                passwordInput.setSelection(passwordInput.getText().length());
            } else {
                showPwdIcon.setBackgroundResource(ResUtil.getDrawableId("ky_pwd_visible_selector"));
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                pwdVisible = true;
                passwordInput.setSelection(passwordInput.getText().length());
            }

        } else if (viewId == ResUtil.getId("ky_google_login")) {
            loginWithThirdParty(ActivityResultDispatcher.LoginType.Login_Tag_Google);

        } else if (viewId == ResUtil.getId("ky_facebook_login")) {
            loginWithThirdParty(ActivityResultDispatcher.LoginType.Login_Tag_FaceBook);

        } else if (viewId == ResUtil.getId("ky_guest_login")) {

            if (!ClickGuard.isFastClick()) {
                if (agreedLogin) {
                    presenter.guestLogin();
                } else {
                    showToast(ResUtil.getStringId("ky_xieyi_hint"));
                }
            }

        } else if (viewId == ResUtil.getId("ky_checkbox_agree")) {

            // Flips only the current tab's flag. The CheckBox toggles its own checked state, and
            // this keeps the matching flag in step with it.
            if (currentTab == 0) {
                if (agreedLogin) {
                    agreedLogin = false;
                } else {
                    agreedLogin = true;
                }
            } else {
                if (agreedRegister) {
                    agreedRegister = false;
                } else {
                    agreedRegister = true;
                }
            }

        } else if (viewId == ResUtil.getId("ky_xieyi_tv_1")) {
            // agreementType must be set before showAgreement, because the page it selects is
            // opened later in onDeleteResult.
            agreementType = 2;
            showAgreement();

        } else if (viewId == ResUtil.getId("ky_xieyi_tv_2")) {
            agreementType = 1;
            showAgreement();

        } else if (viewId == ResUtil.getId("ky_show_email_iv")) {
            toggleEmailHistory();
        }

    }


    /**
     * Builds a new popup on every call, placed under historyView and as wide as it. Choosing an
     * entry fills both fields, then resets the flag and the icon and dismisses the popup.
     */
    private void showEmailHistory() {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setWidth(historyView.getMeasuredWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId("ky_pop_email_history_layout"), null);
        RecyclerView recyclerView = contentView.findViewById((ResUtil.getId("account_list_recyclerView")));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        emailAdapter = new AccountListAdapter(new AccountListAdapter.OnAccountClickListener() {
            @Override
            public void onAccountClick(String entry) {
                // Entries without a comma leave the fields untouched but still close the popup.
                if (entry.contains(",")) {
                    String[] userPwd = entry.split(",", 2);
                    emailInput.setText(userPwd[0]);
                    passwordInput.setText(userPwd[1]);
                }
                emailListShown = false;
                showEmailIcon.setImageResource(ResUtil.getMipmapId("ky_icon_login_bottom"));
                popupWindow.dismiss();
            }
        });
        // The height replaces the earlier WRAP_CONTENT with one button height per stored entry.
        // For example, 3 entries with a 48 px button height give a 144 px popup.
        int buttonHeight = mContext.getResources().getDimensionPixelSize((ResUtil.getDimenId("ky_button_height")));
        int emailListSize = UserInfoOperateUtil.getLoginEmail().size();
        popupWindow.setHeight(emailListSize * buttonHeight);
        recyclerView.setAdapter(emailAdapter);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(ResUtil.getStyleId("popwin_anim"));
        // Dismissing the popup, whether by tapping outside or by choosing an entry, always resets
        // emailListShown and the down-arrow icon.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                emailListShown = false;
                showEmailIcon.setImageResource(ResUtil.getMipmapId("ky_icon_login_bottom"));

            }
        });
        // On API 24 the popup is placed at an absolute window position just below historyView,
        // computed from getLocationInWindow plus its measured height. Other versions anchor it
        // with showAsDropDown.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            historyView.getLocationInWindow(location);
            popupWindow.showAtLocation(historyView, Gravity.NO_GRAVITY, location[0], location[1] + historyView.getMeasuredHeight());
        } else {
            popupWindow.showAsDropDown(historyView, 0, 0);
        }
    }

    /**
     * Inflates a custom tab view whose text style marks it as selected or normal; updateTabStyle
     * later restyles the same TextView by id.
     */
    private void addTab(TabLayout tabLayout, String text, boolean isSelected) {
        TabLayout.Tab tab = tabLayout.newTab();
        View customView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId("layout_tab"), null);

        TextView tabText = customView.findViewById(ResUtil.getId("choose_icon_tab_tv"));
        if (isSelected) {
            tabText.setTextAppearance(mContext, ResUtil.getStyleId("tab_select_style"));
        } else {
            tabText.setTextAppearance(mContext, ResUtil.getStyleId("tab_normal_style"));
        }
        tabText.setText(text);

        tab.setCustomView(customView);
        tabLayout.addTab(tab);
    }

    /**
     * Sends the trimmed email and password to login or register depending on the active tab.
     * Nothing happens on a fast repeated click, and a hint toast is shown when that tab's
     * agreement flag is off.
     */
    private void doLogin() {

        if (!ClickGuard.isFastClick()) {
            if (currentTab == 0) {
                if (agreedLogin) {
                    presenter.login(emailInput.getText().toString().trim(),
                            passwordInput.getText().toString().trim());
                } else {
                    showToast(ResUtil.getStringId("ky_xieyi_hint"));
                }
            } else {
                if (agreedRegister) {
                    presenter.register(emailInput.getText().toString().trim(),
                            passwordInput.getText().toString().trim());
                } else {
                    showToast(ResUtil.getStringId("ky_xieyi_hint"));
                }
            }
        }
    }

    /**
     * Does not open the agreement directly. It starts the status check, and onDeleteResult with
     * state 9 then opens the page chosen by agreementType.
     */
    private void showAgreement() {
        accountHelper.checkStatus(mContext);
    }

    /**
     * Restyles both tab labels and relabels the main button for the active tab. The login-only
     * container and the forgot-password link are hidden on the register tab.
     */
    private void updateTabStyle() {
        View loginTab = tabLayout.getTabAt(0).getCustomView();
        TextView loginTabName = loginTab.findViewById(ResUtil.getId("choose_icon_tab_tv"));
        View regTab = tabLayout.getTabAt(1).getCustomView();
        TextView regTabName = regTab.findViewById(ResUtil.getId("choose_icon_tab_tv"));

        if (currentTab == 0) {
            loginButton.setText(ResUtil.getStringId("ky_login"));
            loginTabName.setTextAppearance(mContext, ResUtil.getStyleId("tab_select_style"));
            regTabName.setTextAppearance(mContext, ResUtil.getStyleId("tab_normal_style"));
            loginTabContainer.setVisibility(View.VISIBLE);
            forgetPwdView.setVisibility(View.VISIBLE);
        } else {
            loginButton.setText(ResUtil.getStringId("ky_register"));
            regTabName.setTextAppearance(mContext, ResUtil.getStyleId("tab_select_style"));
            loginTabName.setTextAppearance(mContext, ResUtil.getStyleId("tab_normal_style"));
            loginTabContainer.setVisibility(View.GONE);
            forgetPwdView.setVisibility(View.GONE);
        }
    }

    /**
     * Both third-party buttons are hidden first, so each one appears only if the configured list
     * has an entry of its type. An empty list leaves both hidden, and duplicate entries have no
     * further effect.
     */
    private void updateThirdPartyLogins() {
        List<SDKConfigBean.SupportLoginBean> supportBeans = AppInfo.getSupportLoginList();

        googleLoginView.setVisibility(View.GONE);
        facebookLoginView.setVisibility(View.GONE);

        for (int i = 0; i < supportBeans.size(); i++) {
            if (TextUtils.equals(supportBeans.get(i).getType(), "google")) {
                googleLoginView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(supportBeans.get(i).getType(), "facebook")) {
                facebookLoginView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On the login tab, flips the flag and arrow icon, then opens a popup whenever there is stored
     * history. On the register tab it only clears the flag.
     */
    private void toggleEmailHistory() {
        if (currentTab == 0) {
            if (emailListShown == false) {
                emailListShown = true;
                showEmailIcon.setImageResource(ResUtil.getMipmapId("ky_icon_login_top"));
            } else {
                emailListShown = false;
                showEmailIcon.setImageResource(ResUtil.getMipmapId("ky_icon_login_bottom"));
            }
            if (UserInfoOperateUtil.getLoginEmail().size() > 0) {
                showEmailHistory();
            }
        } else {
            emailListShown = false;
        }
    }

    /**
     * Swap email+password inputs between login tab and register tab.
     */
    private void swapTabInputs() {
        // currentTab already holds the tab being switched to. When moving to login, the fields are
        // saved as register drafts and the login drafts are restored; when moving to register, the
        // reverse happens. The checkbox is set from the target tab's flag, and the history arrow
        // is shown only on the login tab.
        if (currentTab == 0) {

            titleView.setText(ResUtil.getStringId("ky_login_account_title"));
            registerEmailDraft = emailInput.getText().toString().trim();
            registerPwdDraft = passwordInput.getText().toString().trim();
            emailInput.setText(loginEmailDraft);
            passwordInput.setText(loginPwdDraft);

            if (agreedLogin) {
                agreeCheckBox.setChecked(true);
            } else {
                agreeCheckBox.setChecked(false);
            }
            showEmailIcon.setVisibility(View.VISIBLE);

        } else {

            titleView.setText(ResUtil.getStringId("ky_login_reg_title"));
            loginEmailDraft = emailInput.getText().toString().trim();
            loginPwdDraft = passwordInput.getText().toString().trim();
            emailInput.setText(registerEmailDraft);
            passwordInput.setText(registerPwdDraft);

            if (agreedRegister) {
                agreeCheckBox.setChecked(true);
            } else {
                agreeCheckBox.setChecked(false);
            }
            showEmailIcon.setVisibility(View.GONE);
            emailListShown = false;

        }
    }

    /**
     * Handle back button visibility from the fragment arguments.
     */
    private void updateBackButton() {
      // Applies only when arguments exist. "has_back" defaults to true, so the empty bundle from
      // newInstance shows the back button.
      if (getArguments()!=null) {
          boolean backEnable = getArguments().getBoolean("has_back", true);
          loginButton.setText(ResUtil.getStringId("ky_login"));
          if (backEnable) {
              backButton.setVisibility(View.VISIBLE);
          } else {
              backButton.setVisibility(View.GONE);
          }

      }

    }

    /**
     * Runs when the user declines restoring a deletion-flagged account. It detaches the deletion
     * checker, deletes the stored login user, marks the SDK as logged out, notifies the login
     * callback if one is registered, reports the logout and closes the dialog.
     */
    private void logoutUser() {
        accountHelper.detach();
        UserInfoOperateUtil.deleteLoginUser();
        SdkGlobals.isLoggedIn = false;
        if (Delegate.mLoginCallBack != null) {
            Delegate.mLoginCallBack.onLoginChange();
        }
        SdkStatus.onLogout();
        mSupportDialog.onDialogDismiss();
    }

    @Override
    public void cancel() {

    }

    /**
     * Handles results from AccountDeletionChecker. State 7 marks the user logged in and shows the
     * welcome popup with the stored credentials. State 9 opens the agreement page for
     * agreementType. Other states are ignored.
     */
    @Override
    public void onDeleteResult(int state) {

        if (state == 7) {
            SdkGlobals.isLoggedIn = true;
            LoginSuccessNotifier.notifySuccess();
            LoginWelcomeHelper.show(mContext, userName,password);

        } else if (state == 9) {
            start(AgreementFragment.newInstance(mSupportDialog, agreementType));
        }
    }

    /**
     * Attaches an empty argument bundle, so updateBackButton runs with its defaults: back button
     * shown, login label set.
     */
    public static LoginAccountFragment newInstance(FragmentHost fragmentHost) {
        LoginAccountFragment fragment = new LoginAccountFragment(fragmentHost);
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the credentials and disables the login button, then dismisses the dialog before
     * branching, so the follow-up dialog or activity appears without this page.
     */
    @Override
    public void login(String userName, String password, LoginBean loginBean) {
        this.password =password;
        rootView.findViewById(ResUtil.getId("ky_button_login")).setClickable(false);
        mSupportDialog.onDialogDismiss();
        this.userName = userName;
        // A delete_account value of 1 keeps the user logged out and asks them to choose. Cancel
        // logs them out fully; confirm submits a restore request, whose result arrives in
        // onDeleteResult.
        if (loginBean.getDelete_account() == 1) {

            SdkGlobals.isLoggedIn = false;
            ConfirmDialog logoutDialog = new ConfirmDialog(mContext, mContext.getString(ResUtil.getStringId("ky_account_status")), loginBean.getDelete_msg(), mContext.getString(ResUtil.getStringId("ky_account_resume")), mContext.getString(ResUtil.getStringId("ky_cancel")));
            logoutDialog.setCallback(new DialogCallback() {
                @Override
                public void onCancel() {
                    logoutUser();
                }

                @Override
                public void onConfirm() {
                    restoreAccount(mContext);
                }
            });
            logoutDialog.show();
        } else {
            // Accounts not marked for deletion go through a real-name check, and its result is
            // delivered to showRealCheckResult.
            new RealCheckPresenter(this).checkRealName(mContext, userName);
        }
    }

    @Override
    public void showDeleteInfo(int state, DeleteInfo deleteInfo) {

    }

    /**
     * Sends the "restore" action through the deletion checker; state 7 in onDeleteResult then
     * completes the login.
     */
    private void restoreAccount(Context ctx) {
        accountHelper.submitAction(ctx, "restore");
    }

    /**
     * Third-party login uses the login tab's agreement flag on either tab, and it does nothing on
     * a fast repeated click.
     */
    private void loginWithThirdParty(ActivityResultDispatcher.LoginType loginType) {
        if (!ClickGuard.isFastClick()) {
            if (agreedLogin) {
                presenter.thirdPartyLogin(mContext, loginType);
            } else {
                showToast(ResUtil.getStringId("ky_xieyi_hint"));
            }
        }
    }

    /**
     * When info_updated is true, the login is completed with the stored credentials. Otherwise the
     * web real-name activity is started with the user name as the "user_name" extra.
     */
    @Override
    public void showRealCheckResult(int state, RealBean realBean) {
        if (realBean.getInfo_updated()) {
            LoginSuccessNotifier.notifySuccess();
            LoginWelcomeHelper.show(mContext, userName,password);
        } else {
            Intent intent = new Intent(mContext, KyWebRealActivity.class);
            intent.putExtra("user_name", userName);
           mContext.startActivity(intent);
        }
    }
}
