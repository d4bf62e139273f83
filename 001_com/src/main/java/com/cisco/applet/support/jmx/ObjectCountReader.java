/*
 * Reads the public static int fields nCreated and nFinalized of a class by reflection. A missing
 * or unreadable field prints its trace and yields 0.
 */
package com.cisco.applet.support.jmx;

public class ObjectCountReader {

    public static int getCreatedCount(Class type) {
        int result = 0;
        try {
            result = type.getField("nCreated").getInt(null);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;
    }

    public static int getLiveCount(Class type) {
        int result = 0;

        try {

            // For example, 10 created and 4 finalized give 6.
            result = getCreatedCount(type) - type.getField("nFinalized").getInt(null);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;
    }

}
