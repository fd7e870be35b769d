/*
 * Shows one image decoded from Base64 text passed in the "pathImage" intent extra. onCreate reads
 * the extra, shows it in a toast, and hands the decoded Bitmap to the image view.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvemex.fileexplorer.R;

import unnamed.BaseActivity;

public class ImageDisplayActivity extends BaseActivity {

    public ImageView imageView;

    /**
     * Returns null when the input is null, is not valid Base64, or does not decode to an image.
     */
    public Bitmap decodeBase64Bitmap(String base64) {
        try {
            byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
            // Reads the whole array from offset 0. Bytes that are not a supported image format
            // yield null rather than an exception.
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);

        imageView = (ImageView) findViewById(R.id.image_view);
        // The extra is treated as Base64 image data, not a file path.
        String str = getIntent().getStringExtra("pathImage");
        Toast.makeText(this, "path" + str, Toast.LENGTH_SHORT).show();
        imageView.setImageBitmap(decodeBase64Bitmap(str));
    }
}
