/*
 * Creates an instance of a named class by reflection, via its no-argument constructor.
 */
package com.amazon.whisperlink.util;

public class PlatformUtil {
   private static final String TAG = "PlatformUtil";

    public static Object createObject(String className) throws IllegalArgumentException {
        Object retVal = null;
        try {
            Class clazz = Class.forName(className);
            retVal = clazz.newInstance();
        } catch (Throwable t) {
            throw new IllegalArgumentException(
                    "Fail to create object from class name, class=" + className, t);
        }
        return retVal;
    }
}
