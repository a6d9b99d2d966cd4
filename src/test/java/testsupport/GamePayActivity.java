/*
 * Under Robolectric, onCreate builds a PayPresenter with a fixed pay URL and resource id, and open
 * then hands it a one-product order made from the given product id. As the presenter's PayView,
 * each callback appends a short text to a list, and a successful order is also kept in order. hear
 * reads and empties that list, so each call reports only what arrived since the last one.
 */
package testsupport;

import android.os.Bundle;

import com.app.pay_ky.base.PayBaseActivity;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.ui.presenter.PayPresenter;
import com.app.pay_ky.ui.view.PayView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's pay screen: it drives PayPresenter with its pay server and purchase, and notes what the
 * presenter tells it.
 */
public class GamePayActivity extends PayBaseActivity implements PayView {
    public PayPresenter presenter;
    public PayOrderInfo order;
    private final List<String> heard = new ArrayList<>();

    public static GamePayActivity open(String productId) {
        GamePayActivity activity = Robolectric.buildActivity(GamePayActivity.class).setup().get();
        OrderPayInfo info = new OrderPayInfo();
        info.setGoogle_pay_id(productId);
        info.setProduct_name("60 gems");
        info.setPay_amount("0.99");
        info.setNotify_url("https://game.example/delivered");
        info.setOpenuid("u1");
        info.setRole_id("r1");
        info.setRole_name("Knight");
        info.setServer_id("s1");
        info.setApp_order_id("game-order-1");
        // presenter is only created in onCreate, which setup() runs, so the order can be given
        // only after the activity is built.
        activity.presenter.initOrderInfo(info);
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PayPresenter(this);
        presenter.initBaseUrl("https://pay.gamesdk.example/pay");
        presenter.initResourceId("3001");
    }

    /** What the presenter said, joined by "; ", waiting for its answer when it has said nothing yet. */
    public String hear() {
        if (heard.isEmpty()) {
            // idleUntil idles the main looper up to 500 times, sleeping 10 ms between rounds, and
            // throws an AssertionError if nothing has been heard by then.
            SdkTest.idleUntil(() -> !heard.isEmpty());
        }
        String said = String.join("; ", heard);
        heard.clear();
        return said;
    }

    @Override
    public void onPayOrderSuccess(PayOrderInfo orderInfo) {
        order = orderInfo;
        heard.add("order " + orderInfo.getNotify_url());
    }

    @Override
    public void onPayOrderFailure(String message) {
        heard.add("failure " + message);
    }

    @Override
    public void onQueryUnConsumeOrderResult(int code, String purchaseToken) {
        heard.add("query " + code + " " + purchaseToken);
    }

    @Override
    public void onPayConsumeSuccess(PayOrderInfo orderInfo) {
        heard.add("consumed");
    }

    @Override
    public void loadDataFail(String message) {
        heard.add("fail " + message);
    }
}
