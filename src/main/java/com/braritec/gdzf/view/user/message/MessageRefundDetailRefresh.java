package com.braritec.gdzf.view.user.message;

/** Posted after an after-sale request was cancelled, so the after-sale list reloads. */
public class MessageRefundDetailRefresh {
}
