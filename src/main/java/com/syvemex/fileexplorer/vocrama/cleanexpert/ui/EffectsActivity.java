/*
 * Shows the photo currently selected in ShowImage with its EXIF rotation applied, and lets the
 * user apply a filter, rotate it and save it. Each filter click decodes the file again and hands
 * the fresh bitmap to ApplyEffectTask; the result replaces the displayed image. Rotation always
 * works from originalBitmap using a running angle, so rotating drops any filter on screen, and a
 * new filter drops the rotation. Saving captures rootLayout as drawn on screen and writes that
 * capture to a file in the background through SavePhotoTask.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.syvemex.fileexplorer.R;

import java.io.File;

import unnamed.ApplyEffectTask;
import unnamed.BaseFileActivity;
import unnamed.EffectTypes;
import unnamed.FilterAdapter;
import unnamed.ImageSaver;

public class EffectsActivity extends BaseFileActivity {
    public ImageView backbtn, rotate, finalImage;
    public HorizontalListView listView;
    public Toolbar toolbar;
    public TextView txt_save;
    public RelativeLayout rootLayout;
    /**
     * Kept unfiltered and unrotated; it is the only source the rotate button works from.
     */
    public Bitmap originalBitmap;
    /**
     * Grows by 90 on every rotate click and never wraps. After four clicks it is 360, which looks
     * the same as the original.
     */
    public float rotation = 0;
    /**
     * Created in SavePhotoTask.onPreExecute and dismissed in onPostExecute.
     */
    public ProgressDialog saveDialog;
    public FilterAdapter adapter = null;

    /**
     * Runs the save behind a non-cancelable progress dialog, shown before and dismissed after, so
     * the screen cannot be used mid-save. The layout is drawn on the UI thread before the task
     * starts, and only the file is written in the background.
     */
    public class SavePhotoTask extends AsyncTask<String, String, String> {
        public Bitmap picture;

        public SavePhotoTask() {
        }

        /**
         * Returns the saved file's path, or null when ImageSaver returns null. That null makes
         * onPostExecute show "Photo Not Saved".
         */
        public String doInBackground(String... strings) {
            File saved = new ImageSaver().save(EffectsActivity.this.getApplicationContext(), picture);
            return saved == null ? null : saved.getPath();
        }

        public void onPostExecute(String result) {
            saveDialog.dismiss();
            Toast.makeText(getApplicationContext(), result != null ? "Photo Saved To My FileManager" : "Photo Not Saved", Toast.LENGTH_SHORT).show();
        }

        /**
         * captureView reads the views, so it runs here on the UI thread before doInBackground. The
         * dialog is shown only after the capture, so the dialog itself does not appear in the
         * saved image.
         */
        public void onPreExecute() {
            super.onPreExecute();
            picture = captureView();
            EffectsActivity.this.saveDialog = new ProgressDialog(EffectsActivity.this);
            EffectsActivity.this.saveDialog.setMessage("Saving Photo...");
            EffectsActivity.this.saveDialog.setIndeterminate(false);
            EffectsActivity.this.saveDialog.setCancelable(false);
            EffectsActivity.this.saveDialog.show();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects);

        this.toolbar = (Toolbar) findViewById(R.id.tool_bareffect);
        this.backbtn = (ImageView) findViewById(R.id.img_back_effect);
        this.rotate = (ImageView) findViewById(R.id.img_rotate);
        this.txt_save = (TextView) findViewById(R.id.txt_save);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle("");

        this.rootLayout = (RelativeLayout) findViewById(R.id.rl_main);
        this.finalImage = (ImageView) findViewById(R.id.finalIMG);
        // Decoded with the same EXIF correction as finalImage. The rotate button works from this
        // bitmap.
        this.originalBitmap = loadOrientedBitmap(ShowImage.images.get(ShowImage.viewPager.getCurrentItem()).path);
        finalImage.setImageBitmap(loadOrientedBitmap(ShowImage.images.get(ShowImage.viewPager.getCurrentItem()).path));

        listView = (HorizontalListView) findViewById(R.id.horlist);

        // The adapter gets its own decoded copy of the same file, separate from the displayed
        // bitmap and originalBitmap.
        adapter = new FilterAdapter(this, loadOrientedBitmap(ShowImage.images.get(ShowImage.viewPager.getCurrentItem()).path));
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each click creates a new dialog, which is dismissed from the effect callback.
                final ProgressDialog progressDialog = new ProgressDialog(EffectsActivity.this);
                progressDialog.setCancelable(true);
                progressDialog.setMessage("Applying Effect...");
                progressDialog.show();

                // Decodes the file fresh on every click, so filters never stack: each one is
                // applied to the unfiltered, EXIF-corrected image. The clicked position i indexes
                // EffectTypes.effects, so that list's order decides which effect each list item
                // applies.
                new ApplyEffectTask(EffectsActivity.this, loadOrientedBitmap(ShowImage.images.get(ShowImage.viewPager.getCurrentItem()).path), new ApplyEffectTask.OnEffectAppliedListener() {
                    @Override
                    public void onEffectApplied(Bitmap bitmap) {
                        progressDialog.dismiss();
                        finalImage.setImageBitmap(bitmap);
                    }
                }).execute(new Integer[]{EffectTypes.effects.get(i)});
            }
        });

        this.backbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EffectsActivity.this.finish();
            }
        });

        this.rotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Example: after three clicks the angle is 270, so the photo is shown rotated
                // three quarter-turns.
                EffectsActivity.this.rotation += 90.0f;

                // Rotates originalBitmap rather than the image on screen, so a filter applied
                // earlier is lost.
                finalImage.setImageBitmap(EffectsActivity.rotateBitmap(EffectsActivity.this.originalBitmap, EffectsActivity.this.rotation));
            }
        });

        this.txt_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new SavePhotoTask().execute(new String[0]);
            }
        });
    }

    /**
     * Copies the drawing cache with createBitmap before turning caching off. Disabling the cache
     * destroys its bitmap, so the copy must be made first.
     */
    public Bitmap captureView() {
        this.rootLayout.setDrawingCacheEnabled(true);
        Bitmap screenShot = Bitmap.createBitmap(this.rootLayout.getDrawingCache());
        this.rootLayout.setDrawingCacheEnabled(false);
        return screenShot;
    }

    /**
     * Rotates about the origin, and createBitmap fits the output to the rotated bounds, so a 90°
     * turn of 400x300 gives 300x400. The true flag applies bilinear filtering.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Orientations other than 90, 180 and 270, including mirrored ones, leave the matrix as
     * identity and return the image unrotated. If the file cannot be decoded, bitmap is null; the
     * getWidth call then throws inside the try and the catch returns null. Example: a 4000x3000
     * image tagged ROTATE_90 comes back as 3000x4000.
     */
    public Bitmap loadOrientedBitmap(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        try {
            int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            return bitmap;
        }
    }
}
