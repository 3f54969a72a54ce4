package com.ixronia.mastercooler.temperature.top.masternew.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;

import com.ixronia.mastercooler.temperature.top.masternew.dtos.RunningItem;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Package names of the installed apps that are not system apps, filled by InstallApp.
     */
    public static ArrayList<String> installAppList = new ArrayList<String>();

    public static void InstallApp(Context context) {
        installAppList.clear();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                installAppList.add(packageInfo.packageName);
            }
        }
    }

    /**
     * Returns 1 when the name is in the list, else 0.
     */
    public static int contain(List<String> list, String name) {
        return list.contains(name) ? 1 : 0;
    }

    /**
     * Returns 1 when no item of the list has that package yet, else 0.
     */
    public static int duplicateCheck(List<RunningItem> runningList, String name) {
        for (RunningItem item : runningList) {
            if (name.equals(item.getPak())) {
                return 0;
            }
        }
        return 1;
    }

    public static AudioManager SoundModeStatus(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Adds back the zero decimal that DecimalFormat("##.#") drops: "34" becomes "34.0", while
     * "34.5" stays as it is. The separator is the default locale's, as DecimalFormat uses.
     */
    public static String addDecimal(String value) {
        char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        return value.indexOf(separator) >= 0 ? value : value + separator + "0";
    }
}
