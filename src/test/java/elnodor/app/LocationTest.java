/*
 * Tests choosing a location, either by a fixed button or by a name search, and switching the
 * language. The chosen place is stored in the default preferences (id, name and the LocationNameMr
 * name), and other screens read it from there. So each test checks both the stored values and the
 * titles or results that later screens show. prefs is also used by FavouritesTest.
 */
package elnodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

import java.util.ArrayList;

public class LocationTest extends AppTest {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFixedPlaceIsStoredAndShownOnTheScreensThatNameIt() {
        SelectLocation picker = open(SelectLocation.class);
        // The fourth popular button stores id 3676 with both names and closes the picker.
        tap(picker, "PopularLoc4");
        assertTrue(picker.isFinishing());
        assertEquals("3676", prefs().getString("LocationId", ""));
        assertEquals("फलटण", prefs().getString("LocationNameMr", ""));

        // isFirstRun is cleared so MainDiscover shows the location instead of starting Welcome.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", false).commit();
        assertEquals("Phaltan", text(open(MainDiscover.class), R.id.act_main_discover_location_text));
        assertEquals("Phaltan", text(open(Settings.class), R.id.act_settings_location_title));
        // MyBizProfileEdit is given a biz_id of "none", which no business on the fresh backend
        // has; its location title still comes from the stored place.
        assertEquals("Phaltan", text(open(AddBiz.class), R.id.act_add_biz_final_location_title));
        assertEquals("Phaltan", text(open(MyBizProfileEdit.class, new Intent().putExtra("biz_id", "none")),
                R.id.act_my_biz_profile_edit_location_title));
    }

    @Test
    public void placesFoundByNameArePickedByATap() {
        SelectLocation picker = open(SelectLocation.class);
        // The query is trimmed and lower-cased, as the result heading shows. Tapping the first row
        // stores its name and id and closes the picker.
        search(picker, R.id.act_select_location_search_et, " Wai ");
        RecyclerView list = picker.findViewById(R.id.act_select_location_recycler);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("Results for 'wai'", text(picker, R.id.act_select_location_search_result_tv));
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("Wai", prefs().getString("LocationName", ""));
        assertEquals("3678", prefs().getString("LocationId", ""));
    }

    @Test
    public void anUnknownPlaceSaysNoResultsAndOffersSupport() {
        SelectLocation picker = open(SelectLocation.class);
        // An unknown name shows the no-results view with the lower-cased query, and CantFindMyLoc
        // starts Support.
        search(picker, R.id.act_select_location_search_et, "Atlantis");
        waitFor(() -> picker.findViewById(R.id.act_select_location_no_results_view).getVisibility() == View.VISIBLE);
        assertEquals("No results for 'atlantis'", text(picker, R.id.act_select_location_no_results_tv));
        tap(picker, "CantFindMyLoc");
        started(picker, Support.class);
    }

    @Test
    public void languageSwitchRestartsTheMainScreenAndLaterScreensSpeakIt() {
        Settings settings = open(Settings.class);
        tap(settings, "ChangeLanguageAlert");
        // The dialog's second item stores "mr" under language in Language_Pref. Settings then
        // restarts MainDiscover with CLEAR_TOP so that screen is rebuilt in the new language.
        dialog().getListView().performItemClick(null, 1, 1);
        assertEquals("mr", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Language_Pref", Context.MODE_PRIVATE).getString("language", ""));
        Intent restart = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(MainDiscover.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        ArrayList<View> nav = new ArrayList<>();
        // The restarted screen shows the nav label in the new language exactly once, and a screen
        // opened later, SelectCategory, shows its first category in it too.
        open(MainDiscover.class, restart).getWindow().getDecorView()
                .findViewsWithText(nav, "एक्सप्लोर", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, nav.size());
        SelectCategory categories = open(SelectCategory.class, new Intent().putExtra("filter", "food"));
        RecyclerView list = categories.findViewById(R.id.act_select_category_categories_recycler);
        assertEquals("शेती साहित्य", ((TextView) list.getChildAt(0).findViewById(R.id.lay_category_name)).getText().toString());

        // The location handler in Settings still starts the picker after the switch.
        tap(settings, "ChangeMyLocFromSettings");
        started(settings, SelectLocation.class);
    }
}
