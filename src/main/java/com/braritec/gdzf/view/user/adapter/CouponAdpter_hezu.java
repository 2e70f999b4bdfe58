/*
 * Binds coupon results to item_coupon rows, showing cost, description, a validity range and a
 * state chosen by the row's type. Type "1" shows the tvGoUse button on the usable background.
 * Types "2" and "3" hide that button, show the used or overdue badge, and use the unusable
 * background. Tapping tvGoUse posts a MsgUserQuan carrying that row's group on the default
 * EventBus.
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

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.CouponListResult;
import com.braritec.gdzf.view.user.message.MsgUserQuan;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponAdpter_hezu extends RecyclerView.Adapter<CouponAdpter_hezu.ViewHolder> {
    private LayoutInflater layoutInflater;
    Context context;
    private List<CouponListResult.DataBean.ResultBean> list;
    OnItemClick onItemClick;
    /**
     * Overwritten on every bind, so after binding they hold the most recently bound row's group
     * and type, not any particular row's.
     */
    String  group="",type="";
    public CouponAdpter_hezu(Context context, List<CouponListResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_coupon, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        group=list.get(i).getGroup();
        type=list.get(i).getType();                                  //1 未使用  2：已使用   3：已过期
        // Copied into a final local so the click handler sends this row's group even after later
        // binds overwrite the field.
        final String itemGroup=group;
        viewHolder.tvPrice.setText(list.get(i).getCost());
        viewHolder.tvPrice2.setText(list.get(i).getDescription());
        // The range is built only when start_time is non-empty; otherwise the text is cleared so a
        // recycled row shows nothing.
        if(!TextUtils.isEmpty(list.get(i).getStart_time())){
            // Timestamps arrive in seconds and become milliseconds by appending "000". For
            // example, "1600000000" becomes "1600000000000" before TimeUtils.stampToDateDay
            // formats it.
            String startStamp=list.get(i).getStart_time()+"000";
            String endStamp=list.get(i).getEnd_time()+"000";
            String startTime= TimeUtils.stampToDateDay(startStamp);
            String endTime=TimeUtils.stampToDateDay(endStamp);
            // The start and end dates are joined with 至.
            viewHolder.tvTime.setText(startTime+"至"+endTime);
        }else{
            viewHolder.tvTime.setText("");
        }
        viewHolder.tvFanwei.setText(list.get(i).getDescription());
        // type must be non-null because equals is called on it. Each of the three branches sets
        // all three visibilities and the background, so a recycled row is fully reset.
        if(type.equals("1")){                      ////////////////////////////////未使用
            viewHolder.tvGoUse.setVisibility(View.VISIBLE);
            viewHolder.imageOverDue.setVisibility(View.GONE);
            viewHolder.imageUsed.setVisibility(View.GONE);
            viewHolder. llImage.setBackground(context.getResources().getDrawable(R.mipmap.quan_can_use));
        }else if(type.equals("2")){             ////////////////////////已使用
            viewHolder.tvGoUse.setVisibility(View.GONE);
            viewHolder.imageUsed.setVisibility(View.VISIBLE);
            viewHolder.imageOverDue.setVisibility(View.GONE);
            viewHolder. llImage.setBackground(context.getResources().getDrawable(R.mipmap.quan_no_use));
        }else if(type.equals("3")){             ///////////////////////已过期
            viewHolder.tvGoUse.setVisibility(View.GONE);
            viewHolder.imageUsed.setVisibility(View.GONE);
            viewHolder.imageOverDue.setVisibility(View.VISIBLE);
            viewHolder. llImage.setBackground(context.getResources().getDrawable(R.mipmap.quan_no_use));
        }
        // A new listener is set on each bind, replacing the one from the row previously shown in
        // this holder.
        viewHolder.tvGoUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted only when ClickUtils.isClickAllowed() returns true.
                if(ClickUtils.isClickAllowed()){
                    MsgUserQuan msg=new MsgUserQuan();
                    msg.setGroup(itemGroup);
                    EventBus.getDefault().post(msg);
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
     * Holds the row's child views, looked up once when the layout is inflated.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrice,tvPrice2,tvFanwei,tvTime,tvGoUse;
        LinearLayout llItem,llImage;
        ImageView imageUsed,imageOverDue;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llImage = itemView.findViewById(R.id.ll_image_item_coupon);
            tvPrice = itemView.findViewById(R.id.tv_price_item_coupon);
            tvPrice2 = itemView.findViewById(R.id.tv_price2_item_coupon);
            tvFanwei = itemView.findViewById(R.id.tv_fanwei_item_coupon);
            tvTime = itemView.findViewById(R.id.tv_time_item_coupon);
            llItem = itemView.findViewById(R.id.ll_item_coupon);
            tvGoUse = itemView.findViewById(R.id.tv_go_to_use_item_coupon);
            imageUsed = itemView.findViewById(R.id.image_used_item_coupon);
            imageOverDue = itemView.findViewById(R.id.image_overdue_item_coupon);

        }
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick=onItemClick;
    }
    /**
     * Callback shape taking a position and a string; it is stored through setOnItemClick.
     */
    public interface OnItemClick {
        void onItemClick(int position,String str);
    }


}
