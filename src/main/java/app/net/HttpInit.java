/*
 * Sets up the global OkGo/OkHttp client. It configures request logging switched by a config flag,
 * 30-second timeouts, and TLS with a trust manager that checks the leaf certificate's dates before
 * delegating to the platform's default trust manager. It also installs the platform default
 * hostname verifier. init must run before ApiClient sends anything, because OkGo is set up only
 * here.
 */
package app.net;

import android.app.Application;

import app.config.ConfigReader;
import app.net.config.HttpConfig;
import app.net.config.SslSocketFactory;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpInit {


    /**
     * A server chain passes only if the first certificate is within its validity dates and the
     * system trust manager accepts the whole chain.
     */
    private static X509TrustManager trustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            try {
                // An empty or null chain throws here too, and that is caught and rethrown as a
                // CertificateException.
                x509Certificates[0].checkValidity();
            } catch (Exception e) {
                throw new CertificateException("Certificate not valid or trusted.");
            }
            // 证书链交由系统默认的信任管理器校验
            systemTrustManager().checkServerTrusted(x509Certificates, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[]{};
        }
    };

    /**
     * A null KeyStore loads the system's default CA store. The first X509TrustManager found is
     * returned, and it is rebuilt on every server check.
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No system trust manager.");
    }


    /**
     * okGo初始化
     */
    public static void init(Application application) {
        try {
            OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();
            //自定义日志拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("==================");
            //log打印级别，决定了log显示的详细程度
            boolean ifLog = ConfigReader.getBoolean(application
                    , "ky_sdk_debug", false);
            // The config flag ky_sdk_debug, false by default, picks between BODY and NONE.
            if (ifLog) {
                loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
            }

            //log颜色级别，决定了log在控制台显示的颜色
            loggingInterceptor.setColorLevel(Level.INFO);
            okClientBuilder.addInterceptor(loggingInterceptor);

            //全局的读取超时时间
            okClientBuilder.readTimeout(30000L, TimeUnit.MILLISECONDS);
            //全局的写入超时时间
            okClientBuilder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
            //全局的连接超时时间
            okClientBuilder.connectTimeout(30000L, TimeUnit.MILLISECONDS);

            // The same trustManager instance goes to both the socket factory and OkHttp, so they
            // agree on trust.
            okClientBuilder.sslSocketFactory(new SslSocketFactory(trustManager), trustManager);
            okClientBuilder.hostnameVerifier(new SystemHostnameVerifier());

            HttpConfig httpConfig = new HttpConfig();
            OkGo.getInstance()
                    .init(application)
                    .setOkHttpClient(okClientBuilder.build())
                    .setCacheTime(httpConfig.getCacheTime())
                    .setRetryCount(httpConfig.getRetryCount())
                    .setCacheMode(httpConfig.getCacheMode());
        } catch (Exception e) {
            // Any exception is printed, and the OkGo setup after the failing step is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Hostname checks are delegated to HttpsURLConnection's default verifier.
     */
    static class SystemHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

}
