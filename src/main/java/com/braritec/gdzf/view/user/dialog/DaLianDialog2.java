/*
 * Presents a bottom sheet for choosing one of four image options, one of four text options and a
 * value from a five-item wheel, then posts the result over EventBus when OK is tapped. The
 * listeners store each choice in shared label fields, and the OK handler copies those fields plus
 * type, newid and pid from the arguments into a new event. An empty or missing message argument
 * produces MessageSureDaLian_focus2. Every other message value produces MessageInterActionKind.
 * Cancel dismisses without an event.
 */
package com.braritec.gdzf.view.user.dialog;

import android.app.Dialog;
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
import com.braritec.gdzf.view.user.message.MessageSureDaLian_focus2;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DaLianDialog2 extends DialogFragment {
    WheelView wheelView;
    RecyclerView recyclerView;
    TextView tvCancle;
    TextView tvOk;
    TextView tv1,tv2,tv3,tv4;
    ImageView image1,image2,image3,image4;
    /**
     * These four are reassigned from the fragment arguments in onCreateView before any button can
     * be tapped, and a key absent from the bundle turns its field into null.
     */
    String type="1";
    String newid="";
    String pid="";
    /**
     * Defaults agree with the initial on-screen choice, the highlighted image1 and the selected
     * tv1. The taps replace them with "1" to "4".
     */
    String first_label="1";
    String second_label="1";
    /**
     * Only the wheel's item-selected callback writes this. It stays "" if the wheel never reports
     * a selection.
     */
    String nums="";
    String message="";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, back and outside touches do nothing. The sheet closes only from
        // the Cancel or OK handlers.
        setCancelable(false);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs before onCreateView and supplies the window that getDialog() returns there.
        // DialogFragment afterwards installs the onCreateView result as content in place of this
        // inflated copy, and the listeners live on that result.
        View view= this.getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_dalian1,null);
        Dialog dialog=new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window=dialog.getWindow();
        // The window is anchored to the bottom, padding is removed, and the window fills the width
        // while wrapping its height.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Alpha 0 leaves the window background invisible, showing only the layout's drawing.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        View view=inflater.inflate(R.layout.fragment_dialog_dalian1,container,false);
        image1=view.findViewById(R.id.image1_dialog_dalian);
        image2=view.findViewById(R.id.image2_dialog_dalian);
        image3=view.findViewById(R.id.image3_dialog_dalian);
        image4=view.findViewById(R.id.image4_dialog_dalian);
        tv1=view.findViewById(R.id.tv1_dialog_dalian);
        tv2=view.findViewById(R.id.tv2_dialog_dalian);
        tv3=view.findViewById(R.id.tv3_dialog_dalian);
        tv4=view.findViewById(R.id.tv4_dialog_dalian);
        // A null bundle would throw on the next line. Any key it lacks leaves that field null, and
        // a null message counts as empty at OK.
        Bundle argument=getArguments();
        type=argument.getString("type");
        newid=argument.getString("newid");
        pid=argument.getString("pid");
        message=argument.getString("message");
        image1.setImageResource(R.mipmap.youshou1);
        tv1.setSelected(true);
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the reset in setImage, only the tapped image gets its highlighted drawable
                // back, keeping one visible choice that matches first_label.
                setImage();
                image1.setImageResource(R.mipmap.youshou1);
                first_label="1";
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage();
                image2.setImageResource(R.mipmap.zuoshou1);
                first_label="2";
            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage();
                image3.setImageResource(R.mipmap.shuangshou);
                first_label="3";
            }
        });
        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage();
                image4.setImageResource(R.mipmap.fanshou1);
                first_label="4";
            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setTextSelect unselects all four, then this one is selected, so second_label and
                // the selected view always agree.
                setTextSelect();
                tv1.setSelected(true);
                second_label="1";
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextSelect();
                tv2.setSelected(true);
                second_label="2";
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextSelect();
                tv3.setSelected(true);
                second_label="3";
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextSelect();
                tv4.setSelected(true);
                second_label="4";
            }
        });
        tvCancle=view.findViewById(R.id.tv_cancle_dialog_dalian);
        tvOk=view.findViewById(R.id.tv_ok_dialog_dalian);
        wheelView=view.findViewById(R.id.wheelview_dialog_dalian);
        // Cancel posts nothing. dismissAllowingStateLoss does not throw even if the host activity
        // has already saved its state.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null like "". For example, no message argument leads to
                // the focus2 event, while "2" or any other text leads to MessageInterActionKind.
                if(TextUtils.isEmpty(message)){
                    MessageSureDaLian_focus2 messageInterActionKind=new MessageSureDaLian_focus2();
                    messageInterActionKind.setType(type);
                    messageInterActionKind.setFirst_label(first_label);
                    messageInterActionKind.setNewid(newid);
                    messageInterActionKind.setNums(nums);
                    messageInterActionKind.setPid(pid);
                    messageInterActionKind.setSecond_label(second_label);
                    EventBus.getDefault().post(messageInterActionKind);
                }
                else {
                    MessageInterActionKind messageInterActionKind=new MessageInterActionKind();
                    messageInterActionKind.setType(type);
                    messageInterActionKind.setFirst_label(first_label);
                    messageInterActionKind.setNewid(newid);
                    messageInterActionKind.setNums(nums);
                    messageInterActionKind.setPid(pid);
                    messageInterActionKind.setSecond_label(second_label);
                    EventBus.getDefault().post(messageInterActionKind);

                }
                // Dismissing after the post means default-mode subscribers finish on this thread
                // before the sheet goes away.
                dismissAllowingStateLoss();
            }
        });
        // The wheel holds "1" to "5". Index 1 puts "2" in the centre at start. The listener is
        // registered after that.
        wheelView.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        wheelView.setSkin(WheelView.Skin.None);
        List<String> list=new ArrayList<>();
        for(int i=0;i<5;i++){
            list.add(new String(""+(i+1)));
        }
        wheelView.setWheelData(list);
        wheelView.setSelection(1);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                nums=o.toString();
            }
        });
        // Green selected text at size 26 with no zoom, and textAlpha set to 0.5.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.text_green);
        style.selectedTextSize=26;
        style.selectedTextZoom=1.0f;
        style.textAlpha=0.5f;
        wheelView.setStyle(style);

        return view;
    }
    /**
     * Resets the four images to their drawables for the unchosen state. image3 is the odd one:
     * shuangshou1 is its resting drawable and shuangshou its highlighted one.
     */
    public void setImage(){
        image1.setImageResource(R.mipmap.youshou);
        image2.setImageResource(R.mipmap.zuoshou);
        image3.setImageResource(R.mipmap.shuangshou1);
        image4.setImageResource(R.mipmap.fanshou);
    }
    /**
     * Unselects all four text options so that the caller's following setSelected(true) leaves
     * exactly one selected.
     */
    public void setTextSelect(){
        tv1.setSelected(false);
        tv2.setSelected(false);
        tv3.setSelected(false);
        tv4.setSelected(false);
    }

}
