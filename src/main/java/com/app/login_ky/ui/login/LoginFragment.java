package com.app.login_ky.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.util.ResUtil;
import app.widget.FragmentHost;
import app.widget.ViewInflater;

import com.app.commom_ky.base.BaseSupportFragment;

/**
 * The login home's first page. Type 1001 is a start page whose button opens the account login
 * (LoginAccountFragment, whose back returns here); type 1002 is the account login itself, with no
 * back.
 */
public class LoginFragment extends BaseSupportFragment {

    public LoginFragment(FragmentHost host) {
        super(host);
    }

    public static LoginFragment newInstance(FragmentHost host, int type) {
        LoginFragment fragment = new LoginFragment(host);
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void fillViewHolder(ViewGroup root) {
        if (getArguments().getInt("type") == 1002) {
            LoginAccountFragment accountPage = LoginAccountFragment.newInstance(mSupportDialog);
            accountPage.getArguments().putBoolean("has_back", false);
            accountPage.fillViewHolder(root);
            return;
        }
        View rootView = ViewInflater.getInstance().inflate(mContext, ResUtil.getLayoutId("ky_fragment_login"));
        root.addView(rootView);
        rootView.findViewById(ResUtil.getId("ky_button_start_login")).setOnClickListener(v ->
                start(LoginAccountFragment.newInstance(mSupportDialog)));
    }
}
