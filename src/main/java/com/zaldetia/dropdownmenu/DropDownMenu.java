/*
 * Lays out a tab bar, a thin divider, and a container that takes the remaining height. The
 * container stacks the content view, a dim mask and a panel layer in that order, so an open panel
 * draws over the mask and the mask draws over the content. setDropDownMenu fills the tabs and
 * popups lists in step, and openTab indexes both, or is -1 when nothing is open. Tab taps go
 * through switchMenu, and mask taps go through closeMenu. Panels that implement ViewBaseAction are
 * also told when they are shown or hidden.
 */
package com.zaldetia.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetia.dropdownmenu.view.TabClickListener;
import com.zaldetia.dropdownmenu.view.ViewBaseAction;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs above a content view. Tapping a tab drops its panel down over the content (with
 * a dimmed mask below it); tapping the same tab or the mask, or closeMenu(), closes it again.
 * Panels are paired with the tabs in the given order.
 */
public class DropDownMenu extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#FF6000");

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private final View mask;
    private final FrameLayout popupLayout;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> popups = new ArrayList<>();
    /**
     * -1 when no panel is open; otherwise the same index into tabs and popups.
     */
    private int openTab = -1;
    private TabClickListener tabClickListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        // The tab bar is 44dp tall, for example 132px at density 3.
        addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The divider is half a dp but never below 1px: density 1.5 gives (int) 0.75 = 0, which
        // becomes 1, while density 4 gives 2.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (density / 2))));

        container = new FrameLayout(context);
        // Height 0 with weight 1 lets the container take all the height left below the tab bar and
        // divider.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mask = new View(context);
        mask.setBackgroundColor(Color.parseColor("#88000000"));
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The panel layer and the mask are attached to the container only in setDropDownMenu,
        // after the content view.
        popupLayout = new FrameLayout(context);
        popupLayout.setVisibility(GONE);
    }

    /** Puts the tabs (texts), their panels (same order) and the content below them. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // The check runs before anything is cleared, so a mismatch leaves the current menu intact.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        // Closes first so that openTab cannot point into the lists that are about to be emptied.
        closeMenu();
        tabBar.removeAllViews();
        tabs.clear();
        popups.clear();
        popupLayout.removeAllViews();
        // This also detaches the mask and the panel layer, which are added back after the new
        // content.
        container.removeAllViews();

        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextSize(14);
            tab.setTextColor(COLOR_NORMAL);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener fires on every tab tap, including one that closes the open
                    // panel.
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick();
                    }
                    switchMenu(index);
                }
            });
            // Width 0 with weight 1 makes all tabs share the bar's width equally.
            tabBar.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);

            View popup = popupViews.get(i);
            // A view can have only one parent, so panels and content from an earlier call or
            // another layout are detached before being added.
            if (popup.getParent() instanceof ViewGroup) {
                ((ViewGroup) popup.getParent()).removeView(popup);
            }
            popup.setVisibility(GONE);
            popupLayout.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            popups.add(popup);
        }

        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Wrap-content height leaves the mask visible and tappable below the panel.
        container.addView(popupLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    /** Opens the tab's panel, or closes it when it is the open one. */
    private void switchMenu(int index) {
        // A second tap on the open tab closes it. With tab 0 open, tapping tab 2 instead hides
        // panel 0 and then opens panel 2.
        if (openTab == index) {
            closeMenu();
            return;
        }
        if (openTab != -1) {
            hidePopup(openTab);
        }
        openTab = index;
        View popup = popups.get(index);
        popup.setVisibility(VISIBLE);
        if (popup instanceof ViewBaseAction) {
            ((ViewBaseAction) popup).show();
        }
        tabs.get(index).setTextColor(COLOR_SELECTED);
        popupLayout.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
    }

    private void hidePopup(int index) {
        View popup = popups.get(index);
        popup.setVisibility(GONE);
        if (popup instanceof ViewBaseAction) {
            ((ViewBaseAction) popup).hide();
        }
        tabs.get(index).setTextColor(COLOR_NORMAL);
    }

    /** Closes the open panel, if any. */
    public void closeMenu() {
        // With nothing open, the tab state stays as it is, but the panel layer and the mask are
        // still hidden.
        if (openTab != -1) {
            hidePopup(openTab);
            openTab = -1;
        }
        popupLayout.setVisibility(GONE);
        mask.setVisibility(GONE);
    }
}
