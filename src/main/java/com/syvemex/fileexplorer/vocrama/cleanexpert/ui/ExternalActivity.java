/*
 * Browses a removable storage volume. At startup it works out the volume root, then lists one
 * directory at a time into a shared list that a list adapter displays. Taps enter folders or open
 * files in other apps, and back, menu and home move up a level or return to the root. Swipe and
 * multi-select actions record their sources in static fields and SortPreferences flags, and the
 * paste button later uses them, drawing either on this screen's own selection or on
 * InternalActivity's static lists. Sorting, bulk copy, move and delete run in AsyncTasks that show
 * a spinner and reload the current directory when they finish.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;
import android.util.TypedValue;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.syvemex.fileexplorer.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.BaseFileActivity;
import unnamed.DocumentItemFactory;
import unnamed.FileAccess;
import unnamed.FileInfoDialog;
import unnamed.InputDialog;
import unnamed.IntentHelper;
import unnamed.FileItem;
import androidx.appcompat.widget.PopupMenu;
import unnamed.SizeFormatter;
import unnamed.SortOrder;
import unnamed.SortPreferences;
import androidx.core.os.EnvironmentCompat;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

/**
 * Most state is static, so other screens and the nested tasks read and write the same current
 * path, selection and paste sources. A new instance reassigns these fields in onCreate rather than
 * starting from a clean copy.
 */
public class ExternalActivity extends BaseFileActivity implements View.OnClickListener {

    /**
     * Holds the rows marked in selection mode, in the order they were marked. onCreateActionMode
     * empties it. Finishing the mode leaves it filled, so a copy or move chosen from the mode can
     * still read it when paste is pressed later. The copy, move and delete tasks clear it after
     * they run.
     */
    public static ArrayList<FileItem> selectedItems = new ArrayList<FileItem>();
    public static  Toolbar toolbar;
    public static  ActionMode actionMode;
    /**
     * Counts the marked rows and moves in step with selectedItems through toggleSelection. The tap
     * handler checks whether it is above zero to decide between toggling a row and opening it.
     */
    public static int selectedCount;
    public static TextView titleView;
    public static ImageView menuButton;
    public static ImageView moreButton;
    /**
     * Built from getStorageVolumes by stripping the brackets from Arrays.toString. A single volume
     * such as "/storage/ABCD-1234" becomes exactly that path. Back and menu compare against it to
     * decide when to close the screen.
     */
    public static String rootPath;
    /**
     * Path of the one row chosen through the swipe copy action. CopyTask pastes it when neither a
     * bulk copy nor a bulk move is pending.
     */
    public static String sourcePath = "";
    public File[] storageDirs;
    public FloatingActionMenu fabMenu;
    public FloatingActionButton fab;
    public SwipeMenuListView listView;
    public TextView emptyView;
    /**
     * The directory currently shown. Several handlers allow for it being null and fall back to
     * rootPath, or to storagePath when pasting from the internal screen.
     */
    public static String currentPath;
    public static DocumentItemFactory fileHelper;
    public static FileListAdapter adapter;
    public static ProgressDialog progressDialog;
    /**
     * Hold the last path handled by a copy or move loop. The tasks' onPostExecute compare them
     * with currentPath to choose the toast text.
     */
    public static String copyPath = "";
    public static String movePath = "";
    public static ImageView pasteButton;
    public static AlertDialog sortDialog;
    public static String selectedPath;
    /**
     * The same list object is handed to the adapter in onCreate, so every reload clears and
     * refills it in place instead of replacing it.
     */
    public static List<FileItem> fileList;
    public static File secretFolder;
    public static ImageView homeButton;
    /**
     * Root of the SD card as derived by getSdCardPath. It serves as the paste destination when
     * currentPath is null while pasting from the internal screen.
     */
    public static String storagePath;
    public static File currentDirFile;
    /**
     * The file MoveTask is moving at the moment. It is deleted after moveFile reports success.
     */
    public static File lastFile;
    /**
     * Setup order matters here. The storage paths and the access check come first, then the views
     * are found, then the list and its adapter are created, and only then is the root listed. If
     * the access request returns false, setup stops before any view is wired. A later successful
     * tree grant recreates the activity, and this method runs again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external);
        IntentHelper.handleIntent(getIntent());
        storagePath = FileAccess.getDefaultStorage(this);
        // getSdCardPath returns null when no removable app directory exists, and then the access
        // request below is skipped.
        storagePath = getSdCardPath(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if (storagePath != null) {
                if (!FileAccess.requestStorageAccess(this)) {
                    return;
                }
            }
        }
        // For one volume the result is a plain path. For example, the array {"/storage/ABCD-1234"}
        // prints as "[/storage/ABCD-1234]", and stripping the brackets leaves
        // "/storage/ABCD-1234".
        rootPath = Arrays.toString(ExternalActivity.this.getStorageVolumes()).replace("[", "").replaceAll("]", "");
        toolbar = findViewById(R.id.tool_barr);
        setSupportActionBar(toolbar);
        titleView = (TextView) findViewById(R.id.txt_name_file);
        pasteButton = (ImageView) findViewById(R.id.img_paste);
        // The title stays "SDcard" until the user navigates. After that, each move sets it to the
        // last segment of the shown path.
        titleView.setText("SDcard");
        homeButton = (ImageView) findViewById(R.id.img_home);
        moreButton = (ImageView) findViewById(R.id.img_more);
        // pastePending means a copy or move is pending, possibly from an earlier screen, so paste
        // is offered at once.
        if (SortPreferences.pastePending) {
            pasteButton.setVisibility(View.VISIBLE);
        }

        listView = (SwipeMenuListView) findViewById(R.id.list_inn);
        emptyView = (TextView) findViewById(R.id.nodata);
        menuButton = (ImageView) findViewById(R.id.img_menu);
        moreButton = (ImageView) findViewById(R.id.img_more);


        if (SortPreferences.pastePending) {
            // This branch runs only while the flag is set, so the toast always reads "true".
            Toast.makeText(getApplicationContext(),""+SortPreferences.pastePending,Toast.LENGTH_SHORT).show();
            pasteButton.setVisibility(View.VISIBLE);
        }

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes up one level by cutting the path at its last "/". For example,
                // "/storage/ABCD-1234/Music" gives the parent "/storage/ABCD-1234", and the title
                // becomes "ABCD-1234". The title is set before the root check, and at the root the
                // screen closes instead. onBackPressed follows the same steps.
                if (currentPath != null) {
                    String parent = currentPath.substring(0, currentPath.lastIndexOf("/"));
                    titleView.setText(parent.substring(parent.lastIndexOf("/") + 1));
                    if (currentPath.equals(rootPath)){
                        finish();
                    } else {
                        fileList.clear();
                        ExternalActivity.this.refreshList(parent,getApplicationContext());
                        currentPath = parent;
                    }
                } else if (currentPath == null){
                    finish();
                }
            }
        });



        // Swipe indices follow the order items are added: 0 info, 1 copy, 2 rename, 3 delete. The
        // switch below relies on that order.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem infoItem = new SwipeMenuItem(
                        getApplicationContext());
                infoItem.setBackground(R.color.menu1);
                // Converts 75 dp to pixels for the current screen density. At a density of 2.0
                // that is 150 px.
                infoItem.setWidth(ExternalActivity.this.dpToPx(75));
                infoItem.setIcon(R.drawable.ic_info_black_24dp);
                menu.addMenuItem(infoItem);

                SwipeMenuItem copyItem = new SwipeMenuItem(
                        getApplicationContext());
                copyItem.setBackground(R.color.menu3);
                copyItem.setWidth(ExternalActivity.this.dpToPx(75));
                copyItem.setIcon(R.drawable.ic_content_copy_black_24dp);
                menu.addMenuItem(copyItem);

                SwipeMenuItem renameItem = new SwipeMenuItem(
                        getApplicationContext());
                renameItem.setBackground(R.color.menu4);
                renameItem.setWidth(ExternalActivity.this.dpToPx(75));
                renameItem.setIcon(R.drawable.ic_edit_black_24dp);
                menu.addMenuItem(renameItem);


                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(R.color.menu2);
                deleteItem.setWidth(ExternalActivity.this.dpToPx(75));
                deleteItem.setIcon(R.drawable.ic_delete_black_ic);// delete

                menu.addMenuItem(deleteItem);
            }
        };
        // The creator is called for each row, so every row gets the same four swipe buttons.
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:

                        showProperties(position);
                        break;
                    case 1:
                        //copy file path

                        setSourceItem(position);
                        SortPreferences.pastePending = true;
                        pasteButton.setVisibility(View.VISIBLE);

                        SortPreferences.moveDone = true;
                        SortPreferences.fromExternal = true;
                        SortPreferences.fromInternal = false;
                        break;

                    case 2:
                        renameItem(position);

                        break;
                    case 3:
                        showDeleteDialog(position);
                        break;

                }
                return false;
            }
        });

        // Only a left swipe reveals the menu.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        fileHelper = new DocumentItemFactory();
        fileList = new ArrayList<FileItem>();
        // The adapter gets the application context, not the activity, because it is static and may
        // outlive a single screen.
        adapter = new FileListAdapter(getApplicationContext(), fileList);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press starts the selection mode and toggles the row, like a tap does
                // while something is selected.
                if (actionMode == null) {
                    toolbar.setVisibility(View.GONE);
                    // startActionMode calls onCreateActionMode, which resets selectedCount and
                    // selectedItems. The toggle then starts from zero, so the first long press
                    // leaves exactly one row marked.
                    actionMode = startActionMode(actionModeCallback);
                }
                toggleSelection(position);
                actionMode.setTitle(selectedCount + " Selected");
                // Long-pressing the only marked row a second time unmarks it, drops the count to 0
                // and closes the mode.
                if (selectedCount == 0) {
                    actionMode.finish();
                }
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // evenRow is true on even positions, e.g. positions 0 and 2. It only decides whether
                // IntentHelper.resetIntent() runs before the tap is handled.
                boolean evenRow = position % 2 == 0;

                // While any row is marked, a tap toggles that row instead of opening it. The mode
                // is restarted if it was closed.
                if (selectedCount > 0) {
                    if (actionMode == null) {
                        actionMode = startActionMode(actionModeCallback);
                    }
                    toggleSelection(position);
                    actionMode.setTitle("" + selectedCount + " Selected");
                    if (selectedCount == 0) {
                        actionMode.finish();
                    }
                } else if (selectedCount == 0) {
                    // Rows whose isPlayable() is false ignore plain taps entirely.
                    if (fileList.get(position).isPlayable()) {
                        if (evenRow) {
                            IntentHelper.resetIntent();
                        }
                        // getTitle() holds the full path of the row, while getPath() holds its
                        // display name.
                        selectedPath = fileList.get(position).getTitle();
                        File file = new File(selectedPath);

                        // An isSelected() of false is handled as a folder. It is entered:
                        // currentPath, the title and the list all move to it.
                        if (!fileList.get(position).isSelected()) {
                            currentPath = fileList.get(position).getTitle();
                            currentDirFile = new File(currentPath);
                            titleView.setText(currentPath.substring(currentPath.lastIndexOf("/") + 1));
                            ExternalActivity.this.refreshList(currentPath, getApplicationContext());

                        } else if (file.canRead()) {

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                String url = fileList.get(position).getPath();
                                // The extension is taken from the display name after its last dot.
                                // For example, "song.mp3" gives "mp3", which maps to "audio/mpeg".
                                // A name without a dot passes itself whole, and an unknown
                                // extension yields a null type.
                                String extension = url.substring(url.lastIndexOf(".") + 1);
                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                Uri uri = FileAccess.getUri(ExternalActivity.this, selectedPath);
                                intent.setDataAndType(uri, mimeType);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Read and write grants are given to every app that can handle the
                                // intent before it starts, so whichever app the user picks can
                                // open the Uri.
                                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                startActivity(intent);

                        }
                    }
                }
            }
        });
        // The folder is created under the volume root at each start if it is missing.
        secretFolder = new File(rootPath + File.separator + "MySecret007");
        if (!secretFolder.exists()) {
            secretFolder.mkdirs();
        }
        // The first listing is always the volume root.
        currentPath = rootPath;
        refreshList(rootPath, getApplicationContext());
        initFloatingButtons();
        Log.e("path", "" + rootPath);
        // The choice between the list and the empty-state text is made once, right after the first
        // listing.
        if (fileList.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Handle callbacks for SAF method for access to removable storage
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Request code 2 pairs this with openDocumentTree. If the user cancels the picker, the
        // result is not OK and nothing happens.
        if (resultCode == Activity.RESULT_OK && requestCode == 2 && resultData != null) {
            Uri treeUri = resultData.getData();
            // Only the root of a non-primary volume is accepted. Any other folder reopens the
            // picker with a hint, and this repeats until a valid root is chosen or the picker is
            // cancelled.
            if (isSdCardRoot(resultData.getData())) {
                FileAccess.grantTreeAccess(getApplicationContext(), treeUri);
                // Recreating the activity runs onCreate again, now with the tree grant stored by
                // grantTreeAccess.
                recreate();

            } else {
                Toast.makeText(getApplicationContext(), "Wrong Folder Selected, Please select root of SD Card", Toast.LENGTH_SHORT).show();
                openDocumentTree(this);
            }
        }
    }

    /**
     * Launches the system folder picker with request code 2, which onActivityResult checks for.
     */
    public static void openDocumentTree(Activity activity) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        }
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Used for the width of each swipe button.
     */
    public int dpToPx(int dp) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Determine if a tree uri is the root of a removable (non-primary) volume.
     */
    public static boolean isSdCardRoot(Uri uri) {
        // All three checks must pass. For example, a tree document id of "ABCD-1234:" passes.
        // "primary:" fails the primary check, and "ABCD-1234:Music" fails the root check.
        return isExternalStorageDocument(uri) && isVolumeRoot(uri) && !isPrimaryVolume(uri);
    }

    /**
     * Check if is primary volume of uri
     */
    public static boolean isPrimaryVolume(Uri uri) {
        // A tree document id that contains "primary" marks the built-in volume.
        return isExternalStorageDocument(uri) && DocumentsContract.getTreeDocumentId(uri).contains("primary");
    }

    /**
     * Check if is volume root
     */
    public static boolean isVolumeRoot(Uri uri) {
        // A tree document id ending in ":" has no folder after the volume part, so it points at
        // the volume's top.
        return DocumentsContract.getTreeDocumentId(uri).endsWith(":");
    }

    /**
     * Get SDCard Path
     */
    public static String getSdCardPath(Context context) {
        // getExternalFilesDirs returns one app directory per volume, with null for volumes that
        // are not available. The primary volume is skipped by comparing with getExternalFilesDir.
        // The first remaining entry is cut at "/Android/data". For example,
        // "/storage/ABCD-1234/Android/data/<pkg>/files/external" becomes "/storage/ABCD-1234".
        // With no such entry, the method returns null.
        final File[] files = context.getExternalFilesDirs("external");

        for (File file : files) {
            if (file == null)
                continue;
            if (file.equals(context.getExternalFilesDir("external")))
                continue;
            int index = file.getAbsolutePath().lastIndexOf("/Android/data");
            if (index < 0) {
                Log.w("asd", "Unexpected external file dir: " + file.getAbsolutePath());
            } else {
                String path = file.getAbsolutePath().substring(0, index);
                return new File(path).getPath();
            }
        }
        return null;
    }

    /**
     * Check if is External Storage Document
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // Compares the Uri's authority with that of the system external storage documents
        // provider.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }


    /**
     * The tapped index (0, 1 or 2) is passed to SortTask as an ordinal into SortOrder.values().
     * Which constant each label picks therefore depends on the order in which the enum declares
     * its constants.
     */
    public void showSortDialog() {
        final CharSequence[] items = {" Name ", " Date ", " Size "};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sort By");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                new SortTask(item).execute();

            }
        });
        sortDialog = builder.create();
        sortDialog.show();
    }

    /**
     * Stores the row's full path for a later single-item paste by CopyTask.
     */
    public void setSourceItem(int position) {
        sourcePath = fileList.get(position).getTitle();
    }

    public class SortTask extends AsyncTask<Void, Void, Void> {
        /**
         * Index chosen in the sort dialog.
         */
        public int sortIndex;

        public SortTask(int index) {
            super();
            sortIndex = index;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner cannot be cancelled, so the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(ExternalActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sorting");
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... values) {
            // Turns the dialog index into the enum constant that is saved and used to pick the
            // comparator.
            SortOrder order = SortOrder.values()[sortIndex];
            // A copy is sorted here, since the adapter's list may only change on the UI thread;
            // onPostExecute's refreshList shows the stored order.
            List<FileItem> fileList = new ArrayList<>(ExternalActivity.fileList);
            SortPreferences.getInstance(getApplicationContext()).setSortOrder(
                    getApplicationContext(), order);
            // When currentPath is null, the copy is sorted here and sorted again by the switch
            // below. Both passes use the same comparator.
            if (currentPath == null) {
                switch (order) {
                    case NAME:
                        Collections.sort(fileList, SortOrder.NAME.comparator());
                        break;
                    case DATE:
                        Collections.sort(fileList, SortOrder.DATE.comparator());
                        break;
                    case SIZE:
                        Collections.sort(fileList, SortOrder.SIZE.comparator());
                        break;
                }
            }
            switch (order) {
                case NAME:
                    Collections.sort(fileList, SortOrder.NAME.comparator());
                    break;
                case DATE:
                    Collections.sort(fileList, SortOrder.DATE.comparator());
                    break;
                case SIZE:
                    Collections.sort(fileList, SortOrder.SIZE.comparator());
                    break;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reloads whichever directory is shown, or the root when no path is set. The reload is
            // what puts the saved order on screen.
            if (currentPath != null) {
                refreshList(currentPath, getApplicationContext());
            } else {
                refreshList(rootPath, getApplicationContext());
            }

            Toast.makeText(getApplicationContext(), "Sorting Successfully", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    /**
     * After this loop, copyPath is the path of the last marked row. The list itself stays in
     * selectedItems, which CopySelectedTask reads at paste time. Finishing the mode clears the
     * marks on the rows but not the list. Starting a new selection before pasting empties it.
     */
    public void copySelectedItems(ActionMode actionMode) {

        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).hidden) {
                copyPath = selectedItems.get(i).getTitle();
            }
        }

        actionMode.finish();
    }

    /**
     * Offers "New Folder" as the default name. The folder is created under currentPath, or under
     * rootPath when no path is set, and that directory is then relisted. When external storage is
     * not mounted, confirm does nothing and the dialog stays open.
     */
    public void showCreateFolderDialog() {
        final InputDialog dialog = new InputDialog(this);
        dialog.getEditText().setText("New Folder");
        dialog.setListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                fabMenu.close(false);
                dialog.dismiss();
            }

            @Override
            public void onConfirm(String value) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (currentPath != null) {
                        // The folder path is the shown directory plus the entered name. For
                        // example, "/storage/ABCD-1234/Music" with "Rock" gives
                        // "/storage/ABCD-1234/Music/Rock".
                        FileAccess.createFolder(ExternalActivity.this, new File(currentPath + File.separator + value));
                        refreshList(ExternalActivity.this.currentPath, getApplicationContext());
                    } else {
                        FileAccess.createFolder(ExternalActivity.this, new File(rootPath, value));
                        refreshList(ExternalActivity.this.rootPath, getApplicationContext());
                    }

                    Toast.makeText(getApplicationContext(), "New Folder Create Successfully", Toast.LENGTH_SHORT).show();
                    fabMenu.close(false);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Unmarks only the rows currently listed and zeroes the count. selectedItems is left as it is
     * for a pending paste.
     */
    public void clearSelection() {
        for (int i = 0; i < fileList.size(); i++) {
            fileList.get(i).hidden = false;
        }
        selectedCount = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirrors the menu button: it goes up one level, or leaves the screen when at the root or when
     * no path is set.
     */
    @Override
    public void onBackPressed() {
        if (currentPath != null) {
            String parent = currentPath.substring(0, currentPath.lastIndexOf("/"));
            titleView.setText(parent.substring(parent.lastIndexOf("/") + 1));
            if (currentPath.equals(rootPath)) {
                super.onBackPressed();
            } else {
                fileList.clear();
                this.refreshList(parent,getApplicationContext());
                currentPath = parent;
            }
        } else if (currentPath == null) {
            super.onBackPressed();
        }
    }


    /**
     * Deletes one row after confirmation. The buttons are fetched after show(), because an
     * AlertDialog creates them only then. Setting a listener directly keeps the dialog open until
     * dismiss() is called. On OK, currentPath is moved to the deleted item's parent and that
     * directory is relisted.
     */
    public void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Folder");
        builder.setMessage("Are You Sure Want To Delete ?");
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button buttonOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the dialog opens, so the row it names is taken
                // from the list as it stands when OK is tapped.
                String path = fileList.get(position).getTitle();
                File file = new File(path);
                Toast.makeText(getApplicationContext(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
                String parent = path.substring(0, path.lastIndexOf("/"));
                currentPath = parent;
                FileAccess.delete(ExternalActivity.this, file);
                fileList.clear();
                fileList.addAll(fileHelper.listFiles(parent, getApplicationContext()));
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        Button buttonCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirms a bulk delete of selectedItems. DeleteTask's onPreExecute runs during execute()
     * before the mode closes. Closing the mode unmarks the rows but leaves selectedItems for the
     * background loop. Cancel also closes the mode.
     */
    public void deleteSelectedItems(final ActionMode actionMode) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Folder");
        builder.setMessage("          Are You Sure Want To Delete ?");
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button buttonOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DeleteTask().execute();
                dialog.dismiss();
                actionMode.finish();
            }
        });
        Button buttonCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                actionMode.finish();
            }
        });
    }

    /**
     * As in the adapter, getPath() is shown as the name, getTitle() as the path and getDate() in
     * the date field.
     */
    public void showProperties(int position) {
        // The size comes from DocumentItemFactory.sizeOf on the row's path and is formatted by
        // SizeFormatter. The date uses the device's default date-time format.
        FileInfoDialog dialog = new FileInfoDialog(this);
        dialog.nameView.setText(fileList.get(position).getPath());
        dialog.pathView.setText(fileList.get(position).getTitle());
        dialog.sizeView.setText(SizeFormatter.format(DocumentItemFactory.sizeOf(new File(fileList.get(position).getTitle()))));
        dialog.dateView.setText(java.text.DateFormat.getDateTimeInstance().format(fileList.get(position).getDate()));
        dialog.show();
    }

    /**
     * Finds candidate removable volume roots in three stages. First, each app directory is cut
     * before "/Android" and kept if it is removable (Lollipop and up) or mounted (KitKat). If none
     * is found, the output of the mount command is parsed. Finally, the candidates are filtered by
     * name pattern, and the survivors are returned as an array.
     */
    public String[] getStorageVolumes() {
        ArrayList<String> volumeList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                storageDirs = ExternalActivity.this.getExternalFilesDirs(null);
            } catch (Exception e) {
            }

            for (File s : storageDirs) {
                if (s == null) {
                    continue;
                }
                // For example, "/storage/ABCD-1234/Android/data/<pkg>/files" splits to
                // "/storage/ABCD-1234" as its first part.
                String[] parts = s.getPath().split("/Android");
                String volume = parts[0];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? Environment.isExternalStorageRemovable(s)
                        : Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(s))) {
                    volumeList.add(volume);
                }
            }
        }

        if (volumeList.isEmpty()) {
            StringBuilder output = new StringBuilder();
            try {
                Process process = new ProcessBuilder().command("mount")
                        .redirectErrorStream(true).start();
                // The method waits for the command to exit, then reads its combined output in
                // 1024-byte chunks until end of stream.
                process.waitFor();
                InputStream in = process.getInputStream();
                byte[] buffer = new byte[1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    output.append(new String(buffer, 0, count));
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String outputBuffer = output.toString().trim();

            if (!outputBuffer.isEmpty()) {
                final String[] lines = output.toString().split("\n");
                // the third column of a mount line is the mount point; only the lines of
                // /dev/block/vold devices are read, as "mount | grep /dev/block/vold" gives them
                for (String line : lines) {
                    if (line.contains("/dev/block/vold")) volumeList.add(line.split(" ")[2]);
                }
            }
        }

        // From Marshmallow on, a path must end in four hex digits, a dash and four hex digits,
        // compared in lower case. "/storage/ABCD-1234" is kept, while "/storage/emulated/0" is
        // dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < volumeList.size(); i++) {
                String m = volumeList.get(i);
                if (!volumeList.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                    Log.d("nnnnnnn", m + " might not be extSDcard");
                    // Stepping i back after a removal makes the element that shifted into slot i
                    // get checked too.
                    volumeList.remove(i--);
                }
            }
        } else {
            // Before Marshmallow, a path is kept only if it contains "ext" or "sdcard", so
            // "/mnt/extSdCard" stays.
            for (int i = 0; i < volumeList.size(); i++) {
                String value = volumeList.get(i);
                if (!value.toLowerCase().contains("ext") && !value.toLowerCase().contains("sdcard")) {
                    Log.d("mmmmmmm", value + " might not be extSDcard");
                    volumeList.remove(i--);
                }
            }
        }
        String[] storageVolumes = new String[volumeList.size()];
        for (int i = 0; i < volumeList.size(); i++)
            storageVolumes[i] = volumeList.get(i);

        return storageVolumes;
    }

    /**
     * Refills the shared list in place and notifies the adapter. Callers set currentPath
     * themselves, either before or after the call.
     */
    public void refreshList(String path, Context context) {
        fileList.clear();
        fileList.addAll(fileHelper.listFiles(path, context));

        adapter.notifyDataSetChanged();
    }

    /**
     * Prefills the field with the row's display name. The new path is the old parent plus "/" plus
     * the entered value. The old and new paths are passed to the media scanner so the media index
     * drops one and picks up the other. For example, renaming "/storage/X/a.txt" to "b.txt" scans
     * ["/storage/X/a.txt", "/storage/X/b.txt"] in arg and ["/storage/X/a.txt"] in src. With no
     * current path, the list is not reloaded.
     */
    public void renameItem(final int position) {
        final InputDialog dialog = new InputDialog(this);
        dialog.getEditText().setText("ReName");
        dialog.textField.setText(fileList.get(position).getPath());


        dialog.setListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                fabMenu.close(false);
                dialog.dismiss();
            }

            @Override
            public void onConfirm(String value) {
                ArrayList<String> arg = new ArrayList<String>();
                ArrayList<String> src = new ArrayList<String>();
                String file = fileList.get(position).getTitle();
                File selectPath = new File(file);

                src.add(selectPath.getAbsolutePath());
                arg.add(selectPath.getAbsolutePath());
                if (currentPath == null) {
                    try {
                        FileAccess.rename(getApplicationContext(), selectPath, value);
                        arg.add(selectPath.getParent() + "/" + value);
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    // For a directory, the new path goes into src. For a file, it goes into arg.
                    // Either way, both old and new paths reach a scan.
                    if (selectPath.isDirectory()) {
                        FileAccess.rename(getApplicationContext(), selectPath, value);
                        String srcpath = selectPath.getParent() + "/" + value;
                        fileList.clear();
                        fileList.addAll(fileHelper.listFiles(currentPath, getApplicationContext()));
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                        src.add(srcpath);
                    } else {
                        try {
                            FileAccess.rename(getApplicationContext(), selectPath, value);
                            String path = selectPath.getParent() + "/" + value;
                            fileList.clear();
                            fileList.addAll(fileHelper.listFiles(currentPath, getApplicationContext()));
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                            arg.add(path);
                            Toast.makeText(getApplicationContext(), "ReName Successfully", Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }
                // Both path arrays are scanned with a null MIME type, so the scanner infers the
                // type from each path. The empty callbacks ignore the results.
                final String[] srcPaths = src.toArray(new String[0]);
                MediaScannerConnection.scanFile(getApplicationContext(), arg.toArray(new String[0]), null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                MediaScannerConnection.scanFile(getApplicationContext(), srcPaths, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });

            }
        });
        dialog.show();
    }

    /**
     * Uses homeButton, pasteButton and moreButton found earlier in onCreate, so it must run after
     * those lookups. The three buttons route to onClick below, and the floating button opens the
     * new-folder dialog.
     */
    public final void initFloatingButtons() {
        fabMenu = (FloatingActionMenu) findViewById(R.id.floating_action_menuu);
        fab = (FloatingActionButton) findViewById(R.id.floating_folderr);
        homeButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateFolderDialog();
            }
        });
    }

    /**
     * Handles home, the overflow popup and paste for the views registered in initFloatingButtons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_home:
                // Home always relists rootPath and ends any selection mode that is open.
                fileList.clear();
                ExternalActivity.this.refreshList(rootPath, getApplicationContext());
                currentPath = rootPath;
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;

            case R.id.img_more:
                // The popup anchors to the static moreButton and offers sort and exit.
                PopupMenu popup = new PopupMenu(this, ExternalActivity.moreButton);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.more_menu_popupp, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_sortt:
                                showSortDialog();
                                break;
                            case R.id.exitt:
                                finish();
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
                break;

            // Paste consumes the pending operation recorded by three flags, each reset to true
            // once used. With fromInternal false: copyDone false (set by the copy action) runs
            // CopySelectedTask over selectedItems. cardMoveDone false (set by the move action)
            // runs MoveTask. Both true, the default, runs CopyTask on the single sourcePath set
            // from the swipe menu. fromInternal true takes the same three branches, with moveDone
            // false (set by the phone's move action) for a move, but reads from InternalActivity's
            // static lists.
            case R.id.img_paste:
                // The button is hidden and the pending flag cleared before any branch runs, so a
                // failed paste does not offer itself again.
                pasteButton.setVisibility(View.INVISIBLE);
                SortPreferences.pastePending = false;
                if (SortPreferences.fromInternal) {
                    pasteFromInternal:
                    {
                        if (SortPreferences.copyDone) {
                            if (SortPreferences.moveDone) {
                                try {
                                    if (currentPath == null) {
                                        // With no current path set, the paste goes to the SD card
                                        // root.
                                        currentPath = storagePath;
                                    }
                                    if (new File(InternalActivity.sourcePath).isDirectory()) {
                                        FileAccess.copyDirectory(getApplicationContext(), new File(InternalActivity.sourcePath), new File(currentPath));
                                    } else {
                                        FileAccess.copyFile(this, new File(InternalActivity.sourcePath), (new File(currentPath)));
                                    }
                                } catch (Exception ex) {
                                    // Leaving the block skips the clear and the refresh below, but
                                    // fromInternal is still reset.
                                    break pasteFromInternal;
                                }
                            } else {
                                // The flag is reset before the loop, so the move is consumed even
                                // if every item fails.
                                SortPreferences.moveDone = true;
                                int i = 0;
                                // In this branch, directories go through moveDirectory and files
                                // through moveFile.
                                while (i < InternalActivity.selectedItems.size()) {
                                    try {
                                        movePath = InternalActivity.selectedItems.get(i).getTitle();
                                        if (currentPath == null) {
                                            currentPath = storagePath;
                                        }
                                        if (new File(movePath).isDirectory()) {
                                            FileAccess.moveDirectory(getApplicationContext(), new File(movePath), new File(currentPath));
                                            Toast.makeText(this, "Move Successfully..", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // A false result from moveFile becomes an exception,
                                            // so the catch below reports the failure and the loop
                                            // continues with the next item.
                                            if (!FileAccess.moveFile(this, new File(movePath), new File(currentPath))) throw new IOException("Can't move " + movePath);
                                        }
                                    } catch (Exception ex) {
                                        Toast.makeText(this, "Move Failed..", Toast.LENGTH_SHORT).show();
                                    }
                                    i++;
                                }
                            }
                        } else {
                            SortPreferences.copyDone = true;
                            // Each pass, whether its copy worked or not, removes the head of
                            // InternalActivity.selectedItems, which is what ends this loop.
                            while (InternalActivity.selectedItems.size() > 0) {
                                try {
                                    copyPath = InternalActivity.selectedItems.get(0).getTitle();
                                    if (currentPath == null) {
                                        currentPath = storagePath;
                                    }
                                    if (new File(copyPath).isDirectory()) {
                                        FileAccess.copyDirectory(getApplicationContext(), new File(copyPath), new File(currentPath));
                                    } else {
                                        FileAccess.copyFile(this, new File(copyPath), (new File(currentPath)));
                                    }
                                } catch (Exception ex) {
                                }
                                InternalActivity.selectedItems.remove(0);
                            }
                        }
                        // Empties the internal screen's selection so a later paste does not repeat
                        // it. The destination is then relisted.
                        InternalActivity.selectedItems.clear();
                        refreshList(currentPath, getApplicationContext());
                    }
                    // Reset on every path out of this branch, including the early exit from the
                    // labelled block.
                    SortPreferences.fromInternal = false;

                } else {
                    if (!SortPreferences.copyDone) {
                        SortPreferences.copyDone = true;
                        // CopySelectedTask reads this screen's selectedItems, which the copy
                        // action left filled.
                        new CopySelectedTask().execute();
                    } else {
                        if (SortPreferences.cardMoveDone) {
                            new CopyTask().execute();
                        } else {
                            SortPreferences.cardMoveDone = true;
                            new MoveTask().execute();
                        }
                    }
                }
                break;

        }
    }

    /**
     * Copies each path in selectedItems into currentPath. A directory that is itself the current
     * directory is skipped, so a folder is never copied into itself. Files are copied without that
     * check.
     */
    public class CopySelectedTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ExternalActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Copy");
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... values) {

            // The loop reads selectedItems live. onPostExecute clears the list only after the loop
            // has finished.
            for (int i = 0; i < ExternalActivity.selectedItems.size(); i++) {
                copyPath = ExternalActivity.selectedItems.get(i).getTitle();
                boolean isDirectory = new File(copyPath).isDirectory();
                if (isDirectory) {
                    try {
                        if (copyPath.equals(currentPath)) {

                            Toast.makeText(ExternalActivity.this, "data..", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                FileAccess.copyDirectory(getApplicationContext(), new File(copyPath), new File(currentPath));

                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                    }
                } else {
                    FileAccess.copyFile(ExternalActivity.this, new File(copyPath), new File(currentPath));

                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pasteButton.setVisibility(View.INVISIBLE);
            try {
                // The message depends only on the last path processed. If that path equals the
                // destination, the "not pasted" text is shown, even when earlier items were
                // copied.
                if (copyPath.equals(currentPath)) {
                    Toast.makeText(ExternalActivity.this, "same directory data are not paste..", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Copy Successfully", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
            progressDialog.dismiss();
            // Clearing the list here ensures a later paste cannot repeat the copy. The destination
            // is then relisted so the new items appear.
            selectedItems.clear();
            ExternalActivity.this.refreshList(currentPath, getApplicationContext());

        }
    }

    public class CopyTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ExternalActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Copy");
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();
        }

        /**
         * Copies the single sourcePath into currentPath. A directory is skipped when it is the
         * destination itself, while a file is always passed to copyFile.
         */
        @Override
        public Void doInBackground(Void... values) {
            if (new File(sourcePath).isDirectory()) {
                try {
                    if (sourcePath.equals(currentPath)) {

                        Toast.makeText(ExternalActivity.this, "data..", Toast.LENGTH_SHORT).show();
                    } else {

                        try {
                            FileAccess.copyDirectory(getApplicationContext(), new File(sourcePath), new File(currentPath));
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                }
            } else {

                FileAccess.copyFile(ExternalActivity.this, new File(sourcePath), (new File(currentPath)));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Refreshes before dismissing the spinner, so the list already shows the pasted item
            // when control returns.
            ExternalActivity.this.refreshList(currentPath, getApplicationContext());
            progressDialog.dismiss();
            try {
                if (sourcePath.equals(currentPath)) {
                    Toast.makeText(ExternalActivity.this, "same directory data are not paste..", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Copy Successfully", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }
    }

    public class MoveTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ExternalActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Move");
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();
        }

        /**
         * Moves each marked path into currentPath. A directory equal to the destination is
         * skipped, and lastFile tracks the item being moved.
         */
        @Override
        public Void doInBackground(Void... values) {

            for (int i = 0; i < selectedItems.size(); i++) {
                movePath = ExternalActivity.selectedItems.get(i).getTitle();
                lastFile = new File(movePath);

                boolean isDirectory = new File(movePath).isDirectory();
                if (isDirectory) {
                    try {
                        if (movePath.equals(currentPath)) {

                            Toast.makeText(ExternalActivity.this, "data..", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                FileAccess.moveDirectory(getApplicationContext(), new File(movePath), new File(currentPath));

                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                    }

                } else {

                    // For files, the source is deleted explicitly after a move that took place.
                    // Directories go through moveDirectory with no extra delete.
                    if (FileAccess.moveFile(ExternalActivity.this, new File(movePath), (new File(currentPath)))) {
                        // Runs only when moveFile returns true, so a failed move never loses its
                        // source.
                        FileAccess.delete(ExternalActivity.this, lastFile);
                    }

                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // As with the copy task, the toast reflects only the last moved path.
                if (movePath.equals(currentPath)) {
                    Toast.makeText(ExternalActivity.this, "same directory data are not paste..", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Move Successfully", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }

            // Clears the selection before relisting, so the moved items cannot be pasted again.
            selectedItems.clear();
            ExternalActivity.this.refreshList(currentPath, getApplicationContext());
            progressDialog.dismiss();
        }
    }

    public void shareSelectedItems(ActionMode actionMode) {
        ArrayList<Uri> uriList = new ArrayList<Uri>();
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).hidden) {
                String selectedPath = selectedItems.get(i).getTitle();
                Uri uri = FileAccess.getUri(this, selectedPath);
                uriList.add(uri);

            }
        }
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.setType("*/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(share);
        actionMode.finish();
    }
    /**
     * Like copySelectedItems, this leaves movePath as the last marked path and keeps selectedItems
     * for MoveTask at paste time.
     */
    public void moveSelectedItems(ActionMode actionMode) {

        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).hidden) {
                movePath = selectedItems.get(i).getTitle();
            }
        }
        actionMode.finish();
    }

    /**
     * Flips the row's mark and keeps selectedItems and selectedCount in step. Toggling the same
     * row twice leaves both where they started, for example a count of 2 goes to 3 and back to 2.
     */
    public void toggleSelection(int position) {
        fileList.get(position).hidden = !fileList.get(position).hidden;
        if (fileList.get(position).hidden) {
            selectedItems.add(fileList.get(position));
            selectedCount += 1;
        } else {
            selectedItems.remove(fileList.get(position));
            selectedCount -= 1;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The contextual bar for multi-select. Its menu actions either act on selectedItems at once
     * (share, delete) or record a pending paste (move, copy).
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                case R.id.ii_share:
                    shareSelectedItems(mode);// click
                    return true;
                case R.id.ii_move:
                    // Setting cardMoveDone to false is what makes paste run MoveTask. moveDone is
                    // also set false and the source is marked as external.
                    SortPreferences.cardMoveDone = false;
                    moveSelectedItems(mode);
                    SortPreferences.pastePending = true;
                    pasteButton.setVisibility(View.VISIBLE);
                    SortPreferences.moveDone = false;
                    SortPreferences.fromExternal = true;
                    SortPreferences.fromInternal = false;
                    break;
                case R.id.ii_copy:
                    // Setting copyDone to false is what makes paste run CopySelectedTask. The
                    // other flags match a plain copy from this screen.
                    SortPreferences.copyDone = false;
                    copySelectedItems(mode);
                    SortPreferences.pastePending = true;
                    pasteButton.setVisibility(View.VISIBLE);
                    SortPreferences.moveDone = true;
                    SortPreferences.fromExternal = true;
                    SortPreferences.fromInternal = false;
                    break;
                case R.id.ii_de:
                    deleteSelectedItems(mode);
                    return true;
                default:
                    return true;
            }
            return true;
        }

        // Runs inside startActionMode. The static actionMode is set here, and the count and list
        // are reset, so each new mode starts with nothing marked.
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflate = mode.getMenuInflater();
            inflate.inflate(R.menu.external_context_menu, menu);
            MenuItem item = menu.getItem(0);
            item.setTitle(item.getTitle().toString());
            actionMode = mode;
            selectedCount = 0;
            selectedItems.clear();
            return true;
        }

        // Called when the mode ends, whether by back, a finish() call or an action. The marks are
        // cleared only when rows are still marked, the static mode reference is dropped and the
        // toolbar is shown again.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (selectedCount > 0) {
               ExternalActivity.this.clearSelection();
            }
            actionMode = null;
            toolbar.setVisibility(View.VISIBLE);
        }

        // Returning false tells the framework the menu was not changed, so it is not redrawn.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    };

    /**
     * A static nested adapter that shows the shared FileItem list. The selection background and
     * the icon come from the item's mark and its name.
     */
    public static class FileListAdapter extends BaseAdapter {
        public Context context;
        public List<FileItem> items;
        public ViewHolder holder;

        public FileListAdapter(Context context, List<FileItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public FileItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is simply its position, as the list holds no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new holder is made on each call, but for a recycled view it is replaced by the one
            // stored in its tag. Only the holder of a freshly inflated view is kept.
            holder = new ViewHolder();
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.activity_external_adapter,
                        parent, false);
                holder.iconView = (ImageView) view.findViewById(R.id.img_folderr);
                holder.nameView = (TextView) view.findViewById(R.id.txt_name_folderr);
                holder.dateView = (TextView) view.findViewById(R.id.txt_datee);
                holder.createButton = (ImageView) view.findViewById(R.id.img_createe);
                holder.container = (FrameLayout) view.findViewById(R.id.fl_vieww);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            FileItem item = getItem(position);
            // Unmarked rows are set too, because the view may be a recycled marked row.
            if (item.hidden) {
                view.setBackgroundResource(R.color.multiple_image_select_albumTextBackground);

            } else view.setBackgroundResource(R.color.white);
            try {
                // Folders (isSelected() false) get the folder icon, as the tap handler enters them.
                if (!item.isSelected()) {
                    holder.iconView.setImageResource(R.drawable.ic_folder);

                } else {
                    // Picks the icon by name suffix, and the check is case-sensitive, so
                    // "photo.JPG" falls through to the generic file icon. For apk, jpg, jpeg, png,
                    // mp3 and mp4, Glide loads the file itself and shows the type's placeholder
                    // until it loads or fails to decode.
                    if (item.getPath().endsWith(".txt")) {
                        holder.iconView.setImageResource(R.drawable.ic_txt);
                    } else {
                        if (item.getPath().endsWith(".apk")) {
                            Glide.with(context).load(new File(item.getTitle())).placeholder(R.drawable.ic_apk).into(holder.iconView);
                        } else {
                            if (item.getPath().endsWith(".pdf")) {
                                holder.iconView.setImageResource(R.drawable.ic_pdf);
                            } else {
                                if (item.getPath().endsWith(".doc")) {
                                    holder.iconView.setImageResource(R.drawable.ic_document);
                                } else {
                                    if (item.getPath().endsWith(".jpg")) {
                                        Glide.with(context).load(new File(item.getTitle())).placeholder(R.drawable.ic_jpeg).into(holder.iconView);
                                    } else {
                                        if (item.getPath().endsWith(".jpeg")) {
                                            Glide.with(context).load(new File(item.getTitle())).placeholder(R.drawable.ic_jpeg).into(holder.iconView);
                                        } else {
                                            if (item.getPath().endsWith(".png")) {
                                                Glide.with(context).load(new File(item.getTitle())).placeholder(R.drawable.ic_png).into(holder.iconView);
                                            } else {
                                                if (item.getPath().endsWith(".mp3")) {
                                                    Glide.with(context).load(new File(item.getTitle())).placeholder(R.drawable.ic_mp3).into(holder.iconView);
                                                } else {
                                                    if (item.getPath().endsWith(".mp4")) {
                                                        Glide.with(context).load(new File(item.getTitle())).placeholder(R.drawable.ic_mp4).into(holder.iconView);
                                                    } else {

                                                        holder.iconView.setImageResource(R.drawable.ic_insert_drive_file_black_24dp);

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The name line shows getPath() and the date line shows getDate() in the device's
            // default date-time format, matching the properties dialog.
            holder.nameView.setText(item.getPath());
            holder.dateView.setText(java.text.DateFormat.getDateTimeInstance().format(item.getDate()));
            return view;
        }

        /**
         * Caches the row's child views so a recycled row skips the findViewById lookups.
         */
        public static class ViewHolder {
            public FrameLayout container;
            public ImageView createButton;
            public ImageView iconView;
            public TextView dateView;
            public TextView nameView;
        }
    }

    /**
     * Deletes every path in selectedItems in the background, then relists and clears the
     * selection.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ExternalActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Delete");
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... values) {
            // Each path goes through FileAccess.delete in list order. The list stays filled until
            // onPostExecute clears it.
            for (int i = 0; i < selectedItems.size(); i++) {
                String path = selectedItems.get(i).getTitle();
                File f = new File(path);
                FileAccess.delete(ExternalActivity.this, f);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Relists the shown directory, or the root when no path is set, so the deleted rows
            // disappear.
            if (currentPath != null) {
                refreshList(currentPath, getApplicationContext());
            } else {
                refreshList(rootPath, getApplicationContext());
            }
            selectedItems.clear();
            Toast.makeText(getApplicationContext(), "Delete Successfully", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }
}
