/*
 * Displays the fragment_card_home layout as a page without an action bar, where tapping image_card
 * shows a toast and nothing else. BaseFragment drives the lifecycle: onCreated loads the layout
 * and wires the click, while the visibility and lazy-loading hooks are left empty.
 */
package com.braritec.gdzf.view.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.utils.ToastUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CardFragment extends BaseFragment {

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
        // setContentView has to come before findViewById, which looks the image up in this layout.
        setContentView(R.layout.fragment_card_home);
        imageView = findViewById(R.id.image_card);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(getContext(),"卡片點擊了");
            }
        });
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }
}
