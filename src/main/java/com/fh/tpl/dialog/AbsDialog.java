package com.fh.tpl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Base of the app's dialogs: on create it sets the layout, then runs initView, initData and
 * initListener in that order.
 */
public abstract class AbsDialog extends Dialog {

    protected Context context;

    public AbsDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /** Whole pixels for dp at the display's density, rounded to the nearest. */
    protected int dp2px(float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
