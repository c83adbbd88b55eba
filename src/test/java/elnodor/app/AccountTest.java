/*
 * Drives sign-in, the profile screens and the user's reviews list end to end through their views.
 * Each test starts from the fresh backend and signed-out state that AppTest sets up. Each test
 * types and taps as a user would, then uses waitFor to run the main looper until a background
 * call's effect shows. It checks both what the screen displays and what the backend now holds,
 * read back through ask. The sign-in code is read from the PhoneAuth log, so smsCode is only read
 * after LoginFinal has shown its code-sent layout.
 */
package elnodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * String.valueOf turns a missing error into the text "null", so assertEquals reports a
     * mismatch instead of throwing on null.
     */
    static String error(LoginFinal screen) {
        return String.valueOf(((EditText) screen.findViewById(R.id.act_login_final_otp_et)).getError());
    }

    @Test
    public void loginNeedsTenDigitsAndTheCodeSentThenRegistersTheUser() {
        Login login = open(Login.class);
        // Five digits are too few, so the screen sets an error on the number field and must not
        // start LoginFinal.
        type(login, R.id.act_login_number_et, "98765");
        tap(login, R.id.act_login_next_btn);
        assertEquals("Enter a valid mobile", String.valueOf(((EditText) login.findViewById(R.id.act_login_number_et)).getError()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Ten digits pass and start LoginFinal, which shows the number with the +91 prefix once
        // the code-sent layout appears.
        type(login, R.id.act_login_number_et, "9876543210");
        tap(login, R.id.act_login_next_btn);
        LoginFinal code = next(login, LoginFinal.class);
        waitFor(() -> code.findViewById(R.id.act_login_final_otp_sent_lay).getVisibility() == View.VISIBLE);
        assertEquals("+919876543210", text(code, R.id.act_login_final_mobile_no_tv));

        // A three-digit code is refused on the screen with a field error, before it is checked
        // against the sent code.
        type(code, R.id.act_login_final_otp_et, "123");
        tap(code, R.id.act_login_final_verify_btn);
        assertEquals("Enter valid code", error(code));

        // The wrong code must differ from the sent one: if the log shows 000000, then 111111 is
        // typed, otherwise 000000. It fails with a toast and leaves nobody signed in.
        String sent = smsCode();
        type(code, R.id.act_login_final_otp_et, sent.equals("000000") ? "111111" : "000000");
        tap(code, R.id.act_login_final_verify_btn);
        waitFor(() -> "Invalid code entered...".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // The right code signs the user in and finishes LoginFinal, so waiting for isFinishing
        // covers the whole round trip.
        type(code, R.id.act_login_final_otp_et, sent);
        tap(code, R.id.act_login_final_verify_btn);
        waitFor(code::isFinishing);
        assertEquals("+919876543210", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        // Registration stores the phone number as the name along with the default picture, as
        // user.php now reports for the new uid.
        assertEquals("[{\"name\":\"+919876543210\",\"dp\":\"https://appsite.example/img/user/def_user.png\"}]",
                ask("user.php", "user_id", FirebaseAuth.getInstance().getUid()));
    }

    @Test
    public void loginCanBeSkipped() {
        Login login = open(Login.class);
        // The skip handler closes Login without asking for a number.
        tap(login, "SkipLogin");
        assertTrue(login.isFinishing());
    }

    @Test
    public void profileGreetsAGuestOrShowsTheUserAndLogsOut() {
        // Signed out, the screen greets a guest, and the business handler sends the user to Login
        // instead.
        MainProfile guest = open(MainProfile.class);
        assertEquals("Hey, Guest!", text(guest, R.id.act_main_profile_name));
        tap(guest, "MyBusinessAct");
        started(guest, Login.class);

        signIn("9876543210");
        MainProfile profile = open(MainProfile.class);
        // The name loads in the background; the shimmer being gone marks the load as finished.
        waitFor(() -> profile.findViewById(R.id.act_main_profile_name_shimmer).getVisibility() == View.GONE);
        assertEquals("+919876543210", text(profile, R.id.act_main_profile_name));
        // Logout signs out of Firebase at once and toasts the logged-out string.
        tap(profile, "Logout");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(profile.getString(R.string.successfully_logged_out), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProfileScreensSayWhenTheProfileCantBeLoaded() {
        signIn("9876543210");
        // Stopping the backend before the screens open makes their profile requests fail as if
        // there were no connection.
        backend.stop(0);
        MainProfile profile = open(MainProfile.class);
        waitFor(() -> profile.findViewById(R.id.act_main_profile_name_shimmer).getVisibility() == View.GONE);
        assertEquals("Connection error", ShadowToast.getTextOfLatestToast());

        // EditProfile finishes itself on the same failure; the two toasts are one per screen.
        EditProfile edit = open(EditProfile.class);
        waitFor(edit::isFinishing);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Connection error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editProfileNeedsANameAndSavesItAndANewPicture() throws Exception {
        String user = signIn("9876543210");
        EditProfile edit = open(EditProfile.class);
        // The main layout shows only after the profile arrives, with the name field filled from
        // the stored name.
        waitFor(() -> edit.findViewById(R.id.act_edit_profile_main_lay).getVisibility() == View.VISIBLE);
        assertEquals("+919876543210", text(edit, R.id.act_edit_profile_name_et));

        // ChangeDp opens the cropper; pickPicture feeds it an image and hands the crop back, and
        // EditProfile uploads it and toasts. The stored picture then lies under the user image
        // path.
        tap(edit, "ChangeDp");
        pickPicture(edit);
        waitFor(() -> "Profile picture changed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ask("user.php", "user_id", user).contains("https://appsite.example/img/user/"));

        // An empty name is refused with Required and the screen stays open; a real name is saved
        // and closes it.
        type(edit, R.id.act_edit_profile_name_et, "");
        tap(edit, "UpdateProfile");
        assertEquals("Required", String.valueOf(((EditText) edit.findViewById(R.id.act_edit_profile_name_et)).getError()));
        type(edit, R.id.act_edit_profile_name_et, "Asha Patil");
        tap(edit, "UpdateProfile");
        waitFor(edit::isFinishing);
        assertTrue(ask("user.php", "user_id", user).contains("\"name\":\"Asha Patil\""));
    }

    @Test
    public void myReviewsListTheUsersReviewsAndATapNamesTheBusiness() {
        String user = signIn("9876543210");
        // The business and one four-star review by this user go straight to the backend, so
        // MyReviews has exactly one row. Its text is the review body the helper sent.
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
        review(user, "b1", 4);
        MyReviews mine = open(MyReviews.class);
        RecyclerView list = mine.findViewById(R.id.act_my_reviews_recycler);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Rated 4", SearchTest.rowText(list, 0, R.id.lay_my_review_review));
        // Tapping a row toasts the name of the reviewed business.
        list.getChildAt(0).performClick();
        assertEquals("Shree Bakery", ShadowToast.getTextOfLatestToast());
    }
}
