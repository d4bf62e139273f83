/*
 * Sets the label text from the "Status:" property whenever properties are saved. A value ending in
 * "Up" gives help text on opening or copying the URL, and any other value gives a not-available
 * notice. A missing key leaves the current text unchanged.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.PropertiesSavable;
import com.cisco.ui.widgets.WrappingLabel;

import java.util.Properties;

/**
 * WrappingLabel subclass that shows the Defense Center status text.
 */
public class DefenseCenterStatusLabel extends WrappingLabel implements PropertiesSavable {

    /**
     * @see com.cisco.pdm.monitor2.PropertiesSavable#save(java.util.Properties)
     */
    @Override
    public void save(Properties props) {
        String status = props.getProperty("Status:");
        String label = "Current Defense Center is not available. ";
        if (status != null) {
            // Only the ending is checked, so a value such as "Link Up" also counts as up.
            if (status.endsWith("Up")) {
                label = "Left-click the URL to connect to the Defense Center with your default browser. If your default browser is not supported by the Defense Center, right-click the URL to copy it to the clipboard, then paste it into the address bar of a supported browser. See the Defense Center documentation for a list of supported browsers.";
            }
            setText(label);
        }
    }

}
