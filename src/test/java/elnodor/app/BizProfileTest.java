/*
 * Checks the business page three ways: reached from a search result, opened without a username,
 * and writing a review from it. Before each test the location preferences and one bakery are put
 * on the fresh backend, and the bakery's username is kept for tests that open BizProfile directly.
 * loaded waits for the main layout, so reads of rating, status and reviews must come after it.
 */
package elnodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class BizProfileTest extends AppTest {

    /**
     * Answer of addBiz for the bakery; BizProfile expects it as the username extra.
     */
    String username;

    @Before
    public void aBakeryInSatara() {
        setPref("LocationId", "3677");
        setPref("LocationName", "Satara");
        username = addBiz("owner", "b1", "Shree Bakery", "5", "5");
    }

    static BizProfile loaded(BizProfile page) {
        waitFor(() -> page.findViewById(R.id.act_biz_profile_main_lay).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void aResultOpensTheBusinessPage() {
        // One four-star review gives an average of 4.0 and the singular "(1 Review)" label.
        review("u1", "b1", 4);
        MainSearch screen = open(MainSearch.class);
        search(screen, R.id.act_main_search_search_et, "bakery");
        SearchTest.results(screen, 1).getChildAt(0).performClick();
        BizProfile page = next(screen, BizProfile.class);
        // The name is checked before loaded, so it must be shown from the moment the page opens.
        assertEquals("Shree Bakery", text(page, R.id.act_biz_profile_name));
        loaded(page);
        assertEquals("Bakery", text(page, R.id.act_biz_profile_category));
        assertEquals("Main Road, Satara", text(page, R.id.act_biz_profile_address));
        assertEquals("Owner of Shree Bakery", text(page, R.id.act_biz_profile_owner_name));
        assertEquals("Open Now", text(page, R.id.act_biz_profile_status));
        assertEquals("4.0", text(page, R.id.act_biz_profile_rating));
        assertEquals("(1 Review)", text(page, R.id.act_biz_profile_reviews_count));
        // addBiz sends parking as true and online payments as false, so only the parking badge is
        // visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.act_biz_profile_check_parking).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.act_biz_profile_check_online_payments).getVisibility());
        RecyclerView reviews = page.findViewById(R.id.act_biz_profile_reviews_recycler);
        assertEquals(1, reviews.getAdapter().getItemCount());
        // The back handler finishes the page.
        tap(page, "BackFromBizProfile");
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAUsernameThePageSaysNothingWasFound() {
        MainDiscover discover = open(MainDiscover.class);
        // Drains whatever MainDiscover started on its own, such as Welcome on a first run, so next
        // sees the intent the tap starts.
        shadowOf(discover).getNextStartedActivity();
        // This handler opens BizProfile without a username extra, and the page falls back to its
        // not-found layout.
        tap(discover, "BizProfileAct");
        BizProfile page = next(discover, BizProfile.class);
        waitFor(() -> page.findViewById(R.id.act_biz_profile_not_found_lay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReviewNeedsANameAndASignedInUserAndIsSentWithItsSmiley() {
        // Opened directly with the username and shop name extras that a search result would pass.
        BizProfile page = loaded(open(BizProfile.class, new Intent().putExtra("username", username).putExtra("shop_name", "Shree Bakery")));
        // Signed out, the tap asks first; confirming the dialog starts Login.
        tap(page, "WriteReviewFromBizProfile");
        confirm();
        started(page, Login.class);

        signIn("9876543210");
        tap(page, "WriteReviewFromBizProfile");
        // Signed in, the tap starts WriteReview for a result. That same intent opens the screen,
        // so its extras arrive and the result can be handed back against it.
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        WriteReview review = open(WriteReview.class, intent);
        assertEquals("Shree Bakery", text(review, R.id.act_write_review_shop_name));
        // An empty name keeps the form open with an error.
        tap(review, "WriteReview");
        assertEquals("Required", ((EditText) review.findViewById(R.id.act_write_review_name_et)).getError().toString());
        assertTrue(!review.isFinishing());

        type(review, R.id.act_write_review_name_et, "Asha");
        type(review, R.id.act_write_review_experience_et, "Fresh bread");
        // With a name and text but no face chosen, a toast asks how it was and nothing is sent.
        tap(review, "WriteReview");
        assertEquals(review.getString(R.string.how_was_it), ShadowToast.getTextOfLatestToast());
        // The only review is rated Great, and the page later shows 5.0, so that face is sent as
        // five.
        pick(review, "Great");
        tap(review, "WriteReview");
        waitFor(review::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());

        // Handing the OK result back makes the page reload; loaded and the rating wait cover that
        // reload.
        shadowOf(page).receiveResult(intent, Activity.RESULT_OK, shadowOf(review).getResultIntent());
        loaded(page);
        waitFor(() -> text(page, R.id.act_biz_profile_rating).equals("5.0"));
        RecyclerView reviews = page.findViewById(R.id.act_biz_profile_reviews_recycler);
        assertEquals(1, reviews.getAdapter().getItemCount());
    }

    /** Taps the face of the smiley rating that has the given word. */
    static void pick(Activity screen, String word) {
        // The faces carry their words as content descriptions, so they are found by description
        // rather than by text; get(0) throws when no face has the word.
        ArrayList<View> found = new ArrayList<>();
        screen.findViewById(R.id.act_write_review_smile_rating).findViewsWithText(found, word,
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }
}
