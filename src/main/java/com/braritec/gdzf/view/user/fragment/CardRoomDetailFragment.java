/*
 * Shows the static fragment_card_room_detail layout as a page with no action bar; onCreated only
 * sets the content view, and the visibility, lazy-loading and immersion-bar hooks required by
 * BaseFragment do nothing.
 */
package com.braritec.gdzf.view.user.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CardRoomDetailFragment extends BaseFragment {

    ImageView imageView;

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

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    @Override
    public void onCreated(@Nullable Bundle bundle) {
        super.onCreated(bundle);
        // No views are bound and no data is loaded, so the page shows exactly what the layout
        // defines.
        setContentView(R.layout.fragment_card_room_detail);
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }
}
