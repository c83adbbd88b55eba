/*
 * Manages one business's photo gallery. FetchPhotos posts the "biz_id" extra and fills a
 * three-column grid. The add button opens a crop screen, and AddPhoto decodes the cropped image,
 * encodes it as JPEG and then Base64, and posts it. AddPhoto toasts the backend's reply and then
 * starts a new FetchPhotos, so the grid picks up the new photo. biz_id is read once in onCreate
 * and shared by both tasks.
 */
package elnodor.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import elnodor.app.adapters.PhotoAdapter;
import elnodor.app.extra.Photo;
import elnodor.app.extra.RequestHandler;

/**
 * Lists the photos of the business passed as "biz_id" and lets its owner add one.
 */
public class MyBizPhotos extends AppCompatActivity {

    RecyclerView mResultRecycler;
    PhotoAdapter mAdapter;
    LinearLayout mNoResultLay, mResultLay, mLoadingLay;
    /**
     * Read from the intent once. Both the upload and the fetch send it.
     */
    String biz_id;

    /**
     * Registered in onCreate before the activity starts. Its callback hands the crop output to
     * AddPhoto.
     */
    ActivityResultLauncher<Intent> cropImageLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_biz_photos);

        biz_id = getIntent().getStringExtra("biz_id");

        mResultLay = findViewById(R.id.act_my_biz_photos_result_lay);
        mLoadingLay = findViewById(R.id.act_my_biz_photos_loading_lay);
        mNoResultLay = findViewById(R.id.act_my_biz_photos_no_result_lay);

        cropImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only an OK result uploads. Backing out of the crop screen ends without a
                        // request.
                        if (result.getResultCode() == RESULT_OK) {
                            CropImage.ActivityResult cropResult = CropImage.getActivityResult(result.getData());
                            try {
                                // Decodes the file that the crop library wrote at its result URI.
                                // A read failure is only logged, and nothing is uploaded.
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cropResult.getUri());
                                new AddPhoto().execute(bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        new FetchPhotos().execute();
    }

    public void AddPhotoFromMyBizPhotos(View view) {
        // Fixes the crop frame at 4:3 and turns on grid guidelines. The crop library saves its
        // output at quality 50, which is the file decoded in the callback above.
        Intent intent = CropImage.activity()
                .setAspectRatio(4, 3)
                .setOutputCompressQuality(50)
                .setGuidelines(CropImageView.Guidelines.ON)
                .getIntent(MyBizPhotos.this);
        cropImageLauncher.launch(intent);
    }

    public void BackFromMyBizPhotos(View view) {
        finish();
    }

    /**
     * One upload. It takes the decoded bitmap as its single parameter and, on the UI thread,
     * reports the reply and refreshes the grid.
     */
    private class AddPhoto extends AsyncTask<Bitmap, Void, String> {

        ProgressDialog loading;
        final RequestHandler rh = new RequestHandler();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // No title, indeterminate, and cancelable. Cancelling only closes the dialog; the
            // upload still runs, and its reply is still toasted.
            loading = ProgressDialog.show(MyBizPhotos.this, null, "Uploading...", true, true);
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes the decoded bitmap as JPEG at quality 100, so the bytes sent are not the
            // cropped file's bytes.
            params[0].compress(Bitmap.CompressFormat.JPEG, 100, baos);

            HashMap<String, String> data = new HashMap<>();
            data.put("biz_id", biz_id);
            // Base64.DEFAULT wraps the output with line breaks. RequestHandler then URL-encodes
            // the whole string, line breaks included.
            data.put("photo", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
            return rh.sendPostRequest("https://www.shoplisting.example/android/actions/add_photo.php", data);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loading.dismiss();
            // Shows whatever text came back, including RequestHandler's failure text.
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
            // The grid is refetched even after a failed upload, with the loading layout showing
            // briefly in its place.
            new FetchPhotos().execute();
        }
    }

    private class FetchPhotos extends AsyncTask<Void, Void, String> {

        final RequestHandler rh = new RequestHandler();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The same three-state switch as the other lists: only loading shows while the request
            // runs.
            mNoResultLay.setVisibility(View.GONE);
            mResultLay.setVisibility(View.GONE);
            mLoadingLay.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> data = new HashMap<>();
            data.put("biz_id", biz_id);
            return rh.sendPostRequest("https://www.shoplisting.example/android/photos.php", data);
        }

        @Override
        protected void onPostExecute(String result) {
            mLoadingLay.setVisibility(View.GONE);
            // Only the exact text "no rows" counts as empty. Anything else goes to the parser.
            if (result.equals("no rows")) {
                mNoResultLay.setVisibility(View.VISIBLE);
                return;
            }
            mResultLay.setVisibility(View.VISIBLE);
            List<Photo> photos = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Photo photo = new Photo();
                    photo.photoImg = jsonArray.getJSONObject(i).getString("img");
                    photos.add(photo);
                }
                // Set only after every item parsed. Each fetch makes a new adapter for a
                // three-column grid.
                mResultRecycler = findViewById(R.id.act_my_biz_photos_recycler);
                mAdapter = new PhotoAdapter(MyBizPhotos.this, photos);
                mResultRecycler.setAdapter(mAdapter);
                mResultRecycler.setLayoutManager(new GridLayoutManager(MyBizPhotos.this, 3));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
