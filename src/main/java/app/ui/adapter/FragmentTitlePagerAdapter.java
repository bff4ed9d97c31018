/*
 * Pages a fixed list of fragments and labels each page with the title at the same index.
 */
package app.ui.adapter;

import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 带标题的Fragment分页适配器
 */
public class FragmentTitlePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public FragmentTitlePagerAdapter(androidx.fragment.app.FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // With no title list every page gets an empty title; otherwise the list needs an entry for
        // each fragment.
        return titles != null ? titles.get(position) : "";
    }
}
