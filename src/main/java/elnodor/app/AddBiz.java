/*
 * Collects a new business listing from a form and posts it to the server. The post includes the
 * chosen location, the category extras and three yes/no options. The location name and id come
 * from default shared preferences, and the category id, parent and keywords come from the
 * launching intent. A local AsyncTask reads the form on the UI thread and sends the POST in the
 * background. On success it opens AddBizDone with the generated business id, the name, and the
 * server reply as the shop username.
 */
package elnodor.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.Random;

import elnodor.app.extra.RequestHandler;

public class AddBiz extends AppCompatActivity {

    EditText mBizNameEt, mBizOwnerNameEt, mBizMobileNoEt, mBizAddressEt, mBizAboutEt;
    CheckBox mCheckOnlinePayments, mCheckParking, mCheckHomeDelivery;
    TextView mLocationTitleTxt;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_biz);

        mAuth = FirebaseAuth.getInstance();

        mBizNameEt = findViewById(R.id.act_add_biz_name_et);
        mBizOwnerNameEt = findViewById(R.id.act_add_biz_owner_name_et);
        mBizMobileNoEt = findViewById(R.id.act_add_biz_mobile_no_et);
        mBizAddressEt = findViewById(R.id.act_add_biz_address_et);
        mBizAboutEt = findViewById(R.id.act_add_biz_about_et);
        mCheckOnlinePayments = findViewById(R.id.act_add_biz_check_online_payments);
        mCheckParking = findViewById(R.id.act_add_biz_check_parking);
        mCheckHomeDelivery = findViewById(R.id.act_add_biz_check_home_delivery);
        mLocationTitleTxt = findViewById(R.id.act_add_biz_final_location_title);

    }


    @Override
    protected void onStart() {
        super.onStart();

        //Set Location Name In Location Layout
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read on every start rather than once in onCreate, so a name stored while another screen
        // such as SelectLocation was on top shows on return; a missing key yields an empty title.
        String LocationName = preferences.getString("LocationName", "");

        mLocationTitleTxt.setText(LocationName);
    }

    public void ChangeMyLocFromAddBiz(View view) {
        startActivity(new Intent(this, SelectLocation.class));
    }

    public void AddBizDone(View view) {

        // Uses the non-short-circuit &, so both fields are read either way; the request goes out
        // only when name and owner name are both non-empty, and mobile, address and about may be
        // blank.
        if (!mBizNameEt.getText().toString().isEmpty() & !mBizOwnerNameEt.getText().toString().isEmpty()) {
            String check_online_payments;
            // Each checkbox becomes the text "true" or "false" because the request body is a map
            // of strings.
            if (mCheckOnlinePayments.isChecked()){
                check_online_payments = "true";
            } else {
                check_online_payments = "false";
            }

            String check_parking;
            if (mCheckParking.isChecked()){
                check_parking = "true";
            } else {
                check_parking = "false";
            }

            String check_home_delivery;
            if (mCheckHomeDelivery.isChecked()){
                check_home_delivery = "true";
            } else {
                check_home_delivery = "false";
            }

            // Declared locally so it can read the effectively final check_* strings; its field
            // initializers run on the UI thread when new AddBizTask() is evaluated, so the form
            // text, stored location id and intent extras are fixed before doInBackground starts.
            class AddBizTask extends AsyncTask<Bitmap,Void,String>{

                ProgressDialog loading;
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AddBiz.this);
                String LocationId = preferences.getString("LocationId", "");


                Intent intent = getIntent();
                String category_id = intent.getStringExtra("category_id");
                String category_parent = intent.getStringExtra("category_parent");
                String category_keywords = intent.getStringExtra("category_keywords");
                /**
                 * A 15-character id built on the client, sent as biz_id and later handed to
                 * AddBizDone.
                 */
                String biz_key = generateRandomString(15);

                final RequestHandler rh = new RequestHandler();

                private String user_id = mAuth.getUid(),
                        biz_id = biz_key,
                        name = mBizNameEt.getText().toString(),
                        owner_name = mBizOwnerNameEt.getText().toString(),
                        mobile_no = mBizMobileNoEt.getText().toString(),
                        address = mBizAddressEt.getText().toString(),
                        about_biz = mBizAboutEt.getText().toString();



                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The last argument makes the dialog cancelable, so the user can dismiss it
                    // while the request keeps running.
                    loading = ProgressDialog.show(AddBiz.this,null,"Saving! Wait a while...",true,true);

                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    loading.dismiss();
                    // If RequestHandler.failed returns true for the reply, return before
                    // navigating so the form stays open for another try.
                    if (RequestHandler.failed(AddBiz.this, s)) return;

                    Intent intent = new Intent(AddBiz.this,AddBizDone.class);
                    intent.putExtra("biz_id",biz_id);
                    intent.putExtra("shop_name",name);
                    // The body returned by add_biz.php is used as the shop username that
                    // AddBizDone turns into the public link.
                    intent.putExtra("shop_username",s);
                    startActivity(intent);
                    // Finishing removes the form from the back stack so Back from AddBizDone does
                    // not reopen it.
                    finish();
                }

                @Override
                protected String doInBackground(Bitmap... params) {

                    HashMap<String,String> data = new HashMap<>();

                    data.put("owner_id",user_id);
                    data.put("biz_id",biz_id);
                    data.put("name",name);
                    data.put("owner_name",owner_name);
                    data.put("mobile_no",mobile_no);
                    data.put("address",address);
                    data.put("about_biz",about_biz);
                    data.put("category_id",category_id);
                    data.put("category_parent",category_parent);
                    data.put("keywords",category_keywords);
                    data.put("check_online_payments",check_online_payments);
                    data.put("check_parking",check_parking);
                    data.put("check_home_delivery",check_home_delivery);
                    // An empty string is sent when no LocationId has been stored.
                    data.put("location_id",LocationId);

                    return rh.sendPostRequest("https://www.shopdir.example/android/actions/add_biz.php",data);
                }
            }

            new AddBizTask().execute();

        } else {

            // Each empty field is shaken and flagged on its own, so several errors can show at
            // once alongside the single toast.
            if (mBizNameEt.getText().toString().isEmpty()){
                mBizNameEt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                mBizNameEt.setError("Required");
            }

            if (mBizOwnerNameEt.getText().toString().isEmpty()){
                mBizOwnerNameEt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                mBizOwnerNameEt.setError("Required");
            }

            if (mBizMobileNoEt.getText().toString().isEmpty()){
                mBizMobileNoEt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                mBizMobileNoEt.setError("Required");
            }

            if (mBizAddressEt.getText().toString().isEmpty()){
                mBizAddressEt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                mBizAddressEt.setError("Required");
            }

            if (mBizAboutEt.getText().toString().isEmpty()){
                mBizAboutEt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                mBizAboutEt.setError("Required");
            }

            Toast.makeText(this, getString(R.string.fields_required), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Draws each of length characters independently with java.util.Random from the array; for
     * length 15 this gives a value like "aZ3kQ..." of exactly 15 letters and digits, and length 0
     * returns an empty string.
     */
    public String generateRandomString(int length) {
        char[] characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz01234567890".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            char c = characters[random.nextInt(characters.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    public void BackFromAddBiz(View view) {
        finish();
    }
}
