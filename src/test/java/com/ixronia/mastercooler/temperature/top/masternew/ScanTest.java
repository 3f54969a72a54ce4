/*
 * Checks MainActivity's scan, which fills the static MainActivity.runningList from running
 * services and installed user apps and then opens ListingActivity or AlreadyOptimize. Also checks
 * ListingActivity's cool-down, which reads that same list. Because the list is static, the
 * cool-down test clears it and fills it by hand before starting the screen.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixronia.mastercooler.temperature.top.masternew.dtos.RunningItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ScanTest extends Hosted {

    @Test
    public void collectsOtherInstalledAppsOnceAndListsThem() throws Exception {
        install("com.example.one");
        // There are four processes but one expected entry: the repeated package, the app's own
        // package and the package never installed each add nothing.
        running("com.example.one", "com.example.one", MainActivity.class.getPackage().getName(), "com.example.missing");
        start(MainActivity.class);
        assertEquals(ListingActivity.class.getName(), openedClass());
        assertEquals(1, MainActivity.runningList.size());
        assertEquals("com.example.one", MainActivity.runningList.get(0).getPak());
        // The label comes from the nonLocalizedLabel that install set.
        assertEquals("com.example.one", MainActivity.runningList.get(0).getLabel().toString());
    }

    @Test
    public void endsOnAlreadyOptimizeWithNoAppsOrWithinTheCooldown() throws Exception {
        // With nothing installed or running, the scan finds no apps.
        start(MainActivity.class);
        assertEquals(AlreadyOptimize.class.getName(), openedClass());

        install("com.example.one");
        running("com.example.one");
        // A cool-down stamped now keeps a later scan inside the window, even with an app running.
        prefs().edit().putLong("timeChk", System.currentTimeMillis()).commit();
        start(MainActivity.class);
        assertEquals(AlreadyOptimize.class.getName(), openedClass());
    }

    @Test
    public void theLoadingTextStopsOnceTheScanScreenIsGone() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView scanning = (TextView) controller.get().findViewById(R.id.scanningText);
        assertEquals(AlreadyOptimize.class.getName(), openedClass());
        controller.pause().stop().destroy();
        // Once the screen is destroyed nothing may write the loading text again, so the cleared
        // text must still be empty three seconds later.
        scanning.setText("");
        idle(3000);
        assertEquals("", scanning.getText().toString());
    }

    private static RunningItem item(String pak, boolean chk) {
        RunningItem item = new RunningItem();
        item.setPak(pak);
        item.setLabel(pak);
        item.setChk(chk);
        return item;
    }

    @Test
    public void coolDownKillsTheCheckedAppsAndOpensTheCooledView() throws Exception {
        MainActivity.runningList.clear();
        MainActivity.runningList.add(item("com.example.one", true));
        MainActivity.runningList.add(item("com.example.two", false));
        ListingActivity listing = start(ListingActivity.class);
        RecyclerView list = (RecyclerView) listing.findViewById(R.id.runningList);
        // Both items get a row, and the second row shows its own label.
        assertEquals(2, list.getChildCount());
        assertEquals("com.example.two", ((TextView) list.getChildAt(1).findViewById(R.id.textView5)).getText().toString());

        long before = System.currentTimeMillis();
        listing.findViewById(R.id.coolDownBtn).performClick();
        ActivityManager manager = (ActivityManager) listing.getSystemService(Context.ACTIVITY_SERVICE);
        // getBackgroundPackage reports the last package passed to killBackgroundProcesses. Since
        // com.example.two comes after com.example.one in the list, it was never killed.
        assertEquals("com.example.one", shadowOf(manager).getBackgroundPackage());
        assertEquals(1, prefs().getInt("tempVal", 0));
        assertTrue(prefs().getLong("timeChk", 0) >= before);
        Intent next = opened();
        assertTrue(listing.isFinishing());

        prefs().edit().putFloat("temperature", 41.2f).commit();
        battery(450);
        // Reusing the intent the click started gives the screen what the real transition carries.
        // Within the fresh cool-down, it shows the cooled view.
        CoolingTips tips = Robolectric.buildActivity(CoolingTips.class, next).setup().get();
        idle(100);
        assertEquals("40.3", text(tips, R.id.TemTxt));
        assertEquals(View.VISIBLE, tips.findViewById(R.id.insLay).getVisibility());
    }
}
