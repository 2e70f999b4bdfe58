// Stand-in for the unserved DropdownMenu library (fj.dropdownmenu.lib): callbacks of one-, two- and
// three-column drop-down menus.
package fj.dropdownmenu.lib.concat;

import fj.dropdownmenu.lib.pojo.DropdownItemObject;

public interface DropdownI {
    interface SingleRow {
        void onSingleChanged(DropdownItemObject object);
    }

    interface DoubleRow {
        void onDoubleSingleChanged(DropdownItemObject object);

        void onDoubleChanged(DropdownItemObject object);
    }

    interface ThreeRow {
        void onThreeSingleChanged(DropdownItemObject object);

        void onThreeDoubleChanged(DropdownItemObject object);

        void onThreeChanged(DropdownItemObject object);
    }
}
