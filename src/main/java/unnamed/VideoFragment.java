/*
 * Shows the device's videos from MediaStore in a grid, newest first, reading them on a background
 * thread and pushing the result into a static list on the UI thread. A tap opens the video in a
 * viewer unless a selection is in progress. A long press starts an action mode and toggles the
 * item. Selection lives in three places kept in step by toggleSelection: each item's flag,
 * selectedCount and selectedItems. The action mode shares or deletes the selection, and a per-item
 * popup deletes, describes or shares one video. Deletion picks a route by the path's prefix,
 * removes MediaStore rows by scanning the path and deleting the returned uri, then reloads the
 * list.
 */
package unnamed;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.DisplayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoFragment extends Fragment {
    /**
     * Static, so it outlives the fragment and is shared by every instance; the adapter holds this
     * same object, which is why setVideoList refills it rather than replacing it.
     */
    public static ArrayList<MediaItem> videoList = new ArrayList<>();
    /**
     * Set to the tapped item's path on every tap, both when it selects and when it opens.
     */
    public static String clickedPath;
    /**
     * Path of the item being shared or deleted from the popup menu.
     */
    public static String pendingPath;
    public GridView gridView;
    public VideoAdapter adapter;
    public TextView noDataView;
    public ActionBar actionBar;
    public ActionMode actionMode;
    /**
     * Number of items whose flag is set; any value above zero means taps toggle selection instead
     * of opening the video.
     */
    public int selectedCount;
    public TextView nameView;
    public TextView pathView;
    public TextView sizeView;
    /**
     * The order matters: loadVideos reads id, name, path and duration through indexes 0 to 3 of
     * this array.
     */
    public final String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
    /**
     * Holds items in the order they were selected. clearSelection resets only the flags and the
     * count; this list is emptied after a bulk delete completes and when a new mode starts.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    public Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Starting a mode resets the selection; its two menu items share or delete what is selected.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.video_s:
                    shareSelected(mode);
                    break;
                case R.id.video_d:
                    confirmDelete(mode);
                    break;
            }
            return true;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.video_context_menu, menu);
            MenuItem item = menu.getItem(0);
            item.setTitle(item.getTitle().toString());
            actionMode = mode;
            // What an earlier mode selected is dropped.
            selectedCount = 0;
            selectedItems.clear();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Flags are cleared only while something is still selected. The toolbar hidden on
            // long press is shown again in every case.
            if (selectedCount > 0) {
                clearSelection();
            }
            // The toolbar is static on DisplayActivity, so the mode is expected to run inside that
            // activity.
            DisplayActivity.toolbarLayout.setVisibility(View.VISIBLE);
            actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed on prepare.
            return false;
        }
    };
    public ProgressDialog progressDialog;

    /**
     * Returns the root of the first app-specific external directory that is not the primary one,
     * cut at "/Android/data". Example: "/storage/ABCD-1234/Android/data/pkg/files/external" gives
     * "/storage/ABCD-1234". Null entries, such as unmounted volumes, are skipped, and null is
     * returned when no other volume qualifies.
     */
    public static String getExternalStorageRoot(Context context) {
        File[] paths = context.getExternalFilesDirs("external");
        for (File path : paths) {
            if (path != null) {
                if (!path.equals(context.getExternalFilesDir("external"))) {
                    String absPath = path.getAbsolutePath();
                    int index = absPath.lastIndexOf("/Android/data");
                    if (index >= 0) {
                        absPath = absPath.substring(0, index);
                        return new File(absPath).getPath();
                    } else {
                        Log.w("asd", "Unexpected external file dir: " + path.getAbsolutePath());
                    }
                }
            }
        }
        return null;
    }

    /**
     * Resets every flag in the shared list and the count, but leaves selectedItems untouched.
     */
    public void clearSelection() {
        for (int i = 0; i < videoList.size(); i++) {
            videoList.get(i).selected = false;
        }
        selectedCount = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Each call makes its own single-thread executor, so overlapping loads run in parallel and the
     * last one to finish sets the list.
     */
    public void loadVideos() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Callable<Object>() {
            @Override
            public Object call() {
                // Rows are sorted by DATE_ADDED ascending and read from last to first, so the
                // newest video is listed first. A local, so loads that overlap each read their own
                // cursor.
                Cursor queryCursor = getActivity().getContentResolver().query(contentUri, projection, null, null, MediaStore.Video.Media.DATE_ADDED);
                final ArrayList<MediaItem> list = new ArrayList<>(queryCursor.getCount());
                if (queryCursor.moveToLast()) {
                    do {
                        long id = queryCursor.getLong(queryCursor.getColumnIndex(projection[0]));
                        String name = queryCursor.getString(queryCursor.getColumnIndex(projection[1]));
                        String videoPath = queryCursor.getString(queryCursor.getColumnIndex(projection[2]));
                        int vDuration = queryCursor.getInt(queryCursor.getColumnIndex(projection[3]));
                        // Rows whose file no longer exists on disk are skipped, so the grid holds
                        // only files that are present; the size comes from the file rather than
                        // from MediaStore.
                        File f = new File(videoPath);
                        if (f.exists()) {
                            MediaItem item = new MediaItem(id, name, videoPath, false, "video", vDuration, f.length());
                            list.add(item);
                        }
                    } while (queryCursor.moveToPrevious());
                }
                queryCursor.close();
                setVideoList(list);
                return null;
            }
        });
        // The thread ends once the query has run.
        executor.shutdown();
    }

    /**
     * This scans the path so the scanner hands back its MediaStore Uri, then deletes that row. The
     * deletion happens later, once the scan completes, not before this method returns, through the
     * activity of the call, as the fragment may have left it by then.
     */
    public void removeFromMediaStore(final File file) {
        final Context context = getActivity();
        // Null mime types let the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(context, new String[]
                        {file.toString()},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        // The scanner reports no uri for a file it could not find, such as one
                        // already deleted.
                        if (uri != null)
                            context.getContentResolver().delete(uri, null, null);
                    }
                });
    }

    /**
     * Flips the flag and moves the count and selectedItems the same way; deselecting removes the
     * first equal entry from selectedItems.
     */
    public void toggleSelection(int pos) {
        videoList.get(pos).selected = !videoList.get(pos).selected;
        if (videoList.get(pos).selected) {
            selectedCount++;
            selectedItems.add(videoList.get(pos));
        } else {
            selectedCount--;
            selectedItems.remove(videoList.get(pos));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * This may be called from the loader thread. The list is refilled on the UI thread because the
     * adapter reads it there. It is refilled in place, so the adapter's reference stays valid, and
     * the grid or the empty view is shown. A null argument leaves the current contents.
     */
    public void setVideoList(final ArrayList<MediaItem> items) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (items != null) {
                    // Guards against the static field having been set to null.
                    if (videoList == null)
                        videoList = new ArrayList<>();
                    videoList.clear();
                    videoList.addAll(items);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    if (videoList.isEmpty()) {
                        gridView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The button listeners are attached after show because AlertDialog creates its buttons only
     * then; a listener set this way does not dismiss the dialog by itself, hence the explicit
     * dismiss calls.
     */
    public void confirmDelete(final ActionMode mode) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("          Are You Sure Want To Delete ?");
        builder.setTitle("Delete Videos");

        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);

        final AlertDialog dialog = builder.create();
        dialog.show();


        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task reads selectedItems rather than the flags, so finishing the mode right
                // after, which clears the flags, still leaves the task the full list;
                // selectedItems is emptied in onPostExecute.
                new DeleteVideosTask().execute();
                dialog.dismiss();
                mode.finish();

            }
        });

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mode.finish();
            }
        });

    }

    /**
     * Builds one uri per item still flagged. It must run before the mode finishes, because
     * onDestroyActionMode clears the flags.
     */
    public void shareSelected(ActionMode actionMode) {

        ArrayList<Uri> shareableFileList = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).selected) {
                File file = new File(selectedItems.get(i).path);
                Uri contentUri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From N a content uri from the FileProvider with authority
                    // "<package>.provider" is shared instead of a file uri.
                    contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
                } else {
                    contentUri = Uri.fromFile(file);
                }

                shareableFileList.add(contentUri);
            }
        }
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareableFileList);
        // An empty chooser title is passed, so the chooser uses its default wording.
        startActivity(Intent.createChooser(intent, ""));

        adapter.notifyDataSetChanged();
        actionMode.finish();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.video_camera_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle("Video");
        }

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.activity_video, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Launches the system video capture; the new video appears only after a later reload.
            case R.id.vi:
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                startActivity(takeVideoIntent);
                break;
        }
        super.onOptionsItemSelected(item);
        // Returns true whatever the item was.
        return true;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridView = view.findViewById(R.id.grid_video);

        noDataView = view.findViewById(R.id.nodata);

        // The adapter keeps a reference to the static list, so any refill of videoList shows up on
        // the next notifyDataSetChanged.
        adapter = new VideoAdapter(getActivity(), videoList);
        gridView.setAdapter(adapter);
        registerForContextMenu(gridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedPath = videoList.get(position).path;

                if (selectedCount > 0) {
                    // multiple selection is going on
                    if (actionMode == null) {
                        // A tap while items are selected but no mode exists starts one here.
                        actionMode = getActivity().startActionMode(actionModeCallback);
                    }

                    toggleSelection(position);
                    actionMode.setTitle(selectedCount + " Selected");

                    // Deselecting the last item ends the mode.
                    if (selectedCount == 0) {
                        actionMode.finish();
                        adapter.notifyDataSetChanged();
                    }

                } else if (selectedCount == 0) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    String url = videoList.get(position).name;
                    // The mime type comes from the display name's extension. A name without a dot
                    // gives index 0, so the whole name is looked up and the result may be null.
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(url.substring(url.lastIndexOf(".") + 1));
                    Uri uri;
                    // Unlike the share paths, this always uses the FileProvider uri, whatever the
                    // API level.
                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(videoList.get(position).path));

                    intent.setDataAndType(uri, mimeType);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PackageManager pm = getActivity().getPackageManager();
                    List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    // Read and write access to the uri is granted to every activity that can
                    // handle the intent, as well as through the intent flag.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        getActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    startActivity(intent);
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (actionMode == null) {

                    // The first long press hides the toolbar for the mode; onDestroyActionMode
                    // shows it again.
                    DisplayActivity.toolbarLayout.setVisibility(View.GONE);
                    actionMode = getActivity().startActionMode(actionModeCallback);
                }

                toggleSelection(position);
                actionMode.setTitle(selectedCount + " Selected");

                if (selectedCount == 0) {
                    // A long press that deselects the only selected item ends the mode at once.
                    actionMode.finish();
                }

                return true;
            }
        });

        // loadVideos returns before the query finishes; setVideoList shows the grid or the empty
        // view once the list is filled.
        loadVideos();

    }

    /**
     * Adapts the shared list to grid cells. getItem and getItemId both return the position itself.
     */
    public class VideoAdapter extends BaseAdapter {
        public Context context;
        public ArrayList<MediaItem> items;
        public VideoViewHolder holder;

        public VideoAdapter(Context context, ArrayList<MediaItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder and a new inflated view are made on every call; convertView is not
            // reused and the holder field keeps only the last cell's views.
            holder = new VideoViewHolder();
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_video_list, parent, false);
            final MediaItem item = items.get(position);
            holder.thumbnail = view.findViewById(R.id.image_view_video);
            holder.duration = view.findViewById(R.id.tvDuration);
            holder.frameLayout = view.findViewById(R.id.frameLayout_video);
            holder.highlightView = view.findViewById(R.id.view_video);
            holder.moreButton = view.findViewById(R.id.img_more_main);

            Glide.with(context).load(new File(item.path)).into(holder.thumbnail);
            // The view named duration shows the display name.
            holder.duration.setText(item.name);

            // The listener captures the position at bind time, and the popup actions use it to
            // look the item up in items.
            holder.moreButton.setOnClickListener(new MoreClickListener(position));

            // Selected cells get a half-transparent overlay and a check-box foreground; others
            // have both cleared, because getView is what redraws selection after each
            // notifyDataSetChanged.
            if (item.selected) {
                holder.highlightView.setAlpha(0.5f);
                holder.frameLayout.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_check_box_black_24dp));
            } else {
                holder.highlightView.setAlpha(0.0f);
                holder.frameLayout.setForeground(null);
            }

            return view;
        }

        public class VideoViewHolder {
            public ImageView moreButton;
            public RoundedImageView thumbnail;
            public TextView duration;
            public FrameLayout frameLayout;
            public View highlightView;
        }

        public class MoreClickListener implements View.OnClickListener {

            public final int position;

            public MoreClickListener(int pos) {
                position = pos;
            }

            @Override
            public void onClick(final View view) {
                try {

                    PopupMenu popupMenu = new PopupMenu(context, view);
                    MenuInflater inflater = popupMenu.getMenuInflater();
                    inflater.inflate(R.menu.first_more, popupMenu.getMenu());
                    popupMenu.show();
                    popupMenu.setOnMenuItemClickListener(new PopupItemClickListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {

                public final MoreClickListener moreListener;

                public PopupItemClickListener(MoreClickListener moreClickListener) {
                    moreListener = moreClickListener;
                }

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int itemId = item.getItemId();

                    // Ids other than these three fall through and the click is still reported as
                    // handled.
                    if (itemId == R.id.delete) {
                        showDeleteDialog();

                    } else if (itemId == R.id.details) {
                        showDetails();


                    } else if (itemId == R.id.share) {
                        shareVideo();
                    }

                    return true;
                }

                /**
                 * Shows a confirmation whose OK button runs DeleteConfirmListener; as in
                 * confirmDelete, the listeners are set after show, once the buttons exist.
                 */
                public final void showDeleteDialog() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Delete Videos");
                    builder.setMessage("   Are You Sure Want To Delete ?");

                    builder.setPositiveButton("OK", null);
                    builder.setNegativeButton("Cancel", null);

                    final AlertDialog dialog = builder.create();
                    dialog.show();

                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DeleteConfirmListener(this, dialog));

                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }

                public final void showDetails() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View view = getLayoutInflater().inflate(R.layout.detail_video, null);
                    builder.setView(view);
                    // The found views are kept in fragment fields, so each details dialog
                    // overwrites those set by the one before.
                    nameView = view.findViewById(R.id.txtNameDetail_video);

                    pathView = view.findViewById(R.id.txtPathDetail_video);
                    sizeView = view.findViewById(R.id.txtSizeDetail_video);

                    pathView.setText("" + items.get(position).path);

                    nameView.setText("" + items.get(position).name);

                    // The stored size in bytes is shown in a readable unit, such as "1.5 MB".
                    sizeView.setText("" + Formatter.formatFileSize(getActivity(), items.get(position).size));


                    // Done does nothing of its own; the builder's button already dismisses the
                    // dialog.
                    builder.setPositiveButton("Done", new DoneClickListener(this));
                    builder.create().show();
                }

                public final void shareVideo() {

                    // Sends one file with ACTION_SEND and the same uri choice by API level as
                    // shareSelected.
                    pendingPath = items.get(position).path;
                    File file = new File(pendingPath);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, ""));
                }

                /**
                 * This deletes one item, chosen by its storage location. A path under
                 * "/storage/emulated/0/" only has its MediaStore row removed here. A path on the
                 * secondary volume goes through FileAccess from N on; below N only its row is
                 * removed. DocumentItemFactory.delete runs in every case.
                 */
                public class DeleteConfirmListener implements View.OnClickListener {

                    public final PopupItemClickListener popupListener;
                    public final AlertDialog dialog;

                    public DeleteConfirmListener(PopupItemClickListener listener, AlertDialog d) {
                        popupListener = listener;
                        dialog = d;
                    }

                    @Override
                    public void onClick(View view) {

                        // The item is found through the position captured by the enclosing
                        // MoreClickListener.
                        pendingPath = items.get(popupListener.moreListener.position).path;
                        if (pendingPath.startsWith("/storage/emulated/0/")) {
                            removeFromMediaStore(new File(pendingPath));
                        } else if (getExternalStorageRoot(getActivity()) != null && pendingPath.startsWith(getExternalStorageRoot(getActivity()))) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                try {

                                    File deleteFile = new File(pendingPath);
                                    // The MediaStore row is removed only when FileAccess reports
                                    // success. A plain delete is then tried as well, and if it
                                    // succeeds the row removal runs again. Any exception is
                                    // swallowed and the flow goes on to DocumentItemFactory.delete.
                                    boolean deleted = FileAccess.delete(getActivity(), deleteFile);
                                    if (deleted) {
                                        Toast.makeText(getActivity(), "Done...", Toast.LENGTH_SHORT).show();
                                        removeFromMediaStore(deleteFile);
                                        if (deleteFile.delete()) {
                                            removeFromMediaStore(deleteFile);
                                        }

                                    } else {
                                        Toast.makeText(getActivity(), "Error...", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                }
                            } else {
                                removeFromMediaStore(new File(pendingPath));
                            }
                        }

                        DocumentItemFactory.delete(getActivity(), new File(pendingPath));
                        dialog.dismiss();
                        // Reloads so the grid drops the file if it is gone from disk.
                        loadVideos();
                        // Success is claimed only when the file is gone.
                        Toast.makeText(context, new File(pendingPath).exists() ? "Error..." : "Delete Successfully", Toast.LENGTH_SHORT).show();

                    }
                }

                /**
                 * Gives the details dialog's Done button a listener that takes no action.
                 */
                public class DoneClickListener implements DialogInterface.OnClickListener {

                    public DoneClickListener(PopupItemClickListener listener) {
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }


            }
        }
    }

    /**
     * Deletes every entry of selectedItems. onPreExecute shows a spinner that cannot be cancelled,
     * the loop runs on a worker thread, and onPostExecute on the UI thread reloads, clears the
     * selection list and reports the result.
     */
    public class DeleteVideosTask extends AsyncTask<Void, Void, Void> {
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
                // Uses the same routing by path prefix as DeleteConfirmListener, once per selected
                // item.
                if (path.startsWith("/storage/emulated/0/")) {
                    removeFromMediaStore(new File(path));
                } else if (getExternalStorageRoot(getActivity()) != null && path.startsWith(getExternalStorageRoot(getActivity()))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {

                            File deleteFile = new File(path);
                            boolean deleted = FileAccess.delete(getActivity(), deleteFile);
                            if (deleted) {
                                // Toasts are posted to the UI thread because doInBackground runs
                                // on a worker.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Done...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                removeFromMediaStore(deleteFile);
                                if (deleteFile.delete()) {
                                    removeFromMediaStore(deleteFile);
                                }

                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Error...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } catch (Exception e) {
                        }

                    } else {
                        removeFromMediaStore(new File(path));
                    }
                }

                DocumentItemFactory.delete(getActivity(), new File(path));
                // OR-assignment keeps the flag set once any file survives. Example: three items
                // where only the second remains gives false, true, true.
                failed |= new File(path).exists();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadVideos();
            // onDestroyActionMode reset only the flags and the count, so the list is emptied here
            // after the loop that read it.
            selectedItems.clear();
            Toast.makeText(getActivity(), failed ? "Error..." : "Delete Successfully", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }
}
