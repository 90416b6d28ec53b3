/*
 * Shows the user's payment collections for one month and one status, with a total supplied by the
 * server and a details popup for each row. Choosing a month or a status calls getCollectionList,
 * which sends the user id, month number and status through the shared Retrofit API and rebuilds
 * the list when the reply arrives. generatePreviousMonths fills the month spinner with a
 * placeholder followed by each month of the current year back to January, and the status spinner
 * holds three fixed values. Both listeners read the shared fields monthNo and strStatus, so
 * whichever spinner changes, the other's current value goes along too. Each row's details button
 * opens showPaymentDetailsDialog, which shows only the section for that payment's mode.
 */
package com.TordaRia.making.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.TordaRia.model.CollectionList;
import com.TordaRia.model.Months;
import com.TordaRia.utils.ClassConnectionDetector;
import com.TordaRia.utils.MyRetrofit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCollectionWiseForm extends Fragment {


    View rootview;
    ClassConnectionDetector classConnectionDetector;
    String strUserId;
    ImageView ivFragmentHeader;
    TextView tvHeaderText;
    Spinner spMonth, spTargetStatus;
    RecyclerView rvCollection;
    TextView tvTotalAmount;
    ArrayAdapter<String> arrayAdapterCollectionType;
    /**
     * getCollectionList loads only while this is false.
     */
    boolean refreshList = false;
    /**
     * Replaced by each successful response, and the adapter is handed this same list object, so
     * changes to it show up in the rows.
     */
    ArrayList<CollectionList> collectionLists = new ArrayList<>();
    CollectionAdapter collectionAdapter;
    ArrayList<Months> monthsArrayList = new ArrayList<>();
    ArrayAdapter<Months> monthsArrayAdapter;
    /**
     * Set from the chosen Months entry; monthNo holds the month number as text, with "0" for the
     * placeholder.
     */
    String targetForMonth = "", monthNo = "", targetForYear = "";
    Context mcontext;
    /**
     * Starts as Pending to match the status spinner's first entry and is sent as strStatus in
     * every request.
     */
    String strStatus = "";
    ImageView ivClose;
    /**
     * Rebound to the views of each new popup_dialog by showPaymentDetailsDialog.
     */
    TextView tvDealerName, tvPaymentMode, tvPaymentAmount, tvPaymentDate, tvChequeNo, tvChequeDate,
            tvBankName, tvBranchName, tvDepositBankName, tvRtgsNo, tvNEFTNo;
    /**
     * These sections are shown or hidden by payment mode in showPaymentDetailsDialog.
     */
    LinearLayout llDealer, llPaymentMode, llPaymentAmount, llCheque, llRTGSNo, llNEFTNo;
    /**
     * Held so the close button's listener can reach it. Each call to showPaymentDetailsDialog
     * replaces it with a new dialog.
     */
    public Dialog popup_dialog;


    /**
     * Inflates the form, reads the user id, then wires the views in init. init must run after
     * rootview is set, since all of its lookups go through it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_collectionwise_form, container, false);
        mcontext = getActivity();
        classConnectionDetector = new ClassConnectionDetector(getActivity());
        // Reads the logged-in user's id from the ClassGlobal.PREFERENCES file. Requests go out even
        // if it is missing.
        SharedPreferences prfsMemberDetails = getActivity().getSharedPreferences(ClassGlobal.PREFERENCES, Context.MODE_PRIVATE);
        strUserId = prfsMemberDetails.getString("user_id", "");
        init();
        return rootview;
    }

    /**
     * Both adapters are attached before generatePreviousMonths runs, because that method notifies
     * monthsArrayAdapter and selects on spMonth.
     */
    private void init() {
        //------------------------initalizing variables----------------------------------------------//
        ivFragmentHeader = rootview.findViewById(R.id.ivFragmentHeader);
        tvHeaderText = rootview.findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Collection Wise Form");
        ivFragmentHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header icon toggles the left pane of the host activity's static drawer.
                if (ActHome.drawer.isDrawerOpen(Gravity.LEFT)) {
                    ActHome.drawer.closeDrawer(Gravity.LEFT);
                } else {
                    ActHome.drawer.openDrawer(Gravity.LEFT);
                }
            }
        });
        spMonth = rootview.findViewById(R.id.spMonth);
        spTargetStatus = rootview.findViewById(R.id.spTargetStatus);
        rvCollection = rootview.findViewById(R.id.rvCollection);
        tvTotalAmount = rootview.findViewById(R.id.tvTotalAmount);
        //--------------------------spinner value for collection form type
        arrayAdapterCollectionType = new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown);
        arrayAdapterCollectionType.setDropDownViewResource(R.layout.spinner_dropdown);
        // Entries are added as Pending, Approved, Cancelled, so position 0 is Pending and stays in
        // step with the initial strStatus below.
        arrayAdapterCollectionType.addAll("Pending");
        arrayAdapterCollectionType.addAll("Approved");
        arrayAdapterCollectionType.addAll("Cancelled");
        spTargetStatus.setAdapter(arrayAdapterCollectionType);
        spTargetStatus.setSelection(0);
        strStatus = "Pending";

        //-------------------------Months Spinner initialize---------------------------------------//
        monthsArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_dropdown, monthsArrayList);
        monthsArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spMonth.setAdapter(monthsArrayAdapter);
        generatePreviousMonths();


        //-------------------------set data to dynamic list----------------------------------------//
        spMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes monthsArrayList directly, so index 0 is the placeholder.
                Months months = monthsArrayList.get(position);
                if (months != null) {
                    targetForMonth = months.getMonthName();
                    monthNo = String.valueOf(months.getMonthNo());
                    targetForYear = months.getYear();
                    // The placeholder gives monthNo "0". Being offline or having an empty status
                    // also falls to the else branch, so all of these show the same prompt.
                    if (!monthNo.equals("") && !monthNo.equals("0") && classConnectionDetector.isConnectingToInternet()
                            && !strStatus.equals("")) {
                        getCollectionList();
                    } else {
                        Toast.makeText(getActivity(), "Please Select Month.!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spTargetStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The label text of the chosen entry is sent unchanged as strStatus.
                strStatus = spTargetStatus.getSelectedItem().toString();
                // Skips loading while no month is chosen: monthNo stays empty until the first
                // selection and is "0" for the placeholder.
                if (classConnectionDetector.isConnectingToInternet() && !monthNo.isEmpty() && !monthNo.equals("0") && !strStatus.isEmpty()) {
                    getCollectionList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    //-----------Set all Previous Month-------------------------------//
    private void generatePreviousMonths() {
        // For example, in March currentMonth is 3, so the loop adds March, February and January of
        // this year after the placeholder, giving four entries.
        Calendar calendar = Calendar.getInstance();
        // Locale.US keeps the month names in English whatever the device language.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.US);
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        Months months = new Months();
        months.setMonthName("SELECT MONTH");
        months.setYear("");
        months.setMonthNo(0);
        monthsArrayList.add(months);
        for (int i = 0; i < currentMonth; i++) {
            String monthName = monthFormat.format(calendar.getTime());
            String year = yearFormat.format(calendar.getTime());
            // Read before the calendar steps back, so the number matches the name formatted in
            // this pass.
            int monthNo = calendar.get(Calendar.MONTH) + 1;
            months = new Months();
            months.setMonthName(monthName);
            months.setYear(year);
            months.setMonthNo(monthNo);
            monthsArrayList.add(months);
            // Steps back one month. The loop stops at January, so the year stays the same for
            // every entry.
            calendar.add(Calendar.MONTH, -1);
        }
        // Set the list to the spinner
        monthsArrayAdapter.notifyDataSetChanged();
        // Index 1 is the current month, the first real entry after the placeholder.
        spMonth.setSelection(1);
    }

    /**
     * Shows a blocking progress dialog, sends the query asynchronously and rebuilds the adapter
     * when the reply arrives. Success, failure and every exception path all dismiss the dialog.
     */
    private void getCollectionList() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        if (!refreshList) {
            dialog.setTitle(R.string.app_name);
            dialog.setMessage("Wait while loading..!!");
            dialog.setCancelable(false);
            dialog.show();
            try {
                // monthNo goes in as the month number in text, for example "3" for March.
                Map<String, String> params = new HashMap<>();
                params.put("userId", strUserId);
                params.put("strMonth", monthNo);
                params.put("strStatus", strStatus);
                Call<BaseRetroResponse<ArrayList<CollectionList>>> getCollectionListCall = MyRetrofit.getRetrofitAPI().getCollectionList(params);
                // enqueue returns at once; Retrofit on Android runs these callbacks later on the
                // main thread, where the views are updated.
                getCollectionListCall.enqueue(new Callback<BaseRetroResponse<ArrayList<CollectionList>>>() {
                    @Override
                    public void onResponse(Call<BaseRetroResponse<ArrayList<CollectionList>>> call, Response<BaseRetroResponse<ArrayList<CollectionList>>> response) {
                        dialog.dismiss();
                        try {
                            if (response.body() != null && response.body().getStatus()) {
                                // The response's list replaces the field's list.
                                collectionLists = response.body().getResult();
                                // A successful but empty result shows no rows and no total, and a
                                // toast.
                                if (collectionLists != null && collectionLists.size() > 0) {
                                    collectionAdapter = new CollectionAdapter(collectionLists, mcontext);
                                    tvTotalAmount = rootview.findViewById(R.id.tvTotalAmount);
                                    // The last element carries the total, not a collection. For
                                    // example, with four elements the amount at index 3 becomes
                                    // the total text and the other three are shown as rows.
                                    tvTotalAmount.setText("₹ " + collectionLists.get(collectionLists.size() - 1).getFld_pc_payment_amount() + "/-");
                                    // The adapter holds this same list, so removing the total here
                                    // keeps it out of the rows; the notifyDataSetChanged call
                                    // below redraws with the shorter list.
                                    collectionLists.remove(collectionLists.size() - 1);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                    rvCollection.setLayoutManager(linearLayoutManager);
                                    rvCollection.setAdapter(collectionAdapter);
                                    collectionAdapter.notifyDataSetChanged();
                                } else {
                                    // collectionLists may be null here; getItemCount treats null
                                    // as no rows.
                                    collectionAdapter = new CollectionAdapter(collectionLists, mcontext);
                                    rvCollection.setAdapter(collectionAdapter);
                                    tvTotalAmount = rootview.findViewById(R.id.tvTotalAmount);
                                    tvTotalAmount.setText("");
                                    Toast.makeText(getActivity(), "No Collections.!", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // On a failed status the list is cleared, an empty adapter is set
                                // and the total is blanked, so nothing from an earlier query remains.
                                collectionLists.clear();
                                collectionAdapter = new CollectionAdapter(collectionLists, mcontext);
                                rvCollection.setAdapter(collectionAdapter);
                                collectionAdapter.notifyDataSetChanged();
                                tvTotalAmount = rootview.findViewById(R.id.tvTotalAmount);
                                tvTotalAmount.setText("");
                                Toast.makeText(getActivity(), "No Collection found.!", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            // Also covers a reply body that cannot be read or bound, so the dialog
                            // never stays up.
                            dialog.dismiss();
                            Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRetroResponse<ArrayList<CollectionList>>> call, Throwable t) {
                        // A network or conversion failure leaves the list and adapter as they
                        // were, so rows from an earlier query stay on screen.
                        dialog.dismiss();
                        Toast.makeText(mcontext, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while building or enqueuing the call.
                dialog.dismiss();
                e.printStackTrace();
                Toast.makeText(mcontext, R.string.error_message, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Binds CollectionList items to rows, reading the list it is given.
     */
    public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionClass> {
        ArrayList<CollectionList> collectionList;
        Context context;

        public CollectionAdapter(ArrayList<CollectionList> collectionList, Context context) {
            this.collectionList = collectionList;
            this.context = context;
        }

        @NonNull
        @Override
        public CollectionClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_collection_target_achievement, parent, false);
            return new CollectionClass(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CollectionAdapter.CollectionClass holder, int position) {
            CollectionList collectionListItem = collectionList.get(position);
            holder.tvCollectionDate.setText(collectionListItem.getFld_pc_payment_date());
            holder.tvdealerName.setText(collectionListItem.getFld_outlet_name());
            holder.tvCollectionAmount.setText("₹ " + collectionListItem.getFld_pc_payment_amount() + "/-");
            // A null status becomes "0". That matches none of the three branches, so the row's
            // status text and colour are cleared, not left from a recycled row.
            String status = collectionList.get(position).getFld_status() == null ? "0" : collectionList.get(position).getFld_status();
            if (status.equals("Pending")) {
                holder.tvCollectionStatus.setText("Pending");
                holder.ivStatus.setBackgroundResource(R.drawable.circular_shape_yellow);
            } else if (status.equals("Approved")) {
                holder.tvCollectionStatus.setText("Approved");
                holder.ivStatus.setBackgroundResource(R.drawable.circular_shape_green);
            } else if (status.equals("Cancelled")) {
                holder.tvCollectionStatus.setText("Cancelled");
                holder.ivStatus.setBackgroundResource(R.drawable.circular_shape_red);
            } else {
                holder.tvCollectionStatus.setText("");
                holder.ivStatus.setBackgroundResource(0);
            }
            // Each bind sets a fresh listener, so a recycled row opens the details of the item it
            // was last bound to.
            holder.btnCollectionDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPaymentDetailsDialog(collectionList.get(position));
                }
            });


        }

        @Override
        public int getItemCount() {
            // A null list shows as zero rows.
            return collectionList != null ? collectionList.size() : 0;
        }

        /**
         * Looks up a row's views once, when that row is inflated.
         */
        public class CollectionClass extends RecyclerView.ViewHolder {
            Button btnCollectionDetails;
            TextView tvCollectionDate, tvCollectionStatus, tvdealerName, tvCollectionAmount;
            ImageView ivStatus;

            public CollectionClass(@NonNull View itemView) {
                super(itemView);
                btnCollectionDetails = itemView.findViewById(R.id.btnCollectionDetails);
                tvCollectionDate = itemView.findViewById(R.id.tvCollectionDate);
                tvCollectionStatus = itemView.findViewById(R.id.tvCollectionStatus);
                tvdealerName = itemView.findViewById(R.id.tvdealerName);
                tvTotalAmount = itemView.findViewById(R.id.tvTotalAmount);
                tvCollectionAmount = itemView.findViewById(R.id.tvCollectionAmount);
                ivStatus = itemView.findViewById(R.id.ivStatus);
            }
        }
    }

    /**
     * Builds a new full-screen dialog on each call and binds its views into the fragment's fields.
     * It then shows only the section matching the payment mode and fills every text field,
     * including those in hidden sections.
     */
    public void showPaymentDetailsDialog(CollectionList collectionListData) {
        popup_dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialog.setContentView(R.layout.custom_dialog_collection_receipt);
        popup_dialog.setCanceledOnTouchOutside(false);
        // Clears the window background so that only the layout's own drawing shows.
        popup_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup_dialog.show();

        llDealer = popup_dialog.findViewById(R.id.llDealer);
        llPaymentMode = popup_dialog.findViewById(R.id.llPaymentMode);
        llPaymentAmount = popup_dialog.findViewById(R.id.llPaymentAmount);
        llCheque = popup_dialog.findViewById(R.id.llCheque);
        llRTGSNo = popup_dialog.findViewById(R.id.llRTGSNo);
        llNEFTNo = popup_dialog.findViewById(R.id.llNEFTNo);
        tvDealerName = popup_dialog.findViewById(R.id.tvDealerName);
        tvPaymentMode = popup_dialog.findViewById(R.id.tvPaymentMode);
        tvPaymentAmount = popup_dialog.findViewById(R.id.tvPaymentAmount);
        tvPaymentDate = popup_dialog.findViewById(R.id.tvPaymentDate);
        tvChequeNo = popup_dialog.findViewById(R.id.tvChequeNo);
        tvChequeDate = popup_dialog.findViewById(R.id.tvChequeDate);
        tvBankName = popup_dialog.findViewById(R.id.tvBankName);
        tvBranchName = popup_dialog.findViewById(R.id.tvBranchName);
        tvDepositBankName = popup_dialog.findViewById(R.id.tvDepositBankName);
        tvRtgsNo = popup_dialog.findViewById(R.id.tvRtgsNo);
        tvNEFTNo = popup_dialog.findViewById(R.id.tvNEFTNo);
        ivClose = popup_dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_dialog.dismiss();
            }
        });

        String fld_pc_payment_mode = collectionListData.getFld_pc_payment_mode();
        // matches tests its argument as a regex against the whole string. These plain words have
        // no special characters, so each test is an exact, case-sensitive match; for example,
        // "cash" falls through to the final branch.
        if (fld_pc_payment_mode.matches("Cash")) {
            llCheque.setVisibility(View.GONE);
            llRTGSNo.setVisibility(View.GONE);
            llNEFTNo.setVisibility(View.GONE);
        } else if (fld_pc_payment_mode.matches("Cheque")) {
            llCheque.setVisibility(View.VISIBLE);
            llRTGSNo.setVisibility(View.GONE);
            llNEFTNo.setVisibility(View.GONE);
        } else if (fld_pc_payment_mode.matches("RTGS")) {
            llCheque.setVisibility(View.GONE);
            llRTGSNo.setVisibility(View.VISIBLE);
            llNEFTNo.setVisibility(View.GONE);
        } else if (fld_pc_payment_mode.matches("NEFT")) {
            llCheque.setVisibility(View.GONE);
            llRTGSNo.setVisibility(View.GONE);
            llNEFTNo.setVisibility(View.VISIBLE);
        } else {
            // Any other mode hides all three detail sections, the same as Cash.
            llCheque.setVisibility(View.GONE);
            llRTGSNo.setVisibility(View.GONE);
            llNEFTNo.setVisibility(View.GONE);
        }
        // The text fields are filled for every mode; only the visibility of their sections
        // differs.
        tvDealerName.setText(collectionListData.getFld_outlet_name());
        tvPaymentMode.setText(collectionListData.getFld_pc_payment_mode());
        tvPaymentDate.setText(collectionListData.getFld_pc_payment_date());
        // Uses the same rupee format as the row amount in onBindViewHolder.
        tvPaymentAmount.setText("₹ " + collectionListData.getFld_pc_payment_amount() + "/-");
        tvChequeNo.setText(collectionListData.getFld_pc_cheque_no());
        tvChequeDate.setText(collectionListData.getFld_pc_cheque_date());
        tvBankName.setText(collectionListData.getFld_pc_bank_name());
        tvBranchName.setText(collectionListData.getFld_pc_branch_name());
        tvDepositBankName.setText(collectionListData.getFld_pc_deposit_bank_name());
        tvRtgsNo.setText(collectionListData.getFld_pc_rtgs_no());
        tvNEFTNo.setText(collectionListData.getFld_pc_neft_no());

    }
}
