/*
 * Creates one row from item_my_lab2 for each entry in the list of label groups; binding sets
 * nothing on the row, so each row looks as the layout defines it.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.httpresult.MyLabsResult;

import java.util.List;

public class MyLabAdpter2 extends RecyclerView.Adapter<MyLabAdpter2.ViewHolder> {

    Context context;
    private LayoutInflater layoutInflater;

    /**
     * Kept by reference; getItemCount reads its size directly, so it must not be null.
     */
    private List<MyLabsResult.DataBean.FullBean> list;



    public MyLabAdpter2(Context context, List<MyLabsResult.DataBean.FullBean> list){
        this.context=context;
        this.list=list;

        this.layoutInflater=LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent supplies
        // layout params.
        View view = layoutInflater.inflate(R.layout.item_my_lab2,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        if (list.size() == 0){
            return 0;
        }else {
            return list.size();
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder{
        RoundedImageView imageHead;
        TextView tvName ,tvContent ,tvFocus;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


}
