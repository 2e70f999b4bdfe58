/*
 * Numeric keypad popup that edits one EditText directly. Each key handler re-reads the field,
 * appends a digit or dot and writes the whole string back; delete drops the last character and a
 * long press clears the text. OK and the close image only forward to listeners set through the
 * setters, and the field gaining focus shows the popup. The handlers dereference et, so the popup
 * needs the constructor that takes the EditText before its content is initialised.
 */
package com.braritec.gdzf.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.xpopup.animator.PopupAnimator;
import com.braritec.gdzf.customview.xpopup.impl.PartShadowPopupView;
import com.braritec.gdzf.customview.xpopup.util.XPopupUtils;

public class CustomKBorad extends PartShadowPopupView {
    TextView tv0,tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9;
    TextView tvDelete,tvOk,tvDot;
    ImageView imageKb;
    EditText  et;
    /**
     * Working copy only; every handler reloads it from et first, so text changed elsewhere is
     * kept.
     */
    String strEt; //edittext 当前的字符串
    CustomKBord.OnDeleteClickListener onDeleteClickListener;
    CustomKBord.OnDeleteLongClickListener onDeleteLongClickListener;
    CustomKBord.OnInputListener onInputListener;

    CustomKBord.OnOkClickListener onOkClickListener;
    CustomKBord.OnCloseKeyBoardListener onCloseKeyBoardListener;
    public CustomKBorad(@NonNull Context context) {
        super(context);
    }

    /**
     * Keeps the field that every key handler edits.
     */
    public CustomKBorad(@NonNull Context context, EditText et) {
        super(context);
        this.et=et;
        // Initial snapshot, replaced on the first key press.
        strEt=et.getText().toString();
    }

    @Override
    protected void initPopupContent() {
        // The super call runs first; then the key views are looked up from the kbord layout and
        // wired.
        super.initPopupContent();
        tv0=findViewById(R.id.tv0_ks);
        tv1=findViewById(R.id.tv1_ks);
        tv2=findViewById(R.id.tv2_ks);
        tv3=findViewById(R.id.tv3_ks);
        tv4=findViewById(R.id.tv4_ks);
        tv5=findViewById(R.id.tv5_ks);
        tv6=findViewById(R.id.tv6_ks);
        tv7=findViewById(R.id.tv7_ks);
        tv8=findViewById(R.id.tv8_ks);
        tv9=findViewById(R.id.tv9_ks);
        tvDelete=findViewById(R.id.tv_delete_ks);
        tvOk=findViewById(R.id.tv_ok_ks);
        tvDot=findViewById(R.id.tv_dot_ks);
        imageKb=findViewById(R.id.image_ks);
        initClickListener();
    }

    /**
     * 初始化各种点击事件
     */
    private void initClickListener() {
        // Digit keys always append at the end of the text, wherever the cursor is; e.g. "12" then
        // 0 gives "120".
        tv0.setOnClickListener(view -> {
            strEt=et.getText().toString();
            strEt+="0";
            et.setText(strEt);
        });
        tv1.setOnClickListener(view -> {
            strEt=et.getText().toString();
            strEt+="1";
            et.setText(strEt);
        });
        tv2.setOnClickListener(view -> {
            strEt=et.getText().toString();
            strEt+="2";
            et.setText(strEt);
        });
        tv3.setOnClickListener(view -> {
            strEt=et.getText().toString();
            strEt+="3";
            et.setText(strEt);
        });
        tv4.setOnClickListener(view -> {
            strEt=et.getText().toString();
            strEt+="4";
            et.setText(strEt);
        });
        tv5.setOnClickListener(view -> {
            strEt=et.getText().toString();
            strEt+="5";
            et.setText(strEt);
        });
        tv6.setOnClickListener(view -> {
            strEt=et.getText().toString();
            strEt+="6";
            et.setText(strEt);
        });
        tv7.setOnClickListener(view -> {
            strEt=et.getText().toString();
            strEt+="7";
            et.setText(strEt);
        });
        tv8.setOnClickListener(view -> {
            strEt=et.getText().toString();
            strEt+="8";
            et.setText(strEt);
        });
        tv9.setOnClickListener(view -> {
            strEt=et.getText().toString();
            strEt+="9";
            et.setText(strEt);
        });
        // Appends a dot the same way as a digit, with no check on what the field already holds.
        tvDot.setOnClickListener(view -> {
            strEt=et.getText().toString();
            strEt+=".";
            et.setText(strEt);
        });
        tvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                strEt=et.getText().toString();
                int len=strEt.length();
                // Empty text returns here, since substring(0, -1) would throw; otherwise "123"
                // becomes "12".
                if(len==0)
                    return;
                strEt=strEt.substring(0,len-1);
                et.setText(strEt);
            }
        });
        tvDelete.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                strEt=et.getText().toString();
                strEt="";
                et.setText(strEt);
                // Returning false leaves the long press unconsumed, so the click handler can also
                // run on release; it then finds the text empty and returns.
                return false;
            }
        });
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK and close listeners are optional; with none set, the tap does nothing.
                if(onOkClickListener!=null)
                    onOkClickListener.onOkClick();
            }
        });
        imageKb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onCloseKeyBoardListener!=null)
                    onCloseKeyBoardListener.onCloseKB();
            }
        });
        // Replaces any focus listener already on et. Losing focus, or gaining it while the popup
        // is already showing, does nothing; otherwise the popup is shown. Each change is also
        // logged at error level.
        et.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Log.e("etJine", "onFocusChange: "+b);
                if(!b || isShow())
                    return;
                show();
            }
        });
    }

    @Override
    protected int getMaxWidth() {

        // Lets the popup span the full window width.
        return XPopupUtils.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected int getImplLayoutId() {
        // Layout that must hold every view id looked up in initPopupContent.
        return R.layout.kbord;
    }

    /**
     * 删除按钮点击事件监听
     */
    public interface OnDeleteClickListener{
        void onDeleteClick();
    }
    /**
     * These setters take CustomKBord's listener types, not the interfaces nested here, so callers
     * must pass those.
     */
    public void setOnDeleteClickListener(CustomKBord.OnDeleteClickListener listener){
        this.onDeleteClickListener=listener;
    }

    /**
     * 删除按钮长按点击事件监听
     */
    public interface OnDeleteLongClickListener{
        void onDeleteLongClick();
    }
    public void setOnDeleteLongClickListener(CustomKBord.OnDeleteLongClickListener listener){
        this.onDeleteLongClickListener=listener;
    }

    /**
     * 输入监听接口
     */
    public interface OnInputListener{
        void onInput(String s);
    }
    public void setOnInputListener(CustomKBord.OnInputListener listener){
        this.onInputListener=listener;
    }
    /**
     * 关闭键盘监听接口
     */
    public interface OnCloseKeyBoardListener{
        void onCloseKB();
    }
    /**
     * The close and OK setters supply the listeners that the close image and OK key invoke.
     */
    public void setOnCloseKeyBoardListener(CustomKBord.OnCloseKeyBoardListener listener){
        this.onCloseKeyBoardListener=listener;
    }
    /**
     * OK按钮点击事件接口
     */
    public interface OnOkClickListener{
        void onOkClick();
    }
    public void setOnOkClickListener(CustomKBord.OnOkClickListener listener){
        this.onOkClickListener=listener;
    }

}
