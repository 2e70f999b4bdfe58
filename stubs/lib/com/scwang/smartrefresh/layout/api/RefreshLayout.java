/*
 * Stand-in for the unserved SmartRefreshLayout library (com.scwang.smartrefresh.layout): the
 * refresh layout as its listeners and the app's code see it (the calls the app makes).
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a running refresh: the header closes. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more: the footer closes. */
    RefreshLayout finishLoadMore();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    RefreshLayout setEnableNestedScroll(boolean enabled);

    RefreshLayout setEnablePureScrollMode(boolean enabled);

    RefreshLayout setFooterMaxDragRate(float rate);
}
