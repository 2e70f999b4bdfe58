/*
 * Shows a pager of EditPicFragment pages, one for each path in the "pics" intent extra, and
 * forwards bottom-button taps as MessageEditPic events tagged with the visible page and an edit
 * code. Music events update the music bar and feed a looping MediaPlayer whose address is built
 * from AppValue.APP_URL. OK shows progress and posts MessageSavePics and MessageGetMusic. Then
 * MessagePicSelect events are counted until they equal the picture count, at which point
 * MsgGetPicFinish is posted and the activity finishes. initView registers with EventBus last, and
 * onDestroy unregisters before releasing the player.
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
import com.braritec.gdzf.view.user.message.MessageMusicRefresh;
import com.braritec.gdzf.view.user.message.MessageMusicSelect;
import com.braritec.gdzf.view.user.message.MessagePicSelect;
import com.braritec.gdzf.view.user.message.MessageSavePics;
import com.braritec.gdzf.view.user.message.MsgGetPicFinish;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ShowEditePicActivity_hezu extends BaseActivity {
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
     * Comes from imageMusic's drawable and runs only while music is shown as playing.
     */
    AnimationDrawable animationDrawable;
    /**
     * Overwritten in onCreate with the "pics" extra, one path per page.
     */
    List<String> list = new ArrayList<>();
    List<Fragment> listEditPics = new ArrayList<>();
    FragmentPagerAdapter adatper;
    int position = 0;
    /**
     * Picture count, used both for building pages and as the completion target for num.
     */
    int size = 0;
    /**
     * Incremented per counted MessagePicSelect; equality with size closes the screen.
     */
    int num = 0;
    /**
     * Set to whichever attached fragment last implemented EditInterface.
     */
    public EditInterface editInterface;
    /**
     * Absolute playback address, AppValue.APP_URL plus the relative one.
     */
    String musicUrl = "";
    /**
     * Relative address forwarded on OK through MessageGetMusic.
     */
    String musicUrl2="";
    /**
     * Lives as long as the activity; onDestroy releases it and clears the field.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    String type="";
    private boolean isRoom = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_edite_pic);
        Intent intent = getIntent();
        // The "pics" extra is required, since its size is taken immediately.
        list = intent.getStringArrayListExtra("pics");
        type=intent.getStringExtra("type");
        isRoom=intent.getBooleanExtra("isRoom",false);
        size = list.size();

        // Needs the content view set first so the lookups in initView succeed.
        initView();
    }
    @Override
    public void onAttachFragment(Fragment fragment){
        // Non-EditInterface fragments fail the cast silently, so editInterface keeps its earlier
        // value.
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
        // Works only if the layout gives imageMusic an AnimationDrawable.
        animationDrawable = (AnimationDrawable) imageMusic.getDrawable();
        llMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bar stops a playing track. Otherwise it resets to idle, loads
                // musicUrl, prepares asynchronously, and starts looping once prepared.
                if (mediaPlayer.isPlaying()) {
                    animationDrawable.stop();
                    mediaPlayer.stop();
                } else {
                    animationDrawable.start();
                    mediaPlayer.reset();
                    // A load failure is only printed; preparation is still attempted.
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
        // UNSPECIFIED measurement yields the bar's wanted height before layout, when its real
        // height is not yet set; every page gets this value.
        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        llBottom.measure(w, h);
        int height =llBottom.getMeasuredHeight();
        // Page index i pairs with path i, matching the indexes carried in messages.
        for (int i = 0; i < size; i++) {
            Fragment fragment=EditPicFragment .newInstance(list.get(i),i,height,type,isRoom);
            listEditPics .add(fragment );
        }
        adatper = new FragmentPagerAdapter(getSupportFragmentManager() ,listEditPics);
        viewPager.setAdapter(adatper);
        // Up to eight neighbouring pages on each side stay created, beyond the pager's default of
        // one.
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
                // Sends the full picture count with start position 0, then the relative music
                // address, which is empty if none was picked or it was cleared.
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
        // The five edit buttons share this pattern and differ only in code: tvLab 4, tvTiezhi 5,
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
        // Registration waits until all views are bound so no handler meets a null field.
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
        // The addresses change on every refresh, including deselection. For example, "b.mp3"
        // yields musicUrl APP_URL+"b.mp3" and musicUrl2 "b.mp3".
        musicUrl=AppValue.APP_URL+message.getUrl();
        musicUrl2=message.getUrl();
        if (message.isSelect()) {
            // Either way the player is reset and reloaded, with a stop first if it is playing. An
            // IOException from setDataSource propagates out of the handler.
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
            // Only stops; a later bar tap reloads musicUrl after reset.
            mediaPlayer.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseMusic(MessageMusicSelect message){
        // Stops playback for every MessageMusicSelect, named or not.
        mediaPlayer.stop();
        // Both addresses are cleared only when the name is empty.
        if (TextUtils.isEmpty(message.getName())){
            musicUrl="";
            musicUrl2="";
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPics(MessagePicSelect message){
        // Position -1 is skipped, while duplicates are counted again. Equality means completion
        // fires once; for example, 2 pictures fire it on the second counted message.
        if (message.getPosition() != -1 ) {
            num++;
            Log.e("back_pic","pics_num: "+num);
            if (num==size){
                MsgGetPicFinish messageGetPicFinish =new MsgGetPicFinish();
                messageGetPicFinish.setNum(num);
                EventBus.getDefault().post(messageGetPicFinish);
                finish();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setVisiable(MessageAddText messageAddText){
        if (!messageAddText.isVisiable()){
            // INVISIBLE keeps the bar's layout space while hiding it.
            llBottom.setVisibility(View.INVISIBLE);
        }else{
            llBottom.setVisibility(View.VISIBLE);
        }
    }
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar is requested; the layout has its own back button.
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before release keeps event handlers away from a released player.
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
