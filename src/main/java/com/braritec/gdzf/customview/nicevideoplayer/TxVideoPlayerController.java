/*
 * Builds a layered FrameLayout of plain views in code and turns taps into calls on its player,
 * while the player pushes back play-state and full-screen changes. Children are added bottom to
 * top: the cover, a top bar with back arrow and title, the centre play button, a status message,
 * and a bottom bar with length and full-screen switch. What is shown follows only the last state
 * and full-screen flag passed in. Every tap handler does nothing until setNiceVideoPlayer has been
 * called.
 */
package com.braritec.gdzf.customview.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Controls laid over a NiceVideoPlayer: the cover picture (imageView(), filled by the caller)
 * with a play button in the middle, a top bar with a back arrow and the title, and the video's
 * length and a full-screen switch at the bottom. Tapping play starts the video; tapping the
 * picture while it plays pauses it, and again goes on. The back arrow leaves full screen.
 */
public class TxVideoPlayerController extends FrameLayout {
    /**
     * Set by the player's setController; null before that, and every tap handler checks it.
     */
    private NiceVideoPlayer mNiceVideoPlayer;
    private final ImageView mImage;
    private final ImageView mCenterStart;
    private final ImageView mBack;
    private final TextView mTitle;
    private final TextView mLength;
    private final TextView mFullScreen;
    private final TextView mMessage;
    /**
     * Whether the back arrow shows outside full screen; in full screen it shows regardless.
     */
    private boolean mBackVisible = true;

    public TxVideoPlayerController(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);

        // Added first so it lies under every other control; CENTER_CROP fills the 16:9 box without
        // bars.
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(pad, pad, pad, pad);
        mBack = new ImageView(context);
        mBack.setImageResource(android.R.drawable.ic_media_previous);
        // Outside full screen, exitFullScreen returns false and changes nothing, so the arrow acts
        // only in full screen.
        mBack.setOnClickListener(v -> {
            if (mNiceVideoPlayer != null) {
                mNiceVideoPlayer.exitFullScreen();
            }
        });
        top.addView(mBack);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(16);
        mTitle.setPadding(pad, 0, pad, 0);
        top.addView(mTitle);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mCenterStart = new ImageView(context);
        mCenterStart.setImageResource(android.R.drawable.ic_media_play);
        // start() resumes a paused video or begins playback from idle, error or completed; in
        // other states it does nothing.
        mCenterStart.setOnClickListener(v -> {
            if (mNiceVideoPlayer != null) {
                mNiceVideoPlayer.start();
            }
        });
        addView(mCenterStart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Hidden until onPlayStateChanged shows the preparing or error text; it shares the centre
        // with the play button.
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setVisibility(GONE);
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        // END gravity pushes the length and the switch to the trailing end of the bar.
        bottom.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        bottom.setPadding(pad, pad, pad, pad);
        mLength = new TextView(context);
        mLength.setTextColor(Color.WHITE);
        mLength.setTextSize(12);
        bottom.addView(mLength);
        mFullScreen = new TextView(context);
        mFullScreen.setTextColor(Color.WHITE);
        mFullScreen.setTextSize(12);
        mFullScreen.setText("全屏");
        mFullScreen.setPadding(pad, 0, 0, 0);
        // One switch for both directions. The player's own flag decides, and the label is updated
        // when the player calls onFullScreenChanged.
        mFullScreen.setOnClickListener(v -> {
            if (mNiceVideoPlayer == null) {
                return;
            }
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                mNiceVideoPlayer.enterFullScreen();
            }
        });
        bottom.addView(mFullScreen);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Handles taps on the controller that no child takes: pause while playing and resume while
        // paused. In other states nothing happens, and the centre button starts playback instead.
        setOnClickListener(v -> {
            if (mNiceVideoPlayer == null) {
                return;
            }
            if (mNiceVideoPlayer.isPlaying()) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isPaused()) {
                mNiceVideoPlayer.start();
            }
        });
        // Sets the back arrow and the switch label for the starting, non-full-screen mode.
        onFullScreenChanged(false);
    }

    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** Length of the video in milliseconds, shown as mm:ss (h:mm:ss from an hour up). */
    public void setLenght(long length) {
        // Integer division drops partial seconds. For example, 3,725,000 ms gives 3725 s, h = 1, m
        // = 125 / 60 = 2, s = 5, shown as 1:02:05, while 95,000 ms shows 01:35.
        long seconds = length / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        // A fixed locale keeps the digits and layout the same whatever the device language.
        mLength.setText(h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s));
    }

    /** The cover picture shown before the video plays. */
    public ImageView imageView() {
        return mImage;
    }

    /** Shows the back arrow outside full screen too (it always shows in full screen). */
    public void setBackVisiable(boolean visible) {
        mBackVisible = visible;
        // Reapplies the arrow's visibility at once, using the player's current mode, or
        // non-full-screen when no player is attached yet.
        onFullScreenChanged(mNiceVideoPlayer != null && mNiceVideoPlayer.isFullScreen());
    }

    void onFullScreenChanged(boolean fullScreen) {
        // In full screen the arrow always shows, since its tap only acts there.
        mBack.setVisibility(fullScreen || mBackVisible ? VISIBLE : GONE);
        // The label names the action the switch will perform next.
        mFullScreen.setText(fullScreen ? "退出全屏" : "全屏");
    }

    void onPlayStateChanged(int state) {
        // The message is hidden first, so only the preparing and error cases show it.
        mMessage.setVisibility(GONE);
        switch (state) {
            case NiceVideoPlayer.STATE_PREPARING:
                mImage.setVisibility(VISIBLE);
                mCenterStart.setVisibility(GONE);
                mMessage.setText("正在准备...");
                mMessage.setVisibility(VISIBLE);
                break;
            // Cover and button are hidden so the picture shows; taps then reach the controller's
            // own listener, which pauses.
            case NiceVideoPlayer.STATE_PLAYING:
                mImage.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                break;
            // Keeps the cover hidden, as while playing, and only brings back the play button.
            case NiceVideoPlayer.STATE_PAUSED:
                mCenterStart.setVisibility(VISIBLE);
                break;
            case NiceVideoPlayer.STATE_ERROR:
                mImage.setVisibility(VISIBLE);
                mCenterStart.setVisibility(VISIBLE);
                mMessage.setText("播放错误，请重试");
                mMessage.setVisibility(VISIBLE);
                break;
            // Idle and completed land here: cover and play button, as before the first start.
            default:
                mImage.setVisibility(VISIBLE);
                mCenterStart.setVisibility(VISIBLE);
                break;
        }
    }
}
