package elnodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;

public class SupportTest extends AppTest {

    static String error(Support screen, int id) {
        return String.valueOf(((EditText) screen.findViewById(id)).getError());
    }

    @Test
    public void supportNeedsANameAndASubjectAndSendsTheTokenToo() {
        open(MainDiscover.class);
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .contains("NotificationToken"));
        setPref("LocationId", "3677");

        Support support = open(Support.class);
        tap(support, "SupportDone");
        assertEquals("Required", error(support, R.id.act_support_name_et));
        assertEquals("Required", error(support, R.id.act_support_subject_et));
        assertEquals(support.getString(R.string.fields_required), ShadowToast.getTextOfLatestToast());

        type(support, R.id.act_support_name_et, "Asha");
        type(support, R.id.act_support_subject_et, "My village is missing");
        type(support, R.id.act_support_query_et, "Please add Nagthane");
        tap(support, "SupportDone");
        waitFor(support::isFinishing);
        assertEquals("Thank you! We will get back to you.", ShadowToast.getTextOfLatestToast());

        List<Map<String, String>> requests = Backend.last.supportRequests();
        assertEquals(1, requests.size());
        assertEquals("My village is missing", requests.get(0).get("subject"));
        assertEquals("null", requests.get(0).get("user_id"));
        assertEquals("3677", requests.get(0).get("location_id"));
        assertEquals(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("NotificationToken", ""), requests.get(0).get("token"));
        assertTrue(requests.get(0).get("token").length() > 20);
    }
}
