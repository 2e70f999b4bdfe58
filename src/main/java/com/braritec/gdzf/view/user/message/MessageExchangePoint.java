/*
 * Empty marker class whose type alone carries its meaning.
 */
package com.braritec.gdzf.view.user.message;

public class MessageExchangePoint {
}
