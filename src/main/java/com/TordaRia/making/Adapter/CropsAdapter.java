/*
 * Shows a list of CropSchedule items as RecyclerView rows, each with the crop name and an image
 * fetched over the network by Picasso. onCreateViewHolder inflates the row layout and MyViewHolder
 * finds its views. onBindViewHolder fills those views from the list entry at the given position.
 * Row taps go to the OnCropClickListener as a position, so the caller must look up the item in its
 * own copy of the list. The constructor stores the list without copying it, so getItemCount always
 * reports its current size.
 */
package com.TordaRia.making.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.ClassGlobal;
import com.TordaRia.R;
import com.TordaRia.model.CropSchedule;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CropsAdapter extends RecyclerView.Adapter<CropsAdapter.MyViewHolder> {

    private ArrayList<CropSchedule> list;
    private Context context;
    private OnCropClickListener listener;

    public CropsAdapter(Context context, ArrayList<CropSchedule> list, OnCropClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_crops, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        CropSchedule cropsObj = list.get(position);
        holder.txtCropName.setText(cropsObj.getFldCropName());
        // The URL is the global image base, then "crop_schedule/", then the attachment name. A
        // failed load shows the no_image drawable instead.
        Picasso.get().load(ClassGlobal.IMAGE_URL + "crop_schedule/" + cropsObj.getFldAttachment())
                .resize(120, 120)
                .error(context.getResources().getDrawable(R.drawable.no_image))
                .into(holder.imgCrop, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Both callbacks hide the spinner, so it stops on success and on failure
                        // alike.
                        holder.progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        holder.progressView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only the position is passed, not the CropSchedule itself.
     */
    public interface OnCropClickListener {
        void onClick(int position);
    }

    /**
     * This is a non-static inner class so the click handler can reach the adapter's listener
     * field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCrop;
        TextView txtCropName;
        LinearLayout mainItem;
        ProgressBar progressView;

        public MyViewHolder(View v) {
            super(v);
            imgCrop = v.findViewById(R.id.ivImgCrop);
            txtCropName = v.findViewById(R.id.txtCropName);
            progressView = v.findViewById(R.id.progressView);
            mainItem = v.findViewById(R.id.mainItem);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row has
                    // been removed or a layout is pending, and the listener receives that value
                    // unchanged.
                    listener.onClick(getAdapterPosition());
                }
            });
        }
    }

}
