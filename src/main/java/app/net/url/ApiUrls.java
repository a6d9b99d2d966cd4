/*
 * Holds the server endpoint addresses as package-visible constants, each built by putting
 * getBaseUrl in front of a path when the class is initialized. Because they are static finals,
 * each address is computed once per process, on first access. Changing the stored country
 * afterwards leaves every address unchanged. getBaseUrl runs once per constant and rereads the
 * stored value each time.
 */
package app.net.url;

import app.SdkGlobals;
import app.util.ResUtil;

public class ApiUrls {
    /**
     * With a stored code of +852 this becomes the host followed by /cht/sdk/config/sdkInit. With
     * an unlisted code it is the host followed directly by /sdk/config/sdkInit.
     */
    static final String sdkInit = getBaseUrl() + "/sdk/config/sdkInit";
    static final String survey = getBaseUrl() + "/sdk/account/survey";
    static final String roleLoginLog = getBaseUrl() + "/sdk/account/roleLoginLog";
    /**
     * The zf constants back the order create and check tags in ApiUrlResolver, which maps several
     * tags onto each check address.
     */
    static final String zfCreate = getBaseUrl() +"/sdk/account/zf/create";

    static final String zfCheckGoogle = getBaseUrl() +"/sdk/account/zf/check/google";
    static final String zfCheckMycard = getBaseUrl() +"/sdk/account/zf/check/mycard";
    static final String zfCheckOnestore = getBaseUrl() +"/sdk/account/zf/check/onestore";
    static final String zfCheckSamsung = getBaseUrl() +"/sdk/account/zf/check/samsung";



    static final String productInfo = getBaseUrl() + "/sdk/config/getProductInfo";

    static final String appIteration = getBaseUrl() + "/sdk/config/appIteration";
    static final String loginAccount = getBaseUrl() + "/sdk/account/loginAccount";

    static final String regEmail = getBaseUrl() + "/sdk/account/regEmail";

    /**
     * Like doPay and userDelete, this path lacks the /sdk prefix that the other endpoints share.
     */
    static final String thirdAuthorize = getBaseUrl() + "/third/authorize";

    static final String guestLogin = getBaseUrl() + "/sdk/guest/login";

    static final String loginCode = getBaseUrl() + "/sdk/account/loginCode";

    static final String accountCode = getBaseUrl() + "/sdk/account/code";

    static final String sendEmailCode = getBaseUrl() + "/sdk/email/sendCode";
    static final String bindMobile = getBaseUrl() + "/sdk/account/bindMobile";
    static final String upgradeGuestToAccount = getBaseUrl() + "/sdk/guest/upgradeToAccount";
    static final String bindAccount = getBaseUrl() + "/sdk/account/bindAccount";
    static final String upgradeToMobile = getBaseUrl() + "/sdk/guest/upgradeToMobile";

    static final String findPassByEmail = getBaseUrl() + "/sdk/account/findPassByEmail";
    static final String findPassByMobile = getBaseUrl() + "/sdk/account/findPassByMobile";

    static final String updatePassByOld = getBaseUrl() + "/sdk/account/updatePassByOld";
    static final String checkAccountExist = getBaseUrl() + "/sdk/account/checkAccountExist";
    static final String userInfo = getBaseUrl() + "/sdk/account/userInfo";
    static final String logout = getBaseUrl() + "/sdk/account/logout";
    static final String bindInfo = getBaseUrl() + "/sdk/account/bindInfo";
    static final String createPass = getBaseUrl() + "/sdk/account/createPass";
    static final String doPay = getBaseUrl() + "/pay/doPay";
    static final String moduleList = getBaseUrl()+"/sdk/config/moduleList";
    static final String feedbackType = getBaseUrl()+"/sdk/feedback/type";
    static final String customerPost = getBaseUrl()+"/sdk/account/customer/post";
    static final String customerReply = getBaseUrl()+"/sdk/account/customer/reply";
    static final String replyFeedback = getBaseUrl()+"/sdk/account/replyFeedback";
    /**
     * feedbackUrl adds a slash and a path parameter to this address for feedback details, so it
     * must not end in a slash.
     */
    static final String feedbackList = getBaseUrl()+"/sdk/account/customer/feedbackList";
    static final String replyList = getBaseUrl()+"/sdk/account/customer/replyList";
    static final String feedbackClose = getBaseUrl()+"/sdk/account/customer/close";

    static final String redDot = getBaseUrl()+"/sdk/account/redDot";

    static final String agreement = getBaseUrl()+"/sdk/config/agreement";


    static final String checkPass = getBaseUrl()+"/sdk/account/checkPass";
    static final String checkCode = getBaseUrl()+"/sdk/account/checkCode";
    static final String checkEmailCode = getBaseUrl()+"/sdk/email/checkCode";

    static final String bindThirdAccount = getBaseUrl() + "/sdk/account/bindThirdAccount";

    static final String upgradeToThirdAccount = getBaseUrl() + "/sdk/guest/upgradeToThirdAccount";
    static final String payConfig = getBaseUrl() + "/sdk/config/pay";
    static final String userDelete = getBaseUrl() + "/user/delete";
    static final String deleteInfo = getBaseUrl() + "/sdk/account/deleteInfo";

    static final String getUsernameByMobile = getBaseUrl() + "/sdk/account/getUsernameByMobile";

    static final String faq = getBaseUrl() + "/sdk/faq";

    static final String customerUpload = getBaseUrl() + "/sdk/account/customer/upload";


    // Base URL with a language path picked from the stored country dialing code
    private static String getBaseUrl() {
        // The key is itself read from string resources, and the stored value is matched exactly,
        // so a code with spaces or without the plus sign gets no suffix. If the lookup returned
        // null, the switch would throw NullPointerException and abort class initialization.
        String country = SdkGlobals.prefs.getString(ResUtil.getString("ky_country"));
        String suffix = "";
        switch (country) {
            case "+852":
            case "+853":
            case "+886":
                // Three dialing codes share this path.
                suffix = "/cht";
                break;
            case "+971":
                suffix = "/en";
                break;
            case "+81":
                suffix = "/jpn";
                break;
            case "+82":
                suffix = "/kor";
                break;
            case "+66":
                suffix = "/th";
                break;
            case "+84":
                suffix = "/vie";
                break;
            case "+86":
                suffix = "/zh_cn";
                break;
        }
        // Unlisted codes keep the suffix empty, so the bare host is returned. The result has no
        // trailing slash, and every constant relies on that by starting its path with one.
        return "https://user.gamesdk.example"+suffix;
    }


}
