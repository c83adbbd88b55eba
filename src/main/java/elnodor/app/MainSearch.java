/*
 * Runs a business search screen. A search starts from the keyboard's search action, the floating
 * button, a history entry or a "search_term" extra, and each one starts an AsyncFetch task. The
 * task POSTs the query to a search endpoint along with the stored location id, an optional
 * category id and the signed-in user id, then shows either a no-results view or a RecyclerView of
 * Biz rows parsed from a JSON array. A three-entry search history is kept in the default
 * SharedPreferences under SearchHist1 to SearchHist3; updateSearchHistory shifts it and onStart
 * reads it back. The clear_category flag decides whether the "category_id" extra the screen was
 * opened with still filters the results.
 */
package elnodor.app;

import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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
import elnodor.app.components.CustFadingTV;
import elnodor.app.extra.Biz;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSearch extends AppCompatActivity {

    /**
     * Whether there is a current user decides two things: whether a user_id goes into the search
     * URL, and whether AddBusinessAct opens the add-business flow or a login prompt.
     */
    FirebaseAuth mAuth;
    private ImageView mMainSearchNavIc1, mMainSearchNavIc2, mMainSearchNavIc3, mMainSearchNavIc4;
    ImageView mLeftSearchImg;
    private EditText mSearchEt;
    FloatingActionButton mFloatMulti;
    String taluka = "no";
    /**
     * "0" while the floating button shows the category icon, "1" after it has switched to the
     * search icon. The flag only changes when the 200 ms delayed runnable runs, so a second
     * character typed within that window starts the spin again.
     */
    String mEtCount = "0";
    /**
     * The task switches the first four layouts between searching, no results, results and the
     * type-something prompt. mPreviouslySearchedLay follows the history state in onStart.
     */
    LinearLayout mNoResultFoundLay, mTypeSomethingLay, mSearchingLay, mSearchResultsLay,
            mPreviouslySearchedLay, mSearchHelpLay;
    /**
     * These show the stored history slots. They are refreshed only in onStart, so a search made
     * here does not update them until the screen is shown again.
     */
    TextView mSearchHist1, mSearchHist2, mSearchHist3, mNoResultsTv, mSearchingTv, mSearchResultTv;

    // recycler related stuff
    private RecyclerView mResultRecycler;
    private BizAdapter mAdapter;
    /**
     * Stays "no" until a search starts from the keyboard action or the floating button. While it
     * is "no", doInBackground adds the intent's category_id to the URL. History taps and the
     * search_term extra leave it unchanged.
     */
    String clear_category = "no";

    /**
     * Both values are in milliseconds (15 s to read, 10 s to connect) and are applied to each
     * connection in doInBackground.
     */
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);

        mAuth = FirebaseAuth.getInstance();

        mMainSearchNavIc1 = findViewById(R.id.act_main_search_nav_bar_ic1);
        mMainSearchNavIc2 = findViewById(R.id.act_main_search_nav_bar_ic2);
        mMainSearchNavIc3 = findViewById(R.id.act_main_search_nav_bar_ic3);
        mMainSearchNavIc4 = findViewById(R.id.act_main_search_nav_bar_ic4);
        mSearchEt = findViewById(R.id.act_main_search_search_et);
        mLeftSearchImg = findViewById(R.id.act_main_search_left_search_img);

        mNoResultFoundLay = findViewById(R.id.act_main_search_no_results_view);
        mTypeSomethingLay = findViewById(R.id.act_main_search_pre_results_view);
        mSearchingLay = findViewById(R.id.act_main_search_loading_view);
        mSearchResultsLay = findViewById(R.id.act_main_search_results_view);
        mPreviouslySearchedLay = findViewById(R.id.act_main_search_previously_searched_view);
        mSearchHelpLay = findViewById(R.id.act_main_search_help_lay);

        mSearchResultTv = findViewById(R.id.act_main_search_results_tv);
        mSearchingTv = findViewById(R.id.act_main_search_searching_tv);
        mNoResultsTv = findViewById(R.id.act_main_search_no_results_tv);
        mSearchHist1 = findViewById(R.id.act_main_search_hist_1);
        mSearchHist2 = findViewById(R.id.act_main_search_hist_2);
        mSearchHist3 = findViewById(R.id.act_main_search_hist_3);

        mFloatMulti = findViewById(R.id.act_main_search_fab);

        // Discover's search bar asks for the field focused, with the keyboard up.
        if ("true".equals(getIntent().getStringExtra("focus"))) {
            mSearchEt.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        // Only the IME search action is handled. Returning false for any other action lets the
        // default editor handling continue.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed and lower-cased before use, so "  Plumber " is searched and stored
                    // as "plumber". The floating button and history taps use the same
                    // normalisation.
                    String searchEt = mSearchEt.getText().toString().trim().toLowerCase();
                    // To remove focus

                    mSearchEt.clearFocus();
                    // To hide keyboard

                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);

                    // The entry is recorded before the fetch and without an emptiness check, so an
                    // empty query is stored in history and sent to the server too.
                    updateSearchHistory(searchEt);

                    // From here on, fetches drop the category filter the screen was opened with,
                    // so a typed search covers all categories.
                    clear_category = "yes";

                    new AsyncFetch(searchEt).execute();

                    return true;
                } else
                    return false;
            }

        });

        // This initial listener opens category selection. onTextChanged replaces it whenever the
        // field's text changes.
        mFloatMulti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSearch.this, SelectCategory.class);
                startActivity(intent);
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Non-empty text turns the floating button into a search trigger; empty text turns
                // it back into a category picker and shows the left search icon again.
                if (s.length() != 0) {
                    mLeftSearchImg.setVisibility(View.GONE);


                    // The spin and icon swap run only while the button still shows the category
                    // icon. Later keystrokes just re-register the click listener.
                    if (mEtCount.equals("0")) {
                        ObjectAnimator imageViewObjectAnimator = ObjectAnimator.ofFloat(mFloatMulti,
                                "rotation", 0f, 360f);
                        imageViewObjectAnimator.setDuration(400); // milliseconds
                        imageViewObjectAnimator.start();

                        // The swap is delayed 200 ms, half of the 400 ms rotation, so the new
                        // drawable appears mid-spin.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                mFloatMulti.setImageDrawable(getResources().getDrawable(R.drawable.ic_searchwhite));
                                mEtCount = "1";
                            }
                        }, 200);
                    }

                    // A new listener is set on every non-empty change. It repeats the keyboard
                    // action's steps: normalise, drop focus, hide the keyboard, record history,
                    // clear the category filter and fetch.
                    mFloatMulti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String searchEt = mSearchEt.getText().toString().trim().toLowerCase();
                            // To remove focus

                            mSearchEt.clearFocus();
                            // To hide keyboard

                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);

                            updateSearchHistory(searchEt);

                            clear_category = "yes";

                            new AsyncFetch(searchEt).execute();

                        }
                    });

                } else {
                    // Clearing the field always spins the button, with no check of mEtCount, and
                    // restores the category icon and its category-selection click.
                    mLeftSearchImg.setVisibility(View.VISIBLE);

                    ObjectAnimator imageViewObjectAnimator = ObjectAnimator.ofFloat(mFloatMulti,
                            "rotation", 0f, 360f);
                    imageViewObjectAnimator.setDuration(400); // milliseconds
                    imageViewObjectAnimator.start();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mFloatMulti.setImageDrawable(getResources().getDrawable(R.drawable.ic_category_2white));
                            mEtCount = "0";
                        }
                    }, 200);

                    mFloatMulti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MainSearch.this, SelectCategory.class);
                            startActivity(intent);
                        }
                    });
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Runs each time the activity becomes visible. Because getIntent() keeps returning the same
     * intent, a search_term extra is searched and recorded in history again every time the user
     * returns to this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Intent i = getIntent();
        if (i.hasExtra("search_term")) {
            String search_term = i.getStringExtra("search_term");
            mSearchEt.setText(search_term);
            updateSearchHistory(search_term);
            // The field and the history get the raw term, but the fetch uses the trimmed,
            // lower-cased form.
            new AsyncFetch(search_term.trim().toLowerCase()).execute();

        }
        // The fading hint cycles through these sample searches, switching every 4 seconds.
        String[] sampleSearchesSlow = {"Plumber", "Electrician", "Driver"};
        CustFadingTV fadingSampleSearches = findViewById(R.id.act_main_search_fading_text);
        fadingSampleSearches.setTimeout(4.0, CustFadingTV.SECONDS);
        fadingSampleSearches.setTexts(sampleSearchesSlow);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainSearch.this);

        mSearchHist1.setText(prefs.getString("SearchHist1", ""));
        mSearchHist2.setText(prefs.getString("SearchHist2", ""));
        mSearchHist3.setText(prefs.getString("SearchHist3", ""));

        // Slot 3 is filled only on the third recorded search. With searches "a", "b", "c": after
        // "a" the slots are a/""/""; after "b" they are b/a/""; after "c" they are c/b/a. Only
        // then does the previously-searched block appear.
        if (mSearchHist3.getText().toString().equals("")) {
            mPreviouslySearchedLay.setVisibility(View.GONE);

        } else {
            mPreviouslySearchedLay.setVisibility(View.VISIBLE);


        }

    }

    /**
     * Each of the three navigation methods passes all four nav icons as shared elements under
     * fixed transition names. For the bar to animate between screens, the target layout's icons
     * must carry the same names.
     */
    public void MainSearchDiscoverAct(View view) {
        Intent intent = new Intent(MainSearch.this, MainDiscover.class);
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this,
                new Pair<View, String>(mMainSearchNavIc1, "transition_bottom_nav_ic1"),
                new Pair<View, String>(mMainSearchNavIc2, "transition_bottom_nav_ic2"),
                new Pair<View, String>(mMainSearchNavIc3, "transition_bottom_nav_ic3"),
                new Pair<View, String>(mMainSearchNavIc4, "transition_bottom_nav_ic4"));
        startActivity(intent, options.toBundle());
    }

    public void MainSearchFavouritesAct(View view) {
        Intent intent = new Intent(MainSearch.this, MainFavourites.class);
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this,
                new Pair<View, String>(mMainSearchNavIc1, "transition_bottom_nav_ic1"),
                new Pair<View, String>(mMainSearchNavIc2, "transition_bottom_nav_ic2"),
                new Pair<View, String>(mMainSearchNavIc3, "transition_bottom_nav_ic3"),
                new Pair<View, String>(mMainSearchNavIc4, "transition_bottom_nav_ic4"));
        startActivity(intent, options.toBundle());
    }

    public void MainSearchProfileAct(View view) {
        Intent intent = new Intent(MainSearch.this, MainProfile.class);
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this,
                new Pair<View, String>(mMainSearchNavIc1, "transition_bottom_nav_ic1"),
                new Pair<View, String>(mMainSearchNavIc2, "transition_bottom_nav_ic2"),
                new Pair<View, String>(mMainSearchNavIc3, "transition_bottom_nav_ic3"),
                new Pair<View, String>(mMainSearchNavIc4, "transition_bottom_nav_ic4"));
        startActivity(intent, options.toBundle());
    }

    /**
     * A signed-in user goes to category selection with "new_biz" set to "true". Anyone else gets a
     * cancellable dialog whose button opens Login; dismissing the dialog opens nothing.
     */
    public void AddBusinessAct(View view) {
        if (mAuth.getCurrentUser() != null) {
            Intent newBizAct = new Intent(MainSearch.this, SelectCategory.class);
            newBizAct.putExtra("new_biz", "true");
            startActivity(newBizAct);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainSearch.this);
            builder.setTitle("Login Now");
            builder.setMessage("To add your business/service in ElnoDor, you need to log in first :)");
            builder.setCancelable(true);
            builder.setPositiveButton(
                    "Okay",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            Intent loginAct = new Intent(MainSearch.this, Login.class);
                            startActivity(loginAct);
                        }
                    });

            builder.create().show();
        }
    }

    public void CategoryAllFromMainSearch(View view) {
        Intent intent = new Intent(MainSearch.this, SelectCategory.class);
        startActivity(intent);
    }


    /**
     * Pushes the new entry into slot 1 and shifts the old slots 1 and 2 down; the old slot 3 is
     * dropped. Duplicates are kept: searching "driver" twice leaves driver/driver/(previous slot
     * 1). apply() updates the in-memory preferences at once and writes to disk in the background,
     * so the next read sees the new order.
     */
    void updateSearchHistory(String saveSearch) {
        SharedPreferences prefsHist = PreferenceManager.getDefaultSharedPreferences(MainSearch.this);
        String oldSearchHist1 = prefsHist.getString("SearchHist1", "");
        String oldSearchHist2 = prefsHist.getString("SearchHist2", "");
        SharedPreferences.Editor editor = prefsHist.edit();
        editor.putString("SearchHist1", saveSearch);
        editor.putString("SearchHist2", oldSearchHist1);
        editor.putString("SearchHist3", oldSearchHist2);
        editor.apply();

    }

    /**
     * Re-runs the stored entry and records it again at the top. With slots a/b/c, tapping this
     * slot gives a/a/b. clear_category is not touched, so a category_id filter still applies if no
     * search was typed yet.
     */
    public void SearchHist1(View view) {
        String searchEt = mSearchHist1.getText().toString().trim().toLowerCase();
        mSearchEt.setText(searchEt);

        // To remove focus

        mSearchEt.clearFocus();
        // To hide keyboard

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);

        updateSearchHistory(searchEt);
        new AsyncFetch(searchEt).execute();
    }

    /**
     * Same steps as SearchHist1 for slot 2. With slots a/b/c, a tap gives b/a/b.
     */
    public void SearchHist2(View view) {
        String searchEt = mSearchHist2.getText().toString().trim().toLowerCase();
        mSearchEt.setText(searchEt);

        // To remove focus

        mSearchEt.clearFocus();
        // To hide keyboard

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);

        updateSearchHistory(searchEt);
        new AsyncFetch(searchEt).execute();
    }

    /**
     * Same steps for slot 3. With slots a/b/c, a tap gives c/a/b.
     */
    public void SearchHist3(View view) {
        String searchEt = mSearchHist3.getText().toString().trim().toLowerCase();
        mSearchEt.setText(searchEt);

        // To remove focus

        mSearchEt.clearFocus();
        // To hide keyboard

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);

        updateSearchHistory(searchEt);
        new AsyncFetch(searchEt).execute();
    }

    /**
     * One task per search. The field initialisers run when the task is constructed on the UI
     * thread, so the location id and name are the ones stored at that moment.
     */
    private class AsyncFetch extends AsyncTask<String, String, String> {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainSearch.this);
        String LocationId = prefs.getString("LocationId", "");
        String LocationName = prefs.getString("LocationName", "");

        /**
         * Shared by the three stages of doInBackground: the finally block and the error paths
         * disconnect the same connection.
         */
        HttpURLConnection conn;
        URL url = null;
        String searchQuery;

        public AsyncFetch(String searchQuery) {
            this.searchQuery = searchQuery;
        }


        /**
         * Runs on the UI thread before the network call. It shows only the searching view, with
         * the query and the location name.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mNoResultFoundLay.setVisibility(View.GONE);
            mSearchResultsLay.setVisibility(View.GONE);
            mTypeSomethingLay.setVisibility(View.GONE);
            mSearchingLay.setVisibility(View.VISIBLE);
            mSearchingTv.setText("Searching for '" + searchQuery + "' in " + LocationName);

        }

        /**
         * The execute() arguments are ignored; the query comes from the constructor. Each stage
         * returns error text instead of JSON when it fails, and onPostExecute has to tell the two
         * apart.
         */
        @Override
        protected String doInBackground(String... params) {
            try {

                Intent intent = getIntent();
                // Category filtering applies only when the screen was opened with a category_id
                // and no search has been typed since. Both conditions are evaluated on every call.
                if (intent.hasExtra("category_id") & clear_category.equals("no")) {
                    String received_category_id = intent.getStringExtra("category_id");

                    // The location, category and user id travel in the URL; only the search text
                    // goes in the POST body.
                    if (mAuth.getCurrentUser() != null) {
                        String uid = mAuth.getUid();
                        url = new URL("https://search.example/android/search_business.php?loc_id=" + LocationId + "&category_id=" + received_category_id + "&user_id=" + uid);
                    } else {
                        url = new URL("https://search.example/android/search_business.php?loc_id=" + LocationId + "&category_id=" + received_category_id);
                    }
                } else {
                    if (mAuth.getCurrentUser() != null) {
                        String uid = mAuth.getUid();
                        url = new URL("https://search.example/android/search_business.php?loc_id=" + LocationId + "&user_id=" + uid);
                    } else {
                        url = new URL("https://search.example/android/search_business.php?loc_id=" + LocationId);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {
                // Setup HttpURLConnection class to send and receive data from the server
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                // The body is form-encoded by Uri.Builder, so "home delivery" is sent as
                // "searchQuery=home%20delivery".
                conn.setRequestMethod("POST");
                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // Build the POST body
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("searchQuery", searchQuery);
                String query = builder.build().getEncodedQuery();

                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                // Written as UTF-8 so non-ASCII queries reach the server unchanged. The writer is
                // closed before the response is read.
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
                if (conn != null) conn.disconnect();
                return e1.toString();
            }
            try {
                // Any status other than 200 becomes the fixed text "Connection error", which
                // onPostExecute shows in a toast after JSON parsing fails.
                int response_code = conn.getResponseCode();
                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    // Lines are joined without separators, which is harmless for a JSON body.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    // Pass data to onPostExecute method
                    return (result.toString());
                } else {
                    return ("Connection error");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // Runs after the return value is computed, so the body is fully read before the
                // connection is released.
                conn.disconnect();
            }
        }

        /**
         * Runs on the UI thread with whatever string doInBackground returned.
         */
        @Override
        protected void onPostExecute(String result) {
            List<Biz> bizs = new ArrayList<>();

            // The server signals an empty result with the literal body "no rows". Any other
            // string, including "Connection error" or an exception text from doInBackground, takes
            // the results branch, fails JSON parsing and goes back to the search prompt.
            if (result.equals("no rows")) {
                mNoResultFoundLay.setVisibility(View.VISIBLE);
                mSearchResultsLay.setVisibility(View.GONE);
                mTypeSomethingLay.setVisibility(View.GONE);
                mSearchingLay.setVisibility(View.GONE);
                mNoResultsTv.setText("No results for '" + searchQuery + "' in " + LocationName);


            } else {
                // To remove focus
                mSearchEt.clearFocus();

                // To hide keyboard
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);

                // To apply changes
                mNoResultFoundLay.setVisibility(View.GONE);
                mSearchResultsLay.setVisibility(View.VISIBLE);
                mTypeSomethingLay.setVisibility(View.GONE);
                mSearchingLay.setVisibility(View.GONE);
                // The header is set before parsing. If parsing fails, the results view is hidden
                // again anyway.
                mSearchResultTv.setText("Results for '" + searchQuery + "'");

                try {


                    // A malformed body or a missing key in any row throws JSONException: the
                    // results view is hidden again and the error is told.
                    JSONArray jsonArray = new JSONArray(result);

                    // Each row needs all fourteen keys. getString also accepts numeric values and
                    // returns them as text, so a numeric rating or biz_id still parses.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        Biz biz = new Biz();
                        biz.shopName = jsonObject.getString("name");
                        biz.shopDp = jsonObject.getString("dp");
                        biz.shopAddress = jsonObject.getString("address");
                        biz.shopOwnerName = jsonObject.getString("owner_name");
                        biz.shopId = jsonObject.getString("biz_id");
                        biz.shopUserName = jsonObject.getString("username");
                        biz.shopFav = jsonObject.getString("fav");
                        biz.shopStatus = jsonObject.getString("status");
                        biz.shopCategory = jsonObject.getString("category_name");
                        biz.shopRating = jsonObject.getString("rating");
                        biz.shopReviewsCount = jsonObject.getString("reviews_count");
                        biz.shopCheckOnlinePayments = jsonObject.getString("check_online_payments");
                        biz.shopCheckParking = jsonObject.getString("check_parking");
                        biz.shopCheckHomeDelivery = jsonObject.getString("check_home_delivery");


                        bizs.add(biz);


                    }

                    // Each search builds a new adapter over a new list, replacing the previous
                    // results instead of adding to them.
                    mResultRecycler = findViewById(R.id.act_main_search_results_recycler);

                    mAdapter = new BizAdapter(MainSearch.this, bizs);

                    mResultRecycler.setAdapter(mAdapter);

                    mResultRecycler.setLayoutManager(new LinearLayoutManager(MainSearch.this));


                } catch (JSONException e) {
                    // Falls back to the type-something prompt. The toast shows the raw result,
                    // such as "Connection error" or the exception text from doInBackground.
                    mSearchResultsLay.setVisibility(View.GONE);
                    mTypeSomethingLay.setVisibility(View.VISIBLE);
                    Toast.makeText(MainSearch.this, result, Toast.LENGTH_LONG).show();
                }
            }

        }
    }

}
