/*
 * Stand-in for SmartRefreshLayout v1's ClassicsFooter (see com.scwang.smartrefresh.layout.SmartRefreshLayout):
 * a line of text under the list while more is loading, with the headers' loading text.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 16, 0, 16);
        setText(ClassicsHeader.REFRESH_HEADER_LOADING);
    }
}
