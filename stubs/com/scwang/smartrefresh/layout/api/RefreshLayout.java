/*
 * Stand-in for SmartRefreshLayout v1's RefreshLayout (see com.scwang.smartrefresh.layout.SmartRefreshLayout):
 * the members the SDK's list pages call.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setRefreshHeader(ClassicsHeader header);

    void setRefreshFooter(ClassicsFooter footer);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setEnableRefresh(boolean enabled);

    /** Starts a refresh and tells the refresh listener; false when refresh is off or one is running. */
    boolean autoRefresh();

    /** Starts loading more and tells the load-more listener; false while a refresh or load runs. */
    boolean autoLoadMore();

    void finishRefresh();

    void finishLoadMore(boolean success);
}
