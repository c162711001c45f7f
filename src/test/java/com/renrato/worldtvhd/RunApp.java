package com.renrato.worldtvhd;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import feedserver.FeedServer;

/**
 * The app's start (README): serves the feed file -Dfeed (stubs/feed.json by default) through the
 * stand-in, launches MainActivity on it and prints each tab with its channels. Left out of the
 * test run; run it with -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        FeedServer server = Feeds.serve(Paths.get(System.getProperty("feed", "stubs/feed.json")));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Feeds.settle();
            ViewPager pager = activity.findViewById(R.id.viewpager);
            PagerAdapter tabs = pager.getAdapter();
            if (tabs == null) {
                System.out.println("The feed did not load: no tabs.");
                return;
            }
            for (int i = 0; i < tabs.getCount(); i++) {
                pager.setCurrentItem(i);
                Feeds.settle();
                System.out.println("Tab: " + tabs.getPageTitle(i));
                Fragment page = activity.pagerAdapter.getItem(i);
                ListAdapter grid = ((GridView) page.getView()).getAdapter();
                for (int k = 0; grid != null && k < grid.getCount(); k++) {
                    System.out.println("    " + ((DataModelChannels) grid.getItem(k)).name);
                }
            }
        } finally {
            server.stop();
        }
    }
}
