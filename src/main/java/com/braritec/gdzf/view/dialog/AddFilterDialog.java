/*
 * Shows filter choices for a bitmap in a bottom-anchored panel as tall as the screen. Entries are
 * copied from EffectService's local filters into one list shared by two views: an HListView
 * through FilterAdapter, and a horizontal RecyclerView through FilterAdpter2. Both adapters get
 * the bitmap from the arguments. A tap in either view keeps a single selection across the shared
 * list and passes the tapped index to filterInterface.onTiezhiClick. The caller must supply the
 * "bitmap" argument and call setFilterInterface before the user taps.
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
import com.braritec.gdzf.view.user.adapter.FilterAdapter;
import com.braritec.gdzf.view.user.adapter.FilterAdpter2;
import com.braritec.gdzf.view.user.adapter.FilterEffect;
import com.braritec.gdzf.view.user.adapter.FilterEffect_hezu;
import com.braritec.gdzf.view.user.interfaces.FilterInterface;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class AddFilterDialog extends DialogFragment {

    FilterInterface filterInterface;
    HListView hListView;
    RecyclerView recyclerView;
    ImageView imageDown;
    ImageView imageViewNull;
    FilterAdapter adapter;
    FilterAdpter2 adapter2;
    /**
     * Shared by both adapters, so a selection flag set on an entry shows in both views once each
     * adapter is notified.
     */
    List<FilterEffect> filters;
    public void setFilterInterface(FilterInterface filterInterface) {
        this.filterInterface = filterInterface;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment later copies this flag onto the dialog built in onCreateDialog, so the
        // back key does not cancel it; the image click handlers dismiss it instead.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This view is only the dialog's first content: DialogFragment replaces it with the view
        // onCreateView returns, so the handlers set there are the ones in effect.
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_dialog_add_filter, null);
        imageViewNull = (ImageView) view.findViewById(R.id.imageview_add_filter_dialog);
        imageViewNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        // No dimming behind the panel. Bottom gravity, zero decor padding and MATCH_PARENT width
        // make it span the screen edge to edge, and the height is the full screen height from
        // ScreenUtils.
        dialogWindow.setDimAmount(0.0f);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.getScreenHeight(getContext());

        dialogWindow.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_dialog_add_filter, container, false);
        Bundle bundle = getArguments();
        // getArguments must be non-null here or this throws; a missing "bitmap" key hands a null
        // bitmap to both adapters.
        Bitmap bitmap = bundle.getParcelable("bitmap");
        hListView = (HListView) view.findViewById(R.id.listview_add_filter_dailog);
        imageDown = (ImageView) view.findViewById(R.id.image_down_dialog_lvjing);
        imageDown.setOnClickListener(views -> dismissAllowingStateLoss());
        imageViewNull = (ImageView) view.findViewById(R.id.imageview_add_filter_dialog);
        imageViewNull.setOnClickListener(views -> dismissAllowingStateLoss());

        filters = new ArrayList<>();
        // Each local filter is rebuilt as a new FilterEffect, so selection changes below are made
        // on these copies rather than on EffectService's entries.
        for (FilterEffect_hezu effect : EffectService.getInst().getLocalFilters()) {
            filters.add(new FilterEffect(effect.getTitle(), effect.getType(), effect.isSelect()));
        }
        adapter = new FilterAdapter(getContext(), filters, bitmap);
        hListView.setAdapter(adapter);
        // Clears every flag, then sets the tapped one, so exactly one entry is selected and
        // position indexes filters directly; for example, tapping index 2 after index 0 leaves
        // only index 2 marked.
        hListView.setOnItemClickListener((parent, view1, position, id) -> {
            int size1 = filters.size();
            for (int i = 0; i < size1; i++) {
                filters.get(i).setSelect(false);
            }
            filters.get(position).setSelect(true);
            adapter.notifyDataSetChanged();
            // filterInterface must already be set through setFilterInterface, since it is called
            // without a check.
            filterInterface.onTiezhiClick(position);

        });


        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_filter_dailog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter2 = new FilterAdpter2(getContext(), filters, bitmap);
        recyclerView.setAdapter(adapter2);
        // Same single-selection rule as the HListView handler, applied to the same list; both
        // adapters are notified so the two views stay in step.
        adapter2.setOnItemClickListener(new FilterAdpter2.OnItemClickListener() {
            @Override
            public void onItemClickListener(int positions) {
                int size1 = filters.size();
                for (int i = 0; i < size1; i++) {
                    filters.get(i).setSelect(false);
                }
                filters.get(positions).setSelect(true);
                adapter.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                filterInterface.onTiezhiClick(positions);

            }
        });

        return view;
    }

}
