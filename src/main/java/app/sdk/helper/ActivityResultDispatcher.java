package app.sdk.helper;

import android.app.Activity;
import android.content.Intent;

import signin.SignInActivity;

/**
 * Runs a provider's sign-in (Google, Facebook, Naver, Line, Twitter) and hands its result, which
 * comes back through the game's onActivityResult (dispatch), to the one waiting callback.
 */
public class ActivityResultDispatcher {
    static final int REQUEST_SIGN_IN = 9001;
    private static final ActivityResultDispatcher instance = new ActivityResultDispatcher();

    private LoginType pendingType;
    private LoginCallback pendingCallback;

    public enum LoginType {
        Login_Tag_Google("google"),
        Login_Tag_FaceBook("facebook"),
        Login_Tag_Naver("naver"),
        Login_Tag_Line("line"),
        Login_Tag_Twitter("twitter");

        /** The provider's name, as the server knows it. */
        public final String provider;

        LoginType(String provider) {
            this.provider = provider;
        }
    }

    /**
     * Hears the end of a sign-in: the provider's token, a cancel, or an error.
     */
    public interface LoginCallback {
        void onAuthSuccess(String token, LoginType type);

        void onAuthCancel();

        void onAuthError(String message);
    }

    public static ActivityResultDispatcher getInstance() {
        return instance;
    }

    /**
     * Opens the provider's sign-in over the activity; a later sign-in replaces a waiting one.
     */
    public void login(Activity activity, LoginType type, LoginCallback callback) {
        pendingType = type;
        pendingCallback = callback;
        activity.startActivityForResult(SignInActivity.intent(activity, type.provider), REQUEST_SIGN_IN);
    }

    /**
     * Takes the sign-in's result; results of other requests are left alone.
     */
    public void dispatch(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN || pendingCallback == null) {
            return;
        }
        LoginCallback callback = pendingCallback;
        pendingCallback = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(SignInActivity.EXTRA_TOKEN) != null) {
            callback.onAuthSuccess(data.getStringExtra(SignInActivity.EXTRA_TOKEN), pendingType);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onAuthCancel();
        } else {
            callback.onAuthError(data == null ? "Sign-in failed" : data.getStringExtra(SignInActivity.EXTRA_ERROR));
        }
    }
}
