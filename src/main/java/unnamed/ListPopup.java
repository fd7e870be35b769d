/*
 * Show, dismiss and visibility contract for a popup exposing its ListView.
 */
package unnamed;

import android.widget.ListView;

public interface ListPopup {
    void show();
    void dismiss();
    boolean isShowing();
    ListView getListView();
}
