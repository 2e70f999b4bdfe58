/*
 * Stand-in for the unserved SmartRefreshLayout library (com.scwang.smartrefresh.layout): told when
 * the user pulls the content down far enough and lets go.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
