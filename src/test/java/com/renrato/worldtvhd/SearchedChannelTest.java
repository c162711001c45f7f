/*
 * Robolectric tests of SearchedChannel, the screen for a single channel found by search. The
 * @Before launch loads the feed, which fills MyGlobals.channelsList in feed order. open() then
 * places one entry of that list alone in MyGlobals.selected_channel and builds the screen. The
 * chosen player is kept in the "selectplayer" preferences as an "always" flag plus one flag per
 * player, and the tests cover asking for a choice, reusing a saved one, fetching tokens and a
 * missing player app.
 */
package com.renrato.worldtvhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A channel found by search, played in the chosen player. */
@RunWith(RobolectricTestRunner.class)
public class SearchedChannelTest {
    @Rule
    public final Feeds.Served feed = new Feeds.Served();

    @Before
    public void launch() throws Exception {
        Feeds.launch();
    }

    /**
     * The index refers to channelsList in feed order: 0 is World HD, 2 is Sports Hd (token type
     * "1") and 4 is Classic. Call it only after the feed has loaded.
     */
    private static SearchedChannel open(int channel) {
        MyGlobals.selected_channel = new ArrayList<>();
        MyGlobals.selected_channel.add(MyGlobals.channelsList.get(channel));
        return Robolectric.buildActivity(SearchedChannel.class).setup().get();
    }

    private static SharedPreferences players() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
    }

    @Test
    public void withNoSavedPlayerTheChoiceIsAskedAndKeptWhenAlways() throws Exception {
        SearchedChannel screen = open(0);
        assertEquals("World HD", ((TextView) screen.findViewById(R.id.channel_name)).getText().toString());
        // With no saved player, tapping the image shows the chooser. Ticking mycheck before
        // picking the player makes the choice permanent.
        screen.findViewById(R.id.channel_image).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.findViewById(R.id.mycheck).performClick();
        chooser.findViewById(R.id.androidplayer).performClick();
        assertTrue(players().getBoolean("always", false) && players().getBoolean("android", false));
        // World HD is a plain channel, so it is started as ACTION_VIEW with its URL unchanged as
        // the data.
        Intent played = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals("http://s.example/world", played.getDataString());

        // Back returns to MainActivity and finishes this screen.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Left while its token is fetched, a screen asks nothing more.
        players().edit().clear().commit();
        screen = open(2);
        screen.findViewById(R.id.channel_image).performClick();
        screen.onBackPressed();
        // The count is taken before the token fetch finishes, so any dialog shown from its result
        // would raise it.
        int shown = ShadowDialog.getShownDialogs().size();
        Feeds.settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aTokenChannelPlaysInTheSavedPlayerWithAFreshToken() throws Exception {
        // A saved permanent choice skips the chooser. Once the fetch settles, the token is
        // appended to the channel's "?t=" URL.
        players().edit().putBoolean("always", true).putBoolean("android", true).commit();
        SearchedChannel screen = open(2);
        screen.findViewById(R.id.channel_image).performClick();
        Feeds.settle();
        String played = shadowOf(screen).getNextStartedActivity().getDataString();
        assertTrue(played, played.matches("http://s\\.example/sport\\?t=[0-9a-f]{32}"));
    }

    @Test
    public void vlcMissingBringsTheInstallDialog() {
        // With this check on, starting an activity that nothing resolves fails, so the selected
        // player app counts as missing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Classic is a plain channel, so the chooser opens without any fetch.
        SearchedChannel screen = open(4);
        screen.findViewById(R.id.channel_image).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.vlcplayer).performClick();
        assertEquals("VLC Player not installed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
