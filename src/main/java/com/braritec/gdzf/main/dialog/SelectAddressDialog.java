package com.braritec.gdzf.main.dialog;

import android.support.v4.app.DialogFragment;

/**
 * The place chooser a post screen keeps ready; the screen never shows it.
 */
public class SelectAddressDialog extends DialogFragment {
}
