/*
 * Plays one video in a NiceVideoPlayer. onCreate resolves the URL, preferring a local path over a
 * remote address. init() wires a TxVideoPlayerController and starts playback after a short delay.
 * An EventBus subscription lets other code close the screen by posting MsgCloseVedio; it is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayer;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.customview.nicevideoplayer.TxVideoPlayerController;
import com.braritec.gdzf.view.user.message.MsgCloseVedio;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 视频播放
 */

public class VedioStartActivity extends BaseActivity {

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    private NiceVideoPlayer mNiceVideoPlayer;
    String imageCover = "";
    String urlVedio = "";
    String vdeioLocateUrl="";
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_start);
        Intent intent = getIntent();
        vdeioLocateUrl = intent.getStringExtra("videoLocateUrl");
        urlVedio = intent.getStringExtra("video");
        imageCover = intent.getStringExtra("videoCut");

        //判断本地有没有视频数据  有则播放本地的
        if (TextUtils.isEmpty(vdeioLocateUrl)) {
            //判断url是否全网址
            int length = urlVedio.length();
            //截取urlVideo 其中前4位
            StringBuffer buffer = new StringBuffer();
            // Only addresses longer than 4 characters are resolved; shorter ones leave url empty.
            // A value that starts with "http" is used as it is, and anything else is treated as a
            // server-relative path, so "/v/a.mp4" becomes AppValue.APP_URL + "/v/a.mp4".
            if (length > 4) {
                for (int i = 0; i < 4; i++) {
                    buffer.append(urlVedio.charAt(i));
                }
                if (buffer.toString().equals("http")) {
                    url = urlVedio;
                } else {
                    url = AppValue.APP_URL + urlVedio;
                }
            }

        } else {
            // A non-empty local path is always used in place of the remote "video" extra.
            url = vdeioLocateUrl;
        }
        init();
        EventBus.getDefault().register(this);
    }

    private void init() {
        mNiceVideoPlayer = findViewById(R.id.nice_video_player);
        mNiceVideoPlayer.setPlayerType(111);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle("");
        mNiceVideoPlayer.setUp(url, null);
        mNiceVideoPlayer.setController(controller);

        // Playback starts 400 ms after setup rather than at once, posted on the looper of the
        // thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mNiceVideoPlayer.start();
            }
        }, 400);

    }
  //关闭Activity
@Subscribe(threadMode = ThreadMode.MAIN)
  public void closeActvity(MsgCloseVedio vedio){
        // ThreadMode.MAIN delivers this on the main thread, and pausing before finish() silences
        // the video before the activity closes.
        mNiceVideoPlayer.pause();
        finish();
  }
    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //暂停播放
        mNiceVideoPlayer.pause();
        //播放器释放
        mNiceVideoPlayer.releasePlayer();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        EventBus.getDefault().unregister(this);
    }
}
