package com.TordaRia.utils;

import android.os.Handler;
import android.os.Looper;

import com.TordaRia.ClassGlobal;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Builds the Retrofit client for RetrofitAPI on ClassGlobal.Base_Url as it stands at each call,
 * since the URL may be reassigned at run time.
 */
public class MyRetrofit {

    public static RetrofitAPI getRetrofitAPI() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ClassGlobal.Base_Url)
                .addConverterFactory(new TextPartConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                // Retrofit picks the main thread by itself only where java.vm.name is "Dalvik";
                // set it here so callbacks reach the main thread on every host.
                .callbackExecutor(mainHandler::post)
                .build();
        return retrofit.create(RetrofitAPI.class);
    }

    /**
     * Sends String values of @Part and @PartMap parameters as plain text parts, not as JSON
     * strings in quotes.
     */
    private static class TextPartConverterFactory extends Converter.Factory {
        private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain; charset=utf-8");

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            for (Annotation annotation : parameterAnnotations) {
                if (annotation instanceof Part || annotation instanceof PartMap) {
                    return (Converter<String, RequestBody>) value -> RequestBody.create(TEXT_PLAIN, value);
                }
            }
            return null;
        }
    }
}
