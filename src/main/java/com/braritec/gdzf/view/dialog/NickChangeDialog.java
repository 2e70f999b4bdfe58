package com.braritec.gdzf.view.dialog;

/**
 * The nickname dialog of the profile screen (SettingPersonActivity): the same dialog as
 * {@link NickChangeDialog_hezu}, which sends the new nickname to the server and posts MessageNick.
 */
public class NickChangeDialog extends NickChangeDialog_hezu {
}
