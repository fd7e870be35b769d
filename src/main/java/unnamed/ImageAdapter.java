/*
 * Binds each MediaItem of the images list to a grid cell. Glide loads the file at item.path into
 * the cell's image, and the item's selected field decides the overlay. The adapter keeps the
 * caller's list reference, so changes to that list or to an item's selected flag show on the next
 * getView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.syvemex.fileexplorer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Gallery grid over the images list. A selected image is dimmed and shows a check box.
 */
public class ImageAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<MediaItem> images;

    public ImageAdapter(Context context, ArrayList<MediaItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_image_list, parent, false);
        }
        MediaItem item = images.get(position);
        ImageView imageView = convertView.findViewById(R.id.image_grid);
        FrameLayout frameLayout = convertView.findViewById(R.id.frameLayout_image);
        // Loading into a recycled imageView replaces any request still pending for that view, so a
        // fast scroll doesn't leave an older picture in the cell.
        Glide.with(context).load(new File(item.path)).into(imageView);
        // Recycled views keep their old state, so both cases are set.
        if (item.selected) {
            // Half alpha on the view_image overlay dims the cell, and zero alpha in the other
            // branch hides the overlay completely.
            convertView.findViewById(R.id.view_image).setAlpha(0.5f);
            frameLayout.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_check_box_black_24dp));
        } else {
            convertView.findViewById(R.id.view_image).setAlpha(0f);
            frameLayout.setForeground(null);
        }
        return convertView;
    }
}
