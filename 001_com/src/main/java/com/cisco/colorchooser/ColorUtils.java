/*
 * Static color helpers: one turns a color into a gray of similar brightness, the other reads an
 * integer from the Swing UI defaults.
 */
package com.cisco.colorchooser;

import java.awt.Color;

import javax.swing.UIManager;

public class ColorUtils {
    public static Color toGrayscale(Color color) {
        // The weights add up to 1.0, so gray stays within 0..255; pure red 255 gives 76.5,
        // truncated to 76.
        int gray = (int) (color.getRed() * 0.3 +
                          color.getGreen() * 0.59 +
                          color.getBlue() * 0.11);
        Color grayColor = new Color(gray, gray, gray);

        return grayColor;
    }

  static int getUIInt(Object key, int defaultValue) {
    Object value = UIManager.get(key);
    if(value instanceof Integer) {
      return ((Integer)value).intValue();
    }
    // A non-numeric string falls through to the default.
    if(value instanceof String) {
      try {
        return Integer.parseInt((String)value);
      } catch (NumberFormatException nfe) {}
    }
    return defaultValue;
  }
}
