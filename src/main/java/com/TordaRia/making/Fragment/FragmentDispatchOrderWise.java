/*
 * Fetches the signed-in user's dispatch history, grouped by order, and lists each order with
 * outlet, date, number, ordered quantity, total dispatched and pending quantity. onCreateView
 * inflates the layout and creates the connectivity checker. init then reads the stored user id and
 * calls getDispatchList, but only when online. That call runs asynchronously through Retrofit, and
 * only a successful, non-empty result creates and attaches the adapter, so the RecyclerView has no
 * adapter until then. Each row's button pushes a FragmentDispatchDetails holding that order's
 * dispatches, which in turn leads to the product-level screen.
 */
package com.TordaRia.making.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.TordaRia.ClassGlobal;
import com.TordaRia.R;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.model.BaseRetroResponse;
import com.TordaRia.model.OrderWiseDispatch;
import com.TordaRia.utils.ClassConnectionDetector;
import com.TordaRia.utils.MyRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDispatchOrderWise extends Fragment {
    View rootview;
    Context mContext;
    RecyclerView dispatchRecyclerview;
    OrderWiseDispatchAdapter orderWiseDispatchAdapter;
    ImageView ivFragmentHeader;
    TextView tvHeaderText;
    ClassConnectionDetector cd;
    /**
     * Read from shared preferences in init and sent as the userId request parameter.
     */
    String strUserId;
    /**
     * Replaced by the server's result list on success. The initial empty list is never displayed,
     * because no adapter exists before a response.
     */
    ArrayList<OrderWiseDispatch> orderWiseDispatchList = new ArrayList<OrderWiseDispatch>();
    /**
     * While false, getDispatchList shows a blocking progress dialog. It starts false, so the first
     * load shows the dialog.
     */
    boolean refreshList = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_dispatch, container, false);
        mContext = inflater.getContext();
        // Created before init because init calls isConnectingToInternet on it.
        cd = new ClassConnectionDetector(mContext);
        init();
        return rootview;
    }

    private void init() {
        ivFragmentHeader = rootview.findViewById(R.id.ivFragmentHeader);
        tvHeaderText = rootview.findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Dispatch History");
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
        // A missing user_id yields "0", which is then sent to the server as the user id.
        SharedPreferences sharedPrf = mContext.getSharedPreferences(ClassGlobal.PREFERENCES, Context.MODE_PRIVATE);
        strUserId = sharedPrf.getString("user_id", "0");

        dispatchRecyclerview = rootview.findViewById(R.id.recyclerView);



        // When offline, no request is made and no message is shown, so the list stays empty.
        if (cd.isConnectingToInternet()) {
            getDispatchList();
        }


    }
    /**
     * Posts userId to getDispatchDetails and fills the RecyclerView from the response in the
     * callback, which Retrofit runs on the main thread. The dialog is dismissed on every path:
     * network failure, exception while handling the body, exception while building the call, and
     * every completed response.
     */
    private void getDispatchList() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        if (!refreshList) {
            dialog.setTitle(R.string.app_name);
            dialog.setMessage("Wait while loading..!!");
            // Not cancelable, so the user cannot close it by tapping outside or pressing Back
            // while the request runs.
            dialog.setCancelable(false);
            dialog.show();
        }
        try {
                Map<String, String> params = new HashMap<>();
                params.put("userId",strUserId);
                Call<BaseRetroResponse<ArrayList<OrderWiseDispatch>>>call = MyRetrofit.getRetrofitAPI().getDispatchDetails(params);
                // enqueue returns at once. The outer try only covers building and queuing the
                // call; errors inside the callbacks are handled by their own try block and by
                // onFailure.
                call.enqueue(new Callback<BaseRetroResponse<ArrayList<OrderWiseDispatch>>>() {
                    @Override
                    public void onResponse(Call<BaseRetroResponse<ArrayList<OrderWiseDispatch>>> call, Response<BaseRetroResponse<ArrayList<OrderWiseDispatch>>> response) {
                        // Dismissed first so the dialog closes whether or not the body handling
                        // below throws.
                        dialog.dismiss();
                        try {
                            // Goes on only when a body arrived and its status flag is true.
                            if (response.body() != null && response.body().getStatus()) {
                                orderWiseDispatchList = response.body().getResult();
                                // The layout manager and adapter are attached only for a non-empty
                                // result. An empty result shows the server's message, or the
                                // fallback text when that message is null or empty.
                                if(orderWiseDispatchList.size()>0){
                                    orderWiseDispatchAdapter = new OrderWiseDispatchAdapter(orderWiseDispatchList,mContext);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                    dispatchRecyclerview.setLayoutManager(mLayoutManager);
                                    dispatchRecyclerview.setAdapter(orderWiseDispatchAdapter);
                                    orderWiseDispatchAdapter.notifyDataSetChanged();
                                }
                                else {
                                    String msg = "Something Went Wrong..!";
                                    if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                        msg = response.body().getMessage();
                                    }
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // A false status shows the server's message when it is non-empty,
                                // and the fallback text otherwise.
                                String msg = "Something Went Wrong..!";
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                    msg = response.body().getMessage();
                                }
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any exception while reading the body ends here with the generic
                            // error toast.
                            dialog.dismiss();
                            Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRetroResponse<ArrayList<OrderWiseDispatch>>> call, Throwable t) {
                        // Network or conversion failure closes the dialog and shows the generic
                        // error string.
                        dialog.dismiss();
                        Toast.makeText(mContext, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                });

        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
            Toast.makeText(mContext, R.string.error_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds OrderWiseDispatch orders to list_item_dispatch_list rows and works out the dispatched
     * and pending totals for each row.
     */
    public class OrderWiseDispatchAdapter extends RecyclerView.Adapter<OrderWiseDispatchAdapter.OrderWiseDispatchClass> {
        ArrayList<OrderWiseDispatch>dispatchLists;
        Context context;

        private OrderWiseDispatchAdapter(ArrayList<OrderWiseDispatch>dispatchLists , Context context){
            this.dispatchLists = dispatchLists;
            this.context = context;
        }
        @NonNull
        @Override
        public OrderWiseDispatchClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_dispatch_list, parent, false);
            return new OrderWiseDispatchClass(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderWiseDispatchClass owdc, int position) {
            // Final so the click listener captures this row's order. The listener is reset on each
            // bind because holders are reused.
            final OrderWiseDispatch dispatchList = dispatchLists.get(position);
            owdc.tvOrderBy.setText(dispatchList.getFld_outlet_name());
            owdc.tvOrderDate.setText(dispatchList.getFld_order_date());
            owdc.tvOrderNo.setText(dispatchList.getFld_order_no());
            owdc.tvProductQty.setText(String.valueOf(dispatchList.getFld_total_qty()));

            // Sum the quantities of all dispatches made against this order
            int totalDispatchQty = 0;
            // With dispatches of 20 and 15 the total is 35. An empty dispatch list leaves it at 0.
            if(dispatchList.getDispatch().size()>0){
                for(int i=0;i<dispatchList.getDispatch().size();i++){
                    int eachDispatchQty = dispatchList.getDispatch().get(i).getFld_total_dispatch_qty();
                    totalDispatchQty = totalDispatchQty+eachDispatchQty;
                }
            }
            // Ordered minus dispatched: an order of 50 with 35 dispatched shows 15 pending, and a
            // fully dispatched order shows 0.
            int pendingQty = calculateDispatchPendingQty(dispatchList.getFld_total_qty(),totalDispatchQty);
            owdc.tvPendingCaseQty.setText(String.valueOf(pendingQty));
            owdc.tvDispatchQty.setText(String.valueOf(totalDispatchQty));

            owdc.btnDispatchDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An order with no dispatches shows a toast rather than an empty details
                    // screen.
                    if(dispatchList.getDispatch().size()>0){
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        FragmentDispatchDetails dispatchDetailsFragment = new FragmentDispatchDetails();
                        // Set before the transaction commits, so the details fragment has its list
                        // when its view is created.
                        dispatchDetailsFragment.setDispatchDetails(dispatchList.getDispatch());
                        // add leaves this list underneath in content_frame, and addToBackStack
                        // lets Back return to it.
                        ft.add(R.id.content_frame, dispatchDetailsFragment, "NewFragmentTag");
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
            // Returns 0 when the adapter was given no list.
            return  dispatchLists!=null ? dispatchLists.size() : 0;
        }

        /**
         * Looks up each row's views once, when the row is inflated.
         */
        private class OrderWiseDispatchClass extends RecyclerView.ViewHolder {
            Button btnDispatchDetails;
            TextView tvOrderDate,tvOrderBy,tvOrderNo,tvProductQty,tvTotalAmount,tvDispatchQty,tvPendingCaseQty;
            private OrderWiseDispatchClass(@NonNull View itemView) {
                super(itemView);
                btnDispatchDetails = itemView.findViewById(R.id.btnDispatchDetails);
                tvOrderDate = itemView.findViewById(R.id.tvOrderDate);
                tvOrderNo = itemView.findViewById(R.id.tvOrderNo);
                tvProductQty = itemView.findViewById(R.id.tvProductQty);
                tvTotalAmount = itemView.findViewById(R.id.tvTotalAmount);
                tvOrderBy = itemView.findViewById(R.id.tvOrderBy);
                tvDispatchQty = itemView.findViewById(R.id.tvDispatchQty);
                tvPendingCaseQty = itemView.findViewById(R.id.tvPendingCaseQty);
            }
        }
    }
    /**
     * Plain subtraction with no lower bound, so dispatched above ordered yields a negative value.
     */
    private int calculateDispatchPendingQty(int totalQty , int dispatchQty){
        return totalQty - dispatchQty;
    }
}
