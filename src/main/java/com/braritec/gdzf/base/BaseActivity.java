package com.braritec.gdzf.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.braritec.gdzf.base.actionbar.ActionBar;
import com.seltador.nqd.base.actionbar.ActionBarStyle;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the app's screens. Each screen names its navigation bar style (a bar is placed above
 * the content unless the style is NONE) and gets a waiting spinner (showProgress/hideProgress,
 * and showProgress3/hideProgress3 for the long saving of edited pictures).
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ActionBar actionBar;
    private DialogFragment progress;
    private DialogFragment progress3;

    /** The navigation bar style of the screen; none unless the screen names one. */
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Gives a view a themed attribute by resource: "drawableTop" puts the drawable above a
     * TextView's text, "background" sets the view's background.
     */
    public void dynamicAddView(View view, String attrName, int attrValueResId) {
        if ("drawableTop".equals(attrName) && view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, attrValueResId, 0, 0);
        } else if ("background".equals(attrName)) {
            view.setBackgroundResource(attrValueResId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = new ActionBar(this, setActionBarStyle());
    }

    @Override
    public void setContentView(int layoutResID) {
        if (actionBar == null || actionBar.getStyle() == ActionBarStyle.NONE) {
            super.setContentView(layoutResID);
            return;
        }
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (actionBar == null || actionBar.getStyle() == ActionBarStyle.NONE) {
            super.setContentView(view);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(actionBar.getView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    /** Shows the waiting spinner; a second call while it shows does nothing. */
    public void showProgress() {
        if (progress == null) {
            progress = show(new ProgressDialog(), "progress");
        }
    }

    /** Hides the waiting spinner if it shows. */
    public void hideProgress() {
        hide(progress);
        progress = null;
    }

    public void showProgress3() {
        if (progress3 == null) {
            progress3 = show(new ProgressDialog2(), "progress3");
        }
    }

    public void hideProgress3() {
        hide(progress3);
        progress3 = null;
    }

    /* The spinner is added and removed allowing state loss: replies may come after onSaveInstanceState. */
    private DialogFragment show(DialogFragment dialog, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        if (isFinishing() || fm.isDestroyed()) {
            return null;
        }
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        return dialog;
    }

    private void hide(DialogFragment dialog) {
        FragmentManager fm = getSupportFragmentManager();
        if (dialog == null || fm.isDestroyed()) {
            return;
        }
        fm.beginTransaction().remove(dialog).commitAllowingStateLoss();
    }
}
