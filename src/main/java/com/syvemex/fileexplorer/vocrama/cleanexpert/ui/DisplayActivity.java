/*
 * Hosts the tabbed file-category browser, built from a ViewPager of seven fragments and a
 * SlidingTabLayout bound to it. It also provides a navigation drawer whose home, internal and
 * external rows start another activity and finish this one. The opening tab is taken from the
 * "index" intent extra, which follows the order in which onCreate adds the fragments.
 * toolbarLayout and viewPager are static, so other classes can reach the newest instance's views;
 * each onCreate overwrites them. TabPagerAdapter keeps its pages in static lists, so onCreate
 * clears them before adding the seven pages.
 */
package com.syvemex.fileexplorer.vocrama.cleanexpert.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.navigation.NavigationView;
import com.syvemex.fileexplorer.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppBackupFragment;
import unnamed.BaseFileActivity;
import unnamed.DocumentFragment;
import unnamed.DownloadsFragment;
import unnamed.FlagStore;
import unnamed.ImageGalleryFragment;
import unnamed.IntentHelper;
import unnamed.MusicFragment;
import unnamed.VideoFragment;
import unnamed.ZipFragment;

public class DisplayActivity extends BaseFileActivity{
    /**
     * Static and reassigned in every onCreate, so it refers to the view of the most recently
     * created instance.
     */
    public static LinearLayout toolbarLayout;
    public TabPagerAdapter adapter = null;
    public LinearLayout externalLayout, homeLayout, internalLayout;
    public DrawerLayout drawerLayout;
    public ImageView toolbarImage;

    public SlidingTabLayout tabLayout;

    /**
     * Static like toolbarLayout, so it refers to the pager of the last DisplayActivity created.
     */
    public static ViewPager viewPager;


    /**
     * On selection, closes the drawer, marks the item checked and copies its title into the action
     * bar. Returning true tells NavigationView to show the item as selected.
     */
    public final void setupNavigationListener(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                drawerLayout.closeDrawers();
                menuItem.setChecked(true);
                getSupportActionBar().setTitle(menuItem.getTitle());
                return true;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        IntentHelper.handleIntent(getIntent());

        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar);

        if (FirstActivity.preferences.getInt(getString(R.string.prefs_theme_key), 0) == 2) {
        } else {
            if (FirstActivity.preferences.getInt(getString(R.string.prefs_theme_key), 0) == 2) {
            }
        }

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        homeLayout = (LinearLayout) findViewById(R.id.linear_home);
        internalLayout = (LinearLayout) findViewById(R.id.linear_internal);
        externalLayout = (LinearLayout) findViewById(R.id.linear_external);

        setupNavigationListener(navigationView);




        viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Required because the adapter's lists are static and outlive earlier instances. Without
        // this call, a second DisplayActivity would show 14 tabs, with each category appearing
        // twice.
        adapter.clearFragments();

        // Insertion order fixes tab positions: 0 is IMAGE, 1 AUDIO, 2 VIDEO, 3 APPS, 4 ZIP, 5
        // DOCUMENT and 6 DOWNLOAD. The "index" extra uses these numbers.
        adapter.addFragment(new ImageGalleryFragment(), "IMAGE");
        adapter.addFragment(new MusicFragment(), "AUDIO");
        adapter.addFragment(new VideoFragment(), "VIDEO");
        adapter.addFragment(new AppBackupFragment(), "APPS");
        adapter.addFragment(new ZipFragment(), "ZIP");
        adapter.addFragment(new DocumentFragment(), "DOCUMENT");
        adapter.addFragment(new DownloadsFragment(), "DOWNLOAD");


        // Set after all seven pages are added, so the pager's first getCount call already returns
        // 7.
        viewPager.setAdapter(adapter);


        toolbarImage = (ImageView) findViewById(R.id.img_toolbar);

        toolbarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        try {
            // With no extra, the pager starts on tab 0. ViewPager clamps an out-of-range value, so
            // index 9 lands on DOWNLOAD. Any exception here is swallowed and the pager stays on
            // its current tab.
            viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
        } catch (Exception ignored) {
        }


        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);


        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
            }

            @Override
            public void onTabReselect(int i) {
            }
        });

        // Must come after setAdapter: the tab strip needs the pager's adapter and takes each tab's
        // label from getPageTitle.
        tabLayout.setViewPager(viewPager);

        // Returns to FirstActivity and finishes this activity so it is not left on the back stack.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                DisplayActivity.this.finish();
                startActivity(new Intent(getApplicationContext(), FirstActivity.class));
                finish();
            }
        });


        // Opens InternalActivity in place of this screen. The drawer is closed first so it is not
        // left open.
        internalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();

                startActivity(new Intent(getApplicationContext(), InternalActivity.class));
                finish();
            }
        });

        // Same pattern as the internal row, but opens ExternalActivity.
        externalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();

                startActivity(new Intent(getApplicationContext(), ExternalActivity.class));

                finish();

            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FlagStore.isFlagSet(this, FlagStore.flag)) {
        } else {
            FlagStore.setFlag(this, FlagStore.flag, false);
        }
    }

    /**
     * Serves pages from two static lists kept parallel by addFragment, so position n gives the nth
     * fragment and its title. Every adapter instance shares the same lists.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public static List<Fragment> fragments = new ArrayList<>();
        public static List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the end of titles throws IndexOutOfBoundsException.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int index) {

            return fragments.get(index);
        }

        /**
         * Appends to both lists together so their indexes stay aligned. Duplicates are not
         * checked, so adding the same fragment twice creates two tabs.
         */
        public void addFragment(Fragment fragment, String title) {

            fragments.add(fragment);

            titles.add(title);
        }

        /**
         * Empties both lists together, so they stay the same length.
         */
        public void clearFragments() {
            fragments.clear();
            titles.clear();
        }
    }

}
