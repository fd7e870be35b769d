/*
 * Shows the device's songs in a grid and lets the user open, share or delete them, one row at a
 * time through the popup menu or several through a contextual action mode. Songs live in the
 * static MusicData.songs, loaded only when it is empty, and the adapter renders that list and
 * gives each row's more button its own MoreButtonListener. Taps and long presses index
 * SongLoader.songs by grid position and toggle each song's selected flag, keeping selectedItems
 * and selectedCount in step. Share and delete act on selectedItems. Delete runs in a DeleteTask
 * that removes files and MediaStore rows in the background and then refreshes the grid.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.DisplayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends Fragment {

    /**
     * Static, and rewritten on every row bind with the path of the song at MusicData.currentIndex.
     */
    public static String currentPath;
    public GridView listView;
    public String selectedPath;
    public TextView emptyView;
    public ActionMode actionMode;
    /**
     * Callback for the multi-select mode, which a long press starts, or a tap while rows are
     * selected; it sets up and tears down the selection state.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Ids not listed are ignored but are still reported as handled.
            switch (item.getItemId()) {
                case R.id.video_s:
                    shareSelected(mode);
                    break;

                case R.id.video_d:
                    showDeleteDialog(mode);
                    break;
            }
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.video_context_menu, menu);
            MenuItem itemFirst = menu.getItem(0);
            itemFirst.setTitle(itemFirst.getTitle().toString());

            actionMode = mode;
            // The count starts at zero. The click that opened the mode toggles its row right after
            // this, which makes the count 1. What an earlier mode selected is dropped.
            selectedCount = 0;
            selectedItems.clear();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Flags are cleared only while something is still selected, for example when the mode
            // ends by back press, share or delete. The toolbar is restored in every case.
            if (selectedCount > 0) {
                clearSelection();
            }
            DisplayActivity.toolbarLayout.setVisibility(View.VISIBLE);
            actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu did not change, so nothing is
            // refreshed here.
            return false;
        }
    };
    /**
     * Number of rows whose flag is set. A tap uses it to choose between opening a song and
     * toggling its row, and the mode ends when it drops to zero.
     */
    public int selectedCount;
    public SongAdapter adapter = null;
    /**
     * Songs in the order they were selected, added and removed by toggleSelection alongside their
     * flags. Share and delete read this list.
     */
    public ArrayList<Song> selectedItems = new ArrayList<Song>();
    public ProgressDialog progressDialog;
    public Context context;

    /**
     * Returns the root of the first external files directory other than the primary one, by
     * cutting its path before /Android/data. For example, X/Android/data/pkg/files/external gives
     * X. Returns null when no secondary volume is present or none has that segment; entries are
     * null for volumes that are not mounted.
     */
    public static String findExternalSdCardPath(Context c) {
        String sdcard = null;
        File[] files = c.getExternalFilesDirs("external");
        for (File file : files) {
            if (file != null && !file.equals(c.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    // A directory without the /Android/data segment is logged and skipped, and the
                    // search goes on.
                    Log.w("asd", "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    String path = file.getAbsolutePath().substring(0, index);
                    sdcard = new File(path).getPath();
                    break;
                }
            }
        }
        return sdcard;
    }

    public void clearSelection() {

        // Flags are cleared on SongLoader.songs, the list that taps index, and then the grid is
        // redrawn; selectedItems is left as it is.
        for (int i = 0; i < SongLoader.songs.size(); i++) {
            SongLoader.songs.get(i).selected = false;
        }
        selectedCount = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks the list up through the activity, so the fragment's layout must already be attached;
     * the empty view through the fragment's own layout, as every tab has one. Visibility follows
     * MusicData.songs as it is at call time, which in loadMedia is after loading.
     */
    public final void initViews() {
        listView = (GridView) getActivity().findViewById(R.id.listViewMusic);

        emptyView = (TextView) getView().findViewById(R.id.nodata);

        if (MusicData.songs.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for removeFromMediaStore and for DeleteTask.onPostExecute, which use it instead of
        // calling getActivity().
        context = getActivity();

        loadMedia();


    }

    /**
     * Songs are loaded only when the cached list is empty, and before the views, whose visibility
     * follows the list. Listeners need listView. The adapter is built last so it wraps the loaded
     * list.
     */
    public final void loadMedia() {

        if (MusicData.songs.size() <= 0) {
            MusicData.songs = SongLoader.loadSongs(getActivity());
        }
        initViews();
        setupListeners();
        setupAdapter();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Scans the path. If the scanner returns a uri, the callback deletes that MediaStore row. This
     * is asynchronous, so the row goes some time after this returns, through the kept context, as
     * the fragment may have left its activity by then.
     */
    public void removeFromMediaStore(final File file) {
        MediaScannerConnection.scanFile(getActivity(), new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // The scanner reports no uri for files it could not find
                        if (uri != null) {
                            context.getContentResolver().delete(uri, null, null);
                        }
                    }
                });
    }

    public final void setupAdapter() {
        adapter = new SongAdapter(getActivity(), R.layout.custom_list, MusicData.songs);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
    }

    public final void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // selectedPath is set on every tap, in both modes.
                selectedPath = SongLoader.songs.get(position).path;

                // With any row selected, a tap toggles that row instead of opening it. Starting
                // the mode here first resets the count and selectedItems in onCreateActionMode,
                // and then this row is toggled.
                if (selectedCount > 0) {
                    if (actionMode == null) {
                        actionMode = getActivity().startActionMode(actionModeCallback);
                    }
                    toggleSelection(position);
                    actionMode.setTitle(selectedCount + " Selected");
                    // Deselecting the last row ends the mode. For example, with one row selected,
                    // a tap on it makes the count 0 and finishes the mode.
                    if (selectedCount == 0) {
                        actionMode.finish();
                        adapter.notifyDataSetChanged();
                    }
                } else if (selectedCount == 0) {
                    // With nothing selected, the song is opened in another app. The mime type
                    // comes from the extension of the display name, so song.mp3 gives mp3 and its
                    // registered type, while a name without a dot uses the whole name as the
                    // extension.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = SongLoader.songs.get(position).getDisplayName();
                    String extension = url.substring(url.lastIndexOf(".") + 1);
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(SongLoader.songs.get(position).getFilePath()));
                    intent.setDataAndType(uri, type);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Read and write grants are given to every app that can handle the intent,
                    // besides the read flag set on the intent itself.
                    List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        getActivity().grantUriPermission(packageName, uri, (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    }
                    startActivity(intent);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The first long press hides the activity's toolbar and starts the mode;
                // onDestroyActionMode shows the toolbar again.
                if (actionMode == null) {
                    DisplayActivity.toolbarLayout.setVisibility(View.GONE);
                    actionMode = getActivity().startActionMode(actionModeCallback);
                }
                toggleSelection(position);
                actionMode.setTitle(selectedCount + " Selected");
                if (selectedCount == 0) {
                    actionMode.finish();
                }
                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        });
    }

    /**
     * Flips the row's flag and keeps selectedItems and selectedCount in step with it. For example,
     * a count of 2 and a tap on a selected row gives a count of 1 and removes that song from the
     * list.
     */
    public void toggleSelection(int position) {

        SongLoader.songs.get(position).selected = !SongLoader.songs.get(position).selected;
        if (SongLoader.songs.get(position).selected) {
            selectedItems.add(SongLoader.songs.get(position));
            selectedCount++;
        } else {
            selectedItems.remove(SongLoader.songs.get(position));
            selectedCount--;
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Both buttons are wired after show() so that getButton returns them. Either button dismisses
     * the dialog and ends the action mode.
     */
    public void showDeleteDialog(final ActionMode mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("          Are You Sure Want To Delete ?");
        builder.setTitle("Delete Videos");
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task starts before the mode finishes. It reads selectedItems, which
                // onDestroyActionMode leaves in place while resetting only the flags and the
                // count.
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
     * Deletes every song in selectedItems in the background, behind a spinner that cannot be
     * cancelled, shown in onPreExecute and dismissed in onPostExecute.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Void> {
        // Set when a file is still there after its delete, so no success is claimed.
        public boolean failed;

        @Override
        public Void doInBackground(Void... arg0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                String path = selectedItems.get(i).path;
                // Paths under the primary storage prefix only have their MediaStore row removed in
                // this branch. Paths on the secondary volume go through FileAccess from API 24,
                // and only through the MediaStore before that. Every path then reaches
                // DocumentItemFactory.delete below.
                if (path.startsWith("/storage/emulated/0/")) {
                    removeFromMediaStore(new File(path));
                } else if (findExternalSdCardPath(getActivity()) != null && path.startsWith(findExternalSdCardPath(getActivity()))) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            File file = new File(path);
                            // Toasts are posted to the UI thread because this code runs on the
                            // background thread.
                            if (FileAccess.delete(getActivity(), file)) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "Done...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                removeFromMediaStore(file);
                                // file.delete() is tried after FileAccess, and the MediaStore row
                                // is removed again if it succeeds.
                                if (file.delete()) {
                                    removeFromMediaStore(file);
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
                // Runs for every path, whichever branch was taken. The or-assignment keeps failed
                // set once any file survives, so one failure among many shows Error.
                DocumentItemFactory.delete(getActivity(), new File(path));
                failed |= new File(path).exists();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after every deletion. selectedItems is cleared only here,
            // after the loop has used it.
            SongLoader.loadSongs(context);
            adapter.notifyDataSetChanged();
            selectedItems.clear();
            Toast.makeText(getActivity(), failed ? "Error..." : "Delete Successfully", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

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
    }

    /**
     * Collects a uri for each selected song, from FileProvider on API 24 and later and as a file
     * uri before, and sends them in one ACTION_SEND_MULTIPLE chooser. The flag check skips entries
     * whose flag has already been cleared.
     */
    public void shareSelected(ActionMode mode) {
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).selected) {
                File mediaFile = new File(selectedItems.get(i).path);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getActivity(),
                            getActivity().getPackageName() + ".provider", mediaFile);
                } else
                    uri = Uri.fromFile(mediaFile);
                imageUris.add(uri);
            }
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("audio/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(Intent.createChooser(shareIntent, ""));
        adapter.notifyDataSetChanged();
        // Finishing the mode resets the flags and the count through onDestroyActionMode.
        // selectedItems is emptied when the next mode starts.
        mode.finish();
    }

    /**
     * Binds each song to an audio_list row and holds shared state that the popup menu listeners
     * write: the detail dialog's text views and selectedPath.
     */
    public class SongAdapter extends ArrayAdapter<Song> {
        public ArrayList<Song> items;
        public Context context;
        public TextView sizeView;
        public TextView nameView;
        public TextView pathView;
        public TextView artistView;
        public String selectedPath;
        /**
         * Holds the holder of the row bound most recently; each getView call overwrites it.
         */
        public ViewHolder holder;


        public LayoutInflater inflater;

        public SongAdapter(final Context context, int layoutId, ArrayList<Song> items) {
            super(context, layoutId, items);
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);

        }

        // Gives the popup menu listeners access to the hosting fragment
        public MusicFragment getFragment() {
            return MusicFragment.this;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Song item = items.get(position);

            // New rows are inflated and their child views cached in a ViewHolder tag; recycled
            // rows reuse that tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.audio_list, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.textViewSongName);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.profile_image);
                holder.moreButton = (ImageView) convertView.findViewById(R.id.img_more_main_audio);
                holder.highlightView = convertView.findViewById(R.id.view_audio);
                holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.frameLayout_audio);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Selected rows get a half-transparent highlight and a check box foreground.
            // Unselected rows reset both, because a recycled view keeps whatever state it showed
            // last.
            if (item.selected) {
                holder.highlightView.setAlpha(0.5f);
                holder.frameLayout.setForeground(ContextCompat.getDrawable(this.context, R.drawable.ic_check_box_black_24dp));

            } else {
                holder.highlightView.setAlpha(0f);
                holder.frameLayout.setForeground(null);
            }


            // MusicData.currentIndex has to be a valid index of MusicData.songs whenever a row is
            // drawn, or this get throws.
            currentPath = MusicData.songs.get(MusicData.currentIndex).getFilePath();
            Song song = items.get(position);

            holder.titleView.setText(song.toString());

            // Glide loads the album art from albumArtUri with the album id appended, and shows the
            // music placeholder while it loads.
            Glide.with(this.context)
                    .load(ContentUris.withAppendedId(MusicData.albumArtUri, items.get(
                            position)
                            .getAlbumId()))
                    .placeholder(R.drawable.ic_music_m)

                    .into(holder.thumbnail);


            // A new listener is set on every bind, so a recycled row's button carries its current
            // position and song.
            holder.moreButton.setOnClickListener(new MoreButtonListener(this, position, song));
            return convertView;
        }

        public class ViewHolder {
            public TextView titleView;
            public ImageView thumbnail;
            public ImageView moreButton;
            public View highlightView;
            public FrameLayout frameLayout;
        }

    }


}
