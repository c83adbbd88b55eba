/*
 * Lists the signed-in user's businesses. Each time the screen starts, a background task posts the
 * Firebase uid to the backend. On the UI thread, the exact reply "no rows" shows the no-result
 * layout; any other reply is parsed into Biz rows and handed to a MyBizAdapter list. Only the
 * loading layout is visible while the request runs.
 */
package elnodor.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import elnodor.app.adapters.MyBizAdapter;
import elnodor.app.extra.Biz;
import elnodor.app.extra.RequestHandler;

/**
 * Lists the signed-in user's businesses, switching between loading, no-result and result layouts.
 */
public class MyBiz extends AppCompatActivity {

    FirebaseAuth mAuth;
    RecyclerView mResultRecycler;
    MyBizAdapter mAdapter;
    /**
     * Three mutually exclusive states. FetchMyBiz hides all but loading before the request and
     * shows exactly one of the others after it.
     */
    LinearLayout mNoResultLay, mResultLay, mLoadingLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_biz);

        mAuth = FirebaseAuth.getInstance();

        mResultLay = findViewById(R.id.act_my_biz_result_lay);
        mLoadingLay = findViewById(R.id.act_my_biz_loading_lay);
        mNoResultLay = findViewById(R.id.act_my_biz_no_result_lay);
    }

    @Override
    protected void onStart() {
        // Fetching here rather than in onCreate means returning from another screen also triggers
        // a reload.
        super.onStart();
        // Fetched on every start, so a status or profile changed on the next screens shows here.
        new FetchMyBiz(mAuth.getUid()).execute();
    }

    public void BackFromMyBiz(View view) {
        finish();
    }

    /**
     * One fetch of the user's businesses. A new instance is made on every start, because an
     * AsyncTask runs only once.
     */
    private class FetchMyBiz extends AsyncTask<Void, Void, String> {

        final RequestHandler rh = new RequestHandler();
        /**
         * Null when no one is signed in. RequestHandler then sends the text "null" as user_id.
         */
        String user_id;

        public FetchMyBiz(String user_id) {
            this.user_id = user_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mNoResultLay.setVisibility(View.GONE);
            mResultLay.setVisibility(View.GONE);
            mLoadingLay.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> data = new HashMap<>();
            data.put("user_id", user_id);
            // The answer is a JSON array of business objects, the text "no rows", or
            // RequestHandler's failure text.
            return rh.sendPostRequest("https://www.shopdirectory.example/android/my_businesses.php", data);
        }

        @Override
        protected void onPostExecute(String result) {
            List<Biz> bizList = new ArrayList<>();
            mLoadingLay.setVisibility(View.GONE);
            // Only the exact text "no rows" counts as empty. Any other text goes on to the parser
            // below.
            if (result.equals("no rows")) {
                mNoResultLay.setVisibility(View.VISIBLE);
                return;
            }
            mResultLay.setVisibility(View.VISIBLE);
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Biz biz = new Biz();
                    // All eleven read keys must be present. A missing one makes getString throw,
                    // which ends the loop before the adapter is set. Owner name, username and
                    // favourite stay null here.
                    biz.shopName = jsonObject.getString("name");
                    biz.shopDp = jsonObject.getString("dp");
                    biz.shopAddress = jsonObject.getString("address");
                    biz.shopId = jsonObject.getString("biz_id");
                    biz.shopStatus = jsonObject.getString("status");
                    biz.shopCategory = jsonObject.getString("category_name");
                    biz.shopRating = jsonObject.getString("rating");
                    biz.shopReviewsCount = jsonObject.getString("reviews_count");
                    biz.shopCheckOnlinePayments = jsonObject.getString("check_online_payments");
                    biz.shopCheckParking = jsonObject.getString("check_parking");
                    biz.shopCheckHomeDelivery = jsonObject.getString("check_home_delivery");
                    bizList.add(biz);
                }
                // The recycler gets a new adapter only after every row parsed, replacing the list
                // from the previous start.
                mResultRecycler = findViewById(R.id.act_my_biz_recycler);
                mAdapter = new MyBizAdapter(MyBiz.this, bizList);
                mResultRecycler.setAdapter(mAdapter);
                mResultRecycler.setLayoutManager(new LinearLayoutManager(MyBiz.this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
