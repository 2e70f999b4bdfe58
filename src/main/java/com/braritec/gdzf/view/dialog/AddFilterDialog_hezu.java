/*
 * Shows a bottom-anchored, full-width dialog that lists local filter effects twice, once in a
 * horizontal HListView and once in a horizontal RecyclerView, each drawn with a Bitmap taken from
 * the fragment arguments. Both lists share one List<FilterEffect_hezu> from EffectService. Tapping
 * an item in either list marks only that item selected, refreshes that list's adapter and reports
 * the index through FilterInterface.onTiezhiClick. The caller must put the bitmap in the arguments
 * and call setFilterInterface before the user taps. The close images dismiss the dialog with
 * dismissAllowingStateLoss.
 */
package com.braritec.gdzf.view.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.EffectService;
import com.braritec.gdzf.utils.ScreenUtils;
import com.braritec.gdzf.view.user.adapter.FilterAdapter_hezu;
import com.braritec.gdzf.view.user.adapter.FilterAdpter2_hezu;
import com.braritec.gdzf.view.user.adapter.FilterEffect_hezu;
import com.braritec.gdzf.view.user.interfaces.FilterInterface;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class AddFilterDialog_hezu extends DialogFragment{

    HListView hListView;
    RecyclerView recyclerView;
    FilterAdapter_hezu adapter;
    FilterAdpter2_hezu adapter2;
    List<FilterEffect_hezu> filters;
    ImageView imageViewNull;
    ImageView imageDown;
    FilterInterface filterInterface;

    /**
     * Must be called before any item is tapped, because both click handlers call onTiezhiClick on
     * this field without a null check.
     */
    public void setFilterInterface(FilterInterface filterInterface) {
        this.filterInterface = filterInterface;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment keeps this flag and applies it to the dialog it shows, so closing is left
        // to the image click handlers that call dismissAllowingStateLoss.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs before onCreateView, because DialogFragment builds its dialog when the fragment's
        // layout inflater is first requested; that is why getDialog() is non-null in onCreateView.
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_dialog_add_filter, null);
        imageViewNull = view.findViewById(R.id.imageview_add_filter_dialog);
        imageViewNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddFilterDialog_hezu.this.dismissAllowingStateLoss();
            }
        });
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // 触摸屏幕是否取消对话框
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //消除默认的透明度
        window.setDimAmount(0);
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding plus MATCH_PARENT width lets the window reach both screen edges, and
        // the gravity set above pins it to the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.getScreenHeight(getContext());
        window.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_dialog_add_filter, container, false);
        Bundle bundle = getArguments();
        // The caller must set arguments holding a Bitmap under the key "bitmap": with no
        // arguments, bundle is null and this line throws, and a missing key gives a null bitmap
        // that both adapters receive.
        Bitmap bitmap = bundle.getParcelable("bitmap");
        hListView = view.findViewById(R.id.listview_add_filter_dailog);
        imageDown = view.findViewById(R.id.image_down_dialog_lvjing);
        imageDown.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        imageViewNull = view.findViewById(R.id.imageview_add_filter_dialog);
        imageViewNull.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        // The same list object goes to both adapters, so the select flags written by either click
        // handler are state shared by both views.
        filters = EffectService.getInst().getLocalFilters();
        adapter = new FilterAdapter_hezu(getContext(), filters, bitmap);
        hListView.setAdapter(adapter);
        hListView.setOnItemClickListener((parent, view1, position, id) -> {
            // Clears every flag, then sets only the tapped one, so at most one filter is selected;
            // for example, tapping position 2 of 4 leaves false, false, true, false before the
            // adapter is refreshed and the index is reported.
            for (int i=0,isize=filters.size(); i<isize; i++){
                filters.get(i).setSelect(false);
            }
            filters.get(position).setSelect(true);
            adapter.notifyDataSetChanged();
            filterInterface.onTiezhiClick(position);
        });
        recyclerView = view.findViewById(R.id.recycle_filter_dailog);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        recyclerView.setLayoutManager(manager);
        adapter2 = new FilterAdpter2_hezu(getContext(), filters, bitmap);
        recyclerView.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new FilterAdpter2_hezu.OnItemClickListener() {
            @Override
            public void onItemClickListener(int i) {
                // Same single-selection reset as the HListView handler, driven by the index the
                // RecyclerView adapter reports; only adapter2 is notified here.
                for (int j=0,jsize=filters.size(); j<jsize; j++){
                    filters.get(j).setSelect(false);
                }
                filters.get(i).setSelect(true);
                adapter2.notifyDataSetChanged();
                filterInterface.onTiezhiClick(i);
            }
        });

        return view;
    }
}
