// Stand-in for ImagesSelectorActivity of the multiple-images-selector library
// (com.zfdang.multiple_images_selector), which no registry here serves. Same extras and result:
// lists the image files in the shared Pictures and DCIM folders and returns the ticked paths as
// "selector_results". There is no camera.
package com.zfdang.multiple_images_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Lists the images of at least "selector_min_image_size" bytes, the paths of
 * "selector_initial_selected_list" ticked, and lets the user tick up to
 * "selector_max_image_number". Done returns RESULT_OK; Back returns RESULT_CANCELED.
 */
public class ImagesSelectorActivity extends Activity {

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private ListView listView;
    private int maxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxNumber = intent.getIntExtra("selector_max_image_number", 9);
        int minSize = intent.getIntExtra("selector_min_image_size", 0);
        intent.getBooleanExtra("selector_show_camera", false); // read and ignored: no camera here
        ArrayList<String> initial = intent.getStringArrayListExtra("selector_initial_selected_list");

        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), minSize, true);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), minSize, true);

        TextView tvTitle = new TextView(this);
        tvTitle.setText(paths.size() + " images; tick up to " + maxNumber);
        tvTitle.setPadding(24, 24, 24, 24);

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < paths.size(); i++) {
            if (initial != null && initial.contains(paths.get(i))) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxNumber) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, "You can tick at most " + maxNumber + " images", Toast.LENGTH_SHORT).show();
            }
        });

        Button btnDone = new Button(this);
        btnDone.setText("Done");
        btnDone.setOnClickListener(v -> {
            ArrayList<String> results = new ArrayList<>();
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < paths.size(); i++) {
                if (checked.get(i)) {
                    results.add(paths.get(i));
                }
            }
            Intent data = new Intent();
            data.putStringArrayListExtra("selector_results", results);
            setResult(RESULT_OK, data);
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tvTitle);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(btnDone);
        setContentView(layout);
    }

    /** Adds the images in dir, and in its direct subfolders when descend is true, sorted by path. */
    private void collect(File dir, int minSize, boolean descend) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                if (descend) {
                    collect(file, minSize, false);
                }
            } else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                    && file.length() >= minSize) {
                paths.add(file.getAbsolutePath());
                names.add(file.getName());
            }
        }
    }
}
