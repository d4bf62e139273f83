/*
 * Turns a controller address and a TLS flag, read from a Properties map, into the text and link of
 * a hyperlink label, with an http or https scheme.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.PropertiesSavable;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.net.URL;
import java.util.Properties;

public class DcAddressField extends HyperlinkLabel implements PropertiesSavable {

    @Override
    public void save(Properties properties) {
        String dcStr = properties.getProperty("DC addr:");
        String tlsStr = properties.getProperty("Mgmt TLS enabled:");

        // When the address is missing or empty, or the TLS flag is absent, nothing changes and the
        // previous text and link stay.
        if (dcStr == null || dcStr.isEmpty() || tlsStr == null) {
            return;
        }

        // Only the exact string "true" selects https; "TRUE" or "yes" gives http.
        String urlPrefix = tlsStr.equals("true") ? "https://" : "http://";

        String dcAddresField = urlPrefix + dcStr;
        // When the built address equals the current text, both setText and setLink are skipped. If
        // the URL constructor throws, the text has already changed but the link has not.
        if (!dcAddresField.equals(getText())) {
            try {
                setText(dcAddresField);
                setLink(new URL(dcAddresField));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
