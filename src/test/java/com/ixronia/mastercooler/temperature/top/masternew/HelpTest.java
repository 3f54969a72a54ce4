/*
 * Checks that Help returns to CoolingTips and finishes, both on back and on a tap of its header,
 * Helpbacklay.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest extends Hosted {

    @Test
    public void backAndTheHeaderReturnToCoolingTips() throws Exception {
        Help help = start(Help.class);
        help.onBackPressed();
        assertEquals(CoolingTips.class.getName(), openedClass());
        assertTrue(help.isFinishing());

        // A fresh Help is started because the first one is already finishing.
        help = start(Help.class);
        help.findViewById(R.id.Helpbacklay).performClick();
        assertEquals(CoolingTips.class.getName(), openedClass());
        assertTrue(help.isFinishing());
    }
}
