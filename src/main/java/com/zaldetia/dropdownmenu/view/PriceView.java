/*
 * A price-filter panel built from an inflated layout with seven fixed price options, a
 * custom-range label and a two-thumb seek bar. The chosen option is kept in position, and startP
 * and endP hold the custom range. Each tap first calls refreshStatus to grey every label, then
 * recolors the picked one, so only one stays highlighted. Option taps and OK pass (position,
 * start, end) strings to the OnSelectListener. Moving the seek bar only updates position 7 and its
 * bounds and does not notify the listener.
 */
package com.zaldetia.dropdownmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.zaldetia.dropdownmenu.R;

/**
 * Draws its own content by inflating view_price_menu into itself, with attachToRoot set to true.
 * All three constructors end in init, so every field below is wired up however the view is
 * created.
 */
public class PriceView extends RelativeLayout implements ViewBaseAction {
    private Context mContext;
    private String showText;

    public String getShowText() {
        return showText;
    }

    LinearLayout ll;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;
    TextView tv6;
    TextView tv7;
    TextView tvShow;
    RangeSeekBar rangeSeekBar;
    TextView tvOk;
    TextView tvReset;

    /**
     * Can be null. Every notification checks it first, so taps made before a listener is set
     * change only the highlight.
     */
    private OnSelectListener mOnSelectListener;


    public PriceView(Context context) {
        super(context);
        init(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private int whichPosition = 0;

    // Scale from seek bar progress to price
    Float priceScale = 100f;

    // Selected option; 0-6 are the fixed ranges, 7 is the custom seek bar range
    int position = 0;
    /**
     * The custom range's bounds, stored as whole-number strings. They are sent for position 7,
     * both from the tvShow tap and from OK.
     */
    String startP = "";
    String endP = "";

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.view_price_menu, this, true);
        setBackgroundColor(Color.parseColor("#FFFFFF"));

        ll = (LinearLayout) findViewById(R.id.ll_select_menu);
        tv1 = (TextView) view.findViewById(R.id.tv1_price_menu);
        tv2 = (TextView) view.findViewById(R.id.tv2_price_menu);
        tv3 = (TextView) view.findViewById(R.id.tv3_price_menu);
        tv4 = (TextView) view.findViewById(R.id.tv4_price_menu);
        tv5 = (TextView) view.findViewById(R.id.tv5_price_menu);
        tv6 = (TextView) view.findViewById(R.id.tv6_price_menu);
        tv7 = (TextView) view.findViewById(R.id.tv7_price_menu);
        tvShow = (TextView) view.findViewById(R.id.tv_show_price_menu);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_price_menu);
        tvReset = (TextView) view.findViewById(R.id.tv_reset_price_menu);

        rangeSeekBar = (RangeSeekBar) view.findViewById(R.id.seekbar_show_price_menu);
        rangeSeekBar.setProgress(30f,50f);

        startP =""+(3000);
        endP =""+(5000);

        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
                refreshStatus();
                position=7;
                // The int cast drops the fraction rather than rounding. A left value of 12.345
                // gives 1234.5, which becomes "1234".
                startP =""+(int)(priceScale *leftValue);
                endP =""+(int)(priceScale *rightValue);

                // Uses the same arithmetic as startP and endP, so the label matches what will be
                // reported. Thumbs at 30 and 50 show "¥3000--¥5000".
                tvShow.setText("¥"+(int)(leftValue *  priceScale.floatValue())+"--"+"¥"+(int)(  rightValue *priceScale.floatValue()));

                tvShow.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // The starting highlight matches the default position 0.
        tv1.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
        tvShow.setTextColor(getResources().getColor(R.color.color_6666));

        // Resets only the selection and its highlight. It does not notify the listener or move the
        // seek bar, so startP and endP keep the last custom range.
        tvReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStatus();
                position = 0;
                tv1.setTextColor(getResources().getColor(R.color.bg_yellow_dark));

            }
        });

        // Position 0 means no price bound and is reported with empty strings for both ends.
        tv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStatus();
                position = 0;
                tv1.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(0,"","");
                }
            }
        });

        tv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStatus();
                position = 1;
                tv2.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(1,"0","500");
                }
            }
        });

        tv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStatus();
                position = 2;
                tv3.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(2,"500","1000");
                }
            }
        });

        tv4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStatus();
                position = 3;
                tv4.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(3,"1000","1500");
                }
            }
        });
        tv5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStatus();

                position = 4;
                tv5.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(4,"1500","2000");
                }
            }
        });

        tv6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStatus();

                position = 5;
                tv6.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(5,"2000","3000");
                }
            }
        });


        // Reports 3000 as both the start and the end bound.
        tv7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStatus();
                position = 6;
                tv7.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(6,"3000","3000");
                }
            }
        });


        // Re-selects the custom range and reports the startP and endP last set by the seek bar, or
        // the 3000–5000 default.
        tvShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStatus();
                position = 7;
                tvShow.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(7,startP,endP);
                }
            }
        });

        // Sends the same values again for the current selection, matching what the option taps
        // send. The positions set in this class are 0 to 7, and each has a branch below.
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectListener != null) {

                    if(position ==0){
                        mOnSelectListener.getValue(0,"","");
                    }
                    else if(position ==1){
                        mOnSelectListener.getValue(1,"0","500");
                    }
                    else if(position ==2){
                        mOnSelectListener.getValue(2,"500","1000");
                    }
                    else  if(position ==3){
                        mOnSelectListener.getValue(3,"1000","1500");
                    }
                    else if(position ==4){
                        mOnSelectListener.getValue(4,"1500","2000");
                    }
                    else  if(position ==5){
                        mOnSelectListener.getValue(5,"2000","3000");
                    }
                    else if(position ==6){
                        mOnSelectListener.getValue(6,"3000","3000");
                    }
                    else   if(position ==7){
                        mOnSelectListener.getValue(7,startP,endP);
                    }


                }
            }
        });
    }


    /**
     * Receives the selected position (0 to 7) and its bounds as decimal strings. Both bounds are
     * empty for position 0.
     */
    public interface OnSelectListener {
        void getValue(int position ,String starPrice ,String endPrice);
    }

    /**
     * Replaces any earlier listener. Passing null stops all notifications, because every call site
     * checks for null.
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    /**
     * Greys all eight selectable labels. Every caller then recolors the one it selects, and the
     * highlight only looks right if this runs first.
     */
    public void refreshStatus(){
        tv1.setTextColor(getResources().getColor(R.color.color_6666));
        tv2.setTextColor(getResources().getColor(R.color.color_6666));
        tv3.setTextColor(getResources().getColor(R.color.color_6666));
        tv4.setTextColor(getResources().getColor(R.color.color_6666));
        tv5.setTextColor(getResources().getColor(R.color.color_6666));
        tv6.setTextColor(getResources().getColor(R.color.color_6666));
        tv7.setTextColor(getResources().getColor(R.color.color_6666));
        tvShow.setTextColor(getResources().getColor(R.color.color_6666));
    }

    /**
     * Required by ViewBaseAction. Both show and hide are empty, so this view does nothing when the
     * menu opens or closes.
     */
    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

}
