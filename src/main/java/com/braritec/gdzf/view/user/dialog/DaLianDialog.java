/*
 * Shows a bottom sheet where the user picks one of four image options, one of four text options
 * and a number from the wheel, then on OK posts one EventBus event. The event carries those picks
 * together with type, newid and pid taken from the fragment arguments. The click and wheel
 * listeners only write the label fields, and the OK handler reads them all at once, so the last
 * tap on each group wins. The message argument chooses the event class: empty or missing posts
 * MessageSureDaLian_focus, "2" posts MessageSureDaLian_history, and any other value posts
 * MessageInterActionKind. Cancel closes the sheet without posting anything.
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
import com.braritec.gdzf.view.user.message.MessageSureDaLian_focus;
import com.braritec.gdzf.view.user.message.MessageSureDaLian_history;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DaLianDialog extends DialogFragment {
    WheelView wheelView;
    RecyclerView recyclerView;
    TextView tvCancle;
    TextView tvOk;
    TextView tv1,tv2,tv3,tv4;
    ImageView image1,image2,image3,image4;
    /**
     * type, newid, pid and message are overwritten from the arguments in onCreateView, so these
     * starting values are replaced before OK can be pressed, and a missing key leaves null.
     */
    String type="1";
    String newid="";
    String pid="";
    /**
     * Both labels start at "1" to match the option shown as chosen when the view is built: image1
     * has its highlighted drawable and tv1 is selected. The listeners set the labels to "1"
     * through "4".
     */
    String first_label="1";
    String second_label="1";
    /**
     * Empty until the wheel calls the item-selected listener; after that it holds the text of the
     * reported item, one of "1" to "5".
     */
    String nums="";
    String message="";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back presses and outside touches are ignored and only the Cancel or
        // OK handlers close the dialog.
        setCancelable(false);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The support DialogFragment calls this before onCreateView, which is why onCreateView can
        // already use getDialog(). It later sets the view returned by onCreateView as the content,
        // replacing the copy inflated here, and every listener is wired on that second copy.
        View view= this.getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_dalian1,null);
        Dialog dialog=new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window=dialog.getWindow();
        // Bottom gravity, zero decor padding, full width and wrapped height together give a sheet
        // that spans the screen along its lower edge.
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
        // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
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
        // getArguments() must return a bundle or the next line throws. A null message is treated
        // as empty by the OK handler.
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
                // setImage resets all four images, then this handler puts its own highlighted
                // drawable back, so exactly one image looks chosen and first_label names it.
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
                // The text options follow the same pattern through the selected state: all four
                // are cleared, then the tapped one is selected and second_label takes its number.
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
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss avoids the IllegalStateException that dismiss() would
                // throw if the host had already saved its state.
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and "". For example, no message argument
                // reaches this branch, "2" reaches the history branch, and "1" or any other text
                // falls to the last branch.
                if(TextUtils.isEmpty(message)){
                    MessageSureDaLian_focus messageInterActionKind=new MessageSureDaLian_focus();
                    messageInterActionKind.setType(type);
                    messageInterActionKind.setFirst_label(first_label);
                    messageInterActionKind.setNewid(newid);
                    messageInterActionKind.setNums(nums);
                    messageInterActionKind.setPid(pid);
                    messageInterActionKind.setSecond_label(second_label);
                    EventBus.getDefault().post(messageInterActionKind);
                }
                else if(message.equals("2")) {
                    MessageSureDaLian_history messageInterActionKind=new MessageSureDaLian_history();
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
                // The sheet is dismissed only after posting, so subscribers in EventBus's default
                // POSTING mode have already run on this thread when it closes.
                dismissAllowingStateLoss();
            }
        });
        // Items are the strings "1" to "5". setSelection(1) is an index, so item "2" starts in the
        // centre. The selection listener is attached only after this call.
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
        // The selected item is drawn in the text_green color at size 26 with zoom 1.0, and
        // textAlpha is 0.5.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.text_green);
        style.selectedTextSize=26;
        style.selectedTextZoom=1.0f;
        style.textAlpha=0.5f;
        wheelView.setStyle(style);

        return view;
    }
    /**
     * Returns every image to the drawable it shows when not chosen. image3 reverses the naming of
     * the others: it rests on shuangshou1 and is highlighted with shuangshou.
     */
    public void setImage(){
        image1.setImageResource(R.mipmap.youshou);
        image2.setImageResource(R.mipmap.zuoshou);
        image3.setImageResource(R.mipmap.shuangshou1);
        image4.setImageResource(R.mipmap.fanshou);
    }
    /**
     * Clears the selected state on all four text options so that the caller can then select
     * exactly one.
     */
    public void setTextSelect(){
        tv1.setSelected(false);
        tv2.setSelected(false);
        tv3.setSelected(false);
        tv4.setSelected(false);
    }

}
