/*
 * Hosts the 测算 screen as a tab bar over a pager whose tab count comes from the cs_tabs string
 * array. initData turns the titles into TabEntity objects, and initView attaches
 * RecordFragmentAdapter, calls setCanScroll(false) and gives the same list to the tab layout. Tab
 * taps move the pager, and page changes move the tab highlight back, which keeps the two in step.
 * Each time page 1 is selected, the existing FutureFragment is asked to reload through getData.
 */
package com.tx.txczsy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.dh.commonlibrary.utils.Utils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.TabEntity;
import com.tx.txczsy.view.CustomViewPager;

import java.util.ArrayList;

/**
 * 测算
 */
public class CsFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    /**
     * Filled by initData and read by both setTabData and getCount, so it sets how many tabs and
     * pages exist.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return  R.layout.fragment_cs;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String[] tabTitles = getResources().getStringArray(R.array.cs_tabs);
        for (String tab : tabTitles) {
            mTabEntities.add(new TabEntity(tab, 0, 0));
        }
    }

    @Override
    public void initView(View rootView) {
        RecordFragmentAdapter recordFragmentAdapter = new RecordFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(recordFragmentAdapter);
        mViewPager.setCanScroll(false);
        // setTabData reads mTabEntities, so it relies on initData having filled the list before
        // initView runs.
        mTabLayout.setTabData(mTabEntities);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This also fires after a tab tap calls setCurrentItem, so the tab layout is set
                // to the tab it already shows.
                mTabLayout.setCurrentTab(position);
                if (position==1){
                    // Looks up the page fragment that already exists instead of calling getItem,
                    // which would build a new, unattached FutureFragment. The instanceof check
                    // also covers a null result.
                    Fragment fragment = Utils.findFragmentByTag(getChildFragmentManager(), R.id.viewPager, position);
                    if (fragment instanceof FutureFragment){
                        FutureFragment futureFragment = (FutureFragment) fragment;
                        futureFragment.getData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class RecordFragmentAdapter extends FragmentPagerAdapter {

        public RecordFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 are mapped to a page fragment, and any other position returns
            // null.
            if (position == 0){
                return new DayTestFragment();
            }else if (position==1){
                return new FutureFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return mTabEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets an empty title, while the visible labels come from mTabEntities in
            // the tab layout.
            return "";
        }
    }
}
