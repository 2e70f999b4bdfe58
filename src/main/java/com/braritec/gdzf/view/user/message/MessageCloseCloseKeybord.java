/*
 * Empty marker class with no fields, so only its type conveys anything.
 */
package com.braritec.gdzf.view.user.message;

public class MessageCloseCloseKeybord {
}
