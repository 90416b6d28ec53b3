/*
 * Checks that ClassGlobal.round rounds half-up to the given places and refuses negative places,
 * then stops the server and checks that three history screens each show the app's error message.
 */
package com.TordaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppTestCase {

    @Test
    public void roundKeepsTwoPlacesHalvesUpAndRefusesNegativePlaces() {
        assertEquals(3.14, ClassGlobal.round(3.14159, 2), 0);
        assertEquals(0.13, ClassGlobal.round(0.125, 2), 0);
        // Ties go toward positive infinity, so 0.125 rises to 0.13 and -0.125 also rises, to
        // -0.12.
        assertEquals(-0.12, ClassGlobal.round(-0.125, 2), 0);
        assertEquals(3.0, ClassGlobal.round(2.5, 0), 0);
        assertThrows(IllegalArgumentException.class, () -> ClassGlobal.round(1.5, -1));
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTheErrorMessage() {
        server.stop();
        String error = RuntimeEnvironment.getApplication().getString(R.string.error_message);
        for (String screen : new String[]{"Order History", "Dispatch History", "Dealer Wise Outstanding"}) {
            // Clears the toasts Robolectric has recorded, so each screen must show the error toast
            // itself.
            ShadowToast.reset();
            open(screen);
            waitForToast(error);
        }
    }
}
