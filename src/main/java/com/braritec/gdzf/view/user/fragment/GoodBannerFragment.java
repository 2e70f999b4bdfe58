/*
 * Shows one banner card. newInstance packs a position and a serializable ImageBean into the
 * fragment arguments. onCreated finds the card's image views, reads those arguments back into
 * fields and shows a toast when the card is tapped.
 */
package com.braritec.gdzf.view.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.ImageBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoodBannerFragment extends BaseFragment
{

    ImageView imagePlay;
    RoundedImageView imageView;
    int position;
    ImageBean imageBean;
    ImageView imageView2;


    /**
     * The keys "position" and "bean" must match those read in onCreated. Passing values through
     * arguments lets them survive the system recreating the fragment.
     */
    public static GoodBannerFragment newInstance(int position, ImageBean imageBean)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("bean", imageBean);
        GoodBannerFragment fragment = new GoodBannerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_good_banner);
        imagePlay = (ImageView) findViewById(R.id.image_play_good_banner);
        imageView = (RoundedImageView) findViewById(R.id.image_good_banner);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the card only shows a fixed toast message.
                ToastUtils.showToast(getContext(), "卡片點擊了");
            }
        });
        // getArguments returns null for an instance not made through newInstance, so creating this
        // fragment any other way fails here.
        Bundle bundle=getArguments();
        position=bundle.getInt("position");
        // The bean comes back as a Serializable and is cast to ImageBean.
        imageBean= (ImageBean) bundle.getSerializable("bean");
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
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
        return false;
    }

    @Override
    public void initImmersionBar() {

    }
}
