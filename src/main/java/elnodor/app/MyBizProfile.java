/*
 * Shows the owner's view of one business. A background task posts the business id from the
 * launching intent and reads the first object of the returned JSON array into the shared json
 * field. On the main thread it then fills in the name, picture, open/close sign, impression, view
 * and review counts and a five-star rating. A failed request or parse shows a connection error and
 * closes the screen. Tapping the status area posts the opposite status and, on success, restarts
 * this screen from its own intent so the data reloads. The other click handlers pass the same
 * business id on or open sharing, support or back.
 */
package elnodor.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;

import elnodor.app.extra.RequestHandler;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBizProfile extends AppCompatActivity {

    Context context;

    ImageView mBizDp, mBizStatusImg;
    TextView mBizName, mBizRating, mBizReviewsCount, mBigImpressions, mBigViews, mBigReviews;
    ImageView mStar1, mStar2, mStar3, mStar4, mStar5;
    LinearLayout mMainSec, mLoadingSec, mRatingLay, mNoRatingLay, mChangeStatusLay;

    FirebaseAuth mAuth;

    /**
     * response, responseBody and json are written by GetBizData on its background thread and read
     * back in its onPostExecute; json stays null unless the first array element was parsed.
     */
    HttpResponse response;
    public static final int CONNECTION_TIMEOUT=10000;
    public static final int READ_TIMEOUT=15000;
    JSONObject json = null;
    String responseBody = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_biz_profile);

        mBizName = findViewById(R.id.act_my_biz_profile_name);
        mBizRating = findViewById(R.id.act_my_biz_profile_rating);
        mBizReviewsCount = findViewById(R.id.act_my_biz_profile_reviews_count);
        mBigImpressions = findViewById(R.id.act_my_biz_profile_impressions);
        mBigViews = findViewById(R.id.act_my_biz_profile_views);
        mBigReviews = findViewById(R.id.act_my_biz_profile_reviews);
        mBizStatusImg = findViewById(R.id.act_my_biz_profile_status_img);
        mBizDp = findViewById(R.id.act_my_biz_profile_dp);

        mStar1 = findViewById(R.id.act_my_biz_profile_reviews_star_1);
        mStar2 = findViewById(R.id.act_my_biz_profile_reviews_star_2);
        mStar3 = findViewById(R.id.act_my_biz_profile_reviews_star_3);
        mStar4 = findViewById(R.id.act_my_biz_profile_reviews_star_4);
        mStar5 = findViewById(R.id.act_my_biz_profile_reviews_star_5);
        mChangeStatusLay = findViewById(R.id.act_my_biz_profile_change_status_lay);

        mMainSec = findViewById(R.id.act_my_biz_profile_main_sec);
        mLoadingSec = findViewById(R.id.act_my_biz_profile_loading_sec);
        mRatingLay = findViewById(R.id.act_my_biz_profile_rating_lay);
        mNoRatingLay = findViewById(R.id.act_my_biz_profile_no_rating_lay);

        Intent intent = getIntent();

        // Shows the name passed in by the caller at once; onPostExecute replaces it with the
        // server's name when the data arrives.
        mBizName.setText(intent.getStringExtra("shop_name"));

        // Starts the fetch; its onPostExecute later hides the loading section and shows the main
        // one.
        new GetBizData(context).execute();
    }

    /**
     * Click handler that forwards this screen's biz_id extra unchanged to the edit screen; the
     * reviews and photos handlers below do the same for their screens.
     */
    public void MyBizProfileEditAct(View view) {
        Intent intent = getIntent();
        String biz_id = intent.getStringExtra("biz_id");
        Intent ii = new Intent(this, MyBizProfileEdit.class);
        ii.putExtra("biz_id", biz_id);
        startActivity(ii);
    }

    public void MyBizReviewsAct(View view) {
        Intent intent = getIntent();
        String biz_id = intent.getStringExtra("biz_id");
        Intent ii = new Intent(this, MyBizReviews.class);
        ii.putExtra("biz_id", biz_id);
        startActivity(ii);
    }

    public void MyBizPhotosAct(View view) {
        Intent intent = getIntent();
        String biz_id = intent.getStringExtra("biz_id");
        Intent ii = new Intent(this, MyBizPhotos.class);
        ii.putExtra("biz_id", biz_id);
        startActivity(ii);
    }

    public void MyBizShareAct(View view) {
        //Direct Share link
        Intent i = new Intent(android.content.Intent.ACTION_SEND);

        // Uses the name currently on screen, so before the fetch finishes this is the caller's
        // shop_name and afterwards the server's name.
        String shareBody = "Check '"+mBizName.getText().toString()+"' on ElnoDor\n\n"+"View open/close status, photos and give us ratings"
                +"\n\n"+"Download the app right now to find things near you & be #AtmaNirbhar "+"\n"+"https://play.google.com/store/apps/details?id=elnodor.app";
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(i, getString(R.string.share_using)));
    }

    public void SupportActMyBizProfile(View view) {
        Intent intent = new Intent(this, Support.class);
        startActivity(intent);
    }

    public void BackFromMyBizProfile(View view) {
        finish();
    }

    /**
     * Loads the business record off the main thread and renders it; biz_id is read from the
     * activity's intent when the task is constructed in onCreate.
     */
    private class GetBizData extends AsyncTask<Void, Void, Void> {

        public Context context;
        Intent intent = getIntent();
        String biz_id = intent.getStringExtra("biz_id");

        public GetBizData(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://www.bizlisting.example/android/my_biz.php?biz_id="+biz_id);
            try {
                // On a request or read failure the catch blocks only log, and the parse step below
                // then decides whether json gets set.
                response = httpClient.execute(httpPost);
                responseBody = EntityUtils.toString(response.getEntity(),"UTF-8");

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally releases the client's
                // connections whether or not the request succeeded.
                httpClient.getConnectionManager().shutdown();
            }
            try {
                // Expects a JSON array and keeps only its first object; a non-array body or an
                // empty array throws, is logged and leaves json null, which onPostExecute treats
                // as a connection error.
                JSONArray jsonArray = new JSONArray(responseBody);

                json = jsonArray.getJSONObject(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // json stays null when the request or parsing failed
            if (json == null) {
                // RequestHandler.CONNECTION_ERROR is the message text; finish closes the screen
                // instead of leaving the loading section up.
                Toast.makeText(MyBizProfile.this, RequestHandler.CONNECTION_ERROR, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            try {
                mBizName.setText(json.getString("name"));

                // NO_CACHE and NO_STORE make Picasso skip reading and writing its disk cache, so a
                // changed picture at the same URL shows on the next load; def_biz shows until the
                // download ends.
                Picasso.get()
                        .load(json.getString("dp"))
                        .placeholder(R.drawable.def_biz)
                        .networkPolicy(NetworkPolicy.NO_CACHE , NetworkPolicy.NO_STORE)
                        .into(mBizDp);

                // Shows the sign for the current status and turns status into the value a tap
                // should send: "open" shows open_sign and sends "close", "close" shows close_sign
                // and sends "open", and any other value hides the sign and sends "open".
                String status = json.getString("status");
                if(status.equals("open")){
                    mBizStatusImg.setVisibility(View.VISIBLE);
                    mBizStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.open_sign));
                    status="close";
                }
                else if(status.equals("close")){
                    mBizStatusImg.setVisibility(View.VISIBLE);
                    mBizStatusImg.setImageDrawable(getResources().getDrawable(R.drawable.close_sign));
                    status="open";
                }
                else {
                    mBizStatusImg.setVisibility(View.INVISIBLE);
                    status="open";
                }

                // status the toggle switches the business to
                String finalStatus = status;
                // finalStatus is a copy because status is reassigned above, and the listener can
                // capture only an effectively final local; each tap starts a new UpdateStatusTask.
                mChangeStatusLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        class UpdateStatusTask extends AsyncTask<Bitmap, Void, String> {

                            ProgressDialog loading;
                            final RequestHandler rh = new RequestHandler();

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // Shows an indeterminate dialog that the user can cancel with
                                // back; onPostExecute dismisses it.
                                loading = ProgressDialog.show(MyBizProfile.this, null,"Wait a while...", true, true);
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                loading.dismiss();
                                // If RequestHandler.failed reports the response as failed, the
                                // method returns here and the screen keeps its current data.
                                if (RequestHandler.failed(MyBizProfile.this, s)) return;
                                Toast.makeText(MyBizProfile.this, getResources().getString(R.string.status_changed), Toast.LENGTH_SHORT).show();
                                // Restarts the activity from its own intent, keeping biz_id and
                                // shop_name, so GetBizData runs again and shows the new status.
                                // overridePendingTransition(0, 0) around finish, plus the
                                // NO_ANIMATION flag, suppresses the transition so the swap looks
                                // like a refresh.
                                Intent intent = getIntent();
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);
                            }

                            @Override
                            protected String doInBackground(Bitmap... params) {

                                HashMap<String, String> data = new HashMap<>();
                                // biz_id comes from the enclosing GetBizData, and finalStatus is
                                // fixed when the data loaded, so repeated taps before the restart
                                // all send the same status.
                                data.put("biz_id", biz_id);
                                data.put("status", finalStatus);

                                String url = "https://www.bizlisting.example/android/actions/update_status.php";
                                return rh.sendPostRequest(url, data);
                            }

                        }

                        new UpdateStatusTask().execute();

                    }
                });

                // Counts are shown as the server's strings, without reformatting.
                mBigImpressions.setText(json.getString("impressions"));
                mBigViews.setText(json.getString("views"));

                // reviews_count is compared as text: exactly "0" shows the no-rating layout and
                // skips the stars.
                if(json.getString("reviews_count").equals("0")){
                    mRatingLay.setVisibility(View.GONE);
                    mNoRatingLay.setVisibility(View.VISIBLE);
                    mBigReviews.setText("0");
                }
                else {
                    mRatingLay.setVisibility(View.VISIBLE);
                    mNoRatingLay.setVisibility(View.GONE);
                    mBigReviews.setText(json.getString("reviews_count"));
                    String s="s";
                    // Picks the plural suffix: "1" gives "(1 Review)" and "12" gives "(12
                    // Reviews)".
                    if(json.getString("reviews_count").equals("1")){
                        s="";
                    }
                    mBizReviewsCount.setText("("+json.getString("reviews_count")+" Review"+s+")");
                    mBizRating.setText(json.getString("rating"));
                    // Parsed from the trimmed text through float. The branches below change only
                    // stars to the right of the score: each lower half-point band either empties
                    // one more star or sets one half star.
                    double rating = Float.parseFloat(json.getString("rating").trim());
                    // stars not set here keep their layout drawable
                    if(rating<=4.5 && rating>4){
                        mStar5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));
                    }
                    else if(rating<=4 && rating>3.5){
                        mStar5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                    }
                    else if(rating<=3.5 && rating>3){
                        mStar5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));
                    }
                    else if(rating<=3 && rating>2.5){
                        mStar5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                    }
                    else if(rating<=2.5 && rating>2){
                        mStar5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));
                    }
                    else if(rating<=2 && rating>1.5){
                        mStar5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                    }
                    else if(rating<=1.5 && rating>1){
                        mStar5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));
                    }
                    else if(rating<=1 && rating>0.5){
                        mStar5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                    }
                    else if(rating<=0.5){
                        mStar5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_empty_yellow));
                        mStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_half_filled_yellow));
                    }
                }

            } catch (JSONException e) {
                // A missing key stops the filling at that point, and the fields already set remain
                // as they are.
                e.printStackTrace();
            }

            // Outside the try, so the main section is shown even when a key was missing partway.
            mLoadingSec.setVisibility(View.GONE);
            mMainSec.setVisibility(View.VISIBLE);
        }
    }

}
