/*
 * Loads one image with Picasso into a full-screen ImageView and shows a progress bar until the
 * load ends. init runs from onCreateView after inflation because it looks up the views on
 * rootView. Success hides the bar; failure hides it too and puts the noimage placeholder in its
 * place.
 */
package com.TordaRia.making.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.TordaRia.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Shows one image full screen. The "imagePath" argument is the image's full URL; Back returns to
 * the caller, since the caller puts this screen on the back stack.
 */
public class FragmentFullScreenViewImage extends Fragment {
    View rootView;
    ImageView ivFullScreenImage;
    ProgressBar progressView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xml_full_screen_image, container, false);
        init();
        return rootView;
    }

    private void init() {
        ivFullScreenImage = rootView.findViewById(R.id.ivFullScreenImage);
        progressView = rootView.findViewById(R.id.progressView);

        // getArguments() is null if the screen was created without an arguments bundle, and this
        // line then throws NullPointerException, so callers must always set arguments.
        String imagePath = getArguments().getString("imagePath");
        progressView.setVisibility(View.VISIBLE);
        // Picasso loads off the main thread but runs the Callback on the main thread, so the views
        // can be touched inside it.
        Picasso.get().load(imagePath).into(ivFullScreenImage, new Callback() {
            @Override
            public void onSuccess() {
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                progressView.setVisibility(View.GONE);
                ivFullScreenImage.setImageResource(R.mipmap.noimage);
            }
        });
    }
}
