/*
 * Builds the drawing pad in code, puts it in the layout's flSignaturePad frame and wires Clear and
 * Save to it. saveSignature refuses an empty pad. Otherwise it writes the pad's bitmap to a
 * time-stamped file, records the name and only then calls the callback and pops the back stack.
 * The caller must call setFragmentCalback before Save can succeed. The header icon toggles
 * ActHome's static drawer.
 */
package com.TordaRia.making.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.TordaRia.ClassGlobal;
import com.TordaRia.R;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.utils.FragmentCalback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature screen: the user signs on a pad. Save writes the signature as a PNG to the app's
 * external pictures folder / DIRECTORY_NAME, puts its file name in SIGNATURE_IMAGE_NAME, tells the
 * calling screen through FragmentCalback and leaves.
 */
public class FragmentSignature extends Fragment {
    View rootView;
    ImageView ivFragmentHeader;
    TextView tvHeaderText;
    FrameLayout flSignaturePad;
    Button btnClear, btnSave;
    SignaturePad signaturePad;
    /**
     * Set through setFragmentCalback. saveSignature calls it without a null check after a
     * successful write.
     */
    FragmentCalback fragmentCalback;

    public void setFragmentCalback(FragmentCalback fragmentCalback) {
        this.fragmentCalback = fragmentCalback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xml_signature, container, false);
        init();
        return rootView;
    }

    private void init() {
        ivFragmentHeader = rootView.findViewById(R.id.ivFragmentHeader);
        tvHeaderText = rootView.findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Signature");
        // Reads ActHome.drawer, so this screen works only inside ActHome after its onCreate has
        // run.
        ivFragmentHeader.setOnClickListener(view -> {
            if (ActHome.drawer.isDrawerOpen(Gravity.LEFT)) {
                ActHome.drawer.closeDrawer(Gravity.LEFT);
            } else {
                ActHome.drawer.openDrawer(Gravity.LEFT);
            }
        });

        flSignaturePad = rootView.findViewById(R.id.flSignaturePad);
        signaturePad = new SignaturePad(getActivity());
        // MATCH_PARENT makes the pad fill the frame, so the bitmap taken later has the frame's
        // size.
        flSignaturePad.addView(signaturePad, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        btnClear = rootView.findViewById(R.id.btnClear);
        btnSave = rootView.findViewById(R.id.btnSave);
        btnClear.setOnClickListener(view -> signaturePad.clear());
        btnSave.setOnClickListener(view -> saveSignature());
    }

    private void saveSignature() {
        if (signaturePad.isEmpty()) {
            Toast.makeText(getActivity(), "Please sign first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The callers read the signature from exactly this folder.
        File folder = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), ClassGlobal.DIRECTORY_NAME);
        // mkdirs returns false when the folder already exists, so the result is ignored. A folder
        // that really could not be made surfaces as an IOException when the stream opens.
        folder.mkdirs();
        // The millisecond time stamp keeps successive saves from overwriting each other unless two
        // fall in the same millisecond.
        String fileName = "signature_" + System.currentTimeMillis() + ".png";
        // try-with-resources closes the stream whether compress succeeds or an IOException is
        // thrown.
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // PNG is lossless, so the quality value 100 has no effect here.
            signaturePad.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Could not save the signature", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after the file is written, so a failed write leaves the previous name in place
        // and sends no callback.
        ClassGlobal.SIGNATURE_IMAGE_NAME = fileName;
        fragmentCalback.sendMessageToParent(true);
        // Pops the top back-stack entry, which returns to the screen that added this one.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Draws the finger's path in black on white. Anything touched counts as signed until clear().
     */
    static class SignaturePad extends View {
        private final Paint paint = new Paint();
        private final Path path = new Path();
        /**
         * A single tap also sets this, because its ACTION_UP adds a segment to the path.
         */
        private boolean drawn;

        SignaturePad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // 4 dp in pixels, e.g. 8 px at a density of 2.0.
            paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only DOWN, MOVE and UP are consumed. Any other action, such as CANCEL or a second
            // pointer, returns false without redrawing.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // moveTo starts a new stroke, so a stroke after lifting the finger is not
                    // joined to the previous one.
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    drawn = true;
                    break;
                default:
                    return false;
            }
            // invalidate schedules onDraw, which redraws the whole accumulated path.
            invalidate();
            return true;
        }

        boolean isEmpty() {
            return !drawn;
        }

        void clear() {
            path.reset();
            drawn = false;
            invalidate();
        }

        /** The signature on a white bitmap of the pad's size (1 x 1 before the pad is laid out). */
        Bitmap getBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The white fill keeps the PNG opaque. The view's background colour is not part of
            // this bitmap, which is drawn only from path.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
