/*
 * Opens Crop Schedule from the drawer and checks the crop grid. It also checks that no crops
 * closes the screen with a toast, and that tapping a crop leads to its images and then a
 * full-screen image. cropRows opens the screen, waits for the answer and lays out the grid.
 */
package com.TordaRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.making.Fragment.FragmentCropSchedule;
import com.TordaRia.making.Fragment.FragmentCrops;
import com.TordaRia.making.Fragment.FragmentFullScreenViewImage;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.List;

public class CropScheduleTest extends AppTestCase {

    private List<View> cropRows() {
        FragmentCrops crops = open("Crop Schedule");
        RecyclerView grid = crops.getView().findViewById(R.id.rv_category);
        // The grid's adapter is set only once the server answers.
        waitFor("the crops", () -> grid.getAdapter() != null);
        return rows(grid);
    }

    @Test
    public void cropsAreListedWithTheirNames() {
        List<View> rows = cropRows();
        assertEquals(3, rows.size());
        assertEquals("Cotton", text(rows.get(0), R.id.txtCropName));
        assertEquals("Soybean", text(rows.get(1), R.id.txtCropName));
        assertEquals("Tomato", text(rows.get(2), R.id.txtCropName));
    }

    @Test
    public void noCropsLeavesTheScreenWithAToast() {
        // Replaces the seeded list with an empty array before the screen asks for it, since
        // JsonObject.add overwrites an existing member.
        server.data().add("cropSchedules", new JsonArray());
        open("Crop Schedule");
        waitForToast("No crop schedule found");
        // With nothing to show, the screen removes itself and leaves the back stack empty.
        assertNull(top());
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void tappedCropShowsItsImagesAndATappedImageOpensFullScreen() {
        // Row 1 is Soybean, per the order the first test checks.
        cropRows().get(1).performClick();
        idle();
        Fragment schedule = top();
        assertTrue(schedule instanceof FragmentCropSchedule);
        assertEquals("Soybean", text(schedule.getView(), R.id.tvHeaderText));
        List<View> images = rows(schedule.getView().findViewById(R.id.rvCropImages));
        // The seed data has two images for Soybean.
        assertEquals(2, images.size());

        click(images.get(1), R.id.ivImgCrop);
        Fragment fullScreen = top();
        assertTrue(fullScreen instanceof FragmentFullScreenViewImage);
        // The full-screen screen gets its image as the "imagePath" argument, built from
        // ClassGlobal.IMAGE_URL plus the image's path.
        assertEquals(ClassGlobal.IMAGE_URL + "crop_schedule/soybean_podding.png",
                fullScreen.getArguments().getString("imagePath"));
    }
}
