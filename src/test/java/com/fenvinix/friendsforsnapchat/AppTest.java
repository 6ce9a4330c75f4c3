/*
 * Exercises the screens end to end under Robolectric against a StubServer that is started before
 * and stopped after every test. Network calls run on real background threads, so waitFor
 * alternates real sleeps with running the main looper until a condition holds. Helpers seed state
 * directly: register posts users through APIs without the form, storeGermany writes a one-country
 * list, and startUserList and startUserInfo build the screens. The tests cover the splash, the
 * user list, user details, the chat button, the full-size picture, the register form and
 * unbinding.
 */
package com.fenvinix.friendsforsnapchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenvinix.friendsforsnapchat.model.User;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of ../shared/DESIGN.md, against the stand-in of stubs/ on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Uses the same "preferences" file as the activities, so tests can seed it and read what the
     * screens stored.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final CustomSharedPreferences preferences = new CustomSharedPreferences(app);
    /**
     * A new server per test, so its user list starts empty and ids start again at 1.
     */
    private StubServer server;

    @Before
    public void startServer() throws IOException {
        // Must run before any activity is built, since APIs reads server.url when each call is
        // made.
        server = new StubServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, without moving its clock, until done holds or 10 s have passed.
     */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s; the sleep lets network threads finish and the idle
        // runs the callbacks they posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // idle, unlike idleFor, leaves the clock alone, so timers such as the splash's don't
            // fire while waiting.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    private static void click(View view) {
        view.performClick();
        // Runs what the click posted, such as a dialog or a fragment transaction, before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Encodes a black picture of the given size; its width later tells the served picture from the
     * placeholder.
     */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Sends the parts ProfileFragment sends, with accountId built from the name ("Anna" gives
     * "Anna_id"), age 30 and gender Female; execute blocks, so the user is stored before the test
     * goes on.
     */
    private void register(String name, String country, byte[] image) throws IOException {
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("name", RequestBody.create(MediaType.parse("text/plain"), name));
        fields.put("accountId", RequestBody.create(MediaType.parse("text/plain"), name + "_id"));
        fields.put("age", RequestBody.create(MediaType.parse("text/plain"), "30"));
        fields.put("gender", RequestBody.create(MediaType.parse("text/plain"), "Female"));
        fields.put("country", RequestBody.create(MediaType.parse("text/plain"), country));
        // A null image leaves the part out, and the user then has no picture on the server.
        MultipartBody.Part part = image == null ? null
                : MultipartBody.Part.createFormData("image", "image", RequestBody.create(MediaType.parse("image/png"), image));
        APIs.server().register(fields, part).execute();
    }

    /**
     * One entry in the JSON shape that Country reads.
     */
    private void storeGermany() {
        preferences.putString("country_list", "[{\"name\":\"Germany\",\"alpha2Code\":\"DE\"}]");
    }

    /**
     * setup runs onCreate through onResume, and so starts loadUsers; the adapter is set only once
     * a response with a body arrives.
     */
    private ListView startUserList() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.userListView);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        return list;
    }

    /**
     * Built from JSON because User has no setters; only the country varies, to test the flag
     * lookup.
     */
    private UserInfoActivity startUserInfo(String country) {
        User user = new Gson().fromJson("{\"id\":1,\"name\":\"Anna\",\"accountId\":\"anna_id\",\"gender\":\"Female\",\"age\":\"30\",\"country\":\""
                + country + "\"}", User.class);
        Intent intent = new Intent(app, UserInfoActivity.class).putExtra("user", user);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    /**
     * Advancing the clock by one second fires the splash timer; no screen is started before it,
     * even once the countries are stored.
     */
    @Test
    public void splashStoresCountriesLessTerritoriesAndOpensMainAfterTimer() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> preferences.getString("country_list") != null));
        String countries = preferences.getString("country_list");
        assertTrue(countries.contains("\"Germany\""));
        assertTrue(!countries.contains("Greenland"));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With the server stopped the connection is refused; the sleep lets that failure arrive, idle
     * runs it, then idleFor fires the timer.
     */
    @Test
    public void splashWithNoServerStoresNothingAndStillOpensMain() throws InterruptedException {
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The refusal arrives while the timer runs; the timer then navigates.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(preferences.getString("country_list"));
    }

    /**
     * Anna is sent with a lower-case "germany" but shows the stored name "Germany"; Ben's unknown
     * country shows as empty text; rows keep the server's order.
     */
    @Test
    public void userListShowsRegisteredUsers() throws Exception {
        storeGermany();
        register("Anna", "germany", null);
        register("Ben", "Atlantis", null);
        ListView list = startUserList();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Anna", text(row, R.id.nameTextView));
        // The list formats the account id into a string resource, e.g. "Anna_id" into
        // whatsapp_text.
        assertEquals(app.getString(R.string.whatsapp_text, "Anna_id"), text(row, R.id.whatsAppIdTextView));
        assertEquals(app.getString(R.string.sex_text, "Female"), text(row, R.id.sexTextView));
        assertEquals(app.getString(R.string.age_text, "30"), text(row, R.id.ageTextView));
        assertEquals("Germany", text(row, R.id.countryTextView));
        // A recycled row keeps no country from the user it showed before.
        row = list.getAdapter().getView(1, row, list);
        assertEquals("Ben", text(row, R.id.nameTextView));
        assertEquals("", text(row, R.id.countryTextView));
    }

    /**
     * Without "user_data" a tap only toasts please_register; once it is set, the tap opens
     * UserInfoActivity with the row's User as the "user" extra.
     */
    @Test
    public void tappingUserOpensItOnlyWhenRegistered() throws Exception {
        register("Anna", "Germany", null);
        ListView list = startUserList();
        ShadowActivity main = shadowOf((Activity) list.getContext());
        View row = list.getAdapter().getView(0, null, list);
        click(row);
        assertEquals(app.getString(R.string.please_register), ShadowToast.getTextOfLatestToast());
        assertNull(main.getNextStartedActivity());

        // A stored user with nothing but an id is enough to unlock the tap.
        preferences.putString("user_data", "{\"id\":7}");
        click(row);
        Intent intent = main.getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Anna", ((User) intent.getSerializableExtra("user")).getName());
    }

    /**
     * Details show the raw values, unlike the formatted list rows; the flag is hidden for a
     * country missing from the stored list and shown for "germany" in another case.
     */
    @Test
    public void userInfoShowsFieldsAndFlagOnlyForKnownCountry() {
        storeGermany();
        UserInfoActivity info = startUserInfo("Atlantis");
        assertEquals("Anna", info.nameTextView.getText().toString());
        assertEquals("anna_id", info.whatsAppIdTextView.getText().toString());
        assertEquals("30", info.ageTextView.getText().toString());
        assertEquals("Female", info.sexTextView.getText().toString());
        assertEquals("Atlantis", info.countryView.getText().toString());
        assertEquals(View.GONE, info.flagImageView.getVisibility());
        assertEquals(View.VISIBLE, startUserInfo("germany").flagImageView.getVisibility());
    }

    /**
     * checkActivities makes starting an activity that nothing resolves throw, which simulates the
     * missing chat app; the account id is copied before the alert appears.
     */
    @Test
    public void chatCopiesAccountIdAndAlertsWhenAppIsMissing() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        UserInfoActivity info = startUserInfo("Germany");
        click(info.findViewById(R.id.chatButton));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("anna_id", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("App not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Anna is the first user, so her picture sits at id 1; FullImageActivity then fetches it from
     * the local server over loopback.
     */
    @Test
    public void avatarTapOpensFullImageOfThatUser() throws Exception {
        register("Anna", "Germany", png(7, 5));
        UserInfoActivity info = startUserInfo("Germany");
        click(info.roundedImageView);
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(APIs.serverUrl() + "user/image/1", intent.getStringExtra("url"));
        FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
        ImageView imageView = (ImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        // The placeholder is replaced by the 7 pixel wide picture that the server holds.
        assertTrue(waitFor(() -> imageView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth() == 7));
    }

    /**
     * Name and id are filled, so age gets the error first; with age set, the country gets it, and
     * no user reaches the server.
     */
    @Test
    public void registerRefusesEmptyFieldsThenSendsUserWithPicture() throws Exception {
        storeGermany();
        ListView list = startUserList();
        MainActivity main = (MainActivity) list.getContext();
        click(main.findViewById(R.id.registerButton));
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().getFragments().get(0);
        profile.nameEditText.setText("Cleo");
        profile.whatsAppIdEdittext.setText("cleo_id");
        click(profile.submitButton);
        assertEquals(app.getString(R.string.required), profile.ageEdittext.getError().toString());
        profile.ageEdittext.setText("41");
        click(profile.submitButton);
        assertEquals(app.getString(R.string.required), profile.countryView.getError().toString());
        assertTrue(server.users.isEmpty());

        click(profile.countryView);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        assertEquals("Germany", profile.countryView.getText().toString());
        byte[] picture = png(3, 2);
        Uri uri = Uri.parse("content://pictures/1");
        // Content at this uri answers with the picture's bytes, as a gallery app would.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture));
        click(profile.roundedImageView);
        // Hands the uri back as the answer to the request the avatar tap started, which reaches
        // the fragment's onActivityResult.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        click(profile.submitButton);

        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        User user = new Gson().fromJson(preferences.getString("user_data"), User.class);
        assertEquals("Cleo", user.getName());
        // No gender was chosen, so the button the layout checks from the start is sent.
        assertEquals("Male", user.getGender());
        assertEquals("Germany", user.getCountry());
        assertArrayEquals(picture, server.images.get(user.getId()));
        assertEquals("Cleo", text(list.getAdapter().getView(0, null, list), R.id.nameTextView));
        // The fragment has closed and its views are unbound.
        assertNull(profile.submitButton);
    }

    /**
     * An extra binding is made on the activity; destroying it clears the fields through
     * BaseActivity, the extra binding can still be unbound once, and a second unbind throws.
     */
    @Test
    public void destroyUnbindsAndSecondUnbindThrows() {
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("user", new User())).setup();
        UserInfoActivity info = controller.get();
        Unbinder unbinder = ButterKnife.bind(info);
        controller.pause().stop().destroy();
        assertNull(info.nameTextView);
        unbinder.unbind();
        assertThrows(IllegalStateException.class, unbinder::unbind);
    }
}
