package com.braritec.gdzf.view.user.activity;

/**
 * The agreement screen as opened from Bind3Activity: the same screen as {@link XieYiActivity_hezu}.
 */
public class XieYiActivity extends XieYiActivity_hezu {
}
