/*
 * Tests the SDK's network layer through a game pay screen and the game server. It covers signed,
 * encrypted orders; a reply that is not a reply object; the order cache that keeps a request until
 * its answer; failing at once when offline; and refusing an expired certificate.
 * CurrencyBean.py_sdk_server is set before each pay screen opens, and the pay screen's hear is
 * read after each call. The order cache is read straight from its SharedPreferences file, keyed by
 * order id.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.SdkGlobals;

import com.app.commom_ky.entity.pay.CurrencyBean;
import com.lzy.okgo.OkGo;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import testsupport.GamePayActivity;
import testsupport.SdkTest;

public class ApiClientTest extends SdkTest {

    /**
     * Each entry maps an order id to the request cached for it; an empty map means no request is
     * waiting.
     */
    static Map<String, ?> orderCache() {
        return SdkGlobals.context.getSharedPreferences("ky_order_cache", Context.MODE_PRIVATE).getAll();
    }

    @Test
    public void orderReachesTheServerSignedAndEncrypted() {
        // Setting py_sdk_server to 1 sends the Google order to the server's check path, as the
        // heard text shows.
        CurrencyBean.py_sdk_server = 1;
        GamePayActivity pay = GamePayActivity.open("gem_60");
        pay.presenter.doGooglePay();
        assertEquals("order " + serverUrl + "/sdk/account/zf/check/google", pay.hear());
        GameServer.Request request = server.requests.get(server.requests.size() - 1);
        assertEquals("xxtea", request.headers.get("encrypt-type"));
        // The body holds only "data", with the xxtea encrypt-type header; the server's decoded
        // params show the product and a valid signature.
        assertEquals("[data]", request.sent.keySet().toString());
        assertEquals("gem_60", request.params.get("product_id"));
        assertTrue(server.accountSignOk(request.params));
    }

    @Test
    public void unreadableReplyFailsWithMinusTwo() {
        // A page that answers a bare text, no reply object.
        server.onUnsigned("/maintenance", request -> "Down for maintenance");
        CurrencyBean.py_sdk_server = 0;
        GamePayActivity pay = GamePayActivity.open("gem_60");
        // The base URL is pointed at the page that answers plain text, so the order reply cannot
        // be read as a reply object.
        pay.presenter.initBaseUrl("https://pay.gamesdk.example/maintenance");
        pay.presenter.doGooglePay();
        // The pay screen hears the same "Server data exception" message twice, once as the fail
        // and once as the failure.
        assertEquals("fail Server data exception; failure Server data exception", pay.hear());
    }

    @Test
    public void orderCacheKeepsARequestUntilItsReplyAndOfflineFailsWithMinusOne() {
        CurrencyBean.py_sdk_server = 0;
        GamePayActivity pay = GamePayActivity.open("gem_60");
        pay.presenter.doSamsungPay();
        pay.hear();
        String first = pay.order.getOrder_id();
        pay.presenter.doSamsungPay();
        pay.hear();
        // Two orders are created first, so one can finish normally and the other can be in flight
        // when the network drops.
        String second = pay.order.getOrder_id();

        pay.presenter.checkSamsungPayOrder("sp-1", first);
        // Before its reply, the check is cached under its order id as the notify URL, with the
        // order and purchase ids.
        String cached = (String) orderCache().get(first);
        assertTrue(cached.startsWith(serverUrl + "/pay/notify?") && cached.contains("order_id=" + first)
                && cached.contains("purchaseId=sp-1"));
        assertEquals("query 0 ", pay.hear());
        // Once the query has answered 0, its entry is gone from the cache.
        assertEquals(Map.of(), orderCache());

        // Offline, a send fails at once with -1 and drops every cached request, the one in flight too.
        pay.presenter.checkSamsungPayOrder("sp-2", second);
        // The second order's check is still cached when the network is set to disconnected.
        assertTrue(orderCache().containsKey(second));
        ConnectivityManager connectivity = (ConnectivityManager) SdkGlobals.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        pay.presenter.doSendToSamsung("sp-1", first);
        assertEquals(Map.of(), orderCache());
        // The new send fails with -1 and empties the whole cache.
        assertEquals("fail the internet connection failed; query -1 ", pay.hear());
        // The check already in flight still answers 0 after its cache entry was dropped.
        assertEquals("query 0 ", pay.hear());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        pay.presenter.doMyCardPayOrder();
        pay.hear();
        pay.presenter.doNotifyMyCard("mycard-result", pay.order.getOrder_id());
        // For MyCard, the cached value is the pay URL with the result added after "#".
        assertEquals("https://pay.gamesdk.example/pay#mycard-result", orderCache().get(pay.order.getOrder_id()));
        assertEquals("query 0 ", pay.hear());
        assertEquals(Map.of(), orderCache());
    }

    @Test
    public void expiredCertificateIsRefused() throws Exception {
        // One day is 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
        long day = 24 * 60 * 60 * 1000L;
        // The certificate's validity runs from two days ago to one day ago, so it has already
        // expired.
        HeldCertificate expired = new HeldCertificate.Builder().addSubjectAlternativeName("localhost")
                .validityInterval(System.currentTimeMillis() - 2 * day, System.currentTimeMillis() - day).build();
        MockWebServer https = new MockWebServer();
        https.useHttps(new HandshakeCertificates.Builder().heldCertificate(expired).build().sslSocketFactory(), false);
        https.enqueue(new MockResponse().setBody("{\"ret\":0}"));
        https.start();
        try {
            // The call goes through OkGo's shared OkHttp client, so the SDK's own certificate
            // checks are what refuse the server.
            OkGo.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder().url(https.url("/")).build()).execute();
            fail("an expired certificate was accepted");
        } catch (SSLHandshakeException e) {
            Throwable cause = e;
            // The message is checked on the innermost cause, the deepest exception in the chain.
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertEquals("Certificate not valid or trusted.", cause.getMessage());
        } finally {
            // The server is shut down whether the call fails, throws something else or succeeds.
            https.shutdown();
        }
    }
}
