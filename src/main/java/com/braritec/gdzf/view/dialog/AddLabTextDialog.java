/*
 * A bottom-anchored dialog with the full screen height, used to edit the text of one label and
 * pick its color. The label is identified by the position and tagPosition read from the arguments.
 * Each text change and each color tap is posted on the default EventBus as a MsgLabTextChange
 * carrying those two indices, so the host can update the label live. The OK button and the llNull
 * view both hide the keyboard, post a MsgAddText with visible set to true, and dismiss. A
 * soft-keyboard listener sizes the llJianpan view to the keyboard height.
 */
package com.braritec.gdzf.view.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.ScreenUtils;
import com.braritec.gdzf.utils.update.SoftKeyBoardListener;
import com.braritec.gdzf.view.user.adapter.TextColorAdpter_hezu;
import com.braritec.gdzf.view.user.message.MsgAddText;
import com.braritec.gdzf.view.user.message.MsgLabTextChange;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddLabTextDialog extends DialogFragment {
    RecyclerView recyclerView;
    TextView tvOk,tvShow;
    EditText etAdd;
    LinearLayout llJianpan,llBottom,llNull;
    ImageView imageClear,imageNull;
    /**
     * Color resource IDs, not resolved colors, filled by initTextColor. The adapter receives this
     * same list instance.
     */
    List<Integer> list = new ArrayList<>();
    TextColorAdpter_hezu adpter;
    /**
     * position and tagPosition come from the arguments and are copied into every MsgLabTextChange
     * so the receiver knows which label to change.
     */
    int position = 0, tagPosition = 0, textColor = R.color.color_fff;
    /**
     * Tracks the current text. afterTextChanged updates it, and a color tap sends it with the
     * chosen color.
     */
    String textStr = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies its own cancelable flag to the dialog after onCreateDialog, so
        // this false overrides the dialog.setCancelable(true) below.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment replaces this content with the view returned by onCreateView once that
        // view exists.
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_add_lab_text, null);
        Dialog dialog = new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        win.setDimAmount(0);
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Each call sets the soft input adjust mode, so this later call decides it: the window
        // pans instead of resizing.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window spans the whole screen height. Its bottom gravity and zero padding keep it
        // flush with the screen edges.
        lp.height = ScreenUtils.getScreenHeight(getContext());//高度设置为屏幕的1.0
        win.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View v = inflater.inflate(R.layout.fragment_dialog_add_lab_text, container, false);
        recyclerView = v.findViewById(R.id.recycle_text_color_add_lab);
        tvOk = v.findViewById(R.id.tv_ok_add_text);
        tvShow = v.findViewById(R.id.tv_show_add_lab_dialog);
        etAdd = v.findViewById(R.id.et_add_lab_dialog);
        etAdd.setFocusable(true);
        etAdd.setFocusableInTouchMode(true);
        // Focus must be on the EditText before openKeybord below, so the keyboard attaches to this
        // field.
        etAdd.requestFocus();
        llJianpan = v.findViewById(R.id.ll_jianpan_lab_dialog);
        llBottom = v.findViewById(R.id.ll_bottom_lab_dialog);
        imageClear = v.findViewById(R.id.image_clear_add_lab_dialog);
        llNull = v.findViewById(R.id.ll_add_tiezhi_dialog);
        llNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeybordS.closeKeybord(etAdd, getContext());
                MsgAddText msg = new MsgAddText();
                msg.setVisiable(true);
                EventBus.getDefault().post(msg);
                dismissAllowingStateLoss();
            }
        });
        KeybordS.openKeybord(etAdd,getContext());

        imageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAdd.setText("");
            }
        });
        /**
         * 初始化布局
         */
        Bundle bundle = getArguments();
        // getArguments() must be non-null and must hold "text". A missing "text" gives null and
        // makes length() throw.
        position = bundle.getInt("position");
        tagPosition = bundle.getInt("tagPosition");
        textStr = bundle.getString("text");
        // setText fires afterTextChanged once, which posts the initial text before any user input.
        etAdd.setText(textStr);
        etAdd.setSelection(textStr.length());
        // Swatches scroll horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The list must be filled before the adapter is built with it.
        initTextColor();
        adpter = new TextColorAdpter_hezu(getContext(), list);
        recyclerView.setAdapter(adpter);
        adpter.setOnItemClick(new TextColorAdpter_hezu.onItemClick() {
            @Override
            public void onClick(int color) {
                MsgLabTextChange msg = new MsgLabTextChange();
                msg.setPosition(position);
                msg.setTagPosition(tagPosition);
                msg.setTextStr(textStr);
                msg.setTextColor(color);
                EventBus.getDefault().post(msg);
                tvShow.setTextColor(getResources().getColor(color));
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing textStr here means a later color tap before dismissal would send empty
                // text.
                textStr = "";
                KeybordS.closeKeybord(etAdd, getContext());
                MsgAddText msg = new MsgAddText();
                msg.setVisiable(true);
                EventBus.getDefault().post(msg);
                dismissAllowingStateLoss();
            }
        });

        etAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including setText calls such as the clear button.
                textStr = editable.toString();
                tvShow.setText(textStr);
                // Keeps the cursor at the end after each change.
                etAdd.setSelection(textStr.length());
                MsgLabTextChange msg = new MsgLabTextChange();
                msg.setPosition(position);
                msg.setTagPosition(tagPosition);
                // Text-change messages always carry -11 as the color, unlike color taps, which
                // carry a resource ID.
                msg.setTextColor(-11);
                // Empty input sends the placeholder string, so the label never becomes blank. For
                // example, clearing "abc" leaves tvShow empty but posts the placeholder text.
                if (TextUtils.isEmpty(editable.toString())) {
                    msg.setTextStr("点击添加文字");
                } else {
                    msg.setTextStr(editable.toString());
                }
                EventBus.getDefault().post(msg);
            }
        });

        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                llJianpan.setVisibility(View.VISIBLE);
                // The spacer takes the reported keyboard height. A keyboard 800 px tall gives
                // llJianpan a full-width, 800 px-high box that pushes the content above it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
                llJianpan.setLayoutParams(params);

            }

            @Override
            public void keyBoardHide(int height) {
                // Height zero plus GONE removes the spacer, so the content drops back to the
                // bottom.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
                llJianpan.setLayoutParams(params);
                llJianpan.setVisibility(View.GONE);

            }
        });
        return v;
    }

    /**
     * Appends 31 color resource IDs in a fixed order, which sets the swatch order in the
     * RecyclerView. Each call adds 31 more, so the list must not be refilled into the same
     * instance.
     */
    public void initTextColor() {
        list.add(R.color.color_text1);
        list.add(R.color.color_text2);
        list.add(R.color.color_text3);
        list.add(R.color.color_text4);
        list.add(R.color.color_text5);
        list.add(R.color.color_text6);
        list.add(R.color.color_text7);
        list.add(R.color.color_text8);
        list.add(R.color.color_text9);
        list.add(R.color.color_text10);
        list.add(R.color.color_text11);
        list.add(R.color.color_text12);
        list.add(R.color.color_text13);
        list.add(R.color.color_text14);
        list.add(R.color.color_text15);
        list.add(R.color.color_text16);
        list.add(R.color.color_text17);
        list.add(R.color.color_text18);
        list.add(R.color.color_text19);
        list.add(R.color.color_text20);
        list.add(R.color.color_text21);
        list.add(R.color.color_text22);
        list.add(R.color.color_text23);
        list.add(R.color.color_text24);
        list.add(R.color.color_text25);
        list.add(R.color.color_text26);
        list.add(R.color.color_text27);
        list.add(R.color.color_text28);
        list.add(R.color.color_text29);
        list.add(R.color.color_text30);
        list.add(R.color.color_text31);
    }

}
