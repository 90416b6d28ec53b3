/*
 * Checks the Collection Wise Form list: its rows, the total shown above them, the receipt dialog
 * of a row, and a status with no collections. Tests edit server.data() before opening the screen
 * so the first request already sees the change. openAndWait sets the screen and list fields the
 * tests read.
 */
package com.TordaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.making.Fragment.FragmentCollectionWiseForm;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

public class CollectionWiseFormTest extends AppTestCase {

    /**
     * Set by openAndWait.
     */
    private View screen;
    private RecyclerView list;

    private void openAndWait() {
        FragmentCollectionWiseForm form = open("Collection Wise Form");
        screen = form.getView();
        list = screen.findViewById(R.id.rvCollection);
        waitForAnswers();
    }

    /** Waits until every list request made so far has been answered (its progress dialog closed). */
    private void waitForAnswers() {
        // Requires both conditions. After a status change the adapter from the earlier answer
        // already exists while the new request's progress dialog is still open.
        waitFor("the collections", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return list.getAdapter() != null;
        });
    }

    @Test
    public void monthsPendingCollectionsAreListedWithTotalAndReceipt() {
        // Copies the first seeded collection so the added record has every field, then overrides
        // the differing ones. Dating it today is what the test relies on to have it listed with
        // the seeded pending one.
        JsonObject rtgs = server.data().getAsJsonArray("collections").get(0).getAsJsonObject().deepCopy();
        rtgs.addProperty("fld_pc_id", "4");
        rtgs.addProperty("outlet_id", "4");
        rtgs.addProperty("fld_outlet_name", "Green Valley Traders");
        rtgs.addProperty("fld_pc_payment_mode", "RTGS");
        rtgs.addProperty("fld_pc_payment_amount", "2500.50");
        rtgs.addProperty("fld_pc_rtgs_no", "RTGS2025");
        rtgs.addProperty("fld_pc_payment_date", LocalDate.now().toString());
        server.data().getAsJsonArray("collections").add(rtgs);

        openAndWait();
        assertEquals("Pending", ((Spinner) screen.findViewById(R.id.spTargetStatus)).getSelectedItem());
        // The total adds the seeded 5000 and the added 2500.50, giving 7500.50, while the row
        // amount shows 5000 without decimals.
        assertEquals("₹ 7500.50/-", text(screen, R.id.tvTotalAmount));
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("Shree Ganesh Agro Agencies", text(rows.get(0), R.id.tvdealerName));
        assertEquals("₹ 5000/-", text(rows.get(0), R.id.tvCollectionAmount));
        assertEquals("Pending", text(rows.get(0), R.id.tvCollectionStatus));
        assertEquals("Green Valley Traders", text(rows.get(1), R.id.tvdealerName));

        // For a cheque payment the receipt shows only the cheque block, with the RTGS and NEFT
        // blocks gone.
        click(rows.get(0), R.id.btnCollectionDetails);
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertTrue(receipt.isShowing());
        // The decor view holds the dialog's whole layout, so text() can look up ids inside it.
        View details = receipt.getWindow().getDecorView();
        assertEquals("Cheque", text(details, R.id.tvPaymentMode));
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.llCheque).getVisibility());
        assertEquals("123456", text(details, R.id.tvChequeNo));
        assertEquals(View.GONE, receipt.findViewById(R.id.llRTGSNo).getVisibility());
        assertEquals(View.GONE, receipt.findViewById(R.id.llNEFTNo).getVisibility());
    }

    @Test
    public void statusWithNoCollectionsShowsNoRows() {
        JsonArray collections = server.data().getAsJsonArray("collections");
        // Iterates over a copy so removing from the real array does not disturb the loop.
        // JsonArray.remove matches by equality, so the copied element finds its original.
        for (JsonElement collection : collections.deepCopy()) {
            if (collection.getAsJsonObject().get("fld_status").getAsString().equals("Cancelled")) {
                collections.remove(collection);
            }
        }
        openAndWait();
        // Only the seeded pending collection remains. Here the total comes out as 5000.00.
        assertEquals(1, rows(list).size());
        assertEquals("₹ 5000.00/-", text(screen, R.id.tvTotalAmount));

        ((Spinner) screen.findViewById(R.id.spTargetStatus)).setSelection(2);
        // Position 2 selects a status that now has no collections, so the screen shows this toast.
        waitForToast("No Collection found.!");
        // Waits for that request's progress dialog to close before counting rows.
        waitForAnswers();
        assertEquals(0, rows(list).size());
        // The total is cleared to an empty string rather than showing zero.
        assertEquals("", text(screen, R.id.tvTotalAmount));
    }
}
