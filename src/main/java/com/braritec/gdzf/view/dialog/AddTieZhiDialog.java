/*
 * Shows a full-height bottom sheet with a grid of sticker addons taken from EffectUtil.addonList.
 * Tapping a grid cell forwards its position to the TiezhiInterface set by the caller, and two
 * image buttons dismiss the dialog. The caller must call setTiezhiInterface before the grid is
 * tapped, because the click handler uses that field directly.
 */
package com.braritec.gdzf.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.EffectUtil;
import com.braritec.gdzf.utils.ScreenUtils;
import com.braritec.gdzf.view.Bean.Addon;
import com.braritec.gdzf.view.user.adapter.TiezhiGridViewAdapter;
import com.braritec.gdzf.view.user.interfaces.TiezhiInterface;

import java.util.ArrayList;
import java.util.List;

public class AddTieZhiDialog extends DialogFragment {

    GridView gridView;
    TiezhiGridViewAdapter gridViewAdapter;
    List<Addon> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment copies this flag onto its dialog, so back press does not dismiss the
        // sheet.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //1.代码的方式 一定要夹布局
        View dialog_view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_add_tiezhi, null);
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        //设置布局到对话框
        dialog.setContentView(dialog_view);
        //2.设置点击外部是否可以取消对话框
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        //3.设置窗口方位和外观
        Window window = dialog.getWindow();
        // The decor padding is removed and the width matches the parent so the grid reaches both
        // screen edges.
        window.setDimAmount(0f); // 背景不变暗
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Using the full screen height means the bottom-gravity window covers the whole screen.
        lp.height = ScreenUtils.getScreenHeight(getContext()); // 对话框高度设置
        window.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // DialogFragment makes this view the dialog content after onCreateDialog, in place of the
        // layout set there.
        View rootView = inflater.inflate(R.layout.fragment_dialog_add_tiezhi, container, false);
        gridView = rootView.findViewById(R.id.grid_tiezhi);
        // Clearing before copying keeps the grid from showing duplicates when the view is built
        // again for the same instance.
        list.clear();
        list.addAll(EffectUtil.addonList);

        gridViewAdapter = new TiezhiGridViewAdapter(getContext(), list);
        gridView.setAdapter(gridViewAdapter);
        image = rootView.findViewById(R.id.image_add_tiezhi_dialog);
        image.setOnClickListener(v -> {
            AddTieZhiDialog.this.dismissAllowingStateLoss();
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first argument is always 0 here; the second is the tapped cell's index in
                // list, which matches its index in EffectUtil.addonList at copy time.
                tiezhiInterface.onTiezhiClick(0, position);
            }
        });
        rootView.findViewById(R.id.image_down_dialog_teizhi).setOnClickListener(v->{
            AddTieZhiDialog.this.dismissAllowingStateLoss();

        });
        return rootView;
    }

    ImageView image;
    LinearLayout ll;

    TiezhiInterface tiezhiInterface;

    public void setTiezhiInterface(TiezhiInterface tiezhiInterface) {
        this.tiezhiInterface = tiezhiInterface;
    }

}
