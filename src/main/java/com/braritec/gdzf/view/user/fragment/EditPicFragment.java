/*
 * Edits one picture in a multi-picture flow, selected by the `position` argument, and uploads the
 * result. A GIF is shown read-only through Glide and can only receive music. A still image gets a
 * GPUImage filter surface, a sticker overlay and a layer of draggable text and voice tags. Every
 * EventBus handler first compares the message position with this fragment's `position`, so several
 * instances can share one bus. When a `MessageSavePics` arrives for this page, the picture is
 * composed, written to disk in an AsyncTask and posted with a signed multipart upload. The
 * response reaches `mHandler`, which posts the image and tag data and then a `MessageSavePics` for
 * the next position, chaining the saves page by page.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.imagezoom.ImageViewTouch;
import com.nanchen.compresshelper.CompressHelper;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.MyApp;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.customview.ActivityHelper;
import com.braritec.gdzf.customview.CameraManager;
import com.braritec.gdzf.customview.EffectService;
import com.braritec.gdzf.customview.GifEncodeDecode_hezu.Utils.CommonUtils;
import com.braritec.gdzf.customview.GifEncodeDecode_hezu.Utils.LogUtils;
import com.braritec.gdzf.customview.GifEncodeDecode_hezu.Utils.ToastUtils;
import com.braritec.gdzf.customview.GifEncodeDecode_hezu.decode.GifAction;
import com.braritec.gdzf.customview.GifEncodeDecode_hezu.decode.GifDecoder;
import com.braritec.gdzf.customview.LabelSelector;
import com.braritec.gdzf.customview.LabelView;
import com.braritec.gdzf.customview.MyHighlightView;
import com.braritec.gdzf.customview.MyImageViewDrawableOverlay;
import com.braritec.gdzf.customview.RandomDragTagLayout;
import com.braritec.gdzf.customview.RandomDragTagView;
import com.braritec.gdzf.customview.RandomVoiceTagView;
import com.braritec.gdzf.customview.drawable.StickerDrawable;
import com.braritec.gdzf.utils.DeleteFileUtil;
import com.braritec.gdzf.utils.EffectUtil;
import com.braritec.gdzf.utils.FileUtils;
import com.braritec.gdzf.utils.GPUImageFilterTools;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.ImageUtils;
import com.braritec.gdzf.utils.MatrixUtils;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.StringUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.UrlUtil;
import com.braritec.gdzf.view.Bean.Addon;
import com.braritec.gdzf.view.Bean.FeedItem;
import com.braritec.gdzf.view.Bean.ImagesBean;
import com.braritec.gdzf.view.Bean.LabBean;
import com.braritec.gdzf.view.Bean.TagItem;
import com.braritec.gdzf.view.Bean.TagModel;
import com.braritec.gdzf.view.Bean.VedioBean;
import com.braritec.gdzf.view.dialog.AddFilterDialog_hezu;
import com.braritec.gdzf.view.dialog.AddLabTextDialog;
import com.braritec.gdzf.view.dialog.AddMusicDialog_hezu;
import com.braritec.gdzf.view.dialog.AddTieZhiDialog;
import com.braritec.gdzf.view.dialog.AddVoiceDialog;
import com.braritec.gdzf.view.user.activity.EditTextActivity_hezu;
import com.braritec.gdzf.view.user.adapter.FilterAdapter_hezu;
import com.braritec.gdzf.view.user.adapter.FilterEffect_hezu;
import com.braritec.gdzf.view.user.adapter.StickerToolAdapter_hezu;
import com.braritec.gdzf.view.user.interfaces.FilterInterface;
import com.braritec.gdzf.view.user.interfaces.TiezhiInterface;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddVoice;
import com.braritec.gdzf.view.user.message.MessageDeleteLab;
import com.braritec.gdzf.view.user.message.MessageEditPic;
import com.braritec.gdzf.view.user.message.MessageLabMove;
import com.braritec.gdzf.view.user.message.MessageMusicSelect;
import com.braritec.gdzf.view.user.message.MessagePicSelect;
import com.braritec.gdzf.view.user.message.MessageSavePics;
import com.braritec.gdzf.view.user.message.MsgAddText;
import com.braritec.gdzf.view.user.message.MsgLabTextChange;
import com.braritec.gdzf.view.user.message.MsgRemoveLabRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//图片编辑页
public class EditPicFragment extends BaseFragment implements GifAction {

    public static final String OLD_PATH = "old_path";
    public static final String NEW_PATH = "new_path";
    String uri = "";
    /**
     * Index of this page among the pictures being edited. Incoming messages are filtered against
     * it, and the next save in the chain is aimed at `position + 1`.
     */
    int position = 0;

    // 底部贴纸集合
    HListView bottomToolBar;
    /**
     * Container resized in `initView` to the picture's aspect ratio; `labelSelector` and editable
     * label views are added to it.
     */
    ViewGroup drawArea;
    ViewGroup toolArea;
    ImageView imageView;
    ImageView imageDelete;
    // 工具
    TextView stickerBtn;
    TextView filterBtn;
    TextView labelBtn;
    TextView tvMusic;

    /**
     * Label chooser popup; almost every tool action hides it first so only one editing tool is
     * active at a time.
     */
    private LabelSelector labelSelector;

    /**
     * Renders `currentBitmap` with the chosen filter; `savePicture` captures its output as the
     * base layer of the saved image.
     */
    GPUImageView mGPUImageView;
    /**
     * Full-resolution decode of `uri`, or null when the file is missing or cannot be decoded; it
     * is handed to the filter dialog and used as the unfiltered fallback when capture is
     * interrupted.
     */
    private Bitmap currentBitmap;
    /**
     * Hidden placeholder label whose left/top marks where the next label from `addLabel` is
     * placed; taps move it to the touch point.
     */
    private LabelView emptyLabelView;
    private TextView currentBtn;
    LabelView labelView;//点击添加文字标签
    private View commonLabelArea;
    /**
     * Labels added through `addLabel`, capped at five; their `TagItem`s are posted in a `FeedItem`
     * after a successful image upload.
     */
    private List<LabelView> labels = new ArrayList<>();
    int uploadNum = 0;
    private boolean isDelete = false;
    /**
     * Dialogs created with the fragment; `addLabTextDialog` and `addVoiceDialog` are replaced by
     * fresh instances each time they are shown with new arguments.
     */
    AddTieZhiDialog addTieZhiDialog = new AddTieZhiDialog();
    AddFilterDialog_hezu addFilterDialogHezu = new AddFilterDialog_hezu();
    AddLabTextDialog addLabTextDialog = new AddLabTextDialog();
    AddMusicDialog_hezu addMusicDialogHezu = new AddMusicDialog_hezu();
    AddVoiceDialog addVoiceDialog = new AddVoiceDialog();
    ActivityHelper mActivityHelper;
    LinearLayout llMusic;
    ImageView imageMusic;
    /**
     * `animationDrawable` is taken from the music icon's drawable in `initView` and stopped when
     * music is chosen.
     */
    AnimationDrawable animationDrawable, animationDrawableVoice;
    /**
     * Both values are copied from the latest `MessageLabMove` while a tag is dragged.
     */
    int indexLabview = 0;
    boolean isPress = false;
    LinearLayout editPicContainer;
    /**
     * Height-to-width ratio of the source image, used to size the drawing area.
     */
    float rateBitmap = 1.0f;
    float rateBitmap2 = 1.0f;
    int removeNum = 0;
    String mTagText = "添加标签";
    List<TagModel> mTagList = new ArrayList<>();
    /**
     * Overlay that holds sticker highlight views and reports taps; its size defines the saved
     * bitmap.
     */
    private MyImageViewDrawableOverlay mImageView;
    /**
     * Holds `RandomDragTagView` text tags and `RandomVoiceTagView` voice tags; the handlers find
     * them by scanning children and checking their type.
     */
    RandomDragTagLayout mRandomDragTagLayout;
    /**
     * Index of the text tag whose edit dialog was last opened; `textChange` updates only the tag
     * with this index.
     */
    int tagPosition = 0;
    /**
     * Index of the voice tag whose recording dialog was opened; `voiceChange` ignores results for
     * any other index.
     */
    int voicePosition = 0;
    long curClickTime;
    long onClickTime;

    /**
     * Packs all state into the arguments bundle, so it survives fragment recreation. `height` is
     * subtracted from the screen height to get the room available for the picture. An empty `type`
     * selects the first pair of upload methods, and any other value selects the "2" variants.
     * `isRoom` adds a fixed logo when saving.
     */
    public static EditPicFragment newInstance(String uri, int position, int height, String type, boolean isRoom) {
        Bundle args = new Bundle();
        args.putString("uri", uri);
        args.putInt("position", position);
        args.putInt("height", height);
        args.putString("type", type);
        args.putBoolean("isRoom", isRoom);
        // The int constructor stores nothing; `position` is read back from the arguments in
        // `onCreated`.
        EditPicFragment fragment = new EditPicFragment(position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through the public no-argument constructor, so it must stay.
     */
    public EditPicFragment() {

    }

    /**
     * Fragments are expected to have only a default constructor; the lint check is suppressed for
     * this one-argument variant.
     */
    @SuppressLint("ValidFragment")
    public EditPicFragment(int position) {

    }

    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_edit_pic);
        Bundle bundle = getArguments();
        uri = bundle.getString("uri");
        position = bundle.getInt("position");
        dxHeight = bundle.getInt("height");
        type = bundle.getString("type");
        isRoom = bundle.getBoolean("isRoom");

        imageView = findViewById(R.id.image_edit_pic_fragment);
        llEditView = findViewById(R.id.ll_edit_pic);

        // The suffix decides the mode: a GIF shows the plain preview image and hides the editor, a
        // still image does the reverse. If neither suffix matches, visibility stays as in the
        // layout and `isGif` stays false.
        if (UrlUtil.isGifSuffix(uri)) {
            isGif = true;
            imageView.setVisibility(View.VISIBLE);
            llEditView.setVisibility(View.GONE);
        }
        if (UrlUtil.isImageSuffix(uri)) {
            isGif = false;
            imageView.setVisibility(View.GONE);
            llEditView.setVisibility(View.VISIBLE);
        }

        // The preview image is always loaded, but it is only visible in GIF mode.
        Glide.with(getActivity()).load(uri).apply(AppManager.requestOptions).into(imageView);
        mActivityHelper = new ActivityHelper(getActivity());
        EffectUtil.clear();
        initView();
        initEvent();
        /**
         * 这里获取未经压缩的bitmap
         */
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        // Decodes the file without downsampling; for a GIF this is just the first frame, since GIF
        // mode never edits it.
        currentBitmap = getBitmap(uri);
        if (currentBitmap != null) {
            mGPUImageView.setImage(currentBitmap);
        }
        // The same bitmap serves as the thumbnail source for the filter strip in
        // `initFilterToolBar`.
        smallImageBackgroud = currentBitmap;
        if (currentBitmap != null) {
            // Height over width, for example 1440 / 1080 = 1.333; it stays 1.0 when decoding
            // failed, and it is sent with `MessagePicSelect` after upload.
            images_ratio = (float) currentBitmap.getHeight() / currentBitmap.getWidth();
        }
        EventBus.getDefault().register(this);
    }

    //保存贴纸等功能
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void savPics(MessageSavePics m) {
        if (m.isEnd()) {
            return;
        }
        if (position != m.getPosition()) {
            return;
        }
        numPic = m.getNum();
        if (isGif) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String srcPath = uri;
                    // Only the lower-cased file name is checked, so ".GIF" also passes.
                    String contentUri = CommonUtils.fileName(uri).toLowerCase();
                    if (!TextUtils.isEmpty(srcPath) && contentUri.endsWith(".gif")) {
                        LogUtils.e("Choosed File Path : " + uri);
                        // Decodes at 0.8 of the original width and height with map mode 1, writing
                        // a new uniquely named file next to the source; progress arrives in
                        // `parseOk` and completion in `createSuccess`.
                        convertGif(srcPath, 0.8f, 0.8f, 1);
                    }

                }
            }).start();

        } else {
            savePicture();
            saveTag();
        }
    }

    //贴纸
    //字体
    //滤镜
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void edit(MessageEditPic m) {
        if (m.getPosition() != position) {
            return;
        }
        if (isGif) {
            //Gif编辑
            if (m.getType() != 1) {
                Toast.makeText(getContext(), "暂不支持Gif图片编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            addMusicDialogHezu.show(getFragmentManager(), "music");
        } else {
            labelSelector.hide();
            if (m.getType() == 5) {
                //贴纸
                addTieZhiDialog.show(getFragmentManager(), "tiezhi");
            }
            if (m.getType() == 2) {
                //滤镜
                Bundle bundle = new Bundle();
                // The filter dialog receives the unfiltered full-size bitmap through its arguments
                // to build its previews.
                bundle.putParcelable("bitmap", currentBitmap);
                addFilterDialogHezu.setArguments(bundle);
                addFilterDialogHezu.show(getFragmentManager(), "filter");
            }
            if (m.getType() == 4) {
                //标语
                mRandomDragTagLayout.addTagView("", new Random().nextFloat(), new Random().nextFloat() + 0.1f, false);
                initTagClick();

            }
            if (m.getType() == 1) {
                //配乐
                addMusicDialogHezu.show(getFragmentManager(), "music");
            }
            if (m.getType() == 3) {
                //语音
                int num = 0;
                for (int i = 0; i < mRandomDragTagLayout.getChildCount(); i++) {
                    View child = mRandomDragTagLayout.getChildAt(i);
                    if (child instanceof RandomVoiceTagView) {
                        num++;
                    }
                }
                if (num == 0) {
                    mRandomDragTagLayout.addVoiceTagView("0''", new Random().nextFloat(), new Random().nextFloat(), false);
                    // The layout had no voice tag before the add, so the tag found here is the one
                    // just added; its index is saved in `voicePosition` so `voiceChange` can match
                    // the recording to it.
                    for (int i = 0; i < mRandomDragTagLayout.getChildCount(); i++) {
                        View child = mRandomDragTagLayout.getChildAt(i);
                        if (child instanceof RandomVoiceTagView) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", position);
                            voicePosition = ((RandomVoiceTagView) child).getIndex();
                            bundle.putInt("tagPosition", ((RandomVoiceTagView) child).getIndex());
                            bundle.putString("text", "");
                            addVoiceDialog = new AddVoiceDialog();
                            addVoiceDialog.setArguments(bundle);
                            // Shown through the child fragment manager, the same as the text-tag
                            // dialog.
                            addVoiceDialog.show(getChildFragmentManager(), "voice");
                        }
                    }

                } else {
                    Toast.makeText(getContext(), "一张图片只能添加一个语音", Toast.LENGTH_SHORT).show();
                }
                // Runs in both branches, so the shared player's listeners are rebound whether or
                // not a tag was added.
                initVoiceTagClick();
            }

        }
    }

    //字体样式改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void textChange(MsgLabTextChange m) {
        if (position != m.getPosition()) {
            return;
        }
        for (int i = 0; i < mRandomDragTagLayout.getChildCount(); i++) {
            View child = mRandomDragTagLayout.getChildAt(i);
            if (child instanceof RandomDragTagView) {
                if (tagPosition == ((RandomDragTagView) child).getIndex()) {
                    ((RandomDragTagView) child).setDragText(m.getTextStr());
                    ((RandomDragTagView) child).setDragTextColor(getResources().getColor(m.getTextColor()));
                    return;
                }
            }
        }
    }

    /**
     * Pixels taken by surrounding UI; `initView` subtracts this from the screen height.
     */
    int dxHeight = 0;


    //语音
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void voiceChange(MessageAddVoice m) {
        if (position != m.getPosition()) {
            return;
        }
        if (voicePosition != m.getTagPosition()) {
            return;
        }
        for (int i = 0; i < mRandomDragTagLayout.getChildCount(); i++) {
            View child = mRandomDragTagLayout.getChildAt(i);
            if (child instanceof RandomVoiceTagView) {
                // Duration is stored only when a voice tag is present in the layout.
                voice_duration = m.getStrTime();
                int time = Integer.parseInt(m.getStrTime());
                int h = time / 60;
                int j = time % 60;
                ((RandomVoiceTagView) child).setDragText(h == 0 ? j + "''" : (h + "'" + "" + j + "''"));
            }
        }
        if (TextUtils.isEmpty(type)) {
            postHttpUploadVoice(m.getUrl());
        } else {
            postHttpUploadVoice2(m.getUrl());
        }
    }

    //滑动标签移到了删除位置
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDeleteVisiable(MessageLabMove m) {
        indexLabview = m.getIndex();
        isPress = m.isPress();
        if (m.isPress()) {
            imageDelete.setVisibility(View.VISIBLE);
        } else {
            imageDelete.setVisibility(View.INVISIBLE);
        }

    }

    //删除了标签
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeLab(MsgRemoveLabRefresh m) {
        initTagClick();
        voiceLocalUrl = "";
        initVoiceTagClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isDelete(MessageDeleteLab messageDeleteLab) {
        if (messageDeleteLab.getPosition() != position) {
            return;
        }
        messageDeleteLab.isDelete();
        if (!messageDeleteLab.isInArea()) {
            imageDelete.setScaleX(1f);
            imageDelete.setScaleY(1f);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseMusic(MessageMusicSelect messageMusicSelect) {
        llMusic.setVisibility(View.GONE);
        tvMusic.setText("");
        animationDrawable.stop();
    }

    /**
     * Returns null when the file does not exist or decoding throws; exceptions are swallowed. The
     * bitmap is decoded at full size.
     */
    public Bitmap getBitmap(String uri) {
        Bitmap photo = null;
        try {
            File file = new File(uri);
            if (file.exists()) { // 判断文件是否存在
                photo = BitmapFactory.decodeFile(uri);
            }
        } catch (Exception e) {
        }

        return photo;
    }
    /**
     * Editing container, shown for still images and hidden for GIFs in `onCreated`.
     */
    LinearLayout llEditView;//编辑视图框
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        addTieZhiDialog.setCancelable(true);
        addFilterDialogHezu.setCancelable(true);
        mGPUImageView = findViewById(R.id.gpuimage);
        mGPUImageView.setScaleType(GPUImage.ScaleType.CENTER_CROP);
        drawArea = findViewById(R.id.drawing_view_container);
        stickerBtn = findViewById(R.id.sticker_btn);
        filterBtn = findViewById(R.id.filter_btn);
        labelBtn = findViewById(R.id.text_btn);
        imageDelete = findViewById(R.id.image_delete_edit_pic);
        bottomToolBar = findViewById(R.id.list_tools);
        mRandomDragTagLayout = findViewById(R.id.tag_layout);
        tvMusic = findViewById(R.id.tv_music_edit_pic);
        llMusic = findViewById(R.id.ll_music_edit_pic);
        imageMusic = findViewById(R.id.image_music_edit_pic);
        // The layout must give the music icon an `AnimationDrawable`, or this cast throws.
        animationDrawable = (AnimationDrawable) imageMusic.getDrawable();
        editPicContainer = findViewById(R.id.ll_edit_pic);
        imageMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Enlarges the delete icon to 1.3x while touched and restores it on release; returning
        // false lets other touch handling continue.
        imageDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imageDelete.setScaleX(1.3f);
                        imageDelete.setScaleY(1.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                        imageDelete.setScaleX(1f);
                        imageDelete.setScaleY(1f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return false;
            }
        });
        toolArea = findViewById(R.id.toolbar_area);
        // Uses `ImageUtils`' ratio of the file, read through the content resolver, rather than the
        // decoded bitmap.
        rateBitmap = ImageUtils.getImageRadioH_W(getActivity().getContentResolver(), Uri.parse(("file://" + uri)));
        int mHeiginiScreen = MyApp.getApp().getScreenHeight() - dxHeight;
        int diff = 0;
        if (mHeiginiScreen < (int) (MyApp.getApp().getScreenWidth() * rateBitmap)) {
            diff = 1;
        } else {
            diff = (int) (MyApp.getApp().getScreenWidth() * rateBitmap);
        }
        LinearLayout.LayoutParams params = diff == 1 ? new LinearLayout.LayoutParams(MyApp.getApp().getScreenWidth(), LinearLayout.LayoutParams.MATCH_PARENT) : new LinearLayout.LayoutParams(MyApp.getApp().getScreenWidth(), diff);
        drawArea.setLayoutParams(params);
        mImageView = findViewById(R.id.drawable_overlay2);
        // The overlay's position is checked again in `savePicture` before stickers are drawn onto
        // the saved image.
        mImageView.setPosition(position);
        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams labelViewParams = diff == 1 ? new RelativeLayout.LayoutParams(MyApp.getApp().getScreenWidth(), RelativeLayout.LayoutParams.MATCH_PARENT) : new RelativeLayout.LayoutParams(MyApp.getApp().getScreenWidth(), diff);
        // The label chooser lives inside the drawing area, centred, and starts hidden.
        labelSelector = new LabelSelector(getContext());
        labelSelector.setLayoutMode(Gravity.CENTER);

        drawArea.addView(labelSelector);
        labelSelector.hide();
        // The filter view gets the same width and height as the drawing area.
        mGPUImageView.setLayoutParams(labelViewParams);
        emptyLabelView = new LabelView(getContext());
        emptyLabelView.setEmpty();

        // The placeholder label is registered as editable so taps can move it; `addLabel` later
        // reads its left/top as the insertion point.
        EffectUtil.addLabelEditable(mImageView, drawArea, emptyLabelView, mImageView.getWidth() / 2, mImageView.getWidth() / 2);

        emptyLabelView.setVisibility(View.INVISIBLE);
        // Bottom label panel, placed in the tool area and shown only after the label tab is
        // selected.
        commonLabelArea = LayoutInflater.from(getContext()).inflate(R.layout.view_label_bottom, null);
        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        commonLabelArea.setLayoutParams(lp2);
        toolArea.addView(commonLabelArea);
        commonLabelArea.setVisibility(View.GONE);
    }

    /**
     * When true, `savePicture` stamps the last addon onto the image as a fixed logo.
     */
    boolean isRoom = false;

    /**
     * Wires dialog callbacks, tool tabs, label chooser entries and overlay taps; it must run after
     * `initView` because it uses those views.
     */
    private void initEvent() {
        addTieZhiDialog.setTiezhiInterface(new TiezhiInterface() {
            @Override
            public void onTiezhiClick(int group, int pos) {
                labelSelector.hide();
                // The sticker is taken from `EffectUtil.addonList` by `pos`; `group` is not used.
                Addon addon = EffectUtil.addonList.get(pos);
                addStickerImage(mImageView, getContext(), addon, new EffectUtil.StickerCallback() {
                    @Override
                    public void onRemoveSticker(Addon addon) {
                        labelSelector.hide();
                    }
                });
            }
        });
        addFilterDialogHezu.setFilterInterface(new FilterInterface() {
            @Override
            public void onTiezhiClick(int pos) {
                // `pos` indexes `EffectService`' local filter list, and the GPUImage filter for
                // that entry's type replaces the current one.
                List<FilterEffect_hezu> filterEffectList = EffectService.getInst().getLocalFilters();
                labelSelector.hide();
                GPUImageFilter filter = GPUImageFilterTools.createFilterForType(getContext(), filterEffectList.get(pos).getType());
                mGPUImageView.setFilter(filter);
                GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
                mFilterAdjuster.canAdjust();
            }
        });
        // `setCurrentBtn` returns false when the tab is already selected, so tapping it again does
        // nothing.
        stickerBtn.setOnClickListener(v -> {
            if (!setCurrentBtn(stickerBtn)) {
                return;
            }
            bottomToolBar.setVisibility(View.VISIBLE);
            labelSelector.hide();
            emptyLabelView.setVisibility(View.GONE);
            commonLabelArea.setVisibility(View.GONE);
        });
        filterBtn.setOnClickListener(v -> {
            if (!setCurrentBtn(filterBtn)) {
                return;
            }
            bottomToolBar.setVisibility(View.VISIBLE);
            labelSelector.hide();
            emptyLabelView.setVisibility(View.INVISIBLE);
            commonLabelArea.setVisibility(View.GONE);
            initFilterToolBar();
        });
        labelBtn.setOnClickListener(v -> {
            if (!setCurrentBtn(labelBtn)) {
                return;
            }
            bottomToolBar.setVisibility(View.GONE);
            labelSelector.showToTop();
            commonLabelArea.setVisibility(View.VISIBLE);
        });

        // The request codes come back through `onActivityResult`: 8080 makes a type-0 label and
        // 9090 a type-1 label.
        labelSelector.setTxtClicked(v -> EditTextActivity_hezu.openTextEdit(getActivity(), "", 8, 8080));
        labelSelector.setAddrClicked(v -> EditTextActivity_hezu.openTextEdit(getActivity(), "", 8, 9090));
        mImageView.setOnDrawableEventListener(wpEditListener);
        // A single tap moves the placeholder to the overlay's last touch point, so the next added
        // label appears there.
        mImageView.setSingleTapListener(() -> {
            emptyLabelView.updateLocation((int) mImageView.getmLastMotionScrollX(), (int) mImageView.getmLastMotionScrollY());
            emptyLabelView.setVisibility(View.VISIBLE);
            drawArea.postInvalidate();
        });
        // Tapping the chooser itself moves the placeholder to the chooser's last touch point.
        labelSelector.setOnClickListener(v -> {
            emptyLabelView.updateLocation((int) labelSelector.getmLastTouchX(), (int) labelSelector.getmLastTouchY());
            emptyLabelView.setVisibility(View.VISIBLE);
        });
    }

    //保存图片，然后保存 tag语音等信息
    private void savePicture() {
        Bitmap canvasBitmap = Bitmap.createBitmap(mImageView.getWidth(), mImageView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        RectF rectF = new RectF(0, 0, mImageView.getWidth(), mImageView.getHeight());
        try {
            canvas.drawBitmap(mGPUImageView.capture(), null, rectF, null);
        } catch (InterruptedException e) {
            e.printStackTrace();
            canvas.drawBitmap(currentBitmap, null, rectF, null);
        }
        // The logo must be added before `applyOnSave`, because `addLogo` puts it into
        // `hightlistViews`, which `applyOnSave` draws.
        if (isRoom) {
            labelSelector.hide();
            int size = EffectUtil.addonList.size();
            // The logo is always the last entry of `EffectUtil.addonList`.
            Addon addon = EffectUtil.addonList.get(size - 1);
            addLogo(mImageView, getContext(), addon, new EffectUtil.StickerCallback() {
                @Override
                public void onRemoveSticker(Addon addon) {
                    labelSelector.hide();
                }
            });
        }

        if (mImageView.getPosition() == position) {
            applyOnSave(canvas, mImageView);
        }
        // Kept in a field so the failure paths in `mHandler` can cancel it.
        savePicToFileTask = new SavePicToFileTask(position);
        savePicToFileTask.execute(canvasBitmap);
    }

    @Override
    public void parseOk(boolean parseStatus, int frameIndex, Bitmap bitmap) {
        if (frameIndex == -1 || !parseStatus) {
            mHandler.post(() -> {
                ToastUtils.showToast(getContext(), getString(parseStatus ? R.string.decode_done : R.string.decode_fail));
                hideProgress();
            });
        }
        LogUtils.e("frame count:" + frameIndex);
        if (parseStatus && mGifDecoder != null && frameIndex == -1) {
            File file = new File(mOutputFilePath);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void createSuccess() {
        File file = new File(mOutputFilePath);
        if (file.length() < 2 * 1024 * 1024) {
            imageLocateUrl = mOutputFilePath;
            if (TextUtils.isEmpty(type)) {
                postHttpUploadImage(mOutputFilePath);
            } else {
                postHttpUploadImage2(mOutputFilePath);
            }
        } else {
            ToastUtils.showToast(getContext(), "Gif图片太大了");
            DeleteFileUtil.deleteFile(mOutputFilePath);
            Message message = Message.obtain();
            message.what = 111;
            mHandler.sendMessage(message);
            hideProgress();
            //通知结束loading
            MessagePicSelect m = new MessagePicSelect();
            m.setPosition(-1);
            EventBus.getDefault().post(m);
        }
    }

    /**
     * Does nothing for an empty path or a missing file. The open stream goes to `GifDecoder`,
     * which writes frames to `mOutputFilePath` and reports back through this class's `GifAction`
     * callbacks.
     */
    private void convertGif(final String filePath, final float decodeRatioW, final float decodeRatioH, final int decodeMap) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    FileInputStream gifStream = new FileInputStream(file);
                    // A unique name in the source's folder keeps the original GIF from being
                    // overwritten.
                    mOutputFilePath = CommonUtils.createUniqueFileName(CommonUtils.parentPath(filePath), CommonUtils.fileName(filePath));
                    LogUtils.e("New file name:" + mOutputFilePath);
                    mGifDecoder = new GifDecoder(gifStream, this, decodeRatioW, decodeRatioH, decodeMap, mOutputFilePath);
                    mGifDecoder.start();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds a type-0 label with the tapped view's text; the view must be a `TextView` or the cast
     * throws.
     */
    public void tagClick(View view) {
        TextView tv = (TextView) view;
        addLabel(new TagItem(0, tv.getText().toString()));
    }

    /**
     * Moves the selection marker, the bottom compound drawable, from the previous tab to `btn`.
     * The first call only records the tab. Returns false without changes when `btn` is already
     * current.
     */
    private boolean setCurrentBtn(TextView btn) {
        if (currentBtn == null) {
            currentBtn = btn;
        } else {
            if (currentBtn.equals(btn)) {
                return false;
            }
            currentBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        Drawable d = getResources().getDrawable(R.drawable.select_icon);
        btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);
        currentBtn = btn;
        return true;
    }

    /**
     * Fills the bottom strip with the addon list. Taps add stickers through
     * `EffectUtil.addStickerImage` rather than this class's method, so those stickers are not put
     * into `hightlistViews` here.
     */
    private void initStickerToolBar() {
        bottomToolBar.setAdapter(new StickerToolAdapter_hezu(getContext(), EffectUtil.addonList));
        bottomToolBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                labelSelector.hide();
                Addon addon = EffectUtil.addonList.get(i);
                EffectUtil.addStickerImage(mImageView, getContext(), addon, new EffectUtil.StickerCallback() {
                    @Override
                    public void onRemoveSticker(Addon addon) {
                        labelSelector.hide();
                    }
                });
            }
        });
        setCurrentBtn(stickerBtn);
    }

    /**
     * Bitmap used for filter previews; it is the same object as `currentBitmap`.
     */
    private Bitmap smallImageBackgroud;
    private int mFrameCount;
    /**
     * Set by `convertGif`; `parseOk` broadcasts the finished file only when it is non-null.
     */
    private GifDecoder mGifDecoder;
    /**
     * Path of the re-encoded GIF; it is uploaded from `createSuccess` or deleted there when too
     * large.
     */
    private String mOutputFilePath;
    SavePicToFileTask savePicToFileTask;


    /**
     * Rebuilds the filter strip from the local filter list with previews drawn on
     * `smallImageBackgroud`. Tapping the already selected filter returns early, so the filter is
     * not rebuilt.
     */
    private void initFilterToolBar() {
        List<FilterEffect_hezu> filterEffects = EffectService.getInst().getLocalFilters();
        final FilterAdapter_hezu adapter = new FilterAdapter_hezu(getContext(), filterEffects, smallImageBackgroud);
        bottomToolBar.setAdapter(adapter);
        bottomToolBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                labelSelector.hide();
                if (adapter.getSelectFilter() == i)
                    return;
                adapter.setSelectFilter(i);
                GPUImageFilter effectFilter = GPUImageFilterTools.createFilterForType(getContext(),
                        filterEffects.get(i).getType());
                mGPUImageView.setFilter(effectFilter);
                GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(effectFilter);
                mFilterAdjuster.canAdjust();

            }
        });
    }

    /**
     * Places a new label at the placeholder's position and refuses once five labels exist. A
     * placeholder at (0, 0) means it was never placed, so the label goes to the overlay's centre
     * shifted 10 px left. In a 1080×1440 overlay that point is (530, 720).
     */
    private void addLabel(TagItem tag) {
        labelSelector.hide();
        emptyLabelView.setVisibility(View.INVISIBLE);
        if (labels.size() >= 5) {
            Toast.makeText(getContext(), "温馨提示\": \"您只能添加5个标签！", Toast.LENGTH_SHORT).show();
            return;
        }
        int x = emptyLabelView.getLeft();
        int y = emptyLabelView.getTop();
        if (x == 0 && y == 0) {
            x = mImageView.getWidth() / 2 - 10;
            y = mImageView.getHeight() / 2;
        }
        LabelView lv = new LabelView(getContext());
        lv.init(tag);
        EffectUtil.addLabelEditable(mImageView, drawArea, lv, x, y);
        labels.add(lv);
    }

    /**
     * Unregisters from EventBus and releases the shared player; the player must not be used after
     * this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mediaPlayer.release();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    /**
     * Turns text returned by the text editor into a label: request 8080 makes type 0 and 9090
     * makes type 1. Empty text or missing data adds nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        labelSelector.hide();
        super.onActivityResult(requestCode, resultCode, data);
        if (8080 == requestCode && data != null) {
            String text = data.getStringExtra("PARAM_EDIT_TEXT");
            if (StringUtils.isNotEmpty(text)) {
                addLabel(new TagItem(0, text));
            }
        } else if (9090 == requestCode && data != null) {
            String text = data.getStringExtra("PARAM_EDIT_TEXT");
            if (StringUtils.isNotEmpty(text)) {
                addLabel(new TagItem(1, text));
            }
        }
    }

    /**
     * Replaces `mTagList` with a snapshot of every text tag's direction, text and fractional
     * position. The list is cleared first so repeated saves do not duplicate entries.
     */
    private void saveTag() {
        mTagList.clear();
        for (int i = 0; i < mRandomDragTagLayout.getChildCount(); i++) {
            View child = mRandomDragTagLayout.getChildAt(i);
            if (child instanceof RandomDragTagView) {
                TagModel tagModel = new TagModel();
                tagModel.direction = ((RandomDragTagView) child).isShowLeftView();
                tagModel.text = ((RandomDragTagView) child).getTagText();
                tagModel.x = ((RandomDragTagView) child).getPercentTransX();
                tagModel.y = ((RandomDragTagView) child).getPercentTransY();
                mTagList.add(tagModel);
            }
        }
    }

    /**
     * Rebuilds text tags from the snapshot. An empty snapshot leaves the layout untouched;
     * otherwise `removeAllViews` also drops voice tags.
     */
    private void restoreTag() {
        if (!mTagList.isEmpty()) {
            mRandomDragTagLayout.removeAllViews();
            for (TagModel tagModel : mTagList) {
                mRandomDragTagLayout.addTagView(tagModel.text, tagModel.x, tagModel.y, tagModel.direction);
            }
        }

    }

    //监听标签点击，显示文字添加框
    private void initTagClick() {
        for (int i = 0; i < mRandomDragTagLayout.getChildCount(); i++) {
            View child = mRandomDragTagLayout.getChildAt(i);
            if (child instanceof RandomDragTagView) {
                ((RandomDragTagView) child).setOnDragClickListener(new RandomDragTagView.onDragClickListener() {
                    @Override
                    public void onClick() {
                        tagPosition = ((RandomDragTagView) child).getIndex();
                        String str = ((RandomDragTagView) child).getTagText();
                        if (!addLabTextDialog.isAdded()) {
                            // A `MsgAddText` with visible set to false is posted before the dialog
                            // opens.
                            MsgAddText m = new MsgAddText();
                            m.setVisiable(false);
                            EventBus.getDefault().post(m);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", position);
                            bundle.putInt("tagPosition", tagPosition);
                            bundle.putString("text", str);
                            addLabTextDialog = new AddLabTextDialog();
                            addLabTextDialog.setArguments(bundle);
                            addLabTextDialog.show(getChildFragmentManager(), "text");
                        }

                    }
                });
            }
        }
    }

    /**
     * Only clicks matter here: a sticker click hides the label chooser. A label click opens the
     * text dialog for that label and stores it in `labelView`; the placeholder label is ignored.
     */
    private MyImageViewDrawableOverlay.OnDrawableEventListener wpEditListener = new MyImageViewDrawableOverlay.OnDrawableEventListener() {

        @Override
        public void onMove(MyHighlightView view) {

        }

        @Override
        public void onFocusChange(MyHighlightView newFocus, MyHighlightView oldFocus) {

        }

        @Override
        public void onDown(MyHighlightView view) {

        }

        @Override
        public void onClick(MyHighlightView view) {
            labelSelector.hide();
        }

        @Override
        public void onClick(LabelView view) {
            if (view.equals(emptyLabelView)) {
                return;
            }
            String text = view.getText();
            //打开标签编辑
            labelView = view;
            if (!addLabTextDialog.isAdded()) {
                MsgAddText m = new MsgAddText();
                m.setVisiable(false);
                EventBus.getDefault().post(m);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("text", text);
                addLabTextDialog = new AddLabTextDialog();
                addLabTextDialog.setArguments(bundle);
                addLabTextDialog.show(getChildFragmentManager(), "text");
                text.equals("点击添加文字");
            }
        }
    };

    /**
     * Adds a sticker from a drawable resource, or returns null when the resource cannot be
     * decoded. If the sticker's larger side exceeds the view's smaller side, it is scaled by half
     * the smaller of the two fit ratios and centred. A 1200×800 sticker in a 1080×1440 view gets
     * ratioW 0.9 and ratioH 1.8, so ratio 0.45 and a 540×360 sticker at (270, 540)–(810, 900).
     * Otherwise it is centred at its own size.
     */
    public MyHighlightView addStickerImage(final ImageViewTouch processImage, final Context context, final Addon sticker, final EffectUtil.StickerCallback callback) {
        final Bitmap stickerBitmap = BitmapFactory.decodeResource(context.getResources(), sticker.getId());
        if (stickerBitmap == null) return null;
        float minSize = 30;
        StickerDrawable drawable = new StickerDrawable(context.getResources(), stickerBitmap);
        drawable.setAntiAlias(true);
        drawable.setMinSize(minSize, minSize);
        final MyHighlightView hv = new MyHighlightView(processImage, R.style.AppTheme, drawable);
        hv.setPadding(10);
        // Deleting removes the sticker from both the overlay and `hightlistViews`, so it no longer
        // appears in the saved image.
        hv.setOnDeleteClickListener(new MyHighlightView.OnDeleteClickListener() {
            @Override
            public void onDeleteClick() {
                ((MyImageViewDrawableOverlay) processImage).removeHightlightView(hv);
                hightlistViews.remove(hv);
                ((MyImageViewDrawableOverlay) processImage).invalidate();
                callback.onRemoveSticker(sticker);
            }
        });
        Matrix imageMatrix = processImage.getImageViewMatrix();
        int width = processImage.getWidth();
        int height = processImage.getHeight();
        int cWidth = (int) drawable.getCurrentWidth();
        int cHeight = (int) drawable.getCurrentHeight();
        RectF cropRect = null;
        int MAX_OF_XY = Math.max(cWidth, cHeight);
        int MIN_OF_XY = Math.min(processImage.getWidth(), processImage.getHeight());
        if (MAX_OF_XY > MIN_OF_XY) {
            float ratioW = (processImage.getWidth() / (float) cWidth);
            float ratioH = (processImage.getHeight() / (float) cHeight);
            float ratio = ratioW < ratioH ? ratioW : ratioH;
            ratio /= 2;
            cWidth *= ratio;
            cHeight *= ratio;
            int x = processImage.getWidth() / 2;
            int y = processImage.getHeight() / 2;
            cropRect = new RectF(x - (cWidth / 2), y - (cHeight / 2), x + (cWidth / 2), y + (cHeight / 2));
            // The half-sizes use integer division, so an odd size loses a pixel; `inset` with a
            // negative amount restores it. For cWidth 541 the rect is 540 wide, sx is -0.5, and
            // the rect grows back to 541.
            final float sx = (cropRect.width() - cWidth) / 2.0f;
            final float sy = (cropRect.height() - cHeight) / 2.0f;
            cropRect.inset(sx, sy);
        }

        int x = cropRect != null ? (int) cropRect.left : (width - cWidth) / 2;
        int y = cropRect != null ? (int) cropRect.top : (height - cHeight) / 2;
        // View coordinates are mapped through the inverse image matrix, so the sticker is stored
        // in image coordinates and follows zoom and pan.
        Matrix m = new Matrix(imageMatrix);
        m.invert(m);
        float pts[] = new float[]{
                x, y,
                x + cWidth, y + cHeight
        };
        MatrixUtils.mapPoints(m, pts);
        RectF cropRectF = new RectF(pts[0], pts[1], pts[2], pts[3]);
        Rect imageRect = new Rect(0, 0, width, height);
        hv.setup(context, imageMatrix, imageRect, cropRectF, false);
        ((MyImageViewDrawableOverlay) processImage).addHighlightView(hv);
        ((MyImageViewDrawableOverlay) processImage).setSelectedHighlightView(hv);
        // Stickers are tracked here so `applyOnSave` can draw them onto the saved bitmap.
        hightlistViews.add(hv);
        return hv;
    }

    /**
     * Same placement as `addStickerImage`, but with a 20 px minimum size and locked against
     * delete, scale and move. An unscaled logo sits 50 px from the right edge and 40 px from the
     * bottom; a 200×80 logo in a 1080×1440 view goes to (830, 1320).
     */
    public MyHighlightView addLogo(final ImageViewTouch processImage, final Context context, final Addon sticker, final EffectUtil.StickerCallback callback) {
        final Bitmap stickerBitmap = BitmapFactory.decodeResource(context.getResources(), sticker.getId());
        if (stickerBitmap == null) return null;
        float minSize = 20;
        StickerDrawable drawable = new StickerDrawable(context.getResources(), stickerBitmap);
        drawable.setAntiAlias(true);
        drawable.setMinSize(minSize, minSize);
        final MyHighlightView hv = new MyHighlightView(processImage, R.style.AppTheme, drawable);
        hv.setDeleteable(false);
        hv.setScaleable(false);
        hv.setMoveable(false);
        hv.setPadding(10);
        hv.setOnDeleteClickListener(new MyHighlightView.OnDeleteClickListener() {
            @Override
            public void onDeleteClick() {
                ((MyImageViewDrawableOverlay) processImage).removeHightlightView(hv);
                hightlistViews.remove(hv);
                ((MyImageViewDrawableOverlay) processImage).invalidate();
                callback.onRemoveSticker(sticker);
            }
        });
        Matrix imageMatrix = processImage.getImageViewMatrix();
        int width = processImage.getWidth();
        int height = processImage.getHeight();
        int cWidth = (int) drawable.getCurrentWidth();
        int cHeight = (int) drawable.getCurrentHeight();
        RectF cropRect = null;
        int MAX_OF_XY = Math.max(cWidth, cHeight);
        int MIN_OF_XY = Math.min(processImage.getWidth(), processImage.getHeight());
        if (MAX_OF_XY > MIN_OF_XY) {
            float ratioW = (processImage.getWidth() / (float) cWidth);
            float ratioH = (processImage.getHeight() / (float) cHeight);
            float ratio = ratioW < ratioH ? ratioW : ratioH;
            ratio /= 2;
            cWidth *= ratio;
            cHeight *= ratio;
            int x = processImage.getWidth() / 2;
            int y = processImage.getHeight() / 2;
            cropRect = new RectF(x - (cWidth / 2), y - (cHeight / 2), x + (cWidth / 2), y + (cHeight / 2));
            final float sx = (cropRect.width() - cWidth) / 2.0f;
            final float sy = (cropRect.height() - cHeight) / 2.0f;
            cropRect.inset(sx, sy);
        }

        int x = cropRect != null ? (int) cropRect.left : width - cWidth - 50;
        int y = cropRect != null ? (int) cropRect.top : height - cHeight - 40;
        Matrix m = new Matrix(imageMatrix);
        m.invert(m);
        float pts[] = new float[]{
                x, y,
                x + cWidth, y + cHeight
        };
        MatrixUtils.mapPoints(m, pts);
        RectF cropRectF = new RectF(pts[0], pts[1], pts[2], pts[3]);
        Rect imageRect = new Rect(0, 0, width, height);
        hv.setup(context, imageMatrix, imageRect, cropRectF, false);
        ((MyImageViewDrawableOverlay) processImage).addHighlightView(hv);
        ((MyImageViewDrawableOverlay) processImage).setSelectedHighlightView(hv);
        hightlistViews.add(hv);
        return hv;
    }

    /**
     * A copy-on-write list iterates over a snapshot, so a delete during `applyOnSave` cannot
     * disturb the loop.
     */
    private List<MyHighlightView> hightlistViews = new CopyOnWriteArrayList<>();

    /**
     * Draws every tracked sticker onto the save canvas in insertion order, so later stickers end
     * up on top.
     */
    public void applyOnSave(Canvas canvas, ImageViewTouch processImage) {
        for (MyHighlightView hv : hightlistViews) {
            applyOnSave(canvas, processImage, hv);
        }
    }

    /**
     * Only `StickerDrawable` content is drawn. It is drawn at its crop rect under the highlight
     * view's rotation matrix with the drop shadow turned off. `save` and `restoreToCount` undo the
     * rotation so the next sticker starts from the plain canvas.
     */
    private void applyOnSave(Canvas canvas, ImageViewTouch processImage, MyHighlightView hv) {
        if (hv != null && (hv.getContent() instanceof StickerDrawable)) {
            final StickerDrawable drawable = (StickerDrawable) hv.getContent();
            RectF r2 = hv.getCropRectF();
            final Rect rect2 = new Rect((int) r2.left, (int) r2.top, (int) r2.right, (int) r2.bottom);
            Matrix rotateMatrix = hv.getCropRotationMatrix();
            Matrix m = new Matrix(processImage.getImageMatrix());
            m.invert(m);
            int tmpSave = canvas.save();
            canvas.concat(rotateMatrix);
            drawable.setDropShadow(false);
            hv.getContent().setBounds(rect2);
            hv.getContent().draw(canvas);
            canvas.restoreToCount(tmpSave);
        }
    }

    /*****************
     * 需要记录的信息
     ***************************/
    String voice_id = ""; /*语音对应的id*/
    /**
     * Filled from the voice upload response and the voice tag's fractional position, then sent
     * with `MessagePicSelect` when a voice id exists.
     */
    String voice_url = ""; /*语音对应的url*/
    String voice_x = ""; /*语音对应的x坐标*/
    String voice_y = ""; /*语音对应的y坐标*/
    String voice_duration = ""; /*语音时长*/

    /**
     * Empty selects `postHttpUploadImage` and `postHttpUploadVoice`; any other value selects their
     * "2" variants.
     */
    String type = "";
    String voiceLocalUrl = "";

    /**
     * One player serves the page's voice tag. The handler resets it and prepares it asynchronously
     * from the uploaded file, and `voicePrepared` turns true in the prepared listener.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    boolean voicePrepared = false;

    //给语音标签加监听
    private void initVoiceTagClick() {


        for (int i = 0; i < mRandomDragTagLayout.getChildCount(); i++) {
            View child = mRandomDragTagLayout.getChildAt(i);
            if (child instanceof RandomVoiceTagView) {

                ((RandomVoiceTagView) child).setOnDragClickListener(new RandomVoiceTagView.onDragClickListener() {
                    @Override
                    public void onClick() {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            voicePrepared = false;
                            mediaPlayer.prepareAsync();
                            ((RandomVoiceTagView) child).stopPlay();
                        } else if (voicePrepared) {
                            mediaPlayer.start();
                            mediaPlayer.setLooping(false);
                            ((RandomVoiceTagView) child).startPlay();
                        }
                    }

                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        Log.d("tag", "播放完毕");
                        ((RandomVoiceTagView) child).stopPlay();
                    }
                });
            }
        }

    }

    /**
     * 把文字标签的内容、颜色和位置写入jsonArray
     **/
    public void getLabs() {
        for (int i = 0; i < mRandomDragTagLayout.getChildCount(); i++) {
            View child = mRandomDragTagLayout.getChildAt(i);
            if (child instanceof RandomDragTagView) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("content", ((RandomDragTagView) child).getTagText());
                    String str = ((RandomDragTagView) child).getTagTextColor();
                    if (str.length() == 8) {
                        str = str.substring(2);
                    }
                    jsonObject.put("color", str);
                    jsonObject.put("x", ((RandomDragTagView) child).getPercentTransX());
                    jsonObject.put("y", ((RandomDragTagView) child).getPercentTransY());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
        }
    }


    /**
     * Text-tag data sent in `MessagePicSelect` after a successful upload.
     */
    JSONArray jsonArray = new JSONArray();

    JsonArray jsonArrayLab = new JsonArray();

    List<LabBean> listLabs = new ArrayList<>();

    //这里获取语音标签的位置
    public void getVoiceLabs() {
        for (int i = 0; i < mRandomDragTagLayout.getChildCount(); i++) {
            View child = mRandomDragTagLayout.getChildAt(i);
            if (child instanceof RandomVoiceTagView) {
                voice_x = "" + ((RandomVoiceTagView) child).getPercentTransX();
                voice_y = "" + ((RandomVoiceTagView) child).getPercentTransY();

            }
        }
    }

    /**
     * Writes the composed bitmap to the photo folder off the main thread, then uploads the file
     * from `onPostExecute`. A null or empty result, or a cancelled task, stops the chain here
     * without an upload.
     */
    private class SavePicToFileTask extends AsyncTask<Bitmap, Void, String> {
        int position;
        Bitmap bitmap;

        public SavePicToFileTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            String fileName = null;
            try {
                bitmap = params[0];
                // 生成名字
                fileName = com.braritec.gdzf.customview.TimeUtils.dtFormat(new Date(), "yyyyMMddHHmmss" + position);
                // 保存文件到本地
                fileName = ImageUtils.saveToFile(FileUtils.getInst().getPhotoSavedPath() + "/" + fileName, false, bitmap);
            } catch (Exception e) {
                fileName = null;
                e.printStackTrace();
                // Toast 只能在主线程显示
                mHandler.post(() -> Toast.makeText(getContext(), "图片处理错误，请退出相机并重试", Toast.LENGTH_SHORT).show());
            }
            return fileName;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isCancelled()) {
                return;
            }
            if (StringUtils.isEmpty(result)) {
                return;
            }
            // Remembered so failure paths can delete the local file and the success path can
            // report it.
            imageLocateUrl = result;
            if (TextUtils.isEmpty(type)) {
                postHttpUploadImage(result);
            } else {
                postHttpUploadImage2(result);
            }
        }
    }

    String imageLocateUrl = "";

    /**
     * Uploads a voice recording as multipart "file" with a signed form. The file's MD5 is put into
     * a JSON object as "tips", which `SignUtils` turns into a sorted string. That string, a
     * 6-character random nonce and a timestamp are HMAC-SHA1 signed. Results are passed to
     * `mHandler` as message 0 on error and 1 with the body on response.
     */
    public void postHttpUploadVoice(String file2Url) {
        PostFormBuilder postFileBuilder = OkHttpUtils.post();
        File file2 = new File(file2Url);
        String md5File2 = SignUtils.getFileMd5(file2);

        postFileBuilder.addFile("file", file2.getName(), file2);
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        String timestamp_0 = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", md5File2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ascData = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(ascData);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        String unsigntureStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sigture = HMACSHA1.encryptSHA1(unsigntureStr);
        postFileBuilder.url(AppValue.APP_URL + "Api/House/uploadHouseVideo")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", sigture)
                .addParams("tips", md5File2)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 0;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });

    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stay empty if the body is not valid JSON, so neither the success branch nor the
            // error branch runs and only the progress is hidden.
            String code = "";
            String msgStr = "";
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // `AppManager.checkJson` gates parsing; the progress is hidden whether or not
                    // the body passes.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        VedioBean data = gson.fromJson(msg.obj.toString(), VedioBean.class);
                        if (data.getCode() == 1) {
                            voice_id = data.getData().getAid();
                            voice_url = data.getData().getUrl();
                            if (!TextUtils.isEmpty(voice_url)) {
                                try {
                                    // `reset` returns the player to idle so a new data source can
                                    // be set; until the prepared callback fires, taps on the tag
                                    // do nothing.
                                    mediaPlayer.reset();
                                    voicePrepared = false;
                                    mediaPlayer.setOnPreparedListener(mp -> voicePrepared = true);
                                    mediaPlayer.setDataSource(AppValue.APP_URL + voice_url);
                                    mediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Refreshes the voice coordinates after each successful upload.
                            getVoiceLabs();
                        } else {
                            Toast.makeText(getContext(), "语音添加失败，请重新添加", Toast.LENGTH_SHORT).show();
                        }

                    }
                    hideProgress();
                    break;
                case 2: {
                    // Network failure aborts the chain. Position -1 ends loading, the local file
                    // is deleted, an end-flagged `MessageSavePics` stops the other pages, and any
                    // pending write task is cancelled.
                    MessagePicSelect m = new MessagePicSelect();
                    m.setPosition(-1);
                    EventBus.getDefault().post(m);
                    DeleteFileUtil.deleteFile(imageLocateUrl);
                    MessageSavePics mm = new MessageSavePics();
                    mm.setEnd(true);
                    EventBus.getDefault().post(mm);
                    hideProgress();
                    if (savePicToFileTask != null) savePicToFileTask.cancel(true);
                    break;
                }
                case 3: {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        code = jsonObject.getString("code");
                        msgStr = jsonObject.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On success, every label's `TagItem` is posted in a `FeedItem`, the camera is
                    // closed and the text-tag and voice data are gathered. A `MessagePicSelect`
                    // then carries the server url and id, the local path, the ratio and the tags;
                    // voice fields are added only when `voice_id` is set.
                    if (code.equals("1")) {
                        ImagesBean data = gson.fromJson(msg.obj.toString(), ImagesBean.class);
                        if (data.getCode() == 1) {
                            image_url = data.getData().getUrl();
                            image_id = data.getData().getAid();
                            List<TagItem> labItemList = new ArrayList<>();
                            for (LabelView labelView : labels) {
                                TagItem tagItem = labelView.getTagInfo();
                                labItemList.add(tagItem);
                            }
                            //通知标签信息
                            FeedItem feedItem = new FeedItem(labItemList, image_url);
                            EventBus.getDefault().post(feedItem);
                            //退出相机
                            CameraManager.getInst().close();
                            getLabs();
                            getVoiceLabs();
                            //显示图片
                            MessagePicSelect m1 = new MessagePicSelect();
                            m1.setPosition(position);
                            m1.setImageLocateUrl(imageLocateUrl);
                            m1.setImagePath(image_url);
                            m1.setImageId(image_id);
                            m1.setJsonArray(jsonArray);
                            m1.setImages_ratio(images_ratio);
                            if (!TextUtils.isEmpty(voice_id)) {
                                m1.setVoice_id(voice_id);
                                m1.setVoice_url(voice_url);
                                m1.setVoice_x(voice_x);
                                m1.setVoice_y(voice_y);
                                m1.setVoice_duration(voice_duration);
                            }
                            EventBus.getDefault().post(m1);
                            // Passes the save to the next page. With `numPic` 3, position 2 asks
                            // page 3 to save, and position 3 gives pos 4 = `numPic` + 1, so the
                            // message is flagged as the end and `savPics` ignores it.
                            MessageSavePics m2 = new MessageSavePics();
                            m2.setNum(numPic);
                            int pos = position + 1;
                            m2.setPosition(pos);
                            if (pos == numPic + 1) {
                                m2.setEnd(true);
                            } else {
                                m2.setEnd(false);
                            }
                            EventBus.getDefault().post(m2);
                        }
                    }
                    // A server code of "0" shows the server's message and aborts the chain the
                    // same way as a network error.
                    if (code.equals("0")) {
                        Toast.makeText(getContext(), msgStr, Toast.LENGTH_SHORT).show();
                        DeleteFileUtil.deleteFile(imageLocateUrl);
                        Log.e("删除图片", "handleMessage: " + imageLocateUrl);
                        MessagePicSelect m = new MessagePicSelect();
                        m.setPosition(-1);
                        EventBus.getDefault().post(m);
                        MessageSavePics mm = new MessageSavePics();
                        mm.setEnd(true);
                        EventBus.getDefault().post(mm);
                        hideProgress();
                        if (savePicToFileTask != null) savePicToFileTask.cancel(true);
                    }
                    hideProgress();
                    break;
                }
                case 111:
                    hideProgress();
                    break;

            }
        }
    };

    /**
     * Set from a successful image response and sent in `MessagePicSelect`.
     */
    String image_url = "";
    String image_id = "";
    float images_ratio = 1.0f;
    /**
     * Set in `onCreated` from the file suffix; it decides GIF-only editing, the save route and
     * whether uploads are compressed.
     */
    boolean isGif = false;


    /**
     * Same signed voice upload as `postHttpUploadVoice`, sent to a different path; it is used when
     * `type` is not empty.
     */
    public void postHttpUploadVoice2(String file2Url) {
        PostFormBuilder postFileBuilder = OkHttpUtils.post();
        File file2 = new File(file2Url);
        String md5File2 = SignUtils.getFileMd5(file2);

        postFileBuilder.addFile("file", file2.getName(), file2);
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        String timestamp_0 = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", md5File2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ascData = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(ascData);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        String unsigntureStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sigture = HMACSHA1.encryptSHA1(unsigntureStr);
        postFileBuilder.url(AppValue.APP_URL + "Api/Social/uploadSocialVoice")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", sigture)
                .addParams("tips", md5File2)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 0;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });

    }


    /**
     * Picture count taken from the `MessageSavePics` that started this save; it decides when the
     * chained save message is flagged as the end.
     */
    int numPic = 0;
    Gson gson = new Gson();

    /**
     * Uploads the saved image with the same signing scheme as the voice upload. Here "tips" is the
     * MD5 of the file's MD5 string, computed after compression. A GIF is sent unchanged with a
     * ".gif" name. A still image is first compressed to at most 1160×1920 at quality 100 and sent
     * with a ".jpg" name. Errors go to `mHandler` as message 2 and responses as message 3. An
     * empty path returns before any request is made.
     */
    public void postHttpUploadImage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        PostFormBuilder postFileBuilder = OkHttpUtils.post();

        File file = new File(filePath);

        String md5File = "";

        if (isGif) {
            md5File = "" + SignUtils.getFileMd5(file);

            postFileBuilder.addFile("image", TimeUtils.getStamp10() + ".gif", file);
        } else {
            //压缩图片
            CompressHelper partialCompressor = new CompressHelper.Builder(getContext())
                    .setMaxHeight(1920.0f)
                    .setMaxWidth(1160.0f)
                    .setQuality(100)
                    .build();
            file = partialCompressor.compressToFile(file);

            md5File = "" + SignUtils.getFileMd5(file);

            postFileBuilder.addFile("image", TimeUtils.getStamp10() + ".jpg", file);
        }
        String md5Str = SignUtils.stringToMd5(md5File);

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        String timestamp_0 = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", md5Str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ascData = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(ascData);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        String unsigntureStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sigture = HMACSHA1.encryptSHA1(unsigntureStr);

        postFileBuilder.url(AppValue.APP_URL + "Api/House/uploadBannerPhoto")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", sigture)
                .addParams("tips", md5Str)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });

    }


    /**
     * Same as `postHttpUploadImage`, but sent to a different path and logging both outcomes; it is
     * used when `type` is not empty.
     */
    public void postHttpUploadImage2(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        PostFormBuilder postFileBuilder = OkHttpUtils.post();

        File file = new File(filePath);

        String md5File = "";
        if (isGif) {
            md5File = "" + SignUtils.getFileMd5(file);

            postFileBuilder.addFile("image", TimeUtils.getStamp10() + ".gif", file);
        } else {
            //压缩图片
            CompressHelper partialCompressor = new CompressHelper.Builder(getContext())
                    .setMaxHeight(1920.0f)
                    .setMaxWidth(1160.0f)
                    .setQuality(100)
                    .build();
            file = partialCompressor.compressToFile(file);

            md5File = "" + SignUtils.getFileMd5(file);

            postFileBuilder.addFile("image", TimeUtils.getStamp10() + ".jpg", file);
        }
        String md5Str = SignUtils.stringToMd5(md5File);

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        String timestamp_0 = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", md5Str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ascData = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(ascData);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        String unsigntureStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sigture = HMACSHA1.encryptSHA1(unsigntureStr);

        postFileBuilder.url(AppValue.APP_URL + "Api/Social/uploadSocialPhoto")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", sigture)
                .addParams("tips", md5Str)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 2;
                mHandler.sendMessage(message);
                Log.e("图片-error", "onError: ." + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = response;
                mHandler.sendMessage(message);
                Log.e("图片-ok", "onError: ." + response);
            }
        });

    }

}
