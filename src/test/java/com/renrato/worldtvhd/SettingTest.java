/*
 * Robolectric tests of the Setting screen. @Before loads the feed first, so the category and tab
 * lists exist, and then builds the screen. openDialog clicks a row and runs the looper so that the
 * row's dialog is showing, and prefs reads the named preferences the screen writes. The checks
 * cover the saved keys: hidden categories as a JSON array, the password, the lock flag, the
 * favourite tab with its name and index, and the player flags. Relaunching MainActivity shows how
 * the main screen reads them.
 */
package com.renrato.worldtvhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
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

/** The Setting screen, opened once the feed has loaded. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Rule
    public final Feeds.Served feed = new Feeds.Served();
    private Setting setting;

    @Before
    public void open() throws Exception {
        Feeds.launch();
        setting = Robolectric.buildActivity(Setting.class).setup().get();
    }

    /**
     * The dialog appears only after the main looper runs what the click posted.
     */
    private AlertDialog openDialog(int row) {
        setting.findViewById(row).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private SharedPreferences prefs(String name) {
        return setting.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void hiddenCategoriesLoseTheirTabUntilShownAgain() throws Exception {
        // Item 1 of the category list is Sports. Confirming saves it as a one-element JSON array,
        // and a relaunch drops its tab.
        AlertDialog dialog = openDialog(R.id.hide_cat);
        shadowOf(dialog).clickOnItem(1);
        Feeds.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("[\"Sports\"]", prefs("select_cate").getString("selected_categories", ""));
        assertEquals("News;Movies;", Feeds.titles(Feeds.launch()));

        // When reopened, the list shows Sports already checked, so it starts from the saved
        // selection.
        dialog = openDialog(R.id.hide_cat);
        ListView list = dialog.getListView();
        assertEquals("Sports", list.getAdapter().getItem(1));
        assertTrue(list.isItemChecked(1));
        // Unchecking and then cancelling leaves the saved list untouched.
        shadowOf(dialog).clickOnItem(1);
        Feeds.press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("[\"Sports\"]", prefs("select_cate").getString("selected_categories", ""));

        dialog = openDialog(R.id.hide_cat);
        // Unchecking and confirming clears the hidden list, and all three tabs come back.
        shadowOf(dialog).clickOnItem(1);
        Feeds.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("News;Sports;Movies;", Feeds.titles(Feeds.launch()));
    }

    @Test
    public void aPasswordIsSavedOnlyWhenBothFieldsMatch() {
        AlertDialog dialog = openDialog(R.id.password);
        EditText first = dialog.findViewById(R.id.password);
        EditText second = dialog.findViewById(R.id.password2);
        // Pressing OK with empty fields marks the first field with an error.
        dialog.findViewById(R.id.okbutton).performClick();
        assertEquals("Please Fill the require Field", first.getError().toString());
        first.setText("Open");
        // When the fields differ, a toast appears, the dialog stays open and nothing is saved.
        second.setText("shut");
        dialog.findViewById(R.id.okbutton).performClick();
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(prefs("password").contains("passwordtext"));
        // "open " matches "Open", so the comparison trims spaces and ignores case. What is stored
        // is the first field exactly as typed.
        second.setText("open ");
        dialog.findViewById(R.id.okbutton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Open", prefs("password").getString("passwordtext", null));
    }

    @Test
    public void theLockTogglesOnlyOnceAPasswordExists() {
        // With no password yet, the lock row opens the password dialog instead of locking, and no
        // box flag is written.
        setting.findViewById(R.id.lock_setting).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.okbutton) != null);
        assertFalse(prefs("box_checked").contains("box"));

        // Once a password exists, the lock row sets the flag and shows the checked text. The
        // checkbox then stores false, rather than removing the key, since the default given here
        // is true.
        prefs("password").edit().putString("passwordtext", "open").commit();
        setting.findViewById(R.id.lock_setting).performClick();
        assertTrue(prefs("box_checked").getBoolean("box", false));
        assertEquals(android.view.View.VISIBLE, setting.findViewById(R.id.checked_text).getVisibility());
        setting.findViewById(R.id.checkBox).performClick();
        assertFalse(prefs("box_checked").getBoolean("box", true));
    }

    @Test
    public void theFavouriteTabAndThePlayerAreSavedAndShown() {
        AlertDialog dialog = openDialog(R.id.fav_tab);
        // Position 3 of the favourite tab list is Sports, and its name is shown on the row as well
        // as saved.
        shadowOf(dialog).clickOnItem(3);
        Feeds.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Sports", prefs("fav_tab").getString("tab", ""));
        assertEquals("Sports", ((TextView) setting.findViewById(R.id.favtabtext)).getText().toString());
        // In a new screen, OK with no new pick keeps Sports and saves its index 3, so the list
        // opens preselected on the saved tab.
        setting = Robolectric.buildActivity(Setting.class).setup().get();
        Feeds.press(openDialog(R.id.fav_tab), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Sports", prefs("fav_tab").getString("tab", ""));
        assertEquals(3, prefs("fav_tab").getInt("tabno", 0));

        dialog = openDialog(R.id.video_player);
        // Player item 3 sets "always" and "vlc" and leaves "mx" false, and the row label shows
        // that player's name.
        shadowOf(dialog).clickOnItem(3);
        Feeds.press(dialog, AlertDialog.BUTTON_POSITIVE);
        SharedPreferences player = prefs("selectplayer");
        assertTrue(player.getBoolean("always", false) && player.getBoolean("vlc", false) && !player.getBoolean("mx", true));
        assertEquals("Vlc Player", ((TextView) setting.findViewById(R.id.playertext)).getText().toString());

        // The back button returns to MainActivity and finishes Setting.
        setting.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }
}
