package com.TordaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.making.Fragment.FragmentOrderHistory;
import com.TordaRia.making.Fragment.FragmentFullScreenViewImage;
import com.TordaRia.making.Fragment.FragmentOrderHistoryDetails;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

public class OrderHistoryTest extends AppTestCase {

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

        click(rows.get(1), R.id.btnOrderDetails);
        assertTrue(top() instanceof FragmentOrderHistoryDetails);
        List<View> lines = rows(top().getView().findViewById(R.id.recyclerView));
        assertEquals(2, lines.size());
        assertLine(lines.get(0), "Root Plus [1 kg]", "50", "₹ 6000.00/-");
        assertLine(lines.get(1), "Bloom Max [500 g]", "40", "₹ 3420.00/-");
        // A line's product image opens full screen from its full URL.
        click(lines.get(0), R.id.productImg);
        assertTrue(top() instanceof FragmentFullScreenViewImage);
        assertEquals(ClassGlobal.IMAGE_URL + "products/root_plus.png", top().getArguments().getString("imagePath"));
        home.onBackPressed();
        home.onBackPressed();
        idle();

        File pdf = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                ClassGlobal.DIRECTORY_NAME + "/order_ORD-0001.pdf");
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

    private void assertSharesPdf() {
        Intent[] started = new Intent[1];
        waitFor("share chooser", () -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/" + ClassGlobal.DIRECTORY_NAME + "/order_ORD-0001.pdf"));
    }

    private static void assertLine(View row, String name, String qty, String amount) {
        assertEquals(name, text(row, R.id.tvProductName));
        assertEquals(qty, text(row, R.id.tvProductQty));
        assertEquals(amount, text(row, R.id.tvTotalAmt));
    }
}
