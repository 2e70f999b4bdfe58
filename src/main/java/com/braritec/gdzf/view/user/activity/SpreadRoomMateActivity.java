/*
 * Collects roommate-search choices on one screen. Each of two rows of three text views works as a
 * single-choice group by toggling setSelected. Two counters step between 0 and 101, and the date
 * field starts at today and is replaced from a TimePickerView. The location text is filled from a
 * BaiduAddressBean received over EventBus. The activity registers with EventBus at the end of
 * onCreate and unregisters in onDestroy, so it gets location events only while it exists.
 */
package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BaiduAddressBean;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class SpreadRoomMateActivity extends BaseActivity implements View.OnClickListener {

    ImageView imageBack;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv1Sex;
    TextView tv2Sex;
    TextView tv3Sex;
    TextView tvMateNum;
    TextView tvRoomNum;
    ImageView image1MateNum;
    ImageView image2MateNum;
    ImageView image1RoomNum;
    ImageView image2RoomNum;
    TextView tvTime;
    TextView tvLocate;

    /**
     * Values shown in tvMateNum and tvRoomNum; the click handlers keep each one from 0 to 101.
     */
    int mateNum = 0;
    int roomNum = 0;

    /**
     * Set only by getLocate; both stay "" until a location event arrives.
     */
    String latitude = "";
    String longitude = "";

    /**
     * Built once by initTimePicker during onCreate; the null check in onClick guards any use
     * before that.
     */
    TimePickerView pvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_room_resource);

        imageBack = findViewById(R.id.image_back_srpead_mate);
        tv1 = findViewById(R.id.tv1_spread_mate);
        tv2 = findViewById(R.id.tv2_spread_mate);
        tv3 = findViewById(R.id.tv3_spread_mate);
        tv1Sex = findViewById(R.id.tv1_sex_spread_mate);
        tv2Sex = findViewById(R.id.tv2_sex_spread_mate);
        tv3Sex = findViewById(R.id.tv3_sex_spread_mate);
        tvMateNum = findViewById(R.id.tv_mate_num_spread_mate);
        tvRoomNum = findViewById(R.id.tv_room_num_spread_mate);
        image1MateNum = findViewById(R.id.image1_mate_num_spread_mate);
        image2MateNum = findViewById(R.id.image2_mate_num_spread_mate);
        image1RoomNum = findViewById(R.id.image1_room_num_spread_mate);
        image2RoomNum = findViewById(R.id.image2_room_num_spread_mate);
        tvTime = findViewById(R.id.tv_time_spread_mate);
        tvLocate = findViewById(R.id.tv_locate_spread_mate);

        // Uses the same stampToDateDay formatter as picked dates, so the field starts at today's
        // date in the same format as later choices.
        String today = TimeUtils.stampToDateDay(TimeUtils.getStamp());
        tvTime.setText(today);

        initTimePicker();

        imageBack.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv1Sex.setOnClickListener(this);
        tv2Sex.setOnClickListener(this);
        tv3Sex.setOnClickListener(this);
        image1MateNum.setOnClickListener(this);
        image2MateNum.setOnClickListener(this);
        image1RoomNum.setOnClickListener(this);
        image2RoomNum.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvLocate.setOnClickListener(this);

        // Registered after every view is found, so tvLocate is already set when getLocate runs.
        EventBus.getDefault().register(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_srpead_mate:
                finish();
                break;
            // Each group of three is kept exclusive by hand: the tapped view is selected and its
            // two siblings are cleared, so after any tap at most one view in that group is
            // selected.
            case R.id.tv1_spread_mate:
                tv1.setSelected(true);
                tv2.setSelected(false);
                tv3.setSelected(false);
                break;
            case R.id.tv2_spread_mate:
                tv1.setSelected(false);
                tv2.setSelected(true);
                tv3.setSelected(false);
                break;
            case R.id.tv3_spread_mate:
                tv1.setSelected(false);
                tv2.setSelected(false);
                tv3.setSelected(true);
                break;
            case R.id.tv1_sex_spread_mate:
                tv1Sex.setSelected(true);
                tv2Sex.setSelected(false);
                tv3Sex.setSelected(false);
                break;
            case R.id.tv2_sex_spread_mate:
                tv1Sex.setSelected(false);
                tv2Sex.setSelected(true);
                tv3Sex.setSelected(false);
                break;
            case R.id.tv3_sex_spread_mate:
                tv1Sex.setSelected(false);
                tv2Sex.setSelected(false);
                tv3Sex.setSelected(true);
                break;
            // The decrement stops at 0, but the text is refreshed even when nothing changed; at 0
            // a tap leaves mateNum at 0 and shows "0".
            case R.id.image1_mate_num_spread_mate:
                if (mateNum >= 1) {
                    mateNum--;
                }
                tvMateNum.setText("" + mateNum);
                break;
            case R.id.image2_mate_num_spread_mate:
                // The check comes before the increment, so 100 still passes and becomes 101; from
                // 101 on, taps change nothing and the text is left as it is.
                if (mateNum <= 100) {
                    mateNum++;
                    tvMateNum.setText("" + mateNum);
                }
                break;
            case R.id.image1_room_num_spread_mate:
                // Same floor of 0 as the roommate counter, with the text refreshed on every tap.
                if (roomNum >= 1) {
                    roomNum--;
                }
                tvRoomNum.setText("" + roomNum);
                break;
            case R.id.image2_room_num_spread_mate:
                // Same ceiling as the roommate counter, so roomNum can also reach 101.
                if (roomNum <= 100) {
                    roomNum++;
                    tvRoomNum.setText("" + roomNum);
                }
                break;
            case R.id.tv_locate_spread_mate:
                // LocateActivity is opened only when ClickUtils.isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(this, LocateActivity.class);
                    // This activity reads no activity result; its location comes only through
                    // getLocate events.
                    intent.putExtra("mate", "1");
                    startActivity(intent);
                }
                break;
            case R.id.tv_time_spread_mate:
                if (pvTime != null) {
                    pvTime.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * ThreadMode.MAIN runs this on the main thread, so it may write to the view. The text is
     * latitude and longitude joined by a comma: "30.5" and "114.3" give "30.5,114.3".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocate(BaiduAddressBean bean) {
        latitude = bean.getLatitude();
        longitude = bean.getLongitude();
        tvLocate.setText(latitude + "," + longitude);
    }

    /**
     * Only the day is used: the picked Date's millisecond time is made a string, formatted by
     * stampToDateDay and written over tvTime. The submit and cancel buttons are both colored
     * text_green.
     */
    public void initTimePicker() {
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateText = TimeUtils.stampToDateDay("" + date.getTime());
                tvTime.setText(dateText);
            }
        }).setSubmitColor(getResources().getColor(R.color.text_green))
                .setCancelColor(getResources().getColor(R.color.text_green))
                .build();
    }
}
