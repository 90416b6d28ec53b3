/*
 * Records a payment collected from a dealer and sends it to the server. When the view is created,
 * init() wires the form and at once opens a search dialog that cannot be cancelled, where typing
 * loads dealers from the server. Tapping a dealer row sets strDealerId and the visible name, then
 * closes the dialog. A photo chosen in an external selector is compressed in onActivityResult, and
 * its path is kept in the static mCropResults. Submit checks the fields in a fixed order and, only
 * when online, posts every field as a map together with the photo parts in one multipart request;
 * on success it pops the back stack.
 */
package com.TordaRia.making.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.ClassGlobal;
import com.TordaRia.R;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.model.BaseRetroResponse;
import com.TordaRia.model.DealerName;
import com.TordaRia.utils.CameraUtils;
import com.TordaRia.utils.ClassConnectionDetector;
import com.TordaRia.utils.DateUtils;
import com.TordaRia.utils.MyRetrofit;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DateUtils.SetDateTime so that the DateUtils built in init(), with this fragment as
 * its listener, can report the picked cheque date back through setDate.
 */
public class FragmentCollectionDetails extends Fragment implements DateUtils.SetDateTime {
    View rootview;
    ImageView ivFragmentHeader, ivChequeImage;
    TextView tvHeaderText;
    ImageView ivClose;
    // dealer search dialog
    RecyclerView recyclerViewDealerSearch;
    TableRow trAddPhoto;
    TextView tvAttachment;
    TextView tvDealerName;
    Spinner spinnerPaymentType;
    EditText etAmount;
    EditText etChequeNo;
    EditText etChequeDate;
    EditText etBankName;
    EditText etDepositedBankName;
    EditText etDepositedBankBranch;
    EditText etRTGSDetails;
    EditText etNEFTDetails;
    LinearLayout llCheque;
    LinearLayout llRTGS;
    LinearLayout llNEFT;
    Button btnSubmit;
    ArrayAdapter<String> arrayAdapterPaymentType;
    /**
     * Stays empty until a row in the dealer dialog is tapped; submitPaymentdetails sends whatever
     * value it holds at that moment.
     */
    String strDealerId = "";
    DealerSearchAdapter dealerSearchAdapter;
    String strUserId = "", strUserType = "";
    ClassConnectionDetector classConnectionDetector;
    /**
     * Starts empty, so a search text shorter than 3 characters before any server answer binds an
     * empty list to the dialog.
     */
    ArrayList<DealerName> dealerArrayList = new ArrayList<>();
    Dialog popup_dialog;
    /**
     * Both payment strings get the selected item text on every spinner selection, but only
     * strPaymentSelection goes into the submit map. strAmount is read only when submit is tapped.
     */
    String strPaymentType, strAmount, strPaymentSelection;
    private DateUtils dateUtils;
    /**
     * Holds the date converted by DateUtils.getDatabaseDateFormat, not the shown text. The cheque
     * check tests this value, and Cash, RTGS and NEFT reset it to an empty string.
     */
    String strChequeDate = "";
    /**
     * Path of the last compressed photo; each picker result resets it to an empty string before
     * any processing.
     */
    private String imageStoragePath = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because init() finds every view through it.
        rootview = inflater.inflate(R.layout.xml_collection_details, container, false);
        // Used by the submit handler, which sends nothing while the device is offline.
        classConnectionDetector = new ClassConnectionDetector(getActivity());
        init();
        return rootview;
    }

    private void init() {
        ivFragmentHeader = rootview.findViewById(R.id.ivFragmentHeader);
        ivChequeImage = rootview.findViewById(R.id.ivChequeImage);
        tvHeaderText = rootview.findViewById(R.id.tvHeaderText);
        trAddPhoto = rootview.findViewById(R.id.trAddPhoto);
        tvAttachment = rootview.findViewById(R.id.tvAttachment);
        tvHeaderText.setText("Collection Details");
        // Each new collection starts with no attachment.
        mCropResults.clear();

        ivFragmentHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ActHome.drawer is a static field of the activity, so this header tap toggles the
                // left drawer without holding a reference to that activity.
                if (ActHome.drawer.isDrawerOpen(Gravity.LEFT)) {
                    ActHome.drawer.closeDrawer(Gravity.LEFT);
                } else {
                    ActHome.drawer.openDrawer(Gravity.LEFT);
                }
            }
        });

        trAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means the selector always opens with nothing pre-selected, since
                // mResults is passed as its initial list.
                mResults.clear();
                Intent intent = new Intent(getActivity(), ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 1);
                // min size of image which will be shown
                intent.putExtra("selector_min_image_size", 5000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
                // start the selector
                startActivityForResult(intent, ClassGlobal.CHEQUE_IMAGE_REQUEST_CODE);
            }
        });

        tvDealerName = rootview.findViewById(R.id.tvDealerName);
        spinnerPaymentType = rootview.findViewById(R.id.spinnerPaymentType);
        etAmount = rootview.findViewById(R.id.etAmount);
        etChequeNo = rootview.findViewById(R.id.etChequeNo);
        etChequeDate = rootview.findViewById(R.id.etChequeDate);
        etBankName = rootview.findViewById(R.id.etBankName);
        etDepositedBankName = rootview.findViewById(R.id.etDepositedBankName);
        etDepositedBankBranch = rootview.findViewById(R.id.etDepositedBankBranch);
        etRTGSDetails = rootview.findViewById(R.id.etRTGSDetails);
        etNEFTDetails = rootview.findViewById(R.id.etNEFTDetails);
        llCheque = rootview.findViewById(R.id.llCheque);
        llRTGS = rootview.findViewById(R.id.llRTGS);
        llNEFT = rootview.findViewById(R.id.llNEFT);
        btnSubmit = rootview.findViewById(R.id.btnSubmit);
        // getDate later calls back setDate on this fragment with the chosen date text.
        dateUtils = new DateUtils(getActivity(), getActivity(), this);

        // get data from shared prefrence
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(ClassGlobal.PREFERENCES, Context.MODE_PRIVATE);
        // A missing user id gives an empty string and a missing user type gives "0"; strUserType
        // is later sent with each dealer search.
        strUserId = sharedPreferences.getString("user_id", "");
        strUserType = sharedPreferences.getString("user_type", "0");

        // Entry 0 is a placeholder that the spinner selects first, so submit is rejected until a
        // real mode is chosen. These exact strings are compared in onItemSelected and in the
        // submit checks, so any text change must be made in all three places.
        arrayAdapterPaymentType = new ArrayAdapter<>(getActivity(), R.layout.spinner_dropdown);
        arrayAdapterPaymentType.setDropDownViewResource(R.layout.spinner_dropdown);
        arrayAdapterPaymentType.addAll("Select Payment Mode *");
        arrayAdapterPaymentType.addAll("Cash");
        arrayAdapterPaymentType.addAll("Cheque");
        arrayAdapterPaymentType.addAll("RTGS");
        arrayAdapterPaymentType.addAll("NEFT");
        spinnerPaymentType.setAdapter(arrayAdapterPaymentType);

        // TYPE_NULL keeps the soft keyboard from editing the field, so the date only arrives
        // through the picker and setDate.
        etChequeDate.setInputType(InputType.TYPE_NULL);
        etChequeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setDate receives text in this dd-MM-yyyy pattern and converts it for storage.
                dateUtils.getDate("dd-MM-yyyy");
            }
        });

        spinnerPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // matches() treats its argument as a regex, but none of these mode names hold
                // regex metacharacters, so each test works as a whole-string equality check.
                strPaymentType = spinnerPaymentType.getSelectedItem().toString();
                strPaymentSelection = spinnerPaymentType.getSelectedItem().toString();
                if (strPaymentType.matches("Cash")) {
                    llCheque.setVisibility(View.GONE);
                    llRTGS.setVisibility(View.GONE);
                    llNEFT.setVisibility(View.GONE);
                    // Cash, RTGS and NEFT clear the inputs of the other modes and the picked cheque
                    // date, because the submit map sends every field whatever mode is chosen.
                    etNEFTDetails.getText().clear();
                    etRTGSDetails.getText().clear();
                    etBankName.getText().clear();
                    etChequeDate.getText().clear();
                    strChequeDate = "";
                    etChequeNo.getText().clear();
                    etDepositedBankBranch.getText().clear();
                    etDepositedBankName.getText().clear();
                } else if (strPaymentType.matches("Cheque")) {
                    llCheque.setVisibility(View.VISIBLE);
                    llRTGS.setVisibility(View.GONE);
                    llNEFT.setVisibility(View.GONE);
                } else if (strPaymentType.matches("RTGS")) {
                    llCheque.setVisibility(View.GONE);
                    llRTGS.setVisibility(View.VISIBLE);
                    llNEFT.setVisibility(View.GONE);
                    // RTGS clears every input except etRTGSDetails; the NEFT branch below does the
                    // same but keeps etNEFTDetails.
                    etNEFTDetails.getText().clear();
                    etBankName.getText().clear();
                    etChequeDate.getText().clear();
                    strChequeDate = "";
                    etChequeNo.getText().clear();
                    etDepositedBankBranch.getText().clear();
                    etDepositedBankName.getText().clear();
                } else if (strPaymentType.matches("NEFT")) {
                    llCheque.setVisibility(View.GONE);
                    llRTGS.setVisibility(View.GONE);
                    llNEFT.setVisibility(View.VISIBLE);
                    etRTGSDetails.getText().clear();
                    etBankName.getText().clear();
                    etChequeDate.getText().clear();
                    strChequeDate = "";
                    etChequeNo.getText().clear();
                    etDepositedBankBranch.getText().clear();
                    etDepositedBankName.getText().clear();
                } else {
                    llCheque.setVisibility(View.GONE);
                    llRTGS.setVisibility(View.GONE);
                    llNEFT.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first failing check shows one toast and stops. For example, an empty amount
                // with Cheque selected shows only the amount message, even if the cheque fields
                // are blank too.
                strAmount = etAmount.getText().toString();
                if (strAmount.length() == 0) {
                    Toast.makeText(getActivity(), "Please Enter Payment Amount", Toast.LENGTH_SHORT).show();
                } else if (spinnerPaymentType.getSelectedItem().equals("Select Payment Mode *")) {
                    Toast.makeText(getActivity(), "Please Select Payment Mode..", Toast.LENGTH_SHORT).show();
                } else if (spinnerPaymentType.getSelectedItem().equals("Cheque") && etChequeNo.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Cheque Number", Toast.LENGTH_SHORT).show();
                } else if (spinnerPaymentType.getSelectedItem().equals("Cheque") && strChequeDate.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Cheque Date..", Toast.LENGTH_SHORT).show();
                }  else if (spinnerPaymentType.getSelectedItem().equals("Cheque") && etBankName.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Bank Name..", Toast.LENGTH_SHORT).show();
                } else if (spinnerPaymentType.getSelectedItem().equals("Cheque") && etDepositedBankName.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Deposited Bank Name.", Toast.LENGTH_SHORT).show();
                } else if (spinnerPaymentType.getSelectedItem().equals("Cheque") && etDepositedBankBranch.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Branch Name..", Toast.LENGTH_SHORT).show();
                } else if (spinnerPaymentType.getSelectedItem().equals("RTGS") && etRTGSDetails.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Valid Details..", Toast.LENGTH_SHORT).show();
                } else if (spinnerPaymentType.getSelectedItem().equals("NEFT") && etNEFTDetails.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Valid Details", Toast.LENGTH_SHORT).show();
                } else if (classConnectionDetector.isConnectingToInternet()) {
                    submitPaymentdetails();
                }
            }
        });

        // calling dialog
        showDealerSearchDialog();
    }

    /**
     * These lists are static, so they outlive any one instance of this fragment. Every path held
     * in mCropResults is uploaded on submit; init() empties it for each new collection, and each
     * new pick replaces what an earlier pick put there.
     */
    public static ArrayList<String> mResults = new ArrayList<>();
    public static ArrayList<String> mCropResults = new ArrayList<>();
    /**
     * Reused on each loop pass in onActivityResult; they hold the last picked file and the last
     * compressed file.
     */
    File file, pickedImageFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier attachment, label and paths untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ClassGlobal.CHEQUE_IMAGE_REQUEST_CODE) {
                try {
                    // Reset before processing, so an earlier path or picture is not kept when this
                    // selection yields no file, nor uploaded beside the new one.
                    imageStoragePath = "";
                    mCropResults.clear();
                    // mResults is replaced by the selector's list. If that extra is absent it is
                    // null, size() throws, and the outer catch shows the corrupted-images toast.
                    mResults = data.getStringArrayListExtra("selector_results");
                    StringBuffer sb = new StringBuffer();
                    // For one picked image the label becomes "Totally 1 images selected:" followed
                    // by a newline and "IMG_1 , ".
                    sb.append(String.format("Totally %d images selected:", mResults.size())).append("\n");
                    for (int i = 0; i < mResults.size(); i++) {
                        pickedImageFile = new File(mResults.get(i));
                        file = null;
                        try {
                            // Compressor writes a compressed copy. On an IOException, file stays
                            // null, so no path is stored for that image.
                            file = new Compressor(getActivity()).compressToFile(pickedImageFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (file != null) {
                            imageStoragePath = file.getAbsolutePath();
                            CameraUtils.refreshGallery(getActivity(), imageStoragePath);
                            mCropResults.add(imageStoragePath);
                        }
                        // The label counts each picked image even when its compression failed.
                        sb.append("IMG_" + (i + 1)).append(" , ");
                    }
                    tvAttachment.setText(sb);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Please select another images...selected images may be corrupted.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

    public void submitPaymentdetails() {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        // One part is built per stored path. With no photo the array has length 0, and the request
        // goes out with no pictures.
        MultipartBody.Part[] fileToUpload = new MultipartBody.Part[mCropResults.size()];
        for (int index = 0; index < mCropResults.size(); index++) {
            File imageFile = new File(mCropResults.get(index));
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
            // Every image travels under the same form field name "pictures[]", with the compressed
            // file's own name.
            fileToUpload[index] = MultipartBody.Part.createFormData("pictures[]", imageFile.getName(), requestBody);
        }

        try {

            // Every key is sent whatever the mode; the clearing in onItemSelected is what makes
            // the unused mode fields empty strings.
            HashMap<String, String> map = new HashMap<>();
            map.put("userId",strUserId);
            map.put("dealerId",strDealerId);
            map.put("strPaymentMode",strPaymentSelection);
            map.put("strAmount",strAmount);
            map.put("strNEFTNo",etNEFTDetails.getText().toString());
            map.put("strRTGSNo",etRTGSDetails.getText().toString());
            map.put("strChequeDate",strChequeDate);
            map.put("strChequeNumber",etChequeNo.getText().toString());
            map.put("strBankName",etBankName.getText().toString());
            map.put("strDepositBankName",etDepositedBankName.getText().toString());
            map.put("strDepositBrachName",etDepositedBankBranch.getText().toString());

            // enqueue runs the call in the background, and Retrofit on Android delivers these
            // callbacks on the main thread. Both callbacks dismiss the progress dialog.
            MyRetrofit.getRetrofitAPI().submitPaymentDetails(map, fileToUpload).enqueue(new Callback<BaseRetroResponse>() {
                @Override
                public void onResponse(Call<BaseRetroResponse> call, Response<BaseRetroResponse> response) {
                    try {
                        dialog.dismiss();
                        ClassGlobal.hideKeyboard(getActivity());
                        // A true status shows the server's message and pops the back stack, which
                        // leaves this screen.
                        if (response.body() != null && response.body().getStatus()) {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            String strError;
                            // When the body is null, this line throws, and the catch below shows
                            // R.string.error_message instead.
                            if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                strError = response.body().getMessage();
                            else
                                strError = "Something Went Wrong..!";
                            Toast.makeText(getActivity(), strError, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            Toast.makeText(getActivity(), R.string.error_message, Toast.LENGTH_SHORT).show();
        }
    }

    /* Show dealer search dialog */
    private void showDealerSearchDialog() {
        // A new Dialog is built on each call; it stays in popup_dialog so the close icon and the
        // row taps can dismiss it.
        popup_dialog = new Dialog(getActivity());
        popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup_dialog.setContentView(R.layout.dialog_search_dealer);
        popup_dialog.setCanceledOnTouchOutside(false);
        popup_dialog.setCancelable(false);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // The transparent background inset by 40 pixels leaves a margin between the dialog content
        // and the screen edges.
        InsetDrawable inset = new InsetDrawable(back, 40);
        popup_dialog.getWindow().setBackgroundDrawable(inset);
        popup_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        /* Init Views **/
        // get the recyclerview
        recyclerViewDealerSearch = popup_dialog.findViewById(R.id.mRecyclerView);
        // Search Box
        final EditText mSearchBox = popup_dialog.findViewById(R.id.mSearchBox);
        //Close Button
        ivClose = popup_dialog.findViewById(R.id.ivClose);
        // Closing without picking a dealer also pops the back stack, so the form cannot be used
        // without a dealer chosen here.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });


        // Debounce: each edit cancels the pending Timer and schedules a new one. The search runs
        // 500 ms after the last keystroke, not on every character. A Timer is made only when the
        // text changes and its task cancels it, so no timer thread outlives its task.
        mSearchBox.addTextChangedListener(new TextWatcher() {
            // Belongs to this one watcher; it holds the latest pending search, or null before the
            // first edit.
            private Timer timer;
            private final long DELAY = 500; // milliseconds

            @Override
            public void afterTextChanged(final Editable s) {
                try {
                    // The text is captured and trimmed when the edit happens. For example, "  ab "
                    // becomes "ab", whose length of 2 rebinds the current list without a request.
                    final String strSearchText = mSearchBox.getText().toString().trim();
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // The task keeps its own Timer in ownTimer, so it cancels that timer even
                    // after the field has been reassigned to a newer one.
                    final Timer ownTimer = timer;
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    ownTimer.cancel();
                                    try {
                                        // TimerTask.run executes on the Timer's background thread,
                                        // so the adapter and network work are moved to the main
                                        // thread here. If the fragment is detached, getActivity()
                                        // is null and the catch absorbs the exception.
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                // A request is made whenever the trimmed text has
                                                // at least 3 characters, so each new name is looked
                                                // up. Shorter text rebinds the current list.
                                                if (strSearchText.length() > 2) {
                                                    getDealerDetails(strSearchText, strUserType);
                                                } else {
                                                    dealerSearchAdapter = new DealerSearchAdapter(dealerArrayList);
                                                    recyclerViewDealerSearch.setAdapter(dealerSearchAdapter);
                                                }

                                            }
                                        });
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            },
                            DELAY
                    );
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }
        });


        // The dialog is shown over the form as soon as init() reaches this point.
        popup_dialog.show();
    }

    /* Parse Response Form Data */
    private void parseResponseFormData(BaseRetroResponse<ArrayList<DealerName>> response) {
        // Nothing changes when the answer holds no result list, whatever its message.
        if (response == null || response.getResult() == null) {
            return;
        }
        try {
            // Replaces the list reference; the next search text of 3 or more characters asks the
            // server again.
            dealerArrayList = response.getResult();
            dealerSearchAdapter = new DealerSearchAdapter(dealerArrayList);
            // A vertical LinearLayoutManager is set on each successful search, before the new
            // adapter is attached.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager (getActivity());
            recyclerViewDealerSearch.setLayoutManager(layoutManager);
            recyclerViewDealerSearch.setAdapter(dealerSearchAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Retrofit dealer name */
    public void getDealerDetails(String strSearchText, String strUserType) {
        // Each search shows its own blocking progress dialog, which is dismissed in both
        // callbacks.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        try {
            HashMap<String, String> map = new HashMap<>();
            // These key names differ from those in submitPaymentdetails ("user_id" here, "userId"
            // there), so each matches its own server call.
            map.put("user_id", strUserId);
            map.put("userType", strUserType);
            map.put("searchText", strSearchText);

            // Only a non-null body with a true status reaches parseResponseFormData; any other
            // answer leaves the list as it was and only shows a toast.
            MyRetrofit.getRetrofitAPI().getTalukaWiseOutletForOrder(map).enqueue(new Callback<BaseRetroResponse<ArrayList<DealerName>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<DealerName>>> call, Response<BaseRetroResponse<ArrayList<DealerName>>> response) {
                    dialog.dismiss();
                    if (response.body() != null && response.body().getStatus()) {
                        parseResponseFormData(response.body());
                    } else if (response.body() != null) {
                        // A false status shows the server's own message.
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
        } catch (Exception ex) {
            dialog.dismiss();
            ex.printStackTrace();
            // Here the toast shows the exception text itself rather than the generic error string.
            Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    //Adapter Of dealer List
    private class DealerSearchAdapter extends RecyclerView.Adapter<DealerRecyclerViewHolder> {
        /**
         * Stores the reference passed in, so the adapter shows the same list object the fragment
         * holds at the time it is built.
         */
        ArrayList<DealerName> dealerNameArrayList;

        public DealerSearchAdapter(ArrayList<DealerName> dealerNameArrayList) {
            this.dealerNameArrayList = dealerNameArrayList;
        }

        @Override
        public DealerRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_dealer_search, parent, false);
            return new DealerRecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DealerRecyclerViewHolder holder, int position) {
            // Each bind captures that row's dealer, so the click handler below picks the dealer at
            // this position.
            final DealerName dealerName = dealerNameArrayList.get(position);
            holder.tvDealerName.setText(dealerName.getFld_outlet_name());

            holder.llSelectDealer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap shows the name on the form, stores the outlet id for submit and closes
                    // the dialog, but the fragment stays open.
                    tvDealerName.setVisibility(View.VISIBLE);
                    tvDealerName.setText(dealerName.getFld_outlet_name());
                    strDealerId = dealerName.getOutlet_id();
                    popup_dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of an exception.
            return dealerNameArrayList != null ? dealerNameArrayList.size() : 0;
        }
    }

    /**
     * Caches the row's name view and its tap target, so onBindViewHolder does not look them up
     * again.
     */
    private class DealerRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tvDealerName;
        LinearLayout llSelectDealer;

        private DealerRecyclerViewHolder(View itemView) {
            super(itemView);
            tvDealerName = itemView.findViewById(R.id.tvDealerName);
            llSelectDealer = itemView.findViewById(R.id.llSelectDealer);
        }
    }

    @Override
    public void setDate(String date) {
        etChequeDate.setText(date);
        strChequeDate = DateUtils.getDatabaseDateFormat(date);

    }

    @Override
    public void setTime(String time) {

    }
}
