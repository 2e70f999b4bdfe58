package com.braritec.gdzf.view.user.message;

/** Posted when the delivery addresses changed (one was added or edited), so the address list reloads. */
public class MessageAddressRefresh {
}
