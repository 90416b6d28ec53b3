/*
 * Lets the user pick a dealer, a product category and a stock date, then fetches that dealer's
 * product stock from the server, stores it in a local greenDAO table and opens the stock-submit
 * screen. On creation, init fills the date with today and at once shows a dealer search dialog.
 * Debounced typing in that dialog runs dealer searches, and tapping a result stores strDealerId,
 * closes the dialog and loads the categories into the spinner. Choosing a category fills
 * strCategoryId. Next checks all three values, then calls getProductStock. That replaces the local
 * rows and adds FragmentStockSubmitStock with the same dealer, category and date.
 */
package com.TordaRia.making.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.ClassGlobal;
import com.TordaRia.R;
import com.TordaRia.greendaodb.TblStockProducts;
import com.TordaRia.greendaodb.TblStockProductsDao;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.model.BaseRetroResponse;
import com.TordaRia.model.Category;
import com.TordaRia.model.DealerName;
import com.TordaRia.model.Product;
import com.TordaRia.utils.App;
import com.TordaRia.utils.ClassConnectionDetector;
import com.TordaRia.utils.MyAutoCompleteTextView;
import com.TordaRia.utils.MyRetrofit;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The network callbacks and listeners fill the id fields below in turn, and the Next button reads
 * them. The dealer dialog is held in the static ActHome.popup_dialog so the close icon and the
 * adapter rows dismiss the same instance.
 */
public class FragmentStockAddStock extends Fragment {
    View rootView;
    ClassConnectionDetector cd;

    ImageView ivFragmentHeader;
    TextView tvHeaderText;


    TextInputEditText etStockDate;
    TextView tvDealerName;
    Button btnNext;

    MyAutoCompleteTextView atvDealerName;

    private ArrayAdapter<Category> categoryAdapter;
    private ArrayAdapter<DealerName> dealerAdapter;
    Spinner spCategory;

    private Calendar myCalendar;


    /**
     * Month (1 to 12) of the chosen stock date, e.g. 3 for March; 0 means no date.
     */
    int stockForMonth = 0;
    /**
     * strUserId and strUserType come from shared preferences in init. strDealerId is set by
     * tapping a dealer row and strCategoryId by the spinner. An empty string means not chosen yet,
     * and Next tests exactly that.
     */
    String strUserId = "", strDealerId = "", strCategoryId = "", strUserType = "";

    /**
     * Spinner positions index into this list, so it must be the same list the category adapter was
     * built from.
     */
    ArrayList<Category> categoryArrayList = new ArrayList<>();
    ArrayList<DealerName> dealerFilteredArrayList = new ArrayList<>();

    // Recycler view
    RecyclerView recyclerViewDealerSearch;
    DealerSearchAdapter dealerSearchAdapter;
    ImageView ivClose;
    /**
     * Holds the last successful dealer search result. It is shown again when the search text is
     * cut back to 2 characters or fewer.
     */
    ArrayList<DealerName> dealerArrayList = new ArrayList<>();

    /**
     * Taken from the App's DaoSession in init, and used by the delete and upsert steps after a
     * stock fetch.
     */
    TblStockProductsDao tblStockProductsDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xml_add_stock, container, false);

        // Guards the stock fetch and the category load. When offline, those taps do nothing and
        // show no message.
        cd = new ClassConnectionDetector(getActivity());

        // init finds every view through rootView, so rootView must be inflated first.
        init();

        return rootView;
    }

    private void init() {
        ivFragmentHeader = rootView.findViewById(R.id.ivFragmentHeader);
        tvHeaderText = rootView.findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("Dealer Stock");
        // The header icon toggles the activity's static navigation drawer on the left edge.
        ivFragmentHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActHome.drawer.isDrawerOpen(Gravity.LEFT)) {
                    ActHome.drawer.closeDrawer(Gravity.LEFT);
                } else {
                    ActHome.drawer.openDrawer(Gravity.LEFT);
                }
            }
        });

        spCategory = rootView.findViewById(R.id.spCategory);
        etStockDate = rootView.findViewById(R.id.etStockDate);
        btnNext = rootView.findViewById(R.id.btnNext);
        tvDealerName = rootView.findViewById(R.id.tvDealerName);


        // TYPE_NULL keeps the soft keyboard away, so the date can only change through the picker
        // opened on click.
        etStockDate.setInputType(InputType.TYPE_NULL);
        etStockDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(etStockDate);
            }
        });

        // user_id is sent with each dealer search. user_type falls back to "0" when it was never
        // stored.
        SharedPreferences preferences = getActivity().getSharedPreferences(ClassGlobal.PREFERENCES, Context.MODE_PRIVATE);
        strUserId = preferences.getString("user_id", "");
        strUserType = preferences.getString("user_type", "0");

        categoryArrayList = new ArrayList<>();

        tblStockProductsDao = ((App) getActivity().getApplicationContext()).getDaoSession().getTblStockProductsDao();


        // Prefilling today's date means stockForMonth is non-zero from the start. Calendar.MONTH
        // is zero-based, so March reads 2 and is stored as 3.
        Calendar calendar = Calendar.getInstance();
        // Same dd-MM-yyyy pattern as the picker, because this text is sent as stockDate and passed
        // on to the next screen.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = simpleDateFormat.format(calendar.getTime());

        etStockDate.setText(formattedDate);
        stockForMonth = calendar.get(Calendar.MONTH) + 1;

        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A null entry at the chosen position clears strCategoryId, so Next then asks for
                // a category.
                strCategoryId = categoryArrayList.get(position) != null ? String.valueOf(categoryArrayList.get(position).getFld_category_id()) : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order (dealer, then category, then date), and only the
                // first missing one shows a toast.
                if (strDealerId.equals("")) {
                    Toast.makeText(getActivity(), "Please select dealer.!", Toast.LENGTH_SHORT).show();
                } else if (strCategoryId.equals("")) {
                    Toast.makeText(getActivity(), "Please select category.!", Toast.LENGTH_SHORT).show();
                } else if (stockForMonth == 0) {
                    Toast.makeText(getActivity(), "Please select stock date.!", Toast.LENGTH_SHORT).show();
                } else {
                    if (cd.isConnectingToInternet()) {
                        getProductStock();
                    }
                }
            }
        });

        // The dialog opens as soon as the screen is built, so a dealer is picked before anything
        // else.
        showDealerSearchDialog();
    }

    private void showDealerSearchDialog() {
        ActHome.popup_dialog = new Dialog(getActivity());
        ActHome.popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActHome.popup_dialog.setContentView(R.layout.dialog_search_dealer);
        // The dialog can't be cancelled by touch or back, so it only closes through a dealer row
        // or the close icon.
        ActHome.popup_dialog.setCanceledOnTouchOutside(false);
        ActHome.popup_dialog.setCancelable(false);

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // A 40-pixel transparent inset leaves a margin between the dialog content and the screen
        // edges.
        InsetDrawable inset = new InsetDrawable(back, 40);
        ActHome.popup_dialog.getWindow().setBackgroundDrawable(inset);
        ActHome.popup_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        recyclerViewDealerSearch = ActHome.popup_dialog.findViewById(R.id.mRecyclerView);
        EditText mSearchBox = ActHome.popup_dialog.findViewById(R.id.mSearchBox);
        ivClose = ActHome.popup_dialog.findViewById(R.id.ivClose);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActHome.popup_dialog.dismiss();
                // Closing the search also pops the back stack, so the user leaves this screen
                // without choosing a dealer.
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        // Debounces the search. Each keystroke cancels the pending timer, so only text left
        // unchanged for 500 ms triggers a lookup. A timer is made only when the text changes and
        // its task cancels it, so no timer thread outlives its task.
        mSearchBox.addTextChangedListener(new TextWatcher() {
            private Timer timer;
            private final long DELAY = 500; // milliseconds

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The text is read once, when the keystroke schedules the task, so each task
                    // searches the text as it stood then.
                    final String strSearchText = mSearchBox.getText().toString().trim();

                    if (timer != null) {
                        timer.cancel();
                    }

                    timer = new Timer();
                    // ownTimer pins this task to its own timer, so it cancels that one and not a
                    // newer timer already stored in the field.
                    final Timer ownTimer = timer;
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    ownTimer.cancel();
                                    try {
                                        // TimerTask runs on the timer's background thread, and the
                                        // views and progress dialog must be touched on the UI
                                        // thread. If the fragment is detached, getActivity is null
                                        // and the exception is caught and printed.
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                // The server is queried whenever the text has more
                                                // than 2 characters. Shorter text shows the already
                                                // loaded list again as it is.
                                                if (strSearchText.length() > 2) {
                                                    // For example "abc" (3 characters) queries the
                                                    // server, while "ab" shows the stored list again.
                                                    getDealerDetails(strSearchText, strUserType);
                                                } else {
                                                    dealerSearchAdapter = new DealerSearchAdapter(dealerArrayList);
                                                    recyclerViewDealerSearch.setAdapter(dealerSearchAdapter);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            DELAY
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        ActHome.popup_dialog.show();
    }


    /**
     * The picker opens on the current date each time, not on the date in the field. The listener
     * writes the chosen day back to the field and updates stockForMonth.
     */
    public void selectDate(EditText mEditText) {
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // DatePicker months are zero-based, so adding 1 gives the 1 to 12 range that Next
                // checks against 0.
                stockForMonth = myCalendar.get(Calendar.MONTH) + 1;

                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(
                        myFormat, Locale.US);
                // Locale.US keeps the digits ASCII whatever the device language is.
                mEditText.setText(sdf.format(myCalendar.getTime()));
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Sends user_id, the search text and a userType field fixed to "dealer". Results go to
     * parseResponseFormData, which rebuilds the dialog's list.
     */
    public void getDealerDetails(final String searchText, String userType) {
        // A non-cancellable progress dialog blocks the search dialog until the request ends. Each
        // callback path dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", strUserId);
            map.put("searchText", searchText);
            map.put("userType", "dealer");

            MyRetrofit.getRetrofitAPI().getTalukaWiseOutletForOrder(map).enqueue(new Callback<BaseRetroResponse<ArrayList<DealerName>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<DealerName>>> call, Response<BaseRetroResponse<ArrayList<DealerName>>> response) {
                    dialog.dismiss();
                    // Three outcomes: a true status is parsed, a false status shows the server's
                    // message, and a missing body (for example an HTTP error) shows the generic
                    // error.
                    if (response.body() != null && response.body().getStatus()) {
                        parseResponseFormData(response.body());
                    } else if (response.body() != null) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<DealerName>>> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Called after a dealer is tapped, with an empty parameter map. It loads the category list
     * that fills the spinner.
     */
    private void getProductsForStock() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        try {
            HashMap<String, String> map = new HashMap<>();
            MyRetrofit.getRetrofitAPI().getProductsForStock(map).enqueue(new Callback<BaseRetroResponse<ArrayList<Category>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<Category>>> call, Response<BaseRetroResponse<ArrayList<Category>>> response) {
                    dialog.dismiss();

                    try {
                        if (response.body() != null && response.body().getStatus()) {
                            // The field is swapped before the adapter is built, because the
                            // selection listener indexes this field by spinner position.
                            categoryArrayList = response.body().getResult();

                            categoryAdapter = new ArrayAdapter<>(
                                    getActivity(),
                                    R.layout.spinner_dropdown,
                                    categoryArrayList
                            );

                            categoryAdapter.setDropDownViewResource(R.layout.spinner_dropdown);

                            // When the spinner gets its adapter it selects the first entry, which
                            // fills strCategoryId through the listener.
                            spCategory.setAdapter(categoryAdapter);
                            categoryAdapter.notifyDataSetChanged();
                        } else {
                            // Uses the server message when it is present and non-empty, otherwise
                            // the app's generic error string.
                            String errorMsg = (response.body() != null && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) ? response.body().getMessage() : getResources().getString(R.string.error_message);
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String errorMsg = (response.body() != null && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) ? response.body().getMessage() : getResources().getString(R.string.error_message);
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<Category>>> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
        }
    }

    private void parseResponseFormData(BaseRetroResponse<ArrayList<DealerName>> response) {
        // A response without a result leaves the dealer list unchanged.
        if (response != null && response.getResult() != null) {
            try {
                // The result is kept so that short search text can show it again without a
                // request.
                dealerArrayList = response.getResult();

                dealerSearchAdapter = new DealerSearchAdapter(dealerArrayList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                // The layout manager is attached here, on each successful search.
                recyclerViewDealerSearch.setLayoutManager(layoutManager);
                recyclerViewDealerSearch.setAdapter(dealerSearchAdapter);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts dealerId, categoryId and the field's dd-MM-yyyy text as stockDate. On success it
     * rewrites the local table before the next screen opens, so that screen finds the rows already
     * stored.
     */
    private void getProductStock() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading please wait.. !");
        progressDialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("dealerId", strDealerId);
        map.put("categoryId", strCategoryId);
        map.put("stockDate", etStockDate.getText().toString().trim());

        MyRetrofit.getRetrofitAPI().getProductStock(map).enqueue(new Callback<BaseRetroResponse<ArrayList<Product>>>() {
            @Override
            public void onResponse(Call<BaseRetroResponse<ArrayList<Product>>> call, Response<BaseRetroResponse<ArrayList<Product>>> response) {
                progressDialog.dismiss();
                // Hidden on every response so the keyboard from the search box doesn't cover the
                // next screen.
                ClassGlobal.hideKeyboard(getActivity());
                try {
                    if (response.body() != null && response.body().getStatus()) {
                        // Rows of other categories are cleared first. Rows of this category stay
                        // and are updated by the upsert that follows.
                        deletePreviousCategoryProducts();
                        insertProductsToLocalTable(response.body().getResult());

                        // The next screen gets the same three values that were sent to the server,
                        // so it works on the rows just written.
                        Bundle bundle = new Bundle();
                        bundle.putString("dealerId", strDealerId);
                        bundle.putString("categoryId", strCategoryId);
                        bundle.putString("stockDate", etStockDate.getText().toString().trim());

                        FragmentStockSubmitStock fragmentStockSubmitStock = new FragmentStockSubmitStock();
                        fragmentStockSubmitStock.setArguments(bundle);

                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // add, not replace, keeps this fragment underneath, so back returns here
                        // with its choices still set.
                        fragmentTransaction.add(R.id.content_frame, fragmentStockSubmitStock);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    } else if (response.body() != null && !response.body().getStatus()) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseRetroResponse<ArrayList<Product>>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /* Adapters and Holders */
    private class DealerSearchAdapter extends RecyclerView.Adapter<DealerRecyclerViewHolder> {

        /**
         * Held by reference, and a new adapter is built for each search result rather than this
         * list being changed.
         */
        ArrayList<DealerName> dealerNameArrayList;

        public DealerSearchAdapter(ArrayList<DealerName> dealerNameArrayList) {
            this.dealerNameArrayList = dealerNameArrayList;
        }

        @NonNull
        @Override
        public DealerRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dealer_search, parent, false);
            return new DealerRecyclerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull DealerRecyclerViewHolder holder, int position) {
            final DealerName dealerName = dealerNameArrayList.get(position);

            // The outlet name is both the row label and the text shown on the main screen once the
            // row is tapped.
            holder.tvDealerName.setText(dealerName.getFld_outlet_name());

            holder.llSelectDealer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvDealerName.setVisibility(View.VISIBLE);
                    tvDealerName.setText(dealerName.getFld_outlet_name());
                    // The outlet id becomes the dealer id sent with the stock request.
                    strDealerId = dealerName.getOutlet_id();
                    // The dialog closes before categories load, so the category progress dialog
                    // shows over the main screen.
                    ActHome.popup_dialog.dismiss();

                    if (cd.isConnectingToInternet()) {
                        getProductsForStock();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return dealerNameArrayList != null ? dealerNameArrayList.size() : 0;
        }
    }

    /**
     * Caches the row's label and tap area so onBindViewHolder doesn't look them up again.
     */
    private class DealerRecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llSelectDealer;
        TextView tvDealerName;

        private DealerRecyclerViewHolder(View itemView) {
            super(itemView);

            tvDealerName = itemView.findViewById(R.id.tvDealerName);
            llSelectDealer = itemView.findViewById(R.id.llSelectDealer);
        }
    }


    /**
     * Deletes every local row whose category differs from the chosen one. The count is taken
     * first, and the delete runs only when it is above 0.
     */
    private void deletePreviousCategoryProducts() {
        try {
            // parseInt throws on text that isn't a number. The catch then skips the delete and
            // leaves the table unchanged. Next has already ensured the id isn't empty.
            long count = tblStockProductsDao.queryBuilder().where(TblStockProductsDao.Properties.CategoryId.notEq(Integer.parseInt(strCategoryId))).count();
            if (count > 0) {
                // The delete runs as one SQL statement and leaves entities already cached by the
                // DAO session in memory.
                tblStockProductsDao.queryBuilder().where(TblStockProductsDao.Properties.CategoryId.notEq(strCategoryId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts each server product into the local stock table, keyed by product details id. If
     * several rows share that id, only the first is updated. Any exception, such as an unparseable
     * rate, skips only that product; the others are still written.
     */
    private void insertProductsToLocalTable(ArrayList<Product> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            try {
                Product product = arrayList.get(i);

                // Looks up rows by product details id. An empty list means the product is new to
                // the table.
                List<TblStockProducts> productsList = tblStockProductsDao.queryBuilder().where(TblStockProductsDao.Properties.ProductDetailsId.eq(product.getFld_product_details_id())).list();
                // A null or empty rate stays "0", which parses to 0.0.
                String strClosingOriginalRate = "0";
                if (product.getFld_rate() != null && !product.getFld_rate().equals("")) {
                    // A lone "-" rate is turned into zeros, so it parses to 0.0.
                    if (product.getFld_rate().equals("-")) {
                        strClosingOriginalRate = product.getFld_rate().replaceAll("[-^]*", "0");
                    } else {
                        // Commas are stripped before parsing, so "1,250.50" becomes "1250.50",
                        // which parses to 1250.5.
                        strClosingOriginalRate = product.getFld_rate().replaceAll("[,^]*", "");
                    }
                }

                if (productsList.size() == 0) {
                    TblStockProducts products = new TblStockProducts();
                    products.setProductId((int) product.getFld_product_id());
                    products.setProductDetailsId(product.getFld_product_details_id());
                    products.setCategoryId(Integer.parseInt(strCategoryId));
                    // The stored name joins name, packing and unit with spaces, for example "Oil
                    // 500 ml".
                    products.setProductName(product.getFld_product_name() + " " + product.getFld_packing() + " " + product.getFld_unit());

                    // Opening and closing stock both take the server's closing stock, so each row
                    // starts with no change between them.
                    products.setOpeningStock(product.getFld_closing_stock());
                    products.setClosingStock(product.getFld_closing_stock());
                    products.setClosingStockUnits(product.getFld_closing_stock_units());
                    products.setClosingStockCases(product.getFld_closing_stock_cases());
                    products.setUnitsPerCase(product.getFld_units_per_case());
                    products.setUnitsRate(Float.parseFloat(strClosingOriginalRate));

                    tblStockProductsDao.insert(products);
                } else {
                    // Product id and name keep their stored values, while stock figures, units per
                    // case, category and rate are refreshed.
                    TblStockProducts products = productsList.get(0);

                    products.setOpeningStock(product.getFld_closing_stock());
                    products.setClosingStock(product.getFld_closing_stock());
                    products.setClosingStockUnits(product.getFld_closing_stock_units());
                    products.setClosingStockCases(product.getFld_closing_stock_cases());
                    products.setUnitsPerCase(product.getFld_units_per_case());
                    products.setCategoryId(Integer.parseInt(strCategoryId));
                    products.setUnitsRate(Float.parseFloat(strClosingOriginalRate));

                    tblStockProductsDao.update(products);
                }

                Log.d("Int", String.valueOf(product.getFld_product_name()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
