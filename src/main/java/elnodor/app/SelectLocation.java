/*
 * Lets the user pick a location, either from four fixed shortcuts or by searching a backend. Each
 * shortcut handler writes an id, an English name and a local-script name into the default shared
 * preferences, then closes the screen; Settings reads LocationName from there. A search starts
 * from the keyboard's search action, which hands the trimmed, lower-cased text to an AsyncFetch
 * task. The task shows a searching layout, POSTs the text, and then shows either a no-results
 * layout for the reply "no rows" or a list built by LocationAdapter from the JSON array. Four
 * layouts are switched so that one state shows at a time.
 */
package elnodor.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import elnodor.app.adapters.LocationAdapter;
import elnodor.app.extra.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLocation extends AppCompatActivity {

    private RecyclerView mResultRecycler;
    private LocationAdapter mAdapter;

    /**
     * Texts that repeat the query inside the results, searching and no-results layouts.
     */
    TextView mSearchResultTv, mSearchingTv, mNoResultsTv;
    /**
     * Four states: results list, searching, the initial layout shown before any search, and no
     * results. A search whose reply fails to parse returns to the initial layout.
     */
    LinearLayout mSearchResultsLay, mSearchingLay, mTypeSomethingLay, mNoResultFoundLay;

    //Connection timeout limits
    public static final int READ_TIMEOUT = 15000;
    /**
     * Milliseconds: 15 s to wait for data once connected, 10 s to establish the connection.
     */
    public static final int CONNECTION_TIMEOUT = 10000;

    //Search Variables
    private EditText mSearchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);

        // Every view is found before the listener is set, because AsyncFetch changes them from
        // onPreExecute and onPostExecute.
        mNoResultFoundLay = findViewById(R.id.act_select_location_no_results_view);
        mTypeSomethingLay = findViewById(R.id.act_select_location_pre_result_lay);
        mSearchingLay = findViewById(R.id.act_select_location_loading_view);
        mSearchResultsLay = findViewById(R.id.act_select_location_search_result_lay);

        mSearchResultTv = findViewById(R.id.act_select_location_search_result_tv);
        mSearchingTv = findViewById(R.id.act_select_location_searching_tv);
        mNoResultsTv = findViewById(R.id.act_select_location_no_results_tv);

        mSearchEt = findViewById(R.id.act_select_location_search_et);


        //set On Return Key Listener
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Only IME_ACTION_SEARCH is handled; returning false for any other action leaves it to
            // the default behaviour.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // The text is trimmed and lower-cased before it is sent, e.g. "  Karad "
                    // becomes "karad", and the same text is echoed in the status messages. An
                    // empty string is still sent.
                    String searchQuery = mSearchEt.getText().toString().trim().toLowerCase();
                    // hideSoftInputFromWindow needs the EditText's window token; flag 0 means no
                    // extra conditions.
                    mSearchEt.clearFocus();
                    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);

                    //New AsyncFetch execution
                    new AsyncFetch(searchQuery).execute();
                    // Each search action starts a new task and earlier ones are not cancelled, so
                    // replies update the views in the order they finish.
                    handled = true;
                }
                return handled;
            }
        });
    }


    /**
     * Click handler that only closes this screen.
     */
    public void BackFromSelectLocation(View view) {
        finish();
    }

    /**
     * The four PopularLoc handlers differ only in the stored values. Each writes the same three
     * keys, so a later pick overwrites an earlier one. apply saves asynchronously while finish
     * returns at once.
     */
    public void PopularLoc1(View view) {

        //Save city name to preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SelectLocation.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The id is stored as a string, the same type that getString yields for "id" in search
        // results.
        editor.putString("LocationId", "3677");
        editor.putString("LocationName", "Satara");
        // The local-script name goes under its own key beside the English name.
        editor.putString("LocationNameMr", "सातारा");
        editor.apply();
        finish();

    }

    public void PopularLoc2(View view) {

        //Save city name to preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SelectLocation.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LocationId", "2608");
        editor.putString("LocationName", "Koregaon");
        editor.putString("LocationNameMr", "कोरेगाव");
        editor.apply();
        finish();

    }

    public void PopularLoc3(View view) {

        //Save city name to preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SelectLocation.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LocationId", "2192");
        editor.putString("LocationName", "Karad");
        editor.putString("LocationNameMr", "कराड");
        editor.apply();
        finish();

    }

    public void PopularLoc4(View view) {

        //Save city name to preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SelectLocation.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LocationId", "3676");
        editor.putString("LocationName", "Phaltan");
        editor.putString("LocationNameMr", "फलटण");
        editor.apply();
        finish();

    }

    /**
     * Opens Support without finishing this screen, so Back returns here.
     */
    public void CantFindMyLoc(View view) {
        Intent i = new Intent(SelectLocation.this, Support.class);
        startActivity(i);
    }


    //AsyncFetch Class    ****************************************************************************************************************************************  For Search
    private class AsyncFetch extends AsyncTask<String, String, String> {
        /**
         * Assigned in the first try block and used by the later ones and the finally; it lives
         * only for one run.
         */
        HttpURLConnection conn;
        URL url = null;

        /**
         * Kept so that onPreExecute and onPostExecute can echo the query; execute is called with
         * no arguments.
         */
        String searchQuery;
        public AsyncFetch(String searchQuery) {
            this.searchQuery = searchQuery;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //Make views invisible, show LoadingNotif
            mNoResultFoundLay.setVisibility(View.GONE);
            mSearchResultsLay.setVisibility(View.GONE);
            mTypeSomethingLay.setVisibility(View.GONE);
            mSearchingLay.setVisibility(View.VISIBLE);
            // Runs before the background work starts, so the message shows at once, e.g.
            // "Searching for 'karad'".
            mSearchingTv.setText("Searching for '" + searchQuery + "'");

        }
        @Override
        protected String doInBackground(String... params) {

            // Enter URL address where your php file resides
            try {
                // A malformed URL ends the task early with the exception text, which later fails
                // JSON parsing.
                url = new URL("https://www.app-backend.example/android/search_location.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {

                // Setup HttpURLConnection class to send and receive data from php and mysql
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                // A POST whose body is the url-encoded parameter. getOutputStream opens the
                // connection itself, so the later connect call has no further effect.
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput to true as we send and recieve data
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // add parameter to our above url
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("searchQuery", searchQuery);
                // Uri.Builder percent-encodes the value, so "new york" is written as
                // "searchQuery=new%20york", with no leading '?'.
                String query = builder.build().getEncodedQuery();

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
                // conn is still null if openConnection threw, hence the check before
                // disconnecting.
                if (conn != null) conn.disconnect();
                return e1.toString();
            }
            try {
                // Blocks until the server answers or a timeout fires; a timeout throws
                // IOException, caught below.
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        // readLine drops line endings, so the reply is joined into one line and a
                        // trailing newline after "no rows" does not stop the match below.
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                }
                else {
                    // This text, like the exception strings, is not "no rows", so it reaches the
                    // JSON parser and is told by its catch.
                    return("Connection error");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // Runs on every exit, including the success return, after the body has been fully
                // read.
                conn.disconnect();
            }
        }
        @Override
        protected void onPostExecute(String result) {

            // The list is built fresh per search, so new results replace the old ones. The server
            // marks an empty match with the exact, case-sensitive reply "no rows", checked next.
            List<Location> mLocations = new ArrayList<>();

            //No matching locations
            if (result.equals("no rows")) {
                //Show the no-result view
                mNoResultFoundLay.setVisibility(View.VISIBLE);
                mSearchResultsLay.setVisibility(View.GONE);
                mTypeSomethingLay.setVisibility(View.GONE);
                mSearchingLay.setVisibility(View.GONE);
                // The status text echoes the query, e.g. "No results for 'karad'".
                mNoResultsTv.setText("No results for '" + searchQuery + "'");
            }
            //Show json results
            else {
                // Repeats the focus clearing and keyboard hiding done when the search started,
                // this time only on the results branch.
                mSearchEt.clearFocus();
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);

                //Show the result view
                mNoResultFoundLay.setVisibility(View.GONE);
                mSearchResultsLay.setVisibility(View.VISIBLE);
                mTypeSomethingLay.setVisibility(View.GONE);
                mSearchingLay.setVisibility(View.GONE);
                // Set before parsing, so the heading shows even when the array is empty.
                mSearchResultTv.setText("Results for '" + searchQuery + "'");
                try {
                    // A JSON array of objects is expected. An empty array "[]" shows the results
                    // layout with an empty list, not the no-results layout.
                    JSONArray jArray = new JSONArray(result);
                    // Extract data
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        Location l = new Location();
                        // getString throws JSONException if any of the seven keys is missing,
                        // which drops the whole list, not only this item.
                        l.locationName = json_data.getString("name");
                        l.locationNameMr = json_data.getString("local_name");
                        l.locationTaluka = json_data.getString("taluka");
                        l.locationDistrict = json_data.getString("district");
                        l.locationState = json_data.getString("state");
                        l.locationId = json_data.getString("id");
                        l.locationKeywords = json_data.getString("keywords");

                        mLocations.add(l);
                    }

                    //Kick in the adapter
                    mResultRecycler = findViewById(R.id.act_select_location_recycler);
                    mAdapter = new LocationAdapter(SelectLocation.this, mLocations);
                    mResultRecycler.setAdapter(mAdapter);
                    mResultRecycler.setLayoutManager(new LinearLayoutManager(SelectLocation.this));

                } catch (JSONException e1) {
                    // Error texts from doInBackground land here: back to the popular places, with
                    // the error told.
                    mSearchResultsLay.setVisibility(View.GONE);
                    mTypeSomethingLay.setVisibility(View.VISIBLE);
                    Toast.makeText(SelectLocation.this, result, Toast.LENGTH_LONG).show();
                }
            }

        }
    }
}
