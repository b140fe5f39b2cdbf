/*
 * Robolectric tests for navigation shared by the screens: the sliding menu toggled by the home-up
 * action and its two entries, back closing that menu before finishing, the overflow options
 * submenu, and the credits dialog. Each test starts from freshApp. The tests check the intents a
 * screen starts instead of opening the target screens.
 */
package com.caltevo.tomatina;

import static com.caltevo.tomatina.Fixtures.freshApp;
import static com.caltevo.tomatina.Fixtures.launch;
import static com.caltevo.tomatina.Fixtures.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    @Test
    public void homeUpTogglesTheSlidingMenuWhoseEntriesOpenHomeAndStatistics() {
        StatisticsActivity stats = launch(StatisticsActivity.class);
        assertFalse(stats.slidingMenu.isMenuShowing());

        // android.R.id.home is the action bar's home-up item; each click toggles the menu.
        shadowOf(stats).clickMenuItem(android.R.id.home);
        assertTrue(stats.slidingMenu.isMenuShowing());
        assertTrue(stats.findViewById(R.id.slidingmenu_layout_button_home).isShown());
        shadowOf(stats).clickMenuItem(android.R.id.home);
        assertFalse(stats.slidingMenu.isMenuShowing());

        stats.findViewById(R.id.slidingmenu_layout_button_home).performClick();
        assertEquals(".HomeActivity", started(stats));
        stats.findViewById(R.id.slidingmenu_layout_button_stats).performClick();
        assertEquals(".StatisticsActivity", started(stats));
    }

    @Test
    public void backClosesAnOpenSlidingMenuFirst() {
        HomeActivity home = launch(HomeActivity.class);
        shadowOf(home).clickMenuItem(android.R.id.home);

        // The first back only closes the open menu, and the screen stays.
        home.onBackPressed();
        assertFalse(home.slidingMenu.isMenuShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theOverflowSubmenuOpensSettingsTheTutorialAndTheCredits() {
        HomeActivity home = launch(HomeActivity.class);
        // A handled menu key shows the overflow popup, checked here for three entries.
        assertTrue(home.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        ListPopupWindow overflow = shadowOf(home.getApplication()).getLatestListPopupWindow();
        assertTrue(overflow.isShowing());
        assertEquals(3, overflow.getListView().getCount());

        // Fills a fresh MenuBuilder through onCreatePanelMenu so the options submenu's items can
        // be counted directly.
        Menu menu = new MenuBuilder(home);
        home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        Menu options = menu.findItem(R.id.menu_sub_options).getSubMenu();
        assertEquals(3, options.size());

        shadowOf(home).clickMenuItem(R.id.menu_settings);
        assertEquals(".SettingsActivity", started(home));
        shadowOf(home).clickMenuItem(R.id.menu_view_tutorial);
        assertEquals(".tutorial.TutorialActivity", started(home));
        shadowOf(home).clickMenuItem(R.id.menu_credits);
        // Credits open as a dialog over the screen, so the last shown dialog is checked instead of
        // a started screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CreditsDialog);
    }

    @Test
    public void creditsShowNameAndVersionAndEachLinkOpensItsAddress() {
        HomeActivity home = launch(HomeActivity.class);
        // Built and shown directly so its views can be looked up.
        CreditsDialog credits = new CreditsDialog(home);
        credits.show();

        TextView name = (TextView) credits.findViewById(R.id.appNameTextAbout);
        assertEquals("Tomatina", name.getText().toString());
        assertEquals(home.getResources().getColor(R.color.TomatoColor), name.getCurrentTextColor());
        assertEquals("Version 1.0", ((TextView) credits.findViewById(R.id.appVersionTextAbout)).getText().toString());

        credits.findViewById(R.id.lobster_website).performClick();
        // The link click starts a view intent from the home screen, read back through its shadow.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.impallari.com/lobster/", browser.getDataString());
    }
}
