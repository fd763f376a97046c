package com.gardanor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsButtonsAfterTheSlideAndOpensCategories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.btnStart.getVisibility());
        ShadowLooper.idleMainLooper(2700, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.btnStart.getVisibility());
        assertEquals(View.VISIBLE, activity.llBottomIcons.getVisibility());

        activity.btnStart.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatsActivity.class.getName(), next.getComponent().getClassName());
    }
}
