/*
 * Caps the text with a LengthFilter of maxLength and keeps a "typed/max" counter current through a
 * TextWatcher. The filter and watcher are attached before the starting text is set, so that text
 * is both cut to the cap and counted. OK returns the trimmed text with RESULT_OK; the back image
 * finishes with no result set, so the caller sees RESULT_CANCELED and null data.
 */
package com.braritec.gdzf.view.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;

/**
 * Screen for typing the text of a picture label. openTextEdit starts it for a result with the
 * current text and the most characters allowed; OK returns the text under PARAM_EDIT_TEXT, back
 * returns nothing.
 */
public class EditTextActivity_hezu extends BaseActivity {
    private static final String PARAM_MAX_SIZE = "PARAM_MAX_SIZE";
    private static final String PARAM_EDIT_TEXT = "PARAM_EDIT_TEXT";

    public static void openTextEdit(Activity activity, String defaultText, int maxLength, int requestCode) {
        Intent intent = new Intent(activity, EditTextActivity_hezu.class);
        intent.putExtra(PARAM_EDIT_TEXT, defaultText);
        intent.putExtra(PARAM_MAX_SIZE, maxLength);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_hezu);
        // 8 is used only when the extra is absent, since openTextEdit always supplies it; a cap of
        // 0 blocks all input.
        final int maxLength = getIntent().getIntExtra(PARAM_MAX_SIZE, 8);
        String text = getIntent().getStringExtra(PARAM_EDIT_TEXT);
        final EditText etText = findViewById(R.id.et_edit_text_hezu);
        final TextView tvCount = findViewById(R.id.tv_count_edit_text_hezu);
        ImageView imageBack = findViewById(R.id.image_back_edit_text_hezu);
        TextView tvOk = findViewById(R.id.tv_ok_edit_text_hezu);
        // Applies to setText as well as typing, e.g. a 10-character default with a cap of 8 opens
        // as its first 8 characters.
        etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts spaces too, so "ab " shows 3/8 while OK returns "ab".
                tvCount.setText(s.length() + "/" + maxLength);
            }
        });
        // A null default text opens as empty.
        etText.setText(text == null ? "" : text);
        tvCount.setText(etText.length() + "/" + maxLength);
        imageBack.setOnClickListener(v -> finish());
        tvOk.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra(PARAM_EDIT_TEXT, etText.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
