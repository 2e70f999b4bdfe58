/*
 * Turns a bottom popup into a numeric keypad that edits a given EditText directly. Digit and dot
 * keys append a character, the delete key drops the last character, a long press on it clears the
 * text, and the OK and close keys forward to optional callbacks. The key views are looked up from
 * the kbord layout and wired in initPopupContent. Each key handler first re-reads the field into
 * strEt, so text changed elsewhere is kept. Gaining focus on the field shows the popup.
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
import com.braritec.gdzf.customview.xpopup.core.BasePopupView;
import com.braritec.gdzf.customview.xpopup.core.BottomPopupView;
import com.braritec.gdzf.customview.xpopup.util.XPopupUtils;

public class CustomKBord extends BottomPopupView {


    /**
     * Callback fields start null and are filled by the setters at the bottom; the OK and close
     * handlers check for null before calling theirs.
     */
    OnDeleteClickListener onDeleteClickListener;
    OnDeleteLongClickListener onDeleteLongClickListener;
    OnInputListener onInputListener;
    OnCloseKeyBoardListener onCloseKeyBoardListener;
    OnOkClickListener onOkClickListener;
    /**
     * Target field, set only by the two-argument constructor; initClickListener dereferences it,
     * so a popup built with the one-argument constructor cannot finish its setup.
     */
    EditText et;
    TextView tv0;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;
    TextView tv6;
    TextView tv7;
    TextView tv8;
    TextView tv9;
    TextView tvDelete;
    TextView tvOk;
    TextView tvDot;
    ImageView imageKb;
    /**
     * Scratch copy of the field text; every handler reloads it from et before changing it, so
     * between clicks it only holds the last text written.
     */
    String strEt;

    public CustomKBord(@NonNull Context context) {
        super(context);
    }

    public CustomKBord(@NonNull Context context, EditText et) {
        super(context);
        this.et = et;
        strEt = et.getText().toString();
    }
    /**
     * The listeners need the views found by initKB, so initKB must run before initClickListener,
     * and both come after the base setup.
     */
    protected void initPopupContent() {
        super.initPopupContent();
        initKB();
        initClickListener();
    }

    /**
     * Each lookup expects an id from the kbord layout; an id missing there leaves the field null,
     * and the listener wiring below would then throw.
     */
    private void initKB() {
        tv0 = findViewById(R.id.tv0_ks);
        tv1 = findViewById(R.id.tv1_ks);
        tv2 = findViewById(R.id.tv2_ks);
        tv3 = findViewById(R.id.tv3_ks);
        tv4 = findViewById(R.id.tv4_ks);
        tv5 = findViewById(R.id.tv5_ks);
        tv6 = findViewById(R.id.tv6_ks);
        tv7 = findViewById(R.id.tv7_ks);
        tv8 = findViewById(R.id.tv8_ks);
        tv9 = findViewById(R.id.tv9_ks);
        tvDelete  = findViewById(R.id.tv_delete_ks);
        tvOk  = findViewById(R.id.tv_ok_ks);
        tvDot  = findViewById(R.id.tv_dot_ks);
        imageKb  = findViewById(R.id.image_ks);
    }

    private void initClickListener() {

        // Each character key follows the same three steps: read, append, write back. For example,
        // field "12" plus a tap on 3 gives "123". setText replaces the whole text with the new
        // string.
        tv0.setOnClickListener(view -> {
            strEt = et.getText().toString();
            strEt=strEt+"0";
            et.setText(strEt);
        });
        tv1.setOnClickListener(view -> {
            strEt = et.getText().toString();
            strEt=strEt+"1";
            et.setText(strEt);
        });
        tv2.setOnClickListener(view -> {
            strEt = et.getText().toString();
            strEt=strEt+"2";
            et.setText(strEt);
        });
        tv3.setOnClickListener(view -> {
            strEt = et.getText().toString();
            strEt=strEt+"3";
            et.setText(strEt);
        });
        tv4.setOnClickListener(view -> {
            strEt = et.getText().toString();
            strEt=strEt+"4";
            et.setText(strEt);
        });
        tv5.setOnClickListener(view -> {
            strEt = et.getText().toString();
            strEt=strEt+"5";
            et.setText(strEt);
        });
        tv6.setOnClickListener(view -> {
            strEt = et.getText().toString();
            strEt=strEt+"6";
            et.setText(strEt);
        });
        tv7.setOnClickListener(view -> {
            strEt = et.getText().toString();
            strEt=strEt+"7";
            et.setText(strEt);
        });
        tv8.setOnClickListener(view -> {
            strEt = et.getText().toString();
            strEt=strEt+"8";
            et.setText(strEt);
        });
        tv9.setOnClickListener(view -> {
            strEt = et.getText().toString();
            strEt=strEt+"9";
            et.setText(strEt);
        });
        // The dot key does not check the current text, so repeated taps append repeated dots, e.g.
        // "1" becomes "1..".
        tvDot.setOnClickListener(view -> {
            strEt = et.getText().toString();
            strEt=strEt+".";
            et.setText(strEt);
        });

        // On an empty field the handler returns without touching it; otherwise it drops one
        // trailing character, e.g. "12.5" becomes "12.".
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strEt = et.getText().toString();
                int len = strEt.length();
                if (len==0){
                    return;
                }
                strEt = strEt.substring(0,len-1);
                et.setText(strEt);
            }
        });
        // Returning false leaves the long press unconsumed, so the ordinary click can still fire
        // on release; it then sees an empty field and returns early.
        tvDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                strEt = et.getText().toString();
                strEt="";
                et.setText(strEt);
                return false;
            }
        });
        // Only forwards the tap; the field text is left unchanged.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onOkClickListener!=null){
                    onOkClickListener.onOkClick();
                }

            }
        });


        // Forwards the tap without dismissing the popup itself; closing is left to the callback.
        imageKb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCloseKeyBoardListener!=null){
                    onCloseKeyBoardListener.onCloseKB();
                }

            }
        });

        // Replaces any focus listener already on et. The popup shows on focus gain only,
        // unless it is already showing.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Log.e("etJine", "onFocusChange: "+b );
                    if (!b || isShow()){
                        return;
                    }else {
                        show();
                    }
            }
        });
}

    protected void onShow() {
        super.onShow();
    }
    protected void onDismiss(){

    }

    @Override
    public BasePopupView show() {
        return super.show();
    }

    /**
     * Content layout for the popup; it must contain every id looked up in initKB.
     */
    protected int getImplLayoutId() {
        return R.layout.kbord;
    }

    /**
     * Caps the popup at half the window height, e.g. a 1920 px window gives 960.
     */
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getWindowHeight(getContext())*.5f);
    }



    public interface OnDeleteClickListener{

        void onDeleteClick();
    }

    public interface OnDeleteLongClickListener{
        void onDeleteLongClick();
    }

    public interface OnInputListener{
        void onInput(String st);
    }
    public interface OnCloseKeyBoardListener{
        void onCloseKB();
    }
    public interface OnOkClickListener{
        void onOkClick();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnDeleteLongClickListener(OnDeleteLongClickListener onDeleteLongClickListener) {
        this.onDeleteLongClickListener = onDeleteLongClickListener;
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public void setOnCloseKeyBoardListener(OnCloseKeyBoardListener onCloseKeyBoardListener) {
        this.onCloseKeyBoardListener = onCloseKeyBoardListener;
    }

    /**
     * Passing null turns the callback off, since the OK handler checks for null.
     */
    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }
}
