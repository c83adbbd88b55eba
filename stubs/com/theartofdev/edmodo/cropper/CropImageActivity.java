// Stand-in for the Android Image Cropper's CropImageActivity: no crop screen; it asks the system
// picker for an image, cuts the largest centred piece of the asked aspect ratio, and hands back a
// JPEG in the cache directory.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Only the system content picker is offered, whereas the library's activity, given no
            // source image, opens a chooser that also lists camera apps.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) return;
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(crop(data.getData()))));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }

    private File crop(Uri picked) throws IOException {
        Bitmap src;
        try (InputStream in = getContentResolver().openInputStream(picked)) {
            if (in == null) throw new IOException("Cannot open " + picked);
            src = BitmapFactory.decodeStream(in);
        }
        if (src == null) throw new IOException("Not an image: " + picked);

        // The guidelines extra is sent but never read, as no crop window is drawn, whereas the
        // library draws guidelines over its interactive crop window.
        Intent options = getIntent();
        int ax = options.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int ay = options.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        int quality = Math.max(0, Math.min(100, options.getIntExtra(CropImage.EXTRA_QUALITY, 90)));
        int sw = src.getWidth(), sh = src.getHeight(), w = sw, h = sh;
        if (ax > 0 && ay > 0) {
            h = (int) Math.max(1, (long) sw * ay / ax);
            if (h > sh) {
                h = sh;
                w = (int) Math.max(1, Math.min(sw, (long) sh * ax / ay));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(src, (sw - w) / 2, (sh - h) / 2, w, h);

        File out = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (OutputStream os = new FileOutputStream(out)) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                throw new IOException("Could not write " + out);
            }
        }
        return out;
    }
}
