package com.cisco.ipcalc.table.widget;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Look and feel support for 1.4 runtimes, which have no "swing.boldMetal" switch: the bold fonts
 * of the installed look and feel defaults are made plain.
 */
public class Jdk14Support {

    public static void install() {
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        for (Enumeration keys = defaults.keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            Object value = defaults.get(key);
            if (value instanceof FontUIResource && ((Font) value).isBold()) {
                defaults.put(key, new FontUIResource(((Font) value).deriveFont(Font.PLAIN)));
            }
        }
    }
}
