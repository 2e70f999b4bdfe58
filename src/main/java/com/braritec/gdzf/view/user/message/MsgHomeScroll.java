/*
 * Has no members at all; Java's implicit no-argument constructor creates instances.
 */
package com.braritec.gdzf.view.user.message;

public class MsgHomeScroll {
}
