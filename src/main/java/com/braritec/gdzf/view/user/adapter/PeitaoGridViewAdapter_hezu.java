/*
 * Feeds an AdapterView with one cell per PeitaoBean, each showing an image and a name. getView
 * inflates item_peitao only when no view is offered for reuse, and keeps a ViewHolder in the
 * view's tag; later calls take that holder back from the tag. Both paths load the image through
 * Glide with the shared AppManager.requestOptions and set the name text.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.PeitaoBean;

import java.util.List;

public class PeitaoGridViewAdapter_hezu extends BaseAdapter {

    onItemClick onItemClick;
    Context context;
    private List<PeitaoBean> list;
    private LayoutInflater layoutInflater;
    public PeitaoGridViewAdapter_hezu(Context context, List<PeitaoBean> list) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            // With a null parent, inflation turns none of the root element's layout attributes
            // into layout parameters.
            convertView = layoutInflater.inflate(R.layout.item_peitao, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.image_peitao_item);
            holder.tvName = convertView.findViewById(R.id.tv_name_peitao_item);

            // getUri() must hold a decimal integer string, which becomes a drawable resource id;
            // any other text makes Integer.valueOf throw NumberFormatException.
            Glide
                    .with(context)
                    .load(Integer.valueOf(list.get(position).getUri()))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView);

            holder.tvName.setText(list.get(position).getName());
            convertView.setTag(holder);
        }else {
            // A recycled cell already holds its ViewHolder in its tag, so only the image and the
            // name are bound again.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Glide
                    .with(context)
                    .load(Integer.valueOf(list.get(position).getUri()))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView);
            holder.tvName.setText(list.get(position).getName());
        }

        return convertView;
    }

    public interface onItemClick{
         void onItemClick(int position);
    }

    public void setOnItemClick(onItemClick onItemClick){
        this.onItemClick = onItemClick;
    }
    class ViewHolder{
        ImageView imageView;
        TextView tvName;
    }

}
