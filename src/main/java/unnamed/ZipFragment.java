/*
 * Builds the archive list when the view is created. items is cleared, filled by a depth-first walk
 * of primary storage, sorted, and mirrored into a names list for an ArrayAdapter, so grid position
 * i is items.get(i). A tap turns that file into a FileProvider content URI and asks another app to
 * view it with read access.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.syvemex.fileexplorer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the .zip archives found on primary storage, sorted by path; a tap opens one.
 */
public class ZipFragment extends Fragment {
    public ArrayList<File> items = new ArrayList<>();
    public GridView gridView;
    public TextView emptyView;

    /** Walks the tree depth-first and appends every ".zip" file to items. */
    public void scanZips(File root) {
        File[] list = root.listFiles();
        // listFiles returns null for a folder that can't be read, which ends only that branch of
        // the walk.
        if (list == null) return;
        for (File file : list) {
            if (file.isDirectory()) {
                scanZips(file);
            } else if (file.getName().endsWith(".zip")) {
                items.add(file);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = view.findViewById(R.id.grid_zip);
        emptyView = view.findViewById(R.id.nodata);
        // items lives on the fragment, so clearing it first keeps a recreated view from listing
        // each archive twice.
        items.clear();
        scanZips(Environment.getExternalStorageDirectory());
        // File's natural order compares full paths, so archives group by folder rather than by
        // name.
        Collections.sort(items);
        List<String> names = new ArrayList<>();
        for (File file : items) names.add(file.getName());
        gridView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.adapter_zip_list, names));
        gridView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getUriForFile throws IllegalArgumentException unless the file lies under a path
                // configured for the "<package>.provider" authority.
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", items.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/zip");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
    }
}
