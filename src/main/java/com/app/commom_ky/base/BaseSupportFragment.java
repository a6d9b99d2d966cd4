package com.app.commom_ky.base;

import app.widget.FragmentHost;

/**
 * A page of an SDK dialog, under its other name.
 */
public abstract class BaseSupportFragment extends BaseFragment {

    public BaseSupportFragment(FragmentHost host) {
        super(host);
    }
}
