/*
 * Lets the user pick wanted labels from a TagFlowLayout. The list starts with three fixed labels.
 * Labels from the "lab" extra, split on ASCII or full-width commas, are preselected: each is
 * matched to an existing label by position or else appended. A trailing 添加 item opens
 * AddLabDialog_hezu, and each MessageAddLab event inserts its text before that item while keeping
 * the selection. onDestroy joins the selected labels, except 添加, with commas and posts them as
 * MsgWantLabs.
 */
package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.view.dialog.AddLabDialog_hezu;
import com.braritec.gdzf.view.user.message.MessageAddLab;
import com.braritec.gdzf.view.user.message.MsgWantLabs;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MoreMessageActivity extends BaseActivity {

    ImageView imageBack;
    TagFlowLayout flowLayout;

    List<String> listLab = new ArrayList<>();
    TagAdapter<String> tagAdapter;
    Set<Integer> setI;

    AddLabDialog_hezu addLabDialogHezu = new AddLabDialog_hezu();
    String wanted_labels="";
    /**
     * Position of the last label in listLab: it starts at 2, the third fixed label, and each
     * appended label takes index+1, which is exactly its position.
     */
    int index = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_message);
        imageBack = (ImageView) findViewById(R.id.image_back_more_message);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent =getIntent();
        final LayoutInflater mInflater = LayoutInflater.from(this);
        flowLayout = (TagFlowLayout) findViewById(R.id.flow_layout_more_message);
        listLab.add(new String("不养狗"));
        listLab.add(new String("只限女生"));
        listLab.add(new String("只限男生"));
        String lab=intent.getStringExtra("lab");
        if (!TextUtils.isEmpty(lab)){
            setI  = new HashSet<>();
            // Example: lab "只限女生,猫" selects position 1 for the known label, then appends 猫 at 3
            // with index 3, giving setI {1, 3}; 添加 then lands at position 4.
            index=2;
            int len = lab.length();
            StringBuffer sb = new StringBuffer();
            int selectIndex=0;
            for(int i = 0; i <len; i++){
                char c = lab.charAt(i);
                if(c ==','||c =='，'){
                    boolean isExit = false;
                    // The scan has no break; a repeated token such as "猫,猫" finds the copy added
                    // just before and reselects it instead of adding it twice.
                    for (int j = 0; j < listLab.size(); j++) {
                        if (sb.toString().equals(listLab.get(j))) {
                            isExit = true;
                            selectIndex=j;
                        }
                    }
                    // Empty tokens, as from ",," or a leading comma, are neither added nor
                    // selected.
                    if (!isExit && sb.length() > 0) {
                        listLab.add(sb.toString());
                        index++;
                        setI.add(index);
                    }else if (isExit) {
                        setI.add(selectIndex);
                    }
                    sb.setLength(0);
                }else{
                    sb.append(c);
                }
                // The last token has no separator after it, so it is flushed on the final
                // character. When "lab" ends with a separator, the token is empty and is
                // skipped.
                if (i==len-1){
                    boolean isExit = false;
                    for (int j = 0; j < listLab.size(); j++) {
                        if (sb.toString().equals(listLab.get(j))) {
                            isExit = true;
                            selectIndex=j;
                        }
                    }
                    if (!isExit && sb.length() > 0) {
                        listLab.add(sb.toString());
                        index++;
                        setI.add(index);
                        Log.e("set", "onCreate: "+setI.toString() );

                    }else if (isExit) {
                        setI.add(selectIndex);
                    }
                    sb.setLength(0);
                }
            }

        }
        listLab.add(new String("添加"));
        tagAdapter = new TagAdapter<String>(listLab) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_lab_more_message, flowLayout, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // Only the last position, 添加, opens the dialog; any other position just toggles
                // its selection.
                if (position == listLab.size() - 1) {
                    TextView textView = (TextView) view.findViewById(R.id.tv_item_tv2);
                    textView.setBackground(getResources().getDrawable(R.drawable.bg_corner12_lab_spread));
                    textView.setTextColor(getResources().getColor(R.color.color_999999));
                    if (addLabDialogHezu != null) {
                        addLabDialogHezu.show(getSupportFragmentManager(), "add");
                    }
                }
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }
        };

        flowLayout.setAdapter(tagAdapter);

        tagAdapter.setSelectedList(setI);
        // Registered so that getLab receives MessageAddLab; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLab(MessageAddLab msg) {
        Set<Integer> selectPosSet = new HashSet<>();
        // Positions are copied before the list changes. The new label takes 添加's old position, so
        // if 添加 was selected, the new label comes back selected, and 添加 moves one place to the
        // right.
        for (Integer num : flowLayout.getSelectedList()) {
            selectPosSet.add(num);
        }
        listLab.remove(listLab.size() - 1);
        listLab.add(msg.getContent());
        listLab.add("添加");
        tagAdapter.notifyDataChanged();
        tagAdapter.setSelectedList(selectPosSet);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        wanted_labels="";
        for (Integer i : flowLayout.getSelectedList()){
            // Skips the 添加 position and prefixes every other selected label with a comma, then
            // cuts the leading comma: ",只限女生,猫" becomes "只限女生,猫". With nothing selected, an empty
            // string is posted.
            if (i == listLab.size() - 1) continue;
            wanted_labels=wanted_labels+","+listLab.get(i);
        }
        if (!TextUtils.isEmpty(wanted_labels)){
            wanted_labels=wanted_labels.substring(1);
        }
        MsgWantLabs msgWantLabs = new MsgWantLabs();
        msgWantLabs.setWantLabs(wanted_labels);
        EventBus.getDefault().post(msgWantLabs);

    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
}
