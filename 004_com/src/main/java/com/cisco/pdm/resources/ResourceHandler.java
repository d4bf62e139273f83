/*
 * Loads resource.properties from the resources package once, at class load, and getValue reads
 * entries from it.
 */
package com.cisco.pdm.resources;

import java.io.InputStream;
import java.util.Properties;

public class ResourceHandler {
    static Properties properties;

    static {
        properties = new Properties();
        try (InputStream in = ResourceHandler.class.getResourceAsStream(new StringBuffer(
                ResourceHandler.BASE_PATH).append("resource.properties").toString())) {
            properties.load(in);
        } catch (Exception e) {
            // A load failure leaves the table empty, so getValue then returns null for every key.
            e.printStackTrace();
        }
    }

    public static String getValue(String key) {
        return (String) (ResourceHandler.properties.get(key));
    }

    /**
     * This is a compile-time constant, so the static block above can use it.
     */
    final static String BASE_PATH = "/com/cisco/pdm/resources/";
}
