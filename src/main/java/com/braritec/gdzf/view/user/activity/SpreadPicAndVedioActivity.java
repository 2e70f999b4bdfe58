/*
 * Lets the user gather up to nine pictures and one video for a post, shows them in two four-column
 * grids, and keeps a JSON description of the pictures that other screens receive over EventBus.
 * Picked pictures go from the gallery picker to ShowEditePicActivity. Each edited picture comes
 * back as a MessagePicSelect handled by getPics, which appends a pending entry to jsonImages; a
 * MessageGetPicFinish then sorts the pending entries by images_order, merges them into jsonImages2
 * and posts that array as a MessageEditPicBack. A picked video above 20000 in duration is refused;
 * otherwise it is compressed into the public Downloads folder, uploaded in a signed multipart
 * request, and the returned url and id are posted as a MessageVedioBack. Network callbacks pass
 * their results to mHandler by message code: 0 and 1 for pictures, 2 and 3 for video.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nanchen.compresshelper.CompressHelper;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.main.dialog.SelectAddressDialog;
import com.braritec.gdzf.main.dialog.SelectTopicDialog;
import com.braritec.gdzf.utils.DonwloadSaveImg;
import com.braritec.gdzf.utils.FullyGridLayoutManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.EditPicBean;
import com.braritec.gdzf.view.Bean.ImagesBean;
import com.braritec.gdzf.view.Bean.VedioBean;
import com.braritec.gdzf.view.user.adapter.GridImageAdapter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageEditPicBack;
import com.braritec.gdzf.view.user.message.MessageGetMusic;
import com.braritec.gdzf.view.user.message.MessageGetPicFinish;
import com.braritec.gdzf.view.user.message.MessagePicSelect;
import com.braritec.gdzf.view.user.message.MessageVedioBack;
import com.vincent.Util;
import com.vincent.videocompressor.VideoCompress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives on the activity itself: the two grids' backing lists, the pending and merged
 * picture JSON, and the uploaded video's url and id. Each grid's adapter is replaced several times
 * over the screen's life, so listeners are attached again after every replacement rather than once
 * in initView.
 */
public class SpreadPicAndVedioActivity extends BaseActivity {
    SelectTopicDialog selectTopicDialog = new SelectTopicDialog();
    SelectAddressDialog selectAddressDialog = new SelectAddressDialog();
    /**
     * Last gallery result for request 118; it is only read to collect file paths for the editor
     * screen.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Backing list of the video grid, holding at most one LocalMedia; onActivityResult replaces
     * the whole list object with the picker result rather than editing it.
     */
    private List<LocalMedia> selectListVedio = new ArrayList<>();
    /**
     * Backing list of the picture grid, kept in display order once getPicFinish sorts it by
     * LocalMedia position; its size decides how many more pictures the picker may offer, namely 9
     * minus size.
     */
    private List<LocalMedia> selectListBack = new ArrayList<>();
    private List<LocalMedia> selectListBack2 = new ArrayList<>();
    ArrayList<String> imagesEditBack = new ArrayList<>();

    String images = "";
    /**
     * Pending picture entries built by getPics. getPicFinish rebuilds this array in sorted order
     * instead of emptying it, and only the upload response in mHandler case 1 resets it to empty
     * after moving its entries into jsonImages2.
     */
    JSONArray jsonImages = new JSONArray();
    /**
     * The full picture list sent in every MessageEditPicBack. Deletes remove entries by grid
     * position, so its order has to stay aligned with selectListBack.
     */
    JSONArray jsonImages2 = new JSONArray();
    /**
     * Filled by mHandler from the comma-separated ids and urls of an upload response, then matched
     * to jsonImages entries by index.
     */
    List<String> idsList = new ArrayList<>();
    List<String> urlsList = new ArrayList<>();

    /**
     * Gate for getPicFinish: the picture grid is re-sorted and merged only while this is true. The
     * picture add tile and add button set it true, and the video add tile sets it false.
     */
    boolean isPic = true;

    /**
     * Server url and id of the uploaded video, set in mHandler case 3 and reset to empty when the
     * video item is deleted.
     */
    String video_id = "";
    String video = "";
    /**
     * Local file path of the chosen or restored video, kept apart from the server url in video and
     * sent along with it in each MessageVedioBack.
     */
    String videoLocateUrl = "";
    /**
     * Taken from the duration extra or the picked LocalMedia and compared against 20000 when a
     * video is picked. Deleting the video does not reset it, so the delete message still carries
     * the old value.
     */
    Long duration = 0l;
    GridImageAdapter adapter;
    GridImageAdapter adapter2;
    GridImageAdapter.OnItemDeleteListener videoDeleteListener;
    /**
     * Wall-clock stamps taken around video compression, used only for the elapsed-time log line.
     */
    long startTime = 0l;
    long endTime = 0l;

    /**
     * Raw intent extras read in setEditInfo. strBanner is JSON parsed as EditPicBean, and it is
     * also the exact string the restored grid's click handler forwards to the preview.
     */
    String strBanner = "";
    String strVideo = "";
    String strVideoCut = "";
    String strMusic = "";

    /**
     * Images parsed from strBanner; each one becomes one grid item and one jsonImages2 entry, in
     * the same order.
     */
    List<EditPicBean.ImagesBean> listEditImages = new ArrayList<>();
    private List<LocalMedia> listEditImages2 = new ArrayList<>();

    /**
     * Download helper whose completion callback, set in setEditInfo, appends the saved file to the
     * picture grid.
     */
    DonwloadSaveImg donwloadSaveImg = new DonwloadSaveImg();
    /**
     * Music url from the latest MessageGetMusic; it is sent with the picture list whenever a grid
     * picture is clicked.
     */
    String musicShowUrl = "";
    int numBack = 0;
    int numBackX =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_pic_and_vedio);
        // initView creates adapter and adapter2 and finds the RecyclerViews, and setEditInfo
        // dereferences all of them, so this order must hold.
        initView();
        setEditInfo();
        // Registered here and unregistered in onDestroy; from this point getMusic, getPics and
        // getPicFinish receive posted messages on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Restores a draft from the intent: a video path with its duration goes into the video grid,
     * and banner JSON fills the picture grid and jsonImages2. An absent extra reads as null, which
     * isEmpty treats as empty, so that part is simply skipped.
     */
    private void setEditInfo() {
        Intent intent = getIntent();
        strBanner = intent.getStringExtra("banner");
        strVideo = intent.getStringExtra("video");
        strVideoCut = intent.getStringExtra("videoCut");

        // The same video extra also serves as the local path that the click handler plays.
        videoLocateUrl = intent.getStringExtra("video");
        // Reads 0 when the extra is absent.
        duration = intent.getLongExtra("duration", 0l);

        if (!android.text.TextUtils.isEmpty(videoLocateUrl)) {
            selectListVedio.clear();
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(videoLocateUrl);
            // This LocalMedia is built by hand rather than returned by the picker, so its type and
            // duration are filled in here.
            localMedia.setPictureType("video/mp4");
            localMedia.setDuration(duration);
            selectListVedio.add(localMedia);
            adapter2.setList(selectListVedio);
            adapter2.setSelectMax(1);
            recyclerView2.setAdapter(adapter2);

            // The handler reads the videoLocateUrl field when the item is clicked, not the value
            // it holds at this moment.
            adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    Intent intent = new Intent(SpreadPicAndVedioActivity.this, VedioStartActivity.class);
                    intent.putExtra("videoLocateUrl", videoLocateUrl);
                    startActivity(intent);
                }
            });

        }

        // Built on every start and kept in a field because each new adapter2 created in
        // onActivityResult needs it attached again.
        videoDeleteListener = new GridImageAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                video = "";
                video_id = "";
                videoLocateUrl = "";
                // The message carries an empty url, id and path so that receivers drop the video,
                // while duration still holds its earlier value.
                MessageVedioBack messageVedioBack = new MessageVedioBack();
                messageVedioBack.setVideo(video);
                messageVedioBack.setVideo_id(video_id);
                messageVedioBack.setVideoLocateUrl(videoLocateUrl);
                messageVedioBack.setDuration(duration);

                EventBus.getDefault().post(messageVedioBack);
            }
        };
        adapter2.setOnItemDeleteLisenter(videoDeleteListener);


        // getImages must not return null here, or addAll throws before any picture is restored.
        if (!android.text.TextUtils.isEmpty(strBanner)) {
            EditPicBean editPicBean = gson.fromJson(strBanner, EditPicBean.class);
            strMusic = editPicBean.getMusic();
            listEditImages.addAll(editPicBean.getImages());
            int size = listEditImages.size();

            for (int i = 0; i < size; i++) {
                // The grid shows APP_URL plus the relative url, while the jsonImages2 entry below
                // keeps the relative url exactly as received.
                String url = AppValue.APP_URL + listEditImages.get(i).getImages_url();
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(url);
                selectListBack.add(localMedia);

                // One JSON entry per picture, appended in grid order, so a delete reported at grid
                // position i removes entry i of jsonImages2.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("images_id", listEditImages.get(i).getImages_id());
                    jsonObject.put("images_url", listEditImages.get(i).getImages_url());
                    jsonObject.put("voice_id", listEditImages.get(i).getVoice_id());
                    jsonObject.put("voice_url", listEditImages.get(i).getVoice_url());

                    // The label list is copied only when it is non-null. Every entry goes into
                    // jsonImages2, so its index matches the picture's place in the grid.
                    if (listEditImages.get(i).getLabel() != null) {
                        JSONArray jsonArray = new JSONArray();
                        List<EditPicBean.ImagesBean.LabelBean> listLabelBean = new ArrayList<>();
                        listLabelBean.addAll(listEditImages.get(i).getLabel());
                        int size2 = listLabelBean.size();
                        for (int j = 0; j < size2; j++) {
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("content", listLabelBean.get(j).getContent());
                            jsonObject2.put("color", listLabelBean.get(j).getColor());
                            jsonObject2.put("x", listLabelBean.get(j).getX());
                            jsonObject2.put("y", listLabelBean.get(j).getY());
                            jsonArray.put(jsonObject2);
                        }
                        jsonObject.put("label", jsonArray);
                    }
                    jsonImages2.put(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only the list is swapped here; initView has already set this adapter on
            // recyclerView.
            adapter.setList(selectListBack);
            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // The preview always receives strBanner as first read, with position indexing
                    // into its images, so deletions made on this screen are not reflected there.
                    Intent intent = new Intent(SpreadPicAndVedioActivity.this, VedioPicsShowActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("strImages", strBanner);
                    intent.putExtra("video_cut", "");
                    intent.putExtra("video_url", "");
                    startActivity(intent);
                }
            });

            adapter.setOnItemDeleteLisenter(new GridImageAdapter.OnItemDeleteListener() {
                @Override
                public void onItemDelete(int position) {
                    // Removes by the index the grid reports, which depends on jsonImages2 and the
                    // grid list sharing one order.
                    jsonImages2.remove(position);
                    MessageEditPicBack messageEditPicBack = new MessageEditPicBack();
                    messageEditPicBack.setImages(jsonImages2);
                    EventBus.getDefault().post(messageEditPicBack);
                }
            });

            // Each file the helper reports as saved is appended to the grid, and the adapter is
            // set again with the nine-item cap.
            donwloadSaveImg.setDownLoadCallBack(new DonwloadSaveImg.DownLoadSuccess() {
                @Override
                public void loadSuccess(String path) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(path);
                    selectListBack.add(localMedia);
                    adapter.setList(selectListBack);
                    adapter.setSelectMax(9);
                    recyclerView.setAdapter(adapter);
                }
            });
        }
    }

    /**
     * Finds the views, builds both grids and wires the buttons. The two adapters get different
     * add-tile listeners: adapter opens the image picker and adapter2 opens the video picker.
     */
    private void initView() {
        imageBack = findViewById(R.id.image_back_spread_pic_and_vedio);
        imageAddPic = findViewById(R.id.image_pic_add_spread_pic_and_vedio);
        imageAddVedio = findViewById(R.id.image_vedio_add_spread_pic_and_vedio);
        tvSpread = findViewById(R.id.tv_spread_spread_pic_and_vedio);

        recyclerView = findViewById(R.id.recycle_spread_pic);
        recyclerView2 = findViewById(R.id.recycle_spread_vedio);

        // Four columns each; two separate managers are needed because a layout manager can be
        // attached to only one RecyclerView.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        recyclerView2.setLayoutManager(manager2);

        adapter = new GridImageAdapter(SpreadPicAndVedioActivity.this, onAddPicClickListener);
        adapter2 = new GridImageAdapter(SpreadPicAndVedioActivity.this, onAddPicClickListener2);

        adapter.setList(selectListBack);
        adapter2.setList(selectListVedio);

        // Caps of nine pictures and one video.
        adapter.setSelectMax(9);
        adapter2.setSelectMax(1);

        recyclerView.setAdapter(adapter);
        recyclerView2.setAdapter(adapter2);

        // This button offers the remaining slots and re-enables getPicFinish.
        imageAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPic = true;
                // Example: with 3 pictures already in the grid, the picker allows at most 6 more.
                takePic(9 - selectListBack.size());
            }
        });

        imageAddVedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the video grid's add tile, this button leaves isPic unchanged.
                takeVedio();
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Publishing only closes the screen; the picture and video data were already posted over
        // EventBus each time they changed.
        tvSpread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Stores the url only; it is read later when a picture in the grid is clicked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusic(MessageGetMusic messageGetMusic) {
        musicShowUrl = messageGetMusic.getMusicUrl();
    }


    /**
     * Handles one edited picture. A negative position means none came back, and only the progress
     * indicator is hidden. Otherwise the local copy joins the grid and a pending entry is appended
     * to jsonImages, and the grid is not re-sorted until getPicFinish runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    public void getPics(MessagePicSelect messagePicSelect) throws JSONException {

        int position = messagePicSelect.getPosition();
        if (position < 0) {
            hideProgress();
            return;
        }

        // getImagePath is what goes into images_url for publishing, while getImageLocateUrl is the
        // local file shown in the grid.
        String locate_url = messagePicSelect.getImagePath();
        String imageLocateUrl = messagePicSelect.getImageLocateUrl();

        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(imageLocateUrl);
        // The position is stored on the LocalMedia so that getPicFinish can sort the grid into the
        // same order as images_order.
        localMedia.setPosition(position);
        selectListBack.add(localMedia);

        // A new adapter replaces the old one, so the delete and click listeners have to be
        // attached again below; the ones set in setEditInfo do not carry over.
        adapter = new GridImageAdapter(SpreadPicAndVedioActivity.this, onAddPicClickListener);
        adapter.setList(selectListBack);
        adapter.setSelectMax(9);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemDeleteLisenter(new GridImageAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // Unlike the listener set in getPicFinish, this one leaves jsonImages untouched.
                jsonImages2.remove(position);
                MessageEditPicBack messageEditPicBack = new MessageEditPicBack();
                messageEditPicBack.setImages(jsonImages2);
                EventBus.getDefault().post(messageEditPicBack);
            }
        });

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The preview gets the current jsonImages2, not the pending entries, together with
                // the latest music url.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("music", musicShowUrl);
                    jsonObject.put("images", jsonImages2);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(SpreadPicAndVedioActivity.this, VedioPicsShowActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("strImages", jsonObject.toString());
                intent.putExtra("video_cut", "");
                intent.putExtra("video_url", "");
                startActivity(intent);
            }
        });
//=======添加发布的参数
        JSONObject jsonObject = new JSONObject();
        // images_order equals the message position, which is the key getPicFinish sorts on;
        // getJsonArray supplies the label list.
        jsonObject.put("images_ratio", messagePicSelect.getImages_ratio());
        jsonObject.put("images_order", messagePicSelect.getPosition());
        jsonObject.put("images_id", messagePicSelect.getImageId());
        jsonObject.put("images_url", messagePicSelect.getImagePath());
        jsonObject.put("voice_id", messagePicSelect.getVoice_id());
        jsonObject.put("voice_url", messagePicSelect.getVoice_url());
        jsonObject.put("voice_x", messagePicSelect.getVoice_x());
        jsonObject.put("voice_y", messagePicSelect.getVoice_y());
        jsonObject.put("voice_duration", messagePicSelect.getVoice_duration());
        jsonObject.put("label", messagePicSelect.getJsonArray());

        // The entry stays pending here until getPicFinish merges it into jsonImages2.
        jsonImages.put(jsonObject);
    }

    /**
     * Ends a batch of edited pictures: sorts the grid and the pending entries by their order,
     * attaches fresh listeners and posts the merged list. When isPic is false, only the count is
     * stored and the grid stays as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPicFinish(MessageGetPicFinish messageGetPicFinish) {

        numBack = messageGetPicFinish.getNum();

        if (isPic) {
            // Ascending by LocalMedia position, giving -1, 0 or 1 through comparisons; for
            // example, positions 2, 0, 1 become grid order 0, 1, 2.
            Collections.sort(selectListBack, new Comparator<LocalMedia>() {
                @Override
                public int compare(LocalMedia s1, LocalMedia s2) {
                    int position1;
                    int position2;
                    position1 = s1.getPosition();
                    position2 = s2.getPosition();
                    if (position1 > position2)
                        return 1;
                    if (position1 == position2)
                        return 0;
                    return -1;
                }
            });

            // Yet another new adapter, so both listeners are set again.
            adapter = new GridImageAdapter(SpreadPicAndVedioActivity.this, onAddPicClickListener);
            adapter.setList(selectListBack);
            adapter.setSelectMax(9);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemDeleteLisenter(new GridImageAdapter.OnItemDeleteListener() {
                @Override
                public void onItemDelete(int position) {
                    // The entry leaves jsonImages too, or the next getPicFinish merges it back.
                    Object removed = jsonImages2.remove(position);
                    // Walks backwards so that removing index i does not shift entries not yet
                    // checked; == matches the same object that both arrays hold.
                    for (int i = jsonImages.length() - 1; i >= 0; i--) {
                        if (jsonImages.opt(i) == removed) {
                            jsonImages.remove(i);
                        }
                    }
                    MessageEditPicBack messageEditPicBack = new MessageEditPicBack();
                    messageEditPicBack.setImages(jsonImages2);
                    EventBus.getDefault().post(messageEditPicBack);
                }
            });

            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("music", musicShowUrl);
                        jsonObject.put("images", jsonImages2);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(SpreadPicAndVedioActivity.this, VedioPicsShowActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("strImages", jsonObject.toString());
                    intent.putExtra("video_cut", "");
                    intent.putExtra("video_url", "");
                    startActivity(intent);
                }
            });

            // The pending entries are copied into a List because a JSONArray cannot be passed to
            // Collections.sort.
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonImages.length(); i++) {
                try {
                    list.add(jsonImages.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject s1, JSONObject s2) {
                    int order1 = 0;
                    int order2 = 0;
                    try {
                        // getString turns the stored int into text, which parseInt reads back. If
                        // a key is missing, the JSONException leaves any order not yet read at 0.
                        order1 = Integer.parseInt(s1.getString("images_order"));
                        order2 = Integer.parseInt(s2.getString("images_order"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (order1 > order2)
                        return 1;
                    if (order1 == order2)
                        return 0;
                    return -1;
                }
            });

            // Both arrays are rebuilt from the same sorted JSONObject instances, so a later put on
            // an entry of jsonImages also shows in jsonImages2. Entries jsonImages2 held that are
            // not pending, such as those restored from the banner extra, are kept ahead of them.
            JSONArray kept = new JSONArray();
            for (int i = 0; i < jsonImages2.length(); i++) {
                Object item = jsonImages2.opt(i);
                if (!list.contains(item)) {
                    kept.put(item);
                }
            }
            // jsonImages is rebuilt with the same entries in sorted order, so they stay pending
            // for the next batch and for an upload response.
            jsonImages = new JSONArray();
            jsonImages2 = kept;
            JSONObject job = new JSONObject();
            // Example: jsonImages2 holds restored b0 and b1 plus p1 from an earlier batch, and
            // list holds p1 and a new p0 with orders 1 and 0; kept is b0, b1, and the merged array
            // becomes b0, b1, p0, p1.
            for (int i = 0; i < list.size(); i++) {
                job = list.get(i);
                jsonImages.put(job);
                jsonImages2.put(job);
            }

            // Receivers get the merged array after every batch, even when it is unchanged.
            MessageEditPicBack messageEditPicBack = new MessageEditPicBack();
            messageEditPicBack.setImages(jsonImages2);
            EventBus.getDefault().post(messageEditPicBack);

        }
    }

    LinearLayout llShow, llSelect;
    ImageView imageBack;
    ImageView imageAddPic;
    ImageView imageAddVedio;
    TextView tvSpread;
    /**
     * recyclerView shows the pictures and recyclerView2 shows the single video.
     */
    RecyclerView recyclerView;
    RecyclerView recyclerView2;

    /**
     * Shared parser for the banner extra and the upload responses; each upload method builds its
     * own local Gson for signing.
     */
    Gson gson = new Gson();


    /**
     * Add tile of the picture grid; it uses the same remaining-slot count as the add button, so 9
     * pictures shown gives 0.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            isPic = true;
            int num = 9 - selectListBack.size();
            takePic(num);
        }
    };

    /**
     * Add tile of the video grid; clearing isPic makes a later MessageGetPicFinish leave the
     * picture grid alone.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            isPic = false;
            takeVedio();
        }
    };

    /**
     * 页面销毁的时候要反注册EventBus
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public @NotNull
    ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Handles only RESULT_OK, so a cancelled picker changes nothing. Code 118 is the image picker
     * and 119 the video picker, matching forResult in takePic and takeVedio.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 118:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // A local list that hides the urlsList field, so the upload ids and urls are
                    // not touched here.
                    ArrayList<String> urlsList = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());

                        urlsList.add(media.getPath());
                    }

                    // The editor is started without a request code, so nothing comes back to
                    // onActivityResult; pictures arrive through getPics and getPicFinish instead.
                    Intent intent = new Intent(SpreadPicAndVedioActivity.this, ShowEditePicActivity.class);
                    intent.putStringArrayListExtra("pics", urlsList);
                    startActivity(intent);
                    break;
                case 119:
                    // 图片、视频、音频选择结果回调
                    selectListVedio = PictureSelector.obtainMultipleResult(data);

                    if (selectListVedio.size() != 0) {

                        // Example: 25000 is refused and the list emptied, while 20000 passes.
                        if (selectListVedio.get(0).getDuration() > 20000) {
                            Toast.makeText(this, "上传视频不能大于20秒", Toast.LENGTH_SHORT).show();
                            selectListVedio.clear();
                            return;
                        }

                        // Progress stays visible through compression and upload, and is hidden by
                        // onFail or by mHandler cases 2 and 3.
                        showProgress();
                        videoLocateUrl = selectListVedio.get(0).getPath();
                        duration = selectListVedio.get(0).getDuration();

                        adapter2 = new GridImageAdapter(SpreadPicAndVedioActivity.this, onAddPicClickListener2);
                        adapter2.setList(selectListVedio);
                        adapter2.setSelectMax(1);

                        // The new adapter needs the shared delete listener attached again.
                        adapter2.setOnItemDeleteLisenter(videoDeleteListener);

                        recyclerView2.setAdapter(adapter2);

                        adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v) {

                                Intent intent = new Intent(SpreadPicAndVedioActivity.this, VedioStartActivity.class);
                                // Reads selectListVedio when clicked; a successful upload later
                                // replaces this listener with one that plays the server url.
                                intent.putExtra("videoLocateUrl", selectListVedio.get(0).getPath());
                                startActivity(intent);
                            }
                        });

                        ArrayList<String> vedios = new ArrayList<>();

                        // Output file in public Downloads named from the current time in the
                        // device locale; a time of 14:05:09 ends the name in _140509.mp4.
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                .getAbsolutePath() + File.separator +
                                "out_VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date()) + ".mp4";

                        // The picked file is the input; the callbacks below log timing and start
                        // the upload.
                        VideoCompress.compressVideoMedium(selectListVedio.get(0).getPath(), path, new VideoCompress.CompressListener() {
                            @Override
                            public void onStart() {
                                // Records the start stamp and writes a log line through
                                // Util.writeFile.
                                startTime = System.currentTimeMillis();
                                String start = new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date());
                                Util.writeFile(SpreadPicAndVedioActivity.this, "Start at: " + start + "\n");
                            }

                            @Override
                            public void onSuccess() {
                                String outPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                        .getAbsolutePath();
                                endTime = System.currentTimeMillis();
                                String end = new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date());
                                Util.writeFile(SpreadPicAndVedioActivity.this, "End at: " + end + "\n");
                                // Integer division, so 4500 ms is logged as 4s.
                                Util.writeFile(SpreadPicAndVedioActivity.this, "Total: " + (endTime - startTime) / 1000 + "s\n");
                                Util.writeFile(SpreadPicAndVedioActivity.this);

                                // vedios is captured by this callback and emptied first, so only
                                // the new output path is sent.
                                vedios.clear();
                                vedios.add(path);
                                postHttpUploadVedio(vedios);
                            }

                            @Override
                            public void onFail() {
                                // A failed compression only hides progress; the grid already shows
                                // the picked video.
                                hideProgress();
                            }

                            @Override
                            public void onProgress(float percent) {
                            }
                        });
                    } else {
                        // An empty result clears the server video for receivers by posting an
                        // empty url and id.
                        MessageVedioBack messageVedioBack = new MessageVedioBack();
                        messageVedioBack.setVideo("");
                        messageVedioBack.setVideo_id("");
                        EventBus.getDefault().post(messageVedioBack);

                        Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }

                    break;
            }
        }
    }

    /**
     * Device locale for SimpleDateFormat: the first entry of the locale list on API 24 and later,
     * and the deprecated single locale field before that.
     */
    private Locale getLocale() {
        Configuration config = getResources().getConfiguration();
        Locale sysLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = getSystemLocale(config);
        } else {
            sysLocale = getSystemLocaleLegacy(config);
        }

        return sysLocale;
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config){
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config){
        // Reached only when SDK_INT is at least N, since getLocales does not exist on earlier
        // versions.
        return config.getLocales().get(0);
    }

    /**
     * Opens the gallery for images only, between 1 and num items; the result arrives in
     * onActivityResult under 118.
     */
    public void takePic(int num) {
        PictureSelector.create(SpreadPicAndVedioActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_num_style)//主题样式
                .maxSelectNum(num)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(4, 3)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(118);//结果回调onActivityResult code

    }

    /**
     * Opens the gallery for exactly one video; the result arrives under 119.
     */
    public void takeVedio() {
        PictureSelector.create(SpreadPicAndVedioActivity.this)
                .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_num_style)//主题样式
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(4, 3)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(119);//结果回调onActivityResult code

    }

    /**
     * Allows any media type with up to num items but shares request code 118, so its result goes
     * through the picture branch and the editor.
     */
    public void takePicAndVedio(int num) {
        PictureSelector.create(SpreadPicAndVedioActivity.this)
                .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_num_style)//主题样式
                .maxSelectNum(num)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(4, 3)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(118);//结果回调onActivityResult code

    }

    /**
     * Compresses each file, signs the request and uploads all pictures in one multipart POST;
     * mHandler gets code 0 on error or code 1 with the body. An empty list returns before the
     * progress indicator is shown.
     */
    public void postHttpUploadImage(ArrayList<String> filesUrl) {
        int count = filesUrl.size();
        if (count == 0) {
            return;
        }
        showProgress();
        File file;
        String md5s = "";

        //图片添加字段
        PostFormBuilder postFormBuilder = OkHttpUtils.post();

        for (int i = 0; i < count; i++) {
            file = new File(filesUrl.get(i));

            // Each picture is shrunk to fit 1920 high by 1160 wide at quality 100 before hashing,
            // so the md5 covers the bytes actually sent.
            CompressHelper.Builder builder = new CompressHelper.Builder(this);
            builder.setMaxHeight(1920);
            builder.setMaxWidth(1160);
            builder.setQuality(100);
            file = builder.build().compressToFile(file);

            String md51 = SignUtils.getFileMd5(file);
            // Joins the per-file md5 strings in order; tips is the md5 of that joined string, so
            // two files give md5(m0 + m1).
            md5s = md5s + md51;

            //图片添加字段
            postFormBuilder.addFile("image" + i, TimeUtils.getStamp10() + ".jpg", file);
        }

        String tips = SignUtils.stringToMd5(md5s);

        JSONObject jsonObject = new JSONObject();
        String timestamps = String.valueOf(System.currentTimeMillis());

        try {
            jsonObject.put("tips", tips);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();

        // The signature covers the sorted form of the tips object plus the nonce and time, and the
        // same nonce and time go out as params, so the values sent match those signed.
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));

        String nonce = TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String rawStringX = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + time;

        String signatureX = HMACSHA1.encryptSHA1(rawStringX);

        postFormBuilder
                .url(AppValue.APP_URL + "Api/House/uploadBannerPhoto")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", time)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", signatureX)
                .addParams("tips", tips)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both outcomes go through mHandler, where handleMessage runs on the
                        // thread that built it.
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
     * Single-file variant: uploads the item at index i as field image to the same endpoint, with
     * codes 0 and 1. i must be a valid index or get throws, and this method does not show progress
     * itself.
     */
    public void postHttpUploadImageOne(ArrayList<String> filesUrl, int i) {


        //图片添加字段
        PostFormBuilder postFormBuilder = OkHttpUtils.post();

        File file = new File(filesUrl.get(i));
        CompressHelper.Builder builder = new CompressHelper.Builder(this);
        // Allows up to 2880 high here, against 1920 in postHttpUploadImage.
        builder.setMaxHeight(2880);
        builder.setMaxWidth(1160);
        builder.setQuality(100);
        file = builder.build().compressToFile(file);

        String md5s = "";
        String md51 = SignUtils.getFileMd5(file);
        md5s = md5s + md51;

        //图片添加字段
        postFormBuilder.addFile("image", TimeUtils.getStamp10() + ".jpg", file);

        // With one file, tips is the md5 of a single md5 string.
        String tips = SignUtils.stringToMd5(md5s);


        JSONObject jsonObject = new JSONObject();
        String timestamps = String.valueOf(System.currentTimeMillis());

        try {
            jsonObject.put("tips", tips);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));

        String nonce = TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String rawStringX = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + time;

        String signatureX = HMACSHA1.encryptSHA1(rawStringX);

        postFormBuilder
                .url(AppValue.APP_URL + "Api/House/uploadBannerPhoto")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", time)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", signatureX)
                .addParams("tips", tips)
                .build()
                .execute(new StringCallback() {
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
     * Uploads the given files with no image compression to the video endpoint; mHandler gets code
     * 2 on error and code 3 with the body. onSuccess calls it with a one-item list.
     */
    public void postHttpUploadVedio(ArrayList<String> filesUrl) {
        int count = filesUrl.size();
        if (count == 0) {
            return;
        }
        File file;
        String md5s = "";

        PostFormBuilder postFormBuilder = OkHttpUtils.post();

        // the tips value sent is the md5 of the last file
        String md51 = "";
        for (int i = 0; i < count; i++) {
            file = new File(filesUrl.get(i));

            md51 = SignUtils.getFileMd5(file);
            md5s = md5s + md51;

            // The first part is field file and later ones are file1, file2 and so on, each keeping
            // the file's own name.
            if (i == 0) {
                postFormBuilder.addFile("file", file.getName(), file);
            } else {
                postFormBuilder.addFile("file" + i, file.getName(), file);
            }
        }

        String tips = md51;

        JSONObject jsonObject = new JSONObject();
        String timestamps = String.valueOf(System.currentTimeMillis());

        try {
            jsonObject.put("tips", tips);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String rawStringX = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + time;
        String signatureX = HMACSHA1.encryptSHA1(rawStringX);

        postFormBuilder
                .url(AppValue.APP_URL + "Api/House/uploadHouseVideo")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", time)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", signatureX)
                .addParams("tips", tips)
                .build()
                .execute(new StringCallback() {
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
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may update views and adapters.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    Toast.makeText(SpreadPicAndVedioActivity.this, "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                    hideProgress();
                    break;
                case 1:
                    // checkJson gates all parsing; when it fails, nothing is merged and only
                    // progress is hidden.
                    if (AppManager.checkJson(SpreadPicAndVedioActivity.this, msg.obj.toString())) {
                        ImagesBean imagesBean = gson.fromJson(msg.obj.toString(), ImagesBean.class);
                        if (imagesBean.getCode() == 1) {
                            // Both values are comma-separated lists, split below into idsList and
                            // urlsList in the same order.
                            String ids = imagesBean.getData().getAid();
                            String urls = imagesBean.getData().getUrl();

                            int idsLength = ids.length();
                            int urlsLength = urls.length();
                            StringBuffer strId = new StringBuffer();
                            StringBuffer strUrl = new StringBuffer();
                            // split the comma-separated ids and urls
                            for (int i = 0; i < idsLength; i++) {
                                char c = ids.charAt(i);
                                if (c != ',') {
                                    strId.append(c);
                                    // The last character also closes the current piece. Trace for
                                    // 12,34: 1 and 2 are appended, the comma adds 12 and resets, 3
                                    // and 4 build 34, which is added at the last index. A trailing
                                    // comma adds nothing more, and an empty string adds nothing.
                                    if (i == idsLength - 1) {
                                        idsList.add(strId.toString());
                                    }
                                } else {
                                    idsList.add(strId.toString());
                                    strId.setLength(0);
                                }
                            }

                            for (int i = 0; i < urlsLength; i++) {
                                char c = urls.charAt(i);
                                if (c != ',') {
                                    strUrl.append(c);
                                    if (i == urlsLength - 1) {
                                        urlsList.add(strUrl.toString());
                                    }
                                } else {
                                    urlsList.add(strUrl.toString());
                                    strUrl.setLength(0);
                                }
                            }

                            // The i-th id and url overwrite images_id and images_url of the i-th
                            // pending entry; a JSONException skips just that index.
                            for (int i = 0; i < idsList.size(); i++) {
                                try {
                                    jsonImages.getJSONObject(i).put("images_id", idsList.get(i));
                                    jsonImages.getJSONObject(i).put("images_url", urlsList.get(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // This runs outside the code check: every pending entry moves to
                        // jsonImages2 and jsonImages starts empty, whether or not ids were filled
                        // in.
                        int n = jsonImages.length();
                        for (int i = 0; i < n; i++) {
                            try {
                                jsonImages2.put(jsonImages.getJSONObject(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        jsonImages = new JSONArray();


                        MessageEditPicBack messageEditPicBack = new MessageEditPicBack();
                        messageEditPicBack.setImages(jsonImages2);
                        EventBus.getDefault().post(messageEditPicBack);
                    }
                    // Hidden on every path through case 1, including a failed checkJson.
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(SpreadPicAndVedioActivity.this, msg.obj.toString())) {
                        VedioBean vedioBean = gson.fromJson(msg.obj.toString(), VedioBean.class);
                        if (vedioBean.getCode() == 1) {
                            // url is the server address and aid its id; the local path and
                            // duration are sent alongside them.
                            video = vedioBean.getData().getUrl();
                            video_id = vedioBean.getData().getAid();

                            MessageVedioBack messageVedioBack = new MessageVedioBack();
                            messageVedioBack.setVideo(video);
                            messageVedioBack.setVideo_id(video_id);
                            messageVedioBack.setVideoLocateUrl(videoLocateUrl);
                            messageVedioBack.setDuration(duration);
                            EventBus.getDefault().post(messageVedioBack);

                            Toast.makeText(SpreadPicAndVedioActivity.this, "上传成功", Toast.LENGTH_SHORT).show();

                            // From now on a click plays the uploaded url, with an empty videoCut.
                            adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, View v) {

                                    Intent intent = new Intent(SpreadPicAndVedioActivity.this, VedioStartActivity.class);
                                    intent.putExtra("video", video);
                                    intent.putExtra("videoCut", "");
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    hideProgress();
                    break;
            }

        }
    };
}
