/*
 * Shows, for the employee stored as "user_id" in the app preferences, each dealer's dispatched
 * amount, paid amount and balance, with grand totals above the list. init binds the views, reads
 * the id and attaches OutstandingRecyclerAdapter before any data exists. It then calls
 * getDealerwiseOutstanding if ClassConnectionDetector reports a connection. That call posts
 * {"empId": id} through Retrofit and, on a true status, replaces the dealerwiseOutstandings field,
 * sums the rows into the total fields and notifies the adapter. The adapter reads the field
 * directly on every bind, so replacing the field and notifying is enough to show the new rows.
 */
package com.TordaRia.making.Fragment;

import static android.content.Context.MODE_PRIVATE;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.ClassGlobal;
import com.TordaRia.R;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.model.BaseRetroResponse;
import com.TordaRia.model.DealerwiseOutstanding;
import com.TordaRia.utils.ClassConnectionDetector;
import com.TordaRia.utils.MyRetrofit;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDealerwiseOutstanding extends Fragment {
    View rootView;
    RecyclerView recyclerView;
    ImageView ivFragmentHeader;
    TextView tvHeaderText;
    TextView tvDispatcAmount;
    TextView tvPaidAmount;
    TextView tvBalance;

    /**
     * Starts empty so the adapter, attached in init before the request, shows zero rows until a
     * reply arrives.
     */
    ArrayList<DealerwiseOutstanding> dealerwiseOutstandings = new ArrayList<>();

    OutstandingRecyclerAdapter recyclerAdapter;

    /**
     * The employee id is read from preferences in init; it is an empty string when no "user_id" is
     * stored, and it is sent as is.
     */
    String empId;
    ClassConnectionDetector cd;

    /**
     * These are the sums of the rows shown; getDealerwiseOutstanding resets them before adding each
     * row of a load.
     */
    double totalDispatchAmount;
    double totalPaidAmount;
    double totalOrderAmount;
    double totalBalance;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xml_dealerwise_outstanding, container, false);
        init();
        return rootView;
    }

    private void init() {
        ivFragmentHeader = rootView.findViewById(R.id.ivFragmentHeader);
        tvHeaderText = rootView.findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Dealer Wise Outstanding");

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

        recyclerView = rootView.findViewById(R.id.recyclerView);
        tvDispatcAmount = rootView.findViewById(R.id.tvDispatcAmount);
        tvPaidAmount = rootView.findViewById(R.id.tvPaidAmount);
        tvBalance = rootView.findViewById(R.id.tvBalance);

        cd = new ClassConnectionDetector(getActivity());
        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences(ClassGlobal.PREFERENCES,
                MODE_PRIVATE);

        empId = mSharedPreferences.getString("user_id", "");

        recyclerAdapter = new OutstandingRecyclerAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is attached now with no rows, so the later notifyDataSetChanged only has to
        // refresh it.
        recyclerView.setAdapter(recyclerAdapter);

        if (cd.isConnectingToInternet()) {
            getDealerwiseOutstanding();
        }
    }

    private void getDealerwiseOutstanding() {
        // The dialog cannot be cancelled; a response, a failure, or an exception while enqueuing
        // each dismiss it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        try {
            HashMap<String, String> json = new HashMap<>();
            json.put("empId", empId);
            MyRetrofit.getRetrofitAPI().getDealerwiseOutstanding(json).enqueue(new Callback<BaseRetroResponse<ArrayList<DealerwiseOutstanding>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<DealerwiseOutstanding>>> call, Response<BaseRetroResponse<ArrayList<DealerwiseOutstanding>>> response) {
                    dialog.dismiss();
                    try{
                        if (response.body() != null && response.body().getStatus()) {
                            // The adapter reads dealerwiseOutstandings directly rather than
                            // holding its own list, so replacing the field is what it sees.
                            dealerwiseOutstandings = response.body().getResult();

                            if(dealerwiseOutstandings.size()==0){
                                Toast.makeText(getActivity(), "No Outstanding's Available.!", Toast.LENGTH_SHORT).show();
                            }else{
                                totalDispatchAmount = 0;
                                totalPaidAmount = 0;
                                totalBalance = 0;
                                // Amounts arrive as strings and are parsed row by row; a value
                                // that is not a number throws, and the catch below turns that into
                                // the generic error toast.
                                for(int i = 0; i<dealerwiseOutstandings.size(); i++){
                                    totalDispatchAmount += Double.parseDouble(dealerwiseOutstandings.get(i)
                                            .getDispatchAmount());
                                    totalPaidAmount += Double.parseDouble(dealerwiseOutstandings.get(i)
                                            .getTotalPaid());
                                    // The balance adds dispatch minus paid for each row. For
                                    // example, rows (1500.50, 500.25) and (200, 200) give 1000.25
                                    // + 0 = 1000.25, the same as total dispatch 1700.50 minus
                                    // total paid 700.25.
                                    totalBalance = totalBalance+Double.parseDouble(dealerwiseOutstandings.get(i)
                                            .getDispatchAmount()) - Double.parseDouble(dealerwiseOutstandings.get(i)
                                            .getTotalPaid());
                                }

                                // Each total goes through ClassGlobal.round with 2 as the second
                                // argument before it is displayed.
                                tvDispatcAmount.setText(String.valueOf(ClassGlobal.round(totalDispatchAmount,2)));
                                tvPaidAmount.setText(String.valueOf(ClassGlobal.round(totalPaidAmount,2)));
                                tvBalance.setText(String.valueOf(ClassGlobal.round(totalBalance,2)));
                            }
                            // This also runs for an empty list, so the rows shown are cleared when
                            // the server returns none.
                            recyclerAdapter.notifyDataSetChanged();

                        } else if(!response.body().getStatus()){
                            // A false status shows the server's own message.
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                        Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<DealerwiseOutstanding>>> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception ex){

            // Reached only if building or enqueuing the call throws; the dialog is dismissed here
            // because no callback will run.
            dialog.dismiss();
            Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Declared as an inner class so it can read dealerwiseOutstandings and getActivity from the
     * fragment; it has no list of its own.
     */
    private class OutstandingRecyclerAdapter extends RecyclerView.Adapter<OutstandingRecyclerViewHolder> {

        @NonNull
        @Override
        public OutstandingRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_dealerwise_outstanding,parent,false);
            return new OutstandingRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OutstandingRecyclerViewHolder holder, int position) {
            // Serial numbers start at 1, so position 0 shows "1".
            holder.tvSrNo.setText(String.valueOf(position+1));
            holder.tvDealerName.setText(dealerwiseOutstandings.get(position).getFld_outlet_name());
            // Dispatch and paid amounts are shown as the raw strings from the server, while the
            // balance is computed and rounded.
            holder.tvDispatchAmt.setText(dealerwiseOutstandings.get(position).getDispatchAmount());
            holder.tvPaidAmt.setText(dealerwiseOutstandings.get(position).getTotalPaid());
            // The row balance is dispatch minus paid; for example, "1500.50" and "500.25" give
            // 1000.25 before ClassGlobal.round with 2. This parse is not inside a try, so a
            // non-numeric amount throws during binding.
            holder.tvBalance.setText(String.valueOf(ClassGlobal.round(Double.parseDouble(dealerwiseOutstandings.get(position).getDispatchAmount()) -
                    Double.parseDouble(dealerwiseOutstandings.get(position).getTotalPaid()),2)));
        }

        @Override
        public int getItemCount() {
            // A null list, such as a null result from getResult, counts as zero rows.
            return dealerwiseOutstandings!=null ?dealerwiseOutstandings.size():0;
        }
    }

    /**
     * Holds one row's five text views, looked up once per inflated row so that binding does not
     * search the view tree again.
     */
    private class OutstandingRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tvSrNo;
        TextView tvDealerName;
        TextView tvDispatchAmt;
        TextView tvPaidAmt;
        TextView tvBalance;
        public OutstandingRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDispatchAmt = itemView.findViewById(R.id.tvDispatchAmt);
            tvPaidAmt = itemView.findViewById(R.id.tvPaidAmt);
            tvBalance = itemView.findViewById(R.id.tvBalance);
            tvSrNo = itemView.findViewById(R.id.tvSrNo);
            tvDealerName = itemView.findViewById(R.id.tvDealerName);
        }
    }
}
