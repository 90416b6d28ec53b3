/*
 * Shows the stock products stored in the local database as editable rows, lets the user enter
 * closing stock in cases and loose units, and posts the filled rows to the server together with
 * location, address and the signature file name. init wires the views, reads location, the
 * employee id and the dealer, category and date arguments, then loads every product row into
 * stockProductsList. Debounced text watchers in each row recompute total units and value and write
 * them back into those same list objects, which addStock later filters to rows with positive units
 * and sends as JSON. The signature is captured by a separate fragment that calls
 * sendMessageToParent on this one. ClassGlobal.SIGNATURE_IMAGE_NAME must be non-empty before
 * submitting, and after a successful response it is cleared and the local product table is
 * emptied.
 */
package com.TordaRia.making.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.ClassGlobal;
import com.TordaRia.R;
import com.TordaRia.greendaodb.TblStockProducts;
import com.TordaRia.greendaodb.TblStockProductsDao;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.model.BaseRetroResponse;
import com.TordaRia.utils.App;
import com.TordaRia.utils.ClassConnectionDetector;
import com.TordaRia.utils.FragmentCalback;
import com.TordaRia.utils.GPSTracker;
import com.TordaRia.utils.MyRetrofit;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentStockSubmitStock extends Fragment implements FragmentCalback {

    View rootView;
    RecyclerView recyclerView;
    Button btnSubmitStock;

    ClassConnectionDetector connectionDetector;

    private GPSTracker gpsTracker;
    /**
     * Created with the fragment, before any data exists. It reads the stockProductsList field on
     * every call, so the list that getStockProducts assigns later is the one shown, as long as
     * that happens before the first layout pass.
     */
    StockRecyclerAdapter recyclerAdapter = new StockRecyclerAdapter();
    /**
     * Rows shown by the adapter. The row watchers store computed units and values into these same
     * objects, and addStock reads them back from here, so this list is the only place edits are
     * kept until submit.
     */
    List<TblStockProducts> stockProductsList;

    /**
     * Static, so one field is shared by every instance of this fragment. Each init points it at
     * the newest view.
     */
    public static ImageView img_signature;
    ImageView ivFragmentHeader;
    TextView tvHeaderText;

    TblStockProductsDao tblStockProductsDao;

    /**
     * Boxed so that null can mean no location has been read yet; addStock checks latitude for null
     * to decide whether to try again.
     */
    Double latitude, longitude;

    /**
     * Filled in init from preferences and the fragment arguments, then sent unchanged by addStock;
     * a missing argument key leaves the value null.
     */
    String empId = "", dealerId = "", categoryId = "", stockDate = "";
    String address = "";

    /**
     * Rebuilt on every submit from stockProductsList, keeping only rows with positive closing
     * units.
     */
    List<TblStockProducts> finalStockProductsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.xml_submit_stock, container, false);

        // Runs inside onCreateView because every lookup in init needs rootView to exist.
        init();
        return rootView;
    }

    private void init() {

        ivFragmentHeader = rootView.findViewById(R.id.ivFragmentHeader);
        tvHeaderText = rootView.findViewById(R.id.tvHeaderText);


        tvHeaderText.setText("Dealer Stock Details");
        // The header icon toggles the home activity's navigation drawer, which is reached through
        // a static field on ActHome.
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


        stockProductsList = new ArrayList<>();

        // The permission request is asynchronous. Location is read immediately afterwards without
        // waiting for the user's answer, so on the first run it may be unavailable; addStock then
        // reads it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }

        readLocation();

        img_signature = rootView.findViewById(R.id.img_signature);
        try {
            // An empty name means no signature has been captured yet, so the placeholder is shown;
            // any failure while decoding also falls back to the placeholder.
            if (!ClassGlobal.SIGNATURE_IMAGE_NAME.equals("")) {
                img_signature.setImageBitmap(BitmapFactory.decodeFile(Environment.DIRECTORY_PICTURES + "/2131755036/" + ClassGlobal.SIGNATURE_IMAGE_NAME));
            } else {
                img_signature.setImageResource(R.mipmap.signature);
            }
        } catch (Exception e) {
            e.printStackTrace();
            img_signature.setImageResource(R.mipmap.signature);
        }

//Event listener for signature fragment
        img_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The signature screen is added over this one with this fragment as its callback,
                // so sendMessageToParent receives its result; the back-stack entry lets the back
                // key return here.
                FragmentSignature signatureFragment = new FragmentSignature();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                signatureFragment.setFragmentCalback(FragmentStockSubmitStock.this);
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.content_frame, signatureFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        // Loads the signature again from the app's external pictures folder under
        // ClassGlobal.DIRECTORY_NAME. This runs after the load above, so the image it sets is the
        // one that ends up shown.
        sendMessageToParent(true);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        btnSubmitStock = rootView.findViewById(R.id.btnSubmitStock);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerAdapter);

        // The DAO comes from the session held by the App object; it must be set before
        // getStockProducts runs.
        tblStockProductsDao = ((App) getActivity().getApplicationContext()).getDaoSession().getTblStockProductsDao();

        connectionDetector = new ClassConnectionDetector(getActivity());
        SharedPreferences pref = getActivity().getSharedPreferences(ClassGlobal.PREFERENCES, Context.MODE_PRIVATE);
        // With no stored user id the employee id stays empty and is sent that way.
        empId = pref.getString("user_id", "");

        Bundle bundle = getArguments();
        if (bundle != null) {
            dealerId = bundle.getString("dealerId");
            categoryId = bundle.getString("categoryId");
            stockDate = bundle.getString("stockDate");
        }

        // Called only after the DAO has been assigned above. The adapter is already attached, and
        // it picks up the loaded list when it first lays out.
        getStockProducts();

        btnSubmitStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs a captured signature first; when there is no internet
                // connection the tap does nothing and shows no message.
                if (ClassGlobal.SIGNATURE_IMAGE_NAME.equals("")) {
                    Toast.makeText(getActivity(), "Please add digital signature..!", Toast.LENGTH_SHORT).show();
                } else if (connectionDetector.isConnectingToInternet()) {
                    addStock();
                }
            }
        });
    }

    /**
     * Replaces stockProductsList with every row in the local product table. If loading fails, the
     * empty list created in init stays, and the screen shows no rows.
     */
    private void getStockProducts() {
        try {
            stockProductsList = tblStockProductsDao.loadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the last known location and its address; when none can be had, they stay as they were.
     */
    private void readLocation() {
        // A new tracker is made on every call, so each read uses the current state of the location
        // providers.
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            // Uses the tracker's network-based coordinates. When canGetLocation is false,
            // latitude, longitude and address keep their earlier values.
            latitude = gpsTracker.getNetworkLatitude();
            longitude = gpsTracker.getNetworkLongitude();
            getGeoAddress(getActivity(), longitude, latitude);
        }
    }

    /**
     * Longitude comes before latitude in this method's parameters, and readLocation passes them in
     * that order; the Geocoder call below takes latitude first. Only the first line of the first
     * match is kept. With no match or an IOException, address keeps its earlier value.
     */
    private void getGeoAddress(Context ctx, double lng, double lat) {
        try {
            Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void checkPermission() {
        // Both location permissions are requested together if either one is missing. Request code
        // 123 identifies this request in the activity's permission-result callback, because the
        // request is made through the activity.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 123);

        }
    }

    //Interface method for Sign
    @Override
    public void sendMessageToParent(boolean b) {
        // Only a true argument reloads the image; false leaves the current image as it is.
        if (b) {
            try {
                if (!ClassGlobal.SIGNATURE_IMAGE_NAME.equals("")) {
                    // The file is expected at the app's external pictures folder, then
                    // ClassGlobal.DIRECTORY_NAME, then the signature file name.
                    img_signature.setImageBitmap(BitmapFactory.decodeFile(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + ClassGlobal.DIRECTORY_NAME + "/" + ClassGlobal.SIGNATURE_IMAGE_NAME));

                    Log.e("TAG", "this Path: " + getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + ClassGlobal.SIGNATURE_IMAGE_NAME);
                } else {
                    img_signature.setImageResource(R.mipmap.signature);
                }
            } catch (Exception e) {
                e.printStackTrace();
                img_signature.setImageResource(R.mipmap.signature);
            }
        }
    }

    /**
     * Binds one row per product in stockProductsList. Each row has two input fields and two
     * computed fields.
     */
    private class StockRecyclerAdapter extends RecyclerView.Adapter<StockViewHolder> {

        @Override
        public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_add_stock, parent, false);
            return new StockViewHolder(itemView);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, so ids are stable only while the list is not
            // reordered.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView can only reuse a holder for
            // the same position it was first made for.
            return position;
        }

        @Override
        public void onBindViewHolder(StockViewHolder holder, int position) {
            // stockProduct and position are captured by the watchers below, so each watcher always
            // updates the row it was bound for.
            TblStockProducts stockProduct = stockProductsList.get(position);
            holder.tvProductName.setText(stockProduct.getProductName());
            // The opening-stock field shows the product's stored closing stock units.
            holder.tvOpeningStock.setText(String.valueOf(stockProduct.getClosingStockUnits()));

            // A null stored total shows an empty field; a null value shows "0.0".
            if (stockProduct.getClosingStock() != null) {
                holder.etClosingStockTotal.setText(String.valueOf(stockProduct.getClosingStock()));
            } else {
                holder.etClosingStockTotal.setText("");
            }

            if (stockProduct.getClosingStockValue() != null) {
                holder.etClosingStockValue.setText(String.valueOf(stockProduct.getClosingStockValue()));
            } else {
                holder.etClosingStockValue.setText("0.0");
            }


            // Each row gets four watchers: two on the cases field and two on the units field. In
            // each pair, one recomputes the total and the other recomputes the value, so editing
            // either input refreshes both outputs.
            try {
                holder.etClosingStockCases.addTextChangedListener(new TextWatcher() {
                    private Timer timer;
                    private final long DELAY = 500;

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, final int count) {
                        // Debounce: each keystroke cancels the pending timer and starts a new one,
                        // so the total is recalculated only after 500 ms without typing. The task
                        // cancels its own timer, so its thread ends once the task has run.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        final Timer ownTimer = timer;
                        timer.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        ownTimer.cancel();
                                        try {
                                            // Timer tasks run on a background thread, and views
                                            // may only be changed on the UI thread. If the
                                            // fragment has been detached, getActivity() returns
                                            // null, and the resulting exception is caught and
                                            // printed.
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    setClosingStockTotal(stockProduct, stockProductsList, holder.etClosingStockTotal, holder.etClosingStockCases, holder.etClosingStockUnits, position);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                DELAY
                        );

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The second watcher on the cases field. It uses the same debounce, but recomputes
                // the closing stock value instead of the total.
                holder.etClosingStockCases.addTextChangedListener(new TextWatcher() {
                    private Timer timer;
                    private final long DELAY = 500;

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, final int count) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        final Timer ownTimer = timer;
                        timer.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        ownTimer.cancel();
                                        try {
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    setClosingStockTotalValue(stockProduct, stockProductsList, holder.etClosingStockValue, holder.etClosingStockTotal, holder.etClosingStockCases, holder.etClosingStockUnits, position);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                DELAY
                        );
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The units field's value watcher, with the same debounce as the cases field's
                // watchers.
                holder.etClosingStockUnits.addTextChangedListener(new TextWatcher() {
                    private Timer timer;
                    private final long DELAY = 500;

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, final int count) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        final Timer ownTimer = timer;
                        timer.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        ownTimer.cancel();
                                        try {
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    setClosingStockTotalValue(stockProduct, stockProductsList, holder.etClosingStockValue, holder.etClosingStockTotal, holder.etClosingStockCases, holder.etClosingStockUnits, position);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                DELAY
                        );
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The units field's total watcher; together with the one above, it means a units
                // edit refreshes both the total and the value.
                holder.etClosingStockUnits.addTextChangedListener(new TextWatcher() {
                    private Timer timer;
                    private final long DELAY = 500;

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, final int count) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        final Timer ownTimer = timer;
                        timer.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        ownTimer.cancel();
                                        try {
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    setClosingStockTotal(stockProduct, stockProductsList, holder.etClosingStockTotal, holder.etClosingStockCases, holder.etClosingStockUnits, position);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                DELAY
                        );

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero rows while the list is null, so a failed or missing load shows an empty
            // screen instead of crashing.
            return stockProductsList != null ? stockProductsList.size() : 0;
        }

    }

    /**
     * Looks up the row's six views once per holder, so binding does not search the layout again.
     */
    private class StockViewHolder extends RecyclerView.ViewHolder {

        TextView tvProductName, tvOpeningStock;
        EditText etClosingStockCases, etClosingStockUnits, etClosingStockTotal, etClosingStockValue;

        public StockViewHolder(View itemView) {
            super(itemView);

            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvOpeningStock = itemView.findViewById(R.id.tvOpeningStock);
            etClosingStockCases = itemView.findViewById(R.id.etClosingStockCases);
            etClosingStockUnits = itemView.findViewById(R.id.etClosingStockUnits);
            etClosingStockTotal = itemView.findViewById(R.id.etClosingStockTotal);
            etClosingStockValue = itemView.findViewById(R.id.etClosingStockValue);
        }
    }

    /**
     * Turns the cases and loose units typed into a row into total units, shows the result, and
     * stores it on the row's model for addStock. An empty field counts as 0. Text that cannot be
     * parsed throws NumberFormatException, which is caught, so the field and the model keep their
     * previous values.
     */
    private void setClosingStockTotal(TblStockProducts stockProducts, List<TblStockProducts> stockProductsList, EditText etClosingStockTotal, EditText etClosingStockCases, EditText etClosingStockUnits, int position) {
        try {
            float totalUnits = 0, productCases = 0, productUnits = 0;

            if (!TextUtils.isEmpty(etClosingStockCases.getText())) {
                productCases = Float.parseFloat(etClosingStockCases.getText().toString());
            }
            if (!TextUtils.isEmpty(etClosingStockUnits.getText())) {
                productUnits = Float.parseFloat(etClosingStockUnits.getText().toString());
            }
            // Example: 2 cases with 12 units per case plus 5 loose units gives 2 × 12 + 5 = 29,
            // shown as "29.0".
            totalUnits = (productCases * stockProducts.getUnitsPerCase()) + productUnits;
            // The total field has no watcher, so writing it here does not trigger another
            // recalculation.
            etClosingStockTotal.setText(String.valueOf(totalUnits));
            stockProductsList.get(position).setClosingStockUnits(totalUnits);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes the closing stock value as the unit rate times total units, shows it formatted, and
     * stores the raw float on the row's model. Parse errors are caught as in setClosingStockTotal,
     * leaving the old value.
     */
    private void setClosingStockTotalValue(TblStockProducts stockProducts, List<TblStockProducts> stockProductsList, EditText etClosingStockValue, EditText etClosingStockTotal, EditText etClosingStockCases, EditText etClosingStockUnits, int position) {
        try {
            float totalUnits = 0, productCases = 0, productUnits = 0, totalValue = 0, rate = stockProducts.getUnitsRate();
            if (!TextUtils.isEmpty(etClosingStockTotal.getText())) {
                totalUnits = Float.parseFloat(etClosingStockTotal.getText().toString());
            }
            if (!TextUtils.isEmpty(etClosingStockUnits.getText())) {
                productUnits = Float.parseFloat(etClosingStockUnits.getText().toString());
            }
            if (!TextUtils.isEmpty(etClosingStockCases.getText())) {
                productCases = Float.parseFloat(etClosingStockCases.getText().toString());
            }
            // Total units are rebuilt from the cases and units fields rather than taken from the
            // total field. The result therefore does not depend on whether the total watcher's
            // timer has already run.
            totalUnits = (productCases * stockProducts.getUnitsPerCase()) + productUnits;
            totalValue = rate * totalUnits;
            // The format groups digits in threes and always shows two decimals, for example 29
            // units at a rate of 10.5 gives 304.5, shown as "304.50".
            etClosingStockValue.setText(new DecimalFormat("#,##,###.00").format(totalValue));
            stockProductsList.get(position).setClosingStockValue(totalValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every row with positive closing units to the server in one request. A progress dialog
     * stays up until the response arrives or validation stops the submit.
     */
    private void addStock() {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Loading please wait.. !");
        mDialog.show();

        Gson gson = new Gson();
        // The list is cleared first, so repeated taps do not send the same rows twice.
        finalStockProductsList.clear();
        for (int i = 0; i < stockProductsList.size(); i++) {
            // Only rows whose units were set above zero by the row watchers are sent; untouched
            // rows keep their loaded units.
            if (stockProductsList.get(i).getClosingStockUnits() > 0) {
                finalStockProductsList.add(stockProductsList.get(i));
            }
        }

        JsonArray jsonArray = new JsonArray();

        if (finalStockProductsList == null || finalStockProductsList.isEmpty()) {
            Toast.makeText(getActivity(), "Please Add Stock For Atleast One Item", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();
            return;
        } else {
            // Gson turns each included product entity into a JSON object with its fields; the
            // whole array is sent as one string under productsJson.
            jsonArray=gson.toJsonTree(finalStockProductsList, new TypeToken<List<TblStockProducts>>() {
            }.getType()).getAsJsonArray();
        }

        // A location that was unavailable when this screen opened, e.g. before the permission was
        // granted, is read again now.
        if (latitude == null) {
            readLocation();
        }

        Map<String, String> params = new HashMap<>();
        params.put("empId", empId);
        params.put("dealerId", dealerId);
        params.put("categoryId", categoryId);
        params.put("productsJson", jsonArray.toString());
        params.put("stockDate", stockDate);
        // If no location could be obtained even then, latitude and longitude are still null and
        // String.valueOf sends the text "null".
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("geoAddress", address);
        params.put("digitalSignature", ClassGlobal.SIGNATURE_IMAGE_NAME);

        // The call runs asynchronously; on Android, Retrofit delivers the callbacks below on the
        // main thread, so they can show toasts and dismiss the dialog directly.
        Call<BaseRetroResponse<String>> responseCall = MyRetrofit.getRetrofitAPI().addStock(params);
        responseCall.enqueue(new Callback<BaseRetroResponse<String>>() {
            @Override
            public void onResponse(Call<BaseRetroResponse<String>> call, Response<BaseRetroResponse<String>> response) {
                // The dialog is dismissed before the body is inspected, so it closes on every kind
                // of response.
                mDialog.dismiss();
                try {
                    // A true status means the server accepted the stock. The stored product rows
                    // and the signature name are cleared so the next entry starts empty, and the
                    // home screen is opened.
                    if (response.body() != null && response.body().getStatus()) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        tblStockProductsDao.deleteAll();
                        ClassGlobal.SIGNATURE_IMAGE_NAME = "";
                        startActivity(new Intent(getActivity(), ActHome.class));

                    } else if (response.body() != null && !response.body().getStatus()) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Having no body at all, for example on an HTTP error, shows the generic
                        // error message.
                        Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    mDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRetroResponse<String>> call, Throwable t) {
                // Network or conversion failures leave every row and the signature as they were,
                // so the same data can be submitted again.
                mDialog.dismiss();
                Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
