package com.renrato.worldtvhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import feedserver.FeedServer;

/** Jobs 2, 3 and 4: the feed loads into tabs, a tap plays a channel, the player plays it. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private FeedServer server;

    @Before
    public void serve() throws Exception {
        server = Feeds.serve();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String titles(MainActivity activity) {
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getCount(); i++) {
            titles.append(tabs.getPageTitle(i)).append(';');
        }
        return titles.toString();
    }

    @Test
    public void feedGivesOneTabPerCategoryAndTheTokenSettings() throws Exception {
        MainActivity activity = Feeds.launch();
        assertEquals("News;Sports;Movies;", titles(activity));
        assertFalse(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals("u2", MyGlobals.username2);
        assertTrue(MyGlobals.tokenurl.endsWith("/t1"));
    }

    @Test
    public void savedFavouritesComeFirstAndTheFavouriteTabIsSelected() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("fav_channel", Context.MODE_PRIVATE).edit()
                .putString("channels", "[{\"name\":\"City\",\"url\":\"u\",\"type\":\"0\"}]").commit();
        context.getSharedPreferences("fav_tab", Context.MODE_PRIVATE).edit().putString("tab", "Sports").commit();
        MainActivity activity = Feeds.launch();
        assertEquals("Favourites;News;Sports;Movies;", titles(activity));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("City", ((DataModelChannels) Feeds.grid(activity, 0).getAdapter().getItem(0)).name);
    }

    @Test
    public void aFailedFetchLeavesThePagerEmpty() throws Exception {
        server.stop();
        MainActivity activity = Feeds.launch();
        assertNull(((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void aTapPlaysTheChannelWithAFreshTokenWhereItNeedsOne() throws Exception {
        MainActivity activity = Feeds.launch();
        Feeds.tap(Feeds.grid(activity, 0), 0);
        assertEquals("http://s.example/world", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        Feeds.tap(Feeds.grid(activity, 1), 0);
        Feeds.settle();
        String first = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        assertTrue(first, first.matches("http://s\\.example/sport\\?t=[0-9a-f]{32}"));
        Feeds.tap(Feeds.grid(activity, 1), 1);
        Feeds.settle();
        String second = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        assertTrue(second, second.matches("http://s\\.example/arena\\?t=[0-9a-f]{32}"));
        assertFalse(first.substring(first.length() - 32).equals(second.substring(second.length() - 32)));
    }

    @Test
    public void theTokenServerRefusesWrongCredentials() throws Exception {
        MainActivity activity = Feeds.launch();
        MyGlobals.password = "wrong";
        Feeds.tap(Feeds.grid(activity, 1), 0);
        Feeds.settle();
        assertEquals("http://s.example/sport?t=null", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void thePlayerPlaysTheUrlOnceItIsPreparedAndFallsBackToTheOtherBanner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("url", "http://s.example/world");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://s.example/world", shadow.getVideoURIString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.findViewById(R.id.startAppBanner).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.adView).getVisibility());

        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, player.findViewById(R.id.progressBar11).getVisibility());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
