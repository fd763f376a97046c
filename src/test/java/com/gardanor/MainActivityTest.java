/*
 * Launches the main screen under Robolectric, moves the main looper past its opening slide, and
 * checks that its buttons start the categories, help and settings screens and that the social menu
 * opens a browser intent. Started intents are read from the activity's shadow, by class name or by
 * action.
 */
package com.gardanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obmera.complete.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The start and bottom buttons show only after 2700 ms of looper time, as the first test
     * checks, so every other test launches this way.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2700, TimeUnit.MILLISECONDS);
        return activity;
    }

    // ButterKnife's listener takes no click until the looper has run the one before.
    private static void click(View button) {
        button.performClick();
        // Runs the posted work before the next click.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startShowsButtonsAfterTheSlideAndOpensCategories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // GONE right after setup, and VISIBLE once the looper passes 2700 ms.
        assertEquals(View.GONE, activity.btnStart.getVisibility());
        ShadowLooper.idleMainLooper(2700, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.btnStart.getVisibility());
        assertEquals(View.VISIBLE, activity.llBottomIcons.getVisibility());

        click(activity.btnStart);
        assertEquals(CatsActivity.class.getName(), Host.nextStarted(activity));
    }

    @Test
    public void helpOpensTheHelpScreenWithItsText() {
        MainActivity activity = launch();
        click(activity.btnHelp);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        // The help screen is built from the captured intent, so it starts as the main screen would
        // start it; its text and title label are then read from the laid-out page.
        HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        View page = screen.findViewById(android.R.id.content);
        assertTrue(shadowOf(page).innerText().contains(screen.getString(R.string.help_text)));
        assertEquals(screen.getString(R.string.lbl_help), ((TextView) screen.findViewById(R.id.sub_title_label)).getText().toString());
    }

    @Test
    public void socialMenuOpensTheLinksInABrowser() {
        MainActivity activity = launch();
        click(activity.btnSocial);
        // The first entry of the social dialog starts an ACTION_VIEW intent for a web address.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.facebook.com/sampleringer", browser.getDataString());
    }

    @Test
    public void optionsOpensTheSettingsScreen() {
        MainActivity activity = launch();
        click(activity.btnOptions);
        assertEquals(PreferencesActivity.class.getName(), Host.nextStarted(activity));
    }
}
