package com.braritec.gdzf.view.user.adapter;

/**
 * Adapter of the room detail's picture and video pages. The detail screen only declares a field
 * of this type and never creates one, so it carries no members.
 */
public class VideoPicShowAdpter {
}
