package com.fenvinix.friendsforsnapchat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.fenvinix.friendsforsnapchat.model.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the users from the app's server. The register button opens ProfileFragment over the list.
 */
public class MainActivity extends BaseActivity {
    private ListView userListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        userListView = (ListView) findViewById(R.id.userListView);
        loadUsers();
    }

    /**
     * Also called by ProfileFragment once a user is registered.
     */
    public void loadUsers() {
        APIs.server().getUsers().enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                // Error responses have no body, and the list stays as it was.
                if (response.body() != null) {
                    userListView.setAdapter(new UserAdapter(response.body(), MainActivity.this));
                }
            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable throwable) {
                DialogUtils.showAlert(throwable.getMessage(), MainActivity.this);
            }
        });
    }

    public void onRegisterClick(View view) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ProfileFragment())
                .addToBackStack(null)
                .commit();
    }
}
