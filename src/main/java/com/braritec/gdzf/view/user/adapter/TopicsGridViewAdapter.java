/*
 * Each hot topic becomes a single-line, centred TextView built in code, showing its title after
 * "#". Tapping a cell starts Topic3Activity with the topic's title under "topic" and its id under
 * "id", using the adapter's context.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braritec.gdzf.view.httpresult.TopicBean;
import com.braritec.gdzf.view.user.activity.Topic3Activity;

import java.util.List;

/**
 * Cells of the hot topics grid: "#title" each; a tap opens the topic.
 */
public class TopicsGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<TopicBean.DataBean.ResultBean.HotTopicBean> list;

    public TopicsGridViewAdapter(Context context, List<TopicBean.DataBean.ResultBean.HotTopicBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a new one is made.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding is recomputed on every bind: 6 dp, for example 18 px at density 3.0.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        // The topic is captured as final so the listener, replaced on each bind, opens the topic
        // now shown in a recycled cell.
        final TopicBean.DataBean.ResultBean.HotTopicBean topic = list.get(position);
        tv.setText("#" + topic.getTitle());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Topic3Activity.class);
                intent.putExtra("topic", topic.getTitle());
                intent.putExtra("id", topic.getTopic_id());
                context.startActivity(intent);
            }
        });
        return tv;
    }
}
