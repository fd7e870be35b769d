/*
 * Lists the supported files found anywhere under the public Downloads directory in a one-column
 * RecyclerView and lets the user open, share or delete them. onViewCreated scans the folder tree
 * with loadFiles into the shared items list, which the inner adapter binds row by row; the same
 * list is cleared and refilled after each delete. A long press starts an action mode, after which
 * taps toggle selection through toggleSelection, which keeps each item's flag, selectedItems and
 * selectedCount in step. The action mode menu then shares the selection or deletes it through
 * DeleteTask on a background thread. Single files are opened and shared through FileProvider URIs,
 * and deleted files also have their media scanner entry removed by removeMediaEntry.
 */
package unnamed;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.DisplayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadsFragment extends Fragment {
    /**
     * Root of every scan, the public Downloads directory, set in onViewCreated; reloads after
     * deletes start from it again.
     */
    public File rootDir;
    /**
     * Path of the file last opened, deleted or shared from a row; each of those handlers
     * overwrites it before use.
     */
    public String currentPath;
    public RecyclerView.Adapter adapter;
    public RecyclerView recyclerView;
    public TextView nodata;


    /**
     * Files shown, sorted by name; the adapter reads this list directly, so any change must be
     * followed by a notify call or a new adapter. Each item's selected flag drives its row
     * background.
     */
    public ArrayList<FileItem> items = new ArrayList<>();
    /**
     * Items the user has selected, in the order they were selected; clearSelection and
     * DeleteTask.onPostExecute empty it.
     */
    public ArrayList<FileItem> selectedItems = new ArrayList<>();
    /**
     * Set to the item of the row bound last, and to the tapped item when a file is opened or
     * shared.
     */
    public FileItem selectedItem;
    /**
     * Static, so one value is shared by every instance of the fragment and outlives it;
     * shareSelected uses selectedPath to pick the share type.
     */
    public static String selectedPath, selectedName;
    public static Long selectedSize;
    public static File selectedFile;

    public ProgressDialog progressDialog;
    /**
     * Number of selected rows; while it is above zero a tap toggles selection instead of opening
     * the file.
     */
    public int selectedCount;
    /**
     * Current action mode, or null when none is shown; set in onCreateActionMode and cleared in
     * onDestroyActionMode.
     */
    public ActionMode actionMode;
    public ActionBar actionBar;

    /**
     * Builds and tears down the selection toolbar started by a long press; its menu offers delete
     * and share of the whole selection.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Both actions end the mode themselves, shareSelected directly and showDeleteDialog
            // from its dialog buttons.
            switch (item.getItemId()) {

                case R.id.d_delete:
                    showDeleteDialog(mode);
                    break;
                case R.id.d_share:
                    shareSelected(mode);
                    break;
            }
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflating the menu here supplies the delete and share actions; returning true lets
            // the mode start.
            mode.getMenuInflater().inflate(R.menu.down_context_menu, menu);
            MenuItem item = menu.getItem(0);
            item.setTitle(item.getTitle().toString());
            actionMode = mode;
            // Runs inside startActionMode, before the caller's toggleSelection, so the first
            // toggle counts from zero and the title reads 1 Selected.
            selectedCount = 0;
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Selection is reset here only if items are still selected, i.e. when the mode is
            // closed by back, delete or share. The toolbar hidden when the mode started comes
            // back in every case.
            if (selectedCount > 0) {
                clearSelection();
            }
            DisplayActivity.toolbarLayout.setVisibility(View.VISIBLE);
            // Cleared so the next long press starts a new mode instead of reusing a finished one.
            DownloadsFragment.this.actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu did not change, so nothing is rebuilt when the
            // mode is invalidated.
            return false;
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActionBar returns the framework action bar, which may be absent, so the title is set
        // only when there is one.
        actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle("Downloads");
        }
        final View view = inflater.inflate(R.layout.activity_downloads, container, false);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.grid_down);
        nodata = (TextView) view.findViewById(R.id.nodata);

        // The public Downloads folder; loadFiles walks it and all of its subfolders.
        rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        // A fresh list, so entries left from an earlier view are not shown a second time when
        // loadFiles appends.
        items = new ArrayList<>();

        // A grid with a span count of one lays the rows out as a single column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);

        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        registerForContextMenu(recyclerView);

        // Runs on the main thread and fills items before returning, so the check below sees the
        // full result.
        loadFiles(rootDir);

        // The empty-state message is chosen here once, from this first scan.
        if (items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Assigns the field as well as returning it, so callers that ignore the return value still end
     * up using the new adapter.
     */
    public RecyclerView.Adapter createAdapter() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        return adapter = new DownloadAdapter(inflater);
    }

    /**
     * Binds entries of the fragment's items list; every row action (open, select, popup delete and
     * share) is wired in onBindViewHolder.
     */
    public class DownloadAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        public DownloadAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each row is inflated from the list item layout, and its views are looked up once by
            // the holder.
            return new DownloadViewHolder(this.inflater.inflate(R.layout.adapter_download_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
        {

            // The cast holds because onCreateViewHolder only ever creates DownloadViewHolder.
            DownloadViewHolder holder = (DownloadViewHolder) viewHolder;

            holder.titleView.setText(items.get(position).getName());
            // A grey background marks a selected row; resource 0 clears it, which matters because
            // a recycled row may still be grey.
            if (items.get(position).selected) {
                holder.cardLayout.setBackgroundResource(R.color.actionbar_grey);
            } else {
                holder.cardLayout.setBackgroundResource(0);
            }
            // These shared fields end up holding the last row bound; the handlers below set them
            // again before they use them.
            selectedItem = items.get(position);
            selectedFile = new File(selectedItem.getPath());
            try {
                // Documents get fixed icons, while media files are loaded by Glide from the file
                // itself, showing the placeholder during loading and a type icon if the load
                // fails. Other extensions set no image here.
                if (items.get(position).getName().endsWith(".txt")) {
                    holder.iconView.setImageResource(R.drawable.ic_txt);
                } else if (items.get(position).getName().endsWith(".pdf")) {
                    holder.iconView.setImageResource(R.drawable.ic_document_);
                } else if (items.get(position).getName().endsWith(".doc")) {
                    holder.iconView.setImageResource(R.drawable.ic_document);
                } else {
                    if (items.get(position).getName().endsWith(".mp3")) {
                        Glide.with(getActivity())
                                .load(selectedFile)
                                .placeholder(R.drawable.image_placeholder)
                                    .error(R.drawable.ic_musical_note)
                                    .into(holder.iconView);}

                    else if (items.get(position).getName().endsWith(".png")) {
                        Glide.with(getActivity())
                                .load(selectedFile)
                                .placeholder(R.drawable.image_placeholder)
                                .error(R.drawable.music_icon)

                                .into(holder.iconView);
                    }
                    else if (items.get(position).getName().endsWith(".jpg")) {
                        Glide.with(getActivity())
                                .load(selectedFile)
                                .placeholder(R.drawable.image_placeholder)
                                    .error(R.drawable.ic_digital_picture)
                                    .into(holder.iconView);}
                    else if (items.get(position).getName().endsWith(".mp4")) {
                        Glide.with(getActivity())
                                .load(selectedFile)
                                .placeholder(R.drawable.image_placeholder)
                                    .error(R.drawable.ic_video_camera)
                                    .into(holder.iconView);}

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // position is captured when the row is bound, so each listener acts on the item at
            // that index when it fires.
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With a selection in progress a tap extends or shrinks it; without one it
                    // opens the file.
                    if (selectedCount > 0) {

                        // Starts a mode again if none is showing while the count is still above
                        // zero.
                        if (actionMode == null) {
                            actionMode = getActivity().startActionMode(actionModeCallback);
                        }
                        toggleSelection(position);
                        actionMode.setTitle(selectedCount + " Selected");
                        // Deselecting the last item ends the mode.
                        if (selectedCount == 0) {
                            actionMode.finish();
                        }
                    } else if (selectedCount == 0) {

                        selectedSize = items.get(position).getSize();
                        currentPath = items.get(position).getPath();
                        selectedItem = items.get(position);
                        selectedFile = new File(selectedItem.getPath());
                        selectedName = items.get(position).getName();
                        // Strips the extension from the display name; pos > 0 keeps names that
                        // start with a dot whole. Example: report.final.pdf becomes report.final.
                        int pos = selectedName.lastIndexOf(".");
                        if (pos > 0) {
                            selectedName = selectedName.substring(0, pos);
                        }

                        final Intent intent = new Intent(Intent.ACTION_VIEW);

                        String fileNameOfDownloadedFile = items.get(position).getName();
                        // Text after the last dot, e.g. pdf for report.pdf, which MimeTypeMap
                        // turns into application/pdf. Without a dot lastIndexOf gives -1, so the
                        // whole name is used, and an unknown extension yields a null type.
                        String extension = fileNameOfDownloadedFile.substring(fileNameOfDownloadedFile.lastIndexOf(".") + 1);
                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                        // FileProvider.getUriForFile throws IllegalArgumentException unless a
                        // provider with authority packageName.provider covers this path.
                        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", selectedFile);
                        intent.setDataAndType(uri, type);

                        // The read grant on the intent reaches the receiving app; the loop below
                        // also grants access to each activity that can handle the intent.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        File imageFile = new File(currentPath);

                        DocumentItemFactory.prepareForOpen(imageFile, getActivity());
                        List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            getActivity().grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }


                        startActivity(intent);

                    }

                }
            });

            holder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The app toolbar is hidden while the mode is up and shown again in
                    // onDestroyActionMode.
                    if (actionMode == null) {
                        DisplayActivity.toolbarLayout.setVisibility(View.GONE);
                        actionMode = getActivity().startActionMode(actionModeCallback);
                    }
                    // startActionMode has already reset the count, so a first long press leaves
                    // exactly one item selected.
                    toggleSelection(position);
                    actionMode.setTitle(selectedCount + " Selected");
                    if (selectedCount == 0) {
                        actionMode.finish();
                    }
                    // Consumed, so no click follows on release.
                    return true;
                }
            });

            // Per-row popup with details, delete and share actions for this single file.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                        final MenuInflater inflater = popupMenu.getMenuInflater();
                        inflater.inflate(R.menu.first_more, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {

                                switch (menuItem.getItemId()) {
                                    case R.id.details:
                                        break;
                                    case R.id.delete:
                                        // Buttons get null listeners here and real ones after
                                        // show, since getButton returns null before the dialog is
                                        // shown; listeners set this way do not dismiss the dialog
                                        // by themselves.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setMessage("          Are You Sure Want To Delete ?");
                                        builder.setTitle("Delete Download File");
                                        builder.setPositiveButton("OK", null);
                                        builder.setNegativeButton("Cancel", null);
                                        final AlertDialog dialog = builder.create();
                                        dialog.show();
                                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                currentPath = items.get(position).getPath();

                                                File file = new File(currentPath);
                                                // Files on primary storage only have their media
                                                // entry removed here, and the file itself goes in
                                                // the common delete below. On a removable card from
                                                // Android N onward FileAccess.delete runs first, and
                                                // its result picks the toast.
                                                if (currentPath.startsWith("/storage/emulated/0/")) {
                                                    removeMediaEntry(file);
                                                } else if (getSdCardPath(getActivity()) != null && currentPath.startsWith(getSdCardPath(getActivity()))) {

                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                        try {

                                                            boolean result = FileAccess.delete(getActivity(), file);
                                                            if (result) {
                                                                Toast.makeText(getActivity(), "Done...", Toast.LENGTH_SHORT).show();
                                                                removeMediaEntry(file);
                                                                if (file.delete()) {
                                                                    removeMediaEntry(file);
                                                                }
                                                            } else {
                                                                Toast.makeText(getActivity(), "Error...", Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (Exception e) {


                                                        }
                                                    } else {
                                                        removeMediaEntry(file);

                                                    }

                                                }

                                                // Every branch reaches this plain delete; where
                                                // FileAccess already removed the file it just
                                                // returns false.
                                                file.delete();
                                                // The list is refilled from disk rather than having
                                                // the one item removed, with a new adapter bound
                                                // before the reload.
                                                items.clear();
                                                adapter = createAdapter();
                                                recyclerView.setAdapter(adapter);
                                                dialog.dismiss();
                                                loadFiles(rootDir);

                                                // Success is judged only by whether the file is
                                                // still there after the delete.
                                                Toast.makeText(getActivity(), file.exists() ? "Error..." : "Delete Successfully", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });

                                        break;
                                    case R.id.share:

                                        // Shares only this row's file, independent of any
                                        // multi-selection.
                                        currentPath = items.get(position).getPath();
                                        selectedItem = items.get(position);
                                        selectedFile = new File(selectedItem.getPath());
                                        File imageFile = new File(currentPath);

                                        final Intent shareIntent = new Intent();
                                        Uri imageUri;
                                        // For apps targeting Android N or later, a file URI handed
                                        // to another app throws FileUriExposedException, so a
                                        // content URI from FileProvider is used there.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", imageFile);
                                        } else {
                                            imageUri = Uri.fromFile(imageFile);
                                        }

                                        shareIntent.setAction(Intent.ACTION_SEND);

                                        // Each extension loadFiles admits maps to a type here, so
                                        // files from the scan always get one.
                                        if (currentPath.endsWith(".txt")) {
                                            shareIntent.setType("text/plain");
                                        } else if (currentPath.endsWith(".doc")) {
                                            shareIntent.setType("application/msword");
                                        } else if (currentPath.endsWith(".mp3")) {
                                            shareIntent.setType("audio/*");
                                        } else if (currentPath.endsWith(".mp4") || currentPath.endsWith(".mkv")) {
                                            shareIntent.setType("video/*");
                                        } else if (currentPath.endsWith(".png") || currentPath.endsWith(".jpg")) {
                                            shareIntent.setType("image/*");
                                        } else if (currentPath.endsWith(".apk")) {
                                            shareIntent.setType("application/vnd.android.package-archive");
                                        } else if (currentPath.endsWith(".pdf")) {
                                            shareIntent.setType("application/pdf");
                                        }

                                        // Looked up once the action and type are set, so the
                                        // receivers match.
                                        List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                        for (ResolveInfo resolveInfo : resInfoList) {
                                            getActivity().grantUriPermission(resolveInfo.activityInfo.packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // Empty chooser title; the chooser lists the apps matching
                                        // the type.
                                        startActivity(Intent.createChooser(shareIntent, ""));
                                        Toast.makeText(getActivity(), "share.. " + selectedFile, Toast.LENGTH_SHORT).show();
                                        break;
                                }
                                return true;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    /**
     * Holds the row views looked up from adapter_download_list, so binding does not search for
     * them again.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView, moreButton;
        public LinearLayout cardLayout;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.down_tx);
            iconView = itemView.findViewById(R.id.down_image);

            moreButton = itemView.findViewById(R.id.more_down);
            cardLayout = itemView.findViewById(R.id.cardview_down);

        }

    }


    /**
     * Walks dir depth-first, adding matching files to items without clearing it, so callers clear
     * items before a reload. An unreadable folder gives a null listing and is skipped.
     */
    public void loadFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Extensions are matched case-sensitively, so a file named PHOTO.JPG is left out.
                if (files[i].isDirectory()) {
                    loadFiles(files[i]);

                } else if (files[i].getName().endsWith(".jpg")
                        || files[i].getName().endsWith(".png")
                        || files[i].getName().endsWith(".mp4")

                        || files[i].getName().endsWith(".mp3")

                        || files[i].getName().endsWith(".mkv")
                        || files[i].getName().endsWith(".txt")
                        || files[i].getName().endsWith(".apk")
                        || files[i].getName().endsWith(".pdf")
                        || files[i].getName().endsWith(".doc")) {


                    items.add(DocumentItemFactory.fromFile(files[i]));

                    // Re-sorts after every add, using String.compareTo on names, which puts
                    // capitals first: Zoo.txt sorts before apple.txt.
                    Collections.sort(items, new Comparator<FileItem>() {
                        @Override
                        public int compare(FileItem first, FileItem second) {
                            return first.getName().compareTo(second.getName());
                        }
                    });

                }
            }
        }
    }

    /**
     * Finds the root of the first app storage volume other than the primary one. Each entry of
     * getExternalFilesDirs ends in /Android/data/ followed by the package and files/external, so
     * cutting at /Android/data gives the volume, e.g. /storage/1A2B-3C4D. Returns null when no
     * such volume is mounted.
     */
    public static String getSdCardPath(Context context) {
        for (File file : context.getExternalFilesDirs("external")) {
            // Null entries are volumes that are not available; the entry equal to
            // getExternalFilesDir is primary storage.
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Log.w("asd", "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    return new File(file.getAbsolutePath().substring(0, index)).getPath();
                }
            }
        }
        return null;
    }

    /**
     * Deletes the multi-selection: onPreExecute and onPostExecute run on the main thread,
     * doInBackground on a worker thread.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<FileItem> itemsToDelete;
        // Set when a file is still there after its delete, so no success is claimed.
        public boolean failed;

        protected void onPreExecute() {
            super.onPreExecute();
            // copy the selection, which is cleared when the action mode closes
            itemsToDelete = new ArrayList<>(selectedItems);
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Delete");
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Same per-file steps as the popup delete, applied to each copied item.
            for (int i = 0; i < itemsToDelete.size(); i++) {
                String path = itemsToDelete.get(i).getPath();
                File file = new File(path);

                if (path.startsWith("/storage/emulated/0/")) {
                    removeMediaEntry(file);
                } else if (getSdCardPath(getActivity()) != null && path.startsWith(getSdCardPath(getActivity()))) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {

                            boolean result = FileAccess.delete(getActivity(), file);
                            if (result) {
                                // Toasts must be shown from the main thread, so they are posted to
                                // it.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Done...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                removeMediaEntry(file);

                                if (file.delete()) {
                                    removeMediaEntry(file);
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
                        removeMediaEntry(file);

                    }

                }

                file.delete();
                // OR-assigned, so a single leftover file marks the whole run as failed.
                failed |= file.exists();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Both lists are emptied before the reload so loadFiles does not append to stale
            // entries; notify then rebinds the same adapter.
            selectedItems.clear();
            items.clear();
            Toast.makeText(getActivity(), failed ? "Error..." : "Delete Successfully", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            loadFiles(rootDir);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Asks the media scanner to scan the path. The callback receives the file's content URI, or
     * null when there is none, and deletes that entry through the content resolver. The scan is
     * asynchronous, so the entry may be removed after the caller has moved on.
     */
    public void removeMediaEntry(File file) {
        // The activity of the call, as the fragment may have left it when the scan completes.
        final Context context = getActivity();
        MediaScannerConnection.scanFile(context,
                new String[]{file.toString()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        if (uri != null) {
                            context.getContentResolver().delete(uri, null, null);
                        }
                    }
                });
    }

    /**
     * Runs when the mode closes with items selected; resets every flag, the list and the count,
     * then rebinds so the grey backgrounds go.
     */
    public void clearSelection() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            items.get(i).selected = false;
        }
        selectedItems.clear();
        selectedCount = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Both buttons finish the mode, which clears the selection. On OK the task is started first
     * because execute runs onPreExecute at once on this thread, so the task takes its copy before
     * the clear.
     */
    public void showDeleteDialog(final ActionMode mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("          Are You Sure Want To Delete ?");
        builder.setTitle("Delete File");
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DeleteTask().execute();
                dialog.dismiss();
                mode.finish();
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mode.finish();
            }
        });
    }

    /**
     * Builds one share intent for all selected items whose flag is set, putting the list of URIs
     * in EXTRA_STREAM.
     */
    public void shareSelected(final ActionMode mode) {
        ArrayList<Uri> files = new ArrayList<Uri>();

        for (int i = 0; i < selectedItems.size(); i++) {
            FileItem item = selectedItems.get(i);
            if (!item.selected) {
                continue;
            }

            selectedPath = selectedItems.get(i).getPath();
            File file = new File(selectedPath);
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }

            files.add(imageUri);

        }

        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

        if (selectedPath.endsWith(".txt")) {
            shareIntent.setType("text/plain");
        } else if (selectedPath.endsWith(".doc")) {
            shareIntent.setType("application/msword");
        } else if (selectedPath.endsWith(".apk")) {
            shareIntent.setType("application/vnd.android.package-archive");
        } else if (selectedPath.endsWith(".pdf")) {
            shareIntent.setType("application/pdf");
        } else if (selectedPath.endsWith(".png") || selectedPath.endsWith(".jpg")
                || selectedPath.endsWith(".jpeg")) {
            shareIntent.setType("image/*");
        } else if (selectedPath.endsWith(".mp4") || selectedPath.endsWith(".3gp")) {
            shareIntent.setType("video/*");
        } else if (selectedPath.endsWith(".mp3")) {
            shareIntent.setType("audio/*");
        } else if (selectedPath.endsWith(".zip")) {
            shareIntent.setType("zip/*");
        } else if (selectedPath.endsWith(".rar")) {
            shareIntent.setType("rar/*");
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, ""));
        adapter.notifyDataSetChanged();
        mode.finish();
    }

    /**
     * Flips the item's flag and keeps selectedItems and selectedCount in step. Tapping two rows
     * gives a count of 2, and tapping one again brings it back to 1. notifyDataSetChanged rebinds
     * every visible row so the backgrounds match.
     */
    public void toggleSelection(int pos) {
        items.get(pos).selected = !items.get(pos).selected;
        if (items.get(pos).selected) {
            selectedItems.add(items.get(pos));
            selectedCount++;
        } else {
            selectedItems.remove(items.get(pos));
            selectedCount--;
        }
        adapter.notifyDataSetChanged();
    }


}
