/*
 * Sign-in entry screen that applies the saved language, asks for a mobile number and hands it to
 * LoginFinal. The stored language key is reduced to Marathi or English and set as the default
 * locale before the layout is inflated, so the layout's strings resolve in that language. If a
 * Firebase user is already signed in, the screen closes on start, and skip and back both just
 * finish it.
 */
package elnodor.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Locale;

public class Login extends AppCompatActivity {

    private EditText editTextMobile;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences langPref = getSharedPreferences("Language_Pref", MODE_PRIVATE);
        String selectedLanguage = "en";

        selectedLanguage = langPref.getString("language", "en");

        // Any stored value other than "mr" falls back to "en", so only these two locales are ever
        // applied.
        if (selectedLanguage.equals("mr")){
            selectedLanguage = "mr";
        } else {
            selectedLanguage = "en";
        }

        Locale locale = new Locale(selectedLanguage,"IN");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Inflated only after the configuration update so its resources use the new locale.
        setContentView(R.layout.activity_login);



        mAuth = FirebaseAuth.getInstance();

        editTextMobile = findViewById(R.id.act_login_number_et);

        editTextMobile.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(editTextMobile.getWindowToken(), 0);


        findViewById(R.id.act_login_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = editTextMobile.getText().toString().trim();

                // Needs at least 10 characters after trimming, so "12345" is rejected; longer
                // input and non-digits are not filtered here.
                if (mobile.isEmpty() || mobile.length() < 10){
                    editTextMobile.setError("Enter a valid mobile");
                    editTextMobile.requestFocus();
                    return;
                }

                Intent intent = new Intent(Login.this, LoginFinal.class);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so returning here after a successful sign-in closes this screen
        // too.
        if(mAuth.getCurrentUser() != null){
            finish();
        }
    }

    public void SkipLogin(View view) {
        finish();
    }

    public void BackFromLogin(View view) {
        finish();
    }
}
