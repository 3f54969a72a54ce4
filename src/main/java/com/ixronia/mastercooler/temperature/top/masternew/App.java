package com.ixronia.mastercooler.temperature.top.masternew;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Holds the app-wide typefaces, taken from the system's Roboto families so no font file ships.
 */
public class App extends Application {

    public static Typeface RobotoRegular, RobotoBold, RobotoLight;

    @Override
    public void onCreate() {
        super.onCreate();
        RobotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        RobotoBold = Typeface.create("sans-serif", Typeface.BOLD);
        RobotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
