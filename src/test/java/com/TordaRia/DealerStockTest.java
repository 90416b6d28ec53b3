/*
 * Drives the dealer stock flow end to end through the home activity. A dealer is found in the
 * search dialog and a category and date are chosen. Next then stores that category's products in
 * the local stock table and opens the submit screen, and a signed submission with closing stock
 * goes to the test server. The helpers chooseDealerAndCategory, next and enterTwoCasesAndFiveUnits
 * must run in that order, since each works on the screen the previous one left. Location comes
 * from Robolectric's location manager and the OneAddressGeocoder shadow, which allowLocation sets
 * up together.
 */
package com.TordaRia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.greendaodb.TblStockProducts;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.making.Fragment.FragmentStockAddStock;
import com.TordaRia.making.Fragment.FragmentStockSubmitStock;
import com.TordaRia.utils.App;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Every test in this class gets the one-address geocoder in place of Android's, so the geoAddress
 * sent with stock depends only on what allowLocation registers.
 */
@Config(shadows = DealerStockTest.OneAddressGeocoder.class)
public class DealerStockTest extends AppTestCase {

    @Test
    public void dealerCategoryAndJanuaryDateFillTheStockTableAndOpenTheSubmitScreen() {
        FragmentStockAddStock screen = open("Dealer Stock");
        // Pressing Next before any dealer is chosen must stop at a toast rather than open the
        // submit screen.
        click(screen.getView(), R.id.btnNext);
        assertEquals("Please select dealer.!", ShadowToast.getTextOfLatestToast());

        // The search "Kis" finds Kisan Krushi Kendra, whose id is 2 in the submit arguments below;
        // category index 1 is the one stored as category id 2.
        chooseDealerAndCategory(screen, "Kis", 1);
        assertEquals("Kisan Krushi Kendra", text(screen.getView(), R.id.tvDealerName));
        // The year is read from the clock, so the expected dd-MM-yyyy text, here 15-01-<year>,
        // matches the picker's date in whatever year the suite runs.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        click(screen.getView(), R.id.etStockDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, Calendar.JANUARY, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the picker's date callback write the field before it is read.
        idle();
        assertEquals("15-01-" + year, text(screen.getView(), R.id.etStockDate));

        // Next must have saved the chosen category's products as one row each, in the order 104
        // then 105, and the submit screen lists them in that same order with name and packing.
        FragmentStockSubmitStock submit = next(screen);
        assertEquals("15-01-" + year, submit.getArguments().getString("stockDate"));
        assertEquals("2", submit.getArguments().getString("dealerId"));
        List<TblStockProducts> stored = ((App) RuntimeEnvironment.getApplication()).getDaoSession().getTblStockProductsDao().loadAll();
        assertEquals(2, stored.size());
        assertEquals(104, (int) stored.get(0).getProductDetailsId());
        assertEquals(105, (int) stored.get(1).getProductDetailsId());
        assertEquals(2, (int) stored.get(1).getCategoryId());
        List<View> rows = rows(submit.getView().findViewById(R.id.recyclerView));
        assertEquals("Leaf Guard 250 ml", text(rows.get(0), R.id.tvProductName));
        assertEquals("Pest Shield 1 l", text(rows.get(1), R.id.tvProductName));
    }

    @Test
    public void submitStockSendsTotalsWithLocationAndTheNextEntryShowsThem() {
        // Starting home from a plain intent gives the test a fresh activity whose next started
        // activity is checked after the submission.
        startHome(new Intent(RuntimeEnvironment.getApplication(), ActHome.class));
        allowLocation();

        FragmentStockAddStock screen = open("Dealer Stock");
        chooseDealerAndCategory(screen, "Pat", 1);
        // With no date picked, the field holds its default date, which must be sent unchanged as
        // stockDate.
        String today = text(screen.getView(), R.id.etStockDate);
        FragmentStockSubmitStock submit = next(screen);
        enterTwoCasesAndFiveUnits(submit);

        sign(submit);
        click(submit.getView(), R.id.btnSubmitStock);
        // The progress dialog closing marks the server's answer as handled.
        waitFor("the answer to the submission", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Only the row with typed stock is sent: product 104 goes out and 105, left empty, does
        // not. Its 53 units and 11130 value are the figures enterTwoCasesAndFiveUnits waited for.
        assertEquals(1, server.data().getAsJsonArray("stock").size());
        JsonObject entry = server.data().getAsJsonArray("stock").get(0).getAsJsonObject();
        assertEquals("3", entry.get("dealerId").getAsString());
        assertEquals("2", entry.get("categoryId").getAsString());
        assertEquals(today, entry.get("stockDate").getAsString());
        assertEquals("18.5204", entry.get("latitude").getAsString());
        assertEquals("73.8567", entry.get("longitude").getAsString());
        assertEquals("Market Yard, Pune", entry.get("geoAddress").getAsString());
        assertEquals(1, entry.getAsJsonArray("products").size());
        JsonObject product = entry.getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals(104, product.get("productDetailsId").getAsInt());
        assertEquals(53.0, product.get("closingStockUnits").getAsDouble(), 0.001);
        assertEquals(11130.0, product.get("closingStockValue").getAsDouble(), 0.001);
        // A successful submit clears the stored signature name, so the next screen starts
        // unsigned.
        assertEquals("", ClassGlobal.SIGNATURE_IMAGE_NAME);

        // After submission the app starts ActHome again. Launching that intent and reopening the
        // same dealer and category shows the sent closing stock, 53.0, as product 104's opening
        // stock, while 105 stays at 0.0.
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(ActHome.class.getName(), restart.getComponent().getClassName());
        startHome(restart);
        FragmentStockAddStock again = open("Dealer Stock");
        chooseDealerAndCategory(again, "Pat", 1);
        List<View> rows = rows(next(again).getView().findViewById(R.id.recyclerView));
        assertEquals("53.0", text(rows.get(0), R.id.tvOpeningStock));
        assertEquals("0.0", text(rows.get(1), R.id.tvOpeningStock));
    }

    @Test
    public void submitStockRefusesWithoutSignatureOrStock() {
        FragmentStockAddStock screen = open("Dealer Stock");
        chooseDealerAndCategory(screen, "Gre", 0);
        FragmentStockSubmitStock submit = next(screen);

        // The signature is checked before the stock: the first click gives the signature toast,
        // and only after signing does the empty-stock toast show.
        click(submit.getView(), R.id.btnSubmitStock);
        assertEquals("Please add digital signature..!", ShadowToast.getTextOfLatestToast());
        sign(submit);
        click(submit.getView(), R.id.btnSubmitStock);
        assertEquals("Please Add Stock For Atleast One Item", ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches the server's addStock endpoint.
        assertEquals(0, server.hits("addStock"));
    }

    @Test
    public void aSecondDealerSearchAsksTheServerAgain() {
        open("Dealer Stock");
        EditText search = ActHome.popup_dialog.findViewById(R.id.mSearchBox);
        RecyclerView dealers = ActHome.popup_dialog.findViewById(R.id.mRecyclerView);
        // Each wait checks both the row count and the name, so the second wait passes only once
        // the list shows the second search's result rather than the first's.
        search.setText("Kis");
        waitFor("the first dealer", () -> rows(dealers).size() == 1
                && text(rows(dealers).get(0), R.id.tvDealerName).equals("Kisan Krushi Kendra"));
        search.setText("Pat");
        waitFor("the second dealer", () -> rows(dealers).size() == 1
                && text(rows(dealers).get(0), R.id.tvDealerName).equals("Patil Fertilizers and Seeds"));
        // Two searches give two requests, so the first search's results are not reused for the
        // second.
        assertEquals(2, server.hits("getTalukaWiseOutletForOrder"));
    }

    @Test
    public void stockTypedInLeavesNoTimerThreadsAndIsSentWithALocationAllowedLater() {
        // Threads named "Timer-" are the ones java.util.Timer creates by default; taking them
        // before the screen opens lets the wait below tell new timers from ones already running.
        Set<Thread> timersBefore = timerThreads();
        FragmentStockAddStock screen = open("Dealer Stock");
        chooseDealerAndCategory(screen, "Pat", 1);
        FragmentStockSubmitStock submit = next(screen);
        enterTwoCasesAndFiveUnits(submit);
        // Passes only when every timer thread started while typing has ended, that is, when the
        // current set holds no thread absent from the earlier one.
        waitFor("the timer threads to end", () -> timersBefore.containsAll(timerThreads()));

        // The user allows location only after the submit screen has opened.
        allowLocation();
        // The location read at submit time must come from the permission granted after the screen
        // opened, giving the same coordinates and address as the earlier submission test.
        sign(submit);
        click(submit.getView(), R.id.btnSubmitStock);
        waitFor("the answer to the submission", () -> !ShadowDialog.getLatestDialog().isShowing());
        JsonObject entry = server.data().getAsJsonArray("stock").get(0).getAsJsonObject();
        assertEquals("18.5204", entry.get("latitude").getAsString());
        assertEquals("73.8567", entry.get("longitude").getAsString());
        assertEquals("Market Yard, Pune", entry.get("geoAddress").getAsString());
    }

    /** Types 2 cases and 5 units into the first row and waits for its total and value. */
    private static void enterTwoCasesAndFiveUnits(FragmentStockSubmitStock submit) {
        View row = rows(submit.getView().findViewById(R.id.recyclerView)).get(0);
        ((EditText) row.findViewById(R.id.etClosingStockCases)).setText("2");
        ((EditText) row.findViewById(R.id.etClosingStockUnits)).setText("5");
        // 53.0 is 2 cases of 24 units plus 5 (2 × 24 + 5), and 11,130.00 is 53 × 210, shown with a
        // thousands separator and two decimals; the wait polls until both fields hold these
        // values.
        waitFor("total and value", () -> text(row, R.id.etClosingStockTotal).equals("53.0")
                && text(row, R.id.etClosingStockValue).equals("11,130.00"));
    }

    /** Grants the location permissions and puts the device at Market Yard, Pune. */
    private void allowLocation() {
        // Both fine and coarse location are granted, and the network provider is enabled and given
        // a last known location. The geocoder is handed the same Location object, so its
        // exact-equality lookup finds the address.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(18.5204);
        here.setLongitude(73.8567);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        OneAddressGeocoder.at(here, "Market Yard, Pune");
    }

    /**
     * Collects every live thread whose name starts with "Timer-" into a new set on each call, so
     * comparing two calls shows which timers started or ended between them.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    /** Types the search into the dealer dialog, picks the first dealer found and a category. */
    private static void chooseDealerAndCategory(FragmentStockAddStock screen, String search, int category) {
        ((EditText) ActHome.popup_dialog.findViewById(R.id.mSearchBox)).setText(search);
        RecyclerView dealers = ActHome.popup_dialog.findViewById(R.id.mRecyclerView);
        // The dealer list fills after the server answers, so the wait blocks until at least one
        // row exists; the first row is then taken, whatever else the search matched.
        waitFor("dealers", () -> !rows(dealers).isEmpty());
        rows(dealers).get(0).performClick();
        Spinner categories = screen.getView().findViewById(R.id.spCategory);
        // Choosing a dealer loads its categories, and the spinner must hold exactly two, so 0 and
        // 1 are the only valid category arguments.
        waitFor("categories", () -> categories.getCount() == 2);
        categories.setSelection(category);
        // idle runs the selection callback, so the choice is applied before the caller presses
        // Next.
        idle();
    }

    /**
     * Presses Next and waits until the submit fragment is on top. Callers must first have chosen a
     * dealer and category; without a dealer the click only shows the toast from the first test and
     * no submit screen appears.
     */
    private FragmentStockSubmitStock next(FragmentStockAddStock screen) {
        click(screen.getView(), R.id.btnNext);
        waitFor("the submit screen", () -> top() instanceof FragmentStockSubmitStock);
        return (FragmentStockSubmitStock) top();
    }

    /** The device's geocoder: one address for one point, nothing elsewhere. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Static state shared by every lookup: the one point that has an address, and that
         * address, both set by at().
         */
        private static Location point;
        private static Address address;

        /**
         * Builds an Address in the default locale with the given text as its first address line.
         */
        static void at(Location location, String line) {
            point = location;
            address = new Address(Locale.getDefault());
            address.setAddressLine(0, line);
        }

        /**
         * Robolectric calls this between tests. Clearing point alone is enough, since
         * getFromLocation answers only while point is set.
         */
        @Resetter
        public static void reset() {
            point = null;
        }

        /**
         * Compares coordinates with exact double equality and ignores maxResults. Any other point,
         * or any call before at(), gets an empty list; after allowLocation, 18.5204, 73.8567
         * returns Market Yard, Pune.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            boolean found = point != null && point.getLatitude() == latitude && point.getLongitude() == longitude;
            return found ? Collections.singletonList(address) : Collections.emptyList();
        }
    }
}
