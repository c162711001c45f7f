/*
 * Robolectric tests of the main screen's features: favourites, channel reports, search, the
 * navigation drawer and the password-guarded settings button. The rule gives each test a fresh
 * feed server, and open() gives it an activity whose feed has already loaded. The helpers
 * long-press a grid cell to get its context menu, send a full back key press, read the stored
 * favourites JSON, and unwrap the mail intent from the chooser that the app starts. Several tests
 * relaunch MainActivity so that it rereads preferences the earlier steps wrote.
 */
package com.renrato.worldtvhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Favourites, reports, search, the drawer and the settings button. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final Feeds.Served feed = new Feeds.Served();
    /**
     * Set before each test, already past consent and with the feed loaded.
     */
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        activity = Feeds.launch();
    }

    /**
     * Feeds.grid lays the tab out first, so the child at that position exists. The long click's
     * menu is the newest alert dialog.
     */
    private AlertDialog longPress(int tab, int position) throws Exception {
        Feeds.grid(activity, tab).getChildAt(position).performLongClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Sends both halves of a key press through dispatchKeyEvent, so the activity handles it as it
     * would a real key.
     */
    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Returns "" when nothing has been saved. Otherwise it returns a JSON array of channel
     * objects, and that array is "[]" once the last favourite is removed.
     */
    private String favourites() {
        return activity.getSharedPreferences("fav_channel", Context.MODE_PRIVATE).getString("channels", "");
    }

    /**
     * Mail goes out through a chooser whose EXTRA_INTENT is the SENDTO intent. Reading the next
     * started activity consumes it, so each helper call checks one send.
     */
    private Intent sentMail() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        return mail;
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() throws Exception {
        // Tab 0 is News, and position 1 is City. Its first menu entry offers to add it because it
        // is not yet a favourite.
        AlertDialog menu = longPress(0, 1);
        assertEquals("Add To Favourites", menu.getListView().getAdapter().getItem(0));
        shadowOf(menu).clickOnItem(0);
        assertTrue(favourites().contains("\"City\""));

        // Only a fresh launch builds the Favourites tab from the saved list, where City is the
        // single entry.
        MainActivity restarted = Feeds.launch();
        assertEquals("Favourites", restarted.pagerAdapter.getPageTitle(0));
        ListAdapter favourites = Feeds.grid(restarted, 0).getAdapter();
        assertEquals(1, favourites.getCount());
        assertEquals("City", ((DataModelChannels) favourites.getItem(0)).name);

        // The menu on the first activity now offers removal, so it reads the stored favourites
        // each time it opens.
        menu = longPress(0, 1);
        assertEquals("Remove From Favourites", menu.getListView().getAdapter().getItem(0));
        shadowOf(menu).clickOnItem(0);
        // Removing the last favourite leaves an empty JSON array rather than deleting the key.
        assertEquals("[]", favourites());
    }

    @Test
    public void aReportMailsWhatWasTyped() throws Exception {
        // Menu entry 1 opens the report dialog. Feeds.press idles the looper because the dialog
        // passes the button press on through it.
        shadowOf(longPress(0, 0)).clickOnItem(1);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.report)).setText("no picture");
        Feeds.press(report, AlertDialog.BUTTON_POSITIVE);
        // The mail body is the typed text and nothing else.
        assertEquals("no picture", sentMail().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchFiltersEveryChannelByNameAndOpensTheResult() throws Exception {
        // Search swaps the navigation bar for the search layout. The list starts with all five
        // channels across the categories: 2 in News, 2 in Sports and 1 in Movies.
        activity.findViewById(R.id.search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchlayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nav_linearlayout).getVisibility());
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(5, list.getAdapter().getCount());

        SearchView search = activity.findViewById(R.id.searchview);
        // "hd" matches both "World HD" and "Sports Hd", so the match ignores case. The list
        // updates only after the looper runs, hence the polling.
        search.setQuery("hd", false);
        Feeds.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("Sports Hd", ((DataModelChannels) list.getAdapter().getItem(1)).name);
        // An empty query brings back all five channels.
        search.setQuery("", false);
        Feeds.until(() -> list.getAdapter().getCount() == 5);

        // While search is open, back closes it instead of leaving the app.
        back();
        assertEquals(View.GONE, activity.findViewById(R.id.searchlayout).getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.search).performClick();
        // The back button does the same and brings the navigation bar back.
        activity.findViewById(R.id.backbutton).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.searchlayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_linearlayout).getVisibility());

        // Index 4 is Classic, because the list keeps feed order: World HD, City, Sports Hd, Arena,
        // Classic.
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("Classic", ((TextView) row.findViewById(R.id.stringName)).getText().toString());
        // Picking a result opens SearchedChannel and finishes the main screen.
        list.performItemClick(row, 4, 4);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchedChannel.class.getName(), opened.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The new screen shows Classic, so the chosen channel reaches it.
        SearchedChannel channel = Robolectric.buildActivity(SearchedChannel.class, opened).setup().get();
        assertEquals("Classic", ((TextView) channel.findViewById(R.id.channel_name)).getText().toString());
    }

    @Test
    public void backOnTheGridLeavesTheApp() {
        // With search closed, back finishes the activity.
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDrawerOpensAndEachEntryDoesItsJob() throws Exception {
        // The menu button starts the drawer's slide. The loop below advances it, because
        // Robolectric runs no drawing passes.
        activity.findViewById(R.id.manu).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayoutii);
        for (int frame = 0; frame < 5; frame++) { // the slide's steps, which drawing passes would run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        // titles[i] belongs to dialogs[i], so the two arrays must keep the same length and order.
        String[] titles = {"App Description", "Channel Reporting", "DISCLAIMER"};
        int[] dialogs = {R.id.about, R.id.report, R.id.copyrights};
        for (int i = 0; i < dialogs.length; i++) {
            navigation.getMenu().performIdentifierAction(dialogs[i], 0);
            assertEquals(titles[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }

        // The request dialog reuses the report EditText id. Its text is read with
        // getCharSequenceExtra, while the report's text reads as a String.
        navigation.getMenu().performIdentifierAction(R.id.request, 0);
        AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) request.findViewById(R.id.report)).setText("Film Four");
        Feeds.press(request, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Film Four", sentMail().getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // Contact goes straight to the mail chooser without a dialog and sets only the subject
        // checked here.
        navigation.getMenu().performIdentifierAction(R.id.contactus, 0);
        assertEquals("Contact US", sentMail().getStringExtra(Intent.EXTRA_SUBJECT));

        navigation.getMenu().performIdentifierAction(R.id.seting, 0);
        assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsButtonAsksForThePasswordOnlyWhenLocked() throws Exception {
        // With no lock set, the button opens Setting directly and the main screen stays.
        activity.findViewById(R.id.setting).performClick();
        assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // The lock needs both the box flag and a stored password. The relaunch that follows is
        // what picks them up.
        activity.getSharedPreferences("box_checked", Context.MODE_PRIVATE).edit().putBoolean("box", true).commit();
        activity.getSharedPreferences("password", Context.MODE_PRIVATE).edit().putString("passwordtext", "Open").commit();
        MainActivity locked = Feeds.launch();
        // "shut" is refused with a toast. " OPEN " is accepted, so the check trims spaces and
        // ignores case.
        String[] typed = {"shut", " OPEN "};
        for (String text : typed) {
            locked.findViewById(R.id.setting).performClick();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) prompt.findViewById(R.id.paswd)).setText(text);
            Feeds.press(prompt, AlertDialog.BUTTON_POSITIVE);
        }
        assertEquals("Invalid Password", ShadowToast.getTextOfLatestToast());
        // Only the wrong entry produced a toast. After the right one, Setting opens and the locked
        // screen finishes.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(Setting.class.getName(), shadowOf(locked).getNextStartedActivity().getComponent().getClassName());
        assertTrue(locked.isFinishing());
    }
}
