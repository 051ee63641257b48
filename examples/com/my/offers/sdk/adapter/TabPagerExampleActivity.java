/*
 * Builds a tab screen entirely in code and hands its TabHost and ViewPager to TabPagerAdapter,
 * which then gets two tabs that each show a PageFragment. onCreate must put the tab strip, the
 * content frame and the pager inside the TabHost and call setup() before any tab is added. Each
 * page's text travels as a "text" argument that page() builds and PageFragment.onCreateView reads
 * back.
 */
package com.my.offers.sdk.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * Example of TabPagerAdapter: a TabHost and a ViewPager kept in step, with two tabs of a small
 * fragment.
 */
public class TabPagerExampleActivity extends FragmentActivity {

    TabHost tabHost;
    ViewPager viewPager;
    TabPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TabWidget tabWidget = new TabWidget(this);
        tabWidget.setId(android.R.id.tabs);
        layout.addView(tabWidget);
        // TabHost wants a content frame; the pages are shown by the pager instead.
        FrameLayout tabContent = new FrameLayout(this);
        tabContent.setId(android.R.id.tabcontent);
        // A size of zero by zero keeps the required content frame from taking any room, so the
        // pager below gets the height.
        layout.addView(tabContent, new LinearLayout.LayoutParams(0, 0));
        viewPager = new ViewPager(this);
        // The pager needs a view id of its own, and generateViewId gives one that won't clash with
        // resource ids.
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 makes the pager fill whatever height the tab strip leaves.
        layout.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tabHost = new TabHost(this);
        tabHost.addView(layout);
        setContentView(tabHost);
        // setup() finds the tab strip and the content frame by android.R.id.tabs and
        // android.R.id.tabcontent, so it must come after the addView calls above.
        tabHost.setup();

        adapter = new TabPagerAdapter(this, tabHost, viewPager);
        adapter.addTab(tabHost.newTabSpec("one").setIndicator("One"), PageFragment.class, page("First page"));
        adapter.addTab(tabHost.newTabSpec("two").setIndicator("Two"), PageFragment.class, page("Second page"));
    }

    private static Bundle page(String text) {
        Bundle args = new Bundle();
        args.putString("text", text);
        return args;
    }

    public static class PageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            // The "text" key must match the one page() writes.
            text.setText(getArguments().getString("text"));
            text.setTextSize(24);
            return text;
        }
    }
}
