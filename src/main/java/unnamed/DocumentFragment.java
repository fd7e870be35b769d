/*
 * Lists the .txt, .pdf and .doc files found by walking external storage in a grid, and lets the
 * user open, share, inspect or delete them. onViewCreated fills items with scanDocuments and binds
 * it through DocumentAdapter. A row opens its file on tap, starts a contextual action mode on long
 * press, and offers a popup for delete, details and share. Selection lives in three places that
 * toggleSelection moves together: each item's hidden flag, selectedItems and selectedCount. Both
 * the single delete and the batched DeleteTask empty the list and rescan rootDir rather than
 * removing one entry.
 */
package unnamed;

import android.annotation.SuppressLint;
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.syvemex.fileexplorer.R;
import com.syvemex.fileexplorer.vocrama.cleanexpert.ui.DisplayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("WrongConstant")
public class DocumentFragment extends Fragment {

    /**
     * Replaced by the single delete; the batch delete and selection changes only notify it.
     */
    public DocumentAdapter adapter;
    /**
     * All found documents in getPath() order; every rescan empties and refills it, and adapter
     * positions and listener positions index into it.
     */
    public ArrayList<FileItem> items;
    public GridView gridView;
    public TextView emptyView;

    /**
     * Static, so one value serves all instances; set to the external storage root in onViewCreated
     * and reused by both deletes for their rescan.
     */
    public static File rootDir;
    /**
     * Created in DeleteTask.onPreExecute and dismissed in its onPostExecute.
     */
    public ProgressDialog progressDialog;
    /**
     * Refilled each time the details dialog opens.
     */
    public TextView nameText;
    public TextView pathText;
    public TextView sizeText;
    /**
     * Returns the part before /Android/data of the first app-specific external directory that is
     * not the primary one; for example /storage/card/Android/data/pkg/files/external gives
     * /storage/card. Null entries and the primary directory are skipped, and null comes back when
     * no entry qualifies.
     */
    public static String findExternalSdPath(Context context) {
        for (File file : context.getExternalFilesDirs("external")) {
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index >= 0) {
                    return (new File(file.getAbsolutePath().substring(0, index))).getPath();
                } else {
                    // An entry without that segment is logged and the loop moves on to the next
                    // one.
                    Log.w("asd", "Unexpected external file dir: " + file.getAbsolutePath());
                }
            }
        }
        return null;
    }

    /**
     * Walks root depth-first and appends each file whose name ends in .txt, .pdf or .doc, matched
     * case-sensitively, so Report.PDF is not listed. It only appends, so callers empty items first
     * or entries would appear twice.
     */
    public void scanDocuments(File root) {
        File[] list = root.listFiles();
        // listFiles() gives null for an unreadable directory, which ends that branch without
        // error.
        if (list == null) return;

        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) {
                scanDocuments(list[i]);
            } else {
                if (list[i].getName().endsWith(".txt") || list[i].getName().endsWith(".pdf") || list[i].getName().endsWith(".doc")) {
                    FileItem item = DocumentItemFactory.create(list[i]);
                    items.add(item);
                    // The whole list is re-sorted by getPath() after each add, so it is in order
                    // at every step of the walk.
                    Collections.sort(items, new Comparator<FileItem>() {
                        @Override
                        public int compare(FileItem item1, FileItem item2) {
                            return item1.getPath().compareTo(item2.getPath());
                        }
                    });
                }
            }
        }
    }

    /**
     * Binds items to grid rows; each bind installs fresh click, long-click and more-button
     * listeners that capture that row's position.
     */
    public class DocumentAdapter extends BaseAdapter {

        public Context context;
        public ViewHolder holder;
        /**
         * The fragment passes its own items list here, so getCount and getItem read the same list.
         */
        public ArrayList<FileItem> items;

        public DocumentAdapter(Context context, ArrayList<FileItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return DocumentFragment.this.items.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, so after a rescan the same id can name another file.
            return i;
        }

        public class ViewHolder {
            public TextView titleText;
            public ImageView icon;
            public ImageView moreButton;
            public LinearLayout card;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Replaced by the tag when the row is recycled; the adapter-wide field ends up holding
            // the holder of the most recently bound row.
            holder = new ViewHolder();

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_doc_list, parent, false);
                holder.titleText = convertView.findViewById(R.id.doc_tv);
                holder.icon = convertView.findViewById(R.id.show_image);
                holder.card = convertView.findViewById(R.id.cardview);
                holder.moreButton = convertView.findViewById(R.id.more_document);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // getPath() supplies the shown text and the extension, while getTitle() supplies the
            // full path used to build the File.
            holder.titleText.setText(items.get(position).getPath());

            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a selection active a tap toggles the row like a long press; with none
                    // it opens the file.
                    if (selectedCount > 0) {
                        if (actionMode == null) {
                            actionMode = getActivity().startActionMode(actionModeCallback);
                        }
                        toggleSelection(position);
                        String title = selectedCount + " Selected";
                        actionMode.setTitle(title);
                        if (selectedCount == 0) {
                            actionMode.finish();
                        }
                    } else if (selectedCount == 0) {
                        // clickedPath, selectedDocument and currentFile are fields shared with the
                        // share action.
                        clickedPath = DocumentFragment.this.items.get(position).getTitle();
                        selectedDocument = DocumentFragment.this.items.get(position);
                        currentFile = new File(selectedDocument.getTitle());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String name = DocumentFragment.this.items.get(position).getPath();
                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                        // The MIME type comes from the text after the last dot; with no dot
                        // lastIndexOf gives -1 and the whole name is looked up.
                        String type = myMime.getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1));
                        // The content uri needs a FileProvider registered under the package name
                        // plus .provider; a file outside its configured paths makes getUriForFile
                        // throw.
                        Uri uriForFile = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", currentFile);
                        intent.setDataAndType(uriForFile, type);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        // Each activity able to handle the view intent is granted read and write
                        // access to the uri before the intent is sent.
                        for (ResolveInfo resolveInfo : resInfoList) getActivity().grantUriPermission(resolveInfo.activityInfo.packageName, uriForFile, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }
                }
            });

            // A long press always enters selection mode. The first one also hides the activity
            // toolbar before the mode starts. The press is consumed, so no click follows on release.
            holder.card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (actionMode == null) {
                        DisplayActivity.toolbarLayout.setVisibility(View.GONE);
                        actionMode = getActivity().startActionMode(actionModeCallback);
                    }
                    toggleSelection(position);
                    String title = selectedCount + " Selected";
                    actionMode.setTitle(title);
                    if (selectedCount == 0) {
                        actionMode.finish();
                    }
                    return true;
                }
            });

            // Built per bind, so the popup acts on the position shown when the row was bound.
            holder.moreButton.setOnClickListener(new ItemMoreClickListener(position));

            // The icon follows the shown text's extension; a name matching none of the three keeps
            // the icon the row already had.
            try {
                if (items.get(position).getPath().endsWith(".txt")) {
                    holder.icon.setImageResource(R.drawable.ic_txt_file_symbol);
                } else if (items.get(position).getPath().endsWith(".pdf")) {
                    holder.icon.setImageResource(R.drawable.ic_pdf);
                } else if (items.get(position).getPath().endsWith(".doc")) {
                    holder.icon.setImageResource(R.drawable.ic_document);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FileItem item = items.get(position);
            // A selected row is greyed; recycled rows are reset.
            holder.card.setBackgroundResource(item.hidden ? R.color.actionbar_grey : 0);
            return convertView;
        }

        /**
         * Opens the row's popup; the nested listeners read position from this object.
         */
        public class ItemMoreClickListener implements View.OnClickListener {

            private final int position;

            public ItemMoreClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                try {
                    PopupMenu popup = new PopupMenu(getActivity(), v);
                    popup.getMenuInflater().inflate(R.menu.first_more, popup.getMenu());
                    popup.show();
                    popup.setOnMenuItemClickListener(new MoreMenuItemListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public class MoreMenuItemListener implements PopupMenu.OnMenuItemClickListener {

                /**
                 * Fills the detail_video layout from the clicked item: getTitle() into the path
                 * field, getPath() into the name field, and the size formatted by Formatter into
                 * units such as 1.2 MB.
                 */
                public final void showDetailsDialog() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    final View customView = getLayoutInflater().inflate(R.layout.detail_video, null);
                    builder.setView(customView);
                    nameText = customView.findViewById(R.id.txtNameDetail_video);
                    pathText = customView.findViewById(R.id.txtPathDetail_video);
                    sizeText = customView.findViewById(R.id.txtSizeDetail_video);
                    pathText.setText("" + DocumentFragment.this.items.get(position).getTitle());
                    nameText.setText("" + DocumentFragment.this.items.get(position).getPath());
                    sizeText.setText("" + Formatter.formatFileSize(getActivity(), DocumentFragment.this.items.get(position).getSize()));
                    // Done only closes the dialog; its listener does nothing.
                    builder.setPositiveButton("Done", new DetailsDoneListener());
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }

                public boolean onMenuItemClick(MenuItem menuItem) {

                    if (menuItem.getItemId() == R.id.delete) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("          Are You Sure Want To Delete ?");
                        builder.setTitle("Delete Document File");
                        // Null listeners here; the real ones are set on the buttons after show(),
                        // as getButton returns null before the dialog is shown, and listeners set
                        // that way do not dismiss the dialog on their own.
                        builder.setPositiveButton("OK", null);
                        builder.setNegativeButton("Cancel", null);
                        final AlertDialog dialog = builder.create();

                        dialog.show();

                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DeleteConfirmListener(dialog));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DeleteCancelListener(dialog));

                    } else if (menuItem.getItemId() == R.id.details) {
                        showDetailsDialog();
                    } else if (menuItem.getItemId() == R.id.share) {
                        // getTitle() is the full path, and the MIME type below is chosen from its
                        // suffix.
                        clickedPath = DocumentFragment.this.items.get(position).getTitle();
                        selectedDocument = DocumentFragment.this.items.get(position);
                        currentFile = new File(selectedDocument.getTitle());
                        File file = new File(clickedPath);
                        Intent intent = new Intent();

                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
                        } else uri = Uri.fromFile(file);

                        intent.setAction(Intent.ACTION_SEND);

                        // A path with none of the three suffixes leaves the type unset.
                        if (clickedPath.endsWith(".txt")) {
                            intent.setType("text/plain");
                        } else if (clickedPath.endsWith(".doc")) {
                            intent.setType("application/msword");
                        } else if (clickedPath.endsWith(".pdf")) {
                            intent.setType("application/pdf");
                        }

                        // Looked up once the action and type are set, so the receivers match.
                        List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) getActivity().grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The chooser has an empty title; the toast names the file being shared.
                        startActivity(Intent.createChooser(intent, ""));
                        Toast.makeText(getActivity(), "share.. " + currentFile, Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                public class DetailsDoneListener implements DialogInterface.OnClickListener {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                }

                /**
                 * Deletes the clicked file, then rebuilds the list from disk. Paths under
                 * /storage/emulated/0/ or the SD card root first go through scanMediaFile, and on
                 * Android N and up an SD card file is also deleted only when FileAccess.canAccess
                 * allows it; any other path is just deleted.
                 */
                public class DeleteConfirmListener implements View.OnClickListener {

                    private final AlertDialog dialog;

                    public DeleteConfirmListener(AlertDialog dialog) {
                        this.dialog = dialog;
                    }

                    public void onClick(View view) {

                        clickedPath = DocumentFragment.this.items.get(position).getTitle();
                        File file = new File(clickedPath);

                        if (clickedPath.startsWith("/storage/emulated/0/")) {
                            file = new File(clickedPath);
                            scanMediaFile(file);

                        } else if (findExternalSdPath(getActivity()) != null && clickedPath.startsWith(findExternalSdPath(getActivity()))) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                try {
                                    file = new File(clickedPath);
                                    if (FileAccess.canAccess(getActivity(), file)) {
                                        Toast.makeText(getActivity(), "Done...", Toast.LENGTH_SHORT).show();
                                        scanMediaFile(file);
                                        if (file.delete()) scanMediaFile(file);
                                    } else
                                        Toast.makeText(getActivity(), "Error...", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            } else {
                                file = new File(clickedPath);
                                scanMediaFile(file);
                            }
                        }

                        // Runs for every path; on a file that is already gone it does nothing.
                        file.delete();
                        // The list is emptied and handed to a fresh adapter before the rescan
                        // refills it, so the grid shows what is left on disk.
                        DocumentFragment.this.items.clear();
                        adapter = new DocumentAdapter(getActivity(), DocumentFragment.this.items);
                        gridView.setAdapter(adapter);
                        dialog.dismiss();
                        scanDocuments(rootDir);
                        // Success is judged by whether the file still exists, not by what delete()
                        // returned.
                        Toast.makeText(getActivity(), file.exists() ? "Error..." : "Delete Successfully", Toast.LENGTH_SHORT).show();
                    }
                }

                /**
                 * Closes the dialog, which a button listener set after show() must do itself.
                 */
                public class DeleteCancelListener implements View.OnClickListener {

                    private final AlertDialog dialog;

                    public DeleteCancelListener(AlertDialog dialog) {
                        this.dialog = dialog;
                    }

                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }
    /**
     * Only inflates the layout; views are looked up in onViewCreated.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.document_new, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new list per view creation, so the old one and any selection flags on it are dropped.
        items = new ArrayList<>();
        gridView = view.findViewById(R.id.main_recycler_view);
        emptyView = view.findViewById(R.id.nodata);
        // The scan walks the whole primary external storage on the main thread.
        rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        adapter = new DocumentAdapter(getActivity(), items);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The scan fills the list the adapter already holds.
        scanDocuments(rootDir);

        // The empty view is chosen once here; rescans after deletes do not switch it.
        if (items.isEmpty()) {
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Path of the last file opened, shared or deleted through a row.
     */
    public String clickedPath;
    /**
     * Static, so the last opened or shared item is one value across instances.
     */
    public static FileItem selectedDocument;
    public File currentFile;

    // Removes the file's media store entry once the scanner has indexed it, through the activity
    // of the call, as the fragment may have left it by then. A null uri (the file is not indexed,
    // e.g. already deleted) removes nothing.
    public void scanMediaFile(File file) {
        final Context context = getActivity();
        // A null MIME type array lets the scanner infer the type from the extension.
        MediaScannerConnection.scanFile(context, new String[]{file.toString()},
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
     * Non-null while a contextual mode is on screen; taps and long presses check it so no second
     * mode starts.
     */
    public ActionMode actionMode;
    /**
     * toggleSelection moves it in step with selectedItems; clearSelection zeroes it without
     * emptying that list.
     */
    public int selectedCount;
    /**
     * Outlives the mode, as clearSelection does not empty it; onCreateActionMode and
     * DeleteTask.onPostExecute do.
     */
    public ArrayList<FileItem> selectedItems = new ArrayList<FileItem>();
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        // Runs inside startActionMode, before the caller's toggleSelection, so this reset does not
        // wipe the first selection.
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.document_context_menu, menu);
            MenuItem item = menu.getItem(0);
            item.setTitle(item.getTitle().toString());
            actionMode = mode;
            selectedCount = 0;
            selectedItems.clear();
            return true;
        }

        // Returns false, as nothing in the menu changes after creation.
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            int id = menuItem.getItemId();

            // Delete asks for confirmation first; share acts at once. Both paths end the mode.
            if (id == R.id.doc_d) {
                confirmDelete(mode);
            } else if (id == R.id.doc_share) {
                shareSelected(mode);
            }
            return true;
        }

        // Flags are reset only if something is still selected; the toolbar is always restored.
        // Clearing actionMode lets the next long press start a new mode.
        public void onDestroyActionMode(ActionMode mode) {

            if (selectedCount > 0) {
                clearSelection();
            }
            DisplayActivity.toolbarLayout.setVisibility(View.VISIBLE);
            actionMode = null;
        }
    };
    /**
     * Both buttons finish the mode; OK first starts DeleteTask, which reads selectedItems, a list
     * the end of the mode leaves untouched.
     */
    public void confirmDelete(final ActionMode mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are You Sure Want To Delete ?");
        builder.setTitle("Delete File");
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DeleteTask().execute();
                dialog.dismiss();
                mode.finish();
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                mode.finish();
            }
        });
    }
    /**
     * Deletes each item in selectedItems off the main thread behind a spinner, then rescans on the
     * main thread. Toasts from the background go through runOnUiThread.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Void> {
        // Set when a file is still there after its delete, so no success is claimed.
        public boolean failed;

        @Override
        public Void doInBackground(final Void... params) {
            for (int i = 0; i < selectedItems.size(); i++) {
                // getTitle() is the full path, and the branches below follow the same rules as
                // DeleteConfirmListener.
                String filePath = selectedItems.get(i).getTitle();
                File file = new File(filePath);

                if (filePath.startsWith("/storage/emulated/0/")) {
                    file = new File(filePath);
                    scanMediaFile(file);

                } else if (findExternalSdPath(getActivity()) != null && filePath.startsWith(findExternalSdPath(getActivity()))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            file = new File(filePath);
                            if (FileAccess.canAccess(getActivity(), file)) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "Done...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                scanMediaFile(file);
                                if (file.delete()) scanMediaFile(file);
                            } else
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "Error...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        } catch (Exception e) {
                        }
                    } else {
                        file = new File(filePath);
                        scanMediaFile(file);
                    }
                }
                file.delete();
                // The |= keeps failed true once any file survives; for example, three files with
                // only the second left over end with true.
                failed |= file.exists();
            }
            return null;
        }

        @Override
        public void onPostExecute(final Void result) {
            super.onPostExecute(result);
            selectedItems.clear();
            // items is emptied and refilled by the rescan on the main thread, then the existing
            // adapter is notified.
            items.clear();
            scanDocuments(rootDir);
            adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), failed ? "Error..." : "Delete Successfully", Toast.LENGTH_SHORT).show();
            // The dialog is not cancelable, so this call is the one way it closes.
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
     * Clears every item's flag and the count but leaves selectedItems as it is.
     */
    public void clearSelection() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            items.get(i).hidden = false;
        }
        selectedCount = 0;
        adapter.notifyDataSetChanged();
    }

    public String selectedPath;
    /**
     * Collects a uri for each selected item still flagged and sends them all together. The MIME
     * type follows the last such item's suffix, so a .txt and then a .pdf are sent as
     * application/pdf.
     */
    public void shareSelected(final ActionMode mode) {

        ArrayList<Uri> files = new ArrayList<Uri>();

        for (int i = 0; i < selectedItems.size(); i++) {

            if (selectedItems.get(i).hidden) {
                selectedPath = selectedItems.get(i).getTitle();
                File file = new File(selectedPath);
                Uri uri = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
                } else uri = Uri.fromFile(file);
                files.add(uri);
            }
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

        if (selectedPath.endsWith(".txt")) {
            shareIntent.setType("text/plain");
        } else if (selectedPath.endsWith(".doc")) {
            shareIntent.setType("application/msword");
        } else if (selectedPath.endsWith(".pdf")) {
            shareIntent.setType("application/pdf");
        }

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        // Only read permission is granted, through the intent flag.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, ""));
        adapter.notifyDataSetChanged();
        // Finishing the mode clears the flags through onDestroyActionMode.
        mode.finish();
    }
    /**
     * Flips the item's hidden flag, which marks it selected, and adds or removes it in
     * selectedItems, moving the count by one. Two toggles on the same row leave the count where it
     * began.
     */
    public void toggleSelection(int position) {
        items.get(position).hidden = !items.get(position).hidden;
        if (items.get(position).hidden) {
            selectedItems.add(items.get(position));
            selectedCount++;
        } else {
            selectedItems.remove(items.get(position));
            selectedCount--;
        }
        adapter.notifyDataSetChanged();
    }
}
