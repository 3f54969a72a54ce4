/*
 * Checks that Splash, left alone, opens CoolingTips and finishes. openedClass lets up to twenty
 * simulated seconds pass for its animations.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SplashTest extends Hosted {

    @Test
    public void animationsEndByOpeningCoolingTips() throws Exception {
        Splash splash = start(Splash.class);
        assertEquals(CoolingTips.class.getName(), openedClass());
        assertTrue(splash.isFinishing());
    }
}
