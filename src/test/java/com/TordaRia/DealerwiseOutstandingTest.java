/*
 * Checks the dealer-wise outstanding screen against the seeded dispatch and payment data. Each row
 * shows a dealer's dispatched, paid and balance amounts, and a totals bar shows their sums; both
 * must read the same after the screen is shown again. Leaving to About Us and pressing back makes
 * the screen fetch again, as the request count of 2 shows.
 */
package com.TordaRia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.making.Fragment.FragmentDealerwiseOutstanding;

import org.junit.Test;

import java.util.List;

public class DealerwiseOutstandingTest extends AppTestCase {

    /**
     * Seeded for employee 101: Kisan Krushi Kendra dispatched 24 x 210 + 12 x 640 and paid 3000;
     * Shree Ganesh dispatched 30 x 120 + 40 x 85.50 + 20 x 120 and paid 5000 (its 1000 is cancelled).
     */
    @Test
    public void rowsAndTotalsStayTheRowsSumsWhenShownAgain() {
        FragmentDealerwiseOutstanding outstanding = open("Dealer Wise Outstanding");
        assertShowsSeededOutstanding(outstanding);

        open("About Us");
        home.onBackPressed();
        idle();
        assertShowsSeededOutstanding(outstanding);
        assertEquals(2, server.hits("getDealerwiseOutstanding"));
    }

    private void assertShowsSeededOutstanding(FragmentDealerwiseOutstanding outstanding) {
        ViewGroup root = (ViewGroup) outstanding.getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The totals bar follows the list; its tvBalance shares the rows' id.
        View totals = root.getChildAt(root.getChildCount() - 1);
        // The wait covers both the row count and the totals text, so neither is read before it is
        // filled.
        waitFor("outstanding rows", () -> list.getAdapter().getItemCount() == 2
                && !text(totals, R.id.tvDispatcAmount).isEmpty());
        List<View> rows = rows(list);
        // 24 × 210 + 12 × 640 = 12720, less 3000 paid, is 9720; 30 × 120 + 40 × 85.50 + 20 × 120 =
        // 9420, less 5000, is 4420. The totals 22140, 8000 and 14140 are the rows' sums and are
        // not doubled after the second load.
        assertRow(rows.get(0), "1", "Kisan Krushi Kendra", "12720.00", "3000.00", "9720.0");
        assertRow(rows.get(1), "2", "Shree Ganesh Agro Agencies", "9420.00", "5000.00", "4420.0");
        assertEquals("22140.0", text(totals, R.id.tvDispatcAmount));
        assertEquals("8000.0", text(totals, R.id.tvPaidAmount));
        assertEquals("14140.0", text(totals, R.id.tvBalance));
    }

    private static void assertRow(View row, String srNo, String dealer, String dispatch, String paid, String balance) {
        assertEquals(srNo, text(row, R.id.tvSrNo));
        assertEquals(dealer, text(row, R.id.tvDealerName));
        assertEquals(dispatch, text(row, R.id.tvDispatchAmt));
        assertEquals(paid, text(row, R.id.tvPaidAmt));
        assertEquals(balance, text(row, R.id.tvBalance));
    }
}
