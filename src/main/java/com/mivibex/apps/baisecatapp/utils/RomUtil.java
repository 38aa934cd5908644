package com.mivibex.apps.baisecatapp.utils;

import android.os.Build;

/**
 * Tells the phone's ROM from android.os.Build: the manufacturer as each maker's phones report it,
 * compared ignoring case.
 */
public class RomUtil {

    public static boolean isMiui() {
        return isManufacturer("Xiaomi");
    }

    public static boolean isEmui() {
        return isManufacturer("HUAWEI");
    }

    public static boolean isOppo() {
        return isManufacturer("OPPO");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    /**
     * Meizu phones, and any build whose display id names Flyme.
     */
    public static boolean isFlyme() {
        return isManufacturer("Meizu")
                || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }

    public static boolean isSmartisan() {
        return isManufacturer("smartisan");
    }

    public static boolean isSamsung() {
        return isManufacturer("samsung");
    }

    public static boolean isLeTV() {
        return isManufacturer("LeMobile", "Letv");
    }

    public static boolean is360() {
        return isManufacturer("360", "QIKU");
    }

    private static boolean isManufacturer(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }
}
