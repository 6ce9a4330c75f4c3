/*
 * Collects a new user's details and registers them with the app's server. ButterKnife binds the
 * fields in onCreateView and clears them in onDestroyView. Tapping the avatar starts a picker
 * whose answer comes back through onActivityResult into imageUri. Tapping the country reads the
 * list kept under "country_list", offers it in a dialog and loads the chosen flag. Submitting
 * checks the fields in order, builds a multipart request, and on success stores the user, asks the
 * hosting MainActivity to reload its list and pops itself off the back stack, so it must be hosted
 * by MainActivity.
 */
package com.fenvinix.friendsforsnapchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rey.material.widget.Button;
import com.fenvinix.friendsforsnapchat.model.Country;
import com.fenvinix.friendsforsnapchat.model.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers the user: picture, name, account id, age, country and gender go to the app's server,
 * and the user it answers is stored under "user_data".
 */
public class ProfileFragment extends Fragment {
    /**
     * Request code that onActivityResult matches to tell the picker's answer from any other
     * result.
     */
    private static final int PICK_IMAGE = 1;
    @BindView(R.id.roundedImageView)
    RoundedImageView roundedImageView;
    @BindView(R.id.nameEdittext)
    MaterialEditText nameEditText;
    @BindView(R.id.whatsAppIdEdittext)
    MaterialEditText whatsAppIdEdittext;
    @BindView(R.id.ageEdittext)
    MaterialEditText ageEdittext;
    @BindView(R.id.countryView)
    TextView countryView;
    @BindView(R.id.flagImageView)
    ImageView flagImageView;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.maleRadioGroup)
    RadioButton maleRadioGroup;
    @BindView(R.id.femaleRadioGroup)
    RadioButton femaleRadioGroup;
    @BindView(R.id.allRadioGroup)
    RadioButton allRadioGroup;
    @BindView(R.id.submitButton)
    Button submitButton;
    /**
     * Held so that onDestroyView can clear the bound fields; after that they are null.
     */
    private Unbinder unbinder;
    /**
     * The picked picture, or null while none is picked.
     */
    private Uri imageUri;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every @BindView field, so no callback may touch the views once the view
        // is destroyed.
        unbinder.unbind();
    }

    @OnClick(R.id.roundedImageView)
    void onImageClick() {
        // Any app offering image content may answer; the chosen uri comes back to onActivityResult
        // under PICK_IMAGE.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, an empty answer or another request code leaves any earlier picture in
        // place.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            imageUri = data.getData();
            roundedImageView.setImageURI(imageUri);
        }
    }

    @OnClick(R.id.countryView)
    void onCountryClick() {
        // The same list SplashActivity stored. It is null if nothing was ever saved.
        List<Country> storedList = new Gson().fromJson(new CustomSharedPreferences(getContext()).getString("country_list"), new TypeToken<List<Country>>() {
        }.getType());
        // With nothing stored the dialog opens with no items.
        final List<Country> countryList = storedList != null ? storedList : new ArrayList<Country>();
        String[] names = new String[countryList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countryList.get(i).getName();
        }
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Country country = countryList.get(which);
                countryView.setText(country.getName());
                // The flag address is built from the lower-cased two-letter code, e.g. "DE" gives
                // .../small/de.png; placeholder 0 shows nothing while loading or on failure.
                ImageLoaderUtils.getImageLoader(getContext()).displayImage("https://flagpedia.net/data/flags/small/" + country.getAlpha2Code().toLowerCase()
                        + ".png", flagImageView, ImageLoaderUtils.getDisplayImageOptions(true, 0));
            }
        }).show();
    }

    @OnClick(R.id.submitButton)
    void onSubmitClick() {
        // The first empty field gets the error, and nothing is sent.
        if (isEmpty(nameEditText) || isEmpty(whatsAppIdEdittext) || isEmpty(ageEdittext) || isEmpty(countryView)) {
            return;
        }
        // Each field goes as a text/plain part; the part names match User's fields so the answered
        // JSON maps back onto User.
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("name", textPart(nameEditText));
        fields.put("accountId", textPart(whatsAppIdEdittext));
        fields.put("age", textPart(ageEdittext));
        fields.put("country", textPart(countryView));
        // The layout checks one button from the start.
        fields.put("gender", textPart((TextView) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())));
        // Stays null without a picked picture, and the request then carries no image part.
        MultipartBody.Part image = null;
        if (imageUri != null) {
            try {
                // The whole picture is read into memory first; if it can't be read, the message is
                // shown and nothing is sent.
                byte[] bytes = Okio.buffer(Okio.source(getContext().getContentResolver().openInputStream(imageUri))).readByteArray();
                // Both the form name and the file name are "image", the part name the server side
                // looks for.
                image = MultipartBody.Part.createFormData("image", "image", RequestBody.create(MediaType.parse("image/*"), bytes));
            } catch (IOException e) {
                DialogUtils.showAlert(e.getMessage(), getContext());
                return;
            }
        }
        // Runs off the main thread; the callbacks come back on the main thread, so they may touch
        // views.
        APIs.server().register(fields, image).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Error responses have no body, and nothing is stored.
                if (response.body() == null) {
                    // The HTTP reason phrase is all that is shown; the form stays open for another
                    // try.
                    DialogUtils.showAlert(response.message(), getContext());
                    return;
                }
                // Stored before the reload and the pop, so the registered user is in place when
                // the list shows again.
                new CustomSharedPreferences(getContext()).putString("user_data", new Gson().toJson(response.body()));
                ((MainActivity) getActivity()).loadUsers();
                // Removes the fragment that onRegisterClick added, which runs onDestroyView and
                // unbinds the fields.
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(Call<User> call, Throwable throwable) {
                // A network failure shows its message and keeps what was typed, so submitting can
                // be retried.
                DialogUtils.showAlert(throwable.getMessage(), getContext());
            }
        });
    }

    /**
     * Trimmed first, so a field of only spaces counts as empty and gets the "required" error.
     */
    private boolean isEmpty(TextView textView) {
        if (textView.getText().toString().trim().isEmpty()) {
            textView.setError(getString(R.string.required));
            return true;
        }
        return false;
    }

    /**
     * Sends the text as typed, untrimmed.
     */
    private static RequestBody textPart(TextView textView) {
        return RequestBody.create(MediaType.parse("text/plain"), textView.getText().toString());
    }
}
