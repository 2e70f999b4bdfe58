/*
 * A single-field text editor: it takes "title", "type" and "content" from the intent, shows the
 * title and prefills the text box. On confirm with non-empty text it posts a MessagePutInBack
 * whose kind is the intent's "type", so a subscriber can tell which field was edited, and then
 * closes. Back closes without posting anything.
 */
package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.view.user.message.MessagePutInBack;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class PutIn2Activity extends BaseActivity {

    TextView tvTitle;  //标题
    TextView tvOk;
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
        imageBack = (ImageView) findViewById(R.id.image_back_put_in2);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        content = intent.getStringExtra("content");
        tvTitle.setText(title);
        // When no content is passed the box shows a hint; otherwise the cursor is placed at the
        // end, e.g. after "abc" at index 3.
        if (TextUtils.isEmpty(content)) {
            etContent.setHint("请输入内容");
        } else {
            etContent.setText(content);
            etContent.setSelection(content.length());
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeybordS.closeKeybord(etContent, PutIn2Activity.this);
                // Only empty text is refused with a toast and the screen stays open; text made
                // only of spaces passes, because the length is all that is checked.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    Toast.makeText(PutIn2Activity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    MessagePutInBack messagePutInBack = new MessagePutInBack();
                    messagePutInBack.setKind(type);
                    messagePutInBack.setContent(etContent.getText().toString());
                    // The result goes back through EventBus, not setResult, so the caller must be
                    // a registered subscriber to MessagePutInBack when this is posted.
                    EventBus.getDefault().post(messagePutInBack);
                    finish();
                }
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by back discards any edits, because no event is posted.
                KeybordS.closeKeybord(etContent, PutIn2Activity.this);
                finish();
            }
        });
    }

    @Override
    public
    @NotNull
    ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

}
