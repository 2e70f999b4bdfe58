package com.braritec.gdzf.view.user.message;

/**
 * Asks the "city" roommate list to confirm a mark.
 */
public class MessageSureKunagtian_city {
}
