/*
 * Lets the user type one piece of text and returns it through an event. onCreate reads the title,
 * type and content extras, shows the title and pre-fills the field, or shows a hint when no
 * content is passed. The OK button closes the keyboard and, when the field is not empty, posts a
 * MsgPutInBack carrying the type as its kind and the text, then finishes; empty input only shows a
 * toast and keeps the screen open. Back closes the keyboard and finishes without posting anything.
 */
package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.view.user.message.MsgPutInBack;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class PutIn2Activity_hezu extends BaseActivity {

    TextView tvTitle, tvOk;
    EditText etContent;
    ImageView imageBack;
    String title = "";
    String type = "";
    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_in2);
        tvTitle = (TextView) findViewById(R.id.tv_title_put_in2);
        tvOk = (TextView) findViewById(R.id.tv_ok_put_in2);
        etContent = (EditText) findViewById(R.id.et_content_put_in2);
        AppManager.setEditTextInhibitInputSpeChat(etContent);
        imageBack = (ImageView) findViewById(R.id.image_back_put_in2);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        content = intent.getStringExtra("content");
        tvTitle.setText(title);
        // This is android.text.TextUtils, whose isEmpty treats null as empty, so a missing content
        // extra also gets the hint.
        if (TextUtils.isEmpty(content)) {
            etContent.setHint("请输入内容");
        }else {
            etContent.setText(content);
            // Places the cursor after the pre-filled text so typing continues at the end.
            etContent.setSelection(content.length());
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("edit", "onClick: " + etContent.getText().toString());
                // The keyboard is closed before any finish so it does not stay open over the
                // previous screen.
                KeybordS.closeKeybord(etContent, PutIn2Activity_hezu.this);
                // Only emptiness is checked, so whitespace-only text is still posted.
                if (!TextUtils.isEmpty(etContent.getText().toString())) {
                    MsgPutInBack msgPutInBack = new MsgPutInBack();
                    msgPutInBack.setKind(type);
                    msgPutInBack.setContent(etContent.getText().toString());
                    EventBus.getDefault().post(msgPutInBack);
                    finish();
                } else {
                    Toast.makeText(PutIn2Activity_hezu.this, "请输入内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeybordS.closeKeybord(etContent, PutIn2Activity_hezu.this);
                finish();
            }
        });
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
}
