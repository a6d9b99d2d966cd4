/*
 * Runs when the launched review flow finishes. If a callback was supplied, it reports completion;
 * the task's outcome is not examined, so the same report follows any finish.
 */
package app.sdk;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * 评论弹窗完成后透传给调用方回调。
 */
class ReviewLaunchListener implements OnCompleteListener<Void> {

    final ReviewCompleteListener completeListener;

    ReviewLaunchListener(ReviewCompleteListener listener) {
        this.completeListener = listener;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (completeListener.callback != null) {
            completeListener.callback.OnCompleteListener();
        }
    }
}
