package com.app.pay_ky.ui.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.pay_ky.entity.PayOrderInfo;

/**
 * The game's pay screen that PayPresenter drives: it hears the created order, the order results
 * and the failures.
 */
public interface PayView extends BaseView {
    void onPayOrderSuccess(PayOrderInfo orderInfo);

    void onPayOrderFailure(String message);

    void onQueryUnConsumeOrderResult(int code, String purchaseToken);

    void onPayConsumeSuccess(PayOrderInfo orderInfo);
}
