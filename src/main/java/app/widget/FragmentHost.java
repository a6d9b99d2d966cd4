package app.widget;

import android.app.Activity;

import com.app.commom_ky.base.BaseFragment;

/**
 * The page stack an SDK dialog gives its pages: start and pop move through the pages, and
 * onDialogDismiss closes the dialog.
 */
public interface FragmentHost {
    Activity getOwnerActivity();

    void start(BaseFragment page);

    void pop();

    void onDialogDismiss();
}
