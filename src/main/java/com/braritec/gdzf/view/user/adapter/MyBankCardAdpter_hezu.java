/*
 * Shows the user's saved bank cards as a RecyclerView list, one inflated item_my_bank_card row per
 * card. Each row gets one of four rounded backgrounds, cycling by position. The row shows the bank
 * name, the card type and a masked number. The adapter only reports taps and never changes its own
 * list: a card tap goes to the OnClickItem callback, delete posts a MsgDeleteBankCard on the
 * default EventBus, and the add text opens AddBankCardActivity2.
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
import com.braritec.gdzf.view.user.activity.AddBankCardActivity2;
import com.braritec.gdzf.view.user.message.MsgDeleteBankCard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyBankCardAdpter_hezu extends RecyclerView.Adapter<MyBankCardAdpter_hezu.ViewHolder> {
    private LayoutInflater layoutInflater;
    private boolean isSelect=false;
    private List<MyBankCardResult.DataBean.ResBean> list;
    Context context;
    /**
     * Background drawables indexed by position modulo 4. They are filled in the constructor, so
     * rows repeat in the order added: red, blue, orange, green.
     */
    private List<Integer> listBgColor=new ArrayList<>();
    /**
     * The context supplies the inflater and resources, and click handlers use it to start the
     * add-card activity. The list is kept by reference, so callers change it and then notify the
     * adapter.
     */
    public MyBankCardAdpter_hezu(Context context, List<MyBankCardResult.DataBean.ResBean> list,boolean isSelect){
        this.context=context;
        this.list=list;
        this.isSelect=isSelect;
        layoutInflater = LayoutInflater.from(context);
        listBgColor.add(R.drawable.bg_corner5_red);
        listBgColor.add(R.drawable.bg_corner5_blue);
        listBgColor.add(R.drawable.bg_corner5_orange);
        listBgColor.add(R.drawable.bg_corner5_green);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_bank_card,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The background is set before the empty check. Position 5 gives 5 % 4 = 1, the blue
        // drawable, and position 8 gives 0, the red one.
        holder.llCard2.setBackground(context.getResources().getDrawable(listBgColor.get(position%4)));
        if (list.size()==0){
            holder.llCard.setVisibility(View.GONE);
        }else {
            // A filled row shows the card block and hides the add text, so the add listener below
            // only fires where tvAdd stays visible.
            holder.llCard.setVisibility(View.VISIBLE);
            holder.tvAdd.setVisibility(View.GONE);
            holder.tvBank.setText(list.get(position).getBank_name());
            holder.tvKind.setText(list.get(position).getCard_type());
            // Only the stored card_num is shown after a fixed mask. For example, card_num "4321"
            // displays as "**** **** **** 4321".
            holder.tvNum.setText("**** **** **** "+list.get(position).getCard_num());
        }
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add-card screen opens only when ClickUtils.isClickAllowed() returns true;
                // otherwise the tap is dropped.
                if (!ClickUtils.isClickAllowed()){
                    return;
                }
                Intent intent1 = new Intent(context, AddBankCardActivity2.class);
                context.startActivity(intent1);
            }
        });
        // Deleting happens outside the adapter: whoever subscribes to MsgDeleteBankCard must call
        // the server, update the list and notify the adapter.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgDeleteBankCard msgDeleteBankCard = new MsgDeleteBankCard();
                // The handler reads the list at the position captured when this row was bound. The
                // list must not shift without a rebind, or the wrong id is posted.
                msgDeleteBankCard.setId(list.get(position).getId());
                EventBus.getDefault().post(msgDeleteBankCard);
            }
        });
        holder.llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setOnClickItem is called, or after it is passed null, are
                // ignored.
                if (onClickItem!=null){
                    onClickItem.onClickItem(list.get(position).getBank_name(),list.get(position).getCard_num(),list.get(position).getId());
                }
            }
        });
    }
    public interface OnClickItem{
        void onClickItem(String bankName,String cardNum,String id);
    }
    OnClickItem onClickItem;
    public void setOnClickItem(OnClickItem onClickItem){
        this.onClickItem=onClickItem;
    }
    @Override
    public int getItemCount() {
        if (list.size()==0)return 0;
        return list.size();
    }
    /**
     * Looks up the row's views once per inflation, so recycled rows reuse them without repeated
     * findViewById calls.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder{
        TextView  tvBank,tvTime,tvKind,tvNum,tvAdd,tvDelete;
        LinearLayout  llCard,llCard2;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBank=itemView.findViewById(R.id.tv_bank_mybank);
            tvTime=itemView.findViewById(R.id.tv_time_mybank);
            tvKind=itemView.findViewById(R.id.tv_kind_mybank);
            tvNum=itemView.findViewById(R.id.tv_bank_num_mybank);
            tvAdd=itemView.findViewById(R.id.tv_add_item_mybank);
            llCard=itemView.findViewById(R.id.ll_card_item_mybank);
            llCard2=itemView.findViewById(R.id.ll2_card_item_mybank);
            tvDelete=itemView.findViewById(R.id.tv_delete_mybank);
        }

    }

}
