// Stand-in for the unserved MagicIndicator library: supplies the titles and the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /** Share of the width a title takes when the titles together are narrower than the navigator. */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
