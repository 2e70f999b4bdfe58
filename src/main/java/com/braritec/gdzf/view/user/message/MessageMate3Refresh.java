package com.braritec.gdzf.view.user.message;

/**
 * Asks the "city" roommate list to load if it is still empty.
 */
public class MessageMate3Refresh {
}
