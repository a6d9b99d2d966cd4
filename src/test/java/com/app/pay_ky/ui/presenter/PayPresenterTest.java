/*
 * Drives GamePayActivity's payment presenter against the server: it creates orders with each store
 * method, then sends or checks purchases, and asserts what the activity hears.
 * CurrencyBean.py_sdk_server picks between two order servers and is either set directly or read
 * from the server config after exitSdk; the expected request paths differ with that value.
 * pay.hear() gives what the activity was told, with several reports joined by "; ", so one result
 * can hold a failure and a follow-up query. An order is delivered once, and a repeat send or check
 * reports it already consumed.
 */
package com.app.pay_ky.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.SdkGlobals;
import app.config.ConfigReader;
import app.sdk.SdkManager;

import com.app.commom_ky.entity.pay.CurrencyBean;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.GamePayActivity;
import testsupport.SdkTest;

import java.time.Duration;
import java.util.List;

public class PayPresenterTest extends SdkTest {

    /** The store's purchase data for a product, as billing hands it to the game. */
    static String purchase(String productId) {
        // Minimal purchase JSON with a fixed order id and token; only productId varies, which lets
        // a test offer another product.
        return "{\"orderId\":\"GPA.1\",\"productId\":\"" + productId + "\",\"purchaseToken\":\"tok\"}";
    }

    @Test
    public void gameBuysWithGoogle() {
        // 0 sends order creation to the /pay paths, as theServersConfigChoosesThePayServer shows.
        CurrencyBean.py_sdk_server = 0;
        GamePayActivity pay = GamePayActivity.open("gem_60");
        pay.presenter.doGooglePay();
        // Creating an order reports the notify URL on the test server.
        assertEquals("order " + serverUrl + "/pay/notify", pay.hear());
        String orderId = pay.order.getOrder_id();

        // The first send of the purchase consumes the order.
        pay.presenter.doSendToGooogle(orderId, purchase("gem_60"), "store-signature", "tok", "gem_60");
        assertEquals("consumed", pay.hear());
        // The repeat is refused, then followed by query 12 carrying the purchase token tok.
        pay.presenter.doSendToGooogle(orderId, purchase("gem_60"), "store-signature", "tok", "gem_60");
        assertEquals("fail order already consumed; query 12 tok", pay.hear());
    }

    /** Where the last request went: its path and its action or channel. */
    static String lastRequest() {
        // Reads the newest request and prints its action, or else its channel, which shows as null
        // when neither is set, e.g. for /pay/paypost/razermgcreate.
        GameServer.Request request = server.requests.get(server.requests.size() - 1);
        return request.path + " " + request.params.getOrDefault("action", request.params.get("channel"));
    }

    @Test
    public void theServersConfigChoosesThePayServer() {
        try {
            // Running 1 then 0 leaves the loaded config at 0, the same value the finally block
            // writes back.
            for (int sdkServer : new int[]{1, 0}) {
                // The value goes into the server's config; after exitSdk the test waits until
                // ConfigReader shows it before paying.
                server.config.put("py_sdk_server", sdkServer);
                new SdkManager().exitSdk();
                idleUntil(() -> ConfigReader.getInt("py_sdk_server") == sdkServer);
                GamePayActivity pay = GamePayActivity.open("gem_60");
                pay.presenter.doGooglePay();
                pay.hear();
                assertEquals(sdkServer == 1 ? "/sdk/account/zf/create google" : "/pay googleplayvicky", lastRequest());
            }
        } finally {
            // Puts 0 back for later tests even when an assertion fails.
            server.config.put("py_sdk_server", 0);
        }
    }

    @Test
    public void everyStoreCreatesOrdersOnEitherServer() {
        for (int sdkServer : new int[]{0, 1}) {
            // Set directly here, without the config round trip.
            CurrencyBean.py_sdk_server = sdkServer;
            GamePayActivity pay = GamePayActivity.open("gem_60");
            StringBuilder went = new StringBuilder();
            // Seven create calls per server value, each reporting an order at the test server and
            // adding its path to went.
            for (Runnable create : new Runnable[]{pay.presenter::doGooglePay, pay.presenter::doSamsungPay,
                    pay.presenter::doOneStorePay, pay.presenter::doMyCardPayOrder, pay.presenter::doHuaweiPay,
                    pay.presenter::doRazerOrder, () -> pay.presenter.doRewardGooglePay("gem_gift")}) {
                create.run();
                assertTrue(pay.hear().startsWith("order " + serverUrl));
                went.append(lastRequest()).append(", ");
            }
            // With 1, the first four creates go to /sdk/account/zf/create, while doHuaweiPay,
            // doRazerOrder and doRewardGooglePay keep their /pay paths; with 0, every create goes
            // to a path under /pay.
            assertEquals(sdkServer == 1
                    ? "/sdk/account/zf/create google, /sdk/account/zf/create samsung, /sdk/account/zf/create onestore, "
                    + "/sdk/account/zf/create mycard, /pay huaweisea, /pay/paypost/razermgcreate null, /pay googleplayvicky, "
                    : "/pay googleplayvicky, /pay sumsungmg, /pay onestoremg, /pay mycardmgmobile, /pay huaweisea, "
                    + "/pay/paypost/razermgcreate null, /pay googleplayvicky, ", went.toString());
        }
        // With no product, doOneStorePay and doRazerOrder each report product_id missing twice
        // over.
        GamePayActivity noProduct = GamePayActivity.open(null);
        noProduct.presenter.doOneStorePay();
        assertEquals("fail product_id missing; failure product_id missing", noProduct.hear());
        noProduct.presenter.doRazerOrder();
        assertEquals("fail product_id missing; failure product_id missing", noProduct.hear());
    }

    @Test
    public void checksAndSendsDeliverAnOrderOnce() {
        // Passed as the package argument of checkOneStorePayOrder and checkHuaweiPayOrder.
        String pkg = SdkGlobals.context.getPackageName();
        for (int sdkServer : new int[]{0, 1}) {
            CurrencyBean.py_sdk_server = sdkServer;
            GamePayActivity pay = GamePayActivity.open("gem_60");
            pay.presenter.doSamsungPay();
            pay.hear();
            // doSendToSamsung consumes the order on the first call; the second is refused with a
            // query ending in null, and a check afterwards is refused with an empty last field.
            pay.presenter.doSendToSamsung("sp-1", pay.order.getOrder_id());
            assertEquals("consumed", pay.hear());
            pay.presenter.doSendToSamsung("sp-1", pay.order.getOrder_id());
            assertEquals("fail order already consumed; query 12 null", pay.hear());
            pay.presenter.checkSamsungPayOrder("sp-1", pay.order.getOrder_id());
            assertEquals("fail order already consumed; query 12 ", pay.hear());

            pay.presenter.doOneStorePay();
            pay.hear();
            // checkOneStorePayOrder delivers the order itself: the first call answers query 0, and
            // the second finds it consumed.
            pay.presenter.checkOneStorePayOrder(pay.order.getOrder_id(), "os-1", "gem_60", pkg);
            assertEquals("query 0 ", pay.hear());
            pay.presenter.checkOneStorePayOrder(pay.order.getOrder_id(), "os-1", "gem_60", pkg);
            assertEquals("fail order already consumed; query 12 ", pay.hear());

            pay.presenter.doMyCardPayOrder();
            pay.hear();
            pay.presenter.doNotifyMyCard("mycard-result", pay.order.getOrder_id());
            assertEquals("query 0 ", pay.hear());
            // A repeated doNotifyMyCard is refused with no follow-up query.
            pay.presenter.doNotifyMyCard("mycard-result", pay.order.getOrder_id());
            assertEquals("fail order already consumed", pay.hear());

            // The Google check consumes the order; the send after it finds the order consumed.
            pay.presenter.doGooglePay();
            pay.hear();
            pay.presenter.doCheckGooglePayOrder(pay.order.getOrder_id(), purchase("gem_60"), "store-signature", "tok");
            assertEquals("query 0 ", pay.hear());
            pay.presenter.doSendToGooogle(pay.order.getOrder_id(), purchase("gem_60"), "store-signature", "tok", "gem_60");
            assertEquals("fail order already consumed; query 12 tok", pay.hear());
        }
        // The Huawei calls are only run with py_sdk_server set to 0.
        CurrencyBean.py_sdk_server = 0;
        GamePayActivity pay = GamePayActivity.open("gem_60");
        pay.presenter.doHuaweiPay();
        pay.hear();
        pay.presenter.checkHuaweiPayOrder(pay.order.getOrder_id(), "hw-1", "gem_60", pkg);
        assertEquals("query 0 ", pay.hear());
        // A new order is created because checkHuaweiPayOrder already delivered the previous one;
        // doSendToHuaWei then delivers this one once.
        pay.presenter.doHuaweiPay();
        pay.hear();
        pay.presenter.doSendToHuaWei(pay.order.getOrder_id(), "hw-token", "gem_60", "payload");
        assertEquals("query 0 ", pay.hear());
        pay.presenter.doSendToHuaWei(pay.order.getOrder_id(), "hw-token", "gem_60", "payload");
        assertEquals("fail order already consumed", pay.hear());
    }

    @Test
    public void loadingDialogsShowOnlyWhileWanted() {
        GamePayActivity pay = GamePayActivity.open("gem_60");
        // Showing and then dismissing both dialogs in turn leaves no dialog shown.
        pay.showLoadingView();
        pay.showSendLoadingDailog();
        pay.dismissLoadView();
        pay.dismissSendLoadingDialog();
        GamePayActivity leaving = GamePayActivity.open("gem_60");
        leaving.showLoadingView();
        leaving.finish();
        // Idling 100 ms runs any delayed show, yet nothing has been shown: a show is skipped when
        // a dismiss came first or the activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of(), ShadowDialog.getShownDialogs());

        pay.showLoadingView();
        // The loading dialog appears only after this idle, so the show is delayed on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // dismissLoadView hides the shown dialog straight away.
        pay.dismissLoadView();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checksFailForNoOrderAndForAnotherProduct() {
        CurrencyBean.py_sdk_server = 0;
        GamePayActivity pay = GamePayActivity.open("gem_60");
        String pkg = SdkGlobals.context.getPackageName();
        // No order has been created yet, so each of the three checks fails with the presenter's
        // own message and no query.
        pay.presenter.checkSamsungPayOrder("sp-1", "ORD1");
        pay.presenter.checkOneStorePayOrder("ORD1", "os-1", "gem_60", pkg);
        pay.presenter.checkHuaweiPayOrder("ORD1", "hw-1", "gem_60", pkg);
        assertEquals("failure Get order faild; failure Get order faild; failure Get order faild", pay.hear());

        pay.presenter.doOneStorePay();
        pay.hear();
        // An unknown order id and a product other than the order's get different server refusals,
        // each followed by its query code.
        pay.presenter.checkOneStorePayOrder("ORD-unknown", "os-1", "gem_60", pkg);
        assertEquals("fail no such order; query 11001 ", pay.hear());
        pay.presenter.checkOneStorePayOrder(pay.order.getOrder_id(), "os-1", "gem_120", pkg);
        assertEquals("fail no purchase of this order's product; query 11003 ", pay.hear());
    }
}
