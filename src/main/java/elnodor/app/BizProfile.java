/*
 * Shows one business's page. A background task posts the "username" extra to the business lookup,
 * then uses the returned biz_id to fetch that business's photos and reviews. Back on the UI
 * thread, it fills the views, the two lists and the saved last-visit entries. The loading, main
 * and not-found layouts act as three states, and exactly one is visible once a load ends. biz_id
 * is shared state: each load writes it, and the review button reads it, and an OK result from the
 * review screen starts a fresh load so a new review appears.
 */
package elnodor.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import elnodor.app.adapters.PhotoAdapter;
import elnodor.app.adapters.ReviewAdapter;
import elnodor.app.extra.Photo;
import elnodor.app.extra.RequestHandler;
import elnodor.app.extra.Review;

/**
 * A business's public page, looked up by the "username" extra; "shop_name" shows until it loads.
 * The loaded business is kept as the last visit that MainDiscover's card shows.
 */
public class BizProfile extends AppCompatActivity {

    /**
     * Used only to check whether anyone is signed in before the review screen may open.
     */
    FirebaseAuth mAuth;
    ImageView mBizDp;
    TextView mBizName, mCategory, mAddress, mOwnerName, mMobileNo, mAbout, mStatus, mRating,
            mReviewsCount, mCheckOnlinePayments, mCheckParking, mCheckHomeDelivery;
    LinearLayout mLoadingLay, mMainLay, mNotFoundLay;
    RecyclerView mPhotosRecycler, mReviewsRecycler;
    /**
     * Backend id of the shown business. It is null until a load parses it, and it is passed to the
     * review screen.
     */
    String biz_id;

    /**
     * Registered in onCreate because the Activity Result API needs registration before the
     * activity starts. Its callback reloads the page.
     */
    ActivityResultLauncher<Intent> writeReviewLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_profile);

        mAuth = FirebaseAuth.getInstance();

        mBizDp = findViewById(R.id.act_biz_profile_dp);
        mBizName = findViewById(R.id.act_biz_profile_name);
        mCategory = findViewById(R.id.act_biz_profile_category);
        mAddress = findViewById(R.id.act_biz_profile_address);
        mOwnerName = findViewById(R.id.act_biz_profile_owner_name);
        mMobileNo = findViewById(R.id.act_biz_profile_mobile_no);
        mAbout = findViewById(R.id.act_biz_profile_about);
        mStatus = findViewById(R.id.act_biz_profile_status);
        mRating = findViewById(R.id.act_biz_profile_rating);
        mReviewsCount = findViewById(R.id.act_biz_profile_reviews_count);
        mCheckOnlinePayments = findViewById(R.id.act_biz_profile_check_online_payments);
        mCheckParking = findViewById(R.id.act_biz_profile_check_parking);
        mCheckHomeDelivery = findViewById(R.id.act_biz_profile_check_home_delivery);
        mLoadingLay = findViewById(R.id.act_biz_profile_loading_lay);
        mMainLay = findViewById(R.id.act_biz_profile_main_lay);
        mNotFoundLay = findViewById(R.id.act_biz_profile_not_found_lay);
        mPhotosRecycler = findViewById(R.id.act_biz_profile_photos_recycler);
        mReviewsRecycler = findViewById(R.id.act_biz_profile_reviews_recycler);

        // The caller's name fills the header at once, so the page has a title while loading. A
        // successful load replaces it with the backend's name.
        mBizName.setText(getIntent().getStringExtra("shop_name"));

        // Only RESULT_OK reloads. A cancelled review screen leaves the page as it was.
        writeReviewLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            new GetBizData().execute();
                        }
                    }
                });

        new GetBizData().execute();
    }

    /**
     * Signed-in users go to the review screen with the business id and the current header name.
     * Everyone else gets a dialog whose button opens Login.
     */
    public void WriteReviewFromBizProfile(View view) {
        if (mAuth.getCurrentUser() != null) {
            Intent intent = new Intent(BizProfile.this, WriteReview.class);
            intent.putExtra("biz_id", biz_id);
            // This is whatever the header shows: the caller's "shop_name" before a load finishes,
            // or the backend's name after one.
            intent.putExtra("shop_name", mBizName.getText().toString());
            writeReviewLauncher.launch(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(BizProfile.this);
            builder.setTitle("Login Now");
            builder.setMessage("To write your review for this business/service, you need to log"
                    + " in first :)");
            // The dialog is cancelable, so back or an outside tap closes it without opening Login.
            // Returning from Login does not reload this page.
            builder.setCancelable(true).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(BizProfile.this, Login.class));
                }
            });
            builder.show();
        }
    }

    public void BackFromBizProfile(View view) {
        finish();
    }

    /**
     * One load of the page. onPreExecute shows only the loading layout, doInBackground makes up to
     * three posts, and onPostExecute fills the views. Each execute needs a new instance, because
     * an AsyncTask runs only once.
     */
    private class GetBizData extends AsyncTask<Void, Void, Void> {

        final RequestHandler rh = new RequestHandler();
        /**
         * Read from the intent when the task is created, so every reload asks for the same
         * business as the first load.
         */
        String username = getIntent().getStringExtra("username");
        /**
         * json stays null when the lookup fails, and onPostExecute reads null as "not found".
         * photos and reviews start empty, and an empty string parses as no items.
         */
        JSONObject json = null;
        String photos = "", reviews = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mMainLay.setVisibility(View.GONE);
            mNotFoundLay.setVisibility(View.GONE);
            mLoadingLay.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HashMap<String, String> data = new HashMap<>();
            data.put("username", username);
            String result = rh.sendPostRequest("https://www.shopfinder.example/android/biz.php", data);
            try {
                // Any answer that is not a JSON array with at least one object throws here,
                // including RequestHandler's failure text or an empty array. In that case photos
                // and reviews are never requested.
                json = new JSONArray(result).getJSONObject(0);
                HashMap<String, String> biz = new HashMap<>();
                // The photos and reviews calls are keyed by biz_id rather than username, so they
                // can run only after the lookup yields it. They run one after the other on this
                // background thread.
                biz.put("biz_id", json.getString("biz_id"));
                photos = rh.sendPostRequest("https://www.shopfinder.example/android/photos.php", biz);
                reviews = rh.sendPostRequest("https://www.shopfinder.example/android/reviews.php", biz);
            } catch (JSONException e) {
                // "no rows" or a failed call: nothing found
                json = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mLoadingLay.setVisibility(View.GONE);
            // With no business, the not-found layout shows and the photo and review lists are left
            // untouched.
            if (json == null) {
                mNotFoundLay.setVisibility(View.VISIBLE);
                return;
            }
            mMainLay.setVisibility(View.VISIBLE);
            try {
                // Any missing key makes getString throw. That skips the remaining fields and the
                // last-visit save, but the photo and review lists below are still built.
                biz_id = json.getString("biz_id");
                mBizName.setText(json.getString("name"));
                mCategory.setText(json.getString("category_name"));
                mAddress.setText(json.getString("address"));
                mOwnerName.setText(json.getString("owner_name"));
                mMobileNo.setText(json.getString("mobile_no"));
                mAbout.setText(json.getString("about"));
                // NO_CACHE and NO_STORE make Picasso neither read this picture from its caches nor
                // write it to them. A picture replaced at the same URL therefore shows on the next
                // load. def_biz shows while it loads.
                Picasso.get()
                        .load(json.getString("dp"))
                        .placeholder(R.drawable.def_biz)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        .into(mBizDp);

                String status = json.getString("status");
                // Made visible first because the else branch may have hidden the label on an
                // earlier load of this same page.
                mStatus.setVisibility(View.VISIBLE);
                // "open" gives green "Open Now", "close" gives red "Closed", and any other value,
                // such as an empty string, hides the label.
                if (status.equals("open")) {
                    mStatus.setTextColor(getResources().getColor(R.color.green));
                    mStatus.setText("Open Now");
                } else if (status.equals("close")) {
                    mStatus.setTextColor(getResources().getColor(R.color.red));
                    mStatus.setText("Closed");
                } else {
                    mStatus.setVisibility(View.GONE);
                }

                String count = json.getString("reviews_count");
                mRating.setText(json.getString("rating"));
                // Example: count "1" gives "(1 Review)", while "0" or "3" give "(0 Reviews)" or
                // "(3 Reviews)".
                mReviewsCount.setText("(" + count + " Review" + (count.equals("1") ? "" : "s") + ")");

                // Each amenity row shows only when its field is exactly the text "true". A JSON
                // boolean true also reads as "true"; "True" or "1" hide it.
                mCheckOnlinePayments.setVisibility(json.getString("check_online_payments").equals("true") ? View.VISIBLE : View.GONE);
                mCheckParking.setVisibility(json.getString("check_parking").equals("true") ? View.VISIBLE : View.GONE);
                mCheckHomeDelivery.setVisibility(json.getString("check_home_delivery").equals("true") ? View.VISIBLE : View.GONE);

                // Reached only if every field above parsed. apply writes the preferences in the
                // background.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BizProfile.this).edit();
                editor.putString("LastVisitId", biz_id);
                editor.putString("LastVisitUsername", json.getString("username"));
                editor.putString("LastVisitName", json.getString("name"));
                editor.putString("LastVisitAddress", json.getString("address"));
                editor.putString("LastVisitedCategoryName", json.getString("category_name"));
                editor.putString("LastVisitedDp", json.getString("dp"));
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            List<Photo> photoList = new ArrayList<>();
            List<Review> reviewList = new ArrayList<>();
            try {
                // An empty or non-array answer throws and leaves the list empty. A bad item
                // partway through keeps the items already added.
                JSONArray jsonArray = new JSONArray(photos);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Photo photo = new Photo();
                    photo.photoImg = jsonArray.getJSONObject(i).getString("img");
                    photoList.add(photo);
                }
            } catch (JSONException e) {
                // "no rows": no photos
            }
            try {
                JSONArray jsonArray = new JSONArray(reviews);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Review review = new Review();
                    review.reviewId = jsonObject.getString("id");
                    review.reviewUserName = jsonObject.getString("name");
                    review.reviewRating = jsonObject.getString("rating");
                    review.reviewExperience = jsonObject.getString("review");
                    review.reviewUserDp = jsonObject.getString("user_dp");
                    reviewList.add(review);
                }
            } catch (JSONException e) {
                // "no rows": no reviews
            }
            // New adapters are set on every load, so each reload's lists replace the previous
            // ones. Photos scroll horizontally and reviews vertically.
            mPhotosRecycler.setAdapter(new PhotoAdapter(BizProfile.this, photoList));
            mPhotosRecycler.setLayoutManager(new LinearLayoutManager(BizProfile.this, LinearLayoutManager.HORIZONTAL, false));
            mReviewsRecycler.setAdapter(new ReviewAdapter(BizProfile.this, reviewList));
            mReviewsRecycler.setLayoutManager(new LinearLayoutManager(BizProfile.this));
        }
    }
}
