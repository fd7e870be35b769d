/*
 * Shows the files of one storage folder in a swipe list and lets the user browse, create, select,
 * copy, move, delete, share, sort and open them. The folder path lives in the static currentPath,
 * and loadDirectory refills the static fileList in place, which the adapter then redraws.
 * Selecting rows starts a contextual action mode. Copy and move only record flags in
 * SortPreferences and show the paste button; the paste branch of onClick later runs a background
 * task, or handles items picked in ExternalActivity on the main thread. Every AsyncTask shows a
 * non-cancelable progress dialog in onPreExecute and reloads a folder in onPostExecute.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.syvemex.fileexplorer.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseFileActivity;
import unnamed.DocumentItemFactory;
import unnamed.FileAccess;
import unnamed.InputDialog;
import unnamed.IntentHelper;
import unnamed.FileItem;
import androidx.appcompat.widget.PopupMenu;
import unnamed.SortOrder;
import unnamed.SortPreferences;

public class InternalActivity extends BaseFileActivity implements View.OnClickListener {
    /**
     * Created anew in onCreate. It lists a folder for loadDirectory, and it copies and deletes
     * paths for the paste and delete handlers.
     */
    public static DocumentItemFactory fileManager;
    /**
     * The single list the adapter wraps by reference. loadDirectory clears and refills this same
     * object, so the adapter never needs a new list, only notifyDataSetChanged.
     */
    public static List<FileItem> fileList;
    public static FileListAdapter fileAdapter;
    /**
     * currentPath is the folder on screen. onCreate sets it to ROOT_PATH and navigation moves it.
     * Where it is null, the handlers fall back to ROOT_PATH or the external storage root.
     * selectedFilePath holds the last tapped entry's title.
     */
    public static String currentPath , selectedFilePath;
    public SwipeMenuListView listView;
    public TextView emptyText;
    public FloatingActionMenu fabMenu;
    public FloatingActionButton folderFab, fileFab;
    public static ImageView pasteButton , homeButton, moreButton , internalPasteButton , menuButton;
    public static TextView  titleText;
    public AlertDialog sortDialog;
    /**
     * Number of marked rows, raised and lowered by toggleSelection. While it is above zero, a tap
     * toggles a row instead of opening it.
     */
    public static int selectedCount;
    /**
     * Non-null only while the contextual mode is active. onCreateActionMode stores it and
     * onDestroyActionMode clears it, so the click listeners use it to decide whether to start a
     * new mode.
     */
    public static ActionMode actionMode;
    /**
     * Items marked in the current or last selection. The copy, move, share and delete handlers and
     * tasks read it. It is emptied when a new mode starts and after the move, delete and
     * pending-copy tasks finish.
     */
    public static ArrayList<FileItem> selectedItems = new ArrayList<>();
    /**
     * They start as empty strings, so the equals calls in the tasks' onPostExecute do not meet
     * null before any path has been recorded.
     */
    public static String copiedPath ="" , movedPath="",sourcePath="";
    public static Toolbar toolbar;
    public File rootDir;
    /**
     * One dialog field shared by every task. Each onPreExecute replaces it and the matching
     * onPostExecute dismisses whichever dialog is current, so two overlapping tasks would share
     * one reference.
     */
    public ProgressDialog progressDialog;

    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            // The inflated menu supplies the copy, move, delete and share items that
            // onActionItemClicked switches on.
            inflater.inflate(R.menu.internal_context_menu, menu);

            MenuItem item = menu.getItem(0);
            item.setTitle(item.getTitle().toString());

            // startActionMode runs this callback before it returns. The listeners call
            // toggleSelection right after it, so the count and list are reset here before the
            // first row is marked, not after.
            actionMode = mode;
            selectedCount = 0;
            selectedItems.clear();
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Nothing in the menu changes between shows, so false tells the framework no update
            // was made.
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Copy and move only record state here; the paste button does the work. Copy clears
            // SortPreferences.copyDone and move clears SortPreferences.moveDone, and the
            // img_paste branch in onClick tests those flags to pick a task. pastePending lets
            // onCreate show the paste button again if the activity is recreated before pasting.
            switch (item.getItemId()){
                case R.id.i_copy:
                    SortPreferences.copyDone =false ;
                    // With fromExternal cleared, the next paste takes the task branch of onClick
                    // instead of looping over ExternalActivity.selectedItems.
                    SortPreferences.fromExternal = false;
                    copySelected(mode);
                    SortPreferences.pastePending = true;
                    pasteButton.setVisibility(View.VISIBLE);
                    SortPreferences.fromInternal = true;
                    return  true;
                case  R.id.i_move:
                    SortPreferences.moveDone =false;
                    SortPreferences.fromExternal = false;
                    moveSelected(mode);
                    SortPreferences.pastePending = true;
                    pasteButton.setVisibility(View.VISIBLE);
                    SortPreferences.fromInternal = true;
                    return  true;
                case R.id.i_de:
                    // Deleting waits for the user's answer in confirmDelete; the mode ends there,
                    // not here.
                    confirmDelete(mode);
                    return true;
                case R.id.i_share:
                   shareSelected(mode);
                    return true;
                default:
                    // Unknown ids are still reported as handled, which keeps the mode open.
                    return true;
            }
        }
        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Unmarking happens only while rows are still marked. selectedItems is not emptied
            // here, so a paste or delete started after finish() still finds the items it needs.
            if (selectedCount>0)
                clearSelection();
            actionMode= null;
            // The long-press listener hides the toolbar when it opens the mode, and this line
            // brings it back.
            toolbar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The tapped index is passed to SortTask, which uses it to index SortOrder.values(). The
     * option order here must therefore match the order of SortOrder's constants: tapping " Size "
     * gives index 2.
     */
    public void showSortDialog() {
        CharSequence options[] = new CharSequence[]{" Name ", " Date ", " Size "};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sort By");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The sort runs on a background task, and its onPreExecute shows the progress
                // dialog.
                new SortTask(which).execute();
            }
        });
        sortDialog = builder.create();
        sortDialog.show();
    }

    /**
     * Only the title of the last item whose hidden mark is still set ends up in copiedPath;
     * marking a then b leaves copiedPath equal to b's title. The pending copy itself walks
     * selectedItems again in CopyPendingTask.
     */
    public void copySelected(ActionMode mode) {

        for (int i = 0; i < selectedItems.size(); i++) {

            if (selectedItems.get(i).hidden) {
                copiedPath = selectedItems.get(i).getTitle();

            }
        }

        // finish() triggers onDestroyActionMode, which unmarks the rows but keeps selectedItems
        // for the later paste.
        mode.finish();
    }

    /**
     * The confirmed name becomes an empty file, created in currentPath or, when that is null, in
     * the external storage root. The folder on screen is then reloaded.
     */
    public void showNewFileDialog() {
        final InputDialog dialog = new InputDialog(this);
        dialog.getEditText().setText("New File");
        dialog.setListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                fabMenu.close(false);
                dialog.dismiss();
            }
            @Override
            public void onConfirm(String filename) {
                String path;
                // Everything, including closing the menu and dismissing the dialog, is inside this
                // check, so with storage not mounted a confirm leaves the dialog open and creates
                // nothing.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (currentPath != null) {

                        try {
                            File file = new File(currentPath, filename);
                            // A name that already exists is left untouched and no toast appears,
                            // but the list is still reloaded below.
                            if (!file.exists()) {
                               file.createNewFile();
                                Toast.makeText(getApplicationContext(), "New File Create Successfully", Toast.LENGTH_SHORT).show();

                            }
                        } catch (IOException e) {
                            // A failed create only prints the stack trace; the user sees no
                            // message.
                            e.printStackTrace();
                        }

                        path = currentPath;
                        loadDirectory(path, getApplicationContext());

                    } else {

                        // The trailing "/" is harmless here, because File(parent, child) joins the
                        // two parts itself.
                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
                        File file = new File(path, filename);
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                                Toast.makeText(getApplicationContext(), "New File Create Successfully", Toast.LENGTH_SHORT).show();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // In this branch the reload happens only when the file did not exist
                            // before.
                            loadDirectory(path, getApplicationContext());
                        }

                    }
                    fabMenu.close(false);
                    dialog.dismiss();

                }

            }

        });

        dialog.show();
    }

    public void clearSelection() {

        // Every listed item is unmarked, not just those in selectedItems, and the adapter then
        // repaints all rows with the plain background.
        for (int i = 0; i < fileList.size(); i++) {
            fileList.get(i).hidden = false;
        }
        selectedCount = 0;
        fileAdapter.notifyDataSetChanged();
    }

    public void confirmDelete(final ActionMode mode) {
        // The OK and Cancel buttons get null listeners here and real ones below. Replacing a shown
        // button's listener means the dialog is dismissed only by the explicit dismiss() calls.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Delete Folder")
                .setMessage("          Are You Sure Want To Delete ?")
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", null)
                .show();


        // getButton works only once the dialog is shown, which is why the listeners are attached
        // after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The task is started before mode.finish(). The task reads selectedItems in the
                // background, and finishing the mode unmarks rows but does not empty that list.
                new DeleteTask().execute();
                dialog.dismiss();
                mode.finish();

            }
        });

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Cancelling also ends the selection mode, so the marks are cleared either way.
                mode.finish();
            }
        });
    }



    /**
     * This must run after onCreate has assigned the static ImageViews, because it sets listeners
     * on them. onCreate calls it near its end for that reason.
     */
    public final void bindFloatingButtons() {
        fabMenu = (FloatingActionMenu) findViewById(R.id.floating_action_menu);
        folderFab = (FloatingActionButton) findViewById(R.id.floating_folder);
        fileFab = (FloatingActionButton) findViewById(R.id.floating_file);

        // These views share this activity's onClick, which switches on the view id.
        homeButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        internalPasteButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        folderFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFolder(v);
            }
        });
        fileFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewFileDialog();
            }
        });
    }

    /**
     * Like copySelected, this keeps only the last marked title, here in movedPath. MoveTask later
     * moves every entry of selectedItems.
     */
    public void moveSelected(ActionMode mode) {

        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).hidden) {
                movedPath = selectedItems.get(i).getTitle();

            }
        }
        mode.finish();
    }

    /**
     * The folder is listed synchronously on the calling thread, straight into the shared list.
     * currentPath is not changed here, so each caller sets it itself, some before the call and
     * some after it.
     */
    public void loadDirectory(String path, Context context) {
        fileList.clear();

        fileList.addAll(fileManager.listFiles(path, context));
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Each marked item's title is used as a full file path and turned into a content URI through
     * the FileProvider authority packageName + ".provider". The receiving app gets read access
     * through the grant flag.
     */
    public void shareSelected(ActionMode mode) {
       ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).hidden) {
                uris.add(FileProvider.getUriForFile(
                        getApplicationContext(),
                        (getPackageName() + ".provider"),
                        new File(selectedItems.get(i).getTitle())
                ));
            }
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("*/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser gets an empty title. Ending the mode afterwards unmarks the rows.
        startActivity(Intent.createChooser(shareIntent, ""));
        mode.finish();
    }

    /**
     * The hidden flag doubles as the selection mark, and the adapter paints marked rows with a
     * different background. Marking adds the item to selectedItems and unmarking removes it; the
     * copy, move and share handlers also read hidden to pick only the items still marked.
     */
    public void toggleSelection(int position) {
        fileList.get(position).hidden = !fileList.get(position).hidden;
        if (fileList.get(position).hidden) {
            selectedItems.add(fileList.get(position));
            selectedCount++;

        } else {
            selectedItems.remove(fileList.get(position));
            selectedCount--;
        }
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * A folder is made in currentPath using mkdirs, or in the storage root using mkdir when
     * currentPath is null. The success toast is shown without checking the return value of either
     * call.
     */
    public void createFolder(View view) {

        final InputDialog dialog = new InputDialog(view.getContext());
        dialog.setTitle("New Folder");
        dialog.setListener(new InputDialog.InputDialogListener() {

            @Override
            public void onCancel() {

                fabMenu.close(false);
                dialog.dismiss();
            }

            @Override
            public void onConfirm(String folderName) {
                String path;

                // As with new files, nothing happens and the dialog stays open unless external
                // storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (currentPath != null) {

                        new File(currentPath + File.separator + folderName).mkdirs();
                        path=currentPath;
                        loadDirectory(path,getApplicationContext());

                    } else {

                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
                        new File(path, folderName).mkdir();
                        loadDirectory(path,getApplicationContext());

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
     * Going back moves up one folder by cutting currentPath at its last "/". For "/a/b/c" the
     * parent is "/a/b" and the title becomes "b". The title is set before the root check, so it
     * changes even when the activity is about to close.
     */
    @Override
    public void onBackPressed() {


        if (currentPath  !=null) {

            String parentFile = currentPath.substring(0,currentPath.lastIndexOf("/"));
            String pathName =parentFile.substring(parentFile.lastIndexOf("/")+1);
            titleText.setText(pathName);
            // At ROOT_PATH the default back handling runs and leaves the activity.
            if (currentPath .equals(DocumentItemFactory.ROOT_PATH)) {
                super.onBackPressed();
            }else{
                fileList.clear();
                loadDirectory(parentFile, getApplicationContext());
                // currentPath is updated only after the parent has been listed.
                currentPath = parentFile;
            }

        } else if (currentPath == null) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Home lists ROOT_PATH and ends any open selection mode. Its onDestroyActionMode then
            // unmarks rows.
            case R.id.img_home:
                fileList.clear();
                loadDirectory(DocumentItemFactory.ROOT_PATH, getApplicationContext());
                currentPath = DocumentItemFactory.ROOT_PATH;
                if (actionMode != null)
                    actionMode.finish();
                break;

            case R.id.img_paste:
                // The button is hidden and pastePending cleared before the work starts, so the
                // button does not come back in onCreate even if the paste fails.
                pasteButton.setVisibility(View.INVISIBLE);
                SortPreferences.pastePending = false;
                // Items chosen in ExternalActivity are handled right here on the main thread, with
                // no progress dialog. The same copyDone and moveDone flags pick copy, copy of
                // sourcePath, or move.
                if (SortPreferences.fromExternal) {
                    int i;
                    Toast.makeText(getApplicationContext(), "external to internal..." , Toast.LENGTH_SHORT).show();
                    if (!SortPreferences.copyDone) {
                        // Setting copyDone before the loop means that pressing paste again goes to
                        // a different branch instead of repeating this copy.
                        SortPreferences.copyDone = true;
                        for (i=0 ; i<ExternalActivity.selectedItems.size() ; i++){
                           try
                           {
                               // Each item is copied into currentPath, with ROOT_PATH used if it
                               // is null. An exception on one item is swallowed and the loop goes
                               // on to the next, with one toast per item copied.
                               copiedPath =ExternalActivity.selectedItems.get(i).getTitle();
                               if (currentPath==null)
                               {
                                   currentPath= DocumentItemFactory.ROOT_PATH;

                               }
                               File file = new File(copiedPath);
                               if (file.isDirectory() ){
                                   fileManager.copy(getApplicationContext(),copiedPath,currentPath);
                                   Toast.makeText(this, "copy Successfully..", Toast.LENGTH_SHORT).show();
                               }else {
                                   fileManager.copy(getApplicationContext(),copiedPath,currentPath);
                                   Toast.makeText(this, "copy Successfully..", Toast.LENGTH_SHORT).show();
                               }}  catch (Exception e){ }
                        }
                        // The external selection is emptied once pasted, then the folder is
                        // reloaded to show the new entries.
                        ExternalActivity.selectedItems.clear();
                        loadDirectory( currentPath,getApplicationContext());

                    } else if (SortPreferences.moveDone) {
                        try{
                            if (currentPath==null)
                            {
                                currentPath= DocumentItemFactory.ROOT_PATH;

                            }
                        // This branch copies only ExternalActivity.sourcePath, a single path, and
                        // leaves the external selection as it is.
                        fileManager.copy(getApplicationContext(),ExternalActivity.sourcePath,currentPath);
                        loadDirectory( currentPath,getApplicationContext());
                        Toast.makeText(this, "copy Successfully..", Toast.LENGTH_SHORT).show();}
                        catch (Exception e){}
                    } else {
                        SortPreferences.moveDone = true;
                        // cardMoveDone is set together with moveDone whenever an external move is
                        // pasted.
                        SortPreferences.cardMoveDone = true;

                        for (i=0 ; i<ExternalActivity.selectedItems.size() ; i++){
                           try
                           {
                               movedPath =ExternalActivity.selectedItems.get(i).getTitle();
                               if (currentPath==null)
                               {
                                   currentPath= DocumentItemFactory.ROOT_PATH;
                               }
                               File file = new File(movedPath);
                               if (file.isDirectory() ){
                                   if (!fileManager.copy(getApplicationContext(),movedPath,currentPath)) throw new IOException("Can't copy " + movedPath);
                                   // A move is a copy followed by a delete inside one try, so a
                                   // failed copy throws, skips the delete and the source stays in
                                   // place; a failed delete throws too. The catch says so and lets
                                   // the loop go on with the next item.
                                   if (!FileAccess.delete(getApplicationContext(), movedPath)) throw new IOException("Can't delete " + movedPath);
                                   Toast.makeText(this, "Move Successfully..", Toast.LENGTH_SHORT).show();
                               }else {
                                   if (!fileManager.copy(getApplicationContext(),movedPath,currentPath)) throw new IOException("Can't copy " + movedPath);
                                   if (!FileAccess.delete(getApplicationContext(), movedPath)) throw new IOException("Can't delete " + movedPath);
                                   Toast.makeText(this, "Move Successfully..", Toast.LENGTH_SHORT).show();
                               }}  catch (Exception e){ Toast.makeText(this, "Move Failed..", Toast.LENGTH_SHORT).show(); }
                        }
                        // The external selection is cleared even when some items failed, so failed
                        // items must be picked again.
                        ExternalActivity.selectedItems.clear();
                        loadDirectory( currentPath,getApplicationContext());

                    }
                    // Reset so the next paste takes the task branch, until something sets the flag
                    // again.
                    SortPreferences.fromExternal = false;
                } else {
                    // The flags are tested in this order: a cleared copyDone means a pending
                    // copy of the selected items, a set moveDone means a copy of sourcePath, and
                    // anything else means a move. Each branch sets its own flag back, so one copy
                    // or move arms one paste of that kind.
                    if (!SortPreferences.copyDone) {
                        SortPreferences.copyDone = true;
                        // CopyPendingTask copies every entry of selectedItems; copiedPath is
                        // rewritten inside the task.
                        new CopyPendingTask().execute();

                    } else if (SortPreferences.moveDone) {
                        // CopyTask copies only sourcePath, a single path.
                        new CopyTask().execute();
                    } else {
                        SortPreferences.moveDone = true;
                        // MoveTask copies each selected entry and deletes the source only after a
                        // successful copy.
                        new MoveTask().execute();
                    }
                }

                break;

            case R.id.img_more:
                // The popup is anchored to the more button. Its exit item finishes the activity
                // and its sort item opens showSortDialog.
                PopupMenu popup = new PopupMenu(this, moreButton);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.more_menu_popup, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.exit) {
                            finish();
                        } else if (id == R.id.menu_sort) {
                            showSortDialog();
                        }

                        return true;

                    }
                });
                popup.show();

                break;
        }
    }


    /**
     * Order matters here. Views are bound first. Then the list, adapter and fileManager are made.
     * Next the SECRET_FOLDER is created, ROOT_PATH is loaded, and only then are the floating
     * buttons wired, since that step uses the static ImageViews set above.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal);

        toolbar = (Toolbar)findViewById (R.id.tool_bar1);
        setSupportActionBar(toolbar);

        IntentHelper.handleIntent(this.getIntent());


        getSupportActionBar().setTitle("");

        titleText = (TextView) findViewById(R.id.txt_name_file);
        titleText.setText("Phone Memory");



        pasteButton = (ImageView) findViewById(R.id.img_paste);
        internalPasteButton = (ImageView) findViewById(R.id.img_paste_internal);
        homeButton = (ImageView) findViewById(R.id.img_home);
        menuButton = (ImageView) findViewById(R.id.img_menu);
        moreButton = (ImageView) findViewById(R.id.img_more);

        // A copy or move left unpasted keeps pastePending set, so the paste button reappears when
        // this activity starts.
        if (SortPreferences.pastePending){
            // The toast shows the flag's value, which is "true" inside this check.
            Toast.makeText(getApplicationContext(), ""+SortPreferences.pastePending, Toast.LENGTH_SHORT).show();
            pasteButton.setVisibility(View.VISIBLE);
        }
        // The menu button goes up one folder like onBackPressed, but calls finish() at the root or
        // when currentPath is null instead of the default back handling.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPath  !=null ) {
                    String parentFile = currentPath.substring(0,currentPath.lastIndexOf("/"));
                    String pathName =parentFile.substring(parentFile.lastIndexOf("/")+1);
                    titleText.setText(pathName);
                    if (currentPath .equals(DocumentItemFactory.ROOT_PATH)) {
                        finish();
                    }else{
                        fileList.clear();
                        loadDirectory(parentFile, getApplicationContext());
                        currentPath = parentFile;
                    }

                } else if (currentPath == null ) {
                   finish();
                }


            }
        });
        listView = (SwipeMenuListView) findViewById(R.id.list_in);
        emptyText = (TextView) findViewById(R.id.nodata);
        // Rows swipe only to the left.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // These statics are replaced on each create, so the list, adapter and listing helper
        // belong to the newest instance.
        fileManager = new DocumentItemFactory();
        fileList = new ArrayList<>();
        fileAdapter = new FileListAdapter(getApplicationContext(), fileList);
        listView.setAdapter(fileAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // evenRow is true for even positions, so the interstitial below is shown only
                    // when an even-numbered row is tapped.
                    boolean evenRow = position % 2 == 0;
                    // While anything is marked, a tap toggles that row. A mode is started first if
                    // none is open, so its title can show the count.
                    if (selectedCount > 0) {

                        if (actionMode == null) {
                            actionMode = startActionMode(actionModeCallback);
                        }
                        toggleSelection(position);
                        // The title shows the live count, for example "2 Selected" after two
                        // marks.
                        actionMode.setTitle(selectedCount + " Selected");
                        // Unmarking the last row ends the mode, and onDestroyActionMode then
                        // restores the toolbar.
                        if (selectedCount == 0) {
                            actionMode.finish();
                        }
                    } else if (selectedCount == 0) {

                        // Rows for which isPlayable() is false ignore taps when nothing is
                        // selected.
                        if (fileList.get(position).isPlayable()) {
                             if(evenRow){
                                IntentHelper.showInterstitial();
                            }
                            selectedFilePath =  fileList.get(position).getTitle();
                            File data = new File(selectedFilePath);

                            // When isSelected() is false the title is treated as a folder path and
                            // opened. "/a/b/Music" shows "Music" as the title.
                            if (!fileList.get(position).isSelected()) {
                                currentPath = fileList.get(position).getTitle();
                                titleText.setText(currentPath.substring(currentPath.lastIndexOf("/") + 1));
                                loadDirectory(currentPath, getApplicationContext());
                            }
                            else {
                                // A file that cannot be read is skipped without any message.
                                if (data.canRead()) {

                                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                    String extension = "";
                                    Uri contentUri = FileProvider.getUriForFile(
                                            InternalActivity.this,
                                            (getPackageName() + ".provider"),
                                            data
                                    );

                                    // The extension comes from the URI string and is empty when
                                    // none can be found, for a file named "notes" for instance.
                                    // That case gets the can't-open toast.
                                    extension = MimeTypeMap.getFileExtensionFromUrl(contentUri.toString());

                                    if (extension.length() == 0) {
                                        Toast.makeText(InternalActivity.this, "This File Can't Open", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // An extension unknown to MimeTypeMap gives a null type,
                                        // and the intent is then sent with its data only.
                                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                                        viewIntent.setDataAndType(
                                                contentUri,
                                                mimeType
                                        );
                                        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // NEW_TASK lets the viewer start in its own task.
                                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // Besides the read flag, each app that can handle the view
                                        // intent is explicitly granted read and write access to
                                        // the URI.
                                        List<ResolveInfo> resInfoList =
                                                getPackageManager().queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                        for (ResolveInfo resolveInfo : resInfoList) {
                                            String packageName = resolveInfo.activityInfo.packageName;
                                            grantUriPermission(
                                                    packageName, contentUri,
                                                    (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                            );
                                        }

                                        // A failure to start a viewer, such as no app matching, is
                                        // swallowed and nothing is shown.
                                        try {
                                            startActivity(viewIntent);

                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press starts the selection mode and toggles the row, like a tap does
                // while something is selected.
                if (actionMode == null) {
                    // The toolbar is hidden while the mode is shown. onDestroyActionMode makes it
                    // visible again.
                    toolbar.setVisibility(View.GONE);
                    actionMode = startActionMode(actionModeCallback);
                }
                toggleSelection(position);
                actionMode.setTitle(selectedCount + " Selected");
                if (selectedCount == 0) {
                    actionMode.finish();
                }
                // Returning true consumes the long press, so no click is delivered for it too.
                return true;
            }
        });
        // The folder named by SECRET_FOLDER is created with its parents if it is missing.
        rootDir = new File(DocumentItemFactory.SECRET_FOLDER);
        if (!rootDir.exists())
            rootDir.mkdirs();
        // The screen starts at ROOT_PATH, matching the "Phone Memory" title set above.
        currentPath = DocumentItemFactory.ROOT_PATH;
        loadDirectory(DocumentItemFactory.ROOT_PATH, getApplicationContext());
        bindFloatingButtons();
        Log.e("path", "" + DocumentItemFactory.ROOT_PATH);

        // The empty-state text is chosen only here, from the first listing. Later loads do not
        // switch between the list and the empty text.
        if (fileList.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);

        } else {
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

        }
    }//..end of the onCreate();

    /**
     * Moves every entry of selectedItems into currentPath off the main thread, by copying and then
     * deleting the source. onPostExecute clears selectedItems, then reloads the current folder.
     */
    public class MoveTask extends AsyncTask<Void, Void, Void> {

        /**
         * For each selected entry the copy into currentPath runs first, and the source is deleted
         * only when copy returns true. A folder whose path equals currentPath is not copied into
         * itself. Exceptions are swallowed only for folders.
         */
        @Override
        public Void doInBackground(Void... params) {
            for (int i = 0; i < selectedItems.size(); i++) {
                movedPath = selectedItems.get(i).getTitle();
                File file = new File(movedPath);
                if (file.isDirectory() ){
                    try
                    {
                        if (movedPath.equals(currentPath))
                        {
                            Toast.makeText(InternalActivity.this, "data..", Toast.LENGTH_SHORT).show();
                        }
                        else if (fileManager.copy(getApplicationContext(),movedPath, currentPath)) {
                            DocumentItemFactory.deleteFile(movedPath);
                        }}  catch (Exception e){ }
                }else if (fileManager.copy(getApplicationContext(),movedPath, currentPath)) {
                    DocumentItemFactory.deleteFile(movedPath);
                }

            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
           try
           {
               // Only the last moved path decides the message: with three items, only the third is
               // compared to currentPath.
               if (movedPath.equals(currentPath)){
                   Toast.makeText(InternalActivity.this, "same directory data are not paste..", Toast.LENGTH_SHORT).show();
               }
               else{
                   Toast.makeText(getApplicationContext(), "Move Successfully", Toast.LENGTH_SHORT).show();
               }}  catch (Exception e){ }
            // The selection is emptied before the reload, so a later paste finds nothing left to
            // move.
            selectedItems.clear();
            loadDirectory(currentPath, getApplicationContext());

            // The dialog is dismissed last, after the folder has been reloaded.
            progressDialog.dismiss();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread before doInBackground. The spinner cannot be cancelled,
            // so the user waits for onPostExecute.
            progressDialog = new ProgressDialog(InternalActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Move");
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();

        }
    }

    /**
     * Copies the single path held in sourcePath into currentPath in the background, skipping a
     * folder that is currentPath itself.
     */
    public class CopyTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {


            File file = new File(sourcePath);
            if (file.isDirectory() ){
                try
                {
                    if (sourcePath.equals(currentPath))
                    {
                        Toast.makeText(InternalActivity.this, "data..", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        fileManager.copy(getApplicationContext(),sourcePath, currentPath);
                    }}  catch (Exception e){ }
            }else {
                // Plain files are copied without a try, unlike folders.
                fileManager.copy(getApplicationContext(),sourcePath, currentPath);
            }


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
           try
           {
               // A sourcePath equal to currentPath gets the not-pasted message; any other gets the
               // success toast, without checking copy's result.
               if (sourcePath.equals(currentPath)){
                   Toast.makeText(InternalActivity.this, "same directory data are not paste..", Toast.LENGTH_SHORT).show();

               }
               else {
                   Toast.makeText(getApplicationContext(), "Copy Successfully", Toast.LENGTH_SHORT).show();
               } }  catch (Exception e){ }
            // sourcePath is not cleared, so the next paste down this branch copies the same path
            // again.
            loadDirectory(currentPath, getApplicationContext());

            progressDialog.dismiss();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InternalActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Copy");
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();

        }
    }

    /**
     * Deletes the path of every selected entry through fileManager.deleteFile, then reloads the
     * folder on screen and empties the selection.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            for (int i = 0; i < selectedItems.size(); i++) {
                String deletePath = selectedItems.get(i).getTitle();

                // The title is used as the full path to delete.
                fileManager.deleteFile(deletePath);

            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With no folder recorded, the root listing is shown instead.
            if (currentPath != null) {
                loadDirectory(currentPath, getApplicationContext());
            } else {
                loadDirectory(DocumentItemFactory.ROOT_PATH, getApplicationContext());
            }

            // Clearing after the reload keeps the deleted items from being reused by a later
            // paste.
            selectedItems.clear();
            Toast.makeText(getApplicationContext(), "Delete Successfully", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InternalActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Delete");
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();

        }
    }

    /**
     * sortType is the dialog index, taken as a position in SortOrder.values().
     */
    public class SortTask extends AsyncTask<Void, Void, Void> {
        public int sortType;

        public SortTask(int sortType) {
            this.sortType = sortType;
        }

        @Override
        public Void doInBackground(Void... params) {
            // An index outside SortOrder's range would throw; the dialog gives only 0 to 2.
            SortOrder type = SortOrder.values()[sortType];
            // A copy is sorted here, since the adapter's list may only change on the UI thread.
            List<FileItem> fileList = new ArrayList<>(InternalActivity.fileList);
            // The choice is saved through SortPreferences before any sorting is done.
            SortPreferences.getInstance(getApplicationContext()).setSortOrder(getApplicationContext(), type);
            if (currentPath == null) {
                switch (type) {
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
            switch (type) {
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
            // loadDirectory refills fileList from listFiles, so the copy sorted in doInBackground
            // is dropped; the order saved through SortPreferences is what carries over.
            if (currentPath != null) {
                loadDirectory(currentPath, getApplicationContext());
            }else {
                loadDirectory(DocumentItemFactory.ROOT_PATH, getApplicationContext());
            }
            Toast.makeText(getApplicationContext(), "Sorting Successfully", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InternalActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sorting");
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();

        }
    }

    /**
     * Copies each item recorded by copySelected into currentPath.
     */
    public class CopyPendingTask extends AsyncTask<Void, Void, Void> {

        /**
         * Each selected entry is copied into currentPath, with its title kept in copiedPath. A
         * folder equal to currentPath is skipped, while files are copied without a try.
         */
        @Override
        public Void doInBackground(Void... params) {
            for (int i = 0; i < selectedItems.size(); i++) {
                copiedPath = selectedItems.get(i).getTitle();

            File file = new File(copiedPath);
            if (file.isDirectory() ){
                try
                {
                    if (copiedPath.equals(currentPath))
                    {
                        Toast.makeText(InternalActivity.this, "data..", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        fileManager.copy(getApplicationContext(),
                                copiedPath, currentPath);
                    }}  catch (Exception e){ }
            }else {
                fileManager.copy(getApplicationContext(),
                        copiedPath, currentPath);
            }

            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Unlike the other tasks, the dialog is dismissed before the selection is cleared and
            // the folder reloaded.
            progressDialog.dismiss();
            selectedItems.clear();

            try
            {
                // As in MoveTask, only the last copied path decides which toast appears.
                if (copiedPath.equals(currentPath))
                {
                    Toast.makeText(InternalActivity.this, "same directory data are not paste..", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Copy Successfully", Toast.LENGTH_SHORT).show();
                }}  catch (Exception e){ }


            loadDirectory(currentPath, getApplicationContext());
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InternalActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Copy");
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();

        }
    }


    /**
     * Wraps the shared fileList by reference, so refills done by loadDirectory show up after
     * notifyDataSetChanged.
     */
    public class FileListAdapter extends BaseAdapter {
        public Context context;
        public List<FileItem> items;
        public ViewHolder holder;
        public FileListAdapter(Context c, List<FileItem> list) {
            context = c;
            items = list;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are only stable until the list is
            // refilled.
            return position;
        }

        @Override
        public FileItem getItem(int i) {
            return items.get(i);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on each call but is replaced by the tagged one when a row is
            // recycled. The holder field always refers to the row drawn last.
            holder = new ViewHolder();
            // Views are inflated only when no recycled row is given, and the tag keeps their
            // lookups for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_internal_adapter, parent, false);
                holder.iconView = (ImageView) convertView.findViewById(R.id.img_folder);
                holder.nameText = (TextView) convertView.findViewById(R.id.txt_name_folder);
                holder.dateText = (TextView) convertView.findViewById(R.id.txt_date);
                holder.createIcon = (ImageView) convertView.findViewById(R.id.img_create);
                holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.fl_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FileItem file = getItem(position);
            // The marked background stands for selection, because the hidden flag is the selection
            // mark.
            convertView.setBackgroundResource(file.hidden ? R.color.multiple_image_select_albumTextBackground : R.color.white);

            try {
                // Folders (isSelected() false) get the folder icon; for files the name suffix decides.
                // endsWith is case-sensitive, so "PHOTO.JPG" gets the generic file icon. Images,
                // audio, video and APK files get a loaded thumbnail with a placeholder for their
                // type.
                if (!file.isSelected()) {
                    holder.iconView.setImageResource(R.drawable.ic_folder);
                }else

                if (file.getName().endsWith(".txt")){
                    holder.iconView.setImageResource(R.drawable.ic_txt_file_symbol);
                }
                else if (file.getName().endsWith(".apk")){
                    // Glide loads a thumbnail from the file itself and shows the type icon until
                    // the load completes.
                    Glide.with(context).load(new File(file.getTitle())).placeholder(R.drawable.ic_apk).into(holder.iconView);
                }



                else if (file.getName().endsWith(".pdf")){
                    holder.iconView.setImageResource(R.drawable.ic_pdf);
                }
                else if (file.getName().endsWith(".doc")){
                    holder.iconView.setImageResource(R.drawable.ic_document);
                }

                else if (file.getName().endsWith(".jpg")){
                    Glide.with(context).load(new File(file.getTitle())).placeholder(R.drawable.ic_jpg).into(holder.iconView);
                }

                else if (file.getName().endsWith(".png")){
                    Glide.with(context).load(new File(file.getTitle())).placeholder(R.drawable.ic_png).into(holder.iconView);
                }

                else if (file.getName().endsWith(".jpeg")){
                    Glide.with(context).load(new File(file.getTitle())).placeholder(R.drawable.ic_jpeg).into(holder.iconView);
                }
                else if (file.getName().endsWith(".mp3")){
                    Glide.with(context).load(new File(file.getTitle())).placeholder(R.drawable.ic_mp3).into(holder.iconView);
                }
                else if (file.getName().endsWith(".mp4")){
                    Glide.with(context).load(new File(file.getTitle())).placeholder(R.drawable.ic_mp4).into(holder.iconView);
                }
              else{
                    holder.iconView.setImageResource(R.drawable.ic_file);

                }
            } catch (Exception e){
                // A failed icon load only prints the stack trace; the name and date are still set
                // below.
                e.printStackTrace();
            }
            holder.nameText.setText(file.getName());
            // The date is formatted in the device's default date and time style.
            holder.dateText.setText(java.text.DateFormat.getDateTimeInstance().format(file.getDate()));
            return convertView;
        }

        /**
         * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public FrameLayout frameLayout;
            public ImageView createIcon;
            public ImageView iconView;
            public TextView dateText;
            public TextView nameText;
        }
    }
}
