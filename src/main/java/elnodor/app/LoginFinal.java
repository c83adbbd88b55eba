/*
 * Verifies a phone number by SMS code and, once signed in, reports the login to a remote endpoint
 * before closing. onCreate prefixes the number from the "mobile" extra, starts verification and
 * wires the verify button. The verification callbacks either get the code automatically or show
 * the code-entry layout and store the verification id. Automatic and typed codes both go through
 * verifyVerificationCode, which pairs the code with that stored id and signs in. On success an
 * AsyncTask posts the user id, phone number and stored notification token, then finishes the
 * activity.
 */
package elnodor.app;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import elnodor.app.extra.RequestHandler;

public class LoginFinal extends AppCompatActivity {

    private ScrollView mCodeSentLay;
    private LinearLayout mSendingCodeLay;
    private TextView mMobileTv, mMobileBigTv;
    private EditText editTextCode;
    private FirebaseAuth mAuth;
    private DatabaseReference mDatabaseUsers;
    /**
     * Set only in onCodeSent and read by verifyVerificationCode, so a typed code can be checked
     * only after the code has been sent.
     */
    private String mVerificationId;

    /**
     * Receives the outcome of the request made in sendVerificationCode; each callback runs with
     * this activity's views already bound in onCreate.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
            // When the SMS code is available, it is shown in the field and checked through the
            // same path as a typed code, using the stored verification id; a credential without a
            // code leaves the screen waiting for manual entry.
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                editTextCode.setText(code);
                verifyVerificationCode(code);
            }
        }

        @Override
        public void onVerificationFailed(@NonNull FirebaseException e) {
            // Failure shows the exception's message and leaves the layouts unchanged.
            Toast.makeText(LoginFinal.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            // Storing the id comes before the layout swap, so the verify button only becomes
            // reachable once the id it depends on exists.
            mVerificationId = s;
            mSendingCodeLay.setVisibility(View.GONE);
            mCodeSentLay.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_final);

        mAuth = FirebaseAuth.getInstance();

        editTextCode = findViewById(R.id.act_login_final_otp_et);
        mMobileTv = findViewById(R.id.act_login_final_mobile_no_tv);
        mMobileBigTv = findViewById(R.id.act_login_final_mobile_no_big_tv);
        mSendingCodeLay = findViewById(R.id.act_login_final_otp_sending_lay);
        mCodeSentLay = findViewById(R.id.act_login_final_otp_sent_lay);
        mDatabaseUsers = FirebaseDatabase.getInstance().getReference().child("Users");

        String mobile_no = getIntent().getStringExtra("mobile");
        // The extra is taken as a bare local number and a fixed prefix is prepended; the prefixed
        // form is both sent for verification and displayed.
        mobile_no = "+91" + mobile_no;

        sendVerificationCode(mobile_no);

        mMobileTv.setText(mobile_no);
        mMobileBigTv.setText(mobile_no);

        findViewById(R.id.act_login_final_verify_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editTextCode.getText().toString().trim();
                // Rejects any trimmed input shorter than six characters, e.g. "12345" is flagged
                // while "123456" goes on to verification; longer input is not rejected here.
                if (code.isEmpty() || code.length() < 6) {
                    editTextCode.setError("Enter valid code");
                    editTextCode.requestFocus();
                    return;
                }

                verifyVerificationCode(code);
            }
        });
    }

    /**
     * Asks Firebase to send a code to the number, with a 60 second timeout; results arrive through
     * mCallbacks.
     */
    private void sendVerificationCode(String mobile) {
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(mobile)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(LoginFinal.this)
                        .setCallbacks(mCallbacks)
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    private void verifyVerificationCode(String code) {
        // Builds a credential from the id saved in onCodeSent and the given code, then hands it to
        // the sign-in step.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
        signInWithPhoneAuthCredential(credential);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Passing the activity ties the listener to its lifecycle, so the result is delivered only
        // while the activity is active.
        mAuth.signInWithCredential(credential).addOnCompleteListener(LoginFinal.this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {

                    // Runs the server login off the main thread and shows a progress dialog while
                    // it runs.
                    class LoginTask extends AsyncTask<Bitmap, Void, String> {
                        ProgressDialog loading;
                        /**
                         * These fields are set when the task is constructed on the main thread,
                         * right after a successful sign-in, so the current user is the one just
                         * signed in; the token defaults to an empty string if none has been
                         * stored.
                         */
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoginFinal.this);
                        String notification_token = preferences.getString("NotificationToken", "");
                        String user_id = mAuth.getCurrentUser().getUid();
                        String mobile_no = mAuth.getCurrentUser().getPhoneNumber();

                        final RequestHandler rh = new RequestHandler();

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            loading = ProgressDialog.show(LoginFinal.this, null, "Wait a"
                                    + " while...", true, true);
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            // The dialog is dismissed and the activity finishes whatever the
                            // response string holds.
                            loading.dismiss();
                            finish();
                        }

                        @Override
                        protected String doInBackground(Bitmap... params) {
                            // Sends user_id, mobile_no and notification_token as POST fields and
                            // returns the handler's response.
                            HashMap<String, String> data = new HashMap<>();
                            data.put("user_id", user_id);
                            data.put("mobile_no", mobile_no);
                            data.put("notification_token", notification_token);

                            return rh.sendPostRequest("https://www.appsite.example/android/actions/login.php",data);
                        }
                    }

                    new LoginTask().execute();
                } else {
                    String message = "Something is wrong, we will fix it soon...";
                    // An invalid-credentials exception, such as a wrong code, gets a specific
                    // message; any other failure gets the generic one.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        message = "Invalid code entered...";
                    }
                    Toast.makeText(LoginFinal.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Has the public (View) signature a layout's onClick attribute needs, and just closes this
     * screen.
     */
    public void BackFromLoginFinal(View view) {
        finish();
    }
}
