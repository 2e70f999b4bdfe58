/*
 * Stand-in for the unserved banner library 1.4.x (com.youth.banner): told the position of the
 * banner page the user tapped. Used by the app's own customview.banner.Banner.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
