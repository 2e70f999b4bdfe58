/*
 * Shows one EditPicFragment page per picture path from the "pics" intent extra and turns the
 * bottom buttons into EventBus messages that carry the current page index and an edit code. Music
 * picked elsewhere reaches this screen as MessageMusicRefresh and MessageMusicSelect events, which
 * drive both the music bar and a looping MediaPlayer. Tapping OK starts saving by posting
 * MessageSavePics and MessageGetMusic. Each later MessagePicSelect is counted, and once the count
 * equals the picture count the activity posts MessageGetPicFinish and closes. EventBus
 * registration happens at the end of initView and is undone in onDestroy, which also releases the
 * player.
 */
package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.MyViewPager;
import com.braritec.gdzf.main.adapter.FragmentPagerAdapter;
import com.braritec.gdzf.view.user.fragment.EditPicFragment;
import com.braritec.gdzf.view.user.interfaces.EditInterface;
import com.braritec.gdzf.view.user.message.MessageAddText;
import com.braritec.gdzf.view.user.message.MessageEditPic;
import com.braritec.gdzf.view.user.message.MessageGetMusic;
import com.braritec.gdzf.view.user.message.MessageGetPicFinish;
import com.braritec.gdzf.view.user.message.MessageMusicRefresh;
import com.braritec.gdzf.view.user.message.MessageMusicSelect;
import com.braritec.gdzf.view.user.message.MessagePicSelect;
import com.braritec.gdzf.view.user.message.MessageSavePics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 显示图片和编辑图片的页面
 */
public class ShowEditePicActivity extends BaseActivity{
    ImageView imageBack;
    TextView tvLab;
    LinearLayout llBottom;
    TextView tvOk;
    MyViewPager viewPager;
    TextView tvTiezhi;
    TextView tvMusic;
    TextView tvVoice;
    TextView tvFilter;
    ImageView imageMusic;
    TextView tvShowMusic;
    LinearLayout llMusic;
    /**
     * Taken from imageMusic in initView; it is started and stopped together with playback and the
     * music bar.
     */
    AnimationDrawable animationDrawable;
    /**
     * Replaced in onCreate by the "pics" extra; each entry becomes one page.
     */
    List<String> list = new ArrayList<>();
    List<Fragment> listEditPics = new ArrayList<>();
    FragmentPagerAdapter adatper;
    int position = 0;
    /**
     * Number of pictures; it sets the page count and the target for num.
     */
    int size = 0;
    /**
     * Counts MessagePicSelect events whose position is not -1; reaching size ends the screen.
     */
    int num = 0;
    /**
     * Holds the most recently attached fragment that implements EditInterface.
     */
    public EditInterface editInterface;
    /**
     * Full playback address, AppValue.APP_URL followed by the relative address; it is used only by
     * the player.
     */
    String musicUrl = "";
    /**
     * Relative address only; the OK button sends it in MessageGetMusic.
     */
    String musicUrl2="";
    /**
     * Created with the activity and released, then set to null, in onDestroy.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    String type="";
    private boolean isRoom = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_edite_pic);
        Intent intent = getIntent();
        // The caller must supply the "pics" extra, because its size is read right away.
        list = intent.getStringArrayListExtra("pics");
        type=intent.getStringExtra("type");
        isRoom=intent.getBooleanExtra("isRoom",false);
        size = list.size();

        // Must follow setContentView, because initView looks up views in that layout.
        initView();
    }
    @Override
    public void onAttachFragment(Fragment fragment){
        // A fragment that does not implement EditInterface makes the cast throw; the exception is
        // swallowed and the previous value stays.
        try{
            editInterface = (EditInterface)fragment;
        }catch (Exception e){

        }
        super.onAttachFragment(fragment);

    }

    private void initView() {
        imageBack = findViewById(R.id.image_back_show_edit_pic);
        tvOk = findViewById(R.id.tv_ok_show_edit_pic);
        viewPager = findViewById(R.id.vp_edit_pic);
        tvMusic = findViewById(R.id.tv_yinyue_edit_show);
        tvFilter = findViewById(R.id.tv_lvjing_edit_show);
        tvVoice = findViewById(R.id.tv_yuyin_edit_show);
        tvLab = findViewById(R.id.tv_biaoqian_edit_show);
        tvTiezhi = findViewById(R.id.tv_tiezhi_edit_show);
        llBottom = findViewById(R.id.ll_bottom_show_pics);
        llMusic = findViewById(R.id.ll_music_edit_pic1);
        imageMusic = findViewById(R.id.image_music_edit_pic1);
        tvShowMusic = findViewById(R.id.tv_music_edit_pic1);
        // The cast requires imageMusic's drawable in the layout to be an AnimationDrawable.
        animationDrawable = (AnimationDrawable) imageMusic.getDrawable();
        llMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a play/stop toggle. Restarting calls reset so the player returns to idle
                // and accepts a new data source, then it prepares asynchronously and starts
                // looping from onPrepared.
                if (mediaPlayer.isPlaying()) {
                    animationDrawable.stop();
                    mediaPlayer.stop();
                } else {
                    animationDrawable.start();
                    mediaPlayer.reset();
                    // An IOException is only printed, and prepareAsync is still called.
                    try {
                        mediaPlayer.setDataSource(musicUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            mp.setLooping(true);
                        }
                    });
                }
            }
        });
        // Measuring with UNSPECIFIED specs gives the bar's natural height during onCreate, before
        // any layout pass has set real sizes; each page receives this height.
        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        llBottom.measure(w, h);
        int height =llBottom.getMeasuredHeight();
        // Page i gets path i and index i, so page indexes match the positions used in messages.
        for (int i = 0; i < size; i++) {
            Fragment fragment=EditPicFragment.newInstance(list.get(i),i,height,type,isRoom);
            listEditPics .add(fragment );
        }
        adatper = new FragmentPagerAdapter(getSupportFragmentManager() ,listEditPics);
        viewPager.setAdapter(adatper);
        // Keeps up to eight pages on each side of the current one alive, instead of the pager's
        // default of one.
        viewPager .setOffscreenPageLimit(8);
        viewPager .setCurrentItem(0);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts saving. It sends the picture count with start position 0, then the
                // relative music address, which is empty when no music is chosen or it was
                // cleared.
                showProgress3();
                MessageSavePics messageSavePics =new MessageSavePics();
                messageSavePics.setNum(size);
                messageSavePics.setPosition(0);
                EventBus.getDefault().post(messageSavePics);
                MessageGetMusic getMusic=new MessageGetMusic();
                getMusic.setMusicUrl(musicUrl2);
                EventBus.getDefault().post(getMusic);

            }
        });
        // Each edit button posts the current page index with a fixed code: tvLab 4, tvTiezhi 5,
        // tvFilter 2, tvMusic 1, tvVoice 3.
        tvLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEditPic messageEditPic =new MessageEditPic();
                messageEditPic.setPosition(viewPager .getCurrentItem());
                messageEditPic.setType(4);
                EventBus.getDefault().post(messageEditPic);
            }
        });
        tvTiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEditPic messageEditPic =new MessageEditPic();
                messageEditPic.setPosition(viewPager .getCurrentItem());
                messageEditPic.setType(5);
                EventBus.getDefault().post(messageEditPic);
            }
        });
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEditPic messageEditPic =new MessageEditPic();
                messageEditPic.setPosition(viewPager .getCurrentItem());
                messageEditPic.setType(2);
                EventBus.getDefault().post(messageEditPic);
            }
        });
        tvMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEditPic messageEditPic =new MessageEditPic();
                messageEditPic.setPosition(viewPager .getCurrentItem());
                messageEditPic.setType(1);
                EventBus.getDefault().post(messageEditPic);
            }
        });
        tvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEditPic messageEditPic =new MessageEditPic();
                messageEditPic.setPosition(viewPager .getCurrentItem());
                messageEditPic.setType(3);
                EventBus.getDefault().post(messageEditPic);
            }
        });
        // Registered last, after every view field is assigned, so handlers never see an unbound
        // view.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProgress(MessageSavePics message){
        if (message.isEnd()){
            hideProgress3();
        }else{
            int position =message.getPosition();
            viewPager.setCurrentItem(position,true);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeMusic(MessageMusicSelect message){
        llMusic.setVisibility(View.GONE);
        tvShowMusic.setText("");
        animationDrawable.stop();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openMusic(MessageMusicRefresh message){
        if (message.isSelect()){
            llMusic.setVisibility(View.VISIBLE);
            tvShowMusic.setText(message.getName());
            animationDrawable.start();
        }else{
            llMusic.setVisibility(View.GONE);
            animationDrawable.stop();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusic(MessageMusicRefresh message) throws IOException {
        // Both addresses are replaced even when the message deselects. For example, getUrl "a.mp3"
        // gives musicUrl APP_URL+"a.mp3" and musicUrl2 "a.mp3".
        musicUrl=AppValue.APP_URL+message.getUrl();
        musicUrl2=message.getUrl();
        if (message.isSelect()) {
            // Both branches reset and reload the new address; a playing player is stopped first. A
            // setDataSource failure leaves this handler as an IOException.
            if (mediaPlayer.isPlaying()) {
               mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(musicUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mp.setLooping(true);
                    }
                });
            } else {
                 mediaPlayer.reset();
                mediaPlayer.setDataSource(musicUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mp.setLooping(true);
                    }
                });
            }
        } else {
            // Deselecting only stops playback; the next bar tap resets and reloads musicUrl.
            mediaPlayer.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseMusic(MessageMusicSelect message){
        // Playback stops whatever name the message carries.
        mediaPlayer.stop();
        // An empty name clears both addresses, and a non-empty one keeps them.
        if (TextUtils.isEmpty(message.getName())){
            musicUrl="";
            musicUrl2="";
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPics(MessagePicSelect message){
        // A message with position -1 is ignored. A repeated message counts again, and because the
        // check is an equality, the finish step runs at most once. For example, with 3 pictures
        // the third counted message triggers it.
        if (message.getPosition() != -1 ) {
            num++;
            Log.e("back_pic","pics_num: "+num);
            if (num==size){
                MessageGetPicFinish messageGetPicFinish =new MessageGetPicFinish();
                messageGetPicFinish.setNum(num);
                EventBus.getDefault().post(messageGetPicFinish);
                finish();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setVisiable(MessageAddText messageAddText){
        if (!messageAddText.isVisiable()){
            // INVISIBLE hides the bar but keeps its space in the layout.
            llBottom.setVisibility(View.INVISIBLE);
        }else{
            llBottom.setVisibility(View.VISIBLE);
        }
    }
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // Asks BaseActivity to show no action bar; the layout supplies its own back button.
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops handlers from reaching the player after it is released; the
        // player field is null afterwards.
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
