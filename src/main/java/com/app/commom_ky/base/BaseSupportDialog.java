package com.app.commom_ky.base;

import android.app.Activity;

/**
 * An SDK dialog holding pages, under its other name.
 */
public class BaseSupportDialog extends SdkBaseConfig {

    public BaseSupportDialog(Activity activity) {
        super(activity);
    }
}
