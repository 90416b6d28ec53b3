/*
 * Each call returns a Retrofit Call whose response Gson parses into BaseRetroResponse wrapping the
 * model type shown. Callers get an implementation from MyRetrofit.getRetrofitAPI() and enqueue or
 * execute the Call. Whether a parameter is declared as HashMap or Map does not change what is
 * sent.
 */
package com.TordaRia.utils;

import com.TordaRia.model.BaseRetroResponse;
import com.TordaRia.model.Category;
import com.TordaRia.model.CollectionList;
import com.TordaRia.model.CropSchedule;
import com.TordaRia.model.DealerName;
import com.TordaRia.model.DealerwiseOutstanding;
import com.TordaRia.model.OrderList;
import com.TordaRia.model.OrderWiseDispatch;
import com.TordaRia.model.PdfLink;
import com.TordaRia.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The server's calls, each a POST to ClassGlobal.Base_Url plus its name. The map's entries go as
 * form fields; in the two multipart calls they go as plain text parts beside the "pictures[]"
 * files.
 */
public interface RetrofitAPI {

    @FormUrlEncoded
    @POST("getCropsSchedule")
    Call<BaseRetroResponse<ArrayList<CropSchedule>>> getCropsSchedule(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getTalukaWiseOutletForOrder")
    Call<BaseRetroResponse<ArrayList<DealerName>>> getTalukaWiseOutletForOrder(@FieldMap HashMap<String, String> params);

    @Multipart
    @POST("submitPaymentDetails")
    Call<BaseRetroResponse> submitPaymentDetails(@PartMap HashMap<String, String> params, @Part MultipartBody.Part[] pictures);

    @FormUrlEncoded
    @POST("getCollectionList")
    Call<BaseRetroResponse<ArrayList<CollectionList>>> getCollectionList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getDealerwiseOutstanding")
    Call<BaseRetroResponse<ArrayList<DealerwiseOutstanding>>> getDealerwiseOutstanding(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getDispatchDetails")
    Call<BaseRetroResponse<ArrayList<OrderWiseDispatch>>> getDispatchDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getOrderList")
    Call<BaseRetroResponse<ArrayList<OrderList>>> getOrderList(@FieldMap Map<String, String> params);

    /**
     * Unlike the list calls, this one answers with a single PdfLink.
     */
    @FormUrlEncoded
    @POST("getOrderListPdf")
    Call<BaseRetroResponse<PdfLink>> getOrderListPdf(@FieldMap Map<String, String> params);

    /**
     * Uses the same multipart layout as submitPaymentDetails, but types the payload as a String.
     */
    @Multipart
    @POST("placeOrder")
    Call<BaseRetroResponse<String>> placeOrder(@PartMap Map<String, String> params, @Part MultipartBody.Part[] pictures);

    @FormUrlEncoded
    @POST("getProductsForStock")
    Call<BaseRetroResponse<ArrayList<Category>>> getProductsForStock(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getProductStock")
    Call<BaseRetroResponse<ArrayList<Product>>> getProductStock(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("addStock")
    Call<BaseRetroResponse<String>> addStock(@FieldMap Map<String, String> params);
}
