/*
 * Loads the signed-in user's reviews from a backend and lists them. onCreate finds three layouts
 * (loading, list, no reviews) and starts a FetchReviews task with the Firebase user id. The task
 * shows the loading layout, POSTs the id on a worker thread, and then, on the main thread, does
 * one of two things. For the exact reply "no rows" it shows the no-review layout; otherwise it
 * parses the reply as a JSON array of Review objects and hands them to a MyReviewAdapter. If
 * parsing fails, all three layouts end up hidden and the reply text is shown in a toast.
 */
package elnodor.app;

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

import elnodor.app.adapters.MyReviewAdapter;
import elnodor.app.extra.Review;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReviews extends AppCompatActivity {

    RecyclerView mResultRecycler;
    MyReviewAdapter mAdapter;

    /**
     * Three states switched by FetchReviews so that at most one is visible: no reviews, the review
     * list, and loading.
     */
    LinearLayout mReviewsNoResultLay, mReviewsResultLay, mReviewsPreResultLay;

    FirebaseAuth mAuth;

    //Connection timeout limits
    public static final int READ_TIMEOUT = 15000;
    /**
     * Both values are in milliseconds, as HttpURLConnection takes them: 15 s to wait for data once
     * connected, 10 s to establish the connection.
     */
    public static final int CONNECTION_TIMEOUT = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reviews);

        mAuth = FirebaseAuth.getInstance();

        // The views must be found before the task starts, because execute runs onPreExecute at
        // once on this thread and it changes their visibility.
        mReviewsResultLay = findViewById(R.id.act_my_reviews_result_lay);
        mReviewsPreResultLay = findViewById(R.id.act_my_reviews_loading_lay);
        mReviewsNoResultLay = findViewById(R.id.act_my_reviews_no_result_lay);


        // The user id is the only request parameter; the task keeps it in a field because execute
        // is called with no arguments, so params in doInBackground stays empty.
        String myUid = mAuth.getUid();
        new FetchReviews(myUid).execute();
    }


    /**
     * Takes a View, the signature Android uses for click handlers; it only closes this screen and
     * returns to the one below it.
     */
    public void BackFromMyReviews(View view) {
        finish();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * Every outcome of doInBackground, failures included, comes back as one String, so
     * onPostExecute has to tell data apart from error text.
     */
    private class FetchReviews extends AsyncTask<String, String, String> {

        /**
         * Assigned in the first try block and used by the later ones and the finally; it lives
         * only for one run of the task.
         */
        HttpURLConnection conn;
        URL url = null;

        String user_id;

        public FetchReviews(String user_id) {
            this.user_id = user_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //Make views invisible, show LoadingNotif
            mReviewsNoResultLay.setVisibility(View.GONE);
            mReviewsResultLay.setVisibility(View.GONE);
            mReviewsPreResultLay.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            // Enter URL address where your php file resides
            try {
                // A malformed URL ends the task early with the exception text, which later fails
                // JSON parsing and is shown as a toast.
                url = new URL("https://www.app-backend.example/android/my_reviews.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {
                // Setup HttpURLConnection class to send and receive data from php and mysql
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                // A POST whose body is the url-encoded parameter. getOutputStream already opens
                // the connection, so the later connect call has no further effect.
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput to true as we send and recieve data
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // add parameter to our above url
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("user_id", user_id);
                // Uri.Builder percent-encodes the value, and getEncodedQuery yields only
                // "user_id=<encoded id>" without a leading '?', which is written as the request
                // body.
                String query = builder.build().getEncodedQuery();

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                // Closing the writer also closes the underlying stream; the request is completed
                // when the response code is asked for.
                writer.close();
                os.close();
                conn.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
                // conn is still null if openConnection threw, hence the check; each failure
                // returns the exception text in place of data.
                if (conn != null) conn.disconnect();
                return e1.toString();
            }
            try {
                // Blocks until the server answers or a timeout fires; a timeout throws IOException
                // and is caught below.
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        // readLine drops line endings, so a multi-line reply is joined into one
                        // string. A reply of "no rows" followed by a newline therefore still
                        // matches below.
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                }
                else {
                    // Any status other than 200, for example 404 or 500, is reduced to this fixed
                    // text.
                    return("Connection error");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // Runs on every exit from this block, including the success return, after the
                // whole body has been read into memory.
                conn.disconnect();
            }
        }
        @Override
        protected void onPostExecute(String result) {

            // The server marks an empty result with the exact, case-sensitive text "no rows". The
            // list is built fresh on each run, so a second fetch replaces the earlier list rather
            // than appending to it.
            List<Review> mReviews = new ArrayList<>();

            //No reviews found
            if (result.equals("no rows")) {
                //Show the no-result view
                mReviewsNoResultLay.setVisibility(View.VISIBLE);
                mReviewsResultLay.setVisibility(View.GONE);
                mReviewsPreResultLay.setVisibility(View.GONE);
            }
            else {
                //Show the result view
                mReviewsNoResultLay.setVisibility(View.GONE);
                mReviewsResultLay.setVisibility(View.VISIBLE);
                mReviewsPreResultLay.setVisibility(View.GONE);
                try {
                    // A JSON array of objects is expected. An empty array "[]" still shows the
                    // list layout, with no rows, not the no-review layout.
                    JSONArray jArray = new JSONArray(result);
                    // Extract data
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        Review r = new Review();
                        // getString throws JSONException for any missing key, which drops the
                        // whole list, not only this item; numeric values come back in their string
                        // form.
                        r.reviewId = json_data.getString("id");
                        r.reviewBizName = json_data.getString("biz_name");
                        r.reviewExperience = json_data.getString("review");
                        r.reviewBizDp = json_data.getString("biz_dp");

                        mReviews.add(r);
                    }

                    //Kick in the adapter
                    mResultRecycler = findViewById(R.id.act_my_reviews_recycler);
                    mAdapter = new MyReviewAdapter(MyReviews.this, mReviews);
                    mResultRecycler.setAdapter(mAdapter);
                    mResultRecycler.setLayoutManager(new LinearLayoutManager(MyReviews.this));

                } catch (JSONException e1) {
                    // an error text or a bad answer: no list, and the error told
                    mReviewsResultLay.setVisibility(View.GONE);
                    // Items parsed before a failure are discarded with the list; the toast shows
                    // the raw reply, e.g. "Connection error" for a non-200 status.
                    Toast.makeText(MyReviews.this, result, Toast.LENGTH_LONG).show();
                }
            }

        }
    }
}
