/*
 * Builds the categories screen without the Host device setup and checks its list and where its
 * rows and context menu lead, reading each started intent from the activity's shadow.
 */
package com.gardanor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import MyApplications.Constants;

import com.obmera.complete.R;

import data.CatsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CatsActivityTest {

    @Test
    public void listsFavoritesThenTheCategoriesAndOpensTheirScreens() {
        CatsActivity activity = Robolectric.buildActivity(CatsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listCats);
        assertEquals(View.GONE, activity.findViewById(R.id.rlLoading).getVisibility());
        // Sixteen rows once loading is hidden: Favorites at position 0, then the categories, with
        // Alarms at position 3.
        assertEquals(16, list.getCount());
        assertEquals("Favorites", ((CatsItem) list.getItemAtPosition(0)).getTitle());
        CatsItem alarms = (CatsItem) list.getItemAtPosition(3);
        assertEquals("Alarms", alarms.getTitle());
        assertEquals("Basic, peaceful, or loud alarms", alarms.getSubTitle());
        assertEquals(R.drawable.icoalarm, alarms.getIcon());

        // A category row starts TonesActivity with the row's title as the "directory" extra.
        shadowOf(list).performItemClick(3);
        Intent tones = shadowOf(activity).getNextStartedActivity();
        assertEquals(TonesActivity.class.getName(), tones.getComponent().getClassName());
        assertEquals("Alarms", tones.getStringExtra("directory"));

        // The Favorites row starts FavsActivity instead of the tones screen.
        shadowOf(list).performItemClick(0);
        assertEquals(FavsActivity.class.getName(), Host.nextStarted(activity));
    }

    @Test
    public void menuOpensOptionsHelpAndFavorites() {
        CatsActivity activity = Robolectric.buildActivity(CatsActivity.class).setup().get();
        // onContextItemSelected is called directly with fake menu items, so no menu is shown; each
        // item id leads to one screen.
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_OPTIONS));
        assertEquals(PreferencesActivity.class.getName(), Host.nextStarted(activity));
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_HELP));
        assertEquals(HelpActivity.class.getName(), Host.nextStarted(activity));
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_FAVORITES));
        assertEquals(FavsActivity.class.getName(), Host.nextStarted(activity));
    }
}
