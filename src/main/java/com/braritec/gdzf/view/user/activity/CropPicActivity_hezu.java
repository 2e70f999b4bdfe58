/*
 * Lets the user crop several images in turn, with one CropPicFragment_hezu per image uri in a
 * pager and a horizontal thumbnail strip that chooses the shown page. Pressing OK posts
 * MsgCropingPic on EventBus and shows progress. Each MsgCropPicFinish reply carries a position and
 * a result uri, which go into finishList at that position. When the number of replies reaches the
 * image count, the list is passed to ShowEditePicActivity_hezu. The activity is registered with
 * EventBus at the end of onCreate and unregistered in onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.NoneScrollViewPager;
import com.braritec.gdzf.main.adapter.FragmentPagerAdapter;
import com.braritec.gdzf.view.Bean.PicBean;
import com.braritec.gdzf.view.user.adapter.EditSmallPicAdpter_hezu;
import com.braritec.gdzf.view.user.fragment.CropPicFragment_hezu;
import com.braritec.gdzf.view.user.message.MsgCropPicFinish;
import com.braritec.gdzf.view.user.message.MsgCropingPic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 编辑图片
 */
public class CropPicActivity_hezu extends BaseActivity {

    ImageView imageBack;
    RecyclerView recyclerView;
    NoneScrollViewPager viewPager;
    ArrayList<String> images = new ArrayList<>();
    /**
     * Result uris indexed by image position; cleared on each OK press.
     */
    ArrayList<String> finishList = new ArrayList<>();
    TextView tvOk;
    ArrayList<PicBean> picList = new ArrayList<>();
    EditSmallPicAdpter_hezu adpter;
    List<Fragment> listPics = new ArrayList<>();
    FragmentPagerAdapter adatper;
    /**
     * Replies received since the last OK press; compared with images.size() to detect completion.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_pic);

        Intent intent = getIntent();
        // The "pics" extra is required; without it, images is null and size() throws.
        images = intent.getStringArrayListExtra("pics");
        int size = images.size();
        for (int i = 0; i < size; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("uri", images.get(i));
            bundle.putInt("position", i);
            CropPicFragment_hezu fragment = new CropPicFragment_hezu();
            fragment.setArguments(bundle);
            listPics.add(fragment);

            PicBean bean = new PicBean();
            // The first thumbnail starts selected to match the pager's initial page 0.
            if (i == 0) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            bean.setUri(images.get(i));
            picList.add(bean);
        }

        imageBack = (ImageView) findViewById(R.id.image_back_crop_pics);
        imageBack.setOnClickListener(view -> {
            finish();
        });

        tvOk = (TextView) findViewById(R.id.tv_ok_crop_pics);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset before posting, so a repeated OK press starts a fresh collection rather
                // than adding to the old one.
                count = 0;
                finishList.clear();
                MsgCropingPic msgCropingPic = new MsgCropingPic();
                EventBus.getDefault().post(msgCropingPic);
                showProgress();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycle_crop_pic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adpter = new EditSmallPicAdpter_hezu(this, picList);
        recyclerView.setAdapter(adpter);
        adpter.setOnItemClick(new EditSmallPicAdpter_hezu.onItemClick() {
            @Override
            public void onClick(int position) {
                // Keeps a single selection: a tap on the selected thumbnail does nothing,
                // otherwise all are cleared and the tapped one is marked.
                if (picList.get(position).isSelect()) {
                    //当前已选中，不做处理
                } else {
                    //当前未选中，改变状态
                    int size = picList.size();
                    for (int i = 0; i < size; i++) {
                        picList.get(i).setSelect(false);
                    }
                    picList.get(position).setSelect(true);
                    adpter.notifyDataSetChanged();
                    //切换图片,而且viewpager不能滑动
                    viewPager.setCurrentItem(position);
                }

            }
        });

        viewPager = (NoneScrollViewPager) findViewById(R.id.vp_crop_pic);
        // Pages change only through thumbnail taps; swiping is turned off here.
        viewPager.setCanScroll(false);
        // Keeps up to 8 pages on each side of the current one instantiated, so with up to 9 images
        // every page exists at the same time.
        viewPager.setOffscreenPageLimit(8);
        viewPager.setCurrentItem(0);
        adatper = new FragmentPagerAdapter(getSupportFragmentManager(), listPics);
        viewPager.setAdapter(adatper);

        // Registered last, once the pager and lists are ready for incoming replies.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cropFinish(MsgCropPicFinish msg) {
        // Each reply adds one, so a repeated reply for the same position overwrites its slot but
        // still counts toward completion.
        count++;
        int position = msg.getPosition();
        Uri uri = msg.getUri();
        // Pads with nulls so out-of-order replies can be stored, e.g. position 2 arriving first
        // into an empty list gives [null, null, null] before index 2 is set.
        while (finishList.size() <= position) {
            finishList.add(null);
        }
        finishList.set(position, uri.toString());
        // This activity stays on the back stack after the next screen opens.
        if (count == images.size()) {
            hideProgress();
            Intent intent = new Intent(this, ShowEditePicActivity_hezu.class);
            intent.putStringArrayListExtra("pics", finishList);
            startActivity(intent);
        }
    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
