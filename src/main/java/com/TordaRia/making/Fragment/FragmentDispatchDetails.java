/*
 * Shows the dispatches of one order as a list. Each row has date, time, dispatch number, total
 * dispatched quantity and a button that opens that dispatch's product lines. The caller hands the
 * list in through setDispatchDetails before the view is built. onCreateView then inflates the
 * layout, and init wires the header and builds the adapter from that list. The row button pushes a
 * FragmentDispatchProductDetails on top and passes it the selected dispatch's detail list, so the
 * data moves one level deeper with each screen.
 */
package com.TordaRia.making.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.R;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.model.DispatchList;
import com.TordaRia.utils.ClassConnectionDetector;

import java.util.ArrayList;

public class FragmentDispatchDetails extends Fragment {
    View rootview;
    Context mContext;
    RecyclerView dispatchDetailsRecyclerview;
    DispatchAdapter dispatchAdapter;
    ArrayList<DispatchList> dispatchDetailListArrayList;
    ImageView ivFragmentHeader;
    TextView tvHeaderText;
    ClassConnectionDetector cd;
    /**
     * Keeps the caller's list by reference. It must be called before onCreateView, because init
     * reads this field once to build the adapter. A later call changes the field but not the list
     * the adapter already holds.
     */
    public void setDispatchDetails(ArrayList<DispatchList> dispatchDetailListArrayList){
        this.dispatchDetailListArrayList = dispatchDetailListArrayList;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_dispatch, container, false);
        // The adapter later uses this inflater context to inflate rows and to show toasts.
        mContext = inflater.getContext();
        init();
        return rootview;
    }

    private void init() {
        ivFragmentHeader = rootview.findViewById(R.id.ivFragmentHeader);
        tvHeaderText = rootview.findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Dispatch History Details");
        // The header icon toggles the left drawer held statically by ActHome: it closes the drawer
        // when it is open and opens it otherwise.
        ivFragmentHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActHome.drawer.isDrawerOpen(Gravity.LEFT)) {
                    ActHome.drawer.closeDrawer(Gravity.LEFT);
                } else {
                    ActHome.drawer.openDrawer(Gravity.LEFT);
                }
            }
        });

        dispatchDetailsRecyclerview = rootview.findViewById(R.id.recyclerView);
        // The adapter holds the same list object. If the setter was never called, the list is
        // null, and getItemCount then gives an empty RecyclerView.
        dispatchAdapter = new DispatchAdapter(mContext , dispatchDetailListArrayList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        dispatchDetailsRecyclerview.setLayoutManager(mLayoutManager);

        dispatchDetailsRecyclerview.setAdapter(dispatchAdapter);
        dispatchAdapter.notifyDataSetChanged();


    }

    /**
     * Binds DispatchList items to list_item_dispatch rows, one row per dispatch, in list order.
     */
    public class DispatchAdapter extends RecyclerView.Adapter<DispatchAdapter.DispatchClass> {
        Context context;
        ArrayList<DispatchList> dispatchDetailListArrayList;

        public DispatchAdapter(Context context,ArrayList<DispatchList> dispatchDetailLists){
            this.context = context;
            this.dispatchDetailListArrayList = dispatchDetailLists;
        }
        @NonNull
        @Override
        public DispatchClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_dispatch, parent, false);
            return new DispatchClass(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DispatchClass dc, int position) {
            // The item is final so the click listener below captures this row's own dispatch. The
            // listener is set again on every bind because recycled holders move between positions.
            final DispatchList dispatchList = dispatchDetailListArrayList.get(position);
            dc.tvDispatchDate.setText(dispatchList.getFld_dispatch_date());
            dc.tvDispatchTime.setText(dispatchList.getFld_dispatch_time());
            dc.tvDispatchNo.setText(dispatchList.getFld_dispatch_no());
            // The int quantity goes through String.valueOf because an int passed to setText would
            // be read as a string resource id.
            dc.tvDispatchQty.setText(String.valueOf(dispatchList.getFld_total_dispatch_qty()));
            dc.btnDispatchDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty detail list shows a toast instead of opening an empty screen.
                    if(dispatchList.getDispatchDetails().size()>0){
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        FragmentDispatchProductDetails productDetailsFragment = new FragmentDispatchProductDetails();
                        productDetailsFragment.setDispatchDetails(dispatchList.getDispatchDetails());
                        // add, not replace, leaves this fragment underneath the new one in
                        // content_frame. addToBackStack lets Back pop the product screen and show
                        // this list again.
                        ft.add(R.id.content_frame, productDetailsFragment, "NewFragmentTag");
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                    else {
                        Toast.makeText(context, "Dispatch Details Not Avalible", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list was supplied.
            return dispatchDetailListArrayList!=null ? dispatchDetailListArrayList.size() : 0;
        }

        /**
         * Looks up the row's views once, when the row is inflated, so binding does not search the
         * view hierarchy again.
         */
        public class DispatchClass extends RecyclerView.ViewHolder {
            Button btnDispatchDetails;
            TextView tvDispatchDate,tvDispatchNo,tvDispatchTime,tvDispatchQty;
            public DispatchClass(@NonNull View itemView) {
                super(itemView);
                btnDispatchDetails = itemView.findViewById(R.id.btnDispatchDetails);
                tvDispatchDate = itemView.findViewById(R.id.tvDispatchDate);
                tvDispatchNo = itemView.findViewById(R.id.tvDispatchNo);
                tvDispatchQty = itemView.findViewById(R.id.tvDispatchQty);
                tvDispatchTime = itemView.findViewById(R.id.tvDispatchTime);
            }
        }
    }
    /**
     * Returns total minus dispatched; for example, 50 and 35 give 15. The result goes negative
     * when dispatched exceeds total.
     */
    private int calculateDispatchPendingQty(int totalQty , int dispatchQty){
        return totalQty - dispatchQty;
    }
}
