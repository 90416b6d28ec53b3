/*
 * Lists crop schedules in a two-column grid and opens the one tapped. init wires the header drawer
 * toggle and the grid, then calls getCrops only when ClassConnectionDetector reports a connection,
 * so offline the grid stays empty. getCrops sends an empty parameter map through Retrofit and
 * shows a blocking dialog until the reply arrives. On a successful, non-empty result it builds a
 * CropsAdapter with this fragment as its click listener. onClick then reads listCrops, the same
 * list the adapter was given, so the position it receives indexes the right crop.
 */
package com.TordaRia.making.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TordaRia.R;
import com.TordaRia.making.Activity.ActHome;
import com.TordaRia.making.Adapter.CropsAdapter;
import com.TordaRia.model.BaseRetroResponse;
import com.TordaRia.model.CropSchedule;
import com.TordaRia.utils.ClassConnectionDetector;
import com.TordaRia.utils.MyRetrofit;
import com.TordaRia.utils.RetrofitAPI;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCrops extends Fragment implements CropsAdapter.OnCropClickListener {
    private View rootview;
    private RecyclerView recyclerCrops;
    private ArrayList<CropSchedule> listCrops;
    private CropsAdapter cropsAdapter;
    private RetrofitAPI retrofitAPI;
    private ClassConnectionDetector cd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_category_crop, container, false);
        init();
        return rootview;
    }

    public void init() {
        ImageView ivFragmentHeader = rootview.findViewById(R.id.ivFragmentHeader);
        TextView tvHeaderText = rootview.findViewById(R.id.tvHeaderText);
        tvHeaderText.setText("CROP SCHEDULE");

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

        cd = new ClassConnectionDetector(getActivity());
        listCrops = new ArrayList<>();
        retrofitAPI = MyRetrofit.getRetrofitAPI();

        recyclerCrops = rootview.findViewById(R.id.rv_category);
        // The grid has two columns per row.
        recyclerCrops.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerCrops.hasFixedSize();

        if (cd.isConnectingToInternet()) {
            getCrops();
        }
    }

    private void getCrops() {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        // The dialog cannot be cancelled, so the user waits for onResponse or onFailure, and both
        // dismiss it first.
        loading.setTitle(R.string.app_name);
        loading.setMessage("Loading please wait..");
        loading.setCancelable(false);
        loading.show();

        HashMap<String, String> jsonParams = new HashMap<>();
        // No parameters are sent because the map is empty.
        Call<BaseRetroResponse<ArrayList<CropSchedule>>> listCall = retrofitAPI.getCropsSchedule(jsonParams);
        listCall.enqueue(new Callback<BaseRetroResponse<ArrayList<CropSchedule>>>() {
            @Override
            public void onResponse(Call<BaseRetroResponse<ArrayList<CropSchedule>>> call, Response<BaseRetroResponse<ArrayList<CropSchedule>>> response) {
                loading.dismiss();
                // Only HTTP 200 is read as data; any other code shows the HTTP message and leaves
                // this screen in place.
                if (response.code() == 200) {
                    BaseRetroResponse<ArrayList<CropSchedule>> cropGroupBaseRetro = response.body();
                    if (cropGroupBaseRetro.getStatus()) {
                        // The server list replaces listCrops, which onClick indexes later.
                        listCrops = cropGroupBaseRetro.getResult();
                        if (listCrops != null && listCrops.size() > 0) {
                            cropsAdapter = new CropsAdapter(getActivity(), listCrops, FragmentCrops.this);
                            recyclerCrops.setAdapter(cropsAdapter);
                            cropsAdapter.notifyDataSetChanged();
                        } else {
                            // An empty or null result, like a false status below, pops the back
                            // stack so the user leaves this screen, then shows a toast.
                            getActivity().getSupportFragmentManager().popBackStack();
                            Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        getActivity().getSupportFragmentManager().popBackStack();
                        Toast.makeText(getActivity(), cropGroupBaseRetro.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.i("ERROR:", cropGroupBaseRetro.getMessage());
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    Log.i("ERROR:", response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseRetroResponse<ArrayList<CropSchedule>>> call, Throwable t) {
                loading.dismiss();
                // Network and parse failures land here; the dialog is dismissed and the screen
                // stays as it is, with no retry.
                Toast.makeText(getActivity(), "Internal Server Error, Please Try Again", Toast.LENGTH_SHORT).show();
                Log.i("ERROR:", t.getMessage());
            }
        });
    }

    @Override
    public void onClick(int position) {
        // position comes from CropsAdapter and indexes listCrops, which holds the list given to
        // that adapter in onResponse.
        CropSchedule crop = listCrops.get(position);
        Bundle bundle = new Bundle();
        // FragmentCropSchedule reads this key in its init and relies on it being present.
        bundle.putParcelable("CROP", crop);
        Fragment fragment = new FragmentCropSchedule();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The new fragment is added over content_frame, with a back stack entry so Back returns to
        // this grid.
        fragmentTransaction.add(R.id.content_frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
