/*
 * Lists the user-installed apps on the device and shows them in a grid, each cell holding an icon,
 * a label and a more button. loadApps fills the shared apps list from the package manager,
 * skipping system apps and sorting by label, before onViewCreated hands that same list to the
 * adapter. The more button opens a popup whose items either open the system settings page for that
 * app or start the system uninstall flow. Both popup actions read the app by the position captured
 * when the cell was bound.
 */
package unnamed;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvemex.fileexplorer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppBackupFragment extends Fragment {
	/**
	 * Shared by reference with the adapter built in onViewCreated, so clearing or refilling it
	 * changes what the grid shows once the adapter is notified.
	 */
	public List<AppItem> apps = new ArrayList<AppItem>();
	public GridView appGrid;
	public AppListAdapter adapter = null;

	/**
	 * Set from the tapped cell's position when a popup item is chosen, then read right away in
	 * that same handler.
	 */
	public AppItem selectedApp;
	public TextView emptyView;

	public ActionBar actionBar;

	public final void loadApps() {
		apps.clear();
		// Flags 0 asks for no extra package details; each PackageInfo still carries its
		// applicationInfo, which supplies the label, icon, flags and source path used below.
		List<PackageInfo> packages = getActivity().getPackageManager().getInstalledPackages(0); 
		for(int i=0; i < packages.size(); i++) {
			PackageInfo p = packages.get(i);
			// The APK path; File.length() gives its size in bytes, or 0 when the file cannot be
			// read.
			File file = new File(p.applicationInfo.publicSourceDir);
			if (!isSystemApp(p)) {
				String appName = p.applicationInfo.loadLabel(getActivity().getPackageManager())
						.toString();
				Drawable icon = p.applicationInfo.loadIcon(getActivity().getPackageManager());
				apps.add(new AppItem(appName,icon,file.length(),p,false, file.getAbsolutePath())); 
			}
		}

		// String.compareTo orders by UTF-16 code units, so the sort is case-sensitive: "Zoom"
		// sorts before "alarm" because 'Z' is below 'a'.
		Collections.sort(apps,new Comparator<AppItem>(){
			@Override
			public int compare(AppItem o1, AppItem o2) {

				return o1.getName().compareTo(o2.getName());
			}});

	}
	/**
	 * True when the FLAG_SYSTEM bit is set in the application's flags; loadApps keeps only apps
	 * for which this is false.
	 */
	public final boolean isSystemApp(PackageInfo pInfo) {
		return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The platform action bar is null when the host activity has none, and the check below
		// then skips setting the title.
		actionBar=getActivity().getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle("Apps");
		}
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.frag_appbackup, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		appGrid = (GridView) view.findViewById(R.id.grid_apk);
		emptyView=(TextView) view.findViewById(R.id.nodata);
		// Runs on the main thread and fills apps before the adapter is built, so the first layout
		// already has the full sorted list.
		loadApps();

		adapter = new AppListAdapter(getActivity(), apps);
		appGrid.setAdapter(adapter);
		registerForContextMenu(appGrid);
		// Whether the grid or the empty view shows is decided only here, after the first load;
		// later changes to apps do not update it.
		if (apps.isEmpty())
		{
			appGrid.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		else
		{
			appGrid.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
			}
		});
	}

	/**
	 * Binds each AppItem to a grid cell and wires its more button to a popup menu for that app.
	 */
	public class AppListAdapter extends BaseAdapter {
		public Context context;
		public ViewHolder holder;
		public List<AppItem> apps;

		public AppListAdapter(Context context, List<AppItem> apps) {
			this.context = context;

			this.apps = apps;

		}

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position boxed as an Integer, not the AppItem, so callers must index the
			// list themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}



		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			holder = new ViewHolder();
			// New cells look up their child views once and cache them in the tag; recycled cells
			// take the holder back from the tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.adapter_apps_list,
						parent, false);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.app_icon);
				holder.name = (TextView) convertView
						.findViewById(R.id.list_app_name);
				holder.moreButton = (ImageView) convertView
						.findViewById(R.id.img_more_main_apk);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.icon.setImageDrawable(apps.get(position).getIcon());
			holder.name.setText(apps.get(position).getName());
			// Rebound on every call because a recycled cell may now show a different position.
			holder.moreButton.setOnClickListener(new MoreButtonClickListener(
					this, position));
			return convertView;
		}

		public class ViewHolder {
			public ImageView icon, moreButton;
			public TextView name;
		}


		public class MoreButtonClickListener implements View.OnClickListener {
			public final AppListAdapter appListAdapter;
			public final int position;

			public MoreButtonClickListener(AppListAdapter appListAdapter, int position) {
				this.appListAdapter = appListAdapter;
				this.position = position;
			}

			@Override
			public void onClick(View v) {

				PopupMenu menu;
				try {
					// Anchors the popup to the tapped button; the item listener is attached after
					// show(), within the same click handling.
					menu = new PopupMenu(appListAdapter.context, v);

					MenuInflater inflater = menu.getMenuInflater();
					inflater.inflate(R.menu.backup_menu, menu.getMenu());
					menu.show();
					menu.setOnMenuItemClickListener(new MenuItemClickListener(
							this));
				} catch (Exception e) {
					// Any failure building or showing the popup is printed, and the tap otherwise
					// does nothing.
					e.printStackTrace();
				}

			}

			public class MenuItemClickListener implements
			PopupMenu.OnMenuItemClickListener {
				public final MoreButtonClickListener moreButtonClickListener;

				public MenuItemClickListener(
						MoreButtonClickListener moreButtonClickListener) {
					this.moreButtonClickListener = moreButtonClickListener;
				}

				@Override
				public boolean onMenuItemClick(MenuItem item) {

					if (item.getItemId() == R.id.apk_info) {
						// Indexes the fragment's list with the position captured at bind time; it
						// is the same list object the adapter holds.
						selectedApp = AppBackupFragment.this.apps.get(moreButtonClickListener.position);
						Intent intent = new Intent(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// The settings screen is chosen by a URI of the "package:" scheme followed
						// by the package name.
						Uri uri = Uri.parse("package:"
								+ selectedApp.getPackageInfo().packageName);
						intent.setData(uri);
						startActivity(intent);


					} else if (item.getItemId() == R.id.apk_unin) {
						selectedApp = AppBackupFragment.this.apps.get(moreButtonClickListener.position);
						// Hands the package to the system uninstall flow; nothing here reloads the
						// list afterwards.
						Intent uninstallIntent = new Intent(
								Intent.ACTION_UNINSTALL_PACKAGE);
						uninstallIntent.setData(Uri.parse("package:"
								+ selectedApp.getPackageInfo().packageName));
						moreButtonClickListener.appListAdapter.context
						.startActivity(uninstallIntent);

					}
					// Every item, matched or not, is reported as handled.
					return true;
				}

			}

		}

	}

}
