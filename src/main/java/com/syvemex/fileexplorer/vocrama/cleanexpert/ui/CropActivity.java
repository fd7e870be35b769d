/*
 * Lets the user crop the image currently selected in ShowImage's pager and save the crop as a new
 * file. onCreate reads the static ShowImage.images and ShowImage.viewPager, so both must be
 * populated before this activity starts. It then loads that image into the ImageCropView and
 * starts with a 1:1 frame. Each ratio button asks canCrop before changing the frame. The save
 * button takes the cropped bitmap and writes it through bitmapConvertToFile, closing the screen
 * only when both steps produce a result.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.view.ImageCropView;

import java.io.File;

import unnamed.BaseFileActivity;
import unnamed.ImageSaver;

/**
 * Silences lint's view-cast check for the findViewById casts in onCreate.
 */
@SuppressLint("WrongViewCast")
public class CropActivity extends BaseFileActivity {
    /**
     * Assigned in onCreate, so canCrop and the click handlers must not run before onCreate has
     * finished.
     */
    public ImageCropView cropView;
    public ImageView back_Img;
    public Toolbar toolbar;
    public TextView txt_save;


    /**
     * True when the view has a bitmap whose width is at least x and whose height is at least y, so
     * it can hold an x:y frame. With no bitmap yet, it is always false. Example: a 10x20 bitmap
     * fails the 16:9 check because 10 < 16.
     */
    public boolean canCrop(int x, int y) {
        Bitmap vb = cropView.getViewBitmap();
        if (vb == null) return false;
        int w = vb.getWidth();
        int h = vb.getHeight();
        return w >= x && h >= y;
    }

    /**
     * Writes synchronously on the calling thread, which is the UI thread when called from the save
     * button. The save handler treats a null return as a failed write.
     */
    public File bitmapConvertToFile(Bitmap bitmap) {
        return new ImageSaver().save(this, bitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        this.cropView = (ImageCropView) findViewById(R.id.image1);
        this.back_Img = (ImageView) findViewById(R.id.img_back_crop);
        this.txt_save = (TextView) findViewById(R.id.txt_save_crop);
        Toolbar cropToolbar = (Toolbar) findViewById(R.id.tool_bareCrop);
        this.toolbar = cropToolbar;
        setSupportActionBar(cropToolbar);
        getSupportActionBar().setTitle("");
        this.back_Img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CropActivity.this.finish();
            }
        });
        this.txt_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // While the view reports it is still cropping, the click is ignored silently, with
                // no toast.
                if (!CropActivity.this.cropView.isCropping()) {
                    Bitmap croppedImage = CropActivity.this.cropView.getCroppedImage();
                    // The && short-circuits, so no file write is attempted when getCroppedImage
                    // gives null.
                    if (croppedImage != null && CropActivity.this.bitmapConvertToFile(croppedImage) != null) {
                        Toast.makeText(CropActivity.this, "Photo Saved To My FileManager", Toast.LENGTH_SHORT).show();
                        // The return skips the failure toast below after a successful save.
                        CropActivity.this.finish();
                        return;
                    }
                    // Reached when getCroppedImage returns null or the file could not be written.
                    Toast.makeText(CropActivity.this, R.string.fail_to_crop, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Uses the pager's current index to pick the image, so the crop always targets the photo
        // the user was viewing.
        cropView.setImageFilePath(ShowImage.images.get(ShowImage.viewPager.getCurrentItem()).path);
        // The initial frame is set directly, without the canCrop check the buttons apply.
        this.cropView.setAspectRatio(1, 1);
        findViewById(R.id.ratio11btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("CropActivity", "click 1 : 1");
                // Each ratio button follows the same pattern: the ratio is applied only if the
                // bitmap is at least that many pixels in each direction. Otherwise a toast is
                // shown and the current frame is kept.
                if (CropActivity.this.canCrop(1, 1)) {
                    CropActivity.this.cropView.setAspectRatio(1, 1);
                } else {
                    Toast.makeText(CropActivity.this, R.string.can_not_crop, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ratio34btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("CropActivity", "click 3 : 4");
                if (CropActivity.this.canCrop(3, 4)) {
                    CropActivity.this.cropView.setAspectRatio(3, 4);
                } else {
                    Toast.makeText(CropActivity.this, R.string.can_not_crop, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ratio43btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("CropActivity", "click 4 : 3");
                if (CropActivity.this.canCrop(4, 3)) {
                    CropActivity.this.cropView.setAspectRatio(4, 3);
                } else {
                    Toast.makeText(CropActivity.this, R.string.can_not_crop, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ratio169btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("CropActivity", "click 16 : 9");
                // Example: a 1920x1080 bitmap passes, since 1920 >= 16 and 1080 >= 9. A 12x40
                // bitmap fails because 12 < 16.
                if (CropActivity.this.canCrop(16, 9)) {
                    CropActivity.this.cropView.setAspectRatio(16, 9);
                } else {
                    Toast.makeText(CropActivity.this, R.string.can_not_crop, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ratio916btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("CropActivity", "click 9 : 16");
                if (CropActivity.this.canCrop(9, 16)) {
                    CropActivity.this.cropView.setAspectRatio(9, 16);
                } else {
                    Toast.makeText(CropActivity.this, R.string.can_not_crop, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
