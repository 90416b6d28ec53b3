/*
 * Shows one crop's schedule as a vertical list of images. init reads the CropSchedule stored as a
 * Parcelable under "CROP" in the arguments, which FragmentCrops.onClick puts there. It shows the
 * crop name in the header and hands the crop's details list to CropImagesAdapter. Each row loads
 * its image from ClassGlobal.IMAGE_URL plus "crop_schedule/" with Picasso while a progress bar
 * shows, and a tap opens that image in FragmentFullScreenViewImage on top of this screen. The
 * arguments must be set before the view is created, because init runs from onCreateView.
 */
package com.TordaRia.making.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.ClassGlobal;
import com.TordaRia.R;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.model.CropSchedule;
import com.TordaRia.model.CropScheduleDetails;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FragmentCropSchedule extends Fragment {

    private View view;
    private CropSchedule cropSchedule;
    RecyclerView rvCropImages;
    CropImagesAdapter cropImagesAdapter;
    List<CropScheduleDetails> cropScheduleDetailsList = new ArrayList<>();
    TextView txtCropName;

    public void setCropScheduleDetails(List<CropScheduleDetails> cropScheduleDetailsList) {
        this.cropScheduleDetailsList = cropScheduleDetailsList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.xml_crop_schedule, container, false);
        init();
        return view;
    }

    private void init() {
        ImageView ivFragmentHeader = view.findViewById(R.id.ivFragmentHeader);
        txtCropName = view.findViewById(R.id.txtCropName);
        TextView tvHeaderText = view.findViewById(R.id.tvHeaderText);
        // This placeholder title is replaced a few lines below with the crop name.
        tvHeaderText.setText("CROP SCHEDULE DETAILS");

        cropScheduleDetailsList = new ArrayList<>();

        // FragmentCrops.onClick stores the tapped crop under "CROP"; cropSchedule is used below
        // without a check, so this key must be present.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("CROP")) {
                cropSchedule = bundle.getParcelable("CROP");
            }
        }

        txtCropName.setText(cropSchedule.getFldCropName());
        tvHeaderText.setText(cropSchedule.getFldCropName());
        // The crop name already appears in the header text, so the separate label is hidden.
        txtCropName.setVisibility(View.GONE);
        ivFragmentHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ActHome.drawer is a static field of the host activity; the header icon toggles
                // the left drawer, closing it if it is open and opening it otherwise.
                if (ActHome.drawer.isDrawerOpen(Gravity.LEFT)) {
                    ActHome.drawer.closeDrawer(Gravity.LEFT);
                } else {
                    ActHome.drawer.openDrawer(Gravity.LEFT);
                }
            }
        });

        rvCropImages = view.findViewById(R.id.rvCropImages);

        // The adapter is built on whatever list getDetails returns; a null list gives zero rows
        // through getItemCount.
        cropScheduleDetailsList = cropSchedule.getDetails();

        cropImagesAdapter = new CropImagesAdapter(getActivity(), cropScheduleDetailsList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvCropImages.setLayoutManager(mLayoutManager);
        rvCropImages.setAdapter(cropImagesAdapter);
        cropImagesAdapter.notifyDataSetChanged();
    }

    /**
     * Shows one image row per CropScheduleDetails and keeps its own reference to the list passed
     * in, so later reassignments of the fragment's field do not reach it.
     */
    private class CropImagesAdapter extends RecyclerView.Adapter<CropImagesAdapter.MyViewHolder> {
        Context mContext;
        List<CropScheduleDetails> cropScheduleDetailsList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivCropImage;
            public ProgressBar progressView;

            public MyViewHolder(View view) {
                super(view);
                ivCropImage = view.findViewById(R.id.ivImgCrop);
                progressView = view.findViewById(R.id.progressView);
            }
        }

        public CropImagesAdapter(Context mContext, List<CropScheduleDetails> cropScheduleDetailsList) {
            this.mContext = mContext;
            this.cropScheduleDetailsList = cropScheduleDetailsList;
        }

        @Override
        public CropImagesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_crop_schedule_images, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final CropImagesAdapter.MyViewHolder holder, final int position) {
            try {
                String imageName = cropScheduleDetailsList.get(position).getFldCropScheduleDetailImageName();
                final ProgressBar progressBar = holder.progressView;
                // Spaces become %20, so a name such as "wheat stage 1.jpg" yields the path
                // "crop_schedule/wheat%20stage%201.jpg".
                String encodedImageName = imageName.replaceAll(" ", "%20");
                // A blank or whitespace-only name skips the network load and shows the noimage
                // picture with the spinner hidden.
                if (imageName.trim().length() > 0) {
                    String imageUrl = ClassGlobal.IMAGE_URL + "crop_schedule/" + encodedImageName;
                    try {
                        // Runs before the load starts: the spinner shows and the launcher icon
                        // acts as a placeholder. Because rows are recycled, this also clears an
                        // image left over from an earlier position.
                        progressBar.setVisibility(View.VISIBLE);
                        holder.ivCropImage.setImageResource(R.mipmap.ic_launcher);
                        holder.ivCropImage.setVisibility(View.VISIBLE);
                        holder.ivCropImage.setAdjustViewBounds(true);
                        // Picasso loads asynchronously; either callback hides the spinner, and a
                        // failed load swaps in the noimage picture.
                        Picasso.get().load(imageUrl).into(holder.ivCropImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                progressBar.setVisibility(View.GONE);
                                holder.ivCropImage.setImageResource(R.mipmap.noimage);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    holder.ivCropImage.setImageResource(R.mipmap.noimage);
                }

                /*Handling ImageView Click event to display the image in full screen*/
                holder.ivCropImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The full-screen path is built from the raw image name, without the %20
                        // replacement applied above.
                        bundle.putString("imagePath", ClassGlobal.IMAGE_URL + "crop_schedule/" + cropScheduleDetailsList.get(position).getFldCropScheduleDetailImageName());
                        Fragment fragment = new FragmentFullScreenViewImage();
                        fragment.setArguments(bundle);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // add, rather than replace, keeps this list under the full-screen view,
                        // and the back stack entry lets Back remove it.
                        fragmentTransaction.add(R.id.content_frame, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return cropScheduleDetailsList != null ? cropScheduleDetailsList.size() : 0;
        }
    }
}
