/*
 * Stand-in for SmartRefreshLayout v1's ClassicsHeader (see com.scwang.smartrefresh.layout.SmartRefreshLayout):
 * a line of text over the list while it refreshes. The texts are shared by every header; the pages
 * set them before building one.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    public static String REFRESH_HEADER_PULLING = "pull to refresh";
    public static String REFRESH_HEADER_REFRESHING = "refreshing...";
    public static String REFRESH_HEADER_LOADING = "loading...";
    public static String REFRESH_HEADER_RELEASE = "release to refresh";
    public static String REFRESH_HEADER_FINISH = "refresh complete";
    public static String REFRESH_HEADER_FAILED = "refresh failed";

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 16, 0, 16);
        setText(REFRESH_HEADER_REFRESHING);
    }
}
