/*
 * Shows the profile screen. For a signed-in user, onStart starts GetProfileData, which posts to
 * the server off the main thread, reads the first object of the returned JSON array into the
 * shared json field and then sets the name and picture; a guest sees a greeting instead. The name
 * view stays hidden behind a shimmer layout until one of those paths ends. The business, reviews
 * and edit-profile buttons send a guest to Login, and Logout signs out and recreates the screen so
 * onStart takes the guest path. The nav methods switch main screens with a shared-element
 * transition on the bottom icons.
 */
package elnodor.app;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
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

public class MainProfile extends AppCompatActivity {

    private ImageView mMainProfileNavIc1, mMainProfileNavIc2, mMainProfileNavIc3, mMainProfileNavIc4;
    ImageView mUserDp;
    private FirebaseAuth mAuth;
    Context context;
    HttpResponse response;
    TextView mUserName;
    LinearLayout mUserNameShimmer;
    /**
     * json, responseString and response are written by GetProfileData on its background thread,
     * and json is then read in onPostExecute on the main thread.
     */
    JSONObject json = null;
    String responseString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_profile);

        mAuth = FirebaseAuth.getInstance();

        mMainProfileNavIc1 = findViewById(R.id.act_main_profile_nav_bar_ic1);
        mMainProfileNavIc2 = findViewById(R.id.act_main_profile_nav_bar_ic2);
        mMainProfileNavIc3 = findViewById(R.id.act_main_profile_nav_bar_ic3);
        mMainProfileNavIc4 = findViewById(R.id.act_main_profile_nav_bar_ic4);
        mUserDp = findViewById(R.id.act_main_profile_dp);
        mUserName = findViewById(R.id.act_main_profile_name);
        mUserNameShimmer = findViewById(R.id.act_main_profile_name_shimmer);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The check runs on each start, so signing in on another screen and coming back shows the
        // profile without restarting this one.
        if (mAuth.getCurrentUser() != null) {
            new GetProfileData(context).execute();
        } else {
            // Guests get a fixed greeting and no network request, and the shimmer is swapped for
            // the name at once.
            mUserName.setText("Hey, Guest!");
            mUserNameShimmer.setVisibility(View.GONE);
            mUserName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The four bottom icons are shared elements, matched by transition name with views of the next
     * screen. The search and favourites handlers differ only in their target.
     */
    public void MainProfileDiscoverAct(View view) {
        Intent intent = new Intent(MainProfile.this, MainDiscover.class);
        ActivityOptions options = ActivityOptions
                .makeSceneTransitionAnimation(MainProfile.this,
                        new Pair<View, String>(mMainProfileNavIc1, "transition_bottom_nav_ic1"),
                        new Pair<View, String>(mMainProfileNavIc2, "transition_bottom_nav_ic2"),
                        new Pair<View, String>(mMainProfileNavIc3, "transition_bottom_nav_ic3"),
                        new Pair<View, String>(mMainProfileNavIc4, "transition_bottom_nav_ic4"));
        startActivity(intent, options.toBundle());
    }

    public void MainProfileSearchAct(View view) {
        Intent intent = new Intent(MainProfile.this, MainSearch.class);
        ActivityOptions options = ActivityOptions
                .makeSceneTransitionAnimation(MainProfile.this,
                        new Pair<View, String>(mMainProfileNavIc1, "transition_bottom_nav_ic1"),
                        new Pair<View, String>(mMainProfileNavIc2, "transition_bottom_nav_ic2"),
                        new Pair<View, String>(mMainProfileNavIc3, "transition_bottom_nav_ic3"),
                        new Pair<View, String>(mMainProfileNavIc4, "transition_bottom_nav_ic4"));
        startActivity(intent, options.toBundle());
    }

    public void MainProfileFavouritesAct(View view) {
        Intent intent = new Intent(MainProfile.this, MainFavourites.class);
        ActivityOptions options = ActivityOptions
                .makeSceneTransitionAnimation(MainProfile.this,
                        new Pair<View, String>(mMainProfileNavIc1, "transition_bottom_nav_ic1"),
                        new Pair<View, String>(mMainProfileNavIc2, "transition_bottom_nav_ic2"),
                        new Pair<View, String>(mMainProfileNavIc3, "transition_bottom_nav_ic3"),
                        new Pair<View, String>(mMainProfileNavIc4, "transition_bottom_nav_ic4"));
        startActivity(intent, options.toBundle());
    }

    /**
     * The three account actions share one rule: a signed-in user goes to the screen, while a guest
     * gets a toast and the login screen.
     */
    public void MyBusinessAct(View view) {
        if (mAuth.getCurrentUser() != null) {
            Intent intent = new Intent(MainProfile.this, MyBiz.class);
            startActivity(intent);
        } else {
            Toast.makeText(MainProfile.this, "You're not logged in yet!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(MainProfile.this, Login.class);
            startActivity(intent);
        }
    }

    public void MyReviewsAct(View view) {
        if (mAuth.getCurrentUser() != null) {
            Intent intent = new Intent(MainProfile.this, MyReviews.class);
            startActivity(intent);
        } else {
            Toast.makeText(MainProfile.this, "You're not logged in yet!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(MainProfile.this, Login.class);
            startActivity(intent);
        }
    }

    public void EditProfileAct(View view) {
        if (mAuth.getCurrentUser() != null) {
            Intent intent = new Intent(MainProfile.this, EditProfile.class);
            startActivity(intent);
        } else {
            Toast.makeText(MainProfile.this, "You're not logged in yet!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(MainProfile.this, Login.class);
            startActivity(intent);
        }
    }

    /**
     * Settings and support open without a sign-in check.
     */
    public void SettingsAct(View view) {
        Intent intent = new Intent(MainProfile.this, Settings.class);
        startActivity(intent);
    }

    public void SupportAct(View view) {
        Intent intent = new Intent(MainProfile.this, Support.class);
        startActivity(intent);
    }

    public void Logout(View view) {
        if (mAuth.getCurrentUser() != null) {
            // recreate rebuilds the activity. Its onStart then finds no current user and shows the
            // guest greeting.
            mAuth.signOut();
            recreate();
            Toast.makeText(MainProfile.this, getString(R.string.successfully_logged_out), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MainProfile.this, "You're not logged in yet!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(MainProfile.this, Login.class);
            startActivity(intent);
        }
    }

    private class GetProfileData extends AsyncTask<Void, Void, Void> {

        public Context context;
        /**
         * This is read when the task object is made in onStart after the sign-in check, so it is
         * the current user's id.
         */
        String user_id = mAuth.getUid();

        public GetProfileData(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // a failed fetch leaves json null, not the profile of an earlier start
            json = null;
            // responseString is cleared too, so a failed request parses an empty string and fails
            // instead of reusing an old body.
            responseString = "";
            HttpClient client = new DefaultHttpClient();
            // The id goes in the URL query string and the POST has no body. The response entity is
            // read whole as UTF-8.
            HttpPost httppost = new HttpPost("https://api.shoplist.example/android/user.php?user_id="+ user_id);
            try {
                response = client.execute(httppost);
                responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection manager is shut down on every path out of the try, including
                // after a caught exception.
                client.getConnectionManager().shutdown();
            }
            try {
                JSONArray jsonArray = new JSONArray(responseString);
                // Only the first element is used. An empty array throws JSONException and leaves
                // json null, which onPostExecute reports with the connection-error toast.
                json = jsonArray.getJSONObject(0);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // json stays null when the request or parsing failed
            if (json != null) {
            try {
                // A missing name key throws before Picasso runs, so neither the name nor the
                // picture changes. The shimmer is still hidden below.
                mUserName.setText(json.getString("name"));
                // NO_CACHE skips the memory cache on load and NO_STORE keeps the result out of it,
                // so a changed picture shows on the next start. def_user shows while it loads.
                Picasso.get()
                        .load(json.getString("dp"))
                        .placeholder(R.drawable.def_user)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        .into(mUserDp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            } else {
                Toast.makeText(MainProfile.this, RequestHandler.CONNECTION_ERROR, Toast.LENGTH_LONG).show();
            }
            // This runs for both outcomes, so the shimmer ends whether or not the data arrived.
            mUserNameShimmer.setVisibility(View.GONE);
            mUserName.setVisibility(View.VISIBLE);
        }
    }
}
