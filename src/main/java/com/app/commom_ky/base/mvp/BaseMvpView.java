package com.app.commom_ky.base.mvp;

/**
 * The view of a presenter, under its other name.
 */
public interface BaseMvpView extends BaseView {
}
