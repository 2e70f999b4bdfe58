// Stand-in for the unserved DropdownMenu library (fj.dropdownmenu.lib): the menu's list of choices. The
// app only declares fields of this type (SmartHouseFragment) and calls nothing on them; it lists its
// adapter's rows like a ListView.
package fj.dropdownmenu.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DropdownColumnView extends ListView {
    public DropdownColumnView(Context context) {
        this(context, null);
    }

    public DropdownColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
