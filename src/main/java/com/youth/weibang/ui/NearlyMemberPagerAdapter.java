/*
 * Feeds a ViewPager with one NearlyMemberFragment per search adapter, and takes tab titles from a
 * parallel list. Both lists are set after construction. Until setAdapters is called the count is
 * zero, so no page is requested. Titles are read by the same index, so that list must be at least
 * as long as the adapters list.
 */
package com.youth.weibang.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.youth.weibang.adapter.NearlyMemberSearchAdapter;

import java.util.List;

public class NearlyMemberPagerAdapter extends FragmentPagerAdapter {

    private List<NearlyMemberSearchAdapter> adapters;
    private List<String> titles;

    public NearlyMemberPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setAdapters(List<NearlyMemberSearchAdapter> adapters) {
        this.adapters = adapters;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return adapters != null ? adapters.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for a position. Pages
        // already created keep their original adapter even if setAdapters is called again.
        return adapters != null
                ? NearlyMemberFragment.newInstance(adapters.get(position))
                : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles.get(position).toString() : super.getPageTitle(position);
    }

}
