/*
 * Shows one media item in one of three modes: a video player when a video URL is passed, a
 * Glide-loaded GIF when the image URL has a gif suffix, or otherwise a zoomable photo with
 * draggable text tags and an optional voice tag. onCreated reads the arguments that newInstance
 * packed and picks the mode. Once Glide delivers the image, it sizes the views to the image's
 * aspect ratio, then adds the tags and prepares a shared MediaPlayer for the voice clip. A long
 * press opens a confirmation dialog keyed by kind and position. The answer comes back through
 * EventBus to downImage, which starts the download only on the page whose position matches.
 * onDestroy releases the MediaPlayer and unregisters from EventBus.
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
import com.braritec.gdzf.view.user.message.MsgOkOrNoBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A page fragment whose content is chosen entirely from its arguments bundle, so it must be
 * created through newInstance.
 */
public class VideoPicShowFragment_hezu extends BaseFragment {
    PhotoView imageView;
    ImageView imageGif;
    NiceVideoPlayer mNiceVideoPlayer;
    RandomDragTagLayout randomDragTagLayout;
    RandomVoiceTagView tagView;
    TextView tvMusic;
    RelativeLayout rlShow;
    BannerBean.ImagesBean imagesBean;
    /**
     * The video fields are overwritten from the bundle and may become null; TextUtils.isEmpty
     * treats null and "" alike, so either means no video.
     */
    String mVideoUrl = "", mVideoCut = "",mImageUrl="",musicUrl="",musicName="";
    /**
     * Identifies this page among its siblings; the dialog echoes it back in the EventBus message
     * so only the matching page reacts.
     */
    int position =0;
    /**
     * Copied from imagesBean in onCreated and drawn as tags only after the photo has been laid
     * out.
     */
    List<BannerBean.ImagesBean.LabelBean> label = new ArrayList<>();
    float rateBitmap = 1;
    /**
     * One player per fragment, shared by the voice tag click handler, the prepared and completion
     * listeners, and onDestroy, which releases it and sets it to null.
     */
    MediaPlayer mediaPlayer=new MediaPlayer();
    /**
     * True only after onPrepared fires; it is cleared before every reset or stop, so a click never
     * starts a player that is still preparing.
     */
    boolean voicePrepared = false;
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
    DonwloadSaveImg donwloadSaveImg = new DonwloadSaveImg();

    /**
     * Packs the item, cover URL, video URL and position under fixed keys; onCreated reads them
     * back by the same keys, so both sides must change together.
     */
    public static VideoPicShowFragment_hezu newInstance(BannerBean.ImagesBean imageBean, String url, String videoUrl, int position,int height) {
        Bundle args = new Bundle();
        args.putSerializable("imagesBean", imageBean);
        args.putInt("position", position);
        args.putInt("height", height);
        args.putString("videoCover", url);
        args.putString("videoUrl", videoUrl);

        // The int given to this constructor is not kept; position reaches the fragment only
        // through the arguments bundle.
        VideoPicShowFragment_hezu fragment = new VideoPicShowFragment_hezu(position);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ValidFragment")
    public VideoPicShowFragment_hezu(int position) {
    }
  public   VideoPicShowFragment_hezu() {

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
        // Tag coordinates match the unzoomed photo, so the tag layer is shown only when the scale
        // is exactly 1 and hidden for any other zoom.
        imageView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rectF) {
                if (imageView.getScale() == 1) {
                    randomDragTagLayout.setVisibility(View.VISIBLE);
                } else {
                    randomDragTagLayout.setVisibility(View.GONE);
                }
            }
        });
        // The dialog carries the "down_image" kind and this page's position so the reply broadcast
        // through EventBus can be matched here. Returning false leaves the long press unconsumed.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (okOrNoDialog != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content", "要下载该图片吗？");
                    bundle.putString("kind", "down_image");
                    bundle.putInt("position", position);
                    okOrNoDialog.setArguments(bundle);
                    okOrNoDialog.show(getChildFragmentManager(), "down");
                }
                return false;
            }
        });
        // Assumes arguments were set; a fragment built without newInstance would fail here.
        Bundle bundle = getArguments();
        imagesBean = (BannerBean.ImagesBean) bundle.getSerializable("imagesBean");

        if (imagesBean != null) {
            mImageUrl = imagesBean.getImages_url();
            if(imagesBean.getLabel()!=null) {
                label.addAll(imagesBean.getLabel());
            }
        }

        mVideoUrl = bundle.getString("videoUrl");
        mVideoCut = bundle.getString("videoCover");
        position = bundle.getInt("position");
        // A video takes precedence: a non-empty video URL hides the photo, GIF and tag layer, so
        // labels and voice are ignored.
        if (!TextUtils.isEmpty(mVideoUrl)) {
            rlShow.setVisibility(View.GONE);
            imageGif.setVisibility(View.GONE);
            mNiceVideoPlayer.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
                initNiceVideoPlayer();
        } else {
            // GIF mode uses the plain ImageView and sets up no tags or voice.
            if(UrlUtil.isGifSuffix(mImageUrl))
            {
                imageGif.setVisibility(View.VISIBLE);
                mNiceVideoPlayer.setVisibility(View.GONE);
                rlShow.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                // Image paths are relative and are prefixed with AppValue.APP_URL, as are the
                // voice and video paths.
                Glide.with(getContext()).load(AppValue.APP_URL + mImageUrl).apply(AppManager.requestOptions).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if(imageGif==null) return false;
                        if(imageGif.getScaleType() != ImageView.ScaleType.FIT_XY)
                        {
                            imageGif.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams para =   imageGif.getLayoutParams();
                        ViewGroup.LayoutParams para_rl =   rlShow.getLayoutParams();
                        // Fits the drawable to the view's inner width and scales the height to
                        // match. For example, an inner width of 1080 and a 540×960 drawable give
                        // multiple 2.0 and a height of 1920 plus vertical padding.
                        float multiple = (float) (imageGif.getWidth() - imageGif.getPaddingLeft() - imageGif.getPaddingRight()) / resource.getIntrinsicWidth();
                        para.height = Math.round(multiple * resource.getIntrinsicHeight()) + imageGif.getPaddingTop() + imageGif.getPaddingBottom();
                        para_rl.height = para.height;
                        imageGif.setLayoutParams(para);
                        // Returning false lets Glide go on to put the drawable into the target
                        // view.
                        return false;
                    }
                }).into(imageGif);
            }else {
                // Photo mode: the photo is shown with its tag layer, and the tags and voice are
                // added once the image is ready.
                imageGif.setVisibility(View.GONE);
                mNiceVideoPlayer.setVisibility(View.GONE);
                rlShow.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(AppValue.APP_URL + mImageUrl).apply(AppManager.requestOptions).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if(imageView==null) return false;
                        if(imageView.getScaleType() != ImageView.ScaleType.FIT_XY)
                        {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams para =   imageView.getLayoutParams();
                        ViewGroup.LayoutParams para_rl =   rlShow.getLayoutParams();
                        float multiple = (float) (imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight()) / resource.getIntrinsicWidth();
                        para.height = Math.round(multiple * resource.getIntrinsicHeight()) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                        para_rl.height = para.height;
                        imageView.setLayoutParams(para);
                        // The container gets the same height as the photo, so the tag layer covers
                        // exactly the image bounds that the tag x/y values refer to.
                        rlShow.setLayoutParams(para_rl);
                        // Posting defers tag placement until after the layout pass triggered by
                        // the new heights, so randomDragTagLayout has its final size when tags are
                        // positioned.
                        rlShow.post(new Runnable() {
                            @Override
                            public void run() {
                                int size = label.size();
                                for (int i = 0; i < size; i++) {
                                    String color = label.get(i).getColor();
                                    int colorLength = color.length();
                                    // Adds a leading '#' when missing, so "FF0000" becomes
                                    // "#FF0000" before it is passed to addTagView.
                                    if(color.charAt(0) != '#') color = '#' + color;
                                    randomDragTagLayout.addTagView(label.get(i).getContent(), (float) label.get(i).getX(), (float) label.get(i).getY(), false, color);
                                }
                                String voiceUrl = imagesBean.getVoice_url();
                                String voiceStr = "";
                                String voiceTimeStr = imagesBean.getVoice_duration();
                                if(!TextUtils.isEmpty(voiceTimeStr))
                                {
                                    // The duration is in seconds and is split into minutes and
                                    // seconds: 75 gives m=1, s=15 and "1'15''"; 40 gives "40''"
                                    // with no minute part.
                                    int voiceTime = Integer.parseInt(voiceTimeStr);
                                    int m = voiceTime/60;
                                    int s = voiceTime%60;
                                    voiceStr = m == 0 ? s + "''" : m + "'" + s + "''";
                                }
                                if (!TextUtils.isEmpty(voiceUrl)) {
                                    // reset returns the player to its idle state before a new data
                                    // source is set. prepareAsync returns at once, and
                                    // voicePrepared turns true later in onPrepared.
                                    try {
                                        voicePrepared = false;
                                        mediaPlayer.reset();
                                        mediaPlayer.setDataSource(AppValue.APP_URL+voiceUrl);
                                        mediaPlayer.prepareAsync();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    //设置语音坐标
                                    randomDragTagLayout.addVoiceTagView("''", TextUtils.isEmpty(imagesBean.getVoice_x()) ? 0 : Float.parseFloat(imagesBean.getVoice_x()), TextUtils.isEmpty(imagesBean.getVoice_y()) ? 0.5f : Float.parseFloat(imagesBean.getVoice_y()), false, false);
                                    // The voice tag just added falls back to x 0 and y 0.5 when
                                    // its coordinates are empty. This loop finds the first
                                    // RandomVoiceTagView child, gives it the duration text and
                                    // click handler, and stops.
                                    int childCount = randomDragTagLayout.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        View view = randomDragTagLayout.getChildAt(i);
                                        if (view instanceof RandomVoiceTagView) {
                                            tagView = (RandomVoiceTagView) view;
                                            tagView.setDragText(voiceStr);
                                            tagView.setOnLabClickListener(new RandomVoiceTagView.onLabClickListener() {
                                                @Override
                                                public void onClick() {
                                                    // A click during playback stops the clip and
                                                    // prepares it again so the next click replays it
                                                    // from the start. A click while idle plays only if
                                                    // preparation has finished; otherwise it does
                                                    // nothing.
                                                    if (mediaPlayer.isPlaying()) {
                                                        if (mediaPlayer != null) {
                                                            mediaPlayer.stop();
                                                            voicePrepared = false;
                                                            mediaPlayer.prepareAsync();
                                                            tagView.stopPlay();
                                                        }
                                                    } else if (voicePrepared) {
                                                        mediaPlayer.start();
                                                        mediaPlayer.setLooping(false);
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
                }).transition(new DrawableTransitionOptions().crossFade(500)).into(imageView);
                // These listeners are set once on the shared player and serve both the first
                // prepare and every re-prepare after a stop.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        voicePrepared = true;
                    }
                });
                // Natural end of the clip resets the voice tag's playing state, just as a stopping
                // click does.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.d("tag","播放完毕");
                        tagView.stopPlay();
                    }
                });

            }
            // Pairs with downImage: it hides the progress shown there and toasts the message
            // reported by the downloader.
            donwloadSaveImg.setDownLoadCallBack(new DonwloadSaveImg.DownLoadSuccess() {
                @Override
                public void loadSuccess(String msg) {
                    hideProgress();
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Guards against a second registration if onCreated runs again on the same instance.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downImage(MsgOkOrNoBack message) {
        // Every page receives the same broadcast, so both the kind and the position must match
        // before this page downloads its own image.
        if (message.getKind().equals("down_image") && position == message.getPosition()) {
            showProgress();
            donwloadSaveImg.donwloadImg(getContext(), AppValue.APP_URL + mImageUrl);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Releases the player held by the NiceVideoPlayerManager singleton whenever the fragment
        // stops, so video playback does not outlive the visible page.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();

    }

    @Override
    public void onDestroy() {
        // A null player means it has already been released. The player is stopped only while
        // playing, then released and dropped.
        if(mediaPlayer!=null)
        {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer=null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // The page is embedded without its own action bar.
        return ActionBarStyle.NONE;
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

    private void initNiceVideoPlayer() {
        // Looks the player view up again, then hands it the absolute video URL and a controller
        // with no back button or title.
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player_fragment_show_video_pic);
        mNiceVideoPlayer.setPlayerType(111);
        mNiceVideoPlayer.setUp(AppValue.APP_URL + mVideoUrl, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(getContext());
        controller.setBackVisiable(false);
        controller.setTitle("");
        // The cover image is loaded into the controller's own image view, so it shows before
        // playback starts.
        Glide.with(getContext())
                .load(AppValue.APP_URL + mVideoCut)
                .apply(AppManager.requestOptions)
                .into(controller.imageView());
        mNiceVideoPlayer.setController(controller);
    }

    @Override
    public boolean immersionBarEnabled() {
        // Immersion handling is turned off, which is why initImmersionBar below does nothing.
        return false;
    }

    @Override
    public void initImmersionBar() {
        ;
    }
}
