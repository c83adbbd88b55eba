package elnodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SearchTest extends AppTest {

    @Before
    public void inSatara() {
        setPref("LocationId", "3677");
        setPref("LocationName", "Satara");
    }

    static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static int drawable(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static RecyclerView results(MainSearch screen, int count) {
        RecyclerView list = screen.findViewById(R.id.act_main_search_results_recycler);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }

    @Test
    public void categoriesComeAllOrByGroupAndFilterByKeyword() {
        RecyclerView all = open(SelectCategory.class).findViewById(R.id.act_select_category_categories_recycler);
        assertEquals(69, all.getAdapter().getItemCount());
        String[] groups = {"essentials", "food", "emergency", "on_rent"};
        int[] sizes = {6, 10, 3, 3};
        for (int i = 0; i < groups.length; i++) {
            SelectCategory group = open(SelectCategory.class, new Intent().putExtra("filter", groups[i]));
            RecyclerView list = group.findViewById(R.id.act_select_category_categories_recycler);
            assertEquals(groups[i], sizes[i], list.getAdapter().getItemCount());
        }

        SelectCategory food = open(SelectCategory.class, new Intent().putExtra("filter", "food"));
        RecyclerView list = food.findViewById(R.id.act_select_category_categories_recycler);
        type(food, R.id.act_select_category_search_et, " chahawala ");
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent search = started(food, MainSearch.class);
        assertEquals("Tea", search.getStringExtra("search_term"));
        assertEquals("65", search.getStringExtra("category_id"));
        assertTrue(food.isFinishing());
    }

    @Test
    public void pickingACategoryWhileAddingOpensTheBusinessForm() {
        SelectCategory pick = open(SelectCategory.class, new Intent().putExtra("new_biz", "true").putExtra("filter", "emergency"));
        RecyclerView list = pick.findViewById(R.id.act_select_category_categories_recycler);
        list.getChildAt(2).performClick();
        Intent form = started(pick, AddBiz.class);
        assertEquals("43", form.getStringExtra("category_id"));
        assertEquals("1", form.getStringExtra("category_parent"));
        assertTrue(form.getStringExtra("category_keywords").startsWith("lawyer, lawyer, case"));
    }

    @Test
    public void searchShowsResultsWithStatusStarsAndBadgesOrNoResults() {
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
        review("u1", "b1", 1);
        MainSearch screen = open(MainSearch.class);
        search(screen, R.id.act_main_search_search_et, " Bakery ");
        RecyclerView list = results(screen, 1);
        assertEquals("Results for 'bakery'", text(screen, R.id.act_main_search_results_tv));
        assertEquals("Shree Bakery", rowText(list, 0, R.id.lay_biz_name));
        assertEquals("Open Now", rowText(list, 0, R.id.lay_biz_status));
        assertEquals("(1 Review)", rowText(list, 0, R.id.lay_biz_reviews_count));
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lay_biz_check_parking).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.lay_biz_check_home_delivery).getVisibility());
        // a rating of 1 keeps the first star filled and empties the other four
        assertEquals(R.drawable.ic_star_filled_yellow, drawable(row.findViewById(R.id.lay_biz_star_1)));
        assertEquals(R.drawable.ic_star_empty_yellow, drawable(row.findViewById(R.id.lay_biz_star_2)));

        search(screen, R.id.act_main_search_search_et, "plumber");
        waitFor(() -> screen.findViewById(R.id.act_main_search_no_results_view).getVisibility() == View.VISIBLE);
        assertEquals("No results for 'plumber' in Satara", text(screen, R.id.act_main_search_no_results_tv));
    }

    @Test
    public void starsFollowTheRatingInHalves() {
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
        review("u1", "b1", 4);
        review("u2", "b1", 3);
        MainSearch screen = open(MainSearch.class);
        search(screen, R.id.act_main_search_search_et, "bakery");
        View row = results(screen, 1).getChildAt(0);
        assertEquals("3.5", ((TextView) row.findViewById(R.id.lay_biz_ratings)).getText().toString());
        assertEquals(R.drawable.ic_star_filled_yellow, drawable(row.findViewById(R.id.lay_biz_star_3)));
        assertEquals(R.drawable.ic_star_half_filled_yellow, drawable(row.findViewById(R.id.lay_biz_star_4)));
        assertEquals(R.drawable.ic_star_empty_yellow, drawable(row.findViewById(R.id.lay_biz_star_5)));
    }

    @Test
    public void aRecycledResultRowShowsItsOwnStarsAndBadges() {
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
        addBiz("owner", "b2", "Bakery Corner", "5", "5", "false");
        review("u1", "b1", 1);
        review("u1", "b2", 5);
        MainSearch screen = open(MainSearch.class);
        search(screen, R.id.act_main_search_search_et, "bakery");
        RecyclerView list = results(screen, 2);
        View row = list.getChildAt(1);
        assertEquals("Shree Bakery", rowText(list, 1, R.id.lay_biz_name));
        assertEquals(R.drawable.ic_star_empty_yellow, drawable(row.findViewById(R.id.lay_biz_star_5)));

        // the list binds the low-rated row's holder again, now to the best-rated business
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 0);
        assertEquals("Bakery Corner", rowText(list, 1, R.id.lay_biz_name));
        assertEquals(R.drawable.ic_star_filled_yellow, drawable(row.findViewById(R.id.lay_biz_star_5)));
        assertEquals(View.GONE, row.findViewById(R.id.lay_biz_check_parking).getVisibility());
    }

    @Test
    public void searchesThatCantReachTheBackendSaySoInsteadOfShowingResults() {
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
        MainSearch screen = open(MainSearch.class);
        search(screen, R.id.act_main_search_search_et, "bakery");
        results(screen, 1);
        backend.stop(0);

        search(screen, R.id.act_main_search_search_et, "tea");
        waitFor(() -> screen.findViewById(R.id.act_main_search_loading_view).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.act_main_search_results_view).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));

        SpecialSearch best = open(SpecialSearch.class, new Intent().putExtra("search_term", "best_restaurants"));
        waitFor(() -> best.findViewById(R.id.act_special_search_loading_view).getVisibility() == View.GONE);
        assertEquals(View.GONE, best.findViewById(R.id.act_special_search_results_view).getVisibility());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aCategoryFromThePickerSearchesWithinIt() {
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
        addBiz("owner", "b2", "Bakery Tools", "35", "6");
        MainSearch screen = open(MainSearch.class,
                new Intent().putExtra("search_term", "Bakery").putExtra("category_id", "5"));
        RecyclerView list = results(screen, 1);
        assertEquals("Shree Bakery", rowText(list, 0, R.id.lay_biz_name));
    }

    @Test
    public void theLastThreeSearchesComeBackAsChipsThatSearchAgain() {
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
        ActivityController<MainSearch> controller = org.robolectric.Robolectric.buildActivity(MainSearch.class).setup();
        MainSearch screen = controller.get();
        assertEquals(View.GONE, screen.findViewById(R.id.act_main_search_previously_searched_view).getVisibility());
        for (String term : new String[]{"shree", "tea", "bakery"}) {
            search(screen, R.id.act_main_search_search_et, term);
            waitFor(() -> screen.findViewById(R.id.act_main_search_loading_view).getVisibility() == View.GONE);
        }
        controller.pause().stop().restart().resume();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.act_main_search_previously_searched_view).getVisibility());
        assertEquals("bakery", text(screen, R.id.act_main_search_hist_1));
        assertEquals("shree", text(screen, R.id.act_main_search_hist_3));

        tap(screen, "SearchHist3");
        waitFor(() -> text(screen, R.id.act_main_search_results_tv).equals("Results for 'shree'"));
        assertEquals("shree", LocationTest.prefs().getString("SearchHist1", ""));
    }

    @Test
    public void theRoundButtonTurnsBetweenCategoriesAndSearch() {
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
        MainSearch screen = open(MainSearch.class);
        FloatingActionButton fab = screen.findViewById(R.id.act_main_search_fab);
        fab.performClick();
        started(screen, SelectCategory.class);

        type(screen, R.id.act_main_search_search_et, "shree");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.ic_searchwhite, drawable(fab));
        fab.performClick();
        results(screen, 1);

        type(screen, R.id.act_main_search_search_et, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.ic_category_2white, drawable(fab));
        fab.performClick();
        started(screen, SelectCategory.class);
    }

    @Test
    public void sampleSearchesFadeInTurn() {
        MainSearch screen = open(MainSearch.class);
        assertEquals("Plumber", text(screen, R.id.act_main_search_fading_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000 + 600));
        assertEquals("Electrician", text(screen, R.id.act_main_search_fading_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000 + 600));
        assertEquals("Driver", text(screen, R.id.act_main_search_fading_text));
    }

    @Test
    public void tappingDiscoversSearchBarFocusesTheField() {
        MainDiscover discover = open(MainDiscover.class);
        shadowOf(discover).getNextStartedActivity();
        tap(discover, "MainSearchActFromBar");
        MainSearch screen = next(discover, MainSearch.class);
        assertTrue(screen.findViewById(R.id.act_main_search_search_et).hasFocus());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE,
                screen.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
    }

    @Test
    public void specialListsShowBestRestaurantsAndNewOpenings() {
        addBiz("owner", "b1", "Hotel Sahyadri", "39", "3");
        addBiz("owner", "b2", "Cafe Corner", "10", "3");
        addBiz("owner", "b3", "Shree Bakery", "5", "5");
        review("u1", "b1", 3);
        review("u1", "b2", 5);

        SpecialSearch best = open(SpecialSearch.class, new Intent().putExtra("search_term", "best_restaurants"));
        assertEquals("Best Restaurants", text(best, R.id.act_special_search_title));
        RecyclerView list = best.findViewById(R.id.act_special_search_results_recycler);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Cafe Corner", rowText(list, 0, R.id.lay_biz_name));
        assertEquals("Hotel Sahyadri", rowText(list, 1, R.id.lay_biz_name));

        SpecialSearch newest = open(SpecialSearch.class, new Intent().putExtra("search_term", "new_openings"));
        assertEquals("New Openings", text(newest, R.id.act_special_search_title));
        RecyclerView openings = newest.findViewById(R.id.act_special_search_results_recycler);
        waitFor(() -> openings.getChildCount() == 3);
        assertEquals("Shree Bakery", rowText(openings, 0, R.id.lay_biz_name));
    }
}
