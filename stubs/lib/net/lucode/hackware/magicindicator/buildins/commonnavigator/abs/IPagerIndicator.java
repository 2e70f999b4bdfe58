// Stand-in for the unserved MagicIndicator library: the mark drawn under the current title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of each title in the navigator's content coordinates, in tab order. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
