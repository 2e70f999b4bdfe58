/*
 * Opens the camera app without an output file, so the photo comes back only as the small Bitmap in
 * the result's "data" extra. onActivityResult shows that Bitmap, writes it as a JPEG into the
 * cache directory and records the file in path. OK then posts the trimmed card number and path on
 * the default EventBus and closes, so the first step must be registered as a subscriber at that
 * moment to receive them.
 */
package com.braritec.gdzf.view.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.view.user.message.MessageAddBankBack;
import com.seltador.nqd.base.actionbar.ActionBarStyle;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera step of adding a bank card (from AddBankCardActivity1): takes a photo of the card
 * with the camera app and the card number read from it, and hands both back to the first step as
 * MessageAddBankBack (card number, photo path), then closes.
 */
public class AddBankCardActivity2 extends BaseActivity {
    private static final int REQUEST_PHOTO = 1;
    ImageView imageBack;
    ImageView imageCard;
    TextView tvPhoto;
    EditText etBankNum;
    TextView tvOk;
    /**
     * Empty until a photo is saved and reset to empty if saving fails, so the posted message may
     * carry "" meaning no photo.
     */
    String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card2);
        imageBack = findViewById(R.id.image_back_add_bank2);
        imageCard = findViewById(R.id.image_card_add_bank2);
        tvPhoto = findViewById(R.id.tv_photo_add_bank2);
        etBankNum = findViewById(R.id.et_bank_add_bank2);
        tvOk = findViewById(R.id.tv_ok_add_bank2);
        imageBack.setOnClickListener(v -> finish());
        tvPhoto.setOnClickListener(v -> {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(AddBankCardActivity2.this, "无法打开相机", Toast.LENGTH_SHORT).show();
            }
        });
        tvOk.setOnClickListener(v -> {
            String bankNum = etBankNum.getText().toString().trim();
            // Only emptiness is checked after trimming; any other text, digits or not, is posted
            // as typed.
            if (TextUtils.isEmpty(bankNum)) {
                Toast.makeText(AddBankCardActivity2.this, "请填写银行卡号", Toast.LENGTH_SHORT).show();
                return;
            }
            EventBus.getDefault().post(new MessageAddBankBack(bankNum, path));
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling, another request code or a result without extras returns early, leaving the
        // earlier photo and path as they were.
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Object photo = data.getExtras().get("data");
        if (!(photo instanceof Bitmap)) {
            return;
        }
        imageCard.setImageBitmap((Bitmap) photo);
        // The time in the name gives each capture its own file, so a retake writes a new file and
        // path points to the latest one.
        File file = new File(getCacheDir(), "bank_card_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
            path = file.getAbsolutePath();
        } catch (IOException e) {
            // The card view still shows the photo, but the message will carry no path.
            path = "";
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
}
