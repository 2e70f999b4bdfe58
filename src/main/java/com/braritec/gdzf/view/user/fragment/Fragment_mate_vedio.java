/*
 * Sets up a screen holding a single RecyclerView with no action bar; apart from onCreated,
 * onDestroy and setActionBarStyle, the lifecycle hooks do nothing.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Fragment_mate_vedio extends BaseFragment
{

    RecyclerView recyclerView;

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_mate11);
        // The list is looked up here, but this class gives it no adapter or layout manager.
        recyclerView=(RecyclerView) findViewById(R.id.recycle_mate11);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // The title is set each time the style is requested; the returned NONE decides the bar's
        // style.
        setTitle("CoinPlay");
        return ActionBarStyle.NONE;
    }
    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @Override
    public boolean immersionBarEnabled() {
        // Returns false, and initImmersionBar below is left empty to match.
        return false;
    }

    @Override
    public void initImmersionBar() {

    }
}
