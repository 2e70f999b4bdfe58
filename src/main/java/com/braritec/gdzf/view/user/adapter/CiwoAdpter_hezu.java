/*
 * Binds a list of CiwoBean rows to item_ciwo views and lets the user edit each bean in place. Each
 * row shows a name, a selection icon, the pair tvZizhu/tvYizu driven by switch_off, the pair
 * tvStatus/tvZu driven by switch1, and an input block llShuru holding jiage and mianji. Clicks
 * write straight into the shared list's beans. Taps on the price, area or tvZu views post a
 * MsgAddPriceAndMianji on the default EventBus with the row position and its current jiage and
 * mianji. Switch1 changes made through the icon or tvStatus call notifyDataSetChanged, so every
 * row is redrawn from bean state.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.CiwoBean;
import com.braritec.gdzf.view.user.message.MsgAddPriceAndMianji;
import com.braritec.gdzf.view.user.message.MsgAddPriceAndMianji2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CiwoAdpter_hezu extends RecyclerView.Adapter<CiwoAdpter_hezu.ViewHolder> {
    private LayoutInflater layoutInflater;
    Context context;
    /**
     * Kept by reference from the constructor; the click handlers mutate these beans, so the
     * caller's list holds the edited values.
     */
    private List<CiwoBean> list;
    /**
     * Fixed at construction; when true, every bind ends by showing tvZu and hiding llShuru,
     * whatever switch1 and jiage say.
     */
    private boolean isChange=false;
    public CiwoAdpter_hezu(Context context, List<CiwoBean> list,boolean isChange) {
        this.context = context;
        this.list = list;
        this.isChange=isChange;
        layoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_ciwo, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        viewHolder.tvNameNum.setText(list.get(position).getName());
        viewHolder.imageView.setSelected(list.get(position).isSelect());  //是否选中
        // Only the exact string "1" counts as yizu; null or any other value selects tvZizhu
        // instead, since "1".equals(null) is false.
        boolean yizu = "1".equals(list.get(position).getSwitch_off());
        viewHolder.tvZizhu.setSelected(!yizu);
        viewHolder.tvYizu.setSelected(yizu);
        // switch1 is compared with equals below, so it must not be null; "0" takes the first
        // branch and every other value takes the second.
        String switch1 = list.get(position).getSwitch1();                    //1 是出租，0 是整租

        //整租
        if (switch1.equals("0")) {
            // For "0": tvStatus is highlighted, tvZu is shown but not highlighted, and the input
            // block is hidden.
            viewHolder.tvStatus.setSelected(true);
            viewHolder.tvZu.setSelected(false);
            viewHolder.tvZu.setVisibility(View.VISIBLE);
            viewHolder.llShuru.setVisibility(View.GONE);

        } else {    //出租
            viewHolder.tvStatus.setSelected(false);
            viewHolder.tvZu.setSelected(true);       ////////////判断是否为出租    整租和出租
            // The input block appears only once a jiage exists: jiage "1500" shows "1500元/月" and
            // hides tvZu, while an empty or null jiage keeps tvZu visible.
            if (!TextUtils.isEmpty(list.get(position).getJiage())) {
                viewHolder.tvJiage.setText(list.get(position).getJiage()+"元/月");
                viewHolder.tvZu.setVisibility(View.GONE);
                viewHolder.llShuru.setVisibility(View.VISIBLE);

            } else {
                viewHolder.tvZu.setVisibility(View.VISIBLE);
                viewHolder.llShuru.setVisibility(View.GONE);
            }
            // Clearing the text on empty mianji stops a recycled view from keeping the previous
            // row's area.
            if (!TextUtils.isEmpty(list.get(position).getMianji())) {
                viewHolder.tvMianji.setText(list.get(position).getMianji()+"m²");
            } else {
                viewHolder.tvMianji.setText("");
            }
        }

        // Applied after the switch1 branch so it overrides the visibility chosen there.
        if(isChange){
            viewHolder.tvZu.setVisibility(View.VISIBLE);
            viewHolder.llShuru.setVisibility(View.GONE);
        }
        // Each listener captures the position passed to this bind and is replaced the next time
        // this holder is bound.
        viewHolder.tvJiage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgAddPriceAndMianji msgAddPriceAndMianji = new MsgAddPriceAndMianji();
                msgAddPriceAndMianji.setPosition(position);
                msgAddPriceAndMianji.setJiage(list.get(position).getJiage());
                msgAddPriceAndMianji.setMianji(list.get(position).getMianji());
                EventBus.getDefault().post(msgAddPriceAndMianji);
            }
        });
        // Posts the same event as a price tap, carrying both current values.
        viewHolder.tvMianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgAddPriceAndMianji msgAddPriceAndMianji = new MsgAddPriceAndMianji();
                msgAddPriceAndMianji.setPosition(position);
                msgAddPriceAndMianji.setJiage(list.get(position).getJiage());
                msgAddPriceAndMianji.setMianji(list.get(position).getMianji());
                EventBus.getDefault().post(msgAddPriceAndMianji);
            }
        });
        // Toggles the row between selected with switch1 "1" and unselected with switch1 "0",
        // keeping the bean's select flag in step.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {    //点击选择  下面填价格
                if (viewHolder.imageView.isSelected()) {
                    list.get(position).setSwitch1("0");                 //设置  整租
                    list.get(position).setSelect(false);
                    viewHolder.imageView.setSelected(false);
                    MsgAddPriceAndMianji2  msgAddPriceAndMianji2 = new MsgAddPriceAndMianji2();
                    msgAddPriceAndMianji2.setPosition(position);
                    msgAddPriceAndMianji2.setSelect(false);
                    viewHolder.llShuru.setVisibility(View.GONE);


                } else {
                    list.get(position).setSwitch1("1");                   // 1则为出租
                    list.get(position).setSelect(true);
                    viewHolder.imageView.setSelected(true);
                    MsgAddPriceAndMianji2 msgAddPriceAndMianji2 = new MsgAddPriceAndMianji2();
                    msgAddPriceAndMianji2.setPosition(position);
                    msgAddPriceAndMianji2.setSelect(true);
                    viewHolder.llShuru.setVisibility(View.VISIBLE);

                }
                // The full rebind redraws this row from the new switch1. Unless isChange is set,
                // the input block ends up visible only when switch1 is "1" and jiage is non-empty;
                // for example, selecting a row with no jiage shows tvZu rather than llShuru.
                CiwoAdpter_hezu.this.notifyDataSetChanged();
            }
        });
        // Sets switch_off to "0" and swaps the highlights directly, without a rebind.
        viewHolder.tvZizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {    //点击自住
                list.get(position).setSwitch_off("0");
                viewHolder.tvZizhu.setSelected(true);
                viewHolder.tvYizu.setSelected(false);
            }
        });
        // Mirror of the tvZizhu handler using "1"; together they keep exactly one of the two views
        // highlighted.
        viewHolder.tvYizu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {   //点击已租
                viewHolder.tvZizhu.setSelected(false);
                viewHolder.tvYizu.setSelected(true);
                list.get(position).setSwitch_off("1");
            }
        });

        // Acts only when tvStatus is not yet highlighted: it switches the bean to "0", updates the
        // views, then rebinds all rows.
        viewHolder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.tvStatus.isSelected()) {

                } else {
                    list.get(position).setSwitch1("0");
                    viewHolder.tvStatus.setSelected(true);
                    viewHolder.tvZu.setSelected(false);
                    viewHolder.tvZu.setVisibility(View.VISIBLE);
                    viewHolder.llShuru.setVisibility(View.GONE);

                    MsgAddPriceAndMianji2 msgAddPriceAndMianji2 = new MsgAddPriceAndMianji2();
                    msgAddPriceAndMianji2.setPosition(position);
                    msgAddPriceAndMianji2.setSelect(true);

                    notifyDataSetChanged();
                    //设置整租
                }
            }
        });
        // Always posts the current jiage and mianji first. Only when tvZu is not highlighted does
        // it set switch1 to "1", and no rebind follows, so llShuru's visibility stays as it was
        // until the next bind.
        viewHolder.tvZu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgAddPriceAndMianji msgAddPriceAndMianji = new MsgAddPriceAndMianji();
                msgAddPriceAndMianji.setPosition(position);
                msgAddPriceAndMianji.setJiage(list.get(position).getJiage());
                msgAddPriceAndMianji.setMianji(list.get(position).getMianji());
                EventBus.getDefault().post(msgAddPriceAndMianji);
                if (viewHolder.tvZu.isSelected()) {
                } else {    //设置出租
                    list.get(position).setSwitch1("1");
                    viewHolder.tvZu.setSelected(true);
                    viewHolder.tvStatus.setSelected(false);
                }
            }
        });
    }

    /**
     * Returns the list size; an empty list yields 0.
     */
    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }

    }

    /**
     * Caches the row's child views once per inflated layout so binds avoid repeated lookups.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead;
        LinearLayout llSelect;
        TextView tvXing;
        TextView tvZizhu, tvYizu, tvJiage, tvMianji,tvStatus,tvZu,tvNameNum;
        LinearLayout llItem,llShuru;
        ImageView imageView;
        View viewLine;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNameNum = itemView.findViewById(R.id.tv_ciwo_num_item);
            tvJiage = itemView.findViewById(R.id.tv_jiage_ciwo_item);
            tvMianji = itemView.findViewById(R.id.tv_mianji_ciwo_item);
            imageView = itemView.findViewById(R.id.image_select_ciwo_item);
            llShuru = itemView.findViewById(R.id.ll_shuru_item_ciwo);
            tvZizhu = itemView.findViewById(R.id.tv_zizhu_item_ciwo);
            // The default highlight is applied when the holder is created; each bind restores it from switch_off.
            tvZizhu.setSelected(true);
            tvYizu = itemView.findViewById(R.id.tv_yizu_item_ciwo);
            llItem = itemView.findViewById(R.id.ll_zhuwo_spread);
            viewLine = itemView.findViewById(R.id.view_item_ciwo_item);
            tvStatus = itemView.findViewById(R.id.tv_status_item_ciwo);
            tvZu = itemView.findViewById(R.id.tv_zu_item_ciwo);
        }
    }
}
