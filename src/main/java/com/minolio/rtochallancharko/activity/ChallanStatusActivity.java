/*
 * Shows unpaid and paid challans in two tabs, backed by a ViewPager linked to a TabLayout.
 * onCreate sets the toolbar as the action bar with an up arrow, binds views into fields, then
 * builds the pager adapter. Tab titles are formatted with counts taken from the launching Intent,
 * and the up arrow acts as back.
 */
package com.minolio.rtochallancharko.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minolio.rto_echallan.R;
import com.minolio.rtochallancharko.fragment.PaidChallanFragment;
import com.minolio.rtochallancharko.fragment.UnpaidChallanFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ChallanStatusActivity extends BaseActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    Toolbar toolbar;


    /**
     * Fragments and titles sit in two parallel lists that addFragment keeps aligned, so getItem(i)
     * and getPageTitle(i) describe the same page. Pages must be added before the adapter is set on
     * the pager.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }
    }

    private void setupViewPager(ViewPager viewPager) {

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // A count extra missing from the Intent defaults to 0, and that 0 is formatted into the
        // tab title.
        tabPagerAdapter.addFragment(new UnpaidChallanFragment(), getString(R.string.unpaid, getIntent().getIntExtra("unpaidChallanCount", 0)));
        tabPagerAdapter.addFragment(new PaidChallanFragment(), getString(R.string.paid, getIntent().getIntExtra("paidChallanCount", 0)));


        viewPager.setAdapter(tabPagerAdapter);
        // Keeps one page on each side alive, so with two tabs both fragments stay created.
        viewPager.setOffscreenPageLimit(1);
        // Tabs are built from getPageTitle, so this must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setScrollContainer(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challan_status);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // bindViews must run before setupViews, which reads the viewPager and tabLayout fields.
        bindViews();
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // This is the up arrow enabled in onCreate.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setupViews() {
        setSupportActionBar(toolbar);
        setupViewPager(viewPager);
    }

    public void bindViews() {
        viewPager = findViewById(R.id.dashboard_viewpager);
        tabLayout = findViewById(R.id.dashboard_tablayout);
        toolbar = findViewById(R.id.toolbar);

    }

}
