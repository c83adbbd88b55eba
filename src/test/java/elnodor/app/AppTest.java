package elnodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.auth.FirebaseAuth;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import elnodor.app.extra.RequestHandler;

import backend.Backend;

/**
 * Runs each test as the app runs on a phone: a fresh backend stand-in, the host's part done, and
 * nobody signed in; screens are driven through their views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    HttpsServer backend;

    @Before
    public void startPhone() throws Exception {
        // A new backend for every test, so no business, user or review carries over.
        backend = Backend.start();
        Phone.host();
        // Signing out last makes every test start as a guest, whatever an earlier test left in
        // FirebaseAuth.
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void stopBackend() {
        // stop(0) closes at once without waiting for exchanges still in progress.
        backend.stop(0);
    }

    /** Lets the main looper run until the condition holds, as background calls come back. */
    static void waitFor(BooleanSupplier condition) {
        // Fifteen seconds in all before the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Replies arrive on other threads and post to the main looper, so it is idled on every
            // pass, not once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // A short pause between polls so background requests can finish.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so its views are laid out and
        // ready to tap.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The intent of the screen that was started next, which must be of the given class. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        // Each call consumes the intent; a second call answers the one started after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that was started next, which must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Taps the view whose android:onClick names the handler. */
    static void tap(Activity screen, String handler) {
        // Searched from the decor view so handlers outside the content layout are found too.
        View view = find(screen.getWindow().getDecorView(), handler);
        assertNotNull("no view for " + handler, view);
        view.performClick();
    }

    private static View find(View view, String handler) {
        // the layout inflater wraps android:onClick in a listener that keeps the method's name
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        // The listener class is matched by name and its field read by reflection; renaming either
        // breaks every tap by handler name.
        if (listener != null && listener.getClass().getName().contains("DeclaredOnClickListener")
                && handler.equals(ReflectionHelpers.getField(listener, "mMethodName"))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first, so when two views name the same handler the first in layout order
                // wins.
                View found = find(group.getChildAt(i), handler);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The dialog on top, as the app's AlertDialog.Builder made it. */
    static androidx.appcompat.app.AlertDialog dialog() {
        // Throws ClassCastException if the latest dialog is not an AppCompat AlertDialog.
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so work started by the button, such as opening a screen, is done before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void search(Activity screen, int id, String text) {
        type(screen, id, text);
        ((EditText) screen.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static void setPref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(key, value).commit();
    }

    /** Picks a new image in the cropper stand-in that the screen opened and hands the crop back. */
    static void pickPicture(Activity screen) throws Exception {
        // A real PNG file, since the cropper reads and decodes the image from the picked URI.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Two hops: the screen asks the cropper for a result, and the cropper asks for a file;
        // results go back in reverse order.
        ShadowActivity.IntentForResult forCrop = shadowOf(screen).getNextStartedActivityForResult();
        CropImageActivity crop = open(CropImageActivity.class, forCrop.intent);
        ShadowActivity.IntentForResult forPick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, forPick.intent.getAction());
        shadowOf(crop).receiveResult(forPick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The cropper must have finished with RESULT_OK before its result is passed on to the
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(screen).receiveResult(forCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    /** Asks the backend as the app does; answers the response body. */
    static String ask(String path, String key, String value) {
        HashMap<String, String> data = new HashMap<>();
        data.put(key, value);
        return new RequestHandler().sendPostRequest("https://www.appsite.example/android/" + path, data);
    }

    /** Adds a business in Satara as AddBiz sends it, with parking only; answers its username. */
    static String addBiz(String owner, String bizId, String name, String categoryId, String parent) {
        return addBiz(owner, bizId, name, categoryId, parent, "true");
    }

    static String addBiz(String owner, String bizId, String name, String categoryId, String parent, String parking) {
        HashMap<String, String> data = new HashMap<>();
        data.put("owner_id", owner);
        data.put("biz_id", bizId);
        data.put("name", name);
        data.put("owner_name", "Owner of " + name);
        data.put("mobile_no", "9876543210");
        data.put("address", "Main Road, Satara");
        data.put("about_biz", "About " + name);
        data.put("category_id", categoryId);
        data.put("category_parent", parent);
        data.put("keywords", name.toLowerCase());
        // Flags are sent as the strings "true" and "false", not as booleans.
        data.put("check_online_payments", "false");
        data.put("check_parking", parking);
        data.put("check_home_delivery", "false");
        data.put("location_id", "3677");
        return new RequestHandler().sendPostRequest("https://www.shopdir.example/android/actions/add_biz.php", data);
    }

    /** Sends a review as WriteReview does. */
    static void review(String user, String bizId, int rating) {
        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", user);
        data.put("biz_id", bizId);
        data.put("rating", String.valueOf(rating));
        data.put("name", "Reviewer " + rating);
        data.put("review", "Rated " + rating);
        new RequestHandler().sendPostRequest("https://www.shopfinder.example/android/actions/write_a_review.php", data);
    }

    /** The code that the sign-in stand-in wrote to the log in place of an SMS. */
    static String smsCode() {
        String code = null;
        // The last PhoneAuth entry holds the newest code in its first six characters; answers null
        // if nothing was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PhoneAuth")) code = item.msg.substring(0, 6);
        return code;
    }

    /** Signs in through Login and LoginFinal, as a user does, and answers the user's id. */
    static String signIn(String mobile) {
        Login login = open(Login.class);
        type(login, R.id.act_login_number_et, mobile);
        tap(login, R.id.act_login_next_btn);
        LoginFinal loginFinal = next(login, LoginFinal.class);
        waitFor(() -> loginFinal.findViewById(R.id.act_login_final_otp_sent_lay).getVisibility() == View.VISIBLE);
        type(loginFinal, R.id.act_login_final_otp_et, smsCode());
        tap(loginFinal, R.id.act_login_final_verify_btn);
        // Waiting for LoginFinal to finish makes sure verification completed before the uid is
        // read.
        waitFor(loginFinal::isFinishing);
        return FirebaseAuth.getInstance().getUid();
    }
}
