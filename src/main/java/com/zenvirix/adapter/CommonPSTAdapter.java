/*
 * Fragment pager adapter over a list of fragments with optional tab titles. getCount treats a null
 * list as zero pages. getPageTitle returns null when titles are absent or shorter than the list.
 */
package com.zenvirix.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 通用的Fragment分页适配器（可带标签标题，供TabLayout使用）
 */
public class CommonPSTAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * List order defines page positions; getItem hands back the stored instance for a position.
     */
    private List<Fragment> fragments;
    /**
     * 标签标题，与fragments一一对应；为null时没有标题
     */
    private String[] titles;

    public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        this(fm, context, fragments, null);
    }

    public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /** 获取标签标题 */
    @Override
    public CharSequence getPageTitle(int position) {
        // Example: three fragments with titles {"A","B"} give a null title at position 2.
        if (titles == null || position >= titles.length) {
            return null;
        }
        return titles[position];
    }
}
