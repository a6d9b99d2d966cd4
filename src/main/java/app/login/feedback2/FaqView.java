/*
 * Contract through which a presenter delivers a list of Faq items to display.
 */
package app.login.feedback2;

import com.app.commom_ky.base.mvp.BaseMvpView;
import com.app.login_ky.bean.Faq;

import java.util.List;

public interface FaqView extends BaseMvpView {


    void showFaqList(List<Faq> items);
}
