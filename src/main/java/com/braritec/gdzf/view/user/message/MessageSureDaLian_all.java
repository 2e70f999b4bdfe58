package com.braritec.gdzf.view.user.message;

/**
 * Asks the "all" roommate list to confirm a bad mark.
 */
public class MessageSureDaLian_all {
}
