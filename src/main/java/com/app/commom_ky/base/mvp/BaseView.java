package com.app.commom_ky.base.mvp;

/**
 * What every page or screen a presenter drives can do.
 */
public interface BaseView {
    void showLoadingView();

    void dismissLoadView();

    void showToast(String message);

    void showToast(int resId);

    void loadDataFail(String message);
}
