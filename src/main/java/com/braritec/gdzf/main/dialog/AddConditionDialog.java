package com.braritec.gdzf.main.dialog;


public class AddConditionDialog extends android.support.v4.app.DialogFragment {
}
