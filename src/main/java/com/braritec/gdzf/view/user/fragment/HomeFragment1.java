/*
 * A bare home fragment: onCreated only inflates fragment_home1, every visibility and lazy-load
 * hook is empty, the immersion bar is turned off and ActionBarStyle.NONE is returned.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HomeFragment1 extends BaseFragment {


    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_home1);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
}
