/*
 * Sets up a screen with a pull-to-refresh layout, a title text, an empty-state text and a
 * vertically scrolling RecyclerView. It closes itself when the back image is tapped. It shows no
 * action bar and relies on the layout's own header.
 */
package com.braritec.gdzf.view.user.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.view.httpresult.TopicRoommateBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LabListActivity_hezu extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    ImageView imageBack;
    TextView tvName;
    TextView tvNull;
    RecyclerView recyclerView;
    /**
     * Holds result items of TopicRoommateBean.
     */
    List<TopicRoommateBean.DataBean.ResultBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_list);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_lab);
        imageBack = (ImageView) findViewById(R.id.image_back_lab);
        tvName = (TextView) findViewById(R.id.tv_name_lab);
        tvNull = (TextView) findViewById(R.id.tv_null_lab);
        recyclerView = (RecyclerView) findViewById(R.id.recyle_lab);
        // A LinearLayoutManager with its default orientation lays the items out in one vertical
        // column.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not take part in nested scrolling with the
        // layouts around it.
        recyclerView.setNestedScrollingEnabled(false);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        // No action bar; the back image in the layout closes the screen instead.
        return ActionBarStyle.NONE;
    }
}
