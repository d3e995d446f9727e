/*
 * Starts the purchase dialog activity from the login screen twice, answering once with each
 * button. Each time it checks that no dialog remains, the activity stays in front with a canceled
 * result, and no intent leaves the app.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.honeywell.mobile.android.totalComfort.AppTestCase;

import org.junit.Test;

/** The purchase dialog, started as the host would start it; no Google Play runs here, so billing is unavailable. */
public class PurchaseDialogTest extends AppTestCase {

    @Test
    public void purchaseAndRestoreBuyNothingWithoutPlayBilling() {
        for (String choice : new String[]{"Purchase", "Restore"}) {
            Activity purchase = host.startActivity(new Intent(host.current(), PurchaseDialogActivity.class));
            assertTrue(host.visibleText().contains("Purchase Required\nThis feature needs a purchase."));
            answer(choice);
            assertTrue(host.dialogs().isEmpty());
            assertSame(purchase, host.current());
            // Canceled is the default result code, so it shows nothing was bought or restored.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase).getResultCode());
            assertTrue(host.externalIntents.isEmpty());
            // Back returns to the login screen, so the next round starts from the same place.
            host.pressBack();
            host.current(LoginActivity.class);
        }
    }
}
