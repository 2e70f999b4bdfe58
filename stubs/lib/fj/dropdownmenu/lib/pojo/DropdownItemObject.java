// Stand-in for the unserved DropdownMenu library (fj.dropdownmenu.lib): one entry of a drop-down menu.
// The app receives it in its DropdownI callbacks but reads nothing from it.
package fj.dropdownmenu.lib.pojo;

public class DropdownItemObject {
}
