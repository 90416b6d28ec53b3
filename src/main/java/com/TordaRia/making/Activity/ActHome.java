/*
 * Hosts the app's screens. A menu icon opens a left drawer listing SCREENS, and tapping an entry
 * closes the drawer and swaps a new fragment from newScreen into content_frame. Only the Place
 * Order entry gets arguments, copied from the intent that launched this activity. Other screens
 * use ActHome.drawer directly, so they rely on this activity's onCreate having run first.
 */
package com.TordaRia.making.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.TordaRia.R;
import com.TordaRia.making.Fragment.FragmentAboutUS;
import com.TordaRia.making.Fragment.FragmentCollectionDetails;
import com.TordaRia.making.Fragment.FragmentCollectionWiseForm;
import com.TordaRia.making.Fragment.FragmentContactUs;
import com.TordaRia.making.Fragment.FragmentCrops;
import com.TordaRia.making.Fragment.FragmentDealerwiseOutstanding;
import com.TordaRia.making.Fragment.FragmentDispatchOrderWise;
import com.TordaRia.making.Fragment.FragmentOrderHistory;
import com.TordaRia.making.Fragment.FragmentPlaceOrderConfirmOrder;
import com.TordaRia.making.Fragment.FragmentStockAddStock;

/**
 * Home screen: a drawer lists the screens, and the picked one is put into content_frame on the
 * back stack, so a screen that pops itself returns here. The drawer and the dialog are static
 * because the screens reach them directly.
 */
public class ActHome extends AppCompatActivity {

    /**
     * Assigned in onCreate and reassigned each time the activity is created again; it is null
     * before the first onCreate.
     */
    public static DrawerLayout drawer;
    public static Dialog popup_dialog;

    /** Drawer entries, by the screens' header names; the order matches newScreen. */
    static final String[] SCREENS = {"Place Order", "Dealer Stock", "Collection Details",
            "Collection Wise Form", "Dealer Wise Outstanding", "Order History", "Dispatch History",
            "Crop Schedule", "About Us", "Contact Us"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);

        drawer = findViewById(R.id.drawer_layout);
        ImageView ivHomeMenu = findViewById(R.id.ivHomeMenu);
        // The listener reads the static field at click time, so it always opens the drawer of the
        // current activity instance.
        ivHomeMenu.setOnClickListener(v -> drawer.openDrawer(Gravity.LEFT));

        ListView lvDrawer = findViewById(R.id.lvDrawer);
        lvDrawer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, SCREENS));
        // position indexes SCREENS, so reordering or adding an entry there needs the same change
        // in newScreen's cases.
        lvDrawer.setOnItemClickListener((parent, view, position, id) -> {
            drawer.closeDrawer(Gravity.LEFT);
            // replace keeps a single screen in content_frame, and addToBackStack(null) lets Back
            // undo the swap and return to the previous screen.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, newScreen(position))
                    .addToBackStack(null)
                    .commit();
        });
    }

    /**
     * Returns a fresh fragment on every tap, so a screen opened twice starts from scratch. Any
     * position above 8 falls to default, which is Contact Us at position 9.
     */
    private Fragment newScreen(int position) {
        switch (position) {
            case 0:
                // The retailer comes from the launching intent, under the same keys.
                Bundle bundle = new Bundle();
                // getStringExtra gives null when the launching intent has no such extra, and the
                // fragment then receives a null string under that key.
                bundle.putString("retailerId", getIntent().getStringExtra("retailerId"));
                bundle.putString("retailerName", getIntent().getStringExtra("retailerName"));
                Fragment placeOrder = new FragmentPlaceOrderConfirmOrder();
                placeOrder.setArguments(bundle);
                return placeOrder;
            case 1:
                return new FragmentStockAddStock();
            case 2:
                return new FragmentCollectionDetails();
            case 3:
                return new FragmentCollectionWiseForm();
            case 4:
                return new FragmentDealerwiseOutstanding();
            case 5:
                return new FragmentOrderHistory();
            case 6:
                return new FragmentDispatchOrderWise();
            case 7:
                return new FragmentCrops();
            case 8:
                return new FragmentAboutUS();
            default:
                return new FragmentContactUs();
        }
    }
}
