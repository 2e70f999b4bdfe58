/*
 * Hosts two pages under a row of tab titles and handles the add actions, dialogs and media picking
 * that sit over them. onCreated inflates the layout, wires the two add buttons, fills the pager
 * with two child fragments, builds the title strip and registers with EventBus, and onDestroy
 * unregisters. The int position records the page shown, and both add buttons branch on it: page 0
 * starts SpreadConditionActivity and page 1 shows AddConditionDialog, but a user who is not logged
 * in is sent to LoginActivity instead. EventBus events open the gif dialog, refresh the head
 * image, set the sound flag and start the image or video picker. The picker results come back
 * through onActivityResult under request codes 118 and 119 and lead to SpreadMyConditionActivity.
 */
package com.braritec.gdzf.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.barnettwong.dragfloatactionbuttonlibrary.view.DragFloatActionButton;
import com.bumptech.glide.Glide;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.customview.NoneScrollViewPager;
import com.braritec.gdzf.customview.SimplePagerTitleView;
import com.braritec.gdzf.customview.SlideFragmentPagerAdapter;
import com.braritec.gdzf.main.adapter.ExamplePagerAdapter;
import com.braritec.gdzf.main.dialog.AddConditionDialog;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.user.dialog.ChoosePicOrVedioDialog;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.SpreadConditionActivity;
import com.braritec.gdzf.view.user.activity.SpreadMyConditionActivity;
import com.braritec.gdzf.view.user.adapter.ScaleTransitionPagerTitleView;
import com.braritec.gdzf.view.user.dialog.Gif_Dog_Dialog;
import com.braritec.gdzf.view.user.fragment.Fragment_find_mate1;
import com.braritec.gdzf.view.user.fragment.Fragment_find_mate2;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageChoosePicOrVedio;
import com.braritec.gdzf.view.user.message.MessageCloseCloseKeybord;
import com.braritec.gdzf.view.user.message.MessageCloseDropMenu;
import com.braritec.gdzf.view.user.message.MessageDog;
import com.braritec.gdzf.view.user.message.MessageRefresh_FindMate;
import com.braritec.gdzf.view.user.message.MessageSoudOpenClose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import q.rorbin.badgeview.QBadgeView;

public class FindRoommateFragment3 extends BaseFragment {
    RoundedImageView imageHead;
    ImageView imageMessage;
    private static final String[] CHANNELS = new String[]{"话题", "找室友"};
    ArrayList<Fragment> fragments;
    NoneScrollViewPager noneScrollViewPager;
    /**
     * mDataList wraps CHANNELS, so the number and text of the titles come from this array. Its
     * order must match the order in which fragments are added to the pager in onCreated.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    ImageView imageAdd;
    SlidingTabLayout slidingTabLayout;
    LinearLayout llAdd;
    SoundPool mSoundPool;
    MagicIndicator magicIndicator;
    /**
     * getTitleView appends one entry for each title it builds, and the click and page-change
     * handlers treat viewList.get(i) as the title for page i when they move the bold text.
     */
    private List<SimplePagerTitleView> viewList = new ArrayList<SimplePagerTitleView>();
    private ExamplePagerAdapter mExamplePagerAdapter = new ExamplePagerAdapter(mDataList);
    String chatMyID="";
    String chatPsw="";
    /**
     * Starts at 0 to match the first page shown, so the add buttons open the page-0 action before
     * any tab change.
     */
    int position=0;
    /**
     * These dialog instances are created once with the fragment and reused on each show. dogGif
     * replaces dog_dialog when it is already added.
     */
    Gif_Dog_Dialog dog_dialog=new Gif_Dog_Dialog();
    ChoosePicOrVedioDialog choosePicOrVedioDialog=new ChoosePicOrVedioDialog();
    String type="";
    private QBadgeView badgeView;
    int bageNum=0;
    int i=0;
    /**
     * Starts true, and only messagSoud changes it, copying the flag from each MessageSoudOpenClose
     * event.
     */
    boolean isOpen=true;
    DragFloatActionButton dragFloatActionButton;
    AddConditionDialog addConditionDialog= new AddConditionDialog();
    Gson gson = new Gson();
    @Override
    public boolean immersionBarEnabled() {
        return false;
    }
    @Override
    public void initImmersionBar() {

    }
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        // setContentView must come first, because every findViewById below looks up its view in
        // this layout.
        setContentView(R.layout.fragment_find_roommate3);
        noneScrollViewPager=(NoneScrollViewPager) findViewById(R.id.vp_mate);
        // Swiping is allowed, so the page can change by gesture as well as by a title tap. The
        // page-change listener added in initMagicIndicator covers the gesture case.
        noneScrollViewPager.setCanScroll(true);
        imageHead=(RoundedImageView) findViewById(R.id.image_head_room_mate);
        imageMessage=(ImageView) findViewById(R.id.image_message_room_mate);
        dragFloatActionButton=(DragFloatActionButton) findViewById(R.id.circle_button);
        llAdd=(LinearLayout) findViewById(R.id.ll_add_find_mate);
        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountManager.INSTANCE.isLogin()) {//登录
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Index 0 is the "话题" tab and index 1 is "找室友"; any other value does nothing.
                // position follows the page shown (a title tap or a swipe).
                if(position==1){
                    if (addConditionDialog != null) {
                        addConditionDialog.show(getFragmentManager(), "add");
                    }
                }else if(position==0){
                    Intent intent=new Intent(getContext(), SpreadConditionActivity.class);
                    startActivity(intent);
                }

            }
        });
        dragFloatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountManager.INSTANCE.isLogin()) {//登录
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The action runs only when ClickUtils.isClickAllowed() returns true. The llAdd
                // handler above has no such check.
                if (ClickUtils.isClickAllowed()) {
                if(position==1){
                    if (addConditionDialog != null) {
                        addConditionDialog.show(getFragmentManager(), "add");
                    }
                }else if(position==0){
                    Intent intent=new Intent(getContext(), SpreadConditionActivity.class);
                    startActivity(intent);
                }}
             }
        });


        fragments=new ArrayList<>();

        // Pages are added in title order, so index 0 sits under the first title and index 1 under
        // the second, which is what position and the add buttons rely on.
        fragments.add(new Fragment_find_mate2());
        fragments.add(new Fragment_find_mate1());



        noneScrollViewPager.setAdapter(new SlideFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // With only two pages, a limit of 2 keeps both child fragments alive, so neither is
        // rebuilt when the tab changes.
        noneScrollViewPager.setOffscreenPageLimit(2);
        initMagicIndicator();
        // Registration comes after the views are found, because subscribers such as messageRefresh
        // write into imageHead. onDestroy undoes it.
        EventBus.getDefault().register(this);

    }
    /**
     * Builds the title strip above the pager from mDataList and keeps the strip, the pager and
     * position in step, whether the page changes by a title tap or by a swipe.
     */
    private void initMagicIndicator() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null mDataList gives zero titles instead of a NullPointerException.
                return mDataList == null ? 0 : mDataList.size();
            }
            @Override
            public float getTitleWeight(Context context, int index) {
                return super.getTitleWeight(context, index);
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                // The normal and selected colors are both #333333, so color never marks the
                // selected tab; the fake bold text set here and in the listeners does. The first
                // title starts bold because page 0 is shown first.
                final SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                if (index == 0) {
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                    simplePagerTitleView.postInvalidate();
                }
                // Each built title is appended here, and the click handler below reads this list
                // by index to clear or set bold on every title.
                viewList.add(simplePagerTitleView);
                final int size = mDataList.size();
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noneScrollViewPager.setCurrentItem(index);
                        position=index;
                        // Example: a tap on index 1 with size 2 clears bold on title 0 and sets it
                        // on title 1. postInvalidate redraws each title, since changing the paint
                        // alone does not trigger a redraw.
                        for (int i = 0; i < size; i++) {
                            if (index == i) {
                                viewList.get(i).getPaint().setFakeBoldText(true);
                                viewList.get(i).postInvalidate();
                            } else {
                                viewList.get(i).getPaint().setFakeBoldText(false);
                                viewList.get(i).postInvalidate();
                            }
                        }
                        simplePagerTitleView.setSelect(true);

                        // A keyboard-close event is posted on every title tap. The drop-menu close
                        // event below is posted only when the tap selects page 1.
                        MessageCloseCloseKeybord messageCloseCloseKeybord=new MessageCloseCloseKeybord();
                        EventBus.getDefault().post(messageCloseCloseKeybord);
                        if(position==1){
                            MessageCloseDropMenu messageCloseDropMenu=new MessageCloseDropMenu();
                            EventBus.getDefault().post(messageCloseDropMenu);
                        }

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline is 1 dp high, white, and drawn 39 dp up from the strip's bottom.
                // Its start edge accelerates and its end edge decelerates as it slides between
                // titles.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.8f));
                indicator.setYOffset(UIUtil.dip2px(context, 39.0));
                indicator.setLineHeight(UIUtil.dip2px(context, 1.0));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // A tap on the strip itself, outside the title handlers, only posts a drop-menu close
        // event.
        magicIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageCloseDropMenu messageCloseDropMenu=new MessageCloseDropMenu();
                EventBus.getDefault().post(messageCloseDropMenu);
            }
        });
        // bind forwards the pager's scroll offsets and selection to the indicator so the underline
        // follows the page while it moves.
        ViewPagerHelper.bind(magicIndicator, noneScrollViewPager);
        // A swipe turns the page as a title tap does: position and the bold title follow it.
        noneScrollViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position = index;
                for (int i = 0; i < viewList.size(); i++) {
                    viewList.get(i).getPaint().setFakeBoldText(i == index);
                    viewList.get(i).postInvalidate();
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming hidden posts anything: a drop-menu close event goes out each time the
        // fragment stops being visible, and becoming visible posts nothing.
        if (!isVisibleToUser) {
            MessageCloseDropMenu messageCloseDropMenu = new MessageCloseDropMenu();
            EventBus.getDefault().post(messageCloseDropMenu);
        }
    }

    /**
     * Every subscriber here uses ThreadMode.MAIN, so EventBus delivers on the main thread, where
     * dialogs and views may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dogGif(MessageDog event) {
        String type = event.getType();
        String num = event.getNum();
        // The event's type and num travel to the dialog as string arguments under the keys "type"
        // and "num".
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("num", num);
        // The dialog instance is reused unless it is null or already added, in which case a new
        // one is created. Its arguments are set on every event, so it shows the latest type and num.
        if (dog_dialog != null && !dog_dialog.isAdded()) {
            dog_dialog.setArguments(bundle);
            dog_dialog.setCancelable(true);
            dog_dialog.show(getChildFragmentManager(), "dog");
        } else {
            dog_dialog = new Gif_Dog_Dialog();
            dog_dialog.setArguments(bundle);
            dog_dialog.setCancelable(true);
            dog_dialog.show(getChildFragmentManager(), "dog");

        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageRefresh(MessageRefresh_FindMate findMate){//头像刷新
        // TextUtils.isEmpty is true for null as well as for "", so in either case imageHead keeps
        // the image it shows now. Otherwise Glide loads the URL into it.
        if(!TextUtils.isEmpty(AppValue.head_image_url)){
            Glide.with(getContext()).load(AppValue.head_image_url).into(imageHead);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messagSoud(MessageSoudOpenClose event) {
        // isOpen ends up equal to event.isOpen().
        if (event.isOpen()) {
            isOpen = true;
        } else {
            isOpen = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choosePicOrVedio(MessageChoosePicOrVedio event) {
        // The shared list is cleared before a picker opens, so takePic and takeVedio pass an empty
        // prior selection. Type "1" opens the image picker, "2" the video picker, and any other
        // value only clears the list.
        selectList.clear();
        type = event.getType();
        if (type.equals("1")) {
            takePic();
        } else if (type.equals("2")) {
            takeVedio();
        }
    }

    @Override
    public void onLazyBeforeView() {


    }

    @Override
    public void onLazyAfterView() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int message = msg.what;
        }
    };

    @Override
    public void onDestroy() {
        // Teardown releases the shared video player, stops EventBus delivery to this instance and
        // drops any messages queued on mHandler.
        super.onDestroy();
        com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, so one list is shared by every instance and outlives this fragment. takePic and
     * takeVedio pass it in as the current selection, and the picker results replace it.
     */
    public static List<LocalMedia> selectList = new ArrayList<>();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns something other than RESULT_OK and nothing happens, so
        // selectList stays as choosePicOrVedio left it, cleared.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 118 is the request code takePic passes to forResult. The picked images are not
                // put into the intent; they stay in selectList, and the activity is started with
                // type "1".
                case 118:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<String> strFileList = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        Log.i("图片-----》", localMedia.getPath());
                        strFileList.add(localMedia.getPath());
                    }
                    Intent intent=new Intent(getContext(),SpreadMyConditionActivity.class);
                    intent.putExtra("type","1");
                    getContext().startActivity(intent);
                    break;
                // 119 is the request code takeVedio passes to forResult, and the activity started
                // below gets type "2".
                case 119:
                    // 视频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<String> strFileList1 = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        strFileList1.add(localMedia.getPath());
                    }
                    // The first item's duration is compared with 20 * 1000 = 20000. A duration of
                    // 21000 fails the check: the toast shows, selectList is cleared and no
                    // activity is started, while 20000 itself passes.
                    if (selectList.get(0).getDuration() > (20 * 1000)) {
                        Toast.makeText(getContext(), "上传视频不能大约20秒", Toast.LENGTH_SHORT).show();
                        selectList.clear();
                        return;
                    }
                    Intent intent1=new Intent(getContext(),SpreadMyConditionActivity.class);
                    intent1.putExtra("type","2");
                    getContext().startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * Opens the image-only picker for 1 to 9 images, with a camera button and compression,
     * preselecting whatever is in selectList. The choice comes back in onActivityResult under code
     * 118.
     */
    public void takePic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 只选图片
                .theme(R.style.picture_default_style)// 主题风格
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(4, 3)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 传入已选图片 List<LocalMedia> list
                .isDragFrame(true)// 是否可拖动裁剪框(固定) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(118);
    }

    /**
     * Same setup as takePic but for videos only, limited to one item and with video preview on.
     * The choice comes back under code 119, where its duration is checked before
     * SpreadMyConditionActivity opens.
     */
    public void takeVedio() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())// 只选视频
                .theme(R.style.picture_default_style)// 主题风格
                .maxSelectNum(1)// 最大选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(4, 3)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 传入已选资源 List<LocalMedia> list
                .isDragFrame(true)// 是否可拖动裁剪框(固定) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(119);
    }

}
