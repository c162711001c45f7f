/*
 * Robolectric tests that drive MainActivity and PlayerActivity against a local feed server, which
 * the Feeds.Served rule starts fresh for each test. Most tests open the screen through
 * Feeds.launch, which answers the consent dialog and waits for the feed to load. They then read
 * the tabs, the grids and the intents that were started. Every expected name, URL and token shape
 * comes from the Feeds.FEED fixture: News, Sports and Movies hold five channels, and the
 * adsettings and appsetting entries give settings rather than tabs.
 */
package com.renrato.worldtvhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The feed loads into tabs, a tap plays a channel, the player plays it. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * JUnit needs the rule to be public. Its server runs for the whole test, so stopping it
     * partway through is how a test makes later fetches fail.
     */
    @Rule
    public final Feeds.Served feed = new Feeds.Served();

    @Test
    public void feedGivesOneTabPerCategoryAndTheTokenSettings() throws Exception {
        MainActivity activity = Feeds.launch();
        // The feed lists five categories, but only three titles appear: the adsettings and
        // appsetting categories produce no tab.
        assertEquals("News;Sports;Movies;", Feeds.titles(activity));
        // Whichever dialog was shown last must be closed once the load has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View item = Feeds.grid(activity, 2).getChildAt(0);
        // Tab 2 is Movies, and its only channel is Classic.
        assertEquals("Classic", ((TextView) item.findViewById(R.id.channel_name)).getText().toString());
        // Every imgurl in the fixture is empty, yet the image view must still end up with a
        // drawable.
        assertNotNull(((ImageView) item.findViewById(R.id.channel_image)).getDrawable());
        // Both values come from the single appsetting entry: username2 is "u2", and the token URL
        // is taken from urltype1, which ends in /t1.
        assertEquals("u2", MyGlobals.username2);
        assertTrue(MyGlobals.tokenurl.endsWith("/t1"));
    }

    @Test
    public void savedFavouritesComeFirstAndTheFavouriteTabIsSelected() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no favourites saved, "Sports" is index 1 of News;Sports;Movies, so the pager opens
        // on it.
        context.getSharedPreferences("fav_tab", Context.MODE_PRIVATE).edit().putString("tab", "Sports").commit();
        assertEquals(1, ((ViewPager) Feeds.launch().findViewById(R.id.viewpager)).getCurrentItem());

        // One saved favourite adds a Favourites tab at index 0. This pushes Sports to index 2, and
        // the favourite tab name still selects it.
        context.getSharedPreferences("fav_channel", Context.MODE_PRIVATE).edit()
                .putString("channels", "[{\"name\":\"City\",\"url\":\"u\",\"type\":\"0\"}]").commit();
        // The screen is built directly so that the controller can recreate it later. No consent
        // button is pressed, and settle alone waits for the feed.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Feeds.settle();
        MainActivity activity = screen.get();
        assertEquals("Favourites;News;Sports;Movies;", Feeds.titles(activity));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("City", ((DataModelChannels) Feeds.grid(activity, 0).getAdapter().getItem(0)).name);

        // Turned, the screen loads again and shows the same pages.
        screen.recreate();
        // Recreating starts the load again, so the test waits a second time before it reads the
        // new activity.
        Feeds.settle();
        activity = screen.get();
        assertEquals("Favourites;News;Sports;Movies;", Feeds.titles(activity));
        assertEquals("City", ((DataModelChannels) Feeds.grid(activity, 0).getAdapter().getItem(0)).name);
        // City appears under Favourites, but News still lists World HD first, so favourites are
        // added without changing the category tabs.
        assertEquals("World HD", ((DataModelChannels) Feeds.grid(activity, 1).getAdapter().getItem(0)).name);
    }

    @Test
    public void aFailedFetchLeavesThePagerEmpty() throws Exception {
        // The server is stopped before launch, so the feed fetch fails. The pager then gets no
        // adapter at all, and the loading dialog is still dismissed.
        feed.server.stop();
        MainActivity activity = Feeds.launch();
        assertNull(((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTapPlaysTheChannelWithAFreshTokenWhereItNeedsOne() throws Exception {
        MainActivity activity = Feeds.launch();
        // World HD has type "0". Its URL is started unchanged and at once, with no wait, because
        // no token is fetched.
        Feeds.grid(activity, 0).getChildAt(0).performClick();
        assertEquals("http://s.example/world", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Sports Hd has type "1", so the tap starts a token fetch. Settle waits for it before the
        // test reads the intent. The URL ends in "?t=", and 32 lowercase hex characters are
        // appended to it.
        Feeds.grid(activity, 1).getChildAt(0).performClick();
        Feeds.settle();
        String first = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        assertTrue(first, first.matches("http://s\\.example/sport\\?t=[0-9a-f]{32}"));
        // Arena has type "2" and gets its own token through the same path.
        Feeds.grid(activity, 1).getChildAt(1).performClick();
        Feeds.settle();
        String second = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        assertTrue(second, second.matches("http://s\\.example/arena\\?t=[0-9a-f]{32}"));
        // The two last-32-character tokens must differ, so each tap fetches a new token rather
        // than reusing an earlier one.
        assertFalse(first.substring(first.length() - 32).equals(second.substring(second.length() - 32)));

        // With the server gone the token fetch fails: nothing is started, and a toast is shown
        // instead.
        feed.server.stop();
        Feeds.grid(activity, 1).getChildAt(0).performClick();
        Feeds.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Channel not available, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlayerPlaysTheUrlOnceItIsPreparedAndFallsBackToTheOtherBanner() {
        // The player reads only the "url" extra, so it can be started without the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("url", "http://s.example/world");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://s.example/world", shadow.getVideoURIString());
        // Posted work has to run before the banner views settle: the startAppBanner view is shown
        // and adView stays hidden.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.findViewById(R.id.startAppBanner).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.adView).getVisibility());

        // The shadow never prepares media, so the test calls the prepared listener itself. That
        // callback hides the progress bar and starts playback.
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, player.findViewById(R.id.progressBar11).getVisibility());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
