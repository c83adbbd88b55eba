package elnodor.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First-run greeting that MainDiscover opens while "isFirstRun" is true; getting started stores
 * false there and returns to MainDiscover, which then asks for a location.
 */
public class Welcome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    public void GetStartedFromWelcome(View view) {
        // Stored in the "PREFERENCE" file, not the default preferences; apply writes in the
        // background, so finish need not wait.
        SharedPreferences preferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstRun", false);
        editor.apply();
        finish();
    }
}
