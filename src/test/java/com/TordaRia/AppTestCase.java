package com.TordaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.making.Activity.ActHome;
import com.squareup.picasso.PicassoProvider;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubs.CompanyServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: the server stand-in answers on 127.0.0.1, a signed-in employee's
 * preferences are set, ActHome is started and screens are opened from its drawer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String EMPLOYEE = "101";
    protected CompanyServer server;
    protected ActHome home;

    @Before
    public void startServerAndSignIn() {
        server = CompanyServer.start();
        server.pointAppAtMe();
        ClassGlobal.SIGNATURE_IMAGE_NAME = "";
        // Android creates the manifest's content providers at start; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.TordaRia.com.squareup.picasso");
        preferences().edit().putString("user_id", EMPLOYEE).putString("user_type", "1")
                .putString("orderType", "retailer").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static android.content.SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(ClassGlobal.PREFERENCES, Context.MODE_PRIVATE);
    }

    protected ActHome startHome(Intent intent) {
        home = Robolectric.buildActivity(ActHome.class, intent).setup().get();
        return home;
    }

    /** Starts ActHome, picks the drawer entry of that name and returns the screen it shows. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T open(String entry) {
        pick(entry);
        idle();
        return (T) top();
    }

    /** Starts ActHome if it is not running and taps the drawer entry of that name; the main looper does not run. */
    protected void pick(String entry) {
        if (home == null) {
            startHome(new Intent(RuntimeEnvironment.getApplication(), ActHome.class));
        }
        ListView drawer = home.findViewById(R.id.lvDrawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (entry.equals(drawer.getAdapter().getItem(i))) {
                drawer.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + entry);
    }

    /** The screen on top of content_frame. */
    protected Fragment top() {
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: server answers and timers arrive on other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays the list out and returns its rows. */
    protected static List<View> rows(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    protected static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** Taps the screen's signature box, signs on the pad and saves. */
    protected void sign(Fragment screen) {
        click(screen.getView(), R.id.img_signature);
        Fragment signature = top();
        drawOn(signature);
        click(signature.getView(), R.id.btnSave);
    }

    /** Draws a stroke on the pad of the signature screen. */
    protected static void drawOn(Fragment signature) {
        View pad = ((ViewGroup) signature.getView().findViewById(R.id.flSignaturePad)).getChildAt(0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 40, 0));
    }

    /** Every view of a tree, for finding one by its text. */
    protected static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    /** Writes a photo to the shared Pictures folder and picks it in the image selector. */
    protected void attachPhoto(View view) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File photo = new File(folder, "shop.png");
        BufferedImage image = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 80; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "png", photo);
        assertTrue(photo.length() >= 5000);

        click(view, R.id.trAddPhoto);
        Intent selector = shadowOf(home).getNextStartedActivity();
        assertEquals(ImagesSelectorActivity.class.getName(), selector.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(home).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", picked));
        idle();
        assertTrue(text(view, R.id.tvAttachment).startsWith("Totally 1 images selected:"));
    }
}
