/*
 * Wraps one system MediaPlayer and a TextureView into a view whose single state field drives the
 * controller laid on top, and every state change goes through setState, which tells the
 * controller. setUp stores the address. start either resumes a paused player or registers this
 * view with the manager, which releases any other player, and then creates and prepares a fresh
 * MediaPlayer; the prepared callback starts playback. The surface reaches the player once both
 * exist, whichever appears first. Full screen moves the inner container, holding picture and
 * controller, into the activity's content view and back.
 */
package com.braritec.gdzf.customview.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Video player view: plays the address given to setUp() with the system MediaPlayer on a
 * TextureView, under a controller (cover picture, play button, title, length) that starts and
 * pauses it. Only one player plays at a time (see NiceVideoPlayerManager). It can be shown over
 * the whole window and back.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    /** Player kind passed by callers; every kind plays with the system MediaPlayer here. */
    public static final int TYPE_IJK = 111;

    /**
     * The play states. The controller reads them in onPlayStateChanged to choose what to show, and
     * a state without its own case there gets the default look of cover plus play button.
     */
    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_COMPLETED = 7;

    /**
     * Holds the TextureView and the controller. It is the one view moved between this player and
     * the activity's content for full screen, so picture and controls always travel together.
     */
    private final FrameLayout mContainer;
    private final TextureView mTextureView;
    private TxVideoPlayerController mController;
    /**
     * Null until start() builds one and again after releasePlayer(); every use outside start()
     * checks for null.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Surface for the TextureView's current texture, or null while it has none; kept so that a
     * player created later can be given it.
     */
    private Surface mSurface;
    private String mUrl;
    private Map<String, String> mHeaders;
    private int mPlayerType = TYPE_IJK;
    private int mCurrentState = STATE_IDLE;
    private boolean mFullScreen;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        mContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Without a fixed height the player takes a 16:9 picture height for its width. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is derived only when it is not fixed and the width has a usable size. For
        // example, a width of exactly 1080 px with a wrap_content height gives 1080 * 9 / 16 = 607
        // (integer division), capped by any AT_MOST limit.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // An exact height makes the container and its children fill the 16:9 box.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    /** Address of the video (and request headers, may be null); the player goes back to idle. */
    public void setUp(String url, Map<String, String> headers) {
        // Frees an earlier playback so the new address starts from idle; releasePlayer() already
        // reports idle to the controller.
        if (mCurrentState != STATE_IDLE) {
            releasePlayer();
        }
        mUrl = url;
        mHeaders = headers;
        // Reports the state again for the case where the player was already idle and
        // releasePlayer() was not called, so the controller shows its starting look.
        if (mController != null) {
            mController.onPlayStateChanged(mCurrentState);
        }
    }

    public void setController(TxVideoPlayerController controller) {
        // Only one controller at a time sits in the container.
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.setNiceVideoPlayer(this);
        // addView throws if the child still has a parent, so the controller is first taken off any
        // earlier one.
        if (mController.getParent() != null) {
            ((ViewGroup) mController.getParent()).removeView(mController);
        }
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Brings the new controller in line with the current state at once.
        mController.onPlayStateChanged(mCurrentState);
    }

    /** Starts playing from the beginning, or goes on after a pause. */
    public void start() {
        // Resuming keeps the same MediaPlayer and its position.
        if (mCurrentState == STATE_PAUSED && mMediaPlayer != null) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
            return;
        }
        // Preparing or playing ignores the call, as does paused without a player, so repeated taps
        // do not build a second player.
        if (mCurrentState != STATE_IDLE && mCurrentState != STATE_ERROR && mCurrentState != STATE_COMPLETED) {
            return;
        }
        // Registering first makes the manager release any other player that was playing, keeping
        // one playback at a time.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        // Drops this view's earlier MediaPlayer, for example after completion or an error, so
        // playback restarts from the beginning.
        releasePlayer();
        // An absent or empty address goes straight to the error state, which the controller shows
        // with its message and play button.
        if (mUrl == null || mUrl.isEmpty()) {
            setState(STATE_ERROR);
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Playback starts only when asynchronous preparation finishes; until then the state stays
        // preparing.
        mMediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            setState(STATE_PLAYING);
        });
        mMediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        try {
            mMediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(mUrl), mHeaders);
            // The surface may not exist yet; onSurfaceTextureAvailable hands it over when it
            // arrives, so either order works.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            // The state is set before prepareAsync, so the controller shows its preparing look
            // before the prepared callback can fire.
            setState(STATE_PREPARING);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    public void pause() {
        // Only a playing video pauses; in any other state the call has no effect.
        if (mCurrentState == STATE_PLAYING && mMediaPlayer != null) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    /** Stops and frees the media player only; the view keeps its controller and address. */
    public void releasePlayer() {
        // The field is cleared after release() so later calls see no player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Reports idle even when no player existed, which resets the controller's look.
        setState(STATE_IDLE);
    }

    /** Stops playing, leaves full screen and shows the controller's starting look again. */
    public void release() {
        // Full screen is left first, so the container is back inside this view before playback
        // stops.
        if (mFullScreen) {
            exitFullScreen();
        }
        releasePlayer();
        // The manager clears its reference before calling release() back on this view. That nested
        // call therefore finds this view is no longer current and stops there.
        if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer() == this) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Moves the picture over the whole window of the activity. */
    public void enterFullScreen() {
        // Nothing changes when already in full screen or when no activity is found in the context
        // chain.
        Activity activity = findActivity(getContext());
        if (mFullScreen || activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        removeView(mContainer);
        // The container is added over the activity's whole content area, while this view keeps its
        // place in its layout without it.
        content.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = true;
        if (mController != null) {
            mController.onFullScreenChanged(true);
        }
    }

    /** Puts the picture back into this view; true when it was in full screen. */
    public boolean exitFullScreen() {
        if (!mFullScreen) {
            return false;
        }
        // The container is taken off its current parent, the content view, before it can be added
        // back here.
        if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        // It returns as this view's only child, filling it as before.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = false;
        if (mController != null) {
            mController.onFullScreenChanged(false);
        }
        return true;
    }

    /**
     * The single place where the state changes, so the controller always matches it.
     */
    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    private static Activity findActivity(Context context) {
        // Walks down the wrapper chain and returns null at the first context that is not a
        // wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // This can run again, for example when the TextureView is attached anew after a
        // full-screen move, and the running player is switched to the new surface.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached before the Surface is released. Returning true lets the
        // TextureView release the SurfaceTexture itself.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
