/*
 * Handles the asynchronous result of requestReviewFlow. On success it launches the in-app review
 * flow on the stored activity and attaches a ReviewLaunchListener, which reads this object's
 * callback when the flow ends. On failure it reports the review error code through
 * callback.OnErrorListener.
 */
package app.sdk;

import android.app.Activity;

import com.app.login_ky.callback.GooglePlayCallBack;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Play评论请求完成后的回调：
 * 成功则启动应用内评论流程；失败则报告错误码。
 */
class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {

    final ReviewManager manager;
    final Activity activity;
    /**
     * ReviewLaunchListener also reads this field once the launched flow completes.
     */
    final GooglePlayCallBack callback;

    ReviewCompleteListener(SdkManager sdkManager, ReviewManager reviewManager, Activity activity, GooglePlayCallBack callback) {
        this.manager = reviewManager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
            flow.addOnCompleteListener(new ReviewLaunchListener(this));
        } else {
            // The failed task's exception is cast to ReviewException to obtain the numeric error
            // code passed to the caller.
            int reviewErrorCode = ((ReviewException) task.getException()).getErrorCode();
            callback.OnErrorListener(reviewErrorCode);
        }
    }
}
