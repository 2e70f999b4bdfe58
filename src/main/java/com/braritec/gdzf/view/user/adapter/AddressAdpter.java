/*
 * Binds each delivery address to an item_address row showing name, phone, address and a default
 * badge. Editing opens AddressAddActivity directly. Set-default, delete and select send the row
 * position to listeners that the host registers through SetFirstAddress, DeleteAddress and
 * SelectAddress. Any of these listeners may be left unset, and then its tap does nothing.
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
import com.braritec.gdzf.view.httpresult.AddressResult;
import com.braritec.gdzf.view.user.activity.AddressAddActivity;

import java.util.List;

/**
 * RecyclerView adapter for the address list. Edit opens AddressAddActivity directly, while
 * set-default, delete and select are passed to listeners that the host registers.
 */
public class AddressAdpter extends RecyclerView.Adapter<AddressAdpter.ViewHolder> {
    /**
     * The adapter keeps the list it was given without copying it, and reads it by position on
     * every bind.
     */
    private List<AddressResult.DataBean> list;
    private LayoutInflater layoutInflater;

    Context context;

    public AddressAdpter(Context context, List<AddressResult.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached (false);
        // RecyclerView attaches it itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_address, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position).getName());
        holder.tvPhone.setText(list.get(position).getPhone());
        // Only "1" shows the badge and only "0" hides it; any other value leaves the badge's
        // visibility as the recycled row last had it.
        String check = list.get(position).getChecked();
        if (check.equals("1")) {
            holder.tvFirst.setVisibility(View.VISIBLE);
        } else if (check.equals("0")) {
            holder.tvFirst.setVisibility(View.GONE);
        }
        holder.tvAddress.setText(list.get(position).getAddress());
        // Each listener captures position at bind time, so a click reports the position the row
        // had when it was last bound.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddressAddActivity.class);

                // These extras open AddressAddActivity in edit mode for this row's id.
                intent.putExtra("isEdit", true);
                intent.putExtra("isAdd", false);
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
        // Setting the default does not change the list here; the listener gets the position and
        // decides what to update.
        holder.tvFirst2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstAddressListener != null) {
                    firstAddressListener.setFirst(position);
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteAddressListener != null) {
                    deleteAddressListener.deleteAddress(position);
                }
            }
        });
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectAddressListener != null) {
                    selectAddressListener.selectAddress(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {

        // Both branches give list.size(), so an empty list yields 0 rows and a list of 3 yields 3.
        if (list.size() == 0) {
            return 0;
        }

        return list.size();
    }

    /**
     * The holder looks up the eight views of item_address once, when the row is created, so
     * binding does no view lookups.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPhone, tvFirst, tvAddress, tvEdit, tvFirst2, tvDelete;
     LinearLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name_item_address);
            tvPhone = itemView.findViewById(R.id.tv_phone_item_address);
            tvFirst = itemView.findViewById(R.id.tv_first_item_address);
            tvAddress = itemView.findViewById(R.id.tv_address_item_address);
            tvEdit = itemView.findViewById(R.id.tv_edit_item_address);
            tvFirst2 = itemView.findViewById(R.id.tv_set_first_item_address);
            tvDelete = itemView.findViewById(R.id.tv_delete_item_address);
            llItem =itemView.findViewById(R.id.ll_item_address);

        }
    }
    //定义接口用于传递数据
    public interface FirstAddressListener {

        void setFirst(int p);
    }

    /**
     * Stays null until the host calls SetFirstAddress; the click handler checks for null before
     * calling it.
     */
    FirstAddressListener firstAddressListener;


    /**
     * Replaces any earlier listener; passing null makes the set-default button do nothing.
     */
    public void SetFirstAddress(FirstAddressListener callBackNum) {
        firstAddressListener = callBackNum;
    }

    //定义接口用于传递数据
    public interface DeleteAddressListener {

        void deleteAddress(int p);
    }

    DeleteAddressListener deleteAddressListener;


    /**
     * Replaces any earlier delete listener; the adapter itself removes no item.
     */
    public void DeleteAddress(DeleteAddressListener callBackNum) {
        deleteAddressListener = callBackNum;
    }

    //定义接口用于传递数据
    public interface SelectAddressListener {

        void selectAddress(int p);
    }

    SelectAddressListener selectAddressListener;


    /**
     * The whole row (llItem) reports the tap, so picking an address goes through this listener
     * alone.
     */
    public void SelectAddress(SelectAddressListener callBackNum) {
        selectAddressListener = callBackNum;
    }
}
