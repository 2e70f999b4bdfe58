/*
 * Stand-in for the unserved SmartRefreshLayout library (com.scwang.smartrefresh.layout): told when
 * the user pulls the content up past its end far enough and lets go.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
