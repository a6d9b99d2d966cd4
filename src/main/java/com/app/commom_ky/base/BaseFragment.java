package com.app.commom_ky.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import app.util.LoadingHelper;
import app.util.ToastUtil;
import app.widget.FragmentHost;

/**
 * A page of an SDK dialog. The dialog (its host) calls fillViewHolder to put the page's views into
 * its container; the page moves to other pages of the same dialog with start and pop.
 */
public abstract class BaseFragment {
    protected FragmentHost mSupportDialog;
    protected Activity mContext;
    private Bundle arguments;

    public BaseFragment(FragmentHost host) {
        this.mSupportDialog = host;
        this.mContext = host.getOwnerActivity();
    }

    public abstract void fillViewHolder(ViewGroup viewHolder);

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void start(BaseFragment page) {
        mSupportDialog.start(page);
    }

    public void pop() {
        mSupportDialog.pop();
    }

    public void showToast(String message) {
        ToastUtil.show(mContext, message);
    }

    public void showToast(int resId) {
        ToastUtil.show(mContext, mContext.getString(resId));
    }

    public void showLoadingView() {
        LoadingHelper.getInstance().show(mContext);
    }

    public void dismissLoadView() {
        LoadingHelper.getInstance().dismiss();
    }

    /**
     * A failed request closes the loading view and shows the failure's message.
     */
    public void loadDataFail(String message) {
        dismissLoadView();
        showToast(message);
    }
}
