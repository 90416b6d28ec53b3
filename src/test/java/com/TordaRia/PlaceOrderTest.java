/*
 * Tests placing an order from the cart kept in greenDAO. Rows are inserted straight into
 * TblCartProducts, and the confirm screen is opened for Patil, retailer id 3. Its plus, minus and
 * delete buttons must change both the shown totals and the stored rows. A signed order, with or
 * without a photo, goes to the test server, which then holds one more order, and the cart and
 * signature name are cleared. Other tests cover a second photo replacing the first, minus at one
 * case, and the signature pad saving a PNG.
 */
package com.TordaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.greendaodb.TblCartProducts;
import com.TordaRia.greendaodb.TblCartProductsDao;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.making.Fragment.FragmentPlaceOrderConfirmOrder;
import com.TordaRia.making.Fragment.FragmentSignature;
import com.TordaRia.utils.App;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class PlaceOrderTest extends AppTestCase {

    /**
     * The cart table, taken from the application's DAO session before each test.
     */
    private TblCartProductsDao cart;

    @Before
    public void openTheCart() {
        cart = ((App) RuntimeEnvironment.getApplication()).getDaoSession().getTblCartProductsDao();
    }

    @Test
    public void placeOrderSendsTheSignedCartWithItsPhotoAndEmptiesIt() throws IOException {
        // Root Plus 120 × 2 cases × 10 = 2400 and Bloom Max 85.5 × 2 × 20 = 3420 make the grand
        // total 5820.
        addToCart(101, 11, "Root Plus", "1", 120f, 2, 10);
        addToCart(102, 12, "Bloom Max", "500", 85.5f, 2, 20);
        FragmentPlaceOrderConfirmOrder screen = openForPatil();
        View view = screen.getView();
        RecyclerView list = view.findViewById(R.id.recyclerView);
        assertEquals("Patil Fertilizers and Seeds", text(view, R.id.tvDealerName));
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("Root Plus (1)", text(rows.get(0), R.id.tvProductName));
        assertEquals("2400.0", text(rows.get(0), R.id.tvProductTotalAmount));
        assertEquals("5820.0", text(view, R.id.tvGrandTotal));

        // Plus adds one case: 3 × 10 = 30 units, 30 × 120 = 3600, and the grand total becomes 3600
        // + 3420 = 7020; the stored row must match the screen.
        click(rows.get(0), R.id.imgAdd);
        assertEquals("3", text(rows.get(0), R.id.tvQty));
        assertEquals("30", text(rows.get(0), R.id.tvTotalQty));
        assertEquals("3600.0", text(rows.get(0), R.id.tvProductTotalAmount));
        assertEquals("7020.0", text(view, R.id.tvGrandTotal));
        assertRow(101, 3, 30, 3600f);

        // Minus drops Bloom Max to one case: 20 units × 85.5 = 1710, grand total 3600 + 1710 =
        // 5310.
        click(rows.get(1), R.id.imgMinus);
        assertEquals("1", text(rows.get(1), R.id.tvQty));
        assertEquals("1710.0", text(rows.get(1), R.id.tvProductTotalAmount));
        assertEquals("5310.0", text(view, R.id.tvGrandTotal));
        assertRow(102, 1, 20, 1710f);

        // Delete asks for confirmation first; only after the positive button is the row gone from
        // both the table and the list.
        click(rows.get(1), R.id.imgDelete);
        confirm();
        assertEquals(1, cart.count());
        assertEquals(1, rows(list).size());
        assertEquals("3600.0", text(view, R.id.tvGrandTotal));

        // Placing needs a signature. The name is kept here because a successful order clears it.
        click(view, R.id.btnPlaceOrder);
        assertEquals("Please add digital signature..!", ShadowToast.getTextOfLatestToast());
        sign(screen);
        String signatureName = ClassGlobal.SIGNATURE_IMAGE_NAME;
        attachPhoto(view);
        // The server's order array already holds two orders, so it holds three after this one.
        placeAndConfirm(view, 3);

        JsonObject order = lastOrder();
        assertEquals("3", order.get("outlet_id").getAsString());
        assertEquals("101", order.get("fld_emp_id").getAsString());
        assertEquals("0", order.get("fld_status").getAsString());
        // The total is sent with two decimals, the line as 30 units and 3 cases, and one picture
        // for the attached photo.
        assertEquals("3600.00", order.get("fld_grand_total").getAsString());
        assertEquals(signatureName, order.get("digitalSignature").getAsString());
        JsonArray lines = order.getAsJsonArray("orderDetails");
        assertEquals(1, lines.size());
        assertEquals(101, lines.get(0).getAsJsonObject().get("fld_product_details_id").getAsInt());
        assertEquals("30", lines.get(0).getAsJsonObject().get("fld_qty").getAsString());
        assertEquals("3", lines.get(0).getAsJsonObject().get("fld_total_case_quantity").getAsString());
        assertEquals(1, order.getAsJsonArray("pictures").size());
        // After success the cart is emptied, ActHome is started again and the signature name is
        // cleared.
        assertEquals(0, cart.count());
        assertEquals(ActHome.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", ClassGlobal.SIGNATURE_IMAGE_NAME);

        // The next order carries no photo of its own, so it uploads none.
        addToCart(103, 13, "Soil Care", "5", 450f, 1, 4);
        FragmentPlaceOrderConfirmOrder next = open("Place Order");
        sign(next);
        placeAndConfirm(next.getView(), 4);
        assertEquals(0, lastOrder().getAsJsonArray("pictures").size());
    }

    @Test
    public void aSecondPhotoPickReplacesTheFirst() throws IOException {
        addToCart(101, 11, "Root Plus", "1", 120f, 1, 10);
        FragmentPlaceOrderConfirmOrder screen = openForPatil();
        sign(screen);
        attachPhoto(screen.getView());
        // Picking a photo twice must leave one picture in the order, not two.
        attachPhoto(screen.getView());
        placeAndConfirm(screen.getView(), 3);
        assertEquals(1, lastOrder().getAsJsonArray("pictures").size());
    }

    @Test
    public void minusAtOneCaseRemovesTheRowAndTheLastRowClosesTheScreen() {
        // Root Plus at one case is removed by minus instead of going to zero, leaving Leaf Guard
        // at 210 × 1 × 24 = 5040.
        addToCart(101, 11, "Root Plus", "1", 120f, 1, 10);
        addToCart(104, 14, "Leaf Guard", "250", 210f, 1, 24);
        FragmentPlaceOrderConfirmOrder screen = openForPatil();
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);

        click(rows(list).get(0), R.id.imgMinus);
        assertEquals(1, cart.count());
        assertEquals(104L, (long) cart.loadAll().get(0).getProductDetailsId());
        assertEquals("5040.0", text(screen.getView(), R.id.tvGrandTotal));

        // Removing the last row closes the confirm screen, leaving no back stack entries.
        click(rows(list).get(0), R.id.imgMinus);
        assertEquals(0, cart.count());
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void signatureIsSavedAndShownOnTheCallingScreen() throws IOException {
        addToCart(101, 11, "Root Plus", "1", 120f, 1, 10);
        FragmentPlaceOrderConfirmOrder screen = openForPatil();
        click(screen.getView(), R.id.img_signature);
        FragmentSignature signature = (FragmentSignature) top();

        // Saving an empty pad is refused: a toast shows, the pad stays on top and no name is
        // stored.
        click(signature.getView(), R.id.btnSave);
        assertEquals("Please sign first", ShadowToast.getTextOfLatestToast());
        assertSame(signature, top());
        assertEquals("", ClassGlobal.SIGNATURE_IMAGE_NAME);

        // The pad is the frame's first child, taken before drawing so its width can be compared
        // with the saved image.
        View pad = ((ViewGroup) signature.getView().findViewById(R.id.flSignaturePad)).getChildAt(0);
        drawOn(signature);
        click(signature.getView(), R.id.btnSave);
        assertSame(screen, top());
        File png = new File(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ClassGlobal.DIRECTORY_NAME + "/" + ClassGlobal.SIGNATURE_IMAGE_NAME);
        // The file lies in the app's pictures folder under DIRECTORY_NAME with the stored name,
        // and its width equals the pad's.
        assertTrue(ClassGlobal.SIGNATURE_IMAGE_NAME.endsWith(".png") && png.isFile());
        assertEquals(pad.getWidth(), ImageIO.read(png).getWidth());
        // The calling screen's image view now holds a bitmap that was not created from the
        // R.mipmap.signature resource.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) screen.getView().findViewById(R.id.img_signature)).getDrawable();
        assertNotNull(shown.getBitmap());
        assertNotEquals(R.mipmap.signature, shadowOf(shown).getCreatedFromResId());
    }

    /**
     * Starts home with the retailer extras that the order sends as outlet_id 3 and shows as the
     * dealer name, then opens the Place Order screen.
     */
    private FragmentPlaceOrderConfirmOrder openForPatil() {
        startHome(new Intent(RuntimeEnvironment.getApplication(), ActHome.class)
                .putExtra("retailerId", "3").putExtra("retailerName", "Patil Fertilizers and Seeds"));
        return open("Place Order");
    }

    /**
     * Inserts one cart row keyed by detailsId, deriving quantity as cases × unitsPerCase and total
     * as mrp × that quantity, e.g. 2 × 10 = 20 units and 120 × 20 = 2400.
     */
    private void addToCart(long detailsId, long productId, String name, String packing, float mrp, int cases, int unitsPerCase) {
        TblCartProducts row = new TblCartProducts(detailsId);
        row.setProductId(productId);
        row.setProductName(name);
        row.setPackingSize(packing);
        row.setMrp(mrp);
        row.setCaseQuantity(cases);
        row.setUnitsPerCase(unitsPerCase);
        row.setQuantity(cases * unitsPerCase);
        row.setTotalAmount(mrp * cases * unitsPerCase);
        cart.insert(row);
    }

    private void assertRow(long detailsId, int cases, int quantity, float amount) {
        // detachAll clears greenDAO's identity scope, so load reads the row the screen wrote to
        // the database rather than a cached entity.
        cart.detachAll();
        TblCartProducts row = cart.load(detailsId);
        assertEquals(cases, (int) row.getCaseQuantity());
        assertEquals(quantity, (int) row.getQuantity());
        assertEquals(amount, row.getTotalAmount(), 0.001);
    }

    /**
     * Presses the positive button of the latest alert dialog and idles so its handler runs.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks a real picture in the image selector. */
    private void placeAndConfirm(View view, int orders) {
        // Places the order, confirms the dialog and waits for the progress dialog to close, then
        // checks the server's total order count.
        click(view, R.id.btnPlaceOrder);
        confirm();
        waitFor("the answer to the order", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(orders, server.data().getAsJsonArray("orders").size());
    }

    /**
     * The order just placed is the last entry in the server's order array.
     */
    private JsonObject lastOrder() {
        JsonArray orders = server.data().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }
}
