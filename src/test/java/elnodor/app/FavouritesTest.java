package elnodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

public class FavouritesTest extends AppTest {

    @Before
    public void inSatara() {
        setPref("LocationId", "3677");
        setPref("LocationName", "Satara");
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
    }

    static View heart(MainSearch screen) {
        search(screen, R.id.act_main_search_search_et, "bakery");
        return SearchTest.results(screen, 1).getChildAt(0).findViewById(R.id.lay_biz_fav_img);
    }

    @Test
    public void theHeartAddsAndRemovesAFavouriteThatTheFavouritesScreenLists() {
        signIn("9876543210");
        MainSearch screen = open(MainSearch.class);
        View heart = heart(screen);
        assertEquals(R.drawable.ic_heart_1color_primary, SearchTest.drawable(heart));
        heart.performClick();
        waitFor(screen::isFinishing);

        MainFavourites favourites = open(MainFavourites.class);
        assertEquals("1 Listing", text(favourites, R.id.act_main_favourites_listings_count));
        RecyclerView list = favourites.findViewById(R.id.act_main_favourites_recycler);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Shree Bakery", SearchTest.rowText(list, 0, R.id.lay_biz_name));

        MainSearch again = open(MainSearch.class);
        View filled = heart(again);
        assertEquals(R.drawable.ic_heartcolor_primary, SearchTest.drawable(filled));
        filled.performClick();
        waitFor(again::isFinishing);
        MainFavourites none = open(MainFavourites.class);
        assertEquals("0 Listings", text(none, R.id.act_main_favourites_listings_count));
        waitFor(() -> none.findViewById(R.id.act_main_favourites_no_results_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void clearAllEmptiesTheFavourites() {
        signIn("9876543210");
        MainSearch screen = open(MainSearch.class);
        heart(screen).performClick();
        waitFor(screen::isFinishing);

        MainFavourites favourites = open(MainFavourites.class);
        RecyclerView list = favourites.findViewById(R.id.act_main_favourites_recycler);
        waitFor(() -> list.getChildCount() == 1);
        tap(favourites, "ClearAllFavFromFavourites");
        waitFor(favourites::isFinishing);
        MainFavourites cleared = open(MainFavourites.class);
        assertEquals("0 Listings", text(cleared, R.id.act_main_favourites_listings_count));
        waitFor(() -> cleared.findViewById(R.id.act_main_favourites_no_results_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theHeartOffersLoginWhenNobodyIsSignedIn() {
        MainSearch screen = open(MainSearch.class);
        heart(screen).performClick();
        confirm();
        started(screen, Login.class);
        assertTrue(!screen.isFinishing());
    }
}
