/*
 * Displays the line items of a single order handed over by the order list. init reuses the order
 * list's layout, retitles the header and attaches an adapter over whatever list setOrderDetails
 * stored. For each item the adapter loads the product image with Picasso, showing a spinner until
 * the load ends and a fallback image on failure or when there is no image name, and fills in the
 * name with packing and unit, the quantities and the amount. Tapping an image with a name opens a
 * full-screen viewer fragment on top of this one.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.ClassGlobal;
import com.TordaRia.R;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.model.OrderDetailList;
import com.TordaRia.utils.ClassConnectionDetector;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the items of one order. Nothing is fetched here; the list comes through setOrderDetails.
 */
public class FragmentOrderHistoryDetails extends Fragment {

    View rootview;
    Context mContext;
    ArrayList<OrderDetailList> orderDetailListArrayList;
    RecyclerView orderDetailsRecyclerview;
    OrderAdapter orderAdapter;
    ImageView ivFragmentHeader;
    TextView tvHeaderText;
    ClassConnectionDetector cd;

    /**
     * Must be called before the view is created, since init hands this stored reference to the
     * adapter; a null list just shows no rows.
     */
    public void setOrderDetails(ArrayList<OrderDetailList> orderDetailList) {
        this.orderDetailListArrayList = orderDetailList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the order list layout, so the header views and recyclerView ids match those of
        // the list screen.
        rootview = inflater.inflate(R.layout.xml_order_history, container, false);
        mContext = inflater.getContext();
        init();
        return rootview;
    }

    private void init() {

        ivFragmentHeader = rootview.findViewById(R.id.ivFragmentHeader);
        tvHeaderText = rootview.findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Order History Details");

        ivFragmentHeader.setOnClickListener(view -> {
            if (ActHome.drawer.isDrawerOpen(Gravity.LEFT)) {
                ActHome.drawer.closeDrawer(Gravity.LEFT);
            } else {
                ActHome.drawer.openDrawer(Gravity.LEFT);
            }
        });

        orderDetailsRecyclerview = rootview.findViewById(R.id.recyclerView);

        // The adapter wraps this list directly, without copying it.
        orderAdapter = new OrderAdapter(mContext, orderDetailListArrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        orderDetailsRecyclerview.setLayoutManager(layoutManager);
        orderDetailsRecyclerview.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();

    }

    public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderClass> {

        Context context;
        ArrayList<OrderDetailList> orderDetailListArrayList;

        @NonNull
        @Override
        public OrderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_order_details, parent, false);
            return new OrderClass(itemView);
        }

        public OrderAdapter(Context context, ArrayList<OrderDetailList> orderDetailListArrayList) {
            this.context = context;
            this.orderDetailListArrayList = orderDetailListArrayList;
        }

        @Override
        public void onBindViewHolder(@NonNull OrderClass holder, int position) {

            String imgName = orderDetailListArrayList.get(position).getFld_product_path();
            // Both branches set the spinner's visibility because holders are recycled. The
            // placeholder also replaces the image left from a previous row, and any load still
            // pending for that row is cancelled so it cannot replace the placeholder later.
            if (imgName != null && !imgName.equals("")) {
                // For example, a product path "tea.jpg" loads IMAGE_URL + "products/tea.jpg".
                String imageUrl = ClassGlobal.IMAGE_URL + "products/" + imgName;
                try {
                    holder.progressView.setVisibility(View.VISIBLE);
                    // fit() scales the image to the ImageView's measured size; on error the
                    // fallback image replaces whatever was partly shown.
                    Picasso.get().load(imageUrl).fit().into(holder.productImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.progressView.setVisibility(View.GONE);
                            holder.productImage.setImageResource(R.mipmap.noimage);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Picasso.get().cancelRequest(holder.productImage);
                holder.productImage.setImageResource(R.mipmap.noimage);
                holder.progressView.setVisibility(View.GONE);
            }

            holder.productImage.setOnClickListener(view -> {
                // The trim() check means a name made only of spaces opens no viewer.
                if (imgName != null && imgName.trim().length() > 0) {
                    // Passes the full URL, IMAGE_URL + "products/" + name, as the thumbnail above loads.
                    String imagePath = ClassGlobal.IMAGE_URL + "products/" + orderDetailListArrayList.get(position).getFld_product_path();
                    Bundle bundle = new Bundle();
                    bundle.putString("imagePath", imagePath);
                    FragmentFullScreenViewImage fragmentFullScreenViewImage = new FragmentFullScreenViewImage();
                    fragmentFullScreenViewImage.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Added over content_frame and put on the back stack, so Back closes the
                    // viewer and leaves this list underneath.
                    transaction.add(R.id.content_frame, fragmentFullScreenViewImage);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });

            // Shows the name with packing and unit in brackets, e.g. "Tea", "250" and "g" give
            // "Tea [250 g]".
            holder.tvProductName.setText(orderDetailListArrayList.get(position).getFld_product_name() + " [" + orderDetailListArrayList.get(position).getFld_packing() + " " + orderDetailListArrayList.get(position).getFld_unit() + "]");
            holder.tvProductQty.setText(orderDetailListArrayList.get(position).getFld_qty());
            holder.tvProductCaseQty.setText(orderDetailListArrayList.get(position).getFld_total_case_quantity());
            // The amount is shown as given, wrapped as a rupee figure, e.g. "120" becomes "₹
            // 120/-".
            holder.tvFinalAmt.setText("₹ " + orderDetailListArrayList.get(position).getFld_product_amt() + "/-");
        }

        @Override
        public int getItemCount() {
            // A null list, when setOrderDetails was never called, gives zero rows instead of
            // throwing.
            return orderDetailListArrayList != null ? orderDetailListArrayList.size() : 0;
        }

        /**
         * Caches the row's views once per inflated row so that binding only assigns values.
         */
        public class OrderClass extends RecyclerView.ViewHolder {

            ImageView productImage;
            TextView tvProductName, tvProductQty, tvProductCaseQty, tvFinalAmt;
            ProgressBar progressView;

            public OrderClass(@NonNull View itemView) {
                super(itemView);

                productImage = itemView.findViewById(R.id.productImg);
                tvProductName = itemView.findViewById(R.id.tvProductName);
                tvProductQty = itemView.findViewById(R.id.tvProductQty);
                tvProductCaseQty = itemView.findViewById(R.id.tvProductCaseQty);
                tvFinalAmt = itemView.findViewById(R.id.tvTotalAmt);
                progressView = itemView.findViewById(R.id.progressView);
            }
        }
    }
}
