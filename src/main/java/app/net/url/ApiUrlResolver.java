/*
 * Turns a RequestTag into the endpoint address for a request. urlFor maps most tags onto ApiUrls
 * constants, while appendSuffix and feedbackUrl build addresses for tags that need a base or a
 * path parameter from the caller. All three methods switch over the same enum and return an empty
 * string for any tag they have no address for. Several check tags share an endpoint because urlFor
 * calls itself with another tag. The class holds no state, so every result depends only on the
 * tag, the arguments and the ApiUrls constants.
 */
package app.net.url;

public class ApiUrlResolver {



    /**
     * Returns the caller's base unchanged for the listed order and notify tags, adds a path for
     * the Razer order tag and a query string for the HW order tag; for example, a base B gives
     * B/paypost/razermgcreate or B?action=huaweiseanotify. Any other tag yields an empty string
     * rather than the base, and a null tag throws NullPointerException because switching on a null
     * enum does.
     */
    public static String appendSuffix(RequestTag requestTag, String base) {
        String result = "";
        switch (requestTag){
            case Http_Tag_App_Info:
            case Htt_Tag_Check_Consume_Order:
            case Htt_Tag_Consume_Order:
            case Htt_Tag_Send_Order:
            case Htt_Tag_Consume_Send_Order:
            case Http_Tag_Notify_Mycard:
                result = base;
                break;
            // A slash is added here, so a base that already ends in one would produce a double
            // slash.
            case Http_Tag_Do_Get_Razer_order:
                result = base+"/paypost/razermgcreate";
                break;
            // The suffix starts a query string, so a base that already carries one would end up
            // with a second question mark.
            case Htt_Tag_Send_HW_Order:
                result = base+"?action=huaweiseanotify";
                break;
            case Http_Tag_Do_Get_Order:
            case Http_Tag_Do_Get_mycard_Order:
                result = base;
                break;
        }
        return result;
    }

    /**
     * Builds the feedback addresses that urlFor leaves blank. The detail tag adds parms as a path
     * segment after feedbackList, so parms 42 gives feedbackList followed by /42, and a null parms
     * is concatenated as the text null. The reply-list tag returns replyList and ignores parms.
     * Http_Tag_FeedBack_Reply and every other tag give an empty string.
     */
    public static String feedbackUrl(RequestTag requestTag, String parms) {
        String result = "";
        switch (requestTag){
            case Http_Tag_FeedBack_Detail:
                result = ApiUrls.feedbackList+"/"+parms;
                break;
            case Http_Tag_FeedBack_Reply_List:
                result = ApiUrls.replyList;
                break;
            case Http_Tag_FeedBack_Reply:
                break;
        }
        return result;
    }

    /**
     * Request identifiers used as switch keys by the lookup methods. Each constant appears in at
     * least one of urlFor, appendSuffix or feedbackUrl, and several order tags appear in both
     * urlFor and appendSuffix, with a different result from each.
     */
    public enum RequestTag {
        Http_Tag_Sdk_Init,
        Http_Tag_Survey,
        Http_Tag_SAVE_ROLE_INFO,
        Http_Tag_Pay_Info,
        Http_Tag_Pay_Type_Info,
        Http_Tag_App_Info,
        Http_Tag_User_Login,
        Http_Tag_User_Register,
        Http_Tag_User_Quick_Login,
        Http_Tag_Third_Login,
        Http_Tag_User_Second_Login,
        Http_Tag_Phone_Get_Verify_Code,
        Http_Tag_Email_Get_Verify_Code,

        Http_Tag_Phone_Bind,
        Http_Tag_Phone_Find_Account,
        Http_Tag_Set_Pwd,
        Http_Tag_User_Account_Bind,
        Http_Tag_User_Account_Bind_Upgrade,
        Http_Tag_User_Mobile_Bind,
        Http_Tag_User_Password_Email,
        Http_Tag_User_Password_Phone,
        Http_Tag_User_Password_Old_Pwd,
        HTTP_Tag_Check_Mobile_Exist,
        Http_Tag_User_Info_Detail,
        Http_Tag_LogOut,
        Http_Tag_DO_PAY,
        Http_Tag_Get_ModuleList,
        Http_Tag_Get_TypeList,
        Http_Tag_Post_FeedBack,
        Http_Tag_Post_FeedBack_reply,

        Http_Tag_Post_Contion_FeedBack,
        Http_Tag_Check_FeedBack,
        Http_Tag_FeedBack_Detail,
        Http_Tag_FeedBack_Reply,
        Http_Tag_FeedBack_Reply_List,
        Http_Tag_Email_Bind_Info,
        Http_Tag_Check_Pwd,
        Http_Tag_Check_Phone_Verify_Code,
        Http_Tag_Check_Email_Verify_Code,
        Http_Tag_Account_Bind_Third,
        Http_Tag_Account_Bind_Third_Upgrade,

        Htt_Tag_Check_Consume_Order,
        Htt_Tag_Check_SAMSUNG_Consume_Order,
        Htt_Tag_Send_SAMSUNG_Order,
        Htt_Tag_Consume_Order,
        Htt_Tag_Send_Order,
        Htt_Tag_Consume_Send_Order,

        Http_Tag_Do_Get_Order,
        Http_Tag_Do_Get_mycard_Order,
        Http_Tag_Notify_Mycard,
        Http_Tag_Do_Get_Razer_order,
        Htt_Tag_Pay_Get_Order,
        Htt_Tag_SDK_Send,
        Htt_Tag_SDK_ONE_Send,
        Htt_Tag_SDK_SAMSUNG_Send,
        Htt_Tag_Send_HW_Order,
        Http_Tag_Account_Dellete_Or_Restore,
        Http_Tag_Real_Check,
        Http_Tag_Xieyi,
        Http_Tag_Account_Dellete_Info,
        Http_Tag_FAQ,
        Http_Tag_PIC_UPLOAD,
        Http_Tag_FeedBack_Close,
        Http_Tag_Account_redDot,
    }

    /**
     * Looks the tag up in one switch and returns the matching ApiUrls constant, which already
     * includes the host and language path. The Do_Get order tags, the HW order tag and the
     * feedback detail, reply and reply-list tags are not in this switch and give an empty string.
     * A null tag throws NullPointerException.
     */
    public static String urlFor(RequestTag action) {
        String result = "";
        switch (action) {
            case Http_Tag_Sdk_Init:
                // The first lookup that reads an ApiUrls field triggers ApiUrls initialization,
                // which fixes every address at that moment.
                result = ApiUrls.sdkInit;
                break;
            case Http_Tag_Survey:
                result = ApiUrls.survey;
                break;
            case Http_Tag_SAVE_ROLE_INFO:
                result = ApiUrls.roleLoginLog;
                break;
            case Http_Tag_Pay_Info:
                result = ApiUrls.productInfo;
                break;
            case Http_Tag_Pay_Type_Info:
                result = ApiUrls.payConfig;
                break;
            case Http_Tag_App_Info:
                result = ApiUrls.appIteration;
                break;
            case Http_Tag_User_Login:
                result = ApiUrls.loginAccount;
                break;
            case Http_Tag_Third_Login:
                result = ApiUrls.thirdAuthorize;
                break;
            case Http_Tag_User_Register:
                result = ApiUrls.regEmail;
                break;
            case Http_Tag_User_Quick_Login:
                result = ApiUrls.guestLogin;
                break;
            case Http_Tag_User_Second_Login:
                result = ApiUrls.loginCode;
                break;
            case Http_Tag_Phone_Get_Verify_Code:
                result = ApiUrls.accountCode;
                break;
            case Http_Tag_Email_Get_Verify_Code:
                result = ApiUrls.sendEmailCode;
                break;
            case Http_Tag_Phone_Find_Account:
                result = ApiUrls.getUsernameByMobile;
                break;
            case Http_Tag_Phone_Bind:
                result = ApiUrls.bindMobile;
                break;
            case Http_Tag_User_Account_Bind:
                result = ApiUrls.bindAccount;
                break;
            case Http_Tag_User_Account_Bind_Upgrade:
                result = ApiUrls.upgradeGuestToAccount;
                break;
            case Http_Tag_User_Mobile_Bind:
                result = ApiUrls.upgradeToMobile;
                break;
            case Http_Tag_User_Password_Email:
                result = ApiUrls.findPassByEmail;
                break;
            case Http_Tag_User_Password_Phone:
                result = ApiUrls.findPassByMobile;
                break;
            case Http_Tag_User_Password_Old_Pwd:
                result = ApiUrls.updatePassByOld;
                break;
            case HTTP_Tag_Check_Mobile_Exist:
                result = ApiUrls.checkAccountExist;
                break;
            case Http_Tag_User_Info_Detail:
                result = ApiUrls.userInfo;
                break;
            case Http_Tag_LogOut:
                result = ApiUrls.logout;
                break;
            case Http_Tag_Set_Pwd:
                result = ApiUrls.createPass;
                break;
            case Http_Tag_DO_PAY:
                result = ApiUrls.doPay;
                break;
            case Http_Tag_Get_ModuleList:
                result = ApiUrls.moduleList;
                break;
            case Http_Tag_Get_TypeList:
                result = ApiUrls.feedbackType;
                break;
            case Http_Tag_Post_FeedBack:
                result = ApiUrls.customerPost;
                break;
            case Http_Tag_Post_FeedBack_reply:
                result = ApiUrls.customerReply;
                break;
            case Http_Tag_Post_Contion_FeedBack:
                result = ApiUrls.replyFeedback;
                break;
            case Http_Tag_Check_FeedBack:
                result = ApiUrls.feedbackList;
                break;
            case Http_Tag_Email_Bind_Info:
                result = ApiUrls.bindInfo;
                break;
            case Http_Tag_Check_Pwd:
                result = ApiUrls.checkPass;
                break;
            case Http_Tag_Check_Phone_Verify_Code:
                result = ApiUrls.checkCode;
                break;
            case Http_Tag_Check_Email_Verify_Code:
                result = ApiUrls.checkEmailCode;
                break;
            case Http_Tag_Account_Bind_Third:
                result = ApiUrls.bindThirdAccount;
                break;
            case Http_Tag_Account_Bind_Third_Upgrade:
                result = ApiUrls.upgradeToThirdAccount;
                break;
            case Http_Tag_Account_Dellete_Or_Restore:
              result = ApiUrls.userDelete;
                break;
            case Http_Tag_Account_Dellete_Info:
                result = ApiUrls.deleteInfo;
                break;
            case Http_Tag_FAQ:
                result = ApiUrls.faq;
                break;
            case Http_Tag_PIC_UPLOAD:
                result = ApiUrls.customerUpload;
                break;
            case Http_Tag_FeedBack_Close:
                result = ApiUrls.feedbackClose;
                break;
            case Http_Tag_Account_redDot:
                result = ApiUrls.redDot;
                break;
            case Http_Tag_Xieyi:
                result = ApiUrls.agreement;
                break;
            // This is a fixed absolute address that does not go through getBaseUrl, so the stored
            // country code never changes its host or language path.
            case Http_Tag_Real_Check:
                result = "https://id.publisher.example/api/v1/game/check";
                break;
            case Htt_Tag_Pay_Get_Order:
                result = ApiUrls.zfCreate;
                break;
            case Htt_Tag_SDK_Send:
                result = ApiUrls.zfCheckGoogle;
                break;
            // These three tags reuse the zfCheckGoogle endpoint by recursing once through
            // Htt_Tag_SDK_Send. The recursion ends because that case returns the constant
            // directly.
            case Htt_Tag_Consume_Order:
            case Htt_Tag_Send_Order:
                result = urlFor(RequestTag.Htt_Tag_SDK_Send);
                break;
            case Htt_Tag_Consume_Send_Order:
                result = urlFor(RequestTag.Htt_Tag_SDK_Send);
                break;
            case Htt_Tag_SDK_ONE_Send:
                result = ApiUrls.zfCheckOnestore;
                break;
            // Resolves to zfCheckOnestore through the Htt_Tag_SDK_ONE_Send case, so changing that
            // case also moves this tag.
            case Htt_Tag_Check_Consume_Order:
                result = urlFor(RequestTag.Htt_Tag_SDK_ONE_Send);
                break;
            case Htt_Tag_SDK_SAMSUNG_Send:
            case Htt_Tag_Send_SAMSUNG_Order:
                result = ApiUrls.zfCheckSamsung;
                break;
            // Likewise delegates to Htt_Tag_SDK_SAMSUNG_Send, which shares zfCheckSamsung with
            // Htt_Tag_Send_SAMSUNG_Order.
            case Htt_Tag_Check_SAMSUNG_Consume_Order:
                result = urlFor(RequestTag.Htt_Tag_SDK_SAMSUNG_Send);
                break;
            // urlFor gives this tag zfCheckMycard, whereas appendSuffix returns its base unchanged
            // for the same tag.
            case Http_Tag_Notify_Mycard:
                result = ApiUrls.zfCheckMycard;
                break;
        }
        return result;
    }

}
