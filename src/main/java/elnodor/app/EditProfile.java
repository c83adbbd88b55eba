/*
 * Lets a signed-in user view and change their profile name and picture. On create it fetches the
 * profile as a JSON array in the background and fills the form from the first object, or closes
 * with an error toast when nothing could be parsed. A new picture goes through a square crop
 * screen, is decoded to a Bitmap, shown at once and uploaded as Base64 JPEG. Saving the name posts
 * it separately and returns RESULT_OK to the caller. The Firebase user id identifies the user in
 * every request.
 */
package elnodor.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class EditProfile extends AppCompatActivity {

    Context context;
    private ImageView imageView;
    /**
     * Last cropped picture; set by the crop callback and passed to ChangeDpTask as its only
     * parameter.
     */
    private Bitmap bitmap;
    FirebaseAuth mAuth;
    EditText mNameEt;
    LinearLayout mLoadingLay, mMainLay;
    /**
     * response, json and responseText are written by GetProfileData on its background thread, and
     * json is read back in onPostExecute; json stays null unless parsing succeeds.
     */
    HttpResponse response;
    JSONObject json = null;
    String  responseText="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        mAuth = FirebaseAuth.getInstance();
        imageView = findViewById(R.id.act_edit_profile_img);
        mNameEt = findViewById(R.id.act_edit_profile_name_et);
        mLoadingLay = findViewById(R.id.act_edit_profile_loading_lay);
        mMainLay = findViewById(R.id.act_edit_profile_main_lay);

        // Registered in onCreate because registerForActivityResult must be called before the
        // activity is started; the launcher goes into the field declared further down and is used
        // by ChangeDp.
        cropImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // You will get result here in result.data
                        CropImage.ActivityResult activityResult = CropImage.getActivityResult(result.getData());

                        // RESULT_OK means the crop succeeded and the result carries the cropped
                        // file's Uri; the library's error code instead carries an exception, shown
                        // as a long toast. Any other code, such as a cancel, does nothing.
                        if(result.getResultCode() == RESULT_OK) {

                            Uri resultUri = activityResult.getUri();

                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                                imageView.setImageBitmap(bitmap);

                                // Uploads right after showing the picture, so there is no separate
                                // save step for the photo.
                                changeUserDp();  //call a task

                            } catch (IOException e) {
                                // If the bitmap cannot be read, the image view update and the
                                // upload are both skipped and only the stack trace is printed.
                                e.printStackTrace();
                            }

                        } else if (result.getResultCode() == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                            Exception error = activityResult.getError();
                            Toast.makeText(EditProfile.this, String.valueOf(error), Toast.LENGTH_LONG).show();
                        }
                    }
                });


        // Starts the profile fetch; the form stays hidden behind the loading layout until
        // onPostExecute swaps their visibility.
        new GetProfileData(context).execute();
    }


    public void ChangeDp(View view) {
        // Asks the cropper for a 1:1 crop with guidelines shown and its output compressed at
        // quality 50.
        Intent intent = CropImage.activity()
                .setAspectRatio(1, 1)
                .setOutputCompressQuality(50)
                .setGuidelines(CropImageView.Guidelines.ON)
                .getIntent(EditProfile.this);
        cropImageLauncher.launch(intent);
    }

    ActivityResultLauncher<Intent> cropImageLauncher;


    /**
     * Re-encodes the bitmap as JPEG at quality 100 in memory and returns the bytes as Base64 text,
     * so the picture can travel as an ordinary form field.
     */
    public String getStringImage(Bitmap bmp){

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes,Base64.DEFAULT);
    }

    void changeUserDp(){
        class ChangeDpTask extends AsyncTask<Bitmap,Void,String> {

            ProgressDialog loading;
            String user_id = mAuth.getUid();

            RequestHandler rh = new RequestHandler();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(EditProfile.this,null,"Uploading...",true,true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // Shows the server's reply text as a long toast.
                Toast.makeText(getApplicationContext(), s ,Toast.LENGTH_LONG).show();

            }

            @Override
            protected String doInBackground(Bitmap... params) {
                Bitmap bitmap=params[0];

                String uploadImage = getStringImage(bitmap);
                HashMap<String,String> data = new HashMap<>();

                data.put("user_id",user_id);
                data.put("new_dp", uploadImage);

                return rh.sendPostRequest("https://www.shopdir.example/android/actions/change_dp.php",data);
            }
        }

        // Passes the current bitmap so the task works on the picture chosen at this call.
        new ChangeDpTask().execute(bitmap);

    }

    public void UpdateProfile(View view) {
        if (!mNameEt.getText().toString().isEmpty()) {

            class UpdateProfileTask extends AsyncTask<Bitmap,Void,String>{

                ProgressDialog loading;

                final RequestHandler rh = new RequestHandler();

                /**
                 * Both values are read on the UI thread when the task is created, before
                 * doInBackground runs.
                 */
                private String user_id = mAuth.getUid(),
                        name = mNameEt.getText().toString();


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    loading = ProgressDialog.show(EditProfile.this,null,"Saving! Wait a while...",true,true);

                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    loading.dismiss();
                    // On a failed reply, return early so the activity stays open with the typed
                    // name.
                    if (RequestHandler.failed(EditProfile.this, s)) return;
                    Toast.makeText(getApplicationContext(), s ,Toast.LENGTH_LONG).show();

                    Intent returnIntent = new Intent();
                    // RESULT_OK with an empty intent tells the caller, if it started this screen
                    // for a result, that the profile changed.
                    setResult(RESULT_OK, returnIntent);

                    finish();
                }

                @Override
                protected String doInBackground(Bitmap... params) {

                    HashMap<String,String> data = new HashMap<>();

                    data.put("user_id",user_id);
                    data.put("name",name);

                    return rh.sendPostRequest("https://www.shopdir.example/android/actions/update_profile.php",data);
                }
            }

            new UpdateProfileTask().execute();

        } else if (mNameEt.getText().toString().isEmpty()){
            // Reached only when the name is empty; the field shakes and shows an error instead of
            // sending.
            mNameEt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            mNameEt.setError("Required");
        }

    }





    public void BackFromEditProfile(View view) {
        finish();
    }





    private class GetProfileData extends AsyncTask<Void, Void, Void> {
        public Context context;

        public GetProfileData(Context context) {
            this.context = context;
        }

        String user_id = mAuth.getUid();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }



        @Override
        protected Void doInBackground(Void... voids) {

            //--------------------- Sending Request to USER PROFILE PAGE AND GET RESPONSE ---------------------
            //Creating A Client
            HttpClient client = new DefaultHttpClient();
            // The user id travels in the query string of a POST with no body.
            HttpPost post = new HttpPost("https://www.shopdir.example/android/user.php?" + "user_id=" + user_id);  //url of user profile page

            try{

                //--------------------Calling The Execute Method And Getting A Response From User Profile Page--------------------------------
                response = client.execute(post);
                // Reads the whole body as UTF-8; on an exception responseText keeps its previous
                // value, initially empty.
                responseText = EntityUtils.toString(response.getEntity(),"UTF-8");

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shut down in finally so the client's connections are released whether or not the
                // request threw.
                client.getConnectionManager().shutdown();
            }


            //--------------------- Parsing Response's JSONArray ---------------------

            try {
                // Expects a JSON array whose first object holds the profile; an empty string, an
                // empty array or a non-array reply throws, leaving json null.
                JSONArray jsonArray = new JSONArray(responseText); //Converting Response into a JSONArray
                json = jsonArray.getJSONObject(0); //Storing First Object From The Array In JSON Object


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            //--------------------------GETTING VALUES FROM JSON OBJECT AND SHOWING THEM IN THE PROFILE FORM--------------------------------
            // json stays null when the request or parsing failed
            if (json == null) {
                // Closes the screen since there is no profile to edit.
                Toast.makeText(EditProfile.this, RequestHandler.CONNECTION_ERROR, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            try {
                mNameEt.setText(json.getString("name"));
                // NO_CACHE and NO_STORE make Picasso skip the disk cache on read and write, so the
                // picture is fetched from the network each time.
                Picasso.get().load(json.getString("dp")).placeholder(R.drawable.def_user).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(imageView);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Runs even when a key was missing, showing the form with whatever was filled before
            // the exception.
            mLoadingLay.setVisibility(View.GONE);
            mMainLay.setVisibility(View.VISIBLE);


        }
    }

}
