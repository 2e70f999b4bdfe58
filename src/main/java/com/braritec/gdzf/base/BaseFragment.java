package com.braritec.gdzf.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.braritec.gdzf.base.actionbar.ActionBar;
import com.seltador.nqd.base.actionbar.ActionBarStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the app's pages. A page builds itself in onCreated (setContentView, findViewById),
 * gets onLazyBeforeView/onLazyAfterView the first time it is shown to the user, and
 * onVisible/onInvisible whenever it is shown or left (resume/pause, ViewPager page change,
 * show/hide). A navigation bar of the page's style sits above its content unless the style is NONE.
 */
public abstract class BaseFragment extends Fragment {

    private FrameLayout content;
    private ActionBar actionBar;
    private DialogFragment progress;
    private boolean lazyLoaded;
    private boolean shown;

    /** The navigation bar style of the page; none unless the page names one. */
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /** Called once, the first time the page is shown, before onLazyAfterView. */
    public abstract void onLazyBeforeView();

    /** Called once, the first time the page is shown. */
    public abstract void onLazyAfterView();

    public abstract void onVisible();

    public abstract void onInvisible();

    /** Whether the page sets up the status bar itself (initImmersionBar) when shown. */
    public boolean immersionBarEnabled() {
        return false;
    }

    public void initImmersionBar() {
    }

    /** Builds the page: called when its view exists; set the layout here. */
    public void onCreated(@Nullable Bundle savedInstanceState) {
    }

    @NotNull
    public ActionBar setActionBar(@NotNull ActionBarStyle style) {
        return new ActionBar(getContext(), style);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        actionBar = setActionBar(setActionBarStyle());
        root.addView(actionBar.getView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content = new FrameLayout(inflater.getContext());
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onCreated(savedInstanceState);
    }

    public void setContentView(int layoutResID) {
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    public void setContentView(View view) {
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View root = getView();
        return root == null ? null : (T) root.findViewById(id);
    }

    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null && isResumed()) {
            dispatchShown(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getView() != null && isResumed()) {
            dispatchShown(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            dispatchShown(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchShown(false);
    }

    private void dispatchShown(boolean show) {
        if (show == shown) {
            return;
        }
        shown = show;
        if (show) {
            if (!lazyLoaded) {
                lazyLoaded = true;
                onLazyBeforeView();
                onLazyAfterView();
            }
            if (immersionBarEnabled()) {
                initImmersionBar();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    /** Shows the waiting spinner over the page's screen; a second call while it shows does nothing. */
    public void showProgress() {
        if (progress != null || getActivity() == null) {
            return;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (getActivity().isFinishing() || fm.isDestroyed()) {
            return;
        }
        progress = new ProgressDialog();
        fm.beginTransaction().add(progress, "progress").commitAllowingStateLoss();
    }

    public void hideProgress() {
        DialogFragment dialog = progress;
        progress = null;
        if (dialog == null || dialog.getFragmentManager() == null && getActivity() == null) {
            return;
        }
        FragmentManager fm = dialog.getFragmentManager() != null ? dialog.getFragmentManager()
                : getActivity().getSupportFragmentManager();
        if (!fm.isDestroyed()) {
            fm.beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
    }
}
