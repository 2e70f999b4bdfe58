/*
 * Records a voice clip while the user holds down a microphone image, then posts the finished file
 * on EventBus for another screen to receive. onCreateView wires the views, asks for microphone
 * access, sets up RecordManager to write MP3 files and attaches its callbacks. A press starts the
 * recorder and a one-second Timer. Each tick goes through mHandler, which advances totalTime,
 * strTime and the time label. A release stops both. When the recorder hands back the file,
 * onResult bundles its path with the time fields and the argument positions into a
 * MessageAddVoice, and onDestroyView detaches every callback.
 */
package com.braritec.gdzf.view.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braritec.gdzf.MyApp;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ScreenUtils;
import com.braritec.gdzf.view.user.message.MessageAddVoice;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class AddVoiceDialog extends DialogFragment {

    /**
     * Looked up in onCreateView from the layout it inflates, so they are valid only while that
     * view exists.
     */
    ImageView imagePress,imageVoice,imageNull,imageClose;
    TextView tvTime;
    /**
     * A new Timer and task are made on each press and cancelled on release or on a recorder error.
     * timer stays null until the first press, which is why onError checks it.
     */
    Timer timer;
    TimerTask task;



    /**
     * Both flags are cleared in doStop whenever a recording ends.
     */
    private boolean isStart = false;
    private boolean isPause = false;
    /**
     * Every method here works on the instance returned by getInstance(), so its format, folder and
     * listeners are set on that shared object and must be cleared in onDestroyView.
     */
    final RecordManager recordManager = RecordManager.getInstance();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // DialogFragment applies this fragment-level flag to the dialog it shows, so the back key
        // does not close this dialog.
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a bottom-anchored dialog in the ActionSheetDialogStyle theme. It has no dimming
        // (dim amount 0), no decor padding, full width, and a height equal to
        // ScreenUtils.getScreenHeight.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_dialog_add_voice, null);
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setDimAmount(0f);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.getScreenHeight(getContext());
        window.setAttributes(lp);
        return dialog;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // DialogFragment installs the view returned by this method as the dialog's content, so the
        // views and listeners below are the ones the user touches. The transparent window
        // background leaves all visible styling to the layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.fragment_dialog_add_voice,container,false);

        imagePress = v.findViewById(R.id.image_press_voice);//麦克风按下
        imageVoice = v.findViewById(R.id.image_voice);//音量
        imageNull = v.findViewById(R.id.imageview_add_voice_dialog);//对勾
        tvTime = v.findViewById(R.id.tv_time_voice);//时间
        imageClose = v.findViewById(R.id.image_down_dialog_voice);//下拉
        // The permission request does not wait for an answer, so the recorder setup below runs
        // whether or not access has been granted yet.
        checkPremission();
        initRecord();
        initRecordEvent();


        //接收附带数据位置
        Bundle bundle = getArguments();
        // Arguments are required here, because getArguments() is used without a null check.
        // position and tagPosition are only echoed back inside the MessageAddVoice.
        position = bundle.getInt("position");
        tagPosition = bundle.getInt("tagPosition");
        text =  bundle.getString("text");
        // The check-mark and the pull-down image both reset the counter and label, then close the
        // dialog. Neither of them posts anything, since only onResult sends the message.
        imageNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvTime.setText("00:00");
                totalTime = 0;
                dismissAllowingStateLoss();
            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvTime.setText("0:00");
                totalTime = 0;
                dismissAllowingStateLoss();
            }
        });

        // Returning true for every action makes the image the target of the whole gesture, so it
        // receives the ACTION_UP or ACTION_CANCEL that stops the recording.
        imagePress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {



                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Each press restarts the duration count from zero.
                        totalTime=0;
                        strTime = "0";
                        doPlay();
                        // The task runs on the Timer's background thread, so it only posts message
                        // 1 and leaves every view update to mHandler.
                        task = new TimerTask() {
                            @Override
                            public void run() {

                                Message message = new Message();
                                message.what = 1;
                                mHandler.sendMessage(message);
                            }
                        };
                        // This is a daemon Timer with no initial delay, so the first tick fires at
                        // once and the label shows 0:01 right after the press. For example, a
                        // press released after 2.5 s has ticked at 0, 1 and 2 s, giving totalTime
                        // 3000 and strTime "3".
                        timer = new Timer(true);
                        timer.schedule(task, 0, 1000);
                        return true;
                    case MotionEvent.ACTION_MOVE://移动时触发
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The recorded file arrives later through the result listener, carrying
                        // whatever totalTime and strTime the ticks had reached. Cancelling the
                        // timer stops any further ticks.
                        doStop();
                        timer.cancel();

                        return true;
                }
                return true;
            }
        });




        return v;
    }


    /**
     * Stops the recorder and clears both state flags, without touching the timer.
     */
    private void doStop() {
        recordManager.stop();
        isPause = false;
        isStart = false;


    }
    private void doPlay() {
      recordManager.start();
    }

    @Override
    public void onDestroyView() {
        // Detaches all four callbacks so recorder events after the view is gone neither reach the
        // released views nor post messages for this dialog.
        recordManager.setRecordStateListener(null);
        recordManager.setRecordSoundSizeListener(null);
        recordManager.setRecordResultListener(null);
        recordManager.setRecordFftDataListener(null);
        super.onDestroyView();
    }

    /**
     * 初始化录音
     */
    private void initRecord() {
        // Prepares the recorder before any press to write MP3 files into Record/com.zlw.main/
        // under the external storage root. For example, a root of /storage/emulated/0 gives
        // /storage/emulated/0/Record/com.zlw.main/.
        recordManager.init(MyApp.getApp(), false);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dir = String.format(Locale.getDefault(), "%s/Record/com.zlw.main/", rootPath);
        recordManager.changeRecordDir(dir);
        initRecordEvent();

    }
    /**
     * 初始化录音回调
     */
    private void initRecordEvent() {
        // State changes are received but trigger no action. An error stops the ticker and is shown.
        recordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                switch (state) {
                    case PAUSE:
                        break;
                    case IDLE:
                        break;
                    case RECORDING:
                        break;
                    case STOPPING:
                        break;
                    case FINISH:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String error) {
                if (timer != null) {
                    timer.cancel();
                }
                // Puts the counter and the label back to their empty state before showing the
                // recorder's message through the application context.
                totalTime = 0;
                tvTime.setText("0:00");
                Toast.makeText(MyApp.getApp(), error, Toast.LENGTH_SHORT).show();
            }
        });
        recordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int soundSize) {
                // Every sound-level reading replaces the volume image through setVoiceGrade.
                setVoiceGrade(soundSize);

            }
        });
        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {

                // The message carries the file's absolute path, the two argument positions,
                // totalTime in milliseconds and strTime in whole seconds. For example, after three
                // ticks that is 3000 and "3".
                String url = result.getAbsolutePath();

                MessageAddVoice messageAddVoice = new MessageAddVoice();
                messageAddVoice.setPosition(position);
                messageAddVoice.setTagPosition(tagPosition);
                messageAddVoice.setTime(totalTime);
                messageAddVoice.setStrTime(strTime);
                messageAddVoice.setUrl(url);
                EventBus.getDefault().post(messageAddVoice);
                // Once a recording has been delivered, the volume image drops back to its lowest
                // level.
                imageVoice.setImageResource(R.mipmap.voice0);
            }
        });
        // FFT frames are received but nothing is done with them.
        recordManager.setRecordFftDataListener(new RecordFftDataListener() {
            @Override
            public void onFftData(byte[] data) {

            }
        });
    }


    public void checkPremission(){
        // Requests RECORD_AUDIO with request code 1 only when it is not granted yet. The answer
        // goes to the host activity's permission callback, not to this fragment.
        int judge = ContextCompat.checkSelfPermission(getContext(),Manifest.permission.RECORD_AUDIO);
        if (judge != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.RECORD_AUDIO},1);
        }
    }


    //声音信号变化图标
    public void setVoiceGrade(int grade){
        // Maps the level onto bands three units wide: below 50 is voice0, 50 to 52 is voice1, and
        // so on up to 74 to 76 for voice9, with 77 or more giving voice10. The ranges never
        // overlap, so exactly one image is set. For example, 60 falls in 59 to 61 and shows
        // voice4.
        if(grade<50){
            imageVoice.setImageResource(R.mipmap.voice0);
        }
        if(grade>=50&&grade<53){
            imageVoice.setImageResource(R.mipmap.voice1);
        }
        if(grade>=53&&grade<56){
            imageVoice.setImageResource(R.mipmap.voice2);
        }
        if(grade>=56&&grade<59){
            imageVoice.setImageResource(R.mipmap.voice3);
        }
        if(grade>=59&&grade<62){
            imageVoice.setImageResource(R.mipmap.voice4);
        }
        if(grade>=62&&grade<65){
            imageVoice.setImageResource(R.mipmap.voice5);
        }
        if(grade>=65&&grade<68){
            imageVoice.setImageResource(R.mipmap.voice6);
        }

        if(grade>=68&&grade<71){
            imageVoice.setImageResource(R.mipmap.voice7);
        }
        if(grade>=71&&grade<74){
            imageVoice.setImageResource(R.mipmap.voice8);
        }
        if(grade>=74&&grade<77){
            imageVoice.setImageResource(R.mipmap.voice9);
        }
        if(grade>=77){
            imageVoice.setImageResource(R.mipmap.voice10);
        }
    }

    /**
     * totalTime grows in 1000 ms steps and strTime holds the same duration as a string of whole
     * seconds. Both are written by mHandler and read by onResult.
     */
    int totalTime=0;
    String strTime = "0";
    String strTime2 = "0.00";
    int position = 0;
    int tagPosition = 0;
    String text = "";
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the dialog, normally the main thread. That is what lets the background ticks end up changing
     * tvTime.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            if (msg.what == 1){

                //进度每秒更新一次
                totalTime += 1000;
                // Formats the time as m:ss, with a leading zero for seconds under ten. For
                // example, 7000 gives 0:07, 42000 gives 0:42, and 75000 is 75 seconds, giving
                // minute 1 and second 15, so 1:15.
                int elapsedSeconds = totalTime/1000-0;
                // totalTime is always a multiple of 1000, so hundredths comes out as 0 and
                // speedTmp2 below becomes "00".
                int hundredths = totalTime%1000/10;
               String speedTmp = "";
                if (elapsedSeconds<10){
                    speedTmp = "0:0"+elapsedSeconds;
                }else if (elapsedSeconds<60){
                    speedTmp = "0:"+elapsedSeconds;
                }else {
                    int minute = elapsedSeconds/60;
                    int second = elapsedSeconds%60;
                    if (second<10){
                        speedTmp = minute+":0"+second;
                    }else if (second<60){
                        speedTmp = minute+":"+second;
                    }
                }
                String speedTmp2 = "";
                if (hundredths<10){
                     speedTmp2 = "0"+hundredths;
                }else {
                     speedTmp2 = ""+hundredths;

                }
                tvTime.setText(speedTmp);
                // Only whole seconds are kept, for example "75" for 1:15, and this is the value
                // onResult sends.
                strTime = "" + elapsedSeconds;

            }
        }
    };

}
