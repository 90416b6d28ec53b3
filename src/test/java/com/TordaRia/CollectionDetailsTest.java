/*
 * Runs the Collection Details screen end to end. A test opens it from the drawer, picks a dealer
 * through the search dialog, fills the payment form and submits. It then checks the toast and the
 * record the test server kept in its "collections" array. openAndPickDealer sets the form field
 * that type, payBy and submit rely on, so it must run first. It must run again after a successful
 * submit, because that closes the screen. The tests cover validation order, picture uploads,
 * repeated dealer searches and leftover cheque values.
 */
package com.TordaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.making.Fragment.FragmentCollectionDetails;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

public class CollectionDetailsTest extends AppTestCase {

    /**
     * Both successful submissions wait for this toast. The upload is answered on another thread,
     * so a single idle() is not enough.
     */
    private static final String SUBMITTED = "Payment details submitted successfully";

    /**
     * Root view of the screen currently open. openAndPickDealer refreshes it, because the old view
     * goes away once a submit pops the screen.
     */
    private View form;

    /** Opens the screen, searches "krushi" in its dealer dialog and picks the dealer found. */
    private void openAndPickDealer() {
        FragmentCollectionDetails screen = open("Collection Details");
        form = screen.getView();
        // The dealer search dialog is expected to be showing already, without any tap.
        Dialog search = ShadowDialog.getLatestDialog();
        assertTrue(search.isShowing());
        ((EditText) search.findViewById(R.id.mSearchBox)).setText("krushi");
        RecyclerView dealers = search.findViewById(R.id.mRecyclerView);
        // The adapter is set only once the server's answer arrives, so the main looper is pumped
        // until then.
        waitFor("the dealers found", () -> dealers.getAdapter() != null);
        List<View> rows = rows(dealers);
        // The seeded dealers give exactly one match for "krushi".
        assertEquals(1, rows.size());
        click(rows.get(0), R.id.llSelectDealer);
        assertFalse(search.isShowing());
        assertEquals("Kisan Krushi Kendra", text(form, R.id.tvDealerName));
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * The position indexes the payment-mode spinner: the tests below show 1 sends "Cash" and 2
     * sends "Cheque". idle() lets the selection listener run, which shows or hides the cheque
     * fields.
     */
    private void payBy(int position) {
        ((Spinner) form.findViewById(R.id.spinnerPaymentType)).setSelection(position);
        idle();
    }

    private void submit() {
        click(form, R.id.btnSubmit);
    }

    private JsonArray collections() {
        return server.data().getAsJsonArray("collections");
    }

    /**
     * Takes the last entry as the record just submitted.
     */
    private JsonObject lastCollection() {
        return collections().get(collections().size() - 1).getAsJsonObject();
    }

    /** Picks a real picture of the shared Pictures folder in the image selector. */
    @Test
    public void chequeCollectionWithDateAndPhotoIsSubmittedAndKept() throws IOException {
        openAndPickDealer();
        payBy(2);
        assertEquals(View.VISIBLE, form.findViewById(R.id.llCheque).getVisibility());
        type(R.id.etAmount, "2500");
        type(R.id.etChequeNo, "654321");
        click(form, R.id.etChequeDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March, which the field then shows as 07-03-2025.
        picker.updateDate(2025, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("07-03-2025", text(form, R.id.etChequeDate));
        type(R.id.etBankName, "State Bank of India");
        type(R.id.etDepositedBankName, "Bank of Baroda");
        type(R.id.etDepositedBankBranch, "Market Yard");
        attachPhoto(form);
        submit();

        waitForToast(SUBMITTED);
        // On success the screen removes itself, leaving no fragment and an empty back stack.
        assertNull(top());
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        JsonObject kept = lastCollection();
        // Outlet 2 is the dealer picked through the "krushi" search.
        assertEquals("2", kept.get("outlet_id").getAsString());
        assertEquals(EMPLOYEE, kept.get("fld_emp_id").getAsString());
        assertEquals("Cheque", kept.get("fld_pc_payment_mode").getAsString());
        assertEquals("2500", kept.get("fld_pc_payment_amount").getAsString());
        assertEquals("654321", kept.get("fld_pc_cheque_no").getAsString());
        // The picker's dd-MM-yyyy text goes out as yyyy-MM-dd (DateUtils.getDatabaseDateFormat).
        assertEquals("2025-03-07", kept.get("fld_pc_cheque_date").getAsString());
        assertEquals("Market Yard", kept.get("fld_pc_branch_name").getAsString());
        assertEquals(1, kept.getAsJsonArray("pictures").size());
        // A positive size shows that file bytes reached the server, not just an empty part.
        assertTrue(kept.getAsJsonArray("pictures").get(0).getAsJsonObject().get("size").getAsInt() > 0);
    }

    @Test
    public void incompleteFormIsRefusedAndNothingIsSent() {
        openAndPickDealer();
        int before = collections().size();
        submit();
        assertEquals("Please Enter Payment Amount", ShadowToast.getTextOfLatestToast());
        type(R.id.etAmount, "2500");
        submit();
        assertEquals("Please Select Payment Mode..", ShadowToast.getTextOfLatestToast());
        payBy(2);
        submit();
        assertEquals("Please Enter Cheque Number", ShadowToast.getTextOfLatestToast());
        type(R.id.etChequeNo, "654321");
        submit();
        assertEquals("Please Enter Cheque Date..", ShadowToast.getTextOfLatestToast());
        // No request was made and nothing was stored while the form was refused.
        assertEquals(0, server.hits("submitPaymentDetails"));
        assertEquals(before, collections().size());
    }

    @Test
    public void nextCollectionWithoutPhotoUploadsNoPicture() throws IOException {
        openAndPickDealer();
        payBy(1);
        type(R.id.etAmount, "1200");
        attachPhoto(form);
        submit();
        waitForToast(SUBMITTED);
        assertEquals(1, lastCollection().getAsJsonArray("pictures").size());

        // Clears the earlier success toast, which has the same text. Otherwise waitForToast would
        // return at once, before the second upload is answered.
        ShadowToast.reset();
        // Reopened because the first submit closed the screen.
        openAndPickDealer();
        payBy(1);
        type(R.id.etAmount, "800");
        submit();
        waitForToast(SUBMITTED);
        assertEquals("800", lastCollection().get("fld_pc_payment_amount").getAsString());
        // The photo attached for the first collection must not be sent again with the second.
        assertEquals(0, lastCollection().getAsJsonArray("pictures").size());
    }

    /** Each dealer name typed of 3 or more characters is looked up, not only the first one. */
    @Test
    public void anotherDealerNameTypedIsLookedUpAgain() {
        open("Collection Details");
        Dialog search = ShadowDialog.getLatestDialog();
        EditText box = search.findViewById(R.id.mSearchBox);
        RecyclerView dealers = search.findViewById(R.id.mRecyclerView);
        box.setText("krushi");
        // Waits on the row text rather than the adapter, because after the first answer the
        // adapter exists and a second search changes only its rows.
        waitFor("the first dealer", () -> firstDealer(dealers).equals("Kisan Krushi Kendra"));
        box.setText("ganesh");
        waitFor("the second dealer", () -> firstDealer(dealers).equals("Shree Ganesh Agro Agencies"));
        assertEquals(1, rows(dealers).size());
        // One request per typed name shows the second name was looked up, not filtered locally.
        assertEquals(2, server.hits("getTalukaWiseOutletForOrder"));
    }

    private static String firstDealer(RecyclerView dealers) {
        // Before the first answer the adapter is null, and the empty string keeps waitFor polling.
        List<View> rows = dealers.getAdapter() == null ? List.of() : rows(dealers);
        return rows.isEmpty() ? "" : text(rows.get(0), R.id.tvDealerName);
    }

    @Test
    public void photoPickedTwiceIsUploadedOnce() throws IOException {
        openAndPickDealer();
        payBy(1);
        type(R.id.etAmount, "1500");
        attachPhoto(form);
        // The same file is picked a second time, and the assertion below expects one upload, not
        // two.
        attachPhoto(form);
        submit();
        waitForToast(SUBMITTED);
        assertEquals(1, lastCollection().getAsJsonArray("pictures").size());
    }

    @Test
    public void chequeDatePickedBeforeSwitchingToCashIsNotSent() {
        openAndPickDealer();
        payBy(2);
        click(form, R.id.etChequeDate);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(text(form, R.id.etChequeDate).isEmpty());
        payBy(1);
        type(R.id.etAmount, "1500");
        submit();
        waitForToast(SUBMITTED);
        assertEquals("Cash", lastCollection().get("fld_pc_payment_mode").getAsString());
        // The field is still sent after switching to cash, but empty.
        assertEquals("", lastCollection().get("fld_pc_cheque_date").getAsString());
    }
}
