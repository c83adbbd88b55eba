/*
 * Shows the signed-in user's favourite listings. onStart prints the stored favourite count, then
 * AsyncFetch posts the user id to the server off the main thread and fills a RecyclerView with Biz
 * rows built from the JSON array it gets back. The loading, no-results and results layouts are
 * switched so that just one shows at a time, first by onPreExecute and then by onPostExecute.
 * ClearAllFavFromFavourites asks the server to drop every favourite, sets the stored count to 0
 * and restarts the screen, so onStart runs again and refetches. The nav methods open the other
 * main screens with a shared-element transition on the four bottom icons.
 */
package elnodor.app;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import elnodor.app.adapters.BizAdapter;
import elnodor.app.extra.Biz;
import elnodor.app.extra.RequestHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFavourites extends AppCompatActivity {

    private ImageView mMainFavouritesNavIc1, mMainFavouritesNavIc2, mMainFavouritesNavIc3, mMainFavouritesNavIc4;
    FirebaseAuth mAuth;

    private RecyclerView mResultRecycler;
    private BizAdapter mAdapter;
    /**
     * Timeouts are in milliseconds for HttpURLConnection: 10 s to connect and 15 s between reads.
     * When one runs out, the IOException text is what the task returns.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    TextView mListingsCount;
    /**
     * Only one of these three shows at a time: loading while the fetch runs, then either no
     * results or results.
     */
    LinearLayout mNoResultFoundLay, mSearchingLay, mSearchResultsLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_favourites);

        mAuth = FirebaseAuth.getInstance();

        mMainFavouritesNavIc1 = findViewById(R.id.act_main_favourites_nav_bar_ic1);
        mMainFavouritesNavIc2 = findViewById(R.id.act_main_favourites_nav_bar_ic2);
        mMainFavouritesNavIc3 = findViewById(R.id.act_main_favourites_nav_bar_ic3);
        mMainFavouritesNavIc4 = findViewById(R.id.act_main_favourites_nav_bar_ic4);
        mListingsCount = findViewById(R.id.act_main_favourites_listings_count);
        mNoResultFoundLay = findViewById(R.id.act_main_favourites_no_results_view);
        mSearchingLay = findViewById(R.id.act_main_favourites_loading_view);
        mSearchResultsLay = findViewById(R.id.act_main_favourites_results_view);
    }

    /**
     * The four bottom-bar icons are passed as shared elements under the names below. The platform
     * animates each one into the view of the next screen that carries the same transition name.
     */
    public void MainFavouritesDiscoverAct(View view) {
        Intent intent = new Intent(MainFavourites.this, MainDiscover.class);
        ActivityOptions options = ActivityOptions
                .makeSceneTransitionAnimation(MainFavourites.this,
                new Pair<View, String>(mMainFavouritesNavIc1, "transition_bottom_nav_ic1"),
                new Pair<View, String>(mMainFavouritesNavIc2, "transition_bottom_nav_ic2"),
                new Pair<View, String>(mMainFavouritesNavIc3, "transition_bottom_nav_ic3"),
                new Pair<View, String>(mMainFavouritesNavIc4, "transition_bottom_nav_ic4"));
        startActivity(intent, options.toBundle());
    }

    /**
     * This is the same transition as the discover handler, with the search screen as the target.
     */
    public void MainFavouritesSearchAct(View view) {
        Intent intent = new Intent(MainFavourites.this, MainSearch.class);
        ActivityOptions options = ActivityOptions
                .makeSceneTransitionAnimation(MainFavourites.this,
                        new Pair<View, String>(mMainFavouritesNavIc1, "transition_bottom_nav_ic1"),
                        new Pair<View, String>(mMainFavouritesNavIc2, "transition_bottom_nav_ic2"),
                        new Pair<View, String>(mMainFavouritesNavIc3, "transition_bottom_nav_ic3"),
                        new Pair<View, String>(mMainFavouritesNavIc4, "transition_bottom_nav_ic4"));
        startActivity(intent, options.toBundle());
    }

    /**
     * This is the same transition again, with the profile screen as the target.
     */
    public void MainFavouritesProfileAct(View view) {
        Intent intent = new Intent(MainFavourites.this, MainProfile.class);
        ActivityOptions options = ActivityOptions
                .makeSceneTransitionAnimation(MainFavourites.this,
                        new Pair<View, String>(mMainFavouritesNavIc1, "transition_bottom_nav_ic1"),
                        new Pair<View, String>(mMainFavouritesNavIc2, "transition_bottom_nav_ic2"),
                        new Pair<View, String>(mMainFavouritesNavIc3, "transition_bottom_nav_ic3"),
                        new Pair<View, String>(mMainFavouritesNavIc4, "transition_bottom_nav_ic4"));
        startActivity(intent, options.toBundle());
    }

    /**
     * This runs each time the screen comes to the front. The count and list are therefore reloaded
     * after returning from another screen, and after the restart done by
     * ClearAllFavFromFavourites.
     */
    @Override
    protected void onStart() {
        super.onStart();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // FavCount lives in the default preferences and reads as 0 when nothing is stored yet.
        // ClearAllFavFromFavourites writes 0 here after a successful clear.
        int fav_count = pref.getInt("FavCount", 0);
        String display_count = "";
        // The singular form is used only for exactly one: 1 gives "1 Listing", while 0 gives "0
        // Listings" and 3 gives "3 Listings".
        if (fav_count == 1) {
            display_count = fav_count + " Listing";
        } else {
            display_count = fav_count + " Listings";
        }
        mListingsCount.setText(display_count);

        // The Firebase user id is handed to the task, which sends it as the only request field.
        String user_id = mAuth.getUid();
        new AsyncFetch(user_id).execute();
    }

    /**
     * doInBackground returns either the response body or an error text. onPostExecute decides from
     * that string alone which layout to show and whether to build the list.
     */
    private class AsyncFetch extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        URL url = null;
        String user_id;

        public AsyncFetch(String user_id) {
            this.user_id = user_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the loading view shows while the request runs, so any list from an earlier
            // start is hidden.
            mNoResultFoundLay.setVisibility(View.GONE);
            mSearchResultsLay.setVisibility(View.GONE);
            mSearchingLay.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params){
            try {
                url = new URL("https://api.shoplist.example/android/favourites.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Errors are returned as text rather than thrown, so onPostExecute gets a string
                // on each of these paths.
                return e.toString();
            }
            try {
                conn = (HttpURLConnection)url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // The body is form-encoded. The builder yields a query such as user_id=abc123,
                // with the value percent-encoded, and it is written as UTF-8 to the POST body.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("user_id", user_id);
                String query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
                // conn is null here if openConnection itself threw.
                if (conn != null) conn.disconnect();
                return e1.toString();
            }
            try {
                int response_code = conn.getResponseCode();
                // Only status 200 reads the body. Any other status yields the fixed text
                // "Connection error", which later fails JSON parsing and is shown as a toast.
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    // readLine drops the line breaks, so a multi-line body is joined into one
                    // line. JSON parsing does not depend on those breaks.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return(result.toString());
                } else {
                    return("Connection error");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // This runs on every exit from this block. conn is set here because the previous
                // block returned early if opening failed.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            List<Biz> bizList = new ArrayList<>();

            // The literal text "no rows" means there are no favourites. That case shows the empty
            // view and skips parsing.
            if (result.equals("no rows")){
                mNoResultFoundLay.setVisibility(View.VISIBLE);
                mSearchResultsLay.setVisibility(View.GONE);
                mSearchingLay.setVisibility(View.GONE);
            } else {
                mNoResultFoundLay.setVisibility(View.GONE);
                mSearchResultsLay.setVisibility(View.VISIBLE);
                mSearchingLay.setVisibility(View.GONE);
                try {
                    // Each array element becomes one Biz. Every field is read with getString, so
                    // one missing key throws and drops the whole list rather than a single row.
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Biz bizObj = new Biz();
                        bizObj.shopName = jsonObject.getString("name");
                        bizObj.shopDp = jsonObject.getString("dp");
                        bizObj.shopAddress = jsonObject.getString("address");
                        bizObj.shopOwnerName = jsonObject.getString("owner_name");
                        bizObj.shopId = jsonObject.getString("biz_id");
                        bizObj.shopUserName = jsonObject.getString("username");
                        bizObj.shopFav = jsonObject.getString("fav");
                        bizObj.shopStatus = jsonObject.getString("status");
                        bizObj.shopCategory = jsonObject.getString("category_name");
                        bizObj.shopRating = jsonObject.getString("rating");
                        bizObj.shopReviewsCount = jsonObject.getString("reviews_count");
                        bizObj.shopCheckOnlinePayments = jsonObject.getString("check_online_payments");
                        bizObj.shopCheckParking = jsonObject.getString("check_parking");
                        bizObj.shopCheckHomeDelivery = jsonObject.getString("check_home_delivery");
                        bizList.add(bizObj);
                    }
                    // A new adapter is made on each fetch, so the list shows exactly the latest
                    // answer. The recycler view is looked up here because only this path uses it.
                    mResultRecycler = findViewById(R.id.act_main_favourites_recycler);
                    mAdapter = new BizAdapter(MainFavourites.this, bizList);
                    mResultRecycler.setAdapter(mAdapter);
                    mResultRecycler.setLayoutManager(new LinearLayoutManager(MainFavourites.this));
                } catch (JSONException e) {
                    // an error text or a bad answer: no list, and the error told
                    mSearchResultsLay.setVisibility(View.GONE);
                    Toast.makeText(MainFavourites.this, result, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Builds and starts a one-shot task that asks the server to remove every favourite of the
     * signed-in user. A progress dialog shows until the answer comes back.
     */
    public void ClearAllFavFromFavourites(View view) {
        class RemoveAllFavTask extends AsyncTask<Bitmap, Void, String> {

            final RequestHandler rh = new RequestHandler();
            String user_id = mAuth.getUid();
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is indeterminate and cancelable, so the user can dismiss it while the
                // request keeps running.
                loading = ProgressDialog.show(MainFavourites.this, null,"Wait a while...", true, true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // When RequestHandler.failed returns true, the stored count and the screen are
                // left as they were.
                if (RequestHandler.failed(MainFavourites.this, s)) return;

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainFavourites.this);
                SharedPreferences.Editor editor = pref.edit();
                // The local count is reset only after the server call went through, keeping it in
                // step with the server.
                editor.putInt("FavCount", 0);
                editor.apply();

                Toast.makeText(MainFavourites.this, getString(R.string.all_listings_removed_from_fav), Toast.LENGTH_LONG).show();
                // Restart this screen without transition animations
                overridePendingTransition(0, 0);
                finish();
                overridePendingTransition(0, 0);
                // Starting the same intent makes a fresh instance, whose onStart shows "0
                // Listings" and fetches the list again.
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            }

            @Override
            protected String doInBackground(Bitmap... params) {
                HashMap<String,String> data = new HashMap<>();
                data.put("user_id", user_id);
                // The user id goes as the only POST field. The reply string is passed on unchanged
                // to onPostExecute.
                return rh.sendPostRequest("https://api.shoplist.example/android/actions/remove_from_fav_all.php",data);
            }
        }
        new RemoveAllFavTask().execute();
    }
}
