/*
 * Shows the reviews of the business named by the "biz_id" intent extra. onCreate starts
 * FetchReviews, which shows the loading layout, posts biz_id form-encoded with fixed timeouts, and
 * returns either the response body or an error text. onPostExecute picks one of three layouts:
 * exactly "no rows" shows the empty layout, a JSON array becomes Review objects in a RecyclerView
 * through ReviewAdapter, and any text that fails to parse is shown as a toast.
 */
package elnodor.app;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

import elnodor.app.adapters.ReviewAdapter;
import elnodor.app.extra.Review;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBizReviews extends AppCompatActivity {

    FirebaseAuth mAuth;
    ReviewAdapter mAdapter;
    RecyclerView mResultRecycler;
    LinearLayout mReviewsResultLay,mReviewsPreResultLay,mReviewsNoResultLay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_biz_reviews);

        mAuth = FirebaseAuth.getInstance();

        mReviewsResultLay =  findViewById(R.id.act_my_biz_reviews_result_lay);
        mReviewsPreResultLay = findViewById(R.id.act_my_biz_reviews_loading_lay);
        mReviewsNoResultLay = findViewById(R.id.act_my_biz_reviews_no_result_lay);

        Intent intent = getIntent();
        String biz_id = intent.getStringExtra("biz_id");

        new MyBizReviews.FetchReviews(biz_id).execute();


    }

    public void BackFromMyBizReviews(View view) {
        finish();
    }

    /**
     * Both timeouts are in milliseconds: 10 s to connect, 15 s to read.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    private class FetchReviews extends AsyncTask<String, String, String> {


        URL url = null;
        String biz_id;
        /**
         * Kept as a field so the error path and the finally block can disconnect it.
         */
        HttpURLConnection conn;

        public FetchReviews(String biz_id) {
            this.biz_id = biz_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mReviewsNoResultLay.setVisibility(View.GONE);
            mReviewsResultLay.setVisibility(View.GONE);
            mReviewsPreResultLay.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                url = new URL("https://www.shoplisting.example/android/reviews.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Error strings returned from doInBackground reach onPostExecute like a body; they
                // fail JSON parsing and end up in the toast.
                return e.toString();
            }
            try {
                // Set up the POST connection
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // Build the form-encoded request body
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("biz_id", biz_id);
                // Produces a percent-encoded form body, e.g. biz_id "12" gives "biz_id=12".
                String query = builder.build().getEncodedQuery();
                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
                // conn is still null if openConnection itself threw.
                if (conn != null) conn.disconnect();
                return e1.toString();
            }
            try {
                int response_code = conn.getResponseCode();
                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line = null;
                    // readLine drops line breaks, so a multi-line body is joined without
                    // separators; JSON still parses that way.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return(result.toString());
                }else{
                    // Any status other than 200 becomes this fixed text, later shown as a toast.
                    return("Connection error");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // Runs on every path once the request was sent, including the IOException return.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            //this method will be running on UI thread
            List<Review> data=new ArrayList<>();
            // Exact match on the text the server sends when there are no reviews; no trimming is
            // applied.
            if (result.equals("no rows")) {
                mReviewsNoResultLay.setVisibility(View.VISIBLE);
                mReviewsResultLay.setVisibility(View.GONE);
                mReviewsPreResultLay.setVisibility(View.GONE);
            }
            else{
                mReviewsNoResultLay.setVisibility(View.GONE);
                mReviewsResultLay.setVisibility(View.VISIBLE);
                mReviewsPreResultLay.setVisibility(View.GONE);
                try {
                    // An empty array "[]" parses fine and shows the result layout with an empty
                    // list.
                    JSONArray jArray = new JSONArray(result);

                    // Extract data from json and store into ArrayList as class objects
                    for(int i=0;i<jArray.length();i++){
                        JSONObject json_data = jArray.getJSONObject(i);
                        Review review = new Review();
                        // A missing key in any element throws and discards the whole list, so the
                        // error branch runs.
                        review.reviewId = json_data.getString("id");
                        review.reviewUserName = json_data.getString("name");
                        review.reviewRating = json_data.getString("rating");
                        review.reviewExperience = json_data.getString("review");
                        review.reviewUserDp = json_data.getString("user_dp");
                        data.add(review);
                    }
                    // Setup and Handover data to recyclerview
                    mResultRecycler = findViewById(R.id.act_my_biz_reviews_recycler);
                    mAdapter = new ReviewAdapter(MyBizReviews.this, data);
                    mResultRecycler.setAdapter(mAdapter);
                    mResultRecycler.setLayoutManager(new LinearLayoutManager(MyBizReviews.this));

                } catch (JSONException e) {
                    // an error text or a bad answer: no list, and the error told
                    mReviewsResultLay.setVisibility(View.GONE);
                    Toast.makeText(MyBizReviews.this, result, Toast.LENGTH_LONG).show();
                }
            }

        }

    }



}
