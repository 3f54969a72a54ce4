/*
 * Checks SettingActivity's rows: two that flip stored settings, three that hand off to outside
 * apps, and back. The first start already stores the defaults, sound on and unit 1, which each tap
 * then toggles.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends Hosted {

    @Test
    public void soundAndUnitRowsToggleTheirSettings() {
        SettingActivity settings = start(SettingActivity.class);
        assertTrue(prefs().getBoolean("soundchk", false));
        assertEquals(1, prefs().getInt("tempunit", 0));

        settings.findViewById(R.id.soundLay).performClick();
        assertFalse(prefs().getBoolean("soundchk", true));
        settings.findViewById(R.id.soundLay).performClick();
        assertTrue(prefs().getBoolean("soundchk", false));

        settings.findViewById(R.id.temUnitlay).performClick();
        // Unit 2 is the Fahrenheit setting that CoolingTips reads. A second tap returns to 1.
        assertEquals(2, prefs().getInt("tempunit", 0));
        settings.findViewById(R.id.temUnitlay).performClick();
        assertEquals(1, prefs().getInt("tempunit", 0));
    }

    @Test
    public void storeAndFeedbackRowsOpenTheirApps() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.RateUslay).performClick();
        // Each opened call takes the intent just started, so the checks see their own intents in
        // turn.
        Intent rate = opened();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("details?id=" + settings.getPackageName()));
        settings.findViewById(R.id.moreappsLay).performClick();
        assertTrue(opened().getDataString().contains("/store/apps/developer?id="));

        settings.findViewById(R.id.feedbackLay).performClick();
        Intent email = opened();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The subject must carry the device model, Build.MODEL.
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains(Build.MODEL));

        // With activity checking on, an intent that no installed activity resolves fails to start.
        // No email app exists here, so the screen must answer with this toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.feedbackLay).performClick();
        assertEquals("Please Install app for email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToCoolingTips() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        settings.onBackPressed();
        // Back must lead to CoolingTips and finish the settings screen.
        assertEquals(CoolingTips.class.getName(), openedClass());
        assertTrue(settings.isFinishing());
    }
}
