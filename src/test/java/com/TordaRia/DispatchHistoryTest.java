/*
 * Walks the dispatch history from the order list into one order's dispatches, then into each
 * dispatch's product lines, checking the quantities the server seeded. After going back, the
 * dispatch rows found earlier are clicked again. The whole drill-down into both dispatches costs
 * one getDispatchDetails request.
 */
package com.TordaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.making.Fragment.FragmentDispatchDetails;
import com.TordaRia.making.Fragment.FragmentDispatchOrderWise;
import com.TordaRia.making.Fragment.FragmentDispatchProductDetails;

import org.junit.Test;

import java.util.List;

public class DispatchHistoryTest extends AppTestCase {

    @Test
    public void ordersShowDispatchedAndPendingThenTheirDispatchesAndProductLines() {
        FragmentDispatchOrderWise history = open("Dispatch History");
        RecyclerView orders = history.getView().findViewById(R.id.recyclerView);
        waitFor("orders", () -> orders.getAdapter() != null);
        List<View> rows = rows(orders);
        assertEquals(2, rows.size());
        // ORD-0002: 60 ordered, one dispatch of 36; ORD-0001: 90 ordered, dispatches of 70 and 20.
        assertOrder(rows.get(0), "ORD-0002", "60", "36", "24");
        // Pending is ordered minus dispatched: 60 − 36 = 24, and 90 − (70 + 20) = 0.
        assertOrder(rows.get(1), "ORD-0001", "90", "90", "0");

        click(rows.get(1), R.id.btnDispatchDetails);
        assertTrue(top() instanceof FragmentDispatchDetails);
        List<View> dispatches = rows(top().getView().findViewById(R.id.recyclerView));
        assertEquals(2, dispatches.size());
        assertEquals("DSP-0001", text(dispatches.get(0), R.id.tvDispatchNo));
        assertEquals("70", text(dispatches.get(0), R.id.tvDispatchQty));
        assertEquals("DSP-0002", text(dispatches.get(1), R.id.tvDispatchNo));
        assertEquals("20", text(dispatches.get(1), R.id.tvDispatchQty));

        // DSP-0001's quantity of 70 is its two lines added, 30 Root Plus plus 40 Bloom Max; here
        // remaining is ordered minus dispatched, 50 − 30 = 20.
        click(dispatches.get(0), R.id.btnDispatchDetails);
        assertTrue(top() instanceof FragmentDispatchProductDetails);
        List<View> lines = rows(top().getView().findViewById(R.id.recyclerView));
        assertEquals(2, lines.size());
        assertLine(lines.get(0), "Root Plus", "50", "30", "20");
        assertLine(lines.get(1), "Bloom Max", "40", "40", "0");

        // Back returns to the dispatch list, whose earlier rows are clicked again.
        home.onBackPressed();
        idle();
        click(dispatches.get(1), R.id.btnDispatchDetails);
        lines = rows(top().getView().findViewById(R.id.recyclerView));
        assertEquals(1, lines.size());
        // The server reports nothing remaining after this balance dispatch, where 50 - 20 would give 30.
        assertLine(lines.get(0), "Root Plus", "50", "20", "0");
        // One details request covers both dispatches' product lines, so the second detail screen
        // is filled without asking the server again.
        assertEquals(1, server.hits("getDispatchDetails"));
    }

    private static void assertOrder(View row, String orderNo, String qty, String dispatched, String pending) {
        assertEquals(orderNo, text(row, R.id.tvOrderNo));
        assertEquals(qty, text(row, R.id.tvProductQty));
        assertEquals(dispatched, text(row, R.id.tvDispatchQty));
        assertEquals(pending, text(row, R.id.tvPendingCaseQty));
    }

    private static void assertLine(View row, String product, String ordered, String dispatched, String remaining) {
        assertEquals(product, text(row, R.id.tvProductName));
        assertEquals(ordered, text(row, R.id.tvProductQty));
        assertEquals(dispatched, text(row, R.id.tvDispatchQty));
        assertEquals(remaining, text(row, R.id.tvRemainingQty));
    }
}
