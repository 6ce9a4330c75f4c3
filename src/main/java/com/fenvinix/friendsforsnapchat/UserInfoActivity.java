/*
 * Shows one user's profile from the User passed under the "user" intent extra and looks up the
 * user's flag in the stored country list. It offers two actions. The chat button copies the
 * displayed account id to the clipboard and then tries to open another app by package name,
 * showing an alert if no activity resolves. Tapping the avatar opens FullImageActivity with the
 * same avatar URL that the user list uses. The view fields and both click routes are set up by
 * UserInfoActivity_ViewBinding.
 */
package com.fenvinix.friendsforsnapchat;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvinix.friendsforsnapchat.model.Country;
import com.fenvinix.friendsforsnapchat.model.User;

import java.util.List;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.filterImageView)
    ImageView filterImageView;
    @BindView(R.id.wallImageView)
    ImageView wallImageView;
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.ageTextView)
    TextView ageTextView;
    @BindView(R.id.whatsAppIdTextView)
    TextView whatsAppIdTextView;
    @BindView(R.id.countryView)
    TextView countryView;
    @BindView(R.id.flagImageView)
    ImageView flagImageView;
    @BindView(R.id.roundedImageView)
    RoundedImageView roundedImageView;
    @BindView(R.id.sexTextView)
    TextView sexTextView;
    /**
     * Kept for onImageClick, which builds the image URL from the user's id.
     */
    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // This screen shows neither the wall image nor the filter image.
        wallImageView.setVisibility(View.GONE);
        filterImageView.setVisibility(View.GONE);
        // onCreate assumes this extra is present, since every line below dereferences user.
        user = (User) getIntent().getSerializableExtra("user");
        nameTextView.setText(user.getName());
        ageTextView.setText(user.getAge());
        whatsAppIdTextView.setText(user.getAccountId());
        countryView.setText(user.getCountry());
        sexTextView.setText(user.getGender());
        ImageLoaderUtils.getImageLoader(UserInfoActivity.this).
                displayImage(APIs.serverUrl() + "user/image/" + user.getId(), roundedImageView, ImageLoaderUtils.getDisplayImageOptions(true, R.drawable.default_avatar));
        List<Country> countryList = new Gson().fromJson(new CustomSharedPreferences(this).getString("country_list"), new TypeToken<List<Country>>() {
        }.getType());

        // The flag stays hidden unless a stored name matches the user's country, ignoring case.
        // Entries that don't match set it GONE and a match sets it VISIBLE, so with a match at
        // index 2 it ends up visible. With no match, the last entry leaves it GONE.
        if (countryList != null && !countryList.isEmpty()) {
            for (int i = 0; i < countryList.size(); i++) {
                if (countryList.get(i).getName().equalsIgnoreCase(user.getCountry())) {
                    flagImageView.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.getImageLoader(UserInfoActivity.this).
                            displayImage("https://flagpedia.net/data/flags/small/" + countryList.get(i).getAlpha2Code().toLowerCase()
                                    + ".png", flagImageView);
                    break;
                } else {
                    flagImageView.setVisibility(View.GONE);
                }
            }
        } else {
            flagImageView.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.chatButton)
    void onWhatsAppClick() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the text as currently displayed, which is the account id set in onCreate.
        ClipData clip = ClipData.newPlainText("Text Label", whatsAppIdTextView.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
        try {
            // The intent names only a package. If no activity in that package can handle it,
            // startActivity throws and the alert is shown instead.
            Intent launchIntent = new Intent();
            launchIntent.setPackage("com.snapchat.android");
            startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {
            DialogUtils.showAlert("App not found", this);
        }
    }

    @OnClick(R.id.roundedImageView)
    void onImageClick() {
        Intent intent = new Intent(UserInfoActivity.this, FullImageActivity.class);
        // The same avatar URL as in onCreate, passed as "url" to the full-screen viewer.
        intent.putExtra("url", APIs.serverUrl() + "user/image/" + user.getId());
        startActivity(intent);
    }
}
