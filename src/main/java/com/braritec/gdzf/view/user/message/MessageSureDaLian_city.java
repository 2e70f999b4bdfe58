package com.braritec.gdzf.view.user.message;

/**
 * Asks the "city" roommate list to confirm a bad mark.
 */
public class MessageSureDaLian_city {
}
