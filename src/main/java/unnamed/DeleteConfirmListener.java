package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Confirms a single-row delete. It deletes the file at the row's position in MusicData.songs,
 * reloads the list, then dismisses.
 */
public class DeleteConfirmListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MoreMenuListener moreMenuListener;

    public DeleteConfirmListener(MoreMenuListener moreMenuListener, AlertDialog dialog) {
        this.moreMenuListener = moreMenuListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final MoreButtonListener buttonListener = moreMenuListener.buttonListener;
        buttonListener.adapter.selectedPath = MusicData.songs.get(buttonListener.position).getFilePath();
        DocumentItemFactory.delete(buttonListener.adapter.context, new File(buttonListener.adapter.selectedPath));
        // Reloads the list, which then lacks the deleted song, and shows it.
        MusicData.songs = SongLoader.loadSongs(buttonListener.adapter.context);
        buttonListener.adapter.notifyDataSetChanged();
        dialog.dismiss();
        Toast.makeText(buttonListener.adapter.getFragment().getActivity(), "Delete Successfully", Toast.LENGTH_SHORT).show();

    }
}
