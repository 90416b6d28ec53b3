/*
 * Shows the product lines of one dispatch: product name, ordered quantity, actually dispatched
 * quantity, remaining quantity and remark. FragmentDispatchDetails passes the list in through
 * setDispatchDetails before it adds this fragment. onCreateView inflates the layout, and init
 * wires the header and binds the list to a RecyclerView. It is the last screen of the dispatch
 * chain, and its rows open nothing further.
 */
package com.TordaRia.making.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.R;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.model.DispatchDetailList;
import com.TordaRia.utils.ClassConnectionDetector;

import java.util.ArrayList;

public class FragmentDispatchProductDetails extends Fragment {
    View rootview;
    Context mContext;
    RecyclerView dispatchDetailsRecyclerview;
    DispatchAdapter dispatchAdapter;
    ArrayList<DispatchDetailList> dispatchDetailListArrayList;
    ImageView ivFragmentHeader;
    TextView tvHeaderText;
    ClassConnectionDetector cd;
    /**
     * Keeps the caller's list by reference. Only a call made before onCreateView reaches the
     * adapter built in init.
     */
    public void setDispatchDetails(ArrayList<DispatchDetailList> dispatchDetailListArrayList){
                this.dispatchDetailListArrayList = dispatchDetailListArrayList;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_dispatch, container, false);
        // The adapter later uses this inflater context to inflate its rows.
        mContext = inflater.getContext();
        init();
        return rootview;
    }

    private void init() {
        ivFragmentHeader = rootview.findViewById(R.id.ivFragmentHeader);
        tvHeaderText = rootview.findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Dispatch History Details");
        // Toggles ActHome's static left drawer, opening it when closed and closing it when open.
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
        // A null list produces an empty view, because getItemCount returns 0 for it.
        dispatchAdapter = new DispatchAdapter(mContext , dispatchDetailListArrayList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
       dispatchDetailsRecyclerview.setLayoutManager(mLayoutManager);

        dispatchDetailsRecyclerview.setAdapter(dispatchAdapter);
        dispatchAdapter.notifyDataSetChanged();


    }

    /**
     * Binds DispatchDetailList entries to list_item_dispatch_details rows, one per product line.
     */
    public class DispatchAdapter extends RecyclerView.Adapter<DispatchAdapter.DispatchClass> {
        Context context;
        ArrayList<DispatchDetailList> dispatchDetailListArrayList;

        public DispatchAdapter(Context context,ArrayList<DispatchDetailList> dispatchDetailLists){
            this.context = context;
            this.dispatchDetailListArrayList = dispatchDetailLists;
        }
        @NonNull
        @Override
        public DispatchClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_dispatch_details, parent, false);
            return new DispatchClass(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DispatchClass dc, int position) {
            dc.tvProductName.setText(dispatchDetailListArrayList.get(position).getFld_product_name());
            // Numeric values go through String.valueOf so setText treats them as text, not as a
            // resource id.
            dc.tvProductQty.setText(String.valueOf(dispatchDetailListArrayList.get(position).getFld_product_qty()));
            dc.tvDispatchQty.setText(String.valueOf(dispatchDetailListArrayList.get(position).getFld_actual_dispatch_qty()));
            // For example, 12 ordered and 8 dispatched gives 4.
            int pendingQty = calculateDispatchPendingQty(dispatchDetailListArrayList.get(position).getFld_product_qty(),dispatchDetailListArrayList.get(position).getFld_actual_dispatch_qty());
            dc.tvRemainingQty.setText(String.valueOf(pendingQty));
            // The pending quantity reported by the server replaces the computed one
            dc.tvRemainingQty.setText(String.valueOf(dispatchDetailListArrayList.get(position).getFld_pending_qty()));
            dc.tvRemark.setText(dispatchDetailListArrayList.get(position).getFld_remark());
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list was supplied.
            return  dispatchDetailListArrayList!=null ? dispatchDetailListArrayList.size() : 0;
        }

        public class DispatchClass extends RecyclerView.ViewHolder {
            TextView tvProductName,tvProductQty,tvDispatchQty,tvRemainingQty,tvRemark;
            public DispatchClass(@NonNull View itemView) {
                super(itemView);
                tvProductName = itemView.findViewById(R.id.tvProductName);
                tvProductQty = itemView.findViewById(R.id.tvProductQty);
                tvDispatchQty = itemView.findViewById(R.id.tvDispatchQty);
                tvRemainingQty = itemView.findViewById(R.id.tvRemainingQty);
                tvRemark = itemView.findViewById(R.id.tvRemark);
            }
        }
    }
    /**
     * Returns total minus dispatched with no bounds, so dispatching more than the total gives a
     * negative number.
     */
    private int calculateDispatchPendingQty(int totalQty , int dispatchQty){
        return totalQty - dispatchQty;
    }
}
