/*
 * Lets the owner of a business listing, identified by the "biz_id" intent extra, load, edit and
 * save its profile and replace its square picture. On creation the activity registers a
 * crop-result launcher and starts GetBizData, which fetches the profile in the background, keeps
 * the first object of the returned JSON array in the shared json field, and then fills the text
 * fields, checkboxes and picture before swapping the loading layout for the main one. A cropped
 * picture is decoded into the bitmap field and uploaded at once as Base64 by changeBizDP.
 * SaveEditBizProfile requires name and owner name, posts every field with checkbox states as
 * "true"/"false" strings, and closes the screen on success.
 */
package elnodor.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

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

public class MyBizProfileEdit extends AppCompatActivity {

    Context context;
    FirebaseAuth mAuth;
    EditText mBizNameEt,mBizOwnerNameEt,mBizAboutEt,mBizMobileNoEt,mBizAddressEt;
    CheckBox mCheckOnlinePayments,mCheckParking,mCheckHomeDelivery;
    private ImageView mBizDp;
    /**
     * Last cropped picture; set by the crop callback just before changeBizDP reads it, so it is
     * only non-null after a successful crop.
     */
    private Bitmap bitmap;
    TextView mLocationTitleTxt;
    LinearLayout mLoadingLay,mMainLay;

    /**
     * Written by GetBizData on its background thread and read in its onPostExecute; null there
     * means no profile object was obtained.
     */
    JSONObject json = null;
    /**
     * Starts empty so that when the request throws, parsing "" as a JSONArray fails and json stays
     * null.
     */
    String responseBody = "";
    HttpResponse response;

    ActivityResultLauncher<Intent> cropImageLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_biz_profile_edit);

        mAuth = FirebaseAuth.getInstance();

        mBizNameEt =    findViewById(R.id.act_my_biz_profile_edit_name_et);
        mBizOwnerNameEt =    findViewById(R.id.act_my_biz_profile_edit_owner_name_et);
        mBizMobileNoEt =    findViewById(R.id.act_my_biz_profile_edit_mobile_no_et);
        mBizAddressEt =   findViewById(R.id.act_my_biz_profile_edit_address_et);
        mBizAboutEt =   findViewById(R.id.act_my_biz_profile_edit_about_et);
        mCheckOnlinePayments =   findViewById(R.id.act_my_biz_profile_edit_check_online_payments);
        mCheckParking =   findViewById(R.id.act_my_biz_profile_edit_check_parking);
        mCheckHomeDelivery =   findViewById(R.id.act_my_biz_profile_edit_check_home_delivery);


        mLocationTitleTxt = findViewById(R.id.act_my_biz_profile_edit_location_title);
        mBizDp =   findViewById(R.id.act_my_biz_profile_edit_dp);
        mLoadingLay = findViewById(R.id.act_my_biz_profile_edit_loading_lay);
        mMainLay = findViewById(R.id.act_my_biz_profile_edit_main_lay);

        // Registered in onCreate because activity-result launchers must be registered before the
        // activity is started.
        cropImageLauncher
                = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Parsed before the result code is checked because it carries both the URI
                        // for success and the exception for the error case.
                        CropImage.ActivityResult cropresult = CropImage.getActivityResult(result.getData());
                        if (result.getResultCode()
                                == RESULT_OK) {
                            Uri resultUri = cropresult.getUri();
                            try {
                                // If decoding fails the exception is only logged and neither the
                                // preview nor the upload happens.
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                                mBizDp.setImageBitmap(bitmap);
                                // The upload starts as soon as the crop returns; the picture does
                                // not wait for the save button.
                                changeBizDP();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                        else if (result.getResultCode()
                                == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                            Exception error = cropresult.getError();
                            Toast.makeText(MyBizProfileEdit.this, String.valueOf(error), Toast.LENGTH_LONG).show();

                        }
                    }
                });

        // Runs once per creation; the loading layout stays visible until the task's onPostExecute
        // switches layouts.
        new GetBizData(context).execute();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read in onStart rather than onCreate so a name stored while another screen was in front,
        // such as SelectLocation, shows on return; an empty string is shown when none is stored.
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
        String locationName= prefs.getString("LocationName", "");
        mLocationTitleTxt.setText(locationName);
    }

    public void ChangeDpFromMyBizProfileEdit(View view) {

        // Square crop with guidelines; the cropper writes its output at quality 50 before the
        // result comes back.
        Intent intent = CropImage.activity()
                .setAspectRatio(1,1)
                .setOutputCompressQuality(50)
                .setGuidelines(CropImageView.Guidelines.ON)
                .getIntent(MyBizProfileEdit.this);
        cropImageLauncher.launch(intent);

    }

    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes the bitmap as JPEG at quality 100; Base64.DEFAULT wraps the text with line
        // breaks every 76 characters.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }


    void changeBizDP (){
        // Local task class; biz_id is read from the launching intent when the task is constructed
        // on the UI thread.
        class UploadImage extends AsyncTask<Bitmap,Void,String> {

            Intent intent = getIntent();
            String biz_id = intent.getStringExtra("biz_id");

            ProgressDialog loading;
            RequestHandler rh = new RequestHandler();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(MyBizProfileEdit.this, null,"Uploading...", true, true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // Whatever string sendPostRequest returned is shown verbatim, success or failure.
                Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
            }

            @Override
            protected String doInBackground(Bitmap... params) {
                Bitmap bitmap = params[0];
                String uploadImage = getStringImage(bitmap);

                HashMap<String,String> data = new HashMap<>();
                data.put("biz_id", biz_id); //my biz id
                data.put("new_dp", uploadImage);

                // The returned string is handed to onPostExecute.
                return rh.sendPostRequest("https://www.shoplisting.example/android/actions/change_biz_dp.php",data);
            }
        }
        new UploadImage().execute(bitmap);
    }

    public void BackFromMyBizProfileEdit(View view) {
        finish();
    }

    public void ChangeMyLocFromMyBizProfileEdit(View view) {
        Intent intent = new Intent(this, SelectLocation.class);
        startActivity(intent);
    }

    /**
     * Loads the profile for the intent's biz_id and populates the form; the id travels as a URL
     * query parameter on a POST with no body.
     */
    private class GetBizData extends AsyncTask<Void, Void, Void> {

        Intent intent = getIntent();
        String biz_id = intent.getStringExtra("biz_id");
        public Context context;

            public GetBizData(Context context) {
                this.context = context;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... arg0) {

                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://www.shoplisting.example/android/my_biz.php?biz_id="+biz_id);

                try {
                    response = client.execute(post);
                    responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");

                } catch (ClientProtocolException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Shutting down in finally releases the client's connections whether the
                    // request succeeded or threw.
                    client.getConnectionManager().shutdown();
                }
                try {
                    JSONArray jsonArray = new JSONArray(responseBody);
                    // Only the first element is used; an empty array throws here and json stays
                    // null, which leads to the error toast.
                    json = jsonArray.getJSONObject(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // json stays null when the request or parsing failed
                if (json != null) {
                try {

                    // Each getString throws JSONException on a missing key, which skips every
                    // later field, including the picture, though the layouts are still switched
                    // afterwards.
                    mBizNameEt .setText(json.getString("name"));
                    mBizOwnerNameEt.setText(json.getString("owner_name"));
                    mBizMobileNoEt.setText(json.getString("mobile_no"));
                    mBizAddressEt .setText(json.getString("address"));
                    mBizAboutEt.setText(json.getString("about"));

                    // Only the exact string "true" ticks a box; boxes are never unticked here, so
                    // any other value leaves the layout's default state.
                    if (json.getString("check_online_payments").equals("true")) {
                        mCheckOnlinePayments.setChecked(true);
                    }
                    if (json.getString("check_parking").equals("true")) {
                        mCheckParking.setChecked(true);
                    }
                    if (json.getString("check_home_delivery").equals("true")) {
                        mCheckHomeDelivery.setChecked(true);
                    }

                    // NO_CACHE and NO_STORE force a fresh download so a picture just replaced at
                    // the same address is not served from cache; the default picture shows until
                    // it loads.
                    Picasso.get()
                            .load(json.getString("dp"))
                            .placeholder(R.drawable.def_biz)
                            .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                            .into(mBizDp);



                } catch(JSONException e) {
                    e.printStackTrace();
                }
                } else {
                    // On failure the screen closes after the toast; the layout switch below still
                    // runs.
                    Toast.makeText(MyBizProfileEdit.this, RequestHandler.CONNECTION_ERROR, Toast.LENGTH_LONG).show();
                    finish();
                }
                mLoadingLay.setVisibility(View.GONE);
                mMainLay.setVisibility(View.VISIBLE);
            }
    }

    public void SaveEditBizProfile(View view) {
        // Both name and owner name must be non-empty to save; the other fields may be blank.
        if(!mBizNameEt.getText().toString().isEmpty() & !mBizOwnerNameEt.getText().toString().isEmpty()){

            Intent intent = getIntent();
            String biz_id = intent.getStringExtra("biz_id");
            //to extract checkbox status
            final String check_online_payments,check_parking,check_home_delivery;
            // Checkbox states become the same "true"/"false" strings the load path compares
            // against, e.g. an unticked parking box sends "false".
            if (mCheckOnlinePayments.isChecked()){ check_online_payments = "true"; }else { check_online_payments = "false"; }
            if (mCheckParking.isChecked()){ check_parking = "true"; }else { check_parking = "false"; }
            if (mCheckHomeDelivery.isChecked()){ check_home_delivery = "true"; } else { check_home_delivery = "false"; }


            // The text fields are captured when the task is constructed on the UI thread, so
            // doInBackground never touches the views.
            class EditBizProfileTask extends AsyncTask<Bitmap, Void, String> {

                ProgressDialog loading;
                final RequestHandler rh = new RequestHandler();

                private String name = mBizNameEt.getText().toString();
                private String owner_name = mBizOwnerNameEt.getText().toString();
                private String mobile_no = mBizMobileNoEt.getText().toString();
                private String address = mBizAddressEt.getText().toString();
                private String about_biz = mBizAboutEt.getText().toString();



                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    loading = ProgressDialog.show(MyBizProfileEdit.this, null,"Saving! Wait a while...", true, true);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    loading.dismiss();
                    // When failed reports a failure the screen stays open with the edits intact;
                    // otherwise a confirmation is shown and the screen closes.
                    if (RequestHandler.failed(MyBizProfileEdit.this, s)) return;
                    Toast.makeText(MyBizProfileEdit.this, getString(R.string.changes_saved_), Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                protected String doInBackground(Bitmap... params) {

                    HashMap<String,String> data = new HashMap<>();
                    data.put("biz_id", biz_id);
                    data.put("name", name);
                    data.put("owner_name", owner_name);
                    data.put("mobile_no", mobile_no);
                    data.put("address", address);
                    data.put("about_biz", about_biz);
                    data.put("check_online_payments", check_online_payments);
                    data.put("check_parking", check_parking);
                    data.put("check_home_delivery", check_home_delivery);


                    return rh.sendPostRequest("https://www.shoplisting.example/android/actions/edit_biz_profile.php",data);
                }
            }

            // Executed without a bitmap; doInBackground ignores its parameters.
            new EditBizProfileTask().execute();

        }else {
            // Each empty required field shakes; only the name field also gets error text.
            if(mBizNameEt.getText().toString().isEmpty()) {
                mBizNameEt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                mBizNameEt.setError("Required");
            }
            if(mBizOwnerNameEt.getText().toString().isEmpty()) {
                mBizOwnerNameEt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            }
            Toast.makeText(this, getString(R.string.fields_required), Toast.LENGTH_SHORT).show();
        }

    }
}
