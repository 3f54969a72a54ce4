/*
 * Drives CoolingTips through sticky battery broadcasts and the default preferences, and checks
 * which of its two views shows: the live hot view or the cooled view after a cool-down.
 * assertShows ties the two together, since the cooled view shows insLay and hides tempStatusLay
 * and the hot view does the reverse. Other tests cover the repeating hot alert's life cycle, where
 * each row leads, and the double back press that exits.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CoolingTipsTest extends Hosted {

    private static void assertShows(CoolingTips tips, String temperature, String unit, boolean cooled) {
        assertEquals(temperature, text(tips, R.id.TemTxt));
        assertEquals(unit, text(tips, R.id.unitTxt));
        assertEquals(cooled ? View.VISIBLE : View.GONE, tips.findViewById(R.id.insLay).getVisibility());
        assertEquals(cooled ? View.GONE : View.VISIBLE, tips.findViewById(R.id.tempStatusLay).getVisibility());
    }

    @Test
    public void showsTheLiveReadingInTheHotViewInCelsiusOrFahrenheit() {
        // 340 tenths of a degree reads as 34.0 °C.
        battery(340);
        CoolingTips tips = start(CoolingTips.class);
        idle(100);
        assertShows(tips, "34.0", "°C", false);
        assertEquals(tips.getString(R.string.phone_hot), text(tips, R.id.tempStatusText));

        // Unit 2 selects Fahrenheit, so 345 tenths gives 34.5 °C × 9/5 + 32 = 94.1 °F.
        prefs().edit().putInt("tempunit", 2).commit();
        battery(345);
        tips = start(CoolingTips.class);
        idle(100);
        assertShows(tips, "94.1", "°F", false);
    }

    @Test
    public void theHotAlertRepeatsOnlyWhileTheScreenIsShown() {
        battery(450);
        ActivityController<CoolingTips> controller = Robolectric.buildActivity(CoolingTips.class).setup();
        CoolingTips tips = controller.get();
        // After four seconds at 45.0 °C, the alert runnable is queued on the screen's handler.
        // Stopping must remove it, and restarting must queue it again.
        idle(4000);
        assertTrue(tips.handler.hasCallbacks(tips.errorHotAnimation));
        controller.pause().stop();
        assertFalse(tips.handler.hasCallbacks(tips.errorHotAnimation));
        controller.restart().resume();
        idle(100);
        assertTrue(tips.handler.hasCallbacks(tips.errorHotAnimation));
    }

    @Test
    public void showsTheCooledViewForTwoMinutesAfterACoolDown() {
        // A cool-down one minute ago is inside the two-minute window, so the cooled view shows and
        // the expected 40.3 differs from the live 45.0 reading.
        prefs().edit().putInt("tempVal", 1).putFloat("temperature", 41.2f)
                .putLong("timeChk", System.currentTimeMillis() - 60000).commit();
        battery(450);
        CoolingTips tips = start(CoolingTips.class);
        idle(100);
        assertShows(tips, "40.3", "°C", true);

        // 121 seconds is just past the 120-second window, so the next battery broadcast, 38.0 °C,
        // brings back the hot view.
        prefs().edit().putLong("timeChk", System.currentTimeMillis() - 121000).commit();
        RuntimeEnvironment.getApplication().sendBroadcast(battery(380));
        idle(100);
        assertShows(tips, "38.0", "°C", false);
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        int[] rows = {R.id.smartDeviceWorksSeeMoreLay, R.id.causeOverHeatSeeMoreLay, R.id.damageOverHeatSeeMoreLay,
                R.id.causeOfOverHeatSeeMoreLay, R.id.settingLay, R.id.detectButton};
        Class<?>[] screens = {Help.class, Help.class, Help.class, Help.class, SettingActivity.class, MainActivity.class};
        battery(412);
        for (int i = 0; i < rows.length; i++) {
            CoolingTips tips = start(CoolingTips.class);
            idle(100);
            tips.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), openedClass());
            assertTrue(tips.isFinishing());
        }
        // The 412-tenths reading is expected to end up stored as coolingTemp, 41.2.
        assertEquals(41.2f, prefs().getFloat("coolingTemp", 0), 0.001f);
    }

    @Test
    public void backOnTipsOrTheScanShowsTheExitToastThenLeaves() {
        Activity[] screens = {start(CoolingTips.class), start(MainActivity.class)};
        for (int i = 0; i < screens.length; i++) {
            screens[i].onBackPressed();
            // The toast count adds up across both screens, hence i + 1.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(R.id.toast_layout_root, ShadowToast.getLatestToast().getView().getId());
            assertFalse(screens[i].isFinishing());
            screens[i].onBackPressed();
            assertTrue(screens[i].isFinishing());
        }
    }
}
