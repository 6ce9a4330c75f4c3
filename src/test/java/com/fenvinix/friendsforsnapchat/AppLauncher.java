/*
 * Starts the local server, then builds SplashActivity and steps the main looper with its clock
 * until the splash starts its next screen. It reports how many countries the splash stored, builds
 * MainActivity from the splash's own intent, waits for the list to fill and prints the five text
 * fields of each row.
 */
package com.fenvinix.friendsforsnapchat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in Robolectric against the stand-in of stubs/ and prints what each screen
 * shows. Asserts nothing. Run it with: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Construction repoints server.url and countries.url, so it must happen before the splash
        // makes its first call.
        new StubServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("SplashActivity shows the splash screen");
        Intent next = null;
        // Up to 200 rounds of 50 ms; idleFor moves the looper clock as well, so the splash's timer
        // can fire.
        for (int i = 0; i < 200 && (next = shadowOf(splash).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        String countries = new CustomSharedPreferences(splash).getString("country_list");
        System.out.println("SplashActivity handed over to " + next.getComponent().getShortClassName() + ", countries stored: "
                + (countries == null ? 0 : new Gson().fromJson(countries, List.class).size()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView list = (ListView) main.findViewById(R.id.userListView);
        AppTest.waitFor(() -> list.getAdapter() != null);
        System.out.println("MainActivity lists " + list.getCount() + " users");
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row.
            View row = list.getAdapter().getView(i, null, list);
            for (int id : new int[]{R.id.nameTextView, R.id.whatsAppIdTextView, R.id.sexTextView, R.id.ageTextView, R.id.countryTextView}) {
                System.out.print(AppTest.text(row, id) + "  ");
            }
            System.out.println();
        }
    }
}
