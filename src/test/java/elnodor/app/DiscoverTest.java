/*
 * Covers the discover screen's first run, its notification setup and its last-visit card. The
 * first run uses an ActivityController so that the same MainDiscover can be paused and resumed,
 * which is when it checks again for what to start or show. The other tests clear the isFirstRun
 * flag themselves so Welcome does not start.
 */
package elnodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

public class DiscoverTest extends AppTest {

    @Test
    public void firstStartShowsWelcomeThenAsksForALocation() {
        // On a fresh install the screen starts Welcome as soon as it is set up.
        ActivityController<MainDiscover> discover = Robolectric.buildActivity(MainDiscover.class).setup();
        Welcome welcome = next(discover.get(), Welcome.class);
        tap(welcome, "GetStartedFromWelcome");
        assertTrue(welcome.isFinishing());

        // Coming back to the front with the welcome done and no location set makes it start
        // SelectLocation.
        discover.pause().stop().restart().resume();
        SelectLocation picker = next(discover.get(), SelectLocation.class);
        // The second popular place stores Koregaon. After another resume the title shows it and
        // nothing more is started.
        tap(picker, "PopularLoc2");

        discover.pause().stop().restart().resume();
        assertEquals("Koregaon", text(discover.get(), R.id.act_main_discover_location_text));
        assertNull(shadowOf(discover.get()).getNextStartedActivity());
    }

    @Test
    public void notificationChannelIsMadeAndTheTokenStoredAndSentAtLogin() {
        Context context = RuntimeEnvironment.getApplication();
        open(MainDiscover.class);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The channel exists once the screen opens. The token is stored in the background, so the
        // test waits for it.
        assertNotNull(manager.getNotificationChannel(context.getString(R.string.default_notification_channel_id)));
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(context).contains("NotificationToken"));
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString("NotificationToken", "");

        String user = signIn("9876543210");
        // Signing in must send that same token, which the backend records against the user id.
        assertEquals(token, Backend.last.token(user));
    }

    @Test
    public void lastVisitCardShowsViewsRatesAndClearsTheLastBusiness() {
        String username = addBiz("owner", "biz1", "Shree Bakery", "5", "5");
        // With the first-run flag cleared no welcome starts, and opening this business's page
        // records it as the last visit.
        context().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        setPref("LocationId", "3677");
        BizProfile page = open(BizProfile.class, new Intent().putExtra("username", username).putExtra("shop_name", "Shree Bakery"));
        waitFor(() -> page.findViewById(R.id.act_biz_profile_main_lay).getVisibility() == View.VISIBLE);

        MainDiscover discover = open(MainDiscover.class);
        assertEquals(View.VISIBLE, discover.findViewById(R.id.act_main_discover_last_visit_lay).getVisibility());
        assertEquals("Shree Bakery", text(discover, R.id.act_main_discover_last_visit_name));
        assertEquals("Bakery", text(discover, R.id.act_main_discover_last_visit_category_name));

        // Viewing opens BizProfile by username.
        tap(discover, "MainDiscoverViewLastVisit");
        assertEquals(username, started(discover, BizProfile.class).getStringExtra("username"));

        // Rating asks for login when signed out. Once signed in, it starts WriteReview with the
        // business id rather than the username.
        tap(discover, "MainDiscoverRateLastVisit");
        confirm();
        started(discover, Login.class);
        signIn("9876543210");
        tap(discover, "MainDiscoverRateLastVisit");
        assertEquals("biz1", started(discover, WriteReview.class).getStringExtra("biz_id"));

        // Clearing hides the card and stores LastVisitId as empty; the default "x" tells a stored
        // empty value apart from a missing key.
        tap(discover, "MainDiscoverClearLastVisit");
        assertEquals(View.GONE, discover.findViewById(R.id.act_main_discover_last_visit_lay).getVisibility());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(context()).getString("LastVisitId", "x"));
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
