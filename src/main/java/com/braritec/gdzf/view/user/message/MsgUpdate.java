/*
 * Has no members; Java's implicit no-argument constructor creates its instances.
 */
package com.braritec.gdzf.view.user.message;

public class MsgUpdate {
}
