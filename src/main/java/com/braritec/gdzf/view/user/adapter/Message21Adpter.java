/*
 * Lists strings under a fixed name. Each row renders in tv1 as the name plus a colon in orange,
 * followed by that row's string in gray.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;

import java.util.List;

public class Message21Adpter extends RecyclerView.Adapter<Message21Adpter.ViewHolder> {
    Context context;
    private List<String> list;
    String name;
    private LayoutInflater layoutInflater;

    /**
     * The same name is used as the prefix for every row, and list is kept by reference.
     */
    public Message21Adpter(Context context, List<String> list, String name) {
        this.context = context;
        this.list = list;
        this.name = name;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_message21, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // htmlEncode escapes the name and the item text, so only the two font tags are parsed. For
        // example, an item "x<y" shows literally. String.valueOf turns a null name or item into
        // "null".
        String string = "<font color='#FF6D00'>" + TextUtils.htmlEncode(String.valueOf(name)) +"："+ "</font>";
        String content = "<font color='#666666'>" + TextUtils.htmlEncode(String.valueOf(list.get(i))) + "</font>";
        string = string + content;
        viewHolder.tv1.setText(Html.fromHtml(string));
    }




    @Override
    public int getItemCount() {
        // Returns list.size() in both branches, so an empty list shows no rows.
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1,tv2;


        /**
         * Both text views are looked up once per inflated row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv_nick_item_message21);
            tv2 = itemView.findViewById(R.id.tv_content_item_message21);
        }
    }
}
