/*
 * Lists Baidu map suggestion results, showing each entry's key, city and district, and reports
 * taps to the caller by position. The caller registers an OnItemListenter through
 * setOnItemClickListener and maps the reported position back to its own list.
 */
package com.braritec.gdzf.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.braritec.gdzf.R;

import java.util.List;

public class SearchHomeadapter extends RecyclerView.Adapter<SearchHomeadapter.ViewHolder> {

    private List<SuggestionResult.SuggestionInfo> list = null;
    Context context;
    private LayoutInflater layoutInflater;

    public SearchHomeadapter(Context con, List<SuggestionResult.SuggestionInfo> list) {
        this.context = con;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each row inflates item_home_search; ViewHolder expects the ids it looks up to exist in
        // that layout.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_home_search, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.tv_name.setText(list.get(position).getKey());
        viewHolder.tvCity.setText(list.get(position).getCity());
        viewHolder.tvArea.setText(list.get(position).getDistrict());
        // The listener captures the position from bind time, and a later bind of the same holder
        // replaces it.
        viewHolder.llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before a listener is set are ignored.
                if (onItemListenter != null){
                    onItemListenter.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tvCity;
        private TextView tvArea;
        private LinearLayout llSearch;
        

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name_item_search_home);
            tvCity = (TextView) view.findViewById(R.id.tv_city_item_search_home);
            tvArea = (TextView) view.findViewById(R.id.tv_area_item_search_home);
            llSearch = (LinearLayout) view.findViewById(R.id.ll_item_search_home);

        }
    }


    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setOnItemClickListener(OnItemListenter onItemListener) {
        this.onItemListenter = onItemListener;
    }

    public OnItemListenter onItemListenter;

    /**
     * Callback for row taps, given the adapter position of the tapped row.
     */
    public interface OnItemListenter {
        void onItemClick(int position);
    }

}
