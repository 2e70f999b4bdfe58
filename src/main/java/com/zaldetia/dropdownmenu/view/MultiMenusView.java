/*
 * Builds two half-width, 300dp-tall lists side by side. levelTwoItems backs the right-hand
 * adapter, and showLevelTwo refills it in place from one row of levelTwoMenu. shownLevelOne tracks
 * which left-hand entry is displayed, while the picked positions change only when a right-hand
 * entry is tapped. Browsing the left list therefore never changes what getLevelOneMenuPosition
 * reports.
 */
package com.zaldetia.dropdownmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaldetia.dropdownmenu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Two-level menu: the first level on the left (e.g. the areas of a city), the second level of the
 * chosen first-level entry on the right (its "不限" entry first, then e.g. its hot areas). Picking a
 * second-level entry reports through OnSelectListener the chosen text: the first-level entry's
 * text when its first ("不限") entry was picked, else the picked entry's text. The picked
 * positions stay readable through getLevelOneMenuPosition / getLevelTwoMenuPosition.
 */
public class MultiMenusView extends LinearLayout implements ViewBaseAction {

    public interface OnSelectListener {
        void getValue(String distance);
    }

    private final String[] levelOneMenu;
    private final String[][] levelTwoMenu;
    private final List<String> levelTwoItems = new ArrayList<>();
    private final ArrayAdapter<String> levelTwoAdapter;
    private int levelOneMenuPosition = 0;
    private int levelTwoMenuPosition = 0;
    /**
     * The left entry whose second level is currently displayed; this can differ from
     * levelOneMenuPosition, which holds the last one actually picked from.
     */
    private int shownLevelOne = 0;
    private OnSelectListener onSelectListener;

    public MultiMenusView(Context context, String[] levelOneMenu, String[][] levelTwoMenu) {
        super(context);
        // Null arrays become empty ones, so both lists simply show nothing.
        this.levelOneMenu = levelOneMenu == null ? new String[0] : levelOneMenu;
        this.levelTwoMenu = levelTwoMenu == null ? new String[0][] : levelTwoMenu;
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#FFFFFF"));

        // 300dp, for example 900px at density 3.
        int listHeight = (int) (300 * context.getResources().getDisplayMetrics().density);
        ListView levelOne = new ListView(context);
        levelOne.setId(R.id.list_level_one_multi_menus);
        levelOne.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, this.levelOneMenu));
        addView(levelOne, new LayoutParams(0, listHeight, 1));

        ListView levelTwo = new ListView(context);
        levelTwo.setId(R.id.list_level_two_multi_menus);
        // The adapter holds this list, so it must be changed in place; replacing it would leave
        // the adapter showing the old items.
        levelTwoAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, levelTwoItems);
        levelTwo.setAdapter(levelTwoAdapter);
        addView(levelTwo, new LayoutParams(0, listHeight, 1));
        // The second level of the first left-hand entry is displayed from the start.
        showLevelTwo(0);

        levelOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showLevelTwo(position);
            }
        });
        levelTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                levelOneMenuPosition = shownLevelOne;
                levelTwoMenuPosition = position;
                if (onSelectListener != null) {
                    // Example: levelOneMenu {"天河", "越秀"} with levelTwoMenu[0] = {"不限", "珠江新城"}.
                    // Row 0 reports "天河" and row 1 reports "珠江新城". The length check covers
                    // levelTwoMenu having more rows than levelOneMenu.
                    String text = position == 0 && shownLevelOne < MultiMenusView.this.levelOneMenu.length
                            ? MultiMenusView.this.levelOneMenu[shownLevelOne] : levelTwoItems.get(position);
                    onSelectListener.getValue(text);
                }
            }
        });
    }

    private void showLevelTwo(int levelOnePosition) {
        shownLevelOne = levelOnePosition;
        levelTwoItems.clear();
        // An index past levelTwoMenu, or a null row, leaves the right list empty.
        if (levelOnePosition < levelTwoMenu.length && levelTwoMenu[levelOnePosition] != null) {
            levelTwoItems.addAll(Arrays.asList(levelTwoMenu[levelOnePosition]));
        }
        levelTwoAdapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public int getLevelOneMenuPosition() {
        return levelOneMenuPosition;
    }

    public int getLevelTwoMenuPosition() {
        return levelTwoMenuPosition;
    }

    /**
     * DropDownMenu calls show and hide when this panel opens or closes; here both do nothing.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }
}
