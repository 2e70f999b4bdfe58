// Stand-in for the unserved ExpandableTextView library (com.ctetin.expandabletextviewlibrary): kind of
// link that was tapped in the text.
package com.ctetin.expandabletextviewlibrary.app;

public enum LinkType {
    /** A web address. */
    LINK_TYPE,
    /** An "@name" mention. */
    MENTION_TYPE
}
