/*
 * Shows one ImageBean as a page, either as a video in a NiceVideoPlayer or as a zoomable
 * PhotoView, depending on whether the bean has a video URL. A single tap on the photo opens a
 * DownLoadImageDialog with type "shop" and the page position. A MessageDownLoadImage event with
 * that type and a matching position starts the download and shows progress until the
 * DonwloadSaveImg callback hides it. The fragment registers on EventBus in onCreated and
 * unregisters in onDestroy.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.customview.RandomDragTagLayout;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayer;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.customview.nicevideoplayer.TxVideoPlayerController;
import com.braritec.gdzf.customview.photoviewerlibrary.photoview.PhotoView;
import com.braritec.gdzf.utils.DonwloadSaveImg;
import com.braritec.gdzf.view.Bean.ImageBean;
import com.braritec.gdzf.view.dialog.DownLoadImageDialog;
import com.braritec.gdzf.view.user.message.MessageDownLoadImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VideoPicShowFragment2 extends BaseFragment {
    NiceVideoPlayer mNiceVideoPlayer;
    String videoUrl = "";
    String videoCut = "";
    PhotoView photoView;
    String imageUrl = "";
    ImageBean imageBean;
    RelativeLayout fl;
    RandomDragTagLayout randomDragTagLayout;
    /**
     * Page index from the arguments, compared with event positions so only the page that opened
     * the dialog downloads.
     */
    int position = 0;
    DonwloadSaveImg donwloadSaveImg = new DonwloadSaveImg();
    /**
     * A single dialog instance is reused for every tap; its arguments are replaced before each
     * show().
     */
    DownLoadImageDialog downLoadImageDialog = new DownLoadImageDialog();

    public VideoPicShowFragment2() {
    }

    /**
     * The bean and position travel in the arguments Bundle, so ImageBean must be Serializable.
     */
    public static VideoPicShowFragment2 newInstance(ImageBean imageBean, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("image", imageBean);
        bundle.putInt("position", position);
        VideoPicShowFragment2 fragment = new VideoPicShowFragment2(position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The int argument is ignored and state comes only from the arguments Bundle.
     */
    @SuppressLint("ValidFragment")
    public VideoPicShowFragment2(int i) {

    }

    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_show_video_pics2);

        photoView = (PhotoView) findViewById(R.id.photoview_show2);
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player_show2);
        fl = (RelativeLayout) findViewById(R.id.fl_show2);
        randomDragTagLayout = (RandomDragTagLayout) findViewById(R.id.tag_layout_show2);
        Bundle bundle = getArguments();
        // The bean's getters are called directly, so the fragment must be created through
        // newInstance with a bean present.
        imageBean = (ImageBean) bundle.getSerializable("image");
        position = bundle.getInt("position");
        videoUrl = imageBean.getVideoUrl();
        videoCut = imageBean.getVideoCut();
        // The stored URL already has the base prefix; downLoadImage builds its own URL from the
        // bean rather than reading this field.
        imageUrl = AppValue.APP_URL + imageBean.getImageUrl();
        // A non-empty video URL hides the photo and its container and sets up the player;
        // otherwise the photo is loaded with a 500 ms cross-fade.
        if (!TextUtils.isEmpty(videoUrl)) {
            photoView.setVisibility(View.GONE);
            fl.setVisibility(View.GONE);
            mNiceVideoPlayer.setVisibility(View.VISIBLE);
            initNiceVideoPlayer();
        } else {
            photoView.setVisibility(View.VISIBLE);
            fl.setVisibility(View.VISIBLE);
            mNiceVideoPlayer.setVisibility(View.GONE);
            Glide.with(getContext())
                    .load(imageUrl)
                    .apply(AppManager.requestOptions)
                    .transition(new DrawableTransitionOptions().crossFade(500))
                    .into(photoView);
        }

        // The listener is attached in both modes; in video mode the photo is hidden and gets no
        // taps.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downLoadImageDialog != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "shop");
                    bundle.putInt("position", position);
                    downLoadImageDialog.setArguments(bundle);
                    downLoadImageDialog.show(getChildFragmentManager(), "down");
                }
            }
        });

        donwloadSaveImg.setDownLoadCallBack(new DonwloadSaveImg.DownLoadSuccess() {
            @Override
            public void loadSuccess(String message) {
                hideProgress();
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Runs on the main thread. Both the "shop" type and the position must match before progress is
     * shown and the download starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downLoadImage(MessageDownLoadImage messageDownLoadImage) {
        String type = messageDownLoadImage.getType();
        int index = messageDownLoadImage.getPosition();
        if (type.equals("shop")) {
            if (index == position) {
                showProgress();
                donwloadSaveImg.donwloadImg(getContext(), AppValue.APP_URL + imageBean.getImageUrl());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the shared player held by the NiceVideoPlayerManager singleton whenever this
        // page stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only when registered avoids an exception if registration did not happen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    private void initNiceVideoPlayer() {
        // Sets the player type and source URL, then attaches a controller with no back button, an
        // empty title and the cover image loaded into it.
        mNiceVideoPlayer.setPlayerType(111); // IjkPlayer or MediaPlayer
        mNiceVideoPlayer.setUp(AppValue.APP_URL + videoUrl, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(getContext());
        controller.setBackVisiable(false);
        controller.setTitle("");
        Glide.with(getContext())
                .load(AppValue.APP_URL + videoCut)
                .apply(AppManager.requestOptions)
                .into(controller.imageView());
        mNiceVideoPlayer.setController(controller);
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

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }
}
