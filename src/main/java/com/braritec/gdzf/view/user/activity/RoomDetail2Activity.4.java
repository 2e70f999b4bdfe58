package com.braritec.gdzf.view.user.activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.view.Bean.PeitaoBean;
import com.braritec.gdzf.view.user.adapter.PeitaoAdpter;
import java.util.ArrayList;
import java.util.List;

public class RoomDetail2Activity extends BaseActivity {
    List<PeitaoBean> listPeitao = new ArrayList<>();
    RecyclerView recyclerPeitao;
    PeitaoAdpter adpterPeitao;


    /**
     * Fills the list of furnishing items and binds it to a horizontal RecyclerView.
     */
    private void initPeitao() {
        // Items show in the order they are added. The list is a field and is never cleared here,
        // so a second call would show every item twice.
        listPeitao.add(new PeitaoBean(R.mipmap.chuang, "大床"));
        listPeitao.add(new PeitaoBean(R.mipmap.yigui, "衣柜"));
        listPeitao.add(new PeitaoBean(R.mipmap.shafa, "沙发"));
        listPeitao.add(new PeitaoBean(R.mipmap.dianshi, "电视"));
        listPeitao.add(new PeitaoBean(R.mipmap.bingxiang, "冰箱"));
        listPeitao.add(new PeitaoBean(R.mipmap.xiyiji, "洗衣机"));
        listPeitao.add(new PeitaoBean(R.mipmap.weishengjian, "卫生间"));
        listPeitao.add(new PeitaoBean(R.mipmap.kongtiao, "空调"));
        listPeitao.add(new PeitaoBean(R.mipmap.reshuiqi, "热水器"));
        listPeitao.add(new PeitaoBean(R.mipmap.kuandai, "宽带"));
        listPeitao.add(new PeitaoBean(R.mipmap.nuanqi, "暖气"));
        listPeitao.add(new PeitaoBean(R.mipmap.zuofan, "可做饭"));
        listPeitao.add(new PeitaoBean(R.mipmap.yangtai, "阳台"));

        // The content view must already hold this id; otherwise findViewById returns null and
        // setLayoutManager throws.
        recyclerPeitao = (RecyclerView) findViewById(R.id.recycle_peitao_room_detail2);
        // Horizontal and not reversed, so the first item added sits at the start of the row.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerPeitao.setLayoutManager(manager);
        adpterPeitao = new PeitaoAdpter(this, listPeitao);
        recyclerPeitao.setAdapter(adpterPeitao);

    }

}
