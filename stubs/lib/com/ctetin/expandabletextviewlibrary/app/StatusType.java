// Stand-in for the unserved ExpandableTextView library: whether the text is shown whole or cut short.
package com.ctetin.expandabletextviewlibrary.app;

public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
