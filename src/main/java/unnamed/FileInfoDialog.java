/*
 * Builds a properties dialog from the dialog_file_info layout and exposes its four text views as
 * public fields, which the caller fills before calling show.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.syvemex.fileexplorer.R;

/**
 * Shows a file's name, path, size and date; the caller fills the four views, then shows it.
 */
public class FileInfoDialog extends AppCompatDialog {
    public TextView nameView;
    public TextView pathView;
    public TextView sizeView;
    public TextView dateView;

    public FileInfoDialog(Context context) {
        super(context);
        setTitle("Properties");
        // The content view must be set before the lookups below, because findViewById only finds
        // views once the layout is in place.
        setContentView(R.layout.dialog_file_info);
        nameView = findViewById(R.id.info_name);
        pathView = findViewById(R.id.info_path);
        sizeView = findViewById(R.id.info_size);
        dateView = findViewById(R.id.info_date);
    }
}
