/*
 * Shows a list of businesses for a special search chosen by the "search_term" intent extra.
 * onCreate binds the three state layouts and the title. Every onStart sets the title and launches
 * an AsyncFetch. The fetch switches to the loading layout, POSTs the lowercased term to
 * search_special.php with the saved location and, when signed in, the user id, and hands the body
 * back to the UI thread. onPostExecute turns the JSON array into Biz objects for a BizAdapter, or
 * shows the no-results layout or a toast. The three layouts act as exclusive states, except that a
 * parse failure leaves all three hidden.
 */
package elnodor.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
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
import java.util.List;

import elnodor.app.adapters.BizAdapter;
import elnodor.app.extra.Biz;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialSearch extends AppCompatActivity {
    LinearLayout mNoResultFoundLay;
    LinearLayout mSearchingLay;
    LinearLayout mSearchResultsLay;
    FirebaseAuth mAuth;

    private BizAdapter mAdapter;
    private RecyclerView mResultRecycler;
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_search);

        mAuth = FirebaseAuth.getInstance();

        mNoResultFoundLay = findViewById(R.id.act_special_search_no_results_view);
        mSearchingLay = findViewById(R.id.act_special_search_loading_view);
        mSearchResultsLay = findViewById(R.id.act_special_search_results_view);
        mTitle = findViewById(R.id.act_special_search_title);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Intent si = getIntent();
        String value = si.getStringExtra("search_term");



        // The title is chosen from the raw extra, while the query below is trimmed and lowercased.
        // Any other term, or one that differs in case such as "Best_Restaurants", keeps the
        // layout's title text but still sends "best_restaurants".
        if (value.equals("best_restaurants")){
            mTitle.setText("Best Restaurants");
        } else if (value.equals("new_openings")){
            mTitle.setText("New Openings");
        }
        String searchQuery = value.trim().toLowerCase();
        // onStart runs each time the activity returns to the foreground, so coming back from
        // another screen starts a fresh fetch.
        new AsyncFetch(searchQuery).execute();
    }

    public void BackFromSpecialSearch (View view){
        finish();
    }

    /**
     * Both timeouts are in milliseconds: 15 s to wait for data once connected, and 10 s to
     * establish the connection.
     */
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;
    /**
     * Every failure path in doInBackground returns a message string instead of throwing.
     * onPostExecute then tries to parse that string as JSON, and when it fails the results view
     * is hidden and the message told.
     */
    private class AsyncFetch extends AsyncTask<String, String, String> {
        /**
         * Field initializers run when the task is constructed, so the saved location id is read
         * once per fetch on the UI thread. An unset preference becomes an empty loc_id parameter.
         */
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SpecialSearch.this);
        String LocationId = preferences.getString("LocationId","");
        String searchQuery;
        URL url=null;
        HttpURLConnection conn;

        public AsyncFetch(String query) {
            searchQuery = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hiding both result layouts first means a previous run's list or no-results message
            // is not left showing while a refetch loads.
            mNoResultFoundLay.setVisibility(View.GONE);
            mSearchResultsLay.setVisibility(View.GONE);
            mSearchingLay.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... params) {
            try{
                // user_id is appended only for a signed-in user, and checking getCurrentUser first
                // keeps a null uid out of the URL.
                if (mAuth.getCurrentUser() != null){
                    final String user_id = mAuth.getUid();
                    url = new URL("https://www.shopfinder.example/android/search_special.php?loc_id="+LocationId+"&user_id="+user_id);
                } else {
                    url = new URL("https://www.shopfinder.example/android/search_special.php?loc_id="+LocationId);
                }
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
                return e.toString();
            }
            try{
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The term travels in the form-encoded POST body rather than the URL. For example
                // "new_openings" is written as searchQuery=new_openings, and characters such as
                // spaces are percent-escaped by Uri.Builder.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("searchQuery", searchQuery);
                String query = builder.build().getEncodedQuery();

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                // getOutputStream has already opened the connection, so this call adds nothing
                // further. The response is read starting with getResponseCode below.
                conn.connect();
            }
            catch (IOException e1){
                e1.printStackTrace();
                // conn is still null when openConnection itself throws, hence the check.
                if (conn != null) conn.disconnect();
                return e1.toString();
            }
            try{
                int response_code = conn.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK){
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    // readLine strips line breaks, so a multi-line body is joined into one string,
                    // which JSONArray can still parse.
                    while ((line = reader.readLine()) != null){
                        result.append(line);
                    }
                    return (result.toString());
                }
                else {
                    // Any status other than 200, for example 404 or 500, yields this fixed text,
                    // and onPostExecute shows it in a toast.
                    return "Connection error";
                }
            }
            catch (IOException e){
                e.printStackTrace();
                return e.toString();
            }

            finally {
                // This runs after the return value of the try or catch is computed, so the
                // connection is released on every path out of this block.
                conn.disconnect();
            }

        }
        @Override
        protected void onPostExecute(String result){
            List<Biz> bizList = new ArrayList<>();
            // Only the exact body "no rows" selects the no-results layout. An empty array "[]"
            // instead shows the results layout with an empty adapter.
            if (result.equals("no rows")){
                mNoResultFoundLay.setVisibility(View.VISIBLE);
                mSearchResultsLay.setVisibility(View.GONE);
                mSearchingLay.setVisibility(View.GONE);
            } else {
                mNoResultFoundLay.setVisibility(View.GONE);
                mSearchResultsLay.setVisibility(View.VISIBLE);
                mSearchingLay.setVisibility(View.GONE);
                try {
                    JSONArray jArray = new JSONArray(result);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);

                        Biz biz = new Biz();

                        // getString throws when a key is missing, and the catch below tells it.
                        // Any malformed item therefore discards the whole list, and no adapter is
                        // set.
                        biz.shopName=jObject.getString("name");
                        biz.shopDp=jObject.getString("dp");
                        biz.shopAddress=jObject.getString("address");
                        biz.shopOwnerName=jObject.getString("owner_name");
                        biz.shopId=jObject.getString("biz_id");
                        biz.shopUserName =jObject.getString("username");
                        biz.shopFav=jObject.getString("fav");
                        biz.shopStatus=jObject.getString("status");
                        biz.shopCategory=jObject.getString("category_name");
                        biz.shopRating=jObject.getString("rating");
                        biz.shopReviewsCount=jObject.getString("reviews_count");
                        biz.shopCheckOnlinePayments=jObject.getString("check_online_payments");
                        biz.shopCheckParking=jObject.getString("check_parking");
                        biz.shopCheckHomeDelivery=jObject.getString("check_home_delivery");

                        bizList.add(biz);
                    }
                    // Each successful fetch looks up the recycler and gives it a new adapter and
                    // layout manager, replacing any list from an earlier onStart.
                    mResultRecycler = findViewById(R.id.act_special_search_results_recycler);
                    mAdapter = new BizAdapter(SpecialSearch.this, bizList);
                    mResultRecycler.setAdapter(mAdapter);
                    mResultRecycler.setLayoutManager(new LinearLayoutManager(SpecialSearch.this));

                } catch (JSONException e) {
                    mSearchResultsLay.setVisibility(View.GONE);
                    Toast.makeText(SpecialSearch.this, result, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
