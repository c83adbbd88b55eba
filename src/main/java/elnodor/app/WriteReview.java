/*
 * Lets a user rate a business with a smiley and optional text, and posts the review to
 * write_a_review.php. onStart shows the shop name from the intent. The submit handler validates
 * the name and smiley, then runs a local AsyncTask that captures the business id, user id, inputs
 * and numeric rating when it is constructed. The task sends these through RequestHandler in the
 * background. Unless RequestHandler.failed returns true, it then returns RESULT_OK to the caller
 * and closes.
 */
package elnodor.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.hsalf.smileyrating.SmileyRating;

import java.util.HashMap;

import elnodor.app.extra.RequestHandler;

public class WriteReview extends AppCompatActivity {
    TextView mShopName;
    EditText mNameEt;
    EditText mExperienceEt;
    FirebaseAuth mAuth;
    SmileyRating smileyRating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_review);

        mAuth = FirebaseAuth.getInstance();

        mShopName = findViewById(R.id.act_write_review_shop_name);
        mNameEt = findViewById(R.id.act_write_review_name_et);
        mExperienceEt = findViewById(R.id.act_write_review_experience_et);
        smileyRating = findViewById(R.id.act_write_review_smile_rating);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent si = getIntent();
        String value = si.getStringExtra("shop_name");
        // The name is read again on every onStart, and a missing extra leaves the title empty.
        mShopName.setText(value);

    }

    public void WriteReview(View view) {
        // The name and a smiley are required. The review text may be empty.
        if (!mNameEt.getText().toString().isEmpty() && smileyRating.getSelectedSmiley() != SmileyRating.Type.NONE){
            class WriteReviewTask extends AsyncTask<Bitmap, Void, String> {

                Intent i = getIntent();
                /**
                 * Read from the launching intent when the task is built, on the UI thread,
                 * together with the other field initializers below.
                 */
                String biz_id = i.getStringExtra("biz_id");

                final RequestHandler rh = new RequestHandler();
                String user_id = mAuth.getUid();
                String name = mNameEt.getText().toString();
                String review = mExperienceEt.getText().toString();
                /**
                 * getSelectedSmiley runs when the task is created, once a smiley has been picked.
                 */
                SmileyRating.Type smiley = smileyRating.getSelectedSmiley();
                int rating = smiley.getRating();
                ProgressDialog loading;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    //showing the progress dialog
                    loading = ProgressDialog.show(WriteReview.this, null, "Saving! Wait a while...", true, true);
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    //disimissing the progress dialog
                    loading.dismiss();
                    // The dialog is dismissed first so it closes on both paths. When failed
                    // returns true the method stops here, with no result set and the form left
                    // open with its input for another attempt.
                    if (RequestHandler.failed(WriteReview.this, result)) return;

                    // RESULT_OK once the review has been sent
                    Intent j=new Intent();
                    setResult(RESULT_OK,j);
                    finish();
                }

                @Override
                protected String doInBackground(Bitmap... params) {

                    //Creating the parameters
                    HashMap<String, String> params1 = new HashMap<>();

                    //Adding parameters
                    params1.put("user_id",user_id);
                    params1.put("biz_id",biz_id);
                    // The rating is sent as its decimal string; for example 3 becomes "3".
                    params1.put("rating",String.valueOf(rating));
                    params1.put("name",name);
                    params1.put("review",review);
                    //returning the response
                    return rh.sendPostRequest("https://www.shopfinder.example/android/actions/write_a_review.php", params1);
                }
            }

            //executing the task
            new WriteReviewTask().execute();
        } else {
            // The checks run in order. With both the name and the smiley missing, only the name
            // field is flagged. The smiley shake and toast appear only once a name is present.
            if (mNameEt.getText().toString().isEmpty()){
                Animation animShake = AnimationUtils.loadAnimation(WriteReview.this, R.anim.shake);
                mNameEt.startAnimation(animShake);
                mNameEt.setError("Required");
            } else {
                smileyRating.startAnimation(AnimationUtils.loadAnimation(WriteReview.this, R.anim.shake));
                Toast.makeText(WriteReview.this, getString(R.string.how_was_it), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Closing here without setResult leaves the default RESULT_CANCELED, so the caller can tell it
     * apart from a saved review.
     */
    public void BackFromWriteReview(View view) {
        finish();
    }
}
