/*
 * Shows a splash layout for at least one second while it downloads the country list, keeps the
 * countries whose names are not in a fixed exclusion list, stores them as JSON under
 * "country_list" and then opens MainActivity. A one-second CountDownTimer and an asynchronous
 * Retrofit call race each other and coordinate through two fields: the callbacks set requestDone,
 * and the timer sets countDownTimer to null when it finishes. Both run on the main thread, which
 * is Retrofit's Android default for enqueue callbacks, so their checks never interleave. Whichever
 * of the two ends second starts MainActivity and finishes this activity, so navigation happens
 * once whether the request succeeds, fails or returns an error.
 */
package com.fenvinix.friendsforsnapchat;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.fenvinix.friendsforsnapchat.model.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends AppCompatActivity {
    private CountDownTimer countDownTimer;
    /**
     * Used as both the total duration and the tick interval in milliseconds, so the timer does
     * nothing for one second and then calls onFinish.
     */
    private static final int TIME = 1000;
    /**
     * Filled by the response callback.
     */
    private List<Country> countryList = new ArrayList<>();
    /**
     * Set by either callback. Tells the timer the request has ended.
     */
    private boolean requestDone;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Started before loadCountries so that countDownTimer is already non-null when a callback
        // checks it; callbacks are posted to the main thread and cannot run before onCreate
        // returns.
        countDownTimer = new CountDownTimer(TIME, TIME) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Navigates only if the request has already ended, with a response or a failure.
                // Otherwise the null below tells the callbacks to navigate themselves.
                if (requestDone) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
                // The null marks the timer as finished; a callback that arrives afterwards sees it
                // and navigates itself.
                countDownTimer = null;
            }
        }.start();
        loadCountries();
    }

    private void loadCountries() {

        // BODY level logs the full request and response bodies, including the whole country list.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        // Each phase may take up to a minute, so on a stalled connection the splash stays past the
        // one-second timer until a timeout ends the call in onFailure.
        httpClient.connectTimeout(1, TimeUnit.MINUTES);
        httpClient.readTimeout(1, TimeUnit.MINUTES);
        httpClient.writeTimeout(1, TimeUnit.MINUTES);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APIs.countriesUrl())
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Retrofit implements the APIs interface; the Gson converter decodes the response into a
        // list of Country objects.
        APIs api = retrofit.create(APIs.class);
        Call<List<Country>> call = api.getCountries();
        call.enqueue(new Callback<List<Country>>() {
            @Override
            public void onResponse(Call<List<Country>> call, Response<List<Country>> response) {
                List<Country> list = response.body();
                // Error responses have no body
                for (int i = 0; list != null && i < list.size(); i++) {
                    String name = list.get(i).getName();
                    // Keeps a country only if its name matches none of the listed names, ignoring
                    // case; for example "bermuda" and "BERMUDA" are both dropped, while any name
                    // not listed passes through.
                    if (!name.equalsIgnoreCase("Åland Islands") && !name.equalsIgnoreCase("American Samoa")
                            && !name.equalsIgnoreCase("Anguilla") && !name.equalsIgnoreCase("Antarctica") && !name.equalsIgnoreCase("Aruba")
                            && !name.equalsIgnoreCase("Bermuda") && !name.equalsIgnoreCase("Bonaire") && !name.equalsIgnoreCase("Bouvet Island")
                            && !name.equalsIgnoreCase("British Indian Ocean Territory") && !name.equalsIgnoreCase("United States Minor Outlying Islands")
                            && !name.equalsIgnoreCase("Virgin Islands (British)") && !name.equalsIgnoreCase("Virgin Islands (U.S.)")
                            && !name.equalsIgnoreCase("Cayman Islands") && !name.equalsIgnoreCase("Christmas Island")
                            && !name.equalsIgnoreCase("Cocos (Keeling) Islands") && !name.equalsIgnoreCase("Curaçao")
                            && !name.equalsIgnoreCase("Falkland Islands") && !name.equalsIgnoreCase("Faroe Islands")
                            && !name.equalsIgnoreCase("French Guiana") && !name.equalsIgnoreCase("French Polynesia")
                            && !name.equalsIgnoreCase("French Southern and Antarctic Lands") && !name.equalsIgnoreCase("Gibraltar")
                            && !name.equalsIgnoreCase("Greenland") && !name.equalsIgnoreCase("Guadeloupe")
                            && !name.equalsIgnoreCase("Guam") && !name.equalsIgnoreCase("Guernsey")
                            && !name.equalsIgnoreCase("Heard Island and McDonald Islands") && !name.equalsIgnoreCase("Hong Kong")
                            && !name.equalsIgnoreCase("Isle of Man") && !name.equalsIgnoreCase("Jersey")
                            && !name.equalsIgnoreCase("Macau") && !name.equalsIgnoreCase("Martinique")
                            && !name.equalsIgnoreCase("Mayotte") && !name.equalsIgnoreCase("Montserrat")
                            && !name.equalsIgnoreCase("New Caledonia") && !name.equalsIgnoreCase("Norfolk Island")
                            && !name.equalsIgnoreCase("Northern Mariana Islands") && !name.equalsIgnoreCase("Palestine")
                            && !name.equalsIgnoreCase("Pitcairn Islands") && !name.equalsIgnoreCase("Puerto Rico")
                            && !name.equalsIgnoreCase("Republic of Kosovo") && !name.equalsIgnoreCase("Réunion") && !name.equalsIgnoreCase("Saint Barthélemy")
                            && !name.equalsIgnoreCase("Saint Helena") && !name.equalsIgnoreCase("Saint Martin")
                            && !name.equalsIgnoreCase("Saint Pierre and Miquelon") && !name.equalsIgnoreCase("Sint Maarten")
                            && !name.equalsIgnoreCase("South Georgia") && !name.equalsIgnoreCase("Svalbard and Jan Mayen")
                            && !name.equalsIgnoreCase("Tokelau") && !name.equalsIgnoreCase("Turks and Caicos Islands")
                            && !name.equalsIgnoreCase("Wallis and Futuna")) {
                        countryList.add(list.get(i));
                    }
                }
                CustomSharedPreferences customSharedPreferences = new CustomSharedPreferences(SplashActivity.this);
                // Written even when nothing was kept: an error response leaves countryList empty,
                // and the stored value becomes "[]". UserAdapter and UserInfoActivity read this
                // key to show country names and flags.
                customSharedPreferences.putString("country_list", new Gson().toJson(countryList));
                requestDone = true;
                // A null here means the timer already finished without navigating, so this
                // callback is the later of the two and must open MainActivity.
                if (countDownTimer == null) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<List<Country>> call, Throwable throwable) {
                // A failed request stores nothing. Navigation here happens only if the timer has
                // already finished; otherwise its onFinish navigates.
                requestDone = true;
                if (countDownTimer == null) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }
        });
    }
}
