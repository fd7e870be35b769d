/*
 * Handles the three row actions of the popup menu: delete behind a confirm dialog, a details
 * dialog, and a share sheet. Each action reads the row through the owning MoreButtonListener. Its
 * position indexes MusicData.songs, and its adapter supplies the context, the fragment and shared
 * fields such as selectedPath and the detail text views. The delete itself is handed to
 * DeleteConfirmListener once the user confirms.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.syvemex.fileexplorer.R;

import java.io.File;

public class MoreMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MoreButtonListener buttonListener;

    public MoreMenuListener(MoreButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.delete) {
            showDeleteConfirm();
        } else if (id == R.id.details) {
            showDetails();
        } else if (id == R.id.share) {
            shareFile();
        }
        // Returns true for every item, including ids that no branch matches, so the click always
        // counts as handled.
        return true;
    }

    public final void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(buttonListener.adapter.getFragment().getActivity());
        builder.setMessage("          Are You Sure Want To Delete ?");
        builder.setTitle("Delete Audio");
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);
        // The buttons are built with null listeners and wired after show(), because getButton only
        // returns them once the dialog is shown. A listener set this way replaces the automatic
        // dismiss, so each one calls dismiss itself.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DeleteConfirmListener(this, dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    public final void showDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(buttonListener.adapter.context);
        LayoutInflater inflater = buttonListener.adapter.getFragment().getLayoutInflater();
        View detailView = inflater.inflate(R.layout.detail_audio, null);
        builder.setView(detailView);

        // The views are stored on the adapter, so each details dialog replaces the ones from an
        // earlier dialog.
        buttonListener.adapter.nameView = (TextView) detailView.findViewById(R.id.txtNameDetail_video);
        buttonListener.adapter.pathView = (TextView) detailView.findViewById(R.id.txtPathDetail_video);
        buttonListener.adapter.sizeView = (TextView) detailView.findViewById(R.id.txtSizeDetail_video);
        buttonListener.adapter.artistView = (TextView) detailView.findViewById(R.id.txtartistDetail_artist);

        // Path and title come from MusicData.songs at the row position, while name and artist come
        // from the song captured when the row was bound. The empty-string prefix turns a null into
        // the text null.
        buttonListener.adapter.pathView.setText("" + MusicData.songs.get(buttonListener.position).getFilePath());
        buttonListener.adapter.nameView.setText("" + MusicData.songs.get(buttonListener.position).getTitle());
        buttonListener.adapter.sizeView.setText("" + buttonListener.song.getDisplayName());
        buttonListener.adapter.artistView.setText("" + buttonListener.song.getArtist());

        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });


        builder.create().show();
    }

    public final void shareFile() {

        buttonListener.adapter.selectedPath = MusicData.songs.get(buttonListener.position).path;
        File file = new File(buttonListener.adapter.selectedPath);
        Uri uri = null;

        // From API 24 a file uri may not be handed to another app, so the FileProvider with
        // authority packageName.provider is used there; earlier versions get a plain file uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(buttonListener.adapter.getFragment().getActivity(),
                    buttonListener.adapter.getFragment().getActivity().getPackageName() + ".provider", file);
        } else
            uri = Uri.fromFile(file);


        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        buttonListener.adapter.getFragment().getActivity().startActivity(Intent.createChooser(intent, ""));
    }
}
