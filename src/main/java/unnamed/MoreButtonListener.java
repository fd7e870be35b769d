/*
 * Opens a popup menu for one list row when its more button is tapped, and gives that menu a
 * listener holding this row's adapter, position and song. Any exception while building or showing
 * the menu is printed and swallowed.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.syvemex.fileexplorer.R;

public class MoreButtonListener implements View.OnClickListener {
    public final Song song;
    public final int position;
    public final MusicFragment.SongAdapter adapter;

    public MoreButtonListener(MusicFragment.SongAdapter adapter, int position, Song song) {
        this.adapter = adapter;
        this.position = position;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        try {
            PopupMenu popupMenu = new PopupMenu(adapter.context, view);
            popupMenu.getMenuInflater().inflate(R.menu.first_more, popupMenu.getMenu());
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new MoreMenuListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
