/*
 * Loads resource.properties from the classpath once, when the class is initialized, and looks up
 * its values by key; an absent key gives null.
 */
package com.cisco.pdm.common;

import java.util.Properties;

public class Resources {
   static final String resourcePath = "/com/cisco/pdm/resources/";
   static Properties properties;

   public static String getString(String key) {
      return (String) properties.get(key);
   }

   static {
      properties = new Properties();
      try (java.io.InputStream in = Resources.class.getResourceAsStream(resourcePath + "resource.properties")) {
         properties.load(in);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
