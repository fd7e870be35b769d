/*
 * Shows the pictures of the gallery list full screen, one per ViewPager page, starting at the
 * index passed in the "pos" extra. Share, wallpaper, details, delete and the bottom-sheet actions
 * all act on the pager's current item. State is shared through static fields: images is the same
 * list object as ImageGalleryFragment.images, and the layouts let the static pager adapter show or
 * hide the toolbar and bottom bar. Deleting runs DeleteImageTask, which shrinks the list and
 * rebuilds the pages. Setting a wallpaper runs loadBitmap, then readScreenMetrics,
 * scaleBitmapToScreen and WallpaperManager in that order.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syvemex.fileexplorer.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.BaseFileActivity;
import unnamed.DocumentItemFactory;
import unnamed.ImageGalleryFragment;
import unnamed.MediaItem;

public class ShowImage extends BaseFileActivity implements View.OnTouchListener {
    /**
     * These are static so that ImagePagerAdapter, a static nested class, can reach the bars and
     * the list without an activity reference; each onCreate overwrites them.
     */
    public static ViewPager viewPager;
    public static ArrayList<MediaItem> images = new ArrayList<>();
    public static LinearLayout cropLayout, detailLayout, bottomBar;
    public static RelativeLayout mainLayout;
    public static String selectedPath;

    public int startPosition;
    public ProgressDialog progressDialog;
    public ImagePagerAdapter pagerAdapter;

    public TextView nameText, pathText, sizeText, countText;
    public ImageView backButton, shareButton, wallpaperButton, moreButton, infoButton, deleteButton;
    public int pageNumber;
    public DisplayMetrics metrics;
    public int screenWidth;
    public int screenHeight;
    /**
     * sourceBitmap holds the decoded and rotated picture and wallpaperBitmap its screen-sized
     * copy; only the wallpaper flow sets them.
     */
    public Bitmap sourceBitmap;
    public Bitmap wallpaperBitmap;

    /**
     * Binds the views, builds the pager at the requested start page and wires every toolbar
     * action, so each later action reads the pager's current item rather than startPosition.
     */
    @SuppressLint("ClickableViewAccessibility")

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_java_list);


        // This assigns a reference, not a copy, so removing an image here also removes it from the
        // fragment's list.
        images = ImageGalleryFragment.images;
        startPosition = getIntent().getIntExtra("pos", 0);

        viewPager = findViewById(R.id.image_vp);
        countText = findViewById(R.id.txt_count);
        shareButton = findViewById(R.id.img_share);
        wallpaperButton = findViewById(R.id.img_setus);
        moreButton = findViewById(R.id.img_moreIcon);
        ImageView editButton = findViewById(R.id.img_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShowImage.this, EffectsActivity.class));
            }
        });
        deleteButton = findViewById(R.id.img_delete);
        infoButton = findViewById(R.id.img_info);
        mainLayout = findViewById(R.id.linear_main);
        bottomBar = findViewById(R.id.linear_bottom);
        backButton = findViewById(R.id.img_back);

        // The counter is 1-based, so "pos" 2 with 10 images shows "3/10".
        pageNumber = startPosition + 1;
        countText.setText(pageNumber + "/" + images.size());

        // The pos argument is not kept by the adapter; the start page is applied by setCurrentItem
        // below, which needs the adapter in place first so the page count is known.
        pagerAdapter = new ImagePagerAdapter(getApplicationContext(), images, startPosition);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(startPosition);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage();
            }
        });

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogLayout = LayoutInflater.from(ShowImage.this).inflate(R.layout.dialog_wallpaper, null);
                Button btnCancle = dialogLayout.findViewById(R.id.btnCancle);
                Button btnwall = dialogLayout.findViewById(R.id.btnwall);

                AlertDialog.Builder builder = new AlertDialog.Builder(ShowImage.this);
                builder.setView(dialogLayout);
                AlertDialog dialog = builder.create();
                dialog.show();

                btnwall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bitmap is decoded only when the user confirms, so cancelling costs
                        // no decoding, and it must be set before setAsWallpaper reads it.
                        sourceBitmap = loadBitmap(images.get(viewPager.getCurrentItem()).path);
                        setAsWallpaper();
                        dialog.dismiss();
                    }
                });

                btnCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        });

        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new sheet is inflated on every tap, so the static cropLayout and detailLayout
                // always refer to the sheet most recently shown.
                final View sheetView = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
                final BottomSheetDialog sheet = new BottomSheetDialog(ShowImage.this);
                sheet.setContentView(sheetView);

                cropLayout = sheetView.findViewById(R.id.linear_crop);
                detailLayout = sheetView.findViewById(R.id.linear_detail);

                sheet.show();

                detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDetailDialog();
                        sheet.dismiss();
                    }
                });


                cropLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sheet.dismiss();
                        startActivity(new Intent(ShowImage.this, CropActivity.class));
                    }
                });
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailDialog();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The pager reports a 0-based index, hence the +1.
                countText.setText(i + 1 + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Returning false leaves the touch unconsumed, so normal view handling still receives it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Deletes the current image off the main thread while a modal spinner blocks input, then
     * updates the list and pager on the main thread.
     */
    public class DeleteImageTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ShowImage.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Delete");
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The index is read when the task runs, which is why the spinner is made
            // non-cancelable beforehand.
            File file = new File(images.get(viewPager.getCurrentItem()).path);
            DocumentItemFactory.delete(getApplicationContext(), file);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Removal happens only after the file delete returns, and it removes whatever index
            // the pager shows at that moment.
            images.remove(viewPager.getCurrentItem());
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
            // shortened list; with 5 images, deleting at index 1 leaves 4, and index 1 now shows
            // the former third image.
            pagerAdapter.notifyDataSetChanged();
            // The counter is read after the refresh, so the example above shows "2/4".
            countText.setText(viewPager.getCurrentItem() + 1 + "/" + images.size());
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Delete Successfully", Toast.LENGTH_SHORT).show();
            // With the last image gone there is no page left to act on.
            if (images.isEmpty()) finish();
        }
    }

    /**
     * Each page is a TouchImageView filled by Glide; the instantiated view itself is the page key,
     * which isViewFromObject checks by identity.
     */
    public static class ImagePagerAdapter extends PagerAdapter {
        public Context context;
        public ArrayList<MediaItem> images;
        public LayoutInflater inflater;
        /**
         * Every instantiateItem overwrites this, so it holds the page inflated most recently.
         */
        public static TouchImageView pageImage;

        public ImagePagerAdapter(Context context, ArrayList<MediaItem> images, int pos) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return this.images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A layout inflater is fetched on every call, and the inflated view gets container as
            // a parent only through addView below.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.showimge, container, false);

            pageImage = (TouchImageView) itemView.findViewById(R.id.im_page);
            pageImage.setMaxZoom(8.0f);

            String path = images.get(position).path;

            // Images are cached on disk but kept out of Glide's memory cache, so a rebuilt page is
            // decoded again from disk.
            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(pageImage);

            pageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap toggles both bars together; the bottom bar's visibility decides
                    // which way the toggle goes.
                    if (!bottomBar.isShown()) {
                        bottomBar.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.VISIBLE);
                    } else if (mainLayout.isShown()) {
                        bottomBar.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.GONE);
                    }
                }
            });

            container.addView(itemView);

            return itemView;

        }

        /**
         * Telling the pager that no page keeps its position makes notifyDataSetChanged destroy and
         * recreate all pages, which keeps them in step with removals.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * This must run before scaleBitmapToScreen, because screenWidth and screenHeight start at 0
     * and are only set here.
     */
    public void readScreenMetrics() {
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        this.screenWidth = this.metrics.widthPixels;
        this.screenHeight = this.metrics.heightPixels;
    }

    public void scaleBitmapToScreen() {
        // The image is stretched to the exact screen pixels and the aspect ratio is not kept. For
        // example, a 4000×3000 photo becomes 1080×2340. filter=false uses nearest-neighbour
        // sampling.
        // A picture that could not be decoded leaves no wallpaper bitmap.
        this.wallpaperBitmap = this.sourceBitmap == null ? null : Bitmap.createScaledBitmap(this.sourceBitmap, this.screenWidth, this.screenHeight, false);
    }

    /**
     * Returns the file decoded and turned upright according to its EXIF orientation. If the EXIF
     * data can't be read, it returns the bitmap unrotated. If decoding fails, the null bitmap
     * makes getWidth throw, the exception is swallowed, and null is returned.
     */
    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        try {
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Matrix matrix = new Matrix();
            // The flip and transpose EXIF orientations match no branch and keep the identity
            // matrix.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // An orientation of 6 (ROTATE_90) turns a 4000×3000 bitmap into 3000×4000; filter=true
            // smooths the rotated pixels.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap

        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Fills a custom dialog with the current item's path, name and size; the size is formatted
     * from bytes into a readable unit by the platform Formatter.
     */
    public void showDetailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
        builder.setView(view);
        nameText = (TextView) view.findViewById(R.id.txtNameDetail);
        pathText = (TextView) view.findViewById(R.id.txtPathDetail);
        sizeText = (TextView) view.findViewById(R.id.txtSizeDetail);


        pathText.setText("" + images.get(viewPager.getCurrentItem()).path);
        nameText.setText("" + images.get(viewPager.getCurrentItem()).name);
        sizeText.setText("" + Formatter.formatFileSize(this, images.get(viewPager.getCurrentItem()).size));

        // Both handlers are empty because AlertDialog buttons already dismiss the dialog after
        // their handler runs.
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.create().show();

    }

    /**
     * The order is fixed: metrics first, then scaling, and only a non-null scaled bitmap is handed
     * to WallpaperManager; an IOException from setBitmap gives a failure toast.
     */
    public void setAsWallpaper() {
        readScreenMetrics();
        scaleBitmapToScreen();
        WallpaperManager wm = WallpaperManager.getInstance(this);
        try {

            if (this.wallpaperBitmap != null) {
                wm.setBitmap(this.wallpaperBitmap);
                // The hint uses the same screen size the bitmap was scaled to.
                wm.suggestDesiredDimensions(this.screenWidth, this.screenHeight);
                Toast.makeText(this, "set wallpaper successfully..", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "No image was chosen", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            Toast.makeText(this, "not set wallpaper", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The buttons are first added with null listeners and replaced after show(), because
     * AlertDialog.getButton returns the buttons only once the dialog exists. The replacement
     * listeners dismiss the dialog themselves.
     */
    public void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShowImage.this);
        builder.setMessage("Are You Sure Want To Delete ?");
        builder.setTitle("Delete Image");
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);

        final AlertDialog dialog = builder.create();
        dialog.show();

        Button btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task is started before the dialog closes, and its own progress dialog takes
                // over.
                new DeleteImageTask().execute();
                dialog.dismiss();
            }
        });

        Button btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends the current image to another app through ACTION_SEND, with the MIME type declared as
     * image/jpeg for every file.
     */
    public void shareImage() {
        selectedPath = images.get(viewPager.getCurrentItem()).path;
        File imgFile = new File(selectedPath);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", imgFile);

        } else {

            uri = Uri.fromFile(imgFile);
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // This flag lets the receiving app read the content URI without any permission of its own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(share);
    }
}
