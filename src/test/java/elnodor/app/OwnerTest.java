package elnodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OwnerTest extends AppTest {

    @Before
    public void inSatara() {
        setPref("LocationId", "3677");
        setPref("LocationName", "Satara");
    }

    static Intent myBiz(String bizId) {
        return new Intent().putExtra("biz_id", bizId).putExtra("shop_name", "Shree Bakery");
    }

    @Test
    public void addingABusinessNeedsSignInACategoryANameAndAnOwner() {
        MainDiscover discover = open(MainDiscover.class);
        shadowOf(discover).clearNextStartedActivities();
        tap(discover, "AddBusinessActFromDiscover");
        confirm();
        started(discover, Login.class);

        signIn("9876543210");
        tap(discover, "AddBusinessActFromDiscover");
        SelectCategory pick = next(discover, SelectCategory.class);
        RecyclerView categories = pick.findViewById(R.id.act_select_category_categories_recycler);
        categories.getChildAt(4).performClick();
        AddBiz form = next(pick, AddBiz.class);
        assertEquals("Satara", text(form, R.id.act_add_biz_final_location_title));

        tap(form, "AddBizDone");
        assertEquals("Required", String.valueOf(((EditText) form.findViewById(R.id.act_add_biz_name_et)).getError()));
        assertEquals(form.getString(R.string.fields_required), ShadowToast.getTextOfLatestToast());
        type(form, R.id.act_add_biz_name_et, "Shree Bakery");
        type(form, R.id.act_add_biz_owner_name_et, "Ramesh Jadhav");
        type(form, R.id.act_add_biz_address_et, "Powai Naka, Satara");
        tap(form, "AddBizDone");
        waitFor(form::isFinishing);

        AddBizDone done = next(form, AddBizDone.class);
        assertEquals("Shree Bakery", text(done, R.id.act_add_biz_done_shop_name));
        assertEquals("shopdir.example/shreebakery", text(done, R.id.act_add_biz_done_shop_link));
        tap(done, R.id.act_add_biz_done_copy_btn);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("shopdir.example/shreebakery", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(done, R.id.act_add_biz_done_go_to_btn);
        MyBizProfile page = next(done, MyBizProfile.class);
        waitFor(() -> page.findViewById(R.id.act_my_biz_profile_main_sec).getVisibility() == View.VISIBLE);
        assertEquals("Shree Bakery", text(page, R.id.act_my_biz_profile_name));
    }

    @Test
    public void myBusinessesListToggleAndOpen() {
        String user = signIn("9876543210");
        addBiz(user, "b1", "Shree Bakery", "5", "5");
        MainProfile profile = open(MainProfile.class);
        tap(profile, "MyBusinessAct");
        MyBiz mine = next(profile, MyBiz.class);
        RecyclerView list = mine.findViewById(R.id.act_my_biz_recycler);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Open Now", ((TextView) row.findViewById(R.id.lay_my_biz_status_big)).getText().toString());

        row.findViewById(R.id.lay_my_biz_status_big_lay).performClick();
        waitFor(mine::isFinishing);
        assertTrue(ask("my_biz.php", "biz_id", "b1").contains("\"status\":\"close\""));

        row.findViewById(R.id.lay_my_biz_item_lay).performClick();
        assertEquals("b1", started(mine, MyBizProfile.class).getStringExtra("biz_id"));
    }

    @Test
    public void aRecycledRowOfMyBusinessesShowsItsOwnStarsAndBadges() {
        String user = signIn("9876543210");
        addBiz(user, "b1", "Shree Bakery", "5", "5");
        addBiz(user, "b2", "Shree Cakes", "5", "5", "false");
        review("u1", "b1", 1);
        review("u1", "b2", 5);
        RecyclerView list = open(MyBiz.class).findViewById(R.id.act_my_biz_recycler);
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals(R.drawable.ic_star_empty_yellow, SearchTest.drawable(row.findViewById(R.id.lay_my_biz_star_5)));

        // the list binds the first row's holder again, now to the second business
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        assertEquals("Shree Cakes", ((TextView) row.findViewById(R.id.lay_my_biz_name)).getText().toString());
        assertEquals(R.drawable.ic_star_filled_yellow, SearchTest.drawable(row.findViewById(R.id.lay_my_biz_star_5)));
        assertEquals(View.GONE, row.findViewById(R.id.lay_my_biz_check_parking).getVisibility());
    }

    @Test
    public void myBusinessPagesSayWhenTheBackendCantBeReachedAndKeepTheEdits() {
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
        MyBizProfileEdit edit = open(MyBizProfileEdit.class, myBiz("b1"));
        waitFor(() -> edit.findViewById(R.id.act_my_biz_profile_edit_main_lay).getVisibility() == View.VISIBLE);
        backend.stop(0);

        MyBizProfile page = open(MyBizProfile.class, myBiz("b1"));
        waitFor(page::isFinishing);
        assertEquals("Connection error", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.act_my_biz_profile_edit_name_et, "Shree Cakes");
        tap(edit, "SaveEditBizProfile");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Connection error", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
        assertEquals("Shree Cakes", text(edit, R.id.act_my_biz_profile_edit_name_et));
    }

    @Test
    public void myBusinessPageShowsItsFiguresAndLeadsOn() {
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
        review("u1", "b1", 5);
        review("u2", "b1", 4);
        MainSearch search = open(MainSearch.class);
        search(search, R.id.act_main_search_search_et, "bakery");
        SearchTest.results(search, 1);
        ask("biz.php", "username", "shreebakery");

        MyBizProfile page = open(MyBizProfile.class, myBiz("b1"));
        waitFor(() -> page.findViewById(R.id.act_my_biz_profile_main_sec).getVisibility() == View.VISIBLE);
        assertEquals("1", text(page, R.id.act_my_biz_profile_impressions));
        assertEquals("1", text(page, R.id.act_my_biz_profile_views));
        assertEquals("2", text(page, R.id.act_my_biz_profile_reviews));
        assertEquals("4.5", text(page, R.id.act_my_biz_profile_rating));
        assertEquals("(2 Reviews)", text(page, R.id.act_my_biz_profile_reviews_count));
        assertEquals(R.drawable.ic_star_filled_yellow, SearchTest.drawable(page.findViewById(R.id.act_my_biz_profile_reviews_star_4)));
        assertEquals(R.drawable.ic_star_half_filled_yellow, SearchTest.drawable(page.findViewById(R.id.act_my_biz_profile_reviews_star_5)));
        assertEquals(R.drawable.open_sign, SearchTest.drawable(page.findViewById(R.id.act_my_biz_profile_status_img)));

        tap(page, "MyBizShareAct");
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("'Shree Bakery'"));
        tap(page, "SupportActMyBizProfile");
        started(page, Support.class);
        tap(page, "MyBizProfileEditAct");
        assertEquals("b1", started(page, MyBizProfileEdit.class).getStringExtra("biz_id"));
        tap(page, "MyBizReviewsAct");
        assertEquals("b1", started(page, MyBizReviews.class).getStringExtra("biz_id"));
        tap(page, "MyBizPhotosAct");
        assertEquals("b1", started(page, MyBizPhotos.class).getStringExtra("biz_id"));

        tap(page, R.id.act_my_biz_profile_change_status_lay);
        waitFor(page::isFinishing);
        assertTrue(ask("my_biz.php", "biz_id", "b1").contains("\"status\":\"close\""));
    }

    @Test
    public void editingMyBusinessLoadsChecksAndSavesIt() throws Exception {
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
        MyBizProfileEdit edit = open(MyBizProfileEdit.class, myBiz("b1"));
        waitFor(() -> edit.findViewById(R.id.act_my_biz_profile_edit_main_lay).getVisibility() == View.VISIBLE);
        assertEquals("Owner of Shree Bakery", text(edit, R.id.act_my_biz_profile_edit_owner_name_et));
        assertTrue(((CheckBox) edit.findViewById(R.id.act_my_biz_profile_edit_check_parking)).isChecked());

        tap(edit, "ChangeDpFromMyBizProfileEdit");
        pickPicture(edit);
        waitFor(() -> "Picture changed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ask("my_biz.php", "biz_id", "b1").contains("https://appsite.example/img/biz/b1-"));

        tap(edit, "ChangeMyLocFromMyBizProfileEdit");
        started(edit, SelectLocation.class);

        type(edit, R.id.act_my_biz_profile_edit_name_et, "");
        tap(edit, "SaveEditBizProfile");
        assertEquals("Required", String.valueOf(((EditText) edit.findViewById(R.id.act_my_biz_profile_edit_name_et)).getError()));
        type(edit, R.id.act_my_biz_profile_edit_name_et, "Shree Cakes");
        tap(edit, R.id.act_my_biz_profile_edit_check_home_delivery);
        tap(edit, "SaveEditBizProfile");
        waitFor(edit::isFinishing);
        String saved = ask("my_biz.php", "biz_id", "b1");
        assertTrue(saved.contains("\"name\":\"Shree Cakes\""));
        assertTrue(saved.contains("\"check_home_delivery\":\"true\""));
    }

    @Test
    public void myBusinessReviewsAreListed() {
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
        MyBizReviews none = open(MyBizReviews.class, myBiz("b1"));
        waitFor(() -> none.findViewById(R.id.act_my_biz_reviews_no_result_lay).getVisibility() == View.VISIBLE);

        review("u1", "b1", 5);
        review("u2", "b1", 2);
        MyBizReviews reviews = open(MyBizReviews.class, myBiz("b1"));
        RecyclerView list = reviews.findViewById(R.id.act_my_biz_reviews_recycler);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Reviewer 2", SearchTest.rowText(list, 0, R.id.lay_review_name));
        assertEquals("2", SearchTest.rowText(list, 0, R.id.lay_review_rating));
        assertEquals("Rated 5", SearchTest.rowText(list, 1, R.id.lay_review_review));
    }

    @Test
    public void myBusinessPhotosAreListedAddedAndOpenedFullScreen() throws Exception {
        addBiz("owner", "b1", "Shree Bakery", "5", "5");
        MyBizPhotos photos = open(MyBizPhotos.class, myBiz("b1"));
        waitFor(() -> photos.findViewById(R.id.act_my_biz_photos_no_result_lay).getVisibility() == View.VISIBLE);

        tap(photos, "AddPhotoFromMyBizPhotos");
        pickPicture(photos);
        RecyclerView list = photos.findViewById(R.id.act_my_biz_photos_recycler);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Photo added", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.lay_photo_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
