/*
 * Tests the heart on search results and the favourites screen it feeds. Each test starts with the
 * location set and one bakery listed. favourite adds a favourite straight on the backend and sets
 * FavCount to 1 to match. The favourites helper checks the count label right after opening, before
 * any wait, then waits for either the rows or the empty view.
 */
package elnodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import elnodor.app.extra.RequestHandler;

public class FavouritesTest extends AppTest {

    @Before
    public void inSatara() {
        setPref("LocationId", "3677");
        setPref("LocationName", "Satara");
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
    }

    /**
     * Searches for the bakery and expects exactly one row, then answers that row's heart image.
     */
    static View heart(MainSearch screen) {
        search(screen, R.id.act_main_search_search_et, "bakery");
        return SearchTest.results(screen, 1).getChildAt(0).findViewById(R.id.lay_biz_fav_img);
    }

    /**
     * The label is singular only for exactly one: 1 gives "1 Listing" and 0 gives "0 Listings".
     */
    static MainFavourites favourites(int count) {
        MainFavourites favourites = open(MainFavourites.class);
        assertEquals(count + (count == 1 ? " Listing" : " Listings"), text(favourites, R.id.act_main_favourites_listings_count));
        if (count == 0) {
            waitFor(() -> favourites.findViewById(R.id.act_main_favourites_no_results_view).getVisibility() == View.VISIBLE);
        } else {
            RecyclerView list = favourites.findViewById(R.id.act_main_favourites_recycler);
            waitFor(() -> list.getChildCount() == count);
            assertEquals("Shree Bakery", SearchTest.rowText(list, 0, R.id.lay_biz_name));
        }
        return favourites;
    }

    /** Makes the bakery the user's one favourite, as its heart does. */
    static void favourite(String user) {
        HashMap<String, String> data = new HashMap<>();
        data.put("biz_id", "b1");
        data.put("user_id", user);
        new RequestHandler().sendPostRequest("https://www.shoplistings.example/android/actions/add_to_fav.php", data);
        LocationTest.prefs().edit().putInt("FavCount", 1).commit();
    }

    @Test
    public void theHeartAddsAFavouriteThatTheFavouritesScreenListsAndClears() {
        signIn("9876543210");
        MainSearch screen = open(MainSearch.class);
        View heart = heart(screen);
        // An outline heart marks a business that is not a favourite. Tapping it adds the business
        // and closes the search screen.
        assertEquals(R.drawable.ic_heart_1color_primary, SearchTest.drawable(heart));
        heart.performClick();
        waitFor(screen::isFinishing);

        MainFavourites favourites = favourites(1);
        // Clearing all closes the screen; reopening it shows zero listings and the empty view.
        tap(favourites, "ClearAllFavFromFavourites");
        waitFor(favourites::isFinishing);
        favourites(0);
    }

    @Test
    public void theHeartOfAFavouriteRemovesIt() {
        String user = signIn("9876543210");
        favourite(user);

        MainSearch screen = open(MainSearch.class);
        View filled = heart(screen);
        // A filled heart marks a favourite; tapping it removes the favourite and closes the search
        // screen.
        assertEquals(R.drawable.ic_heartcolor_primary, SearchTest.drawable(filled));
        filled.performClick();
        waitFor(screen::isFinishing);
        favourites(0);
    }

    @Test
    public void aHeartThatCantReachTheBackendChangesNothing() {
        String user = signIn("9876543210");
        // A second bakery gives two rows, one already a favourite, so both the add and the remove
        // are tried with the backend stopped.
        addBiz("owner", "b2", "Bakery Corner", "5", "5");
        favourite(user);
        MainSearch screen = open(MainSearch.class);
        search(screen, R.id.act_main_search_search_et, "bakery");
        RecyclerView list = SearchTest.results(screen, 2);
        backend.stop(0);

        for (int row = 0; row < 2; row++) {
            // The count taken before the tap lets the wait spot this tap's own toast, since both
            // toasts have the same text.
            int shown = ShadowToast.shownToastCount();
            list.getChildAt(row).findViewById(R.id.lay_biz_fav_img).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
            assertEquals("Connection error", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(!screen.isFinishing());
        // A failed tap leaves the screen open and FavCount still at 1.
        assertEquals(1, LocationTest.prefs().getInt("FavCount", 0));
    }

    @Test
    public void theHeartOffersLoginWhenNobodyIsSignedIn() {
        MainSearch screen = open(MainSearch.class);
        // Signed out, the heart asks first; confirming starts Login while the search screen stays
        // open.
        heart(screen).performClick();
        confirm();
        started(screen, Login.class);
        assertTrue(!screen.isFinishing());
    }
}
