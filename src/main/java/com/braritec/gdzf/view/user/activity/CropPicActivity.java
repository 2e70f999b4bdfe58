/*
 * Crops a batch of images passed in the "pics" extra. Each URI gets a CropPicFragment in a pager
 * that cannot be swiped and a thumbnail in a horizontal strip; tapping a thumbnail moves both the
 * highlight and the pager. The OK button posts MessageCropingPic and shows progress. Each
 * MessageCropPicFinish then delivers one cropped URI with its position, and once as many results
 * as input images have arrived, the ordered list goes to ShowEditePicActivity. EventBus
 * registration spans onCreate to onDestroy.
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
import com.braritec.gdzf.view.user.adapter.EditSmallPicAdpter;
import com.braritec.gdzf.view.user.fragment.CropPicFragment;
import com.braritec.gdzf.view.user.message.MessageCropPicFinish;
import com.braritec.gdzf.view.user.message.MessageCropingPic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class CropPicActivity extends BaseActivity {

    RecyclerView recyclerView;
    NoneScrollViewPager viewPager;
    FragmentPagerAdapter adatper;
    ImageView imageBack;
    TextView tvOk;

    ArrayList<String> images = new ArrayList<>();
    /**
     * Holds cropped URIs indexed by the same position as images.
     */
    ArrayList<String> finishList = new ArrayList<>();

    EditSmallPicAdpter adpter;

    ArrayList<PicBean> picList = new ArrayList<>();

    List<Fragment> listPics = new ArrayList<>();

    /**
     * Counts the MessageCropPicFinish events received since the last OK tap.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_pic);

        // The caller must supply the "pics" extra. getStringArrayListExtra returns null when it is
        // absent, and size() would then throw.
        images = getIntent().getStringArrayListExtra("pics");
        int size = images.size();

        for (int i = 0; i < size; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("uri", images.get(i));
            bundle.putInt("position", i);

            CropPicFragment fragment = new CropPicFragment();
            fragment.setArguments(bundle);
            listPics.add(fragment);

            PicBean bean = new PicBean();
            // Only the first thumbnail starts highlighted, matching the pager's initial page 0.
            if (i == 0) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            bean.setUri(images.get(i));

            picList.add(bean);
        }


        imageBack = findViewById(R.id.image_back_crop_pics);
        imageBack.setOnClickListener(view -> {
            finish();
        });

        tvOk = findViewById(R.id.tv_ok_crop_pics);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 0;
                finishList.clear();
                MessageCropingPic message = new MessageCropingPic();
                EventBus.getDefault().post(message);
                showProgress();
            }
        });

        recyclerView = findViewById(R.id.recycle_crop_pic);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        adpter = new EditSmallPicAdpter(this, picList);
        recyclerView.setAdapter(adpter);

        adpter.setOnItemClick(new EditSmallPicAdpter.onItemClick() {
            @Override
            public void onClick(int position) {
                // Tapping the highlighted thumbnail does nothing. Otherwise all flags are cleared
                // and the tapped one is set, so exactly one stays highlighted.
                if (picList.get(position).isSelect()) {
                    return;
                }
                int size = picList.size();
                for (int i = 0; i < size; i++) {
                    picList.get(i).setSelect(false);
                }
                picList.get(position).setSelect(true);
                adpter.notifyDataSetChanged();

                viewPager.setCurrentItem(position);

            }
        });

        viewPager = findViewById(R.id.vp_crop_pic);
        viewPager.setCanScroll(false);
        // Keeps up to eight pages on each side of the current one alive, so with up to nine images
        // no crop fragment is destroyed while switching.
        viewPager.setOffscreenPageLimit(8);
        viewPager.setCurrentItem(0);
        adatper = new FragmentPagerAdapter(getSupportFragmentManager(), listPics);
        viewPager.setAdapter(adatper);

        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cropFinish(MessageCropPicFinish message) {
        // Every event counts, so a second result for the same position overwrites its slot yet
        // still advances count.
        count += 1;
        int position = message.getPosition();
        Uri myuri = message.getUri();
        // Pads the list with empty slots up to position, so results may arrive in any order.
        while (finishList.size() <= position) {
            finishList.add(null);
        }
        // Example: with three images, a result for position 2 arriving first grows the list to
        // [null, null, uri2]. Later results for 0 and 1 fill their slots without growing it.
        finishList.set(position, myuri.toString());
        // This activity stays open underneath ShowEditePicActivity. A later OK tap resets count
        // and finishList for a fresh round.
        if (count == images.size()) {
            hideProgress();
            Intent intent = new Intent(CropPicActivity.this, ShowEditePicActivity.class);
            intent.putStringArrayListExtra("pics", finishList);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
}
