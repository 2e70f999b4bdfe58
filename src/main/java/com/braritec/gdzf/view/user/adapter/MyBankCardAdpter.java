/*
 * Lists the user's bank cards from MyBankCardResult.DataBean.ResBean, showing the bank name, card
 * type and a masked number. Each card row has a delete control and an add control. Delete does not
 * change the list here. It posts a MessageDeleteBankCard carrying the card id on the default
 * EventBus, so the actual removal belongs to whatever subscribes to it. Add opens
 * AddBankCardActivity, gated by ClickUtils.isClickAllowed().
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.httpresult.MyBankCardResult;
import com.braritec.gdzf.view.user.activity.AddBankCardActivity;
import com.braritec.gdzf.view.user.message.MessageDeleteBankCard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyBankCardAdpter extends RecyclerView.Adapter<MyBankCardAdpter.ViewHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    private List<MyBankCardResult.DataBean.ResBean> list;
    /**
     * Filled in the constructor with four corner background drawables in the order red, blue,
     * orange, green.
     */
    private List<Integer> listBgColor = new ArrayList<>();

    public MyBankCardAdpter(Context context, List<MyBankCardResult.DataBean.ResBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        listBgColor.add(R.drawable.bg_corner5_red);
        listBgColor.add(R.drawable.bg_corner5_blue);
        listBgColor.add(R.drawable.bg_corner5_orange);
        listBgColor.add(R.drawable.bg_corner5_green);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_bank_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The empty branch hides the card block. Otherwise the card is shown, the add label is
        // hidden, and the fields are filled for this position.
        if (list.size() == 0) {
            holder.llCard.setVisibility(View.GONE);
        } else {
            holder.llCard.setVisibility(View.VISIBLE);
            holder.tvAdd.setVisibility(View.GONE);

            holder.tvBank.setText(list.get(position).getBank_name());
            holder.tvKind.setText(list.get(position).getCard_type());
            // The stored card_num is appended after three masked groups, so "1234" shows as "****
            // **** **** 1234".
            holder.tvNum.setText("**** **** **** " + list.get(position).getCard_num());
        }

        // The listener is attached on every bind, whether or not the add label is visible.
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen opens only when ClickUtils.isClickAllowed() returns true. Otherwise
                // the tap is dropped.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                Intent intent = new Intent(context, AddBankCardActivity.class);
                context.startActivity(intent);
            }
        });

        // position is fixed when the row is bound, so the posted message carries the id of the
        // card at that index.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers receive this object through EventBus.getDefault(); the adapter does
                // not remove the row or notify itself.
                MessageDeleteBankCard messageDeleteBankCard = new MessageDeleteBankCard();
                messageDeleteBankCard.setId(list.get(position).getId());
                EventBus.getDefault().post(messageDeleteBankCard);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns list.size(); a null list throws.
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBank;
        TextView tvTime;
        TextView tvKind;
        TextView tvNum;
        TextView tvAdd;
        LinearLayout llCard;
        LinearLayout llCard2;

        TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBank = itemView.findViewById(R.id.tv_bank_mybank);
            tvTime = itemView.findViewById(R.id.tv_time_mybank);
            tvKind = itemView.findViewById(R.id.tv_kind_mybank);
            tvNum = itemView.findViewById(R.id.tv_bank_num_mybank);
            tvAdd = itemView.findViewById(R.id.tv_add_item_mybank);
            llCard = itemView.findViewById(R.id.ll_card_item_mybank);
            llCard2 = itemView.findViewById(R.id.ll2_card_item_mybank);

            tvDelete = itemView.findViewById(R.id.tv_delete_mybank);

        }
    }
}
