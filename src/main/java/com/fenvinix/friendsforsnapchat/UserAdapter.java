/*
 * Supplies list rows for a list of users. Each row shows the avatar, name, account id, gender and
 * age, and, when the user's country is found in the stored country list, the country name and its
 * flag. The country list is parsed once in the constructor from the JSON that SplashActivity saved
 * under "country_list" and is reused for every row. Tapping a row opens UserInfoActivity for that
 * user only when "user_data" is stored and non-empty; otherwise it shows a toast asking the user
 * to register.
 */
package com.fenvinix.friendsforsnapchat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvinix.friendsforsnapchat.model.Country;
import com.fenvinix.friendsforsnapchat.model.User;

import java.util.List;

public class UserAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<User> userList;
    /**
     * Parsed once here, so a list stored after this adapter is built is not seen until a new
     * adapter is created.
     */
    private final List<Country> countryList;

    public UserAdapter(List<User> userList, Context context) {
        this.userList = userList;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        countryList = new Gson().fromJson(new CustomSharedPreferences(context).getString("country_list"), new TypeToken<List<Country>>() {
        }.getType());


    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int i) {
        return userList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids, so an id stays tied to a user only while the list is not
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses the recycled row when the list passes one; otherwise it inflates a new row
        // without attaching it, because the list attaches it itself.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.user_list_item, viewGroup, false);
        }
        RoundedImageView roundedImageView;
        TextView nameTextview;
        TextView accountTextview;
        TextView genderTextview;
        TextView ageTextview;
        TextView countryTextview;
        ImageView flagImageView;

        final User user = userList.get(i);
        roundedImageView = ButterKnife.findById(view, R.id.roundedImageView);

        nameTextview = ButterKnife.findById(view, R.id.nameTextView);

        accountTextview = ButterKnife.findById(view, R.id.whatsAppIdTextView);


        genderTextview = ButterKnife.findById(view, R.id.sexTextView);

        ageTextview = ButterKnife.findById(view, R.id.ageTextView);

        countryTextview = ButterKnife.findById(view, R.id.countryTextView);

        flagImageView = ButterKnife.findById(view, R.id.countryImageView);

        // The avatar URL is the server base plus "user/image/" plus the user id, which is the same
        // URL UserInfoActivity builds.
        ImageLoaderUtils.getImageLoader(context).displayImage(APIs.serverUrl() + "user/image/" + user.getId(),
                roundedImageView, ImageLoaderUtils.getDisplayImageOptions(true, R.drawable.default_avatar));
        nameTextview.setText(user.getName());
        accountTextview.setText(context.getResources().getString(R.string.whatsapp_text, user.getAccountId()));
        genderTextview.setText(context.getResources().getString(R.string.sex_text, user.getGender()));
        ageTextview.setText(context.getResources().getString(R.string.age_text, user.getAge()));
        // Clears any country and flag left from a recycled row before the lookup.
        countryTextview.setText("");
        flagImageView.setImageResource(0);

        // The country list is missing when it could not be loaded at startup
        for (int j = 0; countryList != null && j < countryList.size(); j++){
            // Names are matched ignoring case and the first match wins. The flag URL uses the
            // lowercase alpha-2 code, so a code of "FR" requests "fr.png".
            if (countryList.get(j).getName().equalsIgnoreCase(user.getCountry())){
                Country country = countryList.get(j);
                countryTextview.setText(country.getName());
                ImageLoaderUtils.getImageLoader(context).displayImage("https://flagpedia.net/data/flags/small/" + country.getAlpha2Code().toLowerCase()
                        + ".png", flagImageView, ImageLoaderUtils.getDisplayImageOptions(true, 0));

                break;
            }
        }

        // A new listener is set on every bind, replacing the one left by the row's previous user,
        // so a recycled row always opens the user it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String userString = new CustomSharedPreferences(context).getString("user_data");
                // Both a null and an empty value count as not registered.
                if (userString != null && !userString.equals("")) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    // Passed under the "user" key, which UserInfoActivity reads back as a
                    // Serializable.
                    intent.putExtra("user", user);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context,R.string.please_register,Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }
}
