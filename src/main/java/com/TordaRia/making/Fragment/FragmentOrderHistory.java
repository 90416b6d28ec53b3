/*
 * Lists the signed-in user's past orders and lets each row open its item details or fetch the
 * order's PDF. On view creation, init sets up the header, reads the stored user id and, if a
 * connection is available, calls getOrderList. That request posts the id as empId through Retrofit
 * and, on a successful non-empty result, installs a fresh OrderAdapter on the RecyclerView. The
 * adapter binds each order and wires two taps: one pushes a details fragment carrying the order's
 * item list, the other calls getOrderRecordsPdf, which shares an already downloaded PDF or starts
 * a download. Empty results and errors end in a toast.
 */
package com.TordaRia.making.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.TordaRia.ClassGlobal;
import com.TordaRia.R;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.model.BaseRetroResponse;
import com.TordaRia.model.OrderList;
import com.TordaRia.model.PdfLink;
import com.TordaRia.utils.ClassConnectionDetector;
import com.TordaRia.utils.DownloadTask;
import com.TordaRia.utils.MyRetrofit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentOrderHistory extends Fragment {
    View rootview;
    RecyclerView orderRecyclerview;
    /**
     * Starts empty and is replaced, not appended to, by the list each successful response returns.
     */
    ArrayList<OrderList> orderLists = new ArrayList<>();
    OrderAdapter orderAdapter;
    ImageView ivFragmentHeader;
    TextView tvHeaderText;
    Context mContext;
    /**
     * Set once in init from shared preferences; "0" when no user id has been stored.
     */
    String strUserId;
    ClassConnectionDetector cd;
    /**
     * When true, getOrderList loads without showing its blocking progress dialog.
     */
    boolean refreshList = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_order_history, container, false);
        // The inflater's context is kept for the toasts in the network callbacks and for the
        // adapter's row inflation.
        mContext = inflater.getContext();
        cd = new ClassConnectionDetector(mContext);
        init();
        return rootview;
    }

    private void init() {

        ivFragmentHeader = rootview.findViewById(R.id.ivFragmentHeader);
        tvHeaderText = rootview.findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Order History");

        // Reads the static ActHome.drawer directly, so this fragment needs ActHome to have set
        // that drawer before the header is tapped.
        ivFragmentHeader.setOnClickListener(view -> {
            if (ActHome.drawer.isDrawerOpen(Gravity.LEFT)) {
                ActHome.drawer.closeDrawer(Gravity.LEFT);
            } else {
                ActHome.drawer.openDrawer(Gravity.LEFT);
            }
        });

        // The fallback "0" is sent to the server as empId like any real id.
        strUserId = mContext.getSharedPreferences(ClassGlobal.PREFERENCES, Context.MODE_PRIVATE).getString("user_id", "0");
        orderRecyclerview = rootview.findViewById(R.id.recyclerView);

        // With no connection nothing is requested and no message is shown, so the list simply
        // stays blank.
        if (cd.isConnectingToInternet()) {
            getOrderList();
        }
    }

    /**
     * Fetches this user's orders asynchronously and rebuilds the list on the main thread in the
     * Retrofit callback; each call makes its own request and, on success, its own adapter, so
     * calling it again replaces the rows instead of adding to them.
     */
    public void getOrderList() {
        // A new dialog is made on every call; when refreshList is true it is never shown, and the
        // dismiss calls below then do nothing visible.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        if (!refreshList) {
            dialog.setTitle(R.string.app_name);
            dialog.setMessage("Wait while loading..!!");
            dialog.setCancelable(false);
            dialog.show();
        }

        try {
            Map<String, String> map = new HashMap<>();
            map.put("empId", strUserId);

            MyRetrofit.getRetrofitAPI().getOrderList(map).enqueue(new Callback<BaseRetroResponse<ArrayList<OrderList>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<OrderList>>> call, Response<BaseRetroResponse<ArrayList<OrderList>>> response) {
                    dialog.dismiss();
                    try {
                        // A missing body and a false status are treated like an empty result and
                        // give the same "No Orders found" toast.
                        if (response.body() != null && response.body().getStatus()) {
                            orderLists = response.body().getResult();
                            if (orderLists.size() > 0) {
                                // A new adapter is built around the response list each time, so
                                // rows never mix two responses.
                                orderAdapter = new OrderAdapter(orderLists, mContext);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                orderRecyclerview.setLayoutManager(layoutManager);
                                orderRecyclerview.setAdapter(orderAdapter);
                                orderAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, "No Orders found.!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "No Orders found.!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        dialog.dismiss();
                        Toast.makeText(mContext, R.string.error_message, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<OrderList>>> call, Throwable t) {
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
     * Asks the server for the PDF name of one order, using the order's own employee id rather than
     * strUserId, and then shares or downloads that file; a modal spinner blocks the screen until
     * the response or failure arrives.
     */
    private void getOrderRecordsPdf(String orderId, String empId) {

        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.setTitleText("Wait loading Details..!!");
        dialog.setCancelable(false);
        dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("empId", empId);
        map.put("orderId", orderId);

        try {

            MyRetrofit.getRetrofitAPI().getOrderListPdf(map).enqueue(new Callback<BaseRetroResponse<PdfLink>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<PdfLink>> call, Response<BaseRetroResponse<PdfLink>> response) {
                    dialog.dismiss();
                    try {
                        if (response.body() != null && response.body().getStatus()) {

                            // The PDF name comes from the result object; if that object is absent,
                            // the catch below shows the generic error.
                            String fileUrl = response.body().getResult().getPdfName();

                            // A null or blank name closes the spinner with no message and no file
                            // action.
                            if (fileUrl != null && fileUrl.trim().length() > 0) {

                                String pdfUrl = ClassGlobal.PDF_URL + fileUrl;
                                int index = pdfUrl.lastIndexOf('/');
                                // substring keeps the leading slash, so a URL ending in
                                // "/inv12.pdf" yields "/inv12.pdf", and that is appended after
                                // DIRECTORY_NAME and its own "/".
                                String fileName = pdfUrl.substring(index);

                                // The file is looked up in the app's own external documents
                                // folder, under DIRECTORY_NAME, by the name the URL ends with.
                                File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" + ClassGlobal.DIRECTORY_NAME + "/" + fileName);

                                // A file already saved under that name is shared again instead of
                                // downloaded; permissions are requested first on both paths.
                                if (file.exists()) {
                                    ClassGlobal.AllowPermissions(getActivity());
                                    ClassGlobal.shareFile(file, getActivity());
                                } else {
                                    ClassGlobal.AllowPermissions(getActivity());
                                    new DownloadTask(getActivity(), pdfUrl);
                                }
                            }
                        } else {
                            String message;
                            // The server's own message is shown when it has one, otherwise a
                            // generic fallback.
                            if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                message = response.body().getMessage();
                            } else {
                                message = "Something Went Wrong..!";
                            }
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<PdfLink>> call, Throwable t) {
                    dialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.getMessage());
                    Toast.makeText(mContext, "Internal server error..\nPlease try again..", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Inner, not static, so row clicks can use the fragment's getActivity, cd and
     * getOrderRecordsPdf; it holds the list it is given without copying it.
     */
    public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderClass> {
        ArrayList<OrderList> orderList;
        Context context;

        @NonNull
        @Override
        public OrderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_order_list, parent, false);
            return new OrderClass(itemView);
        }

        public OrderAdapter(ArrayList<OrderList> orderList, Context context) {
            this.orderList = orderList;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(@NonNull OrderClass holder, int position) {
            OrderList order = orderList.get(position);

            holder.tvOrderBy.setText(order.getFld_outlet_name());
            holder.tvOrderDate.setText(order.getFld_order_date());
            holder.tvOrderNo.setText(order.getFld_order_no());
            holder.tvProductQty.setText(order.getFld_total_qty());
            holder.tvTotalAmount.setText("₹ " + order.getFld_grand_total() + "/-");


            // A null status counts as "0" (Pending); a value outside "0" to "3" changes neither
            // the label nor the icon, so a recycled row keeps what it showed before.
            String status = orderList.get(position).getFld_status() == null ? "0" : orderList.get(position).getFld_status();
            if (status.equals("0")) {
                holder.tvOrderStatus.setText("Pending");
                holder.ivStatus.setBackgroundResource(R.drawable.circular_shape_yellow);
            } else if (status.equals("1")) {
                holder.tvOrderStatus.setText("Processing");
                holder.ivStatus.setBackgroundResource(R.drawable.circular_shape_blue);
            } else if (status.equals("2")) {
                holder.tvOrderStatus.setText("Dispatch");
                holder.ivStatus.setBackgroundResource(R.drawable.circular_shape_green);
            } else if (status.equals("3")) {
                holder.tvOrderStatus.setText("Cancelled");
                holder.ivStatus.setBackgroundResource(R.drawable.circular_shape_red);
            }

            // The details fragment is added on top of content_frame instead of replacing this one,
            // so Back pops it and returns to this list with its state intact; the item list is
            // handed over through a setter, not through fragment arguments.
            holder.viewOrderDetails.setOnClickListener(view -> {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                FragmentOrderHistoryDetails fragmentOrderHistoryDetails = new FragmentOrderHistoryDetails();
                fragmentOrderHistoryDetails.setOrderDetails(order.getOrderDetails());
                transaction.add(R.id.content_frame, fragmentOrderHistoryDetails, "NewFragmentTag");
                transaction.addToBackStack(null);
                transaction.commit();
            });

            // When offline, the tap does nothing and shows no message.
            holder.ivPdfDownload.setOnClickListener(view -> {
                if (cd.isConnectingToInternet())
                    getOrderRecordsPdf(order.getFld_order_id(), order.getFld_emp_id());
            });

        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of throwing.
            return orderList != null ? orderList.size() : 0;
        }

        /**
         * Looks up each row's views once, when the row is inflated, so binding only sets values.
         */
        public class OrderClass extends RecyclerView.ViewHolder {

            TextView tvOrderStatus, tvOrderBy, tvProductQty, tvOrderDate, tvTotalAmount, tvOrderNo;
            Button viewOrderDetails;
            ImageView ivPdfDownload, ivStatus;

            public OrderClass(@NonNull View itemView) {
                super(itemView);

                viewOrderDetails = itemView.findViewById(R.id.btnOrderDetails);
                tvOrderDate = itemView.findViewById(R.id.tvOrderDate);
                tvOrderNo = itemView.findViewById(R.id.tvOrderNo);
                tvProductQty = itemView.findViewById(R.id.tvProductQty);
                tvTotalAmount = itemView.findViewById(R.id.tvTotalAmount);
                tvOrderBy = itemView.findViewById(R.id.tvOrderBy);
                tvOrderStatus = itemView.findViewById(R.id.tvOrderStatus);
                ivStatus = itemView.findViewById(R.id.ivStatus);
                ivPdfDownload = itemView.findViewById(R.id.ivPdfDownload);
            }
        }
    }
}
