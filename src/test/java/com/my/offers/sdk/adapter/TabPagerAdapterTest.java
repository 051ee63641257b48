/*
 * Checks, under Robolectric, that an activity's tab host and view pager stay in step: switching
 * the tab moves the pager, switching the page moves the tab, and clearing the adapter's tabs
 * empties the pager.
 */
package com.my.offers.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabPagerAdapterTest {

    @Test
    public void tabsAndPagerMoveTogether() {
        TabPagerExampleActivity example = Robolectric.buildActivity(TabPagerExampleActivity.class).setup().get();
        // Runs the tasks still waiting on the main looper after setup, so the counts below are
        // read only once they have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, example.viewPager.getAdapter().getCount());
        assertEquals("two", shadowOf(example.tabHost).getSpecByTag("two").getTag());

        example.tabHost.setCurrentTab(1);
        assertEquals(1, example.viewPager.getCurrentItem());
        example.viewPager.setCurrentItem(0);
        assertEquals(0, example.tabHost.getCurrentTab());

        example.adapter.clearTabs();
        assertEquals(0, example.viewPager.getAdapter().getCount());
    }
}
