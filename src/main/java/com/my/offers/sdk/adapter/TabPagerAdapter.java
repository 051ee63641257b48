/*
 * Keeps a TabHost and a ViewPager in step, serving one Fragment page per tab. The constructor
 * registers this object as the tab-change listener, as the pager's adapter and as the page-change
 * listener. A tab tap therefore moves the pager, and a swipe selects the matching tab. addTab
 * appends to tabInfos in the same order as it adds tabs to the TabHost, so the tab index and the
 * page position are the same integer.
 */
package com.my.offers.sdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final ArrayList<TabInfo> tabInfos = new ArrayList<>();

    public TabPagerAdapter(FragmentActivity activity, TabHost tabHost,
                           ViewPager viewPager) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.tabHost = tabHost;
        this.viewPager = viewPager;
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    // Tabs get an empty view; the pages themselves live in the ViewPager.
    static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        public DummyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * The tab gets an empty content view. The TabInfo is appended and the pager notified before
     * the TabHost add, so any tab-change callback fired by that add already finds a page at that
     * position.
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new DummyTabFactory(context));
        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, clss, args);
        tabInfos.add(info);
        notifyDataSetChanged();

        tabHost.addTab(tabSpec);
    }

    static final class TabInfo {
        private final String tag;
        private final Class<?> clazz;
        private final Bundle args;

        TabInfo(String tag, Class<?> clazz, Bundle args) {
            this.tag = tag;
            this.clazz = clazz;
            this.args = args;
        }

    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabInfos.get(position);
        return Fragment.instantiate(context, info.clazz.getName(), info.args);
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                  int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Keep the tab widget from taking focus while the tab is switched
        TabWidget tabWidget = tabHost.getTabWidget();
        int oldFocusability = tabWidget.getDescendantFocusability();
        tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(pos);
        tabWidget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The list is emptied and the pager notified before the tabs are removed, so both sides end at
     * a count of zero.
     */
    public void clearTabs() {
        tabInfos.clear();
        notifyDataSetChanged();
        tabHost.clearAllTabs();
    }
}
