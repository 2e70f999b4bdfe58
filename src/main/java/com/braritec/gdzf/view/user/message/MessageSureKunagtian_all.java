package com.braritec.gdzf.view.user.message;

/**
 * Asks the "all" roommate list to confirm a mark.
 */
public class MessageSureKunagtian_all {
}
