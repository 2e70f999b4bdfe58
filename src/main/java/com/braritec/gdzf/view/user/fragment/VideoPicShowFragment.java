/*
 * Shows one media item as a page: a video in a NiceVideoPlayer, an animated GIF in a plain
 * ImageView, or a zoomable still image with draggable text tags and an optional voice tag on top.
 * onCreated reads the item and its page position from the arguments and shows exactly one of the
 * three views. A non-empty video URL decides first, then a GIF suffix on the image URL. All media
 * paths are prefixed with AppValue.APP_URL. Long-pressing the still image opens an OkOrNoDialog
 * carrying "down_image" and the position, and a MessageOkOrNoBack event with that kind and a
 * matching position starts the download. The voice MediaPlayer is created with the fragment,
 * prepared after the image is laid out, and released in onDestroy.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.customview.RandomDragTagLayout;
import com.braritec.gdzf.customview.RandomVoiceTagView;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayer;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.customview.nicevideoplayer.TxVideoPlayerController;
import com.braritec.gdzf.customview.photoview.OnMatrixChangedListener;
import com.braritec.gdzf.customview.photoview.PhotoView;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.DonwloadSaveImg;
import com.braritec.gdzf.utils.UrlUtil;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.user.message.MessageOkOrNoBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VideoPicShowFragment extends BaseFragment {
    NiceVideoPlayer mNiceVideoPlayer;
    String mVideoUrl = "";
    String mVideoCut = "";
    PhotoView imageView;
    ImageView imageGif;
    String mImageUrl = "";
    BannerBean.ImagesBean imagesBean;
    RelativeLayout rlShow;
    RandomDragTagLayout randomDragTagLayout;
    String musicUrl = "";
    String musicName = "";
    TextView tvMusic;
    /**
     * Page index from the arguments. EventBus delivers each event to every registered instance, so
     * this value is what picks the single fragment that should react.
     */
    int position = 0;
    List<BannerBean.ImagesBean.LabelBean> label = new ArrayList<>();
    float rateBitmap = 1;
    /**
     * Created eagerly for every page, including video and GIF pages that never use it; it is
     * released and nulled in onDestroy.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Set true only by the OnPreparedListener and cleared before each prepareAsync. The voice tag
     * starts playback only while it is true, because start() needs a prepared player.
     */
    boolean voicePrepared = false;
    /**
     * The voice tag found in the tag layout; the click and completion listeners switch its playing
     * state.
     */
    RandomVoiceTagView tagView;
    /**
     * A single dialog instance is reused for every long press; its arguments are replaced each
     * time before show().
     */
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
    DonwloadSaveImg donwloadSaveImg = new DonwloadSaveImg();

    public VideoPicShowFragment() {
    }

    /**
     * Arguments go into a Bundle so they survive fragment re-creation, which means imagesBean must
     * be Serializable. A non-empty videoUrl selects video mode, and imagesBean then only supplies
     * an image URL that is never loaded.
     */
    public static VideoPicShowFragment newInstance(BannerBean.ImagesBean imagesBean, String videoCut, String videoUrl, int position,int height) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("imagesBean", imagesBean);
        bundle.putInt("position", position);
        bundle.putInt("height",height);
        bundle.putString("videoCover", videoCut);
        bundle.putString("videoUrl", videoUrl);
        VideoPicShowFragment fragment = new VideoPicShowFragment(position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The int argument is ignored and all state comes from the arguments Bundle; the annotation
     * silences the lint check on non-default fragment constructors.
     */
    @SuppressLint("ValidFragment")
    public VideoPicShowFragment(int i) {

    }

    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_show_video_pics);

        imageView = (PhotoView) findViewById(R.id.image_fragment_show_video_pic);
        imageGif = (ImageView) findViewById(R.id.image_gif_show_pic);
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player_fragment_show_video_pic);
        randomDragTagLayout = (RandomDragTagLayout) findViewById(R.id.tag_layout_show);
        tvMusic = (TextView) findViewById(R.id.tv_music_show_pic);
        rlShow = (RelativeLayout) findViewById(R.id.rl_show_pic);
        // The tag overlay does not follow the zoom. It is shown only while the photo is at its
        // base scale of 1.0 and hidden at any other scale.
        imageView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                if (imageView.getScale() == 1.0f) {
                    randomDragTagLayout.setVisibility(View.VISIBLE);
                } else {
                    randomDragTagLayout.setVisibility(View.GONE);
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog carries kind and position so the answer event can be matched back to
                // this page in downImage.
                if (okOrNoDialog != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content", "要下载该图片吗？");
                    bundle.putString("kind", "down_image");
                    bundle.putInt("position", position);
                    okOrNoDialog.setArguments(bundle);
                    okOrNoDialog.show(getChildFragmentManager(), "down");
                }
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        Bundle bundle = getArguments();
        imagesBean = (BannerBean.ImagesBean) bundle.getSerializable("imagesBean");
        if (imagesBean != null) {
            mImageUrl = imagesBean.getImages_url();
            if (imagesBean.getLabel() != null) {
                label.addAll(imagesBean.getLabel());
            }
        }
        mVideoUrl = bundle.getString("videoUrl");
        mVideoCut = bundle.getString("videoCover");
        position = bundle.getInt("position");
        // Video takes priority: a non-empty video URL hides both image views and the tag container
        // whatever the image URL is.
        if (!TextUtils.isEmpty(mVideoUrl)) {
            rlShow.setVisibility(View.GONE);
            imageGif.setVisibility(View.GONE);
            mNiceVideoPlayer.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            initNiceVideoPlayer();
        } else {
            // GIFs go to the plain ImageView, which has no zoom, tags or voice note.
            if (UrlUtil.isGifSuffix(mImageUrl)) {
                imageGif.setVisibility(View.VISIBLE);
                mNiceVideoPlayer.setVisibility(View.GONE);
                rlShow.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                Glide.with(getContext())
                        .load(AppValue.APP_URL + mImageUrl)
                        .apply(AppManager.requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (imageGif == null) return false;
                                if (imageGif.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                    imageGif.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                                ViewGroup.LayoutParams params = imageGif.getLayoutParams();
                                ViewGroup.LayoutParams paramsrl = rlShow.getLayoutParams();
                                // Fits the height to the view's width while keeping the drawable's
                                // aspect ratio. For example, a content width of 1080 and a 540x720
                                // drawable give scale 2.0 and vh 1440, then vertical padding is
                                // added.
                                int vw = imageGif.getWidth() - imageGif.getPaddingLeft() - imageGif.getPaddingRight();
                                float scale = (float) vw / (float) resource.getIntrinsicWidth();
                                int vh = Math.round(resource.getIntrinsicHeight() * scale);
                                params.height = vh + imageGif.getPaddingTop() + imageGif.getPaddingBottom();
                                paramsrl.height=params.height;
                                imageGif.setLayoutParams(params);
                                // Returning false lets Glide still set the drawable into the
                                // target itself.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@android.support.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageGif);
            } else {
                imageGif.setVisibility(View.GONE);
                mNiceVideoPlayer.setVisibility(View.GONE);
                rlShow.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getContext())
                        .load(AppValue.APP_URL + mImageUrl)
                        .apply(AppManager.requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (imageView == null) return false;
                                if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                ViewGroup.LayoutParams parRl = rlShow.getLayoutParams();
                                // Same width-fit height as the GIF branch, but here the container
                                // gets the same height and is laid out again, so the tag layer
                                // covers exactly the picture.
                                int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                                float scale = (float) vw / (float) resource.getIntrinsicWidth();
                                int vh = Math.round(resource.getIntrinsicHeight() * scale);
                                params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
                                parRl.height = params.height;
                                imageView.setLayoutParams(params);
                                rlShow.setLayoutParams(parRl);
                                // Tags are placed once the layout has its final size
                                rlShow.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < label.size(); i++) {
                                            // Label colours may come without a leading '#', for
                                            // example "ff0000" becomes "#ff0000" before it is
                                            // handed to the tag view.
                                            String color = label.get(i).getColor();
                                            if (color.charAt(0) != '#') {
                                                color = "#" + color;
                                            }

                                            // Each label is added at its stored X and Y as a
                                            // non-editable tag, in list order.
                                            randomDragTagLayout.addTagView(label.get(i).getContent(), (float) label.get(i).getX(), (float) label.get(i).getY(), false, color);
                                        }

                                        String voiceUrl = imagesBean.getVoice_url();
                                        String durationStr= "";
                                        // The duration is a string of whole seconds. For example
                                        // "75" gives 1 minute 15 seconds and "1'15''", while "42"
                                        // gives "42''". An empty string leaves the label empty.
                                        String voiceTime = imagesBean.getVoice_duration();
                                        if(!TextUtils.isEmpty(voiceTime)){
                                            int time =Integer.parseInt(voiceTime);
                                            int minutes = time/60;
                                            int seconds = time%60;
                                            if(minutes==0){
                                                durationStr=seconds+"''";
                                            }else {
                                                durationStr=minutes+"'"+seconds+"''";
                                            }
                                        }
                                        // The voice tag and player are set up only when the item
                                        // has a voice URL; the player is nulled only in onDestroy.
                                        if (!TextUtils.isEmpty(voiceUrl) && mediaPlayer != null) {
                                            try {
                                                voicePrepared = false;
                                                // reset() returns the player to the idle state so
                                                // setDataSource is accepted even if the player was
                                                // used before. prepareAsync returns at once and
                                                // completion is reported to the OnPreparedListener.
                                                mediaPlayer.reset();
                                                mediaPlayer.setDataSource(AppValue.APP_URL + voiceUrl);
                                                mediaPlayer.prepareAsync();

                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            // Missing coordinates default to x 0 and y 0.5.
                                            randomDragTagLayout.addVoiceTagView("''", TextUtils.isEmpty(imagesBean.getVoice_x())?0:Float.parseFloat(imagesBean.getVoice_x()), TextUtils.isEmpty(imagesBean.getVoice_y())?0.5f:Float.parseFloat(imagesBean.getVoice_y()), false, false);
                                            // Only the first RandomVoiceTagView child gets the
                                            // duration text and click handling, because the loop
                                            // breaks after it.
                                            for (int i = 0; i < randomDragTagLayout.getChildCount(); i++) {
                                                View child = randomDragTagLayout.getChildAt(i);
                                                if (child instanceof RandomVoiceTagView) {
                                                    tagView = (RandomVoiceTagView) child;
                                                    tagView.setDragText(durationStr);
                                                    tagView.setOnLabClickListener(new RandomVoiceTagView.onLabClickListener() {
                                                        @Override
                                                        public void onClick() {
                                                            // The click toggles playback. While playing, the
                                                            // player is stopped and prepared again, because a
                                                            // stopped MediaPlayer cannot start until it is
                                                            // prepared. Otherwise it starts only once prepared,
                                                            // so clicks during preparation do nothing.
                                                            if (mediaPlayer.isPlaying()) {
                                                                if (mediaPlayer != null) {
                                                                    mediaPlayer.stop();
                                                                    voicePrepared = false;
                                                                    mediaPlayer.prepareAsync();
                                                                    tagView.stopPlay();
                                                                }
                                                            } else if (voicePrepared) {
                                                                mediaPlayer.start();
                                                                mediaPlayer.setLooping(false);//不循环播放
                                                                tagView.startPlay();
                                                            }
                                                        }
                                                    });
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                });

                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@android.support.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .transition(new DrawableTransitionOptions().crossFade(500))
                        .into(imageView);

                // These listeners are in place before prepareAsync is called, because that call
                // sits in the runnable posted to rlShow, which runs only after onCreated has
                // returned.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        voicePrepared = true;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        Log.d("tag", "播放完毕");
                        // Returns the voice tag to its idle look when the clip ends by itself.
                        tagView.stopPlay();
                    }
                });
            }

            // The callback is registered for both image modes but not for video pages. It hides
            // the progress shown in downImage and toasts the returned message.
            donwloadSaveImg.setDownLoadCallBack(new DonwloadSaveImg.DownLoadSuccess() {
                @Override
                public void loadSuccess(String message) {
                    hideProgress();
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Runs on the main thread because it touches the progress UI. Only a "down_image" event whose
     * position equals this page's position triggers the download of the base-prefixed image URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downImage(MessageOkOrNoBack messageOkOrNoBack) {
        String kind = messageOkOrNoBack.getKind();
        if (kind.equals("down_image")) {
            if (position == messageOkOrNoBack.getPosition()) {
                showProgress();
                donwloadSaveImg.donwloadImg(getContext(), AppValue.APP_URL + mImageUrl);
            }
        }
    }

    /**
     * Releases the shared player held by the NiceVideoPlayerManager singleton, so video playback
     * ends whenever this fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before release, and the field is nulled so later code that checks
        // for null skips the released player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
        // Unregistering happens after super.onDestroy(), so events can still arrive until that
        // call returns.
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // The page has no action bar of its own.
        return ActionBarStyle.NONE;
    }


    private void initNiceVideoPlayer() {
        // Looks up the player view again and sets the player type. It then points the player at
        // the base-prefixed video URL and attaches a controller with no back button, an empty
        // title and the cover image loaded into its image view.
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player_fragment_show_video_pic);
        mNiceVideoPlayer.setPlayerType(111); // IjkPlayer or MediaPlayer
        mNiceVideoPlayer.setUp(AppValue.APP_URL + mVideoUrl, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(getContext());
        controller.setBackVisiable(false);
        controller.setTitle("");
        Glide.with(getContext())
                .load(AppValue.APP_URL + mVideoCut)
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
