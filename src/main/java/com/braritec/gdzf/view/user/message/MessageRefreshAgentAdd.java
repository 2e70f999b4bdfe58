package com.braritec.gdzf.view.user.message;

/**
 * Posted when a client was recommended in the broker event, so the list reloads.
 */
public class MessageRefreshAgentAdd {
}
