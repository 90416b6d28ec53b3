/*
 * Tests the order history screen: the order list with status and totals, one order's product lines
 * and full-screen image, and the PDF download shared through the app's FileProvider. A @Before
 * step creates that provider by hand so the shared content URI can be queried. Further tests press
 * back before the server's answer arrives, and check that a reused detail row keeps its
 * placeholder when a late image result comes in.
 */
package com.TordaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.making.Fragment.FragmentOrderHistory;
import com.TordaRia.making.Fragment.FragmentFullScreenViewImage;
import com.TordaRia.making.Fragment.FragmentOrderHistoryDetails;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

public class OrderHistoryTest extends AppTestCase {

    /**
     * The provider is looked up by its manifest authority with GET_META_DATA, so it gets the
     * meta-data listing the paths it may share.
     */
    @Before
    public void startTheFileProvider() {
        // Android creates the manifest's content providers at start; Robolectric does not.
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication()
                .getPackageManager().resolveContentProvider("com.TordaRia.fileprovider", PackageManager.GET_META_DATA));
    }

    @Test
    public void ordersShowStatusTotalAndLinesAndThePdfIsDownloadedOnceThenShared() {
        // The user has granted storage before; otherwise the permission request is the next activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentOrderHistory history = open("Order History");
        RecyclerView orders = history.getView().findViewById(R.id.recyclerView);
        waitFor("orders", () -> orders.getAdapter() != null);
        List<View> rows = rows(orders);
        assertEquals(2, rows.size());
        assertEquals("ORD-0002", text(rows.get(0), R.id.tvOrderNo));
        assertEquals("Processing", text(rows.get(0), R.id.tvOrderStatus));
        assertEquals("₹ 17760.00/-", text(rows.get(0), R.id.tvTotalAmount));
        assertEquals("ORD-0001", text(rows.get(1), R.id.tvOrderNo));
        assertEquals("Dispatch", text(rows.get(1), R.id.tvOrderStatus));
        assertEquals("₹ 9420.00/-", text(rows.get(1), R.id.tvTotalAmount));

        // Details opened from the second row show ORD-0001's lines.
        click(rows.get(1), R.id.btnOrderDetails);
        assertTrue(top() instanceof FragmentOrderHistoryDetails);
        List<View> lines = rows(top().getView().findViewById(R.id.recyclerView));
        assertEquals(2, lines.size());
        // ORD-0001's 9420.00 is its two lines: 50 Root Plus at 120 = 6000 and 40 Bloom Max at
        // 85.50 = 3420.
        assertLine(lines.get(0), "Root Plus [1 kg]", "50", "₹ 6000.00/-");
        assertLine(lines.get(1), "Bloom Max [500 g]", "40", "₹ 3420.00/-");
        // A line's product image opens full screen from its full URL.
        click(lines.get(0), R.id.productImg);
        assertTrue(top() instanceof FragmentFullScreenViewImage);
        assertEquals(ClassGlobal.IMAGE_URL + "products/root_plus.png", top().getArguments().getString("imagePath"));
        // Two backs close the image and then the details, leaving the order list whose rows are
        // clicked below.
        home.onBackPressed();
        home.onBackPressed();
        idle();

        File pdf = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                ClassGlobal.DIRECTORY_NAME + "/order_ORD-0001.pdf");
        // The first tap must download the file into the app's documents folder. The second tap
        // finds it there, so the file is fetched once while getOrderListPdf is asked on both taps.
        assertFalse(pdf.exists());
        click(rows.get(1), R.id.ivPdfDownload);
        assertSharesPdf();
        assertTrue(pdf.isFile());
        assertEquals(1, server.hits("/pdf/order_ORD-0001.pdf"));

        click(rows.get(1), R.id.ivPdfDownload);
        assertSharesPdf();
        assertEquals(2, server.hits("getOrderListPdf"));
        assertEquals(1, server.hits("/pdf/order_ORD-0001.pdf"));
    }

    /**
     * Waits for the next started activity, which must be a chooser wrapping an ACTION_SEND whose
     * stream ends in the app's folder and the order file name; the one-element array lets the
     * lambda keep the intent it polled.
     */
    private void assertSharesPdf() {
        Intent[] started = new Intent[1];
        waitFor("share chooser", () -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/" + ClassGlobal.DIRECTORY_NAME + "/order_ORD-0001.pdf"));
        // Another app reaches the PDF through the app's content provider, which finds the file.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        File pdf = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), ClassGlobal.DIRECTORY_NAME + "/order_ORD-0001.pdf");
        // The query must return one row whose display name and size match the file on disk,
        // showing the provider maps the URI to that file.
        try (Cursor shared = home.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("order_ORD-0001.pdf", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(pdf.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void leavingBeforeTheOrdersArriveShowsTheirAnswerWithoutCrashing() {
        // An empty order list makes the screen answer with the no-orders toast.
        server.data().add("orders", new JsonArray());
        pick("Order History");
        // Running the pending transaction directly puts the history screen on top without idling
        // the main looper, so the server's answer is still undelivered when back is pressed.
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(top() instanceof FragmentOrderHistory);
        // Back is pressed before the main looper has delivered the server's answer.
        home.onBackPressed();
        // The toast must still appear after the screen was left, and the test passes only if
        // nothing crashes on the way.
        waitForToast("No Orders found.!");
    }

    @Test
    public void aLineWithoutImageShowsThePlaceholderInARecycledRow() throws InterruptedException {
        // ORD-0001's first line has an image; the seven after it have none.
        JsonArray lines = server.data().getAsJsonArray("orders").get(0).getAsJsonObject().getAsJsonArray("orderDetails");
        // The second line's image path is cleared and copied six times, giving eight lines, enough
        // that scrolling reuses the first row's holder.
        JsonObject blank = lines.get(1).getAsJsonObject();
        blank.addProperty("fld_product_path", "");
        for (int i = 0; i < 6; i++) {
            lines.add(blank.deepCopy());
        }
        FragmentOrderHistory history = open("Order History");
        RecyclerView orders = history.getView().findViewById(R.id.recyclerView);
        waitFor("orders", () -> orders.getAdapter() != null);
        click(rows(orders).get(1), R.id.btnOrderDetails);
        RecyclerView list = top().getView().findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Scrolls a row at a time, before the first line's image has arrived, until its row is reused.
        while (first.getLayoutPosition() <= 0) {
            // If the list could no longer scroll, the loop would never end; this assertion stops
            // it instead.
            assertTrue(list.canScrollVertically(1));
            list.scrollBy(0, first.itemView.getHeight());
        }
        // The only image request is for the first line's picture, which is not yet delivered when
        // the row is reused.
        waitFor("the image request", () -> server.hits("/products/root_plus.png") == 1);
        // The image loader hands results over with delayed messages, so the clock moves on too.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        // The reused row now shows a line with no image, so it must show R.mipmap.noimage and not
        // the first line's late picture.
        Drawable shown = ((ImageView) first.itemView.findViewById(R.id.productImg)).getDrawable();
        assertEquals(R.mipmap.noimage, shadowOf(shown).getCreatedFromResId());
    }

    private static void assertLine(View row, String name, String qty, String amount) {
        assertEquals(name, text(row, R.id.tvProductName));
        assertEquals(qty, text(row, R.id.tvProductQty));
        assertEquals(amount, text(row, R.id.tvTotalAmt));
    }
}
