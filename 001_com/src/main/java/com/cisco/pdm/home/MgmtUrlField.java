/*
 * Builds a management web URL from three loaded properties (address, port text, TLS flag) and
 * shows it as a clickable hyperlink label. If any of the three is missing, the current text and
 * link are left unchanged.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.PropertiesLoadable;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.net.URL;
import java.util.Properties;

public class MgmtUrlField extends HyperlinkLabel implements PropertiesLoadable {

    @Override
    public void load(Properties props) {
	String mgmtAddr = props.getProperty("Mgmt IP addr:");
	String ports = props.getProperty("Mgmt web ports:");
	String tlsEnabled = props.getProperty("Mgmt TLS enabled:");

	if ((mgmtAddr == null) || mgmtAddr.isEmpty()) {
	    return;
	}
	if ((ports == null) || ports.isEmpty()) {
	    return;
	}
	if (tlsEnabled == null) {
	    return;
	}
	String urlString;
	// Only the exact string "true" selects https; any other flag value gives http.
	if (tlsEnabled.equals("true")) {
	    urlString = "https://" + mgmtAddr + ":" + ports;
	} else {
	    urlString = "http://" + mgmtAddr + ":" + ports;
	}
	if (urlString.equals(getText())) {
	    return;
	}
	// The text is set before the URL is parsed, so a string that URL rejects still shows as text,
	// and only the stack trace is printed.
	try {
	    setText(urlString);
	    URL url = new URL(urlString);
	    setLink(url);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }
}
