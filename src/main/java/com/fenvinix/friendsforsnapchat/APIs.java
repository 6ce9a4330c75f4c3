package com.fenvinix.friendsforsnapchat;

import com.fenvinix.friendsforsnapchat.model.Country;
import com.fenvinix.friendsforsnapchat.model.User;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The countries server's and the app's own server's calls. Both bases are read when a call is made,
 * from the system properties countries.url and server.url.
 */
public interface APIs {

    static String serverUrl() {
        return System.getProperty("server.url", "http://203.0.113.10:8080/api/endpoint/");
    }

    static String countriesUrl() {
        return System.getProperty("countries.url", "https://restcountries.eu/rest/v1/");
    }

    /**
     * The calls on the app's own server.
     */
    static APIs server() {
        return new Retrofit.Builder()
                .baseUrl(serverUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIs.class);
    }

    @GET("all")
    Call<List<Country>> getCountries();

    @GET("users")
    Call<List<User>> getUsers();

    /**
     * Sends the user's fields and, where image is not null, the picture. Answers the stored user.
     */
    @Multipart
    @POST("users")
    Call<User> register(@PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part image);
}
