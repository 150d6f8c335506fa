/*
 * Declares the Retrofit calls. Each method returns a Call that performs the request when executed
 * or enqueued, and the Gson converter turns the response body into the declared type. Headers
 * given as parameters are sent per call.
 */
package code.com.handyman.remote;

import code.com.handyman.model.BookingInfo;
import code.com.handyman.model.ServiceInfo;
import code.com.handyman.model.UsefInfo;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The paths in these annotations are relative to the Retrofit base URL, ApiContract.BASE_URL.
 */
public interface ApiEndpoints {

    @FormUrlEncoded
    @POST("signup")
    Call<UsefInfo> signupUser(@Field("fullName") String fullName,
                              @Field("phoneNumber") String phoneNumber,
                              @Field("password") String password,
                              @Field("regToken") String regToken,
                              @Field("deviceType") int deviceType,
                              @Field("deviceTokens") String deviceTokens,
                              @Field("language") String language,
                              @Field("timeZone") String timeZone,
                              @Field("userVersion") int userVersion,
                              @Field("role") int role);

    @GET
    Call<ArrayList<ServiceInfo>> getAllServices(
            @Header("Authorization") String header,
            @Header("Phone-Type") int device_type,
            @Header("User-Version") int verison,
            @Url String url);

    /**
     * The Gson converter writes the JsonObject as the JSON request body.
     */
    @POST("requests")
    Call<BookingInfo> orderService(@Header("Authorization") String header,
                                   @Body JsonObject orderBody);

    @GET("users")
    Call<ArrayList<UsefInfo>> getUser(@Header("Authorization") String header,
                                      @Header("Phone-Type") int device_type,
                                      @Header("User-Version") int verison);
}
