package com.braritec.gdzf.view.user.adapter;

import android.content.Context;

import com.braritec.gdzf.view.Bean.Hetong_FangdongBean;

import java.util.List;

/**
 * The contract list by room (HetongListActivity_Fangdong): each row a room with its contracts,
 * the same rows as HetongFangdongAdpter_hezu draws.
 */
public class HetongFangdongAdpter extends HetongFangdongAdpter_hezu {
    public HetongFangdongAdpter(Context context, List<Hetong_FangdongBean.DataBean.ResultBean> list, boolean isFangdong) {
        super(context, list, isFangdong);
    }
}
