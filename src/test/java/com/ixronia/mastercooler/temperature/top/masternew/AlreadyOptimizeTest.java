/*
 * Checks that both the done button and back leave AlreadyOptimize for CoolingTips with layout 1
 * stored, and that exit only closes the screen.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AlreadyOptimizeTest extends Hosted {

    @Test
    public void doneAndBackOpenCoolingTipsAndStoreTheLayout() throws Exception {
        AlreadyOptimize result = start(AlreadyOptimize.class);
        result.findViewById(R.id.doneBtn).performClick();
        assertEquals(CoolingTips.class.getName(), openedClass());
        assertEquals(1, prefs().getInt("layout", 0));
        assertTrue(result.isFinishing());

        // Clearing the preferences first proves that back writes layout itself, rather than the
        // earlier tap's value lingering.
        prefs().edit().clear().commit();
        result = start(AlreadyOptimize.class);
        result.onBackPressed();
        assertEquals(CoolingTips.class.getName(), openedClass());
        assertEquals(1, prefs().getInt("layout", 0));
    }

    @Test
    public void exitFinishes() throws Exception {
        AlreadyOptimize result = start(AlreadyOptimize.class);
        result.findViewById(R.id.exitBtn).performClick();
        assertTrue(result.isFinishing());
        // opened waits its full span before returning null, so this also rules out a later start.
        assertNull(opened());
    }
}
