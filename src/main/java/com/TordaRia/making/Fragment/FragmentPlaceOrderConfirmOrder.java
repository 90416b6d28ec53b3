/*
 * Shows the cart rows stored in the local greenDAO table as an editable list with running totals,
 * a signature preview and an optional photo attachment, then sends it all as one multipart order
 * request. init wires the views, reads the employee id and order type from shared preferences and
 * the retailer id and name from the arguments, then loads the cart through getProductsInCart,
 * which recomputes totals with setGrandTotal. The adapter's add, minus and delete handlers write
 * each change to the table and then refresh the totals or reload the list. onActivityResult fills
 * the static mCropResults with compressed picked images, and placeOrder uploads them with the cart
 * as JSON. The signature screen reports back through sendMessageToParent, which redraws the
 * signature preview.
 */
package com.TordaRia.making.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.ClassGlobal;
import com.TordaRia.R;
import com.TordaRia.greendaodb.TblCartProducts;
import com.TordaRia.greendaodb.TblCartProductsDao;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.model.BaseRetroResponse;
import com.TordaRia.utils.App;
import com.TordaRia.utils.CameraUtils;
import com.TordaRia.utils.ClassConnectionDetector;
import com.TordaRia.utils.FragmentCalback;
import com.TordaRia.utils.MyRetrofit;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements FragmentCalback so the signature screen opened from here can call sendMessageToParent
 * on this instance when it finishes.
 */
public class FragmentPlaceOrderConfirmOrder extends Fragment implements FragmentCalback {
    View rootView;
    ClassConnectionDetector cd;
    ImageView ivFragmentHeader;
    TextView tvHeaderText, tvDealerName, tvAttachment;
    Button btnPlaceOrder;
    TableRow trAddPhoto;
    /**
     * Sum of every cart row's unit quantity, recomputed by setGrandTotal and sent as
     * totalQuantity.
     */
    int grandQty = 0;
    TextView tvGrandTotal;
    ProductRecyclerAdapter recyclerAdapter = new ProductRecyclerAdapter();
    RecyclerView recyclerView;
    /**
     * Null until getProductsInCart first loads it; each reload replaces the list that the adapter
     * reads.
     */
    List<TblCartProducts> productArrayList;
    TblCartProductsDao tblCartProductsDao;
    /**
     * Unrounded sum of row totals; only the on-screen label is rounded, while this exact value is
     * what gets sent as grandTotal.
     */
    Double grandTotal = 0.0;
    /**
     * strOrderTypeId is filled from the "retailerId" argument and sent as orderTypeId.
     */
    String strEmpId, strOrderTypeId, strOrderType, strRetailerName;
    /**
     * Path of the last compressed image from the latest pick, reset to empty at the start of each
     * picker result.
     */
    private String imageStoragePath = "";
    File pickedImageFile, file;
    /**
     * Static, so it points at the signature view of whichever instance ran init most recently.
     */
    public static ImageView img_signature;
    /**
     * Static, so the lists are shared by every instance of this screen. mResults holds the picker
     * output. Every path in mCropResults becomes one upload part in placeOrder; init() empties it
     * for each new order, and each new pick replaces what an earlier pick put there.
     */
    public static ArrayList<String> mResults = new ArrayList<>();
    public static ArrayList<String> mCropResults = new ArrayList<>();

    /**
     * Parent listener that receives true when the cart becomes empty and this screen pops itself;
     * it may be null, so every use checks it first.
     */
    FragmentCalback fragmentCalback;

    public void setFragmentCalback(FragmentCalback fragmentCalback) {
        this.fragmentCalback = fragmentCalback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init looks up every view through rootView, so the inflate must come before it.
        rootView = inflater.inflate(R.layout.xml_placed_order, container, false);

        cd = new ClassConnectionDetector(getActivity());
        init();

        return rootView;
    }

    private void init() {
        //For Header
        ivFragmentHeader = rootView.findViewById(R.id.ivFragmentHeader);
        tvHeaderText = rootView.findViewById(R.id.tvHeaderText);
        tvDealerName = rootView.findViewById(R.id.tvDealerName);
        trAddPhoto = rootView.findViewById(R.id.trAddPhoto);
        tvAttachment = rootView.findViewById(R.id.tvAttachment);

        tvHeaderText.setText("Place Order");
        // Each new order starts with no attachment.
        mCropResults.clear();

        // The header icon toggles the left drawer held statically by ActHome, so this screen
        // expects ActHome to have set that drawer up.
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

        // Missing keys give empty strings, and both values are later sent unchanged with the
        // order.
        SharedPreferences pref = getActivity().getSharedPreferences(ClassGlobal.PREFERENCES, Context.MODE_PRIVATE);
        strEmpId = pref.getString("user_id", "");
        strOrderType = pref.getString("orderType", "");

        // Without arguments strOrderTypeId stays null and the dealer name label keeps whatever the
        // layout gives it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            strOrderTypeId = bundle.getString("retailerId");
            strRetailerName = bundle.getString("retailerName");

            tvDealerName.setText(strRetailerName);
        }

        img_signature = rootView.findViewById(R.id.img_signature);
        try {

            // An empty global signature name means no signature has been captured yet, so the
            // placeholder image is shown instead.
            if (!ClassGlobal.SIGNATURE_IMAGE_NAME.equals("")) {
                String strPathSig = Environment.DIRECTORY_PICTURES + "/2131755036/" + ClassGlobal.SIGNATURE_IMAGE_NAME;

                Bitmap bitmap = BitmapFactory.decodeFile(strPathSig);

                img_signature.setImageBitmap(bitmap);

            } else {
                img_signature.setImageResource(R.mipmap.signature);
            }

        } catch (Exception e) {
            e.printStackTrace();
            img_signature.setImageResource(R.mipmap.signature);
        }

        trAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing mResults first means the picker opens with nothing preselected, so
                // every pick starts fresh.
                mResults.clear();

                Intent intent = new Intent(getActivity(), ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 1);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 5000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
                // start the selector
                startActivityForResult(intent, ClassGlobal.ORDER_IMAGE_REQUEST_CODE);
            }
        });


        // Redraws the signature from the app's external Pictures folder, so whatever image the
        // block above set is replaced straight away.
        sendMessageToParent(true);


        // The DAO comes from the application's greenDAO session, which requires the application
        // object to be an App.
        tblCartProductsDao = ((App) getActivity().getApplicationContext()).getDaoSession().getTblCartProductsDao();

        //For body start
        recyclerView = rootView.findViewById(R.id.recyclerView);
        tvGrandTotal = rootView.findViewById(R.id.tvGrandTotal);
        btnPlaceOrder = rootView.findViewById(R.id.btnPlaceOrder);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapter);

        btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The empty-cart check runs before the signature check, so an empty cart reports
                // that message even when no signature exists either.
                if (productArrayList.size() == 0) {
                    Toast.makeText(getActivity(), "Order should contain at least one product.!", Toast.LENGTH_SHORT).show();
                } else if (ClassGlobal.SIGNATURE_IMAGE_NAME.equals("")) {
                    Toast.makeText(getActivity(), "Please add digital signature..!", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("Place Order");
                    // Not cancelable, so only Yes or Cancel closes the dialog, and only Yes goes
                    // on to placeOrder.
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to place this order ?");
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            placeOrder();
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog.create().show();
                }
            }
        });

        // Runs after the adapter and total label are set up because it notifies the adapter and
        // writes the total; with an empty cart it pops this screen at once.
        getProductsInCart();

        img_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The signature screen is added on top rather than replacing this one and goes on
                // the back stack, so this fragment and its views stay alive to receive the
                // callback.
                FragmentSignature fragmentSignature = new FragmentSignature();

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                fragmentSignature.setFragmentCalback(FragmentPlaceOrderConfirmOrder.this);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.content_frame, fragmentSignature);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * Reloads every cart row from the table, recomputes the totals and refreshes the list;
     * exceptions are only printed.
     */
    private void getProductsInCart() {
        try {
            productArrayList = tblCartProductsDao.loadAll();

            setGrandTotal();
            recyclerAdapter.notifyDataSetChanged();

            // When no rows remain, the parent is told with true and the most recent back-stack
            // entry is popped, leaving this screen.
            if (productArrayList.size() <= 0) {

                if (fragmentCalback != null)
                    fragmentCalback.sendMessageToParent(true);

                getActivity().getSupportFragmentManager().popBackStack();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Handles only a completed pick for ORDER_IMAGE_REQUEST_CODE; a cancelled picker
        // changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == ClassGlobal.ORDER_IMAGE_REQUEST_CODE) {

            try {
                // Both are reset before processing, so if a later step throws, only the images
                // compressed so far stay attached.
                imageStoragePath = "";
                mCropResults.clear();

                // Get a list of picked images
                mResults = intent.getStringArrayListExtra("selector_results");

                // preview image
                StringBuffer sb = new StringBuffer();
                // The header counts picked images, not compressed ones; one pick shows "Totally 1
                // images selected:" then "IMG_1 , " on the next line.
                sb.append(String.format("Totally %d images selected:", mResults.size())).append("\n");

                for (int i = 0; i < mResults.size(); i++) {
                    int iImageNumber = i + 1;
                    String imageName = "IMG_" + iImageNumber;
                    // Each picked image is compressed to a new file, and that compressed copy is
                    // what gets uploaded; an image that fails to compress adds nothing.
                    pickedImageFile = new File(mResults.get(i));
                    file = null;
                    try {
                        file = new Compressor(getActivity()).compressToFile(pickedImageFile);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (file != null) {
                        imageStoragePath = file.getAbsolutePath();
                        CameraUtils.refreshGallery(this.getActivity(), imageStoragePath);
                        mCropResults.add(imageStoragePath);

                    }
                    // The label name is added even when compression failed, so the text can list
                    // an image that will not be uploaded.
                    sb.append(imageName).append(" , ");

                }
                tvAttachment.setText(sb);

            } catch (Exception e) {
                Toast.makeText(this.getActivity(), "Please select another images...selected images may be corrupted.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendMessageToParent(boolean isVisible) {

        if (isVisible) {

            try {
                if (!ClassGlobal.SIGNATURE_IMAGE_NAME.equals("")) {
                    // Reads the signature file from the DIRECTORY_NAME folder under the app's
                    // external Pictures directory, which needs the fragment to be attached to its
                    // activity.
                    String strPathSig = this.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + ClassGlobal.DIRECTORY_NAME + "/" + ClassGlobal.SIGNATURE_IMAGE_NAME;

                    Bitmap bitmap = BitmapFactory.decodeFile(strPathSig);

                    img_signature.setImageBitmap(bitmap);
                    Log.e("TAG", "this Path: "+ this.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)+ClassGlobal.SIGNATURE_IMAGE_NAME);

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
     * Sums totalAmount and quantity over all rows; rows of 120.5 with 12 units and 79.25 with 6
     * units give grandTotal 199.75 and grandQty 18.
     */
    private void setGrandTotal() {

        try {
            Double grandAmount = 0.0;
            // grandQty is reset so repeated calls do not pile up, while the sum goes into a local
            // first, so an exception mid-loop leaves the previous grandTotal untouched.
            grandQty = 0;

            for (int i = 0; i < productArrayList.size(); i++) {
                TblCartProducts tblCartProducts = productArrayList.get(i);
                double amount = tblCartProducts.getTotalAmount();
                grandAmount += amount;
                grandQty += tblCartProducts.getQuantity();
            }

            grandTotal = grandAmount;
            tvGrandTotal.setText(String.valueOf(ClassGlobal.round(grandAmount, 2)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from the Yes button of the confirm dialog, after the cart and signature checks
     * have passed.
     */
    private void placeOrder() {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage("Wait while loading..!!");
        progressDialog.setCancelable(false);
        // The non-cancelable dialog blocks the screen and is dismissed in both Retrofit callbacks
        // and in the catch below.
        progressDialog.show();

        //addImage
        MultipartBody.Part[] imageParts = new MultipartBody.Part[mCropResults.size()];
        for (int index = 0; index < mCropResults.size(); index++) {

            File file = new File(mCropResults.get(index));
            RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
            imageParts[index] = MultipartBody.Part.createFormData("pictures[]", file.getName(), imageBody);
        }

        try {
            Gson gson = new Gson();
            // Gson writes each cart entity's fields into a JSON array, which travels as the text
            // field productJsonString.
            JsonElement empArray = gson.toJsonTree(productArrayList, new TypeToken<List<TblCartProducts>>() {
            }.getType());
            JsonArray jsonArray = empArray.getAsJsonArray();

            // Every order field is a plain string; strOrderTypeId can still be null here when no
            // arguments were given.
            Map<String, String> data = new HashMap<>();
            data.put("empId", strEmpId);
            data.put("totalQuantity", String.valueOf(grandQty));
            // String.valueOf on the unrounded Double, so 199.75 is sent as "199.75" with no fixed
            // decimal places.
            data.put("grandTotal", String.valueOf(grandTotal));
            data.put("orderType", strOrderType);
            data.put("orderTypeId", strOrderTypeId);
            data.put("productJsonString", jsonArray.toString());
            // Only the signature's file name is sent; the signature image itself is not among
            // imageParts.
            data.put("digitalSignature", ClassGlobal.SIGNATURE_IMAGE_NAME);


            Call<BaseRetroResponse<String>> responseCall = MyRetrofit.getRetrofitAPI().placeOrder(data, imageParts);
            // enqueue runs the request in the background, and Retrofit on Android delivers these
            // callbacks on the main thread, so they can touch the UI.
            responseCall.enqueue(new Callback<BaseRetroResponse<String>>() {
                @Override
                public void onResponse(@NonNull Call<BaseRetroResponse<String>> call, @NonNull Response<BaseRetroResponse<String>> response) {
                    progressDialog.dismiss();
                    try {

                        if (response.body() != null) {
                            // Success needs both a true status and a result equal to "success";
                            // anything else just shows the server's message and keeps the cart.
                            if (response.body().getStatus() && response.body().getResult().equals("success")) {
                                // The cart table is emptied before going home, and the global
                                // signature name is reset so the next order needs a new signature.
                                clearCartProducts();
                                Intent intent = new Intent(getActivity(), ActHome.class);
                                startActivity(intent);
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                ClassGlobal.SIGNATURE_IMAGE_NAME = "";
                            } else {
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BaseRetroResponse<String>> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes every row in the cart table; a failure is only printed, so the cart may remain after
     * a successful order.
     */
    private void clearCartProducts() {
        try {
            tblCartProductsDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's views once so binding does not repeat the lookups.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView tvProductName;
        TextView tvRatePerProduct;
        TextView tvQty;
        TextView tvProductTotalAmount, tvUnitCase, tvTotalQty;
        ImageView imgMinus;
        ImageView imgAdd, imgDelete;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvRatePerProduct = itemView.findViewById(R.id.tvRatePerProduct);
            imgMinus = itemView.findViewById(R.id.imgMinus);
            tvQty = itemView.findViewById(R.id.tvQty);
            imgAdd = itemView.findViewById(R.id.imgAdd);
            tvProductTotalAmount = itemView.findViewById(R.id.tvProductTotalAmount);
            tvUnitCase = itemView.findViewById(R.id.tvUnitCase);
            tvTotalQty = itemView.findViewById(R.id.tvTotalQty);

        }
    }

    /**
     * One row per element of productArrayList, read again on each bind, so a reload through
     * getProductsInCart appears after notifyDataSetChanged.
     */
    private class ProductRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cart, parent, false);
            return new RecyclerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

            // This is the same object held in productArrayList, so the handlers below edit the
            // very row that setGrandTotal sums.
            final TblCartProducts product = productArrayList.get(position);

            holder.tvProductName.setText(String.format("%s (%s)", product.getProductName(), product.getPackingSize()));
            holder.tvRatePerProduct.setText(String.format(" Rs. %s", product.getMrp()));
            holder.tvProductTotalAmount.setText(String.format("%s", ClassGlobal.round(product.getTotalAmount(), 2)));
            holder.tvQty.setText(String.valueOf(product.getCaseQuantity()));
            holder.tvUnitCase.setText("" + product.getUnitsPerCase());
            holder.tvTotalQty.setText(String.valueOf(product.getQuantity()));

            holder.imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With mrp 10.5, 12 units per case and 2 cases, qtyNow is 3, amount is 10.5 ×
                    // 3 × 12 = 378.0 and qty is 36.
                    int qtyNow = product.getCaseQuantity() + 1;
                    Float amount = product.getMrp() * qtyNow * product.getUnitsPerCase();
                    Float qty = (float) product.getUnitsPerCase() * qtyNow;
                    product.setCaseQuantity(qtyNow);
                    product.setTotalAmount(amount);
                    product.setQuantity(qty.intValue());
                    holder.tvQty.setText(String.valueOf(qtyNow));
                    holder.tvUnitCase.setText("" + product.getUnitsPerCase());
                    holder.tvProductTotalAmount.setText(String.format("%s", ClassGlobal.round(product.getTotalAmount(), 2)));
                    holder.tvTotalQty.setText(String.valueOf(product.getQuantity()));

                    // update writes the row back by its key, then setGrandTotal re-sums the
                    // in-memory list, which already holds the new values; the row's views were
                    // updated directly above, so no adapter notify is needed.
                    try {
                        product.setCaseQuantity(qtyNow);
                        product.setTotalAmount(amount);
                        product.setQuantity(qty.intValue());
                        tblCartProductsDao.update(product);
                        setGrandTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.imgMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With 3 cases, 36 units, 12 units per case and mrp 10.5, the result is 2
                    // cases, 24 units and amount 252.0.
                    int qtyNow = product.getCaseQuantity();
                    int quantity = product.getQuantity();
                    int qtyAfterMinus = qtyNow - 1;
                    // Units drop by one case from the stored quantity rather than being recomputed
                    // from cases, unlike in the add handler.
                    int qtyQuantityAfterMinus = quantity - product.getUnitsPerCase();
                    Float amount = product.getMrp() * qtyAfterMinus * product.getUnitsPerCase();

                    product.setCaseQuantity(qtyAfterMinus);
                    product.setTotalAmount(amount);
                    product.setQuantity(qtyQuantityAfterMinus);
                    holder.tvQty.setText(String.valueOf(product.getCaseQuantity()));
                    holder.tvProductTotalAmount.setText(String.format("%s", ClassGlobal.round(product.getTotalAmount(), 2)));
                    holder.tvTotalQty.setText("" + product.getQuantity());

                    // Reaching zero cases removes the row by productDetailsId and reloads the
                    // list, which also pops this screen if that was the last row.
                    if (qtyAfterMinus == 0) {
                        try {
                            tblCartProductsDao.deleteByKey(product.getProductDetailsId());
                            getProductsInCart();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            product.setQuantity(qtyQuantityAfterMinus);
                            product.setCaseQuantity(qtyAfterMinus);
                            product.setTotalAmount(amount);
                            tblCartProductsDao.update(product);
                            setGrandTotal();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Non-cancelable confirm; No only closes the dialog and leaves the row
                    // unchanged.
                    new AlertDialog.Builder(getActivity()).setMessage("Are you sure you want to delete?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                // Deleting by key then reloading refreshes both the list and the
                                // totals, and the screen closes if the cart is now empty.
                                tblCartProductsDao.deleteByKey(product.getProductDetailsId());
                                getProductsInCart();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            });
        }

        @Override
        public int getItemCount() {

            // Reports zero rows until productArrayList has been loaded.
            return productArrayList != null ? productArrayList.size() : 0;
        }
    }

}
