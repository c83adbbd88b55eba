/*
 * Shows the saved location name and offers a language switch and a way to change the location.
 * onStart reads LocationName from the default shared preferences each time the screen becomes
 * visible, so a pick made in SelectLocation shows on return. Choosing a language stores "en" or
 * "mr" under "language" in a separate private file, Language_Pref. It then starts MainDiscover
 * with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an existing instance of it in
 * the task.
 */
package elnodor.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class Settings extends AppCompatActivity {

    TextView mLocationTitleTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        mLocationTitleTxt = findViewById(R.id.act_settings_location_title);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //Get user loction from preferences
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Settings.this);
        // An empty default leaves the title blank until a location has been picked.
        String LocationName = sharedPreferences.getString("LocationName", "");
        mLocationTitleTxt.setText(LocationName);
    }


    public void ChangeLanguageAlert(View view) {

        String[] languages = {"English", "मराठी"};


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Language");
        builder.setItems(languages, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into languages, so 0 stores "en" and 1 stores "mr";
                // reordering the array must be matched here.
                if(which==0) {
                    // The language setting lives in its own preferences file, apart from the
                    // default one that holds the location.
                    SharedPreferences languageSettings = getSharedPreferences("Language_Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = languageSettings.edit();
                    editor.putString("language", "en");
                    editor.apply();

                    Intent mainIntent = new Intent(Settings.this, MainDiscover.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Settings.this.startActivity(mainIntent);
                }
                else if (which==1) {
                    SharedPreferences languageSettings = getSharedPreferences("Language_Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = languageSettings.edit();
                    editor.putString("language", "mr");
                    editor.apply();

                    Intent mainIntent = new Intent(Settings.this, MainDiscover.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Settings.this.startActivity(mainIntent);
                }
                else {
                    Toast.makeText(getApplicationContext(), "Hmmm I messed up. I detected that you clicked on : "+which+"?", Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.show();
    }

    /**
     * Settings stays on the back stack, so returning runs onStart again and refreshes the location
     * title.
     */
    public void ChangeMyLocFromSettings(View view) {
        Intent i = new Intent(Settings.this, SelectLocation.class);
        startActivity(i);
    }

    /**
     * Click handler that only closes this screen.
     */
    public void BackFromSettings(View view) {
        finish();
    }
}
