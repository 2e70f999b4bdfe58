// Stand-in for the unserved BadgeView library (q.rorbin.badgeview): the badge settings, chainable.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View targetView);

    /** 0 hides the badge, a negative number shows a plain dot, above 99 shows "99+". */
    Badge setBadgeNumber(int badgeNumber);

    Badge setBadgeTextSize(float size, boolean isDpValue);

    /** Gravity.START/END/CENTER_HORIZONTAL combined with TOP/BOTTOM/CENTER_VERTICAL. */
    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offset, boolean isDpValue);
}
