/*
 * Keeps per-device quirk flags in a static map keyed by DeviceProps. The map is filled once in the
 * static initializer when Build.MODEL matches a known list, or when the device is a Kindle Fire.
 * The model-based addProp overloads store a value only on an exact model match. checkBoolProp
 * reads a value back as false when it is absent or not a Boolean.
 */
package com.evdero.darthkitty;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("UnusedDeclaration")
public class DKDeviceConfig {
    /**
     * A later addProp for the same key overwrites the earlier value.
     */
    protected static Map<DeviceProps, Object> propValues = new HashMap<DeviceProps, Object>();

    protected static final String[] galaxyTabModels = new String[] {
        "GT-P3100",
        "GT-P3110",
        "GT-P5110",
        "GT-P5113",
    };

    protected static final String[] galaxyNote3Models = new String[] {
        "SM-N900", "SM-N9000Q", "SAMSUNG-SM-N900A", "SCL22", "SM-N9002", "SM-N9005", "SM-N9006", "SM-N9008", "SM-N900K", "SM-N900L", "SM-N900P", "SM-N900R4", "SM-N900S",
        "SM-N900T", "SM-N900V", "SM-N900W8"
    };

    static {
        // Runs when the class loads, so the flags are in place before the first checkBoolProp
        // call.
        setBoolProp(galaxyTabModels, DeviceProps.kKeyboardBlocksFacebookFeedDialog, true);
        setBoolProp(galaxyNote3Models, DeviceProps.kKeyboardBlocksFacebookFeedDialog, true);

        if (isKindleFire()) {
            addProp(DeviceProps.kKeyboardBlocksFacebookFeedDialog, true);
        }
    }

    public static boolean isKindleFire() {
        // Needs the manufacturer to be exactly Amazon and the model to be Kindle Fire or to start
        // with KF.
        return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    public static boolean checkBoolProp(DeviceProps prop) {
        boolean result = false;
        try {
            Boolean obj = (Boolean)propValues.get(prop);
            if (obj == null) {
                result = false;
            } else {
                result = obj.booleanValue();
            }
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
        }
        return result;
    }

    public static void addProp(DeviceProps prop, Object val) {
        propValues.put(prop, val);
    }

    public static void addProp(String model, DeviceProps prop, Object val) {
        // Case-sensitive exact match: GT-P3100 does not match a device that reports gt-p3100.
        if (model.equals(Build.MODEL)) {
            addProp(prop, val);
        }
    }

    public static void addProp(String[] models, DeviceProps prop, Object val) {
        for (String m : models) {
            addProp(m, prop, val);
        }
    }

    public static void setBoolProp(String[] models, DeviceProps prop, boolean val) {
        addProp(models, prop, new Boolean(val));
    }

    public enum DeviceProps {
        kKeyboardBlocksFacebookFeedDialog
    }
}
