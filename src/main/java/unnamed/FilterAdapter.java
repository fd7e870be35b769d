/*
 * Backs a filter picker. Position i pairs EffectTypes.effects.get(i) with EffectTypes.names[i], so
 * the list and the array must stay in the same order. Every row renders ApplyEffectTask.apply on
 * the one thumbnail made in the constructor rather than on the full picture.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvemex.fileexplorer.R;

/**
 * The filter strip: one item per EffectTypes effect, in the same order, each showing a small copy
 * of the picture with that effect and the effect's name.
 */
public class FilterAdapter extends BaseAdapter {
    public Context context;
    public Bitmap thumbnail;

    public FilterAdapter(Context context, Bitmap bitmap) {
        this.context = context;
        // One small copy serves every preview, 120 pixels wide.
        this.thumbnail = Bitmap.createScaledBitmap(bitmap, 120, Math.max(1, 120 * bitmap.getHeight() / bitmap.getWidth()), true);
    }

    @Override
    public int getCount() {
        return EffectTypes.effects.size();
    }

    @Override
    public Object getItem(int position) {
        return EffectTypes.effects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false);
        }
        ((ImageView) view.findViewById(R.id.img_filter)).setImageBitmap(ApplyEffectTask.apply(thumbnail, EffectTypes.effects.get(position)));
        ((TextView) view.findViewById(R.id.txt_filter)).setText(EffectTypes.names[position]);
        return view;
    }
}
