/*
 * Builds a white select menu from an inflated layout with two groups of option TextViews: seven
 * type options and two zu options, plus reset and ok buttons. Each option click first clears its
 * whole group to the gray look through refreshType or refreshZu, then gives the clicked view the
 * selected, orange look and passes a zero-based index and its text to the matching listener. The
 * field postion records the last type picked, and the zu handlers read it, so a type choice
 * changes what a later tvZu2 click does. Every listener is optional, and each callback is skipped
 * while its listener is null.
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

import com.zaldetia.dropdownmenu.R;

/**
 * The show and hide methods this class must provide for ViewBaseAction are empty, so showing and
 * hiding the menu depends on the container that holds it.
 */
public class SelectView extends RelativeLayout implements ViewBaseAction{
    LinearLayout ll;
    LinearLayout llType;
    TextView tvType1;
    TextView tvType2;
    TextView tvType3;
    TextView tvType4;
    TextView tvType5;
    TextView tvType6;
    TextView tvType7;
    TextView tvTypeTitle;
    TextView tvZu1;
    TextView tvZu2;
    TextView tvReset;
    TextView tvOk;
    private Context mContext;
    private int whichPosition = 0;
    private String showText;

    public String getShowText() {
        return showText;
    }

    public SelectView(Context context) {
        super(context);
        init(context);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here. Inflating with attachToRoot true adds the layout's views
     * under this view, which is why the findViewById lookups below can find them; they must run
     * after the inflate.
     */
    private void init(Context context) {

        mContext = context;

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_select_menu, this, true);

        // Sets a white background behind the inflated layout.
        this.setBackgroundColor(Color.parseColor("#FFFFFF"));

        ll = findViewById(R.id.ll_select_menu);
        tvType1 = (TextView) findViewById(R.id.tv_type1);
        tvType2 = (TextView) findViewById(R.id.tv_type2);
        tvType3 = (TextView) findViewById(R.id.tv_type3);
        tvType4 = (TextView) findViewById(R.id.tv_type4);
        tvType5 = (TextView) findViewById(R.id.tv_type5);
        tvType6 = (TextView) findViewById(R.id.tv_type6);
        tvType7 = (TextView) findViewById(R.id.tv_type7);
        tvTypeTitle = (TextView) findViewById(R.id.tv_title_type_select_menu);
        llType = (LinearLayout) findViewById(R.id.ll_type_select_menu);
        tvZu1 = (TextView) findViewById(R.id.tv_zu1);
        tvZu2 = (TextView) findViewById(R.id.tv_zu2);
        tvReset = (TextView) findViewById(R.id.tv_reset_select_menu);
        tvOk = (TextView) findViewById(R.id.tv_ok_select_menu);

        tvReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears both groups and shows tvTypeTitle and llType again, since types 3
                // to 7 may have hidden them. postion goes back to 0.
                postion = 0;
                refreshZu();
                refreshType();
                tvTypeTitle.setVisibility(View.VISIBLE);
                llType.setVisibility(View.VISIBLE);
                // The refresh callback runs only after both groups are cleared and the type
                // section is visible again.
                if (onRefreshClick != null) {
                    onRefreshClick.onRefreshClick();
                }
            }
        });

        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkListener != null) {
                    onOkListener.okClick();
                }
            }
        });

        // Puts both groups into the unselected gray state at start-up. This has to come after the
        // lookups above, because both refresh methods use the TextView fields.
        refreshZu();
        refreshType();

        // Consumes clicks on the menu body so they don't reach views behind it
        ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Types 1 and 2 set the type title and row back to visible, which undoes a hide left by an
        // earlier pick of types 3 to 7. Here postion becomes 1 while the listener gets 0.
        tvType1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postion = 1;
                refreshType();
                tvType1.setSelected(true);
                // Text colour and background are set by hand, not left to a state drawable. Any
                // later call to refreshType returns this view to gray, so the selected look must
                // always be applied after the refresh.
                tvType1.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                tvType1.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_orange));
                if (mOnTypeListener != null) {
                    mOnTypeListener.getValue(0, tvType1.getText().toString());
                }
                tvTypeTitle.setVisibility(View.VISIBLE);
                llType.setVisibility(View.VISIBLE);
            }
        });

        tvType2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postion = 2;
                refreshType();
                tvType2.setSelected(true);
                tvType2.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                tvType2.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_orange));
                if (mOnTypeListener != null) {
                    mOnTypeListener.getValue(1, tvType2.getText().toString());
                }
                tvTypeTitle.setVisibility(View.VISIBLE);
                llType.setVisibility(View.VISIBLE);
            }
        });

        // Types 3 to 7 hide the type title and row and clear the zu group. The zu listener is not
        // told that its selection was cleared.
        tvType3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postion = 3;
                refreshType();
                tvType3.setSelected(true);
                tvType3.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                tvType3.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_orange));
                if (mOnTypeListener != null) {
                    mOnTypeListener.getValue(2, tvType3.getText().toString());
                }
                tvTypeTitle.setVisibility(View.GONE);
                llType.setVisibility(View.GONE);
                refreshZu();
            }
        });

        tvType4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postion = 4;
                refreshType();
                tvType4.setSelected(true);
                tvType4.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                tvType4.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_orange));
                if (mOnTypeListener != null) {
                    mOnTypeListener.getValue(3, tvType4.getText().toString());
                }
                tvTypeTitle.setVisibility(View.GONE);
                llType.setVisibility(View.GONE);
                refreshZu();
            }
        });

        tvType5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postion = 5;
                refreshType();
                tvType5.setSelected(true);
                tvType5.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                tvType5.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_orange));
                if (mOnTypeListener != null) {
                    mOnTypeListener.getValue(4, tvType5.getText().toString());
                }
                tvTypeTitle.setVisibility(View.GONE);
                llType.setVisibility(View.GONE);
                refreshZu();
            }
        });

        tvType6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postion = 6;
                refreshType();
                tvType6.setSelected(true);
                tvType6.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                tvType6.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_orange));
                if (mOnTypeListener != null) {
                    mOnTypeListener.getValue(5, tvType6.getText().toString());
                }
                tvTypeTitle.setVisibility(View.GONE);
                llType.setVisibility(View.GONE);
                refreshZu();
            }
        });

        tvType7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postion = 7;
                refreshType();
                tvType7.setSelected(true);
                tvType7.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                tvType7.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_orange));
                if (mOnTypeListener != null) {
                    mOnTypeListener.getValue(6, tvType7.getText().toString());
                }
                tvTypeTitle.setVisibility(View.GONE);
                llType.setVisibility(View.GONE);
                refreshZu();
            }
        });

        // If postion is 4 to 7, a tvZu2 click also moves the type selection to tvType1 and reports
        // index 0 to the type listener. For example, after tvType5 postion is 5: tvZu2 reports 1
        // to the zu listener, then selects tvType1 and reports 0 to the type listener. postion
        // stays 5, and the title and row stay hidden because this branch never changes visibility.
        // postion 3 is not in the check, so after tvType3 the type selection is left as it is.
        tvZu2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshZu();
                tvZu2.setSelected(true);
                tvZu2.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                tvZu2.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_orange));
                if (mOnZuListener != null) {
                    mOnZuListener.getValue(1, tvZu2.getText().toString());
                }
                // The check reads postion as set by the last type click or by reset. Since tvZu2
                // never assigns postion, clicking it again repeats the same switch to tvType1.
                if (postion == 4 || postion == 5 || postion == 6 || postion == 7) {
                    refreshType();
                    tvType1.setSelected(true);
                    tvType1.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                    tvType1.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_orange));
                    if (mOnTypeListener != null) {
                        mOnTypeListener.getValue(0, tvType1.getText().toString());
                    }
                }
            }
        });

        // tvZu1 reports index 0 and, unlike tvZu2, never changes the type group.
        tvZu1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshZu();
                tvZu1.setSelected(true);
                tvZu1.setTextColor(getResources().getColor(R.color.bg_yellow_dark));
                tvZu1.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_orange));
                if (mOnZuListener != null) {
                    mOnZuListener.getValue(0, tvZu1.getText().toString());
                }
            }
        });

    }

    /**
     * Each field holds one callback and stays null until its setter is called. Calling a setter
     * again replaces the earlier listener.
     */
    private OnSelectListener mOnSelectListener;
    private OnTypeListener mOnTypeListener;
    private OnZuListener mOnZuListener;
    private OnXiuListener mOnXiuListener;
    private OnOkListener onOkListener;
    private OnRefreshClick onRefreshClick;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    public void setOnTypeListener(OnTypeListener mOnTypeListener) {
        this.mOnTypeListener = mOnTypeListener;
    }

    public void setOnZuListener(OnZuListener onZuListener) {
        this.mOnZuListener = onZuListener;
    }

    public void setOnXiuListener(OnXiuListener onXiuListener) {
        this.mOnXiuListener = onXiuListener;
    }

    public void setOnRefreshClick(OnRefreshClick onRefreshClick1) {
        this.onRefreshClick = onRefreshClick1;
    }

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    /**
     * In each getValue callback, distance carries the zero-based index of the clicked option
     * within its group, and showText carries that option's current label text.
     */
    public interface OnSelectListener {
        void getValue(int distance, String showText);
    }
    public interface OnTypeListener {
        void getValue(int distance, String showText);
    }

    public interface OnZuListener {
        void getValue(int distance, String showText);
    }

    public interface OnXiuListener {
        void getValue(int distance, String showText);
    }

    public interface OnOkListener {
        void okClick();
    }

    public interface OnRefreshClick {
        void onRefreshClick();
    }

    /**
     * Sets all seven type views to unselected, the gray drawable and color_9999 text. It does not
     * change postion or the visibility of the title and row, so callers that change those must do
     * it themselves.
     */
    public void refreshType() {
        tvType1.setSelected(false);
        tvType2.setSelected(false);
        tvType3.setSelected(false);
        tvType4.setSelected(false);
        tvType5.setSelected(false);
        tvType6.setSelected(false);
        tvType7.setSelected(false);
        tvType1.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_gray));
        tvType2.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_gray));
        tvType3.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_gray));
        tvType4.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_gray));
        tvType5.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_gray));
        tvType6.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_gray));
        tvType7.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_gray));
        tvType1.setTextColor(getResources().getColor(R.color.color_9999));
        tvType2.setTextColor(getResources().getColor(R.color.color_9999));
        tvType3.setTextColor(getResources().getColor(R.color.color_9999));
        tvType4.setTextColor(getResources().getColor(R.color.color_9999));
        tvType5.setTextColor(getResources().getColor(R.color.color_9999));
        tvType6.setTextColor(getResources().getColor(R.color.color_9999));
        tvType7.setTextColor(getResources().getColor(R.color.color_9999));
    }

    /**
     * Last type picked, 1 to 7, or 0 before any pick or after reset. The type click handlers and
     * reset assign it, and the refresh methods leave it alone. The index sent to listeners is one less, so tvType4
     * stores 4 but reports 3.
     */
    int postion = 0;

    /**
     * Sets both zu views to unselected, color_9999 text and the gray drawable, the same look
     * refreshType gives the type views.
     */
    public void refreshZu() {
        tvZu1.setSelected(false);
        tvZu2.setSelected(false);
        tvZu1.setTextColor(getResources().getColor(R.color.color_9999));
        tvZu2.setTextColor(getResources().getColor(R.color.color_9999));
        tvZu1.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_gray));
        tvZu2.setBackground(getResources().getDrawable(R.drawable.btn_select_kuang4_gray));
    }

    /**
     * Has no effect here. The menu's visibility is handled outside this view.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {

    }
}
