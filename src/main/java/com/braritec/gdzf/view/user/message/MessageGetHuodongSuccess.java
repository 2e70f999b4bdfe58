package com.braritec.gdzf.view.user.message;

/**
 * Posted when an event was taken, so the list of events to take reloads.
 */
public class MessageGetHuodongSuccess {
}
