package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.DisplayActivity;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.ShowImage;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Grid of the device's images from MediaStore, with multi-select through a contextual action mode
 * for deleting and sharing. The image list and adapter are static, so all instances share them.
 */
public class ImageGalleryFragment extends Fragment {
    public static String clickedPath;
    public static int clickedPosition;
    public static ArrayList<MediaItem> images = new ArrayList<>();
    public ProgressDialog progressDialog;
    public GridView gridView;
    public TextView emptyView;
    public ActionMode actionMode;
    /**
     * A non-zero count means a plain tap toggles selection instead of opening the viewer. It must
     * stay equal to the number of items in selectedItems.
     */
    public int selectedCount;
    public static ImageAdapter adapter;
    public ActionBar actionBar;
    public Uri contentUri;
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.image_context_menu, menu);
            MenuItem item = menu.getItem(0);
            item.setTitle(item.getTitle().toString());
            actionMode = mode;
            // Starts at zero; the long-press that opened the mode then toggles its first item,
            // which brings the count to 1. What an earlier mode selected is dropped.
            selectedCount = 0;
            selectedItems.clear();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.image_id:
                    confirmDelete(mode);
                    break;

                case R.id.image_share:
                    shareSelected(mode);
                    break;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // When the last item was deselected, the counter is already zero, so the flags need no
            // reset here.
            if (selectedCount > 0) {
                clearSelection();
            }
            DisplayActivity.toolbarLayout.setVisibility(View.VISIBLE);
            actionMode = null;
        }
    };

    public ImageGalleryFragment() {
        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Returns the root of the first secondary (removable) storage volume. For example,
     * "/storage/ABCD-1234/Android/data/pkg/files/external" becomes "/storage/ABCD-1234". The
     * primary app dir is skipped. Returns null when there is no such volume.
     */
    public static String getSdCardRoot(Context context) {
        for (File file : context.getExternalFilesDirs("external")) {
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Log.w("asd", "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    String path = file.getAbsolutePath().substring(0, index);
                    return new File(path).getPath();
                }
            }
        }
        return null;
    }

    /**
     * The listeners are attached after show() because AlertDialog creates its buttons only when
     * shown. Both buttons end the action mode.
     */
    public void confirmDelete(ActionMode mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are You Sure Want To Delete ?");
        builder.setTitle("Delete Images");
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Get the "OK" button and set the onClick listener to perform deletion
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task starts before mode.finish(). Finishing runs onDestroyActionMode, which
                // resets the flags and counter but leaves selectedItems alone. The task reads
                // selectedItems and clears it in onPostExecute.
                new DeleteImagesTask().execute();
                dialog.dismiss();
                mode.finish();
            }
        });

        // Get the "Cancel" button and set the onClick listener to simply dismiss the dialog
        Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mode.finish();
            }
        });
    }

    // Helper method to clear selection
    public void clearSelection() {
        for (int i = 0; i < images.size(); i++) {
            images.get(i).selected = false;
        }
        selectedCount = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes every item in selectedItems off the UI thread behind a non-cancelable spinner, then
     * reloads the grid.
     */
    public class DeleteImagesTask extends AsyncTask<Void, Void, Void> {
        // Set when a file is still there after its delete, so no success is claimed.
        public boolean failed;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Delete");
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            for (int i = 0; i < selectedItems.size(); i++) {
                String path = selectedItems.get(i).path;

                // For primary storage, only the MediaStore row is removed, through the scan
                // callback.
                if (path.startsWith("/storage/emulated/0/")) {
                    File file = new File(path);
                    removeFromMediaStore(file);
                } else if (getSdCardRoot(getActivity()) != null && path.startsWith(getSdCardRoot(getActivity()))) {
                    // On API 24+, a removable-storage file is deleted only when
                    // FileAccess.canAccess allows it. The MediaStore removal is requested before
                    // the delete and again after it succeeds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File file = new File(path);
                        try {

                            if (FileAccess.canAccess(getActivity(), file)) {
                                showToast("Done...");
                                removeFromMediaStore(file);
                                if (file.delete())
                                    removeFromMediaStore(file);
                            } else {
                                showToast("Error...");

                            }
                        } catch (Exception e) {

                        }

                    } else {
                        File file = new File(path);
                        removeFromMediaStore(file);
                    }
                }

                // Runs for every selected path, whichever branch ran.
                DocumentItemFactory.delete(getActivity(), new File(path));
                failed |= new File(path).exists();
            }
            return null;
        }

        // Toasts have to be shown from the UI thread
        private void showToast(final String message) {
            // doInBackground runs off the main thread, so the toast is posted to the UI thread.
            final Activity activity = getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The reload is asynchronous, so the grid refreshes after this method returns.
            loadImages(); // Reload images after deletion

            Toast.makeText(getActivity(), failed ? "Error..." : "Delete Successfully", Toast.LENGTH_SHORT).show();
            // Cleared only now, because doInBackground iterates this list.
            selectedItems.clear();
            progressDialog.dismiss();
        }
    }

    /**
     * Queries on a new single-thread executor, whose thread ends once the query has run. Rows come
     * sorted by DATE_ADDED ascending and are read from last to first, so the list is newest first.
     * Rows whose file no longer exists are dropped. A null cursor leaves the current list untouched.
     */
    public void loadImages() {
        // Query the images on a background thread and refresh the list
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Callable<Object>() {
            @Override
            public Object call() {
                ContentResolver resolver = getActivity().getContentResolver();
                Cursor cursor = resolver.query(
                        contentUri,
                        projection,
                        null,
                        null,
                        MediaStore.Images.Media.DATE_ADDED// sort order
                );

                // Get the count of cursor
                ArrayList<MediaItem> imagesList;
                if (cursor != null) {
                    imagesList = new ArrayList<>(cursor.getCount());
                    if (cursor.moveToLast()) {
                        do {
                            // The column indexes follow the projection order: 0 is the id, 1 the
                            // display name, 2 the file path.
                            long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                            String fileName = cursor.getString(cursor.getColumnIndex(projection[1]));
                            String filePath = cursor.getString(cursor.getColumnIndex(projection[2]));
                            File file = new File(filePath);
                            if (file.exists()) {
                                MediaItem mediaItem = new MediaItem(id, fileName, filePath, false, "image", file.length());
                                imagesList.add(mediaItem);
                            }
                        } while (cursor.moveToPrevious());
                    }
                    cursor.close();

                    updateImages(imagesList);
                }
                return null;
            }
        });
        executor.shutdown();
    }

    /**
     * Replaces the contents in place on the UI thread, so the adapter keeps the same list
     * reference and only needs notifying, then shows the grid or the empty view. A null argument
     * changes nothing.
     */
    public void updateImages(final ArrayList<MediaItem> newImages) {
        // Update the `images` list with the newly fetched images on the UI thread
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (newImages != null) {
                    if (images == null) {
                        images = new ArrayList<>();
                    }
                    images.clear();
                    images.addAll(newImages);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (images.isEmpty()) {
                        gridView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    public final String[] projection = {
            // Columns to include in the result
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA
    };

    /**
     * The scan looks up the file's content Uri, and the callback deletes that row from the
     * resolver. The deletion therefore happens asynchronously, after this method returns, through
     * the activity of the call, as the fragment may have left it by then.
     */
    public void removeFromMediaStore(File file) {
        final Context context = getActivity();
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // The scanner reports no uri for a file it could not find, such as one
                        // already deleted.
                        if (uri != null)
                            context.getContentResolver().delete(uri, null, null);
                    }
                });
    }

    /**
     * Sends all selected images in one ACTION_SEND_MULTIPLE chooser, then clears the selection and
     * ends the action mode.
     */
    public void shareSelected(ActionMode mode) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("image/*");

        int size = selectedItems.size();

        ArrayList<Uri> imageUris = new ArrayList<>(size);

        String tempPath;
        for (int i = 0; i < selectedItems.size(); i++) {
            tempPath = selectedItems.get(i).path;
            File file = new File(tempPath);
            // A local, so the MediaStore uri that loadImages queries is kept.
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
            } else {
                contentUri = Uri.fromFile(file);
            }

            imageUris.add(contentUri);
            Log.e("path", "" + tempPath);

        }
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(Intent.createChooser(sendIntent, ""));
        selectedItems.clear();
        adapter.notifyDataSetChanged();
        mode.finish();
    }

    // Toggles the selection state of the item at the given position
    public void toggleSelection(int position) {
        images.get(position).selected = !images.get(position).selected;

        if (images.get(position).selected) {
            selectedItems.add(images.get(position));
            selectedCount++;
        } else {
            selectedItems.remove(images.get(position));
            selectedCount--;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle("Images");
        }
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.activity_image, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridView = view.findViewById(R.id.grid_image);
        emptyView = view.findViewById(R.id.nodata);
        adapter = new ImageAdapter(getActivity(), images);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // While a selection exists, taps toggle items. When the count drops to zero, the
                // action mode ends.
                if (selectedCount > 0) {
                    if (actionMode == null)
                        actionMode = getActivity().startActionMode(actionModeCallback);
                    toggleSelection(position);
                    actionMode.setTitle(selectedCount + " Selected");

                    if (selectedCount == 0) {
                        actionMode.finish();
                    }
                } else if (selectedCount == 0) {
                    clickedPosition = images.size();
                    clickedPath = images.get(position).path;

                    Intent intent = new Intent(getActivity(), ShowImage.class);
                    intent.putExtra("pos", position);
                    startActivity(intent);
                }


            }


        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long-press starts the action mode only once and hides the activity toolbar
                // while the mode is shown.
                if (actionMode == null) {
                    DisplayActivity.toolbarLayout.setVisibility(View.GONE);
                    actionMode = getActivity().startActionMode(actionModeCallback);
                }

                toggleSelection(position);
                actionMode.setTitle(selectedCount + " Selected");

                if (selectedCount == 0) {
                    actionMode.finish();
                }
                return true;
            }
        });
        loadImages();
    }

    public ArrayList<MediaItem> selectedItems = new ArrayList<>();

}
