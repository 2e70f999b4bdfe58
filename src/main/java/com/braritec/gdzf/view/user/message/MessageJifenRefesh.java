/*
 * Stateless marker class; only its type is meaningful.
 */
package com.braritec.gdzf.view.user.message;

public class MessageJifenRefesh {
}
