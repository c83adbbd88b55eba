/*
 * Home screen activity that applies the saved language, sets up notifications and routes taps to
 * the other screens. onCreate sets the locale before inflating the layout, creates a notification
 * channel on newer Android versions, and stores the messaging token in default preferences, where
 * the login screen reads it later. onStart runs on each return to the screen and chooses between
 * the welcome flow, location selection, and showing the saved location and last-visited business
 * card. The remaining public (View) methods open other activities with fixed extras or
 * shared-element transitions, and two of them require a signed-in user first.
 */
package elnodor.app;

import android.app.ActivityOptions;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class MainDiscover extends AppCompatActivity {

    private static final String TAG = "MainDiscover";

    /**
     * Used only to check whether a user is signed in before adding a business or writing a review.
     */
    FirebaseAuth mAuth;
    private ImageView mMainNavIc1, mMainNavIc2, mMainNavIc3, mMainNavIc4;
    ImageView mLastVisitDp;
    private CardView mSearchBar;
    LinearLayout mLastVisitLay;
    /**
     * Views of the last-visited business card, filled from default preferences in onStart.
     */
    TextView mLastVisitId, mLastVisitName, mLastVisitAddress, mLocationTitleTxt, mLastVisitCategoryName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences mSharedPref = getSharedPreferences("Language_Pref", MODE_PRIVATE);
        // Any stored value other than "mr", including the default "en", resolves to "en", so only
        // two locales are ever applied.
        String language = mSharedPref.getString("language", "en");

        if (language.equals("mr")) {
            language = "mr";
        } else {
            language = "en";
        }

        // The locale is set as the process default and pushed into the base context's resources
        // before setContentView, so the layout inflates with strings for the chosen language.
        Locale locale = new Locale(language, "IN");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_main_discover);



        mAuth = FirebaseAuth.getInstance();

        mMainNavIc1 = findViewById(R.id.act_main_discover_nav_bar_ic1);
        mMainNavIc2 = findViewById(R.id.act_main_discover_nav_bar_ic2);
        mMainNavIc3 = findViewById(R.id.act_main_discover_nav_bar_ic3);
        mMainNavIc4 = findViewById(R.id.act_main_discover_nav_bar_ic4);
        mSearchBar = findViewById(R.id.act_main_discover_search_bar);
        mLastVisitLay = findViewById(R.id.act_main_discover_last_visit_lay);
        mLastVisitId = findViewById(R.id.act_main_discover_last_visit_id);
        mLastVisitName = findViewById(R.id.act_main_discover_last_visit_name);
        mLastVisitCategoryName = findViewById(R.id.act_main_discover_last_visit_category_name);
        mLastVisitAddress = findViewById(R.id.act_main_discover_last_visit_address);
        mLastVisitDp = findViewById(R.id.act_main_discover_last_visit_dp);

        mLocationTitleTxt = findViewById(R.id.act_main_discover_location_text);

        // Notification channels exist only from Android O onward, so older versions skip this
        // block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId  = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH));
        }

        // Log any data accompanying a tapped notification message
        if (getIntent().getExtras() != null) {
            // Each extra is fetched and logged by key; nothing else uses these values.
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }

        // Get token
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On failure nothing is written, so any token stored on an earlier run
                        // stays in place.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String NotificationToken = task.getResult();

                        SharedPreferences sharedPreferences =
                                PreferenceManager.getDefaultSharedPreferences(MainDiscover.this);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Stored under "NotificationToken" in default preferences, the same key
                        // LoginFinal's login task reads; apply writes asynchronously.
                        editor.putString("NotificationToken", NotificationToken);
                        editor.apply();

                        Log.d(TAG, "FCM registration token stored");
                    }
                });
    }

    public void MainSearchAct(View view) {
        // Each view is paired with a transition name so views with matching names on the next
        // screen animate from these positions; this variant also carries the search bar.
        startActivity(new Intent(MainDiscover.this, MainSearch.class),ActivityOptions.makeSceneTransitionAnimation(MainDiscover.this,
                new Pair<View, String>(mMainNavIc1, "transition_bottom_nav_ic1"),
                new Pair<View, String>(mMainNavIc2,"transition_bottom_nav_ic2"),
                new Pair<View, String>(mMainNavIc3, "transition_bottom_nav_ic3"),
                new Pair<View, String>(mMainNavIc4, "transition_bottom_nav_ic4"),
                new Pair<View, String>(mSearchBar, "transition_search_bar")).toBundle());
    }

    public void MainSearchActFromBar(View view) {
        Intent intent = new Intent(this, MainSearch.class);
        // Passes "focus" as the string "true" rather than a boolean, so the receiver must read it
        // as a string.
        intent.putExtra("focus", "true");
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(MainDiscover.this,
                new Pair<View, String>(mSearchBar, "transition_search_bar")).toBundle());
    }

    /**
     * Same navigation-bar transition pairs as MainSearchAct, without the search bar.
     */
    public void MainFavouritesAct(View view) {
        startActivity(new Intent(MainDiscover.this, MainFavourites.class),ActivityOptions.makeSceneTransitionAnimation(MainDiscover.this,
                new Pair<View, String>(mMainNavIc1, "transition_bottom_nav_ic1"),
                new Pair<View, String>(mMainNavIc2,"transition_bottom_nav_ic2"),
                new Pair<View, String>(mMainNavIc3, "transition_bottom_nav_ic3"),
                new Pair<View, String>(mMainNavIc4, "transition_bottom_nav_ic4")).toBundle());
    }

    public void MainProfileAct(View view) {
        startActivity(new Intent(MainDiscover.this, MainProfile.class),ActivityOptions.makeSceneTransitionAnimation(MainDiscover.this,
                new Pair<View, String>(mMainNavIc1, "transition_bottom_nav_ic1"),
                new Pair<View, String>(mMainNavIc2,"transition_bottom_nav_ic2"),
                new Pair<View, String>(mMainNavIc3, "transition_bottom_nav_ic3"),
                new Pair<View, String>(mMainNavIc4, "transition_bottom_nav_ic4")).toBundle());
    }

    public void SelectLocationAct(View view) {
        startActivity(new Intent(this, SelectLocation.class));
    }

    public void BizProfileAct(View view) {
        startActivity(new Intent(MainDiscover.this, BizProfile.class));
    }

    /**
     * Each filter method opens the category screen with one fixed "filter" value; CategoryAll
     * below passes none.
     */
    public void FilterCategoryEssentials(View view) {
        Intent intent = new Intent(MainDiscover.this, SelectCategory.class);
        intent.putExtra("filter", "essentials");
        startActivity(intent);
    }

    public void FilterCategoryFood(View view) {
        Intent intent = new Intent(MainDiscover.this, SelectCategory.class);
        intent.putExtra("filter", "food");
        startActivity(intent);
    }

    public void FilterCategoryEmergency(View view) {
        Intent intent = new Intent(MainDiscover.this, SelectCategory.class);
        intent.putExtra("filter", "emergency");
        startActivity(intent);
    }

    public void FilterCategoryOnRent(View view) {
        Intent intent = new Intent(MainDiscover.this, SelectCategory.class);
        intent.putExtra("filter", "on_rent");
        startActivity(intent);
    }

    public void CategoryAll(View view) {
        startActivity(new Intent(MainDiscover.this, SelectCategory.class));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // first time task
        SharedPreferences preferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // The flag lives in a separate "PREFERENCE" file and defaults to true when absent, so a
        // fresh install opens Welcome; this class only reads it.
        Boolean isFirstStart = preferences.getBoolean("isFirstRun",true);

        if (isFirstStart) {
            Intent firstStart = new Intent(MainDiscover.this, Welcome.class);
            // CLEAR_TOP together with NEW_TASK launches Welcome as the front of the task instead
            // of stacking it on this screen.
            firstStart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(firstStart);
        } else {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String location_id = sharedPreferences.getString("LocationId", "");
            String location_name = sharedPreferences.getString("LocationName", "");

            // An empty location id means none has been chosen, so location selection opens;
            // otherwise the saved name titles the screen.
            if (location_id.equals("")) {
                Intent intent = new Intent(MainDiscover.this, SelectLocation.class);
                startActivity(intent);
            } else {
                mLocationTitleTxt.setText(location_name);
            }

            String LastVisitId = sharedPreferences.getString("LastVisitId", "");
            String LastVisitUsername = sharedPreferences.getString("LastVisitUsername","");
            String LastVisitName = sharedPreferences.getString("LastVisitName", "");
            String LastVisitAddress = sharedPreferences.getString("LastVisitAddress", "");
            // These two keys use "LastVisited..." while the others use "LastVisit...", and reads
            // and writes must match exactly.
            String LastVisitCategoryName = sharedPreferences.getString("LastVisitedCategoryName","");
            String LastDp = sharedPreferences.getString("LastVisitedDp", "https://appsite.example/img/biz/def_biz.png");

            // The card is shown only when a last-visit id is stored; clearing that id is enough to
            // hide it on the next start.
            if (LastVisitId.equals("")) {
                mLastVisitLay.setVisibility(View.GONE);
            } else {
                mLastVisitLay.setVisibility(View.VISIBLE);
                mLastVisitId.setText(LastVisitId);
                mLastVisitName.setText(LastVisitName);
                mLastVisitAddress.setText(LastVisitAddress);
                mLastVisitCategoryName.setText(LastVisitCategoryName);
                // The placeholder shows while loading; the network policies skip both reading from
                // and writing to the disk cache, so the image is fetched fresh each time.
                Picasso.get().load(LastDp)
                        .placeholder(R.drawable.def_biz)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        .into(mLastVisitDp);
            }

        }

    }

    public void AddBusinessActFromDiscover(View view) {
        // A signed-in user goes straight to category selection with "new_biz" set to the string
        // "true"; otherwise a dialog offers the login screen.
        if (mAuth.getCurrentUser() != null) {
            Intent addbusiness = new Intent(MainDiscover.this, SelectCategory.class);
            addbusiness.putExtra("new_biz", "true");
            startActivity(addbusiness);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainDiscover.this);
            builder.setTitle("Login Now");
            builder.setMessage("To add your business/service in ElnoDor, you need to log in first :)");
            // Cancelable with a single positive button, so dismissing the dialog simply stays on
            // this screen.
            builder.setCancelable(true).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent goToLogin = new Intent(MainDiscover.this, Login.class);
                    startActivity(goToLogin);
                }
            });
            builder.show();
        }
    }

    public void SpecialBestRestaurants(View view) {
        Intent intent = new Intent(MainDiscover.this, SpecialSearch.class);
        intent.putExtra("search_term", "best_restaurants");
        startActivity(intent);
    }

    public void SpecialNewOpenings(View view) {
        Intent intent = new Intent(MainDiscover.this, SpecialSearch.class);
        intent.putExtra("search_term", "new_openings");
        startActivity(intent);
    }

    public void WelcomeAct(View view) {
    }

    /**
     * Writes empty strings instead of removing keys, so later reads get "" rather than their
     * defaults; the card is hidden at once and stays hidden in onStart.
     */
    public void MainDiscoverClearLastVisit(View view) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LastVisitId", "");
        editor.putString("LastVisitUsername", "");
        editor.putString("LastVisitName", "");
        editor.putString("LastVisitAddress", "");
        editor.putString("LastVisitedDp", "");
        editor.apply();

        mLastVisitLay.setVisibility(View.GONE);
    }

    /**
     * Opens the business profile by username and shop name from preferences; both are empty
     * strings if nothing is stored.
     */
    public void MainDiscoverViewLastVisit(View view) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String LastVisitUsername = sharedPref.getString("LastVisitUsername","");
        String LastVisitName = sharedPref.getString("LastVisitName", "");

        Intent intent = new Intent(MainDiscover.this, BizProfile.class);
        intent.putExtra("username", LastVisitUsername);
        intent.putExtra("shop_name", LastVisitName);
        startActivity(intent);
    }

    public void MainDiscoverRateLastVisit(View view) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String LastVisitId = sharedPref.getString("LastVisitId", "");
        String LastVisitName = sharedPref.getString("LastVisitName", "");

        // Reviews need a signed-in user; the business id and name come from preferences just as
        // for the last-visit card.
        if (mAuth.getCurrentUser() != null) {
            Intent intent = new Intent(MainDiscover.this, WriteReview.class);
            intent.putExtra("biz_id", LastVisitId);
            intent.putExtra("shop_name", LastVisitName);
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainDiscover.this);
            builder.setTitle("Login Now");
            builder.setMessage("To write your review for this business/service, you need to log"
                    + " in first :)");
            builder.setCancelable(true).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent goToLogin = new Intent(MainDiscover.this, Login.class);
                    startActivity(goToLogin);
                }
            });
            builder.show();
        }
    }
}
