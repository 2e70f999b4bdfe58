package com.braritec.gdzf.view.user.activity;

/**
 * "My labels" as opened from the profile screen (SettingPersonActivity): the same screen as
 * {@link MyLabActivity_hezu}, which loads the label groups and saves the chosen labels.
 */
public class MyLabActivity extends MyLabActivity_hezu {
}
