/*
 * Collects a support request and posts it to the add_support.php endpoint. SupportDone first
 * checks that name and subject are filled. If they are, it builds a local AsyncTask that captures
 * the four fields, the saved location id and the notification token, and shows a cancelable
 * progress dialog. The task sends everything through RequestHandler off the UI thread, then thanks
 * the user and closes the screen. Otherwise each empty required field is shaken and marked.
 */
package elnodor.app;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;

import elnodor.app.extra.RequestHandler;

public class Support extends AppCompatActivity {
    EditText mName;
    EditText mMobileNo;
    EditText mSubject;
    EditText mQuery;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        mAuth = FirebaseAuth.getInstance();

        mName = findViewById(R.id.act_support_name_et);
        mMobileNo = findViewById(R.id.act_support_mobile_no_et);
        mSubject = findViewById(R.id.act_support_subject_et);
        mQuery = findViewById(R.id.act_support_query_et);
    }

    public void BackFromSupport (View view){
        finish();
    }

    public void SupportDone(View view) {


        // Mobile number and query may be left empty; only name and subject decide whether the
        // request is sent.
        if (!mName.getText().toString().isEmpty()&!mSubject.getText().toString().isEmpty()) {


            // Declared final so the local task class can capture it. A signed-out user is sent as
            // the literal text "null".
            final String user_id;
            if (mAuth.getCurrentUser() != null){
                user_id = mAuth.getUid();
            } else {
                user_id = "null";
            }

            class AddSupportTask extends AsyncTask<Bitmap, Void, String> {

                /**
                 * These initializers run when the task is constructed on the UI thread. The text
                 * sent is therefore what the fields held at the tap, and later edits are not
                 * included. Missing preferences become empty strings.
                 */
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Support.this);
                String LocationId = preferences.getString("LocationId","");
                String notification_token = preferences.getString("NotificationToken","");
                final RequestHandler rh = new RequestHandler();
                private String name = mName.getText().toString();
                private String mobile_no = mMobileNo.getText().toString();
                private String subject = mSubject.getText().toString();
                private String query = mQuery.getText().toString();
                ProgressDialog loading;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    //showing the progress dialog
                    loading = ProgressDialog.show(Support.this, null, "Sending! Wait a while...", true, true);
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    //disimissing the progress dialog
                    loading.dismiss();
                    //showing a success message
                    Toast.makeText(Support.this, "Thank you! We will get back to you.", Toast.LENGTH_SHORT).show();
                    // The toast stays visible after finish(), because toasts are not tied to the
                    // activity window.
                    finish();
                }

                @Override
                protected String doInBackground(Bitmap... params) {

                    //Creating the parameters
                    HashMap<String, String> params1 = new HashMap<>();

                    //Adding parameters
                    params1.put("user_id",user_id);
                    params1.put("name",name);
                    params1.put("mobile_no",mobile_no);
                    params1.put("subject",subject);
                    params1.put("query",query);
                    params1.put("location_id",LocationId);
                    params1.put("token",notification_token);

                    //returning the response
                    return rh.sendPostRequest("https://www.shopfinder.example/android/actions/add_support.php", params1);
                }
            }

            //executing the task
            new AddSupportTask().execute();
        } else {

            // The fields are checked separately, so when both are empty each gets its own shake
            // and error, followed by a single toast.
            if (mName.getText().toString().isEmpty()){
                Animation animShake = AnimationUtils.loadAnimation(Support.this, R.anim.shake);
                mName.startAnimation(animShake);
                mName.setError("Required");
            }
            if (mSubject.getText().toString().isEmpty()){
                Animation animShake = AnimationUtils.loadAnimation(Support.this, R.anim.shake);
                mSubject.startAnimation(animShake);
                mSubject.setError("Required");
            }
            Toast.makeText(this, getString(R.string.fields_required), Toast.LENGTH_SHORT).show();
        }
    }
}
