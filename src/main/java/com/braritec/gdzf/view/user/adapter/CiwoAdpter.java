/*
 * Renders one row per CiwoBean and lets the user change each row's state in place. Each row's bean
 * fields drive the views: a switch1 of "0" shows the llSelect pair tvZizhu/tvYizu, chosen by
 * switch_off, and any other value shows the llShuru area with price and area. Taps on the toggle
 * image or on tvZizhu/tvYizu write straight back into the shared list. Taps on price or area post
 * a MessageAddPriceAndMianji on the default EventBus with the row position and its current values.
 * With isChange set, the toggle is hidden and only rows whose switch1 is "1" are shown.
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
import com.braritec.gdzf.view.user.message.MessageAddPriceAndMianji;
import com.braritec.gdzf.view.user.message.MessageAddPriceAndMianji2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CiwoAdpter extends RecyclerView.Adapter<CiwoAdpter.ViewHolder> {

    Context context;
    private List<CiwoBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Set once in the constructor. When true, bind hides tvXing and the toggle image, and
     * collapses every row whose switch1 is "0".
     */
    private boolean isChange = false;
    public CiwoAdpter(Context context, List<CiwoBean> list, boolean isChange) {
        this.context = context;
        this.list = list;
        this.isChange = isChange;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_ciwo, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {



        if(isChange){
            holder.tvXing.setVisibility(View.GONE);
        }
            holder.tvNameNum.setText(list.get(position).getName());


        holder.imageView.setSelected(list.get(position).isSelect());
        // The price gets the per-month suffix, so a getJiage() of "1200" shows as "1200元/月". An
        // empty price leaves the text as it was.
        if(!TextUtils.isEmpty(list.get(position).getJiage())){
            holder.tvJiage.setText(list.get(position).getJiage() + "元/月");
        }
        // The area gets the m² suffix, so "30" shows as "30m²". It is cleared when empty, so a
        // recycled row does not keep the text of the row it last showed.
        if(!TextUtils.isEmpty(list.get(position).getMianji())){
            holder.tvMianji.setText(list.get(position).getMianji()+"m²");
        }else{
            holder.tvMianji.setText("");
        }

        // getSwitch1() must be non-null here, or equals throws. Both branches set the toggle's
        // selected state, so switch1 decides how the toggle looks. A switch_off other than "0" or
        // "1" leaves tvZizhu/tvYizu as this holder last had them.
        if(list.get(position).getSwitch1().equals("0")){
            holder.imageView.setSelected(false);
            holder.llShuru.setVisibility(View.GONE);
            holder.llSelect.setVisibility(View.VISIBLE);
            if(list.get(position).getSwitch_off().equals("0")){
                holder.tvZizhu.setSelected(true);
                holder.tvYizu.setSelected(false);
            }else if(list.get(position).getSwitch_off().equals("1")){
                holder.tvZizhu.setSelected(false);
                holder.tvYizu.setSelected(true);
            }
        }else {
            holder.imageView.setSelected(true);
            holder.llShuru.setVisibility(View.VISIBLE);
            holder.llSelect.setVisibility(View.GONE);
        }

        // In isChange mode a switch1 of "0" collapses the whole row and its divider, and "1"
        // restores them. Both cases are needed because holders are reused across positions.
        if(isChange){
            holder.imageView.setVisibility(View.GONE);
            if(list.get(position).getSwitch1().equals("0")){
                holder.llItem.setVisibility(View.GONE);
                holder.viewLine.setVisibility(View.GONE);
            }else  if(list.get(position).getSwitch1().equals("1")){
                holder.llItem.setVisibility(View.VISIBLE);
                holder.viewLine.setVisibility(View.VISIBLE);
            }
        }
        // Price and area taps post the same message. The position is the one captured at this
        // bind, and the price and area are read from the list at tap time.
        holder.tvJiage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageAddPriceAndMianji message = new MessageAddPriceAndMianji();
                message.setPosition(position);
                message.setJiage(list.get(position).getJiage());
                message.setMianji(list.get(position).getMianji());
                EventBus.getDefault().post(message);
            }
        });
        holder.tvMianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageAddPriceAndMianji message = new MessageAddPriceAndMianji();
                message.setPosition(position);
                message.setJiage(list.get(position).getJiage());
                message.setMianji(list.get(position).getMianji());
                EventBus.getDefault().post(message);
            }
        });
        // Flips switch1 between "0" and "1" on the bean and shows the change in the toggle and the
        // two areas at once. notifyDataSetChanged then rebinds every row from the list, so all
        // views match the stored switch1 values.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.imageView.isSelected()){
                    list.get(position).setSwitch1("0");
                    holder.imageView.setSelected(false);
                    MessageAddPriceAndMianji2 message = new MessageAddPriceAndMianji2();
                    message.setPosition(position);
                    message.setSelect(false);
                    holder.llShuru.setVisibility(View.GONE);
                    holder.llSelect.setVisibility(View.VISIBLE);
                }else {
                    list.get(position).setSwitch1("1");
                    holder.imageView.setSelected(true);
                    MessageAddPriceAndMianji2 message = new MessageAddPriceAndMianji2();
                    message.setPosition(position);
                    message.setSelect(true);
                    holder.llShuru.setVisibility(View.VISIBLE);
                    holder.llSelect.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
            }
        });


        // Only the bean and these two views change. No notify is needed, because nothing else on
        // the row reads switch_off.
        holder.tvZizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(position).setSwitch_off("0");
                holder.tvZizhu.setSelected(true);
                holder.tvYizu.setSelected(false);
            }
        });
        holder.tvYizu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tvZizhu.setSelected(false);
                holder.tvYizu.setSelected(true);
                list.get(position).setSwitch_off("1");
            }
        });
    }


    /**
     * Reads list.size(), so the list must not be null. An empty list gives 0 rows.
     */
    @Override
    public int getItemCount() {
        if (list.size() == 0)
            return 0;
        return list.size();
    }

    /**
     * Looks up each row's views once per inflated row. tvZizhu starts selected, which matches a
     * switch_off of "0" before any bind runs.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead;
        TextView tvNameNum, tvJiage, tvMianji, tvZizhu, tvYizu, tvXing;
        ImageView imageView;
        LinearLayout llShuru, llSelect, llItem;
        View viewLine;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNameNum = itemView.findViewById(R.id.tv_ciwo_num_item);
            tvJiage = itemView.findViewById(R.id.tv_jiage_ciwo_item);
            tvMianji = itemView.findViewById(R.id.tv_mianji_ciwo_item);
            imageView = itemView.findViewById(R.id.image_select_ciwo_item);
            llShuru = itemView.findViewById(R.id.ll_shuru_item_ciwo);
            llSelect = itemView.findViewById(R.id.ll_select_item_ciwo);
            tvZizhu = itemView.findViewById(R.id.tv_zizhu_item_ciwo);
            tvZizhu.setSelected(true);
            tvYizu = itemView.findViewById(R.id.tv_yizu_item_ciwo);
            llItem = itemView.findViewById(R.id.ll_zhuwo_spread);
            viewLine = itemView.findViewById(R.id.view_item_ciwo_item);
            tvXing = itemView.findViewById(R.id.tv_xing_ciwo_item);
        }
    }
}
