/*
 * Binds a list of RoomResourceResult entries into item_certify_room_source rows. Each row shows
 * the neighbourhood, a status label, a date, the address, the area and the floor. The entry's
 * status decides which action buttons appear, and so do info_status and astatus when status is
 * "2". The label bound to the shared more-button later decides where a tap on it goes. Every bind
 * installs fresh click listeners: most start an activity with id extras taken from the entry, and
 * delete posts a message on the default EventBus. The ViewHolder looks up the row's views once per
 * inflated row.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.RoomResourceResult;
import com.braritec.gdzf.view.user.activity.LookReasonsActivity;
import com.braritec.gdzf.view.user.activity.RoomCertifyActivity;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity;
import com.braritec.gdzf.view.user.activity.RoomRecordDetailActivity;
import com.braritec.gdzf.view.user.activity.SpreadRoomResourceActivity;
import com.braritec.gdzf.view.user.message.MessageDeleteBid;
import com.braritec.gdzf.view.user.message.MessageDeleteNewID;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CertifyRoomRecycleViewadapter extends RecyclerView.Adapter<CertifyRoomRecycleViewadapter.ViewHolder> {

    Context context;
    private LayoutInflater layoutInflater;

    /**
     * Held by reference, not copied: getItemCount, every bind and every click read it directly. A
     * caller that changes it must notify the adapter.
     */
    private List<RoomResourceResult.DataBean.ResultBean> list;
   DecimalFormat df = new DecimalFormat("0.000");

    public CertifyRoomRecycleViewadapter(Context context, List<RoomResourceResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        // Created once from the context and reused to inflate every row.
        layoutInflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_certify_room_source, parent,
                false));
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // equals is called on getStatus(), and in the nested branches on getInfo_status() and
        // getAstatus(), so those values must be non-null for the rows that reach those checks.
        holder.tvNmae.setText(list.get(position).getNeighbourhood());
        // Delete starts visible on each bind because a recycled holder may come from an
        // info_status "2" row, which hid it.
        holder.tvDelete.setVisibility(View.VISIBLE);
        if (list.get(position).getStatus().equals("0")) {
            holder.tvStatus.setText("失效");
            // Appending "000" to the stamp string scales it by 1000 before TimeUtils formats it,
            // e.g. "1500000000" becomes "1500000000000". Status "0" rows show deal_time; the other
            // statuses show create_time.
            holder.tvTime.setText(TimeUtils.stampToDateDay(list.get(position).getDeal_time() + "000"));
            holder.tvLookMore.setVisibility(View.GONE);
            holder.tvLookBeiAn.setVisibility(View.GONE);
            holder.tvAdjustBeiAn.setVisibility(View.GONE);
            holder.tvChange.setVisibility(View.GONE);
        } else if (list.get(position).getStatus().equals("1")) {
            holder.tvStatus.setText("未审核");
            holder.tvTime.setText(TimeUtils.stampToDateDay(list.get(position).getCreate_time() + "000"));
            holder.tvLookMore.setVisibility(View.GONE);
            holder.tvLookBeiAn.setVisibility(View.VISIBLE);
            holder.tvAdjustBeiAn.setVisibility(View.GONE);
            holder.tvChange.setVisibility(View.GONE);
        } else if (list.get(position).getStatus().equals("2")) {
            // Status "2" first hides change and adjust, then each info_status case turns on what
            // it needs: "0" makes the more-button a publish button, "1" shows change, "3" shows
            // adjust.
            holder.tvChange.setVisibility(View.GONE);
            holder.tvAdjustBeiAn.setVisibility(View.GONE);
            if (list.get(position).getInfo_status().equals("0")) {
                holder.tvStatus.setText("未发布");
                holder.tvLookMore.setText("发布房源");
                holder.tvLookMore.setVisibility(View.VISIBLE);
                holder.tvDelete.setVisibility(View.VISIBLE);
            } else if (list.get(position).getInfo_status().equals("1")) {
                holder.tvStatus.setText("已发布在租");
                holder.tvChange.setVisibility(View.VISIBLE);
                holder.tvLookBeiAn.setVisibility(View.VISIBLE);
                if(!list.get(position).getAstatus().equals("2")){
                    holder.tvLookMore.setVisibility(View.GONE);
                }else{
                    holder.tvLookMore.setVisibility(View.VISIBLE);
                }

                holder.tvDelete.setVisibility(View.VISIBLE);
                holder.tvLookMore.setText("查看详情");
                holder.tvLookMore.setVisibility(View.VISIBLE);
                // With info_status "1", astatus "3" hides the more-button and shows adjust; the
                // adjust click then sends newid with type "2".
                if (list.get(position).getAstatus().equals("0")) {
                    holder.tvStatus.setText("失效");
                } else if (list.get(position).getAstatus().equals("1")) {
                    holder.tvStatus.setText("未审核");
                } else if (list.get(position).getAstatus().equals("2")) {
                    holder.tvStatus.setText("审核通过");
                } else if (list.get(position).getAstatus().equals("3")) {
                    holder.tvStatus.setText("审核拒绝");
                    holder.tvLookMore.setVisibility(View.GONE);
                    holder.tvAdjustBeiAn.setVisibility(View.VISIBLE);
                }
            } else if (list.get(position).getInfo_status().equals("2")) {
                holder.tvStatus.setText("已发布已租");
                holder.tvChange.setVisibility(View.GONE);
                // Shown only with astatus "2"; hidden otherwise.
                if(!list.get(position).getAstatus().equals("2")){
                    holder.tvLookMore.setVisibility(View.GONE);
                }else{
                    holder.tvLookMore.setVisibility(View.VISIBLE);
                }
                holder.tvDelete.setVisibility(View.GONE);
                holder.tvLookMore.setText("查看详情");
            } else if (list.get(position).getInfo_status().equals("3")) {
                holder.tvLookMore.setVisibility(View.GONE);
                holder.tvAdjustBeiAn.setVisibility(View.VISIBLE);
                holder.tvLookBeiAn.setVisibility(View.VISIBLE);
            }
            // Look-record ends up visible for every status "2" row, whatever the info_status case
            // set above.
            holder.tvLookBeiAn.setVisibility(View.VISIBLE);
            holder.tvTime.setText(TimeUtils.stampToDateDay(list.get(position).getCreate_time() + "000"));
        } else if (list.get(position).getStatus().equals("3")) {

            // Status "3" shows adjust and change; both of their click handlers check status "3"
            // first and send the entry's bid.
            holder.tvStatus.setText("审核拒绝");
            holder.tvTime.setText(TimeUtils.stampToDateDay(list.get(position).getCreate_time() + "000"));
            holder.tvLookMore.setText("查看详情");
            holder.tvLookMore.setVisibility(View.GONE);
            holder.tvLookBeiAn.setVisibility(View.GONE);
            holder.tvAdjustBeiAn.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvChange.setVisibility(View.VISIBLE);
        }

        holder.tvStatus.setText(list.get(position).getZ_status());
        // local_name and hot_name are joined with no separator.
        holder.tvAddress.setText(list.get(position).getLocal_name() + list.get(position).getHot_name());
        holder.tvLou.setText(list.get(position).getAddress());

        // The area gets a "m²" suffix, e.g. "89" is shown as "89m²".
        holder.tvPingMi.setText(list.get(position).getArea() + "m²");
        holder.tvLouCeng.setText(list.get(position).getFloor_num());

        //查看详情
        holder.tvLookMore.setOnClickListener(new View.OnClickListener() {
            // Like the other listeners, this one reads list at the position captured when the row
            // was bound, so it depends on the row being rebound after the list changes.
            @Override
            public void onClick(View v) {
                // The handler goes on only when ClickUtils.isClickAllowed() returns true; the same
                // gate is on every button except delete.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // The target is chosen by the label bound above. "发布房源" opens
                // SpreadRoomResourceActivity with the bid, neighbourhood and house type. "查看详情"
                // opens RoomDetailActivity. "修改" opens RoomCertifyActivity with the bid.
                if (holder.tvLookMore.getText().equals("发布房源")) {
                    Intent intent = new Intent(context, SpreadRoomResourceActivity.class);
                    intent.putExtra("id", list.get(position).getBid());
                    intent.putExtra("spread", "spread");
                    intent.putExtra("xiaoqu", list.get(position).getNeighbourhood());
                    intent.putExtra("house_type", list.get(position).getHouse_type());
                    context.startActivity(intent);
                } else if (holder.tvLookMore.getText().equals("查看详情")) {
                    Intent intent = new Intent(context, RoomDetailActivity.class);
                    if (list.get(position).getStatus().equals("3")) {

                    } else {
                        intent.putExtra("id", list.get(position).getNewid());
                        intent.putExtra("kind", "newid");
                    }
                    // isShare is true only for status "2" with an info_status other than "0". For
                    // example, status "2" with info_status "1" gives true, while status "3" gives
                    // false.
                    if (list.get(position).getStatus().equals("2")) {
                        if (list.get(position).getInfo_status().equals("0")) {
                            intent.putExtra("isShare", false);
                        } else {
                            intent.putExtra("isShare", true);
                        }
                    } else {
                        intent.putExtra("isShare", false);
                    }
                    // isLook is passed as the string "1", not as a boolean.
                    intent.putExtra("isLook", "1");
                    context.startActivity(intent);
                }else if (holder.tvLookMore.getText().equals("修改")) {
                    Intent intent = new Intent(context, RoomCertifyActivity.class);
                    intent.putExtra("id",list.get(position).getBid());
                    context.startActivity(intent);
                }
            }
        });
        //查看备案
        holder.tvLookBeiAn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // The record detail screen is always keyed by the entry's bid, whatever the
                // status.
                Intent intent = new Intent(context, RoomRecordDetailActivity.class);
                intent.putExtra("id", list.get(position).getBid());
                context.startActivity(intent);
            }

        });
        holder.tvAdjustBeiAn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                Intent intent = new Intent(context, LookReasonsActivity.class);
                // Status "3" is checked before astatus, so such a row sends its bid with type "1"
                // even when astatus is also "3".
                if (list.get(position).getStatus().equals("3")) {
                    intent.putExtra("id", list.get(position).getBid());
                    intent.putExtra("type", "1");
                } else if (list.get(position).getAstatus().equals("3")) {
                    intent.putExtra("id",list.get(position).getNewid());
                    intent.putExtra("type","2");
                }
                context.startActivity(intent);
            }
        });
        holder.tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Each branch sets both the newid and id extras, filling the one its target uses
                // from the entry and leaving the other as an empty string.
                if (list.get(position).getStatus().equals("3")) {
                    Intent intent = new Intent(context, RoomCertifyActivity.class);
                    intent.putExtra("newid", "");
                    intent.putExtra("id", list.get(position).getBid());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SpreadRoomResourceActivity.class);
                    intent.putExtra("newid", list.get(position).getNewid());
                    intent.putExtra("id","");
                    context.startActivity(intent);
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which id is posted depends on info_status: "0" sends the bid in a
                // MessageDeleteBid, "1" sends the newid in a MessageDeleteNewID, and any other
                // value posts nothing. The adapter leaves list unchanged here.
                if (list.get(position).getInfo_status().equals("0")) {
                    MessageDeleteBid  messageDeleteBid = new MessageDeleteBid();
                    messageDeleteBid.setBid(list.get(position).getBid());
                    EventBus.getDefault().post(messageDeleteBid);
                }else  if (list.get(position).getInfo_status().equals("1")) {
                    MessageDeleteNewID  messageDeleteNewID = new MessageDeleteNewID();
                    messageDeleteNewID.setId(list.get(position).getNewid());
                    EventBus.getDefault().post(messageDeleteNewID);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }


    /**
     * Views are found once per inflated row and cast to TextView, so each of these ids must be a
     * TextView in item_certify_room_source.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNmae;
        private TextView tvStatus;
        private TextView tvAddress;
        private TextView tvTime;
        private TextView tvLou;
        private TextView tvPingMi;
        private TextView tvLouCeng;
        private TextView tvLookMore;
        private TextView tvLookBeiAn;
        private TextView tvAdjustBeiAn;
        private TextView tvDelete;
        private TextView tvChange;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNmae = (TextView) itemView.findViewById(R.id.tv_name_item_room_resource);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status_item_room_resource);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address_item_room_resource);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_room_resource);
            tvLou = (TextView) itemView.findViewById(R.id.tv_lou_item_room_resource);
            tvPingMi = (TextView) itemView.findViewById(R.id.tv_pingmi_item_room_resource);
            tvLouCeng = (TextView) itemView.findViewById(R.id.tv_louceng_item_room_resource);
            tvLookMore = (TextView) itemView.findViewById(R.id.tv_look_more_item_room_resource);
            tvLookBeiAn = (TextView) itemView.findViewById(R.id.tv_look_beian_item_room_resource);
            tvAdjustBeiAn = (TextView) itemView.findViewById(R.id.tv_adjust_beian_item_room_resource);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete_item_room_resource);
            tvChange = (TextView) itemView.findViewById(R.id.tv_change_item_room_resource);
        }
    }
}
