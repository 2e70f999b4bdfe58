/*
 * Shows one media item taken from a serialized ImageBean. When the bean has a video URL, it plays
 * in a NiceVideoPlayer with a cover image; otherwise a PhotoView shows an image loaded with Glide.
 * Paths from the bean are relative and are prefixed with AppValue.APP_URL. Tapping the image opens
 * DownLoadImageDialog_hezu with the type "shop" and this fragment's position. A matching
 * MsgDownLoadImage on EventBus then downloads the image through DonwloadSaveImg, whose callback
 * hides the progress and shows its message as a toast. The video player is released on stop, and
 * the EventBus subscription ends on destroy.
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
import com.braritec.gdzf.view.dialog.DownLoadImageDialog_hezu;
import com.braritec.gdzf.view.user.message.MsgDownLoadImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VideoPicShowFragment2_hezu extends BaseFragment {

    String videoUrl = "";
    String videoCut = "";
    String imageUrl = "";
    /**
     * Read from the arguments and passed to the dialog. downLoadImage acts only on messages
     * carrying the same value.
     */
    int position = 0;

    PhotoView photoView;
    NiceVideoPlayer mNiceVideoPlayer;
    RelativeLayout fl;
    RandomDragTagLayout randomDragTagLayout;

    DonwloadSaveImg donwloadSaveImg = new DonwloadSaveImg();
    DownLoadImageDialog_hezu downLoadImageDialogHezu = new DownLoadImageDialog_hezu();

    ImageBean imageBean;

    /**
     * The int argument is not stored; position is set only from the arguments Bundle in onCreated.
     */
    @SuppressLint("ValidFragment")
    public VideoPicShowFragment2_hezu(int position){}

    public VideoPicShowFragment2_hezu() {
    }

    /**
     * onCreated reads both values back from these arguments and has no fallback if they are
     * missing.
     */
    public static VideoPicShowFragment2_hezu newInstance(ImageBean imageBean , int position) {
        VideoPicShowFragment2_hezu fragment = new VideoPicShowFragment2_hezu(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("image", imageBean);
        bundle.putInt("position" , position);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void initImmersionBar() {
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void onCreated(@Nullable Bundle bundle) {
        super.onCreated(bundle);
        setContentView(R.layout.fragment_show_video_pics2);
        photoView = findViewById(R.id.photoview_show2);
        mNiceVideoPlayer = findViewById(R.id.nice_video_player_show2);
        fl = findViewById(R.id.fl_show2);
        randomDragTagLayout = findViewById(R.id.tag_layout_show2);

        Bundle bundle1 = getArguments();
        // getArguments() must be non-null and hold an ImageBean under "image", as newInstance sets
        // up; otherwise this line throws.
        imageBean = (ImageBean) bundle1.getSerializable("image");
        position = bundle1.getInt("position");
        videoUrl = imageBean.getVideoUrl();
        videoCut = imageBean.getVideoCut();
        imageUrl = AppValue.APP_URL + imageBean.getImageUrl();

        // A non-empty video URL selects video mode. The image and fl are hidden, and videoCut
        // serves as the cover.
        if (!TextUtils.isEmpty(videoUrl)){
            photoView.setVisibility(View.GONE);
            fl.setVisibility(View.GONE);
            mNiceVideoPlayer.setVisibility(View.VISIBLE);
            initNiceVideoPlayer();
        }else{
            photoView.setVisibility(View.VISIBLE);
            fl.setVisibility(View.VISIBLE);
            mNiceVideoPlayer.setVisibility(View.GONE);
            // Image mode cross-fades over 500 ms, using the shared AppManager.requestOptions.
            Glide.with(getContext()).load(imageUrl).apply(AppManager.requestOptions)
                    .transition(new DrawableTransitionOptions().crossFade(500)).into(photoView);
        }

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dialog instance is reused, and its arguments are replaced before each show
                // so it carries the current position.
                if (downLoadImageDialogHezu != null){
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("type" , "shop");
                    bundle2.putInt("position" , position);
                    downLoadImageDialogHezu.setArguments(bundle2);
                    downLoadImageDialogHezu.show(getChildFragmentManager() , "down");
                }
            }
        });

        donwloadSaveImg.setDownLoadCallBack(new DonwloadSaveImg.DownLoadSuccess() {
            @Override
            public void loadSuccess(String str) {
                hideProgress();
                Toast.makeText(getContext(), str , Toast.LENGTH_SHORT).show();
            }
        });

        // EventBus rejects a second registration of the same subscriber, so this check keeps a
        // repeated onCreated from throwing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void downLoadImage(MsgDownLoadImage msgDownLoadImage){
        String type = msgDownLoadImage.getType();
        int position1 = msgDownLoadImage.getPosition();
        // Every registered instance receives the event. Only the one with a matching position, for
        // the type "shop", starts the download.
        if (type.equals("shop") && position1 == position){
            showProgress();
            // The progress stays shown until the download callback set in onCreated hides it.
            donwloadSaveImg.donwloadImg(getContext() , AppValue.APP_URL + imageBean.getImageUrl());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the player held by the NiceVideoPlayerManager singleton, not mNiceVideoPlayer
        // directly, each time the fragment stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    private void initNiceVideoPlayer() {
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK); // IjkPlayer or MediaPlayer
        // The URL is the relative video path under AppValue.APP_URL; the second argument to setUp
        // is null.
        mNiceVideoPlayer.setUp(AppValue.APP_URL + videoUrl, null);


        // The controller shows no back button and an empty title. Its image view receives the
        // videoCut cover, and the controller is attached to the player only after this setup.
        TxVideoPlayerController controller = new TxVideoPlayerController(getContext());
        controller.setBackVisiable(false);
        controller.setTitle("");
        Glide.with(getContext()).load(AppValue.APP_URL + videoCut)
                .apply(AppManager.requestOptions)
                .into(controller.imageView());
        mNiceVideoPlayer.setController(controller);
    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }
}
