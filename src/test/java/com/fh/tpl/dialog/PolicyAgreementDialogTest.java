/*
 * Exercises PolicyAgreementDialog against a callback that logs each event as a short word in the
 * calls list. The first test checks the message layout, that the two policy links reach their own
 * callbacks, and that both buttons dismiss the dialog. The second test checks that the dialog
 * cannot be closed by back or by tapping outside it.
 */
package com.fh.tpl.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.fh.tpl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolicyAgreementDialogTest {

    /**
     * Shared by both callbacks. It is filled in the order the events arrive, so the tests can
     * check the sequence as well as the set.
     */
    private final List<String> calls = new ArrayList<>();
    private final PolicyAgreementDialog.AgreementCallback callback =
            new PolicyAgreementDialog.AgreementCallback() {
                @Override
                public void onOpenUserPolicy() {
                    calls.add("user");
                }

                @Override
                public void onOpenAppPolicy() {
                    calls.add("app");
                }

                @Override
                public void onConfirm() {
                    calls.add("confirm");
                }

                @Override
                public void onCancel() {
                    calls.add("cancel");
                }
            };

    @Test
    public void linksAndButtonsReachTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PolicyAgreementDialog dialog = new PolicyAgreementDialog(activity, callback);
        dialog.show();

        TextView desc = dialog.findViewById(R.id.tv_desc);
        String text = desc.getText().toString();
        String privacy = activity.getString(R.string.common_policy_msg_priv);
        String user = activity.getString(R.string.common_policy_msg_user);
        // The message opens with the start string, formatted with the app name.
        assertTrue(text.startsWith(activity.getString(R.string.common_policy_msg_start,
                activity.getString(R.string.app_name))));
        // The privacy and user policy names sit next to each other, joined by the connector
        // character, so each link can be located by its exact text.
        assertTrue(text.contains(privacy + "和" + user));
        Spanned spanned = (Spanned) desc.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Exactly one link per policy, and no extra spans.
        assertEquals(2, links.length);
        // Each click's log entry is removed as soon as it is checked. This ties every span to its
        // own callback, whatever order getSpans returns the spans in.
        for (ClickableSpan span : links) {
            span.onClick(desc);
            String linked = text.substring(spanned.getSpanStart(span), spanned.getSpanEnd(span));
            // The privacy text opens the app policy. Any other link has to open the user policy.
            assertEquals(linked.equals(privacy) ? "app" : "user", calls.remove(0));
        }

        // Confirm closes the dialog. It is shown again so that cancel can be tested in the same
        // run, and the log then holds just the two button events, because the link events were
        // already removed.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm", "cancel"), calls);
    }

    @Test
    public void backAndOutsideTapsDoNotCloseIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PolicyAgreementDialog dialog = new PolicyAgreementDialog(activity, callback);
        dialog.show();

        // Both flags are off, so neither back nor an outside tap may dismiss the dialog.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // A direct back press is the real check: the dialog still showing afterwards is what
        // proves it ignored the press.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
