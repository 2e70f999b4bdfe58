/*
 * Empty marker class with no fields or methods.
 */
package com.braritec.gdzf.view.user.message;

public class MessageLocateSucess {
}
