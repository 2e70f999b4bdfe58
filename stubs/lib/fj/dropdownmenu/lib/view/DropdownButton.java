// Stand-in for the unserved DropdownMenu library (fj.dropdownmenu.lib): the menu's header button. The
// app only declares fields of this type (SmartHouseFragment) and calls nothing on them; it shows its
// text like a TextView.
package fj.dropdownmenu.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DropdownButton extends TextView {
    public DropdownButton(Context context) {
        this(context, null);
    }

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
