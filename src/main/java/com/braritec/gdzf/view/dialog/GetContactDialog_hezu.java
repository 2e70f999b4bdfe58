/*
 * Same behaviour as GetContactDialog, but bound to the _hezu layout and view ids. Arguments are
 * read once, the name falls back to a fixed title, and the call button opens the dialer only when
 * a number is present. Both buttons close the dialog afterwards.
 */
package com.braritec.gdzf.view.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;

/**
 * Shows a contact's phone number (arguments "phone" and "name"); the call button opens the
 * dialer with that number.
 */
public class GetContactDialog_hezu extends DialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Guards against a null dialog or window, as when the fragment is used without a dialog,
        // before making the background transparent.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_get_contact_hezu, container, false);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name_get_contact_hezu);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone_get_contact_hezu);
        Bundle arguments = getArguments();
        // An absent bundle or key yields "", which both blanks the number and keeps the call
        // button from starting the dialer.
        final String phone = arguments == null ? "" : arguments.getString("phone", "");
        String name = arguments == null ? "" : arguments.getString("name", "");
        // Example: a "name" of "" shows "联系方式"; any non-empty name is shown as given.
        tvName.setText(TextUtils.isEmpty(name) ? "联系方式" : name);
        tvPhone.setText(phone);
        view.findViewById(R.id.tv_call_get_contact_hezu).setOnClickListener(v -> {
            // The "tel:" URI opens the dialer with the number prefilled rather than placing the
            // call, so the user confirms it there.
            if (!TextUtils.isEmpty(phone)) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.tv_cancle_get_contact_hezu).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
