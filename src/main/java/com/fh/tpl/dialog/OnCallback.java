package com.fh.tpl.dialog;

/** The two answers a dialog's buttons give. */
public interface OnCallback {
    void onConfirm();

    void onCancel();
}
