/*
 * Shows a rental contract built from the launching intent: onCreate reads a serialized
 * PrepareContractBean and several string extras into fields, and setContent then fills the text
 * views. The status extra picks the title and whether the save button shows. In state "3" the
 * button captures the whole scroll view as a bitmap and writes it as a JPEG named after the
 * contract number. If storage permission is missing, it asks first, and onRequestPermissionsResult
 * replays the click once permission is granted. Dates, rent, total and deposit go into HTML
 * strings with underlined bold values.
 */
package com.braritec.gdzf.view.user.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.PrepareContractBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;

/**
 * 展示合同内容
 */
public class ContractContentActivity extends BaseActivity {

    ImageView imageBack;
    TextView tvTitle, tvSave, tvTime, tvContractID, tvJia, tvJiaId, tvYi, tvYiId, tvRoomNum, tvZuType,
            tvAddress, tvYongtu, tvZuqi, tvYajin1, tvYajin2;
    LinearLayout llZuType, llYongtu;
    NestedScrollView nestedScrollView;
    /**
     * Parsed contract data; when null, setContent only sets the title and save button and leaves
     * every other view as laid out.
     */
    PrepareContractBean bean;
    /**
     * Contract type copied from the bean: "1" shows the rent-type row, "5" or "6" fill the usage
     * text, and "4" switches the period unit from months to days.
     */
    String type = "";
    String address = "";
    String strYongtu = "";
    String yajin = "";
    String price = "";
    String status = "";
    String createTime = "";

    /**
     * Formats the total rent with at most two decimals and no trailing zeros, e.g. 18006.0 gives
     * "18006" and 1500.25 gives "1500.25".
     */
    DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Used as the JPEG file name in saveBitmap; it stays "" when no bean was passed.
     */
    String contractID = "";

    boolean isXuqian = false;

    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_content);

        // Must run before setContent, which writes into the views that initView looks up.
        initView();
        Intent intent = getIntent();
        // status and price are dereferenced in setContent without null checks, so callers must
        // supply both extras.
        bean = (PrepareContractBean) intent.getSerializableExtra("content");
        address = intent.getStringExtra("address");
        strYongtu = intent.getStringExtra("yongtu");
        yajin = intent.getStringExtra("yajin");
        price = intent.getStringExtra("price");
        status = intent.getStringExtra("status");
        id = intent.getStringExtra("id");
        createTime = intent.getStringExtra("time");

        setContent();
    }

    private void setContent() {
        // Status "1" (template) and "2" (preview) hide the save button, and "3" shows it; any
        // other value leaves the title and button as in the layout.
        if (status.equals("1")){
            tvTitle.setText("合同范本");
            tvSave.setVisibility(View.GONE);
        }else if (status.equals("2") ){
            tvTitle.setText("合同预览");
            tvSave.setVisibility(View.GONE);
        }else if (status.equals("3")){
            //查看合同
            tvTitle.setText("查看合同");
            tvSave.setVisibility(View.VISIBLE);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //申请权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] mPermissionList = new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_LOGS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.SET_DEBUG_APP,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.WRITE_APN_SETTINGS};
                        // Only write-storage is checked, but the whole list is requested under
                        // code 123; the click then stops and is replayed from
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(ContractContentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ContractContentActivity.this, mPermissionList, 123);
                            return;
                        }
                    }
                    Bitmap bitmap = getBitmapByView(nestedScrollView);

                    if (bitmap != null) {
                        String path = saveBitmap(ContractContentActivity.this, bitmap);
                        // saveBitmap returns null on an IOException, so a failed save shows no
                        // message.
                        if (!TextUtils.isEmpty(path)){
                            ToastUtils.showToast(ContractContentActivity.this, "图片保存成功，请到相册查看");
                        }
                    }
                }
            });
        }

        if (null == bean) {
            return;
        }
        // getData() is used without a null check for every field read below.
        type = bean.getData().getType();
        contractID = bean.getData().getContract_num();
        if (type.equals("1")) {
            llZuType.setVisibility(View.VISIBLE);
            String rent_type = bean.getData().getRent_type();
            // "0" means whole-unit rent and "1" shared rent; any other value leaves the layout
            // text.
            if (rent_type.equals("0")) {
                tvZuType.setText("整租");
            } else if (rent_type.equals("1")) {
                tvZuType.setText("合租");
            }
        } else if (type.equals("5") || type.equals("6") ) {
            if (TextUtils.isEmpty(strYongtu)) {
                tvYongtu.setText("无限制");
            } else {
                tvYongtu.setText(strYongtu);
            }
        }
        tvContractID.setText(bean.getData().getContract_num());
        // Missing address and ID numbers are shown masked as "******".
        if (TextUtils.isEmpty(address)) {
            tvAddress.setText("******");
        } else {
            tvAddress.setText(address);
        }
        tvRoomNum.setText(bean.getData().getHouse_num());
        tvJia.setText(bean.getData().getOwner_name());

        String idJia = bean.getData().getOwner_card();
        if (TextUtils.isEmpty(idJia)) {
            tvJiaId.setText("******");
        } else {
            tvJiaId.setText(idJia);
        }
        tvYi.setText(bean.getData().getUse_name());
        String idYi = bean.getData().getUse_card();
        if (TextUtils.isEmpty(idYi)) {
            tvYiId.setText("******");
        } else {
            tvYiId.setText(idYi);
        }

        String startStamp = bean.getData().getStart_time();
        String endStamp = bean.getData().getEnd_time();

        // Appending "000" multiplies the stamp by 1000 in text form before it goes to
        // TimeUtils.stampToDateDay, e.g. "1600000000" becomes "1600000000000".
        String startTime = TimeUtils.stampToDateDay(startStamp+"000");
        String endTime = TimeUtils.stampToDateDay(endStamp+"000");
        String unit = "月";
        String expire_time = bean.getData().getExpire_time();
        // The unit is used both for the lease period in tip1 and for the rent rate in tip2.
        if (type.equals("4")) {
            //类型4按天计
            unit = "天";
        }
        String tip1 = "(一)房屋租赁期自<u><b>" + startTime + "</b></u>至<u><b>" + endTime + "</b></u>，租期<u><b>" + expire_time + "</b></u>" + unit + "。";
        tvZuqi.setText(Html.fromHtml(tip1));

        // Strips the unit suffix so the text can be parsed, e.g. "1500.25元/月" becomes "1500.25";
        // an empty result masks both the rate and the total with "***".
        String jine = price.replace("元/天", "").replace("元/月", "");
        String zong = "";
        if (TextUtils.isEmpty(jine)) {
            jine = "***";
            zong = "***";
        } else {
            // Total equals period times rate, e.g. expire_time "12" and rate "1500.5" give
            // 18006.0; parseInt throws NumberFormatException if expire_time is not integer text.
            double jineDouble = Integer.parseInt(expire_time) * Double.parseDouble(jine);
            zong = df.format(jineDouble);
        }
        String tip2 = "(一)租金标准：<u><b>" + jine + "</b></u>元/" + unit + "，租金总计：人民币<u><b>" + zong + "</b></u>元整。";
        tvYajin1.setText(Html.fromHtml(tip2));
        // yajin is inserted as given; a missing extra concatenates as the text "null".
        String tip3 = "(二)押金：人民币<u><b>" + yajin + "</b></u>元整 押金暂存于示例租房平台，待合同解除后，经甲乙双方无异议，可退回乙方账户。";
        tvYajin2.setText(Html.fromHtml(tip3));

        // The time extra is shown first, and the bean's create_time overwrites it below when
        // present.
        if (!TextUtils.isEmpty(createTime)) {
            tvTime.setText(createTime);
        }

        String createStamp = bean.getData().getCreate_time();
        if (!TextUtils.isEmpty(createStamp)) {
            tvTime.setText(TimeUtils.stampToDateDay(createStamp+"000"));
        }

    }

    /**
     * Writes the bitmap as a quality-100 JPEG named contractID.jpg in the camera folder, replacing
     * any file of that name. It returns the absolute path, or null when an IOException occurs.
     */
    public String saveBitmap(Context context, Bitmap bitmap){
        File file = null;
        try {
            file = new File("/storage/emulated/0/DCIM/Camera/" + contractID + ".jpg");
            if (!file.exists()) {
                // Parent folders are created first; otherwise createNewFile throws when the folder
                // is absent.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        //发送广播通知系统相册刷新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);

        return file.getAbsolutePath();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permission state rather than grantResults; if the permission was
        // denied, nothing happens and the user must press save again.
        if (requestCode == 123 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            tvSave.performClick();
        }
    }

    private void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back_contract_content);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView_contract_content);
        tvContractID = (TextView) findViewById(R.id.tv_id_num_contract_content);
        tvJia = (TextView) findViewById(R.id.tv_jia_contract_content);
        tvJiaId = (TextView) findViewById(R.id.tv_jia_id_contract_content);
        tvYi = (TextView) findViewById(R.id.tv_yi_contract_content);
        tvYiId = (TextView) findViewById(R.id.tv_yi_id_contract_content);
        tvRoomNum = (TextView) findViewById(R.id.tv_fang_id_contract_content);
        tvZuType = (TextView) findViewById(R.id.tv_zuling_contract_content);
        tvAddress = (TextView) findViewById(R.id.tv_address_contract_content);
        tvYongtu = (TextView) findViewById(R.id.tv_yongtu_contract_content);
        tvZuqi = (TextView) findViewById(R.id.tv_zuqi_contract_content);
        tvYajin1 = (TextView) findViewById(R.id.tv_yajin1_contract_content);
        tvYajin2 = (TextView) findViewById(R.id.tv_yajin2_contract_content);
        tvTime = (TextView) findViewById(R.id.tv_time_contract_content);
        llZuType = (LinearLayout) findViewById(R.id.ll_zuling_contract_content);
        llYongtu = (LinearLayout) findViewById(R.id.ll_yongtu_contract_content);
        tvTitle = (TextView) findViewById(R.id.tv_title_contract_content);
        tvSave = (TextView) findViewById(R.id.tv_ok_contract_content);

    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No shared action bar; the layout supplies its own back button and title.
        return ActionBarStyle.NONE;
    }

    /**
     * 截图nestedscrollview
     */
    public static Bitmap getBitmapByView(NestedScrollView nestedscrollview) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < nestedscrollview.getChildCount(); i++) {
            h += nestedscrollview.getChildAt(i).getHeight();
            nestedscrollview.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        bitmap = Bitmap.createBitmap(nestedscrollview.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        nestedscrollview.draw(canvas);
        return bitmap;

    }

}
