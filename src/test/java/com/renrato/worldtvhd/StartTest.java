/*
 * Launches the main activity twice under Robolectric with the Feeds.Served rule in place, and
 * checks that the first launch shows a dialog holding okBtn, that clicking it closes the dialog
 * and stores gdpr_dialog_was_shown, and that the second launch shows none.
 */
package com.renrato.worldtvhd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start, with the consent dialog on the first launch only. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Feeds.Served feed = new Feeds.Served();

    /**
     * Returns the first shown dialog that is still showing and has okBtn, or null; the showing
     * check skips dialogs already dismissed.
     */
    private static Dialog consentDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.okBtn) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void consentIsAskedOnTheFirstLaunchOnly() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = consentDialog();
        assertNotNull(consent);
        consent.findViewById(R.id.okBtn).performClick();
        assertFalse(consent.isShowing());
        assertTrue(first.getPreferences(Context.MODE_PRIVATE).getBoolean("gdpr_dialog_was_shown", false));
        Feeds.settle();

        // Same activity class, so it reads the preferences the first launch wrote.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(consentDialog() == null);
        Feeds.settle();
    }
}
