/*
 * Shows a bottom sheet where the user picks one of four images, one of four text options and a
 * count from 1 to 5, then posts the picks over EventBus. The arguments type, newid, pid and
 * message are read in onCreateView and copied unchanged into the outgoing event. The click and
 * wheel listeners store the current picks in the first_label, second_label and nums fields, and
 * the OK handler reads them at the moment of the click. The message argument decides which of
 * three event classes is posted, and both buttons finish by dismissing the dialog.
 */
package com.braritec.gdzf.view.user.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MessageInterActionKind;
import com.braritec.gdzf.view.user.message.MessageSureKunagtian_focus;
import com.braritec.gdzf.view.user.message.MessageSureKunagtian_history;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写框天数
 */
public class KuangTianDialog extends DialogFragment {
    WheelView wheelView;
    TextView tvCancle;
    TextView tvOk;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    ImageView image4;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    RecyclerView recyclerView;
    /**
     * Selection state shared by the listeners. first_label and second_label start at "1" to match
     * the image1 and tv1 highlights set in onCreateView. nums stays "" until the wheel listener
     * reports an item. type, newid, pid and message are overwritten from the arguments and become
     * null when a key is absent.
     */
    String type = "1",newid="",pid="",first_label="1",second_label="1",nums="",message="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel turned off, the back key and touches outside do nothing, so the Cancel and
        // OK buttons are the only ways to close the dialog.
        setCancelable(false);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the hosting window: pinned to the bottom edge, with the decor padding removed,
        // full width and only as tall as its content. DialogFragment later sets the view returned
        // by onCreateView as the dialog's content, replacing the view inflated here.
        View bottomDialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_kuangtian1,null);
        final Dialog bottomDialog=new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
        bottomDialog.setContentView(bottomDialogView);
        bottomDialog.show();
        Window window=bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0,0,0,0);
        // The width and height changes take effect only when written back through setAttributes
        // below.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return bottomDialog;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the default window background so that only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;        //设置dialog进入退出动画效果
        View view = inflater.inflate(R.layout.fragment_dialog_kuangtian1,container,false);
        image1 =  view.findViewById(R.id.image1_dialog_kuangtian);
        image2 =  view.findViewById(R.id.image2_dialog_kuangtian);
        image3 =  view.findViewById(R.id.image3_dialog_kuangtian);
        image4 =  view.findViewById(R.id.image4_dialog_kuangtian);
        tv1 =  view.findViewById(R.id.tv1_dialog_kuangtian);
        tv2 =  view.findViewById(R.id.tv2_dialog_kuangtian);
        tv3 =  view.findViewById(R.id.tv3_dialog_kuangtian);
        tv4 =  view.findViewById(R.id.tv4_dialog_kuangtian);
        // getArguments() must be non-null here. The dialog has to be created with a Bundle, or
        // this line throws.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        newid = bundle.getString("newid");
        pid = bundle.getString("pid");
        message = bundle.getString("message");
        // The starting highlight on image1 and tv1 matches the default labels, so pressing OK
        // without any tap sends first_label "1" and second_label "1".
        image1.setImageResource(R.mipmap.dunzhe1);
        tv1.setSelected(true);
        // Each image handler first resets all four images to their unselected drawables through
        // setImage, then gives only the tapped one its selected drawable. Exactly one image looks
        // active, and first_label holds its number, e.g. tapping image3 leaves "3".
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage();
                image1.setImageResource(R.mipmap.dunzhe1);
                first_label = "1";
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage();
                image2.setImageResource(R.mipmap.tangzhe1);
                first_label = "2";
            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage();
                image3.setImageResource(R.mipmap.pazhe);
                first_label = "3";
            }
        });
        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage();
                image4.setImageResource(R.mipmap.zhanzhe1);
                first_label = "4";
            }
        });
        // The text handlers follow the same pattern through setTextSelect and the selected state.
        // One text view is selected at a time, and second_label holds its number.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextSelect();
                tv1.setSelected(true);
                second_label = "1";
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextSelect();
                tv2.setSelected(true);
                second_label = "2";
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextSelect();
                tv3.setSelected(true);
                second_label = "3";
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextSelect();
                tv4.setSelected(true);
                second_label = "4";
            }
        });
        tvCancle =  view.findViewById(R.id.tv_cancle_dialog_kuangtian);
        tvOk =  view.findViewById(R.id.tv_ok_dialog_kuangtian);
        wheelView =  view.findViewById(R.id.wheelview_dialog_kuangtian);
        // Cancel posts nothing, so the picks are dropped.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Routing by message: null or "" posts MessageSureKunagtian_focus, "2" posts
        // MessageSureKunagtian_history, and any other value, such as "1", posts
        // MessageInterActionKind. All three carry the same six fields. TextUtils.isEmpty accepts
        // null, so equals is only reached on a non-empty string.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(message)){
                    MessageSureKunagtian_focus messageSureKunagtian_focus = new MessageSureKunagtian_focus();
                    messageSureKunagtian_focus.setType(type);
                    messageSureKunagtian_focus.setFirst_label(first_label);
                    messageSureKunagtian_focus.setNewid(newid);
                    messageSureKunagtian_focus.setNums(nums);
                    messageSureKunagtian_focus.setPid(pid);
                    messageSureKunagtian_focus.setSecond_label(second_label);
                    EventBus.getDefault().post(messageSureKunagtian_focus);
                }else {
                    if (message.equals("2")){
                        MessageSureKunagtian_history messageSureKunagtian_history = new MessageSureKunagtian_history();
                        messageSureKunagtian_history.setType(type);
                        messageSureKunagtian_history.setFirst_label(first_label);
                        messageSureKunagtian_history.setNewid(newid);
                        messageSureKunagtian_history.setNums(nums);
                        messageSureKunagtian_history.setPid(pid);
                        messageSureKunagtian_history.setSecond_label(second_label);
                        EventBus.getDefault().post(messageSureKunagtian_history);
                    }else {
                        MessageInterActionKind messageInterActionKind = new MessageInterActionKind();
                        messageInterActionKind.setType(type);
                        messageInterActionKind.setFirst_label(first_label);
                        messageInterActionKind.setNewid(newid);
                        messageInterActionKind.setNums(nums);
                        messageInterActionKind.setPid(pid);
                        messageInterActionKind.setSecond_label(second_label);
                        EventBus.getDefault().post(messageInterActionKind);
                    }
                }
                // Dismissal follows the post in every branch. Allowing state loss lets the dialog
                // close even after the host has saved its state, instead of throwing.
                dismissAllowingStateLoss();
            }
        });
        // The wheel shows the strings "1" to "5", because iteration i adds i+1.
        wheelView.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        wheelView.setSkin(WheelView.Skin.None);
        List<String> stringList = new ArrayList();
        for (int i=0;i<5;i++){
            String s = new String(""+(i+1));
            stringList.add(s);
        }
        wheelView.setWheelData(stringList);
        // Starts the wheel at position 1. nums changes only through the listener, which is
        // registered after this call.
        wheelView.setSelection(1);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Stores the item's text, e.g. "4", as the count that OK sends.
                nums = o.toString();
            }
        });
        // The centre item is drawn in the text_green color at size 26.
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = getResources().getColor(R.color.text_green);
        wheelViewStyle.selectedTextSize = 26;
        wheelView.setStyle(wheelViewStyle);

        return view;
    }

    /**
     * Puts all four images back to their unselected drawables. The image handlers call this before
     * setting the tapped image's selected drawable, so the order matters.
     */
    public void setImage(){
        image1.setImageResource(R.mipmap.dunzhe);
        image2.setImageResource(R.mipmap.tangzhe);
        image3.setImageResource(R.mipmap.pazhe1);
        image4.setImageResource(R.mipmap.zhanzhe);
    }
    /**
     * Clears the selected state on all four text views before a handler selects one of them.
     */
    public void setTextSelect(){
        tv1.setSelected(false);
        tv2.setSelected(false);
        tv3.setSelected(false);
        tv4.setSelected(false);
    }

}
