/*
 * Shows a modal dialog that asks the user to agree to the privacy and user policies, with the two
 * policy names in the text acting as tappable links. The AbsDialog hooks supply the layout, look
 * up the views, build the linked text and wire the buttons. initData and initListener use the
 * views that initView stores, so initView must run first. Every user action is passed to the
 * single AgreementCallback supplied at construction. show makes the dialog non-cancellable and
 * sizes its window.
 */
package com.fh.tpl.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fh.tpl.R;

public class PolicyAgreementDialog extends AbsDialog {

    private TextView tvTitle;
    private TextView tvDesc;
    private TextView btnConfirm;
    private TextView btnCancel;
    /**
     * Used by both links and both buttons with no null check, so a callback must be passed to the
     * constructor.
     */
    private AgreementCallback agreementCallback;

    /**
     * Adds the two link actions to the confirm and cancel events that onConfirm and onCancel take
     * from OnCallback.
     */
    public interface AgreementCallback extends OnCallback {
        void onOpenUserPolicy();

        void onOpenAppPolicy();
    }

    public PolicyAgreementDialog(@NonNull Context context, AgreementCallback agreementCallback) {
        super(context);
        this.agreementCallback = agreementCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_policy_agreement;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {
        // The opening text is a format string filled with the app name. The policy strings are
        // wrapped in SpannableString so that click and style spans can be attached to them.
        String appName = context.getResources().getString(R.string.app_name);
        String descStart = String.format(context.getResources().getString(R.string.common_policy_msg_start),
                appName);
        SpannableString descStartString = new SpannableString(descStart);

        String descMiddlePolicy = context.getString(R.string.common_policy_msg_priv);
        SpannableString descMiddlePolicyString = new SpannableString(descMiddlePolicy);

        String descMiddleUser = context.getString(R.string.common_policy_msg_user);
        SpannableString descMiddleUserString = new SpannableString(descMiddleUser);

        String descEnd = context.getResources().getString(R.string.common_policy_msg_end);
        SpannableString descEndString = new SpannableString(descEnd);

        String policyDesc = context.getString(R.string.common_policy_desc);
        SpannableString policyDescString = new SpannableString(policyDesc);

        // The span covers the whole user-policy string, from 0 to its length, so any tap on that
        // segment calls onOpenUserPolicy. updateDrawState shows the link in policy_link_color with
        // no underline.
        descMiddleUserString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                agreementCallback.onOpenUserPolicy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getColor(R.color.policy_link_color));
                ds.setUnderlineText(false);
            }
        }, 0, descMiddleUserString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The privacy string common_policy_msg_priv is linked to onOpenAppPolicy. It is styled the
        // same way as the user link.
        descMiddlePolicyString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                agreementCallback.onOpenAppPolicy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getColor(R.color.policy_link_color));
                ds.setUnderlineText(false);
            }
        }, 0, descMiddlePolicyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The pieces are joined in this order: opening text, privacy link, the literal joiner,
        // user link, closing text, extra description. append adds to any text tvDesc already
        // holds, so each span stays on its own segment.
        tvDesc.append(descStartString);
        tvDesc.append(descMiddlePolicyString);
        tvDesc.append("和");
        tvDesc.append(descMiddleUserString);
        tvDesc.append(descEndString);
        tvDesc.append(policyDescString);
        // Without LinkMovementMethod the TextView does not send taps to ClickableSpans, and the
        // links would not respond.
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        // Each button dismisses the dialog before calling the callback, so the callback runs after
        // the dialog has closed.
        btnConfirm.setOnClickListener(view -> {
            dismiss();
            agreementCallback.onConfirm();
        });

        btnCancel.setOnClickListener(view -> {
            dismiss();
            agreementCallback.onCancel();
        });
    }

    @Override
    public void show() {
        super.show();
        // The dialog cannot be closed by the back key or by tapping outside it, so the user must
        // choose confirm or cancel.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // A transparent background is set so only the layout's own drawing shows. The window is
        // centred, wraps its content in height and is given a fixed width of dp2px(330.0F).
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        wl.width = dp2px(330.0F);
        window.setAttributes(wl);
    }
}
