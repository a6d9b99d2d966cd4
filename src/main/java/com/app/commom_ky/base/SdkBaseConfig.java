package com.app.commom_ky.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import app.util.ResUtil;
import app.widget.FragmentHost;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * An SDK dialog over the game's activity, holding a stack of pages in one container. A page
 * started on top keeps the views of the pages below, so pop shows them again as they were.
 */
public class SdkBaseConfig extends Dialog implements FragmentHost {

    /**
     * True while an SDK dialog is up; the float ball stays hidden then.
     */
    public static boolean showDialog;

    private ViewGroup container;
    private final Deque<List<View>> hiddenPages = new ArrayDeque<>();

    public SdkBaseConfig(Activity activity) {
        super(activity, ResUtil.getStyleId("dialog"));
        setOwnerActivity(activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showDialog = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        onDismissDialog();
    }

    /**
     * Makes page the only page of this dialog, in container.
     */
    public void loadRootHolder(ViewGroup container, BaseFragment page) {
        this.container = container;
        hiddenPages.clear();
        container.removeAllViews();
        page.fillViewHolder(container);
    }

    @Override
    public void start(BaseFragment page) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            views.add(container.getChildAt(i));
        }
        hiddenPages.push(views);
        container.removeAllViews();
        page.fillViewHolder(container);
    }

    /**
     * Goes back to the page below; on the first page, closes the dialog.
     */
    @Override
    public void pop() {
        if (hiddenPages.isEmpty()) {
            onDialogDismiss();
            return;
        }
        container.removeAllViews();
        for (View view : hiddenPages.pop()) {
            container.addView(view);
        }
    }

    @Override
    public void onDialogDismiss() {
        dismiss();
    }

    /**
     * Runs once the dialog has closed.
     */
    public void onDismissDialog() {
        showDialog = false;
    }
}
